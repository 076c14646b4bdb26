// Stand-in for the commercial JIDE command menu bar: a command bar used as the window's menu bar.
package com.jidesoft.action;

public class CommandMenuBar extends CommandBar {
    private static final long serialVersionUID = 1L;

    public CommandMenuBar() {
    }

    public CommandMenuBar(String name) {
        super(name);
    }
}
