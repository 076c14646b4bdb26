// Stand-in for the transfer tool's file helpers: makes fresh temporary folders.
package com.ti.et.transferTool.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileUtils {

    private static final Logger LOG = Logger.getLogger(FileUtils.class.getName());

    private FileUtils() {
    }

    /** A new, empty temporary folder whose name starts with the prefix, or null when none can be made. */
    public static File createTmpFolder(String prefix) {
        try {
            return Files.createTempDirectory(prefix).toFile();
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Cannot create a temporary folder", e);
            return null;
        }
    }
}
