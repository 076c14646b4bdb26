package com.ti.et.myfilesws.contentpane.hh;

import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Keeps a right-clicked row selected when it is already part of the selection, otherwise selects that
 * row alone; lastRow stops a repeat popup on the same selected row from re-notifying the preview pane.
 */
class PopupMenuSelectionAdapter implements PopupMenuListener {
	private GenericTreeTable treeTable;
	private int lastRow=0;

	PopupMenuSelectionAdapter(GenericTreeTable treeTable) {
		this.treeTable = treeTable;
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// nothing to do when the mouse is outside the table
		if (treeTable.getMousePosition() == null) {
			return;
		}
		int[] selectedRows=treeTable.getSelectedRows();
		// Selection is cleared first so that a right-click outside the current selection does not
		// extend it.
		treeTable.clearSelection();
		int rowAtPoint = treeTable.rowAtPoint(treeTable.getMousePosition());
		
		// The previous multi-row selection is restored only when the popup opened on one of its
		// rows.
		for(int i : selectedRows) {
			if(i == rowAtPoint) {
				treeTable.setSelectedRows(selectedRows);
				break;
			}
		}
		// if the popup is opened on a different row than last time, or on a row outside the
		// restored selection, then select it
		if (lastRow!=rowAtPoint || !treeTable.isRowSelected(rowAtPoint)) {
			treeTable.getSelectionModel().addSelectionInterval(rowAtPoint, rowAtPoint);
		    treeTable.notifyPreviewPane();

		}
		lastRow=rowAtPoint;
	}
}
