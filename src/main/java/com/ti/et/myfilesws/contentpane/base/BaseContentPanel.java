package com.ti.et.myfilesws.contentpane.base;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.StyledLabelBuilder;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.AbstractContentPane;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.computer.ComputerTreeTable;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public abstract class BaseContentPanel extends AbstractContentPane
{
	private static final long						serialVersionUID	= -3465282473768757260L;
	protected static final Logger LOG               = Logger.getLogger(BaseContentPanel.class.getName());
	protected MyFilesApplication mApp				= null;
	protected GenericTreeTableModel					tableModel			= null;
	protected GenericTreeTable						treeTable			= null;
	protected ContentPaneManager					contentPaneManager	= null;
	private IResourceManagement						resManagement		= null;
	protected IFile									firstParent			= null;
	protected ISelectable							firstSelectable		= null;
	protected List<?>									mList				= null;
	protected JPanel 								contentTreeTablePanel 	= null;
	protected DefaultOverlayable					overlayTable			= null;
	protected JPanel 								contentToolbarPanel  = null;
	protected JPanel 								comboPanel			= null;		//This panel is "Look In" combo
	protected JPanel 								toolsPanel			= null;
	protected JideSplitButton 						optionButton 		= null;
	protected LookInComboBox						combo	 			= null;
	protected JPanel 								searchPanel 			= null;
	protected JPanel 								folderNavigationPanel 	= null;
	private JComponent 								overlayComponent	= null;
	protected JPanel 								warningPanel 		= null;
	protected boolean								isPopulating 		= false; //set while the content is being populated
	protected boolean								isPopulated 		= false; //this flag is for caching, if we are populating the content, this isn't populated
	private JScrollPane 							scrollPane = null;
	private static final int MINIMUN_HEIGHT			= 100;
	protected static final int MINIMUN_WIDTH		= 500;
	public static final int SEPARATOR_WIDTH			= 10;
	public static final int SEPARATOR_HEIGHT		= 30;
	
	
	private static final String AUT_BTN_CONTENT_OPTIONS  = "butnContentOptions"; 
	private static final String AUT_TREE_CONTENT  = "treetTblContent"; 
	
	/**
	 *  This is the abstract class that covers all common functionality between the different implementations of the content pane. This
	 *  is called by all subclasses when they instantiate.
	 * @param app the main application
	 * @param contentPaneManager
	 */
	public BaseContentPanel(MyFilesApplication app, ContentPaneManager contentPaneManager)
	{
		mApp = app;
		this.contentPaneManager = contentPaneManager;
		this.resManagement = app.getResourceManager();
		
		// createRow(mApp) is an abstract method, so it runs before the subclass constructor has
		// assigned any fields; an override must use only its argument.
		tableModel = new GenericTreeTableModel(createRow(mApp));
		//Create the TreeTable			
		treeTable = createTreeTable(tableModel);
		treeTable.setName(AUT_TREE_CONTENT);
		
		// Only a ComputerTreeTable supplies the warning panel; for every other table warningPanel
		// stays null and the show/hide methods do nothing.
		if (treeTable instanceof ComputerTreeTable) {
			warningPanel = ((ComputerTreeTable)treeTable).getNonTIContentWarningPanel();
			hideNonTIContentWarningPanel();
		}
		
		//let's add the table to the scrollpane and the scrollpane as the content pane
		scrollPane = new JScrollPane(treeTable);
		treeTable.setScrollPane(scrollPane);
		// The popup listener assumes createTreeTable returned a table whose component popup menu
		// is already set; a null popup menu would throw here.
		treeTable.getComponentPopupMenu().addPopupMenuListener(new PopupMenuSelectionAdapter(treeTable, mApp));
		
		scrollPane.setMinimumSize(new Dimension(MINIMUN_HEIGHT, MINIMUN_HEIGHT));
		scrollPane.setAutoscrolls(true);
		
		//Configure the appearance of the tree table
		scrollPane.getViewport().setBackground(Color.WHITE);
		
		//overlay clicking on the viewport
		scrollPane.getViewport().addMouseListener(new ViewPortMouseAdapter(treeTable));
		
		// preparinga an overlayable containing our scroll pane to be used for populating the rest of the data
		overlayTable = new DefaultOverlayable(scrollPane);
		// The overlay is built through an overridable method so subclasses can replace the "no
		// items" label; the listener below later replaces this field with the table's own overlay
		// component.
		overlayComponent = createOverlayComponent();
		overlayTable.addOverlayComponent(overlayComponent);
		
		treeTable.getTableModel().addTableModelListener(new TableModelListener()
		{
			// Remembers the file shown at the last model change, so the costly warning check runs
			// only when the current directory changes, not on every row event.
			private IFile currentFile = null;

			@Override
			public void tableChanged(TableModelEvent e)
			{
				//If there are no rows
				if( treeTable.getRowCount() == 0 && e.getType() == TableModelEvent.INSERT)
				{
					//Update The overlayComponent
					overlayComponent = treeTable.getOverlayComponent();
					
					//If you have no rows to display- show the text overlay- so you remove it...from the old overlayComponent and add the new one
					treeTable.getOverlayTable().addOverlayComponent(overlayComponent);
				
					//Show the overlayComponent
					treeTable.showOverlayableComponent(overlayComponent, true);
					
					// The event is built with the listener as its source and code 0; the text is a
					// message key, not display text.
					getContentPaneManager().notifyContentPaneErrorListener(new ContentPaneErrorHandlerEvent(this, 0, "preview.message.noItemSelected"));
				}
				else if( treeTable.getRowCount() > 0 )
				{
					//hide the overlay if there is stuff to show
					treeTable.hideOverlayableComponents();
				}
				// Compares references, not equals(), so a different IFile object for the same path
				// still triggers a fresh warning check.
				if (treeTable.getCurrentFile() != currentFile)
				{
					if (shouldDisplayWarningRow())
					{
						showNonTIContentWarningPanel();
					}
					else
					{
						hideNonTIContentWarningPanel();
					}
					
					currentFile = treeTable.getCurrentFile();						
				}					
			}
		});	
		
		// Wrap the default overlayable in a panel
		contentTreeTablePanel = new JPanel(new BorderLayout(3, 3));
		contentTreeTablePanel.add(overlayTable);
		
		setLayout(new BorderLayout());
				
		contentToolbarPanel = new JPanel();
		// Toolbar order from left to right is options button, tools, look-in combo, a fixed 10x30
		// spacer, folder navigation, then search; subclasses fill the empty panels.
		contentToolbarPanel.setLayout(new JideBoxLayout(contentToolbarPanel, JideBoxLayout.X_AXIS, 0));
				
		// let's add the popup menu items to the button
		ContentPaneMenu menu = treeTable.popupRow();
		//create our Button
		ImageIcon icon = resManagement.createImageIcon(mApp.getResourceManager().lookupMessage( "ContentPane.optionsButton.icon" ));
		optionButton = new JideSplitButton(icon);
		optionButton.setToolTipText(mApp.getResourceManager().lookupMessage( "ContentPane.optionsButton.text" ));
		optionButton.setName(AUT_BTN_CONTENT_OPTIONS);
		//populate it
		addContextualMenuItems( optionButton, menu);
		//make the button always a dropdown
		optionButton.setAlwaysDropdown(true);
		optionButton.setHorizontalAlignment(SwingConstants.CENTER);
		optionButton.setMargin(new Insets(0, 2, 0, 2));
		
		//Making our toolsPanel
		toolsPanel = new JPanel();
		toolsPanel.setLayout(new JideBoxLayout(toolsPanel, JideBoxLayout.X_AXIS, 0));
		
		
		//Making our "Look In" combo box
		comboPanel = new JPanel();
		comboPanel.setLayout(new JideBoxLayout(comboPanel, JideBoxLayout.X_AXIS, 0));
			
		//Making our folder navigation Panel
		folderNavigationPanel = new JPanel();
		folderNavigationPanel.setLayout(new JideBoxLayout(folderNavigationPanel, JideBoxLayout.X_AXIS, 0));
		
		//Making the search panel
		searchPanel = new JPanel();
		searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));
		searchPanel.setBorder(new EmptyBorder(0,10,0,0));
			
		//Adding the components to the toolbar
		contentToolbarPanel.add(optionButton, JideBoxLayout.FIX);
		contentToolbarPanel.add(toolsPanel, JideBoxLayout.FLEXIBLE);
		contentToolbarPanel.add(comboPanel, JideBoxLayout.FLEXIBLE);
		//adding padding
		JPanel spacer = new JPanel();
		// Minimum, preferred and maximum are all 10x30 so the spacer keeps its size even though it
		// is added as FLEXIBLE.
		spacer.setMinimumSize(new Dimension(SEPARATOR_WIDTH, SEPARATOR_HEIGHT));
		spacer.setPreferredSize(new Dimension(SEPARATOR_WIDTH, SEPARATOR_HEIGHT));
		spacer.setMaximumSize(new Dimension(SEPARATOR_WIDTH, SEPARATOR_HEIGHT));
		contentToolbarPanel.add(spacer, JideBoxLayout.FLEXIBLE);
		
		contentToolbarPanel.add(folderNavigationPanel, JideBoxLayout.FLEXIBLE);	
		contentToolbarPanel.add(searchPanel, JideBoxLayout.FLEXIBLE);	
		
			
		contentToolbarPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
		
		this.add(contentToolbarPanel, BorderLayout.NORTH );	
		this.add(contentTreeTablePanel, BorderLayout.CENTER );	
	}
	
