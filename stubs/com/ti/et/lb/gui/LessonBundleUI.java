// Stand-in for the host's lesson bundle library: the bundle window, a plain window listing a bundle's files.
package com.ti.et.lb.gui;

import com.ti.et.lb.LessonBundleIntegration;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.implementation.LessonBundleHostFile;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * One window per open bundle, kept by bundle path. Windows stay on top of the main window unless
 * {@link #setWindowsOnTop(boolean)} says otherwise.
 */
public class LessonBundleUI {
    private static final Logger LOG = Logger.getLogger(LessonBundleUI.class.getName());

    private static final Map<String, JFrame> sWindows = new LinkedHashMap<String, JFrame>();
    private static final Map<String, LessonBundlePanel> sPanels = new LinkedHashMap<String, LessonBundlePanel>();
    private static boolean sOnTop = true;

    public void showWindow(ILessonBundleFile bundle) {
        showWindow(bundle, false);
    }

    /** Opens (or brings up and reloads) the window of the bundle; temporary marks a downloaded copy. */
    public void showWindow(ILessonBundleFile bundle, boolean temporary) {
        final String path = bundle.getFullPath();
        LOG.info("Bundle window for " + path + (temporary ? " (temporary copy)" : ""));
        JFrame window = sWindows.get(path);
        if (window == null) {
            LessonBundlePanel panel = new LessonBundlePanel(bundle);
            window = new JFrame(bundle.getDisplayName());
            window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            window.add(panel);
            window.pack();
            window.setLocationRelativeTo(LessonBundleIntegration.getFrame());
            window.setAlwaysOnTop(sOnTop);
            window.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    sWindows.remove(path);
                    sPanels.remove(path);
                }
            });
            sWindows.put(path, window);
            sPanels.put(path, panel);
        } else {
            sPanels.get(path).reload();
        }
        window.setVisible(true);
        window.toFront();
    }

    public static void setWindowsOnTop(boolean onTop) {
        sOnTop = onTop;
        for (JFrame window : sWindows.values()) {
            window.setAlwaysOnTop(onTop);
        }
    }

    /** Lists the bundle again in its open window, or closes the window when the bundle is gone. */
    public static void reload(String bundlePath) {
        LessonBundlePanel panel = sPanels.get(bundlePath);
        if (panel == null) {
            return;
        }
        if (new File(bundlePath).exists()) {
            panel.reload();
        } else {
            sWindows.get(bundlePath).dispose();
        }
    }

    /** Moves an open window over to the bundle's new path. */
    public static void renamed(String oldPath, String newPath) {
        JFrame window = sWindows.get(oldPath);
        if (window != null) {
            window.dispose();
            new LessonBundleUI().showWindow(new LessonBundleHostFile(newPath));
        }
    }
}
