// Stand-in for the host's clipboard and drag transferable: carries a list of files (IFile) within this program.
package com.ti.et.DnD;

import com.ti.et.fileManagement.exports.IFile;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TransferableObject implements Transferable {
    private static final Logger LOG = Logger.getLogger(TransferableObject.class.getName());

    /** A flavour local to this program; its data is an ArrayList of IFile. */
    public static final DataFlavor IFILE_FLAVOR =
            new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.ArrayList", "Files");

    private List<IFile> mFiles;

    public TransferableObject(List<IFile> files) {
        mFiles = files;
    }

    /** Takes the file list of another transferable when it carries one; otherwise holds none. */
    @SuppressWarnings("unchecked")
    public TransferableObject(Transferable other) {
        if (other != null && other.isDataFlavorSupported(IFILE_FLAVOR)) {
            try {
                mFiles = new ArrayList<IFile>((List<IFile>) other.getTransferData(IFILE_FLAVOR));
            } catch (UnsupportedFlavorException e) {
                LOG.log(Level.FINE, e.getMessage(), e);
            } catch (IOException e) {
                LOG.log(Level.FINE, e.getMessage(), e);
            }
        }
    }

    public List<IFile> getFileList() {
        return mFiles;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return mFiles == null ? new DataFlavor[0] : new DataFlavor[] {IFILE_FLAVOR};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return mFiles != null && IFILE_FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return new ArrayList<IFile>(mFiles);
    }
}
