package com.ti.et.myfilesws.leftpanel.nodes;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;

/**
 * Something that can be selected in the left tree or a content table and handed to the content
 * and preview panes. Types: 1 computer file, 2 link, 3 web, 4 device.
 */
public interface ISelectable {

    IFile getIFile();

    IDevice getIDevice();

    /**
     * PreviewPaneManager previews any value outside 2 to 4, such as Selectable's default 0, as a
     * file.
     */
    int getType();

    boolean isParent();

    MyLink getLink();
}
