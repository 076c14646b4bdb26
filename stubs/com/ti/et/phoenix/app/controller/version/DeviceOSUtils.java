// Stand-in for the host's handheld OS version check: every device is supported and up to date.
package com.ti.et.phoenix.app.controller.version;

import com.ti.et.fileManagement.exports.IDevice;

public class DeviceOSUtils {

    private static final DeviceOSUtils INSTANCE = new DeviceOSUtils();

    public static DeviceOSUtils getInstance() {
        return INSTANCE;
    }

    public boolean isSupportedDevice(IDevice device) {
        return true;
    }

    public boolean isDeviceOSTooLow(IDevice device) {
        return false;
    }

    public boolean isDeviceOSGreater(IDevice device) {
        return false;
    }
}
