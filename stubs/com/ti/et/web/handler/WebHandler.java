// Stand-in for the host's web content library: serves the local web-content folder (locations, downloads).
package com.ti.et.web.handler;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.web.file.WebFile;
import com.ti.et.web.file.WebLocation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The web content of this machine: the folder given by the system property
 * "myfiles.webcontent" (default "${myfiles.home}/webcontent", "myfiles.home" defaulting to
 * "${user.home}/.myfiles"). Each subfolder is a location.
 */
public class WebHandler {
    private static final Logger LOG = Logger.getLogger(WebHandler.class.getName());

    public static final WebHandler instance = new WebHandler();

    private final Map<String, WebLocation> mLocations = new HashMap<String, WebLocation>();

    public File getContentFolder() {
        String home = System.getProperty("myfiles.home", new File(System.getProperty("user.home"), ".myfiles").getPath());
        return new File(System.getProperty("myfiles.webcontent", new File(home, "webcontent").getPath()));
    }

    /** True when the web-content folder exists. */
    public boolean isAvailable() {
        return getContentFolder().isDirectory();
    }

    /** One location per subfolder, by name; the same object for a folder while it exists. */
    public synchronized WebLocation[] getLocations() {
        List<WebLocation> locations = new ArrayList<WebLocation>();
        File[] folders = getContentFolder().listFiles();
        if (folders != null) {
            Arrays.sort(folders);
            for (File folder : folders) {
                if (folder.isDirectory() && !folder.isHidden()) {
                    WebLocation location = mLocations.get(folder.getName());
                    if (location == null) {
                        location = new WebLocation(folder);
                        mLocations.put(folder.getName(), location);
                    }
                    locations.add(location);
                }
            }
        }
        mLocations.values().retainAll(locations);
        return locations.toArray(new WebLocation[locations.size()]);
    }

    /**
     * Downloads a web file: a copy of it at target. False when the source is not a web file or the
     * copy fails; the file manager then reports "Web.Error.Download.To.File.text".
     */
    public boolean download(IFile source, File target) {
        if (!(source instanceof WebFile)) {
            return false;
        }
        try {
            Files.copy(new File(source.getFullPath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            LOG.info("Downloaded " + source.getFullPath() + " to " + target);
            return true;
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Cannot download " + source.getFullPath() + " to " + target, ex);
            return false;
        }
    }
}
