/*
 * Drives the lesson bundle features of a running MyFilesApplication through its registered
 * actions, its computer pane table and the Swing windows those actions open, then checks the
 * result on disk or on screen. Each test first calls folder to build its own folder under the
 * workspace root, with .lb names written as one-entry zips, and waits until the content pane lists
 * that folder. Swing state is changed inside TestWorkspace.onEdt or EventQueue calls, while the
 * waits poll from the test thread. Bundles are checked by reading them back as zips through
 * entries, which reads a half-written file as null instead of failing.
 */
package com.ti.et.myfilesws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.lb.LBResourceManagement;
import com.ti.et.lb.gui.LessonBundlePanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.previewpane.view.PreviewLB;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.BeforeClass;
import org.junit.Test;

/** Group E: lesson bundles, made, filled, packaged, opened and previewed from the computer pane. */
public class LessonBundlesTest {

    /**
     * One application, started once by start before any test runs and shared by every test and
     * static helper, so each test works in a folder of its own instead of resetting the
     * application.
     */
    private static MyFilesApplication app;

    @BeforeClass
    public static void start() throws Exception {
        app = TestWorkspace.start();
    }

    /** E1, issue 17: New Lesson Bundle makes a bundle in the current folder whose name edit stays open for typing. */
    @Test
    public void newLessonBundleIsMadeAndItsNameEdited() throws Exception {
        // The new bundle is made in e1 because folder leaves e1 as the current folder of the
        // computer pane.
        File dir = folder("e1", "a.tns");
        // Runs on the event thread and returns only after the action has finished there, so the
        // bundle file can be checked at once.
        action("action.myfiles.newLB");
        assertTrue(new File(dir, "New Lesson Bundle.lb").isFile());
        // Checks that the name edit is still open and types the new name, which leaves the bundle
        // on disk as Unit 1.lb.
        FileOperationsTest.assertEditStaysOpen(table(), "New Lesson Bundle.lb", "Unit 1.lb");
        // A freshly made bundle holds no entries, so its sorted entry list prints as [].
        assertEntries("[]", new File(dir, "Unit 1.lb"));
    }

    /** E2: Create from Selected puts the selected files into a new bundle; a folder in the selection disables it. */
    @Test
    public void bundleFromSelectionHoldsTheFilesAndRefusesFolders() throws Exception {
        // Two files and a subfolder, so the selection can be made both with and without a folder
        // in it.
        final File dir = folder("e2", "a.tns", "b.tns", "sub/c.tns");
        // The selection and the enabled state are read in one event-thread call, so the action is
        // asked right after the selection is made; the first select clears any earlier selection,
        // the second adds to it.
        boolean withFolder = TestWorkspace.onEdt(new Callable<Boolean>() {
            public Boolean call() {
                select(new File(dir, "a.tns"), true);
                select(new File(dir, "sub"), false);
                return app.getActionManager().getAction("action.myfiles.contentPane.createLessonBundleFromSelected").isEnabled();
            }
        });
        assertFalse(withFolder);
        // Replaces the selection with the two files only, which must leave the action enabled for
        // the run below.
        TestWorkspace.onEdt(new Callable<Object>() {
            public Object call() {
                select(new File(dir, "a.tns"), true);
                select(new File(dir, "b.tns"), false);
                return null;
            }
        });
        action("action.myfiles.contentPane.createLessonBundleFromSelected");
        // The bundle takes the default name and holds exactly the two selected files, in sorted
        // order.
        assertEntries("[a.tns, b.tns]", new File(dir, "New Lesson Bundle.lb"));
    }

