// Stand-in for the host's file management library: the checked error of its file operations.
package com.ti.et.fileManagement.exports;

public class FileManagementException extends Exception {

    private static final long serialVersionUID = 1L;

    public FileManagementException(String message) {
        super(message);
    }

    public FileManagementException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileManagementException(Throwable cause) {
        super(cause);
    }
}
