package com.ti.et.myfilesws.leftpanel;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.lb.actions.LBActionManager;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.navigation.INavigationDelegate;
import com.ti.et.myfilesws.contentpane.navigation.LeftTreeNavigationListener;
import com.ti.et.myfilesws.contentpane.navigation.NavigationManager;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.DnD.LeftPanelDragSource;
import com.ti.et.myfilesws.leftpanel.DnD.LeftPanelDropListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeExpansionListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeModelListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeModifyNodeEvent;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeModifyNodeListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeMotionListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreePopupListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectNodeEvent;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectNodeListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectionListener;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeCellEditor;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeRenderer;
import com.ti.et.myfilesws.leftpanel.nodes.controller.LeftTreeDevicesManager;
import com.ti.et.myfilesws.leftpanel.nodes.controller.LeftTreeMyContentManager;
import com.ti.et.myfilesws.leftpanel.nodes.controller.LeftTreeMyLinksManager;
import com.ti.et.myfilesws.leftpanel.nodes.controller.LeftTreeWebLocationsManager;
import com.ti.et.myfilesws.previewpane.GenericDrive;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.gui.AutoscrollTree;
import com.ti.et.phoenix.utils.HolderPanel;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.KeyboardFocusManager;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The Class LeftViewer.
 */
