// Stand-in for the host's user properties: a properties file under myfiles.home.
package com.ti.et.phoenix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserPropertyManagement {
    private static final Logger LOG = Logger.getLogger(UserPropertyManagement.class.getName());

    private static final String FILE_NAME = "UserProperties.properties";

    public static String getUserDataPath() {
        return PlatformManagement.getHomeFolder().getAbsolutePath();
    }

    public static synchronized String getUserProperty(String key) {
        return load().getProperty(key);
    }

    public static synchronized void setUserProperty(String key, String value) {
        Properties props = load();
        props.setProperty(key, value);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file());
            props.store(out, null);
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Cannot save " + file(), e);
        } finally {
            close(out);
        }
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    private static File file() {
        return new File(PlatformManagement.getHomeFolder(), FILE_NAME);
    }

    private static Properties load() {
        Properties props = new Properties();
        if (file().isFile()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file());
                props.load(in);
            } catch (IOException e) {
                LOG.log(Level.WARNING, "Cannot read " + file(), e);
            } finally {
                close(in);
            }
        }
        return props;
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                LOG.log(Level.FINE, e.getMessage(), e);
            }
        }
    }
}
