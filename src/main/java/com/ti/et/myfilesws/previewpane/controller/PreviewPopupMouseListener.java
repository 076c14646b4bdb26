/*
 * Opens the preview's popup menu at the mouse position when a press or release is the platform's
 * popup trigger, after first recording the preview as the focused component in the My Files focus
 * manager.
 */
package com.ti.et.myfilesws.previewpane.controller;

import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.view.MyFilesFocusManager;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows the preview's popup menu on the platform's popup trigger (press or release).
 */
public class PreviewPopupMouseListener extends PreviewMouseListener {

    private MyFilesFocusManager mFocusManager;

    public PreviewPopupMouseListener(MyFilesFocusManager focusManager, GenericPreview preview) {
        super(preview);
        mFocusManager = focusManager;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    /**
     * Press and release both come here because isPopupTrigger is true on press on some platforms
     * and on release on others.
     */
    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            // Focus is recorded before the popup is requested, so the manager already names the
            // preview while the menu is built and shown.
            mFocusManager.setCurrentFocusedComponent(mPreview);
            JPopupMenu popup = mPreview.getItemPopup(e);
            // A null popup means the preview offers none for this event, and nothing is shown.
            if (popup != null) {
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}
