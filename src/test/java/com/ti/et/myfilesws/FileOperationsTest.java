/*
 * Runs the workspace's file actions as a user would, through the action manager, the buttons of
 * modal dialogs and the table's cell editor, and checks the files on disk, the clipboard, the
 * table rows and the current perspective. FileOpsUi shows temporary folders and answers dialogs,
 * while TestWorkspace polls conditions and runs work on the event thread. Anything that may open a
 * modal dialog is started with invokeLater, so the test thread stays free to press that dialog's
 * buttons. A few tests call lower layers directly: openFiles with a file that fails, the copy
 * wrapper reading from a named pipe, and the progress dialog with its own prompt helper. The
 * helpers exists, perspectiveIs and backToMyFiles are package-visible and DragAndDropTest uses
 * them as well.
 */
package com.ti.et.myfilesws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.myfilesws.view.MyFilesProgressDialog;
import com.ti.et.phoenix.app.Application;
import com.ti.et.web.file.WebLocation;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** Group C: open, copy, paste, delete, rename, new folder and save selected, as the user runs them. */
public class FileOperationsTest {

    /**
     * Set once in start and shared by every test and helper.
     */
    private static MyFilesApplication app;

    /**
     * Fails a test after 60 seconds, so a dialog nobody answers cannot hang the run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @BeforeClass
    public static void start() throws Exception {
        app = TestWorkspace.start();
    }

    /** C1: Open Selected on a document switches to the documents workspace, which opens it. */
    @Test
    public void openSelectedOpensTheDocumentInTheDocumentsWorkspace() throws Exception {
        File dir = FileOpsUi.folder("lesson.tns");
        FileTreeTable table = FileOpsUi.show(dir);
        FileOpsUi.select(table, new File(dir, "lesson.tns"));
        // Listens to the open-processing logger, which must report the document's full path.
        LogRecorder opened = LogRecorder.of("com.ti.eps.pxconnect.ext.gui.OpenProcessing");
        try {
            // Queued without waiting, so the test goes on while the open runs.
            FileOpsUi.runLater("action.myfiles.openSelected");
            assertTrue(TestWorkspace.waitFor(perspectiveIs("nspire")));
            assertTrue(opened.waitFor("Open document " + new File(dir, "lesson.tns").getPath()));
        } finally {
            opened.close();
            // Returns to the file perspective even after a failure, so later tests find their
            // tables.
            backToMyFiles();
        }
    }

    /** C2: Copy puts the selected files on the clipboard. */
    @Test
    public void copyPutsTheSelectedFileOnTheClipboard() throws Exception {
        File dir = FileOpsUi.folder("a.tns", "b.tns");
        FileTreeTable table = FileOpsUi.show(dir);
        FileOpsUi.select(table, new File(dir, "b.tns"));
        FileOpsUi.runLater("action.myfiles.copy");
        // The copy action is only queued, so the event queue must drain before the clipboard is
        // read.
        TestWorkspace.idle();
        assertEquals(new File(dir, "b.tns").getPath(), clipboard().get(0).getFullPath());
        // Only the selected file is copied, not the other row.
        assertEquals(1, clipboard().size());
    }

