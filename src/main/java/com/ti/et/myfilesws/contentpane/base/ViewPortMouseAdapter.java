/*
 * Handles mouse presses and releases by focusing the shared tree table and opening its popup menu
 * when the event is a popup trigger. A release also clears the table's selection, reports that no
 * item is selected, records the table as the focused component and refreshes its action state.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ViewPortMouseAdapter extends MouseAdapter {

	private GenericTreeTable treeTable;
	
	public ViewPortMouseAdapter(GenericTreeTable treeTable)
    {
        this.treeTable = treeTable;
    }
	
	public void mousePressed (MouseEvent e){
		this.treeTable.requestFocus();
		
        // The popup opens on press only on the Mac; mouseReleased covers other platforms, so one
        // click never opens the menu twice.
        if (e.isPopupTrigger() && PlatformManagementFactory.isMac()
                && treeTable.getComponentPopupMenu() != null) {
            this.treeTable.getComponentPopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
            
        }
	
		super.mousePressed(e);
		
	}
	
	
	public void mouseReleased(MouseEvent e) {
        this.treeTable.getSelectionModel().clearSelection();
        this.treeTable.requestFocus();
		if( e.isPopupTrigger() && !PlatformManagementFactory.isMac() && treeTable.getComponentPopupMenu() != null){
			this.treeTable.getComponentPopupMenu().show((Component)e.getSource(), e.getX(), e.getY());
		}
		// Sent after the selection is cleared, so listeners see the empty selection.
		ContentPaneErrorHandlerEvent errorEvent = new ContentPaneErrorHandlerEvent(this, 0,
                "preview.message.noItemSelected");
		this.treeTable.contentPaneManager
        .notifyContentPaneErrorListener(errorEvent);
		
		treeTable.getMyFilesFocusManager().setCurrentFocusedComponent(treeTable);
		// Runs last so action state reflects the cleared selection and new focus.
		treeTable.updateActionState();
		
		super.mouseReleased(e);
    }
}
