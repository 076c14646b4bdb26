package com.ti.et.myfilesws.contentpane.base;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.implementation.LessonBundleChildFile;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.breadcrumb.BreadcrumbBar;
import com.ti.et.myfilesws.contentpane.breadcrumb.BreadcrumbPathEvent;
import com.ti.et.myfilesws.contentpane.computer.ComputerContentPanel;
import com.ti.et.myfilesws.contentpane.computer.ComputerParentTreeTable;
import com.ti.et.myfilesws.contentpane.computer.ComputerTreeTable;
import com.ti.et.myfilesws.contentpane.hh.HHContentPane;
import com.ti.et.myfilesws.contentpane.hh.HHParentTreeTable;
import com.ti.et.myfilesws.contentpane.hh.HHTreeTable;
import com.ti.et.myfilesws.contentpane.navigation.INavigationDelegate;
import com.ti.et.myfilesws.contentpane.navigation.NavigationManager;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectNodeEvent;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.previewpane.MacDrive;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Plays both ends of the refresh broadcast: as FileNotifier it sends update events and as
 * FileUpdateListener it receives them. As INavigationDelegate it is sent back to earlier locations
 * through goToLocation.
 */
public class FileTreeTable extends GenericTreeTable implements
        IFileView, MyFilesRefreshMgmt.FileUpdateListener,
        MyFilesRefreshMgmt.FileNotifier, INavigationDelegate {

    private static final Logger LOG = Logger.getLogger(FileTreeTable.class.getName());
    private static final long serialVersionUID = 1L;
    protected TableDragSource tableDragSource;
    protected TableDropTarget tableDropTarget;
    /**
     * Always refers to this same instance, set in the constructor. getTreeTable returns it, and
     * the refresher checks its runtime type.
     */
    public FileTreeTable treeTable = null;

    /**
     * Listeners are attached only after drag and drop and the column editor are in place.
     * Registering with MyFilesRefreshMgmt last means each new table receives refresh broadcasts
     * from the moment it is built.
     */
    public FileTreeTable(GenericTreeTableModel tableModel, MyFilesApplication myFilesApp, 
    			ContentPaneManager contentPaneManager, BaseContentPanel baseContentPane) {
        super(tableModel, myFilesApp, contentPaneManager, baseContentPane);
        treeTable = this;
        this.tableModel = tableModel;

        //drag and drop support
        tableDragSource = new TableDragSource(this, DnDConstants.ACTION_COPY_OR_MOVE);
        tableDropTarget = new TableDropTarget(this, this);


        setColumnEditor();


        // One WillCollapseStateTreeTable instance serves as both the will-expand listener and a
        // mouse listener, because the flag set by an expand or collapse is read on the click that
        // follows. The same instance is also handed to FileViewAdapter.
        WillCollapseStateTreeTable stateTreeTable = new WillCollapseStateTreeTable();
        mFileViewCommon = new FileViewAdapter(getFileView(), mApp, stateTreeTable);
        addTreeWillExpandListener(stateTreeTable);
        addMouseListener(stateTreeTable);

        addTreeExpansionListener(new ExpandStateTreeTable());
        addKeyListener(new KeyHandlerTreeTable());
        addMouseListener(mFileViewCommon.getFileViewMouseAdapter());
        // Each selection change re-evaluates the enabled state of the actions. Here
        // updateActionState does nothing, so the work lies with subclasses that override it.
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                updateActionState();
            }
        });
        MyFilesRefreshMgmt.getInstance().addListener(this);
    }

    /**
     * Only column 0 gets an editor, and rename starts editing in exactly that column through
     * editCellAt(row, 0).
     */
    public void setColumnEditor() {
        getColumnModel().getColumn(0).setCellEditor(iObject.getColumnEditor(0));
    }

    public IFileView getFileView() {
        return this;
    }

    public ContentPaneManager getContentPaneManager() {
        return contentPaneManager;
    }

    public void doAddLink() { }

    public void doAddToLessonBundle() { }

    public void doCopy() {
        copy();
    }

    public boolean isCopyEnabled() {
        if (getSelectedRowCount() > 0) {
            return true;
        }
        return false;
    }

    public void doCreateLBFromSelected() {
        createLessonBundleFromSelected(getSelectedFiles());
    }

    /**
     * Enabled only when at least one row is selected and none of the selected files is a folder. A
     * file whose folder check throws counts as a non-folder, because isSelectedAnyFolder logs the
     * error and moves on.
     */
    public boolean isCreateLBFromSelected() {
        if ((getSelectedRowCount() > 0) && (!isSelectedAnyFolder(getSelectedFiles()))) {
            return true;
        }
        return false;
    }

    /**
     * Expects the single selected folder that isCreateShortcutEnabled checks for, and passes its
     * full path to the content manager.
     */
    public void doCreateShortcut() {
        mApp.getLeftViewer().getMyContentManager().addShortcut(getSelectedFile().getFullPath(), false);
    }

    /**
     * Enabled only when exactly one row is selected and its file is a non-null folder. A
     * FileManagementException during the folder check is logged and disables the action.
     */
    public boolean isCreateShortcutEnabled() {
        try {
            if (getSelectedRowCount() != 1) {
                //not exactly one item selected
                return false;
            } else if ((getSelectedFile() == null) || !getSelectedFile().isFolder()) {
                return false;
            }
        } catch (FileManagementException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    public void doDelete() {
        delete();
    }

    public boolean isDeleteEnabled() {
        return isSelectedAllDeletable(getSelectedFiles());
    }

    public void doIdentifySelected() { }

    public void doNewFolder() {
        createFolder();
    }

    /**
     * Two cases enable it. The first is exactly one selected row whose file is not a lesson bundle
     * host. The second is no selection at all, with a current pane whose type is anything but 3.
     * Every other case disables it.
     */
    public boolean isNewFolderEnabled() {
        if ((getSelectedRowCount() == 1) && !(getSelectedFile() instanceof LessonBundleHostFile)) {

            return true;
        } else if ((getContentPaneManager().getCurrentPane() != null) && ((getSelectedRowCount() == 0) && (getContentPaneManager().getCurrentPane().getType() != 3))) {

            return true;
        } else {
            return false;
        }
    }

    public void doNewLessonBundle() {
        createLessonBundle();
    }

    public boolean isNewLessonBundleEnabled() {
        return true;
    }

    /**
     * With several rows selected, all of them open together only if none is a folder; a file whose
     * folder check throws does not block opening. For example, two files open together, but a file
     * plus a folder only logs and opens nothing. A single selected device root moves the left pane
     * to that device, unless this table is a ComputerParentTreeTable. A ComputerParentTreeTable
     * always selects the node in the left pane. Any other folder is browsed in place, and a file
     * is opened by the application.
     */
    public void doOpenSelected() {
        IFile[] files = getSelectedFiles();
        if (files.length > 1) {
            boolean doOpen = true;
            for( IFile file: files ) {
                try {
                    if (file.isFolder()) {
                        doOpen = false;
                        break;
                    }
                } catch (FileManagementException ex) {
                    LOG.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }

            if (doOpen) {
                mApp.openFiles(files);
            } else {
                LOG.severe("Unable to open the handheld selection!! A folder is included.");
            }

        } else if ((getSelectedRowCount() == 1) && (getSelectedFile() != null)) {
            if (getSelectedFile().getDevice().getRoot().equals(getSelectedFile()) && !(this instanceof ComputerParentTreeTable)) {
                // the current selecion is a device; update the left pane
                selectDeviceInLeftPane(getSelectedFile());
            } else {
                try {
                    if (this instanceof ComputerParentTreeTable) {
                        selectNodeInLeftPane(getSelectedFile());
                    } else if (getSelectedFile().isFolder()) {
                        gotoFolder(getSelectedFile().getFullPath(), getSelectedFile().getDevice());
                    } else if (getSelectedFile().isFile()) {
                        mApp.openFiles(new IFile[]{getSelectedFile()});
                    }
                } catch (FileManagementException ex) {
                    LOG.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * isSelectedMoreThanOneFolder is inherited. Any non-empty selection enables Open unless that
     * check reports more than one folder.
     */
    public boolean isOpenSelectedEnabled() {
        if (getSelectedRowCount() > 0) {
            if (isSelectedMoreThanOneFolder()) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void doPackageLessonBundle() { }

    /**
     * Picks the paste target from the selection. With nothing selected, files go to the current
     * folder; a selected file sends them to its parent; a selected folder receives them itself.
     * For example, selecting "a/b.txt" pastes into "a".
     */
    public void doPaste() {
        //Paste as child of selected folder or current file if none selected
        try {
            paste((getSelectedFile() == null) ? getCurrentFile() : getSelectedFile().isFile() ? getSelectedFile().getParent() : getSelectedFile());
        } catch (FileManagementException ex) {
            LOG.warning("Error Pasting a File");
        }
    }

    /**
     * When there is no current folder, refresh() returns without queuing anything, so only the
     * fireTableDataChanged that follows redraws the table. With nothing selected, the refresh
     * selects the first row; otherwise the current selection is restored.
     */
    public void doRefresh() {
        try {
            if ((currentFile == null) || !currentFile.isReadable()) {
                refresh();
                getTableModel().fireTableDataChanged();
            } else if (getSelectedRowCount() == 0) {
                refresh(true, getSelectedFiles());
            } else {
                refresh();
            }
        } catch (FileManagementException ex) {
            LOG.log(Level.SEVERE, "doRefresh caught a FileManagementException", ex);
        }
    }

    public void doRename() {
        rename();
    }

    public boolean isRenameEnabled() {
        if (getSelectedRowCount() == 1) {
            return true;
        }
        return false;
    }

    public void doSaveSelected() { }

    public void doSaveSelectedToTT() { }

    public boolean isSaveSelectedToTTEnabled() {
        return true;
    }

    public void doSaveToHanheld() { }

    public void doSendToConnectedHandhelds() { }

    public void doUpLevel() {
        upOneFolder();
    }

    /**
     * Whatever the first half of the condition yields, the result equals fParent != null. A
     * non-null parent makes the disjunction true and the inner test returns true, while a null
     * parent returns false on either branch. parentFile has to be non-null, because its path is
     * read before fParent is tested.
     */
    public boolean isUpLevelEnabled() {
        if (currentFile == null) {
            return false;
        }
        //getting the parent may fail when the root has no parent
        IFile fParent = null;
        try {
            // Asking a root for its parent can throw. The exception is logged at FINER and fParent
            // stays null, which disables Up.
            fParent = currentFile.getParent();
        } catch (Exception e) {
            LOG.log(Level.FINER, "This file: " + currentFile.getDisplayName() + " does not have a parent");
        }
        if ((!currentFile.getFullPath().equals(parentFile.getFullPath()) && (currentFile.getDevice() == parentFile.getDevice())) || (fParent != null)) {
            if (fParent == null) {
                return false;
            } else {
                return true;
            }
        } else {

            return false;
        }
    }

    public Object[] getSelection() {
        return getSelectedFiles();
    }

    public boolean isAddLinkEnabled() {
        return false;
    }

    public boolean isAddToLessonBundleEnabled() {
        // Enabled only for a single selected row whose file is either a lesson bundle host or a
        // file inside a bundle. isPackageLessonBundleEnabled applies the same test.
        return ((getSelectedRowCount() == 1) && ((getSelectedFile() instanceof LessonBundleHostFile) || (getSelectedFile() instanceof LessonBundleChildFile)));
    }

    public boolean isIdentifySelectedEnabled() {
        return false;
    }

    public boolean isPackageLessonBundleEnabled() {
        return ((getSelectedRowCount() == 1) && ((getSelectedFile() instanceof LessonBundleHostFile) || (getSelectedFile() instanceof LessonBundleChildFile)));

    }

    /**
     * Wraps the clipboard contents in a TransferableObject and enables Paste only when it yields a
     * file list. Any exception while the clipboard is read is logged as a warning and leaves Paste
     * disabled.
     */
    public boolean isPasteEnabled() {
        try {
            Clipboard clipboard = getToolkit().getSystemClipboard();

            if ((clipboard == null) || (clipboard.getContents(this) == null)) {
                return false;
            } else {
                TransferableObject transferableObject = new TransferableObject(clipboard.getContents(this));
                if ((transferableObject == null) || (transferableObject.getFileList() == null)) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Error reading the Clipboard!");
        }
        return false;
    }

    public boolean isSaveSelectedEnabled() {
        if (getSelectedRowCount() == 1) {
            return true;
        }
        return false;
    }

    public boolean isSaveToHanheldEnabled() {
        return false;
    }

    /**
     * Tied to the same rule as sending to connected devices, through the inherited
     * isSendToConnectedHandheldsEnabled.
     */
    public boolean isSendSelectedToTTEnable() {
        return isSendToConnectedHandheldsEnabled();
    }

    /**
     * isHHOsUpdate and isInstallOsEnabled both depend on shouldActionBeEnabled, so the two always
     * agree.
     */
    public boolean isHHOsUpdate() {
        return shouldActionBeEnabled();
    }

    public boolean isInstallOsEnabled() {
        return shouldActionBeEnabled();
    }

    /**
     * True only when at least one row is selected, the selected file is its own device's root, and
     * that root reports isFolder as false. A root that reports being a folder, or an exception
     * during the check, leaves the result false.
     */
    private boolean shouldActionBeEnabled() {
        boolean enable = false;
        if (getSelectedRowCount() < 1) {
            enable = false;
        } else {
            IFile srcFile = getSelectedFile();
            if ((srcFile == null) || !srcFile.getDevice().getRoot().equals(srcFile)) {
                enable = false;
            } else {
                try {
                    if (!srcFile.isFolder()) {
                        enable = true;
                    }
                } catch (FileManagementException ex) {
                    LOG.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }
        }
        return enable;
    }

    //utility methods
    /**
     * test if the given file types are supported
     */
    private boolean checkSupported() {
        boolean supported = false;

        IFile[] selectedFiles = getSelectedFiles();
        // Returns true at the first selected file that is a lesson bundle host or has a supported
        // document name. A folder is searched through its listFiles(true, null) listing for a
        // supported name. The method returns false only when no file matches.
        for (IFile f : selectedFiles) {
            if (f instanceof LessonBundleHostFile) {
                return true;
            }

            if (SupportedFileTypes.isDocumentFileTypeSupported(f.getName())) {
                return true;
            }


            //for every folder, test the deep level (nested groups need to be tested
            //for every file inside the selected files;
            try {
                if (f.isFolder()) {
                    IFile[] list = f.listFiles(true, null);
                    for (IFile item : list) {
                        if (SupportedFileTypes.isDocumentFileTypeSupported(item.getName())) {
                            return true;
                        }
                    }
                }
            } catch (FileManagementException ex) {
                LOG.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
        return supported;
    }

    /**
     * Skips null entries and returns true only when at least one non-null file was seen and each
     * of them is deletable and not open in the document application. A missing application, parent
     * app or document app makes the result false. For example, a deletable closed file followed by
     * an open file breaks on the second and returns false; an array holding only nulls also
     * returns false.
     */
    public boolean isSelectedAllDeletable(IFile[] files) {
        boolean filesSelected = false;
        if ((files != null) && (files.length >= 1)) {
            for (IFile file : files) {
                if (file != null) {
                    if (!file.isDeleteable() || (mApp == null) || (mApp.getParentApp() == null) || (mApp.getParentApp().getDocumentApp() == null) || mApp.getParentApp().getDocumentApp().isFileOpen(new File(file.getFullPath()))) {
                        // if any file is not deletable or open
                        // return false
                        filesSelected = false;
                        break;
                    } else {
                        filesSelected = true;
                    }
                }
            }
        }
        return filesSelected;
    }

    /**
     * Returns true at the first folder found. A file whose folder check throws is logged and
     * counted as a non-folder; a null or empty array returns false.
     */
    public boolean isSelectedAnyFolder(IFile[] files) {
        if ((files == null) || (files.length < 1)) {
            return false;
        }
        for (IFile file : files) {
            try {
                if (file.isFolder()) {
                    return true;
                }
            } catch (FileManagementException ex) {
                LOG.log(Level.SEVERE, ex.getMessage(), ex);
            }

        }
        return false;
    }

    /**
     * Compares each file's parent path and device against the first file, which trivially matches
     * itself. A null or empty array returns false.
     */
    public boolean isSelectedSameFolder(IFile[] files) {
        if ((files == null) || (files.length < 1)) {
            return false;
        }

        IFile refFile = files[0];
        for (IFile file : files) {
            if (!file.getParent().getFullPath().equals(refFile.getParent().getFullPath()) || !file.getDevice().equals(refFile.getDevice())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The array must not be null, since its length is read directly. Files with a null device are
     * skipped, so mixing them with files from one device still returns true.
     */
    public boolean isSelectedSameDevice(IFile[] files) {
        if (files.length < 1) {
            return false;
        }
        IDevice device = files[0].getDevice();
        for (IFile file : files) {
            if ((file.getDevice() != null) && !file.getDevice().equals(device)) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty nickname falls back to the device's string form, produced by concatenating it with
     * an empty string.
     */
    public String getDeviceName(IDevice aDevice) {
        return (aDevice.getDeviceNickname().equals("")) ? "" + aDevice : aDevice.getDeviceNickname();
    }

    /**
     * Folder-changed listeners are kept in the component's listenerList.
     * fireSelectionChangedListener notifies them in the array order that listenerList returns and
     * passes each one the current row array.
     */
    protected void addViewedFolderChangedListener(FolderChangedListener l) {
        listenerList.add(FolderChangedListener.class, l);
    }

    /**
     * Navigation methods set currentFile and currentRow before calling this, so listeners see the
     * new folder and its rows.
     */
    public void fireSelectionChangedListener(IFile folder, IFile parent) {
        FolderChangedListener[] list = listenerList.getListeners(FolderChangedListener.class);
        for (int i = 0; i < list.length; i++) {
            list[i].folderChanged(folder, parent, currentRow);
        }
    }

    /**
     * Uses the same label rule as getDeviceName: the nickname, or the device's string form when
     * the nickname is empty. The label is sent as a left-tree select event through the focus
     * manager.
     */
    public void selectDeviceInLeftPane(IFile file) {
        String deviceNickname = "";

        deviceNickname = (file.getDevice().getDeviceNickname().equals("")) ? "" + file.getDevice() : file.getDevice().getDeviceNickname();

        LeftTreeSelectNodeEvent select =
                new LeftTreeSelectNodeEvent(this, 0, deviceNickname);
        ((MyFilesFocusManager) mApp.getFocusManager()).getLeftTreeSelectNodeIterator().
                fireLeftTreeSelectNodeEvent(select);

    }

    /**
     * Builds a row for the file and copies that row's children into an array. The result is null
     * when createRow or getChildren fails, which is logged at INFO, or when the child list is
     * null.
     */
    public GenericRow[] getRowChilds(IFile file) {
        GenericRow[] currentRow = null;
        List currentRows = null;
        try {
            //createRow
            currentRows = baseContentPane.createRow(file, mApp).getChildren();
            if (currentRows != null) {
                currentRow = new GenericRow[currentRows.size()];
                for (int i = 0; i < currentRows.size(); i++)
                {
                    currentRow[i] = (GenericRow) currentRows.get(i);
                }
            }
        } catch (Exception e) {
            LOG.info("Error! Getting File Childs / File have no childs ");
        }
        return currentRow;
    }

    /**
     * Returns the rows at the parent's level, built from the grandparent's children. For example,
     * for /a/b/c.txt the grandparent is /a, and the result holds /a's children, including b. Any
     * failure, such as a missing grandparent, returns null.
     */
    public GenericRow[] getParentRowSiblings(IFile file) {
        GenericRow[] parentRow = null;
        List parentRows = null;
        try {
            IFile gParent = file.getParent().getParent();
            parentRows = baseContentPane.createRow(gParent, mApp).getChildren();
            if (parentRows != null) {
                parentRow = new GenericRow[parentRows.size()];
                for (int i = 0; i < parentRows.size(); i++)
                {
                    parentRow[i] = (GenericRow) parentRows.get(i);
                }
            }
        } catch (Exception e) {
            LOG.info("Error! Getting File Siblings / File have no siblings ");
        }
        return parentRow;
    }

    /**
     * The row is captured now, so a selection change before the deferred run does not move the
     * edit elsewhere. Editing is switched on in the model only until editCellAt has started the
     * editor, then switched off again, so ordinary clicks do not begin edits.
     */
    public void rename() {
        tableModel.getObject().setCellEditingEnable(true);
        final int row = this.getSelectedRow();
        setVisible(true);
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                requestFocus();
                editCellAt(row, 0);
                tableModel.getObject().setCellEditingEnable(false);
            }
        });
    }

    /**
     * A null selection copies nothing. The files go to the system clipboard with no clipboard
     * owner, and action state is updated afterwards because Paste may now be enabled.
     */
    public void copy() {
        IFile[] toCopy = getSelectedFiles();
        if( null == toCopy ) {
            return;
        }
        List<IFile> list = new ArrayList<IFile>(toCopy.length);
        for ( IFile f : toCopy )
        {
           list.add(f);
        }
        TransferableObject obj = new TransferableObject(list);
        Toolkit toolkit = getToolkit();
        Clipboard system = toolkit.getSystemClipboard();
        system.setContents(obj, null);
        for ( IFile f : toCopy )
        {
            LOG.info("Copy to Clipboard:"+f);
        }
        updateActionState();
    }

    /**
     * The selected row index is captured before the delete. refresh() only queues a rebuild, so
     * the loop that follows clamps the index against the row count at that moment; for example,
     * index 5 with 5 rows becomes 4, and with no rows it becomes -1. The FILE_DELETED broadcast
     * follows the local update. The wait cursor is cleared in finally, even when the delete
     * throws.
     */
    public void delete() {
        try {

            IFile[] toDelete = getSelectedFiles();
            FileManagementUIWrapper fManagUI = FileManagementUIWrapper.getInstance();
            mApp.getParentApp().setWaitCursor();
            int selectedRow = this.getSelectedRow();
            fManagUI.deleteFiles(toDelete);
            refresh();
            while (selectedRow >= this.getRowCount()) {
                selectedRow--;
            }
            this.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
            //tell all the models to update
            getTableModel().fireTableDataChanged();
            //now, notify the change.
            fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_DELETED, toDelete, this);
            notifyPreviewPane();
        } catch (Exception e) {
            LOG.info("Error deleting file(s)");

        } finally {
            mApp.getParentApp().setDefaultCursor();
        }
    }

    /**
     * Returns null unless the clipboard offers IFILE_FLAVOR. The array is sized to the whole list,
     * but entries that are not IFile are skipped, so they leave null slots at the end. For
     * example, [f1, "x", f2] becomes [f1, f2, null]; paste skips those nulls.
     */
    public IFile[] getFilesToCopy() {
        IFile[] toReturn = null;
        Clipboard clipboard = getToolkit().getSystemClipboard();

        TransferableObject obj = new TransferableObject(clipboard.getContents(this));
        try {
            if (obj.isDataFlavorSupported(TransferableObject.IFILE_FLAVOR)) {
                ArrayList list = (ArrayList) obj.getTransferData(TransferableObject.IFILE_FLAVOR);
                if (list != null) {
                    toReturn = new IFile[list.size()];

                    int i = 0;
                    for (Object entry : list)
                    {
                        if (entry instanceof IFile)
                        {
                            IFile file = (IFile) entry;
                            toReturn[i++] = file;     
                        }
                        // if it's not an IFile, something is wrong.  skip it.
                    }
                }
            }
        } catch (UnsupportedFlavorException ufe) {
            LOG.log(Level.SEVERE, ufe.getMessage(), ufe);
        } catch (IOException ioe) {
            LOG.log(Level.SEVERE, ioe.getMessage(), ioe);
        }
        return toReturn;
    }

    /**
     * After copying, the method predicts the path of each pasted file so the refresh can select
     * them, and passes dest as the folder to expand. Null entries from getFilesToCopy leave null
     * slots in pastedFiles.
     */
    public void paste(IFile dest) {
        IFile[] files = getFilesToCopy();
        IDevice fileDevice;
        IFile[] pastedFiles;
        
        if (files != null) {
            FileManagementUIWrapper fileManagementUI = FileManagementUIWrapper.getInstance();
            fileManagementUI.copyFiles(files, dest);
            this.getSelectionModel().clearSelection();
            fileDevice = dest.getDevice();
         
      
            //check if the destination is a handheld
            boolean deviceCopy = (dest.getDevice().getDeviceType() == 3);
            pastedFiles = new IFile[files.length];
            //now re-create the new IFiles
            for (int i = 0; i < files.length; i++) {
                IFile f = files[i];
                if (f != null) {
                    IFile file;
                    if (deviceCopy) {
                        // Device copies at the device root append the name directly; otherwise the
                        // device separator is inserted. Other destinations use the platform
                        // separator. For example, if the root path is "/", pasting "a" there
                        // yields "/a" and not "//a", while a destination of "/docs" yields
                        // "/docs/a".
                        if (dest.getFullPath().equalsIgnoreCase(fileDevice.getRoot().getFullPath())) {
                            file = FileManagementFactory.hostFileFactory(dest.getFullPath() + f.getName());
                        } else {
                            file = FileManagementFactory.hostFileFactory(dest.getFullPath() + fileDevice.getSeparator() + f.getName());
                        }
                    } else {
                        file = FileManagementFactory.hostFileFactory(dest.getFullPath() + File.separator + f.getName());
                    }
                    pastedFiles[i] = file;
                }                
            }          
           
            refresh(false, pastedFiles, dest);
            
            // Unless the paste went into a handheld table, the panes 3 and 2 tree tables are
            // detached during the notify and attached again afterwards.
            if(!(this instanceof HHParentTreeTable) && !(this instanceof HHTreeTable)){
                MyFilesRefreshMgmt.getInstance().removeListener((FileTreeTable)mApp.getContentPaneManager().
                    getContentPane(3).getTreeTable());
                MyFilesRefreshMgmt.getInstance().removeListener((FileTreeTable)mApp.getContentPaneManager().
                    getContentPane(2).getTreeTable());
            }
            
            //notify the refresh events
            fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_UPDATED, new IFile[]{dest}, this);
            
            // Both panes' tree tables are cast to FileTreeTable and added back after the notify,
            // so they receive later broadcasts again.
            if(!(this instanceof HHParentTreeTable) && !(this instanceof HHTreeTable)){
                MyFilesRefreshMgmt.getInstance().addListener((FileTreeTable)mApp.getContentPaneManager().
                    getContentPane(3).getTreeTable());
                MyFilesRefreshMgmt.getInstance().addListener((FileTreeTable)mApp.getContentPaneManager().
                    getContentPane(2).getTreeTable());
            }
        } else {
            LOG.severe("Files to copy are null!!");
        }
    }    
       
    /**
     * Scans only the rows currently in the table and expands the first one whose path and device
     * both match. Any exception is logged, and the folder stays collapsed.
     */
    public void expandFile(IFile file) {

        if (file == null) {
            return;
        }
        try {
            for (int i = 0; i < getRowCount(); i++) {
                GenericRow row = (GenericRow) getRowAt(i);
                if (row.getFile().getFullPath().equals(file.getFullPath())
                        && row.getFile().getDevice().equals(file.getDevice())) {
                          this.getTableModel().expandRow(row, true);
                    return;
                }
            }
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Could not expand folder.");
        }
    }

    /**
     * The breadcrumb is updated before the inherited selection, and the preview pane and action
     * state after it.
     */
    public void selectFirstRow() {
        refreshBreadcrumbBar();
        
        super.selectFirstRow();
        notifyPreviewPane();
        updateActionState();
        
    }
    
    /**
     * Only computer and HH tree tables with a current file have a breadcrumb bar. On the event
     * thread the update runs on a new thread, so the file-system calls in updateBreadcrumbBarPath
     * do not stall event handling; off the event thread it runs inline.
     */
    public void refreshBreadcrumbBar(){
        if((this instanceof ComputerTreeTable || this instanceof HHTreeTable) 
                && (currentFile != null)){
            
            if(SwingUtilities.isEventDispatchThread()){
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        updateBreadcrumbBarPath();
                    }
                }).start();
            }else{
                updateBreadcrumbBarPath();
            }
        }
    }
    
    /**
     * For a computer table this replaces currentFile with the file the host device returns for the
     * same path, then uses pane 1's bar; every other table uses pane 2's bar. firePathChanged is
     * sent at the end whether or not the path was reset.
     */
    private void updateBreadcrumbBarPath(){
        try{                
            BreadcrumbBar bb;
            
            if(this instanceof ComputerTreeTable){
                bb = ((ComputerContentPanel)contentPaneManager.getContentPane(1)).getBreadcrumbBar();
                currentFile = mApp.getFileManager().hostAsDevice().getFile(currentFile.getFullPath());
                
            }else{                
                bb = ((HHContentPane)contentPaneManager.getContentPane(2)).getBreadcrumbBar();
            }
           
            // Folders and paths that no longer exist show themselves; a file shows its parent
            // folder unless the bar already shows that parent. The device counts too, as the root of
            // every handheld is "/".
            if(currentFile.isFolder() || !currentFile.doesExist()){
                // Devices are compared by identity with the first bar item's device, so two
                // devices that are both at "/" still count as different paths.
                if(!bb.getModel().getCurrentPath().equals(currentFile.getFullPath())
                        || bb.getModel().getItems().get(0).getIFile().getDevice() != currentFile.getDevice()){
                    bb.setPath(currentFile);
                }                    
            }else if (currentFile.isFile()){
                // For a file such as "/x/y.txt": if the bar shows "/z", it is set to the parent
                // "/x". If it already shows "/x", or the file has no parent path, it is set to the
                // file itself.
                if (currentFile.getParentPath()!=null && !bb.getModel().getCurrentPath().equals(
                        currentFile.getParent().getFullPath())){
                    bb.setPath(currentFile.getParent());
                }else{
                    bb.setPath(currentFile);
                }                    
            }

            bb.getModel().firePathChanged(new BreadcrumbPathEvent(this, 0));

        }catch(FileManagementException exception){
            LOG.log(Level.WARNING, "updateBreadcrumbBarPath caught a " +
                    "FileManagementException", exception);
        }    
    }

    /**
     * Adds the first row whose path matches to the selection and scrolls it into view. Devices are
     * not compared, and with clearSelectionFirst false, repeated calls build up a multiple
     * selection.
     */
    public void selectFile(String filePath, boolean clearSelectionFirst) {
        if (clearSelectionFirst) {
            this.getSelectionModel().clearSelection();
        }
        for (int i = 0; i < getRowCount(); i++) {
            
            GenericRow row = (GenericRow) getRowAt(i);
            if (row.getFile().getFullPath().equals(filePath)) {
                getSelectionModel().addSelectionInterval(i, i);
                scrollRowToVisible(i);
                break;
            }
        }
    }

    /**
     * Returns false at the first file on a non-responsive device, or one that is unreadable or
     * missing, and queues a refresh before returning. An exception returns false without a
     * refresh. An empty array returns true.
     */
    private  boolean isFileResponsive( IFile [] files ) {
        for ( IFile file : files )
        {
            try {
                if( file.getDevice().isNonResponsive() || !file.isReadable() || !file.doesExist()){
                   refresh();
                   LOG.info(" One of the selected files not longer available ");
                   return false;
                }
            } catch (FileManagementException ex) {
                LOG.info(" One of the selected files not longer available "+ex);                   
                return false;
            }
        }
        return true;
        
    }
    /**
     * Each overload fills in defaults and delegates: selectFirst false, the files to select (the
     * current selection, or null), no folder to expand and no edit mode. This one restores the
     * current selection.
     */
    public void refresh() {
        refresh(false, getSelectedFiles());
    }
    
    /**
     * Passes no files, so the current selection is not restored after the rebuild.
     */
    public void refresh(boolean selectFirst)
    {
        refresh(selectFirst, null);
    }

    public void refresh(IFile[] selectFiles)
    {
        refresh(false, selectFiles);
    }

    /**
     * Wraps one file in an array; a null file gives a one-element array holding null.
     */
    public void refresh(IFile selectFile)
    {
        IFile[] selectFiles = new IFile[1];
        selectFiles[0] = selectFile;
        refresh(false, selectFiles);
    }

    public void refresh(boolean selectFirst, IFile[] selectFiles)
    {
        refresh(selectFirst, selectFiles, null);
    }
    
    public void refresh(boolean selectFirst, IFile[] selectFiles, final IFile fileToExpand)
    {
        refresh(selectFirst, selectFiles, fileToExpand, false);
    }
    
    /**
     * This refreshes JUST the table, leaving the rest of the file view element
     * alone.
     */
    public void refresh(boolean selectFirst, IFile[] selectFiles, final IFile fileToExpand, final boolean go2editmode)
    {
        // isRefreshEnabled is inherited and can turn off every refresh path, including the
        // broadcast handler.
        if(!isRefreshEnabled()){
            return;
        }
        if (currentFile == null || isRefreshing){
            return;
        }
        // Refreshes run on the event thread, after the events already queued, as they change the
        // table's rows and selection; a refresh requested while another is marked in progress is
        // dropped, not queued.
        SwingUtilities.invokeLater( new TableRefresher(selectFirst,selectFiles,fileToExpand,go2editmode ));
    }

    
    /**
     * Holds the arguments of one refresh request, captured when it was queued, and carries out the
     * rebuild on the event thread.
     */
    private class TableRefresher implements Runnable 
    {

        private boolean selectFirstRow;
        private IFile fileToExpand;
        private IFile[] selectFiles;
        private boolean editMode;

        public TableRefresher( boolean selectFirst,IFile[] selectFileList, IFile expand, boolean editMode ) {
            selectFirstRow = selectFirst;
            selectFiles = selectFileList;
            fileToExpand = expand;
            this.editMode = editMode;
        }

        /**
         * Snapshots each row's file and tree level, removes all rows, rebuilds the top level, and
         * then expands the folders that were open before. The selection, folder expansion and
         * edit-mode steps run in that order afterwards.
         */
        public void run() {
            try {
                // The flag is set here and cleared in the finally block.
                isRefreshing = true;
                mApp.getParentApp().setWaitCursor();
                // Collect the currently expanded folders
                List rows = getTableModel().getRows();

                int rowsCount = rows.size();

                // Both arrays get one extra slot, a null file at depth 0, so rowsDepth[i + 1] can
                // be read for the last row and a last row never counts as expanded.
                IFile[] expandedFolders = new IFile[rowsCount + 1];
                int[] rowsDepth = new int[rowsCount + 1];

                expandedFolders[rowsCount] = null;
                rowsDepth[rowsCount] = 0;

                for (int i = 0; i < rowsCount; i++) {
                    GenericRow row = (GenericRow) rows.get(i);
                    if (row instanceof GenericRow) {
                        expandedFolders[i] = row.getFile();
                        rowsDepth[i] = row.getLevel();
                    }
                }
                removeAllRows();


                //if this is deviceExplorer
                if ((getCurrentFile().getDevice() != null) && (getCurrentFile().getDevice().getDeviceInfo() != null)
                        && getCurrentFile().getDevice().getDeviceInfo().getSerialNumber().equals(mApp.getResourceManager().lookupMessage("ContentPane.Lookin.devicesConnected"))) {
                    //always connect to devices again, in case they have changed
                    //explicitly check to see if it is a connected devices folder

                    //Handheld Folder re-create all devices as rows
                    GenericRow currentRow;
                    
                    Iterator<IDevice> devIt = Arrays.asList(mApp.getFileManager().enumerateConnectedDevices()).iterator();
                    while (devIt.hasNext()) {
                        IDevice device = devIt.next();
                        
                        if (!device.isNonResponsive()){
                            //create row and add it into table
                            currentRow = getBaseContentPanel().createRow(device, mApp);
                            getTableModel().addRow(currentRow);
                        }
                    }

                } else {
                    try
                    {
						// Lesson bundles inside an ordinary folder are extracted before the
						// listing, so they appear among its rows. A bundle host is not scanned.
						// Extraction failures are logged and the listing goes ahead.
						if( getCurrentFile().isFolder() && !(getCurrentFile() instanceof LessonBundleHostFile)) {
							// Need to find LessonBundles in this folder
							LessonBundleAPI.extractLessonBundlesFromFolder( getCurrentFile().getFullPath() );
						}
                    }
                    catch (FileManagementException ex)
                    {
                        LOG.log(Level.WARNING, "Unable to extract lesson bundles", ex);
                    }
                    catch (IOException ex)
                    {
                        LOG.log(Level.WARNING, "Unable to extract lesson bundles", ex);
                    }

                    // The current pane decides whether its warning panel is shown; the panel is
                    // hidden again on every refresh that no longer needs it.
                    if (mApp.getContentPaneManager().getCurrentPane().shouldDisplayWarningRow()) {
                        mApp.getContentPaneManager().getCurrentPane().showNonTIContentWarningPanel();

                    } else {
                        mApp.getContentPaneManager().getCurrentPane().hideNonTIContentWarningPanel();
                    }

                    //all other folders(including disks)
                    Iterator aFilesIt = Arrays.asList(mApp.getFileManager().dirListing(getCurrentFile(), null)).iterator();
                    GenericRow currentRow;
                    while (aFilesIt.hasNext()) {
                        IFile aFile = (IFile) aFilesIt.next();

                        //create row and add it into table
                        currentRow = getBaseContentPanel().createRow(aFile, mApp);
                        getTableModel().addRow(currentRow);
                    }
                }
                // Expand the rows
                for (int i = 0; i < rowsCount; i++) {
                    if (rowsDepth[i] < rowsDepth[i + 1]) {

                        for (int n = 0; n < getTableModel().getRowCount(); n++) {

                            GenericRow row = (GenericRow) getTableModel().getRowAt(n);
                            if (row.getFile().getFullPath().equals(expandedFolders[i].getFullPath())
                                    && row.getFile().getDevice().equals(expandedFolders[i].getDevice())) {

                                getTableModel().expandRow(row, true);
                                break;
                            }
                        }
                    }
                }


                if (selectFirstRow) {
                    selectFirstRow();
                }
                
                if( fileToExpand != null) {
                    expandFile(fileToExpand);
                }

                // Selecting the files here also gives rename, which follows, the row it edits.
                if( selectFiles != null && selectFiles.length > 0 ) {
                    selectFiles(selectFiles);
                }
                if (editMode){
                    rename();
                }
                // An empty HH table at "/" fires a data change and defers the preview update until
                // after this runnable has finished.
                if(getTableModel().getRows().size() == 0 && treeTable instanceof HHTreeTable &&
                        getCurrentFile().getFullPath().equals("/")){
                    getTableModel().fireTableDataChanged();
                    SwingUtilities.invokeLater(new Runnable(){

                        @Override
                        public void run() {
                            notifyPreviewPane();
                        }
                    });                            
                }
                
            } catch (Exception err) {
                // Errors are logged only at FINE. The finally block clears isRefreshing and the
                // wait cursor, so a failed rebuild does not block later refreshes.
                LOG.log(Level.FINE, err.getMessage(), err);
            } finally {
                isRefreshing = false;
                mApp.getParentApp().setDefaultCursor();
            }
        }
        
    };

    /**
     * Opens the folder of the row under the point. currentFile and currentRow are set before the
     * listeners are fired; the rows are then replaced, the first row is selected and a navigation
     * entry is recorded. The method returns true on every path, including errors.
     */
    public boolean openFolderAtPoint(Point aPoint) {
        boolean filesFound = false;
        try {
            // Busy
            mApp.getParentApp().setWaitCursor();

            // Get the row at the given point.
            int aRow = getRowAtPoint(aPoint);

            GenericRow tTIRow = (GenericRow) getRowAt(aRow);

            // Get the folder to open.
            IFile newFile = tTIRow.getFile();

            // Get the contents of the folder.
            GenericRow currentRows[] = getRowChilds(newFile);
            List newRows = Arrays.asList(currentRows);

            // Set the current folder.
            currentFile = newFile;

            // This move the rows in the table data model.
            currentRow = currentRows;

            // Fire a selection changed event which will update the breadcrumb bar.
            fireSelectionChangedListener(currentFile, parentFile);

            if (newRows.size() >= 0) {


                // Fill the table with the data and fire table has changed event.
                removeAllRows();
                tableModel.addRows(newRows);
                tableModel.fireTableDataChanged();
                selectFirstRow();

                filesFound = true;

            }
            NavigationManager.getInstance().addNavigationEntry(this, currentFile);
            filesFound = true;
        } catch (Exception exc) {
            // Log that an error occurred.
            LOG.severe("Error when Opening a folder" + exc);
            filesFound = true;  //return true as we don't want to try to interpret as a file here
        } finally {
            // Restore the cursor.
            mApp.getParentApp().setDefaultCursor();
        }
        return filesFound;
    }

    /**
     * Returns false for a null or non-responsive device, for a device type other than 1 or 3
     * (which leaves newFolder null), and for an unreadable folder. When the readability check
     * throws, the exception is logged and navigation continues. No navigation entry is recorded
     * here, unlike in openFolderAtPoint.
     */
    public boolean gotoFolder(String folderPath, IDevice device) {
        boolean filesFound = false;
        try {
            // See if we got a device and it is responsive
            if ((device == null) || device.isNonResponsive()) {
                LOG.warning("Can not go to folder " + folderPath + ". Device non responsive.");
                return false;
            }
            IFile newFolder = null;
            if (device.getDeviceType() == 3) {
                newFolder = device.getFile(folderPath);

            } else if (device.getDeviceType() == 1) {
                newFolder = FileManagementFactory.hostFileFactory(folderPath);
            }
            try {
                if (newFolder == null || !newFolder.isReadable()) {
                    return false;
                }
            } catch (FileManagementException ex) {
                LOG.log(Level.SEVERE, ex.getMessage(), ex);
            }
            // Busy
            mApp.getParentApp().setWaitCursor();

            // Get the contents of the folder.
            GenericRow currentRows[] = getRowChilds(newFolder);
            List newRows = Arrays.asList(currentRows);

            // Set the current folder.
            currentFile = newFolder;

            // This move the rows in the table data model.
            currentRow = currentRows;

            // Fire a selection changed event which will update the breadcrumb bar.
            fireSelectionChangedListener(currentFile, parentFile);

            if (newRows.size() >= 0) {
                // Fill the table with the data and fire table has changed event.
                removeAllRows();

                tableModel.addRows(newRows);
                tableModel.fireTableDataChanged();
                selectFirstRow();
                this.requestFocus();
            }
            filesFound = true;
        } catch (Exception exc) {
            // Log that an error occurred.
            LOG.severe("" + exc);
            filesFound = false;
        } finally {
            // Restore the cursor.
            mApp.getParentApp().setDefaultCursor();
        }
        return filesFound;
    }

    public boolean upOneFolder() {
        boolean selectNextRow = false;
        try {
            // Busy
            mApp.getParentApp().setWaitCursor();

            IFile gParentFile = null;
            try {
                // At a root getParent can throw; gParentFile then stays null, which makes the
                // second branch below apply.
                gParentFile = currentFile.getParent();
            } // Getup one folder
            catch (Exception anotherException) {
                LOG.log(Level.WARNING, "upOneFolder caught an exception", anotherException);
            }
            // See if we are at the root of a device ("/") whose parent is the connected devices folder.
            if (currentFile != parentFile
                    && currentFile.getFullPath().equals("/")
                    && parentPath.equals(mApp.getResourceManager().lookupMessage("ContentPane.Lookin.devicesConnected"))) {
                removeAllRows();
                addRows(parentRow);
                currentFile = parentFile;
                currentRow = parentRow;
                fireSelectionChangedListener(currentFile, parentFile);
                selectFirstRow();
                selectNextRow = true;
            } // See if we are already at the root of a file system.
            else if (currentFile.getFullPath().equals(parentFile.getFullPath())
                    && gParentFile == null) {
                selectNextRow = false;
            } // All the other cases.
            else {
                // Get the parent as current folder.
                currentFile = currentFile.getParent();

                // Get all children of the parent folder.
                removeAllRows();
                GenericRow[] newRows = getRowChilds(currentFile);
                addRows(newRows);
                //store the rows for popup creation
                currentRow = newRows;

                // Fire a selection changed event which will update the breadcrumb bar, info panel.
                fireSelectionChangedListener(currentFile, parentFile);
                selectNextRow = true;
                selectFirstRow();
            }
        } catch (Exception exc) {
            // Log that an error occurred.
            LOG.severe("Error trying to Go Up One Level" + exc);
            selectNextRow = false;
        } finally {
            // Restore the cursor.
            mApp.getParentApp().setDefaultCursor();
        }
        return selectNextRow;
    }

    /**
     * The device is only checked for responsiveness. The cached parentFile and parentRow are
     * restored, then refresh() queues a rebuild of that folder.
     */
    public boolean gotoParentFolder(IDevice device) {
        boolean filesFound = false;
        try {
            // See if we got a device and it is responsive
            if ((device == null) || device.isNonResponsive()) {
                return false;
            }
            // Busy
            mApp.getParentApp().setWaitCursor();
            removeAllRows();
            currentFile = parentFile;
            currentRow = parentRow;
            this.addRows(currentRow);
            this.refresh();
            fireSelectionChangedListener(currentFile, parentFile);
            selectFirstRow();
            filesFound = true;
        } catch (Exception exc) {
            // Log that an error occurred.
            LOG.severe("" + exc);
            filesFound = false;
        } finally {
            // Restore the cursor.
            mApp.getParentApp().setDefaultCursor();
        }
        return filesFound;
    }

    /**
     * The current folder is captured before the job starts. The new folder gets a unique name
     * derived from the localized default name. Only if mCreatedFolder is non-null once start()
     * returns does the table refresh, selecting the folder and entering rename mode.
     */
    public void createFolder() {
        final IFile selectedFile = getCurrentFile();

        CouldTakeAwhile cta = new CouldTakeAwhile(new Runnable() {

            public void run() {
                try {
                    mCreatedFolder = mApp.getFileManager().mkUniqueChildDir(selectedFile, mApp.getResourceManager().lookupMessage("ContentPane.CreateFolder.NewFolderName"), null);
                } catch (Exception err) {
                    LOG.warning("Error! Can not create a folder in this path");
                }
                LOG.info("Folder Created:" + mCreatedFolder);
            }
        });
        cta.start();

        if (mCreatedFolder != null) {
            refresh(false, new IFile[]{mCreatedFolder}, null, true);
        }
    }

    /**
     * Creates a uniquely named bundle in the current folder, then always refreshes, selecting
     * mCreatedFolder and entering rename mode.
     */
    public void createLessonBundle() {
        CouldTakeAwhile cta = new CouldTakeAwhile(new Runnable() {

            public void run() {
                try {
                    //create a Simple LessonBundle
                    File aPrivateCopy = LessonBundlePXFactory.getInstance().getLessonBundleUtil().mkUniqueLessonBundle(new File(currentFile.getFullPath()));
                    mCreatedFolder = FileManagementFactory.hostFileFactory(aPrivateCopy.getPath());
                } catch (DeviceException ex) {
                    LOG.log(Level.SEVERE, ex.getMessage(), ex);
                }
                LOG.info("LessonBundle Created:" + mCreatedFolder);
            }
        });
        cta.start();
        //now refresh and go to edit mode
        refresh(false, new IFile[]{mCreatedFolder}, null, true);

    }
    
     /**
      * Each selected file is added to the new bundle with the flag set to true. The selected file
      * is expanded before the refresh selects the bundle for renaming.
      */
     public void createLessonBundleFromSelected(final IFile [] selectedFiles) {
        CouldTakeAwhile cta = new CouldTakeAwhile(new Runnable() {

            public void run() {
                try {
                    //create a Simple LessonBundle
                    File aPrivateCopy = LessonBundlePXFactory.getInstance().getLessonBundleUtil().mkUniqueLessonBundle(new File(currentFile.getFullPath()));
                    //copy all of the selected items
                    for( IFile child : selectedFiles ) {
                        LessonBundlePXFactory.getInstance().getLessonBundleUtil().addFileToBundle(aPrivateCopy.getPath(),new File(child.getFullPath()) , true );
                    }
                    mCreatedFolder = FileManagementFactory.hostFileFactory(aPrivateCopy.getPath());                    
                } catch (DeviceException ex) {
                    LOG.log(Level.SEVERE, ex.getMessage(), ex);
                }
                LOG.info("Lesson Bundle Created:" + currentFile+" selected files added");
            }
                     
        });
        cta.start();
       
        //now refresh and go to edit mode
        expandFile(getSelectedFile());
        refresh(false, new IFile[]{mCreatedFolder}, null, true);

    }
    

    /**
     * notify the user that there was no item selected
     */
    public void notifyPreviewPaneNoItemSelected() {
        ContentPaneErrorHandlerEvent cntPnError;

        //create the Event and tell the right pane to update the error handler
        cntPnError = new ContentPaneErrorHandlerEvent(this, 0, "preview.message.noItemSelected");
        contentPaneManager.notifyContentPaneErrorListener(cntPnError);
    }

    /**
     * Left empty on purpose to be overridden; the selection listener and the copy, select and
     * refresh paths all call it.
     */
    public void updateActionState() {
    }

    /**
     * Returns null here; the Escape handler reads the popupRow field, not this method.
     */
    public ContentPaneMenu popupRow() {
        return null;
    }

    public FileTreeTable getTreeTable() {
        return treeTable;
    }

    /**
     * Backspace deletes on Mac when delete is enabled, and is consumed when it isn't, so the
     * selection stays put; elsewhere it goes up one folder. Escape first hides a visible popup,
     * and only otherwise clears the selection. Enter behaves like a double click.
     */
    public class KeyHandlerTreeTable extends KeyAdapter {

        public void keyPressed(KeyEvent e) {
            super.keyPressed(e);
            if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                // If we are on Mac do a delete if delete is enabled
                if (PlatformManagement.isMac()) {
                    if (isDeleteEnabled()) {
                        delete();
                    } else {
                        // consume this key so we don't change the selection
                        e.consume();
                    }
                } else
                {
                    upOneFolder();
                }
            } // If the user hits escape then we should deselect anything that is selected
            else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                if (popupRow.isVisible()) {
                    popupRow.setVisible(false);
                } else {
                    getSelectionModel().clearSelection();
                    notifyPreviewPane();
                }

            } //go inside folder or open file as if double clicked
            else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                doOpenSelected();
            }
        }
    }

    /**
     * Either change clears the file that mFileViewCommon holds. After an expansion with children,
     * the row under the mouse is scrolled into view, and the wait cursor set in treeWillExpand is
     * cleared.
     */
    public class ExpandStateTreeTable implements TreeExpansionListener {

        public void treeCollapsed(TreeExpansionEvent e) {
            mFileViewCommon.mFile = null;
        }

        public void treeExpanded(TreeExpansionEvent e) {
            mFileViewCommon.mFile = null;
            //scroll the row under the mouse into view
            GenericRow r = (GenericRow) getRowAt(getSelectedRow());
            if (r != null && r.getChildrenCount() > 0) {
                final int selectedChildRow = getRowAtPoint(getMousePosition());
                scrollRowToVisible(selectedChildRow);
            }
            mApp.getParentApp().setDefaultCursor();
        }
    }

    /**
     * Tells whether a click toggled a folder. The will-expand callbacks set willChange, and the
     * next click turns it into changeState only when the click landed on the arrow.
     */
    public class WillCollapseStateTreeTable extends MouseAdapter implements TreeWillExpandListener {

        private boolean willChange = false;
        private boolean changeState = false;
        private final int ARROW_WIDTH = 13;
        private final int ARROW_ROWELEMENT_GAP = 3;

        /* (non-Javadoc)
         * @see javax.swing.event.TreeWillExpandListener#treeWillCollapse(javax.swing.event.TreeExpansionEvent)
         */
        public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
            willChange = true;
        }

        /* (non-Javadoc)
         * @see javax.swing.event.TreeWillExpandListener#treeWillExpand(javax.swing.event.TreeExpansionEvent)
         */
        public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
            willChange = true;
            mApp.getParentApp().setWaitCursor();
        }

        public boolean isCollapseStateChanging() {
            return changeState;
        }

        /**
         * Each tree level indents 16 pixels. For example, a level-2 row's arrow spans x from 32 to
         * 45, since ARROW_WIDTH adds 13.
         */
        int getRowArrowPosition(int row) {
            return getRowAt(row).getLevel() * 16;
        }

        /**
         * Measures against the selected row, not against the row under the pointer, so it assumes
         * the click has already selected its row.
         */
        public boolean wasClickOnArrow(MouseEvent e) {
            int arrowPos = getRowArrowPosition(getSelectedRow());
            if (e.getX() >= arrowPos && e.getX() <= arrowPos + ARROW_WIDTH) {
                return true;
            }

            return false;
        }

        public void mouseClicked(MouseEvent aEvent) {
            if (aEvent.getClickCount() == 1) {
                // A single click on the arrow records whether it triggered a collapse or expand;
                // the pending flag, also set by expansions in code, is reset after every click.
                changeState = willChange && wasClickOnArrow(aEvent);
            }
            // A double click on the arrow toggles that row.
            if (aEvent.getClickCount() == 2 && wasClickOnArrow(aEvent)) {
                toggleRow(getRowAt(getSelectedRow()));
            }
            willChange = false;
            super.mouseClicked(aEvent);
        }

    };

    /**
     * The event type and the file list are ignored; every broadcast triggers a plain refresh that
     * keeps the current selection.
     */
    @Override
    public void fileUpdated(MyFilesRefreshMgmt.MyFilesRefreshEvent anEvent, IFile[] aSelectFiles, FileTreeTable source) {
        LOG.info("RECEIVING AND UPDATE SYNC EVENT " + anEvent + " : : " + source+" : : "+ this);
        // The refresh manager hands each listening table itself as the table to refresh.
        source.refresh();
    }

    /**
     * Forwards to the singleton manager. Since each table registers itself in its constructor, the
     * sending table also receives the event and refreshes, unless it has been removed.
     */
    @Override
    public void fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent anEvent, IFile[] aSelectFiles, MyFilesRefreshMgmt.FileNotifier source) {
        MyFilesRefreshMgmt.getInstance().notifyListeners(anEvent, aSelectFiles, source);
        LOG.info("SENDING A SYNC EVENT" + anEvent);
    }

    /**
     * On Mac the root "/" is labelled with its drive label. Everywhere else the host file's
     * display name is used, or its full path when the display name is empty.
     */
    @Override
    public void selectNodeInLeftPane(IFile file) {
        String nickname = "";
        LeftTreeSelectNodeEvent select = null;
        IFile hostFile = mApp.getFileManager().hostAsDevice().getFile(file.getFullPath());
        if(PlatformManagement.isMac() && file.getFullPath().equals("/")){
            MacDrive md = (MacDrive)FileSystemUtil.getGenericDrive(file.getFullPath());
            select = new LeftTreeSelectNodeEvent(
            this, 0, md.getLabel());
        }else{
            nickname =  (hostFile.getDisplayName().equals("")) ? hostFile.getFullPath() : hostFile.getDisplayName();
            select = new LeftTreeSelectNodeEvent(
                    this, 0, nickname);
        }
        
        ((MyFilesFocusManager)mApp.getFocusManager()).getLeftTreeSelectNodeIterator().
                    fireLeftTreeSelectNodeEvent(select);
    }

    /**
     * The left viewer's navigation listener is removed while the nearest tree node is selected and
     * added back before the folder is shown.
     */
    @Override
    public void goToLocation(final Object location) {
        IFile toGo = (IFile) location;
        mApp.getLeftViewer().removeNavigationListener();
        LeftTreeNode toSelect = getClosestNode(toGo);

        mApp.getLeftViewer().selectNode(toSelect);
        mApp.getLeftViewer().addNavigationListener();
        gotoFolder(toGo.getFullPath(), toGo.getDevice());
    }

    /**
     * Walks up through parents until the left viewer has a node. For example, for /a/b/c where
     * only /a has a node, /a's node is returned.
     */
    private LeftTreeNode getClosestNode(IFile path) {
        LeftTreeNode node = mApp.getLeftViewer().getNodeByIFile(path);
        if (node == null) {
            return getClosestNode(path.getParent());
        }
        return node;
    }    
}
