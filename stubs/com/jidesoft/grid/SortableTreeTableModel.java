// Stand-in for the JIDE grid sortable tree table model: sorts a tree table model's rows within each level.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Wraps a table model and shows its rows sorted by one column. Children stay under their parent
 * and are sorted among their siblings. The sort is redone whenever the wrapped model changes.
 */
public class SortableTreeTableModel<T extends Row> extends AbstractTableModel implements
        ISortableTableModel, TableModelListener {

    private static final Logger LOG = Logger.getLogger(SortableTreeTableModel.class.getName());
    private static final long serialVersionUID = 1L;
    protected final TableModel mModel;
    private volatile int[] mIndexes = new int[0];
    private int mSortColumn = -1;
    private boolean mAscending = true;

    public SortableTreeTableModel(TableModel model) {
        mModel = model;
        mModel.addTableModelListener(this);
        sort();
    }

    @Override
    public TableModel getActualModel() {
        return mModel;
    }

    @Override
    public int getActualRowAt(int row) {
        int[] indexes = mIndexes;
        return indexes.length == mModel.getRowCount() && row >= 0 && row < indexes.length
                ? indexes[row] : row;
    }

    @Override
    public int getRowCount() {
        return mModel.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return mModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return mModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return mModel.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return mModel.getValueAt(getActualRowAt(row), column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return mModel.isCellEditable(getActualRowAt(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        mModel.setValueAt(value, getActualRowAt(row), column);
    }

    /**
     * The reset flag is ignored in this stub, so only one column is ever sorted. JIDE's sortable
     * models keep the columns sorted earlier when reset is false and sort by several columns
     * together.
     */
    @Override
    public void sortColumn(int column, boolean reset, boolean ascending) {
        LOG.fine("sort column " + column + (ascending ? " ascending" : " descending"));
        mSortColumn = column;
        mAscending = ascending;
        sort();
        fireTableDataChanged();
    }

    @Override
    public boolean isColumnSorted(int column) {
        return column >= 0 && column == mSortColumn;
    }

    @Override
    public boolean isColumnAscending(int column) {
        return isColumnSorted(column) && mAscending;
    }

    /** A click on a sorted column reverses its order; another column is sorted ascending. */
    @Override
    public void toggleSortOrder(int column, boolean isShiftPressed) {
        // Shift only clears the reset flag, which sortColumn ignores, so Shift-clicking does not
        // add a second sort column as it does in JIDE.
        sortColumn(column, !isShiftPressed, !isColumnSorted(column) || !mAscending);
    }

    /** Orders two values of a column; nulls never get here. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected int compare(Object o1, Object o2, int columnIndex) {
        // Values that are not mutually comparable are compared by their strings here. JIDE looks
        // up a comparator for the column's class instead, so numbers of mixed types or custom
        // objects may order differently.
        if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
            return ((Comparable) o1).compareTo(o2);
        }
        return o1.toString().compareTo(o2.toString());
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (mSortColumn < 0 || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            sort();
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(),
                    e.getColumn(), e.getType()));
            return;
        }
        int[] old = mIndexes;
        sort();
        if (e.getType() == TableModelEvent.UPDATE && e.getLastRow() != Integer.MAX_VALUE
                && Arrays.equals(old, mIndexes)) {
            if (mIndexes.length > 0) {
                fireTableRowsUpdated(0, mIndexes.length - 1);
            }
        } else {
            fireTableDataChanged();
        }
    }

    /** Sorts each group of siblings and lays the groups out again in tree order. */
    private void sort() {
        int count = mModel.getRowCount();
        int[] indexes = new int[count];
        if (mSortColumn < 0 || count == 0) {
            for (int i = 0; i < count; i++) {
                indexes[i] = i;
            }
            mIndexes = indexes;
            return;
        }
        Map<Object, Integer> rowIndex = new IdentityHashMap<Object, Integer>();
        Map<Object, List<Integer>> children = new IdentityHashMap<Object, List<Integer>>();
        List<Integer> top = new ArrayList<Integer>();
        TreeTableModel<?> tree = mModel instanceof TreeTableModel ? (TreeTableModel<?>) mModel : null;
        for (int i = 0; i < count; i++) {
            Row row = tree == null ? null : tree.getRowAt(i);
            if (row != null) {
                rowIndex.put(row, i);
            }
            Object parent = row == null ? null : row.getParent();
            if (parent != null && rowIndex.containsKey(parent)) {
                List<Integer> siblings = children.get(parent);
                if (siblings == null) {
                    siblings = new ArrayList<Integer>();
                    children.put(parent, siblings);
                }
                siblings.add(i);
            } else {
                top.add(i);
            }
        }
        final int column = mSortColumn;
        Comparator<Integer> comparator = new Comparator<Integer>() {
            @Override
            public int compare(Integer r1, Integer r2) {
                Object v1 = mModel.getValueAt(r1, column);
                Object v2 = mModel.getValueAt(r2, column);
                int result;
                if (v1 == null || v2 == null) {
                    result = v1 == v2 ? 0 : (v1 == null ? -1 : 1);
                } else {
                    result = SortableTreeTableModel.this.compare(v1, v2, column);
                }
                return mAscending ? result : -result;
            }
        };
        int[] next = new int[1];
        layOut(top, children, tree, comparator, indexes, next);
        mIndexes = indexes;
    }

    private void layOut(List<Integer> siblings, Map<Object, List<Integer>> children,
            TreeTableModel<?> tree, Comparator<Integer> comparator, int[] indexes, int[] next) {
        Collections.sort(siblings, comparator);
        for (Integer i : siblings) {
            indexes[next[0]++] = i;
            List<Integer> below = tree == null ? null : children.get(tree.getRowAt(i));
            if (below != null) {
                layOut(below, children, tree, comparator, indexes, next);
            }
        }
    }
}
