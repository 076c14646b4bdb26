/*
 * Builds the menu bar for the My Files workspace. It assembles the File, Edit, View, Tools,
 * optional Class, Window and Help menus from actions looked up by string key in several action
 * managers, and which items appear depends on the ProductConfig edition flags (classroom, teacher,
 * laptop), the platform and the licence. The constructor resolves the delegate action managers and
 * creates the shared item map, and init() must run next, because every construct method binds into
 * inputMap and reads mActionManager, which init sets first. Each menu is recorded in the inherited
 * menuMap, and externally controlled items go into the static myfilesMenuItemMap; updateMenus,
 * updateMenuItems and updateMenuItemsSelection later toggle them by those keys. The View submenus
 * for columns and sort order are rebuilt from the focused tree table each time the View menu
 * opens, and a MenuAdapter on most menus copies each action's enabled flag onto its item on
 * opening.
 */
package com.ti.et.myfilesws.view;

import com.jidesoft.action.CommandMenuBar;
import com.ti.et.app.actions.view.JTIHelpMenu;
import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.app.nav.view.ClassDropDownMenu;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.file.PackageLogsAction;
import com.ti.et.myfilesws.actions.controller.shared.RenameAction;
import com.ti.et.myfilesws.actions.controller.view.FilterByNspireOnlyAction;
import com.ti.et.myfilesws.actions.controller.view.FilterByShowAllAction;
import com.ti.et.myfilesws.actions.controller.view.ShowColumnAction;
import com.ti.et.myfilesws.actions.controller.view.SortByAction;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.computer.ComputerParentRow;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksRow;
import com.ti.et.myfilesws.contentpane.web.WebParentRow;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.app.view.MenuBar;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * MenuBar class for MyFiles workspace.
 */
public class MyFilesMenuBar extends MenuBar implements IPhxMenuBar {
    private static final long serialVersionUID = 9055727033665230382L;

    /**
     * Root pane input map of the main frame, filled by every construct method with an alt+mnemonic
     * keystroke mapped to the menu object; it stays null until init() runs, so no construct or
     * create method may be called before that.
     */
    private InputMap inputMap;

    /**
     * Holds a reference to all of the menu items in the myfiles menu bar. Menus that get enabled/disabled based on some
     * action has an entry here.
     */
    public static HashMap<String, JMenuItem> myfilesMenuItemMap;

    /**
     * Resource manager captured once in the constructor from mApp; it resolves menu names,
     * mnemonics and component names for the items built here.
     */
    private IResourceManagement resourceManagement;
    
    // Sub menus that need to be updated
    private JTIMenu showColumnsMenu;
    /**
     * Starts empty and stays null until createSortBySubmenu runs; updateSortBySubmenu returns at
     * once while it is null, and otherwise refills it on every opening of the View menu.
     */
    private JTIMenu sortByMenu;
    /**
     * Built once with two fixed radio items; unlike the other two View submenus,
     * updateFilterBySubmenu reads it without a null check, so createFilterBySubmenu must have run
     * before the View menu is first opened.
     */
    private JTIMenu filterByMenu;
    /**
     * Set by createCaptureSubmenu and replaced on each call; the Tools menu listener enables or
     * disables it through a final local copy.
     */
    private JTIMenu captureMenu;

    /**
     * Assigned only in the classroom edition and otherwise null, so each read of it (send to
     * class, transfer tool, dictionary, class menu items) sits inside a classroom-only path.
     */
    private IActionManager mNavigatorActionManager;
    /**
     * Action manager of the delegate registered as "nspire" in the parent application, resolved in
     * every edition.
     */
    private IActionManager mNspireActionManager;
    
 	// = = = = = = = = = = = = = = = = = = = = =
    // 	test adapter: names of menu items
    // = = = = = = = = = = = = = = = = = = = = =
    
    // File
    
    private static final String W1_EXIT = "menuW1Exit";
    
    // Class
    
    private static final String W1_CLASS_MENU = "menuW1Class";
    
    // Settings
    
    private static final String W1_CHANGE_LANGUAGE = "menuW1ChangeLanguage";

    // Links and Links You Put in My Content
    
    private static final String W1_SEND_TO_CLASS = "menuW1SendToClass";
    /**
     * These W1_ values are component names set with setName so a test adapter can find the items
     * by name; Swing does not show a component name to the user, so the visible text still comes
     * from each action.
     */
    private static final String W1_SEND_TO_HH = "menuW1SendToHH";
    
    /**
     * Names for the Links submenu items, assigned in createLinksSubmenu.
     */
    private static final String W1_ADD_NEW_LINK = "menuW1AddNewLink";
    private static final String W1_REMOVE_LINK = "menuW1RemoveLink";
    private static final String W1_EDIT_LINK = "menuW1EditLink";
    
    /**
     * Names for the four link ordering items, assigned in createLinksSubmenu after the separator.
     */
    private static final String W1_MOVE_TO_TOP = "menuW1MoveToTop";
    private static final String W1_MOVE_UP = "menuW1MoveUp";
    private static final String W1_MOVE_DOWN = "menuW1MoveDown";
    private static final String W1_MOVE_TO_BOTTOM = "menuW1MoveToBottom";
    
    // View
    
    private static final String W1_SORT_BY = "menuW1SortBy";
    /**
     * Names the Filter By submenu itself, not its radio items.
     */
    private static final String W1_FILTER_BY = "menuW1FilterBy";
    
    // Tools
    
    private static final String W1_SCREEN_CAPTURE_CLASS = "menuW1ScreenCaptureClass"; // Appears only if licence is Classroom
    /**
     * Page capture is always added to the capture submenu; the selected handheld capture is added
     * only when the laptop flag is off.
     */
    private static final String W1_SCREEN_CAPTURE_PAGE = "menuW1ScreenCapturePage";
    private static final String W1_SCREEN_CAPTURE_SELECTED_HH = "menuW1ScreenCaptureSelectedHH";

    /**
     * Set on the network manager item, which only the classroom, non-laptop Tools menu adds.
     */
    private static final String W1_NETWORK_MANAGER = "menuW1NetworkManager";
    private static final String W1_STUDENT_NAME_FORMAT = "menuW1StudentNameFormat";
    
    // Windows Menu
    
    private static final String W1_SCREEN_CAPTURE_WINDOW = "menuPageCaptureWindow"; // This is "Screen Capture" as in Capture Window
    /**
     * Set on the class capture item, which only the classroom edition adds to the Window menu.
     */
    private static final String W1_CLASS_CAPTURE_WINDOW = "menuClassCaptureWindow";
    
    // = = = = = = = = = = = = = = = = = = = =
    // 	test adapter: names of tool items
    // = = = = = = = = = = = = = = = = = = = =
    
    private static final String W1_TRANSFER_TOOL = "menuW1TransferTool";
    /**
     * Used in both editions for the dictionary item, which is added only when the licence is a
     * Chinese licence and the laptop flag is off.
     */
    private static final String W1_INSTALL_DICTIONARY = "menuW1InstallDictionary";

    /**
     * Used only to log the reflective failures in addStudentNameFormatSubMenu.
     */
    private static final Logger LOG = Logger.getLogger(MyFilesMenuBar.class.getName());

