/*
 * Drives the preview pane through the left tree and the content pane, then checks what the current
 * preview shows by flattening its component tree into text with describe(). start() shares one
 * application and creates a folder holding one .tns file and one .txt file. The helpers select a
 * left-tree node, open a folder in the computer table, and select a row followed by
 * notifyPreviewPane. They then call TestWorkspace.idle and read the preview on the event thread.
 * Further tests cover drive-size units, the preview's actions menu and detail copying, and the
 * temporary copy that a handheld file's preview makes.
 */
package com.ti.et.myfilesws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksRow;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.WinDrive;
import com.ti.et.myfilesws.previewpane.utils.PreviewLabel;
import com.ti.et.myfilesws.previewpane.view.DetailsPanel;
import com.ti.et.myfilesws.previewpane.view.ImagePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JMenu;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/** Group H: the preview pane follows the selection of the content pane. */
public class PreviewTest {

    private static MyFilesApplication app;
    private static File docs;

    @BeforeClass
    public static void start() throws Exception {
        app = TestWorkspace.start();
        docs = TestWorkspace.mkdirs(new File(TestWorkspace.root, "preview-docs"));
        TestWorkspace.write(new File(docs, "quiz.tns"), "quiz");
        // The text file gets only a few characters, well under a kilobyte; the size check below
        // expects it shown as 0 KB.
        TestWorkspace.write(new File(docs, "notes.txt"), "notes");
    }

