/*
 * Callback for a rename; the fire method ignores the node it returns.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import java.util.EventListener;

public interface LeftTreeRenameNodeListener extends EventListener {

    LeftTreeNode leftTreeRenameNode(LeftTreeRenameNodeEvent event);
}
