package com.ti.et.myfilesws.actions.controller.file;

import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.app.nav.actions.SendFilesAction;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorListener;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionListener;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.view.IMyFilesPerspectiveWorkingAreaChanged;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.myfilesws.view.MyFilesWorkingArea;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Action for sending selected files to class.
 */
public class SendSelectedFilesAction extends NavigatorBaseAbstractAction implements IMyFilesPerspectiveWorkingAreaChanged,
																					ContentPaneSelectionListener,
																					ContentPaneErrorListener {
	private static final long serialVersionUID = -4046164046856591686L;

	/**
	 * Shared by sendFiles and checkForValidSelectionAndSession; each call overwrites it.
	 */
	private File[] files;

	private NavigatorApplication mApp;
	private SendableToClassList sendableToClassList;
	/**
	 * Updated by selection and error events; null after a content pane error.
	 */
	private ISelectable[] selectedItems;


	// Constants
	private static final Logger log = Logger.getLogger(SendSelectedFilesAction.class.getName());
	public SendSelectedFilesAction(IResourceManagement resMgmt, String name, NavigatorApplication navigatorApplication) {
		super(resMgmt, name);
		this.mApp = navigatorApplication;
	}

	/**
	 * Configure this action to work with the proper working space/content pane
	 * @param app
	 */
	public void configure(MyFilesApplication app){
		((MyFilesPerspective)app.getPerspective()).addIMyFilesPerspectiveWorkingAreaChanged(this);
	}

    /**
     * Send selected files to class.  Valid file types are checked in downstream method calls.
     */
    public void sendFiles() {
    	// A null or empty selection makes the index below throw, since only IOException is caught.
    	selectedItems = getSelectedItems();
    	List<File> finalListForSending = null;
    	try
    	{
    		// Web folder items are downloaded first
    		if(selectedItems[0].getType() == 3)
    		{
    			IFile[] iFiles = new IFile[selectedItems.length];
    			for(int i = 0; i<selectedItems.length; i++){
    				iFiles[i] = selectedItems[i].getIFile();
    			}
    			// Web items are fetched through the "myfiles" delegate, and the downloaded local
    			// copies are sent in their place.
    			File[] convertedFiles = ((MyFilesApplication)mApp.getParentApp().getAppDelegateManager().getDelegate("myfiles")).downloadWebFiles(iFiles);
				List<File> absolutePaths = new ArrayList<File>();
				for(File f : convertedFiles)
				{
					absolutePaths.add(f);
				}
				finalListForSending = absolutePaths;
    		}
    		else
    		{
    		    files = new File[selectedItems.length];
				for(int i = 0; i<selectedItems.length; i++){
					files[i] = new File(selectedItems[i].getIFile().getFullPath());			
				}
				finalListForSending = Arrays.asList(files);
    		}
    	}catch(IOException e)
    	{
    		log.log(Level.WARNING, e.getMessage(), e);
    	}

		// The session is read again here because it may have ended since the selection was made.
		if (finalListForSending != null && (ClassSession.getCurrent() != null) && ((ClassSession.getCurrent()).getPeriod() != null) && isValidSendFiles(finalListForSending)) {
			sendableToClassList=new SendableToClassList(finalListForSending,((ClassSession.getCurrent()).getPeriod()));
    		getSendFilesAction().sendFiles(sendableToClassList);
    	}
    }

    SendFilesAction getSendFilesAction() {
    	// Sending is delegated to the navigator's send-to-class action looked up by this key.
    	return (SendFilesAction) mApp.getActionManager().getAction("action.navigatorws.tools.sendToClass");
	}

    /**
     * Is this a valid list of files to send.  Checks to see if there is a class session & if one of the files is valid for that class.
     * @param finalListForSending
     * @return true if valid
     */
	private boolean isValidSendFiles(List<File> finalListForSending) {
		boolean valid = false;
		// If we have a class session and at least one of the files is valid for that class session we are good to send
		if (ClassSession.getCurrent() != null) {
			ClassPeriod period = ClassSession.getCurrent().getPeriod();
			for(File file : finalListForSending) {
				// Directories always count as valid; their contents are checked further on.
				if(file.isDirectory() || period.isFileSupported(file)) {
					valid = true;
					break;
				}
			}
		}
		return valid;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		sendFiles();
	}

	/**
	 * Works like sendFiles but never downloads, so web items are judged by their display names
	 * only.
	 */
	public boolean checkForValidSelectionAndSession() {
		boolean valid = false;
		try
		{
			selectedItems = getSelectedItems();
			if (selectedItems!=null )
			{
				if(ClassSession.getCurrent()!=null)
				{
				// Allocated only when a session exists, so an earlier array survives otherwise.
				files = new File[selectedItems.length];
				if(selectedItems[0].getType() == 3)
	    		{
	    			for(int i = 0; i<selectedItems.length; i++){
	            		// Web items have no local path yet; marking them as directories lets
	            		// isValidSendFiles accept them, including lesson bundles.
	            		files[i] = new File(selectedItems[i].getIFile().getDisplayName())
	            		{
							private static final long serialVersionUID = 1L;
	
							//overriding in order to send folders/ Lesson bundles into send File method.
							@Override
	    						public boolean isDirectory()
	            			 {
	            				 return true;
	            			 }
	            		};
	            	}
	    		}
				else
				{
					// Don't enable Send to Class when a parent folder is selected
					if( selectedItems[0].getType() == 1 && selectedItems[0].isParent() )
					{
						return false;
					}
					for(int i = 0; i<selectedItems.length; i++){
						files[i] = new File(selectedItems[i].getIFile().getFullPath());
					}
				}
				valid=isValidSendFiles(Arrays.asList(files)) && ((ClassSession.getCurrent()) != null);
				}
			}
		}
		catch(Exception exp)
		{
			log.log(Level.WARNING, "Selected file is null", exp);
			return valid;
		}
		return valid;
	}

	@Override
	public void myFilesPerspectiveWorkingAreaChanged(MyFilesWorkingArea oldArea, MyFilesWorkingArea currentArea) {
		// Update the selection listeners based on our current working area
		if (null != oldArea) {
			oldArea.getContentPaneManager().removeContentPaneSelectionListener(this);
			oldArea.getContentPaneManager().removeContentPaneErrorListener(this);
		}

		if (null != currentArea) {
			currentArea.getContentPaneManager().addContentPaneSelectionListener(this);
			currentArea.getContentPaneManager().addContentPaneErrorListener(this);
		}
	}

	@Override
	public void contentPaneSelectionChanged(ContentPaneSelectionChangedEvent event) {
		// Save list of selected items
		selectedItems = event.getSelectionList();
	}

	@Override
	public void contentPaneError(ContentPaneErrorHandlerEvent event) {
		// If we have an error, reset the list of selected items
		selectedItems = null;
	}

	protected ISelectable[] getSelectedItems() {
		return selectedItems;
	}
}
