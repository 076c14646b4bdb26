// Stand-in for the commercial JIDE docking holder panel: lays the left frame beside the workspace in a split pane.
package com.jidesoft.docking;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DockableHolderPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final DockingManager mDockingManager;

    public DockableHolderPanel() {
        super(new BorderLayout());
        mDockingManager = new DockingManager();
        add(mDockingManager.getSplitPane(), BorderLayout.CENTER);
    }

    public DockingManager getDockingManager() {
        return mDockingManager;
    }
}
