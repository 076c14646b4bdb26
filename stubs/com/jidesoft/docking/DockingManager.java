// Stand-in for the commercial JIDE docking manager: puts the added frame on the left and the workspace on the right.
package com.jidesoft.docking;

import java.util.logging.Logger;

import javax.swing.JSplitPane;

public class DockingManager {
    private static final Logger LOG = Logger.getLogger(DockingManager.class.getName());

    private final Workspace mWorkspace = new Workspace();
    private final JSplitPane mSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    DockingManager() {
        mSplitPane.setRightComponent(mWorkspace);
        mSplitPane.setResizeWeight(0.25);
        mSplitPane.setDividerLocation(260);
        mSplitPane.setBorder(null);
    }

    JSplitPane getSplitPane() {
        return mSplitPane;
    }

    public void setShowContextMenu(boolean show) {
        LOG.fine("setShowContextMenu " + show);
    }

    public void setAutohidable(boolean autohidable) {
        LOG.fine("setAutohidable " + autohidable);
    }

    /**
     * Each call replaces the left side in this stub, unlike JIDE, which keeps every added frame as
     * a separate dockable frame.
     */
    public void addFrame(DockableFrame frame) {
        mSplitPane.setLeftComponent(frame);
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }
}
