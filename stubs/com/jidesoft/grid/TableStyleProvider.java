// Stand-in for the JIDE grid table style provider: gives TreeTable a background per cell.
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.JTable;

public interface TableStyleProvider {

    /** The background of an unselected cell, or null to keep the renderer's own. */
    Color getBackgroundAt(JTable table, int row, int column);
}
