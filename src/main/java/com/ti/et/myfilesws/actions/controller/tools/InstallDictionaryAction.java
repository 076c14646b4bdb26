/*
 * Menu action that opens the transfer tool in its dictionary mode, with two dictionary files from
 * the application documents folder queued for transfer. The constructor resolves every label, file
 * name and folder name once from resource messages. actionPerformed then takes one of three paths
 * depending on whether the tool is open and in which mode, and isEnabled checks the same state.
 */
package com.ti.et.myfilesws.actions.controller.tools;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;
import com.ti.et.transferTool.implementation.TransferToolLauncher;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

public class InstallDictionaryAction extends MyFilesBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    private static final String ttKeyTitle = "action.myfiles.installDictionary.tt.title";

    private static final String ttKeyStartTransferBtnText = "action.myfiles.installDictionary.tt.startTransfer.text";

    private static final String ttKeyStartTransferBtnMnemonic = "action.myfiles.installDictionary.tt.startTransfer.mnemonic";

    private static final String errorKey = "action.myfiles.installDictionary.errorDialog";
    private static final String errorDlgTitleKey = "action.myfiles.installDictionary.errorDialog.title";

    private static final String ttKeyCasName = "action.myfiles.installDictionary.tt.casFile";

    private static final String ttKeyNonCasName = "action.myfiles.installDictionary.tt.nonCasFile";

    private static final String ttKeyDictionaryFolder = "action.myfiles.installDictionary.tt.dictionaryFolder";

    /**
     * Title, start-transfer button text and button mnemonic, in that order; each dictionary-mode
     * launch receives this array.
     */
    private String[] params;
    private String errorMsg;
    private String dictionaryFolder;
    private String casFileName;
    private String nonCasFileName;
    private String errorDlgTitle;

    public InstallDictionaryAction(final IResourceManagement mMgmt, final String resourceKey) {
        super(mMgmt, resourceKey);
        params = new String[] {
                mMgmt.lookupMessage(ttKeyTitle),
                mMgmt.lookupMessage(ttKeyStartTransferBtnText),
                mMgmt.lookupMessage(ttKeyStartTransferBtnMnemonic) };
        errorMsg = mMgmt.lookupMessage(errorKey);
        casFileName = mMgmt.lookupMessage(ttKeyCasName);
        nonCasFileName = mMgmt.lookupMessage(ttKeyNonCasName);
        dictionaryFolder = mMgmt.lookupMessage(ttKeyDictionaryFolder);
        errorDlgTitle = mMgmt.lookupMessage(errorDlgTitleKey);
    }

    public void actionPerformed(ActionEvent e) {
        // Mode 1 is the transfer tool's dictionary mode
        if (TransferTool.isTransferToolOpen() && TransferTool.getInstance().getMode() != 1) {
            // The tool is open in another mode: an information dialog is shown and the existing
            // tool is brought up in its current mode, without switching it.
            JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), errorMsg,
                    errorDlgTitle, JOptionPane.INFORMATION_MESSAGE);
            TransferTool.getInstance().launchTransferTool();
        }
        else if (TransferTool.isTransferToolOpen() && TransferTool.getInstance().getMode() == 1) {
            // The tool is already in dictionary mode: the launcher is called again with the same
            // labels, but no files are added.
            TransferToolLauncher.launchTransferToolInDictionaryMode(params);
        }
        else {
            // The documents folder and the folder name are joined by plain concatenation, so any
            // separator between them must come from those strings. Only the file name gets
            // File.separator.
            File casFile = new File(PlatformManagement.getApplicationDocumentsFolder() + dictionaryFolder
                    + File.separator + casFileName);
            File nonCasFile = new File(PlatformManagement.getApplicationDocumentsFolder() + dictionaryFolder
                    + File.separator + nonCasFileName);
            File[] dicFiles = {
                    casFile,
                    nonCasFile
            };
            // Files are added only after the launch, to the instance that getInstance returns once
            // the tool is in dictionary mode.
            TransferToolLauncher.launchTransferToolInDictionaryMode(params);
            TransferTool.getInstance().addFiles(dicFiles);
        }
    }
    
    @Override
    public boolean isEnabled() {
        // Enabled when the tool is closed or already in mode 1. For example, with the tool open in
        // mode 0 this returns false.
        return super.isEnabled() && (!TransferTool.isTransferToolOpen() || TransferTool.getInstance().getMode() == 1);
    }
}
