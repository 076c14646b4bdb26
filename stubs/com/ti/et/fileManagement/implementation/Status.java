// Stand-in for the host's file management library: an operation's outcome holding an error resource key.
package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IStatus;

public class Status implements IStatus {

    private String mError;

    public Status(String errorKey) {
        mError = errorKey;
    }

    public String getError() {
        return mError;
    }

    public void setError(String errorKey) {
        mError = errorKey;
    }
}
