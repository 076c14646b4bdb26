// Stand-in for the host's handheld connectivity library: a handheld's details, read from its device.properties.
package com.ti.eps.pxconnect.app;

import java.util.Properties;

/**
 * Details of one handheld. Keys of device.properties: type (the device name, i.e. its type),
 * serialNumber, electronicID, osVersion, boot1Version, boot2Version, batteryLevel, batteryCapacity,
 * availableMemoryKB, totalMemoryKB, keypadType, deviceCode, pttId. Missing strings are null,
 * missing numbers 0 (battery -1, shown as "--").
 */
public class DeviceInfo {
    private final Properties mProps;
    private String mSerialNumber;
    private String mDeviceName;

    public DeviceInfo(Properties props) {
        mProps = props == null ? new Properties() : props;
        mSerialNumber = mProps.getProperty("serialNumber");
        mDeviceName = mProps.getProperty("type");
    }

    private long number(String key, long def) {
        try {
            return Long.parseLong(mProps.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getElectronicID() {
        return mProps.getProperty("electronicID");
    }

    public String getBoot1StringVersion() {
        return mProps.getProperty("boot1Version");
    }

    public String getBoot2StringVersion() {
        return mProps.getProperty("boot2Version");
    }

    public String getStringVersion(boolean withBuild) {
        return mProps.getProperty("osVersion");
    }

    public long getAvailableMemoryKB() {
        return number("availableMemoryKB", 0);
    }

    public long getTotalMemoryKB() {
        return number("totalMemoryKB", 0);
    }

    public int getRechargeableBatteryCapacity() {
        return (int) number("batteryCapacity", -1);
    }

    public int getBatteryLevel() {
        return (int) number("batteryLevel", -1);
    }

    /** 1 = click pad, 4 = touch pad. */
    public int getKeypadType() {
        return (int) number("keypadType", 0);
    }

    /** 13 = lab cradle; 14-16 and 30-32 the handheld models. */
    public int getDeviceCode() {
        return (int) number("deviceCode", 0);
    }

    public NodeInfo getNodeInfo() {
        return new NodeInfo((int) number("pttId", 0));
    }
}
