// Stand-in for the host's classroom-network proxy: stored by the file manager, carries no traffic here.
package com.ti.et.navnetcommproxy;

import com.ti.et.education.commproxy.ICommProxy;

import java.util.logging.Logger;

public class NavNetCommProxy implements ICommProxy {
    private static final Logger LOG = Logger.getLogger(NavNetCommProxy.class.getName());
    private static NavNetCommProxy sInstance;

    protected NavNetCommProxy() {
    }

    public static synchronized NavNetCommProxy getInstance() {
        if (sInstance == null) {
            LOG.info("Classroom network proxy requested");
            sInstance = new NavNetCommProxy();
        }
        return sInstance;
    }

    public byte[] getSupportedNodesTypeCodes() {
        return new byte[0];
    }
}
