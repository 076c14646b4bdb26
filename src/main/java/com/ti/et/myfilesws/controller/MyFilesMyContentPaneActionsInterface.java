/*
 * Contract for the actions of a content pane view. Each doX method carries out one action on the
 * view, and each isX method reports whether an action may run now. Because it extends
 * MyFilesActionsInterface, implementers also expose their current selection through getSelection.
 */
package com.ti.et.myfilesws.controller;

/**
 * The actions of a My Files view: each doX() runs an action on the view, each isX() tells whether
 * it may run.
 */
public interface MyFilesMyContentPaneActionsInterface extends MyFilesActionsInterface {

	public void doAddLink();

	public void doAddToLessonBundle();

	public void doCreateLBFromSelected();

	public void doCreateShortcut();

	public void doDeselectAll();

	public void doNewFolder();

	public void doNewLessonBundle();

	public void doOpenSelected();

	public void doPackageLessonBundle();

	public void doRefresh();

	public void doRename();

	public void doSaveSelected();

	public void doSaveSelectedToTT();

	public void doSaveToHanheld();

	public void doSelectAll();

	public void doSendToConnectedHandhelds();

	public void doUpLevel();

	public boolean isAddLinkEnabled();

	public boolean isAddToLessonBundleEnabled();

	/**
	 * This is the query for doCreateLBFromSelected; its name lacks the Enabled suffix.
	 */
	public boolean isCreateLBFromSelected();

	public boolean isCreateShortcutEnabled();

	public boolean isDeselectAllEnabled();

	public boolean isNewFolderEnabled();

	public boolean isNewLessonBundleEnabled();

	public boolean isOpenSelectedEnabled();

	public boolean isPackageLessonBundleEnabled();

	public boolean isRefreshEnabled();

	public boolean isRenameEnabled();

	public boolean isSaveSelectedEnabled();

	public boolean isSaveSelectedToTTEnabled();

	public boolean isSaveToHanheldEnabled();

	public boolean isSelectAllEnabled();

	public boolean isSendSelectedToTTEnable();

	public boolean isSendToConnectedHandheldsEnabled();

	public boolean isUpLevelEnabled();
}
