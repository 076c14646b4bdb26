// Stand-in for the host's resource library: strings from a resource bundle and icons from a class-path folder.
package com.ti.et.resourceManagement.factory;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

public class ResourceManagementFactory {

    private static final Logger LOG = Logger.getLogger(ResourceManagementFactory.class.getName());

    private static final Map<String, IResourceManagement> INSTANCES = new HashMap<String, IResourceManagement>();

    private ResourceManagementFactory() {
    }

    /** One shared instance per bundle and icon folder. */
    public static synchronized IResourceManagement getResourceManagement(String bundleName, String iconFolder) {
        String id = bundleName + "|" + iconFolder;
        IResourceManagement res = INSTANCES.get(id);
        if (res == null) {
            res = new ResourceManagement(bundleName, iconFolder);
            INSTANCES.put(id, res);
        }
        return res;
    }

    private static final class ResourceManagement implements IResourceManagement {

        private static final String MISSING = "###";

        private final String mIconFolder;
        private final Map<String, ImageIcon> mIcons = new HashMap<String, ImageIcon>();
        private ResourceBundle mBundle;

        ResourceManagement(String bundleName, String iconFolder) {
            mIconFolder = iconFolder.endsWith("/") ? iconFolder : iconFolder + "/";
            try {
                mBundle = ResourceBundle.getBundle(bundleName);
            } catch (MissingResourceException e) {
                LOG.log(Level.SEVERE, "Resource bundle not found: " + bundleName, e);
            }
        }

        public String lookupMessage(String key) {
            if (mBundle == null || key == null || !mBundle.containsKey(key)) {
                LOG.fine("Missing resource key: " + key);
                return MISSING;
            }
            return mBundle.getString(key);
        }

        public ImageIcon getImageIcon(String key) {
            String fileName = lookupMessage(key);
            return MISSING.equals(fileName) ? null : createImageIcon(fileName.trim());
        }

        /** One icon object per file, so that callers can compare icons with equals. */
        public synchronized ImageIcon createImageIcon(String fileName) {
            if (mIcons.containsKey(fileName)) {
                return mIcons.get(fileName);
            }
            URL url = fileName == null ? null : ResourceManagementFactory.class.getResource(mIconFolder + fileName);
            if (url == null) {
                LOG.fine("Icon not found: " + mIconFolder + fileName);
                return null;
            }
            ImageIcon icon = new ImageIcon(url);
            mIcons.put(fileName, icon);
            return icon;
        }

        public String getFormattedString(String key, Object[] args) {
            return MessageFormat.format(lookupMessage(key), args);
        }
    }
}
