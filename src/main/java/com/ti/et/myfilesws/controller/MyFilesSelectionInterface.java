package com.ti.et.myfilesws.controller;

/**
 * A view whose current selection the actions can read.
 */
public interface MyFilesSelectionInterface {

	/**
	 * @return the selected items (an array of IFile for the file views), or null when nothing is
	 *         selected.
	 */
	public Object getSelection();
}
