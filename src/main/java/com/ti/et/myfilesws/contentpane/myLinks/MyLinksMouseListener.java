/*
 * Handles mouse input on the links table. Every press, release and click marks the table as the
 * focused component in the application's focus manager and selects only the row under the pointer.
 * The popup menu opens on press on Mac and on release on other platforms, the two cases where
 * isPopupTrigger reports true. A single click in the address column opens the selected link, and
 * each press also updates the preview pane.
 */
package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.myfilesws.view.MyFilesFocusManager;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;

public class MyLinksMouseListener extends MouseAdapter{

	private MyLinksTable myLinksTable;
	 
	  /** The Focus Manager. */
	  private MyFilesFocusManager mFocusManager;
	  
	  private static final Logger LOG = Logger.getLogger(MyLinksMouseListener.class.getName());
	  

	/**
	 * Constructor mouse listener 
	 * @param myLinksTable my Links Table
	 */
	public MyLinksMouseListener(MyLinksTable myLinksTable) {
		super();
		this.myLinksTable = myLinksTable;
		// The cast assumes the application's focus manager is a MyFilesFocusManager.
		mFocusManager = (MyFilesFocusManager)this.myLinksTable.getMyFilesApplication().getFocusManager();
	}
	
	  public void mousePressed(MouseEvent pEvent)
	  {
	        mFocusManager.setCurrentFocusedComponent(myLinksTable);
	        myLinksTable.requestFocusInWindow();
	        // rowAtPoint gives -1 below the last row, and DefaultListSelectionModel ignores an
	        // interval at -1. So a press in the empty area leaves nothing selected.
	        int row = myLinksTable.rowAtPoint(pEvent.getPoint());
	        ListSelectionModel selectionModel = myLinksTable.getSelectionModel();
	        selectionModel.clearSelection(); // clear existing selection
	        selectionModel.addSelectionInterval(row, row); // add new selection
	        if (pEvent.isPopupTrigger()) {
	            // Mac reports the popup trigger on press, so only Mac opens the menu here. The
	            // release handler does the same for the other platforms, so the menu never opens
	            // twice.
	            if (PlatformManagement.isMac()) {
	                myLinksTable.getComponentPopupMenu().show(
	                (Component) pEvent.getSource(), pEvent.getX(), pEvent.getY());	 
	            }
	           
	        }
	      myLinksTable.notifyPreviewPane(pEvent);
	      super.mousePressed(pEvent);
	  }
	  
	  
	  public void mouseReleased(MouseEvent pEvent) 
	  {
	        mFocusManager.setCurrentFocusedComponent(myLinksTable);
	        myLinksTable.requestFocusInWindow();
	        int row = myLinksTable.rowAtPoint(pEvent.getPoint());
	        ListSelectionModel selectionModel = myLinksTable.getSelectionModel();
	        selectionModel.clearSelection(); // clear existing selection
	        selectionModel.addSelectionInterval(row, row); // add new selection
	        if (pEvent.isPopupTrigger()) {
	            if (!PlatformManagement.isMac()) {
	            	myLinksTable.getComponentPopupMenu().show(
		                    (Component) pEvent.getSource(), pEvent.getX(), pEvent.getY());	 
	            }
	        }
	        super.mouseReleased(pEvent);
	        // Focus is claimed again after the superclass call.
	        mFocusManager.setCurrentFocusedComponent(myLinksTable);
	        myLinksTable.requestFocusInWindow();
	  }
	  
	/**
	 * Selects the clicked row and opens the link on a single click in the address column.
	 */
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		mFocusManager.setCurrentFocusedComponent(myLinksTable);
		int row = myLinksTable.rowAtPoint(e.getPoint());
		int col = myLinksTable.columnAtPoint(e.getPoint());
		ListSelectionModel selectionModel = myLinksTable.getSelectionModel();
		selectionModel.clearSelection(); // clear existing selection
		selectionModel.addSelectionInterval(row, row); // add new selection
		try {
			// The switch has only a default branch, so every modifier combination takes the same
			// path.
			switch (e.getModifiers()) {
			default:
				// A double click, or any click in the name column, does not open the link.
				if (e.getClickCount() == 1 && col == 1) {
					myLinksTable.doOpenSelected();
				}
				break;
			}
		} catch (Exception exception) {
			LOG.log(Level.WARNING, "Cannot open the selected link", exception);
		}
	}
}
