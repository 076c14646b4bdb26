// Stand-in for the host's file management library: a file or folder on the computer, a handheld or the web.
package com.ti.et.fileManagement.exports;

import com.ti.eps.pxconnect.app.IPXFile;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * A file of any device. Implementations give the device, the full path and the name; the other
 * members have plain defaults that host, handheld, web and lesson-bundle files override as needed.
 */
public interface IFile {

    IDevice getDevice();

    String getFullPath();

    /** The last path element with its extension; "" for a root. */
    String getName();

    default String getDisplayName() {
        return getName();
    }

    /** The parent folder, or null at a root. */
    default IFile getParent() {
        return null;
    }

    default String getParentPath() {
        IFile parent = getParent();
        return parent == null ? null : parent.getFullPath();
    }

    default String getParentName() {
        IFile parent = getParent();
        return parent == null ? "" : parent.getDisplayName();
    }

    /** Lower-case extension with its leading dot, or "". */
    default String getExtension() throws FileManagementException {
        String name = getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase();
    }

    default String getTypeString() throws FileManagementException {
        return "";
    }

    default boolean isFile() throws FileManagementException {
        return !isFolder();
    }

    default boolean isFolder() throws FileManagementException {
        return false;
    }

    default boolean doesExist() throws FileManagementException {
        return true;
    }

    default boolean isReadable() throws FileManagementException {
        return true;
    }

    default boolean isWritable() throws FileManagementException {
        return false;
    }

    default boolean isDeleteable() {
        return false;
    }

    default boolean hasChildren() throws FileManagementException {
        return listFiles(false, null).length > 0;
    }

    default boolean isConvertible() {
        return false;
    }

    default long getSize() throws FileManagementException {
        return 0;
    }

    default long getModifiedDate() throws FileManagementException {
        return 0;
    }

    default Icon getIcon() throws FileManagementException {
        return null;
    }

    /** The root with its trailing separator, then each folder name down to this file. */
    default String[] getHierarchy() {
        String sep = getDevice() == null ? "/" : getDevice().getSeparator();
        List<String> parts = new ArrayList<String>();
        parts.add(sep);
        for (String part : getFullPath().split(java.util.regex.Pattern.quote(sep))) {
            if (part.length() > 0) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[parts.size()]);
    }

    /** The children of this folder, never null; with supportedOnly true only folders and supported files. */
    default IFile[] listFiles(boolean supportedOnly, IProgressObserver observer) {
        return new IFile[0];
    }

    default IFile[] listFilesPerSearchCriteria(boolean supportedOnly, IProgressObserver observer,
            ISearchCriteria criteria) throws FileManagementException {
        return listFiles(supportedOnly, observer);
    }

    default boolean mkDir() throws FileManagementException {
        return false;
    }

    default IPXFile createFromIFile() throws FileManagementException {
        return null;
    }
}
