// Stand-in for the handheld connectivity library's prompt interface: errors and questions shown to the user.
package com.ti.eps.pxconnect.gui.util;

public interface IUserInfoAndPrompt {

    void displayError(String error);

    /** 0 = yes. */
    int displayYesNoWarning(String prompt);

    /** 0 = no, 1 = yes, 2 = yes to all, 3 = cancel. */
    int displayYesYesToAllNoCancelPrompt(String message);
}
