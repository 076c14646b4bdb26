package com.ti.et.myfilesws.leftpanel.controller;

import java.awt.AWTEvent;

/**
 * Carries an old and a new node name for a modify-node notification.
 */
public class LeftTreeModifyNodeEvent extends AWTEvent {
    
    private static final long serialVersionUID = -7481969511891999821L;
    private String mOldName;
    private String mNewName;
    /**
     * Never assigned by the constructor and has no getter, so it stays null.
     */
    private String mNewPath;
    
    public LeftTreeModifyNodeEvent(Object source, int id, String oldName, String newName) {
        super(source, id);
        mOldName = oldName;
        mNewName = newName;
    }
    
    public String getOldName() {
        return mOldName;
    }
    
    public String getNewName() {
        return mNewName;
    }

}
