// Stand-in for the host's workspace toolbar: a toolbar that makes and adds buttons for actions.
package com.ti.et.phoenix.toolpalette;

import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JToolBar;

public class PhxToolBar extends JToolBar {
    private static final long serialVersionUID = 1L;

    protected Dimension defualtToolBarDimension = new Dimension(600, 40);

    public PhxToolBar(String name) {
        super(name);
        setFloatable(false);
    }

    public JideButton createToolBarButton(Action action) {
        JideButton button = new JideButton(action);
        button.setFocusable(false);
        if (action != null && action.getValue(Action.SMALL_ICON) != null) {
            button.setHideActionText(true);
        }
        add(button);
        return button;
    }
}
