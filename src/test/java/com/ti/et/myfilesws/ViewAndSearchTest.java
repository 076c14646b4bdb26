/*
 * Runs tests against the one program that TestWorkspace starts and shares with the other test
 * classes, so each test first calls show to put a known folder in the current pane, sorted by
 * name. Helpers drive the program on the event thread the way a user would: they pick View menu
 * items, type into the search box and click its X icon. They read the results back as strings of
 * row or column names joined by "|". A test that turns on a filter, a search or a second handheld
 * undoes it in a finally block, so a failed assertion does not leave the shared program changed.
 */
package com.ti.et.myfilesws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.SearchTextField;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.MyFilesMenuBar;
import com.ti.et.myfilesws.view.MyFilesPerspective;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Groups I and J: filter, columns, sorting and overlays of the content pane, and its search. */
public class ViewAndSearchTest {

    /**
     * The shared program; any state a test leaves here is what the next test, in any class, starts
     * from.
     */
    private static MyFilesApplication app;
    /**
     * Holds beta.tns (9 bytes), alpha.txt (17 bytes) and the subfolder unit with bravo.tns (5
     * bytes), so sorting by size and searching for "b" give known orders.
     */
    private static File docs;

    @BeforeClass
    public static void start() throws Exception {
        // Returns the program already running if another class started it first.
        app = TestWorkspace.start();
        docs = TestWorkspace.mkdirs(new File(TestWorkspace.root, "view-docs"));
        TestWorkspace.write(new File(docs, "beta.tns"), "beta beta");
        TestWorkspace.write(new File(docs, "alpha.txt"), "alpha alpha alpha");
        TestWorkspace.write(new File(docs, "unit/bravo.tns"), "bravo");
    }

