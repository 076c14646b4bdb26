// Stand-in for the host's lesson bundle library: one entry of a bundle, a host file in the bundle's cache folder.
package com.ti.et.lb.implementation;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.HostFile;

/**
 * An unpacked bundle entry. Its full path names a real, readable file; its parent is the bundle.
 */
public class LessonBundleChildFile extends HostFile {
    private static final long serialVersionUID = 1L;

    private final LessonBundleHostFile mBundle;

    public LessonBundleChildFile(String cachePath, LessonBundleHostFile bundle) {
        super(cachePath);
        mBundle = bundle;
    }

    @Override
    public IFile getParent() {
        return mBundle;
    }

    @Override
    public String getParentPath() {
        return mBundle.getFullPath();
    }

    @Override
    public String getParentName() {
        return mBundle.getDisplayName();
    }
}
