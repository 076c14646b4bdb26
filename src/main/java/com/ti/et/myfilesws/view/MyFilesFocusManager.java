package com.ti.et.myfilesws.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeModifyNodeIterator;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeRenameNodeIterator;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectNodeIterator;
import com.ti.et.phoenix.app.view.IFocusManager;

import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * Keeps the My Files component that last had the focus, and the listeners of the left tree's
 * select, modify and rename events.
 */
public class MyFilesFocusManager implements IFocusManager {

	private static final Logger LOG = Logger.getLogger(MyFilesFocusManager.class.getName());

	/**
	 * Set from the event thread and from background refreshes.
	 */
	private volatile JComponent mCurrentFocusedComponent;
	/**
	 * The iterators are created once and kept for the manager's lifetime, so listeners added
	 * through the getters stay registered.
	 */
	private final LeftTreeSelectNodeIterator mSelectNodeIterator = new LeftTreeSelectNodeIterator();
	private final LeftTreeModifyNodeIterator mModifyNodeIterator = new LeftTreeModifyNodeIterator();
	private final LeftTreeRenameNodeIterator mRenameNodeIterator = new LeftTreeRenameNodeIterator();

	/**
	 * @param app
	 *            the My Files application; nothing is focused at first.
	 */
	public MyFilesFocusManager(MyFilesApplication app) {
		// The application is only logged, not kept.
		LOG.fine("Focus manager created for " + app);
	}

	public JComponent getCurrentFocusedComponent() {
		return mCurrentFocusedComponent;
	}

	/**
	 * Null clears the focus. The field is volatile, so a background thread reads the latest value.
	 */
	public void setCurrentFocusedComponent(JComponent component) {
		LOG.finer("Focused component: " + component);
		mCurrentFocusedComponent = component;
	}

	public LeftTreeSelectNodeIterator getLeftTreeSelectNodeIterator() {
		return mSelectNodeIterator;
	}

	public LeftTreeModifyNodeIterator getLeftTreeModifyNodeIterator() {
		return mModifyNodeIterator;
	}

	public LeftTreeRenameNodeIterator getLeftTreeRenameNodeIterator() {
		return mRenameNodeIterator;
	}
}
