// Stand-in for the commercial JIDE command bar: a plain menu bar.
package com.jidesoft.action;

import java.util.logging.Logger;

import javax.swing.JMenuBar;

public class CommandBar extends JMenuBar {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(CommandBar.class.getName());

    public CommandBar() {
    }

    public CommandBar(String name) {
        setName(name);
    }

    /**
     * The flag is only logged in this stub, while JIDE's CommandBar uses it to allow or forbid
     * rearranging the bar.
     */
    public void setRearrangable(boolean rearrangable) {
        LOG.fine("setRearrangable " + rearrangable);
    }

    public void setChevronAlwaysVisible(boolean visible) {
        LOG.fine("setChevronAlwaysVisible " + visible);
    }
}
