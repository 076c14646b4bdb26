/*
 * Keeps a combo box of path entries in step with the folder shown in a FileTreeTable. A
 * folder-changed listener rebuilds the entries, from the current folder up towards the root.
 * Picking an entry sends the table to that folder, or to the parent folder when the last entry is
 * picked. The flags inSelectionChanged and inActionPerformed make each handler return while either
 * one runs, so rebuilding the list does not navigate and navigating does not rebuild twice.
 * setStrings builds the entries, and getOnlyPath strips the device prefixes it added to turn an
 * entry back into a folder path.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeRenameNodeEvent;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeRenameNodeListener;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.MyFilesFocusManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;

public class LookInComboBox extends JComboBox implements LeftTreeRenameNodeListener {

	private static final long serialVersionUID = 1L;
	private FileTreeTable treeTable;
	private BaseContentPanel baseContentPanel;

	/**
	 * Set while the folder-changed listener runs; both listeners return at once while either flag
	 * is set, so changes made to the items here are not taken as user picks.
	 */
	boolean inSelectionChanged = false;
	boolean inActionPerformed = false;
	
	private IFile parentFile = null;
	private IFile currentFile;
	/**
	 * Device label set by setStrings; while it is non-null, getOnlyPath drops one leading path
	 * element for it.
	 */
	private String deviceNickname = null;
	private String devicesConnected = null; // to make sure that the "N devices connected" string is never part of the directory path
	private MyFilesFocusManager mFocusManager;
	private static final Logger LOG = Logger.getLogger(LookInComboBox.class.getName());


	public LookInComboBox(FileTreeTable treeTt) {
		super();
		this.treeTable = treeTt;
		this.baseContentPanel = treeTable.getBaseContentPanel();
		mFocusManager = treeTable.getMyFilesFocusManager();

		this.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				mFocusManager.setCurrentFocusedComponent(treeTable);
				super.focusGained(e);
			}
		});
		mFocusManager.getLeftTreeRenameNodeIterator().addLeftTreeRenameNodeListener(this);

		treeTable.addViewedFolderChangedListener(new FolderChangedListener() {
			public void folderChanged(IFile folder, IFile parent, GenericRow[] children) {
				if (inSelectionChanged || inActionPerformed)
					return;
				inSelectionChanged = true;
				currentFile = folder;
				parentFile = parent;
				// With no folder, or a folder without a device, the old entries stay as they are.
				if(currentFile != null && currentFile.getDevice() != null){
					try {
						// An unresponsive device or an unreadable folder leaves only the
						// unavailable entry (setStrings with a null subDir), shows the error
						// panel, disables the box and notifies the error listeners.
						if (currentFile.getDevice().isNonResponsive() || !currentFile.isReadable()) {
							setStrings(null, currentFile);
							baseContentPanel.getTreeTable().showErrorPanel("ContentPane.LocationNotFound");
							setEnabled(false);
							ContentPaneErrorHandlerEvent event = new ContentPaneErrorHandlerEvent(this,
									0, "preview.message.noItemSelected");
							baseContentPanel.getContentPaneManager().notifyContentPaneErrorListener(event);
						} else {
							setStrings(currentFile, parentFile);
							setEnabled(true);
							// Entry 0 is the current folder itself, because setStrings adds the
							// deepest path first.
							setSelectedIndex(0);
						}
					} catch (FileManagementException e) {
						LOG.log(Level.SEVERE,e.getMessage(),e);
						// The flag is also cleared on this path; otherwise every later folder
						// change would be ignored.
						inSelectionChanged = false;
						return;
					}
				}
				inSelectionChanged = false;
			}
		});
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (inSelectionChanged || inActionPerformed)
					return;
				inActionPerformed = true;
				int index = getSelectedIndex();
				// With no selection the index is -1; falling back to entry 0 keeps getItemAt in
				// range.
				if (index < 0) {
					setSelectedIndex(0);
					index = getSelectedIndex();
				}
				int howMany = getItemCount();
				String selected =(String) getItemAt(index);
				// With a single entry there is nowhere to move, so nothing happens.
				if(howMany > 1){
					// The last entry is the shortest path, so picking it is handled as a move to
					// the parent folder rather than by path.
					if (index + 1 == howMany) {
						treeTable.gotoParentFolder( currentFile.getDevice() );
						// Rebuilt here because the folder-changed listener returns early while
						// inActionPerformed is set.
						setStrings(treeTable.currentFile, parentFile);
					} else {
						treeTable.gotoFolder(getOnlyPath(selected), currentFile.getDevice() );
						setStrings(treeTable.currentFile, parentFile);					
					}
				}
				inActionPerformed = false;
			}
		});
	}
	
	/**
	 * An empty list disables the box instead of passing an index to the superclass, where any
	 * index would be out of range.
	 */
	public void setSelectedIndex(int anIndex){
		if(getItemCount() == 0) {
			setEnabled(false);
			return;
		}else {
			setEnabled(true);
			super.setSelectedIndex(anIndex);
		}
	}


	/**
	 * A null subDir leaves a single entry: the unavailable message when root's device type is 3,
	 * and an empty string otherwise.
	 */
	private void setStrings(IFile subDir, IFile root) {
		removeAllItems();
		if (subDir == null) {
			String s = "";
			if (root.getDevice().getDeviceType() == 3) {
				s = treeTable.getDeviceName(root.getDevice())
						+ " "
						+ treeTable.getResourceManagement().lookupMessage(
								"ContentPane.HandheldUnavailable.msg");
			}
			addItem(s);
			return;
		}

		// otherwise...
		String deviceStr = "";
		if (root.getDevice() != null
				&& root.getDevice().getDeviceInfo() != null
				&& subDir.getDevice() != null
				&& subDir.getDevice().getDeviceInfo() != null) {
				// When the two files are on different devices, root's serial number plus a slash
				// is put in front, and getOnlyPath later drops it again.
				if( !root.getDevice().getDeviceInfo().getSerialNumber().equals(subDir.getDevice().getDeviceInfo().getSerialNumber())){
					devicesConnected = root.getDevice().getDeviceInfo().getSerialNumber();
					deviceStr = devicesConnected.concat("/");//N devices connected
				}
				
				//We are in the root of device manager
				 if( root.getDevice().getDeviceInfo().getSerialNumber().equals(subDir.getDevice().getDeviceInfo().getSerialNumber())
			    	&& root.getDevice().getDeviceInfo().getSerialNumber().equals(treeTable.getResourceManagement().lookupMessage("ContentPane.Lookin.devicesConnected"))){
					// When both serials equal the devices-connected message, that message is the
					// label; otherwise it is the nickname, or the device's toString when the
					// nickname is empty.
					deviceNickname = subDir.getDevice().getDeviceInfo().getSerialNumber();
				}else{
					deviceNickname = (subDir.getDevice().getDeviceNickname().equals("")) 
							? subDir.getDevice().toString()
									: subDir.getDevice().getDeviceNickname();
				}
				deviceStr = deviceStr.concat(deviceNickname);	
		}
		
		String pathUnderRoot = subDir.getFullPath();
		
		// Example: root /a and subDir /a/b/c give pathUnderRoot /b/c, so ret is deviceStr plus
		// /a/b/c; a subDir of / adds nothing after deviceStr.
		if( subDir.getFullPath().startsWith(root.getFullPath()) ){
			pathUnderRoot=subDir.getFullPath().substring(root.getFullPath().length());
		}
		String ret = deviceStr.concat("" + (subDir.getFullPath().equals("/") ? "" : root.getFullPath().concat( pathUnderRoot)));
		if (subDir instanceof HostFile) {
			String[] arr = subDir.getHierarchy();
			//If the number of elements in the hierarchy is 1, we are at the root of the device
			for (int i = arr.length - 1; i >= 1; i--) {
				if (ret.equals(treeTable.parentPath))
					break;
				addItem(ret);
				// strip the last path element
				ret = ret.substring(0, ret.length() - arr[i].length() - ((i > 1) ? 1 : 0));
			}
			addItem(ret);
		} else {
			String[] arr = ret.split("/");
			for (int i = arr.length - 1; i >= 1; i--) {
				if (ret.equals(treeTable.parentPath))
					break;
				addItem(ret);
				ret = ret.substring(0, ret.length() - arr[i].length() - ((i > 0) ? 1 : 0));
			}
			addItem(ret);
		}
	}

	/**
	 * Drops one leading element for the devices-connected prefix and one for the device label,
	 * then rejoins the rest with a leading and trailing slash. Example: with only the label set,
	 * Dev/x/y becomes /x/y/. With neither set, the entry is returned unchanged.
	 */
	private String getOnlyPath(String path) {
		int toCut = 0;
		String str = "";
		if(devicesConnected != null && path.startsWith(devicesConnected)){
			toCut++;
		}
		if(deviceNickname != null)
			toCut++;
		if( toCut > 0 ){
			String[] arr = path.split("/");			
			str = str.concat("/");
			for (int j = toCut; j < arr.length; j++) {
				str = str.concat(arr[j] + "/");
			}

		}
		else {
			str = path;
		}
		return str;
	}



	/**
	 * Rebuilds the entries for the table's current folder after a rename in the left tree.
	 * inActionPerformed is set meanwhile so the action events this fires do not navigate; the
	 * method always returns null.
	 */
	public LeftTreeNode leftTreeRenameNode(LeftTreeRenameNodeEvent event) {
		if( treeTable.currentFile != null && parentFile != null ){
			inActionPerformed = true;
			setStrings(treeTable.currentFile, parentFile);
			inActionPerformed = false;
		}
		return null;
	}

}
