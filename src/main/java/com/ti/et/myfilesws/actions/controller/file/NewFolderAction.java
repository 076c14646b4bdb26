/*
 * Passes the New Folder command to the tree table of the current content pane. That table both
 * decides whether a folder may be made there and makes it, so this action only routes the command
 * and holds no state of its own.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for New Folder Action.
 */
public class NewFolderAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;

	public NewFolderAction(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
		mApp = application;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// The new folder is made in the current folder and opened for renaming.
		GenericTreeTable table = mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		// A table without the content pane actions, or no table at all, fails the instanceof test,
		// and the action then does nothing.
		if (table instanceof MyFilesMyContentPaneActionsInterface) {
			MyFilesMyContentPaneActionsInterface pane = (MyFilesMyContentPaneActionsInterface) table;
			// The table is asked at the moment of the call. When it says no, the action ends
			// silently, with no message to the user.
			if (pane.isNewFolderEnabled()) {
				pane.doNewFolder();
			}
		}
	}
}
