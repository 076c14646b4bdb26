package com.ti.et.myfilesws.view;

import com.jidesoft.action.CommandBar;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.status.StatusBar;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.ResourcesPanel;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.statusBar.EmptyStatusBar;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * My Files Perspective containing My Files View
 */
public class MyFilesPerspective extends DockingPerspective {

    private static final Logger LOG = Logger.getLogger(MyFilesPerspective.class.getName());

    private MyFilesApplication mApp;

    private MyFilesToolBar toolBar;

    private MyFilesMenuBar menuBar;

    private StatusBar statusBar;

    private ResourcesPanel myContentPanel;

    private MyFilesWorkingArea workingArea;

    private CommandBar workingAreaToolbar;

    private IResourceManagement resourceManagement;

    private List<IMyFilesPerspectiveWorkingAreaChanged> myFilesPerspectiveWorkingAreaChangedListeners =
            Collections.synchronizedList(new ArrayList<IMyFilesPerspectiveWorkingAreaChanged>());

    /**
     * frames in this perspective
     */
    private List<String> frames = new ArrayList<String>();

    /**
     * map of key to frames
     */
    private HashMap<String, JComponent> mapKeyToFrames ;

    @SuppressWarnings("deprecation")
    public MyFilesPerspective(IApplication application) {

        // The user data path passed here is where the base perspective keeps its layout data under
        // the key "myfiles".
        super("myfiles", application.getUserPropertyManager().getUserDataPath());
        /** call again to set loaded flag after creating the sub panels back to true*/
        setLoaded(false);

        // Unchecked cast: any IApplication that is not a MyFilesApplication fails here with
        // ClassCastException.
        mApp = (MyFilesApplication) application;

        setDisplayName(mApp.getResourceManager().lookupMessage("app.myfiles.perspective.displayName"));
        setDescription(mApp.getResourceManager().lookupMessage("app.myfiles.perspective.description"));

        mapKeyToFrames = new HashMap<String, JComponent>();
    }

    @Override
    public void init() {
        //create a new DockableHolderPanel
        _panel = new DockableHolderPanel();
        //call super after creating the panel
        super.init();
        //set context menu to false
        _panel.getDockingManager().setShowContextMenu(false);
        //set autohidable to false
        _panel.getDockingManager().setAutohidable(false);

        // Failures while building bars, frames or the working area are only logged, so the
        // perspective is still marked loaded below and its getters may return null.
        try {
            //grab the resource manager from the app
            resourceManagement = mApp.getResourceManager();
            //create the bars and frames 
            if(SwingUtilities.isEventDispatchThread()) {
                initBars();
                initFrames();
                initWorkingArea();
            } else {
                // The Swing components must be built on the event dispatch thread; invokeAndWait
                // blocks until they exist, so setLoaded(true) never runs before them.
                SwingUtilities.invokeAndWait(new Runnable() {

                    @Override
                    public void run() {
                        // invokeAndWait would wrap a thrown exception, so errors are caught and
                        // logged inside the runnable instead.
                        try {
                            initBars();
                            initFrames();
                            initWorkingArea();
                        } catch (Exception e) {
                            LOG.log(Level.SEVERE, e.getMessage(), e);
                        }
                    }
                });
            }

        } catch (Exception e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }
        //set loaded boolean to true
        setLoaded(true);
        //debug info
        LOG.info("Finished init of MyFilesPerspective.");
    }
    /**
     * Init all the bars in this perspective
     */
    private void initBars() {
        toolBar = new MyFilesToolBar(mApp);
        menuBar = new MyFilesMenuBar(mApp);
        statusBar = new EmptyStatusBar();
        // The menu bar and toolbar are both constructed before either is initialized; the toolbar
        // also requires ProductConfig to be ready.
        menuBar.init();
        toolBar.init();
    }
    /**
     * Initialize all the frames in this perspective
     */
    private void initFrames() {
        //create the content panel
        myContentPanel = new ResourcesPanel(mApp, 
                resourceManagement.lookupMessage("app.myfiles.panel.content.name"), 
                resourceManagement.lookupMessage("app.myfiles.panel.content.title"), 
                resourceManagement.getImageIcon("app.panel.content.icon"));

        // The panel is initialized before its name is read, and that name is the key used by
        // getFrames and getPanel.
        myContentPanel.initPanel();
        //add the content panel to the list of frames
        frames.add(myContentPanel.getName());
        //add the name to the form map
        mapKeyToFrames.put(myContentPanel.getName(), myContentPanel);
        //add the frames to the content panel
        _panel.getDockingManager().addFrame(myContentPanel);
    }

