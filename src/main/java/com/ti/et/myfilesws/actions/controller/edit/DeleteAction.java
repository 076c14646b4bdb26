package com.ti.et.myfilesws.actions.controller.edit;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for Delete Action: deletes the selected files of the current pane.
 */
public class DeleteAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;

	public DeleteAction(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
		mApp = application;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Only the file tables delete; the deletion asks the user first.
		GenericTreeTable table = mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		// instanceof is false for null, so a pane without a table is skipped as well.
		if (table instanceof FileTreeTable) {
			FileTreeTable fileTable = (FileTreeTable) table;
			// The table's own check is asked at each call, so this action's enabled flag alone
			// never deletes.
			if (fileTable.isDeleteEnabled()) {
				fileTable.doDelete();
			}
		}
	}
}
