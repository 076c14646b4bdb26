// Stand-in for the host's "no classroom network" proxy handed to the file manager at start.
package com.ti.et.navnetcommproxy;

public class NullNavNetCommProxy extends NavNetCommProxy {
    private static final NullNavNetCommProxy INSTANCE = new NullNavNetCommProxy();

    public static NullNavNetCommProxy getInstance() {
        return INSTANCE;
    }
}
