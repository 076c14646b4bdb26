// Stand-in for the host's menu item: a menu item for an action.
package com.ti.et.app.actions.view;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class JTIMenuItem extends JMenuItem {
    private static final long serialVersionUID = 1L;

    public JTIMenuItem(Action action) {
        super(action);
    }
}
