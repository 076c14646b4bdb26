// Stand-in for the host's auto-scrolling tree: a plain tree.
package com.ti.et.phoenix.gui;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class AutoscrollTree extends JTree {
    private static final long serialVersionUID = 1L;

    public AutoscrollTree(TreeModel model) {
        super(model);
    }
}
