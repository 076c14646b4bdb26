/*
 * Steps forward through the navigation history. That history is held by the single
 * NavigationManager instance, so the Forward action and every Back action share it and see each
 * other's moves.
 */
package com.ti.et.myfilesws.actions.controller.shared;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.navigation.NavigationManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for Forward Action: goes to the next location of the navigation history.
 */
public class ForwardAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	public ForwardAction(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		NavigationManager navigation = NavigationManager.getInstance();
		// Asking first keeps a Forward press at the end of the history from reaching goForward.
		// The press then does nothing and shows no message.
		if (navigation.canGoForward()) {
			navigation.goForward();
		}
	}
}
