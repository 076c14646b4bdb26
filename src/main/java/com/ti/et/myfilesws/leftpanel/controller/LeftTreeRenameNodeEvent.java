package com.ti.et.myfilesws.leftpanel.controller;

import java.awt.AWTEvent;

/**
 * Tells that a left tree node was renamed; carries the node's new label.
 */
public class LeftTreeRenameNodeEvent extends AWTEvent {

    private static final long serialVersionUID = -4156880316229410447L;
    private String mNewName;

    /**
     * The id goes to AWTEvent unchanged; newName is stored as given, including null.
     */
    public LeftTreeRenameNodeEvent(Object source, int id, String newName) {
        super(source, id);
        mNewName = newName;
    }

    public String getNewName() {
        return mNewName;
    }
}
