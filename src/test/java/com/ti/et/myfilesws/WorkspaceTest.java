/*
 * Checks the workspace as TestWorkspace starts it: the left tree's four sections in order, the
 * current perspective and the visible main frame, and how the My Files perspective swaps its
 * working-area toolbar.
 */
package com.ti.et.myfilesws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jidesoft.action.CommandBar;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.phoenix.app.Application;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/** Group A: the workspace as the host starts it. */
public class WorkspaceTest {

    /**
     * Started once in start and shared by both tests.
     */
    private static MyFilesApplication app;

    @BeforeClass
    public static void start() throws Exception {
        app = TestWorkspace.start();
    }

    /** A1: the window shows the My Files perspective with the four left-tree sections. */
    @Test
    public void showsTheWorkspaceWithItsFourSections() throws Exception {
        // The sections may fill in after start, so the test waits until the root has four children
        // before reading them.
        assertTrue(TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getLeftViewer().getRoot().getChildCount() == 4;
            }
        }));
        String sections = TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                LeftTreeNode root = app.getLeftViewer().getRoot();
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < root.getChildCount(); i++) {
                    names.append(root.getChildAt(i)).append('|');
                }
                return names.toString();
            }
        });
        // Names are joined in tree order, each followed by a bar, so the order of the sections is
        // checked too.
        assertEquals("My Content|My Links|Web Content|Connected Handhelds|", sections);
        assertEquals("myfiles", Application.getINSTANCE().getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey());
        assertTrue(Application.getINSTANCE().getMainFrame().isVisible());
    }

    /** The working area's toolbar is replaced by the next one, and a null one only clears it. */
    @Test
    public void workingAreaToolbarIsReplacedAndClearedByNull() throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                MyFilesPerspective perspective = (MyFilesPerspective) app.getPerspective();
                CommandBar toolbar = new CommandBar();
                perspective.setWorkingAreaToolbar(toolbar);
                // The toolbar's parent must be the working area itself after setting it, and null
                // once null is passed.
                assertSame(perspective.getWorkingArea(), toolbar.getParent());
                perspective.setWorkingAreaToolbar(null);
                assertEquals(null, toolbar.getParent());
                return null;
            }
        });
    }
}
