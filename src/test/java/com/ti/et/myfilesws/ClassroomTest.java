package com.ti.et.myfilesws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.SessionLoggerManager;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedFilesAction;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.view.MyFilesMenuBar;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.IActionManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Group F, classroom edition: each test sets the edition in its own call and builds the parts the
 * host builds in that edition (the "nav" workspace, and My Files' actions and menus that take its
 * actions), beside the program the fixture started.
 */
public class ClassroomTest {

    private static MyFilesApplication app;

    @BeforeClass
    public static void start() throws Exception {
        app = TestWorkspace.start();
    }

    /** F14: Send to Class finds no class running; the preview's Send to Class reaches the class service. */
    @Test
    public void sendToClassFindsNoClassRunning() throws Exception {
        File dir = FileOpsUi.folder("lesson.tns");
        final FileTreeTable table = FileOpsUi.show(dir);
        // Built on the event thread, like the program's own menus and actions.
        final SendSelectedFilesAction send = TestWorkspace.onEdt(new Callable<SendSelectedFilesAction>() {
            public SendSelectedFilesAction call() {
                SendSelectedFilesAction send = (SendSelectedFilesAction) classroomActions()
                        .getAction("action.navigatorws.file.sendToClass");
                // The perspective hands its working area to the actions configured at start.
                send.myFilesPerspectiveWorkingAreaChanged(null, ((MyFilesPerspective) app.getPerspective()).getWorkingArea());
                return send;
            }
        });
        FileOpsUi.select(table, new File(dir, "lesson.tns"));
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                table.notifyPreviewPane(); // as the click that selects the row does
                return null;
            }
        });
        // Records the send action's log, to show that the refused selection logs nothing.
        LogRecorder log = LogRecorder.of("com.ti.et.app.nav.actions.SendFilesAction");
        try {
            // With no class running, the selection and session check fails after the send.
            assertFalse(TestWorkspace.onEdt(new Callable<Boolean>() {
                public Boolean call() {
                    send.actionPerformed(new ActionEvent(app, 0, null));
                    return send.checkForValidSelectionAndSession();
                }
            }));
            assertTrue(log.messages.isEmpty());
        } finally {
            log.close();
        }
        // The preview's Send to Class stays enabled without a class. The refusal comes afterwards,
        // as a message.
        assertTrue(app.getActionManager().getAction("action.myfiles.sendToClass").isEnabled());
        // Runs later because the message is modal; closeMessage then closes it and returns its
        // text.
        FileOpsUi.runLater("action.myfiles.sendToClass");
        assertEquals("No class is running.", ModalDialogs.closeMessage("Send to Class"));
    }

    /** F15: File > Package Logs zips the session logs into the documents folder. */
    @Test
    public void packagesTheSessionLogs() throws Exception {
        // A session log that the package must contain.
        TestWorkspace.write(new File(SessionLoggerManager.getSessionLogsFolder(), "session1.log"), "class log");
        final JMenuItem item = TestWorkspace.onEdt(new Callable<JMenuItem>() {
            public JMenuItem call() {
                return item(menu(classroomMenuBar(), "File"), null, "Package Class Logs...");
            }
        });
        // Invoked later because the action opens a modal question, which "No" then answers.
        ModalDialogs.later(new Callable<Void>() {
            public Void call() {
                item.getAction().actionPerformed(new ActionEvent(item, 0, null));
                return null;
            }
        });
        FileOpsUi.press("No");
        // Expected name: ClassLogs_ followed by today's date as MMddyyyy. Month 3, day 7 gives
        // 0307 followed by the year.
        File zip = new File(System.getProperty("myfiles.home"),
                "ClassLogs_" + new SimpleDateFormat("MMddyyyy").format(new Date()) + ".zip");
        // Closed in finally so the zip is not left open if the assertion fails.
        ZipFile entries = new ZipFile(zip);
        try {
            assertNotNull(entries.getEntry("session1.log"));
        } finally {
            entries.close();
        }
    }

    /** F12 and F16: the menus hold the host's handheld actions and the classroom's actions. */
    @Test
    public void menusHoldTheHostsHandheldAndClassroomActions() throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                MyFilesMenuBar bar = classroomMenuBar();
                // Host actions come from the application; classroom actions come from the "nav"
                // delegate registered in classroomActions.
                IActionManager host = Application.getINSTANCE().getActionManager();
                IActionManager nav = Application.getINSTANCE().getAppDelegateManager().getDelegate("nav").getActionManager();
                JMenu tools = menu(bar, "Tools");
                // Handheld items are matched by the text of their host action's name.
                JMenu manageHH = (JMenu) item(tools, "menu.manageHandHelds", null);
                for (String key : new String[] { "action.clearHandhelds", "action.documentSettingsHH",
                        "action.enterPressToTest", "action.exitPressToTest" }) {
                    assertNotNull(key, item(manageHH, null, (String) host.getAction(key).getValue(Action.NAME)));
                }
                // assertSame checks that the menu holds the nav delegate's own action object.
                assertSame(nav.getAction("action.navigatorws.file.launchTT"), item(tools, "menuW1TransferTool", null).getAction());
                assertSame(nav.getAction("action.navigatorws.file.sendToClass"),
                        item(menu(bar, "File"), "menuW1SendToClass", null).getAction());
                JMenu classMenu = menu(bar, "Class");
                // The first entry of the Class menu must be the Select Class submenu.
                assertEquals("Select Class", classMenu.getMenuComponent(0) instanceof JMenu
                        ? ((JMenu) classMenu.getMenuComponent(0)).getText() : null);
                assertNotNull(item(classMenu, null, "Begin Class"));
                assertNotNull(item(classMenu, null, "Pause Class"));
                assertNotNull(item(classMenu, "menuW1StudentNameFormat", null));
                return null;
            }
        });
    }

    /**
     * The action manager My Files builds in classroom edition, with the "nav" workspace the host
     * registers then. The edition is set only while it is built: the running program stays in
     * teacher edition.
     */
    private static MyFilesActionManager classroomActions() {
        // The property is set only while the manager is built. The finally clears it even if
        // construction throws.
        System.setProperty("myfiles.classroom", "true");
        try {
            Application host = Application.getINSTANCE();
            // Registered only once; later calls reuse the delegate.
            if (host.getAppDelegateManager().getDelegate("nav") == null) {
                host.getAppDelegateManager().register("nav", new NavigatorApplication(host));
            }
            return new MyFilesActionManager(app);
        } finally {
            System.clearProperty("myfiles.classroom");
        }
    }

    /** A menu bar as the perspective builds it in classroom edition; the window's key bindings stay as they were. */
    private static MyFilesMenuBar classroomMenuBar() {
        // Ensures the nav delegate exists before the menu bar looks up its actions.
        classroomActions();
        System.setProperty("myfiles.classroom", "true");
        // The root pane's key bindings are saved here and restored once the bar is built.
        InputMap keys = app.getMainFrame().getRootPane().getInputMap();
        HashMap<KeyStroke, Object> saved = new HashMap<KeyStroke, Object>();
        for (KeyStroke k : keys.keys()) {
            saved.put(k, keys.get(k));
        }
        // Keeps the shared static item map, which building the bar may replace, and puts it back
        // afterwards.
        HashMap<String, JMenuItem> items = MyFilesMenuBar.myfilesMenuItemMap;
        MyFilesMenuBar bar = new MyFilesMenuBar(app);
        bar.init();
        System.clearProperty("myfiles.classroom");
        MyFilesMenuBar.myfilesMenuItemMap = items;
        // Clearing and then re-putting restores exactly the saved bindings, dropping any that the
        // bar added.
        keys.clear();
        for (KeyStroke k : saved.keySet()) {
            keys.put(k, saved.get(k));
        }
        return bar;
    }

    /**
     * Matches by visible text. It throws when the menu is absent, so the failure names the menu.
     */
    private static JMenu menu(MyFilesMenuBar bar, String text) {
        for (Component c : bar.getComponents()) {
            if (c instanceof JMenu && text.equals(((JMenu) c).getText())) {
                return (JMenu) c;
            }
        }
        throw new AssertionError("no menu " + text);
    }

    /** The menu's item with this component name or this text. */
    private static JMenuItem item(JMenu menu, String name, String text) {
        for (Component c : menu.getMenuComponents()) {
            // A non-null name matches by component name only. With a null name the text is
            // compared and must not be null.
            if (c instanceof JMenuItem && (name != null ? name.equals(c.getName()) : text.equals(((JMenuItem) c).getText()))) {
                return (JMenuItem) c;
            }
        }
        // Null when there is no match, so the callers' assertNotNull reports it.
        return null;
    }
}
