// Stand-in for the host's handheld connectivity library: a failed handheld or bundle operation.
package com.ti.eps.pxconnect.app;

public class DeviceException extends Exception {
    private static final long serialVersionUID = 1L;

    public DeviceException(String message) {
        super(message);
    }

    public DeviceException(String message, Throwable cause) {
        super(message, cause);
    }
}
