package com.ti.et.myfilesws.actions.controller.shared;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for Rename Action: edits the name of the selected item in place.
 */
public class RenameAction extends MyFilesBaseAbstractAction {

	/**
	 * Serialization needs a fixed version number because Swing actions are serializable; this one
	 * never changes.
	 */
	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;

	public RenameAction(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
		mApp = application;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Only the views with the content pane actions can rename.
		GenericTreeTable table = mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		// A table without the content pane actions ignores the action, with no message.
		if (table instanceof MyFilesMyContentPaneActionsInterface) {
			MyFilesMyContentPaneActionsInterface pane = (MyFilesMyContentPaneActionsInterface) table;
			// The pane decides at the time of the event whether a rename may start. The action's
			// own enabled flag is not consulted.
			if (pane.isRenameEnabled()) {
				pane.doRename();
			}
		}
	}
}
