/*
 * Shows a preview of a web activity file: an HTML description, a table of the files it contains, a
 * details list built from its metadata, and a save button, or a message panel when the file has no
 * activity metadata. Setup runs through init, which builds the listeners and the send-to-class
 * action before the component-building and layout steps that use them. The metadata read in
 * initDescriptionAreaComponents also decides which branch initDetailsAreaComponents and
 * layoutComponents take. Menu actions, the popup menu and getSelection share the
 * mIgnoreTableSelection flag and the static WebFileTable.selectedFileIndexes to decide whether an
 * action gets the selected table rows or the whole web file.
 */
package com.ti.et.myfilesws.previewpane.web;

import com.jidesoft.swing.JideSwingUtilities;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.ProgressObserverAdapter;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.file.SendToClassAction;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.controller.PreviewFocusManager;
import com.ti.et.myfilesws.previewpane.controller.PreviewOpenFileMouseListener;
import com.ti.et.myfilesws.previewpane.controller.PreviewPopupMouseListener;
import com.ti.et.myfilesws.previewpane.utils.PreviewTitleLabel;
import com.ti.et.myfilesws.previewpane.view.DetailsPanel;
import com.ti.et.myfilesws.previewpane.view.PreviewMsgPanel;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.web.file.ActivityMetadata;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.utils.DateFormatUtil;
import com.ti.et.web.utils.WebUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Also serves as the cell renderer for the first column of its own file table, and as the
 * selection source that file actions ask for their targets.
 */
