// Stand-in for the host's dockable side panel: a dockable frame with a name, a title and an icon.
package com.ti.et.phoenix.panel;

import com.jidesoft.docking.DockableFrame;

import java.util.logging.Logger;

import javax.swing.Icon;

public class GenericDockablePanel extends DockableFrame {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(GenericDockablePanel.class.getName());

    private final String mTitle;

    public GenericDockablePanel(String name, String menuName, Icon icon) {
        super(name, icon);
        setName(name);
        mTitle = menuName;
    }

    public void initPanel() {
        LOG.info("initPanel " + getName() + " (" + mTitle + ")");
    }
}
