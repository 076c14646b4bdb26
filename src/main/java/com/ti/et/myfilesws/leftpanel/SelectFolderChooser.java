/*
 * Shows a directories-only file chooser that opens at the parent of a given path, and copies the
 * approved folder's path into the CreateShortcutDialog through setPathText. The constructor runs
 * init and then showDialog, so creating the object opens the chooser at once. If the given path is
 * empty or does not exist, the user's documents folder is used instead.
 */
package com.ti.et.myfilesws.leftpanel;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class SelectFolderChooser {
	
	private JFileChooser mChooser;
	private String mPath;
	
	private JFrame mFrame;
	
	private CreateShortcutDialog mDialog;
	
	private MyFilesApplication mApp;
	private IResourceManagement mResourceManagement;
	
	private static final Logger LOG = Logger.getLogger(SelectFolderChooser.class.getName());
	
	/**
	 * Constructor 
	 * @param path of the desired directory
	 */
	public SelectFolderChooser(MyFilesApplication app,
								CreateShortcutDialog dialog,
								String path) {
		
		mApp = app;
		mResourceManagement = mApp.getResourceManager();
		mFrame = mApp.getMainFrame();
		
		mPath = path;
		mDialog = dialog;
		
		init();
		showDialog();
		
	}
	
	/**
	 * Displays the JFileChooser
	 */
	public void showDialog() {
		try {
			
			int result = 0;
			// If the chooser was never built, result stays 0.
			if(mChooser != null)
				result = mChooser.showDialog(mFrame, mChooser.getApproveButtonText());
			
			// Check if should update the text fields
			if(result == JFileChooser.APPROVE_OPTION) {
				// The user has validated his choice
				File f = mChooser.getSelectedFile();
				// On a Mac, a selected entry that does not exist is accepted only when its parent
				// has the same name, e.g. "/Users/a/Docs/Docs" gives "/Users/a/Docs"; otherwise
				// the dialog's path is left unchanged.
				if(!f.exists() && PlatformManagement.isMac()) {
					String searched = f.getName();
					String parent = f.getParent();
					
					File parentFile = new File(parent);
					if(parentFile.getName().equals(searched)) {
						mDialog.setPathText(parentFile.getPath());
					}
					
				} else {
					mDialog.setPathText(mChooser.getSelectedFile().getPath());
				}
			}
		} catch (RuntimeException e) {
			// Runtime failures are logged and leave the dialog's path untouched.
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
	}	
	
	/**
	 * Init the JFileChooser which allows the user to choose the desired directory
	 */
	private void init() {
		
		// First check if path exists
		if(mPath.equals("") 
				|| !(new File(mPath)).exists())
			mPath = PlatformManagement.getDocumentsFolder();
		
		String path = null;
		File fPath = new File(mPath);
		
		// Opening at the parent shows the folder itself as a selectable entry; a root such as "/"
		// has no parent, so the root itself is used.
		if(fPath.getParent() != null)
			path = fPath.getParent();
		else
			path = fPath.getPath();
			
		mChooser = new JFileChooser(path);
		
		mChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		mChooser.setCurrentDirectory(new File(path));
		
		mChooser.setDialogTitle(mResourceManagement.lookupMessage("LeftPanel.folderChooser.title"));
		
		mChooser.setApproveButtonText(mResourceManagement.lookupMessage("LeftPanel.folderChooser.selectButton.text"));
		
		mChooser.setMultiSelectionEnabled(false);
		
	}

}
