package com.ti.et.myfilesws.previewpane.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.preview.NextPageAction;
import com.ti.et.myfilesws.actions.controller.preview.PrevPageAction;
import com.ti.et.myfilesws.previewpane.controller.PreviewFocusManager;
import com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardIterator;
import com.ti.et.myfilesws.previewpane.controller.PreviewOpenFileMouseListener;
import com.ti.et.myfilesws.previewpane.controller.PreviewPopupMouseListener;
import com.ti.et.phoenix.app.CardResolution;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Supported File Image Panel
 * Card Layout with 3 components - message panel, progress bar and preview screen
 * 
 *
 */
public class SupportedFileImagePanel extends JPanel implements KeyListener, FocusListener
{
	private static final long serialVersionUID = 7876224409736936588L;

	private static final Logger LOG = Logger.getLogger(SupportedFileImagePanel.class .getName());

	// preview pane screen components - left and right arrow, main image panel
	private JPanel			mImagePanel;
	private JButton        mLeftArrow;
	private JButton        mRightArrow;
	private PrevPageAction prevPageAction;
	private NextPageAction nextPageAction;

	private IResourceManagement resourceManagement;

	private JProgressBar mProgressBar;
	private JPanel 		   mProgressBarPanel;
	private JPanel mArrowsAndScreenPanel;

	// card names
	public static final String CARDVIEER_CARD = "cardViewer";
	public static final String PROGRESS_CARD  = "progress";
	public static final String MESSAGE_CARD  = "message";
	public static final String STATIC_IMAGE  = "static_image";

	private TIDocumentDesktopViewer		mCardViewer;
	private PreviewMsgPanel 		   mMessagePanel;

	private PreviewOpenFileMouseListener mMouseListener;
	private PreviewNextPrevCardIterator mIterator;

	private PreviewPopupMouseListener 	mPopupListener;

	private MyFilesApplication  mApp;
	
	private JPanel mCardViewerPanel;

	private PreviewFocusManager mPreviewFocusManager;

	/**
	 * Constructor
	 * 
	 * @param aResourceManagement
	 * @param aMouseListener
	 * @param aPopupListener
	 * @param app
	 * @param aPreviewFocusManager
	 */
	public SupportedFileImagePanel(IResourceManagement aResourceManagement, PreviewOpenFileMouseListener aMouseListener, PreviewPopupMouseListener aPopupListener, MyFilesApplication app, PreviewFocusManager aPreviewFocusManager)
	{
		resourceManagement = aResourceManagement;
		//UI listeners for image preview
		mMouseListener = aMouseListener;
		mPopupListener = aPopupListener;
		//reference to application
		mApp = app;
		mPreviewFocusManager = aPreviewFocusManager;
		init();
		setOpaque(false);
	}

	private void init()
	{
		//set card layout 
		setLayout(new CardLayout());
		setFocusable(true);
		
		// The iterator must exist before initPrevNextActions, which hands it to both page actions;
		// a null here would reach them.
		mIterator = new PreviewNextPrevCardIterator();
		
		//set previous and next prev actions
		initPrevNextActions();
		//set up all the component
		initScreenPanel();
		//init card layout components
		initCardLayoutComponents();
		//layout components on the card layout
		layoutComponents();
		//add listeners to the panel, and image panel
		addListeners();

	}//end init

	private void addListeners() 
	{
		// The panel listens to its own focus and key events; setFocusable(true) in init is what
		// lets it receive key events at all.
		this.addFocusListener(this);
		this.addKeyListener(this);
		this.addMouseListener(mPopupListener);
	}

	private void layoutComponents() 
	{
		//initially show the progress panel
		CardLayout card = (CardLayout)getLayout();
		// Start on the progress card so nothing is shown until setCardViewer supplies a viewer and
		// switches to the viewer card.
		card.show(this, PROGRESS_CARD);
		repaint();
	}

