/*
 * Checks how MyFilesApplication reacts to a new network interface, an unplugged drive and a
 * request to close, with one application started once for the whole class. Test names begin a3_,
 * b10_ and c_ so that name-ascending order runs the close test last, after the drive test has used
 * the drive scan. The proxy test watches FileManagement's log, the drive test swaps the manager's
 * static drive list by reflection, and the close test drives the Transfer Tool window, then reads
 * the preferences and handheld log written under myfiles.home.
 */
package com.ti.et.myfilesws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.FileManagement;
import com.ti.et.myfilesws.leftpanel.NetworkCredentialsDialog;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.leftpanel.nodes.controller.LeftTreeMyContentManager;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Group A (close, classroom transport) and B10 (drive list). B10 runs first: closing stops the drive worker. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LifecycleTest {

    private static MyFilesApplication app;

    @BeforeClass
    public static void start() throws Exception {
        app = TestWorkspace.start();
    }

    /** A3: a network interface that supports handhelds switches the file manager to the classroom proxy; others do not. */
    @Test
    public void a3_switchesToClassroomProxyOnlyForHandheldTypes() throws Exception {
        // Collects only FileManagement log messages that start with "Comm proxy set", so each
        // switch of proxy adds one line.
        final List<String> set = new ArrayList<String>();
        Handler h = new Handler() {
            public void publish(LogRecord r) {
                if (r.getMessage().startsWith("Comm proxy set")) {
                    set.add(r.getMessage());
                }
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger log = Logger.getLogger(FileManagement.class.getName());
        log.addHandler(h);
        try {
            // The first code list must cause no switch; the second must cause exactly one, naming
            // NavNetCommProxy.
            app.nspireNetworkInterfaceAvailable(proxy(new byte[] {7, 99}));
            assertTrue(set.isEmpty());
            app.nspireNetworkInterfaceAvailable(proxy(new byte[] {7, 31, 15}));
            assertEquals(1, set.size());
            assertTrue(set.get(0).contains("NavNetCommProxy"));
        } finally {
            // Removed in finally, so the handler does not keep collecting after this test.
            log.removeHandler(h);
        }
    }

    /**
     * An ICommProxy whose only behaviour is returning the given type codes.
     */
    private static ICommProxy proxy(final byte[] codes) {
        return new ICommProxy() {
            public byte[] getSupportedNodesTypeCodes() {
                return codes;
            }
        };
    }

    /** B10, faults item 2: an unplugged drive leaves the tree although another node is selected. */
    @Test
    public void b10_unpluggedDriveLeavesTheTreeWhenNotSelected() throws Exception {
        // A temporary folder under the workspace root plays the drive.
        final File stick = Files.createTempDirectory(TestWorkspace.root.toPath(), "usb").toFile();
        final LeftTreeNode node = TestWorkspace.onEdt(new Callable<LeftTreeNode>() {
            public LeftTreeNode call() {
                // The drive node goes under My Content and My Content is then selected, so the
                // drive is not the selected node when it goes away.
                IFile drive = app.getFileManager().hostAsDevice().getFile(stick.getPath());
                LeftTreeNode n = new LeftTreeNode(drive, 1);
                app.getLeftViewer().insertNode(n, app.getLeftViewer().getMyContentNode());
                app.getLeftViewer().selectNode(app.getLeftViewer().getMyContentNode());
                return n;
            }
        });
        // The drive was seen on the last scan; the next scan no longer finds it.
        Field current = LeftTreeMyContentManager.class.getDeclaredField("mCurrentDrives");
        current.setAccessible(true);
        synchronized (NetworkCredentialsDialog.sAddCredentialsLock) {
            // Copies the list, adds the drive and stores the copy back, so the last scan seems to
            // have seen it.
            List<IFile> drives = new ArrayList<IFile>((List<IFile>) current.get(null));
            drives.add(node.getIFile());
            current.set(null, drives);
        }
        // A 200 ms scan interval makes the next scans come quickly.
        app.getLeftViewer().getMyContentManager().setDrivesLoopingInterval(200);
        boolean gone = false;
        // Polls up to 80 times, 250 ms apart, about 20 seconds in all.
        for (int i = 0; i < 80 && !gone; i++) {
            Thread.sleep(250);
            gone = TestWorkspace.onEdt(new Callable<Boolean>() {
                public Boolean call() {
                    // A node taken out of the tree has no parent.
                    return node.getParent() == null;
                }
            });
        }
        assertTrue(gone);
        // The drive can no longer be found by its file either.
        assertNull(app.getLeftViewer().getNodeByIFile(node.getIFile()));
    }

    /** A2: closing saves the tree state and the handheld log, and is vetoed while the transfer tool sends. */
    @Test
    public void c_closeSavesStateAndIsVetoedWhileSending() throws Exception {
        // The shortcut's folder becomes the last selected node, which the preferences must record.
        final File folder = TestWorkspace.mkdirs(new File(TestWorkspace.root, "closing"));
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                app.getLeftViewer().getMyContentManager().addShortcut(folder.getPath(), false);
                TransferTool.getInstance().launchTransferTool();
                return null;
            }
        });
        TestWorkspace.idle();
        // The third component of the Transfer Tool's content pane is taken as its start button.
        final JButton start = (JButton) ((JFrame) transferWindow()).getContentPane().getComponent(2);
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // Starts sending and hides the window, so the veto can be seen showing it again.
                start.doClick();
                transferWindow().setVisible(false);
                return null;
            }
        });
        assertTrue(TransferTool.getInstance().isTransferToolSending());
        assertFalse(TestWorkspace.onEdt(new Callable<Boolean>() {
            public Boolean call() {
                // willClose returning false is the veto.
                return app.willClose();
            }
        }));
        assertTrue(transferWindow().isVisible());
        File home = new File(System.getProperty("myfiles.home"));
        // The preferences are written during willClose even though the close was vetoed.
        Properties prefs = load(new File(home, "MyFilesPreferences.properties"));
        assertEquals(folder.getName(), prefs.getProperty("lastNode"));
        assertTrue(prefs.containsValue(folder.getPath()));
        String log = new String(Files.readAllBytes(new File(home, "logs/MyFiles-HH.log").toPath()), "UTF-8");
        assertTrue(log.contains("hh1"));
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // A second click on the same button, then the window is hidden and didClose runs.
                start.doClick();
                transferWindow().setVisible(false);
                app.didClose();
                return null;
            }
        });
        // After didClose the saved lastContentPane is 1.
        assertEquals("1", load(new File(home, "MyFilesPreferences.properties")).getProperty("lastContentPane"));
    }

    private static Window transferWindow() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JFrame && "Transfer Tool".equals(((JFrame) w).getTitle())) {
                return w;
            }
        }
        // Fails the test when no Transfer Tool frame exists; the return after it is not reached.
        assertNotNull(null);
        return null;
    }

    private static Properties load(File file) throws Exception {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(file);
        try {
            p.load(in);
        } finally {
            // Closed in finally, so the stream is released even when load throws.
            in.close();
        }
        return p;
    }
}