    /**
     * Creates the My Files menu bar.
     *
     * @param application the owning application
     */
    public MyFilesMenuBar(IApplication application) {
        // The superclass stores the application in mApp before anything else runs, which the
        // following lines rely on when they reach the parent app through this.mApp.
        super(application.getResourceManager().lookupMessage("jMenuBar.myfiles.name"), application);
        
        // The navigator delegate is registered as "nav"; outside the classroom edition it is never
        // looked up and mNavigatorActionManager stays null.
        if (ProductConfig.isClassroomEdition()) {
        	mNavigatorActionManager = this.mApp.getParentApp().getAppDelegateManager().getDelegate("nav").getActionManager();
        }
        
        // Looked up in every edition, unlike the navigator manager above.
        mNspireActionManager = this.mApp.getParentApp().getAppDelegateManager().getDelegate("nspire").getActionManager();
        
        resourceManagement = mApp.getResourceManager();
        // The map is static, so each construction replaces it, and after that it refers to the
        // items of the most recently initialised bar. The update methods and the help menu factory
        // all read this single shared map.
        myfilesMenuItemMap = new HashMap<String, JMenuItem>();
        // JIDE CommandMenuBar options: the user cannot rearrange the bar, and the overflow chevron
        // is not forced to show.
        setRearrangable(false);
        setChevronAlwaysVisible(false);
    }

    /**
     * Initializes the menu bar and creates all of the menus.
     *
     */
    public CommandMenuBar init() {// return - CommandBar instance - initialized PhoenixMenuBar instance
        // Must be assigned before any construct call, since each one puts its alt+mnemonic
        // keystroke into this map; bindings go on the root pane so they work anywhere in the main
        // frame.
        inputMap = mApp.getMainFrame().getRootPane().getInputMap();// get the input map for the menu bar to register
                                                                   // accelerators too.
        mActionManager = mApp.getActionManager();
        
        // The bar's name is set from the same message key that the constructor passes to the
        // superclass.
        setFocusable(true);
        setName(resourceManagement.lookupMessage("jMenuBar.myfiles.name"));

        // Every menu is built before any is added, and the help menu is built last because its
        // factory receives myfilesMenuItemMap, which the earlier construct methods fill.
        JTIMenu fileMenu = constructFileMenu();
        JTIMenu editMenu = constructEditMenu();
        JTIMenu viewMenu = constructViewMenu();
        JTIMenu toolsMenu = constructToolsMenu();
        JTIMenu windowMenu = constructWindowMenu();
        JTIMenu helpMenu = constructHelpMenu();

        // The add order sets the left-to-right order on screen: File, Edit, View, Tools, then
        // Class in the classroom edition only, then Window and Help.
        add(fileMenu);
        add(editMenu);
        add(viewMenu);
        add(toolsMenu);

        if (ProductConfig.isClassroomEdition()) {
        	// Class menu.
        	JTIMenu classMenu = constructClassMenu();
        	add(classMenu);
        }
        
        add(windowMenu);
        add(helpMenu);

        // Returns this same instance, typed as the JIDE CommandMenuBar base, once all menus are
        // attached.
        return this;
    }

    /**
     * Builds the File menu in separated groups: open and save; send to class and save to handheld;
     * folder and LB actions with an optional package logs item; the Settings submenu; and, off
     * Mac, the exit item.
     */
    private JTIMenu constructFileMenu() {
        JTIMenu fileMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.file");
        menuMap.put("menu.myfiles.file", fileMenu);
        // On each opening, MenuAdapter copies every item's action enabled flag onto the item.
        fileMenu.addMenuListener(new MenuAdapter(fileMenu));

        // The message under "menu.myfiles.file.mnemonic" must be a key name that
        // KeyStroke.getKeyStroke accepts; a value of F, for example, gives the string "alt F",
        // which is Alt+F.
        String mnemonic = resourceManagement.lookupMessage("menu.myfiles.file" + ".mnemonic");
        KeyStroke key = KeyStroke.getKeyStroke("alt " + mnemonic);
        inputMap.put(key, fileMenu);

        // Each item wraps an action from this workspace's action manager, so its text, enabled
        // state and behaviour come from that action.
        JTIMenuItem openSelected = new JTIMenuItem(mActionManager.getAction("action.myfiles.openSelected"));
        JTIMenuItem saveSelected = new JTIMenuItem(mActionManager.getAction("action.myfiles.saveSelected"));
        JTIMenuItem newFolder = new JTIMenuItem(mActionManager.getAction("action.myfiles.newFolder"));
        JTIMenuItem newLB = new JTIMenuItem(mActionManager.getAction("action.myfiles.newLB"));
        JTIMenuItem addToLB = new JTIMenuItem(mActionManager.getAction("action.myfiles.addToLB"));
        JTIMenuItem packageLB = new JTIMenuItem(mActionManager.getAction("action.myfiles.packageLB"));
        // exit is always the last item
        JTIMenuItem exit = new JTIMenuItem(mApp.getParentApp().getActionManager().getAction("action.exit"));
        // Unlike the other File items, exit is taken from the parent application's action manager
        // and named for the test adapter.
        exit.setName(W1_EXIT);

        fileMenu.add(openSelected);
        fileMenu.add(saveSelected);
        
        fileMenu.addSeparator();
        // send to class is an option for a classroom edition only.
        if (ProductConfig.isClassroomEdition()) {
            // Classroom edition only; the action comes from the navigator's manager, which is only
            // resolved in that edition.
            JTIMenuItem sendToClass = new JTIMenuItem(this.mNavigatorActionManager.getAction("action.navigatorws.file.sendToClass"));
            sendToClass.setName(W1_SEND_TO_CLASS);
            fileMenu.add(sendToClass);
            myfilesMenuItemMap.put("action.navigatorws.file.sendToClass", sendToClass);
        }

        // Hidden when the laptop flag is set; the map entry is made only when the item is added.
        if (!ProductConfig.isLaptopEnabled()) {
        	// save to hh is only for non-laptop edition
        	JTIMenuItem saveSelectedToTT = new JTIMenuItem(mActionManager.getAction("action.myfiles.saveSelectedToTT"));
            saveSelectedToTT.setName(W1_SEND_TO_HH);
            fileMenu.add(saveSelectedToTT);
	        myfilesMenuItemMap.put("action.myfiles.saveSelectedToTT", saveSelectedToTT);
        }
        
        fileMenu.addSeparator();
        fileMenu.add(newFolder);
        fileMenu.add(newLB);
        fileMenu.add(addToLB);
        fileMenu.add(packageLB);

        // Evaluated once, at build time: the item appears only in the classroom edition and when
        // PackageLogsAction reports a session logs folder. The cast requires the action under
        // "action.myfiles.packageLogs" to be a PackageLogsAction.
        if (ProductConfig.isClassroomEdition() && (((PackageLogsAction) mActionManager.getAction("action.myfiles.packageLogs"))).isSessionLogsFolderAvailable()) {
            JTIMenuItem packageLogsMenuItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.packageLogs"));
            fileMenu.add(packageLogsMenuItem);
            myfilesMenuItemMap.put("action.myfiles.packageLogs", packageLogsMenuItem);
        }

        fileMenu.addSeparator();
        // The Settings submenu is built here, so its mnemonic binding and map entries are created
        // along with the File menu.
        fileMenu.add(initSettingsSubMenu());

        // On Mac no exit item is added, but it is still put into the map below, so updates keyed
        // on "action.exit" find a component that is simply not shown.
        if (!PlatformManagement.isMac()) {// no exit item on Mac
            fileMenu.addSeparator();
            fileMenu.add(exit);
        }

        // save for modifying states
        myfilesMenuItemMap.put("action.myfiles.openSelected", openSelected);
        // Map keys equal the action keys used to build the items, so callers toggle an item by its
        // action key.
        myfilesMenuItemMap.put("action.myfiles.saveSelected", saveSelected);
        myfilesMenuItemMap.put("action.myfiles.newFolder", newFolder);
        myfilesMenuItemMap.put("action.myfiles.newLB", newLB);
        myfilesMenuItemMap.put("action.myfiles.addToLB", addToLB);
        myfilesMenuItemMap.put("action.myfiles.packageLB", packageLB);
        myfilesMenuItemMap.put("action.exit", exit);

        return fileMenu;
    }


