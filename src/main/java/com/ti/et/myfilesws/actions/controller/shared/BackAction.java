/*
 * Steps back through the navigation history. That history is held by the single NavigationManager
 * instance, so every Back action and the Forward action share it and see each other's moves.
 */
package com.ti.et.myfilesws.actions.controller.shared;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.navigation.NavigationManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for Back Action: goes to the previous location of the navigation history.
 */
public class BackAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	public BackAction(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		NavigationManager navigation = NavigationManager.getInstance();
		// Asking first keeps a Back press at the start of the history from reaching goBackward.
		// The press then does nothing and shows no message.
		if (navigation.canGoBackward()) {
			navigation.goBackward();
		}
	}
}
