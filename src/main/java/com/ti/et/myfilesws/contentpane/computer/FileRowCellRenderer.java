/*
 * Renders the computer view's table cells, choosing how to draw each one by comparing the column's
 * header text with localized column names read once in the constructor. The name column shows an
 * icon, a display name and the full path as tooltip. Size and date cells format raw values, the
 * type column is centred, and any other column falls back to default rendering.
 */
package com.ti.et.myfilesws.contentpane.computer;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.previewpane.MacDrive;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Component;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class FileRowCellRenderer extends DefaultTableCellRenderer {
	/** Instance of Logger */
	private static final Logger log = Logger.getLogger(FileRowCellRenderer.class.getName());

	private static final long serialVersionUID = 1L;

	/**
	 * This one formatter is static, so every renderer instance shares it and its grouping follows
	 * the default locale.
	 */
	private static NumberFormat numberFormat = NumberFormat.getInstance();
	
	private String columnName;
	private String columnSize;
	private String columnDate;
	private String columnType;


	// the app main class
	private MyFilesApplication mApp;

	public FileRowCellRenderer(MyFilesApplication mApp) {
		super();
		columnName = mApp.getResourceManager().lookupMessage(
				"ContentPane.computer.columnName.name");
		columnSize = mApp.getResourceManager().lookupMessage(
				"ContentPane.computer.columnName.size");
		columnDate = mApp.getResourceManager().lookupMessage(
				"ContentPane.computer.columnName.date");
		columnType = mApp.getResourceManager().lookupMessage(
				"ContentPane.computer.columnName.type");
		this.mApp = mApp;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel jLabel = (JLabel) super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);

		// The label is reused for every cell, so the previous cell's icon, tooltip and border are
		// cleared first.
		jLabel.setIcon(null);
		jLabel.setToolTipText(null);
		jLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

		if (value == null) {
			return jLabel;
		}

		if (table.getColumnName(column).equals(columnName)) {
			IFile file = (IFile) value;

			// The custom UI is installed once. Later cells find it already in place and skip it.
			if (!(jLabel.getUI() instanceof MyLabelUI)) {
				jLabel.setUI(new MyLabelUI());
			}

			jLabel.setBackground(isSelected ? table.getSelectionBackground()
					: table.getBackground());

			try {
				// For the parent-row table, the icon comes from that table's row object rather
				// than from the file.
				if (table instanceof ComputerParentTreeTable) {
					ComputerParentRow parentRow = (ComputerParentRow) ((ComputerParentTreeTable) table)
							.getRowAt(row);
			 	
					jLabel.setIcon(parentRow.getIcon());
				} else {
					jLabel.setIcon(file.getIcon());
				}
			 
				// The name and tooltip come from the host device's view of the same path.
				IFile hostFile = mApp.getFileManager().hostAsDevice()
						.getFile(file.getFullPath());
				// On a Mac, the root "/" is shown by its drive label. Anywhere else, a blank
				// display name falls back to the full path.
				if (PlatformManagement.isMac()
						&& hostFile.getFullPath().equals("/")) {
					jLabel.setText(((MacDrive) FileSystemUtil
							.getGenericDrive(hostFile.getFullPath()))
							.getLabel());

				} else {
					jLabel.setText(hostFile.getDisplayName().trim().equals(
							"") ? hostFile.getFullPath() : hostFile
							.getDisplayName());
				}

				jLabel.setToolTipText(hostFile.getFullPath());

				jLabel.setHorizontalAlignment(SwingConstants.LEFT);
			} catch (Exception e) {
				log.log(Level.SEVERE, e.getMessage(), e);
			}

			return jLabel;
		} else if (table.getColumnName(column).equals(columnSize)) {
			String text = null;
			if (value instanceof Long) {
				// Long values are formatted. Any other value must already be a String.
				text = formatFileSize((Long) value);
			} else {
				text = (String) value;
			}
			jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel.setText(text);
			// An empty size text, produced by a negative size, clears the tooltip.
			if (!text.equals("")) {
				jLabel.setToolTipText(text);
			} else {
				jLabel.setToolTipText(null);
			}
			return jLabel;
		} else if (table.getColumnName(column).equals(columnDate)) {
			String dateString = null;
			if (value instanceof Date) {
				Date modify = (Date)value;
				dateString = getDateFormat().format(modify);
			} 
			else {
				dateString = (String) value;
			}
			jLabel.setText(dateString);
			jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel.setToolTipText(dateString);
			return jLabel;
		} else if (table.getColumnName(column).equals(columnType)) {
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel.setToolTipText(jLabel.getText());
			return jLabel;
		}

		// Columns not matched above are rendered by the default renderer a second time and
		// returned unchanged.
		return super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
	}

	public static String formatFileSize(long size) {
		return formatFileSizeKB(size);
	}

	private static String formatFileSizeKB(long size) {
		// Sizes are rounded to whole KB. For example, 1536 bytes is 1.5, which rounds to 2 and
		// gives "2 KB " with a trailing space; 500 bytes gives "0 KB ". A negative size gives "".
		return (size < 0) ? "" : new StringBuffer(numberFormat
				.format(Math.round(size / 1024.0))).append(" KB ").toString();
	}

	
	public DateFormat getDateFormat() {
		DateFormat dateFormat = null;
		// The user locale is lowercased before matching. Only "en", "en_us" and "en-us" get
		// month-first dates, and a new formatter is created on each call.
		String strLocale = UserPropertyManagement.getLocale().toLowerCase();
		
		if (strLocale.equals("en") || strLocale.equals("en_us")
				|| strLocale.equals("en-us")) {
			// date format: MONTH/DAY/YEAR
			dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		} else {
			dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		}
		return dateFormat;
	}
}
