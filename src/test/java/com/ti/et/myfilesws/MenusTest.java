/*
 * Checks the running application's menu bar: which host actions the Help, Window, Settings, Screen
 * Capture and File menus carry, which debug keys the main frame's root pane binds, and which menus
 * the Alt keys map to. start() runs once and sets up one workspace that every test shares. Each
 * Swing read runs through TestWorkspace.onEdt. Menu membership is checked by comparing Action
 * objects in holds(), so an item with the right text but a different Action does not count.
 */
package com.ti.et.myfilesws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.et.myfilesws.view.MyFilesMenuBar;
import com.ti.et.myfilesws.view.MyFilesPerspective;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.junit.BeforeClass;
import org.junit.Test;

/** Group K, and the host's own actions that I5, K2, K4 and K5 place in the menus. */
public class MenusTest {

    private static MyFilesApplication app;
    private static MyFilesMenuBar bar;

    @BeforeClass
    public static void start() throws Exception {
        app = TestWorkspace.start();
        // Both casts fail setup with a ClassCastException if the perspective or its menu bar is of
        // another type.
        bar = (MyFilesMenuBar) ((MyFilesPerspective) app.getPerspective()).getMenuBar();
    }

    /** K1: the Help menu holds the host's help actions and the handheld OS update check. */
    @Test
    public void helpMenuHoldsHelpAndUpdateCheck() throws Exception {
        assertEquals("[Help][About][Check for Handheld OS Update]", TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                StringBuilder items = new StringBuilder();
                for (Component c : bar.getMenu("menu.help").getMenuComponents()) {
                    // Every Help menu component is cast to JMenuItem, so a separator or other
                    // non-item component makes this throw instead of comparing texts.
                    items.append('[').append(((JMenuItem) c).getText()).append(']');
                }
                return items.toString();
            }
        }));
        // The update-check action comes from this application's own action manager, while help and
        // about come from the parent application's manager through hostAction.
        assertTrue(holds("menu.help", hostAction("action.help"), hostAction("action.about"),
                app.getActionManager().getAction("action.myfiles.checkHandheldOSUpdates")));
    }

    /**
     * I5, K2, K4, K5: Window holds layout reset, the workspaces and the screen capture window;
     * File > Settings the language; Tools > Screen Capture the page capture; File the exit (not run).
     */
    @Test
    public void menusHoldTheHostActions() throws Exception {
        assertTrue(holds("menu.myfiles.window", hostAction("action.resetPerspective"), hostAction("action.myfilesPerspective"),
                hostAction("action.nspirePerspective"), hostAction("action.viewScreenCapture")));
        assertTrue(holds("menu.myfiles.settings", hostAction("action.changeLocale")));
        assertTrue(holds("menu.myfiles.screenCapture", hostAction("action.standardScreenCapture")));
        assertTrue(holds("menu.myfiles.file", hostAction("action.exit")));
    }

    /** K3: Ctrl+Shift+Alt+D opens the debug toolkit; Ctrl+Shift+Alt+L is bound to the log folder. */
    @Test
    public void debugKeysAreBound() throws Exception {
        final List<String> logged = new ArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The handler is registered before the key action runs, so the toolkit's message is
        // captured. It is removed in the finally block so it does not stay attached to the shared
        // logger for later tests.
        Logger.getLogger("com.ti.et.app.debug.DebugToolkit").addHandler(handler);
        try {
            TestWorkspace.onEdt(new Callable<Void>() {
                public Void call() {
                    JRootPane root = app.getMainFrame().getRootPane();
                    Object key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("ctrl shift alt D"));
                    // The bound action is called directly with a synthetic event, so no key press
                    // and no window focus are needed.
                    root.getActionMap().get(key).actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, null));
                    key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("ctrl shift alt L"));
                    // The L binding is only checked to exist; its action is never run.
                    assertTrue(root.getActionMap().get(key) != null);
                    return null;
                }
            });
        } finally {
            Logger.getLogger("com.ti.et.app.debug.DebugToolkit").removeHandler(handler);
        }
        // List.toString brackets the entries. The expected value therefore means exactly one
        // message was logged by that logger while the toolkit was shown.
        assertEquals("[showToolkit: no debug toolkit here]", logged.toString());
    }

    /** Faults 7 and 8: Alt+S opens Settings and Alt+R Screen Capture, their mnemonic values. */
    @Test
    public void settingsAndScreenCaptureAnswerTheirAltKeys() throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                JRootPane root = app.getMainFrame().getRootPane();
                // root.getInputMap() with no argument is the WHEN_FOCUSED map. assertSame requires
                // the binding's key to be the menu object itself, not a name or an equal copy.
                assertSame(bar.getMenu("menu.myfiles.settings"), root.getInputMap().get(KeyStroke.getKeyStroke("alt S")));
                assertSame(bar.getMenu("menu.myfiles.screenCapture"), root.getInputMap().get(KeyStroke.getKeyStroke("alt R")));
                return null;
            }
        });
    }

    private static Action hostAction(String id) {
        Action action = app.getParentApp().getActionManager().getAction(id);
        // The action id is the assertion message, so a failure names the missing action.
        assertTrue(id, action != null);
        return action;
    }

    /** True when the menu has an item for each of these very actions. */
    private static boolean holds(final String menu, final Action... actions) throws Exception {
        return TestWorkspace.onEdt(new Callable<Boolean>() {
            public Boolean call() {
                List<Action> found = new ArrayList<Action>();
                for (Component c : bar.getMenu(menu).getMenuComponents()) {
                    // JMenu is a subclass of JMenuItem, so submenus are skipped and only leaf
                    // items' actions are collected.
                    if (c instanceof JMenuItem && !(c instanceof JMenu)) {
                        found.add(((JMenuItem) c).getAction());
                    }
                }
                // Order and extra items are ignored. With no actions given, the result is true.
                for (Action action : actions) {
                    if (!found.contains(action)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
