/*
 * Opens what the focused component has selected, choosing one of three routes by the component's
 * type. Handheld tree tables open through their own doOpenSelected. An unsupported-file preview
 * whose selected file is on a device of type 3 hands off to the tree table of content pane 2. Any
 * other component's selection goes to the application's openFiles.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.hh.HHParentTreeTable;
import com.ti.et.myfilesws.contentpane.hh.HHTreeTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.myfilesws.previewpane.view.PreviewUnsupportedFileAndFolder;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Action for opening selected files
 *
 */
public class OpenSelectedAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	private MyFilesApplication mApp;
	private MyFilesFocusManager mFocusManager;
	
	/**
	 * @param resMgmt
	 * @param name
	 */
	public OpenSelectedAction(IResourceManagement resMgmt, String name, MyFilesApplication myFilesApplication) {
		super(resMgmt, name);
		mApp = myFilesApplication;
		// The focus manager is cast once here, and every click relies on it to report which
		// selection component currently has focus.
		mFocusManager = (MyFilesFocusManager)mApp.getFocusManager();
	}

	/* (non-Javadoc)
	 * @see com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		MyFilesSelectionInterface comp = (MyFilesSelectionInterface)mFocusManager.getCurrentFocusedComponent(); //Getting focused table
		// When nothing is focused, the click does nothing.
		if(null!=comp) {
			if(comp instanceof HHParentTreeTable || comp instanceof HHTreeTable) //Check for Hand Held component 
			{
				((MyFilesMyContentPaneActionsInterface)mFocusManager.getCurrentFocusedComponent()).doOpenSelected();
			}
			else if (comp instanceof PreviewUnsupportedFileAndFolder && 
					((PreviewUnsupportedFileAndFolder)comp).getSelectedFile().getDevice().getDeviceType() == 3)
			{
				// Content pane index 2 is fixed, and the preview's own selection is not passed on,
				// so what opens is whatever that pane's tree table has selected.
				FileTreeTable fileTreeTable = (FileTreeTable)mApp.getContentPaneManager().getContentPane(2).getTreeTable();
		        fileTreeTable.doOpenSelected();
			}
			else
			{
				//If control reaches here, the selected items can be directly opened
				mApp.openFiles((IFile[])comp.getSelection());
			}
		}

	}
}
