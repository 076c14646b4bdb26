/*
 * Shows the rows of one content pane (host files, handheld files, web files and devices) in a
 * sortable JIDE tree table and keeps the preview pane in step with what is selected. The
 * constructor stores the model, application and managers, then setCustom builds the columns, the
 * column-hiding header menu, renderers, sizes and the first sort. Mouse and key handlers reshape
 * the selection and then call a notifyPreviewPane overload, which turns the selected IFiles into
 * Selectable objects and sends a selection event or a "no item selected" error event through a
 * ContentPaneManager. Sorting goes through an anonymous SortableTreeTableModel whose comparisons
 * use a locale collator, and getOverlayComponent builds the message panel shown when a folder has
 * nothing to list. Subclasses supply the row popup menu and the action-state update.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.Node;
import com.jidesoft.grid.RootExpandableRow;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.DefaultOverlayable;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.fileManagement.implementation.NspireDeviceFile;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.contentpane.computer.ComputerParentTreeTable;
import com.ti.et.myfilesws.contentpane.hh.HHContentPane;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksContentPanel;
import com.ti.et.myfilesws.contentpane.web.WebParentTreeTable;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.nodes.Selectable;
import com.ti.et.myfilesws.previewpane.GenericDrive;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.WebFile;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.InvocationTargetException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Abstract base for the content pane tables: popupRow and updateActionState are left to
 * subclasses, and everything else here is shared by them. Several methods test the concrete
 * subclass (web or computer table) to decide how a selection is passed on.
 */
