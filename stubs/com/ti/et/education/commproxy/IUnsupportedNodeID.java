// Stand-in for the host's handheld network layer: the identity of a connected node of an unsupported type.
package com.ti.et.education.commproxy;

public interface IUnsupportedNodeID {
}
