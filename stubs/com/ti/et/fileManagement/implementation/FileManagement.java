// Stand-in for the host's file management library: lists, copies, moves, deletes and searches files on the host file system.
package com.ti.et.fileManagement.implementation;

import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.web.handler.WebHandler;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.fileManagement.exports.ConnectedDevicesChangedListener;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.ISearchCriteria;
import com.ti.et.fileManagement.exports.ProgressObserverAdapter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The file manager. Host files are worked on through java.io.File; progress, conflicts and errors
 * go to the IProgressObserver. Errors are reported as resource keys of the workspace's bundle.
 */
public class FileManagement implements IFileManagement {

    private static final Logger LOG = Logger.getLogger(FileManagement.class.getName());

    private static final String COPY_ERROR = "FileManagement.Error.Copy";
    private static final String MOVE_ERROR = "FileManagement.Error.Move";
    private static final String DELETE_ERROR = "FileManagement.Error.Delete";
    private static final String CREATE_FOLDER_ERROR = "FileManagement.Error.CreateFolder";
    private static final String ACCESS_DENIED = "FileManagement.Error.AccessDenied";
    private static final String NOT_FOUND = "FileManagement.Error.NotFound";
    private static final String WEB_ERROR = "Web.Error.Download.To.File.text";

    private final List<ConnectedDevicesChangedListener> mListeners = new CopyOnWriteArrayList<ConnectedDevicesChangedListener>();
    private final List<IDevice> mDevices = new CopyOnWriteArrayList<IDevice>();
    private volatile boolean mSupportedOnly;
    private ICommProxy mCommProxy;

    public FileManagement() {
    }

    // ---- Join points for the other libraries -------------------------------------------------

    /** Join point for lesson bundles: the IFile of a host file (a bundle file should become a bundle object). */
    static IFile wrap(File file) {
        return LessonBundleAPI.isLessonBundle(file) ? new LessonBundleHostFile(file.getPath()) : new HostFile(file);
    }

    /** The java.io.File behind a host or handheld file, or null when it has none. */
    private static File localFile(IFile file) {
        if (file instanceof NspireDeviceFile) {
            return ((NspireDeviceFile) file).getLocalFile();
        }
        return file instanceof HostFile ? ((HostFile) file).mFile : null;
    }

    /** Join point for lesson bundles: adds the sources when dest is a bundle and returns true; false otherwise. */
    private boolean copyIntoBundle(IFile[] sources, IFile dest, IProgressObserver observer) {
        return LessonBundleAPI.copyIntoBundle(sources, dest, observer);
    }

    /** Join point for web content: downloads a web file to target; false when it could not. */
    private boolean downloadWebFile(IFile webFile, File target, IProgressObserver observer) {
        return WebHandler.instance.download(webFile, target);
    }

    // ---- Connected handhelds ------------------------------------------------------------------

    public void addConnectedDevicesChangedListener(ConnectedDevicesChangedListener listener) {
        mListeners.add(listener);
    }

    public IDevice[] enumerateConnectedDevices() {
        return mDevices.toArray(new IDevice[0]);
    }

    /** Called by the handheld library when a handheld appears. */
    public void deviceConnected(IDevice device) {
        if (!mDevices.contains(device)) {
            mDevices.add(device);
            LOG.info("Handheld connected: " + device);
            fireDevicesChanged();
        }
    }

    /** Called by the handheld library when a handheld goes away. */
    public void deviceDisconnected(IDevice device) {
        if (mDevices.remove(device)) {
            LOG.info("Handheld disconnected: " + device);
            fireDevicesChanged();
        }
    }

    private void fireDevicesChanged() {
        for (ConnectedDevicesChangedListener listener : mListeners) {
            listener.connectedDevicesChanged();
        }
    }

    public IDevice hostAsDevice() {
        return HostDevice.getInstance();
    }

    // ---- Listing and search -------------------------------------------------------------------

    public IFile[] dirListing(IFile folder, FileFilter filter) {
        IFile[] children = folder == null ? null : folder.listFiles(mSupportedOnly, null);
        return children == null ? new IFile[0] : children;
    }

