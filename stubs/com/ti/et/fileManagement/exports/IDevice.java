// Stand-in for the host's file management library: a device holding files (1 = computer, 2 = web, 3 = handheld).
package com.ti.et.fileManagement.exports;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXDevice;

/**
 * A device. Implementations give the type, the root and the file for a path; the other members
 * have plain defaults.
 */
public interface IDevice {

    /** 1 = host computer, 2 = web content, 3 = handheld. */
    int getDeviceType();

    IFile getRoot();

    /** The file for a path, whether or not it exists. */
    IFile getFile(String path);

    /** The user's label; "" means the default label, toString(). */
    default String getDeviceNickname() {
        return "";
    }

    default DeviceInfo getDeviceInfo() {
        return null;
    }

    default String getSeparator() {
        return "/";
    }

    default IFile getFile(String parentPath, String name) {
        String sep = getSeparator();
        return getFile(parentPath.endsWith(sep) ? parentPath + name : parentPath + sep + name);
    }

    default boolean isNonResponsive() {
        return false;
    }

    default boolean isRecycleBinAvailable() {
        return false;
    }

    default IPXDevice createFromIDevice() {
        return null;
    }
}
