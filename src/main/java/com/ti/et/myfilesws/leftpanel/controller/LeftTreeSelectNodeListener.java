package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import java.util.EventListener;

/**
 * fireLeftTreeSelectNodeEvent ignores what each listener returns.
 */
public interface LeftTreeSelectNodeListener extends EventListener {

    /**
     * @return the node that was selected, or null.
     */
    LeftTreeNode leftTreeSelectNode(LeftTreeSelectNodeEvent event);
}
