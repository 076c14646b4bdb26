/*
 * Drives the web content pane of a running workspace through its Swing components and checks what
 * it lists, filters, searches, opens and copies. Most tests first select the fixture's Math
 * location with showLocation, which waits for pane type 5 with two rows. They then act on the
 * event thread through TestWorkspace.onEdt, collect the outcome as one string and compare it in a
 * single assertion. openedWhile counts document opens by listening to a named logger. description
 * swaps the working folder, the default locale and MyFeedsReader's static instance, and restores
 * all three afterwards.
 */
package com.ti.et.myfilesws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.et.DnD.TransferableObject;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.web.MyFeedsReader;
import com.ti.et.myfilesws.contentpane.web.WebSearchTextField;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.previewpane.web.WebFileTable;
import com.ti.et.myfilesws.previewpane.web.WebPreview;
import com.ti.et.phoenix.app.Application;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/** Group G: the web content of the fixture's "Math" location (activities Fractions and Poems). */
public class WebContentTest {

    /**
     * Started once in start and shared by every test, so state a test leaves, such as the selected
     * left-tree node, carries into the next; tests that need the location select it again through
     * showLocation.
     */
    private static MyFilesApplication app;

    @BeforeClass
    public static void start() throws Exception {
        app = TestWorkspace.start();
    }

