/*
 * Lists web files in a tree table with drag support, a popup menu of open, save, copy and send
 * actions, and tooltips with the path and cell values. updateActionState marks this table as the
 * focused component. It enables open, save and copy only when the selected file lists at least one
 * child, and sets send, select all, back and forward from their own checks. It then turns off the
 * file actions that the web listing does not support. A double-click opens the selection, Escape
 * reduces the selection to one row and refreshes the preview, and renaming is refused.
 */
package com.ti.et.myfilesws.contentpane.web;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.ProgressObserverAdapter;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedFilesAction;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.navigation.NavigationManager;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.controller.MyFilesActionsInterface;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.web.file.WebFile;
import com.ti.et.web.utils.WebUtil;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class WebTreeTable extends GenericTreeTable implements MyFilesActionsInterface {

    private static final long serialVersionUID = -1950003323736013410L;
    /**
     * Popup action keys in menu order, with "separator" entries placed between the groups.
     */
    final String[] actionsWebContent = new String[] {
            "action.myfiles.openSelected",
            "separator",
            "action.myfiles.saveSelected",
            "separator",
            "action.myfiles.copy",
            "separator",
            "action.myfiles.saveSelectedToTT"
    };
    /**
     * Drag source bound to this table, allowing DnDConstants.ACTION_COPY_OR_MOVE.
     */
    WebDragSource mWebDragSource = new WebDragSource( this, DnDConstants.ACTION_COPY_OR_MOVE );

    public WebTreeTable(GenericTreeTableModel model, MyFilesApplication app,
            ContentPaneManager contentPaneManager, BaseContentPanel baseContentPanel) {
        super(model, app, contentPaneManager, baseContentPanel);

        setDragEnabled(true);

        // actionsWebContent is final but not static, so it is set only after super(...) returns;
        // building the menu here means it is already filled.
        popupRow = popupRow();
        setComponentPopupMenu(popupRow);

        this.addMouseListener(new WebTreeMouseListener());

        this.addKeyListener(new WebTreeKeyListener());
    }

    public ContentPaneMenu popupRow() {
        return new ContentPaneMenu((MyFilesActionManager) mApp.getActionManager(), actionsWebContent);
    }

    /**
     * Centered label that shows the connectivity error text, word-wrapped by MessageUtils, with
     * the no-items icon.
     */
    public JComponent labelNoTNSSupportedDocuments() {
        String text = mApp.getResourceManager().lookupMessage("Web.Error.Connectivity.text");
        ImageIcon icon = mApp.getResourceManager().getImageIcon("ContentPane.NoItems.icon");
        return new JLabel(MessageUtils.wordWrap(text), icon, SwingConstants.CENTER);
    }

    /**
     * Web entries cannot be renamed, so rename does nothing.
     */
    public boolean canRename() {
        return false;
    }

    public void rename() {
    }

    public Object[] getSelection() {
        return this.getSelectedFiles();
    }

    /**
     * Column 0 shows the file's full path. The size column is formatted with WebUtil.convertToKb,
     * as SizeRenderer does, so the tooltip matches the cell, and other columns use their value's
     * text. The result is wrapped to the table width as HTML.
     */
    public String getToolTipText (MouseEvent e) {
        String tip = null;
        java.awt.Point p = e.getPoint();

        int row = this.rowAtPoint(p);
        int col = this.columnAtPoint(p);
        int realColumnIndex = convertColumnIndexToModel(col);
        WebRow webRow = (WebRow) this.getRowAt(row);
        if (realColumnIndex == 0) {
            tip = ((WebFile)webRow.getFile()).getFullPath();
        } else {
            Object value = webRow.getValueAt(realColumnIndex);
            // The size column is recognised by the type of its renderer, not by its key.
            if (webRow.getColumnRender(realColumnIndex) instanceof WebRow.SizeRenderer) {
                tip = value == null ? WebRow.DEFAULT_VALUE : WebUtil.convertToKb((Long)value);
            } else {
                tip = value.toString();
            }
        }

        tip = getWrappedText(tip);
        return tip;
    }

    /**
     * Splits the text at spaces and builds lines that grow until the line, joined directly to the
     * next word, is wider than the table. The lines are separated by <br> inside <html> tags, and
     * a word that alone is too wide gets a line of its own.
     */
    public String getWrappedText(String source) {
        StringBuffer tool = new StringBuffer();
        source = source.trim();
        FontMetrics fontMetrics = getFontMetrics( this.getFont() );
        String[] words = source.split(" ");
        String word = "";
        for (int i = 0; i < words.length; i++) {
            if (fontMetrics.stringWidth( word + words[i] ) > this.getWidth()) {
                if (!word.equals("")) {
                    tool.append(word + "<br>");
                }
                word = words[i];
            } else {
                word += " " + words[i];
            }
        }
        tool.append(word);
        tool.insert(0, "<html>");
        tool.append("</html>");
        return tool.toString();
    }

    @Override
    public void updateActionState() {
        // The table is marked as focused before the early return, so this happens even when
        // nothing is selected.
        mApp.getFocusManager().setCurrentFocusedComponent(this);

        WebFile wFile = (WebFile) getSelectedFile();
        // With no selection, the action states are left as they were.
        if (wFile == null) { return; }

        Hashtable<String, Boolean> actions = null;
        Hashtable<String, Boolean> unsupportedActions = null;

        boolean selectionOnlyContainsFile = true;
        // The children of the selected file are listed on every call; open, save and copy are
        // enabled only when at least one child comes back, and null counts as none.
        IFile[] children = wFile.listFiles(false, new ProgressObserverAdapter());
        if (children == null || children.length <= 0) {
            selectionOnlyContainsFile = false;
        }

        actions = new Hashtable<String, Boolean>();
        actions.put("action.myfiles.openSelected",
                selectionOnlyContainsFile);
        actions.put("action.myfiles.saveSelected",
                selectionOnlyContainsFile);
        actions.put("action.myfiles.copy",
                selectionOnlyContainsFile);
        actions.put("action.myfiles.saveSelectedToTT",
                isSendToConnectedHandheldsEnabled());
        if (ProductConfig.isClassroomEdition()) {
            // In classroom edition, send to class follows the SendSelectedFilesAction check of the
            // selection and the session.
            actions.put("action.navigatorws.file.sendToClass",
                    ((SendSelectedFilesAction)
                            mApp.getActionManager().getAction("action.navigatorws.file.sendToClass")).checkForValidSelectionAndSession());
        }
        actions.put("action.myfiles.selectAll",
                isSelectAllEnabled());
        actions.put("action.myfiles.contentPane.back",
                NavigationManager.getInstance().canGoBackward());
        actions.put("action.myfiles.contentPane.forward",
                NavigationManager.getInstance().canGoForward());
        // The two tables share no keys, so the second update only turns off actions this listing
        // never supports.
        myFilesActionManager.updateActions(actions);

        unsupportedActions = new Hashtable<String, Boolean>();
        unsupportedActions.put("action.myfiles.newFolder", false);
        unsupportedActions.put("action.myfiles.newLB", false);
        unsupportedActions.put("action.myfiles.addToLB", false);
        unsupportedActions.put("action.myfiles.packageLB", false);
        unsupportedActions.put("action.myfiles.paste", false);
        unsupportedActions.put("action.myfiles.delete", false);
        unsupportedActions.put("action.myfiles.contentPane.rename", false);
        unsupportedActions.put("action.myfiles.contentPane.refresh", false);
        unsupportedActions.put("action.myfiles.contentPane.upLevel", false);
        myFilesActionManager.updateActions(unsupportedActions);
    }

    private class WebTreeMouseListener implements MouseListener {

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
            // open() runs on the second press of a double-click.
            int clickCount = e.getClickCount();
            if (clickCount == 2) {
                open();
            }
        }

        public void mouseReleased(MouseEvent e) {
        }

    }

    private class WebTreeKeyListener implements KeyListener {

        public void keyPressed(KeyEvent e) {
            int keyCode = e.getKeyCode();
            // Escape keeps only the row from getSelectedRow, which is the lowest selected index,
            // and passes the key event to the preview pane.
            if (keyCode == KeyEvent.VK_ESCAPE) {
                int selectedRow = getSelectedRow();
                selectionModel.setSelectionInterval(selectedRow, selectedRow);
                notifyPreviewPane(e);
            }
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }

    }

}
