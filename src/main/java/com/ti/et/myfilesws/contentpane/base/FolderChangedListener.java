package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.fileManagement.exports.IFile;

import java.util.EventListener;

/**
 * Listens for the folder that a file table shows.
 */
public interface FolderChangedListener extends EventListener {

    /**
     * @param folder the folder now shown
     * @param parent the top folder of the table (device root or selected location)
     * @param children the rows of the folder
     */
    void folderChanged(IFile folder, IFile parent, GenericRow[] children);
}
