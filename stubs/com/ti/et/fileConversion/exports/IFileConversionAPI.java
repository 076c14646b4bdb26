// Stand-in for the host's file converter: tells which files convert and converts them.
package com.ti.et.fileConversion.exports;

import com.ti.et.fileConversion.implementation.FileConversionAPIException;

import java.io.File;

public interface IFileConversionAPI {

    boolean isConversionAllowed(File file);

    boolean isConversionAllowed(String fileName);

    /** A new converted file, never the input. */
    File convertFile(File file) throws FileConversionAPIException;
}
