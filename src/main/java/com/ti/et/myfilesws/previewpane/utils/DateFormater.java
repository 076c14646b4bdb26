package com.ti.et.myfilesws.previewpane.utils;

import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates for the preview details the way the content tables do: month first for
 * English (en, en_us), day first for every other locale.
 */
public class DateFormater {

    public static String formatDate(Date date) {
        // The locale is lower-cased, so "en_US" and "EN-us" also count as English. Day 31 of month
        // 1 shows as 01/31/yyyy there and as 31/01/yyyy elsewhere.
        final String locale = UserPropertyManagement.getLocale().toLowerCase();
        String pattern;
        if (locale.equals("en") || locale.equals("en_us") || locale.equals("en-us")) {
            pattern = "MM/dd/yyyy";
        } else {
            pattern = "dd/MM/yyyy";
        }
        // A new SimpleDateFormat is made on each call because the class is not thread-safe. It
        // uses the default time zone.
        return new SimpleDateFormat(pattern).format(date);
    }
}