    /** H1: a supported document gets a page image from the document engine beside its details. */
    @Test
    public void previewsASupportedDocument() throws Exception {
        String shown = preview(docs, "quiz.tns");
        assertTrue(shown, shown.startsWith("PreviewSupportedFile"));
        assertTrue(shown, shown.contains("Name: quiz.tns") && shown.contains("Date Modified:"));
        // The document viewer part shows up later than the details, so it is waited for instead of
        // being checked in the first description.
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return describe(app.getPreviewPaneManager().getCurrentPane()).contains("TIDocumentDesktopViewer");
            }
        }));
    }

    /** H2: another file gets its icon, name, date and size. */
    @Test
    public void previewsAnUnsupportedFile() throws Exception {
        String shown = preview(docs, "notes.txt");
        assertTrue(shown, shown.startsWith("PreviewUnsupportedFileAndFolder"));
        assertTrue(shown, shown.contains("Name: notes.txt") && shown.contains("Size: 0 KB"));
    }

    /** H3: a handheld of the handheld list shows its details from device.properties. */
    @Test
    public void previewsAHandheld() throws Exception {
        select(app.getLeftViewer().getDevicesNode());
        // The test waits for at least one handheld row before pick(null) takes the first row.
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getContentPaneManager().getCurrentPane().getTreeTable().getRowCount() > 0;
            }
        }));
        String shown = pick(null);
        assertTrue(shown, shown.startsWith("DevicePreview"));
        // The expected name and OS version are the test handheld's values from its
        // device.properties.
        assertTrue(shown, shown.contains("'Alice HH'") && shown.contains("OS Version: 5.4.0"));
    }

    /** H4: a web activity shows its description, its files and its details. */
    @Test
    public void previewsAWebActivity() throws Exception {
        // The node is chosen by position (third top-level node, its first child), so a change in
        // the top-level order of the left tree points this test at another node.
        select((LeftTreeNode) app.getLeftViewer().getRoot().getChildAt(2).getChildAt(0));
        String shown = pick("Fractions");
        assertTrue(shown, shown.startsWith("WebPreview"));
        assertTrue(shown, shown.contains("Adding fractions") && shown.contains("Fractions.tns"));
        assertTrue(shown, shown.contains("Author: Bob"));
    }

    /** H6: a link shows its name. */
    @Test
    public void previewsALink() throws Exception {
        select((LeftTreeNode) app.getLeftViewer().getRoot().getChildAt(1));
        String shown = TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                GenericTreeTable table = app.getContentPaneManager().getCurrentPane().getTreeTable();
                // The link row is added straight to the table model rather than created through
                // the UI.
                table.getTableModel().addRow(new MyLinksRow(new MyLink("Class site", "http://localhost/class", false), app));
                // The new row is taken to be the last one, which relies on addRow appending.
                int row = table.getRowCount() - 1;
                table.getSelectionModel().setSelectionInterval(row, row);
                // Selection alone is not relied on; notifyPreviewPane is what makes the preview
                // pane follow the selected row.
                table.notifyPreviewPane();
                return describe(app.getPreviewPaneManager().getCurrentPane());
            }
        });
        assertTrue(shown, shown.startsWith("PreviewUnsupportedFileAndFolder") && shown.contains("'Class site'"));
    }

    /** H7: the actions button offers the preview's actions; a detail's context menu copies it. */
    @Test
    public void offersActionsAndCopiesADetail() throws Exception {
        open(docs);
        String copied = TestWorkspace.onEdt(new Callable<String>() {
            public String call() throws Exception {
                selectRow("notes.txt");
                GenericPreview preview = (GenericPreview) app.getPreviewPaneManager().getCurrentPane();
                StringBuilder items = new StringBuilder();
                // The actions button is found as the JMenu whose class simple name is
                // PreviewActionsButton; its item texts are compared in order.
                for (Component c : find(preview, JMenu.class, "PreviewActionsButton").getMenuComponents()) {
                    if (c instanceof JMenuItem) {
                        items.append('[').append(((JMenuItem) c).getText()).append(']');
                    }
                }
                assertEquals("[Open][Copy][Send to Connected Handhelds][Send to Class]", items.toString());
                JTable details = find(preview, DetailsPanel.class, null).getTableData();
                // Selects row 0, column 1: the value cell of the first detail, which holds the
                // file name.
                details.changeSelection(0, 1, false, false);
                // Focus cannot be relied on in a test, so each focus listener gets a FOCUS_GAINED
                // event directly and the details table acts as if it were focused.
                for (FocusListener l : details.getFocusListeners()) {
                    l.focusGained(new FocusEvent(details, FocusEvent.FOCUS_GAINED));
                }
                app.getFocusManager().setCurrentFocusedComponent(preview);
                // A right-button press at (5, 5) on the details table builds the context menu; its
                // first item is clicked and the copied text is read back from the system
                // clipboard.
                JPopupMenu menu = preview.getItemPopup(new MouseEvent(details, MouseEvent.MOUSE_PRESSED, 0,
                        InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
                ((JMenuItem) menu.getComponent(0)).doClick();
                return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
            }
        });
        assertEquals("notes.txt", copied);
    }

    /** Issue 20 item 7: after a paste into the handheld, the hidden computer table's refresh leaves its preview. */
    @Test
    public void aHiddenPaneLeavesThePreviewAlone() throws Exception {
        File from = FileOpsUi.folder("to-alice.tns");
        // 300 extra files give the computer table many rows to reload.
        for (int i = 0; i < 300; i++) {
            TestWorkspace.write(new File(from, "more" + i + ".txt"), "x");
        }
        final File folder = TestWorkspace.mkdirs(new File(from, "hidden-folder"));
        final FileTreeTable computer = FileOpsUi.show(from);
        FileOpsUi.select(computer, new File(from, "to-alice.tns"));
        // runLater starts the copy without waiting, like the other actions here.
        FileOpsUi.runLater("action.myfiles.copy");
        FileOpsUi.select(computer, folder);
        // The row object of the selected folder is kept. Later the wait requires a different row
        // object naming the same folder, which shows the computer table rebuilt its rows and
        // selected the folder again.
        final Object row = computer.getRowAt(computer.getSelectedRow());
        // The handheld needs a file of its own for showHandheld to select.
        TestWorkspace.write(new File(TestWorkspace.handheld, "by-alice.tns"), "x");
        try {
            final FileTreeTable hh = FileOpsUi.showHandheld("/by-alice.tns");
            FileOpsUi.runLater("action.myfiles.paste");
            assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    boolean pasted = false;
                    for (int i = 0; i < hh.getRowCount(); i++) {
                        pasted |= "to-alice.tns".equals(((IFile) hh.getValueAt(i, 0)).getName());
                    }
                    int r = computer.getSelectedRow();
                    // All at once: the pasted file is listed on the handheld, a handheld file is
                    // selected, and the hidden computer table has reselected the folder through a
                    // new row object.
                    return pasted && hh.getSelectedFile() != null && r >= 0 && computer.getRowAt(r) != row && folder.getName().equals(computer.getSelectedFile().getName());
                }
            }));
            TestWorkspace.idle();
            String shown = describe(app.getPreviewPaneManager().getCurrentPane());
            // The preview must describe the selected handheld file, not the folder the hidden
            // computer table reselected.
            assertTrue(shown, shown.contains("Name: " + hh.getSelectedFile().getName()) && !shown.contains(folder.getName()));
        } finally {
            // Both handheld files are removed, the pasted copy included, so later runs start
            // without them.
            new File(TestWorkspace.handheld, "by-alice.tns").delete();
            new File(TestWorkspace.handheld, "to-alice.tns").delete();
        }
    }

    /** Faults item 33: exactly 1 TB and 1 GB are shown in that unit. */
    @Test
    public void driveSizesKeepTheirUnitAtOne() throws Exception {
        WinDrive drive = new WinDrive(FileManagementFactory.hostFileFactory(TestWorkspace.root.getPath()));
        // 1L << 40 is 1,099,511,627,776 bytes, one binary terabyte, and 1L << 30 is one binary
        // gigabyte. Each must stay in its own unit, with the trailing space the format adds.
        drive.setTotalSize(String.valueOf(1L << 40));
        drive.setFreeSpace(String.valueOf(1L << 30));
        assertEquals("1 TB ", drive.getTotalSize());
        assertEquals("1 GB ", drive.getFreeSpace());
        // 1L << 29 is 536,870,912 bytes, half a gigabyte, so the next unit down is used: 512 MB.
        drive.setFreeSpace(String.valueOf(1L << 29));
        assertEquals("512 MB ", drive.getFreeSpace());
    }

    /** Issue 31 find 76: a handheld file's preview opens a copy in a temp folder, which goes with the preview. */
    @Test
    public void handheldFilePreviewLeavesNoTempCopy() throws Exception {
        // The nanoTime suffix makes the name unique, so a temp copy left by an earlier run cannot
        // satisfy the search below.
        final String name = "copied" + System.nanoTime() + ".tns";
        TestWorkspace.write(new File(TestWorkspace.handheld, name), "x");
        try {
            final FileTreeTable hh = FileOpsUi.showHandheld("/" + name);
            TestWorkspace.onEdt(new Callable<Void>() {
                public Void call() {
                    hh.notifyPreviewPane();
                    // Two nested searches: first the image panel of the current preview, then the
                    // preview label inside it.
                    PreviewLabel image = find(find(app.getPreviewPaneManager().getCurrentPane(), ImagePanel.class, null), PreviewLabel.class, null);
                    TestWorkspace.press(image, new Rectangle(image.getSize()), 1);
                    return null;
                }
            });
            final File[] copy = new File[1];
            assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Any temp-directory folder whose name has the copy prefix and that holds the
                    // file counts; the last match found is kept.
                    for (File dir : new File(System.getProperty("java.io.tmpdir")).listFiles()) {
                        if (dir.getName().startsWith("TINspire ") && new File(dir, name).isFile()) {
                            copy[0] = dir;
                        }
                    }
                    return copy[0] != null && describe(app.getPreviewPaneManager().getCurrentPane()).contains("TIDocumentDesktopViewer");
                }
            }));
            TestWorkspace.onEdt(new Callable<Void>() {
                public Void call() {
                    app.getPreviewPaneManager().deleteCurrentPreview();
                    return null;
                }
            });
            // The whole folder found above must be gone once the preview is deleted, not just the
            // copied file.
            assertFalse(copy[0].exists());
        } finally {
            new File(TestWorkspace.handheld, name).delete();
        }
    }

    static void select(final LeftTreeNode node) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() throws Exception {
                // The application is taken from TestWorkspace.start() rather than the field, so
                // other test classes can call this static helper too.
                TestWorkspace.start().getLeftViewer().selectNode(node);
                return null;
            }
        });
        TestWorkspace.idle();
    }

    /** Shows the folder in the computer pane as a double-click on it does, then previews a row. */
    private static String preview(final File folder, final String name) throws Exception {
        open(folder);
        return pick(name);
    }

    private static void open(final File folder) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                app.getLeftViewer().selectNode((LeftTreeNode) app.getLeftViewer().getMyContentNode().getChildAt(0));
                FileTreeTable table = (FileTreeTable) app.getContentPaneManager().getCurrentPane().getTreeTable();
                // gotoFolder must report success; it opens the folder in the first My Content
                // child's table with the host as the device.
                assertTrue(table.gotoFolder(folder.getPath(), app.getFileManager().hostAsDevice()));
                return null;
            }
        });
        TestWorkspace.idle();
    }

    /** Selects the row of that name (null: the first row) as a click does and describes the preview. */
    private static String pick(final String name) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                selectRow(name);
                return null;
            }
        });
        TestWorkspace.idle();
        return TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                return describe(app.getPreviewPaneManager().getCurrentPane());
            }
        });
    }

    /**
     * Must run on the event thread. Column 0 is compared by String.valueOf and the first match
     * wins. A null name takes row 0, and an empty table throws "no row null".
     */
    private static void selectRow(String name) {
        GenericTreeTable table = app.getContentPaneManager().getCurrentPane().getTreeTable();
        for (int row = 0; row < table.getRowCount(); row++) {
            if (name == null || name.equals(String.valueOf(table.getValueAt(row, 0)))) {
                table.getSelectionModel().setSelectionInterval(row, row);
                table.notifyPreviewPane();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The preview's class, then the texts and table cells it shows, and the class names of its parts. */
    static String describe(Component c) {
        // The root's class name is written here and again by collect, so it appears twice at the
        // start, as in "WebPreview WebPreview ...".
        StringBuilder out = new StringBuilder(c.getClass().getSimpleName());
        collect(c, out);
        return out.toString();
    }

    private static void collect(Component c, StringBuilder out) {
        out.append(' ').append(c.getClass().getSimpleName());
        if (c instanceof JLabel) {
            out.append(" '").append(((JLabel) c).getText()).append('\'');
        } else if (c instanceof JTextComponent) {
            // Whitespace runs in text components become single spaces, so multi-line text can be
            // matched with contains.
            out.append(' ').append(((JTextComponent) c).getText().replaceAll("\\s+", " "));
        } else if (c instanceof JTable) {
            JTable table = (JTable) c;
            for (int r = 0; r < table.getRowCount(); r++) {
                for (int k = 0; k < table.getColumnCount(); k++) {
                    // Each table row starts with "; " and its trimmed cells are joined by spaces.
                    // A row of "Name:" and "quiz.tns" gives "; Name: quiz.tns", the text the name
                    // checks match.
                    out.append(k == 0 ? "; " : " ").append(String.valueOf(table.getValueAt(r, k)).trim());
                }
            }
        }
        // Labels, text components and tables are containers too, so their children are walked as
        // well.
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                collect(k, out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T find(Component c, Class<T> type, String simpleName) {
        // Pre-order search in which the start component itself can match. Unlike ModalDialogs.find
        // it returns null when nothing matches, and the cast is guarded by isInstance.
        if (type.isInstance(c) && (simpleName == null || c.getClass().getSimpleName().equals(simpleName))) {
            return (T) c;
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                T found = find(k, type, simpleName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
