/*
 * Drives the My Files browsing panes of a running workspace and checks listing, folder navigation,
 * history, selection, focus and the handheld Look In list. Most tests build a fresh temporary
 * folder with tree() and add it as a My Content shortcut through show(), which waits until pane
 * type 1 lists it. Later steps run actions by key through act() or send keys and clicks on the
 * event thread via TestWorkspace.onEdt. Rows are compared as name strings: names(table) in table
 * order, names(dir) folders first, and waitRows sorts both. Some tests swap in hand-made IFile and
 * IDevice objects whose listing or parent lookups throw.
 */
package com.ti.et.myfilesws.contentpane.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.NspireDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.TestWorkspace;
import com.ti.et.myfilesws.contentpane.breadcrumb.BreadcrumbBar;
import com.ti.et.myfilesws.contentpane.breadcrumb.BreadcrumbItem;
import com.ti.et.myfilesws.contentpane.computer.ComputerContentPanel;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.BeforeClass;
import org.junit.Test;

/** Group B: browsing the computer's folders and the handheld list, moving around, focus. */
public class BrowsingTest {

    /**
     * Started once and shared; each test builds its own folders, so earlier tests' files never
     * appear in its rows.
     */
    private static MyFilesApplication app;

    @BeforeClass
    public static void start() throws Exception {
        app = TestWorkspace.start();
    }

    /** A folder with a sub folder (holding one file), a file and a second folder. */
    private static File tree() throws Exception {
        // A new temporary folder per call under the workspace root, holding sub with inner.tns,
        // the empty folder zeta and a.tns: three rows when listed.
        File dir = Files.createTempDirectory(TestWorkspace.root.toPath(), "browse").toFile();
        TestWorkspace.write(new File(dir, "sub/inner.tns"), "x");
        TestWorkspace.write(new File(dir, "a.tns"), "a");
        TestWorkspace.mkdirs(new File(dir, "zeta"));
        return dir;
    }

