package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.implementation.LessonBundleChildFile;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Timer;

@SuppressWarnings("rawtypes")
public class TableDropTarget implements DropTargetListener {

    public static final Logger LOG = Logger.getLogger(TableDropTarget.class.getName());
    DropTarget target;
    JComponent mTargetComponent;
    IFileView mFileView;
    Point mCurrentDragLocation = null;
    long mRecurenceOfSameLocationTime;
    Timer mTimer = null;
    DropTargetDragEvent auxDropTarget = null;
    private FileTreeTable mTreeTable;
    private boolean isMove;
    
    int[] origSelection = new int[0];
    int[] newSelection = new int[0];
   
    private TransferableObject tro;
    
    public TableDropTarget(JComponent target,IFileView mFileView) {

        this.mTargetComponent = target;
        this.mFileView = mFileView;
        mTreeTable = (FileTreeTable) mFileView.getTreeTable();
        // Creating the DropTarget registers this listener on the component, so the constructor
        // alone wires up drag handling.
        this.target = new DropTarget(this.mTargetComponent, this);

    }

    /*
     * (non-Jsdoc)
     * 
     * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
     */
    public void dragEnter(DropTargetDragEvent event) {

        // The enter event is kept so the timer can keep calling acceptDrag and rejectDrag on it.
        // dragOver is empty, so the timer is the only place the decision is refreshed.
        auxDropTarget = event;
        
        // Getting the transferable and setting it to a transferable object.
        final TransferableObject troCopy = new TransferableObject(auxDropTarget.getTransferable());
        tro = troCopy;
        // Rejects until the first timer tick has judged the location, so the drag never starts out
        // accepted.
        auxDropTarget.rejectDrag();

        // start a timer to display the drop folder and validate if the drag is
        // acceptable
        if (this.mTimer != null) {
            this.mTimer.stop();
            this.mTimer = null;
        }

        // Runs every 100 ms for as long as the pointer stays over the component. The timer stops
        // only in dragExit or drop.
        this.mTimer = new Timer(100, new ActionListener() {

            private int newRowAtPoint;

            public void actionPerformed(ActionEvent arg0) {
                // getMousePosition returns null once the pointer leaves the component. Later steps
                // test p for null only in the upward-scroll branch.
                Point p = TableDropTarget.this.mTargetComponent.getMousePosition();

                IFile fileAtPoint = mFileView.getFileAtPoint(p);
                // Check if we are over a folder
                boolean isFolder = false;
                try {
                    if (fileAtPoint != null) {
                        isFolder = fileAtPoint.isFolder();
                    }

                } catch (FileManagementException e) {
                    LOG.log(Level.SEVERE, e.getMessage(), e);
                }

                /* 
                 * We accept the drag always on the Mac.
                */
                
                if (PlatformManagement.isMac()){
                    // On the Mac every hover is accepted as a copy. The real checks are repeated
                    // in drop, because the transfer list may be empty during the drag.
                    auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
                } else {
                    IFile[] files = null;
                    try {
                        if (troCopy
                                .isDataFlavorSupported(TransferableObject.IFILE_FLAVOR)) {
                            
                            Object xferData = troCopy
                                    .getTransferData(TransferableObject.IFILE_FLAVOR);

                            @SuppressWarnings("unchecked")
                            ArrayList<IFile> list = (ArrayList<IFile>) xferData;
                            // Returning here also skips the selection, expansion and scroll steps
                            // for this tick.
                            if (list == null) {
                                return;
                            }

                            // The array is sized to the whole list, so any entry that is not an
                            // IFile leaves a trailing null slot.
                            files = new IFile[list.size()];
                            int j = 0;
                            for( Object ifObj : list){
                                if( ifObj instanceof IFile ){
                                    files[j] = (IFile) ifObj;
                                    j++;
                                }
                            }
                            
                        }
                        
                    } catch (UnsupportedFlavorException e1) {
                        LOG.log(Level.SEVERE, e1.getMessage(), e1);
                    } catch (IOException e1) {
                        LOG.log(Level.SEVERE, e1.getMessage(), e1);
                    }
                    
                    
                    // Setting the currentDropTarget
                    
                    if (fileAtPoint != null && 
                        FileManagementFactory
                        .getFileManagement().shouldWeReject(files) == false &&
                        isFileOnArray(fileAtPoint, files) == false
                        && !((fileAtPoint instanceof LessonBundleHostFile || fileAtPoint instanceof LessonBundleChildFile) 
                                && !isFileOnArray(files))) {

                        
                        // Dropping onto the root of the same device is not allowed.
                        if (mFileView.isSelectedSameDevice(files)
                                && files[0].getDevice().getRoot().getFullPath().equals(
                                        fileAtPoint.getFullPath())) {
                            auxDropTarget.rejectDrag();
                        } else if (mFileView.isSelectedSameFolder(files)
                                && fileAtPoint.getDevice().equals(files[0].getDevice())
                                && ((files[0].getParent().getFullPath().equals(fileAtPoint
                                        .getParent().getFullPath()) && !isFolder) || files[0]
                                        .getParent().getFullPath().equals(fileAtPoint.getFullPath()))) {
                            // Covers two cases on the same device: dropping back onto the shared
                            // parent folder, and dropping onto a non-folder sibling in that
                            // parent. Either would leave the files where they already are.
                            auxDropTarget.rejectDrag();
                            // check drop destination location for target component to see if we treat the operation as move or copy
                        } else if (FileManagementFactory
                                    .getFileManagement().shouldWeTreatAsMove(
                                            files, fileAtPoint)) {
                            auxDropTarget.acceptDrag(DnDConstants.ACTION_MOVE);
                            // The chosen mode is kept, and drop performs a move only when this
                            // flag and the drop action agree.
                            TableDropTarget.this.isMove = true;
                            LOG.info("Should Treat as MOVE");
                        } else {
                            auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
                            TableDropTarget.this.isMove = false;
                            LOG.info("Should Treat as COPY");

                        }
                    } else {
                        auxDropTarget.rejectDrag();
                    }
                }
                
                
                
                // Checking if we are in the same row
                if (null == TableDropTarget.this.mCurrentDragLocation
                        || !TableDropTarget.this.mCurrentDragLocation.equals(p)) {
                    TableDropTarget.this.mCurrentDragLocation = p;
                    TableDropTarget.this.mRecurenceOfSameLocationTime = (new Date()).getTime();
                    //If we are hovering a folder and it's not selected we should select it 
                    //and store the old selection to undo it later
                    
                    IFile currentFileAtPoint = mFileView.getFileAtPoint(p);
                    try {
                        if( currentFileAtPoint != null && currentFileAtPoint.isFolder()){
                            // Add the hovered folder row to the original selection
                            TableDropTarget.this.newSelection = new int[TableDropTarget.this.origSelection.length+1];
                            System.arraycopy(TableDropTarget.this.origSelection,0,TableDropTarget.this.newSelection,0,TableDropTarget.this.origSelection.length);
                            newRowAtPoint = TableDropTarget.this.mFileView.getRowAtPoint(p);
                            if(newRowAtPoint >= 0){
                                TableDropTarget.this.newSelection[TableDropTarget.this.newSelection.length-1] = newRowAtPoint;
                                TableDropTarget.this.mFileView.setSelectedRows(TableDropTarget.this.newSelection);
                            } else {
                                TableDropTarget.this.mFileView.setSelectedRows(TableDropTarget.this.origSelection);
                            }
                        } else {
                            TableDropTarget.this.mFileView.setSelectedRows(TableDropTarget.this.origSelection);
                        }
                    } catch (FileManagementException e) {
                        LOG.log(Level.SEVERE, e.getMessage(), e);
                    }
                }
                // Checking if we need to expand or collapse the folder
                if ( ((new Date()).getTime() - TableDropTarget.this.mRecurenceOfSameLocationTime) > 750) {

                    // newRowAtPoint is a field of the listener. It keeps the last hovered folder
                    // row even when this tick's point is no longer over a folder.
                    if (TableDropTarget.this.mFileView.isRowDifferentOfRows(newRowAtPoint, TableDropTarget.this.origSelection)) {

                        // Turned off so that expanding does not change the selection. It is turned
                        // back on right after.
                        TableDropTarget.this.mFileView.getTreeTable().setSelectRowWhenToggling(false);
                        if(TableDropTarget.this.mFileView.expandFolderAtPoint(p)){
                            //If the expansion is successful we need to retrieve the selected list again
                            TableDropTarget.this.newSelection = TableDropTarget.this.mFileView.getSelectedRows();
                            //We need reduce the size by 1 to remove the folder selected but now expanded
                            TableDropTarget.this.origSelection = new int[TableDropTarget.this.newSelection.length-1];
                            int j=0;
                            for(int i=0;i<TableDropTarget.this.newSelection.length; i++){
                                if(TableDropTarget.this.newSelection[i] != newRowAtPoint){
                                    TableDropTarget.this.origSelection[j] = TableDropTarget.this.newSelection[i];
                                    j++;
                                }
                            }
                        }
                        TableDropTarget.this.mFileView.getTreeTable().setSelectRowWhenToggling(true);
                    }

                    TableDropTarget.this.mRecurenceOfSameLocationTime = (new Date()).getTime();
                    TableDropTarget.this.mCurrentDragLocation = null;
                }

                // checking if we have  to scroll the JTable
                if (TableDropTarget.this.mTargetComponent instanceof GenericTreeTable) {
                    GenericTreeTable targetComponent = (GenericTreeTable) TableDropTarget.this.mTargetComponent;
                    JViewport vp = (JViewport) targetComponent.getParent();

                    int height = vp.getHeight();
                    int upArea = 20; // pixels
                    int bottomMargin = 20; // area in pixels bottom
                    // Scrolling happens within 20 px of the viewport's top or bottom edge. This
                    // applies only when the table is taller than the viewport and the pointer is
                    // not in the table's own first or last 20 px.
                    int downArea = height - bottomMargin;

                    Point ppos = vp.getMousePosition();

                    if (null != ppos && ppos.y > downArea && height < TableDropTarget.this.mTargetComponent.getHeight() && p.y < TableDropTarget.this.mTargetComponent.getHeight() - bottomMargin) {
                        if ( ((new Date()).getTime() - TableDropTarget.this.mRecurenceOfSameLocationTime) > 5) {
                            // Get the view position from the viewport
                            Point viewPos = vp.getViewPosition();

                            // Increment by one row height
                            viewPos.y += targetComponent.getRowHeight();
                            vp.setViewPosition(viewPos);
                            vp.updateUI();
                        }
                    }

                    if (null != ppos && ppos.y < upArea && height < TableDropTarget.this.mTargetComponent.getHeight() && p != null && p.y > upArea) {
                        if (((new Date()).getTime() - TableDropTarget.this.mRecurenceOfSameLocationTime) > 5) {
                            // Get the view position from the viewport
                            Point viewPos = vp.getViewPosition();

                            // Decrement by one row height
                            viewPos.y -= targetComponent.getRowHeight();
                            vp.setViewPosition(viewPos);
                            vp.updateUI();
                        }
                    }
                }
            }

        });

        this.mTimer.start();
        
        // Backup the current selection
        origSelection = mFileView.getSelectedRows();
        newSelection = new int[origSelection.length+1];
    }

