// Stand-in for the host framework's docking perspective: keeps the key, names and loaded flag of a perspective built on a docking panel.
package com.ti.et.framework;

import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.status.StatusBar;
import com.ti.et.phoenix.toolpalette.PhxToolBar;

import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

public abstract class DockingPerspective implements IPerspective {
    private static final Logger LOG = Logger.getLogger(DockingPerspective.class.getName());

    protected DockableHolderPanel _panel;

    private final String mKey;
    private final String mUserDataPath;
    private boolean mLoaded;
    private String mDisplayName;
    private String mDescription;

    public DockingPerspective(String key, String userDataPath) {
        mKey = key;
        mUserDataPath = userDataPath;
    }

    public void init() {
        LOG.info("init perspective " + mKey + " (layout data in " + mUserDataPath + ")");
    }

    public String getKey() {
        return mKey;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void setLoaded(boolean loaded) {
        mLoaded = loaded;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public abstract PhxToolBar getToolBar();

    public abstract StatusBar getStatusBar();

    public abstract JMenuBar getMenuBar();

    public abstract JComponent getWorkingArea();
}
