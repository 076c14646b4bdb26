/*
 * Represents one handheld file or folder as a two-column table row: the IFile itself and its size.
 * The constructor reads the folder flag, size and icon from the file once and keeps them.
 * getChildren lists a folder into child rows on first use and links each child back to this row
 * through setChildren. Sort column, sort direction, column widths and column visibility come from
 * the application's user properties, with built-in defaults when a property is missing.
 */
package com.ti.et.myfilesws.contentpane.hh;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.computer.CellEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A row for a file or folder on a handheld: name and size.
 */
public class HHRow extends GenericRow {

    protected static final Logger LOG = Logger.getLogger(HHRow.class.getName());

    /**
     * Keys into the user properties. The width and visibility keys are prefixes that get the
     * column index appended; for example, column 1's width is stored under
     * HHRow_Column_Percentage_Width_1.
     */
    public static final String HHROW_COLUMN_SORTED = "HHRow_Column_Sorted";
    public static final String HHROW_COLUMN_SORTED_ASCENDING = "HHRow_Column_Sorted_Ascending";
    public static final String HHROW_COLUMN_PERCENTAGE_WIDTH = "HHRow_Column_Percentage_Width_";
    public static final String HHROW_VISIBLE_COLUMN = "HHRow_Visible_Column_";

    /**
     * Indexed by column, 0 for name and 1 for size. Any other index makes the getters that read
     * these arrays throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] DEFAULT_COLUMN_MIN_WIDTH = { 150, 70 };
    private static final int[] DEFAULT_COLUMN_PERCENTAGE_WIDTH = { 700, 300 };

    private TableCellRenderer cellRenderer;
    private TableCellEditor editableCellEditor;
    private List<?> mChildren;
    private transient boolean isFolder;
    /**
     * -1 means no size. It is kept for folders, and it stays in place when the file is null or
     * reading it fails.
     */
    private transient long length = -1;
    private transient Icon icon;

    public HHRow(IFile file, MyFilesApplication app) {
        super(file, app);
        cellRenderer = new HHParentRowCellRenderer(app);
        editableCellEditor = new CellEditor(app);
        // With a null file the row keeps its defaults: not a folder, length -1 and no icon.
        if (file != null) {
            try {
                isFolder = file.isFolder();
                length = isFolder ? -1 : file.getSize();
                icon = file.getIcon();
            } catch (FileManagementException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    public boolean hasChildren() {
        return isFolder;
    }

    /**
     * Lists the folder once; null for files.
     */
    public List<?> getChildren() {
        // The folder is listed only once. Later calls return the same list until setChildren
        // replaces or clears it. File rows and rows with no file return null.
        if (mChildren == null && isFolder && mFile != null) {
            List<HHRow> rows = new ArrayList<HHRow>();
            // Each child becomes a new HHRow that shares this row's application.
            for (IFile child : mFile.listFiles(true, null)) {
                rows.add(new HHRow(child, mApp));
            }
            // Going through setChildren makes this row the parent of each new child row.
            setChildren(rows);
        }
        return mChildren;
    }

    public void setChildren(List<?> children) {
        mChildren = children;
        // Null clears the children. Elements that are not HHRow stay in the list but get no
        // parent.
        if (children != null) {
            for (Object child : children) {
                if (child instanceof HHRow) {
                    ((HHRow) child).setParent(this);
                }
            }
        }
    }

    public int getColumnsCount() {
        return 2;
    }

    public boolean[] getDefaultColumns() {
        // Both columns default to visible. The defaults and the visibility key prefix are handed
        // to restoreColumnVisibility.
        return restoreColumnVisibility(new boolean[] { true, true }, HHROW_VISIBLE_COLUMN);
    }

    public boolean isDnDEnabled() {
        return true;
    }

    public boolean isHideColumnEnabled() {
        return true;
    }

    public Class<?> getColumnClass(int column) {
        // Column 0 holds the IFile, and every other column holds a Long size.
        return column == 0 ? IFile.class : Long.class;
    }

    /**
     * One editor serves every column; getCellEditable allows editing only in column 0.
     */
    public TableCellEditor getColumnEditor(int column) {
        return editableCellEditor;
    }

    public String getColumnName(int column) {
        switch (column) {
        case 0:
            return mResourceManagement.lookupMessage("ContentPane.hh.columnName.name");
        case 1:
            return mResourceManagement.lookupMessage("ContentPane.hh.columnName.size");
        default:
            return null;
        }
    }

    public TableCellRenderer getColumnRender(int column) {
        return cellRenderer;
    }

    public int getColumnMinWidth(int column) {
        return DEFAULT_COLUMN_MIN_WIDTH[column];
    }

    public int getColumnPercentageWidth(int column) {
        // Returns the stored width, or 700 for column 0 and 300 for column 1 when none is stored.
        return mApp.getUserPropertyManager().getInteger(HHROW_COLUMN_PERCENTAGE_WIDTH + column,
                DEFAULT_COLUMN_PERCENTAGE_WIDTH[column]);
    }

    public boolean getCellEditable(int row, int column) {
        return column == 0;
    }

    public int getColumnSorted() {
        // Returns -1 when no sorted column is stored.
        return mApp.getUserPropertyManager().getInteger(HHROW_COLUMN_SORTED, -1);
    }

    public boolean isAscendingSorted() {
        // Boolean.valueOf is true only for the text "true" in any letter case, so a missing
        // property reads as not ascending.
        return Boolean.valueOf(mApp.getUserPropertyManager().getUserProperty(HHROW_COLUMN_SORTED_ASCENDING));
    }

    /**
     * The cast holds because the constructor stores a CellEditor in this field and nothing else
     * assigns it.
     */
    public void setCellEditingEnable(boolean enable) {
        ((CellEditor) editableCellEditor).setCellEditingEnable(enable);
    }

    public Object getValueAt(int column) {
        switch (column) {
        case 0:
            return mFile;
        case 1:
            // Boxed to Long, which matches getColumnClass. Folders give -1.
            return length;
        default:
            return null;
        }
    }

    public Icon getIcon() {
        return icon;
    }

    public int compareTo(GenericRow row) {
        return 1;
    }

    public String toString() {
        // A row with no file shows as empty text.
        return mFile == null ? "" : mFile.getDisplayName();
    }
}
