// Stand-in for the JIDE grid sortable model interface: a table model that shows another model's rows sorted.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface ISortableTableModel extends TableModel {

    void sortColumn(int column, boolean reset, boolean ascending);

    boolean isColumnSorted(int column);

    boolean isColumnAscending(int column);

    void toggleSortOrder(int column, boolean isShiftPressed);

    /** The row of the wrapped model shown at this sorted row. */
    int getActualRowAt(int row);

    TableModel getActualModel();
}
