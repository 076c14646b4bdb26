/*
 * Registry of rename listeners: adding one already present does nothing, and firing delivers the
 * event to every listener registered at that moment, in the order they were added.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rename-node listeners and hands each event to all of them.
 */
public class LeftTreeRenameNodeIterator {

    private final List<LeftTreeRenameNodeListener> mListeners = new ArrayList<LeftTreeRenameNodeListener>();

    public synchronized void addLeftTreeRenameNodeListener(LeftTreeRenameNodeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void fireLeftTreeRenameNodeEvent(LeftTreeRenameNodeEvent event) {
        List<LeftTreeRenameNodeListener> listeners;
        synchronized (this) {
            // Copying under the lock lets listeners run unlocked, so one that adds a listener
            // while being notified neither deadlocks nor disturbs the loop.
            listeners = new ArrayList<LeftTreeRenameNodeListener>(mListeners);
        }
        for (LeftTreeRenameNodeListener listener : listeners) {
            listener.leftTreeRenameNode(event);
        }
    }
}
