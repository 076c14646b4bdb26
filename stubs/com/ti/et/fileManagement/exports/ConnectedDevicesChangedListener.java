// Stand-in for the host's file management library: told when a handheld connects or disconnects.
package com.ti.et.fileManagement.exports;

public interface ConnectedDevicesChangedListener {

    void connectedDevicesChanged();
}
