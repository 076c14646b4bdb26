/*
 * Shows the My Content level: one row for each child of the left tree's My Content node that holds
 * a file, in the tree's order. Rows are ComputerParentRow objects shown in a
 * ComputerParentTreeTable, and the pane reports type 0.
 */
package com.ti.et.myfilesws.contentpane.computer;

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
 * The My Content level: one row per drive or folder shortcut under My Content in the left tree.
 */
public class ComputerParentContentPanel extends BaseContentPanel
{
	private static final long serialVersionUID = 1L;
	protected static final Logger LOG = Logger.getLogger(ComputerParentContentPanel.class.getName());

	public ComputerParentContentPanel(MyFilesApplication app, ContentPaneManager cpManager)
	{
		super(app, cpManager);
	}

	/**
	 * Lists the shortcuts of the left tree; the selectable itself is not read, as the My Content
	 * node holds no file.
	 */
	@Override
	public List<?> createFileList(ISelectable nodeSelected)
	{
		List<ComputerParentRow> result = new ArrayList<ComputerParentRow>();
		LeftTreeNode myContent = mApp.getLeftViewer().getMyContentNode();
		// The children are read again on each call, so the rows follow the tree's current
		// shortcuts; children without a file are skipped, so there can be fewer rows than
		// children.
		for (int i = 0; i < myContent.getChildCount(); i++)
		{
			LeftTreeNode node = (LeftTreeNode) myContent.getChildAt(i);
			if (node.getIFile() != null)
				result.add(new ComputerParentRow(node.getIFile(), mApp));
		}
		return result;
	}

	@Override
	public GenericRow createRow(IFile file, MyFilesApplication app)
	{
		return new ComputerParentRow(file, app);
	}

	@Override
	public GenericRow createRow(MyFilesApplication app)
	{
		return new ComputerParentRow(null, app);
	}

	@Override
	public GenericRow createRow(MyLink link)
	{
		// Link rows have no place at this level, so null is returned.
		return null;
	}

	@Override
	public GenericTreeTable createTreeTable(GenericTreeTableModel model)
	{
		return new ComputerParentTreeTable(model, mApp, contentPaneManager, this);
	}

	@Override
	public int getType()
	{
		return 0;
	}
}
