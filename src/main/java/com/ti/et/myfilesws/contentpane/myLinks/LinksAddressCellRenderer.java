/*
 * Draws a link's path as an HTML hyperlink label, with the full path in the tooltip, and shortens
 * it with "..." when the address column is narrow. On a selected row the text is wrapped in a font
 * tag in the table's selection foreground, so it stays readable over the selection background.
 * Values that are not MyLink fall back to the default rendering.
 */
package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.computer.MyLabelUI;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Color;
import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class LinksAddressCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(LinksAddressCellRenderer.class.getName());
	private MyLinksTable mMytable;
	private static final int LINK_FONT_SIZE = 10;
	private final static String font = "tahoma";
	private final static String LINK_COLOR = "#0054a6";

	public LinksAddressCellRenderer(MyFilesApplication myFilesApplication) {
	}

	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		mMytable = (MyLinksTable) table;
		if (value instanceof MyLink) {
			MyLink link = (MyLink) value;
			JLabel renderer = new JLabel();
			try {
				int divisor = 5;
				// The character budget is one fifth of column 1's pixel width; for example, a 300
				// px column allows 60 characters.
				int columnWidth = mMytable.getColumnModel().getColumn(1).getWidth()/divisor;
				String path = "<html><a href=''>"+link.getPath()+"</a></html>";
				Color color = table.getSelectionForeground();
				// Masking drops the alpha byte so the hex is 24-bit RGB; for example, opaque white
				// 0xFFFFFFFF becomes "ffffff".
				String hex = Integer.toHexString(color.getRGB() & 0xffffff);
				if (isSelected) {
					path = "<html><a href=''><font color="+hex+">"+link.getPath()+"</font></a></html>";
				}
				// shorten long addresses to fit the column width
				if(PlatformManagement.isMac() && path.length()>columnWidth)
				{
					// On Mac the check uses the whole HTML string, tags included, and the cut
					// keeps 10 plus width/6 characters. For a 300 px column that is 10 + 50 = 60
					// characters.
					path = path.substring(0,LINK_FONT_SIZE+mMytable.getColumnModel().getColumn(1).getWidth()/(divisor+1))+"...";
				}
				else if (link.getPath().length() + 15 > columnWidth)
				{
					// On other platforms the check uses the raw path plus 15 and cuts the HTML
					// string at 10 plus width/5. For a 300 px column, a 50-character path gives 65
					// > 60, so the string is cut to 70 characters.
					path = path.substring(0, LINK_FONT_SIZE + mMytable.getColumnModel().getColumn(1).getWidth()/divisor)+"...";
				}
				// The HTML string, not the link, goes to the superclass. DefaultTableCellRenderer
				// returns itself, so this one label is reused for every cell it paints.
				renderer = (JLabel)super.getTableCellRendererComponent(
						table, path, isSelected, hasFocus, row, column);
				if (!(renderer.getUI() instanceof MyLabelUI)) {
					renderer.setUI(new MyLabelUI());
				}
				renderer.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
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
	
	/**
	 * Builds an underlined HTML string in the class's Tahoma font, size and link colour, by
	 * placing the opening and closing tags from addUnderlineTag around the text.
	 */
	public String underlineText(String text){
		StringBuffer buffer = new StringBuffer("<html>");
		addUnderlineTag(buffer, false);
		buffer.append(text);
		addUnderlineTag(buffer, true);
		buffer.append("</html>");
		return buffer.toString();
	}
	
	private void addUnderlineTag(StringBuffer buffer, boolean close){
		if (close)
			buffer.append("</u></font>");
		else
			buffer.append("<font face=\"" + font + "\" size=\"" + LINK_FONT_SIZE + "px\"><u style=\"color:" + LINK_COLOR + "\">");
	}

}
