package com.ti.et.myfilesws.actions.controller.edit;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for Cut Action.
 * 
 * 
 */
public class CutAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesFocusManager mFocusManager;
	private MyFilesApplication mApp;

	/**
	 * Create a handler for Cut Action.
	 * 
	 * @param app
	 *            - reference to the My Files application.
	 */
	public CutAction(IResourceManagement resourceManagement, String text, MyFilesApplication app) {

		super(resourceManagement, text);
		mApp = app;
		// The focus manager must be a MyFilesFocusManager, or this cast fails when the action is
		// built.
		mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
	}

	/**
	 * Cut does nothing when triggered.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {

	}

}
