/*
 * Re-checks a shortcut node off the event thread and pushes a changed result back to the tree. The
 * constructor resolves the folder path, doInBackground tests it on a worker thread, and done, on
 * the event thread, compares the result with the node's flag. Only when they differ does it update
 * the flag and ask the left viewer to redraw the node.
 */
package com.ti.et.myfilesws.leftpanel.nodes.controller;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.phoenix.app.Application;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

/**
 * Checks in the background whether a user shortcut still points at an existing, non-empty
 * folder (the test addShortcut makes), and marks and repaints the node when that changed.
 */
public class UpdateShortcutsWorker extends SwingWorker<Boolean, Void> {

    private static final Logger LOG = Logger.getLogger(UpdateShortcutsWorker.class.getName());

    private LeftTreeNode mShortcut;

    private String mPath;

    public UpdateShortcutsWorker(IDevice computerDevice, LeftTreeNode shortcut) {
        mShortcut = shortcut;
        // The path is resolved through the computer device once, on the constructing thread, so
        // the background step only touches java.io.File.
        mPath = computerDevice.getFile(shortcut.getIFile().getFullPath()).getFullPath();
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        File folder = new File(mPath);
        String[] items = folder.list();
        // When the folder exists but cannot be listed (items null, as for a plain file), it counts
        // as valid; an existing empty folder or a missing path is invalid.
        return Boolean.valueOf(folder.exists() && (items == null || items.length > 0));
    }

    @Override
    protected void done() {
        try {
            boolean valid = get().booleanValue();
            if (valid != mShortcut.isValidShortcut()) {
                mShortcut.setValidShortcut(valid);
                MyFilesApplication app = (MyFilesApplication) Application.getINSTANCE().getAppDelegateManager()
                        .getDelegate("myfiles");
                if (app != null && app.getLeftViewer() != null) {
                    app.getLeftViewer().changeNode(mShortcut);
                }
            }
        } catch (InterruptedException e) {
            LOG.log(Level.FINE, "Shortcut check interrupted: " + mPath, e);
        } catch (ExecutionException e) {
            LOG.log(Level.WARNING, "Shortcut check failed: " + mPath, e);
        }
    }
}
