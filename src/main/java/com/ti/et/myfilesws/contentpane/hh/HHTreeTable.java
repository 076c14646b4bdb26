/*
 * A tree table over one handheld's files, with a fixed popup of file actions. The constructor
 * builds the popup from actionsHHContent, installs it and publishes the initial action state.
 * updateActionState maps action ids to enabled checks, mostly inherited from FileTreeTable, and
 * hands the map to the action manager. New folder is always enabled here, and up-level depends on
 * the current and parent folders rather than on the selection.
 */
package com.ti.et.myfilesws.contentpane.hh;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.base.IFileView;
import com.ti.et.myfilesws.contentpane.navigation.NavigationManager;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.phoenix.app.ProductConfig;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Component which displays a tree table of the files on a handheld.
 * 
 */
public class HHTreeTable
	extends FileTreeTable
	implements MyFilesMyContentPaneActionsInterface, IFileView {

	private static final long serialVersionUID = 1L;

	protected static final Logger LOG =
		Logger.getLogger(HHTreeTable.class.getName());

	/**
	 * Popup action ids in display order; installOS and checkHandheldOSUpdates get no entry in
	 * updateActionState.
	 */
	String[] actionsHHContent =
		new String[] {
			"action.myfiles.openSelected",
			"separator",
			"action.myfiles.saveSelected",
			"separator",
			"action.myfiles.copy",
			"action.myfiles.paste",
			"action.myfiles.delete",
			"action.myfiles.contentPane.refresh",
			"action.myfiles.contentPane.rename",
			"separator",
			"action.myfiles.contentPane.upLevel",
			"action.myfiles.newFolder",
			"separator",
			"action.myfiles.sendToHH",
			"separator",
			"action.myfiles.installOS",
		"action.myfiles.checkHandheldOSUpdates"};


	/**
	 * Constructor
	 * @param model The GenericTreeTableModel
	 * @param app The MyFilesApplication
	 * @param cpMgr ContentPaneManager
	 * @param bcp BaseContentPanel
	 */
	public HHTreeTable(
		GenericTreeTableModel model,
		MyFilesApplication app,
		ContentPaneManager cpMgr,
		BaseContentPanel bcp) {

		super(model, app, cpMgr, bcp);
		// Assigns the inherited popupRow field before installing it; updateActionState runs last,
		// after the popup exists.
		this.popupRow = this.popupRow();
		this.setComponentPopupMenu(popupRow);
		this.updateActionState();
	}



	public ContentPaneMenu popupRow() {
		return new ContentPaneMenu(
			(MyFilesActionManager) mApp.getActionManager(),
			actionsHHContent);
	}

	/**
	 * Updates the action state for the action panel
	 */
	public void updateActionState() {

		Hashtable<String, Boolean> actionState =
			new Hashtable<String, Boolean>();

		actionState
			.put("action.myfiles.openSelected", isOpenSelectedEnabled());
		actionState
			.put("action.myfiles.saveSelected", isSaveSelectedEnabled());

		actionState.put("action.myfiles.copy", isCopyEnabled());
		actionState.put("action.myfiles.paste", isPasteEnabled());
		actionState.put("action.myfiles.delete", isDeleteEnabled());
		actionState.put(
			"action.myfiles.contentPane.refresh",
			isRefreshEnabled());
		actionState
			.put("action.myfiles.contentPane.rename", isRenameEnabled());
		actionState
			.put(
				"action.myfiles.contentPane.upLevel",
				isUpLevelEnabled());

		actionState.put("action.myfiles.newFolder", isNewFolderEnabled());
		// sendToHH and saveSelectedToTT share one check.
		actionState.put("action.myfiles.sendToHH",
			isSendToConnectedHandheldsEnabled());
		actionState.put("action.myfiles.saveSelectedToTT",
			isSendToConnectedHandheldsEnabled());
		actionState.put("action.myfiles.selectAll", isSelectAllEnabled());

		if (ProductConfig.isClassroomEdition()) {
			actionState.put("action.navigatorws.file.sendToClass", false);
		}

		actionState.put(
			"action.myfiles.contentPane.back",
			NavigationManager.getInstance().canGoBackward());
		actionState.put(
			"action.myfiles.contentPane.forward",
			NavigationManager.getInstance().canGoForward());

		myFilesActionManager.updateActions(actionState);
	}

	
	@Override
	public boolean isNewFolderEnabled() {
		// Always enabled here, whatever is selected.
		return true;
	}
	/**
	 * Method which checks if the open action should be enabled.
	 * @return true if OpenSelected should be enabled, false otherwise
	 */
	public boolean isOpenSelectedEnabled() {

		int folderCount = this.countFoldersSelected();
		int rows = this.getSelectedRowCount();

		// True for one folder alone or for any number of files only: two files gives true, one
		// folder plus one file gives false.
		return (rows > 0
			&& ((folderCount == 1 && rows == 1) || folderCount == 0));

	}

	/**
	 * An exception ends the loop early and the partial count is returned.
	 */
	private int countFoldersSelected() {
		int count = 0;
		IFile[] files = this.getSelectedFiles();
		try {
			for (IFile aFile : files) {
				if (aFile.isFolder()) {
					count++;
				}
			}
		} catch (FileManagementException e) {
			LOG.log(Level.WARNING, e.getMessage(), e);
		}
		return count;
	}

	/**
	 * Method which checks if the UpLevel menu option is enabled or not
	 * @return true if enabled, false otherwise
	 */
	public boolean isUpLevelEnabled() {

		// Enabled when there is a current folder, its path differs from the parent folder's path,
		// and both are on the same device object. parentFile is read without a null check, so it
		// must be set whenever currentFile is.
		return ( currentFile != null
				&& !currentFile.getFullPath().equals(parentFile.getFullPath())
				&& currentFile.getDevice() == parentFile.getDevice());
	}

	
}
