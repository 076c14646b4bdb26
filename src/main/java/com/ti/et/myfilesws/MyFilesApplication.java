/*
 * Runs the myfiles perspective inside a parent application. The constructor sets up preferences,
 * resources, the perspective, file management, focus and action managers, the left viewer, the
 * transfer tool and lesson bundle integration, and advances the splash screen between steps. File
 * commands take IFile arrays and branch on the first file's device type. Depending on the
 * operation, files are used by their paths or first copied into a temporary host folder. Supported
 * documents open in the nspire perspective and other files go to the platform opener. Close hooks
 * let a running transfer veto a normal close, and debug shortcuts are bound on open.
 */
package com.ti.et.myfilesws;

import com.ti.education.utils.files.FileUtilsGen;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.et.app.debug.DebugToolkit;
import com.ti.et.document.actions.controller.file.SendToClassAction;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.fileConversion.exports.IFileConversionAPI;
import com.ti.et.fileConversion.implementation.FileConversionAPI;
import com.ti.et.fileConversion.implementation.FileConversionAPIException;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.fileManagement.implementation.Status;
import com.ti.et.framework.IPerspective;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.lb.LessonBundleIntegration;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.PreviewPaneManager;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.myfilesws.view.MyFilesWorkingArea;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.NullNavNetCommProxy;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.SplashScreen;
import com.ti.et.phoenix.network.Network;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.transferTool.implementation.TransferTool;
import com.ti.et.transfertool.TransferToolListener;
import com.ti.et.transfertool.TransferToolWrapper;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.WebFile;
import com.ti.et.web.handler.WebHandler;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Application object for the file-browsing perspective. It also listens for perspective changes,
 * to switch the parent's heartbeat timer off, and for network interface availability, to pick the
 * comm proxy. Most getters delegate to the parent application or return collaborators created once
 * in the constructor.
 */
public class MyFilesApplication extends AbstractApplication implements PerspectiveChangeListener, NspireNetworkInterfaceAvailabilityListener {
    private static final Logger LOG = Logger.getLogger(MyFilesApplication.class.getName());
    /**
     * Parent application that owns the main frame, splash screen and network; it is set once in
     * the constructor and used throughout.
     */
    private Application mParentApp;
    private MyFilesActionManager mActionManager;
    private MyFilesFocusManager mFocusManager;
    /**
     * Public and assigned once in the constructor; dialog strings are looked up here and the same
     * instance is passed to the file management factory and the UI wrapper.
     */
    public IResourceManagement resourceManagement;
    public IUserPropertyManagement userPropertyManagement;
    /**
     * Obtained from FileManagementFactory only after configureFactory has run;
     * nspireNetworkInterfaceAvailable may later swap its comm proxy.
     */
    private IFileManagement fileManagement;
    private LeftViewer mLeftViewer;
    private MyFilesPerspective myPerspective;
    /**
     * Base name of the preferences file kept in the product's app prefs folder.
     */
    private static final String PREF_FILE_NAME = "MyFilesPreferences";

    /**
     * Steps run in a fixed order. The perspective is registered with the parent straight away, the
     * file management factory is configured before an instance is requested, and the action
     * manager exists before initActions is called. The UI wrapper and lesson bundle integration
     * are configured with managers built earlier in this constructor.
     */
    public MyFilesApplication(Application parentApp) {
        LOG.info("MyFilesApp is created!!!");
        setName("myfiles");
        mParentApp = parentApp;
        SplashScreen splashScreen = parentApp.getSplashScreen();
        int splashScreenProgressMultiplier = parentApp.getSplashScreenProgressMultiplier();
        // The splash bar advances seven times in this constructor, each time by one unit times the
        // parent's multiplier. With a multiplier of 3, the bar ends 21 above where it started.
        splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1 * splashScreenProgressMultiplier);

        userPropertyManagement = UserPropertyManagementFactory.getUserPropertyManagement(ProductConfig.getAppPrefsFolder(), PREF_FILE_NAME, null);

        resourceManagement = ResourceManagementFactory.getResourceManagement("myfilesstrings", "/myfilesicons/");
        myPerspective = new MyFilesPerspective(this);
        parentApp.registerPerspective(this, myPerspective);

