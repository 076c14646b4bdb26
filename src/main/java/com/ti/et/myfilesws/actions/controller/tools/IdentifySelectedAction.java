/*
 * Makes the handheld selected in My Files identify itself: the selected device is turned into a
 * connection node, and only a PXDevice node is asked; anything else ends in a warning.
 */
package com.ti.et.myfilesws.actions.controller.tools;

import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.IDeviceDrivenAction;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

/**
 * Makes the selected handheld show that it is the one selected.
 */
public class IdentifySelectedAction extends IDeviceDrivenAction {

	private static final long serialVersionUID = 1L;

	public IdentifySelectedAction(MyFilesApplication mApp, String resourceKey) {
		super(mApp, resourceKey);
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		IDevice device = getSelectedDevice();
		// No selection gives a null node, which fails the instanceof test below and so reaches the
		// warning.
		IPXDevice node = (null == device) ? null : device.createFromIDevice();
		if (node instanceof PXDevice) {
			((PXDevice) node).identify();
		} else {
			LOG.log(Level.WARNING, "Cannot identify " + device + ": no connected handheld node");
		}
	}
}
