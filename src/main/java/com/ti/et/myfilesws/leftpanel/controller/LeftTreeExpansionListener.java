/*
 * Mirrors the JTree's expand and collapse state onto the nodes: both callbacks go through
 * setExpanded, which flags the last node of the event's path.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Records on each left tree node whether it is expanded.
 */
public class LeftTreeExpansionListener implements TreeExpansionListener {

    public void treeExpanded(TreeExpansionEvent event) {
        setExpanded(event, true);
    }

    public void treeCollapsed(TreeExpansionEvent event) {
        setExpanded(event, false);
    }

    private void setExpanded(TreeExpansionEvent event, boolean expanded) {
        Object node = event.getPath().getLastPathComponent();
        // Nodes of other classes are skipped rather than cast, so they never throw here.
        if (node instanceof LeftTreeNode) {
            ((LeftTreeNode) node).setExpanded(expanded);
        }
    }
}
