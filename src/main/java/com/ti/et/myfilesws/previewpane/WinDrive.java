/*
 * Keeps a drive's facts in plain fields set from outside. setType stores the type code and folds
 * RAM disks into local, the four is*Drive tests compare against it, and getType picks the
 * localized label from those tests. Sizes are stored as given and converted only when read.
 * Readability is whatever was last set, true by default, while writability is asked of the root
 * file on each call.
 */
package com.ti.et.myfilesws.previewpane;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.logging.Level;

/**
 * A drive root on Windows and the other non-Mac systems: the type is the GetDriveType code
 * (2 removable, 3 local, 4 network, 5 CD, 6 RAM disk counted as local) and the sizes are raw
 * byte counts.
 */
public class WinDrive extends GenericDrive {

    private static final int RAM_DISK = 6;

    /**
     * This stays UNKNOWN_DRIVE until setType runs, so getType answers with the "Unknown" key.
     */
    private int mType = UNKNOWN_DRIVE;

    private String mTotalSize;

    private String mFreeSpace;

    private boolean mReadable = true;

    public WinDrive(IFile root) {
        super(root);
    }

    @Override
    public String getType(IResourceManagement i18n) {
        // The tests run in the order local, network, CD, removable; a type matching none of them
        // gives the "Unknown" key.
        String kind = isLocalDrive() ? "LocalDisk" : isNetworkDrive() ? "NetworkDrive"
                : isCDDrive() ? "CDDrive" : isRemovableDrive() ? "RemovableDisk" : "Unknown";
        return i18n.lookupMessage("preview.supportedDrive.type." + kind);
    }

    @Override
    public void setType(int type) {
        // For example, setType(6) stores LOCAL_DISK, so isLocalDrive is true and the label is the
        // local-disk one.
        mType = (type == RAM_DISK) ? LOCAL_DISK : type;
    }

    @Override
    public String getTotalSize() {
        // A size that was never set stays null instead of going through convertBytes.
        return mTotalSize == null ? null : convertBytes(mTotalSize);
    }

    @Override
    public String getFreeSpace() {
        return mFreeSpace == null ? null : convertBytes(mFreeSpace);
    }

    @Override
    public void setTotalSize(String value) {
        mTotalSize = value;
    }

    @Override
    public void setFreeSpace(String fs) {
        mFreeSpace = fs;
    }

    @Override
    public boolean isReadable() {
        return mReadable;
    }

    @Override
    public void setReadable(boolean readable) {
        mReadable = readable;
    }

    @Override
    public boolean isWritable() {
        try {
            return file.isWritable();
        } catch (FileManagementException e) {
            LOG.log(Level.WARNING, "isWritable caught FileManagementException", e);
            return false;
        }
    }

    @Override
    public boolean isNetworkDrive() {
        return mType == NETWORK_DRIVE;
    }

    @Override
    public boolean isLocalDrive() {
        return mType == LOCAL_DISK;
    }

    @Override
    public boolean isCDDrive() {
        return mType == CD_DRIVE;
    }

    @Override
    public boolean isRemovableDrive() {
        return mType == REMOVABLE_DRIVE;
    }
}
