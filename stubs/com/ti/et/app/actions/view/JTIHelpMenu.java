// Stand-in for the host's Help menu.
package com.ti.et.app.actions.view;

import com.ti.et.resourceManagement.exports.IResourceManagement;

public class JTIHelpMenu extends JTIMenu {
    private static final long serialVersionUID = 1L;

    public JTIHelpMenu(IResourceManagement res, String key) {
        super(res, key);
    }
}