    /** The IFiles of host files, hidden ones left out; with supportedOnly only folders and supported files. */
    static IFile[] listing(File[] children, boolean supportedOnly) {
        List<IFile> result = new ArrayList<IFile>();
        if (children != null) {
            for (File child : children) {
                if (child.isHidden() && child.getParentFile() != null) {
                    continue;
                }
                IFile file = wrap(child);
                if (!supportedOnly || isFolder(file) || isSupported(file)) {
                    result.add(file);
                }
            }
        }
        return result.toArray(new IFile[result.size()]);
    }

    public IFile[] dirListingPerSearchCriteria(IFile root, IProgressObserver observer, ISearchCriteria criteria) {
        IProgressObserver o = observer != null ? observer : new ProgressObserverAdapter();
        String keywords = criteria == null ? null : criteria.getKeywords();
        List<IFile> found = new ArrayList<IFile>();
        if (root != null && keywords != null && keywords.trim().length() > 0) {
            LOG.info("Searching " + root.getFullPath() + " for " + keywords);
            search(root, words(keywords), found, o);
        }
        return found.toArray(new IFile[found.size()]);
    }

    private void search(IFile folder, String[] words, List<IFile> found, IProgressObserver o) {
        o.setCurrentFile(folder);
        for (IFile child : folder.listFiles(mSupportedOnly, null)) {
            if (o.hasBeenCanceled() || Thread.currentThread().isInterrupted()) {
                return;
            }
            if (matches(child.getName(), words)) {
                found.add(child);
            }
            File local = localFile(child);
            if (isFolder(child) && (local == null || !Files.isSymbolicLink(local.toPath()))) {
                search(child, words, found, o);
            }
        }
    }

