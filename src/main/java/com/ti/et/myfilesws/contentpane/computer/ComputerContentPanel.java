/*
 * Shows one computer folder in a file tree table, with a breadcrumb bar and a search field above
 * it. The base panel builds the table through createTreeTable and gets the rows through
 * createFileList, which builds a ComputerRow for the selected node and returns its children. After
 * the base populate, populate copies the row list into the table's parent and current row arrays,
 * sets the parent and current file and path from the first selectable's file, then redraws the
 * breadcrumb bar and fires the selection listeners, in that order.
 */
package com.ti.et.myfilesws.contentpane.computer;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.base.SearchTextField;
import com.ti.et.myfilesws.contentpane.breadcrumb.BreadcrumbBar;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;

import java.awt.Dimension;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * The pane listing a folder of the computer, with a breadcrumb bar and a search field.
 */
public class ComputerContentPanel extends BaseContentPanel
{
	private static final long serialVersionUID = 1L;
	protected static final Logger LOG = Logger.getLogger(ComputerContentPanel.class.getName());

	private FileTreeTable treeTable;
	private BreadcrumbBar breadcrumbBar;
	private SearchTextField searchTextField;

	public ComputerContentPanel(MyFilesApplication app, ContentPaneManager cpManager)
	{
		super(app, cpManager);
		treeTable = (FileTreeTable) getTreeTable();

		// The zero minimum width lets the breadcrumb area shrink with the window.
		comboPanel.setMinimumSize(new Dimension(0,0));
		comboPanel.setPreferredSize(new Dimension(800,1));
		breadcrumbBar = new BreadcrumbBar();
		// A spacer fixed at 20 by 30 sits before the breadcrumb bar.
		JPanel panelDummy = new JPanel();
		panelDummy.setMinimumSize(new Dimension(20,30));
		panelDummy.setPreferredSize(new Dimension(20,30));
		panelDummy.setMaximumSize(new Dimension(20,30));
		comboPanel.add(panelDummy, "flexible");
		comboPanel.add(breadcrumbBar, "flexible");

		searchTextField = new SearchTextField(20, this, app);
		Dimension min = searchTextField.getMinimumSize();
		// Only the minimum width is lowered, to 20, keeping the field's own minimum height.
		searchTextField.setMinimumSize(new Dimension(20, min.height));
		searchPanel.add(searchTextField.getDefaultOverlayable());
	}

	/**
	 * The rows of the selected folder, as its row lists them.
	 */
	@Override
	public List<?> createFileList(ISelectable nodeSelected)
	{
		// A node without a file gives null instead of a list.
		if (nodeSelected.getIFile() == null)
			return null;
		return createRow(nodeSelected.getIFile(), mApp).getChildren();
	}

	@Override
	public GenericRow createRow(IFile file, MyFilesApplication app)
	{
		return new ComputerRow(file, app);
	}

	@Override
	public GenericRow createRow(MyFilesApplication app)
	{
		return new ComputerRow(null, app);
	}

	@Override
	public GenericRow createRow(MyLink link)
	{
		return null;
	}

	@Override
	public GenericTreeTable createTreeTable(GenericTreeTableModel model)
	{
		return new ComputerTreeTable(model, mApp, contentPaneManager, this);
	}

	@Override
	public void populate(ISelectable selectable)
	{
		super.populate(selectable);

		// A null parentList gives an empty array; currentRow then refers to the same array as
		// parentRow, not to a copy.
		treeTable.parentRow = new GenericRow[treeTable.parentList == null ? 0 : treeTable.parentList.size()];
		treeTable.currentRow = treeTable.parentRow;
		for (int i = 0; i < treeTable.parentRow.length; ++i)
			treeTable.parentRow[i] = (GenericRow) treeTable.parentList.get(i);

		treeTable.setParentFile(firstSelectable.getIFile());
		treeTable.parentPath = firstSelectable.getIFile() == null ? null : firstSelectable.getIFile().getFullPath();
		treeTable.currentFile = treeTable.getParentFile();
		treeTable.currentPath = treeTable.parentPath;
		// The file and path fields are all set before the breadcrumb refresh and the selection
		// event.
		treeTable.refreshBreadcrumbBar();

		treeTable.fireSelectionChangedListener(treeTable.currentFile, treeTable.getParentFile());
	}

	@Override
	public int getType()
	{
		// This pane reports type 1; the My Content level reports 0.
		return 1;
	}

	public BreadcrumbBar getBreadcrumbBar()
	{
		return breadcrumbBar;
	}

	/**
	 * @return the full path of the folder shown
	 */
	public String getContentPanePath()
	{
		// Null when the table has no current file.
		return treeTable.getCurrentFile() == null ? null : treeTable.getCurrentFile().getFullPath();
	}
}
