// Stand-in for the host's debug toolkit: logs what it was asked.
package com.ti.et.app.debug;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DebugToolkit {
    private static final Logger LOG = Logger.getLogger(DebugToolkit.class.getName());

    private static final Action RETRIEVE_LOGS = new AbstractAction("Retrieve Handheld Logs") {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e) {
            LOG.info("retrieve log files from handhelds: nothing to retrieve here");
        }
    };

    public static void showToolkit() {
        LOG.info("showToolkit: no debug toolkit here");
    }

    public static Action getRetrieveLogFilesFromHandheldsActionInstance() {
        return RETRIEVE_LOGS;
    }
}
