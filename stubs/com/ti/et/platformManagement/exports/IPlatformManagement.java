// Stand-in for the host's platform library: operating system, documents folder and opening files.
package com.ti.et.platformManagement.exports;

import java.io.File;

public interface IPlatformManagement {

    boolean isMacOSX();

    /** Opens the file or folder with the system's application. */
    void open(File file);

    /** The host's documents folder, created when missing. */
    File getTIDocumentsDirectory();
}
