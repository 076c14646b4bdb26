package com.ti.et.myfilesws.contentpane.web;

import com.ti.et.myfilesws.contentpane.base.TableDragSource;

/**
 * Drags the selected web activities; the drop targets download them.
 */
public class WebDragSource extends TableDragSource {

    public WebDragSource(WebTreeTable table, int actions) {
        // All dragging behaviour comes from TableDragSource; actions is passed on unchanged.
        super(table, actions);
    }
}