	/**
	 * Initialize the prev and next page actions for the right and left arrows 
	 */
	private void initPrevNextActions()
	{
		//initialize left (previous) and right (next) arrow actions
		//provide iterator which manages flow of different card view components, and pages
		prevPageAction = new PrevPageAction(mApp, resourceManagement, "action.myfiles.prevPage", mIterator);
		nextPageAction = new NextPageAction(mApp, resourceManagement, "action.myfiles.nextPage",mIterator);
		//construct the left (previous) and right (next) arrow buttons
		mLeftArrow      = new JButton(prevPageAction);
		mRightArrow     = new JButton(nextPageAction);
		//preferred span for the arrow buttons
		mLeftArrow.setPreferredSize(new Dimension(20, 20));
		mRightArrow.setPreferredSize(new Dimension(20, 20));
		// The actions would otherwise give the buttons their text; clearing it keeps the 20 by 20
		// arrow buttons to their icon.
		mLeftArrow.setText("");
		mRightArrow.setText("");
	}//end initPrevNextActions

	/**
	 * Initialize the image preview panel
	 * Panel is transparent and will house a documentVIew object to display the current page
	 */
	private void initScreenPanel()
	{
		mImagePanel = new JPanel();
		mImagePanel.setOpaque(false);
		mImagePanel.setLayout(new BorderLayout());
		// The title is empty, so this draws a plain etched frame around the page area.
		mImagePanel.setBorder(new TitledBorder(""));

		// add image preview listeners
		mImagePanel.addMouseListener(mMouseListener);
		mImagePanel.addMouseListener(mPopupListener);
	}

	/** 
	 * Panel with Message, Progress and Preview Screen
	 */
	private void initCardLayoutComponents()
	{
		mCardViewerPanel = new JPanel(new BorderLayout());
		mCardViewerPanel.setOpaque(false);

		//main panel to manage documentViewer and buttons
		mArrowsAndScreenPanel = new JPanel(new GridBagLayout());
		mArrowsAndScreenPanel.setOpaque(false);
		
		// define new layout constraints for the preview panel and use grid bag layout
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(5,5,5,5);	
		constraints.gridx= 0;
		// The arrow sits in row 2 of the three rows (0 to 2) spanned by the image panel, so it
		// lines up with the bottom row and not the middle.
		constraints.gridy= 2;
		constraints.fill = GridBagConstraints.NONE;

		//left arrow
		mArrowsAndScreenPanel.add(mLeftArrow, constraints);

		//documentViewer
		constraints.gridwidth   = 3;
		constraints.gridheight  = 3;
		constraints.gridx       = 1;
		constraints.gridy       = 0;
		constraints.fill  = GridBagConstraints.BOTH;

		mArrowsAndScreenPanel.add(mImagePanel, constraints);

		//right arrow
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.gridx=4;
		constraints.gridy=2;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		
		mArrowsAndScreenPanel.add(mRightArrow, constraints);
		
		// PAGE_START keeps the arrows and page at their preferred height at the top and does not
		// stretch them to the card height.
		mCardViewerPanel.add(mArrowsAndScreenPanel, BorderLayout.PAGE_START);
		
		//add IDocumentVIewer / images panel to card layout
		add(mCardViewerPanel, CARDVIEER_CARD);

		//progress bar
		mProgressBarPanel = new JPanel();
		mProgressBarPanel.setLayout(new BoxLayout(mProgressBarPanel,BoxLayout.Y_AXIS));
		mProgressBarPanel.setOpaque(false);
		//set progress bar panel size to card resolution
		CardResolution cardRes = ApplWrapper.getCardResolution();
		// The progress card takes the card resolution as its preferred size, so the CardLayout
		// keeps the same size when it switches cards.
		mProgressBarPanel.setPreferredSize(new Dimension(cardRes.getWidth(), cardRes.getHeight()));
		mProgressBar = new JProgressBar(0, 100);
		mProgressBar.setString(resourceManagement.lookupMessage("preview.message.loadingDocument"));
		mProgressBar.setStringPainted(true);
		mProgressBar.setIndeterminate(true);
		//fix preferred, min and max sizes to card resolution width and height of 20
		mProgressBar.setPreferredSize(new Dimension(cardRes.getWidth(), 20 ));
		mProgressBar.setMinimumSize(new Dimension(cardRes.getWidth(), 20 ));
		mProgressBar.setMaximumSize(new Dimension(cardRes.getWidth(), 20 ));
		// A fixed 120 pixel gap pushes the bar down from the top of the card.
		mProgressBarPanel.add(Box.createVerticalStrut(120));	
		mProgressBarPanel.add(mProgressBar);
		//add progress bar
		add(mProgressBarPanel, PROGRESS_CARD);

		//message panel
		mMessagePanel = new PreviewMsgPanel("", mApp);
		// The message card does not take focus, so key paging stays on this panel.
		mMessagePanel.setFocusable(false);
		add(mMessagePanel, MESSAGE_CARD);

	}

