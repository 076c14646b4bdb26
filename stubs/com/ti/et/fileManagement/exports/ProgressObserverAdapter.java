// Stand-in for the host's file management library: a progress observer that ignores everything.
package com.ti.et.fileManagement.exports;

public class ProgressObserverAdapter implements IProgressObserver {

    public boolean hasBeenCanceled() {
        return false;
    }

    public void setPercentage(int percentage) {
    }

    public void setCurrentFile(IFile file) {
    }

    public void reportError(IFile file, IStatus status) {
    }

    public void setOverallCompletionCount(int done, int total) {
    }

    /** Answers no (skip), as there is nobody to ask. */
    public int confirm(IFile target) {
        return 0;
    }
}
