package com.ti.et.myfilesws.leftpanel.DnD;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Copies or moves the files dropped on a left tree node into that node's folder, the same way
 * the table drop target does for table drops.
 */
public class LeftDnDFileHandler {

    private static final Logger LOG = Logger.getLogger(LeftDnDFileHandler.class.getName());

    private IFile[] mFiles;

    /**
     * @param transferData a list of java.io.File (file list flavor) or of IFile (IFile flavor)
     */
    public LeftDnDFileHandler(MyFilesApplication app, DataFlavor flavor, Object transferData,
            LeftTreeNode target) {
        List<IFile> files = new ArrayList<IFile>();
        // Anything other than a List, and list items that are neither IFile nor File, are skipped.
        // That can leave an empty array, which copyOrMoveItemsTo refuses.
        if (transferData instanceof List) {
            for (Object item : (List<?>) transferData) {
                if (item instanceof IFile) {
                    files.add((IFile) item);
                } else if (item instanceof File) {
                    // A host file is wrapped as an IFile by its absolute path.
                    files.add(FileManagementFactory.hostFileFactory(((File) item).getAbsolutePath()));
                }
            }
        }
        LOG.fine("Dropped " + files.size() + " items as " + flavor + " on " + target);
        mFiles = files.toArray(new IFile[files.size()]);
    }

    /**
     * @return false when the drop must be refused: no destination, nothing dragged, a drop onto
     *         a dragged item, into a dragged folder or into the folder the items already are in.
     */
    public boolean copyOrMoveItemsTo(LeftTreeNode target, IFile destination, int dndAction) {
        // mFiles is never null, because the constructor always builds an array.
        if (destination == null || mFiles.length == 0) {
            return false;
        }
        IFileManagement fileManagement = FileManagementFactory.getFileManagement();
        // One offending item refuses the whole drop. An item is offending when it is the
        // destination, when it is the destination's direct parent, or when it already sits in the
        // destination.
        for (IFile file : mFiles) {
            if (file.equals(destination) || file.equals(destination.getParent())
                    || destination.getFullPath().equals(file.getParentPath())) {
                return false;
            }
        }
        if (fileManagement.shouldWeReject(mFiles)) {
            return false;
        }

        // A move needs both the move gesture and the file management's agreement; any other case
        // copies, even after a move gesture.
        if (dndAction == DnDConstants.ACTION_MOVE && fileManagement.shouldWeTreatAsMove(mFiles, destination)) {
            LOG.info("Moving files to: " + destination.getFullPath() + " (" + target + ")");
            FileManagementUIWrapper.getInstance().moveFiles(mFiles, destination);
            // Moved files are reported as deleted from their old place. The destination is
            // reported as updated below in both cases.
            MyFilesRefreshMgmt.getInstance().notifyListeners(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_DELETED,
                    mFiles, null);
        } else {
            LOG.info("Copying files to: " + destination.getFullPath() + " (" + target + ")");
            FileManagementUIWrapper.getInstance().copyFiles(mFiles, destination);
        }
        MyFilesRefreshMgmt.getInstance().notifyListeners(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_UPDATED,
                new IFile[] { destination }, null);
        return true;
    }
}
