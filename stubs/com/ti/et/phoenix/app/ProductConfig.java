// Stand-in for the host's product configuration: the edition, from the myfiles.classroom and myfiles.laptop settings.
package com.ti.et.phoenix.app;

public class ProductConfig {

    public static boolean isClassroomEdition() {
        return Boolean.getBoolean("myfiles.classroom");
    }

    public static boolean isTeacherEdition() {
        return !isClassroomEdition();
    }

    public static boolean isLaptopEnabled() {
        return Boolean.getBoolean("myfiles.laptop");
    }

    /** The name of the host's preferences folder, not a path. */
    public static String getAppPrefsFolder() {
        return "MyFiles";
    }
}
