// Stand-in for the host's web content library: one web-content location, a subfolder of the local web-content folder.
package com.ti.et.web.file;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;

import java.io.File;

/**
 * The web device (type 2) of one location. Its root lists the location's activities. Locations
 * compare by identity; the web handler keeps one object per folder.
 */
public class WebLocation implements IDevice {
    private final WebFile mRoot;

    public WebLocation(File folder) {
        mRoot = new WebFile(this, folder, 0, null);
    }

    public int getDeviceType() {
        return 2;
    }

    public IFile getRoot() {
        return mRoot;
    }

    /** The file for a path: the root, an activity in the location folder, or an activity file below it. */
    public IFile getFile(String path) {
        File file = new File(path);
        File folder = new File(mRoot.getFullPath());
        if (file.getAbsoluteFile().equals(folder)) {
            return mRoot;
        }
        if (folder.equals(file.getAbsoluteFile().getParentFile())) {
            return new WebFile(this, file, 1, mRoot);
        }
        return new WebFile(this, file, 2, null);
    }

    @Override
    public String getDeviceNickname() {
        return mRoot.getName();
    }

    @Override
    public String getSeparator() {
        return File.separator;
    }

    @Override
    public String toString() {
        return mRoot.getName();
    }
}
