/*
 * Selects every row of the tree table that the current content pane shows. Unlike the file and
 * link actions, it checks neither the table's type nor an enabled flag, so a file table and a
 * links table both get the call.
 */
package com.ti.et.myfilesws.actions.controller.edit;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for Select All Action: selects every row of the current pane.
 */
public class SelectAllAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;

	public SelectAllAction(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
		mApp = application;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		GenericTreeTable table = mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		// A pane may show no table at all; then the action does nothing.
		if (null != table) {
			table.doSelectAll();
		}
	}
}
