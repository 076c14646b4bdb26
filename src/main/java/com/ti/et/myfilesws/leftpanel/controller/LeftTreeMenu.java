package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.myfilesws.actions.controller.shared.RenameLeftViewerAction;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.phoenix.utils.PlatformManagement;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * Context menu for a left-tree node; its items depend only on the node type (1, 2 or 4).
 */
public class LeftTreeMenu extends JPopupMenu {
    private static final long serialVersionUID = -6517345130715066834L;
    private LeftTreeNode      mNode;
    private MyFilesActionManager mActionManager;
    
    /**
     * Action keys looked up through MyFilesActionManager; the order here is the order of the menu
     * items.
     */
    String actionsMyContent[] = new String[] {
                                            "action.myfiles.createShortcut.leftViewer",
                                            "action.myfiles.removeShortcut"
                                           };
    
    String actionsMyLink[] = new String[] {
                                         "action.myfiles.myLinks.addLink"
                                        };
    
    String actionsHandheld[] = new String[] {
                                            "action.myfiles.identifySelected",               // Blink LED
                                            "action.myfiles.contentPane.rename.leftViewer",  // Rename handheld
                                            "action.captureSelectedHandheld",                // Capture screen
                                            "action.myfiles.installOS",                      // Install operating system(OS)
                                            "action.myfiles.checkHandheldOSUpdates"          // Check For OS Updates
                                           };
    
    
    /**
     * Builds the menu at once from getActions(); node must be non-null, since getActions() reads
     * its type.
     */
    public LeftTreeMenu(MyFilesActionManager manager, LeftTreeNode node) {
        mActionManager = manager;
        mNode = node;
        String[] actions = getActions();
        RenameLeftViewerAction renameAction = null;
        if (actions!= null) {
            for (String actionName: actions) {
                // remove the rename accelerator on non-Mac platforms
                if (!PlatformManagement.isMac()
                        && actionName.equalsIgnoreCase("action.myfiles.contentPane.rename.leftViewer")) {
                    // The cast assumes the manager maps this key to a RenameLeftViewerAction.
                    renameAction = (RenameLeftViewerAction) mActionManager.getAction(actionName);
                    // Clears the accelerator on the shared action object, so it stays cleared
                    // everywhere that action is used, not just in this menu.
                    renameAction.putValue(Action.ACCELERATOR_KEY, null);
                }
                add(mActionManager.getAction(actionName));
            }
        }
    }
    
    /**
     * True only for node types 1, 2 and 4; any other type yields null actions and no menu.
     */
    public boolean isActionAvailable() {
        boolean isAvailable = false;
        String[] actions = getActions();
        if ((actions != null) && (actions.length > 0)) {
            isAvailable = true;
        }
        return isAvailable;
    }
    
    /**
     * Returns the shared field arrays themselves, so a caller that writes to them changes every
     * later menu.
     */
    public String[] getActions() {
        String[] actions = null;
        
        if (mNode.getType() == 1) {
            actions = actionsMyContent;
        } else if (mNode.getType() == 2) {
            actions = actionsMyLink;
        } else if (mNode.getType() == 4) {
            actions = actionsHandheld;
        }
        
        return actions;
    }

}
