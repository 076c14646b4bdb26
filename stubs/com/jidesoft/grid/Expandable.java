// Stand-in for the JIDE grid expandable node: a node with lazily asked children and an expanded state.
package com.jidesoft.grid;

import java.util.List;

public interface Expandable extends Node {

    List<?> getChildren();

    void setChildren(List<?> children);

    boolean hasChildren();

    int getChildrenCount();

    boolean isExpanded();

    void setExpanded(boolean expanded);

    boolean isExpandable();

    void setExpandable(boolean expandable);
}
