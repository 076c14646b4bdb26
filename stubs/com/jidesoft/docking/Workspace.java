// Stand-in for the commercial JIDE docking workspace: a panel that fills itself with the working area added to it.
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class Workspace extends JPanel {
    private static final long serialVersionUID = 1L;

    Workspace() {
        super(new BorderLayout());
    }

    @Override
    public Component add(Component comp) {
        removeAll();
        add(comp, BorderLayout.CENTER);
        revalidate();
        return comp;
    }
}
