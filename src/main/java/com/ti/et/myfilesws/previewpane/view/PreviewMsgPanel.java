/*
 * Shows one localized message in a white GridBagLayout panel, wrapping the text in HTML for the
 * requested alignment. The public message constructors chain through the private application
 * constructor to the no-arg constructor, which sets the background and focuses the panel on mouse
 * press. Tab and Shift+Tab key presses move focus to the MyFilesApplication left tree or to the
 * current content pane's tree table. Message keys are looked up through the resource manager each
 * time the text is set, and the resize listener and updateMsg keep the label at the panel's width
 * minus 20 and half its height.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.myfilesws.previewpane.utils.PreviewLabel;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PreviewMsgPanel extends JPanel implements MyFilesSelectionInterface {

    /**
     * mMessage is null when the panel is built with the no-arg constructor, so updateMsg then
     * throws NullPointerException.
     */
    private PreviewLabel mMessage;

    private IResourceManagement mResourceManagement;

    /**
     * processKeyEvent casts mApp to MyFilesApplication, so Tab handling needs a non-null
     * MyFilesApplication here.
     */
    private IApplication mApp;

    private static final long serialVersionUID = -6793566822507361923L;

    private static final String AUT_PANE_PREVIEW = "panePreview";

    public PreviewMsgPanel(String message, IApplication app) {
        // Delegates with SwingConstants.CENTER as the alignment.
        this(message, app, SwingConstants.CENTER);
    }

    public PreviewMsgPanel(String message, IApplication app, int orientation) {
        this(app);
        setName(AUT_PANE_PREVIEW);
        mMessage.setText(createHtmlMessage(message, orientation));
        addComponentListener(new ComponentAdapter() {
            /*
             * (non-Javadoc)
             * @see
             * java.awt.event.ComponentAdapter#componentResized(java.awt.
             * event.ComponentEvent)
             */
            public void componentResized(ComponentEvent e) {
                // The label follows the panel's size; for example, a 400x300 panel gives the label
                // 380x150.
                mMessage.setPreferredSize(new Dimension((int) getSize().getWidth() - 20,
                        (int) getSize().getHeight() / 2));
                mMessage.invalidate();
            }
        });
        // Disabling focus traversal keys delivers Tab to processKeyEvent instead of letting the
        // focus manager consume it.
        setFocusable(true);
        setFocusTraversalKeysEnabled(false);
    }

    /**
     * Constructor that creates an empty PreviewMsgPanel
     */
    public PreviewMsgPanel() {
        // This constructor sets no application, resource manager or label; only the private
        // constructor sets them.
        super();
        setBackground(Color.WHITE);
        addMouseListener(new MouseAdapter() {
            /*
             * (non-Javadoc)
             * @see
             * java.awt.event.MouseAdapter#mousePressed(java.awt.event.
             * MouseEvent)
             */
            public void mousePressed(MouseEvent e) {
                requestFocusInWindow();
            }
        });
        setFocusTraversalKeysEnabled(false);
    }

    /**
     * Constructor that creates the panel with its message label.
     * 
     * @param app
     *            the application
     */
    private PreviewMsgPanel(IApplication app) {
        // this() runs first, so the background and the click-to-focus listener are already set
        // before the label is added.
        this();
        mApp = app;
        mResourceManagement = mApp.getResourceManager();
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        mMessage = new PreviewLabel(Font.PLAIN, 14);
        mMessage.setHorizontalAlignment(SwingConstants.CENTER);
        // Default GridBagConstraints place the single label in the centre of the panel.
        add(mMessage, c);
        setFocusTraversalKeysEnabled(false);
    }

    /**
     * Updates the string displayed by the label
     * 
     * @param message
     *            the new message
     */
    public void updateMsg(String message) {
        updateMsg(message, SwingConstants.CENTER);
    }

    /**
     * Updates the message displayed by the label
     * 
     * @param message
     *            the message
     * @param orientation
     *            the orientation
     */
    public void updateMsg(String message, int orientation) {
        // This applies the same sizing rule as the resize listener, and the tooltip repeats the
        // full HTML text.
        mMessage.setPreferredSize(new Dimension((int) getSize().getWidth() - 20,
                (int) getSize().getHeight() / 2));
        mMessage.setText(createHtmlMessage(message, orientation));
        mMessage.setToolTipText(mMessage.getText());
    }

    /**
     * Creates the html message.
     * 
     * @param message
     *            the message
     * @param orientation
     *            the orientation
     * @return the string
     */
    private String createHtmlMessage(String message, int orientation) {
        StringBuilder str = new StringBuilder();
        // The message argument is a resource key. SwingConstants.LEFT and RIGHT get their own
        // wrappers, while CENTER and any other value, such as SwingConstants.TOP, use the centred
        // wrapper.
        switch (orientation) {
        case SwingConstants.CENTER:
            str.append("<html><center>").append(mResourceManagement.lookupMessage(message))
                    .append("</center></html>");
            break;
        case SwingConstants.LEFT:
            str.append("<html><left>").append(mResourceManagement.lookupMessage(message))
                    .append("</left></html>");
            break;
        case SwingConstants.RIGHT:
            str.append("<html><div align=right>").append(mResourceManagement.lookupMessage(message))
                    .append("</div></html>");
            break;
        default:
            str.append("<html><center>").append(mResourceManagement.lookupMessage(message))
                    .append("</center></html>");
            break;
        }
        return str.toString();
    }

    public Object getSelection() {
        // The panel has nothing selectable to report.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * java.awt.Component#processKeyEvent(java.awt.event.KeyEvent)
     */
    protected void processKeyEvent(KeyEvent e) {
        // Only KEY_PRESSED events are handled, and KEY_TYPED and KEY_RELEASED events never reach
        // super.
        if (KeyEvent.KEY_PRESSED == e.getID()) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_TAB:
                    requestFocus();
                    // The modifier test is exact equality, so Shift combined with another modifier
                    // takes the else branch to the left tree.
                    if (e.getModifiers() == InputEvent.SHIFT_MASK) {
                        ((MyFilesApplication) mApp).getContentPaneManager().getCurrentPane()
                                .getTreeTable().requestFocus();
                    } else {
                        ((MyFilesApplication) mApp).getLeftViewer().getLeftTree().requestFocus();
                    }
                    super.processKeyEvent(e);
                    break;

                default:
                    super.processKeyEvent(e);
                    break;
            }
        }
    }

}
