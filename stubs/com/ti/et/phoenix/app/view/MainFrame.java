// Stand-in for the host's main window: a frame holding the perspective manager and the application toolbar helper.
package com.ti.et.phoenix.app.view;

import com.ti.et.framework.PerspectiveManager;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

public class MainFrame extends JFrame {
    private static final long serialVersionUID = 1L;

    private final PerspectiveManager mPerspectiveManager = new PerspectiveManager(this);
    private final AppToolBar mAppToolBar = new AppToolBar();

    public MainFrame(String name) {
        super("My Files");
        setName(name);
        // The size of the screen, so that a preview shows whole beside the tree and the table.
        setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
    }

    public PerspectiveManager getPerspectiveManager() {
        return mPerspectiveManager;
    }

    public AppToolBar getAppToolBar() {
        return mAppToolBar;
    }
}
