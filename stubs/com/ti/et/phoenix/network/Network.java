// Stand-in for the host's classroom network: no network interface ever becomes available.
package com.ti.et.phoenix.network;

import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;

import java.util.logging.Logger;

public class Network {
    private static final Logger LOG = Logger.getLogger(Network.class.getName());

    private static final Network INSTANCE = new Network();

    public static Network getInstance() {
        return INSTANCE;
    }

    public ICommProxy getCommproxy() {
        return CommProxyMux.getInstance();
    }

    public void addNspireNetworkInterfaceAvailabilityListener(NspireNetworkInterfaceAvailabilityListener listener) {
        LOG.info("addNspireNetworkInterfaceAvailabilityListener " + listener + ": no network interface here");
    }
}
