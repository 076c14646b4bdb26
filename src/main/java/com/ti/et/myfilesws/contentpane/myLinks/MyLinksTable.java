/*
 * Shows the user's saved links in a single-selection table and lets the user open, add, remove and
 * reorder them. Each row holds MyLink objects: column 0 gives the title and default flag, and
 * column 1 gives the path. Every change to the rows follows the same order: change the inherited
 * tableModel, reselect the moved row, write all rows to the links property file with storeLinks,
 * then push new enable states to the action manager. Selection changes reach the preview pane as
 * ContentPaneSelectionChangedEvents sent through contentPaneManager. Most file-pane actions are
 * empty methods or return false here.
 */
package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.myLinks.MyLinksDialog;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.navigation.NavigationManager;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.Selectable;
import com.ti.et.myfilesws.leftpanel.nodes.controller.LeftTreeMyLinksManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Implements the content-pane action interface, so the shared action manager can call the do* and
 * is*Enabled methods below.
 */
public class MyLinksTable extends GenericTreeTable implements MyFilesMyContentPaneActionsInterface{

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(MyLinksTable.class.getName());
	/**
	 * Cast from the application's action manager in the constructor. Every enable-state update in
	 * this class goes through it.
	 */
	private MyFilesActionManager myFilesActionManager;
    private  MyFilesApplication mApp;
	private LeftViewer mLeftViewer;
	private ListSelectionModel selModel;
	/**
	 * Always refers to this table. The anonymous listeners and isOpenLinkEnabled use it instead of
	 * an outer-class this.
	 */
	private MyLinksTable mMyLinksTable;
	
