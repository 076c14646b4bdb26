package com.ti.et.myfilesws.actions.controller.tools;

import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.IPXConnectExternalAPI;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IUnsupportedNodeID;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.implementation.NspireDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.IDeviceDrivenAction;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.navnetcommproxy.NavNetNodeID;
import com.ti.et.phoenix.app.ProductConfig;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Wrapper class for IPXConnect
 * 
 */
public class InstallOSAction extends IDeviceDrivenAction implements INodeConnectionListener {

    private static final long serialVersionUID = 1L;

    private static InstallOSAction INSTANCE = null;

    /**
     * Modifier bits understood by the inner IPXConnect action: 16 asks it to show a device
     * selection dialog, 32 a transfer tool dialog.
     */
    private static final int SHOW_SELECTION_DIALOG_MODIFIER = 16;
    private static final int SHOW_TT_DIALOG_MODIFIER = 32;

    private IPXConnectExternalAPI ipxConnectExternalAPI;
    private List<INodeID> multipleSelectedDevices = new ArrayList<INodeID>();
    /**
     * Static, so it is shared by every instance although multipleSelectedDevices is per instance;
     * true means a multi-device selection is active.
     */
    private static boolean multipleDevicesSelected = false;

    /**
     * Constructor.
     * 
     * @param ipxConnectExternalAPI
     *            The external API of IPXConnect.
     * @param mApp
     *            The application.
     * @param resourceKey
     *            The resource key of the action.
     */
    public InstallOSAction(IPXConnectExternalAPI ipxConnectExternalAPI, final MyFilesApplication mApp,
            final String resourceKey) {
        super(mApp, resourceKey);
        this.ipxConnectExternalAPI = ipxConnectExternalAPI;

        // Registered as a connection listener here so enablement is refreshed whenever a node
        // connects or disconnects.
        INSTANCE = this;

        CommProxyMux.getInstance().addNodeConnectionListener(this);
    }

    /**
     * This method exists to TT to mimic the installOSAction from PX Connect.
     * 
     * @param imgPath
     *            The image path.
     * @param device
     *            The device to which the OS is being installed.
     */
    public static void installOS(String imgPath, IDevice device) {
        // Silently does nothing if no instance has been built yet.
        if (INSTANCE == null) {
            return;
        }
        if (null == INSTANCE.ipxConnectExternalAPI || device == null) {
            throw new IllegalStateException(
                    "Called com.ti.et.myfilesws.actions.controller.tools.InstallOSAction.actionPerformed()"
                            + " with invalid elements at this time");
        }
        
        // Making sure the current active device is the one to which the OS is installed.
        IPXDevice currentDevice = INSTANCE.ipxConnectExternalAPI.getConnectedDevice();
        LOG.log(Level.INFO, "Connecting " + device.toString() + " to IPXConnectExternalAPI");
        INSTANCE.ipxConnectExternalAPI.connectDevice(device.createFromIDevice());
        
        LOG.log(Level.INFO, "Performing  clinkInstallOSAction on " + device.toString());
        com.ti.eps.pxconnect.gui.actions.InstallOSAction.installOS(imgPath);
        
        LOG.log(Level.INFO, "Connecting back " + currentDevice + " to IPXConnectExternalAPI");
        INSTANCE.ipxConnectExternalAPI.connectDevice(currentDevice);
    }

