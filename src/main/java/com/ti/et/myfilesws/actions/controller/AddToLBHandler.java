/*
 * Adds files picked in a multi-select file chooser to a lesson bundle, found from the first
 * selected item as either the bundle host itself or the parent of a bundle child. Each chosen file
 * goes through the lesson bundle utility. The current content pane's tree table is then told the
 * bundle changed and is refreshed. The chooser's starting folder is read from the lesson bundle
 * resource management and written back to it, so the next dialog opens where the last approved one
 * ended.
 */
package com.ti.et.myfilesws.actions.controller;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.implementation.LessonBundleChildFile;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * 
 * AddToLBHandler is a class to handle the addToLb Managed Action
 * 
 */
public class AddToLBHandler {

	private MyFilesApplication mApp;
	/**
	 * Resource key looked up for both the approve button text and the dialog title.
	 */
	private final String ADD_STRING = "LessonBundle.filechooser.addtext";

	public AddToLBHandler(IResourceManagement resourceManagement, MyFilesApplication mApp) {

		this.mApp = mApp;
	}

	public void addToLessonBundle(IFile[] selectedItems) {
		LessonBundleHostFile bundle = null;

		// Only the first selected item decides the target bundle, and the other selected items are
		// not examined.
		if (selectedItems[0] instanceof LessonBundleHostFile) {
			bundle = (LessonBundleHostFile) selectedItems[0];
		}

		if (selectedItems[0] instanceof LessonBundleChildFile) {
			LessonBundleChildFile child = (LessonBundleChildFile) selectedItems[0];
			bundle = (LessonBundleHostFile) child.getParent();
		}

		// Items that are neither a bundle host nor a bundle child leave bundle null, so no dialog
		// is shown.
		if (bundle != null) {

			JFileChooser fc = new JFileChooser();
			fc.setApproveButtonText(mApp.getResourceManager().lookupMessage(ADD_STRING));
			fc.setDialogTitle(mApp.getResourceManager().lookupMessage(ADD_STRING));
			fc.setCurrentDirectory(LessonBundlePXFactory.getInstance().getResourceManagement()
					.getAddFileDialogStartingPath());
			fc.setMultiSelectionEnabled(true);

			// Cancelling or closing the dialog skips adding files, saving the starting path and
			// refreshing.
			if (fc.showOpenDialog(mApp.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
				LessonBundlePXFactory.getInstance().getResourceManagement()
						.setAddFileStartingPath(fc.getCurrentDirectory());
				File[] files = fc.getSelectedFiles();

				for (File file : files) {

					LessonBundlePXFactory.getInstance().getLessonBundleUtil()
							.addFileToBundle(bundle.getFullPath(), file, mApp.getMainFrame());

				}
				
				// Only a FileTreeTable receives the FILE_UPDATED notice for the bundle, but any
				// tree table is still refreshed afterwards.
				if (mApp.getContentPaneManager().getCurrentPane().getTreeTable() instanceof FileTreeTable){
					FileTreeTable ftt = (FileTreeTable) mApp.getContentPaneManager().getCurrentPane().getTreeTable();
					ftt.fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_UPDATED, new IFile[]{bundle}, ftt);
				}

				mApp.getContentPaneManager().getCurrentPane().getTreeTable().refresh();

			}
		}
	}
}
