// Stand-in for the host's file converter: a plain stand-in that allows no conversion.
package com.ti.et.fileConversion.implementation;

import com.ti.et.fileConversion.exports.IFileConversionAPI;

import java.io.File;
import java.util.logging.Logger;

public class FileConversionAPI implements IFileConversionAPI {

    private static final Logger LOG = Logger.getLogger(FileConversionAPI.class.getName());

    private static final FileConversionAPI INSTANCE = new FileConversionAPI();

    private FileConversionAPI() {
    }

    public static FileConversionAPI getInstance() {
        return INSTANCE;
    }

    public boolean isConversionAllowed(File file) {
        LOG.info("Conversion allowed for " + file + "? No");
        return false;
    }

    public boolean isConversionAllowed(String fileName) {
        return false;
    }

    public File convertFile(File file) throws FileConversionAPIException {
        LOG.info("Conversion asked for " + file + ": no converter here");
        throw new FileConversionAPIException("No conversion available for " + file);
    }
}
