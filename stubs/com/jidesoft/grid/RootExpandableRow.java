// Stand-in for the JIDE grid root row: the invisible, always expanded parent of a tree table's top-level rows.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

public class RootExpandableRow extends AbstractExpandableRow {

    private final TreeTableModel<?> mModel;

    public RootExpandableRow() {
        this(null);
    }

    public RootExpandableRow(TreeTableModel<?> model) {
        mModel = model;
        mChildren = new ArrayList<Object>();
        setExpanded(true);
    }

    @Override
    public Object getValueAt(int column) {
        return null;
    }

    @Override
    public void setChildren(List<?> children) {
        super.setChildren(children == null ? new ArrayList<Object>() : children);
    }

    /** Tells the owning model that rows were taken out of the tree, so the table drops them. */
    public void notifyChildrenDeleted(List<?> children) {
        // The list is ignored here, unlike JIDE.
        if (mModel != null) {
            mModel.rowsChanged(false);
        }
    }
}
