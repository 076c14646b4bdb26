/*
 * Describes one row of the links table for the generic table framework. Both columns hold the same
 * MyLink: column 0 shows and edits its name, column 1 its path, each through its own renderer and
 * CellEditor. Column widths, visibility and sort state are read from the user property manager
 * under the key prefixes declared here, with the defaults given here. The two-argument constructor
 * builds the renderers and editors; the one-argument constructor leaves them and mApp null.
 */
package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.GenericRow;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class MyLinksRow extends GenericRow {
	private static final Logger LOG = Logger.getLogger(MyLinksRow.class.getName());

	private MyFilesApplication   mApp;
	private MyLink	     		 mylink;
	TableCellRenderer          	 linkNameRenderer ;
	TableCellRenderer          	 linkAddressRenderer ;
	TableCellEditor			   	 editableNameCellEditor;
	TableCellEditor			     editableAddressCellEditor;

	public static final String MYLINKSROW_COLUMN_PERCENTAGE_WIDTH      = "MyLinksRow_ColumnWidth_";
	public static final String MYLINKSROW_VISIBLE_COLUMN               = "MyLinksRow_Visible_Column_";
	public static final String MYLINKSROW_COLUMN_SORTED                = "MyLinksRow_Column_Sorted";
	public static final String MYLINKSROW_COLUMN_SORTED_ASCENDING      = "MyLinksRow_Column_Sorted_Ascending";

	public final int DEFAULT_MYLINKSROW_COLUMN_MIN_WIDTH_0   = 130;
	public final int DEFAULT_MYLINKSROW_COLUMN_MIN_WIDTH_1   = 260;
	public final int DEFAULT_MYLINKSROW_COLUMN_PERCENTAGE_WIDTH_0 = 600; 
	public final int DEFAULT_MYLINKSROW_COLUMN_PERCENTAGE_WIDTH_1 = 400;

	public MyLinksRow(MyLink link, MyFilesApplication pApp) {
		super(link, pApp);
		mApp = pApp;
		mylink = link;
		
		// Each column gets its own editor instance, so the row, column and original text kept by
		// one editor do not affect the other.
		editableNameCellEditor    = new CellEditor(pApp);
		editableAddressCellEditor = new CellEditor(pApp);
		linkNameRenderer          = new LinksNameCellRenderer(pApp);
		linkAddressRenderer       = new LinksAddressCellRenderer(pApp);
	}

	public MyLinksRow(MyLink link) {
		super(link);
		mylink = link;

	}

	/**
	 * Both columns hold the whole link; the column's renderer and editor choose whether the name
	 * or the path is shown.
	 */
	public Class<?> getColumnClass(int pColumn) {
		switch (pColumn) {
		case 0:
			return MyLink.class;
		case 1:
			return MyLink.class;
		default:
			return Object.class;
		}
	}

	public TableCellEditor getColumnEditor(int pColumn) {
		switch (pColumn) {
		case 0:
			return editableNameCellEditor;
		case 1:
			return editableAddressCellEditor;
		default:
			return null;
		}
	}

	public String getColumnName(int pColumn) {
		switch (pColumn)
		{
		case 0:
			return  mApp.getResourceManager().lookupMessage("ContentPane.myLinks.table.col1Name");
		case 1:
			return  mApp.getResourceManager().lookupMessage("ContentPane.myLinks.table.col2Name") ;
		default:
			return null;
		}
	}

	public TableCellRenderer getColumnRender(int pColumn) {
		switch (pColumn) {
		case 0:
			return  linkNameRenderer;
		case 1:
			return linkAddressRenderer;
		default:
			return null;
		}
	}

	public int getColumnMinWidth(int pColumn) {

		// Any column other than 0 or 1 falls back to column 0's minimum of 130.
		int minWidth  = DEFAULT_MYLINKSROW_COLUMN_MIN_WIDTH_0;

		if (pColumn == 0) {
			minWidth = DEFAULT_MYLINKSROW_COLUMN_MIN_WIDTH_0;
		} else if (pColumn == 1) {
			minWidth = DEFAULT_MYLINKSROW_COLUMN_MIN_WIDTH_1;
		}

		return minWidth;
	}

	public int getColumnPercentageWidth(int column) {
		// The key is the prefix plus the column index, for example "MyLinksRow_ColumnWidth_1".
		// When no value is stored, column 1 gets 400 and every other column 600.
		String key= MyLinksRow.MYLINKSROW_COLUMN_PERCENTAGE_WIDTH + column;

		int defWidth = DEFAULT_MYLINKSROW_COLUMN_PERCENTAGE_WIDTH_0;
		if (column == 0) {
			defWidth = DEFAULT_MYLINKSROW_COLUMN_PERCENTAGE_WIDTH_0;
		} else if (column == 1) {
			defWidth = DEFAULT_MYLINKSROW_COLUMN_PERCENTAGE_WIDTH_1;
		}

		return mApp.getUserPropertyManager().getInteger(key, defWidth);
	}

	public int getColumnsCount() {

		return 2;
	}

	public boolean[] getDefaultColumns() {

		// Both columns start visible; the array is then passed to restoreColumnVisibility together
		// with the visibility key prefix.
		boolean[] booleanArray =  new boolean[getColumnsCount()];
		booleanArray[0] = true;
		booleanArray[1] = true;

		return restoreColumnVisibility(booleanArray, MYLINKSROW_VISIBLE_COLUMN);
	}

	public MyLink getMyLink() {
		return mylink;
	}

	public Icon getIcon() {
		return null;
	}

	public boolean isDnDEnabled() {
		return false;
	}

	public boolean isHideColumnEnabled() {
		return true;
	}

	/**
	 * Returns 0 for every pair, so this comparison never tells two rows apart.
	 */
	public int compareTo(GenericRow pRow) {
		return 0;
	}

	public List<?> getChildren() {
		return null;
	}

	public void setChildren(List<?> pChildren) {

	}

	/**
	 * Columns 0 and 1 both return the same link object.
	 */
	public Object getValueAt(int pColumn) {
		try {
			switch (pColumn) {
			case 0:
				return mylink;
			case 1:
				return mylink;
			default:
				return null;
			}
		} catch (SecurityException e){
			LOG.log(Level.SEVERE,e.getMessage(), e);
			return null;
		}
	}
	
	public boolean getCellEditable(int row, int col)
	{
		// Columns 0 and 1 are editable on every row; any higher column is not.
		if(col<2) {
		return true;
		}
			else return false;
	}

	public int getColumnSorted() {
		// -1 is returned when no sort column has been saved.
		int defColumn = -1;
		return mApp.getUserPropertyManager().getInteger(MYLINKSROW_COLUMN_SORTED, defColumn);
	}

	public boolean isAscendingSorted(){
		// Boolean.valueOf gives false for a missing (null) property and for any text other than
		// "true", ignoring case.
		return Boolean.valueOf(mApp.getUserPropertyManager().getUserProperty(MYLINKSROW_COLUMN_SORTED_ASCENDING));
	}

	/**
	 * The casts hold for rows built with the two-argument constructor, whose editors are
	 * CellEditor instances.
	 */
	@Override
	public void setCellEditingEnable(boolean enable) {
		((CellEditor)editableNameCellEditor).setCellEditingEnable(enable);
		((CellEditor)editableAddressCellEditor).setCellEditingEnable(enable);
	}


}
