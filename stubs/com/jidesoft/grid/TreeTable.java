// Stand-in for the JIDE grid tree table: a JTable whose first column shows an indented, expandable row tree.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * The given model is wrapped in the model from createSortableTableModel, which becomes the table
 * model. Column 0 is indented by 16 pixels per level, with the expand handle at the start of the
 * indent; a press on the handle toggles the row. A click on the header sorts by that column.
 */
public class TreeTable extends JTable {

    private static final Logger LOG = Logger.getLogger(TreeTable.class.getName());
    private static final long serialVersionUID = 1L;
    private static final int LEVEL_INDENT = 16;
    private static final int HANDLE_WIDTH = 13;
    private final ISortableTableModel mSortableModel;
    private final JPanel mTreeCell = new JPanel(new BorderLayout());
    private final JLabel mHandle = new JLabel();
    private boolean mSortingEnabled = true;
    private TableStyleProvider mStyleProvider;

    public TreeTable(TableModel model) {
        super();
        mSortableModel = createSortableTableModel(model);
        setModel(mSortableModel);
        mHandle.setPreferredSize(new Dimension(LEVEL_INDENT, 0));
        mHandle.setHorizontalAlignment(SwingConstants.LEFT);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                if (SwingUtilities.isLeftMouseButton(e) && row >= 0 && column >= 0
                        && convertColumnIndexToModel(column) == 0) {
                    int x = e.getX() - getCellRect(row, column, false).x - getIndent(row);
                    if (x >= 0 && x <= HANDLE_WIDTH) {
                        toggleRow(getRowAt(row));
                    }
                }
            }
        });
        installHeaderSorting(getTableHeader());
        // F2 is left to the Rename key of the menus rather than starting the table's own edit.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F2"), "none");
    }

    protected ISortableTableModel createSortableTableModel(TableModel model) {
        return new SortableTreeTableModel<ExpandableRow>(model);
    }

    public ISortableTableModel getSortableTableModel() {
        return mSortableModel;
    }

    /** The row object shown at a view row, or null. */
    public Row getRowAt(int row) {
        if (row < 0 || row >= getRowCount()) {
            return null;
        }
        TableModel model = mSortableModel.getActualModel();
        if (model instanceof TreeTableModel) {
            return ((TreeTableModel<?>) model).getRowAt(mSortableModel.getActualRowAt(row));
        }
        return null;
    }

    public void toggleRow(Row row) {
        if (row instanceof ExpandableRow) {
            setRowExpanded((ExpandableRow) row, !((ExpandableRow) row).isExpanded());
        }
    }

    /** Returns true when the row at this view index changed its state. */
    public boolean expandRow(int row, boolean expand) {
        Row r = getRowAt(row);
        return r instanceof ExpandableRow && setRowExpanded((ExpandableRow) r, expand);
    }

    public void scrollRowToVisible(int row) {
        if (row >= 0) {
            scrollRectToVisible(getCellRect(row, 0, true));
        }
    }

    public void setSelectedRows(int[] rows) {
        getSelectionModel().clearSelection();
        for (int row : rows) {
            getSelectionModel().addSelectionInterval(row, row);
        }
    }

    public void setSortingEnabled(boolean enabled) {
        mSortingEnabled = enabled;
    }

    public void setTableStyleProvider(TableStyleProvider provider) {
        mStyleProvider = provider;
        repaint();
    }

    public void addTreeWillExpandListener(TreeWillExpandListener l) {
        listenerList.add(TreeWillExpandListener.class, l);
    }

    public void addTreeExpansionListener(TreeExpansionListener l) {
        listenerList.add(TreeExpansionListener.class, l);
    }

    // Options of the full grid that this table does not offer: it always behaves one way.
    public void setExpandAllAllowed(boolean allowed) {
    }

    /**
     * The flag is ignored in this stub, so inserted rows are never selected, while JIDE's
     * TreeTable selects newly inserted rows when it is true.
     */
    public void setSelectInsertedRows(boolean select) {
    }

    /**
     * No sort order number is drawn, since only one column is sorted at a time; JIDE shows the
     * number beside each column of a multi-column sort when this is true.
     */
    public void setShowSortOrderNumber(boolean show) {
    }

    /**
     * The flag is ignored in this stub. A full data change goes through JTable, which clears the
     * selection. Selected rows are kept only across expand and collapse, in setRowExpanded. JIDE
     * can restore the selection after such a change.
     */
    public void setLoadSelectionOnTableDataChanged(boolean load) {
    }

    public void setSelectRowWhenToggling(boolean select) {
    }

    /**
     * No tree lines are drawn whatever the flag, while JIDE's TreeTable draws lines joining
     * parents and children when it is true.
     */
    public void setShowTreeLines(boolean show) {
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (mStyleProvider != null && !isRowSelected(row)) {
            Color background = mStyleProvider.getBackgroundAt(this, row, column);
            if (background != null) {
                c.setBackground(background);
            }
        }
        Row r = getRowAt(row);
        if (r == null || convertColumnIndexToModel(column) != 0) {
            return c;
        }
        Icon icon = null;
        if (r instanceof ExpandableRow && ((ExpandableRow) r).isExpandable()
                && ((ExpandableRow) r).hasChildren()) {
            icon = UIManager.getIcon(((ExpandableRow) r).isExpanded() ? "Tree.expandedIcon"
                    : "Tree.collapsedIcon");
        }
        mHandle.setIcon(icon);
        mTreeCell.removeAll();
        mTreeCell.setBorder(BorderFactory.createEmptyBorder(0, getIndent(row), 0, 0));
        mTreeCell.setBackground(c.getBackground());
        mTreeCell.setToolTipText(c instanceof JComponent ? ((JComponent) c).getToolTipText() : null);
        mTreeCell.add(mHandle, BorderLayout.WEST);
        mTreeCell.add(c, BorderLayout.CENTER);
        return mTreeCell;
    }

    /** The editor of column 0 starts after the indent and the handle. */
    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        boolean editing = super.editCellAt(row, column, e);
        if (editing && editorComp != null && convertColumnIndexToModel(column) == 0) {
            Rectangle r = getCellRect(row, column, false);
            int indent = getIndent(row) + LEVEL_INDENT;
            editorComp.setBounds(r.x + indent, r.y, Math.max(r.width - indent, 0), r.height);
        }
        return editing;
    }

    private int getIndent(int row) {
        Row r = getRowAt(row);
        return r == null ? 0 : r.getLevel() * LEVEL_INDENT;
    }

    /**
     * Expands or collapses a row with the will-expand events before and the expansion events
     * after. The selected rows stay selected where they are still shown.
     */
    private boolean setRowExpanded(ExpandableRow row, boolean expand) {
        TableModel model = mSortableModel.getActualModel();
        if (!(model instanceof TreeTableModel) || row.isExpanded() == expand
                || (expand && !(row.isExpandable() && row.hasChildren()))) {
            return false;
        }
        TreeExpansionEvent event = new TreeExpansionEvent(this, pathOf(row));
        try {
            for (TreeWillExpandListener l : listenerList.getListeners(TreeWillExpandListener.class)) {
                if (expand) {
                    l.treeWillExpand(event);
                } else {
                    l.treeWillCollapse(event);
                }
            }
        } catch (ExpandVetoException ex) {
            LOG.fine("toggle vetoed: " + ex.getMessage());
            return false;
        }
        List<Row> selected = new ArrayList<Row>();
        for (int i : getSelectedRows()) {
            selected.add(getRowAt(i));
        }
        ((TreeTableModel<?>) model).expand(row, expand);
        getSelectionModel().clearSelection();
        for (int i = 0; i < getRowCount(); i++) {
            if (selected.contains(getRowAt(i))) {
                getSelectionModel().addSelectionInterval(i, i);
            }
        }
        for (TreeExpansionListener l : listenerList.getListeners(TreeExpansionListener.class)) {
            if (expand) {
                l.treeExpanded(event);
            } else {
                l.treeCollapsed(event);
            }
        }
        return true;
    }

    private static TreePath pathOf(Node node) {
        LinkedList<Object> path = new LinkedList<Object>();
        for (Node n = node; n != null; n = n.getParent()) {
            path.addFirst(n);
        }
        return new TreePath(path.toArray());
    }

    /** A click on a header column sorts by it; the header shows the sort order as an arrow. */
    private void installHeaderSorting(final JTableHeader header) {
        if (header == null) {
            return;
        }
        header.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int column = header.columnAtPoint(e.getPoint());
                if (mSortingEnabled && SwingUtilities.isLeftMouseButton(e) && column >= 0
                        && header.getCursor().getType() == Cursor.DEFAULT_CURSOR) {
                    if (isEditing()) {
                        getCellEditor().stopCellEditing();
                    }
                    mSortableModel.toggleSortOrder(convertColumnIndexToModel(column),
                            e.isShiftDown());
                    header.repaint();
                }
            }
        });
        final TableCellRenderer base = header.getDefaultRenderer();
        header.setDefaultRenderer(new TableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                Component c = base.getTableCellRendererComponent(table, value, isSelected,
                        hasFocus, row, column);
                if (c instanceof JLabel) {
                    int modelColumn = convertColumnIndexToModel(column);
                    ((JLabel) c).setHorizontalTextPosition(SwingConstants.LEADING);
                    ((JLabel) c).setIcon(!mSortableModel.isColumnSorted(modelColumn) ? null
                            : UIManager.getIcon(mSortableModel.isColumnAscending(modelColumn)
                                    ? "Table.ascendingSortIcon" : "Table.descendingSortIcon"));
                }
                return c;
            }
        });
    }
}
