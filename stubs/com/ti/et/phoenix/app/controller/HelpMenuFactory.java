// Stand-in for the host's help menu factory: builds the Help menu from the actions it is given.
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.view.JTIHelpMenu;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.phoenix.app.Application;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class HelpMenuFactory {

    private final Application mApp;

    HelpMenuFactory(Application app) {
        mApp = app;
    }

    public JTIHelpMenu constructHelpMenu(String menuKey, HashMap<String, JMenuItem> itemMap, HashMap<String, Action> actions) {
        JTIHelpMenu menu = new JTIHelpMenu(mApp.getResourceManager(), menuKey);
        Map<String, Action> ordered = new LinkedHashMap<String, Action>();
        for (String id : AppActionManager.HelpActions) {
            ordered.put(id, actions.get(id));
        }
        ordered.putAll(actions);
        for (Map.Entry<String, Action> entry : ordered.entrySet()) {
            if (entry.getValue() != null) {
                JTIMenuItem item = new JTIMenuItem(entry.getValue());
                menu.add(item);
                itemMap.put(entry.getKey(), item);
            }
        }
        return menu;
    }
}
