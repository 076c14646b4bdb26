/*
 * Builds a context popup menu for a content pane from an ordered list of item keys. Action keys
 * become menu items, "separator" becomes a separator, and keys starting with "subMenu" build
 * either a lesson bundle submenu or a filter-by submenu with two radio items. Action items and the
 * lesson bundle menu get a component name from a static key-to-name table, or their key. Before
 * the popup shows, top-level items take their enabled state from their actions, and when the
 * filter submenu opens its radio items are reset from the filter actions. Lesson bundle child keys
 * must follow their parent key.
 */
package com.ti.et.myfilesws.contentpane;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.myfilesws.actions.controller.view.FilterByNspireOnlyAction;
import com.ti.et.myfilesws.actions.controller.view.FilterByShowAllAction;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.MenuElement;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ContentPaneMenu extends JPopupMenu
{
    private static final long        serialVersionUID = -2779025298392624542L;
    /**
     * Source of every action looked up by key, both for top-level items and for submenu children.
     */
    private        MyFilesActionManager    mActionManager;
    private        IResourceManagement     mResourceManagement;
    /**
     * Most recently created lesson bundle submenu. Later "subMenu.LB.<action key>" items are
     * appended to it, and they are dropped while it is null.
     */
    private        JMenu                   mLBSubMenu;
    /**
     * Set only when the item list contains "subMenu.filterBy", and updateFilterBySubmenu relies on
     * it being non-null.
     */
    private        JTIMenu                 filterBySubMenu;
    /**
     * Prefix of lesson bundle items: a child item is this prefix, a dot, then the action key.
     */
    private static final String            strLBSubMenu = "subMenu.LB";
    private static final String            strFilterBySubMenu = "subMenu.filterBy";
    protected static final Logger          LOG = Logger.getLogger(ContentPaneMenu.class.getName());
    
    /**
     * Component names given to menu items through setName, so the items can be found by name. The
     * table below maps item keys to them.
     */
    public static final String AUT_BTN_CONTENT_OPT_OPEN = "butnContentOptOpen";
    public static final String AUT_BTN_CONTENT_OPT_COPY = "butnContentOptCopy";
    public static final String AUT_BTN_CONTENT_OPT_PASTE = "butnContentOptPaste";
    public static final String AUT_BTN_CONTENT_OPT_DELETE = "butnContentOptDelete";
    public static final String AUT_BTN_CONTENT_OPT_REFRESH = "butnContentOptRefresh";
    public static final String AUT_BTN_CONTENT_OPT_RENAME = "butnContentOptRename";
    public static final String AUT_BTN_CONTENT_OPT_CREATE_SHORTCUT = "butnContentOptCreateShortcut";
    public static final String AUT_BTN_CONTENT_OPT_LB = "butnContentOptLessonBundles";
    public static final String AUT_BTN_CONTENT_OPT_LB_NEW = "butnContentOptNewLB";
    public static final String AUT_BTN_CONTENT_OPT_LB_FROM_SEL = "butnContentOptCreateLBFromSelected";
    public static final String AUT_BTN_CONTENT_OPT_LB_ADD = "butnContentOptAddFilesToLB";
    public static final String AUT_BTN_CONTENT_OPT_LB_PKG = "butnContentOptPackageLB";
    public static final String AUT_BTN_CONTENT_OPT_LB_SEND_HH = "butnContentOptSendToHH";
    public static final String AUT_BTN_CONTENT_OPT_UP_LEVEL = "butnContentOptUp";
    public static final String AUT_BTN_CONTENT_OPT_NEW_FOLDER = "butnContentOptNewFolder";
    public static final String LINKS_BTN_OPEN_LINK = "butnContentOptOpenLink";
    public static final String LINKS_BTN_ADD_NEW_LINK = "butnContentOptAddNewLink";
    public static final String LINKS_BTN_REMOVE_LINK = "butnContentOptRemoveLink";
    public static final String LINKS_BTN_EDIT_LINK = "butnContentOptEditLink";
    public static final String LINKS_BTN_MOVE_TO_TOP = "butnContentOptMoveToTop";
    public static final String LINKS_BTN_MOVE_UP = "butnContentOptMoveUp";
    public static final String LINKS_BTN_MOVE_DOWN = "butnContentOptDown";
    public static final String LINKS_BTN_MOVE_TO_BOTTOM = "butnContentOptMoveToBottom";
    public static final String CH_BTN_INSTALL_OS = "butnContentOptInstallHHOS";
    public static final String CH_BTN_HANDHELD_UPDATE = "butnContentOptCheckForHHOSUpdate";
    
 // initialize the hashmap
    private static final HashMap <String, String>mapActionKeyName = new HashMap <String, String>();
	
    // Now populate the hashmap
    static {
        // Keys are the item strings passed to the constructor. Lesson bundle child keys keep the
        // "subMenu.LB." prefix so the raw item text matches. The map is shared by all instances
        // and filled once when the class loads.
        mapActionKeyName.put("action.myfiles.openSelected", AUT_BTN_CONTENT_OPT_OPEN);
		mapActionKeyName.put("action.myfiles.copy", AUT_BTN_CONTENT_OPT_COPY);
		mapActionKeyName.put("action.myfiles.paste", AUT_BTN_CONTENT_OPT_PASTE);
		mapActionKeyName.put("action.myfiles.delete", AUT_BTN_CONTENT_OPT_DELETE);
		mapActionKeyName.put("action.myfiles.contentPane.refresh", AUT_BTN_CONTENT_OPT_REFRESH);		
		mapActionKeyName.put("action.myfiles.contentPane.rename", AUT_BTN_CONTENT_OPT_RENAME);
		mapActionKeyName.put("action.myfiles.createShortcut", AUT_BTN_CONTENT_OPT_CREATE_SHORTCUT);
		mapActionKeyName.put(strLBSubMenu, AUT_BTN_CONTENT_OPT_LB);
		mapActionKeyName.put(strLBSubMenu + ".action.myfiles.newLB", AUT_BTN_CONTENT_OPT_LB_NEW);
		mapActionKeyName.put(strLBSubMenu + ".action.myfiles.contentPane.createLessonBundleFromSelected", AUT_BTN_CONTENT_OPT_LB_FROM_SEL);
		mapActionKeyName.put(strLBSubMenu + ".action.myfiles.addToLB", AUT_BTN_CONTENT_OPT_LB_ADD);
		mapActionKeyName.put(strLBSubMenu + ".action.myfiles.packageLB", AUT_BTN_CONTENT_OPT_LB_PKG);
		mapActionKeyName.put("action.myfiles.saveSelectedToTT", AUT_BTN_CONTENT_OPT_LB_SEND_HH);		
		mapActionKeyName.put("action.myfiles.contentPane.upLevel", AUT_BTN_CONTENT_OPT_UP_LEVEL);
		mapActionKeyName.put("action.myfiles.newFolder", AUT_BTN_CONTENT_OPT_NEW_FOLDER);
		mapActionKeyName.put("action.myfiles.myLinks.openLink", LINKS_BTN_OPEN_LINK);		
		mapActionKeyName.put("action.myfiles.myLinks.addLink", LINKS_BTN_ADD_NEW_LINK);
		mapActionKeyName.put("action.myfiles.myLinks.removeLink", LINKS_BTN_REMOVE_LINK);
		mapActionKeyName.put("action.myfiles.myLinks.editLink", LINKS_BTN_EDIT_LINK);
		mapActionKeyName.put("action.myfiles.myLinks.moveLinkToTop", LINKS_BTN_MOVE_TO_TOP);		
		mapActionKeyName.put("action.myfiles.myLinks.moveupLink", LINKS_BTN_MOVE_UP);
		mapActionKeyName.put("action.myfiles.myLinks.movedownLink", LINKS_BTN_MOVE_DOWN);
		mapActionKeyName.put("action.myfiles.myLinks.moveLinkToBottom", LINKS_BTN_MOVE_TO_BOTTOM);
		mapActionKeyName.put("action.myfiles.installOS", CH_BTN_INSTALL_OS);
		mapActionKeyName.put("action.myfiles.checkHandheldOSUpdates", CH_BTN_HANDHELD_UPDATE);
    }

	public ContentPaneMenu(MyFilesActionManager actionManager, String [] items)
    {
        // Without resource management, lesson bundle items are skipped, since
        // addLessonBundleSubMenu needs it for the submenu text.
        this(actionManager, items, null);
    }
	
    public ContentPaneMenu(MyFilesActionManager actionManager, String [] items, IResourceManagement aResourceManagement)
    {
        mActionManager = actionManager;
        this.mResourceManagement = aResourceManagement;

        this.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            // Runs each time the popup opens. Only the popup's direct items are synced, so items
            // inside submenus keep their own enabled state, and items without an action are left
            // alone.
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                for (MenuElement menuElement : getSubElements()) {
                    if ((menuElement instanceof JMenuItem)
                            && (((JMenuItem) menuElement).getAction() != null)) {
                        ((JMenuItem) menuElement).setEnabled(((JMenuItem) menuElement).getAction().isEnabled());
                    }
                }
                updateUI();
            }
        });
        
        if (items != null)
        {
            for (String item : items)
            {
                // Items are added in list order, so the menu shows them in that order. "separator"
                // is matched without regard to case.
                if(item.equalsIgnoreCase("separator")) {
                    addSeparator();
                } else if(item.startsWith("subMenu")) {
                    
                    // Both checks run for any "subMenu" key. A key matching neither adds nothing
                    // and is not logged.
                    if(item.startsWith(strLBSubMenu)) {
                        addLessonBundleSubMenu(item, mResourceManagement);
                    }
                    if(item.equals(strFilterBySubMenu)) {
                        addFilterBySubMenu(item, mResourceManagement);
                    }
                    
                } else {
                    MasterBaseAbstractAction action = mActionManager.getAction(item);
       	  	  	    //in Laptop edition, the send-to-handheld action is left out
                    if (ProductConfig.isLaptopEnabled() && (item != null)
                    		&& (item.equals("action.myfiles.saveSelectedToTT"))) {
                    	action = null;
                    }
                    if (action != null)
                    {
                        JMenuItem menuItem = new JMenuItem(action);
                        // Uses the mapped component name when one exists, otherwise the raw key.
                        // For example, "action.myfiles.copy" becomes butnContentOptCopy.
                        menuItem.setName((mapActionKeyName.get(item) != null) ? mapActionKeyName.get(item) : item);
                        this.add(menuItem);
                    }
                    else
                    {
                        // Covers both keys the action manager does not know and the
                        // send-to-handheld action removed in laptop edition.
                        LOG.log(Level.SEVERE, "Action not found " + item);
                    }
                }
            }
        }
    }

    /**
     * Handles both the parent key and its children. The exact key "subMenu.LB" creates a new
     * submenu titled from the resource text and adds it to the popup, while a longer key adds one
     * action item to the current submenu. Nothing happens when no resource management was given.
     */
    private void addLessonBundleSubMenu(String item, IResourceManagement aResourceManagement) {
        if(mResourceManagement != null) {
            if(item.equals(strLBSubMenu)) {
                String strLBSubMenuString = mResourceManagement.lookupMessage("action.myfiles.contentPane.lessonBundles.text");
                mLBSubMenu = new JMenu(strLBSubMenuString);
                mLBSubMenu.setName((mapActionKeyName.get(item) != null) ? mapActionKeyName.get(item) : item);
                add(mLBSubMenu);
            } else if(mLBSubMenu != null) {
                // Strips the prefix and its dot: "subMenu.LB" has 10 characters, so
                // "subMenu.LB.action.myfiles.newLB" yields "action.myfiles.newLB" from index 11.
                String actionKey = item.substring(strLBSubMenu.length() + 1);
                JMenuItem menuItem = new JMenuItem(mActionManager.getAction(actionKey));
                // Looks up the name with the full prefixed key, which matches the table, but falls
                // back to the stripped action key.
                menuItem.setName((mapActionKeyName.get(item) != null) ? mapActionKeyName.get(item) : actionKey);
                mLBSubMenu.add(menuItem);
            }
        }
    }

    /**
     * Builds the filter-by submenu with two radio items bound to the show-Nspire-only and show-all
     * actions. The ButtonGroup keeps at most one of them selected. Each call creates a new submenu
     * and replaces the field.
     */
    private void addFilterBySubMenu(String item, IResourceManagement aResourceManagement) {
        filterBySubMenu = new JTIMenu(mResourceManagement, "action.myfiles.contentPane.filterBy");
        ButtonGroup bg = new ButtonGroup();
        JRadioButtonMenuItem showNspireOnly = new JRadioButtonMenuItem(mActionManager.getAction("action.myfiles.contentPane.filterBy.submenu.showTINspireOnly"));
        bg.add(showNspireOnly);
        filterBySubMenu.add(showNspireOnly);
        JRadioButtonMenuItem showAll = new JRadioButtonMenuItem(mActionManager.getAction("action.myfiles.contentPane.filterBy.submenu.showAll"));
        bg.add(showAll);
        filterBySubMenu.add(showAll);
        add(filterBySubMenu);
        
        // Re-reads the selection each time the submenu opens, because the file manager's flag can
        // change outside this menu, for example through the forwarding done by the filter actions.
        filterBySubMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                updateFilterBySubmenu();
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
    }
    
    /**
     * Sets each radio item's selection from its action's isSelected, which reads the file
     * manager's flag. With the flag true, the Nspire-only item is selected and show-all is not.
     * Items with other actions are left as they are. Call this only after the filter submenu has
     * been built.
     */
    public void updateFilterBySubmenu() {
        for(int i = 0; i < filterBySubMenu.getItemCount(); i ++) {
            if(filterBySubMenu.getItem(i).getAction() instanceof FilterByShowAllAction) {
                filterBySubMenu.getItem(i).setSelected(((FilterByShowAllAction)filterBySubMenu.getItem(i).getAction()).isSelected());
            }
            if(filterBySubMenu.getItem(i).getAction() instanceof FilterByNspireOnlyAction) {
                filterBySubMenu.getItem(i).setSelected(((FilterByNspireOnlyAction)filterBySubMenu.getItem(i).getAction()).isSelected());
            }

        }
    }
    
}
