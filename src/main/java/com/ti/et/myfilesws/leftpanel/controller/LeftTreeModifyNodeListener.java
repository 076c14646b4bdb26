/*
 * Callback for listeners told that a left tree node was modified.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import java.util.EventListener;

public interface LeftTreeModifyNodeListener extends EventListener {

    void leftTreeModifyNode(LeftTreeModifyNodeEvent event);
}
