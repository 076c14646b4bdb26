package com.ti.et.myfilesws.view;

/**
 * Listener told by the My Files perspective when it replaces its working area.
 */
public interface IMyFilesPerspectiveWorkingAreaChanged {

	/**
	 * @param oldWorkingArea
	 *            the area being replaced, null on the first call
	 * @param newWorkingArea
	 *            the area now in use
	 */
	public void myFilesPerspectiveWorkingAreaChanged(MyFilesWorkingArea oldWorkingArea,
			MyFilesWorkingArea newWorkingArea);
}
