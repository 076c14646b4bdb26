// Stand-in for the suite's shared file helpers: makes fresh temporary folders.
package com.ti.education.utils.files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtilsGen {

    private FileUtilsGen() {
    }

    /** A new, empty temporary folder whose name starts with the prefix. */
    public static File createTmpFolder(String prefix) throws IOException {
        return Files.createTempDirectory(prefix).toFile();
    }
}
