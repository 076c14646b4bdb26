/*
 * Shows a progress dialog for copying a set of source files into a destination folder, set up from
 * the settings map given to configure(). configure() must run before init(), which reads the
 * source array and destination to pick an animation from the device types of the first source and
 * the destination, then builds and shows a cancelable dialog. getTitle() and getMessage() format
 * per-item text from the progress counters and current file held by the base class, and stop()
 * hides and disposes the dialog on the Swing event thread.
 */
package com.ti.et.myfilesws.view;

import com.ti.et.fileManagement.exports.IFile;

import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

class CopyProgressDialog extends MyFilesProgressDialog {

    public final String         COPY_PROGRESS_DIALOG_INIT       = "SendFile.Progress.PrepPhase.Title";
    public final String         COMPUTER_TO_DEVICE_ANIMATION    = "phx_xfer_animation.gif";
    public final String         COMPUTER_TO_COMPUTER_ANIMATION  = "phx_xfer_animation_folder.gif";
    public final String         DEVICE_TO_COMPUTER_ANIMATION    = "phx_xfer_animation.gif";
    public final String         DEVICE_TO_DEVICE_ANIMATION      = "phx_xfer_animation_folder.gif";
    private final String        SEND_PROGRESS_TITLE_KEY                  = "SendFile.Progress.Title";
    private final String        SEND_PROGRESS_KEY               = "SendFile.Progress.Message";

    protected IFile[]           srcFiles;
    protected IFile             destFolder;
    /**
     * Lookup set of the selected sources, used by getMessage() to choose which folder name to
     * show; membership relies on IFile's equals and hashCode.
     */
    protected HashSet<IFile>    srcFilesSet     = new HashSet<>();
    
    private ActionListener cancelActionListener;
    
    @Override
    public void configure(EnumMap<DialogSettings, Object> map) {
        super.configure(map);
        destFolder = (IFile) map.get(DialogSettings.DEST_FOLDER);
        srcFiles = (IFile[]) map.get(DialogSettings.SRC_FILES);
        // Entries add to whatever the set already holds, since configure() never clears it; a
        // missing SRC_FILES entry gives a null array, and Arrays.asList then throws
        // NullPointerException.
        srcFilesSet.addAll(Arrays.asList(srcFiles));
        if(map.containsKey(DialogSettings.CANCEL_ACTION))
            cancelActionListener = (ActionListener) map.get(DialogSettings.CANCEL_ACTION);
    }

	public CopyProgressDialog() {
		isIndeterminate = false;
		showFileNames = true;
		showParentFolder = false;
	}

	@Override
    public void init() {

    	// With no sources no dialog is built and progressDialog stays unset, which stop()
    	// tolerates through its null check.
    	if( srcFiles.length == 0 ) return;

		ImageIcon animationImage = null;

		String imageName = null;

		// Only the first source's device decides the animation; for example a type 1 source with a
		// type 3 destination takes the first branch, while type 3 to type 3 falls through to the
		// final else.
		int srcFileType = srcFiles[0].getDevice().getDeviceType();

		int destFileType = destFolder.getDevice().getDeviceType();

		if( srcFileType != 3 &&
				destFileType == 3 ) {

			imageName = COMPUTER_TO_DEVICE_ANIMATION;
		}
		else if( srcFileType == 3 &&
				destFileType != 3 ) {

			imageName = DEVICE_TO_COMPUTER_ANIMATION;
		}
		else if( srcFileType != 3 &&
				destFileType != 3 ) {

			imageName = DEVICE_TO_DEVICE_ANIMATION;
		}
		else {

			imageName = COMPUTER_TO_COMPUTER_ANIMATION;
		}
		
		animationImage = resMgmt.createImageIcon( imageName );

    	progressDialog = new ProgressDialog( resMgmt, parentFrame, true, 0, 100 );
    	progressDialog.setIndeterminate( false );
    	progressDialog.setCancelable( true );
    	progressDialog.setSize( 400, 320 );
		progressDialog.setImage( animationImage );
		if(null!=cancelActionListener){
		    // customize the cancel button action listener
	        if(srcFileType == 2 && destFileType == 1){
	            // when copying from device type 2 to device type 1,
	            // remove the default action listener
	            progressDialog.m_cancelBtn.removeActionListener(progressDialog.getCancelListener());
	        }
		    // The supplied listener is added after any removal, so apart from the 2-to-1 case
		    // both the default and the custom action run on cancel.
		    progressDialog.m_cancelBtn.addActionListener(cancelActionListener);
		}
		// The opening title comes from getProgressDialogInit(), which a subclass can override like
		// the other two protected key getters.
		progressDialog.setTitle(resMgmt.lookupMessage( getProgressDialogInit() ));
    	progressDialog.setVisible( true );

    	return;
    }
    
    @Override
    public void stop() {
    	
		SwingUtilities.invokeLater( new Runnable() {
			
			public void run() {
				
				// Covers the case where init() returned early and never created the dialog.
				if( null == progressDialog ) return;			
				
				progressDialog.setVisible( false );
				progressDialog.dispose();
			}
    	});
    }

	@Override
	protected String getTitle() {
		// Counts are shown one-based: with itemsDone 0 and itemsInTotal 4 the title arguments are
		// "1" and "4".
		return resMgmt.getFormattedString( getProgressTitleKey(), new Object[] { Integer.toString( itemsDone+1 ), Integer.toString( itemsInTotal ) } );
	}

	@Override
	protected String getMessage() {
		   String destFolderName = null;

	        // A file that is one of the selected sources goes straight into destFolder, so that
	        // name is shown; any other current file is described by its own parent's display name.
	        if(srcFilesSet.contains( currentSrcFile ))
	            destFolderName = destFolder.getDisplayName();
	        else
	            destFolderName = currentSrcFile.getParent().getDisplayName();
	        return resMgmt.getFormattedString( getProgressKey(), new String[] { currentSrcFile.getDisplayName(), currentSrcFile.getParentName(), destFolderName } );
	}

    @Override
	public int confirm (IFile file) {

		String message = resMgmt.getFormattedString( "SendFile.AlreadyPresent.Message", new String[] {file.getDisplayName()} );

		// The prompt's integer answer is passed back unchanged for the caller to interpret.
		return infoAndPrompt.displayYesYesToAllNoCancelPrompt(message);
	}

    @Override
	public DialogType getType()
	{
		return MyFilesProgressDialog.DialogType.COPY_DIALOG; 
	}

	protected String getProgressKey() {
		return SEND_PROGRESS_KEY;
	}

    protected String getProgressTitleKey() {
        return SEND_PROGRESS_TITLE_KEY;
    }

    protected String getProgressDialogInit() {
        return COPY_PROGRESS_DIALOG_INIT;
    }
	
}
