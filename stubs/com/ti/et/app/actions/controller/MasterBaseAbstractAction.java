// Stand-in for the host's action base class: an action whose name, tooltip, mnemonic, accelerator and icon come from resource keys.
package com.ti.et.app.actions.controller;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public abstract class MasterBaseAbstractAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private static final String MISSING = "###";

    /** The action id given to the constructor, also the prefix of its resource keys. */
    protected String resourceKey;

    /**
     * Reads {@code <key>.text}, {@code .desc}, {@code .mnemonic}, {@code .accelerator}, {@code .icon} and {@code .mediumIcon};
     * with no resource manager the key is the name.
     */
    protected MasterBaseAbstractAction(IResourceManagement res, String key) {
        resourceKey = key;
        putValue("ObjectName", key.startsWith("action.") ? key.substring("action.".length()) : key);
        if (res == null) {
            putValue(NAME, key);
            return;
        }
        putValue(NAME, res.lookupMessage(key + ".text"));
        String desc = res.lookupMessage(key + ".desc");
        if (!MISSING.equals(desc)) {
            putValue(SHORT_DESCRIPTION, desc);
        }
        String mnemonic = res.lookupMessage(key + ".mnemonic");
        if (!MISSING.equals(mnemonic) && mnemonic.length() > 0) {
            putValue(MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(mnemonic.charAt(0))));
        }
        String accelerator = res.lookupMessage(key + ".accelerator");
        if (!MISSING.equals(accelerator)) {
            KeyStroke stroke = KeyStroke.getKeyStroke(accelerator);
            if (stroke != null) {
                putValue(ACCELERATOR_KEY, stroke);
            }
        }
        if (!MISSING.equals(res.lookupMessage(key + ".icon"))) {
            putValue(SMALL_ICON, res.getImageIcon(key + ".icon"));
        }
        if (!MISSING.equals(res.lookupMessage(key + ".mediumIcon"))) {
            putValue(LARGE_ICON_KEY, res.getImageIcon(key + ".mediumIcon"));
        }
    }
}
