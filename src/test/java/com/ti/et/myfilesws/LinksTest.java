package com.ti.et.myfilesws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksTable;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.ResourcesPanel;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/** Group D, links: load, open, add, edit, remove and move the links of My Links. */
public class LinksTest {

    private static MyFilesApplication app;

    @BeforeClass
    public static void start() throws Exception {
        app = TestWorkspace.start();
    }

    /** Writes the links file (title, link, default flag per link) and shows the My Links pane. */
    private static MyLinksTable showLinks(String linksToChange, String... links) throws Exception {
        // Links come in triples of title, link and type. Six strings give section.max=2 and
        // sections 0 and 1; a leftover string is ignored.
        StringBuilder text = new StringBuilder("section.max=" + links.length / 3 + "\n");
        for (int i = 0; i < links.length / 3; i++) {
            text.append("section.").append(i).append(".title=").append(links[3 * i]).append('\n')
                    .append("section.").append(i).append(".link=").append(links[3 * i + 1]).append('\n')
                    .append("section.").append(i).append(".type=").append(links[3 * i + 2]).append('\n');
        }
        TestWorkspace.write(linksFile(), text.toString());
        // The property is set before the pane is shown, because showing the pane is what reads the
        // file under this setting.
        UserPropertyManagement.setUserProperty("linksToChange", linksToChange);
        return TestWorkspace.onEdt(new Callable<MyLinksTable>() {
            public MyLinksTable call() {
                LeftViewer viewer = app.getLeftViewer();
                // My Content is selected first so the My Links selection is always a change, even
                // when My Links was selected before.
                viewer.selectNode(viewer.getMyContentNode());
                viewer.selectNode(viewer.getNode("action.myfiles.viewLinks.text"));
                return (MyLinksTable) app.getContentPaneManager().getCurrentPane().getTreeTable();
            }
        });
    }

    private static File linksFile() {
        return new File(UserPropertyManagement.getUserDataPath(), "contentPanelMyLinks.properties");
    }

    private static String fileText() throws Exception {
        return new String(Files.readAllBytes(linksFile().toPath()), "UTF-8");
    }

