package com.ti.et.myfilesws.contentpane;

import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;

import javax.swing.JPanel;

/**
 * Base of every content pane: a panel that lists what the left tree selected.
 */
public abstract class AbstractContentPane extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Gives the pane its manager.
	 */
	public abstract void init(ContentPaneManager contentPaneManager);

	/**
	 * Fills the pane with the children of the selected left tree item.
	 */
	public abstract void populate(ISelectable selectable);

	/**
	 * Removes all rows from the pane.
	 */
	public abstract void unpopulate();

	/**
	 * Lists the shown location again.
	 */
	public abstract void refresh();
}
