package com.ti.et.myfilesws.actions.controller.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.table.TableColumn;

/**
 * Item of the View > Show Columns submenu: shows or hides one column of the current pane's table,
 * following the check mark of its menu item.
 */
public class ShowColumnAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private IApplication mApp;
	private int mColumn;
	private JCheckBoxMenuItem mMenuItem;

	/**
	 * @param columnName
	 *            the column's display name, shown as the item's text
	 * @param column
	 *            the model index of the column
	 */
	public ShowColumnAction(IResourceManagement resourceManagement, String columnName, IApplication app, int column) {
		super(resourceManagement, columnName);
		putValue(Action.NAME, columnName);
		mApp = app;
		mColumn = column;
	}

	public void setMenuItem(JCheckBoxMenuItem menuItem) {
		mMenuItem = menuItem;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GenericTreeTable table = ((MyFilesApplication) mApp).getContentPaneManager().getCurrentPane().getTreeTable();
		// Nothing happens before setMenuItem is called, or when the current pane has no table.
		if (null == table || null == mMenuItem) {
			return;
		}
		GenericTreeTableModel model = table.getTableModel();
		// The table keeps the original column objects, so a shown column comes back with its
		// width and renderer; it is moved back to its place among the visible columns.
		TableColumn column = table.getColumn(mColumn);
		// The check box has already toggled when the action runs, so a checked state means show.
		if (mMenuItem.getState()) {
			table.addColumn(column);
			model.showColumn(mColumn);
			// The column is appended last, then moved to the count of visible columns before it.
			// Example: columns 0, 2 and 3 visible and 1 shown again gives getViewIndex(1) = 1, so
			// it moves from view index 3 to 1.
			table.moveColumn(table.getColumnCount() - 1, model.getViewIndex(mColumn));
		} else {
			model.hideColumn(mColumn);
			table.removeColumn(column);
		}
	}
}
