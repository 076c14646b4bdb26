package com.ti.et.myfilesws.actions.controller.shared;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for Up Level Action: opens the parent of the current folder.
 */
public class UpLevelAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;

	public UpLevelAction(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
		mApp = application;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Going up is not a navigation entry: the back history is left as it is.
		GenericTreeTable table = mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		// A table without the content pane actions ignores the action, with no message.
		if (table instanceof MyFilesMyContentPaneActionsInterface) {
			MyFilesMyContentPaneActionsInterface pane = (MyFilesMyContentPaneActionsInterface) table;
			// When the pane reports that there is no level up, nothing happens and nothing is
			// logged.
			if (pane.isUpLevelEnabled()) {
				pane.doUpLevel();
			}
		}
	}
}
