package com.ti.et.myfilesws.actions.controller.view;

import com.jidesoft.grid.SortableTreeTableModel;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

/**
 * Item of the View > Sort By submenu: sorts the table by one column, as a click on its header
 * does; choosing the sorted column again turns the order round.
 */
public class SortByAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	/**
	 * Fixed at construction, unlike ShowColumnAction, which reads the current pane on every event.
	 */
	private GenericTreeTable mTreeTable;
	private int mColumn;
	private JRadioButtonMenuItem mMenuItem;

	/**
	 * @param columnName
	 *            the column's display name, shown as the item's text
	 * @param column
	 *            the model index of the column
	 */
	public SortByAction(IResourceManagement resourceManagement, String columnName, MyFilesApplication app,
			GenericTreeTable treeTable, int column) {
		super(resourceManagement, columnName);
		putValue(Action.NAME, columnName);
		mTreeTable = treeTable;
		mColumn = column;
	}

	public void setMenuItem(JRadioButtonMenuItem menuItem) {
		mMenuItem = menuItem;
	}

	/**
	 * Passing false to toggleSortOrder replaces any other sort column instead of adding this one
	 * as a further key.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The table's sortable model counts the hidden columns too while it sorts.
		((SortableTreeTableModel<?>) mTreeTable.getSortableGenericTableModel()).toggleSortOrder(mColumn, false);
		// Without a menu item only the sort happens. With one, the radio item is marked as the
		// sorted column.
		if (null != mMenuItem) {
			mMenuItem.setSelected(true);
		}
	}
}
