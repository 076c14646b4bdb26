// Stand-in for the host's handheld file: a file or folder of a folder-backed handheld, "/"-separated from its root "/".
package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * A handheld file; its content is the file of the same relative path in the handheld's folder. Equal
 * to another handheld file of the same device and path.
 */
public class NspireDeviceFile implements IFile {
    private final NspireDevice mDevice;
    private final String mPath;

    NspireDeviceFile(NspireDevice device, String path) {
        mDevice = device;
        mPath = path;
    }

    /** The file in the handheld's folder, or null when the device has no folder. */
    public File getLocalFile() {
        File folder = mDevice.getFolder();
        return folder == null ? null : new File(folder, mPath.substring(1));
    }

    public IDevice getDevice() {
        return mDevice;
    }

    public String getFullPath() {
        return mPath;
    }

    public String getName() {
        return mPath.substring(mPath.lastIndexOf('/') + 1);
    }

    @Override
    public IFile getParent() {
        if ("/".equals(mPath)) {
            return null;
        }
        int slash = mPath.lastIndexOf('/');
        return mDevice.getFile(slash == 0 ? "/" : mPath.substring(0, slash));
    }

    @Override
    public String getTypeString() {
        String ext = getExtension();
        return isFolder() ? "Folder" : ext.length() > 1 ? ext.substring(1).toUpperCase() + " File" : "File";
    }

    @Override
    public String getExtension() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase();
    }

    @Override
    public boolean isFile() {
        File f = getLocalFile();
        return f != null && f.isFile();
    }

    @Override
    public boolean isFolder() {
        File f = getLocalFile();
        return f == null ? "/".equals(mPath) : f.isDirectory();
    }

    @Override
    public boolean doesExist() {
        File f = getLocalFile();
        return f == null ? "/".equals(mPath) : f.exists();
    }

    @Override
    public boolean isReadable() {
        File f = getLocalFile();
        return f == null ? "/".equals(mPath) : f.canRead();
    }

    @Override
    public boolean isWritable() {
        File f = getLocalFile();
        return f != null && f.canWrite();
    }

    @Override
    public boolean isDeleteable() {
        return !"/".equals(mPath) && isWritable();
    }

    @Override
    public boolean hasChildren() {
        return listFiles(false, null).length > 0;
    }

    @Override
    public long getSize() {
        File f = getLocalFile();
        return f == null ? 0 : f.length();
    }

    @Override
    public long getModifiedDate() {
        File f = getLocalFile();
        return f == null ? 0 : f.lastModified();
    }

    @Override
    public Icon getIcon() {
        File f = getLocalFile();
        return f == null || !f.exists() ? null : FileSystemView.getFileSystemView().getSystemIcon(f);
    }

    /** The children a handheld holds: folders and supported documents, without hidden files. */
    @Override
    public IFile[] listFiles(boolean supportedOnly, IProgressObserver observer) {
        File f = getLocalFile();
        File[] children = f == null ? null : f.listFiles();
        List<IFile> result = new ArrayList<IFile>();
        if (children != null) {
            for (File child : children) {
                if (!child.isHidden() && (child.isDirectory()
                        || SupportedFileTypes.isDocumentFileTypeSupported(child.getName()))) {
                    result.add(new NspireDeviceFile(mDevice, ("/".equals(mPath) ? "" : mPath) + "/" + child.getName()));
                }
            }
        }
        return result.toArray(new IFile[result.size()]);
    }

    @Override
    public boolean mkDir() {
        File f = getLocalFile();
        return f != null && f.mkdirs();
    }

    @Override
    public IPXFile createFromIFile() {
        File f = getLocalFile();
        return new PXHostFile(f == null ? mPath : f.getPath());
    }

    /** Renames the file in the handheld's folder; true when done. */
    public boolean rename(String newName) {
        File f = getLocalFile();
        return f != null && !"/".equals(mPath) && f.renameTo(new File(f.getParentFile(), newName));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NspireDeviceFile && mDevice == ((NspireDeviceFile) o).mDevice
                && mPath.equals(((NspireDeviceFile) o).mPath);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(mDevice) * 31 + mPath.hashCode();
    }

    @Override
    public String toString() {
        return "/".equals(mPath) ? mPath : getName();
    }
}
