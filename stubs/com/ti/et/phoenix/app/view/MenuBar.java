// Stand-in for the host's workspace menu bar base: the application, its action manager, the menus by key and the manage-handhelds submenu.
package com.ti.et.phoenix.app.view;

import com.jidesoft.action.CommandMenuBar;
import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.controller.IActionManager;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;

public abstract class MenuBar extends CommandMenuBar {
    private static final long serialVersionUID = 1L;

    protected IApplication mApp;
    protected IActionManager mActionManager;
    protected Map<String, JMenuItem> menuMap = new HashMap<String, JMenuItem>();

    protected JMenuItem clearScratchpadItem;
    protected JMenuItem documentSettingsItem;
    protected JMenuItem enterPTTItem;
    protected JMenuItem exitPTTItem;

    public MenuBar(String name, IApplication app) {
        super(name);
        mApp = app;
        mActionManager = app.getActionManager();
    }

    public abstract CommandMenuBar init();

    protected JTIMenu createManageHHSubmenu() {
        JTIMenu menu = new JTIMenu(mApp.getResourceManager(), "menu.manageHandHelds.text");
        clearScratchpadItem = new JTIMenuItem(mActionManager.getAction("action.clearHandhelds"));
        documentSettingsItem = new JTIMenuItem(mActionManager.getAction("action.documentSettingsHH"));
        enterPTTItem = new JTIMenuItem(mActionManager.getAction("action.enterPressToTest"));
        exitPTTItem = new JTIMenuItem(mActionManager.getAction("action.exitPressToTest"));
        menu.add(clearScratchpadItem);
        menu.add(documentSettingsItem);
        menu.add(enterPTTItem);
        menu.add(exitPTTItem);
        return menu;
    }
}
