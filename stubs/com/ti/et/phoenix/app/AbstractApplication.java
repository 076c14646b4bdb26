// Stand-in for the host's application base class: a named application with do-nothing defaults.
package com.ti.et.phoenix.app;

import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

public abstract class AbstractApplication implements IApplication {

    private String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public IResourceManagement getResourceManager() {
        return getParentApp().getResourceManager();
    }

    public IUserPropertyManagement getUserPropertyManager() {
        return null;
    }

    public IActionManager getActionManager() {
        return null;
    }

    public IFocusManager getFocusManager() {
        return null;
    }

    public MainFrame getMainFrame() {
        return getParentApp().getMainFrame();
    }

    public Application getParentApp() {
        return Application.getINSTANCE();
    }

    public boolean willClose() {
        return true;
    }

    public boolean willForceClose() {
        return true;
    }

    public void didOpen() {
    }

    public void didClose() {
    }

    public IPerspective getPerspective() {
        return null;
    }
}
