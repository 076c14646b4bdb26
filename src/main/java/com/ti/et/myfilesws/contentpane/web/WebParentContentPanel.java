/*
 * Content pane for the web content level. createFileList walks the direct children of the web
 * locations node in the left tree. It makes one WebParentRow per child that has a device, built
 * from that device's root. createTreeTable supplies a WebParentTreeTable. Rows come only from
 * files, so the link factory returns null.
 */
package com.ti.et.myfilesws.contentpane.web;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * The web content level: one row per web location under Web Content in the left tree.
 */
public class WebParentContentPanel extends BaseContentPanel {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(WebParentContentPanel.class.getName());

    public WebParentContentPanel(MyFilesApplication app, ContentPaneManager cpManager) {
        super(app, cpManager);
    }

    @Override
    public List<?> createFileList(ISelectable selectable) {
        List<WebParentRow> rows = new ArrayList<WebParentRow>();
        LeftTreeNode webNode = mApp.getLeftViewer().getMyWebLocationsManager().getTreeNode();
        // Children without a device are skipped, so there can be fewer rows than children. For
        // example, three children where one lacks a device give two rows.
        for (int i = 0; i < webNode.getChildCount(); i++) {
            // The cast assumes every child of the web node is a LeftTreeNode.
            LeftTreeNode node = (LeftTreeNode) webNode.getChildAt(i);
            if (node.getIDevice() != null) {
                rows.add(new WebParentRow(node.getIDevice().getRoot(), mApp));
            }
        }
        LOG.info("Web locations listed: " + rows.size());
        return rows;
    }

    @Override
    public GenericRow createRow(IFile file, MyFilesApplication app) {
        return new WebParentRow(file, app);
    }

    @Override
    public GenericRow createRow(MyFilesApplication app) {
        // A row with no location, whose description stays empty.
        return new WebParentRow(null, app);
    }

    @Override
    public GenericRow createRow(MyLink link) {
        return null;
    }

    @Override
    public GenericTreeTable createTreeTable(GenericTreeTableModel model) {
        return new WebParentTreeTable(model, mApp, getContentPaneManager(), this);
    }

    @Override
    public int getType() {
        // Fixed type code for this pane.
        return 6;
    }
}
