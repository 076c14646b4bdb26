/*
 * Makes a file view accept dropped files and gives live feedback while files are dragged over it.
 * dragEnter saves the current selection in origSelection and starts a repeating 10 ms Swing timer.
 * Each tick accepts or rejects the row under the pointer as a copy or move target and stores that
 * choice in isMove. Each tick also highlights a hovered folder by adding its row to the selection,
 * expands that folder after 750 ms of hover, and scrolls near the viewport edges. dragExit and
 * drop stop the timer, and dragExit restores origSelection. drop reads the dragged IFile list,
 * picks the destination folder, moves or copies through FileManagementUIWrapper according to
 * isMove, then refreshes the tree and selects the new paths.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;

import java.awt.Cursor;
import java.awt.Point;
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
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Timer;

public class FileViewDropTarget implements DropTargetListener {
    public static final Logger LOG = Logger.getLogger(FileViewDropTarget.class.getName());
    DropTarget target;
    JComponent mTargetComponent;
    IFileView mFileView;
    /**
     * Pointer position seen on the previous tick; null makes the next tick treat the position as
     * new.
     */
    Point mCurrentDragLocation = null;
    /**
     * Time in ms when the pointer last moved or a hover expansion last ran; the 750 ms expand
     * check and the 5 ms scroll check both measure from it.
     */
    long mRecurenceOfSameLocationTime;
    Timer mTimer = null;
    /**
     * The event given to dragEnter, kept so that each timer tick can accept or reject the drag
     * through it; dragOver does not replace it.
     */
    DropTargetDragEvent auxDropTarget = null;
    private FileTreeTable mTreeTable;
	/**
	 * Copy or move choice made by the latest timer tick and read later by drop.
	 */
	private boolean isMove;
    /**
     * Selection saved at dragEnter and restored by dragExit and by ticks over non-folders;
     * newSelection is origSelection plus the hovered folder row.
     */
    int[] origSelection = new int[0];
    int[] newSelection = new int[0];

    public FileViewDropTarget(JComponent theTargetComponent, IFileView intputFileView) {
        mTargetComponent = theTargetComponent;
        mFileView = intputFileView;
        
        // The cast needs the view's tree table to be a FileTreeTable; drop's refresh, expand and
        // select calls go through it.
        mTreeTable = (FileTreeTable) mFileView.getTreeTable();
        
        target = new DropTarget(mTargetComponent, this);
    }

    public void dragEnter(DropTargetDragEvent theEvent) {
        auxDropTarget = theEvent;
        // The drag starts rejected, and only a timer tick that finds a valid row under the pointer
        // switches it to accepted.
        auxDropTarget.rejectDrag(); // reject by default

        // A timer left from an earlier entry is stopped, so only one timer ticks at a time.
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }

        // set up our timer
        mTimer = new Timer(10, new ActionListener() {
        	// Row of the last hovered folder, kept across ticks for the hover expansion check.
        	private int newRowAtPoint;

			public void actionPerformed(ActionEvent evt) {
                Point _curP = mTargetComponent.getMousePosition();
                IFile rowObject = mFileView.getFileAtPoint(_curP);
                IFile[] filesDnD = mFileView.getDnDFiles();
                // make sure the drag is allowed and we are not on top of one of the dragged files
                if ((rowObject != null) && 
                   (!FileManagementFactory.getFileManagement().shouldWeReject(filesDnD))  && 
                   (!isFileOnArray(rowObject, filesDnD))) {
                    // reject dropping onto the root of the device the files come from
                    if ( mFileView.isSelectedSameDevice(filesDnD) &&
                    	filesDnD[0].getDevice().getRoot().equals(rowObject)) {
                    	auxDropTarget.rejectDrag();
                    }
                    
                    else if ((rowObject.getParent() != null) && (rowObject.getParent() instanceof LessonBundleHostFile)) {
                        // only copies are allowed inside a lesson bundle.
                        auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
                        isMove = false;
                        LOG.info("Should Treat as COPY");
                    } else {
                    	
	                    // Outside a lesson bundle, the file management layer decides: the drag is
	                    // a move when shouldWeTreatAsMove holds for these files and this target,
	                    // and a copy otherwise.
	                    if(FileManagementFactory.getFileManagement().shouldWeTreatAsMove(filesDnD, rowObject)){
	                        auxDropTarget.acceptDrag(DnDConstants.ACTION_MOVE);
	                    	isMove = true;
	                        LOG.info("Should Treat as MOVE");
	                    } else {
	                        auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
	                        isMove = false;
	                        LOG.info("Should Treat as COPY");
	                    }
                    }
                } else {
                    auxDropTarget.rejectDrag();
                }
                
                // Highlighting runs only when the pointer has moved, and it restarts the hover
                // clock. Over a folder, newSelection is origSelection with the hovered row
                // appended; for example, {2,5} over folder row 7 gives {2,5,7}. A negative row or
                // a non-folder shows origSelection.
                if ((null == mCurrentDragLocation) ||
                    !mCurrentDragLocation.equals(_curP)) {
                    mCurrentDragLocation = _curP;
                    mRecurenceOfSameLocationTime = new Date().getTime();

                	IFile currentFile = mFileView.getFileAtPoint(_curP);
                	   
                	try {
                		if(currentFile != null && currentFile.isFolder()) {
                   	            newSelection = new int[origSelection.length + 1];
                   	            System.arraycopy(origSelection, 0, newSelection, 0, origSelection.length);
                   	            newRowAtPoint = mFileView.getRowAtPoint(_curP);
                   	            if(newRowAtPoint >= 0) {
                   	            	newSelection[newSelection.length - 1] = newRowAtPoint;
                   	            	mFileView.setSelectedRows(newSelection);
                   	            }
                   	            else {
                   	            	mFileView.setSelectedRows(origSelection);
                   	            }
                   	     }
                		else {
               	            mFileView.setSelectedRows(origSelection);
                		}
                	} catch (FileManagementException e) {
		                LOG.log(Level.SEVERE, e.getMessage(), e);
					}
                }
                // After more than 750 ms without movement, the folder under the pointer is
                // expanded if isRowDifferentOfRows allows it. When the folder expands, the new
                // selection without the hovered row becomes origSelection, one slot shorter; for
                // example, {2,5,7} with row 7 hovered gives {2,5}. Resetting the time and clearing
                // the location makes the next tick highlight again.
                if ((new Date().getTime() - mRecurenceOfSameLocationTime) > 750 ) {
                	if(mFileView.isRowDifferentOfRows(newRowAtPoint, origSelection)) {
	                    // Row selection on toggle is switched off for the expansion and switched
	                    // back on right after.
	                    mFileView.getTreeTable().setSelectRowWhenToggling(false);
	                    if (mFileView.expandFolderAtPoint(_curP)) {
	                    	newSelection = mFileView.getSelectedRows();
                   	        origSelection = new int[newSelection.length - 1];
                   	        int j = 0;
                   	        for(int i = 0; i < newSelection.length; i++) {
                   	        	if(newSelection[i] != newRowAtPoint) {
                   	        		origSelection[j] = newSelection[i];
                   	        		j++;
                   	        	}
                   	        }
	                	}
        	            mFileView.getTreeTable().setSelectRowWhenToggling(true);
                	}
                    mRecurenceOfSameLocationTime = new Date().getTime();
                    mCurrentDragLocation = null;
                }
                
                // Check if we need to auto-scroll
                if ( mTargetComponent instanceof GenericTreeTable ) {
                    GenericTreeTable _tree = (GenericTreeTable) mTargetComponent;
                    JViewport _parent = (JViewport) _tree.getParent();
                    
                    // Auto-scroll needs content taller than the viewport, a pointer within 20 px
                    // of a viewport edge, and a pointer outside the table's own first or last 20
                    // px. For example, with a 300 px viewport the bottom border is 280, so a
                    // pointer at y 290 moves the view down one row height per tick, while y 270
                    // does nothing.
                    int _topMargin = 20;
                    int _bottomMargin = 20;
                    int _bottomBorder = _parent.getHeight() - _bottomMargin;
                    Point _realParentPos = _parent.getMousePosition();
                    if ( null != _realParentPos &&
                         _realParentPos.y > _bottomBorder &&
                         _parent.getHeight() < mTargetComponent.getHeight() &&
                        _curP.y < (mTargetComponent.getHeight() - _bottomMargin) &&
                        ((new Date().getTime() - mRecurenceOfSameLocationTime) > 5 )) {
                        Point _viewPos = _parent.getViewPosition();
                        _viewPos.y = _viewPos.y + _tree.getRowHeight(); 
                        _parent.setViewPosition(_viewPos);
                        _parent.updateUI();
                    }
                    
                    // Check if we need to auto-scroll up
                    if ( null != _realParentPos &&
                            _realParentPos.y < _topMargin &&
                            _parent.getHeight() < mTargetComponent.getHeight() &&
                           _curP.y > _topMargin &&
                           ((new Date().getTime() - mRecurenceOfSameLocationTime) > 5 )) {
                           Point _viewPos = _parent.getViewPosition();
                           _viewPos.y = _viewPos.y - _tree.getRowHeight(); 
                           _parent.setViewPosition(_viewPos);
                           _parent.updateUI();
                    }
                }
            }
        });

        mTimer.start();
        
        // The first tick runs on the event thread only after this method returns, so it already
        // sees this saved selection; newSelection gets one spare slot for the hovered row.
        origSelection = mFileView.getSelectedRows();
        newSelection = new int[origSelection.length + 1];
    }

    public void dragOver(DropTargetDragEvent event) {
        // not needed.
    }

    /**
     * Leaving the view stops the timer, undoes the hover highlight by restoring the saved
     * selection, and resets the cursor.
     */
    public void dragExit(DropTargetEvent event) {
        mTimer.stop();
        mTimer = null;
        mFileView.setSelectedRows(origSelection);
        event.getDropTargetContext().getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        LOG.info("Drag Exit");
    }

    public void dropActionChanged(DropTargetDragEvent event) {
    }

    public void drop(DropTargetDropEvent event) {
        // The timer is stopped first, so no tick changes the selection or isMove while the drop is
        // handled.
        mTimer.stop();
        mTimer = null;
        event.getDropTargetContext().getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        IFile rowObject;
        ArrayList<?> files = null;

        // A drop off any row is rejected, as the timer rejects drags there.
        rowObject = mFileView.getFileAtPoint(event.getLocation());
        if (rowObject == null) {
            event.rejectDrop();
            return;
        }
        // The drop is accepted with the action the user chose; the branch below also checks
        // isMove.
        event.acceptDrop(event.getDropAction());

        boolean isDestFile = false;
        try {
            isDestFile = rowObject.isFile();
        } catch (FileManagementException e1) {
            LOG.log(Level.WARNING, "drop caught an exception", e1);
        }

        Object draggedObject = null;
        TransferableObject trf_obj = new TransferableObject(event.getTransferable());

        IFile[] fls = null;
        
        try {
            // Only the IFILE_FLAVOR list is read. The array is sized to the list and filled in
            // order with its IFile entries. Any other flavor leaves fls null, so nothing is copied
            // and the drop is reported as failed.
            if (trf_obj.isDataFlavorSupported(TransferableObject.IFILE_FLAVOR)) {
                draggedObject = trf_obj.getTransferData(TransferableObject.IFILE_FLAVOR);
                files = (ArrayList<?>) draggedObject;
                if (files == null) {
                    return;
                }

                fls = new IFile[files.size()];
                int idx = 0;

                Iterator<?> iter = files.iterator();
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    if (obj instanceof IFile) {
                        IFile file = (IFile) obj;
                        fls[idx] = file;
                        idx++;
                    }
                }
            }
        } catch (UnsupportedFlavorException e) {
        	LOG.log(Level.SEVERE, e.getMessage(), e);
        } catch (IOException e) {
        	LOG.log(Level.SEVERE, e.getMessage(), e);
        }

        if (fls != null) {
            IFile destination;
            // if we drop over a file then use its parent as the dropping point.
            if (isDestFile) {
                // if we are dropping on a file use the parent
                destination = rowObject.getParent();
            } else {
                destination = rowObject;
            }
            
            FileManagementUIWrapper wrapper = FileManagementUIWrapper.getInstance();
            wrapper.addListener(new FileManagementUIWrapper.FileManagementUIWrapperListener() {
                public void errorOccurred(IStatus status) {
                }
            });

            // A move happens only when the user's action is MOVE and the last tick chose move.
            // MOVE with isMove false falls to the copy branch through !isMove, while an
            // ACTION_LINK drop with isMove true runs neither branch.
            if (event.getDropAction() == DnDConstants.ACTION_MOVE && (isMove)) {
                FileManagementUIWrapper.getInstance().moveFiles(fls, destination);
                LOG.info("MOVING Files to: " + destination);
                
                // After the move the tree is refreshed, the destination expanded and each dropped
                // item selected by path; for example, destination "/docs" on device type 3 and
                // file "a" select "/docs/a".
                mTreeTable.refresh(false);
                mTreeTable.expandFile(destination);
                // device type 3 uses "/" as path separator
                String separator = (destination.getDevice().getDeviceType() == 3) ? "/" : File.separator;
                for (IFile file : fls) {
                    mTreeTable.selectFile(destination.getFullPath() + separator + file.getName(), false);
                }
            } else if (event.getDropAction() == DnDConstants.ACTION_COPY || (!isMove)) {
                FileManagementUIWrapper.getInstance().copyFiles(fls, destination);
                LOG.info("COPYNG Files to: " + destination);
                
                mTreeTable.refresh(false);
                mTreeTable.expandFile(destination);
                String separator = (destination.getDevice().getDeviceType() == 3) ? "/" : File.separator;
                for (IFile file : fls) {
                    mTreeTable.selectFile(destination.getFullPath() + separator + file.getName(), false);
                }
            }
        } else {
            LOG.severe("Files to drop are null dest!!");
        }

        // The drop is reported complete when files were read.
        event.dropComplete(fls != null);
    }

    /**
     * Return true if a file is on the array
     * 
     * @param theFile
     *            the file to look for
     * @param theFilesArray
     *            the files to search
     * @return true if a file with the same full path is in the array
     */
    private boolean isFileOnArray(IFile theFile, IFile[] theFilesArray) {
        // Files match by full path rather than by object identity, so a different IFile object for
        // the same path still counts as on the array.
        for (IFile auxFile : theFilesArray) {
            if (theFile.getFullPath().equals(auxFile.getFullPath())) {
                return true;
            }
        }

        return false;
    }
}
