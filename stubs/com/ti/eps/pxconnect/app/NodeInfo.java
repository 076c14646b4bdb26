// Stand-in for the host's handheld connectivity library: network details of a handheld (press-to-test id).
package com.ti.eps.pxconnect.app;

public class NodeInfo {
    private final int mPTTID;

    public NodeInfo(int pttId) {
        mPTTID = pttId;
    }

    /** 0 when the handheld is not in press-to-test mode. */
    public int getPTTID() {
        return mPTTID;
    }
}
