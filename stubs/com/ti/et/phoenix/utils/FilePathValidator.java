// Stand-in for the host's path validator: any non-empty path is valid.
package com.ti.et.phoenix.utils;

import java.io.File;
import java.util.logging.Logger;

public class FilePathValidator {
    private static final Logger LOG = Logger.getLogger(FilePathValidator.class.getName());

    private final File mFile;

    public FilePathValidator(File file) {
        mFile = file;
    }

    public boolean isValid() {
        LOG.info("isValid " + mFile);
        return mFile != null && mFile.getPath().length() > 0;
    }
}