// =========================================================================================
//  Abstract functions
// =========================================================================================

	/**
	 * This list creates the list from the correct type of list depending on the implementation
	 * @return
	 */
	public abstract List<?> createFileList(ISelectable nodeSelected);
	
	
	/**
	 * This function creates a row
	 * @param app the main application
	 * @return generic row
	 */
	public abstract GenericRow createRow(IFile file, MyFilesApplication app);
	
	public abstract GenericRow createRow(MyFilesApplication app);
	
	public abstract GenericRow createRow( MyLink mylink);
	
	/**
	 * Returns null unless a subclass overrides it; callers must handle a null row for devices.
	 */
	public GenericRow createRow( IDevice device, MyFilesApplication app)
	{
		//implement me in subclass
		return null;
	}
	
	/**
	 * This method creates the table passed to the constructor of the class
	 * @param model passed in to create the table
	 * @return table to use for self
	 */
	public abstract GenericTreeTable createTreeTable(GenericTreeTableModel model);
	
	
	/**
	 * Creates the overlay that will let you know there are no items to show
	 * @return
	 */
	public JComponent createOverlayComponent()
	{
		return StyledLabelBuilder.createStyledLabel("{No items in the Table:f:gray}");
	}
	
	
// =========================================================================================
// Overridden functions
// =========================================================================================

	/**
	 * Removes all lists
	 */
	@Override
	public void unpopulate()
	{
	
        //Clear the rows. If any
        treeTable.removeAllRows();
        
        LOG.info("Removed all Rows");
        
        this.isPopulated = false;
	}
	
	/**
	 * Create new list and the files to go in it from the parent object
	 * @param selectable this is the object to create the list and the children off of
	 */
	@Override
	public void populate(final ISelectable selectable)
	{
		// Stored in a field because the Runnable reads firstSelectable later; a second populate
		// call before the task runs replaces what the first task lists.
		firstSelectable = selectable;
        // A selectable without an IFile leaves the previous currentFile in place, so the warning
        // check may look at a stale directory.
        if( firstSelectable.getIFile() != null )
        	treeTable.currentFile = firstSelectable.getIFile();
	
    	isPopulating = true;
        // Everything after this call runs without waiting for the task, so isPopulated becomes
        // true and isPopulating false before any rows exist. A failure inside the task clears
        // isPopulated after the fact.
        new CouldTakeAwhile(
        		//This method does the hard work --> this is where all the rows are populated
        		new Runnable()
        		{
	        		public void run()
					{
	        			try
	        			{
	        				LOG.info("Populating Content Pane");
	        				
	        				//clear all the rows
	        				unpopulate();
	        				
	        				//Now create the new List
			                mList = createFileList(firstSelectable);
			                LOG.info("Created List");
			                
			                //Adding the Rows to the table
			                tableModel.addRows(mList);
			                treeTable.parentList = mList;
			                
	        			}
	        			catch( Exception ex)
	        			{
	        				isPopulated = false;
	        				LOG.info("Error Populating the Content " + ex);
	        			}
					}
        		}
        ).start();

        treeTable.getTableModel().refresh();
		
		//Let's set that is was populated 
		isPopulated = true;
		
    	isPopulating = false;
	}
	
	/**
	 * This refreshes the FileManagement
	 */
	@Override
	public void refresh()
	{
		if( treeTable != null)
			treeTable.refresh();
	}
	
	/**
	 * This gets the widget this pane represents
	 * @return logical widget the pane represents
	 */	
	public GenericTreeTable getTreeTable()
	{
		return treeTable;
	}
	
	/**
	 * This gets the table model this contains
	 * @return table model the pane represents
	 */	
	public GenericTreeTableModel  getTreeTableModel()
	{
		return tableModel;
	}
	
	public JPanel getContentTreeTablePanel()
	{
		return contentTreeTablePanel;
	}
	
	/**
	 * This initializes the pane
	 * @param contentPaneManager the content pane manager to initialize with
	 */
	@Override
	public void init(ContentPaneManager contentPaneManager )
	{
		this.contentPaneManager = contentPaneManager;		
	}
	
