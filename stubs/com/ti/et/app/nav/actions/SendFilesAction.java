// Stand-in for the classroom workspace's "send to class" action: logs the files it is asked to send.
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class SendFilesAction extends NavigatorBaseAbstractAction {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(SendFilesAction.class.getName());

    public SendFilesAction(IResourceManagement resMgmt, String name) {
        super(resMgmt, name);
    }

    public void sendFiles(SendableToClassList list) {
        LOG.info("Send to class: " + list.getFiles());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LOG.info("Send to class requested; no class is running");
    }
}