    /* (non-Javadoc)
     * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent actionEvent) {
        // Throws only when this is a single selection and no external API is available.
        if ((multipleDevicesSelected || null != ipxConnectExternalAPI) == false) {
            throw new IllegalStateException(
                    "Called com.ti.et.myfilesws.actions.controller.tools.InstallOSAction.actionPerformed()"
                            + " with invalid elements at this time");
        }

        if (multipleDevicesSelected) {
            // Not single selection. We have to pass the current MY FILES selected list to the IPXConnectExternalAPI
            Action installOSAction = ipxConnectExternalAPI.getInstallOSAction();
            if (null != installOSAction) {
                // Note that setting the list and performing the action is not thread safe.
                ((com.ti.eps.pxconnect.gui.actions.InstallOSAction) installOSAction)
                        .setMultipleSelectedDevices(multipleSelectedDevices);
                // Call the action
                
                installOSAction.actionPerformed(new ActionEvent(actionEvent.getSource(), actionEvent.getID(),
                        actionEvent.getActionCommand(), actionEvent.getModifiers() | SHOW_TT_DIALOG_MODIFIER ));
            }
            else {
                LOG.log(Level.SEVERE, "No inner action was provided by IPXConnectExternalAPI");
            }
        }
        else {
            // Single selection. Make sure the InstallOSAction gets the right device connected to IPXConnect.
            IDevice installDevice = getSelectedDevice();
            List<INodeID> connectedNode = getConnectedNodes();
            // With no selected device, falls back to the only connected NavNet node; with zero or
            // several nodes there is no handheld to install on.
            if (installDevice == null && connectedNode.size() == 1) {
                installDevice = new NspireDevice(connectedNode.get(0));
            }
            if (installDevice == null) {
                LOG.log(Level.SEVERE, "No handheld selected or connected to install the OS on");
                return;
            }
            Action inInstallOSAction = ipxConnectExternalAPI.getInstallOSAction();

            if (null != inInstallOSAction) {
                // Making sure the current active device is the one to which the OS is installed.
                IPXDevice currentDevice = ipxConnectExternalAPI.getConnectedDevice();
                LOG.log(Level.INFO, "Connecting " + installDevice.toString() + " to IPXConnectExternalAPI");
                // The inner action works on the connected device, so the target is connected first
                // and the previous one restored after.
                ipxConnectExternalAPI.connectDevice(installDevice.createFromIDevice());
                
                LOG.log(Level.INFO, "Performing  clinkInstallOSAction on " + installDevice.toString());
                
                // Clear the selection dialog bit so the inner action works on the single connected device
                inInstallOSAction.actionPerformed(new ActionEvent(actionEvent.getSource(), actionEvent.getID(),
                        actionEvent.getActionCommand(), actionEvent.getModifiers() & 
                        ~SHOW_SELECTION_DIALOG_MODIFIER ));

                LOG.log(Level.INFO, "Connecting back " + currentDevice + " to IPXConnectExternalAPI");
                ipxConnectExternalAPI.connectDevice(currentDevice);
            }
            else {
                LOG.log(Level.SEVERE, "No inner action was provided by IPXConnectExternalAPI");
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ti.et.myfilesws.actions.controller.IDeviceDrivenAction#contentPaneSelectionChanged(com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent)
     */
    @Override
    public void contentPaneSelectionChanged(ContentPaneSelectionChangedEvent e) {
        // Identify if the "lead" of the selection is a device
        boolean enabled = false;
        selectedDevice = null;
        // The left pane owner takes priority; the content pane selection is consulted only when
        // that owner is not an eligible device.
        ISelectable left = e.getLeftPaneOwner();
        if(null != left)
        {
            IDevice zeroLevelDevice = left.getIDevice();
            if (shouldBeEnabled4Device(zeroLevelDevice)) {
                selectedDevice = zeroLevelDevice;
                // Clearing the list drops stale entries from an earlier multi-selection.
                multipleSelectedDevices.clear();
                enabled = true;
                multipleDevicesSelected = false;
            }
            else {
                ISelectable[] selectionList = e.getSelectionList();
                // There is only one selected. Send only the one which is enabled to IPXConnect
                if (selectionList.length == 1) {
                    zeroLevelDevice = selectionList[0].getIDevice();
                    if (shouldBeEnabled4Device(zeroLevelDevice)) {
                        selectedDevice = zeroLevelDevice;
                        multipleSelectedDevices.clear();
                        enabled = true;
                        multipleDevicesSelected = false;
                    }
                }
                // There are more than one selected items. Ensure all of them are enabled devices.
                else if (selectionList.length > 0) {
                    multipleDevicesSelected = true;
                    multipleSelectedDevices.clear();
                    // Set optimistically; a single ineligible item disables the action and stops
                    // collecting, leaving a partial list.
                    enabled = true;
                    for (ISelectable clientZeroLevelDevice : selectionList) {
                        IDevice clientDevice = clientZeroLevelDevice.getIDevice();
                        if (!shouldBeEnabled4Device(clientDevice)) {
                            enabled = false;
                            break;
                        }
                        // Collect the node ID of each selected device
                        Object insiderDevice = clientDevice.createFromIDevice();
                        if (insiderDevice != null) {
                            // Skips duplicate node IDs, e.g. two selections on the same device.
                            if (multipleSelectedDevices.contains(((PXDevice) insiderDevice).getINodeID()) == false) {
                                multipleSelectedDevices.add(((PXDevice) insiderDevice).getINodeID());
                            }
                        }
                    }
                }
            }
        }
        // The enabled tooltip is used only when resourceKey matches "action." + ObjectName;
        // otherwise the generic ".desc" text is shown.
        if (enabled && ("action." + getValue("ObjectName")).equals(resourceKey)) {
            putValue(Action.SHORT_DESCRIPTION,
                    mApp.getResourceManager().lookupMessage(resourceKey + ".desc.enabled"));
        }
        else {
            putValue(Action.SHORT_DESCRIPTION, mApp.getResourceManager().lookupMessage(resourceKey + ".desc"));
        }

        setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        boolean ttOpen = false;
        // Only these editions ship the transfer tool, so it is looked up by reflection to avoid a
        // hard dependency; any reflection failure is logged and the tool is treated as closed.
        if( ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition())
        {
            try {
                Boolean val = (Boolean) Class.forName("com.ti.et.transferTool.implementation.TransferTool").getMethod("isTransferToolOpen").invoke(null, (Object[])null);
                // A null result would throw NullPointerException here, which none of the catches
                // handle.
                ttOpen = val.booleanValue();
            }
            catch (ClassNotFoundException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
            catch (SecurityException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
            catch (NoSuchMethodException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
            catch (IllegalArgumentException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
            catch (IllegalAccessException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
            catch (InvocationTargetException e) {
               LOG.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        // Installing an OS is disabled while the transfer tool is open.
        return super.isEnabled() && !ttOpen;
    }

    /* (non-Javadoc)
     * @see com.ti.et.education.commproxy.INodeConnectionListener#nodeConnected(com.ti.et.education.commproxy.INodeID)
     */
    public void nodeConnected(INodeID nodeID) {
        // Connection callbacks may arrive off the event thread, so the Swing state is updated on
        // the EDT.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                setEnabled(isEnabled());
            }

        });

    }

    /* (non-Javadoc)
     * @see com.ti.et.education.commproxy.INodeConnectionListener#nodeDisconnected(com.ti.et.education.commproxy.INodeID)
     */
    public void nodeDisconnected(INodeID nodeID) {
        // Both connect and disconnect only need enablement recomputed.
        this.nodeConnected(nodeID);
    }

    /* (non-Javadoc)
     * @see com.ti.et.education.commproxy.INodeConnectionListener#unsupportedNodeConnected(com.ti.et.education.commproxy.IUnsupportedNodeID)
     */
    public void unsupportedNodeConnected(IUnsupportedNodeID unsupportedNodeID) {
        // Nothing to do here
    }

    /* (non-Javadoc)
     * @see com.ti.et.education.commproxy.INodeConnectionListener#unsupportedNodeDisconnected(com.ti.et.education.commproxy.IUnsupportedNodeID)
     */
    public void unsupportedNodeDisconnected(IUnsupportedNodeID unsupportedNodeID) {
        // Nothing to do here
    }

    /**
     * Only NavNet nodes count; other connected node types are filtered out.
     */
    public List<INodeID> getConnectedNodes() {
        List<INodeID> list = new ArrayList<INodeID>();
        for( INodeID node : CommProxyMux.getInstance().getConnectedNodes())
        {
            if( node instanceof NavNetNodeID)
            {
                list.add(node);
            }
        }
        return list;
    }
}