// =========================================================================================
// Getter and Setters
// =========================================================================================
	
	/**
	 * This gets the content pane mManager for this panel
	 * @return content pane manager for this pane
	 */
	public ContentPaneManager getContentPaneManager()
	{
		return contentPaneManager;
	}
	
	/**
	 * This gets the resource mManager for this panel
	 * @return resource mManager for this pane
	 */
	public IResourceManagement getResourceManagement()
	{
		return resManagement;
	}

	/**
	 * This returns if the table has been populated
	 * @return if we already populated the table or not
	 */
	public boolean isPopulated()
	{
		return isPopulated;
	}
	
	/**
	 * This returns the Selectable passed in when creating the table
	 * @return first selectable
	 */
	public ISelectable getSelectable()
	{
		return firstSelectable;
	}
	
	/**
	 * This returns the DefaultOverlayable of the table
	 * @return overlayable for table
	 */
	public DefaultOverlayable getOverlayTable()
	{
		return overlayTable;
	}	
// =====================================================================================
// Private methods
// =====================================================================================	
		
	/**
	 * This creates a set of menu items in the JButton
	 * This is attached to the option button of the panel.
	 * @param button
	 * @param rowMenu
	 */
	private void addContextualMenuItems( final JideSplitButton button, final JPopupMenu rowMenu)
	{
		// The count is taken before the loop because adding a component to the button removes it
		// from the popup menu. After this the row popup no longer holds these items.
		final int numComponents = rowMenu.getComponentCount();
		final Component menuComponents[] = rowMenu.getComponents();
		for(int i=0;i < numComponents;i++)
			button.add(menuComponents[i]);
		
		button.addMenuListener(new MenuListener()
		{
			@Override
			public void menuCanceled(MenuEvent e)
			{
				//Do nothing
			}
			@Override
			public void menuDeselected(MenuEvent e)
			{
				// Do nothing
			}
			@Override
			public void menuSelected(MenuEvent e)
			{
				//give the treetable focus
				treeTable.requestFocus();
				// Makes later menu actions apply to the tree table rather than to whichever
				// component had focus before.
				treeTable.getMyFilesFocusManager().setCurrentFocusedComponent(treeTable);
			}
		});
	}	


