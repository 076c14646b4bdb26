package com.ti.et.myfilesws.contentpane;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.computer.ComputerContentPanel;
import com.ti.et.myfilesws.contentpane.computer.ComputerParentContentPanel;
import com.ti.et.myfilesws.contentpane.hh.HHContentPane;
import com.ti.et.myfilesws.contentpane.hh.HHParentContentPane;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksContentPanel;
import com.ti.et.myfilesws.contentpane.web.WebContentPanel;
import com.ti.et.myfilesws.contentpane.web.WebParentContentPanel;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;

import java.awt.CardLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Creates the content panes, one per type, shows the one that matches the left tree selection
 * and passes the selection and error notices of the panes on to their listeners.
 */
public class ContentPaneManager
{
	protected static final Logger LOG = Logger.getLogger(ContentPaneManager.class.getName());

	/** User property holding the type of the last pane shown */
	public static final String LAST_CONTENT_PANE = "lastContentPane";

	private MyFilesApplication mApp;
	/**
	 * One pane per type, keyed by getType().
	 */
	private Map<Integer, BaseContentPanel> mPanes = new HashMap<Integer, BaseContentPanel>();
	private JPanel mPanel;
	private CardLayout mCardLayout;
	private BaseContentPanel mCurrentPane;
	private EventListenerList mListeners = new EventListenerList();

	public ContentPaneManager(MyFilesApplication app)
	{
		mApp = app;
		mCardLayout = new CardLayout();
		mPanel = new JPanel(mCardLayout);

		// Each pane is registered as soon as it exists: the handheld list pane reads the handheld
		// files pane while it is built.
		addPane(new ComputerParentContentPanel(app, this));
		addPane(new ComputerContentPanel(app, this));
		addPane(new HHContentPane(app, this));
		addPane(new HHParentContentPane(app, this));
		addPane(new MyLinksContentPanel(app, this));
		addPane(new WebContentPanel(app, this));
		addPane(new WebParentContentPanel(app, this));

		// A saved type with no pane falls back to the pane registered as type 0. That pane is only
		// shown here, not populated.
		int lastType = app.getUserPropertyManager().getInteger(LAST_CONTENT_PANE, 0);
		BaseContentPanel first = mPanes.get(lastType);
		setCurrentPane(first != null ? first : mPanes.get(0));
	}

	private void addPane(BaseContentPanel pane)
	{
		pane.init(this);
		// The unfocused border from the start, so that gaining focus does not resize the table
		// (a resize ends an edit that has just begun).
		pane.setFocusBorder(false);
		mPanes.put(pane.getType(), pane);
		// The card name is the type as text; setCurrentPane shows a pane by that same name.
		mPanel.add(pane, String.valueOf(pane.getType()));
	}

	private void setCurrentPane(BaseContentPanel pane)
	{
		mCurrentPane = pane;
		mCardLayout.show(mPanel, String.valueOf(pane.getType()));
	}

	/**
	 * The panel holding all panes, the current one visible.
	 */
	public JComponent getPanel()
	{
		return mPanel;
	}

	public BaseContentPanel getCurrentPane()
	{
		return mCurrentPane;
	}

	/**
	 * Returns null for a type with no pane.
	 */
	public BaseContentPanel getContentPane(int type)
	{
		return mPanes.get(type);
	}

	/**
	 * Lists the selected left tree item in the pane made for it and shows that pane.
	 * @param node the left tree selection
	 */
	public void showContentPane(ISelectable node)
	{
		// Left tree item types map to pane types: 1 gives 0 or 1, 2 gives 4, 3 gives 6 or 5, and 4
		// gives 3 or 2, the first of each pair for parent items. Any other type keeps the current
		// pane.
		int paneType;
		switch (node.getType())
		{
		case 1:
			paneType = node.isParent() ? 0 : 1;
			break;
		case 2:
			paneType = 4;
			break;
		case 3:
			paneType = node.isParent() ? 6 : 5;
			break;
		case 4:
			paneType = node.isParent() ? 3 : 2;
			break;
		default:
			LOG.info("No content pane for left tree item of type " + node.getType());
			return;
		}
		BaseContentPanel pane = mPanes.get(paneType);
		LOG.info("Showing content pane " + paneType);
		// The pane is populated before it is shown. The preview and action states are updated only
		// once it is current, because actions read getCurrentPane.
		pane.populate(node);
		setCurrentPane(pane);
		pane.updatePreviewPane();
		pane.getTreeTable().updateActionState();
	}

	/**
	 * Keeps the type of the current pane in the user properties.
	 */
	public void setUserPropertyContentPane()
	{
		// The type is stored as text; the constructor reads it back with getInteger.
		mApp.getUserPropertyManager().setUserProperty(LAST_CONTENT_PANE, String.valueOf(mCurrentPane.getType()));
	}

	public void addContentPaneSelectionListener(ContentPaneSelectionListener l)
	{
		// EventListenerList keeps duplicates, so a listener added twice is called twice.
		mListeners.add(ContentPaneSelectionListener.class, l);
	}

	public void removeContentPaneSelectionListener(ContentPaneSelectionListener l)
	{
		mListeners.remove(ContentPaneSelectionListener.class, l);
	}

	public void addContentPaneErrorListener(ContentPaneErrorListener l)
	{
		mListeners.add(ContentPaneErrorListener.class, l);
	}

	public void removeContentPaneErrorListener(ContentPaneErrorListener l)
	{
		mListeners.remove(ContentPaneErrorListener.class, l);
	}

	public void notifyContentPaneSelectionChanged(ContentPaneSelectionChangedEvent e)
	{
		// The owner is the left tree item that the current pane lists.
		if (mCurrentPane != null)
			e.setLeftPaneOwner(mCurrentPane.getSelectable());
		// getListeners returns a new array, so listeners added or removed during dispatch do not
		// change this loop. Every listener gets the same event object.
		for (ContentPaneSelectionListener l : mListeners.getListeners(ContentPaneSelectionListener.class))
		{
			l.contentPaneSelectionChanged(e);
		}
	}

	public void notifyContentPaneErrorListener(ContentPaneErrorHandlerEvent e)
	{
		for (ContentPaneErrorListener l : mListeners.getListeners(ContentPaneErrorListener.class))
		{
			l.contentPaneError(e);
		}
	}
}
