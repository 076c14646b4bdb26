// Stand-in for the host's handheld connectivity library: its entry point for other workspaces.
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.IPXDevice;

import javax.swing.Action;

public interface IPXConnectExternalAPI {
    IPXDevice getConnectedDevice();

    void connectDevice(IPXDevice device);

    Action getInstallOSAction();

    /** The "check for handheld OS updates" action. */
    Action getCheckOSUpdatesAction();
}
