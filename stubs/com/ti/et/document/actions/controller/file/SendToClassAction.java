// Stand-in for the host's send-to-class service: no class is running, so nothing is listening.
package com.ti.et.document.actions.controller.file;

import com.ti.et.phoenix.app.IApplication;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class SendToClassAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(SendToClassAction.class.getName());

    private final IApplication mApp;
    private final String mFilePath;

    public SendToClassAction(IApplication app, String name) {
        this(app, name, null);
    }

    public SendToClassAction(IApplication app, String name, String filePath) {
        super(name);
        mApp = app;
        mFilePath = filePath;
    }

    public boolean isSocketOpen() {
        LOG.info("isSocketOpen: no class is running");
        return false;
    }

    public void showNoAppListeningError() {
        JOptionPane.showMessageDialog(mApp.getMainFrame(), "No class is running.", "Send to Class",
                JOptionPane.ERROR_MESSAGE);
    }

    public void actionPerformed(ActionEvent e) {
        LOG.info("send to class " + mFilePath + ": no class is running");
    }
}
