// Stand-in for the host's lesson bundle library: the panel listing the files of one bundle.
package com.ti.et.lb.gui;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.exports.ILessonBundleFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A titled panel with a table of the bundle's entries. Column 0 holds each entry as a
 * {@link File}; rows out of range read as null, so an empty bundle can be "selected" at row 0.
 */
public class LessonBundlePanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final String[] COLUMNS = { "Name", "Size" };

    private final ILessonBundleFile mBundle;
    private final List<File> mFiles = new ArrayList<File>();
    private final AbstractTableModel mModel = new AbstractTableModel() {
        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            return mFiles.size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column == 0 ? File.class : String.class;
        }

        public Object getValueAt(int row, int column) {
            if (row < 0 || row >= mFiles.size()) {
                return null;
            }
            File file = mFiles.get(row);
            return column == 0 ? file : Math.round(file.length() / 1024.0) + " KB";
        }
    };
    private final JTable mFileTable = new JTable(mModel);

    public LessonBundlePanel(ILessonBundleFile bundle) {
        super(new BorderLayout());
        mBundle = bundle;
        setBorder(BorderFactory.createTitledBorder(bundle.getDisplayName()));
        mFileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mFileTable.setPreferredScrollableViewportSize(new Dimension(250, 120));
        mFileTable.setDefaultRenderer(File.class, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            protected void setValue(Object value) {
                setText(value instanceof File ? ((File) value).getName() : "");
            }
        });
        add(new JScrollPane(mFileTable), BorderLayout.CENTER);
        reload();
    }

    public JTable getFileTable() {
        return mFileTable;
    }

    /** The titled part holding the table: the panel itself. */
    public Component getCollapsiblePane() {
        return this;
    }

    /** Lists the bundle's entries again. */
    public void reload() {
        mFiles.clear();
        for (IFile child : mBundle.listFiles(false, null)) {
            mFiles.add(new File(child.getFullPath()));
        }
        mModel.fireTableDataChanged();
    }
}
