/*
 * Wraps a web file table in a titled JIDE CollapsiblePane that cannot be collapsed, placed inside
 * a transparent panel with 5-pixel gaps.
 */
package com.ti.et.myfilesws.previewpane.web;

import com.jidesoft.pane.CollapsiblePane;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Titled, non-collapsible section of the web preview holding the table of the activity's files.
 */
public class WebFilesPanel extends JPanel {

    private static final long serialVersionUID = -6619437937591591290L;

    /**
     * This fixed component name lets lookups by name find this section of the web preview.
     */
    private static final String AUT_CPANE_PREVIEW_WEB_FILES = "cpanePreviewWebFiles";

    public WebFilesPanel(WebFileTable table, String title) {
        setOpaque(false);
        setLayout(new BorderLayout(5, 5));
        CollapsiblePane pane = new CollapsiblePane();
        pane.setName(AUT_CPANE_PREVIEW_WEB_FILES);
        pane.setTitle(title);
        pane.setCollapsible(false);
        pane.setFocusPainted(false);
        pane.setContentPane(table);
        add(pane, BorderLayout.CENTER);
    }
}
