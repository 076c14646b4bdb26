// Stand-in for the host's handheld network layer: the identity of a connected node.
package com.ti.et.education.commproxy;

public interface INodeID {
}
