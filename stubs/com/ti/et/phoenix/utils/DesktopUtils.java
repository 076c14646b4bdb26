// Stand-in for the host's desktop helper: opens a URL or a file with the desktop, where the desktop supports it.
package com.ti.et.phoenix.utils;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DesktopUtils {
    private static final Logger LOG = Logger.getLogger(DesktopUtils.class.getName());

    public static void openURL(String url) {
        LOG.info("openURL " + url);
        try {
            if (Desktop.isDesktopSupported()) {
                File file = new File(url);
                if (file.exists() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                    Desktop.getDesktop().open(file);
                    return;
                }
                if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                    Desktop.getDesktop().browse(new URI(url));
                    return;
                }
            }
            LOG.info("The desktop cannot open " + url);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Cannot open " + url, e);
        }
    }
}
