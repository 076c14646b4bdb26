/*
 * Base Swing panel that previews one selected file or device in the preview pane. The constructor
 * picks the device and the shown name from the selectable. init() then creates the focus manager
 * and mouse listeners, builds the title bar and the subclass areas, sets the minimum size and lays
 * out, and attaches listeners last. The action list from initActions feeds both the actions button
 * and the right-click menu built by getItemPopup. Focus changes recolour the enclosing scroll
 * pane's border and report this panel to the application focus manager, and shutDownPreview
 * detaches the panel again.
 */
package com.ti.et.myfilesws.previewpane;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.controller.ItemSelectionListener;
import com.ti.et.myfilesws.previewpane.controller.PreviewContextMenu;
import com.ti.et.myfilesws.previewpane.controller.PreviewFocusManager;
import com.ti.et.myfilesws.previewpane.controller.PreviewOpenFileMouseListener;
import com.ti.et.myfilesws.previewpane.controller.PreviewPopupMouseListener;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.myfilesws.previewpane.utils.PreviewTitleLabel;
import com.ti.et.myfilesws.previewpane.view.PreviewActionsButton;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.web.file.WebFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Subclasses supply the description, image and details areas, the layout and the minimum size;
 * this base supplies the title bar, the actions, focus and key handling.
 */