    /** G1: a location lists its activities with title, source, date and subject. */
    @Test
    public void locationListsItsActivities() throws Exception {
        showLocation();
        // Row order is not assumed: rowOf finds the Fractions row by title, then columns 0, 1, 2
        // and 4 are joined with bars, skipping column 3, so title, source, date and subject are
        // checked together.
        assertEquals("Fractions|Math|2026-01-02|Math", TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                int row = rowOf("Fractions");
                return cell(row, 0) + "|" + cell(row, 1) + "|" + cell(row, 2) + "|" + cell(row, 4);
            }
        }));
    }

    /** G2: choosing a subject keeps its activities and narrows the topics; "All" brings the rest back. */
    @Test
    public void subjectFilterNarrowsListAndTopics() throws Exception {
        showLocation();
        String filtered = TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                // The table is read straight after with no wait, so the test relies on the combo's
                // listeners narrowing the rows synchronously.
                combo(0).setSelectedItem("Math");
                // Records the narrowed titles, then the topic combo's item count and its item at
                // index 1; with the fixture this gives [Fractions] 2:Fractions.
                String result = titles() + " " + combo(1).getItemCount() + ":" + combo(1).getItemAt(1);
                // Index 0 of the subject combo widens the list again and also leaves the combo
                // unfiltered for later tests sharing the app.
                combo(0).setSelectedIndex(0);
                return result + " " + titles();
            }
        });
        // The restored list's order is not fixed, so a Poems-first result is rewritten to
        // Fractions-first before comparing.
        assertEquals("[Fractions] 2:Fractions [Fractions, Poems]", filtered.replace("[Poems, Fractions]", "[Fractions, Poems]"));
    }

    /** G3: Enter searches the keywords, an unmatched word leaves the list empty, clearing the box restores it; Enter on the empty box is ignored. */
    @Test
    public void keywordSearchFindsMatchesAndIsCancelled() throws Exception {
        showLocation();
        String results = TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                // find searches the pane in front for the search field, so this must run after
                // showLocation has shown the web pane.
                WebSearchTextField field = TestWorkspace.find(app.getContentPaneManager().getCurrentPane(), WebSearchTextField.class);
                // Enter on the still-empty box comes first; ignored records the row count right
                // after, which must stay 2.
                key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED);
                String ignored = titles().size() + "";
                // type returns an empty string, so each concatenation runs the search first and
                // appends titles() after it, Java evaluating operands left to right.
                String found = type(field, "poem") + titles();
                String none = type(field, "zebr") + titles();
                field.setText("");
                // setText sends no key event, so a typed backspace is dispatched afterwards as the
                // keystroke after which the cleared box restores the list; the count must be 2
                // again.
                key(field, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '\b');
                return ignored + " " + found + " " + none + " " + titles().size();
            }
        });
        assertEquals("2 [Poems] [] 2", results);
    }

    /**
     * Issue 30 items 12 and 30: while the listing fails (a sidecar that cannot be read), a subject,
     * a search and its cancelling list nothing; the combos work on once it lists again.
     */
    @Test
    public void failedListingListsNothingAndTheCombosWorkOn() throws Exception {
        showLocation();
        // Both files go into the fixture's web folder after the location is shown, so the listings
        // triggered next are the ones that fail.
        final File broken = TestWorkspace.write(new File(TestWorkspace.web, "Broken.tns"), "broken");
        final File sidecar = TestWorkspace.write(new File(TestWorkspace.web, "Broken.tns.properties"), "Title=\\u00zz\n");
        // Expected: the Math subject, the poem search and its cancelling each list [], then 2 rows
        // return once Broken.tns is gone and the subject is reset.
        assertEquals("[] [] [] 2", TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                try {
                    WebSearchTextField field = TestWorkspace.find(app.getContentPaneManager().getCurrentPane(), WebSearchTextField.class);
                    combo(0).setSelectedItem("Math");
                    String results = titles() + " " + type(field, "poem") + titles();
                    field.setText("");
                    key(field, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '\b');
                    results += " " + titles();
                    // Broken.tns is removed before the subject reset so that listing succeeds and
                    // shows both activities again.
                    broken.delete();
                    combo(0).setSelectedIndex(0);
                    return results + " " + titles().size();
                } finally {
                    broken.delete();
                    sidecar.delete();
                }
            }
        }));
    }

    /** G4: a double-click on an activity downloads it and opens it as a document. */
    @Test
    public void doubleClickOpensTheActivity() throws Exception {
        showLocation();
        List<String> opened = openedWhile(new Callable<Object>() {
            public Object call() {
                // Two presses on column 1 of the Fractions row, the last argument going from 1 to
                // 2 as in a real double-click.
                TestWorkspace.press(table(), table().getCellRect(rowOf("Fractions"), 1, true), 1);
                TestWorkspace.press(table(), table().getCellRect(rowOf("Fractions"), 1, true), 2);
                return null;
            }
        });
        // Exactly one Open document message must be logged, and it must name Fractions.tns; the
        // message also serves as the assertion's failure text.
        assertEquals(1, opened.size());
        assertTrue(opened.get(0), opened.get(0).endsWith("Fractions.tns"));
    }

    /** G5: the web content level shows each location's description from the feed list. */
    @Test
    public void locationShowsItsFeedDescription() throws Exception {
        // The feed's locale is exactly the en_US default that description sets, so its description
        // fills column 1 of the single row.
        assertEquals("Numbers and shapes", description("<site>Math</site><locale>en_US</locale>"
                + "<description>Numbers and shapes</description>"));
    }

    /** Faults item 30: the language fallback finds a feed whose locale text is lower case. */
    @Test
    public void feedDescriptionFallsBackToTheLanguage() throws Exception {
        // en_XX differs from the en_US default only in country, so this feed can only be chosen by
        // matching the language alone.
        assertEquals("Any English", description("<site>Math</site><locale>en_XX</locale>"
                + "<description>Any English</description>"));
    }

    /** Faults item 15: a double-click on a file in the activity preview opens it once, not twice. */
    @Test
    public void previewFileDoubleClickOpensOnce() throws Exception {
        showLocation();
        TestWorkspace.onEdt(new Callable<Object>() {
            public Object call() {
                // A single press selects Fractions so the preview shows its files; it runs outside
                // openedWhile, so nothing it opens is counted.
                TestWorkspace.press(table(), table().getCellRect(rowOf("Fractions"), 1, true), 1);
                return null;
            }
        });
        List<String> opened = openedWhile(new Callable<Object>() {
            public Object call() {
                // Row 0 of the preview's file table is selected, then pressed with count 2;
                // exactly one open must follow.
                WebFileTable files = TestWorkspace.find(app.getPreviewPaneManager().getCurrentPane(), WebFileTable.class);
                files.setRowSelectionInterval(0, 0);
                TestWorkspace.press(files, files.getCellRect(0, 0, true), 2);
                return null;
            }
        });
        assertEquals(1, opened.size());
    }

    /** Issue 31 find 33: Copy in a location's preview, which has no activity metadata, copies the location. */
    @Test
    public void locationPreviewCopiesTheLocation() throws Exception {
        showWebContentLevel();
        assertEquals("[Math]", TestWorkspace.onEdt(new Callable<String>() {
            public String call() throws Exception {
                // Row 0 is the Math location, the only row at this level.
                table().getSelectionModel().setSelectionInterval(0, 0);
                // Called directly so the preview is built for row 0 before Copy runs.
                table().notifyPreviewPane();
                // Copy is run with the preview as the focused component, the case under test.
                app.getFocusManager().setCurrentFocusedComponent((WebPreview) app.getPreviewPaneManager().getCurrentPane());
                app.getActionManager().getAction("action.myfiles.copy").actionPerformed(new ActionEvent(app, 0, null));
                // Reads the clipboard back in the IFILE flavor as text; [Math] means one copied
                // item, the location itself.
                return String.valueOf(Toolkit.getDefaultToolkit().getSystemClipboard().getData(TransferableObject.IFILE_FLAVOR));
            }
        }));
    }

    // ---------------------------------------------------------------- helpers

    private static void showLocation() throws Exception {
        // The selection runs on the event thread, while the wait below polls from the test thread
        // until the pane changes.
        TestWorkspace.onEdt(new Callable<Object>() {
            public Object call() {
                app.getLeftViewer().selectNode(locationNode());
                return null;
            }
        });
        // Done when the pane in front has type 5 and its table holds the two activities;
        // assertTrue fails if waitFor gives up.
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getContentPaneManager().getCurrentPane().getType() == 5 && table().getRowCount() == 2;
            }
        }));
    }

    /** Selects the web content level, above the Math location, and waits for its one row. */
    private static void showWebContentLevel() throws Exception {
        TestWorkspace.onEdt(new Callable<Object>() {
            public Object call() {
                // The location's parent node in the left tree is the web content level.
                app.getLeftViewer().selectNode((LeftTreeNode) locationNode().getParent());
                return null;
            }
        });
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Type 6 with a single row, the Math location.
                return app.getContentPaneManager().getCurrentPane().getType() == 6 && table().getRowCount() == 1;
            }
        }));
    }

    /**
     * Walks the root's sections and searches children only in sections of type 3, the inner loop
     * ending at once for any other; throws AssertionError, failing the caller, when no child reads
     * Math.
     */
    private static LeftTreeNode locationNode() {
        LeftTreeNode root = app.getLeftViewer().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            LeftTreeNode section = (LeftTreeNode) root.getChildAt(i);
            for (int j = 0; section.getType() == 3 && j < section.getChildCount(); j++) {
                if ("Math".equals(section.getChildAt(j).toString())) {
                    return (LeftTreeNode) section.getChildAt(j);
                }
            }
        }
        throw new AssertionError("no Math location");
    }

    /** Reads the feed list anew from webcontent/feeds.xml under a new working folder and shows the web content level. */
    private static String description(String feed) throws Exception {
        // Each call gets its own temporary folder, so an earlier call's feeds.xml is never read
        // again.
        File cwd = tempDir();
        TestWorkspace.write(new File(cwd, "webcontent/feeds.xml"), "<feeds><feed><url name=\"rss\">http://localhost/</url>"
                + feed + "</feed></feeds>");
        // The working folder, default locale and feed reader singleton are global, so each is
        // saved or reset here and restored in finally for later tests.
        String oldDir = System.getProperty("user.dir");
        Locale oldLocale = Locale.getDefault();
        // Clearing the static field instance, with a null target since it is static, lets the next
        // use of MyFeedsReader read feeds.xml again under the new user.dir.
        Field instance = MyFeedsReader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        try {
            System.setProperty("user.dir", cwd.getPath());
            // Locale.US fixes what the feed is matched against: en_US is an exact match, en_XX a
            // language-only one.
            Locale.setDefault(Locale.US);
            instance.set(null, null);
            showWebContentLevel();
            return TestWorkspace.onEdt(new Callable<String>() {
                public String call() {
                    // Column 1 of the single row holds the location's description.
                    return cell(0, 1);
                }
            });
        } finally {
            System.setProperty("user.dir", oldDir);
            Locale.setDefault(oldLocale);
            // Clearing instance again makes later use read the feeds from the restored working
            // folder instead of the temporary one.
            instance.set(null, null);
        }
    }

    private static File tempDir() throws Exception {
        return java.nio.file.Files.createTempDirectory(TestWorkspace.root.toPath(), "feeds").toFile();
    }

    /** Runs the call on the event thread and returns the documents it opened; the My Files workspace is shown again after. */
    private static List<String> openedWhile(Callable<Object> call) throws Exception {
        final List<String> opened = new ArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                // Only messages starting with Open document are kept; every other record of that
                // logger is ignored.
                if (record.getMessage().startsWith("Open document ")) {
                    opened.add(record.getMessage());
                }
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // Logger.getLogger returns the one logger of that name, so this handler sees the records
        // the open code writes to it.
        Logger logger = Logger.getLogger("com.ti.eps.pxconnect.ext.gui.OpenProcessing");
        logger.addHandler(handler);
        try {
            TestWorkspace.onEdt(call);
            // idle lets work queued by the call finish while the handler is still attached, so an
            // open that completes later is counted.
            TestWorkspace.idle();
        } finally {
            // Removed in finally because the logger outlives the call and would keep adding to
            // this list during later tests.
            logger.removeHandler(handler);
            TestWorkspace.onEdt(new Callable<Object>() {
                public Object call() {
                    // Switching back to myfiles, then idling, ensures later tests find the My
                    // Files panes in front.
                    Application.getINSTANCE().getMainFrame().getPerspectiveManager().switchPerspective("myfiles");
                    return null;
                }
            });
            TestWorkspace.idle();
        }
        return opened;
    }

    private static GenericTreeTable table() {
        return app.getContentPaneManager().getCurrentPane().getTreeTable();
    }

    private static String cell(int row, int column) {
        // String.valueOf turns a null cell into the text null instead of throwing.
        return String.valueOf(table().getValueAt(row, column));
    }

    /**
     * Returns the first row whose column 0 equals the title, or -1 if none does.
     */
    private static int rowOf(String title) {
        for (int i = 0; i < table().getRowCount(); i++) {
            if (title.equals(cell(i, 0))) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < table().getRowCount(); i++) {
            titles.add(cell(i, 0));
        }
        return titles;
    }

    /** The subject (0), topic (1) or category (2) combo of the web pane. */
    @SuppressWarnings("unchecked")
    private static JComboBox<Object> combo(int index) {
        // Collects every combo box under the pane depth-first in component order; index picks by
        // that order, so a combo added before these would shift the indices.
        List<JComboBox<?>> combos = new ArrayList<JComboBox<?>>();
        collect(app.getContentPaneManager().getCurrentPane(), combos);
        return (JComboBox<Object>) combos.get(index);
    }

    private static void collect(Component c, List<JComboBox<?>> combos) {
        // A combo's own children are not searched, so a combo nested in another is never
        // collected.
        if (c instanceof JComboBox) {
            combos.add((JComboBox<?>) c);
        } else if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, combos);
            }
        }
    }

    /** Types the text as the user does (the last letter as a key) and presses Enter; returns "". */
    private static String type(WebSearchTextField field, String text) {
        // Text must be at least one character: all but the last are set directly and the last is
        // dispatched as KEY_TYPED, so poem becomes setText of poe and then a typed m.
        field.setText(text.substring(0, text.length() - 1));
        key(field, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, text.charAt(text.length() - 1));
        // Enter as a key press then starts the search.
        key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED);
        // The empty result lets a call open a concatenation that ends with titles().
        return "";
    }

    private static void key(JComponent target, int id, int code, char c) {
        // No modifiers and the current time as timestamp; dispatchEvent hands the event straight
        // to the component.
        target.dispatchEvent(new KeyEvent(target, id, System.currentTimeMillis(), 0, code, c));
    }

}
