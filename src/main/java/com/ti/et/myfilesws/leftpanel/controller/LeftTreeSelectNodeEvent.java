package com.ti.et.myfilesws.leftpanel.controller;

import java.awt.AWTEvent;

/**
 * Asks the left tree to select the node with the given label; a null name means "the node
 * selected last time".
 */
public class LeftTreeSelectNodeEvent extends AWTEvent {

    private static final long serialVersionUID = 3921775830446329035L;
    private String mNodeName;

    /**
     * The id goes to AWTEvent unchanged; a null nodeName is stored as null, not replaced.
     */
    public LeftTreeSelectNodeEvent(Object source, int id, String nodeName) {
        super(source, id);
        mNodeName = nodeName;
    }

    public String getNodeName() {
        return mNodeName;
    }
}
