/*
 * Tests the handheld views of the running application. Each test selects a left-tree node, waits
 * for the matching content pane, runs actions by key, and checks rendered cells, logger messages,
 * dialogs or windows. The application and the folder hh2 are static state shared by every test and
 * set once in start. Writing a properties file into hh2 makes a second handheld appear, and
 * deleting the folder unplugs it. Swing calls go through TestWorkspace.onEdt, while waits and
 * modal dialogs are handled from the test thread. After each test, unplugSecond closes the logger,
 * hides the transfer tool and removes the second handheld.
 */
package com.ti.et.myfilesws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.NspireDevice;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.breadcrumb.BreadcrumbItem;
import com.ti.et.myfilesws.contentpane.hh.HHContentPane;
import com.ti.et.myfilesws.contentpane.hh.HHParentContentPane;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.leftpanel.nodes.Selectable;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.navnetcommproxy.NavNetNodeID;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Group F: the connected handhelds (teacher edition, folder-backed handhelds). */
public class HandheldsTest {

    /**
     * Started once for the whole class, so state one test leaves in the application, such as the
     * selected node or shown pane, is what the next test starts from.
     */
    private static MyFilesApplication app;
    /**
     * Folder whose existence is the second handheld: plug fills it and unplugSecond deletes it.
     */
    private static File hh2;
    /**
     * Logger capture opened by a test; JUnit makes a new instance per test, so it starts null each
     * time and unplugSecond closes it.
     */
    private LogRecorder log;

    /**
     * Runs once before any test; TestWorkspace.start supplies the application with one handheld
     * already connected.
     */
    @BeforeClass
    public static void start() throws Exception {
        app = TestWorkspace.start();
        hh2 = new File(TestWorkspace.root, "hh2");
    }

