/*
 * Mutable ISelectable filled by setters; the file, device and link are independent fields, so
 * setting one leaves the others as they were.
 */
package com.ti.et.myfilesws.leftpanel.nodes;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;

/**
 * Plain holder of a selection made in a content table; the type stays 0 until set.
 */
public class Selectable implements ISelectable {

    private IFile mFile;
    private IDevice mDevice;
    private MyLink mLink;
    private int mType;
    /**
     * Shared by the three setters: whichever of setIFile, setIDevice or setMyLink ran last decides
     * isParent.
     */
    private boolean mIsParent;

    public IFile getIFile() {
        return mFile;
    }

    public void setIFile(IFile file, boolean isParent) {
        mFile = file;
        mIsParent = isParent;
    }

    public IDevice getIDevice() {
        return mDevice;
    }

    public void setIDevice(IDevice device, boolean isParent) {
        mDevice = device;
        mIsParent = isParent;
    }

    public MyLink getLink() {
        return mLink;
    }

    public void setMyLink(MyLink link, boolean isParent) {
        mLink = link;
        mIsParent = isParent;
    }

    public int getType() {
        return mType;
    }

    /**
     * Nothing here ties the type to the object that was set, so callers must set it; left at 0,
     * the preview pane treats the item like a file.
     */
    public void setType(int type) {
        mType = type;
    }

    public boolean isParent() {
        return mIsParent;
    }
}
