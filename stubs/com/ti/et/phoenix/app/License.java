// Stand-in for the host's licence: always refuses.
package com.ti.et.phoenix.app;

import java.util.logging.Logger;

public class License {
    private static final Logger LOG = Logger.getLogger(License.class.getName());

    public boolean isChineseLicense() {
        LOG.info("isChineseLicense: no");
        return false;
    }
}
