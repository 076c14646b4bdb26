package com.ti.et.myfilesws.actions.controller;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;

/**
 * An action on one handheld: it is enabled while the content pane shows or selects a responsive
 * handheld, which it keeps as the selected device.
 */
public abstract class IDeviceDrivenAction extends ContentPaneSelectionDrivenAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Device type of a handheld.
	 */
	private static final int HANDHELD_DEVICE_TYPE = 3;

	protected MyFilesApplication mApp;

	/**
	 * The handheld the action works on, or null.
	 */
	protected IDevice selectedDevice;

	protected IDeviceDrivenAction(MyFilesApplication app, String resourceKey) {
		super(app, resourceKey);
		mApp = app;
		// Disabled until a selection event brings a responsive handheld.
		setEnabled(false);
	}

	public IDevice getSelectedDevice() {
		return selectedDevice;
	}

	/**
	 * The device of the left pane's node the content pane shows comes first; otherwise a single
	 * selected item's device.
	 * 
	 * @see ContentPaneSelectionDrivenAction#contentPaneSelectionChanged(ContentPaneSelectionChangedEvent)
	 */
	@Override
	public void contentPaneSelectionChanged(ContentPaneSelectionChangedEvent e) {
		IDevice device = null;
		ISelectable left = e.getLeftPaneOwner();
		// The left pane's handheld wins even when a single selected item belongs to another
		// handheld.
		if (null != left && shouldBeEnabled4Device(left.getIDevice())) {
			device = left.getIDevice();
		} else {
			ISelectable[] selectionList = e.getSelectionList();
			// No selected item, or several, leaves no device. The list is read without a null
			// check, so the event must always carry an array.
			if (selectionList.length == 1 && shouldBeEnabled4Device(selectionList[0].getIDevice())) {
				device = selectionList[0].getIDevice();
			}
		}
		// Replaced on every event, so a selection without a handheld clears the kept device.
		selectedDevice = device;
		setEnabled(device != null);
	}

	/**
	 * Reached after a content pane error, such as the notice that nothing is selected, which
	 * follows every empty selection: the handheld kept stays while it answers.
	 */
	@Override
	protected void updateEnabledState() {
		// Unlike a selection event, this keeps selectedDevice: a handheld that stops answering
		// only disables the action.
		setEnabled(shouldBeEnabled4Device(selectedDevice));
	}

	/**
	 * @return true for a handheld that answers.
	 */
	protected boolean shouldBeEnabled4Device(IDevice device) {
		return null != device && device.getDeviceType() == HANDHELD_DEVICE_TYPE && !device.isNonResponsive();
	}
}
