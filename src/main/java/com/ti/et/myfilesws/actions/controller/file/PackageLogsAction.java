package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.app.nav.SessionLoggerManager;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.io.PackageUtils;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * Action that creates a zipped folder of the Session Logs.
 * 
 *
 */
public class PackageLogsAction extends MyFilesBaseAbstractAction {
	private static final String resKeyzipName = "PackageLogs.PackageFolderName";
	private static final String resKeyDlgTitle = "PackageLogs.PackageDialog.Title";
	private static final String resKeyDlgSuccess = "PackageLogs.PackageDialog.Message";
	private static final String resKeyDlgError = "PackageLogs.PackageDialog.ErrorMessage";
    private static final long serialVersionUID = 1L;
    
    private IResourceManagement resMgmt;
    private MyFilesApplication mApp;
    private Frame mainAppFrame;
    
    /**
     * Filled from resources in the constructor; the empty default only lasts until then.
     */
    private String zipName = "";
    private File tiDir; // ..Texas Instruments/ such folder
    private File destFile; // destination zipped file
    private String title;
    
	public PackageLogsAction(MyFilesApplication myFilesApplication, IResourceManagement resMgmt, String name) {
		super(resMgmt, name);
		this.resMgmt = resMgmt;
		this.mApp = myFilesApplication;
		mainAppFrame = mApp.getMainFrame();
		zipName = resMgmt.lookupMessage(resKeyzipName);
		// Resolved once at construction, so the destination folder does not follow later
		// preference changes.
		tiDir = PlatformManagementFactory.getInstance(ProductConfig.getAppPrefsFolder(), null).getTIDocumentsDirectory();
		this.title = resMgmt.lookupMessage(resKeyDlgTitle);
	}

/**
 * Action for creating a Zipped folder of the current session logs.
 */
	public void actionPerformed(ActionEvent arg0) {
		File srcFile = SessionLoggerManager.getSessionLogsFolder(); //Getting session logs folder
		// Folder Name Format - <Package Name>_<Date as (MMDDYYYY)>.zip
		destFile = new File(tiDir, zipName + "_" + new SimpleDateFormat("MMddyyyy").format(Calendar.getInstance().getTime()) + ".zip");
		int result = PackageUtils.packageFile(srcFile,destFile);		
			
		// Only 1 and -1 give feedback; any other result from packageFile shows no dialog.
		if(result == 1) //Showing confirmation dialog
				showPackageMessage();
		else if (result == -1)
				JOptionPane.showMessageDialog(mainAppFrame, resMgmt.lookupMessage(resKeyDlgError), title, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Displaying the created Zipped Folder
	 */
	public void showPackageMessage() { //Showing confirmation dialog
		String message = resMgmt.lookupMessage(resKeyDlgSuccess);
        // YES_OPTION and OK_OPTION share the value 0, so this compares as "Yes".
        if (JOptionPane.showConfirmDialog(mainAppFrame, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION){
           try {
				IFile[] openFile = new IFile[1];
				// Opens the containing folder rather than the zip itself, so the user sees the new
				// file beside others.
				openFile[0] = FileManagementFactory.hostFileFactory(tiDir.getAbsolutePath());
				mApp.openFiles(openFile);
			} catch (Exception e) {
					LOG.log(Level.SEVERE, e.getMessage(), e);
					JOptionPane.showMessageDialog(mainAppFrame, resMgmt.lookupMessage(resKeyDlgError), title, JOptionPane.ERROR_MESSAGE);
			}
        }
	}
	
	/** 
	 * To check if the session log folder is available at the time of zipping
	 * @return true if session logging is enabled
	 */
	public boolean isSessionLogsFolderAvailable(){
		// Reports whether logging is enabled, not whether the folder exists on disk.
		return SessionLoggerManager.isSessionLogsEnabled();
	}
	
}
