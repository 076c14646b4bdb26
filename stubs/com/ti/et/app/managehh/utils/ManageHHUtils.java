// Stand-in for the host's handheld management helpers: never warns about a handheld.
package com.ti.et.app.managehh.utils;

public class ManageHHUtils {

    public static boolean shouldWarnHH(int pttId) {
        return false;
    }
}
