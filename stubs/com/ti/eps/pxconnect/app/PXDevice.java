// Stand-in for the host's handheld connectivity library: a handheld's node; identify and screen capture are only logged.
package com.ti.eps.pxconnect.app;

import com.ti.et.education.commproxy.INodeID;

import java.util.logging.Logger;

public class PXDevice implements IPXDevice {
    private static final Logger LOG = Logger.getLogger(PXDevice.class.getName());
    private final INodeID mNodeID;

    public PXDevice(INodeID nodeID) {
        mNodeID = nodeID;
    }

    public INodeID getINodeID() {
        return mNodeID;
    }

    /** Makes the handheld show that it is the selected one; logged only. */
    public void identify() {
        LOG.info("Identify handheld " + mNodeID);
    }

    /** Takes a screen capture of the handheld; logged only. */
    public void captureScreen() {
        LOG.info("Screen capture of handheld " + mNodeID);
    }

    @Override
    public String toString() {
        return String.valueOf(mNodeID);
    }
}
