// Stand-in for the host's resource library: strings and icons of an application's bundle.
package com.ti.et.resourceManagement.exports;

import javax.swing.ImageIcon;

public interface IResourceManagement {

    /** The text for a key, or "###" when the key is missing. */
    String lookupMessage(String key);

    /** The icon whose file name the key gives, or null. */
    ImageIcon getImageIcon(String key);

    /** The icon file of the icon folder, or null. */
    ImageIcon createImageIcon(String fileName);

    String getFormattedString(String key, Object[] args);
}
