package com.ti.et.myfilesws.contentpane;

import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;

import java.awt.AWTEvent;

/**
 * Carries the items selected in the content pane and the left tree item that the pane lists.
 */
public class ContentPaneSelectionChangedEvent extends AWTEvent {

    private static final long serialVersionUID = 1L;
    private ISelectable[] mSelectionList;
    private ISelectable mLeftPaneOwner;

    public ContentPaneSelectionChangedEvent(Object source, int id, ISelectable[] selection) {
        super(source, id);
        // Never null: listeners read the length without a check.
        mSelectionList = (selection == null) ? new ISelectable[0] : selection;
    }

    /**
     * Returns the array itself, not a copy, so a change made by one listener is seen by the
     * others.
     */
    public ISelectable[] getSelectionList() {
        return mSelectionList;
    }

    public ISelectable getLeftPaneOwner() {
        return mLeftPaneOwner;
    }

    /**
     * Set by ContentPaneManager before dispatch; null until then.
     */
    public void setLeftPaneOwner(ISelectable leftPaneOwner) {
        mLeftPaneOwner = leftPaneOwner;
    }
}
