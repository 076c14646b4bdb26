/*
 * Implements IResourceManagement by forwarding every call unchanged to one resource manager built
 * from the myfilesstrings bundle and the /myfilesicons/ icon folder.
 */
package com.ti.et.myfilesws.view;

import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;

import javax.swing.ImageIcon;

/**
 * The resources a progress dialog falls back to when none is configured: the My Files strings and
 * icons.
 */
public class ResourceManagementPXAdapter implements IResourceManagement {

	private static final String BUNDLE = "myfilesstrings";
	private static final String ICON_FOLDER = "/myfilesicons/";

	/**
	 * Each adapter asks the factory once, when it is created, and uses that same manager for all
	 * of its lookups.
	 */
	private final IResourceManagement mResources = ResourceManagementFactory.getResourceManagement(BUNDLE,
			ICON_FOLDER);

	public String lookupMessage(String key) {
		return mResources.lookupMessage(key);
	}

	public ImageIcon getImageIcon(String key) {
		return mResources.getImageIcon(key);
	}

	public ImageIcon createImageIcon(String fileName) {
		return mResources.createImageIcon(fileName);
	}

	public String getFormattedString(String key, Object[] args) {
		return mResources.getFormattedString(key, args);
	}
}
