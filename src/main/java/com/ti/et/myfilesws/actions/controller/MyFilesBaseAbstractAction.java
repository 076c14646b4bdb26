package com.ti.et.myfilesws.actions.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

/**
 * Base of the My Files actions: an action of the host whose texts and icons come from the resource
 * key it is built with.
 */
public abstract class MyFilesBaseAbstractAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * One logger serves every subclass and is named after this base class, so all actions log
	 * under the same name.
	 */
	protected static final Logger LOG = Logger.getLogger(MyFilesBaseAbstractAction.class.getName());

	/**
	 * @param resourceManagement
	 *            the resources the action's texts and icons are looked up in
	 * @param resourceKey
	 *            the action's resource key, e.g. "action.myfiles.copy"
	 */
	protected MyFilesBaseAbstractAction(IResourceManagement resourceManagement, String resourceKey) {
		super(resourceManagement, resourceKey);
	}

	@Override
	public abstract void actionPerformed(ActionEvent e);

	/**
	 * Common behaviour on enable changes: the change is logged, then applied.
	 * 
	 * @see javax.swing.AbstractAction#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Logged before the change is applied, so this line comes before anything the property
		// change listeners of super.setEnabled do.
		LOG.finest(resourceKey + " enabled: " + enabled);
		super.setEnabled(enabled);
	}
}
