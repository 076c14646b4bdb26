package com.ti.et.myfilesws.previewpane.controller;

import com.ti.et.myfilesws.MyFilesApplication;

/**
 * Remembers which item list inside one preview has the focus (null: the preview itself).
 */
public class PreviewFocusManager {

    private ItemSelectionListener mCurrentFocusedComponent;

    public PreviewFocusManager(MyFilesApplication app) {
        mCurrentFocusedComponent = null;
    }

    /**
     * Null means the preview itself has the focus. The constructor starts that way and does not
     * keep the application argument.
     */
    public ItemSelectionListener getCurrentFocusedComponent() {
        return mCurrentFocusedComponent;
    }

    public void setCurrentFocusedComponent(ItemSelectionListener component) {
        mCurrentFocusedComponent = component;
    }
}
