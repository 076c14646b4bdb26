package com.ti.et.myfilesws.leftpanel.nodes.controller;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.web.handler.WebHandler;

import java.util.logging.Logger;

/**
 * Keeps the Web Content section of the left tree: one node per web location, and the section
 * node itself only while there is at least one location.
 */
public class LeftTreeWebLocationsManager implements ILeftTreeSectionManager {

    private static final Logger LOG = Logger.getLogger(LeftTreeWebLocationsManager.class.getName());

    private LeftViewer mLeftViewer;

    private LeftTreeNode mWebContentsNode;

    /**
     * Records whether the section node is in the tree, so it is inserted or removed only once per
     * change.
     */
    private boolean mParentVisible;

    public LeftTreeWebLocationsManager(LeftViewer leftViewer, LeftTreeNode webContentsNode) {
        mLeftViewer = leftViewer;
        mWebContentsNode = webContentsNode;
        mParentVisible = false;
        // The constructor runs a full refresh, so the section is built and placed before the
        // manager is returned.
        refreshNode();
    }

    public LeftTreeNode getTreeNode() {
        return mWebContentsNode;
    }

    /**
     * Adds one node per web location (a device of type 2).
     */
    public void populateNode() {
        // Each location gets a new node of type 3; duplicate locations give duplicate nodes.
        for (IDevice location : WebHandler.instance.getLocations()) {
            mLeftViewer.insertNode(new LeftTreeNode(location, 3), mWebContentsNode);
        }
    }

    public void refreshNode() {
        // Children are cleared first, so a refresh never leaves stale or doubled location nodes.
        mLeftViewer.removeAllNodes(mWebContentsNode);
        populateNode();
        showNode();
        mLeftViewer.expandNode(mWebContentsNode);
    }

    /**
     * Inserts the section before the handhelds section while it has children, removes it
     * otherwise, and enables View > Web Content accordingly.
     */
    private void showNode() {
        LeftTreeNode root = mLeftViewer.getRoot();
        boolean hasLocations = mWebContentsNode.getChildCount() > 0;
        if (hasLocations && !mParentVisible) {
            int index = root.getIndex(mLeftViewer.getDevicesNode());
            // When the handhelds node is not under the root, the section is appended last.
            mLeftViewer.insertNode(mWebContentsNode, root, index < 0 ? root.getChildCount() : index);
            mParentVisible = true;
        } else if (!hasLocations && mParentVisible) {
            mLeftViewer.removeNode(mWebContentsNode, root);
            mParentVisible = false;
        }
        // The menu action is updated on every refresh, even when visibility did not change.
        mLeftViewer.getMyFilesActionManager().getAction("action.myfiles.viewWebContent")
                .setEnabled(hasLocations);
        LOG.fine("Web locations: " + mWebContentsNode.getChildCount());
    }

    /**
     * Nothing runs in the background and no state is kept between sessions.
     */
    public void willClose() {
        LOG.fine("Web locations manager closing");
    }
}
