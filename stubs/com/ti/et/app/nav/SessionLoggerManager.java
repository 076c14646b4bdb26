// Stand-in for the classroom workspace's session logger: its logs live in the host's log folder.
package com.ti.et.app.nav;

import com.ti.et.phoenix.utils.PlatformManagement;

import java.io.File;

public class SessionLoggerManager {
    public static File getSessionLogsFolder() {
        return new File(PlatformManagement.getAppLogFolderPath());
    }

    public static boolean isSessionLogsEnabled() {
        return getSessionLogsFolder().isDirectory();
    }
}
