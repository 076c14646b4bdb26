// Stand-in for the host's user preference library: settings kept as one properties file per name under myfiles.home.
package com.ti.et.userPropertyManagement.implementation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserPropertyManagementFactory {

    private static final Logger LOG = Logger.getLogger(UserPropertyManagementFactory.class.getName());

    private UserPropertyManagementFactory() {
    }

    /** The settings kept in &lt;myfiles.home&gt;/&lt;prefFileName&gt;.properties. */
    public static IUserPropertyManagement getUserPropertyManagement(String appPrefsFolder, String prefFileName,
            Object defaults) {
        File home = new File(System.getProperty("myfiles.home", System.getProperty("user.home") + File.separator + ".myfiles"));
        if (!home.isDirectory() && !home.mkdirs()) {
            LOG.warning("Cannot create the prefs folder " + home);
        }
        LOG.info("Preferences of " + appPrefsFolder + " in " + new File(home, prefFileName + ".properties"));
        return new UserPropertyManagement(home, new File(home, prefFileName + ".properties"));
    }

    private static final class UserPropertyManagement implements IUserPropertyManagement {

        private final File mHome;
        private final File mFile;
        private final Properties mProperties = new Properties();

        UserPropertyManagement(File home, File file) {
            mHome = home;
            mFile = file;
            if (file.isFile()) {
                try {
                    InputStream in = new FileInputStream(file);
                    try {
                        mProperties.load(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    LOG.log(Level.WARNING, "Cannot read " + file, e);
                }
            }
        }

        public synchronized String getUserProperty(String key) {
            return mProperties.getProperty(key);
        }

        public synchronized void setUserProperty(String key, String value) {
            mProperties.setProperty(key, value);
            save();
        }

        public synchronized void removeUserProperty(String key) {
            mProperties.remove(key);
            save();
        }

        public synchronized int getInteger(String key, int defaultValue) {
            try {
                return Integer.parseInt(mProperties.getProperty(key, "").trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public synchronized List<Map<String, String>> getUserPropertiesStartWith(final String prefix) {
            List<Map<String, String>> result = new ArrayList<Map<String, String>>();
            for (String key : mProperties.stringPropertyNames()) {
                if (key.startsWith(prefix)) {
                    Map<String, String> entry = new HashMap<String, String>();
                    entry.put("key", key);
                    entry.put("value", mProperties.getProperty(key));
                    result.add(entry);
                }
            }
            Collections.sort(result, new Comparator<Map<String, String>>() {
                public int compare(Map<String, String> a, Map<String, String> b) {
                    String sa = a.get("key").substring(prefix.length());
                    String sb = b.get("key").substring(prefix.length());
                    int c = Long.compare(number(sa), number(sb));
                    return c != 0 ? c : sa.compareTo(sb);
                }
            });
            return result;
        }

        private static long number(String suffix) {
            try {
                return Long.parseLong(suffix);
            } catch (NumberFormatException e) {
                return Long.MAX_VALUE;
            }
        }

        public String getUserDataPath() {
            return mHome.getAbsolutePath();
        }

        private void save() {
            try {
                OutputStream out = new FileOutputStream(mFile);
                try {
                    mProperties.store(out, null);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                LOG.log(Level.WARNING, "Cannot write " + mFile, e);
            }
        }
    }
}
