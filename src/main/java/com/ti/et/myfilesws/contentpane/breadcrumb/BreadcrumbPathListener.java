package com.ti.et.myfilesws.contentpane.breadcrumb;

import java.util.EventListener;

/**
 * Listens for changes of the path that a breadcrumb bar shows.
 */
public interface BreadcrumbPathListener extends EventListener {

	/**
	 * Called on whatever thread calls BreadcrumbBarModel.firePathChanged.
	 */
	void breadcrumbPathEvent(BreadcrumbPathEvent event);
}
