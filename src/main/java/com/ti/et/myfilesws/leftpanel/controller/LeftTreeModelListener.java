package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.fileManagement.implementation.NspireDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Pushes inline renames of handheld nodes (type 4) to the device nickname and announces the new
 * label; the other tree model events are ignored.
 */
public class LeftTreeModelListener implements TreeModelListener {
    private IResourceManagement mResourceManagement;

    private LeftViewer mLeftViewer;
    private MyFilesApplication myFilesApplication;
    
    public LeftTreeModelListener(LeftViewer leftViewer, MyFilesApplication myFilesApplication) {
        mLeftViewer = leftViewer;
        this.myFilesApplication = myFilesApplication;
    }

    /**
     * Acts on the node named in the event, the renamed one, whether or not it is the current one.
     */
    public void treeNodesChanged(TreeModelEvent e) {
        LeftTreeNode node = e.getChildren() == null ? null : (LeftTreeNode) e.getChildren()[0];
        if (node != null) {
            if (node.getType() == 4) {
                NspireDevice device = (NspireDevice) node.getIDevice();
                if (device != null) {
                    // The label is trimmed before use, so a name of only spaces counts as empty.
                    String newText = node.getUserObject().toString().trim();
                    if (newText != null && !newText.equals("")) {
                        device.setDeviceNickname(newText);
                    } else {

                        // If the node name is empty, we want to restore it,
                        // instead of setting it to blank!
                        node.setUserObject(device.toString());
                        // An empty nickname makes the device fall back to its default name,
                        // matching the label restored just above.
                        device.setDeviceNickname("");
                    }
                    
                    // Fired after either branch, so listeners receive the label as it ended up,
                    // which may be the restored default name.
                    LeftTreeRenameNodeEvent renameNodeEvent = new LeftTreeRenameNodeEvent(this, 0, node.getUserObject().toString());
                    ((MyFilesFocusManager) myFilesApplication.getFocusManager()).getLeftTreeRenameNodeIterator().fireLeftTreeRenameNodeEvent(renameNodeEvent);
                }
            }
        }
    }

    public void treeNodesInserted(TreeModelEvent e) {
    }

    public void treeNodesRemoved(TreeModelEvent e) {
    }

    public void treeStructureChanged(TreeModelEvent e) {
    }
}
