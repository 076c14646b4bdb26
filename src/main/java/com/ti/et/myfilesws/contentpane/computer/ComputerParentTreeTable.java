package com.ti.et.myfilesws.contentpane.computer;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedFilesAction;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.navigation.NavigationManager;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.phoenix.app.ProductConfig;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The <code>ComputerParentTreeTable</code> as the special Treetable for
 * the parent level of <i>My Computer </i>, with sorting disabled.
 * 
 * 
 */
public class ComputerParentTreeTable extends FileTreeTable implements
        MyFilesMyContentPaneActionsInterface {

    /**
     * The serial version UID
     */
    private static final long serialVersionUID = 1L;

    /** The Logger */
    protected static final Logger LOG = Logger
            .getLogger(ComputerParentTreeTable.class.getName());
    
    private MyFilesApplication mApp;
    
    /**
     * Order here is the order of the context menu; "separator" is an entry in the list, not an
     * action name.
     */
    String[] actionsParentComputerContent = {
        "action.myfiles.openSelected",
        "separator",
        "action.myfiles.createShortcut.leftViewer",
        "action.myfiles.removeShortcut"
    };
    
    /**
     * Constructor.
     * 
     * @param model
     *            the tree table model.
     * @param mApp
     *            the application.
     * @param contentPaneManager
     *            the content pane manager.
     * @param dataView
     *            the view in which the tree table is contained.
     */
    public ComputerParentTreeTable(GenericTreeTableModel model,
			MyFilesApplication mApp, ContentPaneManager contentPaneManager,
			BaseContentPanel dataView) {
        
        super(model, mApp, contentPaneManager, dataView);
        
        this.mApp = mApp;

        // The menu is built after super() and after mApp is set, because popupRow() reads mApp;
        // calling it earlier would hit a null field.
        popupRow = popupRow();
        
        setComponentPopupMenu(popupRow);
        
        // Disable sortable
        setSortingEnabled(false);
        
        // Runs once at construction so the action states match the empty initial selection; later
        // selection changes must call it again.
        updateActionState();
    }

    /**
     * Returns the the contextual menu this one <b>popupRow </b>
     */
    public ContentPaneMenu popupRow() {
        return new ContentPaneMenu((MyFilesActionManager) mApp.getActionManager(), getActionList(), getResourceManagement());
    }
    
    /**
     * The action list in the order to be shown in the context menu
     * 
     * @return the action names of the context menu
     */
    private String[] getActionList() {
        return actionsParentComputerContent;
    }
    
    /**
     * Puts enable flags for every action this view cares about into one table and hands it to the
     * action manager in a single update. Actions that make no sense at this level (rename, send,
     * save, new folder, new bundle) are always forced off.
     */
    public void updateActionState()
    {
        // Enable actions
        Hashtable enableActionList = new Hashtable();
        
        enableActionList.put("action.myfiles.openSelected",
                isOpenSelectedEnabled());
        enableActionList.put("action.myfiles.contentPane.rename",
                false);
        enableActionList.put("action.myfiles.contentPane.upLevel",
                isUpLevelEnabled());
        
        enableActionList.put("action.myfiles.createShortcut.leftViewer", isCreateShortcutEnabled());
        enableActionList.put("action.myfiles.removeShortcut", isRemoveShorcutEnabled());
        
        // Send Selected to HH
        enableActionList.put("action.myfiles.sendToHH", false);

        // Save Selected files to TT
        enableActionList.put("action.myfiles.saveSelectedToTT", false);
        
        // The send-to-class action is only set in the classroom edition; elsewhere its state is
        // left untouched. The cast assumes the registered action is a SendSelectedFilesAction.
        if ( ProductConfig.isClassroomEdition() ){
        	enableActionList.put("action.navigatorws.file.sendToClass", 
                ((SendSelectedFilesAction)(mApp.getActionManager().getAction("action.navigatorws.file.sendToClass"))).checkForValidSelectionAndSession());
        }
        
        // Back and forward depend on the shared navigation history, not on this table's selection.
        enableActionList.put("action.myfiles.contentPane.back",
                NavigationManager.getInstance().canGoBackward());
        enableActionList.put("action.myfiles.contentPane.forward",
                NavigationManager.getInstance().canGoForward());

        enableActionList.put("action.myfiles.newFolder",false);
        enableActionList.put("action.myfiles.newLB",false);
        

        enableActionList.put("action.myfiles.selectAll",
                isSelectAllEnabled());

        // update
        myFilesActionManager.updateActions(enableActionList);
    }
    
    /**
     * To check when add a shortcut to the left bar is enabled or not.
     * 
     * @return always true. 
     */
    public boolean isCreateShortcutEnabled(){
    	return true;
    }
    
    /**
     * To check when enable remove shortcut option
     * 
     * @return true if shortcut exits and enable to remove
     */
    private boolean isRemoveShorcutEnabled(){
    	// A shortcut can be removed only if the selection has a node in the left viewer that is
    	// not a default shortcut; no node means nothing to remove.
    	if(mApp.getLeftViewer().getNodeByIFile(getSelectedFile())!=null){
    		return !mApp.getLeftViewer().getNodeByIFile(getSelectedFile()).isDefaultShortcut();
    	}
    	return false;
    }
    
	/**
	 * Open needs at least one selected row, a readable selected file and not more than one
	 * selected folder. A file management error is logged and treated as disabled, so the menu
	 * never throws.
	 */
	public boolean isOpenSelectedEnabled() {
		try {
			if (getSelectedRowCount() <= 0)
				return false;

			// Enable when the selected file can be read
			if (getSelectedFile().isReadable()) {
				// Verify that not more than one folder is selected
				return !isSelectedMoreThanOneFolder();
			} else {
				return false;
			}

		} catch (FileManagementException e) {
			LOG.log(Level.SEVERE, "isOpenSelectedEnabled caught an exception",	e);
			return false;
		}
	}
}
