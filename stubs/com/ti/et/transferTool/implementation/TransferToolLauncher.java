// Stand-in for the host's transfer-tool launcher: opens the transfer tool stand-in in dictionary mode.
package com.ti.et.transferTool.implementation;

import java.util.Arrays;
import java.util.logging.Logger;

public class TransferToolLauncher {
    private static final Logger LOG = Logger.getLogger(TransferToolLauncher.class.getName());

    /** params = {title, start-transfer button text, its mnemonic}. */
    public static void launchTransferToolInDictionaryMode(String[] params) {
        LOG.info("Launch transfer tool in dictionary mode " + Arrays.toString(params));
        TransferTool tt = TransferTool.getInstance();
        tt.setMode(1, params[0], params[1]);
        tt.launchTransferTool();
    }
}
