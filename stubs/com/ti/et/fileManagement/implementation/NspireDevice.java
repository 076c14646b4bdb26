// Stand-in for the host's handheld: a folder listed in myfiles.handhelds is one connected handheld while it exists.
package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.navnetcommproxy.NavNetNodeID;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * A handheld. Folder-backed ones are found by the watcher (startWatching), which reports connects and
 * disconnects to the file manager; the folder's optional device.properties gives its details.
 */
public class NspireDevice implements IDevice {
    private static final Logger LOG = Logger.getLogger(NspireDevice.class.getName());
    static final String PROPERTIES = "device.properties";
    private static final long SCAN_PERIOD_MS = 1500;
    private static final AtomicBoolean WATCHING = new AtomicBoolean();
    /** The connected folder-backed handhelds by folder path; one object per folder while connected. */
    private static final Map<String, NspireDevice> CONNECTED = new HashMap<String, NspireDevice>();

    private final File mFolder;
    private final INodeID mNodeID;
    private DeviceInfo mDeviceInfo;
    private String mNickname = "";
    /** The name key of its device.properties; the device info's name is its type. */
    private String mName;
    /** One root object per device: callers tell a device row by identity with it. */
    private IFile mRoot;
    /** Set when its folder goes away: an unplugged handheld no longer answers. */
    private volatile boolean mUnplugged;

    /** The placeholder that stands for all connected handhelds. */
    public NspireDevice() {
        this(null, null);
    }

    /** A handheld known only by its network node. */
    public NspireDevice(INodeID node) {
        this(null, node);
    }

    private NspireDevice(File folder, INodeID node) {
        mFolder = folder;
        mNodeID = node;
    }

    /** Starts the watcher once: a first scan now, then one every SCAN_PERIOD_MS on a daemon timer. */
    public static void startWatching() {
        if (!WATCHING.compareAndSet(false, true)) {
            return;
        }
        LOG.info("Watching handheld folders: " + System.getProperty("myfiles.handhelds", ""));
        scan(false);
        new Timer("handheld-folders", true).schedule(new TimerTask() {
            @Override
            public void run() {
                scan(true);
            }
        }, SCAN_PERIOD_MS, SCAN_PERIOD_MS);
    }

    /** Reports each configured folder that appeared or went away since the last scan. */
    private static void scan(boolean onEventThread) {
        Map<String, File> present = new HashMap<String, File>();
        for (String path : System.getProperty("myfiles.handhelds", "").split(File.pathSeparator)) {
            File folder = new File(path.trim()).getAbsoluteFile();
            if (path.trim().length() > 0 && folder.isDirectory()) {
                present.put(folder.getPath(), folder);
            }
        }
        for (String path : CONNECTED.keySet().toArray(new String[0])) {
            if (!present.containsKey(path)) {
                NspireDevice gone = CONNECTED.remove(path);
                gone.mUnplugged = true;
                report(gone, false, onEventThread);
            }
        }
        for (Map.Entry<String, File> entry : present.entrySet()) {
            if (!CONNECTED.containsKey(entry.getKey())) {
                NspireDevice device = new NspireDevice(entry.getValue(), null);
                Properties props = readProperties(entry.getValue());
                device.mDeviceInfo = new DeviceInfo(props);
                device.mName = props.getProperty("name");
                CONNECTED.put(entry.getKey(), device);
                report(device, true, onEventThread);
            }
        }
    }

    private static void report(final NspireDevice device, final boolean connected, boolean onEventThread) {
        LOG.info("Handheld folder " + device.mFolder + (connected ? " connected" : " disconnected"));
        Runnable task = new Runnable() {
            public void run() {
                FileManagement fm = (FileManagement) FileManagementFactory.getFileManagement();
                if (connected) {
                    fm.deviceConnected(device);
                } else {
                    fm.deviceDisconnected(device);
                }
            }
        };
        if (onEventThread) {
            SwingUtilities.invokeLater(task);
        } else {
            task.run();
        }
    }

    /**
     * The folder's device.properties over defaults: its name for name and ids, its disk for storage,
     * a plain type and versions.
     */
    private static Properties readProperties(File folder) {
        Properties defaults = new Properties();
        defaults.setProperty("name", folder.getName());
        defaults.setProperty("type", "Handheld");
        defaults.setProperty("osVersion", "1.0.0");
        defaults.setProperty("boot1Version", "1.0.0");
        defaults.setProperty("boot2Version", "1.0.0");
        defaults.setProperty("serialNumber", folder.getName());
        defaults.setProperty("electronicID", folder.getName());
        defaults.setProperty("availableMemoryKB", String.valueOf(folder.getUsableSpace() / 1024));
        defaults.setProperty("totalMemoryKB", String.valueOf(folder.getTotalSpace() / 1024));
        Properties props = new Properties(defaults);
        File file = new File(folder, PROPERTIES);
        if (file.isFile()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                LOG.log(Level.WARNING, "Cannot read " + file, e);
            }
        }
        return props;
    }

    File getFolder() {
        return mFolder;
    }

    public int getDeviceType() {
        return 3;
    }

    public IFile getRoot() {
        if (mRoot == null) {
            mRoot = getFile("/");
        }
        return mRoot;
    }

    /** The handheld file of a "/"-separated path from the root "/", whether or not it exists. */
    public IFile getFile(String path) {
        String p = path == null ? "/" : path.replace('\\', '/');
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return new NspireDeviceFile(this, p.startsWith("/") ? p : "/" + p);
    }

    @Override
    public boolean isNonResponsive() {
        return mUnplugged;
    }

    @Override
    public String getSeparator() {
        return "/";
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    @Override
    public String getDeviceNickname() {
        return mNickname;
    }

    /** A handheld refuses a name holding any of \ / : * ? " < > |, and keeps its nickname. */
    public void setDeviceNickname(String nickname) {
        if (nickname != null && nickname.matches(".*[\\\\/:*?\"<>|].*")) {
            LOG.info("Handheld " + this + " refuses the nickname " + nickname);
            return;
        }
        LOG.info("Handheld " + this + " nickname: " + nickname);
        mNickname = nickname == null ? "" : nickname;
    }

    @Override
    public IPXDevice createFromIDevice() {
        return new PXDevice(mNodeID != null ? mNodeID : new NavNetNodeID(toString()));
    }

    @Override
    public String toString() {
        String name = mName != null ? mName : mDeviceInfo == null ? null : mDeviceInfo.getDeviceName();
        if (name == null) {
            name = mFolder != null ? mFolder.getName() : String.valueOf(mNodeID);
        }
        return name;
    }
}
