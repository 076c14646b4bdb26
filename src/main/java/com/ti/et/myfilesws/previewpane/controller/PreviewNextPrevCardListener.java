package com.ti.et.myfilesws.previewpane.controller;

import java.util.EventListener;

/**
 * Told when the shown card of a previewed document changes (the previous and next page
 * actions).
 */
public interface PreviewNextPrevCardListener extends EventListener {

    /**
     * Called for each registered listener in turn, on the thread that fires the event.
     */
    void previewNextPrevCard(PreviewNextPrevCardEvent event);
}
