/*
 * Switches the My Files view to show only TI-Nspire supported files. It sets a flag on the
 * application's shared file manager, refreshes the tree table of the current content pane, and in
 * teacher or classroom editions forwards the same choice to the nspire delegate's matching action.
 * isSelected reports that same flag, so menus can mirror the current filter.
 */
package com.ti.et.myfilesws.actions.controller.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.Action;

public class FilterByNspireOnlyAction extends MyFilesBaseAbstractAction {
    private static final long serialVersionUID = 1L;
    private IApplication mApp = null;
    public static final Logger LOG = Logger.getLogger(FilterByNspireOnlyAction.class.getName());

    /**
     * Creates the action that limits the file list to TI-Nspire supported files.
     */
    public FilterByNspireOnlyAction(IResourceManagement aResourceManagement,
            String aNameKey, MyFilesApplication aMyFilesApplication) {
        super(aResourceManagement, aNameKey);

        // The application is required because every other method casts and dereferences mApp
        // without checking it.
        if (null == aMyFilesApplication) {
            throw new IllegalArgumentException(
                    "MyFilesApplication cannot be null");
        }
        mApp = aMyFilesApplication;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ((MyFilesApplication)mApp).getFileManager().setNspireSupportedOnly(true);
        // With no current pane, both the refresh and the forwarding are skipped, but the flag
        // stays set.
        BaseContentPanel currentContentPanel = ((MyFilesApplication)mApp).getContentPaneManager().getCurrentPane();
        if(null != currentContentPanel) {
            GenericTreeTable treeTable = currentContentPanel.getTreeTable();
            if(null != treeTable) {
                 treeTable.refresh();
            }
            // Skips forwarding when the event source's class name contains the nspire-side
            // action's class name, so a call arriving from that action is not sent back to it.
            // getClass().toString() yields text like "class com.ti...", which still contains the
            // name.
            if ((ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) 
            && !e.getSource().getClass().toString().contains("com.ti.et.nspirews.actions.controller.FilterByNspireOnlyAction")) {
                IApplication nspireApplocation = mApp.getParentApp().getAppDelegateManager().getDelegate("nspire");
                if(nspireApplocation != null) {
                    Action action = nspireApplocation.getActionManager().getAction("action.contentPane.filterBy.submenu.showTINspireOnly");
                    if (action != null) {
                        // The forwarded event carries this action as its source and its class text
                        // as the command.
                        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.getClass().toString()));   
                    }
                }
            }
        }
        
    }
    
    public boolean isSelected() {
        return (((MyFilesApplication)mApp).getFileManager().isNspireSupportedOnly());
    }
}