        // configure the file management factory
        FileManagementFactory.configureFactory(FileConversionAPI.getInstance(), resourceManagement, NullNavNetCommProxy.getInstance(), WebHandler.instance);
        // File management starts with the null NavNet proxy passed just above; the NavNet proxy is
        // only set once a matching network interface is reported.
        splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1 * splashScreenProgressMultiplier);
        fileManagement = FileManagementFactory.getFileManagement();
        mFocusManager = new MyFilesFocusManager(this);
        mActionManager = new MyFilesActionManager(this);
        splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1 * splashScreenProgressMultiplier);
        mLeftViewer = new LeftViewer(this);
        splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1 * splashScreenProgressMultiplier);
        // The transfer tool is a shared singleton configured with the main frame, the prefs folder
        // and the network's comm proxy. The listener added next ties its state changes back to
        // this application.
        TransferTool.configure(getMainFrame(), ProductConfig.getAppPrefsFolder(), new TransferToolWrapper(), 
                Network.getInstance().getCommproxy());
        TransferTool.getInstance().addTransferToolChangeStateListener(new TransferToolListener(this, TransferTool.getInstance()));
        // Actions are initialised only after the focus manager, action manager and left viewer
        // exist.
        getActionManager().initActions();
        FileManagementUIWrapper.getInstance().configure(fileManagement, getMainFrame(), resourceManagement, PlatformManagementFactory.getInstance());
        splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1 * splashScreenProgressMultiplier);
        // The cast to MyFilesFocusManager holds because getFocusManager returns the field created
        // earlier in this constructor.
        LessonBundleIntegration.configureLB(getResourceManager(), getMainFrame(), getMainFrame().getPerspectiveManager(), getActionManager(), (MyFilesFocusManager) getFocusManager(), this);
        splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1 * splashScreenProgressMultiplier);
        // The listener is registered after fileManagement has been assigned, so an availability
        // callback always finds it set.
        mParentApp.getNetwork().addNspireNetworkInterfaceAvailabilityListener(this);
         splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1 * splashScreenProgressMultiplier);
    }
    
    public void nspireNetworkInterfaceAvailable(ICommProxy cp) { 
        // switch to the NavNet proxy as soon as a supported handheld type code is reported
        for (byte tc : cp.getSupportedNodesTypeCodes()) {
            if (tc == 31 || tc == 15 
                    || tc == 32 
                    || tc == 16
                    || tc == 13) {
                fileManagement.setCommProxy(NavNetCommProxy.getInstance());
                break;
            }
        }     
    }
    
    /**
     * Initialisation failures of the network interface are ignored, and the current comm proxy is
     * left unchanged.
     */
    public void nspireNetworkInterfaceInitException(String message, Throwable ex) { 
        // nothing to do here
    } 
    
    /**
     * Binds three Ctrl+Shift+Alt shortcuts on the main frame's root pane. D shows the debug
     * toolkit, L opens the application log folder with the platform opener, and H runs the
     * toolkit's action for retrieving logs from handhelds. WHEN_IN_FOCUSED_WINDOW makes them fire
     * wherever focus is inside the window. Each binding needs both an input-map entry and an
     * action-map entry under the same name.
     */
    private void initializeDebugToolkit() { 
		// The three modifier masks are distinct bits, so adding them gives the same value as
		// OR-ing them.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.SHIFT_DOWN_MASK + InputEvent.CTRL_DOWN_MASK + InputEvent.ALT_DOWN_MASK);
       
		AbstractAction debugToolkitAction =
                new AbstractAction() {
                    private static final long serialVersionUID = 1L;
                    public void actionPerformed(ActionEvent ae) {
                    	DebugToolkit.showToolkit();
                    }
                };
                        
		mParentApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "Debug");
        mParentApp.getMainFrame().getRootPane().getActionMap().put("Debug", debugToolkitAction);
        
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.SHIFT_DOWN_MASK + InputEvent.CTRL_DOWN_MASK + InputEvent.ALT_DOWN_MASK);
        
		AbstractAction logFolderAction =
                new AbstractAction() {
                    private static final long serialVersionUID = 1L;
                    public void actionPerformed(ActionEvent ae) {
                    	PlatformManagementFactory.getInstance().open(new File(PlatformManagement.getAppLogFolderPath()));
                    }
                };
                
        mParentApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "LogFolder");
        mParentApp.getMainFrame().getRootPane().getActionMap().put("LogFolder", logFolderAction);
        
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.SHIFT_DOWN_MASK + InputEvent.CTRL_DOWN_MASK + InputEvent.ALT_DOWN_MASK);
        
		AbstractAction getLogsHHAction =
                new AbstractAction() {
                    private static final long serialVersionUID = 1L;
                    public void actionPerformed(ActionEvent ae) {
                    	DebugToolkit.getRetrieveLogFilesFromHandheldsActionInstance().actionPerformed(ae);
                    }
                };
                
        mParentApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "GetLogsHH");
        mParentApp.getMainFrame().getRootPane().getActionMap().put("GetLogsHH", getLogsHHAction);
    }
    
    /**
     * Returns the shared TransferTool singleton rather than an instance owned by this application.
     */
    public TransferTool getTransferTool() {
        return TransferTool.getInstance();
    }
    
    /**
     * 
     * @return Returns the file manager.
     */
    public IFileManagement getFileManager() {
        return fileManagement;
    }
    
    @Override
    public IUserPropertyManagement getUserPropertyManager() {
        return userPropertyManagement;
    }
    
    @Override
    public IResourceManagement getResourceManager() {
        return resourceManagement;
    }
    
    @Override
    public IActionManager getActionManager() {
        return mActionManager;
    }
    
    @Override
    public IFocusManager getFocusManager() {
        return mFocusManager;
    }    
    
    @Override
    public MainFrame getMainFrame() {
        return mParentApp.getMainFrame();
    }

    @Override
    public Application getParentApp() {
	return mParentApp;
    }
    
    /**
     * A null or empty array returns false before anything is touched. Only files[0] selects the
     * branch, so a mixed selection is handled entirely by the rules for the first file's device
     * type. Any unlisted device type returns false. For types 1 and 3, files open from their
     * paths. For type 2, files are copied to a temporary directory and then reopened there as host
     * files.
     */
    public boolean openFiles(IFile files[]) {
        boolean success = true;
        if (files == null || files.length == 0) {
            return false;
        }
        
        switch(files[0].getDevice().getDeviceType()){
            case 1:
            case 3:
                // Lesson bundle files open in a bundle window and never count as failures.
                for (int i = 0; i < files.length; i++) {
                    IFile file = files[i];
                    if(file instanceof ILessonBundleFile){
                        LessonBundlePXFactory.getInstance().getLessonBundleUI().showWindow((ILessonBundleFile)file);
                    }else{
                        // success stays false once any non-bundle file fails to open.
                        success &= openFileHelper(files[i]);
                    }
                }
                break;
            case 2: 
                try {
                    
                    // Files of this device type are treated as IWebFile and copied into a fresh
                    // temporary directory before anything is opened.
                    IFile directory = WebFile.createTmpDir();
                    final FileManagementUIWrapper instance = FileManagementUIWrapper.getInstance();
                    
                    // Holds the download error, if any, set by the listener below so the check
                    // after copyFiles can see it; it is final so the anonymous listener can
                    // capture it.
                    final Status webStatus = new Status(null);
                    
                    instance.addListener(new FileManagementUIWrapper.FileManagementUIWrapperListener() {
                        // Every reported error is logged at SEVERE, but only the download-to-file
                        // error key is recorded in webStatus.
                        public void errorOccurred(IStatus error) {
                            LOG.log(Level.SEVERE, "WEB ERROR" + error.getError());
                            if(error.getError().equals("Web.Error.Download.To.File.text")) webStatus.setError(error.getError());
                        }
                    });
                    
                    instance.copyFiles(files, directory);
                    
                    // Do not proceed if there were errors downloading file
                    if(webStatus.getError() != null && webStatus.getError().equals("Web.Error.Download.To.File.text")) { success = false; break; }
                    
                    IFile hostFile;
                    
                    for (int i = 0; i < files.length; i++) {
                        // Each downloaded copy is found by joining the temp directory path, the
                        // platform separator and the source file's name. For example, a directory
                        // /tmp/x and a name a.doc give /tmp/x/a.doc on a system whose separator is
                        // a slash.
                        hostFile = FileManagementFactory.hostFileFactory(directory.getFullPath() + File.separator + files[i].getName());
                        // Web file type 1 opens as a lesson bundle window and type 2 goes through
                        // openFileHelper; files of any other type are skipped.
                        if(((IWebFile)files[i]).getWebFileType() == 1){
                            LessonBundlePXFactory.getInstance().getLessonBundleUI().showWindow((ILessonBundleFile) hostFile, true);
                        }else if (((IWebFile)files[i]).getWebFileType() == 2){
                            openFileHelper(hostFile);
                        }
                    }
                    
                }catch (FileManagementException fileManagementException) {
                    LOG.log(Level.SEVERE, "File management exception ", fileManagementException);
                    success = false;
                }
                break;
            default:
                success = false;
        }
        return success;
    }

    /**
     * Opens one file. The condition groups as (supported and not an NSpire OS file) or (a HostFile
     * that is a publisher file), so a publisher host file takes the in-app path even when it is
     * unsupported. That path switches to the nspire perspective and runs open processing. Every
     * other file goes to the platform opener. Returns false when open processing declines the file
     * or a FileManagementException occurs.
     */
    private boolean openFileHelper(IFile file) {
        boolean success = true;
            try {
                if((fileManagement.isFileSupported(file))
                    && !fileManagement.isNSpireOSFile(file) 
                        || ((file instanceof HostFile) && ((HostFile)file).isPublisherFile())){
                    // The current preview is deleted only when the switch starts from the myfiles
                    // perspective.
                    if(mParentApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equals("myfiles")){
                        getPreviewPaneManager().deleteCurrentPreview();
                    }
                    mParentApp.getMainFrame().getPerspectiveManager().switchPerspective("nspire");
                    // Open processing receives a one-element IPXFile array built from the file; a
                    // false result marks the open as failed.
                    boolean doOpenProcessing = 
                        OpenProcessing.getInstance().doOpenProcessing(
                          new IPXFile[] {file.createFromIFile()});
                    if (!doOpenProcessing) {
                        success = false;
                    }
                }else{
                    PlatformManagementFactory.getInstance().open(new File(file.getFullPath()));
                }
            } catch (FileManagementException fe) {
                LOG.log(Level.SEVERE, "HostFile exception", fe);
                success = false;
            }
        return success;
    }

    /**
     * Sends files to the class one at a time through SendToClassAction, converting each one first
     * when the conversion API allows it. Lesson bundle host files are expanded to their supported
     * members, so a bundle with three supported files yields three sends. Device type 1 uses local
     * paths and lets FileConversionAPIException propagate. Types 2 and 3 copy into a temporary
     * folder and catch every exception, logging it and returning false. Other types, and null or
     * empty input, return false.
     */
    public boolean sendToClass(IFile[] files) throws FileConversionAPIException {
        boolean success = false;
        IFileConversionAPI fileConversionAPI = FileConversionAPI.getInstance();
        if (null != files && files.length > 0) {
            File[] hostFiles = null;
            switch(files[0].getDevice().getDeviceType()){
                case 1:{
                    ArrayList<File> list = new ArrayList<File>();
                    for (int i = 0; i < files.length; i++) {
                        if(files[i] instanceof LessonBundleHostFile){
                            for(IFile file: (((LessonBundleHostFile) files[i]).listSupported())){
                                list.add(new File(file.getFullPath()));
                            }
                        }else{
                         list.add(new File(files[i].getFullPath()));
                        }
                    }
                    hostFiles = new File[list.size()];
                    list.toArray(hostFiles);
                    if (null != hostFiles && (files[0].getDevice().getDeviceType() != 2)) {
                        for (File hostFile : hostFiles) {
                            File apiFile = hostFile;
                            if (fileConversionAPI.isConversionAllowed(hostFile)) {
                                apiFile = fileConversionAPI.convertFile(hostFile);
                            }
                            // The action is built with an empty string and the path of the
                            // converted file, then run directly with a null event.
                            new SendToClassAction(this, "", apiFile.getAbsolutePath()).actionPerformed(null);
                        }
                        success = true;
                    } else {
                        LOG.severe("Unable to send selected files to class...");
                    }
                    
                }
                break;
                case 2:
                case 3:{
                    try {
                        // first, put files in a temporary directory so it can be sent en masse
                        File tmpDirectory = FileUtilsGen.createTmpFolder("TINspire");
                        if (tmpDirectory.exists()) {
                            // now download the file(s) to the temporary directory
                            FileManagementUIWrapper.getInstance().copyFiles(files, FileManagementFactory.hostFileFactory(tmpDirectory.getAbsolutePath()));
                            
                            // now send the files
                            IFile[] downloadedFiles = fileManagement.dirListing(FileManagementFactory.hostFileFactory(tmpDirectory.getAbsolutePath()), null);
                            
                            ArrayList<File> list = new ArrayList<File>();
                            for (int i = 0; i < downloadedFiles.length; i++) {
                                if(downloadedFiles[i] instanceof LessonBundleHostFile){
                                    for(IFile file: (((LessonBundleHostFile) downloadedFiles[i]).listSupported())){
                                        list.add(new File(file.getFullPath()));
                                    }
                                }else{
                                    list.add(new File(downloadedFiles[i].getFullPath()));
                                }
                            }
                            hostFiles = new File[list.size()];
                            list.toArray(hostFiles);
                            if (null != hostFiles) {
                                for (File hostFile : hostFiles) {
                                    File apiFile = hostFile;
                                    if (fileConversionAPI.isConversionAllowed(hostFile)) {
                                        apiFile = fileConversionAPI.convertFile(hostFile);
                                    }
                                    new SendToClassAction(this, "", apiFile.getAbsolutePath()).actionPerformed(null);
                                }
                            } else {
                                LOG.severe("Unable to send selected files to Class");
                            }    
                            // Success is set once the folder exists and no exception was thrown,
                            // even when the listing held no files to send.
                            success = true;
                        } else {
                            LOG.severe("Unable to make temporary folder for sending files to handhelds");
                        }
                    } catch(Exception e) {
                            LOG.severe("Exception while trying to send files to class: " + e.getMessage());
                    }
                }
                break;
            } 
        }
        return success;
    }
    
    /**
     * Hands files to the transfer tool. Type 1 uses each file's path. Types 2 and 3 go through
     * downloadWebFiles, and a thrown exception or incomplete download leaves hostFiles null, which
     * is logged and returns false. Lesson bundle windows stop being kept on top while the tool is
     * launched and given the files, then are set on top again. Returns true only when the files
     * were passed to the tool.
     */
    public boolean send2ConnectedHanhelds(IFile[] files) {
        boolean success = false;
        if (null != files && files.length > 0) {
            File[] hostFiles = null;
            switch(files[0].getDevice().getDeviceType()){
                case 1:
                    hostFiles = new File[files.length];
                    for (int i = 0; i < files.length; i++) {
                        hostFiles[i] = new File(files[i].getFullPath());
                    }
                    break;
                case 2:
                case 3:{
                    try {
                        hostFiles = downloadWebFiles(files);
                    } catch(Exception e) {
                        LOG.severe("Exception while trying to send files to connected handhelds: " + e.getMessage());
                    }
                }
            }
            // In the classroom edition the transfer is refused while a class session is open. The
            // session class is reached through reflection, so a missing class or method is logged
            // and the method returns false.
            if (null != hostFiles) {
                if (ProductConfig.isClassroomEdition()) {
                    Boolean isSessionOpen = Boolean.FALSE;
                    
                    try {
                        // Use reflection to determine if the session is currently open or not
                        Class<?> classSession =
                                Class.forName("com.ti.eps.nav.host.session.ClassSession");
                        Method getCurrent = classSession.getMethod("getCurrent");
	                    // getCurrent is invoked as a static method with no arguments; any non-null
	                    // result counts as an open session and shows an error dialog instead of
	                    // launching the tool.
	                    isSessionOpen = getCurrent.invoke(null, new Object[0]) != null;
	                    if (isSessionOpen) {
	                        JOptionPane.showMessageDialog(getMainFrame(), resourceManagement.lookupMessage("dialog.launch.error.transfer.tool"),
	                            resourceManagement.lookupMessage("LeftPanel.createShortcut.errorMessage.title"), JOptionPane.ERROR_MESSAGE);
	                    } else {
	                        LessonBundleIntegration.setBundleWindowsOnTop(false);
	                        getTransferTool().launchTransferTool();
	                        getTransferTool().addFiles(hostFiles);
	                        LessonBundleIntegration.setBundleWindowsOnTop(true);
	                        success = true;
	                    }
                    } catch (ClassNotFoundException e) {
                        LOG.log(Level.SEVERE, e.getMessage(), e);
					} catch (SecurityException e) {
                        LOG.log(Level.SEVERE, e.getMessage(), e);
					} catch (NoSuchMethodException e) {
                        LOG.log(Level.SEVERE, e.getMessage(), e);
					} catch (IllegalArgumentException e) {
                        LOG.log(Level.SEVERE, e.getMessage(), e);
					} catch (IllegalAccessException e) {
                        LOG.log(Level.SEVERE, e.getMessage(), e);
					} catch (InvocationTargetException e) {
                        LOG.log(Level.SEVERE, e.getMessage(), e);
					}
                    
                } else {
                    // Outside the classroom edition no session check is made before launching the
                    // tool.
                    LessonBundleIntegration.setBundleWindowsOnTop(false);
                    getTransferTool().launchTransferTool();
                    getTransferTool().addFiles(hostFiles);
                    LessonBundleIntegration.setBundleWindowsOnTop(true);
                    success = true;
                }
            } else {
                LOG.severe("Unable to send selected files to Transfer Tool...");
            }
        }
        return success;
    }
    
    /**
     * Downloads one or more web files to a temporary directory
     */
    public File[] downloadWebFiles(IFile[] sourceFiles) throws IOException {
        File[] hostFiles = null;
        
        File tmpDirectory = FileUtilsGen.createTmpFolder("TINspire");
        if (tmpDirectory.exists()) {
        	
            // now download the file(s) to the temporary directory
            final FileManagementUIWrapper instance = FileManagementUIWrapper.getInstance();
            // The added listener ignores reported errors; the count check below decides whether
            // the download is usable.
            instance.addListener(new FileManagementUIWrapper.FileManagementUIWrapperListener() {
                public void errorOccurred(IStatus error) {
                }
            });
            instance.copyFiles(sourceFiles, FileManagementFactory.hostFileFactory(tmpDirectory.getAbsolutePath()));
            
            IFile[] downloadedFiles = FileManagementFactory.hostFileFactory(tmpDirectory.getAbsolutePath()).listFiles(false, null);
            if (null != downloadedFiles && downloadedFiles.length == sourceFiles.length) {
                hostFiles = new File[downloadedFiles.length];
                for (int i = 0; i < hostFiles.length; i++) {
                    hostFiles[i] = new File(downloadedFiles[i].getFullPath());
                }
            }
        } else {
            LOG.severe("Unable to make temporary folder for sending files to handhelds");
        }
        
        return hostFiles;
    }
    
    public LeftViewer getLeftViewer() {
        return mLeftViewer;
    }
    
    public SplashScreen getSplashScreen(){
        return mParentApp.getSplashScreen();
    }
    
    /**
     * Lets the application veto a normal close. The left viewer is told first, then if the
     * transfer tool is still sending, it is brought forward and false is returned. Otherwise a
     * GenericPreview showing in the preview pane is shut down and true is returned.
     */
    public boolean willClose(){
        mLeftViewer.willClose();
        if (getTransferTool().isTransferToolSending() == true){
            getTransferTool().launchTransferTool();
            return false;
        }
        
        JPanel curPreview = getPreviewPaneManager().getCurrentPane();
        if(curPreview != null && curPreview instanceof GenericPreview){
            ((GenericPreview)curPreview).shutDownPreview();
        }
        
        return true;
    }

	/**
	 * Close path that cannot be vetoed. After the left viewer is notified, a transfer tool that is
	 * still sending has an UpdaterForStatus created for it and is then disposed. The result is
	 * always true.
	 */
	public boolean willForceClose() {
		mLeftViewer.willClose();
        if (getTransferTool().isTransferToolSending() == true){
			TransferTool tf = getTransferTool();
			
            tf.new UpdaterForStatus(tf);
            getTransferTool().dispose();
        }
        return true;
	}

    /**
     * Returns null when the perspective has no working area yet, so callers must handle null.
     */
    public ContentPaneManager getContentPaneManager(){
        ContentPaneManager cpm = null;
        MyFilesWorkingArea wa = myPerspective.getWorkingArea();
        if(wa != null){
            cpm = wa.getContentPaneManager();
        }
        return cpm;
    }
    
    /**
     * Unlike getContentPaneManager, this does not check for a missing working area, so the working
     * area must already exist.
     */
    public PreviewPaneManager getPreviewPaneManager(){
        return myPerspective.getWorkingArea().getPreviewPaneManager();
    }
    
    /**
     * Calls setUserPropertyContentPane when the app closes; the content pane manager is used
     * without a null check, so the working area must exist.
     */
    public void didClose() {
        getContentPaneManager().setUserPropertyContentPane();
    }

    /**
     * Only entering this perspective turns the parent's heartbeat timer off; nothing here turns it
     * back on when the user leaves.
     */
    public void perspectiveChanged(String oldKey, String newKey) {
        if(newKey.equals(myPerspective.getKey())){
            getParentApp().toggleHeartBeatTimer(false);
        }        
    }

    public IPerspective getPerspective() {
        return myPerspective;
    }
    
    /**
     * Shortcuts are bound on each open; repeated opens replace the same input-map and action-map
     * entries rather than adding new ones.
     */
    public void didOpen() {
        initializeDebugToolkit();
    }
}
