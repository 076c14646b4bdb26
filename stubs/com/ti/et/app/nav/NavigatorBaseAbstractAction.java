// Stand-in for the classroom workspace's action base class.
package com.ti.et.app.nav;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

public abstract class NavigatorBaseAbstractAction extends MasterBaseAbstractAction {
    private static final long serialVersionUID = 1L;

    public NavigatorBaseAbstractAction(IResourceManagement resMgmt, String name) {
        super(resMgmt, name);
    }
}
