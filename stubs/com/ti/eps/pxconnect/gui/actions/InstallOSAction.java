// Stand-in for the host's handheld OS installer: logs the request, installs nothing.
package com.ti.eps.pxconnect.gui.actions;

import com.ti.et.education.commproxy.INodeID;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

public class InstallOSAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(InstallOSAction.class.getName());
    private List<INodeID> mSelectedDevices = new ArrayList<INodeID>();

    public static void installOS(String osImagePath) {
        LOG.info("Install handheld OS from " + osImagePath);
    }

    public void setMultipleSelectedDevices(List<INodeID> ids) {
        mSelectedDevices = new ArrayList<INodeID>(ids);
    }

    public void actionPerformed(ActionEvent e) {
        int modifiers = e == null ? 0 : e.getModifiers();
        LOG.info("Install handheld OS (modifiers " + modifiers + ") on " + mSelectedDevices);
    }
}
