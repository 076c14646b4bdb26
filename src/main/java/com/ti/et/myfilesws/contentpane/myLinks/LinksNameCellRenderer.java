/*
 * Shows a link's name next to a link icon, with the link's path as the tooltip. It uses MyLabelUI
 * and the table's selection or normal background. Values that are not MyLink get the default
 * rendering.
 */
package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.computer.MyLabelUI;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer used to display the link Name data in the my Links content pane.
 *
 */
class LinksNameCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;
	private static final Logger LOG = Logger.getLogger(LinksNameCellRenderer.class.getName());


	public LinksNameCellRenderer(MyFilesApplication app) {
		mApp = app;
	}

	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (value instanceof MyLink) {
			MyLink link = (MyLink) value;
			JLabel renderer = new JLabel();
			try {
				renderer = (JLabel)super.getTableCellRendererComponent(
						table, link.getNameText(), isSelected, hasFocus, row, column);
				// The superclass returns the same label for every cell, so the UI is installed
				// once rather than on every paint.
				if (!(renderer.getUI() instanceof MyLabelUI)) {
					renderer.setUI(new MyLabelUI());
				}
				renderer.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
				// The icon is requested from the resource manager each time a cell is painted.
				renderer.setIcon(mApp.getResourceManager().createImageIcon("link16.png"));
				renderer.setToolTipText(link.getPath());
			} catch(Exception e) {
				LOG.finer("Unable to get TableCellRendererComponent");
			}
			renderer.setBorder(BorderFactory.createEmptyBorder(0, 1,
					0, 1));

			return renderer;
		} else {
			return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
		}
	}
}
