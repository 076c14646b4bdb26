// Stand-in for the host's classroom-network node identity: a name, compared by value.
package com.ti.et.navnetcommproxy;

import com.ti.et.education.commproxy.INodeID;

public class NavNetNodeID implements INodeID {
    private final String mId;

    public NavNetNodeID(String id) {
        mId = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NavNetNodeID && String.valueOf(mId).equals(String.valueOf(((NavNetNodeID) o).mId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(mId).hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(mId);
    }
}
