package com.ti.et.myfilesws.previewpane.controller;

import com.ti.et.myfilesws.previewpane.GenericPreview;

import java.awt.event.MouseAdapter;

/**
 * Base of the mouse listeners of a preview.
 */
public abstract class PreviewMouseListener extends MouseAdapter {

    /**
     * The preview whose mouse events the subclass handles. It is set once, at construction.
     */
    protected GenericPreview mPreview;

    protected PreviewMouseListener(GenericPreview preview) {
        mPreview = preview;
    }
}
