/*
 * Packages the lesson bundle tied to the first selected item by passing it to the lesson bundle
 * utility. The bundle is the item itself when it is a bundle host, or its parent when it is a
 * bundle child.
 */
package com.ti.et.myfilesws.actions.controller;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.implementation.LessonBundleChildFile;
import com.ti.et.lb.implementation.LessonBundleHostFile;

import java.io.File;

/**
 * 
 * PackageLBHandler is a class to handle the PackageLBHandler Managed Action
 * 
 */
public class PackageLBHandler {
	/**
	 * Starts at the JVM working directory from the user.dir system property, and packageLb does
	 * not read it.
	 */
	protected File addFileDialogStartingPath = new File(System.getProperty("user.dir"));

	public void packageLb(IFile[] selectedItems) {
		// A null or empty selection returns before the first element is indexed.
		if (selectedItems == null || selectedItems.length <=0) {
			return;
		}
		// Any other item type falls through and nothing is packaged.
		if (selectedItems[0] instanceof LessonBundleHostFile || selectedItems[0] instanceof LessonBundleChildFile) {
			LessonBundleHostFile bundle = null;

			if (selectedItems[0] instanceof LessonBundleHostFile) {
				bundle = (LessonBundleHostFile) selectedItems[0];
			}

			if (selectedItems[0] instanceof LessonBundleChildFile) {
				LessonBundleChildFile child = (LessonBundleChildFile) selectedItems[0];
				bundle = (LessonBundleHostFile) child.getParent();
			}

			if (bundle != null) {
				LessonBundlePXFactory.getInstance().getLessonBundleUtil().packageBundle(bundle);

			}
		}
	}
}
