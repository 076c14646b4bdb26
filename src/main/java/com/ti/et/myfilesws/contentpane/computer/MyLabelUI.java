package com.ti.et.myfilesws.contentpane.computer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI for the name cells: the background is painted only behind the icon and the text, not
 * across the whole cell.
 */
public class MyLabelUI extends BasicLabelUI {

	@Override
	public void update(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		// A label that is not opaque gets no background at all.
		if (label.isOpaque()) {
			// Clear the cell with the table colour, then mark only the content area.
			Component table = SwingUtilities.getAncestorOfClass(JTable.class, c);
			// Outside a table, the label's own colour fills the cell.
			g.setColor(table != null ? table.getBackground() : label.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
			Rectangle content = getContentBounds(label);
			g.setColor(label.getBackground());
			// Only the content width is marked, at full cell height.
			g.fillRect(content.x, 0, content.width, c.getHeight());
		}
		paint(g, c);
	}

	private Rectangle getContentBounds(JLabel label) {
		// Example: insets 2+2, a 16-pixel icon, a 4-pixel gap and 60-pixel text give 84.
		int width = label.getInsets().left + label.getInsets().right;
		if (label.getIcon() != null) {
			width += label.getIcon().getIconWidth() + label.getIconTextGap();
		}
		if (label.getText() != null) {
			width += label.getFontMetrics(label.getFont()).stringWidth(label.getText());
		}
		// Capped at the label width, so a long name marks the whole cell.
		return new Rectangle(0, 0, Math.min(width, label.getWidth()), label.getHeight());
	}
}
