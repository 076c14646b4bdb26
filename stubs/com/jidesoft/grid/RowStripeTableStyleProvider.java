// Stand-in for the JIDE grid row-stripe style: alternating row backgrounds for TreeTable.
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.JTable;

public class RowStripeTableStyleProvider implements TableStyleProvider {

    private final Color[] mColors;

    public RowStripeTableStyleProvider(Color[] colors) {
        mColors = colors.clone();
    }

    @Override
    public Color getBackgroundAt(JTable table, int row, int column) {
        return mColors.length == 0 ? null : mColors[row % mColors.length];
    }
}
