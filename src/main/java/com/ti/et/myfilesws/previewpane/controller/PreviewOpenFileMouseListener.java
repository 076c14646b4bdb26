package com.ti.et.myfilesws.previewpane.controller;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericPreview;

import java.awt.event.MouseEvent;

/**
 * A click marks the preview as focused; a double click opens the previewed file, or the link of
 * a link preview. Devices are not opened.
 */
public class PreviewOpenFileMouseListener extends PreviewMouseListener {

    protected MyFilesApplication mApp;

    protected ISelectable mSelectable;

    public PreviewOpenFileMouseListener(MyFilesApplication app, GenericPreview preview, ISelectable selectable) {
        super(preview);
        mApp = app;
        mSelectable = selectable;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Every click, single or double, first makes this preview the focused component and asks
        // for the keyboard focus.
        mApp.getFocusManager().setCurrentFocusedComponent(mPreview);
        mPreview.requestFocusInWindow();
        // Only a double click opens anything. A selectable of type 4 is never opened.
        if (e.getClickCount() == 2 && mSelectable != null && mSelectable.getType() != 4) {
            IFile file = mSelectable.getIFile();
            // A file takes precedence over a link. With neither, the double click does nothing.
            if (file != null) {
                mApp.openFiles(new IFile[] { file });
            } else if (mSelectable.getLink() != null) {
                mApp.getLeftViewer().getMyLinksManager().openLink(mSelectable.getLink().getPath());
            }
        }
    }
}
