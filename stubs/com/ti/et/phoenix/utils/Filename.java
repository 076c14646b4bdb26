// Stand-in for the host's file name helpers: extensions and shortened names for display.
package com.ti.et.phoenix.utils;

import java.io.File;
import java.util.Locale;

public class Filename {

    /** The extension with its leading dot, lower-cased; empty when there is none. */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.ENGLISH);
    }

    public static String truncateAndDisplayFileName(String text, int max) {
        if (text != null && text.length() > max) {
            text = text.substring(0, Math.max(0, max - 3)) + "...";
        }
        return "<html>" + text + "</html>";
    }
}
