/*
 * Describes one row of the My Content level, in three columns: name, type and size. The
 * constructor reads the type and total size once from the drive found for the file's path, or only
 * the type from the file itself when no drive matches; getValueAt then returns these cached
 * strings beside the file. The row has no children, no sorting and no editable cells, and it
 * disables drag and drop, so the table drag source starts no drag here.
 */
package com.ti.et.myfilesws.contentpane.computer;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.previewpane.GenericDrive;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A row of the My Content level: one drive or folder shortcut of the left tree. Opening it moves
 * the left tree, so the row has no children.
 */
public class ComputerParentRow extends GenericRow {

    protected static final Logger LOG = Logger.getLogger(ComputerParentRow.class.getName());

    /**
     * Indexed by column, with three entries each, so a column index above 2 throws; the percentage
     * widths sum to 1000, 500 of it for the name.
     */
    private static final int[] COLUMN_MIN_WIDTH = { 150, 70, 70 };
    private static final int[] COLUMN_PERCENTAGE_WIDTH = { 500, 250, 250 };

    private TableCellRenderer cellRenderer;
    /**
     * Empty until the constructor fills them, and left empty for a null file or when the read
     * fails.
     */
    private transient String type = "";
    private transient String size = "";

    public ComputerParentRow(IFile file, MyFilesApplication app) {
        super(file, app);
        cellRenderer = new FileRowCellRenderer(app);
        if (file != null) {
            GenericDrive drive = FileSystemUtil.getGenericDrive(file.getFullPath());
            try {
                // A path recognized as a drive gets a type and a total size; any other shortcut
                // gets only a type, with an empty size.
                if (drive != null) {
                    type = drive.getType(mResourceManagement);
                    size = drive.getTotalSize();
                } else {
                    type = file.getTypeString();
                }
            } catch (FileManagementException e) {
                LOG.log(Level.WARNING, e.getMessage(), e);
            } catch (Exception e) {
                LOG.log(Level.WARNING, e.getMessage(), e);
            }
        }
    }

    /**
     * The drive icon when the file is a drive, else the icon of its left tree node, else the
     * file's own icon.
     */
    public Icon getIcon() {
        if (mFile == null) {
            return null;
        }
        // Icon sources are tried in order: the drive, then the left tree node, then the file.
        GenericDrive drive = FileSystemUtil.getGenericDrive(mFile.getFullPath());
        if (drive != null) {
            return drive.getIconThumbnail(mResourceManagement);
        }
        LeftTreeNode node = mApp.getLeftViewer().getNodeByIFile(mFile);
        if (node != null && node.getIcon() != null) {
            return node.getIcon();
        }
        try {
            return mFile.getIcon();
        } catch (FileManagementException e) {
            LOG.log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Null children with a no-op setChildren keep the row flat.
     */
    public List<?> getChildren() {
        return null;
    }

    public void setChildren(List<?> children) {
    }

    public int getColumnsCount() {
        return 3;
    }

    public boolean[] getDefaultColumns() {
        return new boolean[] { true, true, true };
    }

    public boolean isDnDEnabled() {
        return false;
    }

    public boolean isHideColumnEnabled() {
        return false;
    }

    public Class<?> getColumnClass(int column) {
        return column == 0 ? IFile.class : String.class;
    }

    public TableCellEditor getColumnEditor(int column) {
        return null;
    }

    public String getColumnName(int column) {
        switch (column) {
        case 0:
            return mResourceManagement.lookupMessage("ContentPane.computer.columnName.name");
        case 1:
            return mResourceManagement.lookupMessage("ContentPane.computer.columnName.type");
        case 2:
            return mResourceManagement.lookupMessage("ContentPane.computer.columnName.size");
        default:
            return null;
        }
    }

    public TableCellRenderer getColumnRender(int column) {
        return cellRenderer;
    }

    public int getColumnMinWidth(int column) {
        return COLUMN_MIN_WIDTH[column];
    }

    public int getColumnPercentageWidth(int column) {
        return COLUMN_PERCENTAGE_WIDTH[column];
    }

    public boolean getCellEditable(int row, int column) {
        return false;
    }

    public int getColumnSorted() {
        // -1 means no column is sorted; compareTo answers 0, so every pair of rows compares equal.
        return -1;
    }

    public boolean isAscendingSorted() {
        return true;
    }

    public void setCellEditingEnable(boolean enable) {
    }

    public Object getValueAt(int column) {
        switch (column) {
        case 0:
            return mFile;
        case 1:
            return type;
        case 2:
            return size;
        default:
            return null;
        }
    }

    public int compareTo(GenericRow row) {
        return 0;
    }

    public String toString() {
        // Blank for a row with no file.
        return mFile == null ? "" : mFile.getDisplayName();
    }
}
