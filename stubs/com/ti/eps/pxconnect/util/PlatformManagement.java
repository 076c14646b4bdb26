// Stand-in for the handheld connectivity library's platform helpers: the OS test and the documents folder (myfiles.home).
package com.ti.eps.pxconnect.util;

import java.io.File;

public class PlatformManagement {

    private PlatformManagement() {
    }

    public static boolean isMac() {
        return System.getProperty("os.name", "").startsWith("Mac");
    }

    /** The documents folder, with a trailing separator. */
    public static String getApplicationDocumentsFolder() {
        File home = new File(System.getProperty("myfiles.home", System.getProperty("user.home") + File.separator + ".myfiles"));
        home.mkdirs();
        return home.getAbsolutePath() + File.separator;
    }
}
