package com.ti.et.myfilesws.contentpane.web;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders a subject, topic or category filter and shows it as tooltip too, as the combo boxes
 * can be narrow.
 */
public class WebComboBoxRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // A null value gets no tooltip at all, rather than the text "null".
        setToolTipText(value == null ? null : value.toString());
        return c;
    }
}
