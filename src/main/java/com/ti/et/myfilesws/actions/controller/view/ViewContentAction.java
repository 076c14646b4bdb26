package com.ti.et.myfilesws.actions.controller.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for the View menu's My Content item: selects that node of the left tree.
 */
public class ViewContentAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;

	public ViewContentAction(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
		mApp = application;
	}

	/**
	 * The node is found by resourceKey plus ".text". Renaming the action's resource key therefore
	 * changes which left tree node this item selects.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// The left tree's top nodes are labelled with the text of the View actions.
		mApp.getLeftViewer().selectNodeFromWelcome(resourceKey + ".text");
	}
}
