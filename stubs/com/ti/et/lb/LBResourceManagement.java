// Stand-in for the host's lesson bundle library: remembers the folder last used in its file dialogs.
package com.ti.et.lb;

import java.io.File;

public class LBResourceManagement {
    private static final LBResourceManagement INSTANCE = new LBResourceManagement();

    private File mAddFileStartingPath = new File(System.getProperty("user.home"));

    public static LBResourceManagement getInstance() {
        return INSTANCE;
    }

    public File getAddFileDialogStartingPath() {
        return mAddFileStartingPath;
    }

    public void setAddFileStartingPath(File dir) {
        if (dir != null) {
            mAddFileStartingPath = dir;
        }
    }
}
