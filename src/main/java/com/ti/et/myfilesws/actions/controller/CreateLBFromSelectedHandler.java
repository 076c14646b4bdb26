package com.ti.et.myfilesws.actions.controller;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.resourceManagement.exports.IResourceManagement;

/**
 * CreateLBFromSelectedHandler is a class to handle the createLessonBundleFromSelected Managed
 * Action
 */
public class CreateLBFromSelectedHandler {

	private MyFilesApplication mApp;

	public CreateLBFromSelectedHandler(IResourceManagement resourceManagement, MyFilesApplication mApp) {

		this.mApp = mApp;
	}

	/**
	 * Makes a new lesson bundle in the current folder of the file table, holding the selected
	 * files, and opens its name for editing. Nothing happens when nothing is selected or the
	 * current pane is no file table.
	 */
	public void createLessonBundleFromSelected(IFile[] selected) {
		// Looked up at each call, so the bundle goes to the pane that is current when the action
		// runs.
		GenericTreeTable table = mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		// instanceof is false for null, so a pane without a table is skipped just like a table of
		// another kind.
		if (selected != null && selected.length > 0 && table instanceof FileTreeTable) {
			((FileTreeTable) table).createLessonBundleFromSelected(selected);
		}
	}
}
