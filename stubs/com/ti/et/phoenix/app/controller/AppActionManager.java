// Stand-in for the host's own action manager: the suite-wide actions the workspaces borrow, mostly disabled placeholders.
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

public class AppActionManager extends ActionManagerAdapter {
    private static final Logger LOG = Logger.getLogger(AppActionManager.class.getName());

    public static String[] HelpActions = {"action.help", "action.about"};

    /** Id and English label of each host action; the host's own string bundle is not part of this project. */
    private static final String[][] ACTIONS = {
            {"action.changeLocale", "Language..."},
            {"action.resetPerspective", "Reset Layout"},
            {"action.showReferencePanel", "Reference"},
            {"action.myfilesPerspective", "My Files"},
            {"action.nspirePerspective", "Documents"},
            {"action.exit", "Exit"},
            {"action.classPerspective", "Class"},
            {"action.reviewPerspective", "Review"},
            {"action.portfolioPerspective", "Portfolio"},
            {"action.viewScreenCapture", "Screen Capture Window"},
            {"action.launchTransferTool", "Transfer Tool..."},
            {"action.standardScreenCapture", "Screen Capture"},
            {"action.installDictionary", "Install Dictionary..."},
            {"action.clearHandhelds", "Clear Scratchpad"},
            {"action.documentSettingsHH", "Document Settings..."},
            {"action.enterPressToTest", "Enter Press-to-Test"},
            {"action.exitPressToTest", "Exit Press-to-Test"},
            {"action.help", "Help"},
            {"action.about", "About"}
    };

    /** Host actions whose classes the workspace holds: loaded by name, as a host loads a plug-in. */
    private static final String[][] WORKSPACE_ACTIONS = {
            {"action.launchTransferTool", "com.ti.et.myfilesws.actions.controller.tools.LaunchTransferToolAction"},
            {"action.installDictionary", "com.ti.et.myfilesws.actions.controller.tools.InstallDictionaryAction"}
    };

    private final HelpMenuFactory mHelpMenuFactory;

    public AppActionManager(Application app) {
        mHelpMenuFactory = new HelpMenuFactory(app);
        initActions();
        for (String[] action : WORKSPACE_ACTIONS) {
            try {
                MasterBaseAbstractAction own = (MasterBaseAbstractAction) Class.forName(action[1])
                        .getConstructor(IResourceManagement.class, String.class).newInstance(app.getResourceManager(), action[0]);
                own.putValue(Action.NAME, actionsMap.get(action[0]).getValue(Action.NAME));
                actionsMap.put(action[0], own);
            } catch (Exception e) {
                LOG.log(Level.WARNING, "No " + action[1] + " on the class path", e);
            }
        }
    }

    @Override
    public void initActions() {
        for (String[] action : ACTIONS) {
            actionsMap.put(action[0], new HostAction(action[0], action[1]));
        }
    }

    public HelpMenuFactory getHelpMenuFactory() {
        return mHelpMenuFactory;
    }

    private static class HostAction extends MasterBaseAbstractAction {
        private static final long serialVersionUID = 1L;

        HostAction(String id, String label) {
            super(null, id);
            putValue(NAME, label);
            setEnabled(id.equals("action.exit") || id.endsWith("Perspective") && !id.equals("action.resetPerspective"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            LOG.info("host action " + resourceKey);
            Application app = Application.getINSTANCE();
            if (resourceKey.equals("action.exit")) {
                app.getMainFrame().dispatchEvent(new WindowEvent(app.getMainFrame(), WindowEvent.WINDOW_CLOSING));
            } else if (resourceKey.equals("action.myfilesPerspective")) {
                app.getMainFrame().getPerspectiveManager().switchPerspective("myfiles");
            } else if (resourceKey.equals("action.nspirePerspective")) {
                app.getMainFrame().getPerspectiveManager().switchPerspective("nspire");
            }
        }
    }
}
