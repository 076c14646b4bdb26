// Stand-in for the host's lesson bundle library: its side of the workspace's refresh hub, keeping bundle windows current.
package com.ti.et.lb.implementation;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.gui.LessonBundleUI;

import java.io.File;
import java.util.logging.Logger;

public class LBFileRefreshMgmt {
    private static final Logger LOG = Logger.getLogger(LBFileRefreshMgmt.class.getName());

    /** Reloads the open window of every bundle that changed or holds a changed entry. */
    public void fileUpdated(Enum<?> event, IFile[] files) {
        LOG.fine("Lesson bundle refresh: " + event);
        if (files == null) {
            return;
        }
        for (IFile file : files) {
            if (file instanceof LessonBundleHostFile) {
                LessonBundleUI.reload(file.getFullPath());
            } else if (file instanceof LessonBundleChildFile) {
                LessonBundleUI.reload(file.getParent().getFullPath());
            }
        }
    }

    /** Moves the open window of a renamed bundle to its new name. */
    public void fileRenamedMyFiles(String newName, IFile file) {
        if (file instanceof LessonBundleHostFile) {
            LessonBundleUI.renamed(file.getFullPath(), new File(new File(file.getFullPath()).getParentFile(), newName).getPath());
        }
    }
}
