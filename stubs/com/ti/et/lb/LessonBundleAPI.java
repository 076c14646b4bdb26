// Stand-in for the host's lesson bundle library: a bundle is one zip file, unpacked into a cache folder for listing.
package com.ti.et.lb;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.implementation.Status;
import com.ti.et.lb.implementation.LessonBundleHostFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Static entry points of the lesson bundle library. A bundle is a zip archive with the extension
 * {@link #LB_EXTENSION}; its entries are kept flat. Each archive is unpacked into its own cache
 * folder, which is unpacked again whenever the archive's modification time changes.
 */
public class LessonBundleAPI {
    private static final Logger LOG = Logger.getLogger(LessonBundleAPI.class.getName());

    /** The bundle file extension, with its dot. */
    public static final String LB_EXTENSION = ".lb";

    private static final String COPY_ERROR = "FileManagement.Error.Copy";

    private static final File CACHE_ROOT = new File(System.getProperty("java.io.tmpdir"), "lbcache");

    public static boolean isLessonBundle(String fileName) {
        return fileName != null && fileName.toLowerCase().endsWith(LB_EXTENSION);
    }

    /** True for a bundle archive, or a bundle path that does not exist yet; false for a folder. */
    public static boolean isLessonBundle(File file) {
        return !file.isDirectory() && isLessonBundle(file.getName());
    }

    /** Brings the cache of every bundle archive directly in the folder up to date. */
    public static void extractLessonBundlesFromFolder(String folderPath) throws IOException {
        File[] files = new File(folderPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && isLessonBundle(file.getName())) {
                getCacheFolder(file);
            }
        }
    }

    /** The cache folder holding the unpacked entries of the archive, extracted again when stale. */
    public static synchronized File getCacheFolder(File archive) throws IOException {
        File cache = new File(CACHE_ROOT, archive.getName() + "_" + Integer.toHexString(archive.getAbsolutePath().hashCode()));
        if (cache.isDirectory() && cache.lastModified() == archive.lastModified()) {
            return cache;
        }
        deleteTree(cache);
        if (!cache.mkdirs()) {
            throw new IOException("Cannot create the bundle cache " + cache);
        }
        if (archive.isFile() && archive.length() > 0) {
            ZipFile zip = new ZipFile(archive);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (!entry.isDirectory()) {
                        InputStream in = zip.getInputStream(entry);
                        try {
                            Files.copy(in, new File(cache, new File(entry.getName()).getName()).toPath(),
                                    StandardCopyOption.REPLACE_EXISTING);
                        } finally {
                            in.close();
                        }
                    }
                }
            } finally {
                zip.close();
            }
        }
        cache.setLastModified(archive.lastModified());
        LOG.fine("Extracted " + archive + " to " + cache);
        return cache;
    }

    /** Copies the file into the bundle (replacing an entry of the same name) and rewrites the archive. */
    public static synchronized void addFileToBundle(String bundlePath, File file) throws IOException {
        File archive = new File(bundlePath);
        File cache = getCacheFolder(archive);
        Files.copy(file.toPath(), new File(cache, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        writeArchive(cache.listFiles(), archive);
        cache.setLastModified(archive.lastModified());
        LOG.info("Added " + file + " to the lesson bundle " + bundlePath);
    }

    /**
     * Adds the sources to dest when dest is a bundle, and returns true; false when dest is not a
     * bundle. Folders are skipped; a failure is reported with the file manager's copy error key.
     */
    public static boolean copyIntoBundle(IFile[] sources, IFile dest, IProgressObserver observer) {
        if (!(dest instanceof LessonBundleHostFile)) {
            return false;
        }
        for (int i = 0; i < sources.length && !observer.hasBeenCanceled(); i++) {
            observer.setOverallCompletionCount(i, sources.length);
            observer.setCurrentFile(sources[i]);
            File file = new File(sources[i].getFullPath());
            try {
                if (file.isFile()) {
                    addFileToBundle(dest.getFullPath(), file);
                }
                observer.setPercentage(100);
            } catch (IOException ex) {
                LOG.log(Level.WARNING, "Cannot add " + file + " to " + dest.getFullPath(), ex);
                observer.reportError(sources[i], new Status(COPY_ERROR));
            }
        }
        return true;
    }

    /** Writes the files (folders are skipped) into a zip at target, through a temp file renamed at the end. */
    public static void writeArchive(File[] files, File target) throws IOException {
        File tmp = new File(target.getAbsolutePath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            ZipOutputStream zip = new ZipOutputStream(out);
            for (File file : files) {
                if (file.isFile()) {
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    Files.copy(file.toPath(), zip);
                    zip.closeEntry();
                }
            }
            zip.finish();
        } finally {
            out.close();
        }
        Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