    /** Selects a new My Content shortcut for the folder and waits until its rows show. */
    private static FileTreeTable show(final File dir) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // The wait below expects the new shortcut's folder to become the listing of pane
                // type 1.
                app.getLeftViewer().getMyContentManager().addShortcut(dir.getPath(), false);
                return null;
            }
        });
        // The wait's result is not asserted here; the assertEquals below reports pane type and
        // both name lists if the listing never settled.
        TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getContentPaneManager().getCurrentPane().getType() == 1
                        && names(table()).equals(names(dir));
            }
        });
        // Type and names are checked in one comparison, for example 1sub|zeta|a.tns| on both sides
        // when dir.list gives sub before zeta.
        assertEquals(1 + names(dir), app.getContentPaneManager().getCurrentPane().getType() + names(table()));
        return table();
    }

    private static FileTreeTable table() {
        return (FileTreeTable) app.getContentPaneManager().getCurrentPane().getTreeTable();
    }

    /** The names of the rows as the table shows them, as "name|name|". */
    private static String names(GenericTreeTable t) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < t.getRowCount(); i++) {
            // Rows are read in display order and cast to GenericRow for their file name, so
            // expanded children appear right after their parent.
            b.append(((GenericRow) t.getRowAt(i)).getFile().getName()).append('|');
        }
        return b.toString();
    }

    /** Folders first, then files, each in listing order. */
    private static String names(File dir) {
        StringBuilder folders = new StringBuilder();
        StringBuilder files = new StringBuilder();
        // dir.list gives the file system's order, unsorted; only folders before files is imposed
        // here.
        for (String n : dir.list()) {
            (new File(dir, n).isDirectory() ? folders : files).append(n).append('|');
        }
        return folders.toString() + files;
    }

    /** Waits until the table shows the folder's entries (a refresh lists them in listing order). */
    private static void waitRows(final File dir) throws Exception {
        TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Sorting both sides ignores order, so a refresh that lists in listing order still
                // matches.
                return sorted(names(table())).equals(sorted(names(dir)));
            }
        });
        assertEquals(sorted(names(dir)), sorted(names(table())));
    }

    private static String sorted(String names) {
        // Splitting on the escaped bar drops the trailing empty entry, so sub|a.tns| becomes
        // [a.tns, sub] after sorting.
        String[] n = names.split("\\|");
        java.util.Arrays.sort(n);
        return java.util.Arrays.toString(n);
    }

    private static void act(final String key) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // The event's source is the application and its command the action key.
                app.getActionManager().getAction(key).actionPerformed(new ActionEvent(app, 0, key));
                return null;
            }
        });
    }

    private static void selectRow(final String name) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                GenericTreeTable t = table();
                // Each row with a matching name is selected in turn, so the last match wins; no
                // match leaves the selection as it was.
                for (int i = 0; i < t.getRowCount(); i++) {
                    if (((GenericRow) t.getRowAt(i)).getFile().getName().equals(name)) {
                        t.setRowSelectionInterval(i, i);
                    }
                }
                return null;
            }
        });
    }

    /** B1: a My Content shortcut lists its folder, folders first, with the Type column hidden. */
    @Test
    public void listsAMyContentFolder() throws Exception {
        File dir = tree();
        FileTreeTable t = show(dir);
        // Ending in |a.tns| means the one file follows both folders.
        assertTrue(names(t).endsWith("|a.tns|"));
        // Index 3 of the visible-column array is false: the Type column is hidden.
        assertFalse(t.getTableModel().getVisibleColumnArray()[3]);
        assertEquals(dir.getName(), app.getLeftViewer().getCurrentNode().toString());
    }

    /** B2 and B6: Open on a folder row lists it and extends the breadcrumb; a breadcrumb item goes back there. */
    @Test
    public void opensAFolderAndReturnsThroughTheBreadcrumb() throws Exception {
        final File dir = tree();
        show(dir);
        selectRow("sub");
        // Enter reaches the table as a key press while the sub row is selected.
        press(table(), KeyEvent.VK_ENTER);
        waitRows(new File(dir, "sub"));
        // Content pane 1 is the computer pane, whose breadcrumb tracks the listed folder.
        final BreadcrumbBar bar = ((ComputerContentPanel) app.getContentPaneManager().getContentPane(1)).getBreadcrumbBar();
        assertEquals(new File(dir, "sub").getPath(), bar.getModel().getCurrentPath());
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                for (BreadcrumbItem item : bar.getModel().getItems()) {
                    if (item.getIFile().getFullPath().equals(dir.getPath())) {
                        // The item's first mouse listener gets a single left-button click
                        // directly; only the item for the starting folder is clicked.
                        item.getMouseListeners()[0].mouseClicked(new MouseEvent(item, MouseEvent.MOUSE_CLICKED,
                                0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
                    }
                }
                return null;
            }
        });
        waitRows(dir);
        assertEquals(dir.getPath(), bar.getModel().getCurrentPath());
    }

    /** B3: expanding a folder row shows its children indented under it. */
    @Test
    public void expandsAFolderInPlace() throws Exception {
        final FileTreeTable t = show(tree());
        selectRow("sub");
        String rows = TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                int sub = t.getSelectedRow();
                // Expands the selected sub row in place, inserting its one child right below it.
                t.getTableModel().expandRow((GenericRow) t.getRowAt(sub), true);
                GenericRow child = (GenericRow) t.getRowAt(sub + 1);
                return child.getFile().getName() + child.getLevel() + t.getRowCount();
            }
        });
        // Traced: child inner.tns at level 1, and the row count rising from 3 to 4, concatenate to
        // inner.tns14.
        assertEquals("inner.tns14", rows);
    }

    /** B4 and B9: Up Level lists the parent; Refresh shows a file made on disk meanwhile. */
    @Test
    public void goesUpALevelAndRefreshes() throws Exception {
        File dir = tree();
        // Starts inside sub, so Up Level must list dir.
        show(new File(dir, "sub"));
        act("action.myfiles.contentPane.upLevel");
        waitRows(dir);
        // b.tns is made on disk after the listing, so only the Refresh can bring it into the rows.
        TestWorkspace.write(new File(dir, "b.tns"), "b");
        act("action.myfiles.contentPane.refresh");
        waitRows(dir);
    }

    /** Issue 29 item 34: a refresh changes the table's rows on the event thread. */
    @Test
    public void refreshChangesTheRowsOnTheEventThread() throws Exception {
        File dir = tree();
        final FileTreeTable t = show(dir);
        // Copy-on-write because the listener may add from another thread while the test thread
        // reads the list at the end.
        final java.util.List<String> offEdt = new java.util.concurrent.CopyOnWriteArrayList<String>();
        final TableModelListener listener = new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // Only changes delivered off the event thread are recorded, by thread name, so the
                // expected result is an empty list.
                if (!EventQueue.isDispatchThread()) {
                    offEdt.add(Thread.currentThread().getName());
                }
            }
        };
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // The listener is added and removed on the event thread, where the table model's
                // listeners are otherwise handled.
                t.getTableModel().addTableModelListener(listener);
                return null;
            }
        });
        try {
            TestWorkspace.write(new File(dir, "b.tns"), "b");
            act("action.myfiles.contentPane.refresh");
            waitRows(dir);
        } finally {
            TestWorkspace.onEdt(new Callable<Void>() {
                public Void call() {
                    t.getTableModel().removeTableModelListener(listener);
                    return null;
                }
            });
        }
        assertEquals("[]", offEdt.toString());
    }

    /** Issue 29 item 9: a right-click on a row outside the selection selects it, on the same row again too. */
    @Test
    public void rightClickSelectsTheRowOutsideTheSelection() throws Exception {
        final FileTreeTable t = show(tree());
        // The first right-click on row 0 selects it; row 1 is then selected by hand, so the second
        // right-click again hits a row outside the selection.
        rightClick(t, 0);
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                t.setRowSelectionInterval(1, 1);
                return null;
            }
        });
        rightClick(t, 0);
        // Moves the real pointer to the screen corner, off the table.
        new Robot().mouseMove(0, 0);
        // Only row 0 may be selected after the second right-click.
        assertEquals("[0]", TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                return java.util.Arrays.toString(t.getSelectedRows());
            }
        }));
    }

    /** Rests the pointer on the row and opens the table's popup menu there, then closes it. */
    private static void rightClick(final FileTreeTable t, final int row) throws Exception {
        final Point p = TestWorkspace.onEdt(new Callable<Point>() {
            public Point call() {
                Rectangle r = t.getCellRect(row, 0, true);
                // The centre of the row's first cell, in table coordinates.
                return new Point(r.x + r.width / 2, r.y + r.height / 2);
            }
        });
        // The pointer rests on the row first; the popup is then shown at that point and hidden at
        // once.
        TestWorkspace.hover(t, p);
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                t.getComponentPopupMenu().show(t, p.x, p.y);
                t.getComponentPopupMenu().setVisible(false);
                return null;
            }
        });
    }

    /** Faults item 22: one failed refresh does not stop the pane from refreshing again. */
    @Test
    public void refreshesAgainAfterAFailedRefresh() throws Exception {
        final File dir = tree();
        final FileTreeTable t = show(dir);
        // The real currentFile is kept to put back after the failing refresh.
        final IFile real = t.currentFile;
        // Answers path and name but throws from getDevice, so the refresh below fails.
        t.currentFile = new IFile() {
            public IDevice getDevice() {
                throw new IllegalStateException("gone");
            }
            public String getFullPath() {
                return dir.getPath();
            }
            public String getName() {
                return dir.getName();
            }
        };
        t.refresh();
        // idle lets the failed refresh finish before the real file is restored.
        TestWorkspace.idle();
        t.currentFile = real;
        // late.tns exists only after the failure, so seeing it proves a later refresh ran.
        TestWorkspace.write(new File(dir, "late.tns"), "l");
        act("action.myfiles.contentPane.refresh");
        waitRows(dir);
    }

    /** Faults item 9: a folder that cannot be listed is reported as not reached, so the breadcrumb falls back. */
    @Test
    public void reportsAFolderThatCannotBeListed() throws Exception {
        final FileTreeTable t = show(tree());
        // A folder whose listing throws, served by a device of type 3 both as its root and for any
        // path.
        final IFile broken = new IFile() {
            public IDevice getDevice() {
                return null;
            }
            public String getFullPath() {
                return "/broken";
            }
            public String getName() {
                return "broken";
            }
            public boolean isFolder() {
                return true;
            }
            public IFile[] listFiles(boolean supportedOnly, com.ti.et.fileManagement.exports.IProgressObserver o) {
                throw new IllegalStateException("unplugged");
            }
        };
        IDevice handheld = new IDevice() {
            public int getDeviceType() {
                return 3;
            }
            public IFile getRoot() {
                return broken;
            }
            public IFile getFile(String path) {
                return broken;
            }
        };
        // gotoFolder must return false for it rather than let the exception escape.
        assertFalse(t.gotoFolder("/broken", handheld));
    }

    /** B5: Back and Forward select the previous and next left-tree locations again. */
    @Test
    public void goesBackAndForward() throws Exception {
        // Two separate folders shown in turn give the history two entries.
        final File first = tree();
        final File second = tree();
        show(first);
        show(second);
        act("action.myfiles.contentPane.back");
        waitRows(first);
        // Back must also select the first folder's node in the left tree, not only list its rows.
        assertEquals(first.getName(), app.getLeftViewer().getCurrentNode().toString());
        act("action.myfiles.contentPane.forward");
        waitRows(second);
        assertEquals(second.getName(), app.getLeftViewer().getCurrentNode().toString());
    }

    /** B8: each View menu entry selects its section; all four are enabled. */
    @Test
    public void switchesSectionsFromTheViewMenu() throws Exception {
        // keys and types are parallel arrays: the action at each index must select a section node
        // of the type at that index, so the Web Content action gives type 3.
        String[] keys = {"action.myfiles.viewLinks", "action.myfiles.viewWebContent",
            "action.myfiles.viewConnectedHHs", "action.myfiles.viewContent"};
        int[] types = {2, 3, 4, 1};
        for (int i = 0; i < keys.length; i++) {
            assertTrue(keys[i], app.getActionManager().getAction(keys[i]).isEnabled());
            act(keys[i]);
            LeftTreeNode node = app.getLeftViewer().getCurrentNode();
            assertEquals(keys[i], types[i], node.getType());
            // The selected node must be a section parent, not a child below it.
            assertTrue(node.isParent());
        }
    }

    /** B11, faults item 1: Select All selects every row and is offered only while rows are left unselected; Escape clears. */
    @Test
    public void selectsAllAndClears() throws Exception {
        final FileTreeTable t = show(tree());
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // updateActionState is called after each selection change so the Select All
                // enabled state is current when read.
                t.clearSelection();
                t.updateActionState();
                return null;
            }
        });
        assertTrue(app.getActionManager().getAction("action.myfiles.selectAll").isEnabled());
        act("action.myfiles.selectAll");
        // Three rows: sub, zeta and a.tns from tree().
        assertEquals(3, t.getSelectedRowCount());
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                t.updateActionState();
                return null;
            }
        });
        assertFalse(app.getActionManager().getAction("action.myfiles.selectAll").isEnabled());
        // Escape reaches the table as a key press and must clear the whole selection.
        press(t, KeyEvent.VK_ESCAPE);
        assertEquals(0, t.getSelectedRowCount());
    }

    /** B12, faults item 17: Tab moves focus tree, table, preview, tree, and leaves the table's selection alone. */
    @Test
    public void tabCyclesFocusBetweenPanes() throws Exception {
        final FileTreeTable t = show(tree());
        final LeftViewer left = app.getLeftViewer();
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // Focus starts on the left tree with table row 0 selected, the selection the Tabs
                // must leave alone.
                left.getLeftTree().requestFocusInWindow();
                t.setRowSelectionInterval(0, 0);
                return null;
            }
        });
        // One Tab on the tree must move focus to the table.
        press(left.getLeftTree());
        assertSame(t, focusOwner());
        // Sends one Tab more than the table has columns; row 0 must still be selected afterwards
        // and focus must reach the preview pane or a component inside it.
        for (int i = 0; i <= t.getColumnCount(); i++) {
            press(t, KeyEvent.VK_TAB);
        }
        assertEquals(0, t.getSelectedRow());
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getPreviewPaneManager().getCurrentPane().isAncestorOf(focusOwner())
                        || app.getPreviewPaneManager().getCurrentPane() == focusOwner();
            }
        }));
        // One more Tab from whatever holds focus in the preview must bring it back to the tree.
        press((JComponent) focusOwner());
        assertSame(left.getLeftTree(), focusOwner());
    }

    private static java.awt.Component focusOwner() {
        // The keyboard focus manager's owner, which is null when no component of this application
        // has focus.
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }

    private static void press(final JComponent c) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // Always a Tab press with a zero timestamp; idle afterwards lets the focus change
                // settle before focusOwner is read.
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, '\t'));
                return null;
            }
        });
        TestWorkspace.idle();
    }

    /** A key press handed to the table as the focus manager hands it on. */
    private static void press(final GenericTreeTable t, final int key) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // Calls processKeyEvent on the table itself with no key char, bypassing
                // dispatchEvent.
                t.processKeyEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
                return null;
            }
        });
    }

    /** B7, faults item 27: Look In lists a handheld folder's path; its last entry returns to the handheld list. */
    @Test
    public void looksInAHandheldFolderAndBack() throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // The action runs with a null event.
                app.getActionManager().getAction("action.myfiles.viewConnectedHHs").actionPerformed(null);
                return null;
            }
        });
        // Content pane 3 lists the connected handhelds; its table is polled below.
        final BaseContentPanel pane = app.getContentPaneManager().getContentPane(3);
        final FileTreeTable t = (FileTreeTable) pane.getTreeTable();
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for at least one row and exactly one row per connected device.
                return t.getRowCount() > 0 && t.getRowCount() == app.getFileManager().enumerateConnectedDevices().length;
            }
        }));
        // The localized label for all connected devices, the root of every Look In entry.
        final String all = app.getResourceManager().lookupMessage("ContentPane.Lookin.devicesConnected");
        String items = TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                IDevice hh = app.getFileManager().enumerateConnectedDevices()[0];
                // Goes to /Documents on the first connected device, then reads the Look In
                // entries, deepest path first, ending with the label alone.
                t.gotoFolder("/Documents", hh);
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < pane.combo.getItemCount(); i++) {
                    b.append(pane.combo.getItemAt(i)).append('|');
                }
                // Selecting the last entry, the label alone, returns to the handheld list.
                pane.combo.setSelectedIndex(pane.combo.getItemCount() - 1);
                return b.toString();
            }
        });
        // Three entries: the label with the device name and /Documents, the label with the device
        // name, and the label.
        assertEquals(all + "/Alice HH/Documents|" + all + "/Alice HH|" + all + "|", items);
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Compared by identity: the current file must be the very object getParentFile
                // returns.
                return t.currentFile == t.getParentFile();
            }
        }));
        // A placeholder made again holds an equal serial text in another object.
        String entry = TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                // Equal serial texts in distinct String objects must count as the same device: one
                // Look In entry remains, the label.
                t.fireSelectionChangedListener(placeholder(new String(all)), placeholder(all));
                return (String) pane.combo.getItemAt(0) + pane.combo.getItemCount();
            }
        });
        // The label followed by the item count 1.
        assertEquals(all + "1", entry);
    }

    private static IFile placeholder(String serial) {
        // Builds a device whose serial and name are both the given text and returns its root.
        NspireDevice device = new NspireDevice();
        DeviceInfo info = new DeviceInfo(null);
        info.setSerialNumber(serial);
        info.setDeviceName(serial);
        device.setDeviceInfo(info);
        return device.getRoot();
    }

    /** Faults item 29: a parent lookup that fails ends the breadcrumb path instead of looping. */
    @Test(timeout = 10000)
    public void breadcrumbStopsWhenTheParentLookupFails() throws Exception {
        // Its parent lookup throws; the test's 10000 ms timeout fails it if setPath keeps asking
        // for parents.
        final IFile broken = new IFile() {
            public IDevice getDevice() {
                return app.getFileManager().hostAsDevice();
            }
            public String getFullPath() {
                return "/lost/file.tns";
            }
            public String getName() {
                return "file.tns";
            }
            public String getParentPath() {
                throw new IllegalStateException("unplugged");
            }
        };
        BreadcrumbBar copy = TestWorkspace.onEdt(new Callable<BreadcrumbBar>() {
            // The bar is built on the event thread; setPath is then called from the test thread.
            public BreadcrumbBar call() {
                return new BreadcrumbBar();
            }
        });
        copy.setPath(broken);
        // The path stays the file's own full path, and the breadcrumb holds a single item.
        assertEquals("/lost/file.tns", copy.getModel().getCurrentPath());
        assertEquals(1, copy.getModel().getItemCount());
    }
}
