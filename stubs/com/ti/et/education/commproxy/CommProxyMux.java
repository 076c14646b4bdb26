// Stand-in for the host's handheld network layer: the proxy multiplexer; no network node is ever connected here.
package com.ti.et.education.commproxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

public class CommProxyMux implements ICommProxy {
    private static final Logger LOG = Logger.getLogger(CommProxyMux.class.getName());
    private static final CommProxyMux INSTANCE = new CommProxyMux();
    private final List<INodeConnectionListener> mListeners = new ArrayList<INodeConnectionListener>();

    public static CommProxyMux getInstance() {
        return INSTANCE;
    }

    public synchronized void addNodeConnectionListener(INodeConnectionListener listener) {
        LOG.info("Node connection listener added: " + listener);
        mListeners.add(listener);
    }

    public Collection<INodeID> getConnectedNodes() {
        return new ArrayList<INodeID>();
    }

    public byte[] getSupportedNodesTypeCodes() {
        return new byte[0];
    }
}
