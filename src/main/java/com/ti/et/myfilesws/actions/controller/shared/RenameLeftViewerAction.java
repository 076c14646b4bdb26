package com.ti.et.myfilesws.actions.controller.shared;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Handler class for the left tree's Rename Action: edits the name of the selected handheld.
 */
public class RenameLeftViewerAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;

	public RenameLeftViewerAction(IResourceManagement resourceManagement, String text, MyFilesApplication application) {
		super(resourceManagement, text);
		mApp = application;
	}

	/**
	 * Both casts are unchecked. A perspective other than MyFilesPerspective, or a left panel
	 * without the content pane actions, throws ClassCastException.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// The left panel renames the current node when it is a handheld.
		MyFilesMyContentPaneActionsInterface leftPanel = (MyFilesMyContentPaneActionsInterface) ((MyFilesPerspective) mApp
				.getPerspective()).getLeftPanel();
		// Whether a rename may start is asked of the panel each time, not taken from the action's
		// state.
		if (leftPanel.isRenameEnabled()) {
			leftPanel.doRename();
		}
	}
}
