package com.ti.et.myfilesws.actions.controller;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.JFileChooser;

/**
 * SaveSelectedHandler is a class to handle the saveSelected Managed Action: it saves the selected
 * handheld or web files into a computer folder the user chooses.
 */
public class SaveSelectedHandler {

	private MyFilesApplication mApp;
	/**
	 * One key serves both the approve button and the title, and it is looked up at each call.
	 */
	private final String SAVE_STRING = "action.myfiles.saveSelected.text";

	public SaveSelectedHandler(IResourceManagement resourceManagement, MyFilesApplication mApp) {

		this.mApp = mApp;
	}

	/**
	 * Asks for a computer folder and copies the files into it; the copy shows its progress and asks
	 * before overwriting. Nothing happens for an empty selection or when the user cancels.
	 */
	public void saveSelectedFiles(IFile[] files) {
		if (files == null || files.length == 0) {
			return;
		}
		JFileChooser fc = new JFileChooser();
		// Only folders can be picked, since the files are copied into the choice.
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setApproveButtonText(mApp.getResourceManager().lookupMessage(SAVE_STRING));
		fc.setDialogTitle(mApp.getResourceManager().lookupMessage(SAVE_STRING));
		// Cancel and error answers both differ from APPROVE_OPTION, so neither copies anything.
		if (fc.showSaveDialog(mApp.getMainFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		IFile dest = FileManagementFactory.hostFileFactory(fc.getSelectedFile().getAbsolutePath());
		FileManagementUIWrapper.getInstance().copyFiles(files, dest);

		// The computer panes showing the folder are told that it changed.
		GenericTreeTable table = mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		// Sent only when the current pane is a file table. The destination folder is named as
		// updated, not the copied files.
		if (table instanceof FileTreeTable) {
			FileTreeTable ftt = (FileTreeTable) table;
			ftt.fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_UPDATED, new IFile[] { dest }, ftt);
		}
	}
}
