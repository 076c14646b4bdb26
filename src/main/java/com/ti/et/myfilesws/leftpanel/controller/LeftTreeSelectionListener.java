package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import java.util.logging.Logger;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Drives the content area from the left tree: the selected node becomes the viewer's current
 * node, the menus follow it and the content pane manager shows the pane for it.
 */
public class LeftTreeSelectionListener implements TreeSelectionListener {

    private static final Logger LOG = Logger.getLogger(LeftTreeSelectionListener.class.getName());

    private MyFilesApplication mApp;

    private LeftViewer mLeftViewer;

    public LeftTreeSelectionListener(MyFilesApplication app, LeftViewer leftViewer) {
        mApp = app;
        mLeftViewer = leftViewer;
    }

    public void valueChanged(TreeSelectionEvent e) {
        // The cast assumes every tree node is a LeftTreeNode. Null means the selection was
        // cleared, and then the current node, menus and content pane keep their last state.
        LeftTreeNode node = (LeftTreeNode) mLeftViewer.getLeftTree().getLastSelectedPathComponent();
        if (node == null) {
            return;
        }
        LOG.fine("Left tree node selected: " + node);
        mLeftViewer.setCurrentNode(node);
        mLeftViewer.updateMenu();
        // Only a computer-file node (type 1) that is not a parent updates the My Content menu
        // state.
        if (node.getType() == 1 && !node.isParent()) {
            mLeftViewer.getMyContentManager().updateMenuState(node);
        }

        // The working area, and with it the content pane manager, exists only once the
        // perspective has been initialised.
        ContentPaneManager contentPaneManager = mApp.getContentPaneManager();
        if (contentPaneManager != null) {
            contentPaneManager.showContentPane(node);
        }
    }
}