    private void initWorkingArea() {
        /* preserve old one in case we have open tabs in it on the center panel */
        MyFilesWorkingArea oldWorkingArea = workingArea;
        // Each call replaces the working area and adds the new one to the workspace; listeners get
        // the previous area (null on the first call) so they can move open tabs across.
        workingArea = new MyFilesWorkingArea(mApp);
        _panel.getDockingManager().getWorkspace().add(workingArea);
        // Iterating a synchronizedList without holding its lock can throw
        // ConcurrentModificationException if a listener is added or removed during notification.
        for (IMyFilesPerspectiveWorkingAreaChanged listener : myFilesPerspectiveWorkingAreaChangedListeners) {
            listener.myFilesPerspectiveWorkingAreaChanged(oldWorkingArea, workingArea);
        }
    }

    /**
     * Requires init to have created the working area. The previous toolbar is removed first so at
     * most one sits at NORTH; a null argument adds nothing but still clears the old one.
     */
    public void setWorkingAreaToolbar(CommandBar aToolbar) {
        if (workingAreaToolbar != null) {
            workingArea.remove(workingAreaToolbar);
        }
        workingAreaToolbar = aToolbar;
        if (workingAreaToolbar != null) {
            workingArea.add(workingAreaToolbar, BorderLayout.NORTH);
        }
        workingArea.validate();
    }

    /**
     * @return the frames
     */
    public List<String> getFrames() {
        // Returns the live list, so callers' changes alter this perspective's frame list.
        return frames;
    }

    @Override
    public PhxToolBar getToolBar() {
        return toolBar;
    }

    public void addIMyFilesPerspectiveWorkingAreaChanged(IMyFilesPerspectiveWorkingAreaChanged listener) {
        myFilesPerspectiveWorkingAreaChangedListeners.add(listener);
    }
    
    public void removeIMyFilesPerspectiveWorkingAreaChanged(IMyFilesPerspectiveWorkingAreaChanged listener) {
        myFilesPerspectiveWorkingAreaChangedListeners.remove(listener);
    }

    @Override
    public StatusBar getStatusBar() {
        return statusBar;
    }

    /**
     * MenuBar getter method
     * @return menuBar
     */
    @Override
    public JMenuBar getMenuBar() {
        return menuBar;
    }

    /**
     * @return the MyFilesApplication
     */
    public MyFilesApplication getMyFilesApplication() {
        return mApp;
    }

    /**
     * @return the MyFilesApplication
     */
    public IApplication getApp() {
        return mApp;
    }

    @Override
    public MyFilesWorkingArea getWorkingArea() {
        return workingArea;
    }

    public void navigatePerspective(final int inDirection)   {

    }

    public boolean canSwitchPerspective() {
        return true;
    }


    public JComponent getContent() {
        // A new panel is built on each call, and the shared toolbar, docking panel and status bar
        // are reparented into it, so only the latest panel shows them.
        JPanel centerPanel = new JPanel();
        //create a new border layout
        centerPanel.setLayout(new BorderLayout());
        //add the toolbar
        centerPanel.add(getToolBar(), BorderLayout.PAGE_START);
        //add the dockable bar panel
        centerPanel.add(getDockableBarPanel(), BorderLayout.CENTER);
        //add the status bar
        centerPanel.add(getStatusBar(), BorderLayout.PAGE_END);

        return centerPanel;
    }

    /**
     * Retrieve the docking panel
     * @return dockPanel
     */
    private Component getDockableBarPanel() {
        return _panel;
    }
    /**
     * Retrieve the panel of the specified string
     * @param str
     * @return the panel registered under the given key
     */
    public JComponent getPanel(String str) {
       // Returns null for an unknown key; the content panel is the only entry.
       return mapKeyToFrames.get(str);
    }
    /**
     * Retrieve the left docking panel
     * @return myContentPanel
     */
    public DockableFrame getLeftPanel() {
        return myContentPanel;
    }

    /**
     * Activation method
     * @return success
     */
    public boolean activate() {
        //grab the content manager and make the worker unpaused
        mApp.getLeftViewer().getMyContentManager().unPauseSystemDrivesWorker();
        // activate and deactivate always report success and only resume or pause the system drives
        // worker.
        return true;
    }
    /**
     * De-activation method
     * @return success
     */
    public boolean deactivate() {
        // grab the content manager and pause the worker
        mApp.getLeftViewer().getMyContentManager().pauseSystemDrivesWorker();
        return true;
    }

	public void setLastFocusedWindowInPerspective(DocController inDocumentController) {
		//doesn't do anything in My Files Perpsective
	}
}
