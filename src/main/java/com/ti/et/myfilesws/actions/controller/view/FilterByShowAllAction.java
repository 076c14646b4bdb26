/*
 * Clears the TI-Nspire-only filter so that all files are listed. It resets the flag on the shared
 * file manager, refreshes the current pane's tree table, and in teacher or classroom editions
 * forwards the choice to the nspire delegate's show-all action. isSelected returns the negation of
 * the flag, so this action and the Nspire-only one always report opposite states.
 */
package com.ti.et.myfilesws.actions.controller.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.Action;

public class FilterByShowAllAction extends MyFilesBaseAbstractAction {
    private static final long serialVersionUID = 1L;
    private IApplication mApp = null;
    public static final Logger LOG = Logger.getLogger(FilterByShowAllAction.class.getName());

    /**
     * Creates the action that shows all files, without the TI-Nspire filter.
     */
    public FilterByShowAllAction(IResourceManagement aResourceManagement,
            String aNameKey, MyFilesApplication aMyFilesApplication) {
        super(aResourceManagement, aNameKey);

        // A null application is rejected at once, since actionPerformed and isSelected cast and
        // use mApp.
        if (null == aMyFilesApplication) {
            throw new IllegalArgumentException(
                    "MyFilesApplication cannot be null");
        }
        mApp = aMyFilesApplication;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ((MyFilesApplication)mApp).getFileManager().setNspireSupportedOnly(false);
        BaseContentPanel currentContentPanel = ((MyFilesApplication)mApp).getContentPaneManager().getCurrentPane();
        if(null != currentContentPanel) {
            GenericTreeTable treeTable = currentContentPanel.getTreeTable();
            // A FileTreeTable gets refresh(true), any other table gets the plain refresh, and a
            // null table gets none.
            if(null != treeTable && treeTable instanceof FileTreeTable) {
                 ((FileTreeTable)treeTable).refresh(true);
            } else if(null != treeTable) {
                treeTable.refresh();
            }
            // The class-name check stops forwarding when the event came from the nspire-side
            // show-all action, so the call is not echoed back to it.
            if ((ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition())
                    && !e.getSource().getClass().toString().contains("com.ti.et.nspirews.actions.controller.FilterByShowAllAction")) {
                IApplication nspireApplocation = mApp.getParentApp().getAppDelegateManager().getDelegate("nspire");
                if(nspireApplocation != null) {
                    Action action = nspireApplocation.getActionManager().getAction("action.contentPane.filterBy.submenu.showAll");
                    if (action != null) {
                        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.getClass().toString()));   
                    }
                }
            }
        }        
    }

    /**
     * Reads the same flag as FilterByNspireOnlyAction.isSelected and inverts it, so with the flag
     * false this returns true.
     */
    public boolean isSelected() {
        return !(((MyFilesApplication)mApp).getFileManager().isNspireSupportedOnly());
    }
}
