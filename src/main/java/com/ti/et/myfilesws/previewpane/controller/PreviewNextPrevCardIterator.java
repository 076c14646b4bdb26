package com.ti.et.myfilesws.previewpane.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the card listeners of one preview image panel and hands each card event to all of
 * them.
 */
public class PreviewNextPrevCardIterator {

    private final List<PreviewNextPrevCardListener> mListeners = new ArrayList<PreviewNextPrevCardListener>();

    public synchronized void addPreviewNextPrevCardListener(PreviewNextPrevCardListener listener) {
        // Adding the same listener again keeps a single entry, so it is told only once per event.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void firePreviewNextPrevCardListener(PreviewNextPrevCardEvent event) {
        List<PreviewNextPrevCardListener> listeners;
        // The copy is taken under the lock so that listeners run outside it. A listener added
        // while an event is handed out is not told of that event.
        synchronized (this) {
            listeners = new ArrayList<PreviewNextPrevCardListener>(mListeners);
        }
        for (PreviewNextPrevCardListener listener : listeners) {
            listener.previewNextPrevCard(event);
        }
    }
}