    /** The program is shared: the computer pane is left unsorted, as the other tests find it. */
    @AfterClass
    public static void unsort() throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // show sorts this pane by Name on every call, and this call with column -1 is made
                // before the class ends so the other tests do not find it sorted.
                app.getContentPaneManager().getContentPane(1).getTreeTable().getSortableGenericTableModel().sortColumn(-1, true, true);
                return null;
            }
        });
    }

    /** I1: View > Filter By hides the files the handheld cannot open, and shows them again. */
    @Test
    public void filtersByDocumentType() throws Exception {
        show(docs);
        try {
            menu("Filter By", "Supported Files Only");
            // alpha.txt drops out while the folder unit stays, still listed first.
            assertEquals("unit|beta.tns|", names());
        } finally {
            // Runs even if the assertion fails, so later tests see every file again.
            menu("Filter By", "All Files");
        }
        assertEquals("unit|alpha.txt|beta.tns|", names());
    }

    /** Issue 29 item 27: a folder that cannot be listed leaves the Supported Files Only filter on. */
    @Test
    public void filterStaysOnWhenAFolderCannotBeListed() throws Exception {
        show(docs);
        menu("Filter By", "Supported Files Only");
        try {
            assertTrue(TestWorkspace.onEdt(new Callable<Boolean>() {
                public Boolean call() {
                    BaseContentPanel pane = app.getContentPaneManager().getCurrentPane();
                    FileTreeTable table = (FileTreeTable) pane.getTreeTable();
                    // The table's real folder is kept so it can be put back after the swap below.
                    IFile shown = table.currentFile;
                    // A folder whose listing always throws stands in for one that cannot be read.
                    table.currentFile = new HostFile(docs) {
                        public IFile[] listFiles(boolean supportedOnly, IProgressObserver observer) {
                            throw new IllegalStateException("unreadable");
                        }
                    };
                    try {
                        // onEdt rethrows anything the call throws, so the test passes only if the
                        // pane handles the listing failure itself.
                        pane.shouldDisplayWarningRow();
                    } finally {
                        // Restored in finally so the table never keeps the failing folder.
                        table.currentFile = shown;
                    }
                    // The filter must still read as Supported Files Only after the failure.
                    return app.getFileManager().isNspireSupportedOnly();
                }
            }));
        } finally {
            menu("Filter By", "All Files");
        }
    }

    /** I2: View > Show Columns shows the hidden Type column, and hides it again. */
    @Test
    public void showsAndHidesAColumn() throws Exception {
        show(docs);
        // Type starts hidden, and the same menu item both shows and hides it.
        assertEquals("Name|Size|Date Modified|", columns());
        menu("Show Columns", "Type");
        assertEquals("Name|Size|Date Modified|Type|", columns());
        menu("Show Columns", "Type");
        assertEquals("Name|Size|Date Modified|", columns());
    }

    /** I3: View > Sort By orders the rows by a column, the folder first; again turns the order round. */
    @Test
    public void sortsByAColumn() throws Exception {
        show(docs);
        menu("Sort By", "Size");
        // With the folder first, beta.tns (9 bytes) comes before alpha.txt (17 bytes).
        assertEquals("unit|beta.tns|alpha.txt|", names());
        menu("Sort By", "Name");
        assertEquals("unit|alpha.txt|beta.tns|", names());
        menu("Sort By", "Name");
        // The second Name sort reverses the whole list, so the folder ends up last.
        assertEquals("beta.tns|alpha.txt|unit|", names());
    }

    /** I4: an empty location shows the "no items" overlay. */
    @Test
    public void showsTheNoItemsOverlay() throws Exception {
        // A folder name of its own, so it does not share state with the empty folder of the next
        // test.
        final File empty = TestWorkspace.mkdirs(new File(TestWorkspace.root, "view-empty"));
        String shown = TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                // The expected overlay is read in the same event-thread call, right after the
                // shortcut is added.
                app.getLeftViewer().getMyContentManager().addShortcut(empty.getPath(), false, -1);
                StringBuilder out = new StringBuilder();
                for (JComponent c : app.getContentPaneManager().getCurrentPane().getOverlayTable().getOverlayComponents()) {
                    if (c.isVisible()) {
                        out.append(PreviewTest.describe(c));
                    }
                }
                return out.toString();
            }
        });
        // The text that was found is passed as the message, so a failure shows what the overlay
        // did say.
        assertTrue(shown, shown.contains("There are no items to show."));
    }

    /** I4: an empty folder opened from the table, and an empty handheld shown after another, show their overlays. */
    @Test
    public void showsTheOverlaysOfAnEmptyFolderAndHandheld() throws Exception {
        show(TestWorkspace.mkdirs(new File(TestWorkspace.root, "view-empty-opened")));
        // Polled because the overlay may appear only after background work ends.
        assertTrue(TestWorkspace.waitFor(overlayShows("There are no items to show.")));
        File hh2 = new File(TestWorkspace.root, "hh2");
        // hh2 was listed in the handhelds path at start, so writing its device.properties makes a
        // second handheld appear.
        TestWorkspace.write(new File(hh2, "device.properties"), "name=Dave HH\n");
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getLeftViewer().getDevicesNode().getChildCount() == 2;
            }
        }));
        LeftTreeNode devices = app.getLeftViewer().getDevicesNode();
        PreviewTest.select((LeftTreeNode) devices.getChildAt(0));
        // Selecting the first handheld and then the second shows the empty one after another one.
        PreviewTest.select((LeftTreeNode) devices.getChildAt(1));
        try {
            assertTrue(TestWorkspace.waitFor(overlayShows("This handheld has no files.")));
        } finally {
            PreviewTest.select((LeftTreeNode) devices.getChildAt(0));
            // The file goes first because File.delete does not remove a folder that is not empty.
            new File(hh2, "device.properties").delete();
            hh2.delete();
            // Waits until only one handheld is left, as the other tests expect.
            assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return app.getLeftViewer().getDevicesNode().getChildCount() == 1;
                }
            }));
        }
    }

    /** J1: a search lists the matches of the folder tree; the X icon brings the folder back. */
    @Test
    public void searchesTheCurrentFolder() throws Exception {
        show(docs);
        search("b");
        // "b" matches beta.tns and also bravo.tns inside unit, so the search covers subfolders;
        // alpha.txt and unit do not match.
        assertEquals("beta.tns|bravo.tns|", names());
        cancelSearch();
        assertEquals("unit|alpha.txt|beta.tns|", names());
    }

    /** A blank query starts no search. */
    @Test
    public void ignoresABlankQuery() throws Exception {
        show(docs);
        // Only spaces, so the folder's rows must stay as show left them.
        search("   ");
        assertEquals("unit|alpha.txt|beta.tns|", names());
    }

    /** J1: a quotes-only query starts no search, so clearing the box after it keeps the folder's rows. */
    @Test
    public void clearsAfterAQuotesOnlyQuery() throws Exception {
        show(docs);
        search("\"\"");
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                field().setText("");
                // KEY_TYPED with a backspace char, as when a user deletes the box's last
                // character; it is sent to each listener directly.
                KeyEvent typed = new KeyEvent(field(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\b');
                for (KeyListener l : field().getKeyListeners()) {
                    l.keyTyped(typed);
                }
                return null;
            }
        });
        assertEquals("unit|alpha.txt|beta.tns|", names());
    }

    /** Faults 21 and 23: the results stay through a refresh, and the query through a resize. */
    @Test
    public void keepsSearchResultsAndQuery() throws Exception {
        show(docs);
        search("bravo");
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                ((FileTreeTable) app.getContentPaneManager().getCurrentPane().getTreeTable()).refresh();
                field().setSize(field().getWidth() + 20, field().getHeight());
                return null;
            }
        });
        // Lets any work started by the refresh or the resize finish before the rows are read.
        TestWorkspace.idle();
        try {
            assertEquals("bravo.tns|", names());
            assertEquals("bravo", TestWorkspace.onEdt(new Callable<String>() {
                public String call() {
                    return field().getText();
                }
            }));
        } finally {
            // Cancelled in finally, so a failed assertion does not leave the search on for later
            // tests.
            cancelSearch();
        }
    }

    /** Fault 34: the date column holds dates and says so, so it sorts as dates. */
    @Test
    public void dateColumnIsOfDates() throws Exception {
        show(docs);
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                GenericTreeTable table = app.getContentPaneManager().getCurrentPane().getTreeTable();
                // Column 2 is Date Modified and column 3 is Type, by the order that columns
                // reports.
                assertEquals(Date.class, table.getTableModel().getColumnClass(2));
                // Row 0 is the folder unit after show's Name sort, so a folder's date is checked
                // too.
                assertTrue(table.getTableModel().getValueAt(0, 2) instanceof Date);
                assertEquals(String.class, table.getTableModel().getColumnClass(3));
                return null;
            }
        });
    }

    /** Shows the folder in the computer pane as a double-click on it does. */
    private static void show(final File folder) throws Exception {
        // Selecting the first entry under the content node makes its pane the current one.
        PreviewTest.select((LeftTreeNode) app.getLeftViewer().getMyContentNode().getChildAt(0));
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                FileTreeTable table = (FileTreeTable) app.getContentPaneManager().getCurrentPane().getTreeTable();
                // gotoFolder must return true, or the test stops here instead of reading rows from
                // the wrong folder.
                assertTrue(table.gotoFolder(folder.getPath(), app.getFileManager().hostAsDevice()));
                // Sorting by Name every time gives a known order, whatever a previous test left.
                table.getSortableGenericTableModel().sortColumn(0, true, true);
                return null;
            }
        });
    }

    /** True when the current pane's overlay shows, with a visible component holding the text. */
    private static Callable<Boolean> overlayShows(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (JComponent c : app.getContentPaneManager().getCurrentPane().getOverlayTable().getOverlayComponents()) {
                    // Only visible components count, because hidden overlays can still hold their
                    // text.
                    if (c.isVisible() && PreviewTest.describe(c).contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** The row names as the table shows them. */
    private static String names() throws Exception {
        // Waits first so that rows still being listed in the background are included.
        TestWorkspace.idle();
        return TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                GenericTreeTable table = app.getContentPaneManager().getCurrentPane().getTreeTable();
                StringBuilder out = new StringBuilder();
                for (int row = 0; row < table.getRowCount(); row++) {
                    // Each name ends with "|", so an empty table gives "".
                    out.append(table.getValueAt(row, 0)).append('|');
                }
                return out.toString();
            }
        });
    }

    private static String columns() throws Exception {
        return TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                GenericTreeTable table = app.getContentPaneManager().getCurrentPane().getTreeTable();
                StringBuilder out = new StringBuilder();
                for (int c = 0; c < table.getColumnCount(); c++) {
                    out.append(table.getColumnName(c)).append('|');
                }
                return out.toString();
            }
        });
    }

    /** Opens the View menu with the table focused, as a user does, and clicks the submenu item. */
    private static void menu(final String submenu, final String item) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // The table is made the focused component before the menu is opened, as when a
                // user has clicked in it.
                app.getFocusManager().setCurrentFocusedComponent(app.getContentPaneManager().getCurrentPane().getTreeTable());
                JMenu view = ((MyFilesMenuBar) ((MyFilesPerspective) app.getPerspective()).getMenuBar()).getMenu("menu.myfiles.view");
                for (MenuListener l : view.getMenuListeners()) {
                    // The menu is never shown on screen, so its listeners get the selection event
                    // here, just as opening it would send.
                    l.menuSelected(new MenuEvent(view));
                }
                for (Component c : view.getMenuComponents()) {
                    if (c instanceof JMenu && submenu.equals(((JMenu) c).getText())) {
                        for (Component k : ((JMenu) c).getMenuComponents()) {
                            if (k instanceof JMenuItem && item.equals(((JMenuItem) k).getText())) {
                                ((JMenuItem) k).doClick();
                                return null;
                            }
                        }
                    }
                }
                // Reached only when no submenu and item match, which fails the test with the path
                // that was asked for.
                throw new AssertionError("no menu item " + submenu + " > " + item);
            }
        });
        // Lets the work started by the item settle before the caller reads the table.
        TestWorkspace.idle();
    }

    /** Types the query into the pane's search box and presses Enter. */
    private static void search(final String query) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                SearchTextField field = field();
                // The field's own focus handler is called directly with no event, as a click into
                // the box would trigger.
                field.focusGained(null);
                field.setText(query);
                // Enter is passed straight to each key listener, so the search starts within this
                // same event-thread call.
                KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
                for (KeyListener l : field.getKeyListeners()) {
                    l.keyPressed(enter);
                }
                return null;
            }
        });
    }

    /** Clicks the X icon of the search box. */
    private static void cancelSearch() throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // The X icon's first mouse listener gets a click with no event object.
                field().getIcon().getMouseListeners()[0].mouseClicked(null);
                return null;
            }
        });
    }

    private static SearchTextField field() {
        BaseContentPanel pane = app.getContentPaneManager().getCurrentPane();
        // Looks for the search box only inside the current pane, so each pane's own box is used.
        return PreviewTest.find(pane, SearchTextField.class, null);
    }
}
