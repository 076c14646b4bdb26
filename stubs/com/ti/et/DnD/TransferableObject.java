// Stand-in for the host's clipboard and drag transferable: carries a list of files (IFile), and computer files as the Java file list too.
package com.ti.et.DnD;

import com.ti.et.fileManagement.exports.IFile;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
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

    /** True when every file is on the computer (device type 1): then they go as the Java file list too. */
    private boolean onComputer() {
        for (IFile f : mFiles) {
            if (f.getDevice() == null || f.getDevice().getDeviceType() != 1) {
                return false;
            }
        }
        return true;
    }

    public DataFlavor[] getTransferDataFlavors() {
        if (mFiles == null) {
            return new DataFlavor[0];
        }
        return onComputer() ? new DataFlavor[] {IFILE_FLAVOR, DataFlavor.javaFileListFlavor}
                : new DataFlavor[] {IFILE_FLAVOR};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return mFiles != null && (IFILE_FLAVOR.equals(flavor)
                || DataFlavor.javaFileListFlavor.equals(flavor) && onComputer());
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        if (DataFlavor.javaFileListFlavor.equals(flavor)) {
            List<File> files = new ArrayList<File>();
            for (IFile f : mFiles) {
                files.add(new File(f.getFullPath()));
            }
            return files;
        }
        return new ArrayList<IFile>(mFiles);
    }
}
