/*
 * Builds the file table for the computer view: it sets up the right-click menu, works out which
 * file actions are enabled, and puts a warning strip under the column header. The constructor
 * builds the popup from getActionList() and then calls updateActionState(), which asks each
 * is...Enabled() check and sends all results to the action manager in one batch. Most checks read
 * the table's selected file first. With no file selected, they look up the drive for the node
 * selected in the left tree and test it with isFileContentWritable(). The warning strip's link
 * turns off the supported-only filter shared through mApp's file manager.
 */
package com.ti.et.myfilesws.contentpane.computer;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedFilesAction;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.navigation.NavigationManager;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.previewpane.GenericDrive;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.phoenix.app.ProductConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ComputerTreeTable extends FileTreeTable implements
		MyFilesMyContentPaneActionsInterface {
	/** Serial ID */
	private static final long serialVersionUID = 1L;
	/** Instance of Logger */
	protected static final Logger LOG = Logger.getLogger(ComputerTreeTable.class
			.getName());
	/**
	 * The warning panel to display when we are not viewing only supported
	 * content.
	 */
	private JPanel warningPanel;

	/**
	 * Action keys of the popup menu.
	 */
	String[] actionsComputerContent = {
					"action.myfiles.openSelected",
					"separator",
					"action.myfiles.copy",
					"action.myfiles.paste",
					"action.myfiles.delete",
					"action.myfiles.contentPane.refresh",
					"action.myfiles.contentPane.rename",
					"separator",
					"action.myfiles.contentPane.upLevel",
					"action.myfiles.newFolder",
					"action.myfiles.createShortcut",
					"separator", 
					"subMenu.LB", 
					"subMenu.LB.action.myfiles.newLB",
					"subMenu.LB.action.myfiles.contentPane.createLessonBundleFromSelected", 
					"subMenu.LB.action.myfiles.addToLB",
					"subMenu.LB.action.myfiles.packageLB",
					"separator",
					"action.myfiles.saveSelectedToTT",
					"separator",
					"subMenu.filterBy"
				};

	/** The actions list for classroom edition version. */
	private String[] actionListCE = null;

	/**
	 * Constructs a Computer TreeTable.
	 * 
	 * @param treeTableModel
	 *            The model
	 * @param mApp
	 *            The application
	 * @param ctrlContentPane
	 *            The content pane manager
	 * @param contentPane
	 *            The content panel
	 */
	public ComputerTreeTable(GenericTreeTableModel treeTableModel,
			MyFilesApplication mApp, ContentPaneManager ctrlContentPane,
			BaseContentPanel contentPane) {
		// popupRow() uses the inherited mApp, so the menu is built after super(...). State is
		// pushed last so the menu items start out showing the current selection.
		super(treeTableModel, mApp, ctrlContentPane, contentPane);
		popupRow = popupRow();
		setComponentPopupMenu(popupRow);
		updateActionState();
	}

	@Override
	public ContentPaneMenu popupRow() {
		// Each call creates a new menu from whichever key list getActionList() returns for this
		// edition.
		return new ContentPaneMenu(
				(MyFilesActionManager) mApp.getActionManager(), getActionList(),
				getResourceManagement());
	}

	/**
	 * Outside the classroom edition this returns the 21 shared keys. In the classroom edition it
	 * returns a 22-entry copy whose last entry is the send-to-class key, so that item appears
	 * after "subMenu.filterBy".
	 */
	private String[] getActionList() {
		String[] actionList = actionsComputerContent;
		if (ProductConfig.isClassroomEdition()) {
			// The copy is made on the first classroom-edition call only. Later calls reuse the
			// cached array.
			if (this.actionListCE == null) {
				synchronized (this) {
					actionListCE = new String[actionsComputerContent.length + 1];
					System.arraycopy(this.actionsComputerContent, 0,
							actionListCE, 0, this.actionsComputerContent.length);
				}

				// The copy leaves one slot at the end, which gets the send-to-class key.
				actionListCE[actionListCE.length - 1] = "action.navigatorws.file.sendToClass";
			}
			actionList = actionListCE;
		}
		return actionList;
	}

	 

	/**
	 * Sets the enabled state of the content pane actions.
	 */
	@Override
	public void updateActionState() {
		// Every key put here is passed to the action manager in one call. "saveSelected" is
		// always disabled in this pane.
		Hashtable<String, Boolean> states = new Hashtable<String, Boolean>();
		states.put("action.myfiles.openSelected", isOpenSelectedEnabled());
		states.put("action.myfiles.copy", isCopyEnabled());
		states.put("action.myfiles.paste", isPasteEnabled());
		states.put("action.myfiles.delete", isDeleteEnabled());
		states.put("action.myfiles.contentPane.refresh", isRefreshEnabled());
		states.put("action.myfiles.contentPane.rename", isRenameEnabled());
		states.put("action.myfiles.contentPane.upLevel",
				isUpLevelEnabled());
		states.put("action.myfiles.newFolder",
				isNewFolderEnabled());
		states.put("action.myfiles.createShortcut",
				isCreateShortcutEnabled());
		states.put("action.myfiles.newLB",
				isNewLessonBundleEnabled());
		states.put("action.myfiles.contentPane.createLessonBundleFromSelected",
				isCreateLBFromSelected());
		states.put("action.myfiles.addToLB",
				isAddToLessonBundleEnabled());
		states.put("action.myfiles.packageLB",
				isPackageLessonBundleEnabled());
		// Both handheld-send keys share one check, so they are always enabled or disabled
		// together.
		states.put("action.myfiles.sendToHH", isSendSelectedToTTEnable());
		states.put("action.myfiles.saveSelectedToTT", isSendSelectedToTTEnable());
		states.put("action.myfiles.saveSelected", false);
		states.put("action.myfiles.selectAll", isSelectAllEnabled());
		// The action registered under this key is cast to SendSelectedFilesAction, so it must be
		// of that type whenever the classroom edition is active.
		if (ProductConfig.isClassroomEdition()) {
			states.put("action.navigatorws.file.sendToClass",
					((SendSelectedFilesAction) mApp.getActionManager()
							.getAction("action.navigatorws.file.sendToClass")).checkForValidSelectionAndSession());
		}
		// Back and forward come from the shared navigation history, not from this table's
		// selection.
		states.put(
				"action.myfiles.contentPane.back",
				NavigationManager.getInstance().canGoBackward());
		states.put(
				"action.myfiles.contentPane.forward",
				NavigationManager.getInstance().canGoForward());
		myFilesActionManager.updateActions(states);
	}

	@Override
	public boolean isPasteEnabled() {
		// With a file selected: paste needs the superclass rule and a writable target. If the
		// writability check throws, the error is logged. The drive branch below is skipped because
		// a file is still selected, so the final return decides.
		if (getSelectedFile() != null) {
			try {
				return super.isPasteEnabled() && getSelectedFile().isWritable();
			} catch (FileManagementException e) {
				LOG.log(Level.INFO, e.getMessage());
			}
		}

		// With no file selected, the left tree's node tooltip is used as a path to find a drive.
		// Paste then also needs that drive and its first listed entry to be writable.
		if (getSelectedFile() == null
				&& mApp.getLeftViewer().getSelectedNode() != null) {
			LeftTreeNode node = (LeftTreeNode) mApp.getLeftViewer().getSelectedNode();

			String myFilesPath = node.getTooltipText();

			GenericDrive currentDrive = FileSystemUtil
					.getGenericDrive(myFilesPath);

			if (currentDrive != null) {
				return super.isPasteEnabled()
						&& isFileContentWritable(currentDrive.getIFile());
			}
		}

		// This is reached when nothing is selected anywhere, when no drive matches the tooltip
		// path, or after an exception. In those cases the superclass rule alone decides.
		return super.isPasteEnabled();
	}

	@Override
	public boolean isDeleteEnabled() {
		// This follows the same steps as isPasteEnabled(), but each fallback returns false. So
		// delete stays disabled when the writability check throws or when the left-tree path
		// matches no drive.
		if (getSelectedFile() != null) {
			try {
				return super.isDeleteEnabled() && getSelectedFile().isWritable();
			} catch (FileManagementException e) {
				// Log occurrence of an exception without throwing an exception.
				LOG.log(Level.INFO, e.getMessage()); 
			}
		}

		if (getSelectedFile() == null
				&& mApp.getLeftViewer().getSelectedNode() != null) {
			LeftTreeNode node = (LeftTreeNode) mApp.getLeftViewer().getSelectedNode();

			String myFilesPath = node.getTooltipText();

			GenericDrive currentDrive = FileSystemUtil.getGenericDrive(myFilesPath);

			if (currentDrive != null) {
				return super.isDeleteEnabled()
						&& isFileContentWritable(currentDrive.getIFile());
			}
		}
		return false;
	}

	@Override
	public boolean isRefreshEnabled() {
		try {
			// Refresh needs the selected file to exist and be readable. If either check throws, or
			// if nothing is selected, the result is the superclass rule alone.
			if (getSelectedFile() != null && getSelectedFile().doesExist()) {
				try {
					return super.isRefreshEnabled()
							&& getSelectedFile().isReadable();
				} catch (FileManagementException e) {
					// Log occurrence of an exception without throwing an exception.
					LOG.log(Level.INFO, e.getMessage());
				}
			}
		} catch (FileManagementException e) {
			// Log occurrence of an exception without throwing an exception.
			LOG.log(Level.INFO, e.getMessage()); 
		}
		return super.isRefreshEnabled();
	}

	@Override
	public boolean isRenameEnabled() {
		// This follows the same steps as isDeleteEnabled(): every fallback returns false.
		if (getSelectedFile() != null) {
			try {
				return super.isRenameEnabled() && getSelectedFile().isWritable();
			} catch (FileManagementException e) {
				// Log occurrence of an exception without throwing an exception.
				LOG.log(Level.INFO, e.getMessage()); 
			}
		}

		if (getSelectedFile() == null
				&& mApp.getLeftViewer().getSelectedNode() != null) {
			LeftTreeNode node = (LeftTreeNode) mApp.getLeftViewer().getSelectedNode();

			String myFilesPath = node.getTooltipText();

			GenericDrive currentDrive = FileSystemUtil.getGenericDrive(myFilesPath);

			if (currentDrive != null) {
				return super.isRenameEnabled()
						&& isFileContentWritable(currentDrive.getIFile());
			}
		}
		return false;
	}

	@Override
	public boolean isNewFolderEnabled() {
		// This follows the same steps as isPasteEnabled(): the fallback is the superclass rule.
		if (getSelectedFile() != null) {
			try {
				return super.isNewFolderEnabled()
						&& getSelectedFile().isWritable();
			} catch (FileManagementException e) {
				// Log occurrence of an exception without throwing an exception.
				LOG.log(Level.INFO, e.getMessage());
			}
		}

		if (getSelectedFile() == null
				&& mApp.getLeftViewer().getSelectedNode() != null) {
			LeftTreeNode node = (LeftTreeNode) mApp.getLeftViewer().getSelectedNode();

			String myFilesPath = node.getTooltipText();

			GenericDrive currentDrive = FileSystemUtil.getGenericDrive(myFilesPath);

			if (currentDrive != null) {
				return super.isNewFolderEnabled()
						&& isFileContentWritable(currentDrive.getIFile());
			}
		}
		return super.isNewFolderEnabled();
	}

	@Override
	public boolean isNewLessonBundleEnabled() {
		// This follows the same steps as isPasteEnabled(): the fallback is the superclass rule.
		if (getSelectedFile() != null) {
			try {
				return super.isNewLessonBundleEnabled()
						&& getSelectedFile().isWritable();
			} catch (FileManagementException e) {
				// Log occurrence of an exception without throwing an exception.
				LOG.log(Level.INFO, e.getMessage()); 
			}
		}

		if (getSelectedFile() == null
				&& mApp.getLeftViewer().getSelectedNode() != null) {
			LeftTreeNode node = (LeftTreeNode) mApp.getLeftViewer().getSelectedNode();

			String myFilesPath = node.getTooltipText();

			GenericDrive currentDrive = FileSystemUtil.getGenericDrive(myFilesPath);

			if (currentDrive != null) {
				return super.isNewLessonBundleEnabled()
						&& isFileContentWritable(currentDrive.getIFile());
			}
		}
		return super.isNewLessonBundleEnabled();
	}

	@Override
	public boolean isCreateLBFromSelected() {
		// This follows the same steps as isPasteEnabled(): the fallback is the superclass rule.
		if (getSelectedFile() != null) {
			try {
				return super.isCreateLBFromSelected()
						&& getSelectedFile().isWritable();
			} catch (FileManagementException e) {
				// Log occurrence of an exception without throwing an exception.
				LOG.log(Level.INFO, e.getMessage());
			}
		}

		if (getSelectedFile() == null
				&& mApp.getLeftViewer().getSelectedNode() != null) {
			LeftTreeNode node = (LeftTreeNode) mApp.getLeftViewer().getSelectedNode();

			String myFilesPath = node.getTooltipText();

			GenericDrive currentDrive = FileSystemUtil.getGenericDrive(myFilesPath);

			if (currentDrive != null) {
				return super.isCreateLBFromSelected()
						&& isFileContentWritable(currentDrive.getIFile());
			}
		}
		return super.isCreateLBFromSelected();
	}

	/**
	 * Given the specified file (content), we need to know if its writable as
	 * well as the file it contains (first file within its list).
	 * 
	 * @param f
	 *            The file to check.
	 * @return True if it is writeable.
	 */
	private boolean isFileContentWritable(IFile f) {
		try {
			// The listing honours the file manager's supported-only flag. With that flag on,
			// unsupported files are not counted when the first entry is picked.
			IFile[] files = f.listFiles(mApp.getFileManager()
					.isNspireSupportedOnly(), null);
			// Example: a writable folder whose first listed entry is read-only gives false. An
			// empty folder also gives false, because length is 0.
			return f.isWritable() && files != null && files.length > 0
					&& files[0].isWritable();
		} catch (FileManagementException e) {
			// Log occurrence of an exception without throwing an exception.
			LOG.log(Level.INFO, e.getMessage());
		}
		return false;
	}

	@Override
	protected void configureEnclosingScrollPane() {
		// The superclass sets up the scroll pane first. The header view is then replaced, but only
		// when this table sits in a JViewport inside a JScrollPane.
		super.configureEnclosingScrollPane();
		Container p = getParent();

		// Get it's viewport
		if (p instanceof JViewport) {
			// Get the scroll pane.
			p = p.getParent();
			if (p instanceof JScrollPane) {
				JScrollPane scrollPane = (JScrollPane) p;

				// Add panel
				JPanel columnHeaderViewpanel = new JPanel(new BorderLayout());
				// Putting the header north and the warning centre keeps the warning strip fixed
				// below the column titles while rows scroll.
				columnHeaderViewpanel.add(getTableHeader(), BorderLayout.NORTH);
				columnHeaderViewpanel.add(getNonTIContentWarningPanel(),
						BorderLayout.CENTER);
				scrollPane.setColumnHeaderView(columnHeaderViewpanel);
			}
		}
	}

	/**
	 * Constructs the warning panel to display a message when showing non TI
	 * content. This panel is a user-friendly message with an embedded
	 * clickable link.
	 * 
	 * @return The panel.
	 */
	public JPanel getNonTIContentWarningPanel() {
		// The panel is built once. Later calls, such as a repeat of
		// configureEnclosingScrollPane(), return the same instance.
		if (warningPanel != null) {
			return warningPanel;
		}
		warningPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// The height cap of 19 keeps the strip to one line when its parent layout honours maximum
		// sizes.
		warningPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, 19));
		warningPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
		warningPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		warningPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		warningPanel.setBackground(Color.YELLOW);
		String msg = mApp.getResourceManager().lookupMessage(
				"ContentPane.NoItems.showAll.msg");
		// The resource text must split on "#%#" into at least three pieces: the lead text, the
		// link text and the trailing text.
		String[] pieces = msg.split("#%#");

		JLabel startMsg = new JLabel("<html><font size=\"3\">"
				+ pieces[0].trim() + "</font></html>");
		warningPanel.add(startMsg);

		JLabel linkMsg = new JLabel(
				"<html><font size=\"3\" color=\"#0000FF\"><u>"
						+ pieces[1].trim() + "</u></font></html>");
		// Add the click listener
		MouseListener mouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a left click acts, and only while the supported-only filter is on. The
				// click clears the filter, hides the strip and refreshes the table so the
				// unfiltered files show.
				if (e.getButton() == MouseEvent.BUTTON1) {
					if (mApp.getFileManager().isNspireSupportedOnly()) {
						mApp.getFileManager().setNspireSupportedOnly(false);
						warningPanel.setVisible(false);
						treeTable.refresh(true);
					}
				}
			}

			// Hovering the link shows a hand cursor, and leaving it restores the default cursor.
			public void mouseEntered(MouseEvent e) {
				((JLabel) e.getSource()).setCursor(Cursor
						.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				((JLabel) e.getSource()).setCursor(Cursor.getDefaultCursor());
			}
		};
		linkMsg.addMouseListener(mouseListener);

		warningPanel.add(linkMsg);
		// Unlike the first two pieces, the trailing piece is not trimmed and gets a leading space.
		JLabel endMsg = new JLabel("<html><font size=\"3\"> " + pieces[2]
				+ "</font></html>", null, SwingConstants.LEFT);
		warningPanel.add(endMsg);
		return warningPanel;
	}

}
