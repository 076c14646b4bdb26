/*
 * Drives the content table's and the left tree's drop targets directly, on the event thread, with
 * hand-built AWT drag and drop events whose transferable carries host files, then checks the disk,
 * the table rows and whether any dialog is still open. The helpers build the transferable (files),
 * find a row's centre (rowPoint, center), send dragEnter or dragOver synchronously, and queue the
 * drop with invokeLater so that a modal progress dialog opened by the drop does not block the test
 * thread. All tests share one application, started once for the class, and each test makes its own
 * temporary folders through FileOpsUi.
 */
package com.ti.et.myfilesws;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.TableDropTarget;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Groups C7 and C8: files dragged onto a content table row or a left-tree node. The drag events
 * are the ones AWT hands the drop targets, with the dragged files as their transferable.
 */
public class DragAndDropTest {

    /**
     * Set once in start before any test runs; static because a BeforeClass method must be static.
     */
    private static MyFilesApplication app;

    /**
     * Fails a test after 60 seconds, so a wait or a modal dialog that never ends cannot hang the
     * whole run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @BeforeClass
    public static void start() throws Exception {
        // The helpers reach the left viewer, the file manager and the drop targets through this
        // application.
        app = TestWorkspace.start();
    }

    /** The pointer rests away from the tables unless a test hovers it. */
    @Before
    public void pointerAway() throws Exception {
        // Moving the real pointer to the bottom-right corner keeps a row from staying under it
        // between tests; Robot needs a display and throws in a headless environment.
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        new Robot().mouseMove(screen.width - 1, screen.height - 1);
    }

    /** C7: a file dragged onto a folder row on the same disk is moved into that folder. */
    @Test
    public void dropOnAFolderRowMovesTheFileIntoIt() throws Exception {
        // The source folder holds moved.tns, and the target folder holds a subfolder inbox, so the
        // inbox row is a folder row.
        File from = FileOpsUi.folder("moved.tns");
        File dir = FileOpsUi.folder("inbox/keep.tns");
        FileTreeTable table = FileOpsUi.show(dir);
        Point inbox = rowPoint(table, new File(dir, "inbox"));
        TestWorkspace.hover(table, inbox);
        // With ACTION_MOVE, dropLater waits for the drop target to log that it treats the drag as
        // a move before it queues the drop.
        dropLater(table, inbox, DnDConstants.ACTION_MOVE, new File(from, "moved.tns"));
        // The move runs after the queued drop, so the test polls for the file to appear inside
        // inbox.
        assertTrue(TestWorkspace.waitFor(FileOperationsTest.exists(new File(dir, "inbox/moved.tns"))));
        assertTrue(FileOpsUi.dialogsClosed());
        // The source file being gone is what tells a move from a copy.
        assertFalse(new File(from, "moved.tns").exists());
    }