	public JPanel getmArrowsAndScreenPanel() {
		return mArrowsAndScreenPanel;
	}

	/** 
	 * Add preview window component
	 * @param comp
	 */
	public void setCardViewer(TIDocumentDesktopViewer comp)
	{
		// The earlier viewer, if any, is taken out so that only the new one is shown and kept.
		if (mCardViewer != null)
		{
			mImagePanel.remove(mCardViewer);
		}
		mCardViewer = comp;
		mImagePanel.add(mCardViewer, BorderLayout.CENTER);
		CardLayout card = (CardLayout)getLayout();
		card.show(this, CARDVIEER_CARD);
	}

	/**
	 * Set the progress bar value
	 * @param val - percent complete
	 */
	public void setProgressBarValue(int val)
	{
		try
		{
			// The bar starts indeterminate; the first real value switches it to a determinate 0 to
			// 100 display.
			mProgressBar.setIndeterminate(false);
			mProgressBar.setValue(val);
		}
		catch( RuntimeException re )
		{
			LOG.log( Level.SEVERE, re.getMessage(), re );
		}
		// The bar is repainted at once, even after a logged failure, so progress shows while this
		// thread stays busy loading.
		mProgressBar.paintImmediately(mProgressBar.getVisibleRect());
	}

	/**
	 * NextPage and Prev Page key actions
	 */
	public void keyPressed(KeyEvent e) 
	{
		ActionEvent event = null;
		int command  = e.getKeyCode();
		// The event keeps the key event's id and source and has a null command string, so the
		// actions must not depend on the command.
		event = new ActionEvent(e.getSource(), e.getID(), null);
		switch( command )
		{
		//left arrow
		case KeyEvent.VK_KP_LEFT:
		case KeyEvent.VK_LEFT:
			LOG.finer("Left key pressed"); 
			//fire prev page event
			if (prevPageAction.isEnabled())
			{
				prevPageAction.actionPerformed(event);
			}
			break;
			//right arrow
		case KeyEvent.VK_KP_RIGHT:
		case KeyEvent.VK_RIGHT:
			LOG.finer("Right key pressed");
			//fire next page event
			if (nextPageAction.isEnabled())
			{
				nextPageAction.actionPerformed(event);
			}
			break;
		default:
			break;
		}

	}//end keyPressed

	/**
	 * do NOT fire paging actions when key pressed and released
	 */
	public void keyReleased(KeyEvent e) 
	{
		LOG.finer("keyReleased " + e.getKeyChar());
	}

	/**
	 * do NOT fire paging actions when key pressed and typed
	 */
	public void keyTyped(KeyEvent e) 
	{
		LOG.finer("keyTyped " + e.getKeyChar());
	}

	public PrevPageAction getPrevPageAction() {
		return prevPageAction;
	}

	public NextPageAction getNextPageAction() {
		return nextPageAction;
	}

	public JProgressBar getProgressBar() {
		return mProgressBar;
	}

	public void showProgressBar()
	{
		CardLayout card = (CardLayout)getLayout();
		card.show(this, PROGRESS_CARD);
	}

	public void showStaticImage()
	{
		CardLayout card = (CardLayout)getLayout();
		// No card is added under STATIC_IMAGE here, so CardLayout finds no match and leaves the
		// current card showing.
		card.show(this, STATIC_IMAGE);
	}

	public void showMessageCard(String message)
	{
		// The message is updated before the card is shown so the old text is never shown.
		mMessagePanel.updateMsg(message);
		CardLayout card = (CardLayout)getLayout();
		card.show(this, MESSAGE_CARD);
	}

	public PreviewNextPrevCardIterator getIterator() {
		return mIterator;
	}

	public void focusGained(FocusEvent e) {
		LOG.finer("Focus Gained on SupportedFileImagePanel");
		setBorder(new LineBorder(UIManager.getColor("textHighlight")));
		// clear the current focused component when panel gains focus
		mPreviewFocusManager.setCurrentFocusedComponent(null);


	}

	public void focusLost(FocusEvent e) {
		LOG.finer("Focus Lost on SupportedFileImagePanel");
		// Removing the border takes away the highlight that focusGained added.
		setBorder(null);

	}

}//end class
