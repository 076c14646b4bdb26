package com.ti.et.myfilesws.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

/**
 * Mnemonics of the items of the Show Columns and Sort By submenus, which are labelled with the
 * localized column names.
 */
public class MyFilesSubMenuMnemonics {

	/**
	 * Value compared against the looked-up mnemonic. It counts as no mnemonic, the same as an
	 * empty one.
	 */
	private static final String MISSING_KEY = "###";

	/**
	 * Resource keys of the column names; a column whose key has a ".mnemonic" entry uses it.
	 */
	private static final String[] COLUMN_NAME_KEYS = { "ContentPane.computer.columnName.name",
			"ContentPane.computer.columnName.size", "ContentPane.computer.columnName.type",
			"ContentPane.computer.columnName.date", "ContentPane.computer.columnName.author",
			"ContentPane.hh.columnName.name", "ContentPane.hh.columnName.size",
			"ContentPane.hhParent.columnName.name", "ContentPane.hhParent.columnName.osVersion",
			"ContentPane.hhParent.columnName.size", "ContentPane.hhParent.columnName.batteryAAA",
			"ContentPane.hhParent.columnName.batteryLion" };

	private MyFilesSubMenuMnemonics() {
	}

	/**
	 * @param columnDisplayName
	 *            the localized column name shown in the menu item
	 * @param app
	 *            the My Files application, for its resources
	 * @return the mnemonic key code: the column's ".mnemonic" resource, or else the first letter of
	 *         the name (0 for an empty name)
	 */
	public static int getMnemonic(String columnDisplayName, MyFilesApplication app) {
		// 0 means no mnemonic. This check also keeps charAt(0) below in range.
		if (columnDisplayName == null || columnDisplayName.isEmpty()) {
			return 0;
		}
		IResourceManagement res = app.getResourceManager();
		for (String key : COLUMN_NAME_KEYS) {
			// Matches the exact localized text. If two columns share a name, the first key in the
			// list wins.
			if (columnDisplayName.equals(res.lookupMessage(key))) {
				String mnemonic = res.lookupMessage(key + ".mnemonic");
				// An empty or "###" mnemonic falls back to the name's first letter.
				if (!mnemonic.isEmpty() && !MISSING_KEY.equals(mnemonic)) {
					// Upper-cased because the key codes for A to Z equal the upper-case letters;
					// "s" gives 'S', 83.
					return Character.toUpperCase(mnemonic.charAt(0));
				}
				// Stops at the first matching column, even when it has no usable mnemonic.
				break;
			}
		}
		// A name with no listed key uses its first letter: "name" gives 'N'.
		return Character.toUpperCase(columnDisplayName.charAt(0));
	}
}
