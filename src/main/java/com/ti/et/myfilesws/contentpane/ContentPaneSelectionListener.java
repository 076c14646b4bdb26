package com.ti.et.myfilesws.contentpane;

import java.util.EventListener;

/**
 * Listens for selection changes in the content pane.
 */
public interface ContentPaneSelectionListener extends EventListener {

    /**
     * Called once per notice. The event's selection list is never null but may be empty.
     */
    void contentPaneSelectionChanged(ContentPaneSelectionChangedEvent event);
}
