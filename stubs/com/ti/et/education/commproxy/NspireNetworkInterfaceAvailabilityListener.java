// Stand-in for the host's handheld network layer: told when the handheld network interface is ready or failed.
package com.ti.et.education.commproxy;

public interface NspireNetworkInterfaceAvailabilityListener {
    void nspireNetworkInterfaceAvailable(ICommProxy cp);

    void nspireNetworkInterfaceInitException(String message, Throwable ex);
}