    /**
     * Settings submenu: in the classroom edition the database location item comes first, and the
     * change language item is always last.
     */
    private JTIMenu initSettingsSubMenu() {
        JTIMenu settingsMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.settings");
        menuMap.put("menu.myfiles.settings", settingsMenu);

        // Uses the full mnemonic key directly, where the other builders concatenate ".mnemonic"
        // onto the menu key; both forms give the same kind of alt keystroke.
        String mnemonic = resourceManagement.lookupMessage("menu.myfiles.settings.mnemonic");
        KeyStroke key = KeyStroke.getKeyStroke("alt " + mnemonic);
        inputMap.put(key, settingsMenu);

        JTIMenuItem changeLocaleItem = new JTIMenuItem(mActionManager.getAction("action.changeLocale"));
        // Named for the test adapter before it is added, after the optional classroom item.
        changeLocaleItem.setName(W1_CHANGE_LANGUAGE);
        if (ProductConfig.isClassroomEdition()) {
            JTIMenuItem changeDatabaseLocationItem = new JTIMenuItem(mActionManager.getAction("action.changeDatabaseLocation"));
            settingsMenu.add(changeDatabaseLocationItem);
            myfilesMenuItemMap.put("action.changeDatabaseLocation", changeDatabaseLocationItem);
        }
        settingsMenu.add(changeLocaleItem);
        myfilesMenuItemMap.put("action.changeLocale", changeLocaleItem);
        return settingsMenu;
    }

    /**
     * Builds the Edit menu as separated groups: copy and paste; rename and delete; select all; the
     * Content submenu; and the Links submenu.
     */
    private JTIMenu constructEditMenu() {
        JTIMenu editMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.edit");
        menuMap.put("menu.myfiles.edit", editMenu);
        editMenu.addMenuListener(new MenuAdapter(editMenu));

        String mnemonic = resourceManagement.lookupMessage("menu.myfiles.edit" + ".mnemonic");
        KeyStroke key = KeyStroke.getKeyStroke("alt " + mnemonic);
        inputMap.put(key, editMenu);

        JTIMenuItem copy = new JTIMenuItem(mActionManager.getAction("action.myfiles.copy"));
        JTIMenuItem paste = new JTIMenuItem(mActionManager.getAction("action.myfiles.paste"));
        // The rename item wraps the action whose accelerator MenuAdapter resets on each menu
        // opening off Mac.
        JTIMenuItem rename = new JTIMenuItem(mActionManager.getAction("action.myfiles.contentPane.rename"));
        JTIMenuItem delete = new JTIMenuItem(mActionManager.getAction("action.myfiles.delete"));
        JTIMenuItem selectAll = new JTIMenuItem(mActionManager.getAction("action.myfiles.selectAll"));

        // Each separator below starts a new group, so moving an add call moves the item across a
        // group boundary.
        editMenu.add(copy);
        editMenu.add(paste);

        // next group
        editMenu.addSeparator();
        editMenu.add(rename);
        editMenu.add(delete);

        // next group
        editMenu.addSeparator();
        editMenu.add(selectAll);

        // next group
        editMenu.addSeparator();
        // The submenus are built inside this method, so their mnemonic bindings and map entries
        // are created when the Edit menu is built.
        JTIMenu contentSubmenu = createContentSubmenu();
        editMenu.add(contentSubmenu);

        // next group
        editMenu.addSeparator();
        JTIMenu linksSubmenu = createLinksSubmenu();
        editMenu.add(linksSubmenu);

        // save for modifying states
        myfilesMenuItemMap.put("action.myfiles.copy", copy);
        // Copy, paste, delete and select all are recorded for state updates; rename is not put
        // into the map here.
        myfilesMenuItemMap.put("action.myfiles.paste", paste);
        myfilesMenuItemMap.put("action.myfiles.delete", delete);
        myfilesMenuItemMap.put("action.myfiles.selectAll", selectAll);
        
        return editMenu;
    }

    /**
     * Builds the Content submenu with create shortcut and remove shortcut items and records both
     * in the item map.
     */
    public JTIMenu createContentSubmenu() {
        JTIMenu menu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.content");
        menuMap.put("menu.myfiles.content", menu);

        // Mnemonic key "menu.myfiles.content.mnemonic", resolved through mApp's resource manager,
        // the same object as resourceManagement.
        String mnemonic = "menu.myfiles.content" + ".mnemonic";
        KeyStroke key = KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage(mnemonic));
        inputMap.put(key, menu);

        // The create shortcut action used here is the left viewer variant, registered under its
        // own action key.
        JTIMenuItem createShortcut = new JTIMenuItem(mActionManager.getAction("action.myfiles.createShortcut.leftViewer"));

        JTIMenuItem removeShortcut = new JTIMenuItem(mActionManager.getAction("action.myfiles.removeShortcut"));

        menu.add(createShortcut);
        menu.add(removeShortcut);

        // save for modifying states
        myfilesMenuItemMap.put("action.myfiles.createShortcut.leftViewer", createShortcut);
        myfilesMenuItemMap.put("action.myfiles.removeShortcut", removeShortcut);

