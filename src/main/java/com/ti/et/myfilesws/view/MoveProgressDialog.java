package com.ti.et.myfilesws.view;

/**
 * Progress dialog shown while files are moved; it works as the copy dialog with its own texts.
 */
class MoveProgressDialog extends CopyProgressDialog {

	/**
	 * Resource keys that the copy dialog reads through the getters below, in place of its copy
	 * texts.
	 */
	private static final String MOVE_PROGRESS_DIALOG_INIT = "MoveFile.Progress.PrepPhase.Title";
	private static final String MOVE_PROGRESS_TITLE_KEY = "MoveFile.Progress.Title";
	private static final String MOVE_PROGRESS_KEY = "MoveFile.Progress.Message";

	@Override
	public DialogType getType() {
		// Tells a move dialog apart from a copy dialog, since this class extends it.
		return MyFilesProgressDialog.DialogType.MOVE_DIALOG;
	}

	@Override
	protected String getProgressKey() {
		return MOVE_PROGRESS_KEY;
	}

	@Override
	protected String getProgressTitleKey() {
		return MOVE_PROGRESS_TITLE_KEY;
	}

	@Override
	protected String getProgressDialogInit() {
		return MOVE_PROGRESS_DIALOG_INIT;
	}
}
