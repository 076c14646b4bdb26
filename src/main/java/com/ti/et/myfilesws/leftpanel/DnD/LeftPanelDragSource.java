/*
 * Starts drags from the left tree. The constructor registers this object as the gesture listener
 * on the tree through its own DragSource. On a gesture, the node under the press point is checked,
 * selected, and wrapped in a LeftTreeTransferNode for a move drag. The DragSourceListener
 * callbacks are all empty, so nothing is done here when the drag ends.
 */
package com.ti.et.myfilesws.leftpanel.DnD;

import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Drag source of the left tree: only My Content shortcuts (type 1, not the section node) can be
 * dragged, to reorder them. The dragged node is made the selected one, since the drop reads the
 * dragged element from the tree selection.
 */
public class LeftPanelDragSource implements DragGestureListener, DragSourceListener {

    private static final Logger LOG = Logger.getLogger(LeftPanelDragSource.class.getName());

    private LeftViewer mLeftViewer;

    private DragSource mDragSource;

    public LeftPanelDragSource(LeftViewer leftViewer, int actions) {
        mLeftViewer = leftViewer;
        mDragSource = new DragSource();
        // The recogniser is bound to the tree the viewer returns at construction time.
        mDragSource.createDefaultDragGestureRecognizer(leftViewer.getLeftTree(), actions, this);
    }

    public void dragGestureRecognized(DragGestureEvent dge) {
        JTree tree = mLeftViewer.getLeftTree();
        // The path is null when the press was not on a row, for example in empty space below the
        // last node.
        TreePath path = tree.getPathForLocation(dge.getDragOrigin().x, dge.getDragOrigin().y);
        if (path == null) {
            return;
        }
        // The cast assumes every node of the tree is a LeftTreeNode.
        LeftTreeNode node = (LeftTreeNode) path.getLastPathComponent();
        if (node.getType() != 1 || node.isParent()) {
            return;
        }
        // The node is selected before startDrag, so the selection is already in place when the
        // drop side reads it.
        mLeftViewer.selectNode(node);
        try {
            // startDrag throws InvalidDnDOperationException when the drag system cannot start a
            // drag, for example while another drag is still under way. The failure is logged and
            // no drag takes place.
            dge.startDrag(DragSource.DefaultMoveDrop, new LeftTreeTransferNode(node), this);
        } catch (InvalidDnDOperationException e) {
            LOG.log(Level.WARNING, "dragGestureRecognized could not start the drag", e);
        }
    }

    public void dragEnter(DragSourceDragEvent dsde) {
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    public void dragExit(DragSourceEvent dse) {
    }

    public void dragDropEnd(DragSourceDropEvent dsde) {
    }
}
