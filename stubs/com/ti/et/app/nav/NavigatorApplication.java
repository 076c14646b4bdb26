// Stand-in for the classroom workspace: registered as delegate "nav", it holds the classroom actions; no class runs here.
package com.ti.et.app.nav;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.nav.actions.SendFilesAction;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

public class NavigatorApplication extends AbstractApplication {
    private static final Logger LOG = Logger.getLogger(NavigatorApplication.class.getName());
    private static final String SEND_TO_CLASS = "action.navigatorws.tools.sendToClass";
    private static final String SEND_SELECTED_FILES = "action.navigatorws.file.sendToClass";
    private static final String SEND_SELECTED_FILES_CLASS = "com.ti.et.myfilesws.actions.controller.file.SendSelectedFilesAction";

    /** The classroom actions other workspaces ask for, with their English labels. */
    private static final String[][] ACTIONS = {
        {"action.navigatorws.file.networkMgr", "Network Manager"},
        {"action.navigatorws.tools.monitorDocument", "Monitor Document"},
        {"action.navigatorws.file.quickPoll", "Quick Poll"},
        {"action.navigatorws.window.screenCapture", "Class Capture"},
        {"action.navigatorws.file.launchTT", "Transfer Tool"},
        {"action.navigatorws.tools.captureClassWindow", "Capture Class Window"},
        {"action.changeDatabaseLocation", "Change Database Location..."},
        {"action.navigatorws.tools.installDictionary", "Install Dictionary"},
        {"action.navigatorws.classroom.beginEndClass", "Begin Class"},
        {"action.navigatorws.classroom.pauseResumeClass", "Pause Class"},
        {SEND_TO_CLASS, "Send to Class..."},
        {SEND_SELECTED_FILES, "Send to Class"}
    };

    private final IApplication mParent;
    private final IResourceManagement mResources;
    private final NavActionManager mActionManager = new NavActionManager();

    public NavigatorApplication(IApplication parent) {
        setName("nav");
        mParent = parent;
        mResources = new NavResources(parent.getResourceManager());
        for (int i = 0; i < ACTIONS.length - 2; i++) {
            mActionManager.put(ACTIONS[i][0], new LoggingAction(mResources, ACTIONS[i][0]));
        }
        mActionManager.put(SEND_TO_CLASS, new SendFilesAction(mResources, SEND_TO_CLASS));
        try {
            // The send-selected action belongs to the My Files workspace: loaded by name.
            mActionManager.put(SEND_SELECTED_FILES, (MasterBaseAbstractAction) Class.forName(SEND_SELECTED_FILES_CLASS)
                    .getConstructor(IResourceManagement.class, String.class, NavigatorApplication.class)
                    .newInstance(mResources, SEND_SELECTED_FILES, this));
        } catch (Exception e) {
            LOG.log(Level.WARNING, "No " + SEND_SELECTED_FILES_CLASS + " on the class path", e);
        }
    }

    @Override
    public Application getParentApp() {
        return mParent instanceof Application ? (Application) mParent : mParent.getParentApp();
    }

    @Override
    public IActionManager getActionManager() {
        return mActionManager;
    }

    @Override
    public IResourceManagement getResourceManager() {
        return mResources;
    }

    private static class NavActionManager extends ActionManagerAdapter {
        void put(String id, MasterBaseAbstractAction action) {
            actionsMap.put(id, action);
        }
    }

    /** A classroom action that logs what it was asked. */
    private static class LoggingAction extends NavigatorBaseAbstractAction {
        private static final long serialVersionUID = 1L;
        private final String mId;

        LoggingAction(IResourceManagement resMgmt, String id) {
            super(resMgmt, id);
            mId = id;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            LOG.info(mId + " requested; no class is running");
        }
    }

    /** The classroom workspace's strings, falling back to the host's. */
    private static class NavResources implements IResourceManagement {
        private final IResourceManagement mHost;
        private final Map<String, String> mTexts = new HashMap<String, String>();

        NavResources(IResourceManagement host) {
            mHost = host;
            for (String[] action : ACTIONS) {
                mTexts.put(action[0] + ".text", action[1]);
                mTexts.put(action[0] + ".menu.name", action[0]);
            }
        }

        public String lookupMessage(String key) {
            String text = mTexts.get(key);
            return text != null ? text : mHost.lookupMessage(key);
        }

        public ImageIcon getImageIcon(String key) {
            return mHost.getImageIcon(key);
        }

        public ImageIcon createImageIcon(String fileName) {
            return mHost.createImageIcon(fileName);
        }

        public String getFormattedString(String key, Object[] args) {
            return mHost.getFormattedString(key, args);
        }
    }
}
