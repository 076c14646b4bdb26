// Stand-in for the host's lesson bundle library: a bundle archive on the computer, shown as a folder of its entries.
package com.ti.et.lb.implementation;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.exports.ILessonBundleFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A host file on the bundle's zip archive. It counts as a folder whose children are the unpacked
 * entries, and still reports the archive's real size.
 */
public class LessonBundleHostFile extends HostFile implements ILessonBundleFile {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(LessonBundleHostFile.class.getName());

    public LessonBundleHostFile(String fullPath) {
        super(fullPath);
    }

    @Override
    public boolean isFolder() {
        return true;
    }

    @Override
    public boolean isFile() {
        return false;
    }

    @Override
    public long getSize() {
        return new File(getFullPath()).length();
    }

    @Override
    public boolean hasChildren() {
        return listFiles(false, null).length > 0;
    }

    @Override
    public String getTypeString() {
        return "Lesson Bundle";
    }

    /** One child per bundle entry, by name. */
    @Override
    public LessonBundleChildFile[] listFiles(boolean supportedOnly, IProgressObserver observer) {
        File[] files = null;
        try {
            files = LessonBundleAPI.getCacheFolder(new File(getFullPath())).listFiles();
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Cannot read the lesson bundle " + getFullPath(), ex);
        }
        if (files == null) {
            return new LessonBundleChildFile[0];
        }
        Arrays.sort(files);
        LessonBundleChildFile[] children = new LessonBundleChildFile[files.length];
        for (int i = 0; i < files.length; i++) {
            children[i] = new LessonBundleChildFile(files[i].getAbsolutePath(), this);
        }
        return children;
    }

    /** The entries that are documents of the host application. */
    public IFile[] listSupported() {
        List<IFile> supported = new ArrayList<IFile>();
        for (IFile child : listFiles(true, null)) {
            if (SupportedFileTypes.isDocumentFileTypeSupported(child.getName())) {
                supported.add(child);
            }
        }
        return supported.toArray(new IFile[supported.size()]);
    }
}
