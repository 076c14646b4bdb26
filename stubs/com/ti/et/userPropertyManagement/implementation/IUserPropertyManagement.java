// Stand-in for the host's user preference library: one application's saved settings.
package com.ti.et.userPropertyManagement.implementation;

import java.util.List;
import java.util.Map;

public interface IUserPropertyManagement {

    /** The value, or null when absent. */
    String getUserProperty(String key);

    void setUserProperty(String key, String value);

    void removeUserProperty(String key);

    int getInteger(String key, int defaultValue);

    /** One map per property whose key starts with the prefix, with entries "key" and "value", in numeric order. */
    List<Map<String, String>> getUserPropertiesStartWith(String prefix);

    /** The folder of the user's application data. */
    String getUserDataPath();
}
