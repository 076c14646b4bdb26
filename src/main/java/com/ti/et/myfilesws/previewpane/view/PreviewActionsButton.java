/*
 * Builds a split button whose menu lists a preview's actions. The constructor only stores its
 * inputs. init must be called afterwards to set the text and icon from resources and to fill the
 * menu from the action keys in their list order.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.jidesoft.swing.JideSplitButton;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.List;
import java.util.logging.Logger;

import javax.swing.Action;

/**
 * Drop-down "Options" button of a preview, listing the preview's actions; the entry
 * "separator" adds a separator.
 */
public class PreviewActionsButton extends JideSplitButton {

    private static final Logger LOG = Logger.getLogger(PreviewActionsButton.class.getName());

    private static final long serialVersionUID = -5038004357170402545L;

    private List<String> mActionKeys;

    private IResourceManagement mResourceManagement;

    private MyFilesActionManager mActionManager;

    private GenericPreview mPreview;

    public PreviewActionsButton(List<String> actionKeys, IResourceManagement resourceManagement,
            MyFilesActionManager actionManager, GenericPreview preview) {
        mActionKeys = actionKeys;
        mResourceManagement = resourceManagement;
        mActionManager = actionManager;
        mPreview = preview;
    }

    public void init() {
        setText(mResourceManagement.lookupMessage("action.myfiles.previewOptions.text"));
        setIcon(mResourceManagement.getImageIcon("action.myfiles.previewOptions.icon"));
        // With always-dropdown on, a click anywhere on the button opens the menu rather than
        // running a default action.
        setAlwaysDropdown(true);
        // A null key list leaves a labelled button with an empty menu.
        if (mActionKeys == null) {
            return;
        }
        for (String key : mActionKeys) {
            // The match ignores case, so "Separator" also adds one, and a matching key is never
            // looked up as an action.
            if (key.equalsIgnoreCase("separator")) {
                addSeparator();
            } else {
                Action action = mActionManager.getAction(key);
                if (action != null) {
                    add(action);
                } else {
                    LOG.info("No action registered for " + key + " in " + mPreview.getClass().getSimpleName());
                }
            }
        }
    }
}
