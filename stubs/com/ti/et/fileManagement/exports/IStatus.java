// Stand-in for the host's file management library: the outcome of a file operation, as a resource key.
package com.ti.et.fileManagement.exports;

public interface IStatus {

    /** The resource key of the error, or null when there is none. */
    String getError();
}
