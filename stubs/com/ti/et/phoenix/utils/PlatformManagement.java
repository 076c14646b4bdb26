// Stand-in for the host's platform helpers: the real OS and the user's and the host's folders (myfiles.home).
package com.ti.et.phoenix.utils;

import java.io.File;

public class PlatformManagement {

    private static final String OS = System.getProperty("os.name", "").toLowerCase();

    public static boolean isMac() {
        return OS.startsWith("mac");
    }

    public static boolean isWindows() {
        return OS.startsWith("windows");
    }

    public static String getDesktopFolder() {
        return folder(new File(System.getProperty("user.home"), "Desktop"));
    }

    public static String getDocumentsFolder() {
        return folder(new File(System.getProperty("user.home"), "Documents"));
    }

    /** The host's documents folder, under myfiles.home. */
    public static String getApplicationDocumentsFolder() {
        return folder(new File(getHomeFolder(), "documents"));
    }

    /** The host's log folder, under myfiles.home, ending with a separator. */
    public static String getAppLogFolderPath() {
        return folder(new File(getHomeFolder(), "logs")) + File.separator;
    }

    /** myfiles.home (default ~/.myfiles): the host's prefs folder and user data path. */
    static File getHomeFolder() {
        String home = System.getProperty("myfiles.home");
        File folder = home != null ? new File(home) : new File(System.getProperty("user.home"), ".myfiles");
        folder(folder);
        return folder;
    }

    private static String folder(File folder) {
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
