package com.ti.et.myfilesws.contentpane.hh;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.et.fileManagement.exports.ConnectedDevicesChangedListener;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.NspireDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.base.LookInComboBox;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class HHParentContentPane extends BaseContentPanel implements ConnectedDevicesChangedListener
{

	protected static final Logger LOG = Logger.getLogger(HHParentContentPane.class.getName());
	
	private static final long serialVersionUID = 1L;
	private String strAllDevices;
	/**
	 * Devices enumerated at the last createFileList or change event; it is the baseline the next
	 * event is compared against.
	 */
	private IDevice firstDevices[];
	private FileTreeTable treeTable;
	private JOptionPane optionPane = null; 
	private JDialog disconnectedError = null;
	private boolean isConnectedAgain;
	/**
	 * Static, so shared across instances. It becomes true when the device count drops by more than
	 * one in a single event, and is reset once the dialog is shown.
	 */
	private static boolean moreThanOneDisconnectionOcurred = false;
	/**
	 * When several devices drop at once, the dialog names this device (the last one in the
	 * previous snapshot) instead of each removed device.
	 */
	private static IDevice lastDevice = null; 
	
	public HHParentContentPane(MyFilesApplication app , ContentPaneManager cpManager)
	{
		super(app,cpManager);
		treeTable = (FileTreeTable) getTreeTable();		
		strAllDevices = app.getResourceManager().lookupMessage("ContentPane.Lookin.devicesConnected"); //$NON-NLS-1$
		combo = new LookInComboBox(  treeTable );
		combo.setPreferredSize(new Dimension(500,1));
		combo.setMinimumSize(new Dimension(0,0));
		
		JLabel lookin = new JLabel(app.getResourceManager().lookupMessage("ContentPane.Lookin.text"),JLabel.TRAILING); //$NON-NLS-1$
		lookin.setMinimumSize(new Dimension(0,0));
		lookin.setBorder(new EmptyBorder(0,0,0,3));
		comboPanel.add(lookin,"fix");		 //$NON-NLS-1$
		comboPanel.add(combo,  "flexible"); //$NON-NLS-1$
		comboPanel.setMinimumSize(new Dimension(0,0));
		comboPanel.setPreferredSize(new Dimension(600,30));

		app.getFileManager().addConnectedDevicesChangedListener(this);
	}
	
	/**
	 * Centred label with the word-wrapped "location not found" message and its icon.
	 */
	public JComponent createOverlayComponent()
	{
		String msg = mApp.getResourceManager().lookupMessage("ContentPane.LocationNotFound.msg");
		ImageIcon icon = mApp.getResourceManager().getImageIcon("ContentPane.LocationNotFound.icon");
		return new JLabel(MessageUtils.wordWrap(msg), icon, JLabel.CENTER);
	}
	
	@Override   
	public List<?> createFileList(ISelectable firstSelection) 
	{    
		// Only a type 4 parent selection gives rows. firstDevices keeps every enumerated device,
		// but non-responsive ones get no row.
		if( firstSelection.getType() == 4 && firstSelection.isParent())
		{
			firstDevices = mApp.getFileManager().enumerateConnectedDevices();
			List<HHParentRow> result = new ArrayList<HHParentRow>();
			for( IDevice device : firstDevices)
			{
				if(!device.isNonResponsive())
					result.add(new HHParentRow(device, mApp));
			}
			
			return result;    
		}
		else
			return null;
	} 
	
	
	public GenericRow createRow(MyFilesApplication app)
	{
		// The cast picks the IFile constructor overload for an empty row.
		return new HHParentRow( (IFile)null, mApp);
	}
	
	public GenericRow createRow(IFile f, MyFilesApplication app )
	{
		return new HHParentRow( f, mApp);
	}
	
	public GenericRow createRow(IDevice dev, MyFilesApplication app )
	{
		return new HHParentRow( dev, mApp);
	}
	
	public GenericTreeTable createTreeTable( GenericTreeTableModel model)
	{
		return new HHParentTreeTable( model, mApp,contentPaneManager, this);
	}
	
	@Override
	public void populate(ISelectable selectable) 
	{
		super.populate(selectable);
		
		treeTable.parentRow = new GenericRow[treeTable.parentList.size()];
		treeTable.currentRow = treeTable.parentRow;

		for(int i=0;i<treeTable.parentList.size();++i)
			   treeTable.parentRow[i]= (GenericRow) treeTable.parentList.get(i);
		
		if (firstSelectable.getType() != 4 || !firstSelectable.isParent()) 
			return;
		
		NspireDevice device = new NspireDevice();
		DeviceInfo devInfo = new DeviceInfo(null);
		devInfo.setSerialNumber(strAllDevices);
		devInfo.setDeviceName(strAllDevices);
		device.setDeviceInfo(devInfo);
				
		treeTable.setParentFile(device.getRoot());
		treeTable.parentPath = mApp.getResourceManager().lookupMessage("ContentPane.Lookin.devicesConnected"); //$NON-NLS-1$
		treeTable.currentFile = treeTable.getParentFile();
		treeTable.currentPath = treeTable.parentPath;
		treeTable.refreshBreadcrumbBar();
		treeTable.fireSelectionChangedListener(treeTable.currentFile, treeTable.getParentFile());
	}

	public int getType()
	{
		// Pane type code; the single handheld pane returns 2.
		return 3;
	}

	@Override
	public GenericRow createRow(MyLink link) { return null;	}
	
	/**
	 * JOptionPane.createDialog returns a modal dialog. A new one replaces disconnectedError on
	 * each call.
	 */
	private void updateDisconnectedDialog(IDevice disconnectedDevice)
	{
		String deviceName = treeTable.getDeviceName(disconnectedDevice);
		
		if (optionPane == null)
		{
			optionPane = new JOptionPane();
			optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
		}
		
		optionPane.setMessage(deviceName + " " + getResourceManagement().lookupMessage("ContentPane.HandheldDisconnected.msg"));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
		disconnectedError = optionPane.createDialog(this, mApp.getResourceManager().lookupMessage("ContentPane.HandheldDisconnected.title")); //$NON-NLS-1$		 
	}
	
	public void connectedDevicesChanged() 
	{	
		// check if there are more than one device disconnecting at the same time,
		// then show the error for the top one.
		if (!moreThanOneDisconnectionOcurred && treeTable.getCurrentFile() != null)
		{
			if (this.firstDevices != null)
			{
				// Example: the previous snapshot had 3 devices and 1 is left, so 3-1=2>1 and the
				// flag is set; going from 3 to 2 leaves it false. The outer check keeps it true
				// until the dialog task resets it.
				moreThanOneDisconnectionOcurred = ((this.firstDevices.length - mApp.getFileManager().enumerateConnectedDevices().length) > 1); 
			}
			
			if (moreThanOneDisconnectionOcurred)
			{
				lastDevice = this.firstDevices[this.firstDevices.length - 1];
			}
		}
		// check all the connected devices
		final IDevice[] iDevices = mApp.getFileManager().enumerateConnectedDevices();
		// The local copy keeps the previous snapshot for the comparison, while the field takes the
		// current list for the next event and the row rebuild below.
		final IDevice[] firstDevices = this.firstDevices;		
		this.firstDevices = mApp.getFileManager().enumerateConnectedDevices();
		if (iDevices != null && treeTable.getCurrentFile() != null)
		{	
			IDevice[][] addRemove = getDevicesToAddRemove(iDevices, firstDevices);
			// The top-level device list is showing, so rows are edited in place; otherwise the
			// user is inside one device.
			if (treeTable.getCurrentFile() == treeTable.getParentFile())
			{
				// Used for removing devices from the table and for page handling
				for (int i = 0; i < addRemove[1].length; i++)
				{
					final IDevice device = addRemove[1][i];
					if (device != null)
					{
						GenericRow row;
						for (int j = 0; j < tableModel.getRowCount(); j++)	
						{
							row = tableModel.getRowAt(j);
							// Only top-level rows whose file belongs to the removed device are
							// removed.
							if (row.getLevel() == 0 && device.equals(row.getFile().getDevice()))
							{
								tableModel.removeRow(row);
								isConnectedAgain = false;
								if (mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equals("myfiles") &&
										contentPaneManager.getCurrentPane() instanceof HHParentContentPane)
								{
									// Deferred to the event thread. The check on isVisible means
									// removals that arrive together raise one dialog, not several.
									SwingUtilities.invokeLater(new Runnable() {
										public void run()
										{
											if ((disconnectedError == null) || (disconnectedError != null && !disconnectedError.isVisible()))
											{	
												updateDisconnectedDialog(moreThanOneDisconnectionOcurred ? lastDevice : device);
												
												disconnectedError.setVisible(true);
												lastDevice = null;
												moreThanOneDisconnectionOcurred = false;
											}
										}
									});
									if (!isConnectedAgain)
									{
										// With no devices left, the left tree moves to My Content
										// only if its current node is of type 4; otherwise the
										// first remaining row is selected.
										if (mApp.getLeftViewer().getFileManager().enumerateConnectedDevices().length <= 0)
										{
											if (mApp.getLeftViewer().getCurrentNode().getType() == 4)
												mApp.getLeftViewer().selectNode(mApp.getLeftViewer().getMyContentNode());
											// Leaves the row scan for this removed device.
											break;
										}
										else								
										{
											//handle the case when you remove row 0, then you have selected the next row
											treeTable.selectFirstRow();									
										}
									}
									break;
								}
							}
						}
					}
				}
			
				// Used for adding devices to the table
				for (int i = 0; i < addRemove[0].length; i++)
				{
					IDevice added = addRemove[0][i];
				   if (added != null)
				   {
					   // Each device left non-null in the added array gets a new top-level row.
					   tableModel.addRow(new HHParentRow(added, mApp));
					   
					   if (contentPaneManager.getCurrentPane() instanceof HHParentContentPane)
					   {
						   if (disconnectedError != null)
						   {						   
							   // A device arriving hides any open disconnect warning.
							   disconnectedError.setVisible(false);
						   }	
						
						   // The first device added to an empty table is selected, and the left
						   // tree moves to the Devices node.
						   if (tableModel.getRowCount() == 1)
						   {			   
							   LOG.info("Select Connected Handheld(s) in LeftPane"); //$NON-NLS-1$
							   SwingUtilities.invokeLater(new Runnable() {
								public void run()
								{
									treeTable.selectFirstRow();
									mApp.getLeftViewer().selectNode(mApp.getLeftViewer().getDevicesNode());
								}
							});
						   }
						   isConnectedAgain = true;					   
					   }
				   }
				}					
				// if we are on the Connected Devices Screen, notify the preview pane about the event
				if (contentPaneManager.getCurrentPane() instanceof HHParentContentPane)
					treeTable.notifyPreviewPane();
			}
			else
			{ 				
				for (int i = 0; i < addRemove[1].length; i++)
				{
					final IDevice remove = addRemove[1][i];
					// Matched slots are null, and equals(null) is false, so only real removed
					// devices can trigger populate again.
					if (treeTable.getCurrentFile().getDevice().equals(remove))
					{
						populate(firstSelectable);
					}
				}
			}
			
			// The parent rows are rebuilt from every device in the current snapshot, with no
			// responsiveness filter. currentRow again refers to the same array as parentRow.
			List rows =  new ArrayList();
			for (IDevice device : this.firstDevices)
			{				
				rows.add(new HHParentRow(device, mApp));
			}
			
			treeTable.parentList  = rows;
			treeTable.parentRow = new GenericRow[rows.size()];
			treeTable.currentRow = treeTable.parentRow;
			for(int i=0;i< rows.size();i++)
				treeTable.parentRow[i]= (GenericRow) rows.get(i);
		}		
	}
	
	/**
	 * Matches devices with equals. Both arrays are changed in place: matched slots are set to
	 * null. On return, non-null entries in index 0 are new devices and non-null entries in index
	 * 1 are removed ones.
	 */
	public IDevice[][] getDevicesToAddRemove(IDevice[] devices,IDevice[] savedIDevices)
	{
		
	   // Example: saved [A,B,C] and devices [A,C,D] become saved [null,B,null] and devices
	   // [null,null,D]. So D is to be added and B removed.
	   for(int i=0;i<savedIDevices.length;i++)
	   {
		   for(int j=0;j<devices.length;j++)
		   {
		 	  if( savedIDevices[i] != null && savedIDevices[i].equals(devices[j]))
		 	  {
		 		savedIDevices[ i] =null;
		 		devices[j]=null;
		 	  }
		   }                    
	   }// entries left non-null are devices to add (index 0) or to remove (index 1)
	   
	   // The inner arrays of length 1 are replaced at once, so the result holds the same two
	   // arrays the caller passed in.
	   IDevice[][] addRemove= new IDevice[2][1];
	   
	   addRemove[0]=devices;       
	   addRemove[1]=savedIDevices;       
		
	   return addRemove;
	}
}
