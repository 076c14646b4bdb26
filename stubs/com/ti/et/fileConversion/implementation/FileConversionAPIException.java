// Stand-in for the host's file converter: the error of a conversion.
package com.ti.et.fileConversion.implementation;

public class FileConversionAPIException extends Exception {

    private static final long serialVersionUID = 1L;

    public FileConversionAPIException(String message) {
        super(message);
    }

    public FileConversionAPIException(String message, Throwable cause) {
        super(message, cause);
    }
}
