package com.ti.et.myfilesws;

import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.MyFilesFocusManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

/** Shows folders in the content pane, runs the workspace's actions and answers the dialogs they open. */
final class FileOpsUi {

    private FileOpsUi() {
    }

    /** A new folder under the test root holding the named files (each file's text is its name). */
    static File folder(String... files) throws Exception {
        // The "ops" prefix gives each call a new, unique folder, so tests never share files.
        File dir = Files.createTempDirectory(TestWorkspace.root.toPath(), "ops").toFile();
        for (String name : files) {
            // Each file's text is its own name, which later content checks rely on.
            TestWorkspace.write(new File(dir, name), name);
        }
        return dir;
    }

    /** Selects a My Content shortcut to the folder in the left tree and returns the table listing it. */
    static FileTreeTable show(final File dir) throws Exception {
        TestWorkspace.settled();
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() throws Exception {
                LeftTreeNode node = TestWorkspace.start().getLeftViewer().getMyContentManager()
                        .addShortcut(dir.getPath(), false, -1);
                TestWorkspace.start().getLeftViewer().selectNode(node);
                return null;
            }
        });
        final AtomicReference<FileTreeTable> table = new AtomicReference<FileTreeTable>();
        boolean shown = TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                table.set((FileTreeTable) TestWorkspace.start().getContentPaneManager().getCurrentPane().getTreeTable());
                // Waits until the table lists this folder and shows one row per disk entry. For
                // folder("a.tns", "inbox/keep.tns") that is 2 rows, a.tns and the folder inbox.
                return table.get().getCurrentFile() != null
                        && dir.getPath().equals(table.get().getCurrentFile().getFullPath())
                        && table.get().getRowCount() == dir.list().length;
            }
        });
        if (!shown) {
            throw new AssertionError("folder not shown: " + dir);
        }
        // Lets work queued by the listing finish before the table is used.
        TestWorkspace.idle();
        return table.get();
    }

    /** Selects the test handheld in the left tree and returns its table once it lists the file at this path. */
    static FileTreeTable showHandheld(final String path) throws Exception {
        final MyFilesApplication app = TestWorkspace.start();
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                app.getLeftViewer().selectNode(app.getLeftViewer().getNodeByIDevice(
                        app.getFileManager().enumerateConnectedDevices()[0]));
                return null;
            }
        });
        final AtomicReference<FileTreeTable> table = new AtomicReference<FileTreeTable>();
        if (!TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                table.set((FileTreeTable) app.getContentPaneManager().getCurrentPane().getTreeTable());
                // selectFile is retried on every poll, since the listing may load after the node
                // is selected.
                table.get().selectFile(path, true);
                return table.get().getSelectedFile() != null;
            }
        })) {
            throw new AssertionError("handheld file not shown: " + path);
        }
        ((MyFilesFocusManager) app.getFocusManager()).setCurrentFocusedComponent(table.get());
        return table.get();
    }

    /** Selects the named row, the table having the focus as after a click. */
    static void select(final FileTreeTable table, final File file) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() throws Exception {
                ((MyFilesFocusManager) TestWorkspace.start().getFocusManager()).setCurrentFocusedComponent(table);
                table.selectFile(file.getPath(), true);
                return null;
            }
        });
    }

    /**
     * Starts the workspace action, as its menu item would, on the event thread without waiting (it
     * may open a modal dialog); the action must be enabled.
     */
    static void runLater(final String actionKey) throws Exception {
        final MyFilesApplication app = TestWorkspace.start();
        if (!TestWorkspace.onEdt(new Callable<Boolean>() {
            public Boolean call() {
                return app.getActionManager().getAction(actionKey).isEnabled();
            }
        })) {
            throw new AssertionError(actionKey + " is disabled");
        }
        // Queued so a modal dialog opened by the action does not block the test thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                app.getActionManager().getAction(actionKey).actionPerformed(new ActionEvent(app, 0, actionKey));
            }
        });
    }

    /** Waits for a showing dialog holding a component of the type (and button text, if given). */
    static <T extends Component> T await(final Class<T> type, final String text) throws Exception {
        final AtomicReference<T> found = new AtomicReference<T>();
        TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Window w : Window.getWindows()) {
                    // Once one match is found, later windows are skipped, so the first match wins.
                    if (w instanceof JDialog && w.isShowing() && found.get() == null) {
                        found.set(find(w, type, text));
                    }
                }
                return found.get() != null;
            }
        });
        // waitFor's result is ignored; only a match decides.
        if (found.get() == null) {
            throw new AssertionError("no dialog with " + type.getSimpleName() + " " + text);
        }
        return found.get();
    }

    /** Presses the button with this text in the dialog that shows it. */
    static void press(String text) throws Exception {
        final AbstractButton button = await(AbstractButton.class, text);
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                button.doClick();
                return null;
            }
        });
    }

    /** True once no dialog shows any more. */
    static boolean dialogsClosed() throws Exception {
        return TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            // When text is given, every component of the type is cast to AbstractButton, so text
            // may only be passed with a button type.
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
