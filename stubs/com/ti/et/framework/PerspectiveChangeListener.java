// Stand-in for the host framework's perspective listener: told the old and the new perspective key after a switch.
package com.ti.et.framework;

public interface PerspectiveChangeListener {

    void perspectiveChanged(String oldKey, String newKey);
}
