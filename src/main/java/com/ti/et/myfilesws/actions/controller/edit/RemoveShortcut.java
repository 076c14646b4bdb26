/*
 * Removes a shortcut through the left viewer's content manager. When the current content pane
 * shows a ComputerParentTreeTable, the target is the left-viewer node matching that table's
 * selected file, and the selected row is also removed from the table. Otherwise the left viewer's
 * current node is removed.
 */
package com.ti.et.myfilesws.actions.controller.edit;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.computer.ComputerParentTreeTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for Remove Shortcut Action.
 * 
 * 
 */
public class RemoveShortcut extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 4055554870515223323L;
	private MyFilesApplication mApp;

	/**
	 * Create a handler for RemoveShortcut Action.
	 * 
	 * @param application
	 *            - reference to the My Files application.
	 */
	public RemoveShortcut(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
		mApp = application;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		MyFilesMyContentPaneActionsInterface table = (MyFilesMyContentPaneActionsInterface) mApp
				.getContentPaneManager().getCurrentPane().getTreeTable();

		// A null table or any other table type falls to the branch that removes the left viewer's
		// current node.
		if (null != table && table instanceof ComputerParentTreeTable) {
			ComputerParentTreeTable cptt = (ComputerParentTreeTable) table;
			mApp.getLeftViewer().getMyContentManager()
					.removeShortcut(mApp.getLeftViewer().getNodeByIFile(cptt.getSelectedFile()));
			// The row is removed only after getSelectedFile has been read for the shortcut
			// removal, so the lookup still sees the file being removed.
			cptt.removeSelectedRow();
		} else {
			mApp.getLeftViewer().getMyContentManager().removeShortcut(mApp.getLeftViewer().getCurrentNode());
		}
	}
}
