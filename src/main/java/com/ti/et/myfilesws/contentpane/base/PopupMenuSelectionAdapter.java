/*
 * Fixes the table selection when its context menu opens. The old selection is kept only if the row
 * under the mouse is part of it; otherwise that row alone is selected. The rename action then gets
 * its accelerator from the resource messages. lastRow carries the previous popup's row between
 * calls.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.shared.RenameAction;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuSelectionAdapter implements PopupMenuListener {
	private GenericTreeTable treeTable;
	private int lastRow = 0;
	private MyFilesApplication mApp;


	PopupMenuSelectionAdapter(GenericTreeTable treeTt, MyFilesApplication app) {
		super();
		this.treeTable = treeTt;
		this.mApp = app;
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		treeTable.notifyPreviewPane();
		// A popup opened without the mouse over the table has no mouse position, so the selection
		// is left as it is.
		if (treeTable.getMousePosition() != null) {
			int[] rows = treeTable.getSelectedRows();
			treeTable.clearSelection();

			int clickedRow = treeTable.rowAtPoint(treeTable.getMousePosition());
			for (int i:rows) {
				if (i == clickedRow) {
					treeTable.setSelectedRows(rows);
					break;
				}
			}

			// The clicked row is added and the preview refreshed again when it differs from the
			// previous popup's row, or when it was not part of the selection.
			if (lastRow != clickedRow || !treeTable.isRowSelected(clickedRow)) {
				treeTable.getSelectionModel().addSelectionInterval(clickedRow, clickedRow);
				treeTable.notifyPreviewPane();
			}

			lastRow = clickedRow;
		}
		
		//set the accelerator on rename
		RenameAction ra = (RenameAction)mApp.getActionManager().getAction("action.myfiles.contentPane.rename");
		// The accelerator is looked up from its resource key each time the menu opens.
		ra.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(mApp.getResourceManager().lookupMessage("action.myfiles.contentPane.rename.accelerator")));
		
	}
	
	
}
