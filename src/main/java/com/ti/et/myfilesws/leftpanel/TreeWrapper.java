package com.ti.et.myfilesws.leftpanel;

import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import java.io.Serializable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base of the left viewer: holds the tree and its model, and selects, expands and collapses
 * nodes. The managers select nodes while the viewer is still being built, before the tree
 * exists, so every method does nothing while the tree is null.
 */
public abstract class TreeWrapper implements Serializable {

    private static final long serialVersionUID = -2609812236574465338L;

    protected JTree mLeftTree;

    protected DefaultTreeModel mTreeModel;

    /**
     * Selects the node and scrolls it into view.
     */
    public void selectNode(LeftTreeNode node) {
        if (mLeftTree != null && node != null) {
            // The path runs from the root to the node, so the node must belong to the model shown
            // by mLeftTree.
            TreePath path = new TreePath(node.getPath());
            mLeftTree.setSelectionPath(path);
            // scrollPathToVisible also expands the node's ancestors, so the selected node can be
            // seen.
            mLeftTree.scrollPathToVisible(path);
        }
    }

    public void expandNode(DefaultMutableTreeNode node) {
        if (mLeftTree != null && node != null) {
            // Built from the node's root path, the same way selectNode builds it.
            mLeftTree.expandPath(new TreePath(node.getPath()));
        }
    }

    public void collapseNode(DefaultMutableTreeNode node) {
        if (mLeftTree != null && node != null) {
            mLeftTree.collapsePath(new TreePath(node.getPath()));
        }
    }

    /**
     * @return the selected node, or null when nothing is selected.
     */
    public TreeNode getSelectedNode() {
        if (mLeftTree == null) {
            return null;
        }
        return (TreeNode) mLeftTree.getLastSelectedPathComponent();
    }
}
