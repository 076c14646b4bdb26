/*
 * Content pane for the My Links list. Its rows are built from links, not files. createFileList
 * wraps each MyLink from the left viewer's links manager in a MyLinksRow, and createTreeTable
 * supplies a MyLinksTable for them. The IFile row factory returns null, while the link and empty
 * factories return MyLinksRow.
 */
package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * The pane listing all links of My Links.
 */
public class MyLinksContentPanel extends BaseContentPanel
{
	private static final long serialVersionUID = 1L;
	protected static final Logger LOG = Logger.getLogger(MyLinksContentPanel.class.getName());

	public MyLinksContentPanel(MyFilesApplication app, ContentPaneManager cpManager)
	{
		super(app, cpManager);
	}

	/**
	 * Lists every link: the table writes the links file back from its rows.
	 */
	@Override
	public List<?> createFileList(ISelectable nodeSelected)
	{
		// A new list of rows is built on each call, in the manager's list order.
		List<MyLinksRow> result = new ArrayList<MyLinksRow>();
		for (MyLink link : mApp.getLeftViewer().getMyLinksManager().getMyLinksList())
			result.add(new MyLinksRow(link, mApp));
		return result;
	}

	@Override
	public void populate(ISelectable selectable)
	{
		// The link actions are updated after the base populate, so they reflect the rows just
		// loaded. The cast relies on createTreeTable having made a MyLinksTable.
		super.populate(selectable);
		((MyLinksTable) getTreeTable()).updateMyLinksActions();
	}

	@Override
	public GenericRow createRow(IFile file, MyFilesApplication app)
	{
		// This pane has no file-based rows.
		return null;
	}

	@Override
	public GenericRow createRow(MyFilesApplication app)
	{
		// A row that holds no link.
		return new MyLinksRow(null, app);
	}

	@Override
	public GenericRow createRow(MyLink link)
	{
		return new MyLinksRow(link, mApp);
	}

	@Override
	public GenericTreeTable createTreeTable(GenericTreeTableModel model)
	{
		return new MyLinksTable(model, mApp, contentPaneManager, this);
	}

	@Override
	public int getType()
	{
		return 4;
	}
}
