/*
 * Drives the My Content shortcuts of the left tree through the Create Shortcut dialog, the content
 * pane's context menu, simulated drops on the tree and the remove action, then finds the tree's
 * shortcut nodes by absolute path. Actions are started with ModalDialogs.later so a modal dialog
 * they open does not block the test thread, which then finds the dialog by title, types into it,
 * presses its buttons and reads its messages. Each test makes its own folders under a fresh
 * temporary directory. modalOffTheEventThread checks that modal dialogs are shown only from the
 * event thread.
 */
package com.ti.et.myfilesws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.leftpanel.DnD.LeftTreeTransferNode;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import com.jidesoft.swing.FolderChooser;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/** Group D, shortcuts: create, drag in, remove and reorder the shortcuts under My Content. */
public class ShortcutsTest {

    private static MyFilesApplication app;
    private static LeftViewer viewer;

    @BeforeClass
    public static void start() throws Exception {
        app = TestWorkspace.start();
        viewer = app.getLeftViewer();
    }

    /** A new folder (with one file, so the shortcut is valid) under a fresh temp folder. */
    private static File folder(String name) throws Exception {
        // The unique temp parent lets tests reuse names such as A or B without clashing.
        File dir = new File(Files.createTempDirectory(TestWorkspace.root.toPath(), "sc").toFile(), name);
        TestWorkspace.write(new File(dir, "note.txt"), "note");
        return dir;
    }

    /** The My Content node for the folder, or null; on the event thread. */
    private static LeftTreeNode nodeOf(File dir) {
        LeftTreeNode content = viewer.getMyContentNode();
        for (int i = 0; i < content.getChildCount(); i++) {
            LeftTreeNode n = (LeftTreeNode) content.getChildAt(i);
            // Only direct children of My Content are searched. Nodes without a file are skipped,
            // and paths must match exactly.
            if (n.getIFile() != null && dir.getAbsolutePath().equals(n.getIFile().getFullPath())) {
                return n;
            }
        }
        return null;
    }

    private static LeftTreeNode node(final File dir) throws Exception {
        return TestWorkspace.onEdt(new Callable<LeftTreeNode>() {
            public LeftTreeNode call() {
                return nodeOf(dir);
            }
        });
    }

