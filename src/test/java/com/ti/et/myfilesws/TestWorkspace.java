package com.ti.et.myfilesws;

import com.ti.et.phoenix.app.Application;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Starts the program once per test run the way the README's start does (the host stand-in's
 * main), on folders the tests make: a home folder, one folder-backed handheld with a
 * device.properties, and a web-content folder with one activity.
 */
public final class TestWorkspace {

    public static File root;
    public static File handheld;
    public static File web;
    private static MyFilesApplication sApp;

    private TestWorkspace() {
    }

    /**
     * Starts the program only once per JVM, so every test class shares one program and one temp
     * tree; the lock keeps two classes from starting it at once.
     */
    public static synchronized MyFilesApplication start() throws Exception {
        if (sApp == null) {
            root = Files.createTempDirectory("myfiles-test").toFile();
            // Creates hh1/Documents in one call and keeps hh1 itself as the handheld folder.
            handheld = mkdirs(new File(root, "hh1/Documents")).getParentFile();
            write(new File(handheld, "device.properties"), "name=Alice HH\nosVersion=5.4.0\nbatteryLevel=80\n");
            write(new File(handheld, "Documents/quiz.tns"), "quiz");
            web = mkdirs(new File(root, "web/Math"));
            write(new File(web, "Fractions.tns"), "fractions");
            write(new File(web, "Fractions.tns.properties"), "Title=Fractions\nDescription=Adding fractions\n"
                    + "Subject=Math\nTopic=Fractions\nCategory=Lesson\nAuthor=Bob\nDatePosted=2026-01-02\n");
            write(new File(web, "Poems.tns"), "poems");
            write(new File(web, "Poems.tns.properties"), "Title=Poems\nDescription=Reading poems\n"
                    + "Subject=English\nTopic=Poetry\nCategory=Activity\n");
            // Points user.home into the temp tree before main runs.
            System.setProperty("user.home", mkdirs(new File(root, "user")).getPath());
            System.setProperty("myfiles.home", new File(root, "home").getPath());
            // Two handheld folders, joined by the platform path separator; hh2 is not created
            // here, so it starts out with no device until a test writes its device.properties.
            System.setProperty("myfiles.handhelds", handheld.getPath() + File.pathSeparator + new File(root, "hh2"));
            System.setProperty("myfiles.webcontent", web.getParent());
            // Every property is set before main, so anything the program reads while starting
            // already sees the temp folders.
            Application.main(new String[0]);
            sApp = (MyFilesApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("myfiles");
            idle();
        }
        return sApp;
    }

    /** Runs the call on the event thread and returns its result. */
    public static <T> T onEdt(final Callable<T> call) throws Exception {
        // The result and the exception leave the runnable through these references. Only an
        // Exception is rethrown unchanged; an Error such as AssertionError reaches the caller
        // wrapped by invokeAndWait in an InvocationTargetException.
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    failure.set(e);
                }
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Waits until the event thread and the background workers have had time to settle. */
    public static void idle() throws Exception {
        // The wait is timed, not tracked: three rounds of a 300 ms sleep followed by an empty
        // event-thread task give at least 900 ms. Each round also lets events queued so far run
        // first.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /** Waits until the program shows no busy cursor any more, as a user waits for it. */
    public static void settled() throws Exception {
        idle();
        if (!waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Compares on the main frame's cursor type only.
                return Application.getINSTANCE().getMainFrame().getCursor().getType() != Cursor.WAIT_CURSOR;
            }
        })) {
            throw new AssertionError("the program stays busy");
        }
    }

    /** Polls the condition for up to ten seconds. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Fifty polls 200 ms apart give about ten seconds, plus the time the condition itself
        // takes on the event thread.
        for (int i = 0; i < 50; i++) {
            if (onEdt(condition)) {
                return true;
            }
            Thread.sleep(200);
        }
        return false;
    }

    public static File mkdirs(File dir) {
        // The result is ignored, so a folder that already exists is fine.
        dir.mkdirs();
        return dir;
    }

    public static File write(File file, String text) throws IOException {
        // Creates missing parents, so callers can write nested paths such as unit/bravo.tns
        // directly.
        file.getParentFile().mkdirs();
        // Overwrites any existing file and writes UTF-8 whatever the platform encoding.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return file;
    }

    /** The first component of that type in the tree under c, or null. */
    public static <T> T find(Component c, Class<T> type) {
        // Depth-first in component order; c itself counts as a match.
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T t = find(child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Rests the real mouse pointer over the point of the component, as a user's hand does, and waits until it is there. */
    public static void hover(final JComponent c, final Point p) throws Exception {
        Point screen = onEdt(new Callable<Point>() {
            public Point call() {
                // Copies the point so the caller's p is not moved into screen coordinates.
                Point s = new Point(p);
                SwingUtilities.convertPointToScreen(s, c);
                return s;
            }
        });
        // Moves the real pointer, so the test needs a display.
        new Robot().mouseMove(screen.x, screen.y);
        if (!waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getMousePosition is null while the pointer is outside c, which keeps this false.
                return p.equals(c.getMousePosition());
            }
        })) {
            throw new AssertionError("the pointer is not over " + p);
        }
    }

    /** Presses, releases and clicks the first button in the middle of the cell, as a mouse does. */
    public static void press(JComponent target, Rectangle cell, int clicks) {
        // All three events carry the same click count and hit the cell centre. For example, a cell
        // at x=10 with width 50 gives x=35. dispatchEvent delivers each one on the calling thread.
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
            target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK,
                    cell.x + cell.width / 2, cell.y + cell.height / 2, clicks, false, MouseEvent.BUTTON1));
        }
    }
}
