/*
 * Builds the preview pane's title bar as a menu bar, with a bold file-name label on the left and
 * an options menu pushed to the right by horizontal glue. The constructor only stores its inputs,
 * so init must be called before the getters return anything. init creates the menu through
 * populateActions before attaching the menu listener. Each action name becomes a menu item taken
 * from the action manager. Opening the menu asks the bar's parent for focus.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.jidesoft.swing.JideMenu;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.previewpane.controller.PreviewMouseListener;
import com.ti.et.myfilesws.previewpane.utils.PreviewLabel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class PreviewTitleBar extends JMenuBar
{
    private static final Logger LOG = Logger.getLogger( PreviewTitleBar.class.getName() );
    private static final long serialVersionUID = 5729937157728340206L;

    private JMenu mOptionsMenu;
    private JMenuItem mOptionsMenuItem;
    private List<String> mActions;
    private IResourceManagement mResourceManagement;
    private PreviewLabel mFileNameLabel;
    private String mFileNameText;
    /**
     * Listener attached to the file-name label in init and detached again by removeListeners.
     */
    private PreviewMouseListener mMoseListener;
    private MyFilesActionManager mActionManager;
    
    public PreviewTitleBar(String fileNameText,
                           List<String> actions,
                           IResourceManagement resourceManagement,
                           MyFilesActionManager actionManager,
                           PreviewMouseListener mouseListener)
    {
        mFileNameText = fileNameText;
        mActions = actions;
        mMoseListener = mouseListener;
        mResourceManagement = resourceManagement;
        mActionManager = actionManager;
    }
    
    public void init()
    {
        setBackground(Color.WHITE);
        mFileNameLabel = new PreviewLabel(Font.BOLD, 14);
        mFileNameLabel.setText((mFileNameText));       
        mFileNameLabel.addMouseListener(mMoseListener);
        add(mFileNameLabel);
        
        populateActions();
        mOptionsMenu.addMenuListener(new MenuAdapter(this));
    }

    private void populateActions()
    {
        mOptionsMenu = new JideMenu(mResourceManagement.lookupMessage("action.myfiles.previewOptions.text"));
        mOptionsMenu.setIcon(mResourceManagement.getImageIcon("action.myfiles.previewOptions.icon"));
        // A null action list leaves the options menu empty but still adds it to the bar.
        if(mActions != null)
        {
            Iterator<String> actionsItr = mActions.iterator();
            while(actionsItr.hasNext())
            {
                String actionName = actionsItr.next();
                // The match ignores case, so "separator" and "SEPARATOR" both add a separator
                // line.
                if(!actionName.equalsIgnoreCase("Separator"))
                {
                    // mOptionsMenuItem holds only the last item added.
                    mOptionsMenuItem = new JMenuItem(mActionManager.getAction(actionName));
                    mOptionsMenu.add(mOptionsMenuItem);
                }
                else
                {
                    mOptionsMenu.addSeparator();
                }
            }
        }
        // The glue takes the free width, which pushes the options menu to the right end of the
        // bar.
        add(Box.createHorizontalGlue());
        add(mOptionsMenu);
    }
    
    /* (non-Javadoc)
     * Removes mouse listeners
     */
    public void removeListeners()
    {
        // String label mouse listener
        mFileNameLabel.removeMouseListener(mMoseListener);
    }
    
    public PreviewLabel getFileNameLabel()
    {
        return mFileNameLabel;
    }
    
    public JMenu getActionsMenu()
    {
        return mOptionsMenu;
    }
    

  class MenuAdapter implements MenuListener
  {
	/**
	 * The bar that init passes in; focus goes to its parent rather than to the bar.
	 */
	JMenuBar menu = null;
	
	public MenuAdapter( JMenuBar menu )
	{
	  this.menu = menu;
	}
	
	/** Method called when a top level menu item in the menu bar 
	 * is deselected.  */
	public void menuDeselected(MenuEvent me)
	{
	}
  
	/** Method called when a top level menu item in the menu bar
	 * is selected. */
	public void menuSelected(MenuEvent me)
	{
	  // Opening the options menu sends the focus request to the component holding the bar, not to
	  // the menu or the bar.
	  menu.getParent().requestFocusInWindow();
	}
	
	/** Method called when a top level menu item in the menu bar
	 * is cancelled. */
	public void menuCanceled(MenuEvent me)
	{
	}
  }
}
