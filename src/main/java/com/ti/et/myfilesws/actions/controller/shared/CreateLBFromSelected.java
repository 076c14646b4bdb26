package com.ti.et.myfilesws.actions.controller.shared;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.CreateLBFromSelectedHandler;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Create a new Lesson Bundle using existing or newly created lesson files from the current selection
 * 
 */
@SuppressWarnings("serial")
public class CreateLBFromSelected extends MyFilesBaseAbstractAction {

	/**
	 * Assumed serial version ID
	 */
	private static final long serialVersionUID = -667771607058764013L;

	/**
	 * One handler is created up front and reused for every invocation of this action.
	 */
	private CreateLBFromSelectedHandler createLBFromSelected;
	
	private MyFilesApplication mApp;
	
	/**
	 * Create a new Action
	 * 
	 * @param resourceManager
	 *            to lookup the labels
	 * @param actionName
	 *            the action name
	 * @param app
	 *            the application
	 */
    public CreateLBFromSelected(IResourceManagement resourceManager, 
    							String actionName,
    							MyFilesApplication app) {
		
		super(resourceManager, actionName);
		
        mApp=app;
        // Set the handler which will from now on be called to create the new Lesson Bundle
        createLBFromSelected = new CreateLBFromSelectedHandler(mApp.getResourceManager(), mApp);
        
    }
    
    /**
     * Create a Lesson Bundle from the current selection
     * 
     * @param arg0
     *            the action event
     */
	public void actionPerformed(ActionEvent arg0) {
		
		
        // The enabled check is repeated here, so the action does nothing if the pane's state has
        // changed since it was enabled.
        if (isCreateLBFromSelected() == true){
        	
        	MyFilesSelectionInterface pane;
			
			//get the selection from the content pane
			pane = (MyFilesSelectionInterface) mApp.getContentPaneManager().getCurrentPane().getTreeTable();
			
			
			//get the selected elements
			IFile selected[] = (IFile[]) pane.getSelection();
			
			//create the lesson bundle from the selected elements
			createLBFromSelected.createLessonBundleFromSelected(selected);
			
        }
			
	}
	
	/**
	 * Determine if the action can happen
	 * 
	 * @return true or false
	 */
	private boolean isCreateLBFromSelected (){
		
		if (mApp.getContentPaneManager() != null) {
			MyFilesSelectionInterface pane;
			// This cast runs before the null check, so a tree table of another type throws
			// ClassCastException instead of reaching the fallback.
			pane = (MyFilesSelectionInterface) mApp.getContentPaneManager().getCurrentPane().getTreeTable();
			
			if ((null != pane) && (pane instanceof MyFilesMyContentPaneActionsInterface)) {
				return((MyFilesMyContentPaneActionsInterface) pane).isCreateLBFromSelected();
			} 
		}
		
		 // The fallback is the action's own enabled state when there is no manager or the pane
		 // does not provide the check.
		 return super.isEnabled();
	}
	
	 /**
     * Returns true if this action is enabled.
     * @return true if it is.
     *
     */
    public boolean isEnabled() {
    	
    	// Enablement follows the current pane live rather than a stored flag.
    	return isCreateLBFromSelected();
    	
    }
}
