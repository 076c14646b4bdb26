/*
 * The forward paging arrow, with a card step of +1. With card 2 of 5 shown, counted from 0, it is
 * enabled and goes to card 3. On card 4 the target 5 is out of range, so it is disabled.
 */
package com.ti.et.myfilesws.actions.controller.preview;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardIterator;
import com.ti.et.resourceManagement.exports.IResourceManagement;

/**
 * The preview's arrow to the next card of the previewed document.
 */
public class NextPageAction extends CardStepAction {

	private static final long serialVersionUID = 1L;

	public NextPageAction(MyFilesApplication app, IResourceManagement resourceManagement, String resourceKey,
			PreviewNextPrevCardIterator iterator) {
		super(resourceManagement, resourceKey, iterator, 1);
	}
}
