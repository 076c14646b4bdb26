// Stand-in for the JIDE grid node: a tree member that knows its parent and its depth.
package com.jidesoft.grid;

public interface Node {

    Node getParent();

    void setParent(Node parent);

    /** Depth below the root: the root's children are level 0. */
    int getLevel();
}
