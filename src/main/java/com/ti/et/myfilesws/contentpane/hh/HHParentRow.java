/*
 * Describes the rows of the connected handhelds table in five columns: name, rechargeable battery,
 * AAA battery, storage and OS version. The device constructor makes a handheld row on the device's
 * root and reads its values once from the device info; the file constructor makes a row for a file
 * or folder on it, with only a size. Children are listed on the first getChildren call, cached and
 * linked back to this row. Widths, sorting and column visibility come from user properties under
 * the key constants, and handheld names are edited through NameEditor.
 */
package com.ti.et.myfilesws.contentpane.hh;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeCellEditor;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A row of the connected handhelds list: a handheld (name, batteries, storage, OS version), or,
 * once a handheld is expanded, one of its files.
 */
public class HHParentRow extends GenericRow {

    protected static final Logger LOG = Logger.getLogger(HHParentRow.class.getName());

    /**
     * User property keys; the width and visibility prefixes get the column index appended, so the
     * storage column's width is kept under "HHParentRow_Column_Percentage_Width_3".
     */
    public static final String HHPARENTROW_COLUMN_SORTED = "HHParentRow_Column_Sorted";
    public static final String HHPARENTROW_COLUMN_SORTED_ASCENDING = "HHParentRow_Column_Sorted_Ascending";
    public static final String HHPARENTROW_COLUMN_PERCENTAGE_WIDTH = "HHParentRow_Column_Percentage_Width_";
    public static final String HHPARENTROW_VISIBLE_COLUMN = "HHParentRow_Visible_Column_";

    /**
     * One entry per column; the percentage defaults apply only when no width is stored for that
     * column.
     */
    private static final int[] DEFAULT_COLUMN_MIN_WIDTH = { 150, 60, 60, 80, 60 };
    private static final int[] DEFAULT_COLUMN_PERCENTAGE_WIDTH = { 400, 150, 150, 150, 150 };
    /**
     * Shown as the OS version when the device gives a null or empty version.
     */
    private static final String NO_VALUE = "--";

    private IDevice mDevice;
    private TableCellRenderer cellRenderer;
    private NameEditor nameEditor = new NameEditor();
    private List<?> mChildren;
    private transient boolean isFolder;
    /**
     * -1 marks an unknown value, either without device info or on a file row; the boxed Integer
     * matches the Integer column class.
     */
    private transient Integer batteryLion = -1;
    private transient Integer batteryAAA = -1;
    /**
     * Holds {available KB, total KB} for a handheld, {size, -1} for a file and {-1, -1} for a
     * folder.
     */
    private transient long[] storage = { -1, -1 };
    private transient String osVersion = NO_VALUE;

    public HHParentRow(IDevice device, MyFilesApplication app) {
        // A null device gives a row with no file and no values, which is not a folder.
        super(device == null ? null : device.getRoot(), app);
        mDevice = device;
        cellRenderer = new HHParentRowCellRenderer(app);
        if (device != null) {
            // A handheld row is a folder so that it can be expanded, even when it has no device
            // info.
            isFolder = true;
            DeviceInfo info = device.getDeviceInfo();
            if (info != null) {
                batteryLion = info.getRechargeableBatteryCapacity();
                batteryAAA = info.getBatteryLevel();
                // Available space comes first: the renderer warns when it is low.
                storage = new long[] { info.getAvailableMemoryKB(), info.getTotalMemoryKB() };
                String version = info.getStringVersion(true);
                osVersion = (version == null || version.length() == 0) ? NO_VALUE : version;
            }
        }
    }

