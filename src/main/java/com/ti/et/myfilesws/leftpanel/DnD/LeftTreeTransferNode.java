/*
 * Carries a dragged LeftTreeNode as a JVM-local object under one flavor, LTREE_NODE_FLAVOR, which
 * is built once in the static block. getTransferData returns the node itself, and only for that
 * flavor.
 */
package com.ti.et.myfilesws.leftpanel.DnD;

import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Transferable for a left tree node dragged inside the tree; the drop listener recognises the
 * drag by its flavor only.
 */
public class LeftTreeTransferNode implements Transferable {

    private static final Logger LOG = Logger.getLogger(LeftTreeTransferNode.class.getName());

    public static final DataFlavor LTREE_NODE_FLAVOR;

    static {
        DataFlavor flavor = null;
        try {
            // The JVM-local object MIME type passes the object reference within this JVM without
            // serialization. The class parameter names LeftTreeNode as the representation class.
            flavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
                    + LeftTreeNode.class.getName());
        } catch (ClassNotFoundException e) {
            LOG.log(Level.SEVERE, "LeftTreeTransferNode flavor", e);
        }
        LTREE_NODE_FLAVOR = flavor;
    }

    private LeftTreeNode mNode;

    public LeftTreeTransferNode(LeftTreeNode node) {
        mNode = node;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { LTREE_NODE_FLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // DataFlavor equality compares the MIME type and the representation class.
        return LTREE_NODE_FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // Returns the same node instance that was dragged.
        return mNode;
    }
}
