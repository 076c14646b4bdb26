// Stand-in for the host's handheld network layer: told when nodes connect and disconnect.
package com.ti.et.education.commproxy;

public interface INodeConnectionListener {
    void nodeConnected(INodeID nodeID);

    void nodeDisconnected(INodeID nodeID);

    void unsupportedNodeConnected(IUnsupportedNodeID nodeID);

    void unsupportedNodeDisconnected(IUnsupportedNodeID nodeID);
}
