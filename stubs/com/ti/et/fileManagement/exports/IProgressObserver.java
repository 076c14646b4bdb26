// Stand-in for the host's file management library: receives the progress of a long file operation.
package com.ti.et.fileManagement.exports;

public interface IProgressObserver {

    boolean hasBeenCanceled();

    void setPercentage(int percentage);

    void setCurrentFile(IFile file);

    void reportError(IFile file, IStatus status);

    void setOverallCompletionCount(int done, int total);

    /** Asked when the target exists: 0 = no, 1 = yes, 2 = yes to all, 3 = cancel. */
    int confirm(IFile target);
}
