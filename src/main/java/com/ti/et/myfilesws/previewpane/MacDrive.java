package com.ti.et.myfilesws.previewpane;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;

/**
 * A Mac volume. Local volumes carry the (lower-cased) "diskutil info" output, whose protocol
 * tells the drive kind; volumes without it are network volumes sized by "df" blocks.
 */
public class MacDrive extends GenericDrive {

    private boolean mNetwork;

    /**
     * A network volume: no diskutil information.
     */
    public MacDrive(IFile root) {
        super(root);
        mNetwork = true;
    }

    public MacDrive(IFile root, Map<String, String> info) {
        super(root);
        // The entries are copied, so later changes to the caller's map do not reach this drive.
        driveInfo.putAll(info);
        // Even with diskutil info, a path that matches the network regex makes it a network
        // volume.
        mNetwork = root.getFullPath().matches(FileSystemUtil.NETWORK_PATH_MAC_REGEX);
    }

    /**
     * The boot volume is mounted as "/": its label is the name of the /Volumes entry that leads
     * to "/". Labels are not taken from diskutil, which arrives lower-cased.
     */
    @Override
    public String getLabel() {
        if ("/".equals(file.getFullPath())) {
            // listFiles gives null when /Volumes is missing or unreadable; then the default label
            // is used.
            File[] volumes = new File("/Volumes").listFiles();
            if (volumes != null) {
                for (File volume : volumes) {
                    try {
                        // The canonical path resolves the /Volumes entry that leads back to the
                        // boot volume.
                        if ("/".equals(volume.getCanonicalPath())) {
                            return volume.getName();
                        }
                    } catch (IOException e) {
                        LOG.log(Level.FINE, "getLabel could not resolve " + volume, e);
                    }
                }
            }
        }
        return super.getLabel();
    }

    @Override
    public String getType(IResourceManagement i18n) {
        // The first matching kind wins; a type that matches none maps to the Unknown message.
        String kind = isLocalDrive() ? "LocalDisk" : isNetworkDrive() ? "NetworkDrive"
                : isCDDrive() ? "CDDrive" : isRemovableDrive() ? "RemovableDisk" : "Unknown";
        return i18n.lookupMessage("preview.supportedDrive.type." + kind);
    }

    @Override
    public void setType(int type) {
        // Stored as an Integer, so driveType prefers it over the network flag and protocol.
        driveInfo.put(TYPE, Integer.valueOf(type));
    }

    @Override
    public String getTotalSize() {
        return size(TOTAL_SIZE);
    }

    @Override
    public String getFreeSpace() {
        return size(FREE_SPACE);
    }

    /**
     * diskutil gives "500.1 gb (500107862016 bytes) ..." and df a plain block count: parseBytes
     * reads the digits after "(" or, without one, from the start.
     */
    private String size(String key) {
        Object value = driveInfo.get(key);
        // Example: "500.1 gb (500107862016 bytes)" yields the digits 500107862016; a missing key
        // gives null.
        return value == null ? null : parseBytes(value.toString());
    }

    @Override
    public void setTotalSize(String value) {
        driveInfo.put(TOTAL_SIZE, value);
    }

    @Override
    public void setFreeSpace(String fs) {
        driveInfo.put(FREE_SPACE, fs);
    }

    @Override
    public boolean isReadable() {
        Object canRead = driveInfo.get(CAN_READ);
        if (canRead != null) {
            // A stored flag wins over asking the file; it must be a Boolean or the cast fails.
            return ((Boolean) canRead).booleanValue();
        }
        try {
            return file.isReadable();
        } catch (FileManagementException e) {
            LOG.log(Level.WARNING, "isReadable caught FileManagementException", e);
            return false;
        }
    }

    @Override
    public void setReadable(boolean readable) {
        driveInfo.put(CAN_READ, Boolean.valueOf(readable));
    }

    @Override
    public boolean isWritable() {
        try {
            // Writability is always asked of the file; a failure counts as not writable.
            return file.isWritable();
        } catch (FileManagementException e) {
            LOG.log(Level.WARNING, "isWritable caught FileManagementException", e);
            return false;
        }
    }

    /**
     * A type set with setType wins; otherwise network volumes are network drives and the
     * diskutil protocol tells the rest (sata local, atapi CD, usb removable).
     */
    private int driveType() {
        Object type = driveInfo.get(TYPE);
        // Only an Integer counts; anything else under TYPE falls through to the network and
        // protocol checks.
        if (type instanceof Integer) {
            return ((Integer) type).intValue();
        }
        if (mNetwork) {
            return NETWORK_DRIVE;
        }
        Object protocol = driveInfo.get(PROTOCOL);
        if (PROTOCOL_SATA.equals(protocol)) {
            return LOCAL_DISK;
        } else if (PROTOCOL_ATAPI.equals(protocol)) {
            return CD_DRIVE;
        } else if (PROTOCOL_USB.equals(protocol)) {
            return REMOVABLE_DRIVE;
        }
        return UNKNOWN_DRIVE;
    }

    @Override
    public boolean isNetworkDrive() {
        return driveType() == NETWORK_DRIVE;
    }

    @Override
    public boolean isLocalDrive() {
        return driveType() == LOCAL_DISK;
    }

    @Override
    public boolean isCDDrive() {
        return driveType() == CD_DRIVE;
    }

    @Override
    public boolean isRemovableDrive() {
        return driveType() == REMOVABLE_DRIVE;
    }
}
