package com.ti.et.myfilesws.contentpane;

import java.awt.AWTEvent;

/**
 * Tells the listeners that the content pane has nothing to show; the message is a resource key.
 */
public class ContentPaneErrorHandlerEvent extends AWTEvent {

    private static final long serialVersionUID = 1L;
    private String mMessageKey;

    /**
     * The id goes to AWTEvent unchanged and has no meaning in this class. The message key is not
     * checked for null.
     */
    public ContentPaneErrorHandlerEvent(Object source, int id, String messageKey) {
        super(source, id);
        mMessageKey = messageKey;
    }

    public String getMessageKey() {
        return mMessageKey;
    }
}
