package com.ti.et.myfilesws.contentpane.base;

import com.jidesoft.grid.AbstractExpandableRow;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.List;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A row of a content table. Each subclass describes its columns (names, classes, renderers,
 * editors, widths, default visibility and sorting) and its children; a row with null children is
 * a leaf. A row built without a file is the template that describes the columns of its table.
 */
public abstract class GenericRow extends AbstractExpandableRow {

    /**
     * Each constructor sets at most one of mFile and mLink. A link row's getFile returns null.
     */
    protected IFile mFile;
    protected MyFilesApplication mApp;
    protected IResourceManagement mResourceManagement;
    protected MyLink mLink;

    /**
     * The template form: no file, link or application, so mResourceManagement is null.
     */
    public GenericRow() {
    }

    public GenericRow(IFile file) {
        mFile = file;
    }

    public GenericRow(IFile file, MyFilesApplication app) {
        mFile = file;
        setApplication(app);
    }

    public GenericRow(MyLink link) {
        mLink = link;
    }

    public GenericRow(MyLink link, MyFilesApplication app) {
        mLink = link;
        setApplication(app);
    }

    private void setApplication(MyFilesApplication app) {
        mApp = app;
        // Without an application the resource manager is null too.
        mResourceManagement = (app == null) ? null : app.getResourceManager();
    }

    public IFile getFile() {
        return mFile;
    }

    /**
     * Row icon; none unless a subclass gives one.
     */
    public Icon getIcon() {
        return null;
    }

    /**
     * Each column's saved user choice (user property keyPrefix + column index) overrides its
     * default.
     */
    protected boolean[] restoreColumnVisibility(boolean[] defaults, String keyPrefix) {
        // A copy, so the caller's defaults stay unchanged. Example: defaults {true, false} and a
        // saved keyPrefix + "1" of "true" give {true, true}. Any saved text other than "true", in
        // any case, gives false.
        boolean[] visible = defaults.clone();
        // Rows without an application cannot read user properties and use the defaults.
        if (mApp == null) {
            return visible;
        }
        for (int i = 0; i < visible.length; i++) {
            String saved = mApp.getUserPropertyManager().getUserProperty(keyPrefix + i);
            if (saved != null) {
                visible[i] = Boolean.valueOf(saved);
            }
        }
        return visible;
    }

    @Override
    public boolean isCellEditable(int column) {
        // Row index -1 stands for "no row"; every getCellEditable must accept it.
        return getCellEditable(-1, column);
    }

    public abstract List<?> getChildren();

    public abstract void setChildren(List<?> children);

    public abstract int getColumnsCount();

    public abstract boolean[] getDefaultColumns();

    public abstract boolean isDnDEnabled();

    public abstract boolean isHideColumnEnabled();

    public abstract Class<?> getColumnClass(int column);

    public abstract TableCellEditor getColumnEditor(int column);

    public abstract String getColumnName(int column);

    public abstract TableCellRenderer getColumnRender(int column);

    public abstract int getColumnMinWidth(int column);

    public abstract int getColumnPercentageWidth(int column);

    public abstract boolean getCellEditable(int row, int column);

    public abstract int getColumnSorted();

    public abstract boolean isAscendingSorted();

    public abstract void setCellEditingEnable(boolean enable);

    public abstract Object getValueAt(int column);

    public abstract int compareTo(GenericRow row);
}
