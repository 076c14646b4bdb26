package com.ti.et.myfilesws.view;

import com.ti.eps.pxconnect.gui.MyUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Frame;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * My Files progress dialog is a wrapper around the {@link ProgressDialog} providing a simple way for My Files actions to interact and use this progress dialog implementation.
 */
public abstract class MyFilesProgressDialog implements IProgressObserver {
	/**
	 * progress dialog to render
	 */
	protected ProgressDialog progressDialog;

	/**
	 * Resource Management
	 */
	public IResourceManagement resMgmt = new ResourceManagementPXAdapter();

	/**
	 * User Info
	 */
	protected IUserInfoAndPrompt infoAndPrompt;

	/**
	 * show file names flag
	 */
	protected boolean showFileNames;

	/**
	 * is indeterminate flag
	 */
	protected boolean isIndeterminate;

	/**
	 * should show parent folder flag
	 */
	protected boolean showParentFolder;

	/**
	 * Current file
	 */
	protected IFile currentSrcFile;

	/**
	 * Items done so far
	 */
	protected int itemsDone;

	/**
	 * Items in total
	 */
	protected int itemsInTotal;

	/**
	 * Frame
	 */
	protected Frame parentFrame;

	private HashSet<DialogEventListener> listeners = new HashSet<DialogEventListener>();


	private boolean errorOcurred = false;

	static final Logger LOGGER = Logger.getLogger(MyFilesProgressDialog.class.getName());

	private IStatus status;

	/**
	 * Configuration for this dialog
	 */
	public enum DialogSettings {

		/** resource management **/
		RESOURCE_MANAGEMENT,
		/** parent window **/
		PARENT_FRAME,
		/**destination **/
		DEST_FOLDER,
		/** source file **/
		SRC_FILES, PROMPT_HELPER,
		/** Canceled action helper**/
		CANCEL_ACTION

	}
	/**
	 * Kinds of progress dialog that can be created
	 */
	public enum DialogType {
		DELETE_DIALOG, COPY_DIALOG, OPEN_DIALOG, SEARCH_DIALOG, MOVE_DIALOG
	}
	/**
	 * Create the MyFiles Progress dialog
	 * @param type
	 * @return progressDialog, or null for an unsupported type
	 */
	public static MyFilesProgressDialog getMyFilesProgressDialog(DialogType type) {
		// OPEN_DIALOG has no case, so it returns null and callers must check.
		MyFilesProgressDialog mfpDialog = null;
		// init dialog based on the action type
		switch (type) {
		case COPY_DIALOG: {
			//create the copy progress diaglog
			mfpDialog = new CopyProgressDialog();
			break;
		}
		case DELETE_DIALOG: {
			//create the delete progress dialog
			mfpDialog = new DeleteProgressDialog();
			break;
		}
		case SEARCH_DIALOG: {
			//create the search progress dialog
			mfpDialog = new SearchProgressDialog();
			break;
		}
		case MOVE_DIALOG: {
			//create the move progress dialog
			mfpDialog = new MoveProgressDialog();
			break;
		}
		}
		//return the requested type to caller
		return mfpDialog;
	}
	public void configure(EnumMap<DialogSettings, Object> configParams) {
		//grab the resource management from the config params
		IResourceManagement resMgmt = (IResourceManagement) configParams.get(DialogSettings.RESOURCE_MANAGEMENT);
		//grab the parent frame from the config params
		Frame pFrame = (Frame) configParams.get(DialogSettings.PARENT_FRAME);
		//grab the info and prompt
		IUserInfoAndPrompt uiAndprompt = (IUserInfoAndPrompt) configParams.get(DialogSettings.PROMPT_HELPER);
		//inner set the resource management implementation
		this.resMgmt = resMgmt != null ? resMgmt : new ResourceManagementPXAdapter();
		//inner set the parent frame implementation
		this.parentFrame = pFrame;
		//inner set the user info and prompt implementation
		this.infoAndPrompt = uiAndprompt != null ? uiAndprompt : new MyUserInfoAndPrompt((JFrame) parentFrame);
	}
	public boolean hasBeenCanceled() {
		//return true if has been canceled
		return progressDialog.hasBeenCanceled();
	}
	public void reportError(IFile file, IStatus error) {
		//prompt info with an error message based on the status given
		infoAndPrompt.displayError(resMgmt.lookupMessage(error.getError()));
		//notify listeners of the error that occurred
		notifyListeners(DialogEvent.ERROR_OCCURRED, error);
		//keep the error as our status
		status = error;
		//fine debug message
		LOGGER.log(Level.FINE, resMgmt.lookupMessage(error.getError()));
		//error ocured set to true
		errorOcurred = true;
	}

