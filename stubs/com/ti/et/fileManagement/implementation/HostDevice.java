// Stand-in for the host's file management library: the computer as a device (type 1) over java.io.File.
package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;

import java.io.File;

public class HostDevice implements IDevice {

    private static final HostDevice INSTANCE = new HostDevice();

    /** The virtual root above the drives; it never shows as a row. */
    private final HostFile mRoot = new HostFile();

    private HostDevice() {
    }

    public static HostDevice getInstance() {
        return INSTANCE;
    }

    public int getDeviceType() {
        return 1;
    }

    public IFile getRoot() {
        return mRoot;
    }

    public IFile getFile(String path) {
        if (path == null || path.length() == 0) {
            return mRoot;
        }
        return FileManagement.wrap(new File(path));
    }

    @Override
    public IFile getFile(String parentPath, String name) {
        return FileManagement.wrap(new File(parentPath, name));
    }

    @Override
    public String getSeparator() {
        return File.separator;
    }

    @Override
    public String toString() {
        return "Computer";
    }
}
