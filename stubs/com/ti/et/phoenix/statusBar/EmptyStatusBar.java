// Stand-in for the host's empty status bar.
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBar;

public class EmptyStatusBar extends StatusBar {
    private static final long serialVersionUID = 1L;
}
