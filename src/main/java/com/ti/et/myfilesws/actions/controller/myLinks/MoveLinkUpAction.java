/*
 * Hands the Move Link Up command to the My Links table of the current pane. That table decides
 * whether the move is allowed and carries it out, so the action is only a router and holds no
 * state.
 */
package com.ti.et.myfilesws.actions.controller.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksTable;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for Move Link Up Action.
 */
public class MoveLinkUpAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;

	public MoveLinkUpAction(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
		mApp = application;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// The links actions work on the My Links table only.
		GenericTreeTable table = mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		// Any other table, or no table at all, fails the instanceof test, and the action then does
		// nothing.
		if (table instanceof MyLinksTable) {
			MyLinksTable linksTable = (MyLinksTable) table;
			// A refusal by the table ends the action silently; the move runs only when the table
			// says yes.
			if (linksTable.isMoveLinkUpEnabled()) {
				linksTable.doMoveLinkUp();
			}
		}
	}
}
