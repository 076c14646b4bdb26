/*
 * Menu action that opens the transfer tool in its normal mode, mode 0. If the tool is already open
 * in another mode, it first shows an information dialog.
 */
package com.ti.et.myfilesws.actions.controller.tools;

import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class LaunchTransferToolAction extends MyFilesBaseAbstractAction {

  private static final long serialVersionUID = 1L;
  
  /**
   * Reuses the error message keys of the dictionary install action, so both actions show the same
   * dialog text.
   */
  private static final String errorKey = "action.myfiles.installDictionary.errorDialog";
  private static final String errorDlgTitleKey = "action.myfiles.installDictionary.errorDialog.title";

  private String errorMsg;
  private String errorDlgTitle;
  

  public LaunchTransferToolAction(IResourceManagement mMgmt, String label) {
    super(mMgmt, label);
    errorMsg = mMgmt.lookupMessage(errorKey);
    errorDlgTitle = mMgmt.lookupMessage(errorDlgTitleKey);
  }

  public void actionPerformed(ActionEvent e) {
    // Mode 0 is the transfer tool's normal mode
    if (TransferTool.isTransferToolOpen() && TransferTool.getInstance().getMode() != 0) {
      // Once the dialog is dismissed, the tool is still launched. The dialog only informs the user
      // and does not stop the launch.
      JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), errorMsg,
          errorDlgTitle, JOptionPane.INFORMATION_MESSAGE);
      TransferTool.getInstance().launchTransferTool();
    }
    else {
      TransferTool.getInstance().launchTransferTool();
    }    
  }
  
  @Override
  public boolean isEnabled() {
      // Enabled when the tool is closed or open in mode 0. For example, with the tool open in mode
      // 1 this returns false.
      return super.isEnabled() && (!TransferTool.isTransferToolOpen() || TransferTool.getInstance().getMode() == 0);
  }

}
