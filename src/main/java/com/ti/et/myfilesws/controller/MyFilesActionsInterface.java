package com.ti.et.myfilesws.controller;

/**
 * A view of the content pane that the My Files actions can work on.
 */
public interface MyFilesActionsInterface extends MyFilesSelectionInterface {
}