    /** C7 then C1: a folder that sprang open under a drag does not swallow the next double-click on a file. */
    @Test
    public void doubleClickOpensAFileAfterADragOpenedAFolder() throws Exception {
        // The table starts with two rows, open.tns and the folder box, which holds in.tns.
        File dir = FileOpsUi.folder("open.tns", "box/in.tns");
        final FileTreeTable table = FileOpsUi.show(dir);
        Point box = rowPoint(table, new File(dir, "box"));
        TestWorkspace.hover(table, box);
        // The drag enters while the pointer rests on box; three rows means box opened and now
        // lists in.tns under it.
        enter(table, box, files(new File(dir, "open.tns")));
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return table.getRowCount() == 3;
            }
        }));
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // The drag leaves without a drop, so box stays open and no file is moved.
                table.getDropTarget().dragExit(new DropTargetEvent(table.getDropTarget().getDropTargetContext()));
                return null;
            }
        });
        // The row is looked up only after box opened, because opening can move the rows.
        final Point open = rowPoint(table, new File(dir, "open.tns"));
        try {
            TestWorkspace.onEdt(new Callable<Void>() {
                public Void call() {
                    // Press, release and click go out with click count 1 and then again with count
                    // 2, the sequence a double-click makes; the second MOUSE_CLICKED carries the
                    // count of 2.
                    for (int count = 1; count <= 2; count++) {
                        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                            table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK,
                                    open.x, open.y, count, false, MouseEvent.BUTTON1));
                        }
                    }
                    return null;
                }
            });
            // Opening the file switches perspective, so this proves the double-click reached the
            // file.
            assertTrue(TestWorkspace.waitFor(FileOperationsTest.perspectiveIs("nspire")));
        } finally {
            // Switching back lets later tests find the file tables again.
            FileOperationsTest.backToMyFiles();
        }
    }

    /** C7: files from another folder dropped as a copy onto a file row land in that file's folder. */
    @Test
    public void copyDroppedOnAFileRowLandsInItsFolder() throws Exception {
        // The target folder holds only there.tns, so a drop on that file row must land in the
        // target folder itself.
        File from = FileOpsUi.folder("a.tns", "b.tns");
        File dir = FileOpsUi.folder("there.tns");
        FileTreeTable table = FileOpsUi.show(dir);
        dropLater(table, rowPoint(table, new File(dir, "there.tns")), DnDConstants.ACTION_COPY,
                new File(from, "a.tns"), new File(from, "b.tns"));
        // Waiting for b.tns and then checking a.tns requires both dropped files to arrive.
        assertTrue(TestWorkspace.waitFor(FileOperationsTest.exists(new File(dir, "b.tns"))));
        assertTrue(FileOpsUi.dialogsClosed());
        assertTrue(new File(dir, "a.tns").isFile());
        // A copy leaves the source in place.
        assertTrue(new File(from, "a.tns").isFile());
    }

    /** Issue 29 item 10: files dropped below the last row are refused, and nothing is copied. */
    @Test
    public void dropBelowTheRowsIsRefused() throws Exception {
        File from = FileOpsUi.folder("stray.tns");
        File dir = FileOpsUi.folder("only.tns");
        final FileTreeTable table = FileOpsUi.show(dir);
        // The point is one row below the bottom of the last row: for a last row at y 40 with
        // height 20, y is 80, which is 20 pixels under its bottom edge at 60.
        final Point below = TestWorkspace.onEdt(new Callable<Point>() {
            public Point call() {
                Rectangle last = table.getCellRect(table.getRowCount() - 1, 0, true);
                return new Point(last.x + last.width / 2, last.y + last.height * 2);
            }
        });
        final Transferable t = files(new File(from, "stray.tns"));
        // A one-element array lets the anonymous event subclass record the refusal, since a
        // captured local must be final.
        final boolean[] rejected = new boolean[1];
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                DropTarget target = table.getDropTarget();
                // Unlike the drop helper, the drop runs inside onEdt, so the refusal has already
                // been recorded when onEdt returns; overriding rejectDrop captures the refusal on
                // the event itself.
                target.drop(new DropTargetDropEvent(target.getDropTargetContext(), below, DnDConstants.ACTION_COPY,
                        DnDConstants.ACTION_COPY_OR_MOVE) {
                    public Transferable getTransferable() {
                        return t;
                    }
                    public void rejectDrop() {
                        rejected[0] = true;
                    }
                });
                return null;
            }
        });
        assertTrue(rejected[0]);
        // Letting queued work finish first means a copy that had been started would show up in the
        // check below.
        TestWorkspace.idle();
        assertFalse(new File(dir, "stray.tns").exists());
    }

    /** C8: files dragged from a table onto a My Content shortcut are copied into its folder. */
    @Test
    public void dropOnAShortcutCopiesIntoItsFolder() throws Exception {
        File shelf = FileOpsUi.folder("book.tns");
        File from = FileOpsUi.folder("page.tns");
        dropOnShortcutOf(shelf, from, "page.tns");
        // A copy onto a shortcut leaves the source file in place.
        assertTrue(new File(from, "page.tns").isFile());
    }

    /** C8: files dropped onto a handheld node land in the transfer tool's default folder of the handheld. */
    @Test
    public void dropOnAHandheldCopiesIntoItsDefaultFolder() throws Exception {
        File from = FileOpsUi.folder("for-hh.tns");
        FileOpsUi.show(from);
        LeftTreeNode hh = TestWorkspace.onEdt(new Callable<LeftTreeNode>() {
            public LeftTreeNode call() {
                // Takes the first connected device, so the test needs at least one handheld
                // connected.
                return app.getLeftViewer().getNodeByIDevice(app.getFileManager().enumerateConnectedDevices()[0]);
            }
        });
        dropOnNode(hh, new File(from, "for-hh.tns"));
        // The handheld's files appear under TestWorkspace.handheld.
        assertTrue(TestWorkspace.waitFor(FileOperationsTest.exists(new File(TestWorkspace.handheld, "for-hh.tns"))));
        assertTrue(FileOpsUi.dialogsClosed());
    }

    /** C8: a drop on the Connected Handhelds heading, which has no folder, copies nothing after a drop on a shortcut. */
    @Test
    public void dropOnTheHandheldsHeadingCopiesNowhere() throws Exception {
        File shelf = FileOpsUi.folder("book.tns");
        File from = FileOpsUi.folder("first.tns", "second.tns");
        // The tree has just handled a drop on a folder node, so this checks that the folder of
        // that earlier drop is not reused by the next one.
        dropOnShortcutOf(shelf, from, "first.tns");
        dropOnNode(app.getLeftViewer().getDevicesNode(), new File(from, "second.tns"));
        TestWorkspace.idle();
        assertTrue(FileOpsUi.dialogsClosed());
        // The shelf, the previous drop's folder, must not receive second.tns.
        assertFalse(new File(shelf, "second.tns").exists());
    }

    /** Drops the file name of from on the tree node of shelf, shown first; the file is copied there with no dialog left open. */
    private static void dropOnShortcutOf(File shelf, File from, String name) throws Exception {
        // Showing the shelf first makes its shortcut the current node, which is kept; showing from
        // afterwards makes the table list the dragged file.
        FileOpsUi.show(shelf);
        LeftTreeNode node = app.getLeftViewer().getCurrentNode();
        FileOpsUi.show(from);
        dropOnNode(node, new File(from, name));
        assertTrue(TestWorkspace.waitFor(FileOperationsTest.exists(new File(shelf, name))));
        assertTrue(FileOpsUi.dialogsClosed());
    }

    /**
     * Drops the files as a copy on the centre of the node's row; getPathBounds gives null for a
     * row that is not shown, and the next line would then fail.
     */
    private static void dropOnNode(final LeftTreeNode node, File... files) throws Exception {
        final JTree tree = app.getLeftViewer().getLeftTree();
        Rectangle r = TestWorkspace.onEdt(new Callable<Rectangle>() {
            public Rectangle call() {
                return tree.getPathBounds(new TreePath(node.getPath()));
            }
        });
        final Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
        final Transferable t = files(files);
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // The drag passes over the node before the drop, so the tree's drop target sees
                // the pointer there as a real drag would.
                tree.getDropTarget().dragOver(dragEvent(tree.getDropTarget(), p, t));
                return null;
            }
        });
        // The drop is only queued, so this returns before any copy finishes.
        drop(tree.getDropTarget(), p, DnDConstants.ACTION_COPY, t);
    }

    /** Enters the table with the files, then drops them at the point (the drop may show a modal progress dialog). */
    private static void dropLater(final FileTreeTable table, final Point p, int action, File... files) throws Exception {
        Transferable t = files(files);
        // Records the TableDropTarget logger's messages until it is closed in the finally block.
        LogRecorder judged = LogRecorder.of(TableDropTarget.class.getName());
        try {
            enter(table, p, t);
            // For a move the test waits for the drop target's own verdict; for a copy it only lets
            // the event queue drain.
            if (action == DnDConstants.ACTION_MOVE) {
                assertTrue(judged.waitFor("Should Treat as MOVE"));
            } else {
                TestWorkspace.idle();
            }
        } finally {
            judged.close();
        }
        // The drop is queued after the recorder is closed, with the same transferable the drag
        // carried.
        drop(table.getDropTarget(), p, action, t);
    }

    private static void enter(final FileTreeTable table, final Point p, final Transferable t) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                table.getDropTarget().dragEnter(dragEvent(table.getDropTarget(), p, t));
                return null;
            }
        });
    }

    /**
     * Builds a drop event for the given action that allows copy or move; overriding
     * getTransferable hands over the files directly instead of going through the drop target
     * context.
     */
    private static void drop(final DropTarget target, Point p, int action, final Transferable t) {
        final DropTargetDropEvent drop = new DropTargetDropEvent(target.getDropTargetContext(), p, action,
                DnDConstants.ACTION_COPY_OR_MOVE) {
            public Transferable getTransferable() {
                return t;
            }
        };
        // Queued rather than run at once, so the caller is free to wait while a modal progress
        // dialog opened by the drop is showing.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                target.drop(drop);
            }
        });
    }

    /**
     * Every drag event proposes ACTION_MOVE with copy or move allowed; the action used is the one
     * chosen later in drop.
     */
    private static DropTargetDragEvent dragEvent(DropTarget target, Point p, final Transferable t) {
        return new DropTargetDragEvent(target.getDropTargetContext(), p, DnDConstants.ACTION_MOVE,
                DnDConstants.ACTION_COPY_OR_MOVE) {
            public Transferable getTransferable() {
                return t;
            }
        };
    }

    /**
     * Wraps each File, in order, as a host IFile made from its path.
     */
    private static Transferable files(File... files) {
        IFile[] list = new IFile[files.length];
        for (int i = 0; i < files.length; i++) {
            list[i] = FileManagementFactory.hostFileFactory(files[i].getPath());
        }
        return new TransferableObject(Arrays.asList(list));
    }

    /**
     * Scans the rows for the one whose file's full path equals the File's path as a string, so
     * relative and absolute forms do not match; fails with an AssertionError if there is no such
     * row.
     */
    private static Point rowPoint(final FileTreeTable table, final File file) throws Exception {
        return TestWorkspace.onEdt(new Callable<Point>() {
            public Point call() {
                for (int row = 0; row < table.getRowCount(); row++) {
                    if (table.getFileAtPoint(center(table.getCellRect(row, 0, true))).getFullPath().equals(file.getPath())) {
                        return center(table.getCellRect(row, 0, true));
                    }
                }
                throw new AssertionError("no row " + file);
            }
        });
    }

    /**
     * Integer division rounds down: a rectangle at (10, 20) of size 31 by 15 gives (25, 27).
     */
    private static Point center(Rectangle r) {
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }
}