    private static boolean appears(final File dir) throws Exception {
        return TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return nodeOf(dir) != null;
            }
        });
    }

    private static int index(File dir) throws Exception {
        // The position among the My Content children; the drop tests compare these before and
        // after.
        return viewer.getMyContentNode().getIndex(node(dir));
    }

    /** Adds shortcuts at the end of My Content, as a saved list does at start. */
    private static void shortcuts(final File... dirs) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                for (File dir : dirs) {
                    viewer.getMyContentManager().addShortcut(dir.getAbsolutePath(), false, -1);
                }
                return null;
            }
        });
        TestWorkspace.idle();
    }

    private static void selectNode(final LeftTreeNode n) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                viewer.selectNode(n);
                return null;
            }
        });
        TestWorkspace.idle();
    }

    /** Selects the row of the file once the table lists it. */
    private static void selectRow(final GenericTreeTable table, final File file) throws Exception {
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The selection is cleared and set again on every poll, since the table may not
                // list the file yet when the wait starts.
                table.clearSelection();
                table.selectFiles(new IFile[] { FileManagementFactory.hostFileFactory(file.getAbsolutePath()) });
                IFile selected = table.getSelectedFile();
                return selected != null && file.getAbsolutePath().equals(selected.getFullPath());
            }
        }));
    }

    private static void run(final String key, final Object source) {
        ModalDialogs.later(new Callable<Void>() {
            public Void call() {
                // The action gets a synthetic event with the given source; it runs through later
                // so a modal dialog it opens leaves the test thread free.
                app.getActionManager().getAction(key).actionPerformed(new ActionEvent(source, 0, key));
                return null;
            }
        });
    }

    private static Dialog openCreateShortcut() throws Exception {
        run("action.myfiles.createShortcut.leftViewer", app.getMainFrame());
        return ModalDialogs.dialog("Create Shortcut");
    }

    /** The threads other than the event thread that wait in a modal dialog they opened. */
    private static List<String> modalOffTheEventThread() throws Exception {
        // Running a call on the event thread is how its Thread object is obtained for the
        // comparison below.
        Thread edt = TestWorkspace.onEdt(new Callable<Thread>() {
            public Thread call() {
                return Thread.currentThread();
            }
        });
        List<String> names = new ArrayList<String>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : t.getValue()) {
                // A thread blocked in a modal dialog has Dialog.show on its stack; any such thread
                // other than the event thread is listed.
                if (t.getKey() != edt && frame.getClassName().equals(Dialog.class.getName())
                        && frame.getMethodName().equals("show")) {
                    names.add(t.getKey().getName());
                    break;
                }
            }
        }
        return names;
    }

    /** A drag over the tree and a drop at the point, carrying the transferable. */
    private static void dragAndDrop(final Transferable transferable, final int x, final int y) throws Exception {
        final DropTarget target = viewer.getLeftTree().getDropTarget();
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // Two drag-over events, at y + 1 and then at y, so the tree sees the pointer move.
                // getTransferable is overridden so the listener gets this transferable without a
                // real drag session.
                for (int dy : new int[] { 1, 0 }) {
                    target.dragOver(new DropTargetDragEvent(target.getDropTargetContext(), new Point(x, y + dy),
                            DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
                        public Transferable getTransferable() {
                            return transferable;
                        }
                    });
                }
                target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(x, y),
                        DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
                    public Transferable getTransferable() {
                        return transferable;
                    }
                });
                return null;
            }
        });
        TestWorkspace.idle();
    }

    /** The folder as a table row drag carries it. */
    private static Transferable dragged(File dir) {
        // A single-element list of the host file, wrapped the way a table row drag carries it.
        return new TransferableObject(Collections.singletonList(FileManagementFactory.hostFileFactory(dir.getPath())));
    }

    private static Rectangle bounds(final LeftTreeNode n) throws Exception {
        return TestWorkspace.onEdt(new Callable<Rectangle>() {
            public Rectangle call() {
                return viewer.getLeftTree().getPathBounds(new TreePath(n.getPath()));
            }
        });
    }

    /** D1: Edit > My Content > Create Shortcut adds the typed folder under My Content. */
    @Test
    public void createsAShortcutWithTheDialog() throws Exception {
        File dir = folder("Typed");
        Dialog dialog = openCreateShortcut();
        ModalDialogs.type(dialog, 0, dir.getAbsolutePath());
        ModalDialogs.press(dialog, "Add Location");
        assertTrue(appears(dir));
        // A newly created shortcut becomes the tree's current node.
        assertEquals(node(dir), viewer.getCurrentNode());
        assertFalse(ModalDialogs.showing("Create Shortcut"));
    }

    /** D1 mistake: a folder that does not exist is reported and the dialog comes back. */
    @Test
    public void reportsAMissingFolder() throws Exception {
        File missing = new File(TestWorkspace.root, "no-such-folder");
        Dialog dialog = openCreateShortcut();
        ModalDialogs.type(dialog, 0, missing.getPath());
        ModalDialogs.press(dialog, "Add Location");
        // The missing-folder message box is waited for first, so the check for modal threads runs
        // while it shows.
        ModalDialogs.dialog("Shortcut");
        assertEquals(Collections.emptyList(), modalOffTheEventThread());
        assertEquals("The folder " + missing.getPath() + " cannot be found.", ModalDialogs.closeMessage("Shortcut"));
        // Closing the message brings the Create Shortcut dialog back; Cancel closes it so later
        // tests find no stray dialog.
        ModalDialogs.press(ModalDialogs.dialog("Create Shortcut"), "Cancel");
        assertNull(node(missing));
    }

    /** D1 Browse: the folder chosen in the folder chooser fills the path; an empty choice changes nothing. */
    @Test
    public void browseFillsThePathWithTheChosenFolder() throws Exception {
        File dir = folder("Browsed");
        Dialog dialog = openCreateShortcut();
        // Two rounds: the first chooses the folder, the second an empty path. The field must still
        // hold the first choice afterwards.
        for (File choice : new File[] { dir, new File("") }) {
            ModalDialogs.press(dialog, "Browse...");
            final FolderChooser chooser = ModalDialogs.find(ModalDialogs.dialog("Select Folder"), FolderChooser.class,
                    null, 0);
            final File chosen = choice;
            TestWorkspace.onEdt(new Callable<Void>() {
                public Void call() {
                    chooser.setSelectedFile(chosen);
                    chooser.approveSelection();
                    return null;
                }
            });
            TestWorkspace.idle();
        }
        String path = ModalDialogs.find(dialog, JTextField.class, null, 0).getText();
        ModalDialogs.press(dialog, "Cancel");
        assertEquals(dir.getAbsolutePath(), path);
    }

    /** D2: Create Shortcut from the content pane's context menu adds the selected folder. */
    @Test
    public void createsAShortcutFromTheSelectedFolder() throws Exception {
        File parent = folder("Parent");
        final File child = new File(parent, "Child");
        // The child folder gets a note of its own, and the parent is added as a shortcut so its
        // table lists the child.
        TestWorkspace.write(new File(child, "note.txt"), "note");
        shortcuts(parent);
        selectNode(node(parent));
        final GenericTreeTable table = app.getContentPaneManager().getCurrentPane().getTreeTable();
        selectRow(table, child);
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                Action create = app.getActionManager().getAction("action.myfiles.createShortcut");
                // Every popup item bound to the create-shortcut action is clicked; the check is by
                // Action identity, not text.
                for (Component item : table.getComponentPopupMenu().getComponents()) {
                    if (item instanceof JMenuItem && ((JMenuItem) item).getAction() == create) {
                        ((JMenuItem) item).doClick();
                    }
                }
                return null;
            }
        });
        assertTrue(appears(child));
        assertEquals(node(child), viewer.getCurrentNode());
    }

    /** D3: a folder dropped on the beam above a shortcut is inserted there as a shortcut. */
    @Test
    public void dropsAFolderOnTheTreeAsAShortcut() throws Exception {
        File first = folder("First");
        File dropped = folder("Dropped");
        shortcuts(first);
        selectNode(node(first));
        int at = index(first);
        Rectangle row = bounds(node(first));
        // One pixel below the top of the first shortcut's row is its beam. If first sits at index
        // 5, dropped must take index 5 and push first to 6.
        dragAndDrop(dragged(dropped), row.x + 10, row.y + 1);
        assertTrue(appears(dropped));
        assertEquals(at, index(dropped));
    }

    /** D3 (faults item 20): the beam also covers a row's bottom band: the folder becomes a shortcut, not a copy. */
    @Test
    public void theBottomBandOfARowIsABeamToo() throws Exception {
        File first = folder("Target");
        File dropped = folder("Below");
        shortcuts(first);
        selectNode(node(first));
        Rectangle row = bounds(node(first));
        // Two pixels above the row's bottom edge is its bottom band. No Below folder may appear
        // inside Target, which would mean a copy instead of a shortcut.
        dragAndDrop(dragged(dropped), row.x + 10, row.y + row.height - 2);
        assertTrue(appears(dropped));
        assertFalse(new File(first, "Below").exists());
    }

    /** D4: Remove Shortcut removes the selected shortcut and selects My Content. */
    @Test
    public void removesAShortcut() throws Exception {
        File dir = folder("Removed");
        shortcuts(dir);
        selectNode(node(dir));
        run("action.myfiles.removeShortcut", app.getMainFrame());
        TestWorkspace.idle();
        assertNull(node(dir));
        assertEquals(viewer.getMyContentNode(), viewer.getCurrentNode());
    }

    /** D4 from the My Computer list: the selected shortcut leaves the tree and the list. */
    @Test
    public void removesAShortcutFromTheMyComputerList() throws Exception {
        final File dir = folder("Listed");
        shortcuts(dir);
        // The My Content node's table lists the shortcuts as rows; the removed one must leave both
        // that list and the tree.
        selectNode(viewer.getMyContentNode());
        final GenericTreeTable list = app.getContentPaneManager().getCurrentPane().getTreeTable();
        selectRow(list, dir);
        run("action.myfiles.removeShortcut", app.getMainFrame());
        TestWorkspace.idle();
        assertNull(node(dir));
        assertFalse(TestWorkspace.onEdt(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < list.getRowCount(); i++) {
                    if (dir.getAbsolutePath().equals(((GenericRow) list.getRowAt(i)).getFile().getFullPath())) {
                        return true;
                    }
                }
                return false;
            }
        }));
    }

    /** D4 rule: a default shortcut (the Desktop) stays. */
    @Test
    public void keepsADefaultShortcut() throws Exception {
        // Made absolute so it compares equal with the full paths nodeOf checks.
        File desktop = new File(com.ti.et.phoenix.utils.PlatformManagement.getDesktopFolder()).getAbsoluteFile();
        LeftTreeNode n = node(desktop);
        assertNotNull(n);
        selectNode(n);
        run("action.myfiles.removeShortcut", app.getMainFrame());
        TestWorkspace.idle();
        // The very same node object must still be present after the remove action.
        assertEquals(n, node(desktop));
    }

    /** D5: dragging a shortcut onto the beam above another moves it there. */
    @Test
    public void reordersShortcutsByDragging() throws Exception {
        File a = folder("A");
        File b = folder("B");
        File c = folder("C");
        // Appended in order, a, b and c sit at at, at + 1 and at + 2. Dropping c on a's beam gives
        // c at, a at + 1, b at + 2.
        shortcuts(a, b, c);
        int at = index(a);
        selectNode(node(c));
        Rectangle row = bounds(node(a));
        dragAndDrop(new LeftTreeTransferNode(node(c)), row.x + 10, row.y + 1);
        assertEquals(at, index(c));
        assertEquals(at + 1, index(a));
        assertEquals(at + 2, index(b));
    }

    /**
     * D6 (the mount cannot run here): a failed network connection is reported and the credentials
     * asked again, on the event thread.
     */
    @Test
    public void reportsAFailedNetworkConnection() throws Exception {
        Dialog dialog = openCreateShortcut();
        // In the Java literal each backslash is doubled; the typed text is a network share path,
        // which leads to the credentials dialog rather than the missing-folder message.
        ModalDialogs.type(dialog, 0, "\\\\server\\share");
        ModalDialogs.press(dialog, "Add Location");
        final Dialog credentials = ModalDialogs.dialog("Connect to Network Drive");
        assertEquals(Collections.emptyList(), modalOffTheEventThread());
        ModalDialogs.type(credentials, 0, "teacher");
        final JPasswordField password = ModalDialogs.find(credentials, JPasswordField.class, null, 0);
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                password.setText("secret");
                // setText raises no key event, so a key release is dispatched as typing would do;
                // the next assertion expects Connect to be enabled afterwards.
                password.dispatchEvent(new KeyEvent(password, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_T, 't'));
                return null;
            }
        });
        TestWorkspace.idle();
        assertTrue(ModalDialogs.find(credentials, JButton.class, "Connect", 0).isEnabled());
        ModalDialogs.press(credentials, "Connect");
        // The failure box's title is the sentence below; its message is read and closed next.
        ModalDialogs.dialog("The network drive could not be connected.");
        assertEquals(Collections.emptyList(), modalOffTheEventThread());
        assertEquals("The network drive cannot be reached.",
                ModalDialogs.closeMessage("The network drive could not be connected."));
        // After the failure the credentials dialog comes back; Cancel closes it.
        ModalDialogs.press(ModalDialogs.dialog("Connect to Network Drive"), "Cancel");
    }
}
