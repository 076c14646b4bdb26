/*
 * Tracks focus for one content table: on gain it records the table with the application's focus
 * manager, draws its pane's focus border and updates the action states; on a permanent loss it
 * clears that border.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.view.MyFilesFocusManager;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Marks a content table as the focused component and draws the focus border of its pane.
 */
public class ContentPanelFocusListener implements FocusListener {

    private GenericTreeTable mTable;
    private MyFilesApplication mApp;

    public ContentPanelFocusListener(GenericTreeTable table, MyFilesApplication app) {
        mTable = table;
        mApp = app;
    }

    public void focusGained(FocusEvent e) {
        ((MyFilesFocusManager) mApp.getFocusManager()).setCurrentFocusedComponent(mTable);
        if (mTable.getBaseContentPanel() != null) {
            mTable.getBaseContentPanel().setFocusBorder(true);
        }
        mTable.updateActionState();
    }

    public void focusLost(FocusEvent e) {
        // A temporary loss, as when another window briefly takes focus, leaves the border drawn.
        if (!e.isTemporary() && mTable.getBaseContentPanel() != null) {
            mTable.getBaseContentPanel().setFocusBorder(false);
        }
    }
}
