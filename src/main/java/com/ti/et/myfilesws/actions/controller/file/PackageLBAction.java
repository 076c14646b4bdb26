/*
 * Packages the lesson bundle files selected in the current content pane's tree table.
 * actionPerformed reads that selection, casts it to IFile[] and hands it to a PackageLBHandler
 * created once in the constructor.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.actions.controller.PackageLBHandler;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Action for packaging a Lesson Bundle.
 * 
 *
 */

public class PackageLBAction extends MyFilesBaseAbstractAction{
	private static final long serialVersionUID = 1L;

	private MyFilesApplication mApp;
	private PackageLBHandler handler;
	
	public PackageLBAction(IResourceManagement resMgmt, String name, MyFilesApplication myFilesApplication) {
		super(resMgmt, name);
		mApp = myFilesApplication;
		// The handler takes no constructor arguments and is reused for every invocation of this
		// action.
		handler = new PackageLBHandler();
	}
	
	public void actionPerformed(ActionEvent arg0) {
		MyFilesSelectionInterface comp = (MyFilesSelectionInterface)mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		handler.packageLb((IFile[])comp.getSelection());
	}
}
