/*
 * Shows one web file as a table row whose columns are the activity metadata fields: required
 * fields come first and are shown by default, and optional fields follow and are hidden by
 * default. The name, class, renderer, widths and value of each column are looked up by the
 * metadata key at that index. Values come from the file's metadata map, which the constructor
 * reads. The date and size columns have their own renderers that format the value and paint
 * selection colors; other columns use a left-aligned default renderer. User properties stored
 * under the public key prefixes can override percentage widths, visibility, the sort column and
 * the sort direction.
 */
package com.ti.et.myfilesws.contentpane.web;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.web.file.ActivityMetadata;
import com.ti.et.web.file.WebFile;
import com.ti.et.web.utils.DateFormatUtil;
import com.ti.et.web.utils.WebUtil;

import java.awt.Component;
import java.sql.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class WebRow extends GenericRow {

    private static final Logger LOG = Logger.getLogger( WebRow.class.getName() );
    /**
     * Shown for any column without a value; WebTreeTable also uses it for size tooltips.
     */
    static final String DEFAULT_VALUE = "---";
    private final String SEPARATOR = ", ";
    /**
     * Prefix for the width property of each column, with the column index appended; for example,
     * column 2 reads WebRow_Column_Porcentage_Width_2.
     */
    public static final String WEBROW_COLUMN_PERCENTAGE_WIDTH =
        "WebRow_Column_Porcentage_Width_";
    public static final String WEBROW_VISIBLE_COLUMN =
        "WebRow_Visible_Column_";
    public static final String WEBROW_COLUMN_SORTED =
        "WebRow_Column_Sorted";
    public static final String WEBROW_COLUMN_SORTED_ASCENDING =
        "WebRow_Column_Sorted_Ascending";
    /**
     * Minimum widths for model columns 0 to 3; every later column uses the default of 20.
     */
    private static final int DEFAULT_WEBROW_COLUMN_MIN_WIDTH_0 = 70;
    private static final int DEFAULT_WEBROW_COLUMN_MIN_WIDTH_1 = 60;
    private static final int DEFAULT_WEBROW_COLUMN_MIN_WIDTH_2 = 50;
    private static final int DEFAULT_WEBROW_COLUMN_MIN_WIDTH_3 = 40;
    private static final int DEFAULT_WEBROW_COLUMN_MIN_WIDTH_DEFAULT = 20;
    /**
     * Default relative widths used when no user property is set: 400 for column 0, 200 for column
     * 1 and 50 for every other column.
     */
    private static final int DEFAULT_WEBROW_COLUMN_PERCENTAGE_WIDTH_0 = 400;
    private static final int DEFAULT_WEBROW_COLUMN_PERCENTAGE_WIDTH_1 = 200;
    private static final int DEFAULT_WEBROW_COLUMN_PERCENTAGE_WIDTH_DEFAULT = 50;

    Class<?>[] mColumnsClasses = { String.class };
    /**
     * Metadata keys in column order; every lookup for a column indexes into this vector, so its
     * size is the column count.
     */
    Vector<String> mColumnsNamesKeys = new Vector<String>();
    boolean[] mDefaultColumns = null;
    /**
     * Stays null when the row has no file, and then getValueAt returns the default value for every
     * column.
     */
    Map<String, Object> mMetadataMap = null;
    DefaultTableCellRenderer mDefaultCellRenderer = new DefaultTableCellRenderer();
    DateRenderer mDateRenderer = new DateRenderer();
    SizeRenderer mSizeRenderer = new SizeRenderer();

    public WebRow(IFile wFile, MyFilesApplication app) {
        super(wFile, app);

        ActivityMetadata amd = new ActivityMetadata();

        String[] requiredFields = amd.getRequiredMetadataNames();
        String[] optionalFields = amd.getOptionalMetadataNames();

        // One visibility flag per column, filled in the same order as mColumnsNamesKeys, so index
        // i names the same column in both; for example, two required fields and one optional field
        // give [true, true, false].
        mDefaultColumns = new boolean[requiredFields.length +
                                      optionalFields.length];

        int i =0;
        for (final String field : requiredFields) {
            mColumnsNamesKeys.add(field);
            mDefaultColumns[i++] = true;
        }

        for (final String field : optionalFields) {
            mColumnsNamesKeys.add(field);
            mDefaultColumns[i++] = false;
        }

        mDefaultCellRenderer.setHorizontalAlignment(SwingConstants.LEFT);

        if (wFile != null) {
            // The file must be a WebFile, otherwise the cast throws ClassCastException.
            mMetadataMap = ((WebFile)wFile).getActivityMetadata().getMetadataMap();
        }
    }

    @Override
    public List<?> getChildren() {
        return null;
    }

    @Override
    public int getColumnsCount() {
        return mColumnsNamesKeys.size();
    }

    @Override
    public boolean[] getDefaultColumns() {
        // A visibility setting stored under WEBROW_VISIBLE_COLUMN takes precedence over these
        // defaults.
        return restoreColumnVisibility(mDefaultColumns, WEBROW_VISIBLE_COLUMN);
    }

    public Icon getIcon() {
        return null;
    }

    @Override
    public boolean isDnDEnabled() {
        return true;
    }

    @Override
    public boolean isHideColumnEnabled() {
        return true;
    }

    public int compareTo(GenericRow genericRow) {
        return 0;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // These classes match getColumnRender and what getValueAt returns: Size values are Long,
        // DatePosted values are java.sql.Date, and every other key is String.
        Class<?> colClass = String.class;

        String key = mColumnsNamesKeys.get(columnIndex);
        if (key.equals("Size")) {
            colClass = Long.class;
        }
        else if (key.equals("DatePosted")) {
            colClass = Date.class;
        }

        return colClass;
    }

    @Override
    public TableCellEditor getColumnEditor(int columnIndex) {
        return null;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Column titles come from resources under preview.details.<key>.text; for example, the
        // Size column reads preview.details.Size.text.
        String key = "preview.details." + mColumnsNamesKeys.get(columnIndex) +
                ".text";
        return mResourceManagement.lookupMessage(key);
    }

    @Override
    public TableCellRenderer getColumnRender(int columnIndex) {
        String key = mColumnsNamesKeys.get(columnIndex);
        if (key.equals("DatePosted")) {
            return mDateRenderer;
        }
        if (key.equals("Size")) {
            return mSizeRenderer;
        }
        else {
            return mDefaultCellRenderer;
        }
    }

    @Override
    public int getColumnMinWidth(int columnIndex) {
        int minWidth;

        switch (columnIndex) {
        case 0:
            minWidth = DEFAULT_WEBROW_COLUMN_MIN_WIDTH_0;
            break;
        case 1:
            minWidth = DEFAULT_WEBROW_COLUMN_MIN_WIDTH_1;
            break;
        case 2:
            minWidth = DEFAULT_WEBROW_COLUMN_MIN_WIDTH_2;
            break;
        case 3:
            minWidth = DEFAULT_WEBROW_COLUMN_MIN_WIDTH_3;
            break;
        default:
            minWidth = DEFAULT_WEBROW_COLUMN_MIN_WIDTH_DEFAULT;
        }

        return minWidth;
    }

    @Override
    public int getColumnPercentageWidth(int columnIndex) {
        // A user integer stored under this key takes precedence over the defaults below.
        String key = WEBROW_COLUMN_PERCENTAGE_WIDTH + columnIndex;
        int defaultWidth;

        switch (columnIndex) {
        case 0:
            defaultWidth = DEFAULT_WEBROW_COLUMN_PERCENTAGE_WIDTH_0;
            break;
        case 1:
            defaultWidth = DEFAULT_WEBROW_COLUMN_PERCENTAGE_WIDTH_1;
            break;
        default:
            defaultWidth = DEFAULT_WEBROW_COLUMN_PERCENTAGE_WIDTH_DEFAULT;
        }

        return mApp.getUserPropertyManager().getInteger(key, defaultWidth);
    }

    /**
     * Returns a cell value by looking up the column's metadata key. A List value is joined with
     * commas before any key is checked, so a list under any key is shown that way. DatePosted
     * turns stored Long milliseconds into a Date, Size returns the Long unchanged, Source skips
     * the map and gives the parent folder's name, and Description drops tags and entities. Any
     * other key returns the raw value, with null replaced by the default value.
     */
    public Object getValueAt(int columnIndex) {
        String key = mColumnsNamesKeys.get(columnIndex);
        Object value = DEFAULT_VALUE;

        if (mMetadataMap != null) {
            Object colValue = mMetadataMap.get(key);
            if (colValue instanceof List<?>) {
                return createComaSeparatedString(((List<String>) colValue));
            }
            else if(key.equals("DatePosted")){
                // This branch expects the map to hold a Long millisecond count for DatePosted.
                return new Date(((Long) colValue).longValue());
            }
            else if(key.equals("Size")){
                // Size is returned even when null; SizeRenderer and the WebTreeTable tooltip turn
                // null into the default value.
                return (Long)colValue;
            }
            else if(key.equals("Source")){
                // Source comes from the row file's parent, not from the metadata map.
                return this.mFile.getParent().getName();
            }
            else if (key.equals("Description") && colValue != null) {
                // RegExp for removing html tags and entities.
                return  ((String) colValue).replaceAll(
                        "(</?.*?/?>)|(&lt;/?.*?/?&gt;)|(&#\\p{Digit}+;)|(&\\p{Alpha}+;)", "");
            }
            else {
                value = colValue;
            }

            // Only the plain-value branch reaches this check, because every other branch returns
            // early.
            if (value == null) {
                value = DEFAULT_VALUE;
            }
        }

        return value;
    }

    /**
     * We have to use list of subjects so we have to parse it
     * and show it in adequate way.
     * @param stringList Strings to parse and show divided by coma
     * @return Coma separated strings
     */
    private String createComaSeparatedString(List<String> stringList) {
        if (stringList == null) {
            return DEFAULT_VALUE;
        }

        // The separator goes before every item except the first; for example, [A, B] gives "A, B"
        // and an empty list gives an empty string.
        boolean firstItem = true;
        String value = "";

        for (String item : stringList) {
            if (!firstItem) {
                value += SEPARATOR;
            }

            value += item;
            firstItem = false;
        }

        return value;
    }

    @Override
    public void setChildren(List<?> children) {
    }

    @Override
    public boolean getCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public int getColumnSorted() {
        // The value -1 means no sort column is stored. The fallback then takes the index of the
        // DatePosted column, or 0 if no column has that key; for example, keys X, DatePosted give
        // 1.
        Integer colSorted = mApp.getUserPropertyManager().getInteger(
                WEBROW_COLUMN_SORTED, -1);

        if (colSorted < 0) {
            colSorted = 0;
            int i=0;
            for (String key : mColumnsNamesKeys) {
                if (key.equals("DatePosted")) {
                    colSorted = i;
                    break;
                }
                i++;
            }
        }

        return colSorted.intValue();
    }

    @Override
    public boolean isAscendingSorted() {
        String strAscending = mApp.getUserPropertyManager().getUserProperty(
                WEBROW_COLUMN_SORTED_ASCENDING);

        // With no stored value the column sorts descending; any stored text other than true, in
        // any letter case, also means descending.
        if (strAscending == null) {
            return false;
        }

        return Boolean.valueOf(strAscending);
    }

    @Override
    public void setCellEditingEnable(boolean isEnable) {
    }

    // Size column renderer
    public class SizeRenderer implements TableCellRenderer {

        /**
         * One label is reused for every size cell, and each call resets its text and colors,
         * because the table paints the returned component before it asks for the next cell.
         */
        JLabel size_label = new JLabel();

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {

            // A file without a size shows the default value.
            String size = value == null ? DEFAULT_VALUE : WebUtil.convertToKb((Long) value);
            size_label.setText(size);
            // The label must be opaque for the background colors set below to be painted.
            size_label.setOpaque(true);
            
            // add highlighting to the selected row
            JList list = new JList();    // just for the color
            // Selected cells take the list selection colors; other cells use the UIManager text
            // colors.
            if (isSelected) {
                size_label.setBackground(list.getSelectionBackground());
                size_label.setForeground(list.getSelectionForeground());
            }else {
                size_label.setBackground(UIManager.getColor("text"));
                size_label.setForeground(UIManager.getColor("textText"));
            }
            return size_label;
        }
    }

    // Date column renderer
    private class DateRenderer implements TableCellRenderer {
       
        /**
         * Reused for every date cell, in the same way as the size label.
         */
        JLabel date_label = new JLabel();
        
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            // The value must be the Date built by getValueAt; DateFormatUtil formats its
            // milliseconds.
            String date = DateFormatUtil.formatDate(((Date)value).getTime());
            date_label.setText(date);
            date_label.setOpaque(true);
            
            // add highlighting to the selected row
            JList list = new JList();    // just for the color
            if (isSelected) {
                date_label.setBackground( list.getSelectionBackground() );
                date_label.setForeground( list.getSelectionForeground() );
            }else {
                date_label.setBackground(UIManager.getColor("text"));
                date_label.setForeground(UIManager.getColor("textText"));
            }
            return date_label;
        }

    }
}
