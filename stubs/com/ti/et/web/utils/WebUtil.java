// Stand-in for the host's web content library: formats the sizes of web activities.
package com.ti.et.web.utils;

import java.text.NumberFormat;

public class WebUtil {

    /** The size in whole kilobytes, rounded up, e.g. "12 KB". */
    public static String convertToKb(long bytes) {
        return NumberFormat.getInstance().format((bytes + 1023) / 1024) + " KB";
    }
}
