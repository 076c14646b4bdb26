/*
 * Keeps a devices section of the left tree in step with the devices reported by the file manager.
 * The constructor registers this object as a listener and starts one refresh at once. Each change
 * notification moves onto the Swing event thread, rebuilds the section's children from
 * enumerateConnectedDevices, adds or removes the section node under the root as the device count
 * goes above or back to zero, and then asks the left panel to select the node that was current, by
 * name. mParentVisible records whether the section node is in the tree at present. logConnectedHH
 * writes the electronic IDs of the listed devices to a log file.
 */
package com.ti.et.myfilesws.leftpanel.nodes.controller;

import com.ti.et.fileManagement.exports.ConnectedDevicesChangedListener;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectNodeEvent;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class LeftTreeDevicesManager implements ConnectedDevicesChangedListener, ILeftTreeSectionManager
{
    private static final Logger LOGGER = Logger.getLogger(LeftTreeDevicesManager.class.getName());

    private LeftViewer mLeftViewer;

    private IFileManagement mFileManager;

    private LeftTreeNode mDevicesNode;

    private boolean      mParentVisible;

    private MyFilesApplication mMyFilesApplication;

    public LeftTreeDevicesManager(final LeftViewer leftViewer, final LeftTreeNode devicesNode,
                                  final MyFilesApplication app)
    {
        super();

        this.mLeftViewer = leftViewer;
        this.mFileManager = this.mLeftViewer.getFileManager();
        this.mFileManager.addConnectedDevicesChangedListener(this);
        this.mDevicesNode = devicesNode;
        // The section node is taken to be absent from the tree at the start; showNode relies on
        // this flag to decide whether to insert or remove it.
        this.mParentVisible = false;
        this.mMyFilesApplication = app;

        connectedDevicesChanged(); // refresh node (add to tree if there is at least one HH)
    }

    public void connectedDevicesChanged()
    {
        // Tree changes are queued to the Swing event thread because the notification can arrive on
        // any thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // The current node is read before the refresh, since removing and re-adding
                // children can change what is selected.
                final LeftTreeNode currentNode = mLeftViewer.getCurrentNode();

                refreshNode();

                if (currentNode != null)
                {
                    // Force the specific node if possible in order to refresh the contents
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Inform the left panel
                            LeftTreeSelectNodeEvent event = new LeftTreeSelectNodeEvent(this, 0, currentNode.toString());
                            ((MyFilesFocusManager) mMyFilesApplication.getFocusManager()).getLeftTreeSelectNodeIterator().fireLeftTreeSelectNodeEvent(event);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void populateNode()
    {
        // A null array or null entries are skipped; each device becomes a type 4 node, which the
        // renderer draws with handheld icons.
        final IDevice[] connectedDevices = this.mFileManager.enumerateConnectedDevices();

        if (connectedDevices != null)
        {
            for (final IDevice connectedDevice : connectedDevices)
            {
                if (connectedDevice != null)
                {
                    final LeftTreeNode node = new LeftTreeNode(connectedDevice, 4);
                    this.mLeftViewer.insertNode(node, mDevicesNode);
                }
            }
        }
    }

    @Override
    public void refreshNode()
    {
        // Children are cleared before repopulating so that devices do not appear twice; the
        // section is then shown or hidden and expanded.
        this.mLeftViewer.removeAllNodes(mDevicesNode);
        populateNode();
        showNode();
        /* Just in case that tree expand status is lost. */
        this.mLeftViewer.expandNode(mDevicesNode);
        updateActionState();
    }

    private void updateActionState()
    {
    }

    public void showNode()
    {
        final IDevice[] connectedDevices = this.mFileManager.enumerateConnectedDevices();

        if (connectedDevices != null)
        {
            // The section is added as the last child of the root, e.g. index 3 when the root
            // already has three children; a null device array leaves its visibility unchanged.
            if ( (connectedDevices.length > 0) && !this.mParentVisible)
            {
                this.mLeftViewer.insertNode(mDevicesNode, this.mLeftViewer.getRoot(), mLeftViewer.getRoot().getChildCount());
                this.mParentVisible = true;
            }
            else
                if ( (connectedDevices.length <= 0) && this.mParentVisible)
                {
                    this.mLeftViewer.removeNode(mDevicesNode, this.mLeftViewer.getRoot());
                    this.mParentVisible = false;
                }
        }
    }

	public void logConnectedHH()
	{
		BufferedWriter connectedHHWriter = null;
		try
		{		
			// The count comes from the tree's current children, so it reflects the last refresh;
			// with zero children no file is opened or written.
			final int numberConnectedHH = mDevicesNode.getChildCount();
			
			if (numberConnectedHH > 0)
			{
				// FileWriter without append replaces any earlier log at this path.
				final String filePath = PlatformManagement.getAppLogFolderPath() + ProductConfig.getAppPrefsFolder() + "-HH.log";
				connectedHHWriter = new BufferedWriter(new FileWriter(filePath));
				
				// Month, day, year and 24-hour time, each separated by a space.
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy HH:mm:ss ");
				Date date = new Date(System.currentTimeMillis()); 
				
				connectedHHWriter.write("Logged at [MM DD YYYY HH:mm:ss]:" + dateFormat.format(date) + "\n");
				connectedHHWriter.write("Number of HH connected         :" + numberConnectedHH + "\n");
				connectedHHWriter.write("Connected HH Product ID        :" + "\n");
				
				for (int hhId = 0; hhId < numberConnectedHH; hhId++)
				{
					// Every child is cast to LeftTreeNode and its device's electronic ID is
					// written on its own line.
					LeftTreeNode node = (LeftTreeNode) mDevicesNode.getChildAt(hhId);
					connectedHHWriter.write(node.getIDevice().getDeviceInfo().getElectronicID() + "\n");
				}

				connectedHHWriter.close();
				// Nulling the writer after a normal close stops the finally block from closing it
				// a second time.
				connectedHHWriter = null;
			}
        }
        catch (final Throwable e)
        {
            // Any failure, including a runtime error while reading device info, is logged at FINE
            // and not passed to the caller.
            LOGGER.log(Level.FINE, "logConnectedHH caugh Throwable", e);
        }
        finally
        {
        	// The writer is still non-null only when an error came after it was opened, so it is
        	// closed here to release the file.
        	if (connectedHHWriter != null)
        	{
        		try 
        		{ 
        			connectedHHWriter.close();
        			connectedHHWriter = null;
        		}
				catch (IOException e) 
				{
					LOGGER.log(Level.FINEST, "logConnectedHH caugh IOException", e);
				}
        	}
		}
	}
}
