package com.ti.et.myfilesws.actions.controller.help;

import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.ext.IPXConnectExternalAPI;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.IDeviceDrivenAction;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.Action;

/**
 * Checks whether an OS update is available for the selected handheld, through the connectivity
 * library's own check.
 */
public class CheckHandheldOSUpdatesAction extends IDeviceDrivenAction {

	private static final long serialVersionUID = 1L;

	private IPXConnectExternalAPI ipxConnectExternalAPI;

	/**
	 * @param ipxConnectExternalAPI
	 *            The external API of IPXConnect.
	 * @param mApp
	 *            The application.
	 * @param resourceKey
	 *            The resource key of the action.
	 */
	public CheckHandheldOSUpdatesAction(IPXConnectExternalAPI ipxConnectExternalAPI, MyFilesApplication mApp,
			String resourceKey) {
		super(mApp, resourceKey);
		// The reference is kept, and the check action is asked from it at each run rather than
		// once here.
		this.ipxConnectExternalAPI = ipxConnectExternalAPI;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// This is the device kept from the last selection event. Only null is checked here, not
		// whether it still answers.
		IDevice device = getSelectedDevice();
		Action checkAction = ipxConnectExternalAPI.getCheckOSUpdatesAction();
		// In either case nothing is connected or changed.
		if (null == device || null == checkAction) {
			LOG.log(Level.SEVERE, "No handheld selected or no inner action was provided by IPXConnectExternalAPI");
			return;
		}
		// The inner action works on the connected device, so the selected handheld is connected
		// first and the previous one restored after.
		IPXDevice currentDevice = ipxConnectExternalAPI.getConnectedDevice();
		ipxConnectExternalAPI.connectDevice(device.createFromIDevice());
		// The event is passed on unchanged to the inner action.
		checkAction.actionPerformed(actionEvent);
		ipxConnectExternalAPI.connectDevice(currentDevice);
	}
}
