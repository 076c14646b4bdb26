package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * A table that is built to fix the DnD problem in 
 * multiple selection using Ctrl/Shift/Command and clicking
 * as drag events are launched during this mouse events when
 * nodes on the tree are represented by a table.
 */
 public class DragMultipleTable extends JTable {
    private static final long serialVersionUID = 1L;

    /** Stores if this is a pop up trigger */
	private boolean popUp = false;

	/** The row that would have been selected on press, applied on release */
	private int rowThatWouldHaveBeenSelected = -1;

	/**
	 * Creates a <code>DragMultipleTable</code> object.
	 * 
	 * @param model
	 *            the table model
	 */
	public DragMultipleTable(TableModel model) {
		super(model);
	}

	/**
     * {@inheritDoc}
     */
	protected void processMouseEvent(MouseEvent e) {
		boolean mac = PlatformManagement.isMac();

		ListSelectionModel sm;
		int row = rowAtPoint(e.getPoint());
		switch (e.getID()) {
		case MouseEvent.MOUSE_PRESSED: 

			popUp = e.isPopupTrigger();
			
			// On Mac, Shift or Command clicks with any button but the right one go straight to the
			// default handler, so multi-selection works and no drag setup is done.
			if (mac && e.getButton() != MouseEvent.BUTTON3
					&& (e.getModifiers() & (MouseEvent.SHIFT_MASK | MouseEvent.META_MASK)) != 0) {
				// Let the default handler process multiple selection requests.
                super.processMouseEvent(e);
				
				return;
			} else if (!mac && (e.getModifiers() & (MouseEvent.SHIFT_MASK | MouseEvent.CTRL_MASK)) != 0) {
				super.processMouseEvent(e);
				
				return;
			}
			
			/** Get all the selected rows */
			int[] selectedRow = getSelectedRows();

			/** Found any coincidence */
			boolean found = false;

			for (int i = 0; i < selectedRow.length; i++) {
				if (selectedRow[i] == row) {
					found = true;
				}
			}

			/** Request focus if needed. */
			if (!hasFocus()) {
				requestFocus();
			}

			// A press on an unselected row keeps the default behaviour, except that a right click
			// or Mac Ctrl click first makes it the single selection.
			if (!found) {
				if (SwingUtilities.isRightMouseButton(e)
						|| (PlatformManagement.isMac() && (((e.getModifiers() & MouseEvent.CTRL_MASK)) != 0))) {
					// Reselect only if necessary, so as to not interfere with
					// drag in progress.
					sm = getSelectionModel();
					sm.clearSelection();
					sm.addSelectionInterval(row, row);
				}
			} else {
				// A press on an already selected row is consumed so the selection survives a
				// possible drag; the single-row selection is applied only on release over the same
				// row.
				rowThatWouldHaveBeenSelected = row;
				e.consume();
			}
			super.processMouseEvent(e);

			break;
		case MouseEvent.MOUSE_RELEASED:
			// On Mac the popup trigger arrives on press, so the matching release is swallowed to
			// leave the selection shown by the menu.
			if (mac && popUp) {
				e.consume();
			} else if (!e.isPopupTrigger() && rowThatWouldHaveBeenSelected >= 0
                    && rowThatWouldHaveBeenSelected == row) {
				sm = getSelectionModel();
				sm.clearSelection();
				sm.addSelectionInterval(row, row);
			} else {
				super.processMouseEvent(e);
			}

			// Reset after every release so a stale row never applies to a later click.
			rowThatWouldHaveBeenSelected = -1;

			break;
		default:
			super.processMouseEvent(e);
		}
	}

	/**
     * {@inheritDoc}
     */
	protected void processMouseMotionEvent(MouseEvent event) {

		switch (event.getID()) {
		case MouseEvent.MOUSE_DRAGGED: 
			// Consumed before the default handler, so JTable does not extend the selection while
			// dragging and the drag gesture still sees the event.
			event.consume();
			super.processMouseMotionEvent(event);
			break;
		default:
			super.processMouseMotionEvent(event);
		}
	}

	/**
     * Gets the row that would have been selected by the last press.
     * 
     * @return the row index, or -1 if none
     */
	public int getRowThatWouldHaveBeenSelected() {
		return rowThatWouldHaveBeenSelected;
	}
}
