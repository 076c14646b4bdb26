package com.ti.et.myfilesws.leftpanel.nodes;

import com.ti.et.fileManagement.implementation.NspireDevice;
import com.ti.et.myfilesws.leftpanel.LeftViewer;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;

/**
 * Custom JTree inline editor 
 */
public class LeftTreeCellEditor extends DefaultTreeCellEditor {

    private LeftTreeNode mNode;
    private LeftViewer mLeftViewer;    
    /**
     * Set later, on the event queue, once editing starts; the listeners below assume it is set
     * before they run.
     */
    LeftTreeNode renamingNode; // node being renamed

    // variables used to close text box on focus lost and key (ESC) are hit.
    FocusListener focusListener;
    KeyAdapter keyAdapter;
    
    // State used to handle the ESC key
    private boolean isRenamingActive = false;    
    private boolean cancelRenaming = false;
    /**
     * Label at the start of editing, used as the value when ESC cancels.
     */
    private String originalString = "";
  
    
    public LeftTreeCellEditor(LeftViewer leftViewer, DefaultTreeCellRenderer renderer) {
        super(leftViewer.getLeftTree(), renderer);
        
        mLeftViewer = leftViewer;
        
       this.addCellEditorListener(new CellEditorListener(){
            public void editingCanceled(ChangeEvent e) {
                // Unless ESC was pressed, a cancelled edit still keeps the typed text as the node
                // label, checked as a stopped edit's is.
                if(!cancelRenaming){
                	String s = "";
                	if (e.getSource() instanceof TreeCellEditor) {
                		s = (String)((TreeCellEditor)e.getSource()).getCellEditorValue();
                	} 
                	rename(renamingNode, s);
                }
			}
            public void editingStopped(ChangeEvent e) {
            	String actualString = "";
            	if(!cancelRenaming){
            		if (e.getSource() instanceof TreeCellEditor) {
            			actualString =  (String)((TreeCellEditor)e.getSource()).getCellEditorValue();
            		} 
            	} else {
            		// After ESC the original label goes through the same checks as a typed one, so
            		// a cancel also restores the label.
            		actualString = originalString;
            	}
            	
            	rename(renamingNode, actualString);
            }
        });
    }
        
    /**
     * Matches names containing characters that are invalid on the device
     */
    private static final String INVALID_CHARS_ON_DEVICE_REGEX = ".*[\\?\\/\\\\\\*\\|:<>]+.*";

    /**
     * Sets the typed name as the handheld node's label, or keeps its label and warns when the name
     * holds a character the handheld refuses; the model listener passes the label on to the device.
     */
    public void rename(LeftTreeNode node, String actualString) {
        NspireDevice device = (NspireDevice) node.getIDevice();
        // The error is skipped for a non-responsive device, which then keeps the text with
        // the bad characters as its label.
        if (actualString.matches(INVALID_CHARS_ON_DEVICE_REGEX) && !device.isNonResponsive()) {
            // show the error msg
            
            JOptionPane.showMessageDialog(null, mLeftViewer.getResourceManagement().lookupMessage(
                    "Error.RenameHHBadChars"), mLeftViewer.getResourceManagement().lookupMessage("Error.RenameHHBadCharsTitle"), JOptionPane.WARNING_MESSAGE);
           
            node.setUserObject((device.getDeviceNickname().equals("")) ? 
                    device.toString() : device.getDeviceNickname());                 
            
        } else {
        	node.setUserObject(actualString);
        	
        	// If the node name is empty, we want to restore it,
            // instead of setting it to blank!
            if (actualString.equals("")) {
                node.setUserObject(device.toString());
            }
        }
        
        DefaultTreeModel treeModel = (DefaultTreeModel)mLeftViewer.getLeftTree().getModel();
        treeModel.nodeChanged(node);
    }
        
    @Override
    public boolean isCellEditable(EventObject event) {
        boolean returnValue = true;
        
        // Editing is never started by a mouse event.
        if (event instanceof MouseEvent) {
            return false;
        }
                
        if (!super.isCellEditable(event)) {
            returnValue = false;
        }
        
        // Reads the viewer's current node rather than the node the event points at; with no
        // current node the super result stands.
        mNode = mLeftViewer.getCurrentNode();
        if (mNode != null && mNode.getType() != 4) {
            returnValue = false;
        }
            
        return returnValue;
    }
    
    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value,
              boolean isSelected, boolean expanded, boolean leaf, int row) {
        final JTextField  defaultTextField = (JTextField)realEditor.getTreeCellEditorComponent(tree, value, 
                isSelected, expanded, leaf, row);
        
        // This is how we get a reference to the node being edited in order to be able to process
        // user rename commands and save it.

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                defaultTextField.requestFocus();
                defaultTextField.select(0, defaultTextField.getText().length());
                renamingNode = (LeftTreeNode)value;
                isRenamingActive = true;
                cancelRenaming = false;
                originalString = defaultTextField.getText(); 
            }  
        });
        
        // close the text box when another area of the screen is clicked.
        if(focusListener == null && keyAdapter == null){
            focusListener = new FocusListener() {
                public void focusGained(FocusEvent e) {}
                public void focusLost(FocusEvent e) {
                    // isRenamingActive lets through the first focus loss after editing starts;
                    // only a later one ends the edit.
                    if(!isRenamingActive){
                        stopCellEditing();
                    }
                    isRenamingActive = false;
                }
            };
            
            keyAdapter = new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    super.keyPressed(e);
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        // Marks the stop as a cancel so editingStopped restores originalString.
                        cancelRenaming = true;
                        stopCellEditing();
                    }
                }
            };
            
            defaultTextField.addFocusListener(focusListener);
            defaultTextField.addKeyListener(keyAdapter);
        }

        return  super.getTreeCellEditorComponent( tree, value, isSelected, expanded, leaf, row );
    }
 
    @Override
    protected void determineOffset(JTree tree, Object value, 
        boolean isSelected, boolean expanded, boolean leaf, int row) {
        LeftTreeNode node = (LeftTreeNode) value;
        // Handheld nodes get their own editing icon; for other nodes the icon the superclass
        // picked stays.
        if (node.getType() == 4) {
            editingIcon = mLeftViewer.getResourceManagement().createImageIcon("myHandheld16.png");
        } 
        
        if (editingIcon != null) {
            offset = renderer.getIconTextGap() +
                     editingIcon.getIconWidth();
        } else {
            offset = renderer.getIconTextGap();
        }
    }
}
