// Stand-in for the host's platform library: the OS test, the documents folder (myfiles.home) and opening files with java.awt.Desktop.
package com.ti.et.platformManagement.implementation;

import com.ti.et.platformManagement.exports.IPlatformManagement;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PlatformManagementFactory {

    private static final Logger LOG = Logger.getLogger(PlatformManagementFactory.class.getName());

    private static final IPlatformManagement INSTANCE = new PlatformManagement();

    private PlatformManagementFactory() {
    }

    public static IPlatformManagement getInstance() {
        return INSTANCE;
    }

    /** The same instance; the application folder name is only logged. */
    public static IPlatformManagement getInstance(String appPrefsFolder, Object unused) {
        LOG.info("Platform management for " + appPrefsFolder);
        return INSTANCE;
    }

    public static boolean isMac() {
        return System.getProperty("os.name", "").startsWith("Mac");
    }

    private static final class PlatformManagement implements IPlatformManagement {

        public boolean isMacOSX() {
            return isMac();
        }

        public void open(File file) {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                try {
                    Desktop.getDesktop().open(file);
                    return;
                } catch (IOException | IllegalArgumentException e) {
                    LOG.log(Level.WARNING, "Cannot open " + file, e);
                    return;
                }
            }
            LOG.info("No desktop to open " + file);
        }

        public File getTIDocumentsDirectory() {
            File home = new File(System.getProperty("myfiles.home", System.getProperty("user.home") + File.separator + ".myfiles"));
            if (!home.isDirectory() && !home.mkdirs()) {
                LOG.warning("Cannot create the documents folder " + home);
            }
            return home;
        }
    }
}
