// Stand-in for the commercial JIDE status bar: an empty panel at the bottom of the window.
package com.jidesoft.status;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public class StatusBar extends JPanel {
    private static final long serialVersionUID = 1L;

    public StatusBar() {
        super(new FlowLayout(FlowLayout.LEADING));
    }
}
