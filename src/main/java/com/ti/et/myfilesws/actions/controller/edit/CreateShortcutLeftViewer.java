package com.ti.et.myfilesws.actions.controller.edit;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for the left tree's Create Shortcut Action: always shows the Create Shortcut dialog.
 */
public class CreateShortcutLeftViewer extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;

	public CreateShortcutLeftViewer(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
		mApp = application;
	}

	/**
	 * There is no enabled check here. The casts need a MyFilesPerspective whose left panel has the
	 * content pane actions; anything else throws ClassCastException.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// The left panel answers the content pane actions for the left tree.
		((MyFilesMyContentPaneActionsInterface) ((MyFilesPerspective) mApp.getPerspective()).getLeftPanel())
				.doCreateShortcut();
	}
}
