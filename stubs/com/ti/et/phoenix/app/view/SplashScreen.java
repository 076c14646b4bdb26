// Stand-in for the host's splash screen: only keeps the progress value, shows nothing.
package com.ti.et.phoenix.app.view;

import java.util.logging.Logger;

public class SplashScreen {
    private static final Logger LOG = Logger.getLogger(SplashScreen.class.getName());

    private int mProgress;

    public int getProgressBarValue() {
        return mProgress;
    }

    public void setProgressBarValue(int value) {
        LOG.info("splash progress " + value);
        mProgress = value;
    }
}
