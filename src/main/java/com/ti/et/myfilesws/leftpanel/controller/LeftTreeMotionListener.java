/*
 * Switches the tree's cursor as the mouse moves: a hand over nodes that carry a link, and the
 * default cursor elsewhere, including empty space below the rows where no path is found.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Shows the hand cursor over link nodes, which open on a click, and the default cursor
 * elsewhere.
 */
public class LeftTreeMotionListener extends MouseMotionAdapter {

    private JTree mTree;

    public LeftTreeMotionListener(JTree tree) {
        mTree = tree;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        TreePath path = mTree.getPathForLocation(e.getX(), e.getY());
        boolean overLink = path != null && path.getLastPathComponent() instanceof LeftTreeNode
                && ((LeftTreeNode) path.getLastPathComponent()).getLink() != null;
        int cursor = overLink ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR;
        // The cursor is set only when its type changes, so moving within rows of the same kind
        // does not replace it on every event.
        if (mTree.getCursor().getType() != cursor) {
            mTree.setCursor(Cursor.getPredefinedCursor(cursor));
        }
    }
}
