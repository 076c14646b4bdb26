// Stand-in for the host's exception for a document that cannot be opened.
package com.ti.et.phoenix.exceptions;

public class BadDocumentException extends Exception {
    private static final long serialVersionUID = 1L;

    public BadDocumentException(String message) {
        super(message);
    }
}
