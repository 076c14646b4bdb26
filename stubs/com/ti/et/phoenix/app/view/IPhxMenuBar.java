// Stand-in for the host's menu bar interface: enables menus by name.
package com.ti.et.phoenix.app.view;

import java.util.Hashtable;

public interface IPhxMenuBar {

    void updateMenus(Hashtable<String, Boolean> menuTable);
}
