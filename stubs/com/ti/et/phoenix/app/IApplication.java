// Stand-in for the host's application interface: what the host asks of the suite and of each workspace.
package com.ti.et.phoenix.app;

import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

public interface IApplication {

    IResourceManagement getResourceManager();

    IUserPropertyManagement getUserPropertyManager();

    IActionManager getActionManager();

    IFocusManager getFocusManager();

    MainFrame getMainFrame();

    Application getParentApp();

    boolean willClose();

    boolean willForceClose();

    void didOpen();

    void didClose();

    IPerspective getPerspective();
}
