// Stand-in for the host's transfer-tool state listener: logs when the tool starts or stops sending.
package com.ti.et.transfertool;

import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.transferTool.implementation.TransferTool;

import java.util.logging.Logger;

public class TransferToolListener implements TransferTool.ChangeStateListener {
    private static final Logger LOG = Logger.getLogger(TransferToolListener.class.getName());
    public TransferToolListener(AbstractApplication app, TransferTool tt) {
    }

    public void transferToolStateChanged(boolean sending) {
        LOG.info("Transfer tool sending: " + sending);
    }
}
