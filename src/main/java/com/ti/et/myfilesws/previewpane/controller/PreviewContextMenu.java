package com.ti.et.myfilesws.previewpane.controller;

import com.ti.et.myfilesws.MyFilesApplication;

import javax.swing.JPopupMenu;

/**
 * Popup menu shown over a selected item of a preview: copies the item's text.
 */
public class PreviewContextMenu extends JPopupMenu {

    private static final long serialVersionUID = -3324826127170946861L;

    public PreviewContextMenu(MyFilesApplication app) {
        // The item is built on the shared copy-text action, so its enabled state follows that
        // action.
        add(app.getActionManager().getAction("action.myfiles.preview.copyText"));
    }
}