	/**
	 * Popup menu entries in display order, passed to ContentPaneMenu by popupRow. Each "separator"
	 * entry marks a divider.
	 */
	String [] actionsMyLinksContent = {"action.myfiles.myLinks.openLink",
			"separator",
			"action.myfiles.myLinks.addLink",
			"action.myfiles.myLinks.removeLink",
			"action.myfiles.myLinks.editLink",
			"separator",
			"action.myfiles.myLinks.moveLinkToTop",
			"action.myfiles.myLinks.moveupLink",
			"action.myfiles.myLinks.movedownLink",
			"action.myfiles.myLinks.moveLinkToBottom",
			"separator"
	};
	
			
			public MyLinksTable(GenericTreeTableModel itemModel, MyFilesApplication app, ContentPaneManager theContentPaneManager,
					BaseContentPanel theDataObjectPanel) 
			{
				// The super constructor must run first, because the later calls use the inherited
				// tableModel and column model.
				super(itemModel, app, theContentPaneManager, theDataObjectPanel);
				// mApp must be set before popupRow() is called below, because popupRow reads the
				// action manager from mApp.
				this.mApp = app;
				mLeftViewer = mApp.getLeftViewer();
				mMyLinksTable = this;
				
				this.myFilesActionManager = (MyFilesActionManager)app.getActionManager();
				
				// set sortable to false
				setSortingEnabled(false);
				
				//adding a table model listener
				tableModel.addTableModelListener(new MyTableModelListener(this));
			
				//set the cell editor
				setColumnEditor();
	    		
				//set the cell render
		        setColumnRenderer();
		           
	            //single selection and a mouse listener
		        selModel = getSelectionModel();
		        // With single selection, every move, remove and open method acts only on the one
		        // row returned by getSelectedRow.
		        selModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		        addMouseListener(new MyLinksMouseListener(this));
		        	        
				//initiate and set the popup menu
				popupRow = popupRow();
				// Built after the listeners so the popup uses the action manager captured from
				// mApp.
				setComponentPopupMenu(popupRow);
		
				// Shows a hand cursor only while the pointer is in column 1 and over the drawn
				// path text. For example, if the cell starts at x=200 and the path is 150 pixels
				// wide, x≤350 gives a hand cursor and x>350 gives the default cursor. If the value
				// is not a MyLink or the path is null, the cursor is left unchanged.
				this.addMouseMotionListener(new MouseMotionAdapter() {
							@Override
							public void mouseMoved(MouseEvent e) {
								
								Point p = new Point (e.getX(), e.getY());
								int col_mouse = mMyLinksTable.columnAtPoint(p);
								int row_mouse = mMyLinksTable.rowAtPoint(p);
								
								String path = null;
								
								if (col_mouse == 1 && row_mouse != -1 ){
									if (mMyLinksTable.getValueAt(row_mouse, col_mouse) instanceof MyLink){
										MyLink myLink = (MyLink)mMyLinksTable.getValueAt(row_mouse, col_mouse);
										Rectangle r = mMyLinksTable.getCellRect(row_mouse, col_mouse, false);
										// The component is used only to measure the path string
										// with its font metrics.
										Component comp = mMyLinksTable.getComponentAt(p);
										
										/*
										 * If the mouse is over the link's path text,
										 * show the hand cursor.
										 */
										path = myLink.getPath();
										if (path != null) {
											
											int width = comp.getFontMetrics(comp.getFont()).stringWidth(path);
											int margin = r.x + width;
											
											if (e.getPoint().x <= margin) {
												mMyLinksTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							
											} else {
												mMyLinksTable.setCursor(Cursor.getDefaultCursor());
											}
										
										}
									}
									
								} else {
									//set the cursor back!
									mMyLinksTable.setCursor(Cursor.getDefaultCursor());
								}
							}
						});
				
				// Pressing Escape clears the selection, and the move, edit and remove predicates
				// then report false.
				addKeyListener(new KeyAdapter() {
			
					@Override
					public void keyPressed(KeyEvent e) {
						
						super.keyPressed(e);
						if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
							getSelectionModel().clearSelection();
						}
					}
			
				});
						
				
			}
	    
	
	public MyFilesApplication getMyFilesApplication(){
		return mApp;
	}
	
	
	 /**
     * Wraps the selection around: UP on the first row selects the last row,
     * DOWN on the last row selects the first row.
     */
	@Override
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        
    	// Key releases pass straight through, so wrapping happens only on key press.
    	if (!pressed) {
            return super.processKeyBinding(ks, e, condition, pressed);
        }
        
        // With 5 rows and row 0 selected, UP selects row 4. With no selection (-1), UP also jumps
        // to the last row. Returning true consumes the key so the default binding does not move
        // the selection again.
        if (e.getKeyCode() == KeyEvent.VK_UP) {
            
            if (this.getSelectedRow() > 0) {
                return super.processKeyBinding(ks, e, condition, pressed);
            }else{
            	//Change the focus to bottom
            	int j = this.getModel().getRowCount();
            	this.getSelectionModel().setSelectionInterval(j-1, j-1);
                return true;
            }
           
            
        } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            
        	// With 5 rows and row 4 selected, DOWN selects row 0. With no selection, DOWN goes to
        	// the default binding.
        	if (this.getSelectedRow() >= this.getModel().getRowCount() - 1) {
                //Change the focus to top
            	this.getSelectionModel().setSelectionInterval(0, 0);
            	return true;
            }
        	return super.processKeyBinding(ks, e, condition, pressed);
        }
        
        return super.processKeyBinding(ks, e, condition, pressed);
    }
	

        public boolean canRename() {
        	return true;
        }
        
        public MyFilesActionManager getActionManager(){
        	return myFilesActionManager;
        }
        
        /**
         * The column 0 editor is always set. The column 1 editor is set only when the table has
         * more than one column. Both editors come from iObject by column index.
         */
        @Override
        public void setColumnEditor(){
    	
        	TableColumn column = this.getColumnModel().getColumn(0);
        	column.setCellEditor(iObject.getColumnEditor(0));
        	if (getColumnCount() > 1)
        		this.getColumnModel().getColumn(1).setCellEditor(iObject.getColumnEditor(1));
        }
        
        @Override
        public void setColumnRenderer(){
        	
        	// Renderers are assigned the same way as the editors: column 0 always, column 1 only
        	// if it exists.
        	TableColumn column = this.getColumnModel().getColumn(0);
        	column.setCellRenderer(iObject.getColumnRender(0));
    	
			if (getColumnCount() > 1){
				column = this.getColumnModel().getColumn(1); 
				column.setCellRenderer(iObject.getColumnRender(1));
			}
    	
        }
		
		
		/**
		 * Builds one map from action key to Boolean and pushes it to the action manager in a
		 * single call. The link actions follow the current selection, the file-pane actions are
		 * forced off, and back/forward follow the navigation history. Any entry must be put into
		 * the map before the final updateActions call, or it is not applied.
		 */
		public void updateMyLinksActions() {
				
				Hashtable enableActionMapMyLinksContent = new Hashtable();
				
				enableActionMapMyLinksContent.put("action.myfiles.myLinks.openLink", new Boolean(isOpenLinkEnabled()));
				enableActionMapMyLinksContent.put("action.myfiles.myLinks.addLink", new Boolean(isAddLinkEnabled()));
				enableActionMapMyLinksContent.put("action.myfiles.myLinks.removeLink", new Boolean(isRemoveLinkEnabled()));
				enableActionMapMyLinksContent.put("action.myfiles.myLinks.editLink", new Boolean(isEditLinkEnabled()));
				
				enableActionMapMyLinksContent.put("action.myfiles.myLinks.moveupLink", new Boolean(isMoveLinkUpEnabled()));
				enableActionMapMyLinksContent.put("action.myfiles.myLinks.moveLinkToTop", new Boolean(isMoveLinkToTopEnabled()));
				enableActionMapMyLinksContent.put("action.myfiles.myLinks.movedownLink", new Boolean(isMoveLinkDownEnabled()));
				enableActionMapMyLinksContent.put("action.myfiles.myLinks.moveLinkToBottom", new Boolean(isMoveLinkToBottomEnabled()));
				
				//disable all the other actions that do nothing in My Links content pane
				enableActionMapMyLinksContent.put("action.myfiles.selectAll", new Boolean(false));
				
				enableActionMapMyLinksContent.put("action.myfiles.newLB", new Boolean(false));
				enableActionMapMyLinksContent.put("action.myfiles.addToLB", new Boolean(false));
				enableActionMapMyLinksContent.put("action.myfiles.packageLB", new Boolean(false));
				enableActionMapMyLinksContent.put("action.myfiles.sendToHH", new Boolean(false));
				
				enableActionMapMyLinksContent.put("action.myfiles.contentPane.upLevel", new Boolean(false));
				// Back and forward stay available here because they come from the shared
				// NavigationManager history, not from this table.
				enableActionMapMyLinksContent.put("action.myfiles.contentPane.back", new Boolean(NavigationManager.getInstance().canGoBackward()));
				enableActionMapMyLinksContent.put("action.myfiles.contentPane.forward", new Boolean(NavigationManager.getInstance().canGoForward()));
				
				Hashtable enableMenuBarActions = new Hashtable();
				// The links menu is enabled on the menu bar right away, separately from the action
				// map pushed at the end.
				enableMenuBarActions.put("menu.myfiles.links", new Boolean(true));
				
				((IPhxMenuBar)this.mApp.getPerspective().getMenuBar()).updateMenus(enableMenuBarActions);
				
				// The class-sending action exists only in the classroom edition, so it is added to
				// the map only there.
				if (ProductConfig.isClassroomEdition()) { 
				//Disable send to class
				enableActionMapMyLinksContent.put("action.navigatorws.file.sendToClass", false);
				}
				
				this.myFilesActionManager.updateActions(enableActionMapMyLinksContent);
		}

	@Override
	public ContentPaneMenu popupRow() {
		// A new menu is built on each call, from the action manager and the fixed key list.
		return new ContentPaneMenu( ((MyFilesActionManager)mApp.getActionManager()), actionsMyLinksContent);
	}
	
	/**
	 * Shows and focuses the table. It returns early only when getSelectedRow is negative while
	 * getSelectedRowCount is positive.
	 */
	public void rename(){
		if (getSelectedRow() < 0 && getSelectedRowCount() > 0){
			return;
		}else {
			setVisible(true);
		    requestFocus();
		}
			
	}
	
	@Override
	public GenericTreeTableModel getTableModel(){
		return tableModel;
	}
	
	/**
	 * Writes every row to the links property file. The output is section.max=N and a blank line,
	 * then for each index i the lines section.i.title, section.i.link and section.i.type, each
	 * block followed by a blank line. After a successful write it clears the linksToChange user
	 * property and refreshes the left tree node. On an IO error it only logs, so neither the
	 * property nor the node is updated.
	 */
	public void storeLinks (){
		try {
			File fileLinks = this.getMyLinksManager().getMyLinksPropertyFile();
			// create the new file in case the file just removed


		    fileLinks.createNewFile();

			String eol = System.getProperty("line.separator");
			FileWriter charOutput = new FileWriter(fileLinks);


			// The count lets a reader loop over section.0 to section.(max-1).
			charOutput.write("section.max=" + tableModel.getRowCount() + eol);
			charOutput.write(eol);
			
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				
				// The title and the default flag are read from column 0, and the path from column
				// 1.
				charOutput.write("section." + i +".title=" + ((MyLink)tableModel.getValueAt(i, 0)).getNameText() + eol);
				// Backslashes are doubled for property-file escaping, so C:\Docs is written as
				// C:\\Docs and reads back as C:\Docs.
				charOutput.write("section." + i +".link=" + ((MyLink)tableModel.getValueAt(i, 1)).getPath().replace("\\", "\\\\") + eol);
				charOutput.write("section." + i +".type=" + ((MyLink)tableModel.getValueAt(i, 0)).isDefaultLink() + eol);
				charOutput.write(eol);

			}
			charOutput.close();			
			// set the property to be false, means the links don't need to be updated
			UserPropertyManagement.setUserProperty("linksToChange", "false");
			// The left tree's links node is refreshed so it matches the file just written.
			getMyLinksManager().refreshNode();
		} catch (FileNotFoundException e) {
			LOG.severe("The contentPanelMyLinks.properties not found:" + e);
		} catch (IOException e) {
			LOG.severe("The contentPanelMyLinks.properties IO exception" + e);		
		};
		
	}
	
	@Override
	public Object getObjectAtPoint (Point lPoint) {
		
		// Get the MyLink object on the row at that point.
		return (MyLink)tableModel.getValueAt(this.rowAtPoint(lPoint), 0);
	}
	
	@Override
	public void refresh(){
		tableModel.refresh();
	}
	
	/**
	 * Does nothing when no row is selected. Otherwise it wraps the selected link in a Selectable
	 * of type 2 and sends it with a new Object as the event source. It then refreshes the enable
	 * states of the link actions.
	 */
	public void updatePreviewPane(){
		int row = this.getSelectedRow();
		if (row >= 0) {
			Object source = new Object();
			Selectable[] selectable = new Selectable[1];
			if (row == -1 && !(tableModel.getValueAt(row, 0) instanceof MyLink)){
				selectable[0] = null;
			} else {
				MyLink myLink = (MyLink)tableModel.getValueAt(row, 0);
				selectable[0] = new Selectable();
				selectable[0].setMyLink(myLink,false);
				//set the selected source coming from table, left viewer...etc
				selectable[0].setType(2);
			}
			ContentPaneSelectionChangedEvent e = 
					new ContentPaneSelectionChangedEvent(source, 0, selectable);
			contentPaneManager.notifyContentPaneSelectionChanged(e);
			
			updateMyLinksActions();
			LOG.finest("updatePreviewPane()");
		}	
	}
	
	@Override
	public void notifyPreviewPane(){
		updatePreviewPane();
	}

	/**
	 * Unlike updatePreviewPane, the event source comes from the AWT event, and the action states
	 * are refreshed even with no selection. With nothing selected, the link actions are therefore
	 * turned off without any preview event being sent.
	 */
	@Override
	public void notifyPreviewPane(AWTEvent event) {
	
		
		int row = this.getSelectedRow();
		
		LOG.finest("notifyPreviewPane()");
		
		if (row != -1){
			
			MyLink myLink = (MyLink)tableModel.getValueAt(row, 0);
			
			Selectable[] selectable = new Selectable[1];
				
			selectable[0] = new Selectable();
			selectable[0].setMyLink(myLink, false);
			//set the selected source coming from table, left viewer...etc
			selectable[0].setType(2);
			
			ContentPaneSelectionChangedEvent e = new ContentPaneSelectionChangedEvent(event.getSource(), 0, 
					selectable);
			
			contentPaneManager.notifyContentPaneSelectionChanged(e);
		} 
		//set the menu, buttons available or not
		updateMyLinksActions();

	}
	
	public LeftTreeMyLinksManager getMyLinksManager(){
		return mLeftViewer.getMyLinksManager();
	}

	public LeftViewer getLeftViewer() {
		return mLeftViewer;
	}
	
	public MyLinksTable getMyLinksTable(){
		return this;
	}

	/**
	 * Checks that column 0 holds a MyLink, but takes the path from the column 1 MyLink and passes
	 * it to the left tree manager's openLink.
	 */
	@Override
	public void doOpenSelected() {
		
		int row = this.getSelectedRow();

    	if (row != -1 && tableModel.getValueAt(row, 0) instanceof MyLink){
    		//get the object in the row
        	MyLink myLink = (MyLink)this.getTableModel().getValueAt(row, 1);
        	getMyLinksManager().openLink(myLink.getPath());
    	}
		
		
	}
	
	/**
	 * Removes the selected row, appends it, then selects the last index. With 4 rows and row 1
	 * selected, the link ends at index 3, so move down and to bottom become disabled while move up
	 * and to top become enabled.
	 */
	public void doMoveLinkToBottom () {
		
		 
		int row = this.getSelectedRow();
		MyLinksRow selCutRow = (MyLinksRow)this.getRowAt(row);
		tableModel.removeRow(row);
		
		addRowAtEnd(selCutRow, false);
		//make the added line selected.
		this.getSelectionModel().setSelectionInterval(tableModel.getRowCount()-1, tableModel.getRowCount()-1);
		
		//Store the links
		storeLinks();
		
		// Only the four move actions are refreshed here. The other link actions keep their states
		// because the same link is still selected.
		myFilesActionManager.updateActions(new String[]{"action.myfiles.myLinks.moveupLink","action.myfiles.myLinks.moveLinkToTop","action.myfiles.myLinks.movedownLink","action.myfiles.myLinks.moveLinkToBottom"},
				new boolean [] {isMoveLinkUpEnabled(),isMoveLinkToTopEnabled(),isMoveLinkDownEnabled(),isMoveLinkToBottomEnabled()});
		
	}
	
	/**
	 * Keeps the selection at the same index so the next link is selected. If the removed row was
	 * the last one, it selects the row before it. For example, with 3 rows, removing row 2 leaves
	 * 2 rows, and since 2 equals the row count, row 1 is selected. Removing row 0 selects the link
	 * that moved into row 0.
	 */
	public void doRemoveLink(){
		
		 
		int row = this.getSelectedRow();
		
		tableModel.removeRow(row);
		tableModel.refresh();
		repaint();
		
		if (row != tableModel.getRowCount()){
			getSelectionModel().setSelectionInterval(row, row);
		} else {
			
			getSelectionModel().setSelectionInterval(row-1, row-1);
		}
		
		// Saved before the preview update, so the file and the left tree already match the table
		// when the new selection is announced.
		storeLinks();
		
		//Update preview pane
		updatePreviewPane();

		
	}
	
	/**
	 * The model moves the row, and the selection is set to row+1 so it follows the link. The four
	 * move states are then recomputed from the new position.
	 */
	public void doMoveLinkDown(){
		
		 
		int row = this.getSelectedRow();
		
		 // set selected index to the object that is moved.
		
		 if (tableModel.getValueAt(row, 0) instanceof MyLink) {

			//Get the row which we move down
		    MyLinksRow selCutRow = (MyLinksRow)this.getRowAt(row);
		    tableModel.moveDownRow(selCutRow);

		    //make the added line selected.
		    this.getSelectionModel().setSelectionInterval(row+1, row+1);
		    
			// Store the new links in property file
			 storeLinks();
			 
			 myFilesActionManager.updateActions(new String[] {"action.myfiles.myLinks.moveupLink","action.myfiles.myLinks.moveLinkToTop","action.myfiles.myLinks.movedownLink","action.myfiles.myLinks.moveLinkToBottom"},
					 new boolean [] {isMoveLinkUpEnabled(),isMoveLinkToTopEnabled(),isMoveLinkDownEnabled(),isMoveLinkToBottomEnabled()});
			 
			 
		}	 
		
	}
	
