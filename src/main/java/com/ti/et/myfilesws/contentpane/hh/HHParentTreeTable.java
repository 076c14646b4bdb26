/*
 * A tree table for the handheld list, whose rows are device roots with their files below. It
 * builds its own popup of device actions and borrows the file popup from content pane 2's tree
 * table. A selection listener swaps between the two popups depending on whether the selected file
 * is its device's root. updateActionState gathers enabled flags, several of which reject the root
 * row (path "/") before deferring to FileTreeTable. doPaste chooses a target folder, or sends to
 * the connected handhelds when nothing is selected and the current device has no electronic ID.
 */
package com.ti.et.myfilesws.contentpane.hh;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.base.IFileView;
import com.ti.et.myfilesws.contentpane.navigation.NavigationManager;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.phoenix.app.ProductConfig;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class to manage handhelds in MyFiles contentPane.
 * 
 */
public class HHParentTreeTable
	extends FileTreeTable
	implements IFileView, MyFilesMyContentPaneActionsInterface {

	private static final long serialVersionUID = 1L;

	protected static final Logger LOG =
		Logger.getLogger(HHParentTreeTable.class.getName());

	private ContentPaneMenu popupDeviceRow;
	private JPopupMenu popupFileRow;
	
	/**
	 * Action ids for the device-row popup; popupRow passes them to ContentPaneMenu in this order.
	 */
	String[] actionsHHParentContent = new String[] {
		"action.myfiles.openSelected",
		"action.myfiles.contentPane.rename",
		"separator",
		"action.myfiles.identifySelected",
		"action.captureSelectedHandheld",
		"action.myfiles.installOS",
		"action.myfiles.checkHandheldOSUpdates"};
	
	/**
	 * Constructor
	 * @param model The GenericTreeTableModel
	 * @param app The MyFilesApplication
	 * @param cpMgr ContentPaneManager
	 * @param bcp BaseContentPanel
	 */
	public	HHParentTreeTable(
							GenericTreeTableModel model,
							MyFilesApplication app,
							ContentPaneManager cpMgr, 
							BaseContentPanel bcp) {

		super( model, app, cpMgr, bcp );

		// The device popup is the starting menu. Content pane 2's tree table must already have a
		// popup menu, because popupFileRow is dereferenced when the listener is added below.
		popupDeviceRow = popupRow();
		this.setComponentPopupMenu(popupDeviceRow);
		
		// Get popup menu for file rows
		popupFileRow = cpMgr.getContentPane(2).getTreeTable().getComponentPopupMenu();
		

		updateActionState();
		
		
		
		this.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent event) {
				// Root identity decides the menu: device rows get the device actions, file rows
				// the borrowed file menu, and an empty selection shows no popup.
				if (getSelectedRowCount()>0) {
					if (getSelectedFile().getDevice().getRoot().equals(getSelectedFile()))
						setComponentPopupMenu(popupDeviceRow);
					else
						setComponentPopupMenu(popupFileRow);	
				} else {
					setComponentPopupMenu(null);
				}
			}

			});
		
		// Refresh your table row selection after the context
		// menu pops down when this row is selected
		popupFileRow.addPopupMenuListener(new PopupMenuSelectionAdapter(this));
		
	}

	public void doPaste() {
		try {

			// No selection: if the current device has no electronic ID, the copied files go to the
			// connected handhelds unless the transfer tool is already sending; otherwise they are
			// pasted into the current folder.
			if (getSelectedFile() == null){
				if(getCurrentFile().getDevice().getDeviceInfo().getElectronicID() == null){
					IFile[] filesToCopy = getFilesToCopy();
					if (filesToCopy != null && !mApp.getTransferTool().isTransferToolSending()){
						mApp.send2ConnectedHanhelds(filesToCopy);
                        // Bring the transfer tool to front on the dispatch thread
                        SwingUtilities.invokeLater( new Runnable() {
                            public void run() {
                                mApp.getTransferTool().toFront();
                            }
                        } ); 
					}
				}else {
					paste(getCurrentFile());
				}
			} else if (getSelectedFile().isFile()) {
				paste(getSelectedFile().getParent());
			} else {
				paste(getSelectedFile());
			}
		} catch (FileManagementException efm) {
			LOG.log(Level.WARNING, "Error Pasting a File", efm);

		}

	}
	
	public ContentPaneMenu popupRow() {
		return new ContentPaneMenu(
				(MyFilesActionManager) mApp.getActionManager(),
				actionsHHParentContent);
	}

	/**
	 * Updates the action state for the action panel
	 */
	public void updateActionState() {

		// Keys are action ids; the saveSelectedToTT entry reuses
		// isSendToConnectedHandheldsEnabled.
		Hashtable<String, Boolean> actionState =
			new Hashtable<String, Boolean>();

		actionState
			.put("action.myfiles.openSelected", isOpenSelectedEnabled());
		actionState
			.put("action.myfiles.saveSelected", isSaveSelectedEnabled());
		actionState.put("action.myfiles.copy", isCopyEnabled());
		actionState.put("action.myfiles.paste", isPasteEnabled());
		actionState.put("action.myfiles.delete", isDeleteEnabled());
		actionState
			.put("action.myfiles.contentPane.rename", isRenameEnabled());
		actionState.put(
			"action.myfiles.contentPane.back",
			NavigationManager.getInstance().canGoBackward());
		actionState.put(
			"action.myfiles.contentPane.forward",
			NavigationManager.getInstance().canGoForward());
		actionState.put(
				"action.myfiles.contentPane.upLevel", isUpLevelEnabled());

		actionState.put(
				"action.myfiles.newFolder", isNewFolderEnabled());
		
		actionState.put("action.myfiles.saveSelectedToTT",
			isSendToConnectedHandheldsEnabled());

		// The classroom edition disables sending to class from this pane.
		if (ProductConfig.isClassroomEdition()) {
			actionState.put("action.navigatorws.file.sendToClass", false);
		}
        
	   // Content pane 2 publishes its own state first, so this table's map is applied after it.
	   contentPaneManager.getContentPane(2).getTreeTable().updateActionState();
		
        myFilesActionManager.updateActions(actionState);
	}

	/**
	 * Method which checks if the open action should be enabled.
	 * @return true if OpenSelected should be enabled, false otherwise
	 */
	public boolean isOpenSelectedEnabled() {

		int folderCount = this.countFoldersSelected();
		int rows = this.getSelectedRowCount();

		// Open needs a selection that is one folder alone or only files: three files gives true,
		// one folder plus one file gives false.
		return (rows > 0
			&& ( (folderCount == 1 && rows == 1) || folderCount == 0));

	}

	public boolean isSaveSelectedEnabled() {
		// isValidRow checks only the row at getSelectedRow(), so these actions are blocked when
		// that row is the device root.
		return (isValidRow((GenericRow)getRowAt(getSelectedRow()))
				&& super.isSaveSelectedEnabled());
	}

	public boolean isCopyEnabled() {
		return (isValidRow((GenericRow)getRowAt(getSelectedRow()))
				&& super.isCopyEnabled());
	}

	public boolean isDeleteEnabled() {
		return (isValidRow((GenericRow)getRowAt(getSelectedRow()))
				&& super.isDeleteEnabled());
	}

	/**
	 * An exception ends the loop early and the partial count is returned.
	 */
	private int countFoldersSelected() {
		int count = 0;
		IFile[] files = this.getSelectedFiles();
		try {
			for (IFile aFile : files) {
				if (aFile.isFolder()) {
					count++;
				}
			}
		} catch (FileManagementException e) {
			LOG.log(Level.WARNING, e.getMessage(), e);
		}
		return count;
	}
	
	public boolean isUpLevelEnabled() {

		GenericRow gr = (GenericRow) getRowAt(getSelectedRow());
		// Disabled for the device root and for its direct children, whose parent path is "/".
		return ((gr != null
				&& !gr.getFile().getFullPath().equals("/")
				&& !gr.getFile().getParent().getFullPath().equals("/"))
				&& super
					.isUpLevelEnabled());
	}

	public boolean isNewFolderEnabled() {
		return (isValidRow((GenericRow)getRowAt(getSelectedRow()))
				&& super.isNewFolderEnabled());
	}

	/**
	 * A null row or the device root (path "/") is not valid for file actions.
	 */
	private boolean isValidRow(GenericRow gr){
		return (gr != null && !gr.getFile().getFullPath().equals("/"));
	}
}
