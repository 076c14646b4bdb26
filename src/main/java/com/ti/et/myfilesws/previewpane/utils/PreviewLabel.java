package com.ti.et.myfilesws.previewpane.utils;

import javax.swing.JLabel;

/**
 * Label of the preview pane with its own font style and size; it may name an icon resource.
 * Its string form is its text, which the details table shows and copies.
 */
public class PreviewLabel extends JLabel {

    private static final long serialVersionUID = -1203452788606870745L;

    private String mIconName;

    public PreviewLabel(int fontStyle, int fontSize) {
        // Starts from the default font, keeping its family and changing only the style and size.
        setFont(getFont().deriveFont(fontStyle, (float) fontSize));
    }

    public String getIconName() {
        return mIconName;
    }

    public void setIconName(String iconName) {
        mIconName = iconName;
    }

    /**
     * Returns the text, not the component description, so the details table shows the label's
     * text. This can be null.
     */
    @Override
    public String toString() {
        return getText();
    }
}
