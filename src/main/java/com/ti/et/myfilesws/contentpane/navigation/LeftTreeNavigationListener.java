/*
 * Feeds the navigation history from the left tree. Each new lead selection that ends in a
 * LeftTreeNode is recorded as a location, with the left viewer as the delegate that replays it.
 */
package com.ti.et.myfilesws.contentpane.navigation;

import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Records each left tree selection in the navigation history.
 */
public class LeftTreeNavigationListener implements TreeSelectionListener {

	private LeftViewer mLeftViewer;

	public LeftTreeNavigationListener(LeftViewer leftViewer) {
		mLeftViewer = leftViewer;
	}

	public void valueChanged(TreeSelectionEvent e) {
		// The path is null when the selection was cleared, and nothing is recorded then.
		if (e.getNewLeadSelectionPath() == null) {
			return;
		}
		Object node = e.getNewLeadSelectionPath().getLastPathComponent();
		if (node instanceof LeftTreeNode) {
			NavigationManager.getInstance().addNavigationEntry(mLeftViewer, node);
		}
	}
}
