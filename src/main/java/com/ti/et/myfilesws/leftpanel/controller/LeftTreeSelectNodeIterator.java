/*
 * Registry of select-node listeners: duplicates are refused on add, and firing passes the event to
 * a snapshot of the list, so listeners may add or remove themselves while being notified.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the select-node listeners and hands each event to all of them.
 */
public class LeftTreeSelectNodeIterator {

    private final List<LeftTreeSelectNodeListener> mListeners = new ArrayList<LeftTreeSelectNodeListener>();

    public synchronized void addLeftTreeSelectNodeListener(LeftTreeSelectNodeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeLeftTreeSelectNodeListener(LeftTreeSelectNodeListener listener) {
        mListeners.remove(listener);
    }

    public void fireLeftTreeSelectNodeEvent(LeftTreeSelectNodeEvent event) {
        List<LeftTreeSelectNodeListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<LeftTreeSelectNodeListener>(mListeners);
        }
        for (LeftTreeSelectNodeListener listener : listeners) {
            // The node each listener returns is discarded; a listener that throws stops delivery
            // to the ones after it.
            listener.leftTreeSelectNode(event);
        }
    }
}
