// Stand-in for the classroom workspace's class chooser menu: empty, no class is set up here.
package com.ti.et.app.nav.view;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.JMenu;

public class ClassDropDownMenu extends JMenu {
    private static final long serialVersionUID = 1L;

    public ClassDropDownMenu(IResourceManagement rm, String resourceKey) {
        super(rm.lookupMessage(resourceKey));
    }
}
