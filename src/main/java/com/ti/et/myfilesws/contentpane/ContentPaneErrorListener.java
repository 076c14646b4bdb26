package com.ti.et.myfilesws.contentpane;

import java.util.EventListener;

/**
 * Listens for "nothing to show" notices of the content pane.
 */
public interface ContentPaneErrorListener extends EventListener {

    /**
     * Called once per notice, on the thread that calls notifyContentPaneErrorListener.
     */
    void contentPaneError(ContentPaneErrorHandlerEvent event);
}
