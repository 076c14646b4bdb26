package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.leftpanel.nodes.controller.LeftTreeMyContentManager;
import com.ti.et.phoenix.app.view.IFocusManager;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Mouse handling for the left tree: popup menus on right click, opening links on other presses,
 * and re-firing selection on a repeated click.
 */
public class LeftTreePopupListener extends MouseAdapter {
    private JTree              mTree;

    private MyFilesActionManager mMyFilesActionManager;
    private LeftViewer            mLeftViewer;
    private MyFilesApplication mApp;
    private IFocusManager mFocusManager;

    private LeftTreeNode lastNode = null;
    private boolean isFirstTime;

    public LeftTreePopupListener(MyFilesApplication app,
            LeftViewer leftViewer) {
        mApp = app;
       
        mMyFilesActionManager = (MyFilesActionManager) leftViewer.getMyFilesActionManager();
                                        
        mLeftViewer = leftViewer;
        mTree = leftViewer.getLeftTree();
        mFocusManager = leftViewer.getFocusManager();
        
        setFirstTime(true);
    }
    
    // Check for right click
    public boolean isRightClick(MouseEvent e) {
        boolean isRightButton = false;
        // Either button 3 or the meta modifier counts as a right click.
        if (((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) ||
                ((e.getModifiersEx() & InputEvent.META_DOWN_MASK) == InputEvent.META_DOWN_MASK)) {
            isRightButton = true;
        }
        
        return isRightButton;
    }

    public void mousePressed(MouseEvent e) {
        if (isRightClick(e)) {
            handlePopup(e);
        }    else {
            handleMyLink(e);
        }
    }
    
    public void mouseReleased(MouseEvent e) {       
        // Off Mac the popup is also tried on release, since isPopupTrigger() inside handlePopup
        // only holds on press or on release depending on the platform.
        if (!PlatformManagement.isMac() && isRightClick(e)) {
            handlePopup(e);
        }   
    }
    
    public void mouseExited(MouseEvent e) {
        mTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    
    public void handlePopup(MouseEvent e) {
        // Uses the closest row, not the row under the pointer, so a click below the last row still
        // selects the last node.
        TreePath path = mTree.getClosestPathForLocation(e.getX(), e.getY());
        if (path != null) {
            mTree.getSelectionModel().setSelectionPath(path);
            LeftTreeNode node = (LeftTreeNode) path.getLastPathComponent();
            
            // The node is selected first even when no popup follows.
            if (e.isPopupTrigger() && shouldShowPopup(node)) {    
                LeftTreeMenu popup = new LeftTreeMenu(mMyFilesActionManager, node);
                if  (popup.isActionAvailable()) {
                    
                    // Serialize with the 'Create Shortcut' operation
                    synchronized (LeftTreeMyContentManager.mAddShortcutlock) {
                        mLeftViewer.setCurrentNode(node);
                        mLeftViewer.updateMenu();
                        
                        // Move the focus to the scroll pane before showing the popup
                        mLeftViewer.getScrollPane().requestFocus();  
                        
                        popup.show(e.getComponent(),e.getX(), e.getY());
                    }
                }  
            }
        }
    }
     
    /**
     * Hides the popup for type 3 nodes, top-level nodes (level 0 or 1) of types 1 and 4, and
     * nested nodes of type 2.
     */
    public boolean shouldShowPopup(LeftTreeNode node) {
        boolean showPopup = true;
        if ((node.getType() == 3) || 
              (node.getType() == 1 && node.isParent()) ||
              (node.getType() == 2 && !node.isParent()) ||
              (node.getType() == 4 && node.isParent())) {
            showPopup = false;
        }
        
        return showPopup;
    }
    
    /**
     * Opens the link of any node that has one, even when the press lands beside the row.
     */
    public void handleMyLink(MouseEvent e) { 
        LeftTreeNode node;
        TreePath path = mTree.getClosestPathForLocation(e.getX(), e.getY());
        if (path != null) {
                node = (LeftTreeNode) path.getLastPathComponent();
                if (node.getLink() != null) {
                    mLeftViewer.getMyLinksManager().openLink(node.getLink().getPath());
                }    
        }       
    }
    
    /**
     * The first click captures the existing selection, so a click on an already selected node
     * still counts as a repeat.
     */
    public void mouseClicked(MouseEvent e) {
        // A non-right click on the node that was already selected dispatches
        // the selection event to the tree's selection listeners again.
        
        if (isFirstTime()) {
            setLastNode((LeftTreeNode) mTree.getLastSelectedPathComponent());
            setFirstTime(false);
        }
        
        LeftTreeNode previousNode = getLastNode();
        LeftTreeNode selectedNode = (LeftTreeNode)mTree.getLastSelectedPathComponent();
        
        if (previousNode != null && selectedNode != null && 
                previousNode.equals(selectedNode) && !this.isRightClick(e)) {
            TreePath path = mTree.getSelectionPath();
            TreeSelectionEvent currentEvent = 
                new TreeSelectionEvent(e.getSource(), path, true, null, mTree.getSelectionPath());

            TreeSelectionListener[] listeners = mTree.getTreeSelectionListeners();
            // Listeners are called newest first, which matches how Swing's listener lists usually
            // fire.
            for(int i = listeners.length - 1; i >= 0; --i) {
                listeners[i].valueChanged(currentEvent);
            }
        }
        
        // Save the last selected node
        setLastNode(selectedNode);
    }

    public LeftTreeNode getLastNode() {
        return lastNode;
    }

    public void setLastNode(LeftTreeNode lastNode) {
        this.lastNode = lastNode;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public void setFirstTime(boolean isFirstTime) {
        this.isFirstTime = isFirstTime;
    }

}
