// Stand-in for the host framework's perspective manager: holds the perspectives by key and switches the main window between them.
package com.ti.et.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class PerspectiveManager {
    private static final Logger LOG = Logger.getLogger(PerspectiveManager.class.getName());

    private final JFrame mFrame;
    private final Map<String, IPerspective> mPerspectives = new HashMap<String, IPerspective>();
    private final Map<String, Object> mOwners = new HashMap<String, Object>();
    private final List<PerspectiveChangeListener> mListeners = new ArrayList<PerspectiveChangeListener>();
    private String mCurrentKey;

    public PerspectiveManager(JFrame frame) {
        mFrame = frame;
    }

    /** Registers a perspective; owner is the application that made it, told of switches when it listens. */
    public void registerPerspective(Object owner, IPerspective perspective) {
        mPerspectives.put(perspective.getKey(), perspective);
        mOwners.put(perspective.getKey(), owner);
    }

    public String getCurrentPerspectiveKey() {
        return mCurrentKey;
    }

    public void addPerspectiveChangeListener(PerspectiveChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void switchPerspective(String key) {
        IPerspective next = mPerspectives.get(key);
        if (next == null) {
            LOG.info("switchPerspective: no perspective " + key);
            return;
        }
        if (key.equals(mCurrentKey)) {
            return;
        }
        IPerspective old = mCurrentKey == null ? null : mPerspectives.get(mCurrentKey);
        if (old != null && !old.canSwitchPerspective()) {
            LOG.info("switchPerspective: " + mCurrentKey + " refuses to switch");
            return;
        }
        LOG.info("switchPerspective " + mCurrentKey + " -> " + key);
        if (!next.isLoaded()) {
            next.init();
        }
        mFrame.getContentPane().removeAll();
        mFrame.getContentPane().add(next.getContent());
        mFrame.setJMenuBar(next.getMenuBar());
        mFrame.getContentPane().revalidate();
        mFrame.repaint();
        if (old != null) {
            old.deactivate();
        }
        next.activate();
        String oldKey = mCurrentKey;
        mCurrentKey = key;
        for (PerspectiveChangeListener listener : new ArrayList<PerspectiveChangeListener>(mListeners)) {
            listener.perspectiveChanged(oldKey, key);
        }
        for (Object owner : mOwners.values()) {
            if (owner instanceof PerspectiveChangeListener && !mListeners.contains(owner)) {
                ((PerspectiveChangeListener) owner).perspectiveChanged(oldKey, key);
            }
        }
    }
}
