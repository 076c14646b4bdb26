// Stand-in for the JIDE grid row: one line of a tree table, giving a value per column.
package com.jidesoft.grid;

public interface Row extends Node {

    Object getValueAt(int column);

    boolean isCellEditable(int column);
}
