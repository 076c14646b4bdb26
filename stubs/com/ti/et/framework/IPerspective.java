// Stand-in for the host framework's perspective interface: a named window content with its menu bar.
package com.ti.et.framework;

import com.ti.et.phoenix.document.controller.DocController;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

public interface IPerspective {

    String getKey();

    void init();

    boolean isLoaded();

    JComponent getContent();

    JMenuBar getMenuBar();

    boolean activate();

    boolean deactivate();

    boolean canSwitchPerspective();

    void navigatePerspective(int direction);

    void setLastFocusedWindowInPerspective(DocController controller);
}