public class  WebPreview extends GenericPreview implements
		TableCellRenderer, MyFilesSelectionInterface {

	private IActionManager mActionManager;

	public MyFilesApplication mMyFilesApplication;

	private JEditorPane mCenterPanel;

	/**
	 * Stays null when the file has no activity metadata; getSelection and getPreviewItemsTable
	 * must handle that case.
	 */
	private WebFileTable webFileTable;

	private WebFileTableModel webFileTableModel;

	private IWebFile mWebFile;

	private DetailsPanel mDetailsPanel;

	private static final long serialVersionUID = 4205527434179648407L;

	private MyFilesFocusManager mFocusManager;

	/**
	 * Child files of the web file, sorted into table order; null when the listing returns nothing,
	 * which also clears enableActions.
	 */
	private IFile[] mFiles;

	private final static Logger LOG = Logger.getLogger(WebPreview.class
			.getName());

	private JMenu mOptionsMenu;

	private JMenuItem mOptionsMenuItem;

	/**
	 * Holds whatever supportedActions referred to when initDetailsAreaComponents started;
	 * getActions returns it.
	 */
	private List<String> webPreviewActions;

	/**
	 * metadataLabels and metadataValues are parallel lists: filterMetadata adds exactly one value
	 * for each label it adds, so index i of one matches index i of the other.
	 */
	private List<String> metadataLabels;

	private List<String> metadataValues;

	private ActivityMetadata metadata;

	private PreviewMsgPanel mPreviewMsgPanel;

	private JPanel mTablePanel;

	private static final int PREVIEW_MINIMUN_WIDTH = 650;
	private static final int PREVIEW_MINIMUN_HEIGHT = 400;

	private boolean mIgnoreTableSelection = false;

	private JButton saveButton = null;

	private WebFilesPanel filePanel;

	/**
	 * Cleared only when the child file listing is null; it then disables the save button and,
	 * through updateActionState, the open-activity and send-to-handheld actions.
	 */
	private boolean enableActions = true;

	private Send2ClassFromWebPreview send2ClassFromWebPreviewAction;

	private final static String SAVE_ACTION = "action.myfiles.saveSelected";

	private final static String DETAILS_TITLE = "preview.details.title.text";

	private final static String FILES_TITLE = "preview.webFilesPanel.text";

	private final static String SAVE_ACTIVITY = "web.preview.actions.saveActivity.text";

	private static final String SAVE_WEB_TITLE = "web.preview.actions.save.text";

	private static final String OPEN_TOOLTIP = "web.preview.actions.openToolTip.text";

	private static final String SEND_TO_HH_WEB_TITLE = "web.preview.actions.sendToHH.text";

	private static final String CONNECTIVITY_ERROR = "Web.Error.Connectivity.text";

	private final static String PREVIEW_ERROR = "web.preview.message.error.text";

	/**
	 * Read only by initActions, so useOpenSelectedAction must be called before init builds the
	 * options menu to have any effect.
	 */
	private boolean useOpenSelected = false;

	/**
	 * Constructor
	 * 
	 * @param myfiles--a
	 *            reference to MyFilesApplication
	 * @param scrollPane--a
	 *            reference to the usercontentpane that this object is placed in
	 * @param itemToPreview--an
	 *            ISelectable, the file represented by this object
	 */
	public WebPreview(MyFilesApplication myfiles, JScrollPane scrollPane,
			ISelectable itemToPreview) {

		super(myfiles, scrollPane, itemToPreview);

		// The item must wrap an IWebFile, otherwise this cast throws ClassCastException.
		mWebFile = (IWebFile) itemToPreview.getIFile();
		
		mMyFilesApplication = myfiles;
		
		mActionManager = mMyFilesApplication.getActionManager();
		
		mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
		
		mSelectable = itemToPreview;
		
		mCenterPanel = null;

	}

	@Override
	public List<String> initActions() {

		
		supportedActions = new ArrayList<String>();

		if (useOpenSelected)
			supportedActions.add("action.myfiles.openSelected");
		else
			supportedActions.add("web.preview.actions.openActivity");

		supportedActions.add("separator");

		if (mIDevice.getDeviceType() != 1) {
			supportedActions.add(SAVE_ACTION);

			supportedActions.add("separator");
		}

		 supportedActions.add("action.myfiles.copy");
		 supportedActions.add("separator");

		if ((ProductConfig.isTeacherEdition() || ProductConfig
				.isClassroomEdition()) && (!ProductConfig.isLaptopEnabled())) {
			supportedActions.add("web.preview.actions.sendToHH");
		}

		return supportedActions;

	}

	/**
	 * sets optional parameter which determines which action will be used as
	 * the open action in the popup menu. The default action is the one to
	 * open web activities.
	 * 
	 * @param isOpenSelectedAction
	 */
	public void useOpenSelectedAction(boolean isOpenSelectedAction) {
		useOpenSelected = isOpenSelectedAction;
	}

	public IActionManager getMyFilesActionManager() {

		return mActionManager;
	}

	@Override
	public void init() {

		// The focus manager and both mouse listeners are created before createComponents, because
		// the component-building steps attach mPopupListener and the click listener to what they
		// build.
		mPreviewFocusManager = new PreviewFocusManager(mApp);
		setLayout(new BorderLayout(5, 5));
		setBorder(new EmptyBorder(0, 0, 0, 20));
		setMinimunSize();
		setBackground(Color.WHITE);
		mMouseListener = new PreviewOpenFileMouseListener(mApp, this,
				mSelectable);
		mPopupListener = new PreviewPopupMouseListener(mMyfilesFocusManager,
				this);
		// Created here so that getItemPopup can swap it in for the shared send-to-class action in
		// every popup.
		send2ClassFromWebPreviewAction = new Send2ClassFromWebPreview(mApp, "action.myfiles.sendToClass", this);
		createComponents();
		layoutComponents();
		addListeners();
		// Runs last, after the details step may have cleared enableActions because the file
		// listing was null.
		updateActionState();
	}

	@Override
	public void initDescriptionAreaComponents() {

		metadata = mWebFile.getActivityMetadata();
		if (metadata.isActivityMetadata()) {
			
			final String html = metadata.getDescription();
			
			mCenterPanel = new JEditorPane();
			
			mCenterPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
					SystemColor.white));
			
			// With this property set, the editor pane renders HTML in the font set on the next
			// line, which is copied from a plain JLabel so the text matches the surrounding
			// labels.
			mCenterPanel.putClientProperty(
					"JEditorPane.honorDisplayProperties", Boolean.TRUE);
			
			mCenterPanel.setFont(new JLabel().getFont());
			
			JideSwingUtilities.setTextComponentTransparent(mCenterPanel);
			
			mCenterPanel.setPreferredSize(new Dimension(300, 300));
			
			
				 // The content type and text are set on the event queue after the current event,
				 // so the HTML appears one event later than the pane is built. The div adds 7
				 // pixels of padding on the left and right.
				 SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						mCenterPanel.setContentType("text/html");
						mCenterPanel.setText("<div style=\"padding:0px 7px 0px 7px;\">"
								+ html + "</div>");
					}
				});
				
				mCenterPanel.setEditable(false);
				
				mCenterPanel.addMouseListener(mPopupListener);
				
				addMouseListenerToComponent(mCenterPanel);
				
				// Both borders are 1 pixel wide, so switching between white and the highlight
				// colour on focus changes the look but not the layout.
				mCenterPanel.addFocusListener(new FocusListener() {
					
					public void focusLost(FocusEvent e) {
						mCenterPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
								SystemColor.white));
					}

				
					public void focusGained(FocusEvent e) {
						mCenterPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
								UIManager.getColor("textHighlight")));

					}
				});
			
		
		}
	}

	@Override
	public void initDetailsAreaComponents() {

		LOG.fine("Initializing Web Preview Components");

		webPreviewActions = supportedActions;

		WebFileTable.selectedFileIndexes = null;

		mFiles = mWebFile.listFiles(false,  new ProgressObserverAdapter());

		if (metadata.isActivityMetadata()) {
			
			mFileNameLabel.setToolTipText(mWebFile.getFullPath());
			
			addMouseListenerToComponent(mFileNameLabel);
			
			// Files are sorted so table rows follow the natural order of IFile. A null list
			// disables the save button and the web actions; it must be checked before
			// createOptionsMenu and before the save button is built.
			if (mFiles != null)
				Arrays.sort(mFiles);
			else
				enableActions = false;
			
			// The options menu calls initActions again, so supportedActions is replaced with a new
			// list here.
			createOptionsMenu();

			webFileTableModel = new WebFileTableModel(mFiles);

			webFileTable = new WebFileTable(webFileTableModel, mMyFilesApplication,mIfile, this);
			
			webFileTable.setGridColor(Color.WHITE);
			
			webFileTable.setRowHeight(20);
			
			webFileTable.setIntercellSpacing(new Dimension(16, 1));
			
			webFileTable
					.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			
			webFileTable.setTableHeader(null);
			
			webFileTable.addMouseListener(mPopupListener);

			

			saveButton = new JButton(mResourceManagement
					.lookupMessage(SAVE_ACTIVITY));
			
			saveButton.setToolTipText(mResourceManagement
					.lookupMessage(SAVE_ACTIVITY));
			
			addMouseListenerToComponent(saveButton);
			
			saveButton
					.addActionListener(mApp.getActionManager().getAction(SAVE_ACTION));
			
			saveButton.setEnabled(enableActions);
			
			mNorthPanel.add(saveButton);

			// Column 0 of the table holds JLabel values that getTableCellRendererComponent styles
			// directly.
			webFileTable.getColumnModel().getColumn(0).setCellRenderer(this);

			getMetadataValues();
			
			mDetailsPanel = new DetailsPanel(mResourceManagement, metadataLabels,
					metadataValues, mResourceManagement
							.lookupMessage(DETAILS_TITLE), mPopupListener,
					mPreviewFocusManager);

			filePanel = new WebFilesPanel(webFileTable, mResourceManagement
					.lookupMessage(FILES_TITLE));

			addMouseListenerToComponent(filePanel);

			mTablePanel = new JPanel();
			
			mTablePanel.setLayout(new BoxLayout(mTablePanel, BoxLayout.Y_AXIS));

			mTablePanel.add(filePanel);

			mTablePanel.add(Box.createVerticalStrut(5));

			mTablePanel.add(mDetailsPanel);

			mTablePanel.addMouseListener(mPopupListener);
			
			// Gives the table panel and the save button the same width, the larger of the two. For
			// example, a 220-pixel table panel and a 180-pixel button both end up 220 pixels wide,
			// and each keeps its own height.
			int maxWith = Math.max(mTablePanel.getPreferredSize().width,
					saveButton.getPreferredSize().width);
	
			mTablePanel
					.setPreferredSize(new Dimension(maxWith, mTablePanel
							.getPreferredSize().height));

			
			saveButton.setPreferredSize(new Dimension(maxWith, saveButton
					.getPreferredSize().height));

			LOG.fine("Web Preview Initialization Done");

		}

	}

	/**
	 * Adds a click and press handler to one component. A single click on anything other than a
	 * PreviewTitleLabel moves focus to this preview. A double click on any of them opens the whole
	 * web file, never the selected child rows.
	 */
	private void addMouseListenerToComponent(final JComponent component) {
		component.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {

				if (e.getClickCount() == 1
						&& !((component instanceof PreviewTitleLabel))) {
					requestFocus();
				} else if (e.getClickCount() == 2) {
					mApp.openFiles(new IFile[] { mWebFile });
				}

			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {

				// Presses on buttons and menu items set mIgnoreTableSelection, so the next getSelection returns the
				// whole web file and not table rows.
				if (component instanceof JButton) {
					mIgnoreTableSelection = true;
					mFocusManager.setCurrentFocusedComponent(WebPreview.this);

				} else if (component instanceof JMenu) {

				} else if (component instanceof JMenuItem) {
					mIgnoreTableSelection = true;
					mFocusManager.setCurrentFocusedComponent(WebPreview.this);

				}
			}

			// After a menu is released, focus goes back to the file table so keyboard navigation
			// resumes there.
			public void mouseReleased(MouseEvent e) {

				if (component instanceof JMenu) {
					webFileTable.requestFocus();
				}
			}
		});
	}

	public JPanel getFilePanel() {
		return filePanel;
	}

	public JEditorPane getCenterPanel() {
		return mCenterPanel;
	}

	public JPanel getTablePanel() {
		return mTablePanel;
	}

	public JPanel getMainMenuBar() {
		return mNorthPanel;
	}

	public PreviewMsgPanel getPreviewMsgPanel() {
		return mPreviewMsgPanel;
	}

	public void setOptionsMenuItem(JMenuItem item) {
		this.mOptionsMenuItem = item;
	}

	public JMenu getOptionsMenu() {

		return mOptionsMenu;
	}

	public JMenuItem getOptionsMenuItem() {

		return mOptionsMenuItem;
	}

	public List<String> getActions() {

		return webPreviewActions;
	}

	public IResourceManagement getResourceManagement() {
		return mResourceManagement;
	}

	public MyFilesApplication getMyFilesApplication() {

		return mMyFilesApplication;
	}

	/**
	 * Makes one menu item for each action key and a separator for each "separator" key, matched
	 * without regard to case. mOptionsMenuItem ends up holding the last item added.
	 */
	private void createOptionsMenu() {
		mOptionsMenu = new JMenu();
		List<String> actions = initActions();
		Iterator<String> i = actions.iterator();
		while (i.hasNext()) {
			String action = i.next();
			if (!action.equalsIgnoreCase("Separator")) {
				mOptionsMenuItem = new JMenuItem(mActionManager
						.getAction(action));
				mOptionsMenu.add(mOptionsMenuItem);
			}

			else
				mOptionsMenu.addSeparator();

		}

		addMouseListenerToComponent(mOptionsMenu);
	}

	/**
	 * Rebuilds both parallel lists from scratch. Required fields come first in their given order,
	 * then optional fields sorted in natural String order, which is case-sensitive, so "Zone"
	 * sorts before "author".
	 */
	private List<String> getMetadataValues() {
		
		metadataValues = new ArrayList<String>();
		
		metadataLabels = new ArrayList<String>();
		
		ActivityMetadata metadata = ((IWebFile) mSelectable.getIFile())
				.getActivityMetadata();

		if (metadata.isActivityMetadata()) {
			String[] requiredValues = metadata.getRequiredMetadataNames();
			
			String[] optionalFields = metadata.getOptionalMetadataNames();
			
			Map metadataMap = metadata.getMetadataMap();
			
			Arrays.sort(optionalFields);
			
			filterMetadata(metadataMap, requiredValues);
			
			filterMetadata(metadataMap, optionalFields);

		}

		return metadataValues;
	}

	/**
	 * Turns each field name into a label and value pair. Description, Subject, Topic and Category
	 * are skipped entirely, with no label and no value. The value depends on the field: list
	 * values lose their surrounding brackets, DatePosted is formatted as a date, Size is converted
	 * to kilobytes, Source shows the parent folder name, and anything else uses toString.
	 */
	public void filterMetadata(Map<String, Object> metadataMap, String[] fieldNames) {
		
		String displayValue;
		
		for (String field : fieldNames) {
			
			displayValue = "";
			
			if (!(field.equals("Description") || field.equals("Subject")
					|| field.equals("Topic") || field.equals("Category"))) {
				
				metadataLabels.add(field);
				
				if (metadataMap.get(field) instanceof List) {
					
					displayValue = metadataMap.get(field).toString();
					
					// Removes the brackets only when the string both starts with "[" and ends with
					// "]". For example, "[Math, Science]" becomes "Math, Science", and "[]"
					// becomes an empty string.
					if (displayValue.substring(0, 1).equals("[")) {
					
						int indexLast = displayValue.lastIndexOf("]");
						
						if (indexLast + 1 == displayValue.length())
						
							displayValue = displayValue.substring(1, indexLast);
					}
					metadataValues.add(displayValue);
				} else if (field.equals("DatePosted")) {

					// DatePosted and Size must be stored as Long values, otherwise these casts
					// throw ClassCastException.
					displayValue = DateFormatUtil
							.formatDate((Long) metadataMap.get(field));

					metadataValues.add(displayValue);
				} else if (field.equals("Size")) {
					
					long size = (Long) metadataMap.get(field);
					
					displayValue = String.valueOf(WebUtil.convertToKb(size));
					
					metadataValues.add(displayValue);
				} else if (field.equals("Source")) {
					
					metadataValues.add(mWebFile.getParent().getName());

				} else {
					displayValue = metadataMap.get(field).toString();
					metadataValues.add(displayValue);
				}
			}
		}
	}

	@Override
	public void initPreviewImageComponents() {
	}

	@Override
	public void layoutComponents() {
		if (metadata.isActivityMetadata()) {
			
			JScrollPane centPanelScroller = new JScrollPane(mCenterPanel);
			
			add(mCenterPanel, BorderLayout.CENTER);
			
			add(getMainMenuBar(), BorderLayout.NORTH);
			
			add(mTablePanel, BorderLayout.EAST);
			
			invalidate();
		} else {
			createPreviewMsgPanel(PREVIEW_ERROR);
			add(mPreviewMsgPanel);
			// Reapplies the current look and feel to the newly added message panel and everything
			// below it.
			SwingUtilities.updateComponentTreeUI(this);
		}
	}

	/**
	 * Replaces any earlier message panel reference. When the panel gains focus, it highlights the
	 * preview's border and registers this preview as the focused component; losing focus removes
	 * the border.
	 */
	public void createPreviewMsgPanel(String message) {
		
		mPreviewMsgPanel = new PreviewMsgPanel(message, mApp);
		
		mPreviewMsgPanel.addFocusListener(new FocusListener() {

			
			public void focusGained(FocusEvent e) {
				LOG.finer("focus gained on msg panel!");

				setBorder(new LineBorder(UIManager.getColor("textHighlight")));

				mMyfilesFocusManager.setCurrentFocusedComponent(WebPreview.this);

			}

			
			public void focusLost(FocusEvent e) {
				setBorder(null);

			}

		});
	}

	@Override
	public void shutDownPreview() {
	}

	
	/**
	 * Focus on the preview draws a 2-pixel highlight border on the parent container; losing focus
	 * redraws it in the control colour at the same width, so the layout does not move.
	 */
	public void focusGained(FocusEvent e) {
		mFocusManager.setCurrentFocusedComponent(this);
		mParent.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager
				.getColor("textHighlight")));

	}

	
	public void focusLost(FocusEvent e) {
		mParent.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager
				.getColor("control")));

	}

	
	/**
	 * Returns the JLabel stored in the table cell itself, not a shared renderer, and recolours it
	 * on every paint. Selected rows borrow a default JList's selection colours so they match list
	 * selection elsewhere; other rows use the "text" and "textText" UI colours.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		JLabel label = (JLabel) table.getValueAt(row, column);
		
		label.setOpaque(true);

		JList list = new JList();
		
		if (isSelected == true) {
		
			label.setBackground(list.getSelectionBackground());
		
			label.setForeground(list.getSelectionForeground());
		
		} else {
		
			label.setBackground(UIManager.getColor("text"));
		
			label.setForeground(UIManager.getColor("textText"));
		}

		return label;
	}

	@Override
	public JPopupMenu getItemPopup(MouseEvent e) {
		
		if (enableActions == false) {
			updateActionState();
		}
		
		
		JPopupMenu menu = super.getItemPopup(e);
		
		
		JMenuItem component;
		
		for (int i = 0; i < menu.getComponents().length; i++) {
			
			if (menu.getComponent(i) instanceof JMenuItem) {
			
				
				component = (JMenuItem) menu.getComponent(i);
			
				if (component.getAction() == mApp.getActionManager().getAction(
						"web.preview.actions.openActivity")) {
				
					component.setToolTipText(mResourceManagement
				
							.lookupMessage(OPEN_TOOLTIP));
				
					addMouseListenerToComponent(component);
				
				}

				if (component.getAction() == mApp.getActionManager().getAction(
						SAVE_ACTION)) {
				
					component.setText(mResourceManagement
				
							.lookupMessage(SAVE_WEB_TITLE));
				
					component.setToolTipText(mResourceManagement
				
							.lookupMessage(SAVE_WEB_TITLE));
				
				}

				if (component.getAction() == mApp.getActionManager().getAction(
						"web.preview.actions.sendToHH")) {
				
					component.setToolTipText(mResourceManagement
				
							.lookupMessage(SEND_TO_HH_WEB_TITLE));
				
				} else {
				
					SendToClassAction action = (SendToClassAction) mApp
							.getActionManager().getAction(
									"action.myfiles.sendToClass");
					
					if (component.getAction() == action) {
						component.setAction(send2ClassFromWebPreviewAction);
					}
				}

			}
		}

		return menu;

	}

	/**
	 * Returns null when the file has no activity metadata, because the table is only built in that
	 * case.
	 */
	protected JTable getPreviewItemsTable() {
	
		return webFileTable;
	}

	
	public Object[] getSelection() {
	
		// mIgnoreTableSelection is set by a mouse press on a button or menu item (see addMouseListenerToComponent),
		// so the next selection ignores table rows and falls back to the whole web file; the flag
		// is consumed here, so only one call is affected. Without activity metadata there is no
		// file table, and the selection is the web file too.
		if (mIgnoreTableSelection || webFileTable == null) {
			WebFileTable.selectedFileIndexes = null;
			mIgnoreTableSelection = false;
		} else {

			WebFileTable.selectedFileIndexes = webFileTable.getSelectedRows();
		}
		
		if (WebFileTable.selectedFileIndexes != null
				&& WebFileTable.selectedFileIndexes.length > 0) {
			
			// Selected row indexes are passed straight to the model to look up files, so row i of
			// the view is treated as file i of the model.
			IFile[] files = new IFile[WebFileTable.selectedFileIndexes.length];
			for (int i = 0; i < files.length; i++) {
				files[i] = webFileTableModel
						.getFile(WebFileTable.selectedFileIndexes[i]);
			}
			webFileTable.requestFocus();
			
			return files;
		} else {
			requestFocus();
			return new IFile[] { mWebFile };
		}
	}


	/**
	 * Swaps the full preview for a connectivity error message by removing the three components
	 * that layoutComponents added in its metadata branch.
	 */
	public void createNoConnectivityPanel() {

		remove(mTablePanel);
		
		remove(mNorthPanel);
		
		remove(mCenterPanel);
		
		createPreviewMsgPanel(CONNECTIVITY_ERROR);
		
		add(mPreviewMsgPanel);
		
		SwingUtilities.updateComponentTreeUI(this);

	}

	public void setMinimunSize() {

		setMinimumSize(new Dimension(PREVIEW_MINIMUN_WIDTH,
				PREVIEW_MINIMUN_HEIGHT));
	}

	/**
	 * Sets both action keys to the current enableActions value in one call. For example, after a
	 * null file listing the manager receives {openActivity, sendToHH} with {false, false}.
	 */
	public void updateActionState() {
		String[] actionsToEnable = new String[] {
				"web.preview.actions.openActivity",
				"web.preview.actions.sendToHH" };

		boolean[] enabledState = new boolean[actionsToEnable.length];
		for (int i = 0; i < actionsToEnable.length; i++) {
			enabledState[i] = enableActions;
		}
		mActionManager.updateActions(actionsToEnable, enabledState);

	}

}