// =====================================================================================
// Function overrides
// =====================================================================================		
	/**
	 * This returns the type of this contentpane
	 */
	public abstract int getType();
	
	
	/**
	 * Requests that the widget this pane represents be given focus 
	 */
	public void setFocus()
	{
		// requestFocus brings the window forward as well, and requestFocusInWindow sets focus
		// within it; both calls are made on purpose.
		treeTable.requestFocus();
		treeTable.requestFocusInWindow();
	}	
	
	/**
	 * can be overriden to avoid this generic implementation by subclasses
	 */
	public void updateTable()
	{
		// Before the first populate there is nothing to refresh; the same guard keeps
		// updatePreviewPane from acting on an empty table.
		if( isPopulated )
			treeTable.refresh();
	}
	
	/**
	 * Can be overriden as necessary by subclasses
	 */
	public void updatePreviewPane()
	{
		if( isPopulated)
			treeTable.notifyPreviewPane();
	}
	/**
	 * This should not be overridden by subclasses unless necessary 
	 * Returns true if all of these conditions are met:
	 * 1) MyFiles is currently configured to hide all non-TI content
	 * 2) the current directory is a host file
	 * 3) the current directory contains a hidden file and at least one shown file
	 * @return whether the warning should be displayed
	 */
	public boolean shouldDisplayWarningRow()
    {		
		boolean status = false;
		//If the user configures TI Connect Hide All Non-TI Files, then generate a warning row 
		//while the current directory contains a non-supported file
		if (mApp.getFileManager().isNspireSupportedOnly() && treeTable.getCurrentFile() != null
				&& treeTable.getCurrentFile() instanceof HostFile)
		{
			try
			{
				// Toggles the file manager's global filter to list the directory both ways, then
				// sets it back to true, in the catch block too if a listing throws.
				mApp.getFileManager().setNspireSupportedOnly(false);
				IFile[]	list1 = mApp.getFileManager().dirListing(treeTable.getCurrentFile(), null);
				mApp.getFileManager().setNspireSupportedOnly(true);
				IFile[]	list2 = mApp.getFileManager().dirListing(treeTable.getCurrentFile(), null);	
				
				int diffCount = 0;
				//get the list of files that are in list1 and not in list2 (i.e. files that TI Connect Hides)
				if (list1 != null && list1.length > 0)
				{
					// Stops at the first hidden file, so diffCount is only ever 0 or 1; it marks
					// whether any hidden file exists rather than counting them.
					for (IFile h1 : list1)
					{
						boolean found = false;
						// list2 is read here before the null check further down, so a null
						// filtered listing raises an exception that the catch block logs.
						for (IFile h2 : list2)
						{
							if (h1.getFullPath().equals(h2.getFullPath()))
							{
								found = true;
								break;
							}
						}
						if (!found)
						{
							diffCount++;
							break;
						}
					}
					
                    //if we found files in the difference list, display the warning row
					if (diffCount > 0 && list2 != null && list2.length != 0)
					{
						status = true;
					}
					else
					{
						status = false;
					}
				}																		
			}
			catch(Exception e)
			{
				// On failure the method returns false and the warning stays hidden.
				mApp.getFileManager().setNspireSupportedOnly(true);
				LOG.log(Level.SEVERE, e.getMessage());	
			}
		}
		
		return status;
    }
	
	/**
     * Shows a warning row indicating the reason why the directory may not appear empty even if its not.
     */
	public void showNonTIContentWarningPanel()
    {
    	if (warningPanel != null)
    	{
    		warningPanel.setVisible(true);
    	}
    }
	
    /**
     * Hides the warning row if one presently exists, otherwise does nothing.
     */
	public void hideNonTIContentWarningPanel()
    {
    	if (warningPanel != null)
    	{
    		warningPanel.setVisible(false);    		
    	}
    }
    
    public boolean isOverlayableComponentVisible()
    {
    	// Throws if createOverlayComponent was overridden to return null.
    	return overlayComponent.isVisible();
    }
    
	/**
	 * This is for the main menu. When deselect is selected, execute this
	 */
	public void doDeselectAll()
	{
		treeTable.doDeselectAll();
	}
	
	/**
	 * If focused, put a highlighted border around the panel
	 * @param focused
	 */
	public void setFocusBorder(boolean focused)
	{
		if (focused)
		{	
			setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("textHighlight")));
		}
		else
		{
			setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("control")));
		}	
	}
	
	/**
	 * Inner class. Resizes the tree table to the width of the resized component, minus the scrollbar.
	 */
	class TableResizeListener implements ComponentListener 
	{
		/**
		 * A fixed width of 23 pixels for the scrollbar, not measured from the look and feel.
		 */
		protected static final int SCROLLBAR_WIDTH = 23;

		public void componentHidden(ComponentEvent e) 
		{
			//Do nothing
		}

		public void componentMoved(ComponentEvent e)
		{
			//Do nothing
		}

		public void componentResized(ComponentEvent e)
		{
			Dimension d1 = e.getComponent().getSize();
			Dimension d2 = treeTable.getSize();
			Dimension d3 = new Dimension(d1.width - SCROLLBAR_WIDTH, d2.height);
			// Widths of 500 or less leave the table at its previous size, so the table never
			// shrinks below about 477 pixels through this listener.
			if( d1.width > MINIMUN_WIDTH )
			{
				treeTable.setPreferredSize(d3);
				treeTable.setSize(d3);
			}
		}

		public void componentShown(ComponentEvent e)
		{
			//Do nothing
		}
	}	
}