/**
 * Mirrors doMoveLinkDown: the model moves the row up, the selection goes to row-1, then the file
 * is saved and the move states are refreshed.
 */
public void doMoveLinkUp(){		
		 
		int row = this.getSelectedRow();
		
		 // set selected index to the object that is moved.
		
		 if (tableModel.getValueAt(row, 0) instanceof MyLink) {

			//Get the row which we move up
			MyLinksRow selCutRow = (MyLinksRow)this.getRowAt(row);
			
		    tableModel.moveUpRow(selCutRow);

		    //make the added line selected.
		    this.getSelectionModel().setSelectionInterval(row-1, row-1);
		    
			// Store the new links in property file
			 storeLinks();
			 
			 myFilesActionManager.updateActions(new String[] {"action.myfiles.myLinks.moveupLink","action.myfiles.myLinks.moveLinkToTop","action.myfiles.myLinks.movedownLink","action.myfiles.myLinks.moveLinkToBottom"},
					 new boolean [] {isMoveLinkUpEnabled(),isMoveLinkToTopEnabled(),isMoveLinkDownEnabled(),isMoveLinkToBottomEnabled()});
		}	 
	}

	/**
	 * Removes the row and reinserts it at index 0, so every row that was above it shifts down by
	 * one.
	 */
	public void doMoveLinkToTop(){
		
		 
		int row = this.getSelectedRow();
		
		if (tableModel.getValueAt(row, 0) instanceof MyLink) {
			
			// Update the link in the table
			MyLinksRow selCutRow = (MyLinksRow)this.getRowAt(row);
			tableModel.removeRow(row);
			// Re-insert the row at index 0, matching the selection of row 0 that follows.
			tableModel.addRow(0, selCutRow, false);
			//make the added line selected.
			this.getSelectionModel().setSelectionInterval(0, 0);
			
			storeLinks();
			
			myFilesActionManager.updateActions(new String[] {"action.myfiles.myLinks.moveupLink","action.myfiles.myLinks.moveLinkToTop","action.myfiles.myLinks.movedownLink","action.myfiles.myLinks.moveLinkToBottom"},
					new boolean [] {isMoveLinkUpEnabled(),isMoveLinkToTopEnabled(),isMoveLinkDownEnabled(),isMoveLinkToBottomEnabled()});
		}	 
		
	}
	


	/**
	 * The following do* methods have empty bodies, so these file-pane actions have no effect in
	 * this pane.
	 */
	public void doDelete() {
	}

	@Override
	public void doRename() {
		
	}

	@Override
	public Object[] getSelection() {
		return null;
	}

	@Override
	public void doSelectAll() {
	}

	@Override
	public void doSaveSelected() {
		
	}

	
	@Override
	public void doRefresh() {
	}

	@Override
	public void doAddToLessonBundle() {
	}

	@Override
	public void doNewFolder() {
	}

	@Override
	public void doNewLessonBundle() {
	}

	public void doPaste() {
	}

	@Override
	public void doPackageLessonBundle() {
	}

	@Override
	public void doAddLink() {
		//the constructor of the dialog who deals with the location and label of the new link
		new MyLinksDialog(mApp, this, true);
	}
	
	/**
	 * Appends the row, selects it and scrolls to it, then saves all links and refreshes the table.
	 * Selecting before storeLinks means the new link is selected when the left tree is refreshed.
	 */
	public void addLink(MyLinksRow myLinkRow){
		// add the row at the end of list
		addRowAtEnd(myLinkRow, false);
	
		ListSelectionModel selectionModel = this.getSelectionModel();
		
		selectionModel.clearSelection();
		// The new row is at index rowCount-1. For example, after adding to 3 links, row 3 is
		// selected.
		selectionModel.setSelectionInterval(tableModel.getRowCount()-1, tableModel.getRowCount()-1);
		scrollRowToVisible(tableModel.getRowCount()-1);

		
		//Store the links and refresh the table
		storeLinks();
		
		tableModel.refresh();
		this.validate();
		this.repaint();
		
	}

	
	@Override
	public void doSaveToHanheld() {
	}

	public void doSendToConnectedHandhelds() {
	}

	@Override
	public void doUpLevel() {
	}

	public void doCopy() {
	}

	@Override
	public void doCreateShortcut() {
	}
	
	/**
	 * These predicates report the file-pane actions as unavailable here. updateActionState and the
	 * action manager read them.
	 */
	@Override
	public boolean isAddToLessonBundleEnabled() {
		
		return false;
	}

	public boolean isCopyEnabled() {
		return false;
	}

	@Override
	public boolean isCreateShortcutEnabled() {
		return false;
	}

	public boolean isDeleteEnabled() {
		return false;
	}

	@Override
	public boolean isNewFolderEnabled() {
		return false;
	}

	@Override
	public boolean isNewLessonBundleEnabled() {
		return false;
	}

	@Override
	public boolean isOpenSelectedEnabled() {
		return false;
	}

	@Override
	public boolean isPackageLessonBundleEnabled() {
		return false;
	}

	
	public boolean isPasteEnabled() {
		return false;
	}

	@Override
	public boolean isRefreshEnabled() {
		return false;
	}

	@Override
	public boolean isRenameEnabled() {
		return false;
	}

	@Override
	public boolean isSaveSelectedEnabled() {
		return false;
	}

	@Override
	public boolean isSaveToHanheldEnabled() {
		return false;
	}

	@Override
	public boolean isSendToConnectedHandheldsEnabled() {
		return false;
	}

	@Override
	public boolean isSendSelectedToTTEnable() {
		return false;
	}

	@Override
	public boolean isUpLevelEnabled() {
		return false;
	}

	/**
	 * A link can be added at any time, whatever the selection.
	 */
	@Override
	public boolean isAddLinkEnabled() {
		return true;
	}

	/**
	 * Returns false with no selection or when the selected link is a default link. Otherwise it
	 * returns true, including when column 0 holds something other than a MyLink.
	 */
	public boolean isEditLinkEnabled() {
		
		
		MyLink link = null;
		int row = this.getSelectedRow();
		if (row == -1){
			
			return false;
		}
		
		if (tableModel.getValueAt(row, 0) instanceof MyLink) {

			link = (MyLink)this.getTableModel().getValueAt(row, 0);

			if (link != null) { 
				if (link.isDefaultLink()) {
					
					//default links cannot be edited
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Returns false on the last row or with no selection, and true on every other row that holds a
	 * non-null link. For example, with 5 rows, row 4 gives false and row 3 gives true.
	 */
	public boolean isMoveLinkDownEnabled() {
		int row = this.getSelectedRow();
		
		
		if (row == this.getRowCount()-1|| row == -1){
			
			return false;
		}
		
		
		
		if (tableModel.getValueAt(row, 0) instanceof MyLink){
			
			MyLink link = null;

			link = (MyLink)tableModel.getValueAt(row, 0);
			if (link == null) {
			
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Uses the same rule as isMoveLinkDownEnabled: the last row cannot move further down.
	 */
	public boolean isMoveLinkToBottomEnabled() {
		
		int row = this.getSelectedRow();
		
		
		if (row == this.getRowCount()-1|| row == -1){
			
			return false;
		}
		
		
		if (tableModel.getValueAt(row, 0) instanceof MyLink){
			
			MyLink link = null;

			link = (MyLink)tableModel.getValueAt(row, 0);
			
			if (link == null) {
			
				return false;
			}
			
		}
		
		return true;
	}
	
	
	/**
	 * Returns false on row 0 or with no selection. Any lower row holding a non-null link can move
	 * up.
	 */
	public boolean isMoveLinkToTopEnabled() {
		
		
		int row = this.getSelectedRow();
		
		
		if (row == 0||row == -1 ){
			
			return false;
		}
		
		if (tableModel.getValueAt(row, 0) instanceof MyLink) {
			
			MyLink link = null;

			link = (MyLink)tableModel.getValueAt(row, 0);
			if (link == null) {
			
				return false;
			}
		}
		
		
		return true;
	}
	
	
	
	/**
	 * Uses the same rule as isMoveLinkToTopEnabled: the first row cannot move further up.
	 */
	public boolean isMoveLinkUpEnabled () {
		
		int row = this.getSelectedRow();
		
		
		if (row == 0||row == -1 ){
			
			return false;
		}
		
		if (tableModel.getValueAt(row, 0) instanceof MyLink){
			
			MyLink link = null;

			link = (MyLink)tableModel.getValueAt(row, 0);
			if (link == null) {
			
				return false;
			} 
		} 
		
		return true;
		
		
	}
	
	/**
	 * Any selected row can be opened. The checks on the row's contents happen in doOpenSelected.
	 */
	public boolean isOpenLinkEnabled(){
		
		int row = mMyLinksTable.getSelectedRow();
		
		if (row == -1){
			
			return false;
		}
		
		return true;
		
	}
	

	/**
	 * Default links cannot be removed, and a removal needs a selected row. Every other row gives
	 * true.
	 */
	public boolean isRemoveLinkEnabled () {
		
		MyLink link = null;
		int row = this.getSelectedRow();
		if (row == -1){
			
			return false;
		}
		
		if (tableModel.getValueAt(row, 0) instanceof MyLink) {

			link = (MyLink)this.getTableModel().getValueAt(row, 0);

			if (link != null) { 
				if (link.isDefaultLink()) {
					
					//default links cannot be removed
					return false;
				}
			}
		}
		
		return true;
	}
	
	@Override
	public void doCreateLBFromSelected() {
		
	}

	@Override
	public boolean isCreateLBFromSelected() {
		return false;
	}

	@Override
	public void doSaveSelectedToTT() {
		
	}
	
	@Override
	public boolean isSelectAllEnabled() {
		return false;
	}

	@Override
	public boolean isDeselectAllEnabled() {
		return false;
	}

	@Override
	public boolean isSaveSelectedToTTEnabled() {
		return false;
	}


	/**
	 * The key array and the state array are paired by index, so both must keep the same length and
	 * order. The sendToHH and saveSelectedToTT keys both take their state from
	 * isSendSelectedToTTEnable.
	 */
	@Override
	public void updateActionState() {

		String [] actionKeys = {"action.myfiles.copy"
				,"action.myfiles.paste"
				,"action.myfiles.delete"
				,"web.preview.actions.sendToHH"
	    		,"action.myfiles.saveSelectedToTT"
	    		,"action.myfiles.contentPane.rename"};
		
		boolean[] enabledStates={isCopyEnabled()
				, isPasteEnabled()
				, isDeleteEnabled()
				, isSendSelectedToTTEnable()
				, isSendSelectedToTTEnable()
				, isRenameEnabled()};
		
		myFilesActionManager.updateActions(actionKeys, enabledStates);
		
		// Update the actions on my links pane
		updateMyLinksActions();
	}


	/**
	 * Empty, like the other file-pane actions. Its enable check below always returns false.
	 */
	public void doIdentifySelected() {
		
	}

	public boolean isIdentifySelectedEnabled() {
		return false;
	}

}
