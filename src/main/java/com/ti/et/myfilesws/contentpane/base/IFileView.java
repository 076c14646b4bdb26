package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.fileManagement.exports.IFile;

import java.awt.Point;

import javax.swing.JPopupMenu;

/**
 * A view that lists files: what the mouse adapter and the drop targets ask of it.
 */
public interface IFileView extends IObjectView {

    /**
     * The tree table this view draws its rows from.
     */
    GenericTreeTable getTreeTable();

    IFile getFileAtPoint(Point point);

    IFile[] getDnDFiles();

    boolean isSelectedSameDevice(IFile[] files);

    boolean isSelectedSameFolder(IFile[] files);

    /**
     * Row indices here use the same numbering as getSelectedRows and IObjectView.setSelectedRows.
     */
    int getRowAtPoint(Point point);

    int[] getSelectedRows();

    boolean expandFolderAtPoint(Point point);

    JPopupMenu getComponentPopupMenu();

    IFile getSelectedFile();

    boolean isEditing();

    void selectNodeInLeftPane(IFile file);

    void selectDeviceInLeftPane(IFile file);

    boolean openFolderAtPoint(Point point);

    void rename();
}