	public void setPercentage(int percentage) {
		//avoid dividing by zero when no total is known
		itemsInTotal = itemsInTotal != 0 ? itemsInTotal : 1;
		//set the percentage of our progress dialog/ status of our operatin
		progressDialog.setProgress((itemsDone * 100 / itemsInTotal) + percentage / itemsInTotal);
	}

	public void setOverallCompletionCount(int done, int total) {
		//set our items done to the given done
		itemsDone = done;
		//set our total to the given total
		itemsInTotal = total;
	}
	/*
	 * Title to render on progress dialog
	 */
	protected abstract String getTitle();

	/*
	 * Progress dialog message
	 */
	protected abstract String getMessage();

	protected abstract MyFilesProgressDialog.DialogType getType();

	public abstract void init();

	public abstract void stop();

	public void setCurrentFile(IFile currentSrcFile) {
		//set our current source file to the given current source file
		this.currentSrcFile = currentSrcFile;
		//set the current file on the progress dialog 
		setCurrentFileOnTrasferInfoOnDialog();
	}
	/**
	 * Set a runable on the swing event dispatch to set the current file transfer info on dialog 
	 */
	protected void setCurrentFileOnTrasferInfoOnDialog() {
		//run a new runable on the swing event dispatch
		SwingUtilities.invokeLater(new Runnable() {
			// Runs later on the event dispatch thread, so getTitle and getMessage read
			// currentSrcFile and the flags as they are at that time, not when setCurrentFile was
			// called.
			@Override
			public void run() {
				//set the progress dialogs title to be the title from the progress dialog
				progressDialog.setTitle(getTitle());
				//set the progress dialogs message to be the message from the progress dialog
				progressDialog.setMessage(getMessage());
				//set the indeterminate flag on the progress dialog
				progressDialog.setIndeterminate(isIndeterminate);
			}
		});
	}

	public Frame getParentFrame() {
		return parentFrame;
	}

	public void setParentFrame(Frame parentFrame) {
		this.parentFrame = parentFrame;
	}
	public boolean isVisible() {
		// Safe to call before init, because a missing dialog counts as not visible.
		return progressDialog != null && progressDialog.isVisible();
	}
	/**
	 * Add a dialog event listener
	 * @param listener
	 */
	public void addListener(DialogEventListener listener) {
		//add this to our listeners set
		listeners.add(listener);
	}
	/**
	 * Remove a dialog event from our listeners set
	 * @param listener
	 */
	public void removeListener(DialogEventListener listener) {
		//remove this listener
		listeners.remove(listener);
	}	
	protected void notifyListeners(DialogEvent event, IStatus error) {
		//view each item in the listeners
		for (DialogEventListener listener : listeners) {
			// ERROR_OCCURRED is the only event, so every listener gets errorOccurred. The HashSet
			// ignores duplicate listeners and calls them in no fixed order.
			switch (event) {
			//on dialog enum if its an error
			case ERROR_OCCURRED:
				//tell the listener that the error occurred
				listener.errorOccurred(error);
				break;
			}
		}
	}
	public static interface DialogEventListener {
		void errorOccurred(IStatus error);
	}

	/**
	 * All events fired by this dialog are consolidated in this enum. <br>
	 */
	public enum DialogEvent {

		ERROR_OCCURRED
	}

	public boolean isErrorOcurred() {
		//return true if we have an error
		return errorOcurred;
	}

	public IStatus getStatus() {
		//return the status
		return this.status;
	}

	public void setStatus(IStatus stat) {
		//set the status to the given status
		this.status = stat;
	}
}
