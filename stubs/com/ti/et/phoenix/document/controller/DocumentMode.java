// Stand-in for the host's document display mode (document engine).
package com.ti.et.phoenix.document.controller;

import java.util.logging.Logger;

public class DocumentMode {
    private static final Logger LOG = Logger.getLogger(DocumentMode.class.getName());

    public void setDeviceMode(boolean deviceMode) {
        LOG.info("setDeviceMode " + deviceMode);
    }

    public void setScaleValue(double scale) {
        LOG.info("setScaleValue " + scale);
    }

    public void unregisterListeners() {
        LOG.info("unregisterListeners");
    }
}
