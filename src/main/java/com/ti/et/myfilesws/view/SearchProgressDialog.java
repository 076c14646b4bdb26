/*
 * Shows an indeterminate, cancelable, modal progress dialog while a search runs, using the
 * resMgmt, parentFrame and progressDialog fields inherited from MyFilesProgressDialog. init builds
 * and shows the dialog, and stop hides and disposes it later on the event thread.
 */
package com.ti.et.myfilesws.view;

import com.ti.et.fileManagement.exports.IFile;

import java.util.EnumMap;

import javax.swing.SwingUtilities;

/**
 * Progress dialog shown while a search runs.
 */
class SearchProgressDialog extends MyFilesProgressDialog {

	public final String PROGRESS_TITLE = "Search.Progress.Title";
	public final String PROGRESS_MESSAGE = "Search.Progress.Message";

	@Override
	public void configure(EnumMap<DialogSettings, Object> settings) {
		super.configure(settings);
	}

	@Override
	public int confirm(IFile file) {
		// Every file is accepted with 1, and no prompt is shown.
		return 1;
	}

	@Override
	protected String getTitle() {
		return resMgmt.lookupMessage(PROGRESS_TITLE);
	}

	@Override
	protected String getMessage() {
		return resMgmt.lookupMessage(PROGRESS_MESSAGE);
	}

	/**
	 * Initialize the dialog.
	 */
	public void init() {
		isIndeterminate = true;
		// The 0–100 range is not used because the bar stays indeterminate.
		progressDialog = new com.ti.et.myfilesws.view.ProgressDialog(resMgmt, parentFrame, true, 0, 100);
		progressDialog.setIndeterminate(true);
		progressDialog.setTitle(getTitle());
		progressDialog.setMessage(getMessage());
		progressDialog.setSize(400, 150);
		// This must come before setVisible, because showing a modal dialog blocks the caller until
		// the dialog is hidden.
		progressDialog.setCancelable(true);
		progressDialog.setVisible(true);
	}

	@Override
	public void stop() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Guards against stop running before init has created the dialog.
				if (null != progressDialog) {
					progressDialog.setVisible(false);
					progressDialog.dispose();
				}
			}
		});
	}

	/**
	 * Set the percentage progress the dialog has gone through.
	 * 
	 * @param progressPercentage
	 *            Progress percentage.
	 */
	public void setPercentage(int progressPercentage) {
		// Do nothing
	}

	@Override
	protected DialogType getType() {
		return DialogType.SEARCH_DIALOG;
	}

}
