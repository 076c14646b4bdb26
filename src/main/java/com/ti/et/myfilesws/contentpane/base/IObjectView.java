package com.ti.et.myfilesws.contentpane.base;

import java.awt.Point;

/**
 * A view that lists objects in rows.
 */
public interface IObjectView {

    Object getObjectAtPoint(Point point);

    void persistUserSettings();

    /**
     * Takes row indices in the numbering that getRowAtPoint returns.
     */
    void setSelectedRows(int[] rows);

    boolean isRowDifferentOfRows(int row, int[] rows);
}
