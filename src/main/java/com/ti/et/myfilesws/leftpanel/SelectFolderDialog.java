/*
 * Shows a folder picker as soon as it is constructed and writes the chosen path into the shortcut
 * dialog that owns the browse button. The constructor stores the owner and the message lookup, and
 * then initComponents runs. initComponents configures a FolderChooser subclass with a fixed dialog
 * size, localized texts and a reduced toolbar, calls addNewButton to reuse a toolbar action in the
 * bottom button panel, and then blocks in showOpenDialog. Failures inside setup and display are
 * logged, so the constructor still returns normally.
 */
package com.ti.et.myfilesws.leftpanel;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.FolderChooser;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The SelectFolderDialog creates the folderchooser dialog. The folderchooser is
 * later used in the "Create Shortcut" dialog
 * 
 */
public class SelectFolderDialog {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger
            .getLogger(SelectFolderDialog.class.getName());

    FolderChooser folderChooser;

    private CreateShortcutDialog parent;

    private IResourceManagement mResourceManagement;

    /**
     * The same width and height are used as preferred, minimum and maximum size, so the chooser
     * dialog stays at 454 by 400.
     */
    public static final int MIN_WIDTH = 454;
    public static final int MIN_HEIGHT = 400;

    /**
     * Creates the folderchooser dialog
     * 
     * @param browseButton
     *            the button whose top-level ancestor is the shortcut dialog
     * @param mResourceManagement
     *            the resourcemanagment object
     */
    public SelectFolderDialog(JButton browseButton,
            IResourceManagement mResourceManagement) {

        
        // This cast sits outside any try block. If the button is not inside a
        // CreateShortcutDialog, the constructor throws a ClassCastException.
        this.parent = (CreateShortcutDialog)browseButton.getTopLevelAncestor();
        this.mResourceManagement = mResourceManagement;
        // This must run after both fields are set, because initComponents reads
        // mResourceManagement and passes parent to showOpenDialog.
        initComponents();

    }

    /**
     * Initializes the dialog
     */
    private void initComponents() {

        try {

            folderChooser = new FolderChooser() {

                private static final long serialVersionUID = 1L;

                @SuppressWarnings("serial")
				protected JDialog createDialog(Component parent)
                        throws HeadlessException {

                    JDialog dialog = super.createDialog(parent);
                    // Pinning all three sizes to one value stops the chooser window from being
                    // resized.
                    dialog.setPreferredSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
                    dialog.setMaximumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
                    dialog.setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
                    return dialog;
                }
            };

            folderChooser.setFileHidingEnabled(true);
            folderChooser.setDialogTitle(mResourceManagement.lookupMessage("LeftPanel.folderChooser.title"));
            folderChooser.setApproveButtonText(mResourceManagement.lookupMessage("LeftPanel.folderChooser.selectButton.text"));
            folderChooser.setApproveButtonToolTipText(mResourceManagement.lookupMessage("LeftPanel.folderChooser.selectButton.tooltip"));

            String menmonic = this.mResourceManagement.lookupMessage("LeftPanel.folderChooser.selectButton.menmonic");
            // Only the first character of the looked-up text is used; a null or empty value leaves
            // the approve button without a mnemonic.
            if (menmonic != null && menmonic.length() > 0) {
                folderChooser.setApproveButtonMnemonic(menmonic.charAt(0));
            }

            folderChooser.setNavigationFieldVisible(false);
            // hide the chooser's own toolbar buttons
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons() & ~FolderChooser.BUTTON_DELETE);
            // Each call clears one more bit from the current mask, so the buttons removed earlier
            // stay removed.
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons() & ~FolderChooser.BUTTON_REFRESH);
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons() & ~FolderChooser.BUTTON_NEW);
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons() & ~FolderChooser.BUTTON_DESKTOP);
            folderChooser.setAvailableButtons(folderChooser.getAvailableButtons() & ~FolderChooser.BUTTON_MY_DOCUMENTS);

            folderChooser.addKeyListener(new KeyListener() {

                public void keyPressed(KeyEvent e) {

                    // F5 presses reaching this listener are marked consumed, so later handlers
                    // that check isConsumed can ignore them.
                    if (e.getKeyCode() == KeyEvent.VK_F5) {
                        e.consume();
                    }
                }

                public void keyReleased(KeyEvent e) {
                }

                public void keyTyped(KeyEvent e) {
                }
            });

            // The toolbar and button panel are changed before the dialog is shown, so the extra
            // button is present when it first appears.
            addNewButton(folderChooser);

            // Cancelling or closing the chooser leaves the shortcut dialog's path text unchanged.
            if (folderChooser.showOpenDialog(parent) == FolderChooser.APPROVE_OPTION){

                File selectedFile = folderChooser.getSelectedFile();
                // An empty selection leaves the path as it was.
                if (!selectedFile.getPath().equals("")) {
                    this.parent.setPathText(selectedFile.toString());
                }
            }
        }
        catch (Exception e) {

            LOGGER.log(Level.SEVERE, "initComponents caught a Exception", e);
        }

    }

    /**
     * Adds a new button for creation of new folders to the folder chooser
     * 
     * @param fc
     *            the folder chooser to extend
     */
    private void addNewButton(FolderChooser fc) {
        try {

            // This depends on a fixed child order inside the chooser. A different layout raises
            // one of the exceptions caught below, and the chooser then opens without the extra
            // button and label changes.
            JToolBar toolBar = (JToolBar)((JPanel)fc.getComponent(0)).getComponent(0);
            JButton button = (JButton)toolBar.getComponent(5);
            // The new button shares the action of toolbar child 5, so clicking either one does the
            // same thing.
            JButton btNewFolder = new JButton(button.getAction());

			btNewFolder.setText(mResourceManagement
					.lookupMessage("LeftPanel.folderChooser.makeFolderButton.text"));

			ButtonPanel buttonPanel = (ButtonPanel) ((JPanel) fc.getComponent(1))
					.getComponent(2);
            buttonPanel.setSizeConstraint(ButtonPanel.NO_LESS_THAN);
            // The "HELP" constraint puts the button in the panel's help slot, apart from the
            // approve and cancel buttons; NO_LESS_THAN keeps each button no smaller than the size
            // the panel chooses.
            buttonPanel.add(btNewFolder, "HELP");

            JLabel label = (JLabel)toolBar.getComponent(0);

            label.setText(mResourceManagement.lookupMessage("LeftPanel.folderChooser.label.text"));

            JComboBox combo1 = (JComboBox)toolBar.getComponent(1);
            // A zero size with no visible rows collapses the first combo box so it does not show,
            // while it stays in the toolbar and the child indices used above are unchanged.
            Dimension dimension = new Dimension(0, 0);
            combo1.setSize(dimension);
            combo1.setMinimumSize(dimension);
            combo1.setMaximumSize(dimension);
            combo1.setMaximumRowCount(0);
            combo1.setPreferredSize(dimension);
        }
        catch (ClassCastException e) {

            LOGGER.log(Level.SEVERE, "addNewButton caught a ClassCastException", e);
        }
        catch (ArrayIndexOutOfBoundsException e) {

            LOGGER.log(Level.SEVERE, "addNewButton caught a ArrayIndexOutOfBoundsException", e);
        }
        catch (Exception e) {

            LOGGER.log(Level.SEVERE, "addNewButton caught an Exception", e);
        }
    }

}
