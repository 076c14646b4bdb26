/*
 * Carries file update and delete events between registered listeners and a lesson bundle refresh
 * manager, through one shared instance from getInstance. configure must supply the
 * LBFileRefreshMgmt and the application before notifyLBRename or notifyListeners runs, because
 * both dereference them. Listeners sit in a static set. notifyListeners reaches them only while
 * the current perspective key is "myfiles". The lesson bundle manager hears of every event that it
 * did not raise itself.
 */
package com.ti.et.myfilesws.controller;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.implementation.LBFileRefreshMgmt;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.previewpane.PreviewPaneManager;
import com.ti.et.phoenix.app.AbstractApplication;

import java.util.ArrayList;
import java.util.HashSet;

public class MyFilesRefreshMgmt {


    public enum MyFilesRefreshEvent {
        FILE_UPDATED, FILE_DELETED
    }

    /**
     * Registered listeners; as a HashSet, adding a listener equal to one already present leaves
     * the set unchanged.
     */
    public static HashSet<FileUpdateListener> listeners = new HashSet<FileUpdateListener>();
    /**
     * Scratch copy of listeners that notifyListeners iterates, so a callback that adds or removes
     * a listener changes the live set and not the one being walked.
     */
    public static HashSet<FileUpdateListener> iteratorSet = new HashSet<FileUpdateListener>();
    private static MyFilesRefreshMgmt sMyFilesRefreshMgmt;
    private LBFileRefreshMgmt lessonBundleFileMgmt;
    private AbstractApplication mApp;

    /**
     * Lazily creates the single instance, checking again inside the class lock so two first
     * callers cannot both construct one.
     */
    public static MyFilesRefreshMgmt getInstance() {
        if (sMyFilesRefreshMgmt == null) {
            synchronized (MyFilesRefreshMgmt.class) {
                if (sMyFilesRefreshMgmt == null) {
                    sMyFilesRefreshMgmt = new MyFilesRefreshMgmt();
                }
            }
        }

        return sMyFilesRefreshMgmt;
    }

    public void configure(LBFileRefreshMgmt fileMgmt, AbstractApplication application) {
        lessonBundleFileMgmt = fileMgmt;
        mApp = application;
    }

    public void addListener(FileUpdateListener listener) {
        // a new preview pane manager replaces any previously registered one
        ArrayList<FileUpdateListener> previewListeners = new ArrayList<MyFilesRefreshMgmt.FileUpdateListener>();
        if (listener instanceof PreviewPaneManager) {
            for (FileUpdateListener previewListener : listeners) {
                if (previewListener instanceof PreviewPaneManager) {
                    previewListeners.add(previewListener);
                }
            }
        }

        // Removal is done in a second pass because removing from listeners inside the for-each
        // over it would throw ConcurrentModificationException.
        for (FileUpdateListener pListener : previewListeners) {
            listeners.remove(pListener);
        }
        listeners.add(listener);
    }

    public void removeListener(FileUpdateListener listener) {
        listeners.remove(listener);
    }

    public void notifyLBRename(String name, IFile file) {
        lessonBundleFileMgmt.fileRenamedMyFiles(name, file);
    }

    /**
     * The notifier is skipped so the source of an event is not told of its own change.
     */
    public void notifyListeners(MyFilesRefreshEvent event, IFile[] file, FileNotifier notifier) {
        String perspectiveKey = mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey();
        
        boolean myFilesShown = perspectiveKey.equals("myfiles");

        if (myFilesShown) {
            iteratorSet.clear();
            iteratorSet.addAll(listeners);

            for (FileUpdateListener l : iteratorSet) {
                if (l != null) {
                    if (!l.equals(notifier)) {
                        // A listener that is itself a FileTreeTable receives itself as the table
                        // argument; every other listener gets null.
                        l.fileUpdated(event, file, l instanceof FileTreeTable ? (FileTreeTable) l : null);
                    }
                }
            }
        }
        // Events coming from the lesson bundle manager are not sent back to it, which would
        // otherwise loop between the two.
        if (!(notifier instanceof LBFileRefreshMgmt)) {
            lessonBundleFileMgmt.fileUpdated(event, file);
        }
    }

    public interface FileUpdateListener {
        public void fileUpdated(MyFilesRefreshEvent event, IFile[] file, FileTreeTable table);
    }

    public interface FileNotifier {
        public void fileUpdatedNotify(MyFilesRefreshEvent event, IFile[] file, FileNotifier notifier);
    }
}
