package com.ti.et.myfilesws.contentpane.myLinks;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Keeps the link actions in step with the rows of the links table.
 */
public class MyTableModelListener implements TableModelListener {

	private MyLinksTable mTable;

	public MyTableModelListener(MyLinksTable table) {
		mTable = table;
	}

	public void tableChanged(TableModelEvent e) {
		// Every model change, whatever its type or rows, refreshes all link actions.
		mTable.updateMyLinksActions();
	}
}
