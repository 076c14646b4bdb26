/*
 * Shows web parent entries in a tree table whose rows are WebParentRow objects, with a one-item
 * popup menu and a tooltip for each cell. A double-click or the Enter key on a row sends the
 * selected file's display name to the left tree through a LeftTreeSelectNodeEvent, so the left
 * tree, not this table, does the navigation. updateActionState sends back and forward availability
 * from the shared NavigationManager to the action manager and turns off actions that do not apply
 * here. A tooltip is the cell text broken into HTML lines that fit the table width.
 */
package com.ti.et.myfilesws.contentpane.web;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.navigation.NavigationManager;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.controller.MyFilesActionsInterface;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectNodeEvent;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.web.file.WebFile;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

public class WebParentTreeTable extends GenericTreeTable implements MyFilesActionsInterface {

    private static final long serialVersionUID = 1L;
    /**
     * Action keys for the row popup menu; popupRow passes them to ContentPaneMenu in this order.
     */
    String[] actionsWebContent = new String[] {
            "action.myfiles.openSelected"
    };

    public WebParentTreeTable(GenericTreeTableModel model, MyFilesApplication app,
            ContentPaneManager contentPaneManager, BaseContentPanel baseContentPanel) {
        super(model, app, contentPaneManager, baseContentPanel);

        // Field initializers such as actionsWebContent run only after super(...) returns, so the
        // menu is built here, where the action list is already set.
        popupRow = popupRow();
        setComponentPopupMenu(popupRow);

        // Both listeners end in selectNode, so the mouse and the keyboard open a parent entry the
        // same way.
        this.addMouseListener(new WebParentTreeMouseListener());

        this.addKeyListener(new WebParentTreeKeyListener());
    }

    public ContentPaneMenu popupRow() {
        return new ContentPaneMenu((MyFilesActionManager) mApp.getActionManager(), actionsWebContent);
    }

    public void updateActionState() {
        // Back and forward follow the shared navigation history; up level, send to handheld and
        // select all are always disabled while this table sets the actions.
        Hashtable<String, Boolean> actions = new Hashtable<String, Boolean>();
        actions.put("action.myfiles.contentPane.back",
               NavigationManager.getInstance().canGoBackward());
        actions.put("action.myfiles.contentPane.forward",
               NavigationManager.getInstance().canGoForward());
        actions.put("action.myfiles.contentPane.upLevel", false);
        actions.put("action.myfiles.saveSelectedToTT", false);
        actions.put("action.myfiles.selectAll", false);
        // The send-to-class key is put only in classroom edition, so other editions leave that
        // action unchanged.
        if (ProductConfig.isClassroomEdition()) {
           actions.put("action.navigatorws.file.sendToClass", false);
        }
        myFilesActionManager.updateActions(actions);
    }

    public Object getSelection() {
        return this.getSelectedFiles();
    }

    /**
     * Fires a left tree select event with the display name of the selected file, so the left tree
     * selects the node of that name. Nothing happens when nothing is selected.
     */
    public void selectNode() {
        IFile parentFile = getSelectedFile();
        if (parentFile == null) {
            return;
        }
        LeftTreeSelectNodeEvent event = new LeftTreeSelectNodeEvent( this, 0, parentFile.getDisplayName() );
        ((MyFilesFocusManager)mApp.getFocusManager()).getLeftTreeSelectNodeIterator().fireLeftTreeSelectNodeEvent(event);
    }

    private class WebParentTreeMouseListener implements MouseListener {

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        /**
         * Checking for a click count of 2 on press fires on the second press of a double-click,
         * before its release.
         */
        public void mousePressed(MouseEvent e) {
            int clickCount = e.getClickCount();
            if (clickCount == 2) {
                selectNode();
            }
            
        }

        public void mouseReleased(MouseEvent e) {
        }
        
    }
    
    private class WebParentTreeKeyListener implements KeyListener {

        public void keyPressed(KeyEvent e) {
            int keyCode = e.getKeyCode();
            if (keyCode == KeyEvent.VK_ENTER) {
                selectNode();
            }          
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }
        
    }

    public String getToolTipText (MouseEvent e) {
        String tip = null;
        java.awt.Point p = e.getPoint();

        // The view column is converted to a model index, so model column 0 still gets the display
        // name after the user reorders columns.
        int row = this.rowAtPoint(p);
        int col = this.columnAtPoint(p);
        int realColumnIndex = convertColumnIndexToModel(col);
        WebParentRow webParentRow = (WebParentRow) this.getRowAt(row);
        if (realColumnIndex == 0) {
            tip = ((WebFile)webParentRow.getFile()).getDisplayName();
        } else {
            Object value = webParentRow.getValueAt(realColumnIndex);
            tip = value.toString();
        }

        tip = getWrappedText(tip);
        return tip;
    }

    /**
     * Splits source at single spaces and joins the words into lines separated by <br> inside
     * <html> tags, so the Swing tooltip shows several lines. A word starts a new line when the
     * current line, joined directly to that word, is wider than the table in the current font; a
     * word that alone is wider than the table stays whole on its own line.
     */
    public String getWrappedText(String source) {
        StringBuffer tool = new StringBuffer();
        source = source.trim();
        FontMetrics fontMetrics = getFontMetrics( this.getFont() );
        String[] words = source.split(" ");
        String word = "";
        for (int i = 0; i < words.length; i++) {
            if (fontMetrics.stringWidth( word + words[i] ) > this.getWidth()) {
                // An empty line is not written, so a first word that is already too wide does not
                // produce a leading <br>.
                if (!word.equals("")) {
                    tool.append(word + "<br>");
                }
                word = words[i];
            } else {
                // Each fitted word is added with a space in front, so a line that began empty
                // starts with a space; for example, words a and b that both fit give " a b".
                word += " " + words[i];
            }
        }
        tool.append(word);
        tool.insert(0, "<html>");
        tool.append("</html>");
        return tool.toString();
    }

}
