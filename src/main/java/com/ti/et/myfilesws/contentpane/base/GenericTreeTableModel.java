package com.ti.et.myfilesws.contentpane.base;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Node;
import com.jidesoft.grid.TreeTableModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The model of a content table. A template row describes the columns. Hidden columns stay in the
 * model (their values are still read by model index); only the column count follows what is
 * visible, except while sorting, which needs all columns.
 */
public class GenericTreeTableModel extends TreeTableModel<GenericRow> {

    private static final long serialVersionUID = 1L;

    /** Number of columns the rows have, visible or not */
    public int nColumns;
    /** Which columns are visible by default (or by the user's saved choice) */
    public boolean[] columnsVisibleDefault;

    private final GenericRow mObject;
    private final boolean[] mVisibleColumns;
    /**
     * While true, getColumnCount reports every column, hidden ones included. Reset it after
     * sorting, or the table sees hidden columns.
     */
    private boolean mReturnAllColumnsCount = false;

    public GenericTreeTableModel(GenericRow template) {
        mObject = template;
        nColumns = template.getColumnsCount();
        columnsVisibleDefault = template.getDefaultColumns();
        // Every column starts visible: the table hides the default-hidden ones once it has built
        // a column for each.
        mVisibleColumns = new boolean[nColumns];
        Arrays.fill(mVisibleColumns, true);
    }

    /**
     * @return the template row
     */
    public GenericRow getObject() {
        return mObject;
    }

    @Override
    public int getColumnCount() {
        if (mReturnAllColumnsCount) {
            return nColumns;
        }
        // Example: 5 columns with 1 and 3 hidden gives 3.
        int count = 0;
        for (boolean visible : mVisibleColumns) {
            if (visible) {
                count++;
            }
        }
        return count;
    }

    public void setReturnAllColumnsCount(boolean returnAll) {
        mReturnAllColumnsCount = returnAll;
    }

    /**
     * @return the number of visible columns before the model column, i.e. its view index
     */
    public int getViewIndex(int modelColumn) {
        int index = 0;
        // Example: 5 columns with 1 hidden gives getViewIndex(3) = 2, since columns 0 and 2 come
        // before it. A column past nColumns counts only up to nColumns; 0 or less gives 0.
        for (int i = 0; i < modelColumn && i < nColumns; i++) {
            if (mVisibleColumns[i]) {
                index++;
            }
        }
        return index;
    }

    public void hideColumn(int modelColumn) {
        // No bounds check: an index outside 0 to nColumns - 1 throws
        // ArrayIndexOutOfBoundsException.
        mVisibleColumns[modelColumn] = false;
    }

    public void showColumn(int modelColumn) {
        mVisibleColumns[modelColumn] = true;
    }

    public boolean[] getVisibleColumnArray() {
        // The live array, not a copy; writes by callers change the column count at once.
        return mVisibleColumns;
    }

    @Override
    public String getColumnName(int column) {
        // Looked up on the template by model index, whether the column is visible or not.
        return mObject.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return mObject.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // The row index is passed on here, unlike GenericRow.isCellEditable, which passes -1. A
        // missing row is not editable.
        GenericRow r = getRowAt(row);
        return r != null && r.getCellEditable(row, column);
    }

    /**
     * Adds a top-level row at index, or at the end for -1. The rows here are all top-level, so
     * isChild changes nothing.
     */
    public void addRow(int index, GenericRow row, Boolean isChild) {
        List<Object> children = topRows();
        // An index below 0 or past the end appends. With 3 rows, -1 or 7 puts the row at 3.
        int at = index < 0 || index > children.size() ? children.size() : index;
        children.add(at, row);
        row.setParent(getRoot());
        // A full data change is fired, not a row insert, so listeners rebuild every row.
        fireTableDataChanged();
    }

    /**
     * Swaps the row with the one above it.
     */
    public void moveUpRow(GenericRow row) {
        List<Object> siblings = siblings(row);
        int i = siblings.indexOf(row);
        // The first row, or a row not found (index -1), stays in place and no event fires.
        if (i > 0) {
            Collections.swap(siblings, i, i - 1);
            fireTableDataChanged();
        }
    }

    /**
     * Swaps the row with the one below it.
     */
    public void moveDownRow(GenericRow row) {
        List<Object> siblings = siblings(row);
        int i = siblings.indexOf(row);
        // The last row, or a row not found, stays in place and no event fires.
        if (i >= 0 && i < siblings.size() - 1) {
            Collections.swap(siblings, i, i + 1);
            fireTableDataChanged();
        }
    }

    @SuppressWarnings("unchecked")
    private List<Object> topRows() {
        return (List<Object>) getRoot().getChildren();
    }

    @SuppressWarnings("unchecked")
    private List<Object> siblings(GenericRow row) {
        Node parent = row.getParent();
        // A parent that is not expandable, or has no child list, means the top-level rows are
        // searched instead.
        if (parent instanceof Expandable && ((Expandable) parent).getChildren() != null) {
            return (List<Object>) ((Expandable) parent).getChildren();
        }
        return topRows();
    }
}
