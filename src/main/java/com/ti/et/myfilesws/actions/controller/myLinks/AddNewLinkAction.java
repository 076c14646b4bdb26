package com.ti.et.myfilesws.actions.controller.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksTable;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for Add New Link Action: shows the dialog that adds a link.
 */
public class AddNewLinkAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;

	public AddNewLinkAction(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
		mApp = application;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// The links actions work on the My Links table only.
		GenericTreeTable table = mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		// Other panes and a null table fail instanceof, so the action then does nothing.
		if (table instanceof MyLinksTable) {
			MyLinksTable linksTable = (MyLinksTable) table;
			// The table decides at each call whether a link can be added; this action's enabled
			// flag is not consulted.
			if (linksTable.isAddLinkEnabled()) {
				linksTable.doAddLink();
			}
		}
	}
}
