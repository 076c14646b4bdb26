// Stand-in for the host's native document properties: one page, the first.
package com.ti.et.phoenix.jni;

import java.util.logging.Logger;

public class DocProperty {
    private static final Logger LOG = Logger.getLogger(DocProperty.class.getName());

    public static int getProperty(int appId, int property) {
        LOG.info("getProperty " + appId + " " + property);
        return property == 1 ? 1 : 0;
    }
}
