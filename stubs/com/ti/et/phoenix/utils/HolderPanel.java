// Stand-in for the host's scroll holder: holds a tree in a scroll pane, following the viewport width when the horizontal bar is hidden.
package com.ti.et.phoenix.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;

public class HolderPanel extends JPanel implements Scrollable {
    private static final long serialVersionUID = 1L;

    private final JComponent mContent;
    private boolean mHideHScrollBar;

    public HolderPanel(JComponent content) {
        super(new BorderLayout());
        mContent = content;
        add(content, BorderLayout.CENTER);
        setBackground(content.getBackground());
    }

    public void setHideHScrollBar(boolean hide) {
        mHideHScrollBar = hide;
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return mContent instanceof Scrollable
                ? ((Scrollable) mContent).getScrollableUnitIncrement(visibleRect, orientation, direction) : 16;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return mContent instanceof Scrollable
                ? ((Scrollable) mContent).getScrollableBlockIncrement(visibleRect, orientation, direction) : visibleRect.height;
    }

    public boolean getScrollableTracksViewportWidth() {
        return mHideHScrollBar;
    }

    public boolean getScrollableTracksViewportHeight() {
        return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
    }
}
