package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Action that sends the selected items to the TT
 *
 */
public class SendSelectedToTTAction extends MyFilesBaseAbstractAction {
	private static final long serialVersionUID = 1L;

	private MyFilesApplication mApp;

	/**
	 * @param resMgmt
	 * @param name
	 */
	public SendSelectedToTTAction(IResourceManagement resMgmt, String name, MyFilesApplication myFilesApplication) {
		super(resMgmt, name);
		this.mApp = myFilesApplication;
	}

	/* (non-Javadoc)
	 * @see com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		MyFilesSelectionInterface comp = (MyFilesSelectionInterface)mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		
		//If the Hand Held itself is selected, the Transfer Tool is launched instead
		if(comp.getClass().getSimpleName().equals("HHParentTreeTable")){
			// A nonzero mode means the Transfer Tool is busy; the user is told, yet it is still
			// brought up.
			if(TransferTool.isTransferToolOpen() && TransferTool.getInstance().getMode()!=0){
				JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),mApp.getResourceManager().lookupMessage("action.myfiles.installDictionary.errorDialog"), 
						mApp.getResourceManager().lookupMessage("action.myfiles.installDictionary.errorDialog.title"), JOptionPane.INFORMATION_MESSAGE);
				TransferTool.getInstance().launchTransferTool();
			}else{
				TransferTool.getInstance().launchTransferTool();
			}
		}else{
			// Every other table sends its selection to all connected handhelds.
			mApp.send2ConnectedHanhelds((IFile[])comp.getSelection());
		}
	}

	/**
	 * Disabled while the TT is sending or when no device is connected.
	 */
	@Override
	public boolean isEnabled() {
		// Enumerates devices on every query, so the state follows device connects without any
		// event.
		return super.isEnabled() && !mApp.getTransferTool().isTransferToolSending() && mApp.getFileManager().enumerateConnectedDevices().length > 0;
	}
	
	/**
	 * set common behaviour on enable changes. 
	 * @see com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		// Enabling is refused while sending or with no device connected, whatever the caller asks.
		super.setEnabled(enabled && !mApp.getTransferTool().isTransferToolSending() && mApp.getFileManager().enumerateConnectedDevices().length > 0);
	}
}
