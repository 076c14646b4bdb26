// Stand-in for the host's message helpers: the host's few strings and word-wrapped label text.
package com.ti.et.phoenix.utils;

import javax.swing.UIManager;

public class MessageUtils {

    public static String lookupMessage(String key) {
        if ("inputDialog.cancelButton".equals(key)) {
            String text = UIManager.getString("OptionPane.cancelButtonText");
            return text != null ? text : "Cancel";
        }
        return key;
    }

    public static String wordWrap(String text) {
        return "<html><div style='width:300px;text-align:center'>" + text + "</div></html>";
    }
}
