// Stand-in for the host's handheld connectivity library: logs device switches; OS install and OS-update check are logged only.
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class PXConnectExternalAPI implements IPXConnectExternalAPI {
    private static final Logger LOG = Logger.getLogger(PXConnectExternalAPI.class.getName());
    private static PXConnectExternalAPI sInstance;
    private IPXDevice mConnectedDevice;
    private final InstallOSAction mInstallOSAction = new InstallOSAction();
    private final Action mCheckOSUpdatesAction = new AbstractAction() {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e) {
            LOG.info("Check for handheld OS updates on " + mConnectedDevice);
        }
    };

    public static synchronized PXConnectExternalAPI getInstance() {
        if (sInstance == null) {
            sInstance = new PXConnectExternalAPI();
        }
        return sInstance;
    }

    public IPXDevice getConnectedDevice() {
        return mConnectedDevice;
    }

    public void connectDevice(IPXDevice device) {
        LOG.info("Connect device " + device);
        mConnectedDevice = device;
    }

    public Action getInstallOSAction() {
        return mInstallOSAction;
    }

    public Action getCheckOSUpdatesAction() {
        return mCheckOSUpdatesAction;
    }
}
