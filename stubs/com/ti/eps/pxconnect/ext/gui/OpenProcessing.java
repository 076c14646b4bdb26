// Stand-in for the host's "open document" entry point: logs the files and lists them in the "nspire" documents perspective.
package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.et.phoenix.app.view.NspirePerspective;

import java.util.logging.Logger;

public class OpenProcessing {
    private static final Logger LOG = Logger.getLogger(OpenProcessing.class.getName());
    private static final OpenProcessing INSTANCE = new OpenProcessing();

    public static OpenProcessing getInstance() {
        return INSTANCE;
    }

    public boolean doOpenProcessing(IPXFile[] files) {
        for (IPXFile file : files) {
            if (file != null) {
                LOG.info("Open document " + file.getPath());
                NspirePerspective.documentOpened(file.getPath());
            }
        }
        return true;
    }
}
