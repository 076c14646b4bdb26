// Stand-in for the host's handheld network layer: a communication proxy and the node types it supports.
package com.ti.et.education.commproxy;

public interface ICommProxy {
    byte[] getSupportedNodesTypeCodes();
}
