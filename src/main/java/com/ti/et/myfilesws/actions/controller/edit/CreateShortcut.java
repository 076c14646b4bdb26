/*
 * Creates a shortcut in one of two ways, depending on what fired the action. A JTIMenuItem source
 * shows a CreateShortcutDialog and disposes of it once setVisible returns. Any other source asks
 * the current content pane's tree table to create the shortcut, but only when that table reports
 * shortcut creation as enabled.
 */
package com.ti.et.myfilesws.actions.controller.edit;

import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.leftpanel.CreateShortcutDialog;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for Create Shortcut Action.
 * 
 * 
 */
public class CreateShortcut extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 4055554870515223323L;
	private MyFilesApplication mApp;

	/**
	 * Create a handler for CreateShortcut Action.
	 * 
	 * @param application
	 *            - reference to the My Files application.
	 */
	public CreateShortcut(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
		mApp = application;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		MyFilesMyContentPaneActionsInterface pane = (MyFilesMyContentPaneActionsInterface) mApp
				.getContentPaneManager().getCurrentPane().getTreeTable();

		if (null != pane && pane instanceof MyFilesMyContentPaneActionsInterface) {
			// The menu-item path opens the dialog without consulting isCreateShortcutEnabled.
			if (evt.getSource() instanceof JTIMenuItem) {
				CreateShortcutDialog ds = new CreateShortcutDialog(mApp);
				ds.setVisible(true);
				ds.dispose();
			} else {
				// For non-menu sources, such as a key binding or toolbar, a disabled state makes
				// the action do nothing.
				if (pane.isCreateShortcutEnabled()) {
					pane.doCreateShortcut();
				}
			}
		}
	}

}
