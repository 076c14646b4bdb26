/*
 * Shows the files at the root of one connected handheld and reacts when that handheld stops
 * answering or comes back. createFileList and populate record the shown device in firstDevice.
 * populate then loads the shared FileTreeTable state: current file, parent rows, and a path taken
 * from the serial number. connectedDevicesChanged uses firstDevice, lastDeviceDisconnected and
 * isConnectedAgain as a small state machine. On disconnect it warns the user with a modal dialog
 * and moves the left tree selection. On reconnect it fires a left tree selection event for the
 * returning device.
 */
package com.ti.et.myfilesws.contentpane.hh;

import com.ti.et.fileManagement.exports.ConnectedDevicesChangedListener;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.breadcrumb.BreadcrumbBar;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectNodeEvent;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.MyFilesFocusManager;

import java.awt.Dialog;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class HHContentPane extends BaseContentPanel implements ConnectedDevicesChangedListener
{
	private static final long serialVersionUID = 1L;
	private FileTreeTable treeTable;
	/**
	 * Device whose root is shown. It is set by createFileList and populate. It is cleared after a
	 * disconnect has been handled, so connectedDevicesChanged does nothing until the pane is
	 * filled again.
	 */
	private IDevice firstDevice;
	private String deviceName;
	/**
	 * Device for which a disconnect was last handled. While it equals firstDevice, device change
	 * events take the reconnect branch instead of the disconnect check.
	 */
	private IDevice lastDeviceDisconnected = null;
	/**
	 * Created lazily and reused for every disconnect warning; only its message and dialog are
	 * rebuilt each time.
	 */
	private JOptionPane optionPane = null; 
	private JDialog disconnectedError;
	/**
	 * Set false when a disconnect is handled and true when the same serial number shows up again;
	 * checked after the modal dialog closes.
	 */
	private boolean isConnectedAgain;
	private BreadcrumbBar breadcrumbBar;
	
	protected static final Logger LOG = Logger.getLogger(HHContentPane.class.getName());
	
	public HHContentPane(MyFilesApplication app , ContentPaneManager cpManager)
	{
		super(app, cpManager);		
		// Throws ClassCastException if the base panel's table is not a FileTreeTable.
		treeTable = (FileTreeTable) getTreeTable();	
		
		comboPanel.setMinimumSize(new Dimension(0,0));
		comboPanel.setPreferredSize(new Dimension(800,1));
		breadcrumbBar = new BreadcrumbBar();
		// Fixed 20x30 spacer placed before the breadcrumb bar, so the bar starts with a constant
		// gap.
		JPanel panelDummy = new JPanel();// dummy panel 
		panelDummy.setMinimumSize(new Dimension(20,30));
		panelDummy.setPreferredSize(new Dimension(20,30));
		panelDummy.setMaximumSize(new Dimension(20,30));
		comboPanel.add(panelDummy, "flexible"); 
		comboPanel.add(breadcrumbBar, "flexible");
		
		// From here on the file manager calls connectedDevicesChanged on every device list change.
		app.getFileManager().addConnectedDevicesChangedListener(this);
	}

	@Override   
    public List<?> createFileList(ISelectable firstSelection) 
	{    
		// A selection with no device gives null instead of a list.
		if( firstSelection.getIDevice() != null)
		{
			firstDevice = firstSelection.getIDevice();
			firstParent = firstSelection.getIDevice().getRoot();			
			IFile[] files = firstParent.listFiles(true,null);
			List<HHRow> result = new ArrayList<HHRow>();		
			for( IFile file : files)
				result.add(new HHRow(file, mApp));				
			return result;
		}
		else
			return null;
	}      
	
	public HHRow createRow(IFile f, MyFilesApplication app) 
	{    	
		return new HHRow( f, app);
	}
	
	public GenericRow createRow(MyFilesApplication app)
	{
		return new HHRow( null, mApp);
	}
	
	public GenericTreeTable createTreeTable( GenericTreeTableModel model)
	{
		return new HHTreeTable( model, mApp,contentPaneManager, this);
	}
	
	@Override
	public void populate(ISelectable selectable) 
	{
		// The current file is set first, as super.populate builds the empty-handheld overlay from it.
		treeTable.currentFile = selectable.getIDevice().getRoot();
		super.populate(selectable);
		
		firstDevice = selectable.getIDevice();
		// Cached for the log lines in connectedDevicesChanged.
		deviceName = treeTable.getDeviceName(firstDevice);
		
		// currentRow refers to the same array as parentRow, so a later write through either one
		// changes both.
		treeTable.parentRow = new GenericRow[treeTable.parentList.size()];
		treeTable.currentRow = treeTable.parentRow;

		for(int i=0;i< treeTable.parentList.size();++i)
			treeTable.parentRow[i]= (GenericRow) treeTable.parentList.get(i);

		treeTable.setParentFile(firstSelectable.getIDevice().getRoot());// add the file
		// The serial number becomes both parentPath and currentPath, and the breadcrumb bar shows
		// it.
		treeTable.parentPath = firstSelectable.getIDevice().getDeviceInfo().getSerialNumber();	
		
		treeTable.currentPath = treeTable.parentPath;	
		treeTable.refreshBreadcrumbBar();
		
		treeTable.fireSelectionChangedListener(treeTable.currentFile, treeTable.getParentFile());
	}
	
	public int getType()
	{
		// Pane type code; the connected devices pane returns 3.
		return 2;
	}

	@Override
	public GenericRow createRow(MyLink link) { return null;	}
	
	public GenericRow createRow(MyLink link, MyFilesApplication app) { return null;	}
	
	/**
	 * Builds a new application-modal dialog on each call. Its message is the device name followed
	 * by the localized disconnect text.
	 */
	private void updateDisconnectedDialog()
	{
		String deviceName = treeTable.getDeviceName(lastDeviceDisconnected);
		
		if (optionPane == null)
		{
			optionPane = new JOptionPane();
			optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
		}
		optionPane.setMessage(deviceName + " " + getResourceManagement().lookupMessage("ContentPane.HandheldDisconnected.msg"));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
		disconnectedError = optionPane.createDialog(this, mApp.getResourceManager().lookupMessage("ContentPane.HandheldDisconnected.title"));		 //$NON-NLS-1$
		disconnectedError.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);		
	}
	
	/**
	 * Disconnect branch: the current location exists and this device has not been handled yet.
	 * Otherwise, reconnect branch: it looks for the last disconnected device by serial number
	 * among the connected devices.
	 */
	public void connectedDevicesChanged() 
	{
		if (firstDevice == null)
			return;
		 
		// if not, check if the current location is still available. Otherwise show error
		if (treeTable.getCurrentFile() != null && lastDeviceDisconnected != firstDevice)
		{			
			// A responsive device means the change was about some other handheld.
			if (!firstDevice.isNonResponsive())
				return;
			else
			{
				// Recorded before anything else, so later events go to the reconnect branch.
				lastDeviceDisconnected = firstDevice;
				treeTable.fireSelectionChangedListener(treeTable.getCurrentFile(), treeTable.getParentFile());
				isConnectedAgain = false;
				if (mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equalsIgnoreCase("myfiles") &&
						contentPaneManager.getCurrentPane() instanceof HHContentPane)
				{
				
					updateDisconnectedDialog();	
					// On the event thread, setVisible on a modal dialog blocks until the dialog is
					// closed. isConnectedAgain is read only after that.
					disconnectedError.setVisible(true);
				}
					
				LOG.info("Notifying LeftTree Select Node " + deviceName); //$NON-NLS-1$
				if (!isConnectedAgain)
				{  						
					// With no devices left, My Content is selected; otherwise the first child of
					// the Devices node is selected.
					if (mApp.getLeftViewer().getFileManager().enumerateConnectedDevices().length <= 0)
					{
						mApp.getLeftViewer().selectNode(mApp.getLeftViewer().getMyContentNode());
					}
					else
					{
						mApp.getLeftViewer().selectNode(
								(LeftTreeNode)mApp.getLeftViewer().getDevicesNode().getFirstChild());
					}
				}
			}
		} 
		else // If there is no current location it means there's an error in the screen that needs to be removed
		{
			if (lastDeviceDisconnected != null)
			{
				IDevice [] iDevices = mApp.getFileManager().enumerateConnectedDevices();
			
				for (final IDevice nDevice : iDevices)
				{
					// Devices are matched by serial number, not by identity, so a reconnected
					// handheld with a new IDevice object still matches.
					if (lastDeviceDisconnected.getDeviceInfo().getSerialNumber().equals(nDevice.getDeviceInfo().getSerialNumber()))
					{
						lastDeviceDisconnected = null;
						isConnectedAgain = true;
						// The selection event is deferred to the event thread. The node is named
						// by the device nickname, or by toString() when the nickname is empty.
						SwingUtilities.invokeLater(new Runnable() {
							public void run()
							{
							 		LOG.info("Notifying LeftTree Select Node " + deviceName); //$NON-NLS-1$
								
								LeftTreeSelectNodeEvent ltse;
								ltse = new LeftTreeSelectNodeEvent(this,0, nDevice.getDeviceNickname().equals("")?nDevice.toString():nDevice.getDeviceNickname());
								((MyFilesFocusManager)mApp.getFocusManager()).getLeftTreeSelectNodeIterator().fireLeftTreeSelectNodeEvent(ltse);	
							}
						});
						// Stops at the first serial number match.
						break;
					}					
				}
				// No match: the handheld did not come back, so the left tree moves to My Content
				// or to the first device.
				if (!isConnectedAgain)
				{
					if (mApp.getLeftViewer().getFileManager().enumerateConnectedDevices().length <= 0)
					{
						mApp.getLeftViewer().selectNode(mApp.getLeftViewer().getMyContentNode());
					}
					else
					{ 
						SwingUtilities.invokeLater(new Runnable() {
							public void run()
							{
								mApp.getLeftViewer().selectNode((LeftTreeNode)mApp.getLeftViewer().getDevicesNode().getFirstChild());
							}
						});
					}
				}
				// Clearing this makes later events return at once until the pane is filled again.
				firstDevice = null;
			}
		}
	}

	@Override
	public void updateTable() 
	{
		
		super.updateTable();
	}

	public BreadcrumbBar getBreadcrumbBar() {
		return breadcrumbBar;
	}
	
}
