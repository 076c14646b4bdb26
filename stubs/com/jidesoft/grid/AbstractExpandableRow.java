// Stand-in for the JIDE grid expandable row base: keeps the parent, the children and the expanded state of a row.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows that list their children lazily override getChildren, and hasChildren too, because the
 * default hasChildren asks getChildren. The tree table calls getChildren only for expanded rows.
 */
public abstract class AbstractExpandableRow implements ExpandableRow {

    private Node mParent;
    List<Object> mChildren;
    private boolean mExpanded;
    private boolean mExpandable = true;

    @Override
    public Node getParent() {
        return mParent;
    }

    @Override
    public void setParent(Node parent) {
        mParent = parent;
    }

    @Override
    public int getLevel() {
        int level = 0;
        Node parent = getParent();
        while (parent != null && parent.getParent() != null) {
            level++;
            parent = parent.getParent();
        }
        return level;
    }

    @Override
    public List<?> getChildren() {
        return mChildren;
    }

    @Override
    public void setChildren(List<?> children) {
        mChildren = children == null ? null : new ArrayList<Object>(children);
        if (mChildren != null) {
            for (Object child : mChildren) {
                if (child instanceof Node) {
                    ((Node) child).setParent(this);
                }
            }
        }
    }

    @Override
    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    @Override
    public int getChildrenCount() {
        List<?> children = getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    public boolean isExpandable() {
        return mExpandable;
    }

    @Override
    public void setExpandable(boolean expandable) {
        mExpandable = expandable;
    }

    @Override
    public boolean isCellEditable(int column) {
        return false;
    }
}