    /*
     * (non-Jsdoc)
     * 
     * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
     */
    public void dragOver(DropTargetDragEvent event) {

    }

    /*
     * (non-Jsdoc)
     * 
     * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
     */
    public void dragExit(DropTargetEvent event) {

        // Throws NullPointerException if dragExit arrives without a preceding dragEnter. drop
        // clears the timer the same way but checks for null first.
        this.mTimer.stop();
        this.mTimer = null;
        
        // Return to the original selection
        mFileView.setSelectedRows(origSelection);

        event.getDropTargetContext().getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        LOG.info("Drag Exit");

    }

    /*
     * (non-Jsdoc)
     * 
     * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
     */
    public void dropActionChanged(DropTargetDragEvent event) {

    }

    /**
     * Checks whether the parent of the file is one of the listed files.
     * @param list
     * @param file
     * @return boolean
     */
    private boolean isDestFileChildOfMe(List<IFile> list, IFile file) {
        
        for (IFile fileMe : list) {
            if(fileMe.getFullPath().equals(file.getParentPath())) {
               return true;
            } 
        }
        return false;
    }
    
    /*
     * (non-Jsdoc)
     * 
     * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
     */
    public void drop(DropTargetDropEvent event) {

        
        // The timer is stopped first, so no tick changes the selection or the accept state while
        // the drop is processed.
        if (this.mTimer != null) {
            this.mTimer.stop();
        }
        this.mTimer = null;
        // Setting the old cursor back 
        event.getDropTargetContext().getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        
        Point dropPoint = event.getLocation();
        IFile fileAtPoint = this.mFileView.getFileAtPoint(dropPoint);
        boolean isFile = false;
        // fileAtPoint is null when the drop lands below the last row, where nothing is dropped.
        if (fileAtPoint == null) {
            event.rejectDrop();
            return;
        }
        try {
            isFile = fileAtPoint.isFile();
        } catch (FileManagementException e1) {
           LOG.log(Level.SEVERE, "drop caught a FileManagementException", e1);
        }
        
        /* On the Mac the transfer data list may be empty, in which case
         * the java file list flavor of the drop is used instead.
        */ 
        
        IFile [] files = null;
        try {
            if (tro != null && tro
                    .isDataFlavorSupported(TransferableObject.IFILE_FLAVOR)) {
                Object xferData = tro
                        .getTransferData(TransferableObject.IFILE_FLAVOR);

                @SuppressWarnings("unchecked")
                ArrayList<IFile> list = (ArrayList<IFile>) xferData;
                // Drop rejected if it is over the files itself
                // so no reason to continue
                if (list.contains(fileAtPoint)) {
                    return;
                }

                if (list.contains(fileAtPoint.getParent())) {
                    return;
                }
                
                // check here if the destination file 
                // is a child of any of the files that we are dragging
                if (isDestFileChildOfMe(tro.getFileList(), fileAtPoint)) {
                    return;
                }
                // This only runs after list.contains has already been called, so a null list never
                // reaches this point.
                if (PlatformManagement.isMac() && (null == list || list.size() == 0)) {

                    if (event.getTransferable().isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                        try {
                            event.acceptDrop(DnDConstants.ACTION_COPY);

                            @SuppressWarnings("unchecked")
                            List<File> flist = (List<File>) event.getTransferable().getTransferData(
                                    DataFlavor.javaFileListFlavor);
                             list = new ArrayList(flist);
                        } catch (IOException e) {
                            LOG.info("Getting javafile list failed");
                        }
                    }
                }
                // An empty list ends the drop here, with files still null.
                if (null == list || list.size() == 0) {
                   return;
                }
                
                files = new IFile[list.size()];
                int j = 0;
                for( Object ifObj : list){
                    if( ifObj instanceof IFile ){
                        files[j] = (IFile) ifObj;
                        j++;
                    // Plain files are wrapped as host files
                    } else if (ifObj instanceof File) {
                        files[j] = FileManagementFactory.hostFileFactory(((File) ifObj).getAbsolutePath());
                        j++;
                    }
                }
                
            }
        } catch (UnsupportedFlavorException e1) {
            LOG.log(Level.SEVERE, e1.getMessage(), e1);
        } catch (IOException e1) {
            LOG.log(Level.SEVERE, e1.getMessage(), e1);
        }
        
        if(PlatformManagement.isMac()){
            
            if (fileAtPoint == null || 
                FileManagementFactory
                    .getFileManagement().shouldWeReject(files) == true ||
                    isFileOnArray(fileAtPoint, files) == true
                    || ((fileAtPoint instanceof LessonBundleHostFile || fileAtPoint instanceof LessonBundleChildFile) 
                            && !isFileOnArray(files))) {
                event.rejectDrop();
                return;
            }
            
            // Dropping onto the root of the same device is not allowed.
            if (mFileView.isSelectedSameDevice(files)
                    && files[0].getDevice().getRoot().getFullPath().equals(
                            fileAtPoint.getFullPath())) {
                event.rejectDrop();
                return;
            }
            try {
                if (fileAtPoint.isFolder() && files[0].getParentPath().equals(fileAtPoint.getFullPath())) {
                    event.rejectDrop();
                    return;
                } else if (fileAtPoint.isFile()
                        && files[0].getParentPath().equals(fileAtPoint.getParentPath())) {
                    event.rejectDrop();
                    return;
                }
            } catch (FileManagementException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
                event.rejectDrop();
                return;
            }
            
            if (FileManagementFactory.getFileManagement()
                    .shouldWeTreatAsMove(files, fileAtPoint)) {
                // The drop is accepted and the isMove flag set here. The move-or-copy choice below
                // is then made from isMove together with the drop event's action.
                event.acceptDrop(DnDConstants.ACTION_MOVE);
                this.isMove = true;
                LOG.info("Should Treat as MOVE");
            } else {
                event.acceptDrop(DnDConstants.ACTION_COPY);
                this.isMove = false;
                LOG.info("Should Treat as COPY");

            }
            
                       
            
        } else {
            // Elsewhere the drag was judged while it hovered; the drop takes its action.
            event.acceptDrop(event.getDropAction());
        }
        
        // If files are different from null we should be able to accept the files
        if (files != null) {
            // Depending on the underneath component much be the destination
            IFile targetLocation = fileAtPoint;
            // If a file is selected the parent should be the target location
            if (isFile) {
                // Dropping onto a file puts the files into that file's folder.
                targetLocation = targetLocation.getParent();
            }
            
            // Check if we should treat the drag and drop as move or copy.
            if (event.getDropAction() == DnDConstants.ACTION_MOVE && this.isMove) {
                LOG.info("Moving Files to: " + targetLocation);
                // Move all the files to the new directory
                if( targetLocation instanceof LessonBundleHostFile ){
                    // Folders are filtered out when moving into a lesson bundle host. Only plain
                    // files are moved there.
                    FileManagementUIWrapper.getInstance().moveFiles(filterFolders(files), targetLocation);
                } else {
                    FileManagementUIWrapper.getInstance().moveFiles(files, targetLocation);
                }
                
                refreshTable(files, targetLocation);
                // Notify the refresh which need to remove and add the dragged files
                mTreeTable.fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_DELETED, files, mTreeTable);
                mTreeTable.fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_UPDATED,new IFile[]{ targetLocation},mTreeTable);
            } else if (event.getDropAction() == DnDConstants.ACTION_COPY || !this.isMove) {
                LOG.info("Copying Files to: " + targetLocation);
                FileManagementUIWrapper.getInstance().copyFiles(files, targetLocation);
                refreshTable(files, targetLocation);
                
                // Notify to refresh just the target folder.
                mTreeTable.fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_UPDATED, new IFile[]{targetLocation},mTreeTable);
            }
        } else {
            LOG.severe("Files to drop are null dest!!");
        }

        // Need to indicate whether the drop has been finished correctly
        event.dropComplete(files != null);
    }
    
    private void refreshTable(IFile[] files, IFile targetLocation){
        if (targetLocation != null && files != null) {
            // The selection is replaced by the dropped items at their new paths, which are rebuilt
            // from the target's path, a separator and each name.
            this.mTreeTable.getSelectionModel().clearSelection();
            IFile [] newSelection = new IFile[files.length];
            if(targetLocation.getDevice() != null){
                // Device type 3 always uses "/". Other devices use the host separator.
                String seaparator = (targetLocation.getDevice().getDeviceType() == 3) ? "/" : File.separator;
                for (int i=0; i < files.length; i++){
                    if( files[i] != null ){
                        newSelection[i] = targetLocation.getDevice().getFile(targetLocation.getFullPath()+ seaparator + files[i].getName());
                    }
                }
                mTreeTable.refresh(false, newSelection, targetLocation);
            }
        }
        
    }
    
    
    /**
     * Any file whose folder check throws is left out of the result.
     */
    private IFile[] filterFolders(IFile[] files) {
        ArrayList<IFile> list = new ArrayList<IFile>();
        for (IFile iFile : files) {
            try {
                if( !iFile.isFolder() ){
                    list.add(iFile);
                }
            } catch (FileManagementException e) {
                LOG.log(Level.SEVERE, "Files to drop are null dest!!", e);
            }
            
        }
        return list.toArray(new IFile[list.size()]);
    }


    /**
     * isFileOnArray()
     * @param fileAtPoint
     * @param files
     * @return boolean
     */
    private boolean isFileOnArray(IFile fileAtPoint, IFile[] files) {
        if(files != null){
            for (IFile iFile : files) {
                // Matches by full path, so a different IFile object with the same path still
                // counts as on the array.
                if( fileAtPoint.getFullPath().equals(iFile.getFullPath()) ){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * isFileOnArray()
     * @param files
     * @return true if any of the files is a file
     */
    private boolean isFileOnArray(IFile[] files) {
        for (IFile iFile : files) {
            try {
                if( iFile.isFile() == false){
                    continue;
                } else {
                    return true;
                }
            } catch (FileManagementException e) {
                LOG.log(Level.SEVERE, "isOnlyFolders", e);
            }
        }
        return false;
    }
    

}
