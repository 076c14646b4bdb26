// Stand-in for the handheld connectivity library's default prompts: plain option-pane dialogs.
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;

import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class MyUserInfoAndPrompt implements IUserInfoAndPrompt {

    private static final Logger LOG = Logger.getLogger(MyUserInfoAndPrompt.class.getName());

    private final JFrame mParent;

    public MyUserInfoAndPrompt(JFrame parent) {
        mParent = parent;
    }

    public void displayError(String error) {
        LOG.info("Error shown: " + error);
        JOptionPane.showMessageDialog(mParent, error, UIManager.getString("OptionPane.messageDialogTitle"),
                JOptionPane.ERROR_MESSAGE);
    }

    public int displayYesNoWarning(String prompt) {
        LOG.info("Warning asked: " + prompt);
        return JOptionPane.showConfirmDialog(mParent, prompt, UIManager.getString("OptionPane.titleText"),
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    }

    public int displayYesYesToAllNoCancelPrompt(String message) {
        LOG.info("Question asked: " + message);
        String[] options = {UIManager.getString("OptionPane.yesButtonText"), "Yes to All",
                UIManager.getString("OptionPane.noButtonText"), UIManager.getString("OptionPane.cancelButtonText")};
        int choice = JOptionPane.showOptionDialog(mParent, message, UIManager.getString("OptionPane.titleText"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        switch (choice) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 0;
            default:
                return 3;
        }
    }
}