    /** C3: Paste copies the clipboard's files into the folder and selects them in the table. */
    @Test
    public void pasteCopiesTheClipboardFilesIntoTheFolder() throws Exception {
        File from = FileOpsUi.folder("song.tns");
        FileOpsUi.select(FileOpsUi.show(from), new File(from, "song.tns"));
        // The clipboard now holds song.tns from the first folder.
        FileOpsUi.runLater("action.myfiles.copy");
        File to = FileOpsUi.folder("other.tns");
        final FileTreeTable table = FileOpsUi.show(to);
        // Selecting a row gives the table the focus, which makes it the target of the paste.
        FileOpsUi.select(table, new File(to, "other.tns"));
        FileOpsUi.runLater("action.myfiles.paste");
        assertTrue(FileOpsUi.dialogsClosed());
        // Two rows means other.tns plus the pasted song.tns, and the pasted file ends up selected.
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return table.getRowCount() == 2 && table.getSelectedFile() != null
                        && table.getSelectedFile().getName().equals("song.tns");
            }
        }));
        assertTrue(new File(to, "song.tns").isFile());
        assertTrue(new File(from, "song.tns").isFile());
    }

    /** C4: Delete asks first, then removes the file and its row. */
    @Test
    public void deleteRemovesTheFileOnceConfirmed() throws Exception {
        File dir = FileOpsUi.folder("old.tns", "keep.tns");
        final FileTreeTable table = FileOpsUi.show(dir);
        FileOpsUi.select(table, new File(dir, "old.tns"));
        FileOpsUi.runLater("action.myfiles.delete");
        // Answers the confirmation; press waits for any shown dialog with a button labelled Yes.
        FileOpsUi.press("Yes");
        assertTrue(FileOpsUi.dialogsClosed());
        // Only keep.tns is left in the table.
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return table.getRowCount() == 1;
            }
        }));
        assertFalse(new File(dir, "old.tns").exists());
        assertTrue(new File(dir, "keep.tns").exists());
    }

    /** C5: Rename edits the name in place and renames the file on disk. */
    @Test
    public void renameRenamesTheFileOnDisk() throws Exception {
        File dir = FileOpsUi.folder("draft.tns");
        FileTreeTable table = FileOpsUi.show(dir);
        rename(table, new File(dir, "draft.tns"), "final.tns");
        assertTrue(TestWorkspace.waitFor(exists(new File(dir, "final.tns"))));
        assertFalse(new File(dir, "draft.tns").exists());
    }

    /** C5 by mouse: a second, slower click on the selected file starts its name edit. */
    @Test
    public void secondClickOnTheSelectedFileRenamesIt() throws Exception {
        File dir = FileOpsUi.folder("clicked.tns");
        final FileTreeTable table = FileOpsUi.show(dir);
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // Two presses, each with a click count of 1, rather than one double-click, so the
                // second reaches a row that is already selected.
                TestWorkspace.press(table, table.getCellRect(0, 0, true), 1);
                TestWorkspace.press(table, table.getCellRect(0, 0, true), 1);
                return null;
            }
        });
        // The edit must open with the old name as its text.
        assertEditStaysOpen(table, "clicked.tns", "named.tns");
        assertTrue(TestWorkspace.waitFor(exists(new File(dir, "named.tns"))));
    }

    /** C5, a harmless mistake: a rename onto a name already taken is refused with a message. */
    @Test
    public void renameOntoAnExistingNameIsRefused() throws Exception {
        File dir = FileOpsUi.folder("one.tns", "two.tns");
        FileTreeTable table = FileOpsUi.show(dir);
        rename(table, new File(dir, "one.tns"), "two.tns");
        // The refusal comes as an error message, whose text is read as the dialog is closed.
        assertEquals("This name is already taken in this folder.", ModalDialogs.closeMessage("Error"));
        // Each file's text is its own name, so unchanged contents show that neither file was
        // overwritten or renamed.
        assertEquals("one.tns", TestWorkspace.onEdt(read(new File(dir, "one.tns"))));
        assertEquals("two.tns", TestWorkspace.onEdt(read(new File(dir, "two.tns"))));
    }

    /** C5 on a handheld: Rename renames the handheld's file and the listing shows the new name. */
    @Test
    public void renameRenamesAHandheldFile() throws Exception {
        // Written straight into the handheld's folder; showHandheld waits until the table can
        // select the path.
        TestWorkspace.write(new File(TestWorkspace.handheld, "before.tns"), "before");
        final FileTreeTable table = FileOpsUi.showHandheld("/before.tns");
        // The File only carries the handheld path: rename selects it by its path and expects the
        // edit to start with its name, before.tns.
        rename(table, new File("/before.tns"), "after.tns");
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf turns a missing selection into "null", so the poll does not
                // throw.
                return "after.tns".equals(String.valueOf(table.getSelectedFile()));
            }
        }));
        assertTrue(new File(TestWorkspace.handheld, "after.tns").isFile());
        assertFalse(new File(TestWorkspace.handheld, "before.tns").exists());
    }

    /** C6, issue 17: New Folder makes a folder in the current folder whose name edit stays open for typing. */
    @Test
    public void newFolderMakesAFolderReadyToRename() throws Exception {
        File dir = FileOpsUi.folder("x.tns");
        final FileTreeTable table = FileOpsUi.show(dir);
        FileOpsUi.runLater("action.myfiles.newFolder");
        // The folder is made on disk before its name edit is checked.
        assertTrue(TestWorkspace.waitFor(exists(new File(dir, "New Folder"))));
        assertEditStaysOpen(table, "New Folder", "Lessons");
        assertTrue(TestWorkspace.waitFor(exists(new File(dir, "Lessons"))));
        // Renaming replaced New Folder rather than adding a second folder.
        assertFalse(new File(dir, "New Folder").exists());
    }

    /** C9: Save Selected copies the selected handheld file into the computer folder chosen. */
    @Test
    public void saveSelectedCopiesAHandheldFileToTheChosenFolder() throws Exception {
        TestWorkspace.write(new File(TestWorkspace.handheld, "saved.tns"), "saved");
        FileOpsUi.showHandheld("/saved.tns");
        final File dest = FileOpsUi.folder();
        FileOpsUi.runLater("action.myfiles.saveSelected");
        // Waits for a shown dialog holding a file chooser; a null text skips the button-text
        // check.
        final JFileChooser chooser = FileOpsUi.await(JFileChooser.class, null);
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // Choosing the folder and approving it does what the chooser's approve button
                // would.
                chooser.setSelectedFile(dest);
                chooser.approveSelection();
                return null;
            }
        });
        assertTrue(TestWorkspace.waitFor(exists(new File(dest, "saved.tns"))));
        assertTrue(FileOpsUi.dialogsClosed());
    }

    /** C1 faults 3 and 5: a file the file library cannot open makes the whole open report failure. */
    @Test
    public void openReportsFailureWhenAnyFileFailsToOpen() throws Exception {
        File dir = FileOpsUi.folder("good.tns");
        final IFile good = FileManagementFactory.hostFileFactory(new File(dir, "good.tns").getPath());
        // A host file whose conversion for opening always throws.
        final IFile broken = new HostFile(new File(dir, "broken.tns")) {
            public IPXFile createFromIFile() throws FileManagementException {
                throw new FileManagementException("unreadable");
            }
        };
        try {
            // A failing file fails the open whether it is alone or opened together with a good
            // one, while the good file alone opens.
            assertFalse(TestWorkspace.onEdt(open(broken)));
            assertFalse(TestWorkspace.onEdt(open(broken, good)));
            assertTrue(TestWorkspace.onEdt(open(good)));
        } finally {
            // A successful open switches perspective, so the file perspective is restored.
            backToMyFiles();
        }
    }

    /** C1 fault 4: a web activity that cannot be downloaded is reported, and the open reports failure. */
    @Test
    public void openOfAWebActivityThatFailsToDownloadReportsFailure() throws Exception {
        File location = FileOpsUi.folder();
        // gone.tns was never created in the location, so fetching it fails.
        final IFile gone = new WebLocation(location).getFile(new File(location, "gone.tns").getPath());
        // Stays null until openFiles returns; openFiles runs queued because it shows a message
        // that the test thread must answer first.
        final AtomicReference<Boolean> opened = new AtomicReference<Boolean>();
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                opened.set(app.openFiles(new IFile[] {gone}));
            }
        });
        // Dismisses the failure message so that openFiles can return.
        FileOpsUi.press("OK");
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return opened.get() != null;
            }
        }));
        assertFalse(opened.get());
        // A failed open leaves the file perspective in place.
        assertTrue(TestWorkspace.onEdt(perspectiveIs("myfiles")));
    }

    /** C3 fault 16: a paste into a handheld leaves the handheld tables told of the change. */
    @Test
    public void pasteIntoAHandheldTellsTheHandheldTables() throws Exception {
        File from = FileOpsUi.folder("to-hh.tns");
        FileOpsUi.select(FileOpsUi.show(from), new File(from, "to-hh.tns"));
        FileOpsUi.runLater("action.myfiles.copy");
        // The handheld gets a file of its own so that showHandheld has a row to select.
        TestWorkspace.write(new File(TestWorkspace.handheld, "beside.tns"), "beside");
        final FileTreeTable hh = FileOpsUi.showHandheld("/beside.tns");
        FileOpsUi.runLater("action.myfiles.paste");
        assertTrue(TestWorkspace.waitFor(exists(new File(TestWorkspace.handheld, "to-hh.tns"))));
        assertTrue(FileOpsUi.dialogsClosed());
        assertTrue(TestWorkspace.onEdt(new Callable<Boolean>() {
            public Boolean call() {
                // Both content pane 3's table and the table showing the handheld must be among the
                // tables the refresh manager holds.
                return MyFilesRefreshMgmt.iteratorSet.contains(app.getContentPaneManager().getContentPane(3).getTreeTable())
                        && MyFilesRefreshMgmt.iteratorSet.contains(hh);
            }
        }));
    }

    /** C3 faults 19 and 21: Cancel in the copy progress dialog stops the copy under way and keeps what the folder held. */
    @Test
    public void cancelStopsTheCopy() throws Exception {
        File from = FileOpsUi.folder("kept.tns");
        File stream = new File(from, "stream.tns");
        // mkfifo makes a named pipe whose reader waits for data; the test is skipped where the
        // command fails.
        Assume.assumeTrue(new ProcessBuilder("mkfifo", stream.getPath()).start().waitFor() == 0);
        // The pipe is copied first and kept.tns second, and the target folder already has its own
        // kept.tns.
        final IFile[] files = {FileManagementFactory.hostFileFactory(stream.getPath()),
                FileManagementFactory.hostFileFactory(new File(from, "kept.tns").getPath())};
        File to = FileOpsUi.folder("kept.tns");
        final IFile dest = FileManagementFactory.hostFileFactory(to.getPath());
        // Queued because the copy opens a progress dialog.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                FileManagementUIWrapper.getInstance().copyFiles(files, dest);
            }
        });
        // Opening a FIFO for writing blocks until a reader opens it, so this returns only once the
        // copy has started reading the pipe.
        OutputStream out = new FileOutputStream(stream);
        try {
            // Ten bytes put the copy under way before Cancel is pressed in the progress dialog.
            out.write(new byte[10]);
            out.flush();
            FileOpsUi.press("Cancel");
            // More bytes arrive after Cancel; the test then requires the copy thread to have
            // ended.
            out.write(new byte[10]);
            out.flush();
            assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !FileManagementUIWrapper.getInstance().getCopyThread().isAlive();
                }
            }));
        } finally {
            // Closing gives any reader still on the pipe end-of-file.
            out.close();
        }
        assertTrue(FileOpsUi.dialogsClosed());
        // The pipe's file never reaches the target, and the target's own kept.tns is still there.
        assertFalse(new File(to, "stream.tns").exists());
        assertTrue(new File(to, "kept.tns").exists());
    }

    /** Fault 31: the progress dialog asks through the prompt helper it is given, even without a parent frame. */
    @Test
    public void copyDialogAsksThroughTheGivenPromptHelper() throws Exception {
        EnumMap<MyFilesProgressDialog.DialogSettings, Object> settings =
                new EnumMap<MyFilesProgressDialog.DialogSettings, Object>(MyFilesProgressDialog.DialogSettings.class);
        // An empty source list is enough for confirm to be called with a folder.
        settings.put(MyFilesProgressDialog.DialogSettings.SRC_FILES, new IFile[0]);
        settings.put(MyFilesProgressDialog.DialogSettings.PROMPT_HELPER, new IUserInfoAndPrompt() {
            public void displayError(String error) {
            }
            public int displayYesNoWarning(String prompt) {
                return 0;
            }
            public int displayYesYesToAllNoCancelPrompt(String message) {
                // The helper answers the yes, yes-to-all, no and cancel prompt with 2, a value it
                // alone supplies, so a 2 from confirm proves the prompt went through it.
                return 2;
            }
        });
        MyFilesProgressDialog dialog = MyFilesProgressDialog.getMyFilesProgressDialog(MyFilesProgressDialog.DialogType.COPY_DIALOG);
        dialog.configure(settings);
        assertEquals(2, dialog.confirm(FileManagementFactory.hostFileFactory(TestWorkspace.root.getPath())));
    }

    static java.util.List<IFile> clipboard() throws Exception {
        // getContents ignores a null requestor; TransferableObject turns the clipboard contents
        // back into a file list.
        return new TransferableObject(Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null)).getFileList();
    }

    /** Selects the file, starts Rename, and once its name is being edited types the new name and commits it. */
    private static void rename(FileTreeTable table, File file, String name) throws Exception {
        FileOpsUi.select(table, file);
        // Queued, because a rename onto a taken name opens a modal error message.
        FileOpsUi.runLater("action.myfiles.contentPane.rename");
        assertEditStaysOpen(table, file.getName(), name);
    }

    /** Once the name is being edited and the focus has settled, the edit is still open: types the new name and commits it. */
    static void assertEditStaysOpen(final FileTreeTable table, final String edited, final String name) throws Exception {
        // Waits for the edit to start, then lets focus events settle; the editor text is read as
        // null if the edit closed meanwhile, which fails the assertion.
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return table.isEditing();
            }
        }));
        TestWorkspace.idle();
        assertEquals(edited, TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                return table.isEditing() ? ((JTextField) table.getEditorComponent()).getText() : null;
            }
        }));
        // Typing and committing are queued and not awaited, because the commit may open a modal
        // dialog the caller has to answer.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                ((JTextField) table.getEditorComponent()).setText(name);
                table.getCellEditor().stopCellEditing();
            }
        });
    }

    /**
     * Polled by waitFor until the file appears on disk.
     */
    static Callable<Boolean> exists(final File file) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return file.exists();
            }
        };
    }

    private static Callable<String> read(final File file) {
        return new Callable<String>() {
            public String call() throws Exception {
                // Reads the whole file as UTF-8, matching the text that FileOpsUi.folder writes.
                return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
            }
        };
    }

    /**
     * Run on the event thread through onEdt; the result is openFiles' own success flag.
     */
    private static Callable<Boolean> open(final IFile... files) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return app.openFiles(files);
            }
        };
    }

    static Callable<Boolean> perspectiveIs(final String key) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Calling equals on the key keeps a null current perspective from throwing.
                return key.equals(Application.getINSTANCE().getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey());
            }
        };
    }

    static void backToMyFiles() throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // Switches back on the event thread, and idle then lets the switch finish.
                Application.getINSTANCE().getMainFrame().getPerspectiveManager().switchPerspective("myfiles");
                return null;
            }
        });
        TestWorkspace.idle();
    }
}
