// Stand-in for the host's file management library: a file or folder of the computer, over java.io.File.
package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.et.fileConversion.implementation.FileConversionAPI;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * A host file, equal to any other host file of the same absolute path. The file-less instance is
 * the virtual root of the computer, whose children are the drives.
 */
public class HostFile implements IFile, Serializable {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger(HostFile.class.getName());

    /** The file, or null for the virtual root. */
    final File mFile;

    public HostFile(String path) {
        this(new File(path));
    }

    public HostFile(File file) {
        mFile = file.toPath().toAbsolutePath().normalize().toFile();
    }

    /** The virtual root. */
    HostFile() {
        mFile = null;
    }

    public IDevice getDevice() {
        return HostDevice.getInstance();
    }

    public String getFullPath() {
        return mFile == null ? "" : mFile.getPath();
    }

    public String getName() {
        return mFile == null ? "" : mFile.getName();
    }

    @Override
    public String getDisplayName() {
        return mFile == null ? getDevice().toString() : getName();
    }

    @Override
    public IFile getParent() {
        File parent = mFile == null ? null : mFile.getParentFile();
        return parent == null ? null : FileManagement.wrap(parent);
    }

    @Override
    public String getParentPath() {
        File parent = mFile == null ? null : mFile.getParentFile();
        return parent == null ? null : parent.getPath();
    }

    @Override
    public String getTypeString() throws FileManagementException {
        if (isFolder()) {
            return "Folder";
        }
        String type = FileSystemView.getFileSystemView().getSystemTypeDescription(mFile);
        if (type != null && type.length() > 0) {
            return type;
        }
        String ext = getExtension();
        return ext.length() > 1 ? ext.substring(1).toUpperCase() + " File" : "File";
    }

    @Override
    public boolean isFile() throws FileManagementException {
        return mFile != null && mFile.isFile();
    }

    @Override
    public boolean isFolder() throws FileManagementException {
        return mFile == null || mFile.isDirectory();
    }

    @Override
    public boolean doesExist() throws FileManagementException {
        return mFile == null || mFile.exists();
    }

    @Override
    public boolean isReadable() throws FileManagementException {
        return mFile == null || mFile.canRead();
    }

    @Override
    public boolean isWritable() throws FileManagementException {
        return mFile != null && mFile.canWrite();
    }

    @Override
    public boolean isDeleteable() {
        File parent = mFile == null ? null : mFile.getParentFile();
        return parent != null && parent.canWrite() && mFile.exists();
    }

    @Override
    public boolean hasChildren() throws FileManagementException {
        String[] names = mFile == null ? null : mFile.list();
        return mFile == null || names != null && names.length > 0;
    }

    @Override
    public boolean isConvertible() {
        return FileConversionAPI.getInstance().isConversionAllowed(getName());
    }

    @Override
    public long getSize() throws FileManagementException {
        return mFile == null ? 0 : mFile.length();
    }

    @Override
    public long getModifiedDate() throws FileManagementException {
        return mFile == null ? 0 : mFile.lastModified();
    }

    @Override
    public Icon getIcon() throws FileManagementException {
        if (mFile == null) {
            return null;
        }
        try {
            return FileSystemView.getFileSystemView().getSystemIcon(mFile);
        } catch (RuntimeException e) {
            LOG.log(Level.FINE, "No system icon for " + mFile, e);
            return null;
        }
    }

    @Override
    public String[] getHierarchy() {
        if (mFile == null) {
            return new String[] {""};
        }
        Path path = mFile.toPath();
        List<String> parts = new ArrayList<String>();
        parts.add(path.getRoot() == null ? "" : path.getRoot().toString());
        for (Path name : path) {
            parts.add(name.toString());
        }
        return parts.toArray(new String[parts.size()]);
    }

    @Override
    public IFile[] listFiles(boolean supportedOnly, IProgressObserver observer) {
        File[] children = mFile == null ? File.listRoots() : mFile.listFiles();
        return FileManagement.listing(children, supportedOnly);
    }

    @Override
    public boolean mkDir() throws FileManagementException {
        return mFile != null && mFile.mkdirs();
    }

    @Override
    public IPXFile createFromIFile() throws FileManagementException {
        return new PXHostFile(getFullPath());
    }

    /** True for the host application's publisher documents; none are known here. */
    public boolean isPublisherFile() throws FileManagementException {
        return false;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HostFile && getFullPath().equals(((HostFile) other).getFullPath());
    }

    @Override
    public int hashCode() {
        return getFullPath().hashCode();
    }

    @Override
    public String toString() {
        return getName().length() > 0 ? getName() : getFullPath();
    }
}
