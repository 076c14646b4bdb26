// Stand-in for the JIDE grid tree table model: shows the expanded part of a row tree as table rows.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The table rows are the root's children and, below each expanded row, its children, in tree
 * order. A row's getChildren is asked only once it is expanded.
 */
public abstract class TreeTableModel<T extends ExpandableRow> extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    private final RootExpandableRow mRoot = new RootExpandableRow(this);
    private volatile List<T> mRows = new ArrayList<T>();

    public RootExpandableRow getRoot() {
        return mRoot;
    }

    /** The rows as shown, expanded children included. */
    public List<T> getRows() {
        return mRows;
    }

    public T getRowAt(int row) {
        List<T> rows = mRows;
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    @Override
    public int getRowCount() {
        return mRows.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        T r = getRowAt(row);
        return r == null ? null : r.getValueAt(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        T r = getRowAt(row);
        return r != null && r.isCellEditable(column);
    }

    public void addRow(T row) {
        mRoot.mChildren.add(row);
        row.setParent(mRoot);
        rowsChanged(true);
    }

    /** Appends top-level rows; fires an insert event even when the list is empty. */
    public void addRows(List<?> rows) {
        for (Object row : rows) {
            mRoot.mChildren.add(row);
            ((Node) row).setParent(mRoot);
        }
        rowsChanged(true);
    }

    public void removeRow(int row) {
        removeRow(getRowAt(row));
    }

    public void removeRow(T row) {
        if (row == null) {
            return;
        }
        Node parent = row.getParent();
        List<?> siblings = parent instanceof Expandable ? ((Expandable) parent).getChildren()
                : mRoot.getChildren();
        if (siblings != null) {
            siblings.remove(row);
        }
        row.setParent(null);
        rowsChanged(false);
    }

    public void expandRow(T row, boolean expand) {
        expand(row, expand);
    }

    void expand(ExpandableRow row, boolean expand) {
        if (row.isExpanded() != expand) {
            row.setExpanded(expand);
            rowsChanged(false);
        }
    }

    /** Re-reads the tree; the shown rows are repainted. */
    public void refresh() {
        rowsChanged(false);
        if (!mRows.isEmpty()) {
            fireTableRowsUpdated(0, mRows.size() - 1);
        }
    }

    @Override
    public void fireTableDataChanged() {
        mRows = collect();
        super.fireTableDataChanged();
    }

    /**
     * Re-reads the tree and fires what changed: an insert or a delete of one block of rows, or a
     * full data change when rows moved.
     */
    void rowsChanged(boolean added) {
        List<T> old = mRows;
        List<T> rows = collect();
        mRows = rows;
        int p = 0;
        while (p < old.size() && p < rows.size() && old.get(p) == rows.get(p)) {
            p++;
        }
        int s = 0;
        while (s < old.size() - p && s < rows.size() - p
                && old.get(old.size() - 1 - s) == rows.get(rows.size() - 1 - s)) {
            s++;
        }
        int d = rows.size() - old.size();
        if (p + s >= old.size() && (d > 0 || (added && d == 0))) {
            fireTableRowsInserted(p, p + d - 1);
        } else if (p + s >= rows.size() && d < 0) {
            fireTableRowsDeleted(p, p - d - 1);
        } else if (d != 0 || p < rows.size()) {
            super.fireTableDataChanged();
        }
    }

    private List<T> collect() {
        List<T> rows = new ArrayList<T>();
        collect(mRoot, rows);
        return rows;
    }

    @SuppressWarnings("unchecked")
    private void collect(Expandable parent, List<T> out) {
        List<?> children = parent.getChildren();
        if (children == null) {
            return;
        }
        for (Object child : children) {
            T row = (T) child;
            if (row.getParent() != parent) {
                row.setParent(parent);
            }
            out.add(row);
            if (row.isExpanded()) {
                collect(row, out);
            }
        }
    }
}
