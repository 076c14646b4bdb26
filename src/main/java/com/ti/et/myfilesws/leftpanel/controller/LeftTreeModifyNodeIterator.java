package com.ti.et.myfilesws.leftpanel.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the modify-node listeners. Nothing produces a LeftTreeModifyNodeEvent yet, so there is
 * no fire method.
 */
public class LeftTreeModifyNodeIterator {

    private final List<LeftTreeModifyNodeListener> mListeners = new ArrayList<LeftTreeModifyNodeListener>();

    /**
     * Registering a listener that is already present keeps a single entry, compared by equals.
     */
    public synchronized void addLeftTreeModifyNodeListener(LeftTreeModifyNodeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public synchronized void removeLeftTreeModifyNodeListener(LeftTreeModifyNodeListener listener) {
        mListeners.remove(listener);
    }
}