public abstract class GenericTreeTable extends TreeTable implements
        IObjectView {

    protected static final Logger LOG = Logger.getLogger(GenericTreeTable.class
            .getName());
    private static final long serialVersionUID = 1L;
    /** Instance of the Main Application Container */
    protected MyFilesApplication mApp;
    protected GenericTreeTableModel tableModel;
    protected GenericRow iObject;
    protected ContentPaneManager contentPaneManager;
    protected BaseContentPanel baseContentPane;
    protected JPopupMenu popupMenuHeader;
    protected JPopupMenu popupRow;
    protected FileViewAdapter mFileViewCommon;
    /**
     * Set from isPopupTrigger on every press and release; on Mac, a release that is a popup
     * trigger is consumed and never reaches the selection logic.
     */
    private boolean popUp;
    private boolean isRefreshEnabled = true;
    /**
     * Row whose selection was put off because the press landed on a row that was already selected;
     * -1 means nothing is pending. The release handler acts on it and always resets it to -1.
     */
    private int rowThatWouldHaveBeenSelected = -1;
    /**
     * Row under the last mouse press or release; after an up or down arrow it holds the row that
     * was selected before the move.
     */
    private int lastSelectedRow = -1;
    public GenericRow parentRow[];
    public List<?> parentList;
    public String parentPath;
    public IFile parentFile;
    public GenericRow currentRow[];
    public String currentPath;
    public IFile currentFile;
    protected IFile mCreatedFolder;
    private final IResourceManagement resourceMgmt;
    private final ContentPanelFocusListener cpfl;
    protected MyFilesActionManager myFilesActionManager;
    private JLabel noTNSSupportedLabel;
    protected boolean isRefreshing;
    /**
     * Files recorded for drag and drop; setDnDFiles ignores null, so the previous array stays in
     * place.
     */
    private IFile[] dndFiles;
    private final MyFilesFocusManager mFocusManager;
    private JScrollPane scrollPane;
    /**
     * Every column in model order, taken in setCustom before any column is hidden, so
     * getColumn(int) still returns a column after it has been removed from the view.
     */
    private TableColumn[] mColumns;
    /**
     * Compares names for sorting; its strength is set to PRIMARY in the constructor.
     */
    private Collator collator;

    public GenericTreeTable(GenericTreeTableModel genericTreeTableModel,
            MyFilesApplication inMyFilesApplication,
            ContentPaneManager contentPaneManager,
            BaseContentPanel baseContentPane) {
        super(genericTreeTableModel);

        // The array must exist before setCustom runs, because setCustom fills it from the column
        // model that super() has just built.
        this.mColumns = new TableColumn[genericTreeTableModel.getColumnCount()];
        this.contentPaneManager = contentPaneManager;
        this.mApp = inMyFilesApplication;
        this.myFilesActionManager = (MyFilesActionManager) inMyFilesApplication
                .getActionManager();
        this.resourceMgmt = inMyFilesApplication.getResourceManager();
        this.tableModel = genericTreeTableModel;
        this.baseContentPane = baseContentPane;
        // iObject supplies column names, widths, renderers and the default sort, so it must be set
        // before setCustom reads it.
        this.iObject = tableModel.getObject();
        this.mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
        this.cpfl = new ContentPanelFocusListener(this, mApp);
        addFocusListener(cpfl);

        // setCustom runs only after the model, iObject and the managers are stored, since every
        // step it takes reads one of them.
        setCustom();
        collator = Collator.getInstance(getLocale());
        // The three Chinese locales try a pinyin collator first and fall back to the plain locale
        // collator when none is returned; every other locale uses the plain collator.
        if (getLocale().equals(Locale.CHINESE)
                || getLocale().equals(Locale.SIMPLIFIED_CHINESE)
                || getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
            this.collator = PinyinCollator.getPinyinCollator();
            if (collator == null) {
                collator = Collator.getInstance(getLocale());
            }
        } else {
            collator = Collator.getInstance(getLocale());
        }
        // With PRIMARY strength only base letters count, so "a", "A" and "á" compare as equal when
        // rows are sorted by name.
        collator.setStrength(Collator.PRIMARY);
        // With traversal keys turned off, Tab and Shift+Tab arrive as key events, and
        // processKeyEvent then moves focus between the left tree and the preview pane.
        setFocusTraversalKeysEnabled(false);
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        final JTableHeader tempJTHeader = super.createDefaultTableHeader();
        tempJTHeader.addMouseMotionListener(new MouseMotionListener() {

            @Override
            public void mouseDragged(MouseEvent e) {
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                int columnIndex;
                int index;
                final Point p = e.getPoint();
                // getColumnIndexAtX returns -1 past the last column, where no tooltip is set.
                columnIndex = columnModel.getColumnIndexAtX(p.x);
                if (columnIndex < 0) {
                    return;
                }
                index = columnModel.getColumn(columnIndex).getModelIndex();
                tempJTHeader.setToolTipText(tableModel.getColumnName(index));
            }
        });
        return tempJTHeader;
    }

    protected ISortableTableModel createSortableTableModel(
            final TableModel tableModel) {
        // Wraps the table model so each header click sorts through the compare rules below instead
        // of the library defaults alone.
        return new SortableTreeTableModel<GenericRow>(tableModel) {
            private static final long serialVersionUID = 1L;

            @Override
            public void toggleSortOrder(int column, boolean isShiftPressed) {
                // The model's return-all-columns-count flag is on only while the library toggles
                // the sort, and it is turned off again right afterwards.
                GenericTreeTable.this.tableModel
                        .setReturnAllColumnsCount(true);
                super.toggleSortOrder(column, isShiftPressed);
                GenericTreeTable.this.tableModel
                        .setReturnAllColumnsCount(false);
            }

            @Override
            protected int compare(Object o1, Object o2, int columnIndex) {
                // There are specific columns where we need to compare the
                // values differently
                if ((!(o1 instanceof Date)) && (!(o1 instanceof Number))) {
                    // A handheld file named like the localized Documents folder stands for a whole
                    // device, so two such rows are ordered by the device nickname, or by the
                    // device's toString when the nickname is "". Example: devices nicknamed "Beta"
                    // and "alpha" compare as "beta" and "alpha", so alpha sorts first.
                    if ((o1 instanceof NspireDeviceFile)
                            && (o1.toString().equals(resourceMgmt
                                    .lookupMessage("NameOfDocumentsFolder")))) {
                        final IDevice device1 = ((IFile) o1).getDevice();
                        final IDevice device2 = ((IFile) o2).getDevice();
                        String devName1;
                        String devName2;

                        if ((device1.getDeviceNickname()).equals("")) {
                            devName1 = device1.toString();

                        } else {
                            devName1 = device1.getDeviceNickname();
                        }
                        if ((device2.getDeviceNickname()).equals("")) {
                            devName2 = device2.toString();
                        } else {
                            devName2 = device2.getDeviceNickname();
                        }
                        return collator.compare(devName1.toLowerCase(),
                                devName2.toLowerCase());
                    } else if ((o1 instanceof NspireDeviceFile)
                            && (o2 instanceof NspireDeviceFile)) {
                        return compareFiles(o1, o2);
                    } else if (o1.getClass().isArray()
                            && o2.getClass().isArray()) {
                        // Array cells are long[] pairs: index 0 is the size and index 1 breaks
                        // ties. Example: {2048, 1} against {2048, 3} gives -1, and {4096, 0}
                        // against {2048, 9} gives 1.
                        final long size1 = ((long[]) o1)[0];
                        final long size2 = ((long[]) o2)[0];
                        final long userpref1 = ((long[]) o1)[1];
                        final long userpref2 = ((long[]) o2)[1];

                        return compareSize(size1, size2, userpref1, userpref2);
                    } else if (o1 instanceof HostFile && o2 instanceof HostFile) {
                        return compareFiles(o1, o2);
                    }
                    // Any other pair is compared as lowercase strings through the collator.
                    return collator.compare(o1.toString().toLowerCase(), o2
                            .toString().toLowerCase());
                } else {
                    return super.compare(o1, o2, columnIndex);
                }
            }

            // Folders sort ahead of files; two folders or two files are ordered by the collator on
            // toString. If a FileManagementException is thrown, it is logged and the value reached
            // so far is returned, which is 0 when the first check throws.
            private int compareFiles(Object o1, Object o2) {
                int retVal = 0;
                try {
                    final IFile file1 = (IFile) o1;
                    final IFile file2 = (IFile) o2;
                    if (file1.isFolder() && file2.isFolder()
                            || (file1.isFile() && file2.isFile())) {
                        retVal = collator.compare(file1.toString(),
                                file2.toString());
                    }
                    if (file1.isFolder() && file2.isFile()) {
                        retVal = -1; // always put the folder first
                    }
                    if (file2.isFolder() && file1.isFile()) {
                        retVal = 1; // always put the folder first

                    }
                } catch (final FileManagementException e) {
                    LOG.log(Level.WARNING, e.getMessage());
                }
                return retVal;
            }

            // Orders by size first and uses the second value only when the sizes are equal; equal
            // pairs return 0.
            private int compareSize(long size1, long size2, long userpref1,
                    long userpref2) {
                if (size1 == size2) {
                    if (userpref1 == userpref2) {
                        return 0;
                    } else if (userpref1 > userpref2) {
                        return 1;
                    } else {
                        return -1;
                    }

                } else if (size1 > size2) {
                    return 1;
                } else {
                    return -1;
                }
            }
        };
    }

    /**
     * Index i is a model column index into the snapshot taken in setCustom, not a position in the
     * current view.
     */
    public TableColumn getColumn(int i) {
        return mColumns[i];
    }

    public void setCustom() {

        // UIManager.put changes the Swing defaults for the whole application, so these arrow icons
        // apply to trees created after this point as well.
        UIManager.put("Tree.expandedIcon", mApp.getResourceManager()
                .createImageIcon("arrowDown16.png"));
        UIManager.put("Tree.collapsedIcon", mApp.getResourceManager()
                .createImageIcon("arrowRight16.png"));

        // Snapshot of all columns while none are hidden yet; the header menu listeners and
        // getColumn(int) depend on it.
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            mColumns[i] = columnModel.getColumn(i);
        }

        // The header menu is always built, because hideNonRenderingColumns unticks its items, but
        // it is attached to the header only when iObject allows columns to be hidden.
        popupMenuHeader = popupMenuHeader();
        if (iObject.isHideColumnEnabled()) {
            this.getTableHeader().setComponentPopupMenu(popupMenuHeader);
        }
        setExpandAllAllowed(false);
        setRowHeight(18);
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        setSelectInsertedRows(true);
        setShowSortOrderNumber(false);
        setShowVerticalLines(true);
        getTableHeader().setReorderingAllowed(false);
        setLoadSelectionOnTableDataChanged(false);
        setSelectRowWhenToggling(true);
        setShowTreeLines(false);

        setShowGrid(false);
        // Striped rows are used only when the look and feel defines Table.alternateRowColor;
        // otherwise the library's default row painting stays.
        Color startColor = UIManager.getColor("Table.alternateRowColor");
        if (startColor != null) {
            setTableStyleProvider(new RowStripeTableStyleProvider(new Color[] {
                    Color.WHITE, startColor }));
        }
        // Sizes and renderers are applied while every column is still in the view, so view index i
        // matches model index i. Hiding comes after that, and the saved sort is applied last.
        this.setColumnSizes();
        setColumnRenderer();
        hideNonRenderingColumns();

        this.setColumnSorted();
    }

    public ISortableTableModel getSortableGenericTableModel() {
        return getSortableTableModel();
    }

    /**
     * Each view column gets the renderer that iObject returns for the same index.
     */
    public void setColumnRenderer() {
        for (int i = 0; i < this.getColumnCount(); i++) {
            this.getColumnModel().getColumn(i)
                    .setCellRenderer(iObject.getColumnRender(i));
        }
    }

    public void setColumnEditor() {

    }

    public abstract ContentPaneMenu popupRow();

    /**
     * Hides every column that the model marks as not visible by default, starting at 1 so column 0
     * always stays. The view index is read before the model hides the column. Menu item i-1
     * belongs to column i because the menu has no item for column 0. Example: if column 2 is
     * hidden by default, the second menu item is unticked.
     */
    public void hideNonRenderingColumns() {
        MenuElement subElements[] = popupMenuHeader.getSubElements();
        for (int i = 1; i < tableModel.nColumns; i++) {
            if (!tableModel.columnsVisibleDefault[i]) {
                TableColumn col = getColumnModel().getColumn(
                        tableModel.getViewIndex(i));
                tableModel.hideColumn(i);
                removeColumn(col);
                ((JCheckBoxMenuItem) (subElements[i - 1])).setState(false);
            }
        }
    }

    /**
     * Each view column takes its preferred and minimum width from iObject, by the same index.
     */
    public void setColumnSizes() {
        for (int i = 0; i < this.getColumnCount(); i++) {
            this.getColumnModel().getColumn(i)
                    .setPreferredWidth(iObject.getColumnPercentageWidth(i));

            this.getColumnModel().getColumn(i)
                    .setMinWidth(iObject.getColumnMinWidth(i));
        }
    }

    /**
     * A sorted column of -1 means no initial sort; otherwise the sort direction comes from
     * iObject.
     */
    public void setColumnSorted() {

        if (iObject.getColumnSorted() != -1) {
            this.getSortableTableModel().sortColumn(iObject.getColumnSorted(),
                    false, iObject.isAscendingSorted());
        }

    }

    /**
     * Builds one checkbox per column starting at column 1; box[0] stays null, so column 0 has no
     * item and can't be hidden from this menu.
     */
    private JPopupMenu popupMenuHeader() {
        JPopupMenu popupMenuHeader = new JPopupMenu();
        final JCheckBoxMenuItem box[] = new JCheckBoxMenuItem[tableModel.nColumns];
        for (int j = 1; j < tableModel.nColumns; j++) {
            box[j] = new JCheckBoxMenuItem(iObject.getColumnName(j));

            popupMenuHeader.add(box[j]);
            box[j].setState(true);
            final int noColumn = j;

            box[noColumn].addActionListener(new ActionListener() {
                // The column is captured when the menu is built, while all columns are still
                // present, so noColumn is both its model index and its view index at that moment.
                TableColumn column = getColumnModel().getColumn(noColumn);

                public void actionPerformed(ActionEvent e) {
                    // Hidden columns stay in the model, so the header columns
                    // are removed and re-added here to keep up with the rows.
                    if (!box[noColumn].getState()) {
                        // The column count is saved first so the code can tell afterwards whether
                        // removing the captured column had any effect.
                        int count = getColumnModel().getColumnCount();
                        tableModel.hideColumn(noColumn);
                        removeColumn(column);
                        // If the count didn't change, the captured object wasn't in the column
                        // model, so the shown column with the same header text is removed instead.
                        if (count == getColumnModel().getColumnCount()) {
                            // another copy of the same column is still shown;
                            // remove it as well

                            for (int i = 0; i < getColumnModel()
                                    .getColumnCount(); i++) {
                                if (getColumnModel().getColumn(i)
                                        .getHeaderValue().toString()
                                        .equals(column.getHeaderValue().toString())) {
                                    removeColumn(getColumnModel()
                                            .getColumn(i));
                                }
                            }
                        }

                    } else {
                        // A column that is shown again is appended at the right end and then moved
                        // to the position the model now gives it. Example: with columns 0 to 2
                        // shown, re-showing column 3 appends it at view index 3 and moves it to
                        // getViewIndex(3).
                        addColumn(column);
                        tableModel.showColumn(noColumn);
                        moveColumn(tableModel.getColumnCount() - 1,
                                tableModel.getViewIndex(noColumn));
                    }
                }
            });

            popupMenuHeader.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuCanceled(PopupMenuEvent e) {

                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

                }

                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

                    // Before the menu opens, each tick is reset from the model's visibility array,
                    // so columns hidden elsewhere, such as by hideNonRenderingColumns, appear
                    // unticked.
                    boolean[] visibleColumnArray = getTableModel()
                            .getVisibleColumnArray();

                    for (int z = 1; z < tableModel.nColumns; z++) {
                        box[z].setState(visibleColumnArray[z]);
                    }
                }
            });
        }
        return popupMenuHeader;
    }

    @Override
    public void removeColumn(TableColumn column) {
        super.removeColumn(column);
    }

    public GenericTreeTable getTreeTable() {
        return this;
    }

    public GenericTreeTableModel getTableModel() {
        return this.tableModel;
    }

    public BaseContentPanel getBaseContentPanel() {
        return this.baseContentPane;
    }

    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public MyFilesFocusManager getMyFilesFocusManager() {
        return mFocusManager;
    }

    public void hideOverlayableComponents() {
        this.baseContentPane.getOverlayTable().setOverlayVisible(false);
    }

    public JComponent createOverlayComponent() {
        return this.baseContentPane.createOverlayComponent();
    }

    public DefaultOverlayable getOverlayTable() {
        return this.baseContentPane.getOverlayTable();
    }

    public IResourceManagement getResourceManagement() {
        return this.resourceMgmt;
    }

    public IFile getCurrentFile() {
        return currentFile;
    }

    public IFile getParentFile() {
        return parentFile;
    }

    @Override
    public Object getObjectAtPoint(Point point) {
        return null;
    }

    @Override
    public void persistUserSettings() {
    }

    public void setScrollPane(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;

    }

    public JScrollPane getScrollPane() {
        return this.scrollPane;
    }

    /**
     * Any exception from rowAtPoint is logged at INFO level, and -1 is returned as for a point
     * with no row.
     */
    public int getRowAtPoint(Point location) {
        int row = -1;
        try {
            row = rowAtPoint(location);
        } catch (final Exception e) {
            LOG.info("Couldn't take the row at mouse point");
        }
        return row;

    }

    /**
     * Expands or collapses only when the selected column is 0, the column that holds the tree.
     */
    public void expandSelectedRow() {
        if (getSelectedColumn() == 0) {
            toggleRow(this.getRowAt(getSelectedRow()));
        }
    }

    /**
     * The row under the point is expanded; the boolean that expandRow returns is passed back to
     * the caller.
     */
    public boolean expandFolderAtPoint(Point mousePoint) {
        return expandRow(getRowAtPoint(mousePoint), true);
    }

    /**
     * Replaces the whole selection with the listed rows, each added as its own one-row interval;
     * an empty array leaves nothing selected.
     */
    @Override
    public void setSelectedRows(int[] rows) {
        ListSelectionModel model = getSelectionModel();
        model.clearSelection();

        for (int j = 0; j < rows.length; j++) {
            int rowSelect = rows[j];
            model.addSelectionInterval(rowSelect, rowSelect);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void processMouseEvent(MouseEvent e) {
        // On Mac the cursor is reset to the default on every mouse event. Events over empty space
        // below the last row return before any handling, so they never reach the superclass.
        boolean isMac = PlatformManagement.isMac();
        if (isMac) {
            this.setCursor(Cursor.getDefaultCursor());
        }
        int row = rowAtPoint(e.getPoint());

        // if the method is invoked when mouse click on blank area don't do
        // anything
        if (row < 0) {
            return;
        }

        switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            // A press records the row and whether it is a popup trigger before the modifier checks
            // below read them.
            popUp = e.isPopupTrigger();
            lastSelectedRow = row;
            // Shift or Command on Mac (not right button), and Shift or Ctrl elsewhere, leave range
            // and toggle selection to the superclass. That call is skipped when the clicked row is
            // the only selected row, so the row can't be toggled off. Example: with only row 3
            // selected, Ctrl-clicking row 3 keeps it selected.
            if (isMac && e.getButton() != MouseEvent.BUTTON3
                    && (e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.META_MASK)) != 0) {
                // need to call super here so ctrl select works
                if (!(getSelectedRowCount() == 1 && getSelectedRow() == row)) {
                    super.processMouseEvent(e);
                }
                return;
            } else if (!isMac
                    && (e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) != 0) {
                // need to call super here so ctrl select works
                if (!(getSelectedRowCount() == 1 && getSelectedRow() == row)) {
                    super.processMouseEvent(e);
                }
                return;
            }

            // Checks whether the pressed row is already part of a multi-row or single-row
            // selection.
            boolean alreadySelected = false;
            int selected[] = getSelectedRows();
            for (int i = 0; i < selected.length; i++) {
                if (selected[i] == lastSelectedRow) {
                    alreadySelected = true;
                }
            }
            if (!hasFocus()) {
                this.requestFocus();
            }

            // Pressing a row that is already selected may start a drag of the whole selection, so
            // narrowing the selection waits for the release on the same row.
            if (alreadySelected) {
                // we need to delay the selection and deselection of the row as
                // mouse event can start a Drag as well
                rowThatWouldHaveBeenSelected = lastSelectedRow;
                e.consume();
            } else if (SwingUtilities.isRightMouseButton(e)
                    || (PlatformManagement.isMac() && (e.getModifiers() & InputEvent.CTRL_MASK) != 0)) {
                ListSelectionModel RowSelectionModel = getSelectionModel();
                RowSelectionModel.clearSelection();
                RowSelectionModel.addSelectionInterval(lastSelectedRow,
                        lastSelectedRow);
            }
            super.processMouseEvent(e);
            break;
        case MouseEvent.MOUSE_RELEASED:
            popUp = e.isPopupTrigger();
            lastSelectedRow = row;

            // On Mac the popup trigger comes with the release, so it is consumed here and the
            // selection is left as it is.
            if (isMac && popUp) {
                e.consume(); // consume popup trigger on mac
            } else if (!e.isPopupTrigger()
                    && rowThatWouldHaveBeenSelected >= 0
                    && rowThatWouldHaveBeenSelected == lastSelectedRow) {
                // this was the row that would have been selected if there was
                // no dragging

                // do selection
                ListSelectionModel RowSelectionModel = getSelectionModel();
                RowSelectionModel.clearSelection();
                RowSelectionModel.addSelectionInterval(lastSelectedRow,
                        lastSelectedRow);

                // deselect all selected rows except for the one at the mouse
                // location
                notifyPreviewPane();
            } else {
                // In every other case the preview is notified before the superclass handles the
                // release.
                notifyPreviewPane(e);
                super.processMouseEvent(e);
            }

            // After the release, a row that is part of the selection marks the event consumed;
            // rows outside it fall through to the branches below.
            boolean reSelected = false;
            int reSelectedRows[] = getSelectedRows();
            for (int i = 0; i < reSelectedRows.length; i++) {
                if (reSelectedRows[i] == lastSelectedRow) {
                    reSelected = true;
                }
            }
            if (!hasFocus()) {
                this.requestFocus();
            }
            if (reSelected) {
                // we need to delay the selection and deselection of the row as
                // mouse event can start a Drag as well
                rowThatWouldHaveBeenSelected = lastSelectedRow;
                e.consume();
            } else if (PlatformManagement.isMac()
                    && (e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
                ListSelectionModel RowSelectionModel = getSelectionModel();
                RowSelectionModel.clearSelection();
                RowSelectionModel.addSelectionInterval(lastSelectedRow,
                        lastSelectedRow);
                notifyPreviewPane(e);
            } else if ((e.getModifiers() & (isMac ? InputEvent.META_MASK : InputEvent.CTRL_MASK)) == 0) {
                // A command-click on Mac, as a ctrl-click elsewhere, keeps the selection its press made.
                ListSelectionModel RowSelectionModel = getSelectionModel();
                RowSelectionModel.clearSelection();
                RowSelectionModel.addSelectionInterval(lastSelectedRow,
                        lastSelectedRow);
                notifyPreviewPane(e);
            }

            // The pending row is cleared after each release, so the next press starts with nothing
            // pending.
            rowThatWouldHaveBeenSelected = -1;
            break;
        default:
            super.processMouseEvent(e);
        }
    }

    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        switch (e.getID()) {
        case MouseEvent.MOUSE_DRAGGED:
            e.consume();
            super.processMouseMotionEvent(e);
            break;
        default:
            super.processMouseMotionEvent(e);
        }
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        // The row is read before the superclass moves the selection, so after an arrow key
        // lastSelectedRow holds the row selected before the move.
        int row = this.getSelectedRow();
        // Only KEY_PRESSED is handled; key-typed and key-released events are not passed to the
        // superclass at all.
        switch (e.getID()) {
        case KeyEvent.KEY_PRESSED:
            switch (e.getKeyCode()) {
            case KeyEvent.VK_UP:
                // fall through
            case KeyEvent.VK_DOWN:
                super.processKeyEvent(e);
                // The superclass moves the selection first, so the preview receives the row
                // reached by the arrow key.
                notifyPreviewPane(e);
                lastSelectedRow = row;
                break;
            case KeyEvent.VK_SPACE:
                super.processKeyEvent(e);
                // Ctrl+Space toggles a row's selection on non-Mac systems, so the preview is
                // notified; Space alone is not followed by a notification.
                if (!PlatformManagement.isMac() && e.getModifiers() == InputEvent.CTRL_MASK)
                    notifyPreviewPane(e);
                super.processKeyEvent(e);
                break;
            case KeyEvent.VK_F2:
            	super.processKeyEvent(e);
                break;          
            // Handle these events low level. Keep them from bubbling all the
            // way up and causing odd behaviors.
            case KeyEvent.VK_TAB:
                // Tab first takes focus back into the table, then passes it on: Shift+Tab goes to
                // the left tree and plain Tab goes to the current preview pane.
                requestFocus(); // remove focus from locationbar if it lost that
                if (e.getModifiers() == InputEvent.SHIFT_MASK) {
                    mApp.getLeftViewer().getLeftTree().requestFocus();
                } else {
                    mApp.getPreviewPaneManager().getCurrentPane()
                            .requestFocus();
                }
                break;
            default:
                super.processKeyEvent(e);
            }
            break;
        }
    }

    /**
     * Looks the file up with findFile (equals), selects only that row and scrolls its first cell
     * into view; returns false and leaves the selection alone when the file isn't listed.
     */
    public boolean selectFile(final IFile file) {
        boolean bFound = false;
        int fileRow = 0;
        fileRow = findFile(file);
        if (fileRow >= 0) {
            ListSelectionModel selectionModel = getSelectionModel();
            selectionModel.clearSelection();
            selectionModel.addSelectionInterval(fileRow, fileRow);
            scrollRectToVisible(getCellRect(fileRow, 0, true));
            bFound = true;
        }
        return bFound;
    }

    /**
     * Adds each matching row to the current selection without clearing it first; a row matches
     * when both the full path and the device are equal, and the search for one file stops at its
     * first match. If nothing ends up selected, the first row is selected. The view scrolls to the
     * lowest matched row (row 0 if none matched), and the method always returns true.
     */
    public boolean selectFiles(final IFile[] fileArray) {
        int maxRow = 0;

        for (final IFile f : fileArray) {
            for (int i = 0; i < getRowCount(); i++) {
                final GenericRow row = (GenericRow) getRowAt(i);
                final IFile objRow = row.getFile();

                if (objRow.getFullPath().equals(f.getFullPath())
                        && objRow.getDevice().equals(f.getDevice())) {
                    this.getSelectionModel().addSelectionInterval(i, i);
                    if (i > maxRow) {
                        maxRow = i;
                    }
                    break;
                }
            }
        }
        if (this.getSelectedRowCount() == 0) {
            selectFirstRow();
        }
        scrollRowToVisible(maxRow);
        notifyPreviewPane();
        return true;
    }

    /**
     * The result has one slot per selected row; a slot stays null when its row, or the row's file,
     * is null, so callers may receive null entries.
     */
    public IFile[] getSelectedFiles() {
        int rows[] = getSelectedRows();
        IFile[] files = new IFile[rows.length];
        for (int i = 0; i < rows.length; i++) {
            GenericRow row = (GenericRow) getRowAt(rows[i]);
            if ((row == null) || (row.getFile() == null)) {
                continue;
            }

            files[i] = row.getFile();
        }

        return files;
    }

    /**
     * @return a IFile object for the selected row
     */
    public IFile getSelectedFile() {
        // getSelectedRow gives the lowest selected index, so with several rows selected this
        // returns the file of the topmost one, or null when nothing is selected.
        int row = getSelectedRow();
        IFile file = null;
        if (row >= 0) {
            GenericRow selectedRow = (GenericRow) getRowAt(row);
            if (selectedRow != null) {
                file = selectedRow.getFile();
            }
        }
        return file;
    }

    /**
     * @return a IFile object for the row at a given point
     */
    public IFile getFileAtPoint(Point point) {
        int pointRow = getRowAtPoint(point);
        IFile file = null;
        if (pointRow >= 0) {
            // Column 0 holds the IFile itself, so its value is cast directly.
            file = (IFile) this.getValueAt(pointRow, 0);
        }
        return file;
    }

    public boolean addRowAtEnd(GenericRow objRow) {
        return addRowAtEnd(objRow, false);
    }

    /**
     * The row is given to the model with index -1 and the last view row is then selected and
     * scrolled to; any exception on the way makes the method return false.
     */
    public boolean addRowAtEnd(GenericRow objRow, Boolean isChild) {
        boolean bResult = true;
        final int endPosition;

        try {
            tableModel.addRow(-1, objRow, isChild);
            endPosition = getRowCount() - 1;
            ListSelectionModel selectionModel = getSelectionModel();
            selectionModel.clearSelection();
            selectionModel.setSelectionInterval(endPosition, endPosition);
            scrollRowToVisible(endPosition);
        } catch (final Exception e) {
            bResult = false;
        }

        return bResult;
    }

    /**
     * Scans the rows in view order and returns the first whose file equals the argument, or -1
     * when there is none.
     */
    public int findFile(final IFile file) {
        for (int i = 0; i < this.getRowCount(); i++) {
            final GenericRow row = (GenericRow) getRowAt(i);
            if (row.getFile().equals(file)) {
                return i;
            }
        }
        return -1;
    }

    public void setRefreshEnabled(boolean isRefreshEnabled) {
        this.isRefreshEnabled = isRefreshEnabled;
    }

    public boolean isRefreshEnabled() {
        return this.isRefreshEnabled;
    }

    /**
     * Clears the selection first, then detaches every child of the root. A copy of the list is
     * taken before the root gets an empty list, so the delete notification can still name the
     * removed rows. The model is refreshed only if it still reports rows after that.
     */
    public void removeAllRows() {
        getSelectionModel().clearSelection();

        RootExpandableRow root = ((RootExpandableRow) tableModel.getRoot());
        final List<Object> rows = new ArrayList<Object>(root.getChildren());
        final Iterator<Object> iterator = rows.iterator();
        while (iterator.hasNext()) {
            Node node = (GenericRow) iterator.next();
            if (node instanceof Node) {
                node.setParent(null);
            }
        }
        root.setChildren(new ArrayList<GenericRow>());
        root.notifyChildrenDeleted(rows);
        if (tableModel.getRowCount() > 0) {
            tableModel.refresh();
        }

    }

    /**
     * The rows' children are cleared before the rows are handed to the model, and the work runs
     * inside a CouldTakeAwhile that is started at once.
     */
    public void addRows(final GenericRow[] rows) {
        CouldTakeAwhile listContents = new CouldTakeAwhile(new Runnable() {

            public void run() {
                LOG.info("Listing Content Pane...");
                for (int i = 0; i < rows.length; i++) {
                    rows[i].setChildren(null);
                }

                tableModel.addRows(Arrays.asList(rows));
            }
        });
        listContents.start();

    }

    /**
     * Does nothing on an empty model; otherwise row 0 becomes the only selection.
     */
    public void selectFirstRow() {
        if (tableModel.getRowCount() > 0) {
            this.selectionModel.setSelectionInterval(0, 0);
        }
    }

    /**
     * With nothing selected, an empty selection event goes out first and then the "no item
     * selected" error event, both through this table's manager.
     */
    public void notifyPreviewPane() {
        if (getSelectedFiles().length > 0) {
            notifyPreviewPane(getSelectedFiles());
        } else {
            ContentPaneSelectionChangedEvent interrupted = new ContentPaneSelectionChangedEvent(
                    this, 0,
                    new Selectable[] {});
            LOG.fine("interrupted");
            contentPaneManager
                    .notifyContentPaneSelectionChanged(interrupted);

            final ContentPaneErrorHandlerEvent cpehe = new ContentPaneErrorHandlerEvent(
                    this, 0,
                    "preview.message.noItemSelected");
            contentPaneManager
                    .notifyContentPaneErrorListener(cpehe);
        }
    }

    public void notifyPreviewPane(IFile file) {
        IFile[] files = new IFile[1];
        files[0] = file;
        notifyPreviewPane(files);
    }

    /**
     * Turns each file into a Selectable: web files get type 3, device roots (a file that is the
     * same object as its device's root) get type 4 through setIDevice, and all other files get
     * type 1. The flag passed to setIFile is true only for web files in a web table and for plain
     * files in a computer table. The event goes to the manager of the application's current pane,
     * while an empty array sends the error event through this table's own manager.
     */
    public void notifyPreviewPane(IFile[] files) {
        int i = 0;
        Selectable[] selectables = new Selectable[files.length];
        if (selectables.length > 0) {
            for (final IFile f : files) {
                selectables[i] = new Selectable();
                if (f instanceof IWebFile) {
                    if (this instanceof WebParentTreeTable) {
                        selectables[i].setIFile(f, true);
                    } else {
                        selectables[i].setIFile(f, false);
                    }
                    selectables[i].setType(3);
                } else {
                    if (f.getDevice().getRoot() == f) {
                        selectables[i].setIDevice(f.getDevice(), false);
                        selectables[i].setType(4);
                    } else {
                        if (this instanceof ComputerParentTreeTable) {
                            selectables[i].setIFile(f, true);
                        } else {
                            selectables[i].setIFile(f, false);
                        }
                        selectables[i].setType(1);
                    }
                }
                i++;
            }

            ContentPaneSelectionChangedEvent cpsce = new ContentPaneSelectionChangedEvent(
                    this, 0,
                    selectables);
            mApp.getContentPaneManager().getCurrentPane()
                    .getContentPaneManager()
                    .notifyContentPaneSelectionChanged(cpsce);
        } else {
            // preview pane handles this and activates something informative
            final ContentPaneErrorHandlerEvent cpehe = new ContentPaneErrorHandlerEvent(
                    this, 0,
                    "preview.message.noItemSelected");
            contentPaneManager
                    .notifyContentPaneErrorListener(cpehe);
        }
    }

    /**
     * Does the same mapping for the current selection but with the event's source as the event
     * source, and does nothing at all when the pane is the links panel.
     */
    public void notifyPreviewPane(final AWTEvent evt) {
        if (!(baseContentPane instanceof MyLinksContentPanel)) {
            Selectable[] selectables;
            IFile[] files;
            files = getSelectedFiles();
            selectables = new Selectable[files.length];
            if (selectables.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    selectables[i] = new Selectable();
                    if (files[i] instanceof IWebFile) {
                        if (this instanceof WebParentTreeTable) {
                            selectables[i].setIFile(files[i], true);
                        } else {
                            selectables[i].setIFile(files[i], false);
                        }
                        selectables[i].setType(3);
                    } else {
                        if (files[i] == files[i].getDevice().getRoot()) {
                            selectables[i]
                                    .setIDevice(files[i].getDevice(), false);
                            selectables[i].setType(4);
                        } else {
                            if (this instanceof ComputerParentTreeTable) {
                                selectables[i].setIFile(files[i], true);
                            } else {
                                selectables[i].setIFile(files[i], false);
                            }
                            selectables[i].setType(1);
                        }
                    }
                }
                final ContentPaneSelectionChangedEvent cpsce = new ContentPaneSelectionChangedEvent(
                        evt.getSource(),
                        0,
                        selectables);
                contentPaneManager
                        .notifyContentPaneSelectionChanged(cpsce);
            } else {
                final ContentPaneErrorHandlerEvent cpehe = new ContentPaneErrorHandlerEvent(
                        this, 0,
                        "preview.message.noItemSelected");
                contentPaneManager
                        .notifyContentPaneErrorListener(cpehe);

            }
        }
    }

    /**
     * @param visible
     *            if set to true show only the passed in component if set to
     *            false cover up the passed in component.
     */
    public void showOverlayableComponent(final JComponent comp,
            final boolean visible) {

        // With visible true, the overlay layer is shown and only the component that is the same
        // object as comp is made visible. With false, the whole layer is hidden and its components
        // keep their current visibility.
        this.baseContentPane.getOverlayTable().setOverlayVisible(visible);
        if (visible) {
            final JComponent[] comps = this.baseContentPane.getOverlayTable()
                    .getOverlayComponents();
            for (final JComponent c : comps) {
                if (c == comp) {
                    c.setVisible(true);
                } else {
                    c.setVisible(false);
                }
            }
        }

    }

    /**
     * After the removal, the selection moves to the first row rather than to a neighbour of the
     * removed row.
     */
    public void removeSelectedRow() {
        final int selectedRow = getSelectedRow();
        tableModel.removeRow(selectedRow);
        selectFirstRow();
    }

    /**
     * Counts folders in the selection and stops at the second one, returning true; if isFolder
     * throws before then, the exception is logged and false is returned.
     */
    public boolean isSelectedMoreThanOneFolder() {
        int counter = 0;
        final IFile[] selectedFiles = getSelectedFiles();
        boolean res = false;

        try {
            for (final IFile f : selectedFiles) {
                if (f.isFolder()) {
                    counter++;
                }
                if (counter > 1) {
                    res = true;
                    break;
                }
            }
        } catch (final FileManagementException e) {
            LOG.log(Level.WARNING, e.getMessage(), e);
        }
        return res;
    }

    public boolean isSelectedSupported() {
        // An empty selection returns false.
        IFile[] selfiles = getSelectedFiles();
        boolean isSupported = false;
        for (IFile f : selfiles) {
            if (FileManagementFactory.getFileManagement().isFileSupported(f)
                    || f.isConvertible()) {
                isSupported = true;
            } else {
                isSupported = false;
            }
        }
        return isSupported;
    }

    public void open() {
        IFile[] files = getSelectedFiles();
        mApp.openFiles(files);
    }

    @Override
    public boolean isRowDifferentOfRows(int row, int[] rows) {
        for (int i = 0; i < rows.length; i++) {
            if (row == rows[i]) {

                return false;
            }
        }
        return true;
    }

    public void showErrorPanel(String errorType) {
        // The rows are cleared first. The message and icon are looked up as errorType plus ".msg"
        // and ".icon", and if either lookup returns null nothing is shown and the table is left
        // empty. Each call adds another panel to the overlay.
        this.removeAllRows();
        String msg = mApp.getResourceManager()
                .lookupMessage(errorType + ".msg");

        ImageIcon errorIcon = mApp.getResourceManager()
                .getImageIcon(errorType + ".icon");

        if (msg != null && errorIcon != null) {
            JTextArea message = new JTextArea();
            message.setText(msg);

            JLabel errorImage = new JLabel(errorIcon);

            JPanel panel = new JPanel();
            panel.setBackground(Color.white);
            panel.add(errorImage);
            panel.add(message);
            this.getOverlayTable().addOverlayComponent(panel);

            this.showOverlayableComponent(panel, true);
        }

    }

    /**
     * Builds a panel with a top label whose message depends on the folder's state and, when
     * filtering hides some of the folder's files, a bottom line with a link that shows them all.
     * In the checks below, earlier ones win: an empty handheld, a network drive, an empty listing,
     * a folder without children that is in the left tree, a folder that exists but isn't in the
     * left tree, and otherwise "location not found".
     */
    public JComponent getOverlayComponent() {
        JPanel notSupportedPnl = null;
        JPanel main = new JPanel();
        main.setLayout(new BorderLayout());
        main.setBackground(Color.WHITE);

        String warningMsg = null;
        ImageIcon warningImage = null;
        IFile currentFile = getCurrentFile();
        GenericDrive genericDrive = null;
        if (currentFile != null) { // we are not in a null folder
            genericDrive = FileSystemUtil.getGenericDrive(currentFile
                    .getFullPath());
        }

        try {
            // No current folder in the handheld pane, or the handheld root "/" listing nothing,
            // shows the handheld-empty message with no icon.
            if ((currentFile == null && baseContentPane instanceof HHContentPane)
                    || (currentFile instanceof NspireDeviceFile
                            && currentFile.listFiles(true, null).length == 0 && currentFile
                            .getFullPath().equals("/"))) {
                warningMsg = mApp.getResourceManager().lookupMessage(
                        "ContentPane.HandheldEmpty.msg");

            } else if (genericDrive != null && genericDrive.isNetworkDrive()) {
                warningMsg = mApp.getResourceManager().lookupMessage(
                        "ContentPane.LocationNotFound.msg");

            } else if (currentFile != null
                    && currentFile.listFiles(false, null).length == 0
                    && (mApp.getLeftViewer().getNodeByIFile(currentFile) == null || ((genericDrive != null)))) {
                warningMsg = mApp.getResourceManager().lookupMessage(
                        "ContentPane.NoItems.msg");
                warningImage = mApp.getResourceManager()
                        .getImageIcon("ContentPane.NoItems.icon");

            } else if (currentFile != null && !(currentFile.hasChildren())
                    && mApp.getLeftViewer().getNodeByIFile(currentFile) != null
                    && currentFile.doesExist()) {
                warningMsg = mApp.getResourceManager().lookupMessage(
                        "ContentPane.NoItems.msg");
                warningImage = mApp.getResourceManager()
                        .getImageIcon("ContentPane.NoItems.icon");
            } else if (currentFile != null
                    && currentFile.doesExist() && mApp.getLeftViewer().getNodeByIFile(currentFile) == null) {
            	// Only the first sentence of the show-all message is used, up to and including its
            	// first period. Example: for "Nothing to show. More text" the label reads "Nothing
            	// to show.".
            	warningMsg = mApp.getResourceManager()
                        .lookupMessage("ContentPane.NoItems.showAll.msg").substring(0,
                                mApp.getResourceManager()
                                .lookupMessage("ContentPane.NoItems.showAll.msg")
                                .indexOf(".") + 1);

            	warningImage = mApp.getResourceManager()
                        .getImageIcon("ContentPane.NoItems.icon");
            } else {
                warningMsg = mApp.getResourceManager().lookupMessage(
                        "ContentPane.LocationNotFound.msg");
                warningImage = mApp.getResourceManager()
                        .getImageIcon("ContentPane.NoItems.icon");
            }
        } catch (FileManagementException e) {
            // When the file system throws, warningMsg and warningImage can stay null, and the
            // label below is built from those values.
            LOG.log(Level.WARNING,
                    "Current file does not exist: " + e.getMessage());
        }

        // topPanel containing the icon and the message
        noTNSSupportedLabel = new JLabel(MessageUtils.wordWrap(warningMsg),
                warningImage, SwingConstants.CENTER);
        main.add(noTNSSupportedLabel, BorderLayout.NORTH);

        IFile[] unfilteredContent = null;
        // With the supported-only filter on, the filter is switched off for one unfiltered listing
        // and then switched back on, so the two listings can be compared.
        if (currentFile != null && mApp.getFileManager().isNspireSupportedOnly()) {
            mApp.getFileManager().setNspireSupportedOnly(false);

            unfilteredContent = mApp.getFileManager().dirListing(currentFile, null);
            mApp.getFileManager().setNspireSupportedOnly(true);
        }
        if (currentFile != null) {
            IFile[] supportedContent = mApp.getFileManager().dirListing(currentFile,
                    null);
            int count = 0;
            if (unfilteredContent != null && unfilteredContent.length > 0) {

                // count becomes 1 at the first unfiltered file whose full path is missing from the
                // filtered listing, and the loop stops there; count only tells whether something
                // was filtered out.
                for (IFile allFile : unfilteredContent) {
                    boolean found = false;
                    for (IFile tnsFile : supportedContent) {
                        if (allFile.getFullPath().equals(tnsFile.getFullPath())) {
                            found = true;
                        }
                    }
                    if (!found) {
                        count++;
                        break;
                    }
                }
                // The show-all message is split on its #%# delimiter into three parts: the text
                // before the link, the link text and the text after it. The first part drops its
                // first sentence and the two characters after the period, which the top label
                // already shows.
                if (count > 0 && mApp.getLeftViewer().getNodeByIFile(currentFile) == null) {
                    // add the panel to unhide it in another message
                    String[] linkMsg = mApp.getResourceManager()
                            .lookupMessage("ContentPane.NoItems.showAll.msg")
                            .split("#%#");
                    notSupportedPnl = new JPanel(new FlowLayout(
                            FlowLayout.CENTER, 0, 0));
                    notSupportedPnl.setBackground(Color.white);
                    notSupportedPnl.add(new JLabel(
                            "<html><font size=\"4\">"
                                    + linkMsg[0].substring(
                                            linkMsg[0].indexOf(".") + 2,
                                            linkMsg[0].length()).trim()
                                    + "</font></html>", null,
                            SwingConstants.LEFT));

                    final JLabel showAll = new JLabel(
                            "<html><font size=\"4\" color=\"#0000FF\"><u>"
                                    + linkMsg[1].trim()
                                    + "</u></font></html>", null,
                            SwingConstants.LEFT);

                    showAll.addMouseListener(new MouseAdapter() {
                        public void mouseClicked(final MouseEvent e) {
                            // A left click turns the filter off and refreshes the current pane; a
                            // FileTreeTable gets refresh(true) and any other table the plain
                            // refresh.
                            if (e.getButton() == MouseEvent.BUTTON1) {
                                mApp.getFileManager().setNspireSupportedOnly(
                                        false);
                                if (mApp.getContentPaneManager().getCurrentPane().getTreeTable() instanceof FileTreeTable) {
                                    ((FileTreeTable) mApp
                                            .getContentPaneManager().getCurrentPane().getTreeTable())
                                            .refresh(true);
                                } else {
                                    mApp.getContentPaneManager().getCurrentPane()
                                            .getTreeTable().refresh();
                                }

                            }
                        }

                        public void mouseEntered(final MouseEvent e) {
                            JLabel lb = (JLabel) e.getSource();
                            lb.setCursor(Cursor
                                    .getPredefinedCursor(Cursor.HAND_CURSOR));
                        }

                        public void mouseExited(final MouseEvent e) {
                            JLabel lb = (JLabel) e.getSource();
                            lb.setCursor(Cursor.getDefaultCursor());
                        }

                    });
                    notSupportedPnl.add(showAll);
                    notSupportedPnl
                            .add(new JLabel(
                                    "<html><font size=\"4\">"
                                            + linkMsg[2].trim()
                                            + "</font></html>", null,
                                    SwingConstants.LEFT));
                }

            }
        }
        if (notSupportedPnl != null) {
            main.add(notSupportedPnl, BorderLayout.SOUTH);
        }
        return main;
    }

    /**
     * Captures the rows in their current view order, including expanded children.
     */
    public GenericRow[] saveRowsState() {
        GenericRow[] rows = new GenericRow[this.getRowCount()];
        for (int k = 0; k < this.getRowCount(); k++) {
            rows[k] = (GenericRow) this.getRowAt(k);
        }
        return rows;
    }

    public void setDnDFiles(IFile[] files) {
        if (files != null) {
            dndFiles = files;
        }
    }

    public IFile[] getDnDFiles() {
        return dndFiles;
    }

    public void doSelectAll() {
        selectAll();

    }

    /**
     * Every select-all, including doSelectAll, is followed by a preview update.
     */
    @Override
    public void selectAll() {
        super.selectAll();
        notifyPreviewPane();
    }

    public void doDeselectAll() {
        clearSelection();
        notifyPreviewPane();

    }

    public boolean isSelectAllEnabled() {
        boolean res = true;
        // Also false for an empty table, since zero selected rows equals zero rows.
        if (getSelectedRowCount() == getRowCount()) {
            res = false;
        }
        return res;
    }

    public boolean isDeselectAllEnabled() {
        boolean res = false;
        if (getSelectedRowCount() != 0) {
            res = true;
        }
        return res;
    }

    /**
     * Rebuilds the pane by unpopulating it and populating it again from the pane's
     * firstSelectable.
     */
    public void refresh() {
        this.baseContentPane.unpopulate();
        this.baseContentPane
                .populate(this.baseContentPane.firstSelectable);
    }

    public abstract void updateActionState();

    public void disableAllActions() {
        final String[] actionArray = new String[] {
                "action.myfiles.newFolder",
                "action.myfiles.openSelected",
                "action.myfiles.newLB",
                "action.myfiles.addToLB",
                "action.myfiles.packageLB",
                "action.myfiles.saveSelected",
                "action.myfiles.copy", "action.myfiles.paste",
                "action.myfiles.delete", "action.myfiles.selectAll",
                "action.myfiles.createShortcut", "action.myfiles.removeShortcut",
                "action.myfiles.checkHandheldOSUpdates",
                "action.myfiles.contentPane.createLessonBundleFromSelected",
                "action.myfiles.contentPane.rename",
                "action.myfiles.myLinks.openLink",
                "action.myfiles.myLinks.addLink",
                "action.myfiles.myLinks.removeLink",
                "action.myfiles.myLinks.editLink",

                "action.myfiles.myLinks.moveupLink",
                "action.myfiles.myLinks.moveLinkToTop",
                "action.myfiles.myLinks.movedownLink",
                "action.myfiles.myLinks.moveLinkToBottom",
                "action.myfiles.saveSelectedToTT",
                "action.myfiles.sendToHH" };

        // Each listed action id is paired with false at the same index, and the action manager
        // updates all of them in one call.
        final boolean [] states = new boolean[actionArray.length];
        for (int i = 0; i < actionArray.length; i++) {
            states[i] = false;

        }
        this.myFilesActionManager.updateActions(actionArray, states);

    }

    public void setParentFile(IFile parentFile) {
        this.parentFile = parentFile;
    }

    public boolean isSendToConnectedHandheldsEnabled() {
        boolean enabled = false;
        // Starts from whether the selection has anything that can be sent. In the classroom
        // edition the send is allowed only when a static getCurrent on the session class returns
        // null. That class is found by name at run time, and if the lookup or the call fails, the
        // failure is logged and the earlier result stands.
        enabled = this.checkSupportedWithFolders();
        if (enabled && ProductConfig.isClassroomEdition()) {
            try {
                enabled = (Class.forName("com.ti.eps.nav.host.session.ClassSession")
                        .getMethod("getCurrent", (Class<?>[]) null).invoke(
                                null, (Object[]) null)) == null;
            }  catch (ClassNotFoundException e){
            	LOG.log(Level.WARNING, e.getMessage(), e);
            } catch (SecurityException e) {
            	LOG.log(Level.WARNING, e.getMessage(), e);
            } catch (NoSuchMethodException e) {
            	LOG.log(Level.WARNING, e.getMessage(), e);
            } catch (IllegalArgumentException e) {
            	LOG.log(Level.WARNING, e.getMessage(), e);
            } catch (IllegalAccessException e) {
            	LOG.log(Level.WARNING, e.getMessage(), e);
            } catch (InvocationTargetException e) {
            	LOG.log(Level.WARNING, e.getMessage(), e);
            } 
        }
        return enabled;
    }

    /**
     * Returns true at the first selected file that is a lesson bundle, a web file, a supported
     * file, a handheld OS file or a folder. Null slots from getSelectedFiles fail the instanceof
     * test and are skipped. A FileManagementException for one file is logged and the scan moves
     * on, and an empty selection returns false.
     */
    private boolean checkSupportedWithFolders() {
        IFile[] files = getSelectedFiles();
        for (IFile file : files) {
            if (file instanceof IFile) {
                if(file instanceof LessonBundleHostFile || file instanceof WebFile){
                	return true;
                }
                try {
                	IFileManagement fm = FileManagementFactory.getFileManagement();
                    if (fm.isFileSupported(file)
                                    || fm.isNSpireNonCASColorOSFile(file)
                            || fm.isNSpireCASColorOSFile(file)
                            || file.isFolder()) {
                        return true;
                    }
                } catch (FileManagementException e) {
                    LOG.log(Level.WARNING, e.getMessage());
                }
            }

        }
        return false;
    }
}
