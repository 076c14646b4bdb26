// Stand-in for the host's dialog base: a dialog that Esc closes.
package com.ti.et.phoenix.utils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class EscapeDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    public EscapeDialog(Frame owner) {
        super(owner);
    }

    public EscapeDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    @Override
    protected JRootPane createRootPane() {
        JRootPane rootPane = super.createRootPane();
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escapeDialog");
        rootPane.getActionMap().put("escapeDialog", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        return rootPane;
    }
}
