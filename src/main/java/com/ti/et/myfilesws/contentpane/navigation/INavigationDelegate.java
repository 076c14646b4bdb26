package com.ti.et.myfilesws.contentpane.navigation;

/**
 * A view that can go back to a location kept in the navigation history.
 */
public interface INavigationDelegate {

	/**
	 * The location is one that was recorded with this delegate, so it is never null.
	 */
	void goToLocation(Object location);
}
