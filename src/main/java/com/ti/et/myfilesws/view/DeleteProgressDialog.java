/*
 * Shows an indeterminate progress dialog while files are deleted, and asks the user to confirm the
 * deletion beforehand. configure() stores the source array that confirm() uses to choose a single
 * or multiple, plain or recycle-bin prompt; init() shows the dialog with a fixed title, and stop()
 * hides and disposes it on the Swing event thread.
 */
package com.ti.et.myfilesws.view;

import com.ti.et.fileManagement.exports.IFile;

import java.util.EnumMap;

import javax.swing.SwingUtilities;

class DeleteProgressDialog extends MyFilesProgressDialog {
	
	private IFile[] srcFiles;
	// if true doesn't ask for prompt on delete (that info and prompt can be handled elsewhere, so no point in displaying the prompt twice)
	private boolean quiet = false; 
	
	public final String DELETE_RECYCLE_CONFIRMATION_SINGLE		= "DeleteFile.Recycle.Confirmation";
	public final String DELETE_RECYCLE_CONFIRMATION_MULTIPLE	= "DeleteFile.Recycle.ConfirmationMultiple";
	public final String DELETE_CONFIRMATION_SINGLE				= "DeleteFile.Confirmation";
	public final String DELETE_CONFIRMATION_MULTIPLE			= "DeleteFile.ConfirmationMultiple";
	public final String DELETE_PROGRESS_TITLE					= "DeleteFile.Progress.Title";
	public final String DELETE_PROGRESS_MESSAGE					= "DeleteFile.Progress.Message";
    public final String DELETE_ANIMATION    					= "phx_delete_animation.gif";

	@Override
	public void configure(EnumMap<DialogSettings, Object> map) {
		super.configure(map);
		srcFiles = (IFile[]) map.get(DialogSettings.SRC_FILES);
	}

    @Override
    public int confirm(IFile ignore) {
    	// an empty list of files means there is nothing to delete, so we say "no"
    	if( srcFiles.length <= 0 ) return 0;
    	
    	if(!quiet){
	    	boolean deviceUsesRecycleBin = false;
	    	// The recycle-bin choice follows only the first file's device; with no device the
	    	// plain keys are used.
	    	if( null != srcFiles[0].getDevice() ){
	    		deviceUsesRecycleBin = srcFiles[0].getDevice().isRecycleBinAvailable(); 
	    	}
	        
	        String warningMsg = null;
	         // One file gets a message formatted with its name; several files get a fixed message
	         // without names, so three files on a recycle-bin device use
	         // DeleteFile.Recycle.ConfirmationMultiple.
	         if( srcFiles.length == 1 ) {
	        	
	        	String promptKey = DELETE_CONFIRMATION_SINGLE;
	        	
	        	if( deviceUsesRecycleBin ) {
	        		promptKey = DELETE_RECYCLE_CONFIRMATION_SINGLE;
	        	}
	        	
	        	warningMsg = resMgmt.getFormattedString( promptKey, new String[] { srcFiles[0].getDisplayName() } );
	        }
	        else {
	        	
	            String promptKey = DELETE_CONFIRMATION_MULTIPLE;
	            
	            if( deviceUsesRecycleBin ) {
	            	promptKey = DELETE_RECYCLE_CONFIRMATION_MULTIPLE;
	            }
	            
	            warningMsg = resMgmt.lookupMessage( promptKey );
	        }          	    	
	    	// Any answer other than 0 from the warning counts as a refusal.
	    	if( 0 != infoAndPrompt.displayYesNoWarning(warningMsg) ) {
	    		return 0; // 0 is NO
	    	}
    	}
    	return 1; // 1 is YES
    }
	
    @Override
	protected String getTitle() {
		
		return resMgmt.lookupMessage( DELETE_PROGRESS_TITLE );
	}

    @Override
	protected String getMessage() {
	
		// Only the current file's display name is filled in; no progress counts are shown.
		return resMgmt.getFormattedString( DELETE_PROGRESS_MESSAGE, new String[] { currentSrcFile.getDisplayName(), } );
	}

    @Override
	public void init() {

    	progressDialog = new ProgressDialog( resMgmt, parentFrame, true, 0, 100 );
    	// Unlike the copy dialog, the bar is indeterminate and the title never changes as items
    	// complete.
    	progressDialog.setIndeterminate( true );
        progressDialog.setTitle( resMgmt.lookupMessage( DELETE_PROGRESS_TITLE ) );
		progressDialog.setImage( resMgmt.createImageIcon( DELETE_ANIMATION ) );
        progressDialog.setSize( 400, 300 );
        progressDialog.setCancelable( true );
		progressDialog.setVisible( true );

		return;
    }

	@Override
	public void stop() {
		
		SwingUtilities.invokeLater( new Runnable() {
			
			public void run() {
				
				// progressDialog is null if stop() runs before init().
				if( null != progressDialog ) {
					progressDialog.setVisible( false );
					progressDialog.dispose();
				}
			}
    	});
		
		return;
	}

	@Override
	protected DialogType getType() {
		
		return MyFilesProgressDialog.DialogType.DELETE_DIALOG; 
	}
}
