// Stand-in for the host's native application wrapper: the handheld page size.
package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.app.CardResolution;

public class ApplWrapper {

    public static CardResolution getCardResolution() {
        return new CardResolution(320, 240);
    }
}
