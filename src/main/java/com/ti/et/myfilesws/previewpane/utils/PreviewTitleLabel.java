package com.ti.et.myfilesws.previewpane.utils;

import java.awt.Font;

/**
 * Bold title of a preview, showing the previewed item's name.
 */
public class PreviewTitleLabel extends PreviewLabel {

    private static final long serialVersionUID = 2467357474420591498L;

    public PreviewTitleLabel(String text) {
        // Bold at 14 points. The font is set before the text.
        super(Font.BOLD, 14);
        setText(text);
    }
}
