// Stand-in for the host's menu: a menu labelled from a resource key.
package com.ti.et.app.actions.view;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.JMenu;

public class JTIMenu extends JMenu {
    private static final long serialVersionUID = 1L;

    public JTIMenu(IResourceManagement res, String key) {
        super(res.lookupMessage(key));
    }
}
