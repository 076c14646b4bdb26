// Stand-in for the commercial JIDE dockable frame: a BorderLayout panel with a key and an icon.
package com.jidesoft.docking;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JPanel;

public class DockableFrame extends JPanel {
    private static final long serialVersionUID = 1L;

    private String mKey;
    private Icon mIcon;

    public DockableFrame() {
        super(new BorderLayout());
    }

    public DockableFrame(String key, Icon icon) {
        this();
        mKey = key;
        mIcon = icon;
    }

    public String getKey() {
        return mKey;
    }

    public Icon getFrameIcon() {
        return mIcon;
    }
}
