/*
 * A read-only two-column row for one web location. Column 0 is the location's root file. Column 1
 * is a description looked up once in the constructor from MyFeedsReader by the device nickname.
 * The row has no children, cannot be dragged, edited or sorted, allows no hidden columns, and uses
 * fixed widths instead of user properties.
 */
package com.ti.et.myfilesws.contentpane.web;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.GenericRow;

import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A row of the web content level: one web location with its description.
 */
public class WebParentRow extends GenericRow {

    private static final int[] DEFAULT_COLUMN_MIN_WIDTH = { 150, 150 };
    private static final int[] DEFAULT_COLUMN_PERCENTAGE_WIDTH = { 300, 700 };

    /**
     * A single renderer instance is shared by both columns.
     */
    private TableCellRenderer mCellRenderer = new DefaultTableCellRenderer();
    private String mDescription = "";

    public WebParentRow(IFile locationRoot, MyFilesApplication app) {
        super(locationRoot, app);
        // A lookup needs both a root and its device; otherwise the description stays empty.
        if (locationRoot != null && locationRoot.getDevice() != null) {
            String site = locationRoot.getDevice().getDeviceNickname();
            mDescription = MyFeedsReader.getInstance().getDescription(site);
        }
    }

    @Override
    public List<?> getChildren() {
        // Always a leaf: setChildren below ignores any list it is given.
        return null;
    }

    @Override
    public void setChildren(List<?> children) {
    }

    @Override
    public int getColumnsCount() {
        return 2;
    }

    @Override
    public boolean[] getDefaultColumns() {
        return new boolean[] { true, true };
    }

    @Override
    public boolean isDnDEnabled() {
        return false;
    }

    @Override
    public boolean isHideColumnEnabled() {
        return false;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Column 0 holds the root file, and any other column holds text.
        return column == 0 ? IFile.class : String.class;
    }

    @Override
    public TableCellEditor getColumnEditor(int column) {
        return null;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
        case 0:
            return mResourceManagement.lookupMessage("preview.details.nameOfFile.text");
        case 1:
            return mResourceManagement.lookupMessage("preview.details.Description.text");
        default:
            return null;
        }
    }

    @Override
    public TableCellRenderer getColumnRender(int column) {
        return mCellRenderer;
    }

    @Override
    public int getColumnMinWidth(int column) {
        // The column must be 0 or 1; other indexes throw ArrayIndexOutOfBoundsException.
        return DEFAULT_COLUMN_MIN_WIDTH[column];
    }

    @Override
    public int getColumnPercentageWidth(int column) {
        // Fixed widths of 300 for column 0 and 700 for column 1; no user property is read.
        return DEFAULT_COLUMN_PERCENTAGE_WIDTH[column];
    }

    @Override
    public boolean getCellEditable(int row, int column) {
        return false;
    }

    @Override
    public int getColumnSorted() {
        // -1 means no sorted column.
        return -1;
    }

    @Override
    public boolean isAscendingSorted() {
        return true;
    }

    @Override
    public void setCellEditingEnable(boolean enable) {
    }

    /**
     * Column 0 is the location's root, shown by its display name.
     */
    @Override
    public Object getValueAt(int column) {
        switch (column) {
        case 0:
            return mFile;
        case 1:
            return mDescription;
        default:
            return null;
        }
    }

    public int compareTo(GenericRow row) {
        return 0;
    }
}
