// Stand-in for the host's file management library: lists, copies, moves, deletes and searches files of every device.
package com.ti.et.fileManagement.exports;

import com.ti.et.education.commproxy.ICommProxy;

import java.io.FileFilter;

public interface IFileManagement {

    void addConnectedDevicesChangedListener(ConnectedDevicesChangedListener listener);

    /** The handhelds connected now; never null. */
    IDevice[] enumerateConnectedDevices();

    IDevice hostAsDevice();

    /** The immediate children of the folder, honouring the supported-only flag; never null. */
    IFile[] dirListing(IFile folder, FileFilter filter);

    /** The files under root whose names match the criteria. */
    IFile[] dirListingPerSearchCriteria(IFile root, IProgressObserver observer, ISearchCriteria criteria);

    void copyFiles(IFile[] sources, IFile destFolder, boolean flag, IProgressObserver observer);

    void moveFiles(IFile[] sources, IFile destFolder, IProgressObserver observer);

    void deleteFiles(IFile[] files, IProgressObserver observer);

    void saveSingleFileToFile(IFile source, IFile destFile, IProgressObserver observer) throws FileManagementException;

    IFile mkUniqueChildDir(IFile parent, String baseName, IProgressObserver observer) throws FileManagementException;

    /** True refuses the drag. */
    boolean shouldWeReject(IFile[] dragged);

    /** True moves, false copies. */
    boolean shouldWeTreatAsMove(IFile[] dragged, IFile target);

    boolean isFileSupported(IFile file);

    boolean isNSpireOSFile(IFile file);

    boolean isNSpireCASColorOSFile(IFile file) throws FileManagementException;

    boolean isNSpireNonCASColorOSFile(IFile file) throws FileManagementException;

    boolean isNspireSupportedOnly();

    void setNspireSupportedOnly(boolean supportedOnly);

    void setCommProxy(ICommProxy commProxy);
}
