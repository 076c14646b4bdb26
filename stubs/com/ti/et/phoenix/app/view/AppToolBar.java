// Stand-in for the host's application toolbar helper: adds a button for a suite action to a workspace toolbar.
package com.ti.et.phoenix.app.view;

import com.jidesoft.swing.JideButton;

import javax.swing.Action;
import javax.swing.JComponent;

public class AppToolBar {

    public void addAppToolBarItems(JComponent toolbar, Action action) {
        if (action != null) {
            JideButton button = new JideButton(action);
            button.setFocusable(false);
            toolbar.add(button);
        }
    }
}