    /** E3: Add to Lesson Bundle adds the chosen files and remembers the folder they came from. */
    @Test
    public void addToBundleAddsTheChosenFile() throws Exception {
        // The file to add lives in its own folder, e3src, so the remembered start folder can be
        // told apart from e3.
        final File dir = folder("e3", "bundle.lb");
        final File source = TestWorkspace.write(new File(TestWorkspace.root, "e3src/extra.tns"), "extra");
        selectOnEdt(new File(dir, "bundle.lb"));
        // Queued without waiting, so the test thread stays free to find and answer the file
        // chooser the action shows.
        EventQueue.invokeLater(actionRunner("action.myfiles.addToLB"));
        final JFileChooser chooser = showingChooser();
        TestWorkspace.onEdt(new Callable<Object>() {
            public Object call() {
                chooser.setCurrentDirectory(source.getParentFile());
                chooser.setSelectedFiles(new File[] { source });
                chooser.approveSelection();
                return null;
            }
        });
        // The bundle is rewritten after the chooser closes, so the test polls; while the zip is
        // incomplete entries returns null, which prints as null and matches nothing.
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return String.valueOf(entries(new File(dir, "bundle.lb"))).contains("extra.tns");
            }
        }));
        // The add dialog's remembered starting path is now the folder the added file came from,
        // e3src.
        assertEquals(source.getParentFile(), LBResourceManagement.getInstance().getAddFileDialogStartingPath());
    }

    /** E4: Package Lesson Bundle writes a copy of the bundle where the user chooses. */
    @Test
    public void packageWritesTheBundleWhereChosen() throws Exception {
        File dir = folder("e4", "pkg.lb");
        // The target lies in a separate e4out folder, so the packaged copy cannot be mistaken for
        // pkg.lb itself.
        final File target = new File(TestWorkspace.mkdirs(new File(TestWorkspace.root, "e4out")), "packed.lb");
        selectOnEdt(new File(dir, "pkg.lb"));
        // Queued for the same reason as in E3: the test thread must stay free to drive the
        // chooser.
        EventQueue.invokeLater(actionRunner("action.myfiles.packageLB"));
        final JFileChooser chooser = showingChooser();
        TestWorkspace.onEdt(new Callable<Object>() {
            public Object call() {
                chooser.setSelectedFile(target);
                chooser.approveSelection();
                return null;
            }
        });
        // The packaged copy holds the same single a.tns entry that folder wrote into pkg.lb.
        assertEntries("[a.tns]", target);
    }

    /** E5: a double-click on a bundle opens its bundle window, listing its entries. */
    @Test
    public void doubleClickOpensTheBundleWindow() throws Exception {
        final File dir = folder("e5", "open.lb");
        TestWorkspace.onEdt(new Callable<Object>() {
            public Object call() {
                // A press with count 1 and then one with count 2, as a real double-click sends
                // both.
                click(new File(dir, "open.lb"), 1);
                click(new File(dir, "open.lb"), 2);
                return null;
            }
        });
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls all frames for a showing one titled with the bundle's file name; it is
                // disposed before the result is returned, so later tests do not find it.
                for (Frame frame : Frame.getFrames()) {
                    if (frame.isShowing() && "open.lb".equals(frame.getTitle())) {
                        LessonBundlePanel panel = TestWorkspace.find(frame, LessonBundlePanel.class);
                        frame.dispose();
                        // One row, since folder writes a.tns as the only entry of every bundle it
                        // makes.
                        return panel.getFileTable().getRowCount() == 1;
                    }
                }
                return false;
            }
        }));
    }

    /** E6: the bundle preview lists the bundle's files, and its progress bar only moves forward. */
    @Test
    public void previewListsTheFilesWithForwardProgress() throws Exception {
        final File dir = folder("e6", "view.lb");
        // Filled by the listener on the event thread and read by the test thread, hence the
        // synchronized list.
        final List<Integer> progress = Collections.synchronizedList(new ArrayList<Integer>());
        int listed = TestWorkspace.onEdt(new Callable<Integer>() {
            public Integer call() {
                click(new File(dir, "view.lb"), 1);
                // The single click selects the bundle, so the preview pane's current view is a
                // PreviewLB.
                PreviewLB preview = (PreviewLB) app.getPreviewPaneManager().getCurrentPane();
                final JProgressBar bar = TestWorkspace.find(preview, JProgressBar.class);
                bar.addChangeListener(new ChangeListener() {
                    public void stateChanged(ChangeEvent e) {
                        // A value is recorded only when it differs from the last one kept, so
                        // change events 0, 0, 50, 100 record [0, 50, 100].
                        if (progress.isEmpty() || progress.get(progress.size() - 1) != bar.getValue()) {
                            progress.add(bar.getValue());
                        }
                    }
                });
                return TestWorkspace.find(preview, LessonBundlePanel.class).getFileTable().getRowCount();
            }
        });
        assertEquals(1, listed);
        // Waits until the bar has reached 100, the end of the load.
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return progress.contains(100);
            }
        }));
        // Progress only moved forward if sorting the record changes nothing: a drop such as [0,
        // 60, 40, 100] sorts to [0, 40, 60, 100] and the assert fails.
        List<Integer> sorted = new ArrayList<Integer>(progress);
        Collections.sort(sorted);
        assertEquals(sorted, progress);
    }

    /** Faults item 24: the context menu's Lesson Bundles submenu holds the named items. */
    @Test
    public void contextMenuBundleItemsAreNamed() throws Exception {
        folder("e24", "a.tns");
        String names = TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                StringBuilder names = new StringBuilder();
                // Looks through the table's popup menu for the submenu named
                // butnContentOptLessonBundles and collects its items' component names in menu
                // order.
                for (Component c : ((JPopupMenu) table().getComponentPopupMenu()).getComponents()) {
                    if (c instanceof JMenu && "butnContentOptLessonBundles".equals(c.getName())) {
                        for (Component item : ((JMenu) c).getMenuComponents()) {
                            names.append(((JMenuItem) item).getName()).append(' ');
                        }
                    }
                }
                return names.toString().trim();
            }
        });
        // Both the names and their order in the submenu are checked.
        assertEquals("butnContentOptNewLB butnContentOptCreateLBFromSelected butnContentOptAddFilesToLB butnContentOptPackageLB", names);
    }

    // ---------------------------------------------------------------- helpers

    /** Makes a folder with the files (names ending in .lb become bundles holding a.tns) and shows it in the computer pane. */
    private static File folder(String name, String... files) throws Exception {
        // A fresh folder per test name, so tests do not see each other's files.
        final File dir = TestWorkspace.mkdirs(new File(TestWorkspace.root, name));
        for (String file : files) {
            // Each .lb name becomes a zip with one a.tns entry whose content is a.
            if (file.endsWith(".lb")) {
                ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, file)));
                zip.putNextEntry(new ZipEntry("a.tns"));
                zip.write("a".getBytes("UTF-8"));
                zip.close();
            } else {
                // Other files get their own name as content; names with a slash land in a
                // subfolder.
                TestWorkspace.write(new File(dir, file), file);
            }
        }
        // Counts only the folder's direct entries, so a subfolder counts once; the wait below
        // matches this against the table's row count.
        final int top = dir.list().length;
        TestWorkspace.settled();
        TestWorkspace.onEdt(new Callable<Object>() {
            public Object call() {
                // Adding the folder as a shortcut is what makes the computer pane show it.
                app.getLeftViewer().getMyContentManager().addShortcut(dir.getPath(), false);
                return null;
            }
        });
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the current pane is a file table whose current file is this folder
                // and which lists every entry, so tests never act on a half-loaded table.
                return app.getContentPaneManager().getCurrentPane().getTreeTable() instanceof FileTreeTable
                        && table().getCurrentFile() != null && dir.getPath().equals(table().getCurrentFile().getFullPath())
                        && table().getRowCount() == top;
            }
        }));
        return dir;
    }

    private static FileTreeTable table() {
        return (FileTreeTable) app.getContentPaneManager().getCurrentPane().getTreeTable();
    }

    /**
     * With clear false the file is added to the selection instead of replacing it.
     */
    private static void select(File file, boolean clear) {
        table().selectFile(file.getPath(), clear);
    }

    private static void selectOnEdt(final File file) throws Exception {
        TestWorkspace.onEdt(new Callable<Object>() {
            public Object call() {
                select(file, true);
                return null;
            }
        });
    }

    /**
     * Wraps the registered action, with a null event, so it can be run either waiting (action) or
     * queued (invokeLater).
     */
    private static Runnable actionRunner(final String key) {
        return new Runnable() {
            public void run() {
                app.getActionManager().getAction(key).actionPerformed(null);
            }
        };
    }

    private static void action(String key) throws Exception {
        EventQueue.invokeAndWait(actionRunner(key));
    }

    /** Presses, releases and clicks the file's row as the mouse does, with the click count given. */
    private static void click(File file, int clicks) {
        select(file, true);
        // Clicks column 0 of the row just selected, so the press lands on the file's name cell.
        TestWorkspace.press(table(), table().getCellRect(table().getSelectedRow(), 0, true), clicks);
    }

    private static JFileChooser showingChooser() throws Exception {
        // A one-slot array, since the anonymous Callable cannot assign a local variable.
        final JFileChooser[] found = new JFileChooser[1];
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Window window : Window.getWindows()) {
                    // Any showing window that holds a JFileChooser counts, whatever its title.
                    if (window.isShowing() && TestWorkspace.find(window, JFileChooser.class) != null) {
                        found[0] = TestWorkspace.find(window, JFileChooser.class);
                        return true;
                    }
                }
                return false;
            }
        }));
        return found[0];
    }

    /** Waits until the bundle is written whole with these entries. */
    private static void assertEntries(final String expected, final File bundle) throws Exception {
        // The wait's result is ignored; the assert after it reports expected and actual text when
        // the bundle never matches.
        TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(String.valueOf(entries(bundle)));
            }
        });
        assertEquals(expected, String.valueOf(entries(bundle)));
    }

    /** The bundle's entries, sorted; null while it is not yet a whole zip. */
    private static List<String> entries(File bundle) {
        List<String> names = new ArrayList<String>();
        try {
            // An IOException, as with a missing or half-written zip, makes the whole list null.
            ZipFile zip = new ZipFile(bundle);
            try {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    names.add(e.getName());
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            return null;
        }
        // Sorted so the comparison does not depend on the order entries were written.
        Collections.sort(names);
        return names;
    }
}