public abstract class GenericPreview extends JPanel implements
        FocusListener, MyFilesSelectionInterface {

    private static final Logger LOG = Logger.getLogger(GenericPreview.class.getName());
    
    private static final long serialVersionUID = 1L;

    /**
     * May be null; the constructor then skips fetching the resource, focus and action managers, so
     * those fields stay null.
     */
    protected MyFilesApplication mApp;

    protected PreviewActionsButton mActionsButton;

    protected JScrollPane mParent; // Panel that containts this GenericPreview

    protected IResourceManagement mResourceManagement;

    protected PreviewOpenFileMouseListener mMouseListener;

    /**
     * Must not be null: the constructor calls getIFile on it straight away.
     */
    protected ISelectable mSelectable;

    protected MyFilesFocusManager mMyfilesFocusManager;

    /**
     * Device of the file, or of the selectable when there is no file; initActions reads its type
     * when the button and menus are built.
     */
    protected IDevice mIDevice;

    /**
     * Null when the selection is a device rather than a file; getSelectedFile and getSelection
     * hand it out as it is.
     */
    protected IFile mIfile;

    protected MyFilesActionManager mActionManager;

    /**
     * Stays null when the selectable has neither a file nor a device.
     */
    protected String mFileName;

    protected PreviewTitleLabel mFileNameLabel;

    protected JPanel mNorthPanel; // panel at north of the scrollPane

    /**
     * Width of the empty strip that init puts on the right edge of this panel.
     */
    protected static final int SCROLLBAR_WIDTH = 20;

    private static final int SCROLLBAR_HEIGHT = 13;

    private static final int BORDER_SIZE = 13; 

    /**
     * Replaced by a new list on every initActions call, so it holds the result of the last call.
     */
    protected List <String> supportedActions;
    
    // Preview Pane focus manager (handles focus issues within the preview pane)
    protected PreviewFocusManager mPreviewFocusManager;
    
    /**
     * Added to this panel and to the title label alike.
     */
    protected PreviewPopupMouseListener mPopupListener;
    
    public GenericPreview(MyFilesApplication app, JScrollPane parent,
            ISelectable selectable) {
        mApp = app;
        mParent = parent;
        if (mApp != null) {
            mResourceManagement = mApp.getResourceManager();
            mMyfilesFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
            mActionManager = (MyFilesActionManager) mApp.getActionManager();
        }

        mSelectable = selectable;

        // The displayed name depends on whether the selectable is a web file,
        // a local file or a device
        this.mIfile = mSelectable.getIFile();

        // A web file that is not a parent is titled from its activity metadata rather than from
        // its path or display name.
        if (mIfile != null && mIfile instanceof WebFile && mSelectable.isParent() == false){
            this.mIDevice = mSelectable.getIFile().getDevice();
            WebFile wfile = (WebFile) mIfile;
            this.mFileName = wfile.getActivityMetadata().getTitle();
        } else if (mIfile != null) {
            this.mIDevice = mSelectable.getIFile().getDevice();
            // On macOS the root path "/" takes the label of the drive FileSystemUtil returns for
            // it. Any other file uses its display name, falling back to the full path when that is
            // empty: display name "" with path "/a/b" gives "/a/b".
            if(PlatformManagement.isMac() && mSelectable.getIFile().getFullPath().equals("/")){  
                this.mFileName = FileSystemUtil.getGenericDrive(mSelectable.getIFile().getFullPath()).getLabel();                
            }else
            this.mFileName = mIfile.getDisplayName().equals("") ? mIfile
                    .getFullPath() : mIfile.getDisplayName();
        } else {
            // No file: use the device's nickname, or its toString() when the nickname is the empty
            // string.
            mIDevice = mSelectable.getIDevice();
            if (mIDevice != null) {
                this.mFileName = mIDevice.getDeviceNickname().equals("") ? mIDevice
                        .toString()
                        : mIDevice.getDeviceNickname();

            }
        }
    }

    /**
     * Must run once after construction. The mouse listeners are created before createComponents
     * because initMenuBarComponents attaches them to the title label. AWT ignores a null listener,
     * so creating them later would silently lose clicks on the label.
     */
    public void init() {
        // Create managers
        mPreviewFocusManager = new PreviewFocusManager(mApp);

        // creating the panel of this GenericPreview
        this.setLayout(new BorderLayout(5, 5));
        // Only the right edge gets padding, SCROLLBAR_WIDTH (20) pixels.
        this.setBorder(new EmptyBorder(0, 0, 0, SCROLLBAR_WIDTH));
        this.setOpaque(true);
        this.setBackground(Color.WHITE);
        
        mMouseListener = new PreviewOpenFileMouseListener(mApp, this,
                mSelectable);
        
        mPopupListener = new PreviewPopupMouseListener(mMyfilesFocusManager, this);
        createComponents();
        // The minimum size is set before layout, and resizePreview later uses it as a floor.
        setMinimunSize();
        layoutComponents();

        // Listeners go on last, once every component exists.
        addListeners();
    }

    protected void addListeners() {
        this.setFocusable(true);
        // The panel listens to its own focus, so its focusGained and focusLost below fire for it.
        this.addFocusListener(this);
        
        // A click on the panel background takes focus, which in turn runs focusGained.
        this.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e) {
                requestFocusInWindow();
            }
        });
        
        this.addMouseListener(mPopupListener);

        // Disabled so the tab key is handled in processKeyEvent
        this.setFocusTraversalKeysEnabled(false);

    }

    /**
     * Creates the panel and it's components
     */
    public void createComponents() {
        // Each call builds a new label and button, so calling this a second time would replace
        // those built by the first.
        initMenuBarComponents();
        initDescriptionAreaComponents();
        initPreviewImageComponents();
        initDetailsAreaComponents();
    }

    /**
     * Initialize all component of JMenuBar
     */
    public void initMenuBarComponents() {
        // Create label with filename
        mFileNameLabel = new PreviewTitleLabel(mFileName);
        mFileNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // Mouse listener to allow actions using mouse
        mFileNameLabel.addMouseListener(mMouseListener);
        // The label gets both the open-file listener and the popup listener, while the panel
        // itself only has the popup one.
        mFileNameLabel.addMouseListener(mPopupListener);
        mFileNameLabel.setFocusable(true);

        mFileNameLabel.setToolTipText(mFileName);

        // Create button with Actions list
        mActionsButton = new PreviewActionsButton(initActions(), mResourceManagement, mActionManager, this);
        // The button's action list comes from initActions, so it depends on mIDevice's type and
        // the product configuration.
        mActionsButton.init();
        mActionsButton.addMouseListener(new MouseAdapter(){
            // Pressing the button registers this preview with the application focus manager, so
            // that manager points here while the button is in use.
            public void mousePressed(MouseEvent e){
                LOG.finer("Setting current focused component :" + GenericPreview.this);
                mMyfilesFocusManager.setCurrentFocusedComponent(GenericPreview.this);
            }
        });

        // Defining North panel where the label will be placed into
        mNorthPanel = new JPanel();
        mNorthPanel.setOpaque(false);
        // Laid out left to right as label, filler, button; the filler panel's unbounded maximum
        // size lets it take the spare width and push the button to the right edge.
        mNorthPanel.setLayout(new BoxLayout(mNorthPanel, BoxLayout.X_AXIS));
        mNorthPanel.add(mFileNameLabel);

        // Transparent filler panel after the label
        JPanel filler = new JPanel();
        filler.setOpaque(false);
        mNorthPanel.add(filler);
        mNorthPanel.add(mActionsButton);
    }

    /**
     * Only the open-file listener is removed. Any exception, for example a NullPointerException
     * when init never ran and the label is null, is only logged at INFO.
     */
    protected void removeListeners() {
        try {
            mFileNameLabel.removeMouseListener(mMouseListener);
        } catch (Exception ex) {
            LOG.log(Level.INFO, "Something hapened while removing mouse listners: " + ex);
        }
    }

    /**
     * Assemble the panel with all component created and updated, plus the panel
     * itself
     */
    public abstract void layoutComponents();

    /**
     * This method contains the list of actions to be included in the action
     * combo box
     * 
     * @return the list of actions to be appeared in the combo box
     */

    public List<String> initActions() {
        // "separator" is a marker that getItemPopup turns into a menu separator. For device type 1
        // outside teacher or classroom editions the list is open, separator, copy, separator,
        // sendToClass. Any other type inserts save with its own separator after open.
        // saveSelectedToTT is added only for teacher or classroom editions without laptop mode.
        supportedActions = new ArrayList<String>();
        supportedActions.add("action.myfiles.openSelected");
        supportedActions.add("separator");
        if (mIDevice.getDeviceType() != 1) {
            supportedActions.add("action.myfiles.saveSelected");
            supportedActions.add("separator");
        }
        supportedActions.add("action.myfiles.copy");
        supportedActions.add("separator");
        if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
            if(!ProductConfig.isLaptopEnabled()){
                supportedActions.add("action.myfiles.saveSelectedToTT");
            }
        }
        supportedActions.add("action.myfiles.sendToClass");
        return supportedActions;
    }

    /**
     * Description Area Components Initialization
     */
    public abstract void initDescriptionAreaComponents();

    /**
     * image Area Components Initialization
     */
    public abstract void initPreviewImageComponents();

    /**
     * Details Area Components Initialization
     */
    public abstract void initDetailsAreaComponents();

    /**
     * Removes the listeners and removes this preview from its parent
     */
    public void shutDownPreview() {
        // Listeners come off first, then the children are removed and the panel leaves mParent;
        // validate and repaint make the scroll pane lay out and draw again.
        removeListeners();

        this.removeAll();
        mParent.remove(this);
        mParent.validate();
        mParent.repaint();
    }

    /**
     * Intended to be overriden
     */
    public void resizePreview() {
        // Clamps the parent's size to the minimum. A 300x100 parent with a 400x200 minimum gives
        // 400x200. Here the result is only logged.
        LOG.fine("resizing preview");

        int newWidth = (int) mParent.getSize().getWidth();
        LOG.fine("Width of the parent =" + newWidth);
        int newHeight = (int) mParent.getSize().getHeight();
        LOG.fine("Height of the parent =" + newHeight);

        if (newHeight < (getMinimumSize().getHeight())) {
            newHeight = (int) getMinimumSize().getHeight();
            LOG
                    .fine(" the height of the parent is smaller than the minimun of the preview");
        }
        if (newWidth < (getMinimumSize().getWidth())) {
            newWidth = (int) getMinimumSize().getWidth();
            LOG
                    .fine(" the width of the parent is smaller than the minimun of the preview");
        }

        LOG.fine("setting the preffered size of the preview width "
                + newWidth + ", height " + newHeight);
    }

    /**
     * Subclasses set the minimum size here; it is called from init before layoutComponents.
     */
    public abstract void setMinimunSize();

    public IFile getSelectedFile() {
        return mIfile;
    }

    public void focusGained(FocusEvent e) {
        LOG.finer("FOCUS GAINED");
        // Focus shows as a 2-pixel border on the scroll pane in the look and feel's
        // "textHighlight" colour; focusLost switches it to "control".
        mParent.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("textHighlight")));
        mMyfilesFocusManager.setCurrentFocusedComponent(this);
        // The panel itself now holds focus, so the inner preview focus manager's current component
        // is cleared.
        mPreviewFocusManager.setCurrentFocusedComponent(null);
    }

    public void focusLost(FocusEvent e) {
        LOG.finer("FOCUS LOST");
        mParent.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("control")));
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        // Only KEY_PRESSED events reach super; typed and released events are dropped here.
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            switch (e.getKeyCode()) {
            case KeyEvent.VK_TAB:
                this.requestFocus();

                // The modifier test is exact equality, so only plain Shift+Tab goes to the content
                // pane's tree table; Tab and any other modifier mix go to the left tree.
                if (e.getModifiers() == KeyEvent.SHIFT_MASK) {
                    mApp.getContentPaneManager().getCurrentPane().getTreeTable().requestFocus();
                } else {
                    mApp.getLeftViewer().getLeftTree().requestFocus();
                }
                super.processKeyEvent(e);
                break;
            default:
                super.processKeyEvent(e);
                break;
            }
        }
    }

    /**
     * @see MyFilesSelectionInterface#getSelection()
     */
    public Object getSelection() {
        // Always a one-element array, which is {null} when a device is shown.
        return new IFile[] { mIfile };
    }

    public JPopupMenu getItemPopup(MouseEvent e) {
        
        JPopupMenu popup = null;
        
        // When the source reports a selected item, the item context menu is used. Otherwise, and
        // for any other source, a menu is built from initActions, with each non-separator name
        // resolved through the action manager.
        if(e.getSource() instanceof ItemSelectionListener){
            Object item = ((ItemSelectionListener)e.getSource()).getSelectedItem();
            if(item != null){
                popup = new PreviewContextMenu(mApp);
            }else{
                popup = new JPopupMenu();
                
                final List<String> actions = initActions();
                // initActions here never returns null; the check is for overrides of it.
                if(actions == null){
                    return null;
                }
                for (String action : actions) {
                    if(action.equals("separator")){
                        popup.addSeparator();
                    }else{
                        popup.add(mActionManager.getAction(action));
                    }
                }                
            }
        }else{
            popup = new JPopupMenu();
            final List<String> actions = initActions();
            if(actions == null){
                return null;
            }
            for (String action : actions) {
                if(action.equals("separator")){
                    popup.addSeparator();
                }else{
                    popup.add(mActionManager.getAction(action));
                }
            }
        }
        return popup;
    }
    
    /**
     * Null until init has run.
     */
    public PreviewFocusManager getPreviewFocusManager(){
        return mPreviewFocusManager;
    }

}