    public HHParentRow(IFile file, MyFilesApplication app) {
        super(file, app);
        cellRenderer = new HHParentRowCellRenderer(app);
        if (file != null) {
            try {
                isFolder = file.isFolder();
                // If isFolder throws, the row is treated as a file of unknown size.
                storage = new long[] { isFolder ? -1 : file.getSize(), -1 };
            } catch (FileManagementException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    public boolean hasChildren() {
        return isFolder;
    }

    /**
     * The files of the handheld, or of the folder; null for files.
     */
    public List<?> getChildren() {
        // Listed once and cached; later calls return the same list until setChildren replaces it.
        if (mChildren == null && isFolder && mFile != null) {
            List<HHParentRow> rows = new ArrayList<HHParentRow>();
            for (IFile child : mFile.listFiles(true, null)) {
                rows.add(new HHParentRow(child, mApp));
            }
            setChildren(rows);
        }
        return mChildren;
    }

    public void setChildren(List<?> children) {
        mChildren = children;
        if (children != null) {
            for (Object child : children) {
                // Each HHParentRow child gets this row as its parent; other entries are left as
                // they are.
                if (child instanceof HHParentRow) {
                    ((HHParentRow) child).setParent(this);
                }
            }
        }
    }

    public int getColumnsCount() {
        return 5;
    }

    public boolean[] getDefaultColumns() {
        // Starts with all five columns visible and passes the visibility prefix, so stored choices
        // can apply.
        return restoreColumnVisibility(new boolean[] { true, true, true, true, true }, HHPARENTROW_VISIBLE_COLUMN);
    }

    public boolean isDnDEnabled() {
        return true;
    }

    public boolean isHideColumnEnabled() {
        return true;
    }

    public Class<?> getColumnClass(int column) {
        switch (column) {
        case 0:
            return IFile.class;
        case 1:
        case 2:
            return Integer.class;
        case 3:
            return long[].class;
        default:
            return String.class;
        }
    }

    public TableCellEditor getColumnEditor(int column) {
        // The same editor serves every column; getCellEditable limits editing to a handheld's name
        // cell.
        return nameEditor;
    }

    public String getColumnName(int column) {
        switch (column) {
        case 0:
            return mResourceManagement.lookupMessage("ContentPane.hhParent.columnName.name");
        case 1:
            return mResourceManagement.lookupMessage("ContentPane.hhParent.columnName.batteryLion");
        case 2:
            return mResourceManagement.lookupMessage("ContentPane.hhParent.columnName.batteryAAA");
        case 3:
            return mResourceManagement.lookupMessage("ContentPane.hhParent.columnName.size");
        case 4:
            return mResourceManagement.lookupMessage("ContentPane.hhParent.columnName.osVersion");
        default:
            return null;
        }
    }

    public TableCellRenderer getColumnRender(int column) {
        return cellRenderer;
    }

    public int getColumnMinWidth(int column) {
        return DEFAULT_COLUMN_MIN_WIDTH[column];
    }

    public int getColumnPercentageWidth(int column) {
        return mApp.getUserPropertyManager().getInteger(HHPARENTROW_COLUMN_PERCENTAGE_WIDTH + column,
                DEFAULT_COLUMN_PERCENTAGE_WIDTH[column]);
    }

    public boolean getCellEditable(int row, int column) {
        // Only a handheld's name can be edited, for renaming the handheld.
        return column == 0 && mDevice != null;
    }

    public int getColumnSorted() {
        return mApp.getUserPropertyManager().getInteger(HHPARENTROW_COLUMN_SORTED, -1);
    }

    public boolean isAscendingSorted() {
        // Any stored value other than "true", ignoring case, and a null value too, reads as
        // descending.
        return Boolean.valueOf(mApp.getUserPropertyManager().getUserProperty(HHPARENTROW_COLUMN_SORTED_ASCENDING));
    }

    public void setCellEditingEnable(boolean enable) {
        // The flag is kept in this row's editor, so it covers every cell that uses that editor.
        nameEditor.mEnable = enable;
    }

    public Object getValueAt(int column) {
        switch (column) {
        case 0:
            return mFile;
        case 1:
            return batteryLion;
        case 2:
            return batteryAAA;
        case 3:
            return storage;
        case 4:
            return osVersion;
        default:
            return null;
        }
    }

    public int compareTo(GenericRow row) {
        return 1;
    }

    public String toString() {
        if (mDevice != null) {
            // The nickname is preferred; an empty nickname falls back to the device's own string.
            return mDevice.getDeviceNickname().equals("") ? mDevice.toString() : mDevice.getDeviceNickname();
        }
        return mFile == null ? "" : mFile.getDisplayName();
    }

    /**
     * Edits a handheld's name in place while the table enables it (the rename action); the tree's
     * rename of the handheld's node then checks the name and sets the nickname.
     */
    private class NameEditor extends DefaultCellEditor {
        private static final long serialVersionUID = 1L;
        private boolean mEnable;
        private LeftTreeNode mNode;

        NameEditor() {
            super(new JTextField());
        }

        public boolean isCellEditable(EventObject evt) {
            return mEnable;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The cell's value is the handheld's root file, and its device gives the left tree
            // node; the field shows that node's string, not the file name.
            mNode = mApp.getLeftViewer().getNodeByIDevice(((IFile) value).getDevice());
            final JTextField field = (JTextField) super.getTableCellEditorComponent(table, mNode, isSelected, row, column);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    field.requestFocus();
                    field.selectAll();
                }
            });
            return field;
        }

        public boolean stopCellEditing() {
            // The table edit ends first; the typed text then goes, with the node found when
            // editing began, to the left tree editor's rename.
            boolean stopped = super.stopCellEditing();
            ((LeftTreeCellEditor) mApp.getLeftViewer().getLeftTree().getCellEditor()).rename(mNode, (String) getCellEditorValue());
            return stopped;
        }
    }
}
