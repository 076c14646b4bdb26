// Stand-in for the host's lesson bundle library: the action manager of the bundle window, known by type only.
package com.ti.et.lb.actions;

public class LBActionManager {
}
