package com.ti.et.myfilesws.actions.controller.preview;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for the preview's Copy Text Action: puts the text of the selected detail of the
 * focused preview on the system clipboard.
 */
public class CopyTextAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;

	public CopyTextAction(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
		mApp = application;
	}

	/**
	 * Delegates to the shared copy action with the same event. The result of getAction is used
	 * without a null check, so COPY_ACTION must be registered before this runs.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// The preview's context menu is shown only while a detail is selected, and then the copy
		// action copies that detail's text.
		mApp.getActionManager().getAction(MyFilesActionManager.COPY_ACTION).actionPerformed(evt);
	}
}
