/*
 * Saves the files selected in the current content pane's tree table. It passes that selection,
 * cast to IFile[], to a SaveSelectedHandler built once from the application's resource manager and
 * the application itself.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.actions.controller.SaveSelectedHandler;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Action for saving selected items.
 * 
 *
 */

public class SaveSelectedAction extends MyFilesBaseAbstractAction{
	private static final long serialVersionUID = 1L;

	private MyFilesApplication mApp;
	private SaveSelectedHandler saveSelectedHandler;
	
	public SaveSelectedAction(IResourceManagement resMgmt, String name, MyFilesApplication myFilesApplication) {
		super(resMgmt, name);
		mApp = myFilesApplication;
		saveSelectedHandler = new SaveSelectedHandler(mApp.getResourceManager(), mApp);
	}

	public void actionPerformed(ActionEvent arg0) {
		MyFilesSelectionInterface comp = (MyFilesSelectionInterface)mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		// If getTreeTable returns null, the cast keeps the null and the click is ignored instead
		// of reaching the handler.
		if(null != comp){
			saveSelectedHandler.saveSelectedFiles((IFile[])comp.getSelection());
		}
	}
}
