// Stand-in for the commercial JIDE collapsible pane: a title header above a content component, never collapsed.
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CollapsiblePane extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JLabel mTitle = new JLabel();
    private Container mContent;

    public CollapsiblePane() {
        super(new BorderLayout());
        mTitle.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(mTitle, BorderLayout.NORTH);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * The argument is ignored in this stub, so the pane always stays open, while a JIDE pane can
     * collapse from its title.
     */
    public void setCollapsible(boolean collapsible) {
        // never collapsed here
    }

    public void setFocusPainted(boolean painted) {
        // the header is a label and paints no focus
    }

    public void setContentPane(Container content) {
        if (mContent != null) {
            remove(mContent);
        }
        mContent = content;
        add(content, BorderLayout.CENTER);
        revalidate();
    }
}