public class LeftViewer extends TreeWrapper
		implements LeftTreeSelectNodeListener, LeftTreeModifyNodeListener, PerspectiveChangeListener, INavigationDelegate {

	private static final long			serialVersionUID					= 1886970959084113428L;

	private JScrollPane					mScrollPane;

	private LeftTreeNode				mRoot;
	private LeftTreePopupListener		mPopupListener;
	private LeftTreeMotionListener		mMotionListener;
	private LeftTreeSelectionListener	mSelectionListener;
	private LeftTreeExpansionListener	mExpansionListener;
	private LeftTreeModelListener		mModelListener;

	private MyFilesApplication			mMyFilesApplication;
	private IFileManagement				mFileManager;
	private LeftTreeNode				mMyContentNode;
	private LeftTreeNode				mMyLinksNode;
	private LeftTreeNode				mWebContentsNode;
	private LeftTreeNode				mDevicesNode;
	private IResourceManagement			mResourceManagement;
	private MyFilesActionManager		mActionManager;

	private MyFilesFocusManager			mFocusManager;
	private LeftTreeMyContentManager	mMyContentManager;

	private LeftTreeDevicesManager		mDevicesManager;

	private LeftTreeWebLocationsManager	mWebLocationsManager;

	private LeftTreeMyLinksManager		mMyLinksManager;

	private LeftTreeNode				mCurrentNode;

	private IUserPropertyManagement		mUserPropertyManagement;

	private LeftPanelDragSource			mDragSource;

	private LeftTreeNavigationListener	mNavigationListener;

	public static HashMap<String, LeftTreeNode>	nodesMap						= new HashMap<String, LeftTreeNode>();

	private static final String			AUT_AUTOSCROLLTREE_RESOURCES		= "treeResources";

	private boolean						mLeftTreeInitialized				= false;

	/**
	 * Instantiates a new left viewer.
	 * 
	 * @param mMyFilesApplication
	 *            the m my files application
	 */
	public LeftViewer (MyFilesApplication mMyFilesApplication) {
		this.mMyFilesApplication = mMyFilesApplication;
		this.mResourceManagement = mMyFilesApplication.getResourceManager();
		this.mActionManager = (MyFilesActionManager) this.mMyFilesApplication.getActionManager();
		this.mFocusManager = (MyFilesFocusManager) this.mMyFilesApplication.getFocusManager();
		this.mUserPropertyManagement = this.mMyFilesApplication.getUserPropertyManager();
		this.mFileManager = this.mMyFilesApplication.getFileManager();

		// Each top-level node is created with a type number: 1 My Content, 2 My Links, 3 Web
		// Content, 4 Devices, 0 the root; updateMenu and goToLocation switch on these same
		// numbers.
		mMyContentNode = new LeftTreeNode(mResourceManagement.lookupMessage("action.myfiles.viewContent.text"), 1);
		// The map is static and keyed by resource key, so every new LeftViewer overwrites the
		// entries of the one before.
		nodesMap.put("action.myfiles.viewContent.text", mMyContentNode);

		mMyLinksNode = new LeftTreeNode(mResourceManagement.lookupMessage("action.myfiles.viewLinks.text"), 2);
		nodesMap.put("action.myfiles.viewLinks.text", mMyLinksNode);

		mWebContentsNode = new LeftTreeNode(mResourceManagement.lookupMessage("action.myfiles.viewWebContent.text"), 3);
		nodesMap.put("action.myfiles.viewWebContent.text", mWebContentsNode);

		mDevicesNode = new LeftTreeNode(mResourceManagement.lookupMessage("action.myfiles.viewConnectedHHs.text"), 4);
		nodesMap.put("action.myfiles.viewConnectedHHs.text", mDevicesNode);

		mRoot = new LeftTreeNode(mResourceManagement.lookupMessage("app.myfiles.panel.content.title"), 0);

		// initialize the tree model
		mTreeModel = createTreeModel();

		mMyContentManager = new LeftTreeMyContentManager(this, mMyContentNode);
		mMyLinksManager = new LeftTreeMyLinksManager(this, mMyLinksNode);
		mMyLinksManager.populateNode();
		mActionManager.getAction("action.myfiles.viewWebContent").setEnabled(false);
		mWebLocationsManager = new LeftTreeWebLocationsManager(this, mWebContentsNode);
		// In laptop mode the devices manager stays null; willClose and getMyDevicesManager callers
		// must allow for that.
		if (!ProductConfig.isLaptopEnabled()) {
			mDevicesManager = new LeftTreeDevicesManager(this, mDevicesNode, mMyFilesApplication);
		}

		// The tree is built after the model and managers so it shows the nodes they have already
		// added.
		mLeftTree = new AutoscrollTree(mTreeModel) {

			private static final long	serialVersionUID	= 1L;

			@Override
			protected void processKeyEvent(KeyEvent e) {
				// Only key presses are handled; key released and typed events are dropped here and
				// never reach the superclass.
				if (e.getID() == KeyEvent.KEY_PRESSED) {
					switch (e.getKeyCode()) {
						case KeyEvent.VK_TAB:
							// Asks for focus on the tree later via invokeLater, so the focus
							// request on the next pane below runs first and only then does the
							// tree reclaim focus.
							requestFocus();
							// Shift+Tab goes back to the preview pane and plain Tab goes forward
							// to the content pane table; the test is an exact match, so
							// Ctrl+Shift+Tab takes the plain Tab branch.
							if (e.getModifiers() == KeyEvent.SHIFT_MASK) {
								mMyFilesApplication.getPreviewPaneManager().getCurrentPane().requestFocus();
							} else {
								mMyFilesApplication.getContentPaneManager().getCurrentPane().getTreeTable()
										.requestFocus();
							}
							super.processKeyEvent(e);
							break;
						default:
							super.processKeyEvent(e);
							break;
					}
				}
			}
		};
		// we need to disable the focus traversal keys
		// in order to capture tab and backTab events via the key listener
		mLeftTree.setFocusTraversalKeysEnabled(false);

		mLeftTree.setName(AUT_AUTOSCROLLTREE_RESOURCES);
		mLeftTree.putClientProperty("JTree.lineStyle", "Horizontal");
		mLeftTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The root is hidden, so the top-level category nodes look like roots with their own
		// expand handles.
		mLeftTree.setRootVisible(false);
		mLeftTree.setShowsRootHandles(true);
		mLeftTree.setEditable(true);
		mLeftTree.setRowHeight(22);
		mLeftTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));

		mLeftTree.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent fe) {
				mFocusManager.setCurrentFocusedComponent(mLeftTree);
				updateMenu();
			}
		});

		// use arrow icons for expanded and collapsed nodes
		TreeUI ui = mLeftTree.getUI();
		// Custom arrow icons apply only under a BasicTreeUI-based look and feel; other UIs keep
		// their own icons.
		if (ui instanceof BasicTreeUI) {

			// change the 'expandedIcon' and 'collapsedIcon'
			((BasicTreeUI) ui).setExpandedIcon(mResourceManagement.createImageIcon("arrowDown16.png"));
			((BasicTreeUI) ui).setCollapsedIcon(mResourceManagement.createImageIcon("arrowRight16.png"));
		}

		LeftTreeRenderer renderer = new LeftTreeRenderer(mMyFilesApplication, mLeftTree);
		mLeftTree.setCellRenderer(renderer);

		LeftTreeCellEditor editor = new LeftTreeCellEditor(this, renderer);
		mLeftTree.setCellEditor(editor);

		// display tooltips for the tree nodes
		ToolTipManager.sharedInstance().registerComponent(mLeftTree);

		// expand parent nodes by default
		setDefaultStateNodes();

		HolderPanel holder = new HolderPanel(mLeftTree);
		holder.setHideHScrollBar(true);
		mScrollPane = new JScrollPane(holder, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// add listeners.
		mPopupListener = new LeftTreePopupListener(mMyFilesApplication, this);
		mLeftTree.addMouseListener(mPopupListener);

		mMotionListener = new LeftTreeMotionListener(mLeftTree);
		mLeftTree.addMouseMotionListener(mMotionListener);

		mSelectionListener = new LeftTreeSelectionListener(mMyFilesApplication, this);
		mLeftTree.addTreeSelectionListener(mSelectionListener);

		mNavigationListener = new LeftTreeNavigationListener(this);
		mLeftTree.addTreeSelectionListener(mNavigationListener);

		mExpansionListener = new LeftTreeExpansionListener();
		mLeftTree.addTreeExpansionListener(mExpansionListener);

		mModelListener = new LeftTreeModelListener(this, mMyFilesApplication);
		mTreeModel.addTreeModelListener(mModelListener);

		// Registers this viewer for select and modify node events; removeListeners and
		// addListeners must keep this same set in step.
		mFocusManager.getLeftTreeSelectNodeIterator().addLeftTreeSelectNodeListener(this);

		mFocusManager.getLeftTreeModifyNodeIterator().addLeftTreeModifyNodeListener(this);

		// enable dropping onto the tree
		new DropTarget(mLeftTree, new LeftPanelDropListener(mMyFilesApplication));

		// The drag source is kept in a field so it stays reachable for the life of the viewer.
		mDragSource = new LeftPanelDragSource(this, DnDConstants.ACTION_MOVE);

		// listen to perspective changes
		mMyFilesApplication.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
	}

	/**
	 * Gets the my files action manager.
	 * 
	 * @return the my files action manager
	 */
	public IActionManager getMyFilesActionManager () {
		return mActionManager;
	}

	/**
	 * Gets the my files application.
	 * 
	 * @return the my files application
	 */
	public MyFilesApplication getMyFilesApplication () {
		return mMyFilesApplication;
	}

	/**
	 * Gets the user preferences.
	 * 
	 * @return the user preferences
	 */
	public IUserPropertyManagement getUserPropertyManager () {
		return this.mUserPropertyManagement;
	}

	/**
	 * Gets the current node.
	 * 
	 * @return the current node
	 */
	public LeftTreeNode getCurrentNode () {
		return mCurrentNode;
	}

	/**
	 * Sets the current node.
	 * 
	 * @param currentNode
	 *            the new current node
	 */
	public void setCurrentNode(LeftTreeNode currentNode) {
		mCurrentNode = currentNode;
	}

	/**
	 * Returns the resource manager.
	 * 
	 * @return IResourceManagement - the resource manager impl.
	 */
	public IResourceManagement getResourceManagement () {
		return mResourceManagement;
	}

	/**
	 * Gets the scroll pane.
	 * 
	 * @return the scroll pane
	 */
	public JScrollPane getScrollPane () {
		return mScrollPane;
	}

	/**
	 * Returns the focus manager.
	 * 
	 * @return IFocusManager - the focus manager.
	 */
	public IFocusManager getFocusManager () {
		return mFocusManager;
	}

	/**
	 * Creates the tree model.
	 * 
	 * @return the default tree model
	 */
	public DefaultTreeModel createTreeModel () {

		// My Content and My Links are attached here; the Web Content and handheld sections are
		// inserted by their managers while they have children.
		DefaultTreeModel model = new DefaultTreeModel(mRoot);
		mRoot.add(mMyContentNode);
		mRoot.add(mMyLinksNode);

		return model;
	}

	/**
	 * Gets the root of the navigation tree.
	 * 
	 * @return LeftTreeNode - the tree root node.
	 */
	public LeftTreeNode getRoot () {
		return mRoot;
	}

	/**
	 * Sets the launch state for all navigation nodes.
	 */
	public void setDefaultStateNodes () {
		expandNode(mMyContentNode);
		expandNode(mMyLinksNode);
		expandNode(mWebContentsNode);
		expandNode(mDevicesNode);
	}

	/**
	 * Gets the left tree.
	 * 
	 * @return the left tree
	 */
	public JTree getLeftTree () {
		return mLeftTree;
	}

	/**
	 * @return the mFileManager
	 */
	public IFileManagement getFileManager () {
		return mFileManager;
	}

	/**
	 * Selects a node for the viewer.
	 * 
	 * @param node
	 *            - the node to select.
	 */
	public void selectNode(LeftTreeNode node) {
		if (node != null) {
			// A disabled parent hands the selection to its first child; this assumes the parent
			// has at least one child.
			if (!node.isEnabled() && node.isParent()) {
				// select the first child on the parent node
				node = (LeftTreeNode) node.getFirstChild();
			} else if (!node.isEnabled()) {
				// if the node is disabled and not a parent...bail
				return;
			}

			super.selectNode(node);
		}
	}

	/**
	 * Inserts a node.
	 * 
	 * @param child
	 *            - the child node to insert.
	 * @param parent
	 *            - the parent node to insert into.
	 */
	public void insertNode(LeftTreeNode child, LeftTreeNode parent) {
		// Appends at the end, since getChildCount() is one past the last valid index.
		insertNode(child, parent, parent.getChildCount());
	}

	/**
	 * Insert node.
	 * 
	 * @param child
	 *            the child
	 * @param parent
	 *            the parent
	 * @param index
	 *            the index
	 */
	public void insertNode(LeftTreeNode child, LeftTreeNode parent, int index) {
		if (mTreeModel != null) {
			// The model path fires insertion events for the view; the direct add below is only
			// taken while no model exists and notifies nobody.
			mTreeModel.insertNodeInto(child, parent, index);
		} else {
			parent.add(child);
		}
	}

	/**
	 * Removes a node from the viewer.
	 * 
	 * @param child
	 *            - the child node to remove.
	 * @param parent
	 *            - the parent node to remove from.
	 */
	public void removeNode(LeftTreeNode child, LeftTreeNode parent) {
		if (mTreeModel != null) {
			// The parent argument is ignored on this path; the model finds the parent from the
			// child itself.
			mTreeModel.removeNodeFromParent(child);
		} else {
			parent.remove(child);
		}
	}

	/**
	 * Removes all children from a node.
	 * 
	 * @param parent
	 *            - the parent to remove children from.
	 */
	public void removeAllNodes(LeftTreeNode parent) {
		if (mTreeModel != null) {
			int index = parent.getChildCount();
			// Walks from the last child down so each removal leaves the indexes still to visit
			// unchanged; counting up would skip every other child once earlier ones shift left.
			for (; index > 0; --index) {
				LeftTreeNode child = (LeftTreeNode) parent.getChildAt(index - 1);
				// Goes through the model rather than the node so listeners get a removal event per
				// child and the JTree view stays in step.
				mTreeModel.removeNodeFromParent(child);
			}
		} else {
			parent.removeAllChildren();
		}
	}

	/**
	 * Called whenever an item in the tree has changed in some way.
	 * 
	 * @param node
	 *            the changed node.
	 */
	public void changeNode(LeftTreeNode node) {
		if (mTreeModel != null) {
			mTreeModel.nodeChanged(node);
		}
	}

	/**
	 * Starts editing the given node.
	 */
	public void editNode(LeftTreeNode node) {
		if (node != null) {
			mLeftTree.startEditingAtPath(new TreePath(node.getPath()));
		}
	}

	/**
	 * Updates the tree whenever the model changes.
	 */
	public void updateTree() {
		if (mTreeModel != null) {
			mTreeModel.reload();
		}
	}

	/**
	 * Returns the node associated with the IFile object.
	 * 
	 * @param file
	 *            - the File.
	 * @return the node, if node exists, <code>null</code> otherwise.
	 */
	public LeftTreeNode getNodeByIFile(IFile file) {

		if (file != null) {
			// nodes without a file are matched by the device nickname
			String nickName = "";
			// Only these two device classes, matched by simple class name, give a nickname to
			// match against; for any other device the nickname stays empty and only nodes whose
			// label is empty can match by name.
			if (file.getDevice().getClass().getSimpleName().equals("NspireDevice")
					|| file.getDevice().getClass().getSimpleName().equals("WebLocation")) {
				// An empty nickname falls back to the device's toString(), the same label rule
				// used when selecting by device in goToLocation.
				nickName = file.getDevice().getDeviceNickname().equals("") ? file.getDevice().toString()
						: file.getDevice().getDeviceNickname();
			}

			IFile nodeFile = null;
			Enumeration children = null;
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) mTreeModel.getRoot();
			// Breadth-first, so a top-level node wins over a deeper node that matches the same
			// file or label.
			children = treeNode.breadthFirstEnumeration();
			while (children.hasMoreElements()) {
				treeNode = (DefaultMutableTreeNode) children.nextElement();
				nodeFile = ((LeftTreeNode) treeNode).getIFile();
				if (nodeFile != null) {
					// A node matches by equality or by equal full path, so two distinct IFile
					// objects for the same path find the same node.
					if (nodeFile.equals(file) || nodeFile.getFullPath().equals(file.getFullPath())) {
						return (LeftTreeNode) treeNode;
					}
				} else {
					// Nodes without a file are matched by their displayed label, which for device
					// nodes is the nickname worked out above.
					if (treeNode.getUserObject().toString().equals(nickName)) {
						return (LeftTreeNode) treeNode;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns the node associated with the IDevice object.
	 * 
	 * @param device
	 *            - the device.
	 * @return the node, if node exists, <code>null</code> otherwise.
	 */
	public LeftTreeNode getNodeByIDevice(IDevice device) {

		if (device != null) {
			String nickName = device.getDeviceNickname().equals("") ? device.toString()
					: device.getDeviceNickname();
			IDevice nodeDevice = null;
			Enumeration children = null;
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) mTreeModel.getRoot();
			children = treeNode.breadthFirstEnumeration();
			while (children.hasMoreElements()) {
				treeNode = (DefaultMutableTreeNode) children.nextElement();
				nodeDevice = ((LeftTreeNode) treeNode).getIDevice();
				if (nodeDevice != null) {
					// Only NspireDevice nodes are considered; nodes for any other device type
					// never match, even if equal.
					if (nodeDevice.getClass().getSimpleName().equals("NspireDevice")) {
						// Any one of identity, equal electronic ID or equal label is enough, so a
						// reconnected device with the same ID finds its old node.
						if (nodeDevice.equals(device)
								|| nodeDevice.getDeviceInfo().getElectronicID()
										.equals(device.getDeviceInfo().getElectronicID())
								|| nickName.equals(treeNode.getUserObject().toString())) {
							return (LeftTreeNode) treeNode;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Gets the content manager.
	 * 
	 * @return the content manger
	 */
	public LeftTreeMyContentManager getMyContentManager () {
		return mMyContentManager;
	}

	/**
	 * Gets the My Links manager.
	 * 
	 * @return the My Links manager
	 */
	public LeftTreeMyLinksManager getMyLinksManager () {
		return mMyLinksManager;
	}

	/**
	 * Gets the node.
	 * 
	 * @param key
	 *            the key
	 * 
	 * @return the left tree node
	 */
	public LeftTreeNode getNode(String key) {
		return nodesMap.get(key);
	}

	/**
	 * Updates the My files menu accordingly with the tree selection.
	 */
	public void updateMenu() {
		// When no node is current, an empty map is passed, so no action states change and the
		// menus are left alone.
		Hashtable<String, Boolean> actionStates = new Hashtable<String, Boolean>();
		if (this.mCurrentNode != null) {
			Hashtable<String, Boolean> menuStates = new Hashtable<String, Boolean>();
			switch (mCurrentNode.getType()) {
				// Type 2 (My Links) enables only link adding and the links menu; type 1 (My
				// Content) enables shortcuts and the content menu.
				case 2:
					// create a shortcut
					actionStates.put("action.myfiles.createShortcut.leftViewer", false);
					// remove a shortcut
					actionStates.put("action.myfiles.removeShortcut", false);
					// add a link
					actionStates.put("action.myfiles.myLinks.addLink", true);
					// System Folders menu
					menuStates.put("menu.myfiles.content", false);
					// My Links menu
					menuStates.put("menu.myfiles.links", true);
					break;
				case 1:
					// create a shortcut
					actionStates.put("action.myfiles.createShortcut.leftViewer", true);
					// remove a shortcut
					actionStates.put("action.myfiles.removeShortcut", !mCurrentNode.isDefaultShortcut());
					// add link
					actionStates.put("action.myfiles.myLinks.addLink", false);
					// System Folders menu
					menuStates.put("menu.myfiles.content", true);
					// My Links menu
					menuStates.put("menu.myfiles.links", false);
					break;
				case 3:
					// create a shortcut
					actionStates.put("action.myfiles.createShortcut.leftViewer", false);
					// remove a shortcut
					actionStates.put("action.myfiles.removeShortcut", false);
					// add link
					actionStates.put("action.myfiles.myLinks.addLink", false);
					// System Folders menu
					menuStates.put("menu.myfiles.content", false);
					// My Links menu
					menuStates.put("menu.myfiles.links", false);
					break;
				case 4:
					// create a shortcut
					actionStates.put("action.myfiles.createShortcut.leftViewer", false);
					// remove a shortcut
					actionStates.put("action.myfiles.removeShortcut", false);
					// add link
					actionStates.put("action.myfiles.myLinks.addLink", false);
					// System Folders menu
					menuStates.put("menu.myfiles.content", false);
					// My Links menu
					menuStates.put("menu.myfiles.links", false);
					break;
				default:
					// no specific selection for the code below
					break;
			}

			// DEFAULT state
			// open link
			actionStates.put("action.myfiles.myLinks.openLink", false);
			// remove link
			actionStates.put("action.myfiles.myLinks.removeLink", false);
			// edit link
			actionStates.put("action.myfiles.myLinks.editLink", false);
			// move up
			actionStates.put("action.myfiles.myLinks.moveupLink", false);
			// move top
			actionStates.put("action.myfiles.myLinks.moveLinkToTop", false);
			// move down
			actionStates.put("action.myfiles.myLinks.movedownLink", false);
			// move bottom
			actionStates.put("action.myfiles.myLinks.moveLinkToBottom", false);
			// select all
			actionStates.put("action.myfiles.selectAll", false);
			// open selected
			actionStates.put("action.myfiles.openSelected", false);
			// save to computer
			actionStates.put("action.myfiles.saveSelected", false);
			// save to TT
			actionStates.put("action.myfiles.saveSelectedToTT", false);
			// send to HH
			actionStates.put("action.myfiles.sendToHH", false);
			// send to HH (web preview)
			actionStates.put("web.preview.actions.sendToHH", false);
			// new folder
			actionStates.put("action.myfiles.newFolder", false);
			// new lesson bundle
			actionStates.put("action.myfiles.newLB", false);
			// package lesson bundle
			actionStates.put("action.myfiles.packageLB", false);
			// create a .lb file from selected
			actionStates.put("action.myfiles.contentPane.createLessonBundleFromSelected", false);
			// copy
			actionStates.put("action.myfiles.copy", false);
			// paste
			actionStates.put("action.myfiles.paste", false);
			// delete
			actionStates.put("action.myfiles.delete", false);
			// refresh
			actionStates.put("action.myfiles.contentPane.refresh", false);
			// rename
			actionStates.put("action.myfiles.contentPane.rename", false);
			// up level
			actionStates.put("action.myfiles.contentPane.upLevel", false);
			// back
			actionStates.put("action.myfiles.contentPane.back", NavigationManager.getInstance().canGoBackward());
			// forward
			actionStates.put("action.myfiles.contentPane.forward", NavigationManager.getInstance().canGoForward());

			((IPhxMenuBar) mMyFilesApplication.getPerspective().getMenuBar()).updateMenus(menuStates);
		}

		mActionManager.updateActions(actionStates);
	}

	/**
	 * Called before the app is shut down.
	 */
	public void willClose() {
		if (mMyContentManager != null) {
			// update content shortcuts
			mMyContentManager.setUserPropertyShortcuts();

			// we're shutting down
			mMyContentManager.setShuttingDown(true);
		}

		if (mWebLocationsManager != null) {
			mWebLocationsManager.willClose();
		}

		// store the last node selected
		if (mCurrentNode != null) {
			// Saved by display label, which is how leftTreeSelectNode finds it again on the next
			// start; renaming the label breaks that lookup.
			mUserPropertyManagement.setUserProperty("lastNode", mCurrentNode.getUserObject().toString());
		}

		// log the handhelds' electronic ids
		if (mDevicesManager != null) {
			mDevicesManager.logConnectedHH();
		}
	}

	/**
	 * If any element in the UI calls for a left tree node selection like this, then the appropriate node will be
	 * selected in the left tree, otherwise it will default to 'My Content'. The 'last node' has been recorded so it
	 * will essentially reload the last left tree node selected.
	 * 
	 * If you don't want to be required to pass in a String to this method, simply pass in null and the last property
	 * using the user property manager will be called and then the correct node will be returned.
	 * 
	 * @param event
	 *            - the event containing the node name.
	 */
	public LeftTreeNode leftTreeSelectNode(LeftTreeSelectNodeEvent event) {
		LeftTreeNode node = null;
		if (event != null) {
			String name = event.getNodeName();
			if (name == null) {
				// Set to false when the remembered node is on a network drive, so the app does not
				// start by reading a location that may be unreachable.
				boolean isSafeToLoadPreviousContent = true;
				// if no name was passed in, we will default to the 'last node' reference
				node = getNodeToSelect(mRoot, mUserPropertyManagement.getUserProperty("lastNode"));
				if (node != null && node.getIFile() != null) {
					if (!PlatformManagement.isMac()) {
						List<IFile> list = new ArrayList<IFile>();
						list.add(node.getIFile());
						// On platforms other than Mac the drive list is filled for this file
						// first, so getGenericDrive below can find its drive.
						FileSystemUtil.populateDrives(list, false);
					}

					GenericDrive drive = FileSystemUtil.getGenericDrive(node.getIFile().getFullPath());
					if (drive != null && drive.isNetworkDrive()) {
						isSafeToLoadPreviousContent = false;
						if (!PlatformManagement.isMac()) {
							// The drive entry added above is dropped again so it does not stay in
							// the drive list.
							FileSystemUtil.removeGenericDrive(node.getIFile().getFullPath());
						}
					}
				}

				// fall back to the 'My Content' node
				if (node == null || !isSafeToLoadPreviousContent) {
					node = mMyContentNode;
				}
			} else {
				// we were given a name to search on for selecting the appropriate tree node
				node = getNodeToSelect(mRoot, name);
			}
			// The node can still be null here when a given name matched nothing; selectNode
			// ignores null.
			selectNode(node);

			// only request focus when the main window is active
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager() != null
					&& KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() != null
					&& KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow().getName()
							.equals(Application.getINSTANCE().getResourceManager().lookupMessage("app.jFrame.name"))) {
				requestFocus();
			}
		}

		return node;
	}

	/**
	 * Gets the node to select.
	 * 
	 * @param root
	 *            the root
	 * @param name
	 *            the name
	 * 
	 * @return the node to select
	 */
	public LeftTreeNode getNodeToSelect(LeftTreeNode root, String name) {
		// Searches only the first two levels under root, in order; the first label equal to name
		// wins, so duplicate labels shadow later ones.
		int index = 0;
		int childCount = root.getChildCount();
		for (; index < childCount; ++index) {
			// get the root's first level children
			LeftTreeNode firstLevelChild = (LeftTreeNode) root.getChildAt(index);
			if (firstLevelChild != null) {
				String firstChildName = firstLevelChild.getUserObject().toString();
				// compare the first level children
				if (firstChildName != null) {
					if (firstChildName.equals(name)) {
						return firstLevelChild;
					}
				}
				// search for second level children
				int count = firstLevelChild.getChildCount();
				// Kept between loop turns, so a null child is compared using the previous child's
				// name.
				String secondChildName = null;
				int j = 0;
				for (; j < count; ++j) {
					LeftTreeNode secondLevelChild = (LeftTreeNode) firstLevelChild.getChildAt(j);
					if (secondLevelChild != null) {
						// compare the second level children
						secondChildName = secondLevelChild.getUserObject().toString();
					}

					if (secondChildName != null) {
						if (secondChildName.equals(name)) {
							return secondLevelChild;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * If any element in the UI modifies a node like this, then the appropriate node will be modified in the left tree.
	 * 
	 * @param event
	 *            - the event containing the old and new node names.
	 */
	public void leftTreeModifyNode(LeftTreeModifyNodeEvent event) {
		String oldName = event.getOldName();
		if (oldName != null) {
			// Expects oldName to name an existing node in the top two levels; otherwise node is
			// null and setUserObject fails.
			LeftTreeNode node = getNodeToSelect(mRoot, oldName);
			String newName = event.getNewName();
			if (newName != null) {
				node.setUserObject(newName);
				changeNode(node);
			}
		}
	}

	/**
	 * Gets the web locations manager.
	 * 
	 * @return the web locations manager
	 */
	public LeftTreeWebLocationsManager getMyWebLocationsManager () {
		return mWebLocationsManager;
	}

	/**
	 * Gets the device manager.
	 * 
	 * @return the device manager.
	 */
	public LeftTreeDevicesManager getMyDevicesManager () {
		return mDevicesManager;
	}

	/**
	 * Selects a node from the welcome panel event.
	 * 
	 * @param nodeNameKey
	 *            - the resource key for the node name.
	 */
	public void selectNodeFromWelcome(final String nodeNameKey) {
		if (nodeNameKey != null) {
			LeftTreeNode nodeSelected = null;

			// The launchTransfer key is not a node label: it selects Devices and then starts the
			// transfer tool.
			if (!nodeNameKey.equals("LeftPanel.launchTransfer")) {
				String nodeName = mResourceManagement.lookupMessage(nodeNameKey);
				nodeSelected = leftTreeSelectNode(new LeftTreeSelectNodeEvent(this, 0, nodeName));
			} else {
				String nodeName = mResourceManagement.lookupMessage("action.myfiles.viewConnectedHHs.text");
				nodeSelected = leftTreeSelectNode(new LeftTreeSelectNodeEvent(this, 0, nodeName));

				final LeftTreeNode firstSelectedNode = nodeSelected;
				// Waits 100 ms off the event thread, then starts the tool on the event thread, so
				// the Devices selection is handled first; the tool starts only if that selection
				// landed on the Devices node.
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (firstSelectedNode != null && firstSelectedNode.equals(mDevicesNode)) {
									TransferTool.getInstance().launchTransferTool();
								}
							}
						});
					}
				}).start();
			}

			// make sure the tree nodes we want to interact with are visible/expanded
			if (nodeNameKey.equals("action.myfiles.viewContent.text")) {
				expandNode(mMyContentNode);
				expandNode(mMyLinksNode);
				expandNode(mWebContentsNode);
				expandNode(mDevicesNode);
			} else if (nodeNameKey.equals("action.myfiles.viewConnectedHHs.text")
					|| "LeftPanel.launchTransfer".equals(nodeNameKey)) {
				collapseNode(mMyContentNode);
				collapseNode(mMyLinksNode);
				collapseNode(mWebContentsNode);
				expandNode(mDevicesNode);
			}
		}
	}

	/**
	 * @return the mMyContentNode
	 */
	public LeftTreeNode getMyContentNode () {
		return mMyContentNode;
	}

	/**
	 * @return the mDevicesNode node
	 */
	public LeftTreeNode getDevicesNode () {
		return mDevicesNode;
	}

	/**
	 * Called whenever there is a change to the application "perspective" (i.e. Update GUI needed.)
	 * 
	 * @param perspectiveName
	 *            - the name of the perspective
	 * @param changeId
	 *            - the update change ID.
	 */
	public void perspectiveChanged(String perspectiveName, String changeId) {
		// Only myfiles changes are handled; changeId must not be null.
		if (changeId.equalsIgnoreCase("myfiles")) {
			// check if the tree has been initialized
			if (!mLeftTreeInitialized) {
				LeftTreeSelectNodeEvent event = new LeftTreeSelectNodeEvent(this, 0, null);
				mFocusManager.getLeftTreeSelectNodeIterator().fireLeftTreeSelectNodeEvent(event);
				mLeftTreeInitialized = true;
				requestFocus();
			} else {
				// restore focus to the last focused component, or to the content pane when that was a preview
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (mFocusManager != null) {
							// When focus was last on a preview or a lesson bundle action manager,
							// focus moves to the current content pane instead.
							if (mFocusManager.getCurrentFocusedComponent() instanceof GenericPreview
									|| (Object) mFocusManager.getCurrentFocusedComponent() instanceof LBActionManager) {
								if (mMyFilesApplication.getContentPaneManager() != null
										&& mMyFilesApplication.getContentPaneManager().getCurrentPane() != null) {
									mMyFilesApplication.getContentPaneManager().getCurrentPane().setFocus();
								}
							} else {
								if (mFocusManager.getCurrentFocusedComponent() != null) {
									mFocusManager.getCurrentFocusedComponent().requestFocus();
								}
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Removes all listeners on the viewer only.
	 */
	public void removeListeners() {
		mLeftTree.removeMouseListener(mPopupListener);
		mLeftTree.removeMouseMotionListener(mMotionListener);
		mLeftTree.removeTreeSelectionListener(mSelectionListener);
		mLeftTree.removeTreeSelectionListener(mNavigationListener);
		mLeftTree.removeTreeExpansionListener(mExpansionListener);
		mTreeModel.removeTreeModelListener(mModelListener);
		mFocusManager.getLeftTreeSelectNodeIterator().removeLeftTreeSelectNodeListener(this);
		mFocusManager.getLeftTreeModifyNodeIterator().removeLeftTreeModifyNodeListener(this);
	}

	/**
	 * Adds all listeners on the viewer only.
	 */
	public void addListeners() {
		mLeftTree.addMouseListener(mPopupListener);
		mLeftTree.addMouseMotionListener(mMotionListener);
		mLeftTree.addTreeSelectionListener(mSelectionListener);
		mLeftTree.addTreeSelectionListener(mNavigationListener);
		mLeftTree.addTreeExpansionListener(mExpansionListener);
		mTreeModel.addTreeModelListener(mModelListener);
		mFocusManager.getLeftTreeSelectNodeIterator().addLeftTreeSelectNodeListener(this);
		mFocusManager.getLeftTreeModifyNodeIterator().addLeftTreeModifyNodeListener(this);
	}

	/**
	 * Checks whether a My Content node with the given path exists and selects it if so.
	 * 
	 * @param fullPathName
	 *            - the full path to look for.
	 * @return <code>true</code> if the node exists.
	 */
	public boolean isNodeAlreadyCreated(String fullPathName) {
		boolean exists = false;
		IFile fileObject = null;
		int count = mMyContentNode.getChildCount();
		for (int i = 0; i < count; i++) {
			LeftTreeNode child = (LeftTreeNode) mMyContentNode.getChildAt(i);
			fileObject = child.getIFile();
			// Expects every My Content child to have a file; a child without one throws here.
			if (fileObject.getFullPath().equals(fullPathName)) {
				exists = true;
				// select node
				selectNode(child);
				break;
			}
		}

		return exists;
	}

	/**
	 * Add a listener to the tree that will be invoked when the user navigates in the tree browsing for
	 * folder/locations/devices.
	 */
	public void addNavigationListener() {
		boolean found = false;
		// Checks first so the navigation listener is never added twice, which would give two
		// navigation steps for one selection.
		for (TreeSelectionListener listener : getLeftTree().getTreeSelectionListeners()) {
			if (listener instanceof LeftTreeNavigationListener) {
				found = true;
			}
		}
		if (found == false) {
			mLeftTree.addTreeSelectionListener(mNavigationListener);
		}
	}

	/**
	 * Remove from the tree the listener that is invoked when the user navigates across in folders/locations/devices.
	 */
	public void removeNavigationListener() {
		mLeftTree.removeTreeSelectionListener(mNavigationListener);
	}

	/**
	 * {@inheritDoc}
	 */
	public void goToLocation(Object target) {

		ISelectable targetObject = (ISelectable) target;
		if (targetObject.isParent()) {
			// A parent node is the target
			switch (targetObject.getType()) {
				case 1:
					selectNode(mMyContentNode);
					break;
				case 2:
					selectNode(mMyLinksNode);
					break;
				case 3:
					selectNode(mWebContentsNode);
					break;
				case 4:
					selectNode(mDevicesNode);
					break;
			}
		} else {
			// A leaf node is the target, either a link target (url) or a folder/file
			LeftTreeNode res = null;
			String fullPathName = null;
			IFile file = null;

			if (targetObject.getIFile() == null && targetObject.getIDevice() != null) {
				// without a file, use the root of the device
				file = targetObject.getIDevice().getRoot();
			} else {
				file = targetObject.getIFile();
			}
			// Check to see if node is in the tree
			res = getNodeByIFile(file);

			// Navigate inside the node only if it is the selected one
			LeftTreeNode selectedNode = (LeftTreeNode) getSelectedNode();
			// Compares by label, so a different node with the same label also counts as already
			// selected.
			if (selectedNode != null && res != null
					&& res.getUserObject().toString().equals(selectedNode.getUserObject().toString())) {
				// The tree node is already selected
				fullPathName = null;
				switch (targetObject.getType()) {
					case 1:
						fullPathName = targetObject.getIFile().getFullPath();
						((FileTreeTable) (mMyFilesApplication.getContentPaneManager().getContentPane(1))
								.getTreeTable()).gotoFolder(fullPathName, targetObject.getIFile().getDevice());
						break;
					case 3:
						selectNode(getMyWebLocationsManager().getTreeNode());
						break;
					case 4:
						if (targetObject.getIFile() == null) {
							fullPathName = targetObject.getIDevice().getRoot().getFullPath();
						} else {
							fullPathName = targetObject.getIFile().getFullPath();
						}
						((FileTreeTable) (mMyFilesApplication.getContentPaneManager().getContentPane(2))
								.getTreeTable()).gotoFolder(fullPathName, targetObject.getIDevice());
						break;
				}
			} else {
				// The tree node needs to be selected
				LeftTreeSelectNodeEvent event = null;
				switch (targetObject.getType()) {
					case 1:
						file = mMyFilesApplication.getFileManager().hostAsDevice().getFile(
								targetObject.getIFile().getFullPath());
						// The node label is the display name, or the full path when that is empty,
						// matching how My Content nodes are named.
						fullPathName = file.getDisplayName().equals("") ? file.getFullPath() : file.getDisplayName();
						event = new LeftTreeSelectNodeEvent(this, 0, fullPathName);
						break;
					case 3:
					case 4:
						fullPathName = targetObject.getIDevice().getDeviceNickname().equals("")
								? targetObject.getIDevice().toString()
								: targetObject.getIDevice().getDeviceNickname();
						event = new LeftTreeSelectNodeEvent(this, 0, fullPathName);
						break;
				}
				// Send the event to left tree
				removeNavigationListener();
				// For types other than 1, 3 and 4 the event stays null and is sent as is.
				mFocusManager.getLeftTreeSelectNodeIterator().fireLeftTreeSelectNodeEvent(event);
				addNavigationListener();

			}

		}
	}

	/**
	 * Requests focus for the tree on the event dispatch thread.
	 */
	public void requestFocus() {
		// Deferred so it runs after any pending selection or focus changes on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mLeftTree.requestFocus();
			}
		});
	}

}
