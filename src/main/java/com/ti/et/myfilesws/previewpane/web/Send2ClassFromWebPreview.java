package com.ti.et.myfilesws.previewpane.web;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.file.SendToClassAction;

import java.awt.event.ActionEvent;

/**
 * Send-to-class item of the web preview's popup: sends what is selected in the preview (the
 * chosen activity files, or the whole activity) instead of the content pane selection.
 * Create one per web preview: the action registers itself with the perspective.
 */
public class Send2ClassFromWebPreview extends SendToClassAction {

    private static final long serialVersionUID = 4380651981040917330L;

    private WebPreview mPreview;

    public Send2ClassFromWebPreview(MyFilesApplication app, String key, WebPreview preview) {
        super(app, key);
        mPreview = preview;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Uses the preview's selection, not the content pane's. Every element must be an IFile, or
        // the cast throws ClassCastException.
        Object[] selection = mPreview.getSelection();
        // An empty selection sends an empty array.
        IFile[] files = new IFile[selection.length];
        for (int i = 0; i < selection.length; i++) {
            files[i] = (IFile) selection[i];
        }
        send2Class(files);
    }
}