    /** The names of the rows the table shows, in order. */
    private static String names(final MyLinksTable table) throws Exception {
        return TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < table.getRowCount(); i++) {
                    names.append(((MyLink) table.getValueAt(i, 0)).getNameText()).append('|');
                }
                return names.toString();
            }
        });
    }

    private static void select(final MyLinksTable table, final int row) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                table.getSelectionModel().setSelectionInterval(row, row);
                table.updateMyLinksActions();
                return null;
            }
        });
    }

    /** Fills the Add Link dialog shown with the title and address and presses its Add Link button. */
    private static Dialog addLink(String title, String link) throws Exception {
        Dialog dialog = ModalDialogs.dialog("Add Link");
        ModalDialogs.type(dialog, 0, title);
        ModalDialogs.type(dialog, 1, link);
        ModalDialogs.press(dialog, "Add Link");
        return dialog;
    }

    /** Runs the registered action the way a menu item does. */
    private static Void run(String key) {
        // The event uses the main frame as source and the key as command, as a menu item would
        // send it.
        app.getActionManager().getAction(key).actionPerformed(new ActionEvent(app.getMainFrame(), 0, key));
        return null;
    }

    private static void runOnEdt(final String key) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                return run(key);
            }
        });
    }

    private static void runLater(final String key) {
        // Runs without waiting, because the action opens a modal dialog and the caller must be
        // free to fill it in.
        ModalDialogs.later(new Callable<Void>() {
            public Void call() {
                return run(key);
            }
        });
    }

    /** Held here, as the log manager keeps loggers only weakly. */
    private static final List<Logger> LOGGERS = new ArrayList<Logger>();

    /** Collects the INFO lines that a stand-in logs. */
    private static List<String> listen(String loggerName) {
        final List<String> lines = new ArrayList<String>();
        Logger logger = Logger.getLogger(loggerName);
        LOGGERS.add(logger);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                lines.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        return lines;
    }

    /** D11: the My Links pane lists the links of the links file. */
    @Test
    public void loadsTheLinksList() throws Exception {
        MyLinksTable table = showLinks("false", "Maths", "http://127.0.0.1/maths", "false",
                "Quiz", "/tmp/quiz.tns", "false");
        assertEquals("Maths|Quiz|", names(table));
    }

    /** D11 rule: saved built-in links are read afresh unless linksToChange is exactly "false". */
    @Test
    public void savedBuiltInLinksAreReplacedUnlessLinksToChangeIsFalse() throws Exception {
        // With "false", the built-in Old is kept alongside Mine.
        assertEquals("Old|Mine|", names(showLinks("false", "Old", "http://127.0.0.1/old", "true",
                "Mine", "http://127.0.0.1/mine", "false")));
        // With "true", the same file shows only Mine.
        assertEquals("Mine|", names(showLinks("true", "Old", "http://127.0.0.1/old", "true",
                "Mine", "http://127.0.0.1/mine", "false")));
    }

    /** D7: Open Link sends a web link to the browser and a document link to the document engine. */
    @Test
    public void opensTheSelectedLink() throws Exception {
        List<String> browser = listen("com.ti.et.phoenix.utils.DesktopUtils");
        List<String> documents = listen("com.ti.eps.pxconnect.ext.gui.OpenProcessing");
        MyLinksTable table = showLinks("false", "Web", "http://localhost:1/page", "false",
                "Doc", "/tmp/lesson.tns", "false");
        select(table, 0);
        runOnEdt("action.myfiles.myLinks.openLink");
        select(table, 1);
        runOnEdt("action.myfiles.myLinks.openLink");
        // The message lists are checked, so neither a browser nor a document has to open.
        assertTrue(browser.toString(), browser.contains("openURL http://localhost:1/page"));
        assertTrue(documents.toString(), documents.contains("Open document /tmp/lesson.tns"));
    }

    /** D8: Add Link appends the new link, selects it and rewrites the links file. */
    @Test
    public void addsALink() throws Exception {
        MyLinksTable table = showLinks("false", "First", "http://127.0.0.1/first", "false");
        runLater("action.myfiles.myLinks.addLink");
        addLink("Second", "https://localhost.test/second");
        TestWorkspace.idle();
        assertEquals("First|Second|", names(table));
        // Row 1 is the appended link. Adding selects it.
        assertEquals(1, table.getSelectedRow());
        assertTrue(fileText(), fileText().contains("section.max=2")
                && fileText().contains("section.1.link=https://localhost.test/second"));
    }

    /** D8/D11, issue 20 item 9: the tree's My Links section lists the links after Add and Remove. */
    @Test
    public void theTreeListsTheLinksAfterAddAndRemove() throws Exception {
        MyLinksTable table = showLinks("false", "First", "http://127.0.0.1/first", "false");
        runLater("action.myfiles.myLinks.addLink");
        addLink("Second", "http://127.0.0.1/second");
        assertTrue(TestWorkspace.waitFor(treeLinksAre("First|Second|")));
        select(table, 0);
        runOnEdt("action.myfiles.myLinks.removeLink");
        assertTrue(TestWorkspace.waitFor(treeLinksAre("Second|")));
    }

    /** The names the tree shows under My Links are these. */
    private static Callable<Boolean> treeLinksAre(final String names) {
        return new Callable<Boolean>() {
            public Boolean call() {
                LeftTreeNode links = app.getLeftViewer().getNode("action.myfiles.viewLinks.text");
                StringBuilder shown = new StringBuilder();
                for (int i = 0; i < links.getChildCount(); i++) {
                    LeftTreeNode link = (LeftTreeNode) links.getChildAt(i);
                    // Only nodes the tree shows are counted, so a node that stays in the model but
                    // is hidden does not count.
                    if (app.getLeftViewer().getLeftTree().isVisible(new TreePath(link.getPath()))) {
                        shown.append(link.getLink().getNameText()).append('|');
                    }
                }
                return names.equals(shown.toString());
            }
        };
    }

    /** D8 mistake: an address that fails the URL check is refused and nothing is added. */
    @Test
    public void refusesAnInvalidAddress() throws Exception {
        MyLinksTable table = showLinks("false", "First", "http://127.0.0.1/first", "false");
        runLater("action.myfiles.myLinks.addLink");
        // The space makes the address fail the URL check.
        Dialog dialog = addLink("Bad", "http://my site.org");
        assertEquals("The link is not a valid URL.", ModalDialogs.closeMessage("Link"));
        // The refusal leaves the Add Link dialog open for a correction, so it is cancelled here.
        assertTrue(ModalDialogs.showing("Add Link"));
        ModalDialogs.press(dialog, "Cancel");
        assertEquals("First|", names(table));
    }

    /** D9: Edit Link changes the selected link in place and saves it. */
    @Test
    public void editsALink() throws Exception {
        MyLinksTable table = showLinks("false", "First", "http://127.0.0.1/first", "false");
        select(table, 0);
        runLater("action.myfiles.myLinks.editLink");
        Dialog dialog = ModalDialogs.dialog("Edit Link");
        ModalDialogs.type(dialog, 0, "Renamed");
        ModalDialogs.press(dialog, "Edit Link");
        TestWorkspace.idle();
        assertEquals("Renamed|", names(table));
        assertTrue(fileText(), fileText().contains("section.0.title=Renamed"));
    }

    /** D9: a triple click edits the name and the address in place; each change is saved. */
    @Test
    public void editsALinkInPlace() throws Exception {
        final MyLinksTable table = showLinks("false", "First", "http://127.0.0.1/first", "false");
        for (final int column : new int[] { 0, 1 }) {
            TestWorkspace.onEdt(new Callable<Void>() {
                public Void call() {
                    // A click with a count of 3 at (5, 5) is what starts the in-place edit.
                    MouseEvent click = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 3, false);
                    assertTrue(table.editCellAt(0, column, click));
                    ((JTextField) table.getEditorComponent()).setText(column == 0 ? "Named" : "http://127.0.0.1/new");
                    // stopCellEditing must accept the text, or nothing is saved.
                    assertTrue(table.getCellEditor().stopCellEditing());
                    return null;
                }
            });
        }
        MyLink link = (MyLink) table.getValueAt(0, 0);
        assertEquals("Named http://127.0.0.1/new", link.getNameText() + " " + link.getPath());
        assertTrue(fileText(), fileText().contains("section.0.link=http://127.0.0.1/new"));
    }

    /** D9/D10 rule: a built-in link can be neither edited nor removed. */
    @Test
    public void builtInLinksCanNeitherBeEditedNorRemoved() throws Exception {
        MyLinksTable table = showLinks("false", "Builtin", "http://127.0.0.1/builtin", "true");
        select(table, 0);
        // editLink runs later because on an editable link it would open a modal dialog. removeLink
        // opens none, so it runs on the EDT.
        runLater("action.myfiles.myLinks.editLink");
        runOnEdt("action.myfiles.myLinks.removeLink");
        // Lets the later editLink call run before checking that no dialog came up.
        TestWorkspace.idle();
        assertFalse(ModalDialogs.showing("Edit Link"));
        assertEquals("Builtin|", names(table));
    }

    /** D10: the link moves to the top, bottom, up and down, and is removed; each change is saved. */
    @Test
    public void movesAndRemovesLinks() throws Exception {
        MyLinksTable table = showLinks("false", "A", "http://127.0.0.1/a", "false", "B", "http://127.0.0.1/b",
                "false", "C", "http://127.0.0.1/c", "false");
        select(table, 2);
        runOnEdt("action.myfiles.myLinks.moveLinkToTop");
        assertEquals("C|A|B|", names(table));
        assertEquals(0, table.getSelectedRow());
        // After the move to the top, the file must list C as section 0.
        assertTrue(fileText(), fileText().contains("section.0.title=C"));
        runOnEdt("action.myfiles.myLinks.moveLinkToBottom");
        assertEquals("A|B|C|", names(table));
        // Each move acts on the still-selected C. From A|B|C it goes up to A|C|B, then down back
        // to A|B|C.
        runOnEdt("action.myfiles.myLinks.moveupLink");
        assertEquals("A|C|B|", names(table));
        runOnEdt("action.myfiles.myLinks.movedownLink");
        assertEquals("A|B|C|", names(table));
        select(table, 1);
        runOnEdt("action.myfiles.myLinks.removeLink");
        assertEquals("A|C|", names(table));
        // After B is removed, the file is renumbered: two sections, with C now section 1.
        assertTrue(fileText(), fileText().contains("section.max=2") && fileText().contains("section.1.title=C"));
    }

    /** The left panel's Add Link shows the dialog once: it does not come back after it is closed. */
    @Test
    public void leftPanelAddLinkShowsTheDialogOnce() throws Exception {
        final MyLinksTable table = showLinks("false", "First", "http://127.0.0.1/first", "false");
        ModalDialogs.later(new Callable<Void>() {
            public Void call() {
                ((ResourcesPanel) ((MyFilesPerspective) app.getPerspective()).getLeftPanel()).doAddLink();
                return null;
            }
        });
        addLink("Second", "http://localhost.test/second");
        TestWorkspace.idle();
        boolean again = ModalDialogs.showing("Add Link");
        // A dialog that came back is cancelled before the assertion so it cannot block later
        // tests.
        if (again) {
            ModalDialogs.press(ModalDialogs.dialog("Add Link"), "Cancel");
        }
        assertFalse(again);
        assertEquals("First|Second|", names(table));
    }
}
