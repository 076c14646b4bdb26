package com.ti.et.myfilesws.contentpane.base;

import java.text.Collator;
import java.util.Locale;

/**
 * Gives a collator that orders Chinese names by their pinyin.
 */
public class PinyinCollator {

    /**
     * @return a new collator with the simplified Chinese (pinyin based) rules, or null if the
     *         runtime has none
     */
    public static Collator getPinyinCollator() {
        // Only a locale the runtime lists is used, so a runtime without these rules gets null
        // instead of a fallback collator.
        for (Locale locale : Collator.getAvailableLocales()) {
            if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                // Cloned so each caller has its own instance to set strength on.
                return (Collator) Collator.getInstance(Locale.SIMPLIFIED_CHINESE).clone();
            }
        }
        return null;
    }
}
