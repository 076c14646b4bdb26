/*
 * Shows the application's modal message boxes and prompts through JOptionPane, with titles and
 * button labels looked up by key from resource management. Each display method first calls
 * setUIManagerLAF. Outside macOS, and only when the look-and-feel defaults have no option pane
 * action map, that method binds the Left and Right arrow keys to actions that post Tab or
 * Shift+Tab, so the arrows move focus between the dialog's buttons. Dialogs are parented to the
 * main frame when it is active, and otherwise to whichever window is active. configure replaces
 * the frame and both managers after construction.
 */
package com.ti.et.myfilesws.view;

import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.platformManagement.exports.IPlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ActionMapUIResource;

public class MyFilesUserInfoAndPrompt implements IUserInfoAndPrompt {
	private JFrame mFrame = null;
	private IResourceManagement resMgmt;
	private IPlatformManagement platMgmt;
	public JOptionPane panel;

	public MyFilesUserInfoAndPrompt(JFrame mFrame, IResourceManagement resMgmt, IPlatformManagement platMgmt) {
		this.mFrame = mFrame;
		this.resMgmt = resMgmt;
		this.platMgmt = platMgmt;
	}
	
	/**
	 * Replaces the same three references the constructor sets, so one instance can be pointed at a
	 * different frame or set of managers later.
	 */
	public void configure(JFrame mFrame, IResourceManagement resMgmt, IPlatformManagement platMgmt) {
		this.mFrame = mFrame;
		this.resMgmt = resMgmt;
		this.platMgmt = platMgmt;
	}
	
	public JFrame getMainFrame() {
		return mFrame;
	}

	public Component getParent() {
		// The active window can be null when no window of this application has focus, and
		// JOptionPane then places the dialog without an owner.
		return (mFrame != null && mFrame.isActive()) ? mFrame : KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}

	public String getErrorTitle() {
		return resMgmt.lookupMessage("Error.Title");
	}

	public String getInfoTitle() {
		return resMgmt.lookupMessage("Information.Title");
	}

	public String getWarningTitle() {
		return resMgmt.lookupMessage("Warning.Title");
	}

	public String getPromptTitle() {
		return resMgmt.lookupMessage("Prompt.Title");
	}

	public String getCancelText() {
		return resMgmt.lookupMessage("Prompt.Cancel");
	}

	public String getNoText() {
		return resMgmt.lookupMessage("Prompt.No");
	}

	public String getYesText() {
		return resMgmt.lookupMessage("Prompt.Yes");
	}
	
	public String getYesToAllText() {
		return resMgmt.lookupMessage("Prompt.YesToAll");
	}

	public void displayError(String error) {
		setUIManagerLAF();
		// DEFAULT_OPTION gives a single OK button, and the returned choice is ignored.
		JOptionPane.showConfirmDialog(getParent(), error, getErrorTitle(), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	}

	public void displayInfo(String msg) {
		setUIManagerLAF();
		JOptionPane.showConfirmDialog(getParent(), msg, getInfoTitle(), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
	}

	public int displayOKCancelPrompt(String prompt) {
		setUIManagerLAF();
		return JOptionPane.showConfirmDialog(getParent(), prompt, getPromptTitle(), JOptionPane.OK_CANCEL_OPTION);
	}
	
	public int displayYesNoPrompt(String prompt) {
		setUIManagerLAF();
		Object[] options = { getYesText(), getNoText() };
		// options[1] makes No the preselected button. The result is 0 for Yes, 1 for No, or
		// JOptionPane.CLOSED_OPTION (-1) if the window is closed.
		return JOptionPane.showOptionDialog(getParent(), prompt, getPromptTitle(), JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
	}

	public int displayYesNoCancelPrompt(String prompt) {
		setUIManagerLAF();
		Object[] options = { getYesText(), getNoText(), getCancelText() };
		// Returns the index of the chosen label: 0 Yes, 1 No, 2 Cancel, or -1 if the dialog is
		// closed. No is preselected.
		return JOptionPane.showOptionDialog(getParent(), prompt, getPromptTitle(), JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
	}

	@Override
	public int displayYesNoWarning(String prompt) {
		setUIManagerLAF();
		Object[] options = { getYesText(), getNoText() };
		final UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		if (defaults.get("OptionPane.actionMap") == null) {
			setUIManagerLAF();
		}
		return JOptionPane.showOptionDialog(getParent(), prompt, getWarningTitle(), JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE, null, options, options[1]);
	}
	
	@Override
	public int displayYesYesToAllNoCancelPrompt(String msg) {
		setUIManagerLAF();
		Object[] options = { getYesText(), getYesToAllText(), getNoText(), getCancelText() };
		int val = JOptionPane.showOptionDialog(getParent(), msg, getPromptTitle(), JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		// map the chosen option index to the caller's result codes
		int result;
		// Indices follow the options array order. For example, clicking Yes to All returns 1 and
		// maps to 2, No (2) maps to 0, and Cancel (3) or closing the window (-1) falls to 3.
		if (val == 0) {
			result = 1;
		} else if (val == 1) {
			result = 2;
		} else if (val == 2) {
			result = 0;
		} else {
			result = 3;
		}
		return result;
	}

	public int displayReplaceReplaceAllSkipCancelPrompt(String msg) {
		return 0;
	}	
	
	public String displayFileFormatPrompt(String[] formats) {
		setUIManagerLAF();
		// formats must have at least one entry, because formats[0] is read as the preselected
		// value. The result is null if the user cancels.
		return (String) JOptionPane.showInputDialog(null, resMgmt.lookupMessage("FormatOption.Label"),
				resMgmt.lookupMessage("FormatOption.Title"), JOptionPane.INFORMATION_MESSAGE,
				null, formats, formats[0]);
	}

	private void setUIManagerLAF() {
		final UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		// The null check makes the bindings install once per set of look-and-feel defaults, and it
		// leaves an existing action map in place.
		if (defaults.get("OptionPane.actionMap") == null && !platMgmt.isMacOSX()) {
			// Maps the key names to the action keys "left" and "right", which are registered in
			// the action map below.
			UIManager.put("OptionPane.windowBindings", new Object[] { "LEFT", "left", "RIGHT", "right" });
			ActionMap actionMap = new ActionMapUIResource();
			actionMap.put("left", new OptionPaneArrowAction(false));
			actionMap.put("right", new OptionPaneArrowAction(true));
			UIManager.getLookAndFeelDefaults().put("OptionPane.actionMap", actionMap);
			panel = new JOptionPane(UIManager.getLookAndFeelDefaults());
		}
	}

	private static class OptionPaneArrowAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		private boolean myMoveRight;
		OptionPaneArrowAction(final boolean moveRight) { myMoveRight = moveRight; }
		@Override
		public void actionPerformed(ActionEvent e) {
			JOptionPane pane = (JOptionPane) e.getSource();
			// Posts a synthetic Tab key press, with Shift for left, so that normal focus traversal
			// moves backward or forward across the option buttons. The press reuses the original
			// event's timestamp.
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, e.getWhen(), (myMoveRight ? 0 : InputEvent.SHIFT_DOWN_MASK), KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_UNKNOWN));
		}
	}

}