        return menu;
    }

    /**
     * Builds the Links submenu: add, remove and edit, a separator, then the four ordering actions,
     * each named for the test adapter and recorded in the item map.
     */
    public JTIMenu createLinksSubmenu() {
        JTIMenu menu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.links");
        menuMap.put("menu.myfiles.links", menu);

        String mnemonic = "menu.myfiles.links" + ".mnemonic";
        KeyStroke key = KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage(mnemonic));
        inputMap.put(key, menu);

        JTIMenuItem addLink = new JTIMenuItem(mActionManager.getAction("action.myfiles.myLinks.addLink"));
        // Each item is named right after creation, and the name is independent of the label its
        // action supplies.
        addLink.setName(W1_ADD_NEW_LINK);
        JTIMenuItem removeLink = new JTIMenuItem(mActionManager.getAction("action.myfiles.myLinks.removeLink"));
        removeLink.setName(W1_REMOVE_LINK);
        JTIMenuItem editLink = new JTIMenuItem(mActionManager.getAction("action.myfiles.myLinks.editLink"));
        editLink.setName(W1_EDIT_LINK);
        JTIMenuItem moveLinkToTop = new JTIMenuItem(mActionManager.getAction("action.myfiles.myLinks.moveLinkToTop"));
        moveLinkToTop.setName(W1_MOVE_TO_TOP);
        JTIMenuItem moveUpLink = new JTIMenuItem(mActionManager.getAction("action.myfiles.myLinks.moveupLink"));
        moveUpLink.setName(W1_MOVE_UP);
        JTIMenuItem moveDownLink = new JTIMenuItem(mActionManager.getAction("action.myfiles.myLinks.movedownLink"));
        moveDownLink.setName(W1_MOVE_DOWN);
        JTIMenuItem moveLinkToBottom = new JTIMenuItem(mActionManager.getAction("action.myfiles.myLinks.moveLinkToBottom"));
        moveLinkToBottom.setName(W1_MOVE_TO_BOTTOM);

        menu.add(addLink);
        menu.add(removeLink);
        menu.add(editLink);
        // Separates editing of links from their ordering actions.
        menu.addSeparator();
        menu.add(moveLinkToTop);
        menu.add(moveUpLink);
        menu.add(moveDownLink);
        menu.add(moveLinkToBottom);

        // save for modifying states
        myfilesMenuItemMap.put("action.myfiles.myLinks.addLink", addLink);
        // Keys keep the action keys exactly, including the lower-case "moveupLink" and
        // "movedownLink".
        myfilesMenuItemMap.put("action.myfiles.myLinks.removeLink", removeLink);
        myfilesMenuItemMap.put("action.myfiles.myLinks.editLink", editLink);
        myfilesMenuItemMap.put("action.myfiles.myLinks.moveLinkToTop", moveLinkToTop);
        myfilesMenuItemMap.put("action.myfiles.myLinks.moveupLink", moveUpLink);
        myfilesMenuItemMap.put("action.myfiles.myLinks.movedownLink", moveDownLink);
        myfilesMenuItemMap.put("action.myfiles.myLinks.moveLinkToBottom", moveLinkToBottom);

        return menu;
    }

    /**
     * Builds the View menu: content views, an optional handheld view, navigation items, then the
     * Show Columns, Sort By and Filter By submenus.
     */
    private JTIMenu constructViewMenu() {
        JTIMenu viewMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.view");
        menuMap.put("menu.myfiles.view", viewMenu);
        // On every opening, this listener rebuilds or refreshes the three submenus so that they
        // reflect the focused component and the current row at that moment.
        viewMenu.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent e) {
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuSelected(MenuEvent e) {
                // The column and sort submenus are emptied and refilled here, and the filter
                // submenu only has its radio selection and enabled flag updated.
                updateShowColumnsSubmenu();
                updateSortBySubmenu();
                updateFilterBySubmenu();
            }

        });

        // A second listener on the same menu copies each action's enabled flag onto its item.
        viewMenu.addMenuListener(new MenuAdapter(viewMenu));

        String mnemonic = resourceManagement.lookupMessage("menu.myfiles.view" + ".mnemonic");
        KeyStroke key = KeyStroke.getKeyStroke("alt " + mnemonic);
        inputMap.put(key, viewMenu);

        // Three content views, followed by up level, refresh, back and forward from the content
        // pane actions.
        JTIMenuItem viewAllMenuItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.viewContent"));
        JTIMenuItem viewLinksMenuItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.viewLinks"));
        JTIMenuItem viewWebMenuItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.viewWebContent"));
        JTIMenuItem upLevel = new JTIMenuItem(mActionManager.getAction("action.myfiles.contentPane.upLevel"));
        JTIMenuItem refresh = new JTIMenuItem(mActionManager.getAction("action.myfiles.contentPane.refresh"));
        JTIMenuItem back = new JTIMenuItem(mActionManager.getAction("action.myfiles.contentPane.back"));
        JTIMenuItem forward = new JTIMenuItem(mActionManager.getAction("action.myfiles.contentPane.forward"));

        viewMenu.add(viewAllMenuItem);
        viewMenu.add(viewLinksMenuItem);
        viewMenu.add(viewWebMenuItem);

        // The connected handhelds view is added and recorded only when the laptop flag is off.
        if (!ProductConfig.isLaptopEnabled()) {
        	JTIMenuItem viewConnectedHHs = new JTIMenuItem(mActionManager.getAction("action.myfiles.viewConnectedHHs"));
            viewMenu.add(viewConnectedHHs);
        	myfilesMenuItemMap.put("action.myfiles.viewConnectedHHs", viewConnectedHHs);
        }

        viewMenu.addSeparator();
        // Refresh comes before up level on screen, although up level was created first.
        viewMenu.add(refresh);
        viewMenu.add(upLevel);
        viewMenu.add(back);
        viewMenu.add(forward);

        viewMenu.addSeparator();
        // Show Columns and Sort By start empty and are filled only by the update methods that the
        // selection listener above calls.
        JTIMenu showColumnsSubmenu = createShowColumnsSubmenu();
        viewMenu.add(showColumnsSubmenu);
        
        JTIMenu sortBySubmenu = createSortBySubmenu();
        viewMenu.add(sortBySubmenu);
        
        JTIMenu filterBySubmenu = createFilterBySubmenu();
        viewMenu.add(filterBySubmenu);

        // save these menu items
        myfilesMenuItemMap.put("action.myfiles.viewContent", viewAllMenuItem);
        // Back and forward are added but not recorded, so updateMenuItems cannot reach them by
        // key.
        myfilesMenuItemMap.put("action.myfiles.viewLinks", viewLinksMenuItem);
        myfilesMenuItemMap.put("action.myfiles.viewWebContent", viewWebMenuItem);
        myfilesMenuItemMap.put("action.myfiles.contentPane.upLevel", upLevel);
        myfilesMenuItemMap.put("action.myfiles.contentPane.refresh", refresh);

        return viewMenu;
    }
    
    /**
     * Stores the submenu in the field and in myfilesMenuItemMap, not menuMap, so updateMenuItems
     * can toggle it as a JMenuItem, while getMenu and updateMenus cannot find it.
     */
    public JTIMenu createShowColumnsSubmenu() {
        showColumnsMenu = new JTIMenu(mApp.getResourceManager(), "action.myfiles.contentPane.showColumns");

        // The map key is the same resource key used to build the submenu.
        myfilesMenuItemMap.put("action.myfiles.contentPane.showColumns", showColumnsMenu);

        String mnemonic = "action.myfiles.contentPane.showColumns" + ".mnemonic";
        KeyStroke key = KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage(mnemonic));
        inputMap.put(key, showColumnsMenu);

        return showColumnsMenu;
    }

    public JTIMenu createSortBySubmenu() {
        // Named for the test adapter and recorded in menuMap, so getMenu and updateMenus can reach
        // it.
        sortByMenu = new JTIMenu(mApp.getResourceManager(), "action.myfiles.contentPane.sortBy");
        sortByMenu.setName(W1_SORT_BY);
        menuMap.put("action.myfiles.contentPane.sortBy", sortByMenu);

        String mnemonic = "action.myfiles.contentPane.sortBy" + ".mnemonic";
        KeyStroke key = KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage(mnemonic));
        inputMap.put(key, sortByMenu);

        return sortByMenu;
    }

    public JTIMenu createFilterBySubmenu() {
        // Builds the Filter By submenu with two radio items that share one ButtonGroup, so
        // selecting one deselects the other.
        filterByMenu = new JTIMenu(mApp.getResourceManager(), "action.myfiles.contentPane.filterBy");
        filterByMenu.setName(W1_FILTER_BY);
        menuMap.put("action.myfiles.contentPane.filterBy", filterByMenu);

        String mnemonic = "action.myfiles.contentPane.filterBy" + ".mnemonic";
        KeyStroke key = KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage(mnemonic));
        inputMap.put(key, filterByMenu);

        ButtonGroup filterButtonGroup = new ButtonGroup();
        // The radio items take their text and behaviour from the filter actions; their selected
        // state is re-read from those actions in updateFilterBySubmenu.
        JRadioButtonMenuItem tinSpireOnly = new JRadioButtonMenuItem(mActionManager.getAction("action.myfiles.contentPane.filterBy.submenu.showTINspireOnly"));
        filterButtonGroup.add(tinSpireOnly);
        filterByMenu.add(tinSpireOnly);

        JRadioButtonMenuItem showAll = new JRadioButtonMenuItem(mActionManager.getAction("action.myfiles.contentPane.filterBy.submenu.showAll"));
        filterButtonGroup.add(showAll);
        filterByMenu.add(showAll);

        return filterByMenu;
    }

    /**
     * Copies each filter action's isSelected onto its radio item, then enables the submenu only
     * when the left viewer's selected node is a child of the My Content node and the focused
     * component is a GenericTreeTable.
     */
    public void updateFilterBySubmenu() {
        // This local hides the field with a MyFilesApplication-typed view, so the application must
        // be a MyFilesApplication for the cast to succeed.
        MyFilesApplication mApp = (MyFilesApplication) this.mApp;

        // Looks at every item by action type rather than by position, so the result does not
        // depend on the order of the two radio items.
        for (int i = 0; i < filterByMenu.getItemCount(); i++) {
            if (filterByMenu.getItem(i).getAction() instanceof FilterByShowAllAction) {
                filterByMenu.getItem(i).setSelected(((FilterByShowAllAction) filterByMenu.getItem(i).getAction()).isSelected());
            }
            if (filterByMenu.getItem(i).getAction() instanceof FilterByNspireOnlyAction) {
                filterByMenu.getItem(i).setSelected(((FilterByNspireOnlyAction) filterByMenu.getItem(i).getAction()).isSelected());
            }
        }
        
        // Filter By is only enabled for My Content items shown in the tree table
        if ( (mApp.getLeftViewer().getMyContentNode().isNodeChild(mApp.getLeftViewer().getSelectedNode())
         && (mApp.getFocusManager().getCurrentFocusedComponent() instanceof GenericTreeTable))) {
        	// Both conditions must hold; for example, a My Content child selected while focus sits
        	// elsewhere leaves the submenu disabled.
        	filterByMenu.setEnabled(true);
        } else {
        	filterByMenu.setEnabled(false);
        }
    }

    /**
     * Rebuilds Show Columns from scratch: one check box per column of the current row except
     * column 0, each set from the table's visible column array.
     */
    public void updateShowColumnsSubmenu() {
        if (showColumnsMenu == null) {
            return;
        }
        
        // Removes the items from the previous opening so that columns are never listed twice.
        if (showColumnsMenu.getMenuComponentCount() != 0) {
            showColumnsMenu.removeAll();
        }
        boolean enable = true;
        // Items are built only when a GenericTreeTable holds focus; otherwise the submenu is left
        // empty and disabled.
        if (mApp.getFocusManager().getCurrentFocusedComponent() instanceof GenericTreeTable) {
            GenericTreeTable treeTable = ((MyFilesApplication) mApp).getContentPaneManager().getCurrentPane().getTreeTable();
            // The row is the model's current object cast to GenericRow, and it drives both the
            // column count and the column names.
            GenericRow row = (GenericRow) treeTable.getTableModel().getObject();
            // disable the submenu for My Computer
            if (row instanceof ComputerParentRow) {
                enable = false;
            }
            // Indexed by column, so the array must have at least getColumnsCount entries.
            boolean[] visibleColumn = treeTable.getTableModel().getVisibleColumnArray();
            // Starting at 1 means column 0 is never listed; for a row with 4 columns, items are
            // built for columns 1, 2 and 3.
            for (int i = 1; i < row.getColumnsCount(); i++) {
                // Each action carries its column index, and setMenuItem links it back to its check
                // box.
                ShowColumnAction showColumnAction = new ShowColumnAction(resourceManagement, row.getColumnName(i), mApp, i);
                JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(showColumnAction);
                showColumnAction.setMenuItem(menuItem);
                // The check mark shows the column's current visibility, not the action's state.
                menuItem.setState(visibleColumn[i]);
                // The mnemonic is chosen from the column name through MyFilesSubMenuMnemonics, so
                // it follows the name rather than the position.
                menuItem.setMnemonic(MyFilesSubMenuMnemonics.getMnemonic(row.getColumnName(i), (MyFilesApplication) mApp));
                showColumnsMenu.add(menuItem);
            }
        } else {
            // Any other focused component leaves the submenu empty and disabled.
            enable = false;
        }
        showColumnsMenu.setEnabled(enable);
    }

    /**
     * Rebuilds Sort By: one radio item for each visible column of the current row, with the sorted
     * column preselected.
     */
    public void updateSortBySubmenu() {
        if (sortByMenu == null) {
            return;
        }
        
        if (sortByMenu.getMenuComponentCount() != 0) {
            sortByMenu.removeAll();
        }
        boolean enable = true;
        if (mApp.getFocusManager().getCurrentFocusedComponent() instanceof GenericTreeTable) {
            // The local hides the field with a MyFilesApplication-typed reference that is used for
            // the content pane and the mnemonics.
            MyFilesApplication mApp = (MyFilesApplication) this.mApp;
            GenericTreeTable treeTable = mApp.getContentPaneManager().getCurrentPane().getTreeTable();
            GenericRow row = (GenericRow) treeTable.getTableModel().getObject();
            // no sort by submenu for My Links, Web, and Computer.
            if (row instanceof MyLinksRow || row instanceof WebParentRow || row instanceof ComputerParentRow) {
                enable = false;
            } else {
                // A fresh ButtonGroup on each rebuild makes the new items exclusive among
                // themselves only.
                ButtonGroup sortButtonGroup = new ButtonGroup();
                boolean[] visibleColumn = treeTable.getTableModel().getVisibleColumnArray();
                // Unlike Show Columns, this starts at column 0 and skips hidden columns; with
                // visibility {true, false, true}, items are built for columns 0 and 2.
                for (int i = 0; i < row.getColumnsCount(); i++) {
                    if (visibleColumn[i]) {
                        SortByAction sortAction = new SortByAction(resourceManagement, row.getColumnName(i), mApp, treeTable, i);
                        JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(sortAction);
                        sortAction.setMenuItem(menuItem);
                        // The sortable model marks the selected column; if it reports none, no
                        // radio item starts selected.
                        if (treeTable.getSortableGenericTableModel().isColumnSorted(i)) {
                            menuItem.setSelected(true);
                        }
                        // The mnemonic for each column name is the same one the Show Columns item
                        // gets.
                        menuItem.setMnemonic(MyFilesSubMenuMnemonics.getMnemonic(row.getColumnName(i), mApp));
                        sortButtonGroup.add(menuItem);
                        sortByMenu.add(menuItem);
                    }
                }
            }
        } else {
            enable = false;
        }
        sortByMenu.setEnabled(enable);
    }
    
    /**
     * Builds the capture submenu: the class capture item in the classroom edition only, then page
     * capture, then selected handheld capture unless the laptop flag is set.
     */
    public JTIMenu createCaptureSubmenu() {
        captureMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.screenCapture");
        // Recorded in menuMap, so updateMenus can toggle the whole submenu by key.
        menuMap.put("menu.myfiles.screenCapture", captureMenu);

        String mnemonic = "menu.myfiles.screenCapture" + ".mnemonic";
        KeyStroke key = KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage(mnemonic));
        inputMap.put(key, captureMenu);
        
        if (ProductConfig.isClassroomEdition()) {
            // This item uses this workspace's manager under the navigator key; the Tools menu
            // listener reads the same key when deciding whether to enable the submenu.
            JTIMenuItem classCapture = new JTIMenuItem(mActionManager.getAction("action.navigatorws.window.screenCapture"));
            classCapture.setName(W1_SCREEN_CAPTURE_CLASS);
            captureMenu.add(classCapture);
        }
        JTIMenuItem pageCapture = new JTIMenuItem(mActionManager.getAction("action.standardScreenCapture"));
        pageCapture.setName(W1_SCREEN_CAPTURE_PAGE);
        // Created in every edition but only added below when the laptop flag is off.
        JTIMenuItem selectedHHCapture = new JTIMenuItem(mActionManager.getAction("action.captureSelectedHandheld"));
        selectedHHCapture.setName(W1_SCREEN_CAPTURE_SELECTED_HH);
        captureMenu.add(pageCapture);
        if (!ProductConfig.isLaptopEnabled()) {
            captureMenu.add(selectedHHCapture);
        }
        
        return captureMenu;
    }
    
    /**
     * Takes the handheld submenu from the superclass and sets component names on it and on the
     * inherited handheld items from resource messages, not from W1_ constants.
     */
    public JTIMenu createManageHH() {
    	// The inherited item fields renamed below are read right after this call, so they must be
    	// assigned by the time it returns.
    	JTIMenu manageHHSubMenu = super.createManageHHSubmenu();
    	manageHHSubMenu.setName(resourceManagement.lookupMessage("menu.manageHandHelds"));
    	clearScratchpadItem.setName(resourceManagement.lookupMessage("menu.myfiles.manageHandHelds.clearScrachPad.name"));
    	documentSettingsItem.setName(resourceManagement.lookupMessage("menu.myfiles.manageHandHelds.documentSettings.name"));
    	enterPTTItem.setName(resourceManagement.lookupMessage("menu.myfiles.manageHandHelds.enterPTT.name"));
    	exitPTTItem.setName(resourceManagement.lookupMessage("menu.myfiles.manageHandHelds.exitPTT.name"));
    	return manageHHSubMenu;
    }

    /**
     * Builds the Tools menu per edition, records its items for updates, and adds a listener that
     * enables the capture submenu only while at least one of its capture actions is enabled.
     */
    private JTIMenu constructToolsMenu() {
        JTIMenu toolsMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.tools");
        menuMap.put("menu.myfiles.tools", toolsMenu);
        toolsMenu.addMenuListener(new MenuAdapter(toolsMenu));

        String mnemonic = resourceManagement.lookupMessage("menu.myfiles.tools" + ".mnemonic");
        KeyStroke key = KeyStroke.getKeyStroke("alt " + mnemonic);
        inputMap.put(key, toolsMenu);

        // Both edition branches assign this from createCaptureSubmenu, so the final copy used by
        // the listener is never null.
        JTIMenu screenCaptureSubmenu = null;
        // Created in all cases, but added and recorded only when the laptop flag is off.
        JTIMenuItem findSelectedHH = new JTIMenuItem(mActionManager.getAction("action.myfiles.identifySelected"));
        JTIMenuItem installOS = new JTIMenuItem(mActionManager.getAction("action.myfiles.installOS"));

        // Classroom edition takes quick poll and network manager from the app action manager and
        // transfer tool and dictionary from the navigator's, which holds them.
        if (ProductConfig.isClassroomEdition()) {
            // Using the application action manager
            JTIMenuItem quickPoll = new JTIMenuItem(mApp.getActionManager().getAction("action.navigatorws.file.quickPoll"));
            // Network manager comes from the application action manager and is added only in the
            // classroom, non-laptop case.
            JTIMenuItem networkMgr = new JTIMenuItem(mApp.getActionManager().getAction("action.navigatorws.file.networkMgr"));
            networkMgr.setName(W1_NETWORK_MANAGER);
            
            // Using the navigator action manager
            JTIMenuItem launchTT = new JTIMenuItem(this.mNavigatorActionManager.getAction("action.navigatorws.file.launchTT"));
            // In the classroom edition the transfer tool and dictionary items come from the
            // navigator's manager, and they share component names with their counterparts in the
            // other branch.
            launchTT.setName(W1_TRANSFER_TOOL);
            JTIMenuItem installDictionary = new JTIMenuItem(this.mNavigatorActionManager.getAction("action.navigatorws.tools.installDictionary"));
            installDictionary.setName(W1_INSTALL_DICTIONARY);

            // Classroom order: quick poll, separator, capture submenu, then, off laptop,
            // separator, transfer tool, handheld submenu, separator, identify, install OS,
            // dictionary for a Chinese licence, and network manager.
            toolsMenu.add(quickPoll);
            toolsMenu.addSeparator();
            screenCaptureSubmenu = createCaptureSubmenu();
            toolsMenu.add(screenCaptureSubmenu);
            
            // Recorded under "action.quickPoll", not under the action key it was built from, so
            // callers must use this map key.
            myfilesMenuItemMap.put("action.quickPoll", quickPoll);

            if (!ProductConfig.isLaptopEnabled()) {
	            toolsMenu.addSeparator();
	            toolsMenu.add(launchTT);
	            JTIMenu manageHH = createManageHH();
	            toolsMenu.add(manageHH);
	            toolsMenu.addSeparator();
	            toolsMenu.add(findSelectedHH);
	            toolsMenu.add(installOS);
              // The licence is checked once, at build time, so a licence change does not add or
              // remove the dictionary item later.
              if (isChineseLicence())
                toolsMenu.add(installDictionary);
	            toolsMenu.add(networkMgr);
	
	            // Also stored under keys that differ from the action keys: "action.networkManager"
	            // for network manager, with transfer tool kept under its navigator key.
	            myfilesMenuItemMap.put("action.networkManager", networkMgr);
	            myfilesMenuItemMap.put("action.navigatorws.file.launchTT", launchTT);
            }
        } else {
            // Outside the classroom edition the transfer tool and dictionary come from this
            // workspace's own manager, under different action keys.
            JTIMenuItem launchTransferTool = new JTIMenuItem(mActionManager.getAction("action.launchTransferTool"));
            launchTransferTool.setName(W1_TRANSFER_TOOL);
            JTIMenuItem launchDictionary = new JTIMenuItem(mActionManager.getAction("action.installDictionary"));
            launchDictionary.setName(W1_INSTALL_DICTIONARY);

            // Here the capture submenu comes first, followed by a separator, before the non-laptop
            // items.
            screenCaptureSubmenu = createCaptureSubmenu();
            toolsMenu.add(screenCaptureSubmenu);
            toolsMenu.addSeparator();

            // Teacher edition.
            if (!ProductConfig.isLaptopEnabled()) {
	            toolsMenu.add(launchTransferTool);
	
	            JTIMenu manageHH = createManageHH();
	
	            toolsMenu.add(manageHH);
	            toolsMenu.addSeparator();
	            toolsMenu.add(findSelectedHH);
	            toolsMenu.add(installOS);
              if (isChineseLicence())
	              toolsMenu.add(launchDictionary);
	
	            // Recorded under "action.myfiles.launchTransferTool", although it was built from
	            // "action.launchTransferTool".
	            myfilesMenuItemMap.put("action.myfiles.launchTransferTool", launchTransferTool);
            }
        }

        // Identify and install OS are recorded only when they were added, which also happens only
        // when the laptop flag is off.
        if (!ProductConfig.isLaptopEnabled()) {
        	myfilesMenuItemMap.put("action.myfiles.findSelectedHH", findSelectedHH);
            myfilesMenuItemMap.put("action.myfiles.installOS", installOS);
        }

        // enables or disables Screen Capture submenu
        final JTIMenu scs = screenCaptureSubmenu;
        // Runs on each opening of Tools and decides the capture submenu's enabled flag from the
        // current action states.
        toolsMenu.addMenuListener(new MenuListener(){
            public void menuSelected(MenuEvent e) {
                // Stays false in editions that are neither classroom nor teacher, which leaves the
                // submenu enabled.
                boolean snapshotActionDisabled = false;

                if (ProductConfig.isClassroomEdition()) {
                    // Classroom: disabled only when the class capture action exists and all three
                    // capture actions are disabled; if that action is absent, the submenu stays
                    // enabled.
                    snapshotActionDisabled = mActionManager.getAction("action.navigatorws.window.screenCapture") != null
                            && !mActionManager.getAction("action.navigatorws.window.screenCapture").isEnabled()
                            && !mActionManager.getAction("action.standardScreenCapture").isEnabled()
                            && !mActionManager.getAction("action.captureSelectedHandheld").isEnabled();

                } else if (ProductConfig.isTeacherEdition()) {
                    // Teacher: disabled when both page and selected handheld capture are disabled;
                    // for example, page enabled with handheld disabled keeps it enabled.
                    snapshotActionDisabled = !mActionManager.getAction("action.standardScreenCapture").isEnabled()
                            && !mActionManager.getAction("action.captureSelectedHandheld").isEnabled();
                }

                if (snapshotActionDisabled) {
                    scs.setEnabled(false);
                } else {
                    scs.setEnabled(true);
                }
            }
            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });

        return toolsMenu;
    }

    /**
     * Reads the licence from the parent application at the moment of the call; the Tools builder
     * calls it while building, not on each opening.
     */
    private boolean isChineseLicence() {
      return mApp.getParentApp().license().isChineseLicense();
    }

    /**
     * Classroom-only Class menu: class selector, begin/end class, pause/resume unless laptop, then
     * the student name format submenu.
     */
    private JTIMenu constructClassMenu() {

        JTIMenu classMenu = new JTIMenu(this.mApp.getResourceManager(), "menu.myfiles.class");
        menuMap.put("menu.myfiles.class", classMenu);
        classMenu.addMenuListener(new MenuAdapter(classMenu));

        String mnemonic = resourceManagement.lookupMessage("menu.myfiles.class.mnemonic");
        KeyStroke key = KeyStroke.getKeyStroke("alt " + mnemonic);
        inputMap.put(key, classMenu);

        JTIMenuItem beginClass = new JTIMenuItem(this.mNavigatorActionManager.getAction("action.navigatorws.classroom.beginEndClass"));
        JTIMenuItem pauseResumeClass = new JTIMenuItem(this.mNavigatorActionManager.getAction("action.navigatorws.classroom.pauseResumeClass"));
        // The item component names come from the "nav" delegate's resource messages rather than
        // from this workspace's resources.
        IResourceManagement nbwsResourceMgmt = this.mApp.getParentApp().getAppDelegateManager().getDelegate("nav").getResourceManager();
        beginClass.setName(nbwsResourceMgmt.lookupMessage("action.navigatorws.classroom.beginEndClass.menu.name"));
        pauseResumeClass.setName(nbwsResourceMgmt.lookupMessage("action.navigatorws.classroom.pauseResumeClass.menu.name"));

        // The menu gets a W1_ component name, while the two items above take resource-based names.
        classMenu.setName(W1_CLASS_MENU);
        // The class drop-down is always the first entry and resolves its text through this
        // workspace's resources.
        classMenu.add(new ClassDropDownMenu(resourceManagement, "menu.myfiles.selectClass"));
        classMenu.add(beginClass);
        // Pause/resume is shown only off laptop, yet it is recorded in the map below in every
        // case, so updates reach it even when it is hidden.
        if (!ProductConfig.isLaptopEnabled()) {
        	classMenu.add(pauseResumeClass);
        }

        // put student format menu
        if (ProductConfig.isClassroomEdition()) {
            classMenu.addSeparator();
            // The submenu is loaded by reflection, and if that fails nothing is added after the
            // separator.
            addStudentNameFormatSubMenu(classMenu);
        }

        myfilesMenuItemMap.put("action.navigatorws.classroom.beginEndClass", beginClass);
        myfilesMenuItemMap.put("action.navigatorws.classroom.pauseResumeClass", pauseResumeClass);

        return classMenu;
    }

    /**
     * Loads the student format menu class by name and creates it through its constructor that
     * takes an IApplication, passing mApp; on any of the reflective failures caught below it logs
     * at SEVERE and returns, leaving the Class menu without this item.
     */
    private void addStudentNameFormatSubMenu(JTIMenu classMenu) {

        // Resolved by name at run time, so only loading this class needs it to be present.
        String classname = "com.ti.et.app.nav.view.StudentFormatMenu";
        Class cl = null;
        JMenuItem menu = null;
        try {
            cl = Class.forName(classname);
            // The created object must be a JMenuItem; a ClassCastException from this cast is not
            // among the exceptions caught below and would propagate.
            menu = (JMenuItem) cl.getConstructor(IApplication.class).newInstance(mApp);
            menu.setName(W1_STUDENT_NAME_FORMAT);
            classMenu.add(menu);

        } catch (ClassNotFoundException e) {
            // Each handler logs with an empty message and the exception attached, then returns
            // without adding anything.
            LOG.log(Level.SEVERE, "", e);
            return;
        } catch (SecurityException e) {
            LOG.log(Level.SEVERE, "", e);
            return;
        } catch (NoSuchMethodException e) {
            LOG.log(Level.SEVERE, "", e);
            return;
        } catch (IllegalArgumentException e) {
            LOG.log(Level.SEVERE, "", e);
            return;
        } catch (IllegalAccessException e) {
            LOG.log(Level.SEVERE, "", e);
            return;
        } catch (InvocationTargetException e) {
            LOG.log(Level.SEVERE, "", e);
            return;
        } catch (InstantiationException e) {
            LOG.log(Level.SEVERE, "", e);
            return;
        }

    }

    /**
     * Builds the Window menu: reset perspective and a separator, then perspective switches and
     * capture windows that vary by edition.
     */
    private JTIMenu constructWindowMenu() {
        JTIMenu windowMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.window");
        menuMap.put("menu.myfiles.window", windowMenu);
        windowMenu.addMenuListener(new MenuAdapter(windowMenu));

        String mnemonic = resourceManagement.lookupMessage("menu.myfiles.window" + ".mnemonic");
        KeyStroke key = KeyStroke.getKeyStroke("alt " + mnemonic);
        inputMap.put(key, windowMenu);

        JTIMenuItem resetPerspective = new JTIMenuItem(mActionManager.getAction("action.resetPerspective"));
        // A plain JMenuItem with the action set afterwards; it is recorded in every edition but
        // added only in the teacher and classroom branches.
        JMenuItem screenCaptureMenuItem = new JMenuItem();
        screenCaptureMenuItem.setAction(mActionManager.getAction("action.viewScreenCapture"));
        screenCaptureMenuItem.setName(W1_SCREEN_CAPTURE_WINDOW);

        windowMenu.add(resetPerspective);
        windowMenu.addSeparator();
        
        // Teacher: My Files and the nspire perspective, a separator, then the screen capture
        // window.
        if(ProductConfig.isTeacherEdition()){
        	// add NSpire and MyFiles perspective action for Teacher edition
	        IActionManager mFilesActionManager = this.mApp.getActionManager();
	        // Perspective actions come from this application's action manager, the same object as
	        // mActionManager.
	        JTIMenuItem nspireMenuItem = new JTIMenuItem(mFilesActionManager.getAction("action.nspirePerspective"));
	        JTIMenuItem myFilesMenuItem = new JTIMenuItem(mFilesActionManager.getAction("action.myfilesPerspective"));
	        myfilesMenuItemMap.put("action.myfilesPerspective", myFilesMenuItem);
	        myfilesMenuItemMap.put("action.nspirePerspective", nspireMenuItem);
	        windowMenu.add(myFilesMenuItem);
	        windowMenu.add(nspireMenuItem);
	        windowMenu.addSeparator();
	        windowMenu.add(screenCaptureMenuItem);
        }
        // Classroom: five perspective items, a separator, then the screen capture and class
        // capture windows; in an edition that is neither, only reset perspective and a separator
        // appear.
        if (ProductConfig.isClassroomEdition()) {

            IActionManager mFilesActionManager = this.mApp.getActionManager();
            // add NSpire and MyFiles perspective action for Nspire workspace
            JTIMenuItem nspireMenuItem = new JTIMenuItem(mFilesActionManager.getAction("action.nspirePerspective"));
            JTIMenuItem myFilesMenuItem = new JTIMenuItem(mFilesActionManager.getAction("action.myfilesPerspective"));
            JTIMenuItem reviewMenuItem = new JTIMenuItem(mFilesActionManager.getAction("action.reviewPerspective"));
            JTIMenuItem portfolioMenuItem = new JTIMenuItem(mFilesActionManager.getAction("action.portfolioPerspective"));
            JTIMenuItem classMenuItem = new JTIMenuItem(mFilesActionManager.getAction("action.classPerspective"));

            // Tools
            JTIMenuItem classScreenCaptureMenuItem = new JTIMenuItem(mActionManager.getAction("action.navigatorws.tools.captureClassWindow"));
            // Named for the test adapter but not recorded in the item map.
            classScreenCaptureMenuItem.setName(W1_CLASS_CAPTURE_WINDOW);

            myfilesMenuItemMap.put("action.myfilesPerspective", myFilesMenuItem);
            myfilesMenuItemMap.put("action.nspirePerspective", nspireMenuItem);
            myfilesMenuItemMap.put("action.reviewPerspective", reviewMenuItem);
            myfilesMenuItemMap.put("action.portfolioPerspective", portfolioMenuItem);
            myfilesMenuItemMap.put("action.classPerspective", classMenuItem);

            windowMenu.add(myFilesMenuItem);
            windowMenu.add(classMenuItem);
            windowMenu.add(nspireMenuItem);
            windowMenu.add(reviewMenuItem);
            windowMenu.add(portfolioMenuItem);
            windowMenu.addSeparator();
            windowMenu.add(screenCaptureMenuItem);
            windowMenu.add(classScreenCaptureMenuItem);
        }

        // Both entries are made in every edition, even when the capture item was never added.
        myfilesMenuItemMap.put("action.resetPerspective", resetPerspective);
        myfilesMenuItemMap.put("action.viewScreenCapture", screenCaptureMenuItem);
        
        return windowMenu;
    }

    /**
     * Collects the help actions into a map and lets the parent application's help menu factory
     * build the menu, then registers and binds it like the other menus.
     */
    private JTIMenu constructHelpMenu() {

        // Raw map from action id to action, used only to pass actions to the factory.
        HashMap helpMenuMap = new HashMap<>();

        // Each id in AppActionManager.HelpActions is resolved in the parent application's manager.
        for (String actionId : AppActionManager.HelpActions) {
            helpMenuMap.put(actionId, this.mApp.getParentApp().getActionManager().getAction(actionId));
        }
        if (!ProductConfig.isLaptopEnabled()) {
        	// The handheld OS update check is added only off laptop, stored under
        	// "action.checkHandheldOSUpdates" but taken from this workspace's
        	// "action.myfiles.checkHandheldOSUpdates".
        	helpMenuMap.put("action.checkHandheldOSUpdates", this.mApp.getActionManager().getAction("action.myfiles.checkHandheldOSUpdates"));
        }
        
        // The parent's action manager must be an AppActionManager for this cast; the factory also
        // receives myfilesMenuItemMap, which is why this menu is built after the others.
        JTIHelpMenu helpMenu = ((AppActionManager) this.mApp.getParentApp().getActionManager()).getHelpMenuFactory().constructHelpMenu("menu.help", myfilesMenuItemMap, helpMenuMap);
        // Recorded as "menu.help", while its mnemonic below is read from
        // "menu.myfiles.help.mnemonic".
        menuMap.put("menu.help", helpMenu);
        helpMenu.addMenuListener(new MenuAdapter(helpMenu));
        String mnemonic = resourceManagement.lookupMessage("menu.myfiles.help" + ".mnemonic");
        KeyStroke key = KeyStroke.getKeyStroke("alt " + mnemonic);
        inputMap.put(key, helpMenu);
        return helpMenu;

    }

    /**
     * Convenience method for updating the enable/disable status of multiple menus.
     *
     * @param menuTable - this Hashtable should have the following structure HashTable(menuName, menuEnable) where
     *        menuName is the name of the menu to updated and menuEnable is boolean value to indicate setEnabled(true) or
     *        setEnabled(false)
     */
    @Override
    public void updateMenus(Hashtable<String, Boolean> menuTable) {
        // Each key must name a JMenu in menuMap; get returns null for a missing name and the call
        // then fails. For example, {"menu.myfiles.view": false} disables the View menu.
        Set<String> keys = menuTable.keySet();
        Iterator<String> itr = keys.iterator();
        String name;

        // The loop runs keys.size() times and pulls the next key from the iterator, which visits
        // each entry exactly once.
        for (int i = 0; i < keys.size(); i++) {
            name = itr.next();
            // The cast requires the stored value to be a JMenu, which holds for everything this
            // class puts into menuMap.
            JMenu menu = (JMenu) menuMap.get(name);
            menu.setEnabled(menuTable.get(name).booleanValue());
        }
    }

    /**
     * Convenience method for updating the enable/disable status of multiple menu items.
     *
     * @param menuItemTable - this Hashtable should have the following structure HashTable(menuItemName,
     *        elementEnable) where menuItemName is the name of the menu item to updated and elementEnable is boolean
     *        value to indicate setEnabled(true) or setEnabled(false)
     */
    public void updateMenuItems(Hashtable<String, Boolean> menuItemTable) {
        // Keys are myfilesMenuItemMap keys, which are not always action keys, as with
        // "action.quickPoll" or "action.networkManager"; a key with no entry makes the call fail.
        Set<String> keys = menuItemTable.keySet();
        Iterator<String> itr = keys.iterator();
        String name;

        for (int i = 0; i < keys.size(); i++) {
            name = itr.next();
            // Keys stored as menus, such as the Show Columns submenu, are toggled here as plain
            // menu items.
            JMenuItem menuItem = myfilesMenuItemMap.get(name);
            menuItem.setEnabled(menuItemTable.get(name).booleanValue());
        }
    }

    /**
     * Convenience method for updating the selected status of multiple menus.
     *
     * @param menuTable - this Hashtable should have the following structure HashTable(menuItemName, menuSelected) where
     *        menuItemName is the name of the menu item to updated and menuSelected is boolean value to indicate
     *        setSelected(true) or setSelected(false)
     */
    public void updateMenuItemsSelection(Hashtable<String, Boolean> menuTable) {
        // Sets the selected flag of each named item; keys follow the same rules as in
        // updateMenuItems.
        Set<String> keys = menuTable.keySet();
        Iterator<String> itr = keys.iterator();
        String name;

        for (int i = 0; i < keys.size(); i++) {
            name = itr.next();
            JMenuItem menuItem = myfilesMenuItemMap.get(name);
            // Only the selection is changed here; the enabled state is left alone.
            menuItem.setSelected(menuTable.get(name).booleanValue());
        }
    }

    /**
     * Returns a menu/submenu for a given menu name
     *
     * @param menuName - the name of the menu to return
     */
    public JTIMenu getMenu(String menuName) {
        // Returns null for an unknown name, and for the Show Columns submenu, which is kept only
        // in myfilesMenuItemMap.
        return (JTIMenu) menuMap.get(menuName);
    }

    /**
     * Menu listener that, when its menu opens, copies each action's enabled flag onto the item
     * that shows it, so items track their actions even if they are out of step.
     */
    class MenuAdapter implements MenuListener {
        /**
         * The menu whose direct items are synced; nested submenu contents are not visited.
         */
        JMenu menu = null;

        public MenuAdapter(JMenu menu) {
            this.menu = menu;
        }

        public void menuCanceled(MenuEvent e) {
        }

        public void menuDeselected(MenuEvent e) {
        }

        /**
         * Only direct menu components that are JMenuItems and have an action are updated;
         * separators and action-less entries are skipped.
         */
        public void menuSelected(MenuEvent e) {
            for (Component nextMenuItem : menu.getMenuComponents()) {
                if (nextMenuItem instanceof JMenuItem) {
                    JMenuItem menuItem = (JMenuItem) nextMenuItem;
                    if (menuItem.getAction() != null) {
                        menuItem.setEnabled(menuItem.getAction().isEnabled());
                    }
                }
            }
            // reapply the Rename accelerator from the resources on non-Mac platforms
            if (!PlatformManagement.isMac()) {
                // Off Mac, each opening puts the rename accelerator from the resources back onto
                // the shared RenameAction, which must be registered under this key as a
                // RenameAction; on Mac the accelerator is left as it is.
                RenameAction rnmAction = (RenameAction) mApp.getActionManager().getAction("action.myfiles.contentPane.rename");
                rnmAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(mApp.getResourceManager().lookupMessage("action.myfiles.contentPane.rename.accelerator")));
            }
        }
    }
}
