package com.ti.et.myfilesws;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/** Finds and drives the modal dialogs that the shortcut and link jobs open. */
final class ModalDialogs {

    private ModalDialogs() {
    }

    /** Starts the call on the event thread without waiting: it may open a modal dialog. */
    static void later(final Callable<?> call) {
        // invokeLater keeps the test thread free while a modal dialog runs its own event loop; an
        // exception is rethrown on the event thread, not reported to the test.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    call.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** Waits for a showing dialog with this title. */
    static Dialog dialog(final String title) throws Exception {
        final AtomicReference<Dialog> found = new AtomicReference<Dialog>();
        TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Window.getWindows also lists hidden windows, hence the isShowing check; when
                // several match, the last one listed wins.
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                        found.set((Dialog) w);
                    }
                }
                return found.get() != null;
            }
        });
        // The result of waitFor is not used; this check makes the failure name the title.
        if (found.get() == null) {
            throw new AssertionError("no dialog " + title);
        }
        return found.get();
    }

    /** True while a dialog with this title shows. */
    static boolean showing(final String title) throws Exception {
        return TestWorkspace.onEdt(new Callable<Boolean>() {
            public Boolean call() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Waits for a message box with this title, closes it and returns its message. */
    static String closeMessage(String title) throws Exception {
        // The first JOptionPane in depth-first order, with no text filter.
        final JOptionPane pane = find(dialog(title), JOptionPane.class, null, 0);
        return TestWorkspace.onEdt(new Callable<String>() {
            public String call() {
                // A dialog built by JOptionPane closes when the pane's value changes, so this
                // works like pressing OK.
                pane.setValue(JOptionPane.OK_OPTION);
                // valueOf turns a non-text message into its toString and null into "null".
                return String.valueOf(pane.getMessage());
            }
        });
    }

    /** Sets the text of the index-th text field of the container. */
    static void type(final Container c, final int index, final String text) throws Exception {
        TestWorkspace.onEdt(new Callable<Void>() {
            public Void call() {
                find(c, JTextField.class, null, index).setText(text);
                return null;
            }
        });
    }

    /** Presses the button with this text, without waiting: the press may open a modal dialog. */
    static void press(final Container c, final String text) throws Exception {
        final AbstractButton button = TestWorkspace.onEdt(new Callable<AbstractButton>() {
            public AbstractButton call() {
                return find(c, AbstractButton.class, text, 0);
            }
        });
        // The click runs later on the event thread; idle does not wait past a modal dialog the
        // click opens.
        later(new Callable<Void>() {
            public Void call() {
                button.doClick();
                return null;
            }
        });
        TestWorkspace.idle();
    }

    /** Depth-first search for the index-th component of the type (and button text, if given). */
    static <T extends Component> T find(Container c, Class<T> type, String text, int index) {
        // One-element array: a counter shared through the recursion, counting down matches in
        // depth-first order.
        int[] left = { index };
        T t = search(c, type, text, left);
        if (t == null) {
            throw new AssertionError("no " + type.getSimpleName() + " " + text);
        }
        return t;
    }

    private static <T extends Component> T search(Container c, Class<T> type, String text, int[] left) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)
                    && (text == null || text.equals(((AbstractButton) child).getText())) && left[0]-- == 0) {
                return type.cast(child);
            }
            // A component is tested before its children, so a matching parent counts ahead of a
            // matching child.
            if (child instanceof Container) {
                T t = search((Container) child, type, text, left);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
