/*
 * Runs copy, move, delete and search operations on a file-management service behind a progress
 * dialog, from one shared instance that configure() must set up first. Each operation builds a
 * settings map, configures a dialog from the factory, registers an error listener, starts a worker
 * thread that waits until the dialog is visible and then calls the service with the dialog as
 * observer, and finally calls init() to show the dialog. After init() returns, PROCESS_FINISHED is
 * sent and the caller gets the dialog's error flag or the result. Because the operation methods
 * are synchronized, no two of them run at once on the same instance.
 */
package com.ti.et.myfilesws.view;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.exports.ISearchCriteria;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.myfilesws.actions.controller.tools.InstallOSAction;
import com.ti.et.platformManagement.exports.IPlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class FileManagementUIWrapper  {

	private static FileManagementUIWrapper instance = null;
    private IFileManagement fileManagement;
    private Frame parentFrame;
    private IUserInfoAndPrompt infoAndPrompt;
    private IResourceManagement resMgmt;
    private IPlatformManagement platMgmt;
    final static Logger LOGGER = Logger
            .getLogger(FileManagementUIWrapper.class.getName());
    /**
     * Holds listeners for the current operation only; notifyListeners clears them on
     * PROCESS_FINISHED.
     */
    private HashSet<FileManagementUIWrapperListener> listeners = new HashSet<>();
    /**
     * Worker of the most recent copyFiles call; the cancel action joins it, and getCopyThread()
     * returns it, or null before any copy.
     */
    private Thread copyThread;

    /**
     * Checks once without the lock and again inside it, so only the first caller creates the
     * instance.
     */
    public static FileManagementUIWrapper getInstance() {
        if (instance == null) {
            synchronized (FileManagementUIWrapper.class) {
                if (instance == null) {
                    instance = new FileManagementUIWrapper();                
                }
            }
        }
        return instance;
    }

    public void configure(IFileManagement fileManagement, Frame parentFrame,
    		IResourceManagement resMgmt, IPlatformManagement platMgmt) {
        this.fileManagement = fileManagement;   
        this.parentFrame = parentFrame;
        this.platMgmt = platMgmt;
        // parentFrame must be a JFrame or the cast throws ClassCastException; resMgmt is passed in
        // directly before the field is assigned.
        infoAndPrompt = new MyFilesUserInfoAndPrompt((JFrame) parentFrame,resMgmt, this.platMgmt);
        this.resMgmt = resMgmt;
    }

    public Thread getCopyThread()
    {
        return copyThread;
    }

    /**
     * Returns true at once, with no dialog or copy, when checkAndHandleOSProcessing takes the
     * single source for OS installation; otherwise the result is the negation of the dialog's
     * error flag after init() returns.
     */
    public synchronized boolean copyFiles(final IFile filesToCopy[], final IFile dest) {
    	// CHECK FOR OS HERE
    	if( checkAndHandleOSProcessing( filesToCopy, dest ) ) return true;
    	
    	final MyFilesProgressDialog progressObserverDialog =
    			MyFilesProgressDialog.getMyFilesProgressDialog(MyFilesProgressDialog.DialogType.COPY_DIALOG);
    	// Names the destination already holds; a cancel keeps these files.
    	final boolean[] existedBefore = new boolean[filesToCopy.length];
    	// A lookup failure leaves the entry false, so that name counts as new and may be deleted
    	// on cancel; copying a.txt and b.txt into a folder already holding a.txt gives {true,
    	// false}.
    	for (int i = 0; i < filesToCopy.length; i++) {
    	    try {
    	        existedBefore[i] = dest.getDevice().getFile(dest.getFullPath(), filesToCopy[i].getName()).doesExist();
    	    } catch (FileManagementException e) {
    	        LOGGER.log(Level.FINE, e.getMessage(), e);
    	    }
    	}

        copyThread = new Thread( new Runnable() {
            public void run() {
                LOGGER.log(Level.INFO, "THREAD TO COPY FILES");
                // The worker waits, checking every 100 ms, until the dialog reports itself visible
                // after init(); an interrupt just continues the wait.
                while (!progressObserverDialog.isVisible()) {
                    try {
                        Thread.sleep(100);
                        LOGGER.log(Level.FINE, "WAITING FOR INITIALIZATION");
                    } catch (InterruptedException e) {
                    }
                }
                try {
                    // A single source with a file as destination is saved onto that file; every
                    // other case copies into dest as a folder.
                    if ((filesToCopy != null) && (filesToCopy.length == 1) && (dest.isFile()))
                        fileManagement.saveSingleFileToFile(filesToCopy[0], dest,progressObserverDialog);
                    else {
                    		fileManagement.copyFiles(filesToCopy, dest, false,progressObserverDialog);
                    }
                } catch (FileManagementException e) {
                    LOGGER.log(Level.SEVERE, "Exception thrown in attempt to copy file(s)", e);
                }

                // Runs after success or a logged failure, so the dialog closes whenever the work
                // ends.
                progressObserverDialog.stop();
               
            }
        });

        EnumMap<MyFilesProgressDialog.DialogSettings, Object> map = new EnumMap<>(MyFilesProgressDialog.DialogSettings.class);
    	map.put( MyFilesProgressDialog.DialogSettings.PARENT_FRAME, parentFrame );
    	map.put( MyFilesProgressDialog.DialogSettings.DEST_FOLDER, dest );
    	map.put( MyFilesProgressDialog.DialogSettings.SRC_FILES, filesToCopy );             
    	map.put( MyFilesProgressDialog.DialogSettings.PROMPT_HELPER, infoAndPrompt );  
        map.put( MyFilesProgressDialog.DialogSettings.RESOURCE_MANAGEMENT, resMgmt );
        map.put(MyFilesProgressDialog.DialogSettings.CANCEL_ACTION, new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // The cleanup runs on a new thread because button listeners are called on the
                // Swing event thread, and joining the copy there would freeze the dialog.
                new Thread(new Runnable() {
                    public void run() {
                        // The event source must be a button inside a ProgressDialog window,
                        // otherwise the casts fail.
                        ProgressDialog  dialog = (ProgressDialog)SwingUtilities.getWindowAncestor((JButton)e.getSource());
                        dialog.setVisible(false);
                        try {
                            // Waits for the copy to end before removing its results, not the files
                            // the destination held before, from the destination.
                            copyThread.join();
                        } catch (InterruptedException e1) {
                            LOGGER.log(Level.FINE,e1.getMessage(),e1);
                        }
                        List<IFile> delList = new ArrayList<>();
                        // Each source name is looked up in dest again; only files that were absent
                        // before and exist now are removed, with the progress dialog reused as the
                        // delete observer.
                        for(int i=0;i<filesToCopy.length;i++) {
                            IFile compFile = 
                                dest.getDevice().getFile(dest.getFullPath(), filesToCopy[i].getName());
                            try {
                                if (!existedBefore[i] && compFile.doesExist()) {
                                    delList.add(compFile);
                                }
                            } catch (FileManagementException e1) {
                                LOGGER.info(compFile.getFullPath()+" does not exist.");
                            }
                        }
                        fileManagement.deleteFiles(delList.toArray(new IFile[delList.size()]),
                            progressObserverDialog);
                        // The dialog is cancelled and stopped only after the deletion has been
                        // issued.
                        dialog.cancel();
                        dialog.stop();
                    }
                }).start();              
            }
        });
    	// configure() must come before init(), which reads the settings stored here.
    	progressObserverDialog.configure( map );
    	progressObserverDialog.addListener(new MyFilesProgressDialog.DialogEventListener() {

            public void errorOccurred(IStatus status) {
                LOGGER.log(Level.INFO, "ERROR ON UI WRAPPER");
                notifyListeners(FileManagementUIWrapperEvents.ERROR_OCCURRED, status);
            }
    	    
    	});
    	// The worker starts before init() so it is already waiting when the dialog appears.
    	copyThread.start();
    	progressObserverDialog.init();  
    	// This event calls no listener method; it only clears the set, so listeners added for this
    	// copy do not carry over to the next operation.
    	notifyListeners(FileManagementUIWrapperEvents.PROCESS_FINISHED, progressObserverDialog.getStatus());
    	return !progressObserverDialog.isErrorOcurred();
    }
    
    /**
     * Follows the copyFiles sequence without a cancel action or pre-existence record, and the
     * worker calls the service's moveFiles directly.
     */
    public synchronized boolean moveFiles(final IFile filesToCopy[], final IFile destFolder) {
    	
    	// CHECK FOR OS HERE
    	if( checkAndHandleOSProcessing( filesToCopy, destFolder ) ) return true;
    	
    	final MyFilesProgressDialog progressObserverDialog =
    			MyFilesProgressDialog.getMyFilesProgressDialog(MyFilesProgressDialog.DialogType.MOVE_DIALOG);
    	
    	EnumMap<MyFilesProgressDialog.DialogSettings, Object> map = new EnumMap<>(MyFilesProgressDialog.DialogSettings.class);
    	map.put( MyFilesProgressDialog.DialogSettings.PARENT_FRAME, parentFrame );
    	map.put( MyFilesProgressDialog.DialogSettings.DEST_FOLDER, destFolder );
    	map.put( MyFilesProgressDialog.DialogSettings.SRC_FILES, filesToCopy ); 
    	map.put( MyFilesProgressDialog.DialogSettings.PROMPT_HELPER, infoAndPrompt ); 
        map.put( MyFilesProgressDialog.DialogSettings.RESOURCE_MANAGEMENT, resMgmt );

    	progressObserverDialog.configure( map );    	progressObserverDialog.addListener(new MyFilesProgressDialog.DialogEventListener() {

            public void errorOccurred(IStatus status) {
                LOGGER.log(Level.INFO, "ERROR ON UI WRAPPER");
                notifyListeners(FileManagementUIWrapperEvents.ERROR_OCCURRED, status);
            }
    	    
    	});
    	
        new Thread( new Runnable() {
            public void run() {
                LOGGER.log(Level.INFO, "THREAD TO COPY FILES");
 
                while( ! progressObserverDialog.isVisible() ) {
                    
                    try{
                        
                        Thread.sleep( 100 );
                        LOGGER.log(Level.FINE, "WAITING FOR INITIALIZATION");
                    } catch( InterruptedException e ) { }
                }

                fileManagement.moveFiles(filesToCopy, destFolder, progressObserverDialog);
                
                progressObserverDialog.stop();				
            }
        }).start();

    	progressObserverDialog.init();  
    	notifyListeners(FileManagementUIWrapperEvents.PROCESS_FINISHED, progressObserverDialog.getStatus());
    	return !progressObserverDialog.isErrorOcurred();
    }
    

    /**
     * No OS check runs here; the dialog's confirm(null) decides whether anything happens.
     */
    public synchronized boolean deleteFiles(final IFile filesToDelete[]) {
    	
       		final MyFilesProgressDialog progressObserverDialog =
    			MyFilesProgressDialog.getMyFilesProgressDialog(MyFilesProgressDialog.DialogType.DELETE_DIALOG);
    	
    	EnumMap<MyFilesProgressDialog.DialogSettings, Object> map = new EnumMap<>(MyFilesProgressDialog.DialogSettings.class);
    	map.put( MyFilesProgressDialog.DialogSettings.PARENT_FRAME, parentFrame );
    	map.put( MyFilesProgressDialog.DialogSettings.SRC_FILES, filesToDelete ); 
    	map.put( MyFilesProgressDialog.DialogSettings.PROMPT_HELPER, infoAndPrompt );   
        map.put( MyFilesProgressDialog.DialogSettings.RESOURCE_MANAGEMENT, resMgmt );
     

    	progressObserverDialog.configure( map );
    	// 1 means the user confirmed the deletion
    	if( 1 == progressObserverDialog.confirm(null) ) {
        	// The error listener, worker and dialog exist only after confirmation; on any other
        	// answer the method goes straight to the event and error flag below with nothing
        	// having run.
        	progressObserverDialog.addListener(new MyFilesProgressDialog.DialogEventListener() {


                public void errorOccurred(IStatus status) {
                    LOGGER.log(Level.INFO, "ERROR ON UI WRAPPER");
                    notifyListeners(FileManagementUIWrapperEvents.ERROR_OCCURRED, status);
                }
        	    
        	});
            new Thread( new Runnable() {
                public void run() {
                    LOGGER.log(Level.INFO, "THREAD TO COPY FILES");
     
                    while( ! progressObserverDialog.isVisible() ) {
                        
                        try{
                            
                            Thread.sleep( 100 );
                            LOGGER.log(Level.FINE, "WAITING FOR INITIALIZATION");
                        } catch( InterruptedException e ) { }
                    }
                    fileManagement.deleteFiles(filesToDelete, progressObserverDialog);
            	    progressObserverDialog.stop();				
                }
            }).start();
        	progressObserverDialog.init();  
    	}
    	// Sent whether or not the deletion ran, so registered listeners are cleared either way.
    	notifyListeners(FileManagementUIWrapperEvents.PROCESS_FINISHED, progressObserverDialog.getStatus());
    	return !progressObserverDialog.isErrorOcurred();
    }
    
    /**
     * Returns the listing the worker stored in objHolder, as it stands when init() returns.
     */
    public synchronized IFile[] dirListingPerSearchCriteria(final IFile folder, ISearchCriteria searchCriteria) {
		final MyFilesProgressDialog progressObserverDialog =
				MyFilesProgressDialog.getMyFilesProgressDialog(MyFilesProgressDialog.DialogType.SEARCH_DIALOG);

		EnumMap<MyFilesProgressDialog.DialogSettings, Object> map = new EnumMap<>(MyFilesProgressDialog.DialogSettings.class);
    	map.put( MyFilesProgressDialog.DialogSettings.PARENT_FRAME, parentFrame );
    	map.put( MyFilesProgressDialog.DialogSettings.PROMPT_HELPER, infoAndPrompt );
        map.put( MyFilesProgressDialog.DialogSettings.RESOURCE_MANAGEMENT, resMgmt );

    	progressObserverDialog.configure( map );
    	
    	progressObserverDialog.addListener(new MyFilesProgressDialog.DialogEventListener() {

            public void errorOccurred(IStatus status) {
                LOGGER.log(Level.INFO, "ERROR ON UI WRAPPER");
                notifyListeners(FileManagementUIWrapperEvents.ERROR_OCCURRED, status);
            }
    	    
    	});

    	// Carries the result out of the anonymous worker, which may assign to a field of a final
    	// local but not to a local variable itself.
    	final ObjectHolder objHolder = new ObjectHolder();
    	new Thread( new Runnable() {
	    	public void run() {
	    		LOGGER.log(Level.INFO, "THREAD TO COPY FILES");

	    		while( ! progressObserverDialog.isVisible() ) {

	    			try{
	    				Thread.sleep( 100 );
	    				LOGGER.log(Level.FINE, "WAITING FOR INITIALIZATION");
	    			} catch( InterruptedException e ) { }
	    		}

	    		objHolder.theObject = fileManagement.dirListingPerSearchCriteria(folder, progressObserverDialog,searchCriteria);
	    		progressObserverDialog.stop();				
	    	}
    	}).start();

    	progressObserverDialog.init();

    	notifyListeners(FileManagementUIWrapperEvents.PROCESS_FINISHED, progressObserverDialog.getStatus());

    	return (IFile[]) objHolder.theObject;
    }
    
    protected void notifyListeners(FileManagementUIWrapperEvents event, IStatus status) {
        // Only ERROR_OCCURRED reaches listeners, in the unspecified iteration order of the
        // HashSet.
        for(final FileManagementUIWrapperListener l: listeners) {
            switch(event) {
                case ERROR_OCCURRED:
                    l.errorOccurred(status);
                    break;
                default:
                    break;
            }
        }
        // unregister listeners after calling them
        if(event==FileManagementUIWrapperEvents.PROCESS_FINISHED)
            listeners.clear();
    }
    public enum FileManagementUIWrapperEvents {
        ERROR_OCCURRED, PROCESS_FINISHED
    }
    public interface FileManagementUIWrapperListener {
        public void errorOccurred(IStatus status);
    }
    /**
     * Listeners must be added before each operation, since each finished operation clears them;
     * adding an equal listener twice keeps a single entry.
     */
    public void addListener(FileManagementUIWrapperListener listener) {
        listeners.add(listener);
    }
    
    /**
     * Returns true only when destFolder is on a device of type 3, there is exactly one source, it
     * is a file, and SupportedFileTypes.isOSType accepts its name; the install is then started
     * with its full path and the destination's device.
     */
    protected boolean checkAndHandleOSProcessing( IFile[] filesToCopy, IFile destFolder ) {
        try {
            if( (null != destFolder) && (destFolder.getDevice().getDeviceType() == 3) &&
        			(null != filesToCopy) && (filesToCopy.length == 1) && (filesToCopy[0].isFile()) ) {
                if( SupportedFileTypes.isOSType( filesToCopy[0].getName() ) ) {
                	// GO INSTALL THIS OS!!!
                	InstallOSAction.installOS( filesToCopy[0].getFullPath(), destFolder.getDevice() );
                	return true;
                }
            } 
        }
        catch (FileManagementException e) {
            // A lookup failure means no install was started, so callers go on with the normal
            // operation.
            return false;
        }

    	return false;
    }    
}
