// Stand-in for the host's lesson bundle library: its hook-up to the host window and workspace.
package com.ti.et.lb;

import com.ti.et.framework.PerspectiveManager;
import com.ti.et.lb.gui.LessonBundleUI;
import com.ti.et.lb.implementation.LBFileRefreshMgmt;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.logging.Logger;

public class LessonBundleIntegration {
    private static final Logger LOG = Logger.getLogger(LessonBundleIntegration.class.getName());

    private static MainFrame sFrame;

    /** Keeps the main window as the owner of the library's dialogs, and joins the workspace's refresh hub. */
    public static void configureLB(IResourceManagement resourceManagement, MainFrame frame, PerspectiveManager perspectiveManager,
            IActionManager actionManager, IFocusManager focusManager, AbstractApplication application) {
        sFrame = frame;
        MyFilesRefreshMgmt.getInstance().configure(new LBFileRefreshMgmt(), application);
        LOG.info("Lesson bundles configured for " + application);
    }

    public static MainFrame getFrame() {
        return sFrame;
    }

    /** Puts every open bundle window on top of the others, or lets it go behind them. */
    public static void setBundleWindowsOnTop(boolean onTop) {
        LessonBundleUI.setWindowsOnTop(onTop);
    }
}