    /**
     * Puts the application back to a single handheld so the next test sees the same tree and
     * device list.
     */
    @After
    public void unplugSecond() throws Exception {
        // Closed first so messages from the cleanup below are not recorded into a later assertion.
        if (log != null) {
            log.close();
        }
        // Hidden before any unplug so a tool opened by the send or launch tests does not stay on
        // screen into the next test.
        closeTransferTool();
        // Only tests that called plug created the folder; otherwise nothing was connected and
        // there is nothing to wait for.
        if (hh2.exists()) {
            delete(hh2);
            // The file manager sees the removal asynchronously, so this polls until one connected
            // device remains before the dialog is looked for.
            assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return app.getFileManager().enumerateConnectedDevices().length == 1;
                }
            }));
            // Lets pending UI events run so the disconnect dialog, if any, has been shown before
            // the loop checks for it.
            TestWorkspace.idle();
            // Loops because more than one disconnect message may be queued; one left open would
            // block later modal checks.
            while (ModalDialogs.showing("Handheld Disconnected")) {
                ModalDialogs.closeMessage("Handheld Disconnected");
            }
        }
    }

    /** F1: the Connected Handhelds section lists each handheld with its status columns. */
    @Test
    public void listsConnectedHandheldsWithTheirDetails() throws Exception {
        // Row 0 is the one connected handheld, so at least one row is waited for.
        GenericTreeTable table = show(app.getLeftViewer().getDevicesNode(), HHParentContentPane.class, 1);
        // Columns 0, 1, 2 and 4 are read and column 3 is skipped; each rendered text ends with the
        // separator, hence the trailing bar.
        assertEquals("Alice HH|--|80%|5.4.0|", cells(table, 0, 0, 1, 2, 4));
    }

    /** F2: selecting a handheld lists its files. */
    @Test
    public void browsesAHandheldsFiles() throws Exception {
        // Waits for one row, the top-level folder written for the handheld.
        GenericTreeTable table = show(device("Alice HH"), HHContentPane.class, 1);
        assertEquals("Documents", ((IFile) table.getValueAt(0, 0)).getName());
    }

    /** F3: unplugging the handheld being browsed warns and moves the tree to the one left. */
    @Test
    public void unpluggingTheBrowsedHandheldWarnsAndSelectsAnother() throws Exception {
        // The second handheld is plugged so one remains after the unplug below.
        plug("name=Carol HH\n");
        show(device("Carol HH"), HHContentPane.class, 0);
        // Deleting the folder while its pane is shown is what triggers the disconnect warning.
        delete(hh2);
        // closeMessage returns the dialog's text, which must name the handheld that went away.
        assertEquals("Carol HH was disconnected.", ModalDialogs.closeMessage("Handheld Disconnected"));
        // The tree selection and the child count change after the dialog, so both are polled
        // together.
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Alice HH".equals(String.valueOf(app.getLeftViewer().getCurrentNode()))
                        && app.getLeftViewer().getDevicesNode().getChildCount() == 1;
            }
        }));
    }

    /** F3: after the unplug the breadcrumb names the handheld left, though both roots are "/". */
    @Test
    public void unplugMovesTheBreadcrumbToTheHandheldLeft() throws Exception {
        // Waits for a row this time, so the breadcrumb has been filled for the second handheld's
        // root.
        plug("name=Carol HH\n");
        show(device("Carol HH"), HHContentPane.class, 1);
        // The breadcrumb is updated asynchronously, so its last item is polled rather than read
        // once.
        assertTrue(TestWorkspace.waitFor(breadcrumbNames("Carol HH")));
        // Both handhelds have the root "/", so the breadcrumb must still change to the remaining
        // handheld even though the path is the same.
        delete(hh2);
        ModalDialogs.closeMessage("Handheld Disconnected");
        // Passes only once the breadcrumb's last tooltip has moved to the handheld still
        // connected.
        assertTrue(TestWorkspace.waitFor(breadcrumbNames("Alice HH")));
    }

    /** F4: Rename on a handheld node edits it in the tree and keeps the name as its nickname. */
    @Test
    public void renamesAHandheld() throws Exception {
        // plug returns the device itself, so the nickname can be read without going through the
        // tree.
        final NspireDevice dave = plug("name=Dave HH\n");
        rename(device("Dave HH"), "Front row");
        // Both the device and its tree node must carry the new name: one is the model and the
        // other the display.
        assertEquals("Front row", dave.getDeviceNickname());
        assertEquals("Front row", String.valueOf(app.getLeftViewer().getNodeByIDevice(dave)));
    }

    /** F4 with a harmless mistake: a name with "/" is refused and the nickname stays (faults item 10). */
    @Test
    public void renameWithInvalidCharactersKeepsTheNickname() throws Exception {
        // The handheld is renamed first to a valid name; that name is what must survive the
        // refused edit.
        final NspireDevice erin = plug("name=Erin HH\n");
        rename(device("Erin HH"), "Back row");
        // true stops the edit as an Enter would; the sibling test passes false to cancel instead.
        assertInvalidNameRefused(erin, "Back row", true);
    }

    /** F4 ended by a click on another node, which cancels the edit: the typed name is checked all the same. */
    @Test
    public void cancelledRenameWithInvalidCharactersKeepsTheName() throws Exception {
        // Same setup as the test above, so the only difference between the two is stopping versus
        // cancelling the edit.
        final NspireDevice fay = plug("name=Fay HH\n");
        rename(device("Fay HH"), "Side row");
        // false cancels the edit, yet the warning is still expected, so the typed text is checked
        // on cancel too.
        assertInvalidNameRefused(fay, "Side row", false);
    }

    /** F4 from the Connected Handhelds list: Rename edits the handheld's row; nickname, tree and list follow. */
    @Test
    public void renamesAHandheldFromTheList() throws Exception {
        final NspireDevice gina = plug("name=Gina HH\n");
        // Two rows are waited for: the workspace handheld and the one just plugged.
        final GenericTreeTable table = show(app.getLeftViewer().getDevicesNode(), HHParentContentPane.class, 2);
        final int row = TestWorkspace.onEdt(new Callable<Integer>() {
            public Integer call() {
                // The list order of the two handhelds is not fixed, so the row is found by its
                // rendered name.
                int row = "Gina HH".equals(cells(table, 0, 0)) ? 0 : 1;
                table.setRowSelectionInterval(row, row);
                // Uses the content-pane rename action, not the left-viewer one used by rename
                // below, so the list's own edit path is tested.
                perform(app.getActionManager().getAction("action.myfiles.contentPane.rename"));
                return row;
            }
        });
        // The cell editor opens after the action returns, so this polls for it before the text is
        // set.
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return table.isEditing();
            }
        }));
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                ((JTextField) table.getEditorComponent()).setText("Side row");
                // Stopping commits the typed text, which should reach the device nickname, its
                // tree node and the list row checked below.
                table.getCellEditor().stopCellEditing();
                return null;
            }
        });
        assertEquals("Side row", gina.getDeviceNickname());
        assertEquals("Side row", String.valueOf(app.getLeftViewer().getNodeByIDevice(gina)));
        assertEquals("Side row", cells(table, row, 0));
    }

    /** F5: Identify Selected reaches the handheld's identify (logging stand-in). */
    @Test
    public void identifiesTheSelectedHandheld() throws Exception {
        // runOnAlice returns the recorded list, so one message gives exactly one bracketed entry.
        assertEquals("[Identify handheld Alice HH]",
                runOnAlice("action.myfiles.identifySelected", "com.ti.eps.pxconnect.app.PXDevice"));
    }

    /** F6: Capture Selected Handheld reaches the handheld's screen capture (logging stand-in). */
    @Test
    public void capturesTheSelectedHandheldsScreen() throws Exception {
        assertEquals("[Screen capture of handheld Alice HH]",
                runOnAlice("action.captureSelectedHandheld", "com.ti.eps.pxconnect.app.PXDevice"));
    }

    /** F7: Install OS connects the selected handheld and runs the installer without the selection dialog. */
    @Test
    public void installsAnOsOnTheSelectedHandheld() throws Exception {
        // Opened before runOnAlice so that helper keeps this logger and the empty logger name
        // passed to it is never used.
        log = LogRecorder.of("com.ti.eps.pxconnect.gui.actions.InstallOSAction");
        LogRecorder connect = LogRecorder.of("com.ti.eps.pxconnect.ext.PXConnectExternalAPI");
        try {
            // Only the prefix is checked; the rest of the message after the modifiers is not
            // asserted.
            assertTrue(runOnAlice("action.myfiles.installOS", "").startsWith("[Install handheld OS (modifiers 0)"));
            // A second logger shows the handheld was connected as part of the install, not only
            // that the installer ran.
            assertTrue(connect.messages.contains("Connect device Alice HH"));
        } finally {
            connect.close();
        }
    }

    /** F7, issue 20 item 5: after a handheld, My Content leaves Install OS disabled; run anyway, it installs nowhere. */
    @Test
    public void installOsIsDisabledAfterMovingToMyContent() throws Exception {
        // The handheld pane is shown first so the action is known to have been enabled before the
        // move.
        show(device("Alice HH"), HHContentPane.class, 1);
        assertTrue(app.getActionManager().getAction("action.myfiles.installOS").isEnabled());
        // My Content is waited on as a plain BaseContentPanel with at least one row.
        show(app.getLeftViewer().getMyContentNode(), BaseContentPanel.class, 1);
        // Enablement is updated through queued events, so these run before the state is read.
        TestWorkspace.idle();
        // Must be false after leaving the handheld, even though nothing else was selected.
        assertFalse(app.getActionManager().getAction("action.myfiles.installOS").isEnabled());
        log = LogRecorder.of("com.ti.eps.pxconnect.gui.actions.InstallOSAction");
        // The action is run directly, bypassing the disabled state, to check it has no target
        // left.
        perform("action.myfiles.installOS");
        // An empty log means no install was started on any handheld.
        assertTrue(log.messages.isEmpty());
    }

    /** F7, faults item 18: a second multi-selection replaces the handhelds of the first. */
    @Test
    public void installOsGoesOnlyToTheHandheldsSelectedLast() throws Exception {
        // The handheld list must be the current pane, because select sends its event from the
        // current pane.
        show(app.getLeftViewer().getDevicesNode(), HHParentContentPane.class, 1);
        // handheld builds new devices that are not connected; the action only needs their names
        // from the selection event.
        select(handheld("A"), handheld("B"));
        // A second selection sharing A with the first; the install must drop B, not add C to it.
        select(handheld("A"), handheld("C"));
        log = LogRecorder.of("com.ti.eps.pxconnect.gui.actions.InstallOSAction");
        perform("action.myfiles.installOS");
        // Only the first message is read, so one install run listing A and C is expected.
        assertEquals("Install handheld OS (modifiers 32) on [A, C]", log.messages.get(0));
    }

    /** F8: Check for Handheld OS Updates runs the update check on the selected handheld. */
    @Test
    public void checksTheSelectedHandheldForOsUpdates() throws Exception {
        // contains, not equals, so other messages from the same logger may appear too.
        assertTrue(runOnAlice("action.myfiles.checkHandheldOSUpdates", "com.ti.eps.pxconnect.ext.PXConnectExternalAPI")
                .contains("Check for handheld OS updates on Alice HH"));
    }

    /** F9: Send to Connected Handhelds hands the selected files to the transfer tool. */
    @Test
    public void sendsTheSelectedFilesToTheTransferTool() throws Exception {
        // Creates a folder holding the one file the test sends.
        File dir = FileOpsUi.folder("send.tns");
        FileTreeTable table = FileOpsUi.show(dir);
        FileOpsUi.select(table, new File(dir, "send.tns"));
        // The action is run by key after the file is selected in the shown table.
        perform("action.myfiles.saveSelectedToTT");
        // transferToolFiles fails if no transfer tool window is showing, so this also checks the
        // action opened it.
        assertTrue(transferToolFiles().contains(new File(dir, "send.tns").getPath()));
    }

    /** F10: Tools > Transfer Tool opens the transfer tool. */
    @Test
    public void launchesTheTransferTool() throws Exception {
        // Closed first so the window found afterwards must have been opened by this menu item.
        closeTransferTool();
        // The item is looked up by component name, not label, inside the Tools menu.
        JMenuItem item = TestWorkspace.onEdt(new Callable<JMenuItem>() {
            public JMenuItem call() {
                return item(menu("Tools"), "menuW1TransferTool");
            }
        });
        // A disabled item would make the perform below a test of nothing.
        assertTrue(item.isEnabled());
        // Called on the test thread; the window is then looked for on the EDT by transferTool.
        perform(item.getAction());
        assertNotNull(transferTool());
    }

    /** F11: Install Dictionary stays out of the Tools menu, as the licence refuses it. */
    @Test
    public void installDictionaryStaysBehindTheLicence() throws Exception {
        // Guards the premise: under another licence the item could be present and the assertion
        // below would test the wrong case.
        assertFalse(app.getParentApp().license().isChineseLicense());
        // item returns null when no item has that component name, which is what the absent menu
        // entry gives.
        assertEquals(null, TestWorkspace.onEdt(new Callable<JMenuItem>() {
            public JMenuItem call() {
                return item(menu("Tools"), "menuW1InstallDictionary");
            }
        }));
    }

    /** F13: Ctrl+Shift+Alt+H retrieves the handhelds' log files. */
    @Test
    public void retrievesHandheldLogsWithItsKey() throws Exception {
        // Opened before the key action so the message it logs is captured.
        log = LogRecorder.of("com.ti.et.app.debug.DebugToolkit");
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                JRootPane root = app.getMainFrame().getRootPane();
                // Looks up the binding in the main frame's root pane for Ctrl+Shift+Alt+H, the map
                // that applies while any part of the window has focus.
                Object key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_H,
                        InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK));
                // The bound action is invoked directly instead of posting a key event, so focus
                // and the real keyboard play no part.
                root.getActionMap().get(key).actionPerformed(new ActionEvent(root, 0, null));
                return null;
            }
        });
        // The workspace handhelds have no logs, so the action's message for that case is the one
        // expected.
        assertTrue(log.messages.contains("retrieve log files from handhelds: nothing to retrieve here"));
    }

    /** Faults item 11: battery readings over 100 show as 100%; 0 to 2 show as critical. */
    @Test
    public void batteryReadingsAreClampedAndCriticalIsFlagged() throws Exception {
        // Level 130 is above the 0 to 100 range and capacity 2 is inside the critical range 0 to
        // 2, so both rules are tested on one row.
        plug("name=Frank HH\nbatteryLevel=130\nbatteryCapacity=2\n");
        final GenericTreeTable table = show(app.getLeftViewer().getDevicesNode(), HHParentContentPane.class, 2);
        // Read on the EDT because rendering cells touches Swing; the row order of the two
        // handhelds is not fixed.
        int row = TestWorkspace.onEdt(new Callable<Integer>() {
            public Integer call() {
                return "Frank HH".equals(cells(table, 0, 0)) ? 0 : 1;
            }
        });
        // Column 1 shows the capacity state and column 2 the level, clamped from 130 to 100%.
        assertEquals("Frank HH|Critical|100%|", cells(table, row, 0, 1, 2));
    }

    /** Faults item 13: a single handheld's node is not listed as the all-handhelds root. */
    @Test
    public void theHandheldListIgnoresASingleHandheldSelection() throws Exception {
        // Makes the handheld list the current pane with its all-handhelds root set.
        show(app.getLeftViewer().getDevicesNode(), HHParentContentPane.class, 1);
        // Index 3 is the pane cast to HHParentContentPane in devicesAreMatchedWithEquals.
        final BaseContentPanel pane = app.getContentPaneManager().getContentPane(3);
        // Built like the selection a single handheld's node gives, from the connected device
        // itself.
        final Selectable alice = new Selectable();
        alice.setIDevice(device("Alice HH").getIDevice(), false);
        // Same type code that handheld below sets for handheld selections.
        alice.setType(4);
        // The root before populate; assertSame below then needs the very same object afterward,
        // not an equal one.
        final IFile allHandhelds = pane.getTreeTable().getParentFile();
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // populate is given the single-handheld selection directly, as if the list were
                // asked to show it.
                pane.populate(alice);
                return null;
            }
        });
        // The root must not be replaced by the single handheld.
        assertSame(allHandhelds, pane.getTreeTable().getParentFile());
        // Repopulates with the devices node so later tests see the pane in its normal state even
        // though the test already passed.
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                pane.populate(app.getLeftViewer().getDevicesNode());
                return null;
            }
        });
    }

    /**
     * Issue 30 item 11: the file-row popup, opened again on the row it opened on last, after
     * another row was selected, selects that row (the look and feel opens it before the table
     * handles the press).
     */
    @Test
    public void fileRowPopupSelectsTheRowUnderThePointer() throws Exception {
        // At least one handheld row must exist before rows are expanded and measured.
        final GenericTreeTable table = show(app.getLeftViewer().getDevicesNode(), HHParentContentPane.class, 1);
        try {
            // hover moves the real mouse over the cell, because the popup is meant to select the
            // row under the pointer.
            TestWorkspace.hover(table, TestWorkspace.onEdt(new Callable<Point>() {
                public Point call() {
                    // Expanding the first handheld gives rows 1 and 2, so both can hold files.
                    table.expandRow(0, true);
                    table.expandRow(1, true);
                    // Centre of row 1's cell: with x and width, x + width / 2 is the midpoint, so
                    // the pointer lies inside the row and not on an edge.
                    Rectangle cell = table.getCellRect(1, 1, true);
                    return new Point(cell.x + cell.width / 2, cell.y + cell.height / 2);
                }
            }));
            // Both calls must leave row 1 selected; the second one reopens the popup on the row it
            // last opened on.
            assertEquals("[1] [1]", TestWorkspace.onEdt(new Callable<String>() {
                public String call() {
                    return popUpOnRow1(table) + " " + popUpOnRow1(table);
                }
            }));
        } finally {
            // The mouse is parked in the bottom-right corner so a pointer left over the table does
            // not hover or select in later tests.
            Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
            new Robot().mouseMove(size.width - 1, size.height - 1);
            TestWorkspace.onEdt(new Callable<Void>() {
                public Void call() {
                    // Collapsing row 0 returns the list to one row per handheld for the next test.
                    table.expandRow(0, false);
                    return null;
                }
            });
        }
    }

    /** Selects the file of row 2, opens the file-row popup over row 1 and returns the selection it leaves. */
    private static String popUpOnRow1(GenericTreeTable table) {
        // Row 2 is selected first, so a result of row 1 shows the popup itself moved the
        // selection.
        table.setRowSelectionInterval(2, 2);
        JPopupMenu popup = table.getComponentPopupMenu();
        // Shown at (5, 5) on the table, not at the pointer, so only the pointer position set by
        // hover can point at row 1.
        popup.show(table, 5, 5);
        // Read while the popup is still open, since the selection is made as it opens.
        String rows = Arrays.toString(table.getSelectedRows());
        // Hidden before returning so the second call opens it anew instead of finding it already
        // showing.
        popup.setVisible(false);
        return rows;
    }

    /** Faults item 28: connects and disconnects are matched with equals, not by identity. */
    @Test
    public void devicesAreMatchedWithEquals() throws Exception {
        // Index 3 is the handheld list pane; the cast fails if the manager maps that index to
        // another pane.
        HHParentContentPane pane = (HHParentContentPane) app.getContentPaneManager().getContentPane(3);
        // Each Same("A") is a new object, so identity never matches; only equals makes the two A
        // devices the same.
        IDevice[][] addRemove = pane.getDevicesToAddRemove(new IDevice[] { new Same("A") },
                new IDevice[] { new Same("A"), new Same("B") });
        // The test expects the matched A devices to leave null in the first slot of both arrays.
        assertEquals(null, addRemove[0][0]);
        assertEquals(null, addRemove[1][0]);
        // The unmatched B is expected in the second array's second slot; String.valueOf also gives
        // "null" if it is missing, which fails the check.
        assertEquals("B", String.valueOf(addRemove[1][1]));
    }

    /** A handheld that equals another of the same name. */
    private static class Same extends NspireDevice {
        /**
         * Equality rests only on this name, not on the node ID passed to the superclass.
         */
        private final String mName;

        /**
         * The node ID is built from the same name, so two Same objects with one name also share a
         * node ID value.
         */
        Same(String name) {
            super(new NavNetNodeID(name));
            mName = name;
        }

        @Override
        public boolean equals(Object o) {
            // Instances of other classes, including plain devices, never equal a Same.
            return o instanceof Same && mName.equals(((Same) o).mName);
        }

        @Override
        public int hashCode() {
            // Matches equals: equal names give equal hash codes, so hashed collections also pair
            // the two devices.
            return mName.hashCode();
        }
    }

    // ---- helpers ----

    private static NspireDevice plug(String properties) throws Exception {
        // Writing the properties file into hh2 is what connects the second handheld.
        TestWorkspace.write(new File(hh2, "device.properties"), properties);
        // A document under Documents gives the handheld at least one folder row to show.
        TestWorkspace.write(new File(hh2, "Documents/lesson.tns"), "lesson");
        // The name is taken from after "name=", five characters, up to the first newline:
        // "name=Dev\n" gives substring(5, 8), which is "Dev"; properties must start with the name
        // line.
        final String name = properties.substring(5, properties.indexOf('\n'));
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return nodeNamed(name) != null;
            }
        }));
        // The cast holds for handhelds built from the folder; the returned device is the one whose
        // nickname tests read.
        return (NspireDevice) device(name).getIDevice();
    }

    /**
     * Returns the child of the devices node whose text equals the name, or null if none does;
     * callers outside the EDT go through device.
     */
    private static LeftTreeNode nodeNamed(String name) {
        LeftTreeNode devices = app.getLeftViewer().getDevicesNode();
        // Linear scan, since children are matched by displayed text and there are only a few
        // handhelds.
        for (int i = 0; i < devices.getChildCount(); i++) {
            if (name.equals(String.valueOf(devices.getChildAt(i)))) {
                return (LeftTreeNode) devices.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Runs the lookup on the EDT because the tree model belongs to Swing; a missing name gives
     * null, not an exception.
     */
    private static LeftTreeNode device(final String name) throws Exception {
        return TestWorkspace.onEdt(new Callable<LeftTreeNode>() {
            public LeftTreeNode call() {
                return nodeNamed(name);
            }
        });
    }

    /**
     * Returns a check for polling, not a result, because the breadcrumb is filled asynchronously.
     */
    private static Callable<Boolean> breadcrumbNames(final String name) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Index 2 is the single-handheld pane, whose breadcrumb shows where the browsing
                // is.
                List<BreadcrumbItem> items = ((HHContentPane) app.getContentPaneManager().getContentPane(2)).getBreadcrumbBar().getModel().getItems();
                // The last item's tooltip carries the handheld's name; an empty breadcrumb counts
                // as not yet updated.
                return !items.isEmpty() && name.equals(items.get(items.size() - 1).getToolTipText());
            }
        };
    }

    /**
     * Removes a file or folder tree depth first; the return values of delete are not checked.
     */
    private static void delete(File f) {
        // listFiles gives null for a plain file, so the recursion stops there.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        // Runs after the children are gone because File.delete does not remove a directory that
        // still has entries.
        f.delete();
    }

    /** Selects the tree node and waits until the pane of the type shows at least the rows. */
    private static GenericTreeTable show(final LeftTreeNode node, final Class<?> pane, final int rows) throws Exception {
        // Selection happens on the EDT and the pane switch follows from it asynchronously.
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                app.getLeftViewer().selectNode(node);
                return null;
            }
        });
        // A count of zero only waits for the pane type; a higher count also waits for rows to
        // load.
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                BaseContentPanel current = app.getContentPaneManager().getCurrentPane();
                return pane.isInstance(current) && current.getTreeTable().getRowCount() >= rows;
            }
        }));
        // Read again after the wait, so the table returned is the one that passed the check.
        return app.getContentPaneManager().getCurrentPane().getTreeTable();
    }

    /** The rendered text of the row's cells, each followed by "|". */
    private static String cells(final GenericTreeTable table, final int row, final int... columns) {
        // Builds "a|b|c|" for columns giving a, b and c: every text, the last included, ends with
        // a bar.
        StringBuilder text = new StringBuilder();
        for (int c : columns) {
            // Goes through the table's renderer, so the text is what the user sees, such as "100%"
            // or "Critical", rather than the raw value.
            Component cell = table.getCellRenderer(row, c).getTableCellRendererComponent(table,
                    table.getValueAt(row, c), false, false, row, c);
            // Every renderer used here must give a JLabel; another component type makes the cast
            // fail.
            text.append(((JLabel) cell).getText()).append('|');
        }
        return text.toString();
    }

    /**
     * One column with its separator stripped, so callers can compare the plain text.
     */
    private static String cells(GenericTreeTable table, int row, int column) {
        String text = cells(table, row, new int[] { column });
        // Drops the one trailing bar: "Side row|" becomes "Side row".
        return text.substring(0, text.length() - 1);
    }

    /** Types "a/b" over the handheld named name, stopping or cancelling the edit: the warning shows and the name stays. */
    private static void assertInvalidNameRefused(NspireDevice hh, final String name, final boolean stop) throws Exception {
        // The rename runs on another thread because the refusal warning is modal and would block
        // the thread that stops the edit.
        new Thread() {
            public void run() {
                try {
                    rename(device(name), "a/b", stop);
                } catch (Exception e) {
                    // A failure here ends only this thread; the test thread then fails when
                    // closeMessage finds no dialog.
                    throw new RuntimeException(e);
                }
            }
        }.start();
        // Closing the dialog from the test thread lets the background rename finish.
        assertTrue(ModalDialogs.closeMessage("Rename").startsWith("A handheld name cannot hold"));
        // Lets the events after the dialog run before the name is read.
        TestWorkspace.idle();
        // The nickname must be the previous valid name, not "a/b" and not empty.
        assertEquals(name, hh.getDeviceNickname());
        assertEquals(name, String.valueOf(app.getLeftViewer().getNodeByIDevice(hh)));
    }

    /**
     * Commits the edit; the three-argument form is needed only to cancel.
     */
    private static void rename(LeftTreeNode node, String name) throws Exception {
        rename(node, name, true);
    }

    /** Starts editing the node as Rename on the tree does, types the name and stops or cancels the edit. */
    private static void rename(final LeftTreeNode node, final String name, final boolean stop) throws Exception {
        // Selection and the rename action run together on the EDT, so the action sees this node
        // selected.
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                app.getLeftViewer().selectNode(node);
                // The left-viewer rename key, not the content-pane one used in
                // renamesAHandheldFromTheList.
                perform(app.getActionManager().getAction("action.myfiles.contentPane.rename.leftViewer"));
                return null;
            }
        });
        // The tree's editor opens after the action, so pending events run before the text field is
        // looked for.
        TestWorkspace.idle();
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // Finds the first text field inside the tree, which is the editor for the node
                // being renamed.
                ModalDialogs.find(app.getLeftViewer().getLeftTree(), JTextField.class, null, 0).setText(name);
                // Stop commits the text; cancel ends the edit, which the tests expect still to
                // check the typed name.
                if (stop) {
                    app.getLeftViewer().getLeftTree().stopEditing();
                } else {
                    app.getLeftViewer().getLeftTree().cancelEditing();
                }
                return null;
            }
        });
    }

    /**
     * Builds a selection item for a new, unconnected device that only carries the name.
     */
    private static ISelectable handheld(String name) {
        Selectable s = new Selectable();
        s.setIDevice(new NspireDevice(new NavNetNodeID(name)), true);
        // Type 4 is the code this test class uses for handheld selections, as in the
        // single-handheld check above.
        s.setType(4);
        return s;
    }

    /** Sends a content-pane selection of these items, as the handheld list does. */
    private static void select(final ISelectable... items) throws Exception {
        // Fires the event on the EDT because listeners update Swing actions.
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                // The event's source is the current pane, so the caller must first make the
                // handheld list current.
                app.getContentPaneManager().notifyContentPaneSelectionChanged(
                        new ContentPaneSelectionChangedEvent(app.getContentPaneManager().getCurrentPane(), 0, items));
                return null;
            }
        });
    }

    /** Shows Alice's files, runs the enabled action and returns the messages of the logger. */
    private String runOnAlice(String key, String logger) throws Exception {
        // Shows the handheld pane so the action has a selected handheld to act on.
        show(device("Alice HH"), HHContentPane.class, 1);
        assertTrue(app.getActionManager().getAction(key).isEnabled());
        // A logger a test opened already is kept, so the logger argument is ignored in that case.
        if (log == null) {
            log = LogRecorder.of(logger);
        }
        perform(key);
        // The list's toString gives "[first, second]", so one message comes back as "[message]".
        return log.messages.toString();
    }

    /**
     * Runs an action by its key on the EDT.
     */
    private static void perform(final String key) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                perform(app.getActionManager().getAction(key));
                return null;
            }
        });
    }

    /**
     * Runs the action with the main frame as the event source and no command string.
     */
    private static void perform(Action action) {
        // Calls actionPerformed directly, so a disabled action still runs; enablement is checked
        // separately where it matters.
        action.actionPerformed(new ActionEvent(app.getMainFrame(), ActionEvent.ACTION_PERFORMED, null));
    }

    /**
     * Finds a top-level menu by its label; menus are matched by text, items below by component
     * name.
     */
    private static JMenu menu(String text) {
        JComponent bar = ((MyFilesPerspective) app.getPerspective()).getMenuBar();
        for (Component c : bar.getComponents()) {
            if (c instanceof JMenu && text.equals(((JMenu) c).getText())) {
                return (JMenu) c;
            }
        }
        // A missing menu fails the test here rather than giving null to item.
        throw new AssertionError("no menu " + text);
    }

    /**
     * Searches only the menu's direct items, not submenus.
     */
    private static JMenuItem item(JMenu menu, String name) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenuItem && name.equals(c.getName())) {
                return (JMenuItem) c;
            }
        }
        // Null means no item of that name, which the dictionary test asserts on.
        return null;
    }

    /**
     * Looks on the EDT for a showing frame titled "Transfer Tool"; null if there is none.
     */
    private static JFrame transferTool() throws Exception {
        return TestWorkspace.onEdt(new Callable<JFrame>() {
            public JFrame call() {
                // Window.getWindows also lists hidden windows, hence the isShowing test; a tool
                // hidden by closeTransferTool no longer counts.
                for (Window w : Window.getWindows()) {
                    if (w instanceof JFrame && w.isShowing() && "Transfer Tool".equals(((JFrame) w).getTitle())) {
                        return (JFrame) w;
                    }
                }
                return null;
            }
        });
    }

    /**
     * Hides the tool but keeps the frame, and does nothing if it is not open.
     */
    private static void closeTransferTool() throws Exception {
        final JFrame tt = transferTool();
        if (tt != null) {
            TestWorkspace.onEdt(new Callable<Void>() {
                public Void call() {
                    // Hiding is enough, because transferTool counts only showing frames.
                    tt.setVisible(false);
                    return null;
                }
            });
        }
    }

    /**
     * Lists the transfer tool's files, one per line.
     */
    private static String transferToolFiles() throws Exception {
        final JFrame tt = transferTool();
        // Fails with a message if the tool did not open, before the list is searched.
        assertNotNull("the transfer tool is not open", tt);
        return TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                // The first list in the frame's content pane is the one whose entries are read.
                ListModel<?> files = ModalDialogs.find(tt.getContentPane(), JList.class, null, 0).getModel();
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < files.getSize(); i++) {
                    // Each entry's string form ends with a newline, so callers can look for a full
                    // path with contains.
                    text.append(files.getElementAt(i)).append('\n');
                }
                return text.toString();
            }
        });
    }
}
