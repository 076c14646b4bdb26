// Stand-in for the host's web content library: a location, an activity or an activity file of the local web content.
package com.ti.et.web.file;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.ISearchCriteria;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.lb.LessonBundleAPI;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A file of a web location, on one of three levels: 0 the location root (its folder), 1 an
 * activity (a file with a sidecar ".properties" in that folder), 2 an activity file (a bundle
 * activity's entries, or a document activity itself).
 */
public class WebFile implements IWebFile, Comparable<WebFile> {
    private static final Logger LOG = Logger.getLogger(WebFile.class.getName());

    private final WebLocation mLocation;
    private final File mFile;
    private final int mLevel;
    private final WebFile mParent;
    private ActivityMetadata mMetadata;

    WebFile(WebLocation location, File file, int level, WebFile parent) {
        mLocation = location;
        mFile = file.getAbsoluteFile();
        mLevel = level;
        mParent = parent;
    }

    /** A new, empty host folder to download web files into. */
    public static IFile createTmpDir() throws FileManagementException {
        try {
            return new HostFile(Files.createTempDirectory("webcontent").toFile().getAbsolutePath());
        } catch (IOException ex) {
            throw new FileManagementException("Cannot create a temporary folder", ex);
        }
    }

    public IDevice getDevice() {
        return mLocation;
    }

    public String getFullPath() {
        return mFile.getPath();
    }

    public String getName() {
        return mFile.getName();
    }

    @Override
    public IFile getParent() {
        return mParent;
    }

    @Override
    public boolean isFolder() {
        return mLevel == 0;
    }

    @Override
    public boolean doesExist() {
        return mFile.exists();
    }

    @Override
    public boolean isReadable() {
        return mFile.canRead();
    }

    @Override
    public long getSize() {
        return mLevel == 0 ? 0 : mFile.length();
    }

    @Override
    public long getModifiedDate() {
        return mLevel == 1 ? ((Long) getActivityMetadata().getMetadataMap().get("DatePosted")).longValue() : mFile.lastModified();
    }

    /** Root: the activities; activity: its files; activity file: nothing. */
    @Override
    public WebFile[] listFiles(boolean supportedOnly, IProgressObserver observer) {
        List<WebFile> children = new ArrayList<WebFile>();
        if (mLevel == 0) {
            File[] files = mFile.listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    if (file.isFile() && !file.isHidden() && ActivityMetadata.sidecar(file).isFile()) {
                        children.add(new WebFile(mLocation, file, 1, this));
                    }
                }
            }
        } else if (mLevel == 1 && getWebFileType() == 1) {
            try {
                File[] files = LessonBundleAPI.getCacheFolder(mFile).listFiles();
                if (files != null) {
                    Arrays.sort(files);
                    for (File file : files) {
                        children.add(new WebFile(mLocation, file, 2, this));
                    }
                }
            } catch (IOException ex) {
                LOG.log(Level.WARNING, "Cannot read the lesson bundle " + mFile, ex);
            }
        } else if (mLevel == 1) {
            children.add(new WebFile(mLocation, mFile, 2, this));
        }
        return children.toArray(new WebFile[children.size()]);
    }

    /** The activities of this location that match the criteria's keywords and filters. */
    @Override
    public WebFile[] listFilesPerSearchCriteria(boolean supportedOnly, IProgressObserver observer, ISearchCriteria criteria) {
        List<WebFile> found = new ArrayList<WebFile>();
        for (WebFile activity : listFiles(supportedOnly, observer)) {
            if (criteria == null || activity.getActivityMetadata().matches(criteria.getKeywords(), criteria.getFilters())) {
                found.add(activity);
            }
        }
        return found.toArray(new WebFile[found.size()]);
    }

    public ActivityMetadata getActivityMetadata() {
        if (mMetadata == null) {
            mMetadata = mLevel == 1 ? new ActivityMetadata(mFile) : new ActivityMetadata();
        }
        return mMetadata;
    }

    public int getWebFileType() {
        if (mLevel == 0) {
            return 0;
        }
        return LessonBundleAPI.isLessonBundle(getName()) ? 1 : 2;
    }

    public int compareTo(WebFile other) {
        return getName().compareToIgnoreCase(other.getName());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WebFile && ((WebFile) other).mLevel == mLevel && ((WebFile) other).mFile.equals(mFile);
    }

    @Override
    public int hashCode() {
        return mFile.hashCode() + mLevel;
    }

    @Override
    public String toString() {
        return getName();
    }
}
