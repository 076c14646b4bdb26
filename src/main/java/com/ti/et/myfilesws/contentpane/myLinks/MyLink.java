package com.ti.et.myfilesws.contentpane.myLinks;

/**
 * A link of the My Links list: its name, its address (web address or file path) and whether it
 * is one of the built-in links, which can be neither edited nor removed.
 */
public class MyLink {

	private String mNameText;
	private String mPath;
	/**
	 * Set only by the constructor; unlike the name and the path, it has no setter.
	 */
	private boolean mIsDefault;

	public MyLink(String nameText, String path, boolean isDefault) {
		mNameText = nameText;
		mPath = path;
		mIsDefault = isDefault;
	}

	public String getNameText() {
		return mNameText;
	}

	public void setNameText(String nameText) {
		mNameText = nameText;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		mPath = path;
	}

	public boolean isDefaultLink() {
		return mIsDefault;
	}
}
