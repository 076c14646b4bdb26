// Stand-in for the host's web content library: formats the dates of web activities.
package com.ti.et.web.utils;

import java.text.DateFormat;
import java.util.Date;

public class DateFormatUtil {

    /** The date in the default locale's medium style, e.g. "Mar 4, 2024". */
    public static String formatDate(long epochMillis) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(epochMillis));
    }
}
