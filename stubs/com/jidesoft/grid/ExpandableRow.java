// Stand-in for the JIDE grid expandable row: a tree table row that can show its children below it.
package com.jidesoft.grid;

public interface ExpandableRow extends Row, Expandable {
}
