package com.ti.et.myfilesws.actions.controller.shared;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for Refresh Action: reads the current pane again.
 */
public class RefreshAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;

	public RefreshAction(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
		mApp = application;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		GenericTreeTable table = mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		// The views with the content pane actions keep their selection; the others are filled
		// again.
		if (table instanceof MyFilesMyContentPaneActionsInterface) {
			MyFilesMyContentPaneActionsInterface pane = (MyFilesMyContentPaneActionsInterface) table;
			// The pane's own check decides. When it says no, nothing is refreshed and the plain
			// refresh below is not tried either.
			if (pane.isRefreshEnabled()) {
				pane.doRefresh();
			}
		} else if (null != table) {
			// Tables without the interface are refreshed without any check; only a null table is
			// skipped.
			table.refresh();
		}
	}
}