    /** The words to find; text in quotes is one exact phrase. */
    private static String[] words(String keywords) {
        String text = keywords.trim().toLowerCase();
        if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
            return new String[] {text.substring(1, text.length() - 1)};
        }
        return text.split("\\s+");
    }

    private static boolean matches(String name, String[] words) {
        String lower = name.toLowerCase();
        for (String word : words) {
            if (!lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    // ---- Copy, move, save, delete, new folder -------------------------------------------------

    public void copyFiles(IFile[] sources, IFile destFolder, boolean flag, IProgressObserver observer) {
        IProgressObserver o = observer != null ? observer : new ProgressObserverAdapter();
        if (sources == null || destFolder == null) {
            return;
        }
        LOG.info("Copying " + sources.length + " item(s) to " + destFolder.getFullPath());
        if (copyIntoBundle(sources, destFolder, o)) {
            return;
        }
        Job job = new Job(o, count(sources));
        File destDir = localFile(destFolder);
        for (IFile source : sources) {
            if (job.canceled()) {
                break;
            }
            copyItem(source, localFile(source), destFolder, destDir, job);
        }
    }

    public void moveFiles(IFile[] sources, IFile destFolder, IProgressObserver observer) {
        IProgressObserver o = observer != null ? observer : new ProgressObserverAdapter();
        if (sources == null || destFolder == null) {
            return;
        }
        LOG.info("Moving " + sources.length + " item(s) to " + destFolder.getFullPath());
        if (copyIntoBundle(sources, destFolder, o)) {
            deleteFiles(sources, null);
            return;
        }
        Job job = new Job(o, count(sources));
        File destDir = localFile(destFolder);
        for (IFile source : sources) {
            if (job.canceled()) {
                break;
            }
            File from = localFile(source);
            File target = destDir == null ? null : new File(destDir, source.getName());
            if (from != null && target != null && (!target.exists() || sameFile(from, target))) {
                try {
                    if (!target.exists()) {
                        Files.move(from.toPath(), target.toPath());
                    }
                    job.step(source);
                    job.mDone += count(target) - 1;
                    o.setPercentage(100);
                    continue;
                } catch (IOException e) {
                    LOG.log(Level.FINE, "Rename failed, copying instead: " + from, e);
                }
            }
            if (copyItem(source, from, destFolder, destDir, job) && from != null && !deleteTree(from)) {
                job.error(source, MOVE_ERROR);
            }
        }
    }

    public void saveSingleFileToFile(IFile source, IFile destFile, IProgressObserver observer) throws FileManagementException {
        IProgressObserver o = observer != null ? observer : new ProgressObserverAdapter();
        File target = localFile(destFile);
        if (source == null || target == null) {
            throw new FileManagementException("Cannot save onto " + (destFile == null ? null : destFile.getFullPath()));
        }
        LOG.info("Saving " + source.getFullPath() + " onto " + target);
        Job job = new Job(o, 1);
        job.step(source);
        if (target.exists() && !job.mayOverwrite(destFile)) {
            return;
        }
        File from = localFile(source);
        try {
            if (from == null) {
                if (!downloadWebFile(source, target, o)) {
                    job.error(source, isWeb(source) ? WEB_ERROR : COPY_ERROR);
                }
            } else if (!sameFile(from, target)) {
                copyContent(from, target, job);
            }
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Save failed: " + source.getFullPath(), e);
            job.error(source, COPY_ERROR);
        }
    }

    public void deleteFiles(IFile[] files, IProgressObserver observer) {
        IProgressObserver o = observer != null ? observer : new ProgressObserverAdapter();
        if (files == null) {
            return;
        }
        LOG.info("Deleting " + files.length + " item(s)");
        // The copy dialog passes itself after its cancel, to remove partial results: only a cancel
        // that comes during the delete stops it.
        boolean canceledBefore = o.hasBeenCanceled();
        Job job = new Job(o, files.length);
        for (IFile file : files) {
            if (!canceledBefore && job.canceled()) {
                break;
            }
            job.step(file);
            File local = localFile(file);
            if (local == null || !local.exists()) {
                job.error(file, NOT_FOUND);
            } else if (!deleteTree(local)) {
                job.error(file, DELETE_ERROR);
            }
            o.setPercentage(100);
        }
    }

    public IFile mkUniqueChildDir(IFile parent, String baseName, IProgressObserver observer) throws FileManagementException {
        File dir = parent == null ? null : localFile(parent);
        if (dir == null || baseName == null) {
            throw new FileManagementException(CREATE_FOLDER_ERROR);
        }
        String name = baseName;
        for (int n = 2; new File(dir, name).exists(); n++) {
            name = baseName + " (" + n + ")";
        }
        if (!new File(dir, name).mkdir()) {
            throw new FileManagementException(CREATE_FOLDER_ERROR);
        }
        LOG.info("Created folder " + new File(dir, name));
        return parent.getDevice().getFile(parent.getFullPath(), name);
    }

    /** Copies one item (a folder with its content); true when all of it was copied. */
    private boolean copyItem(IFile source, File from, IFile destFolder, File destDir, Job job) {
        job.step(source);
        String name = source.getName();
        IFile targetFile = destFolder.getDevice().getFile(destFolder.getFullPath(), name);
        if (destDir == null) {
            job.error(destFolder, ACCESS_DENIED);
            return false;
        }
        File target = new File(destDir, name);
        try {
            if (from == null) {
                if (target.exists() && !job.mayOverwrite(targetFile)) {
                    return false;
                }
                if (!downloadWebFile(source, target, job.mObserver)) {
                    job.error(source, isWeb(source) ? WEB_ERROR : COPY_ERROR);
                    return false;
                }
                return true;
            }
            if (!from.exists()) {
                job.error(source, NOT_FOUND);
                return false;
            }
            if (from.isDirectory()) {
                File[] children = from.listFiles();
                if (children == null || isInside(destDir, from) || !target.isDirectory() && !target.mkdirs()) {
                    job.error(source, children == null ? ACCESS_DENIED : COPY_ERROR);
                    return false;
                }
                boolean ok = true;
                for (File child : children) {
                    if (job.canceled()) {
                        return false;
                    }
                    IFile childFile = source.getDevice().getFile(source.getFullPath(), child.getName());
                    ok &= copyItem(childFile, child, targetFile, target, job);
                }
                return ok;
            }
            if (target.exists() && sameFile(from, target)) {
                return true;
            }
            if (target.exists() && !job.mayOverwrite(targetFile)) {
                return false;
            }
            return copyContent(from, target, job);
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Copy failed: " + source.getFullPath(), e);
            job.error(source, COPY_ERROR);
            return false;
        }
    }

    /** Copies the bytes with percentage callbacks; a cancel removes the partial target. */
    private static boolean copyContent(File from, File target, Job job) throws IOException {
        long size = Math.max(1, from.length());
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        boolean complete = true;
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                for (int n; (n = in.read(buffer)) > 0;) {
                    if (job.canceled()) {
                        complete = false;
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    job.mObserver.setPercentage((int) (done * 100 / size));
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (!complete) {
            target.delete();
            return false;
        }
        target.setLastModified(from.lastModified());
        job.mObserver.setPercentage(100);
        return true;
    }

    private static boolean deleteTree(File file) {
        boolean ok = true;
        File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= deleteTree(child);
            }
        }
        return file.delete() && ok;
    }

    private static int count(IFile[] sources) {
        int total = 0;
        for (IFile source : sources) {
            File local = localFile(source);
            total += local == null ? 1 : count(local);
        }
        return total;
    }

    private static int count(File file) {
        int total = 1;
        File[] children = file.isDirectory() && !Files.isSymbolicLink(file.toPath()) ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                total += count(child);
            }
        }
        return total;
    }

    private static boolean isInside(File folder, File ancestor) throws IOException {
        String path = folder.getCanonicalPath() + File.separator;
        return path.startsWith(ancestor.getCanonicalPath() + File.separator);
    }

    private static boolean sameFile(File a, File b) {
        try {
            return b.exists() && Files.isSameFile(a.toPath(), b.toPath());
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isWeb(IFile file) {
        return file.getDevice() != null && file.getDevice().getDeviceType() == 2;
    }

    private static boolean isFolder(IFile file) {
        try {
            return file.isFolder();
        } catch (FileManagementException e) {
            return false;
        }
    }

    private static boolean isSupported(IFile file) {
        return SupportedFileTypes.isDocumentFileTypeSupported(file.getName());
    }

    // ---- Drag rules and file types ------------------------------------------------------------

    public boolean shouldWeReject(IFile[] dragged) {
        if (dragged == null || dragged.length == 0) {
            return true;
        }
        for (IFile file : dragged) {
            try {
                if (file == null || file.getParent() == null || !file.isReadable()) {
                    return true;
                }
            } catch (FileManagementException e) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldWeTreatAsMove(IFile[] dragged, IFile target) {
        if (dragged == null || dragged.length == 0 || target == null || target.getDevice() == null) {
            return false;
        }
        for (IFile file : dragged) {
            if (file == null || !target.getDevice().equals(file.getDevice()) || isWeb(file)
                    || !sameVolume(localFile(file), localFile(target))) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameVolume(File a, File b) {
        if (a == null || b == null) {
            return a == b;
        }
        try {
            return Files.getFileStore(a.toPath()).equals(Files.getFileStore(b.toPath()));
        } catch (IOException e) {
            Path root = a.toPath().getRoot();
            return root != null && root.equals(b.toPath().getRoot());
        }
    }

    public boolean isFileSupported(IFile file) {
        return file != null && isSupported(file);
    }

    public boolean isNSpireOSFile(IFile file) {
        return file != null && SupportedFileTypes.isOSType(file.getName());
    }

    /** The OS image variants are not told apart here. */
    public boolean isNSpireCASColorOSFile(IFile file) throws FileManagementException {
        return false;
    }

    public boolean isNSpireNonCASColorOSFile(IFile file) throws FileManagementException {
        return false;
    }

    public boolean isNspireSupportedOnly() {
        return mSupportedOnly;
    }

    public void setNspireSupportedOnly(boolean supportedOnly) {
        mSupportedOnly = supportedOnly;
    }

    public void setCommProxy(ICommProxy commProxy) {
        LOG.info("Comm proxy set: " + commProxy);
        mCommProxy = commProxy;
    }

    /** The state of one copy, move, save or delete. */
    private static final class Job {
        final IProgressObserver mObserver;
        final int mTotal;
        int mDone;
        boolean mYesToAll;
        boolean mCanceled;

        Job(IProgressObserver observer, int total) {
            mObserver = observer;
            mTotal = total;
        }

        boolean canceled() {
            mCanceled |= mObserver.hasBeenCanceled() || Thread.currentThread().isInterrupted();
            return mCanceled;
        }

        void step(IFile file) {
            mObserver.setOverallCompletionCount(mDone, mTotal);
            mObserver.setCurrentFile(file);
            mObserver.setPercentage(0);
            mDone++;
        }

        /** Asks before writing over target: 0 = no, 1 = yes, 2 = yes to all, 3 = cancel. */
        boolean mayOverwrite(IFile target) {
            if (mYesToAll) {
                return true;
            }
            int answer = mObserver.confirm(target);
            mYesToAll = answer == 2;
            mCanceled |= answer == 3;
            return answer == 1 || answer == 2;
        }

        void error(IFile file, String key) {
            mObserver.reportError(file, new Status(key));
        }
    }
}
