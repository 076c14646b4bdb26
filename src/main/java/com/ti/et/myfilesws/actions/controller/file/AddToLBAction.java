/*
 * Adds the files selected in the current content pane's tree table to a lesson bundle. The
 * constructor builds one AddToLBHandler from the application's resource manager and the
 * application. Each actionPerformed casts that tree table to the selection interface and passes
 * its selection, cast to IFile[], to the handler.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.AddToLBHandler;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Action that adds the selected files to a Lesson Bundle.
 * 
 *
 */

public class AddToLBAction extends MyFilesBaseAbstractAction{
	private static final long serialVersionUID = 1L;

	private MyFilesApplication mApp;
	private AddToLBHandler addToLBHandler;
	
	public AddToLBAction(IResourceManagement resMgmt, String name, MyFilesApplication myFilesApplication) {
		super(resMgmt, name);
		mApp = myFilesApplication;
		addToLBHandler = new AddToLBHandler(mApp.getResourceManager(), mApp);
	}

	public void actionPerformed(ActionEvent arg0) {
		// The selection is read from the current pane's tree table rather than from the focused
		// component, so the action works on that pane's selection.
		MyFilesSelectionInterface comp = (MyFilesSelectionInterface)mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		addToLBHandler.addToLessonBundle((IFile[])comp.getSelection());
	}
}
