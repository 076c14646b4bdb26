package com.ti.et.myfilesws.previewpane.controller;

/**
 * An item list inside a preview (such as the details table) whose selected item can be copied
 * as text.
 */
public interface ItemSelectionListener {

    /**
     * @return the text of the selected item, or null when nothing is selected.
     */
    String getSelectedItem();
}
