// Stand-in for the host's focus manager interface: the component that last had the focus in a workspace.
package com.ti.et.phoenix.app.view;

import javax.swing.JComponent;

public interface IFocusManager {

    JComponent getCurrentFocusedComponent();

    void setCurrentFocusedComponent(JComponent component);
}
