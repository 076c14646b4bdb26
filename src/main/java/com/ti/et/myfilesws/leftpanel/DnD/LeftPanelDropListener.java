package com.ti.et.myfilesws.leftpanel.DnD;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.NspireDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.computer.ComputerContentPanel;
import com.ti.et.myfilesws.contentpane.hh.HHContentPane;
import com.ti.et.myfilesws.contentpane.web.WebContentPanel;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.leftpanel.nodes.controller.LeftTreeMyContentManager;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.TreePath;

/**
 * The drop listener for the left treeview
 * 
 */
public class LeftPanelDropListener implements DropTargetListener {

	private static final Logger LOG = Logger
			.getLogger(LeftPanelDropListener.class.getName());

	LeftViewer mLeftViewer;

	private Rectangle2D m_raGhost = new Rectangle2D.Float();
	private final Rectangle2D m_raCueLine = new Rectangle2D.Float();
	private Color m_colorCueLine;
	private Point currentPosition;
	private int newElementIndex;

	/** Variables for item management */
	private final int COPY_MOVE;
	private final int ADD_SHORTCUT;
	private final int CHANGE_TREE_ITEM_POSITION;

	private final int POINT_TO_SUBTREE_ROOT;
	private final int POINT_TO_IBEAM_BETWEEN_SUBTREES;
	private final int HEIGHT_DIFF;

	private int dropAction;
	private IFile destinationPath;
	private MyFilesApplication myApp;

	LeftTreeNode parentNode = null;
	LeftTreeNode node = null;
	private int droppedAs;
	private IFile[] iFileTest;

	/**
	 * Creates a new LeftPanelDropListener object
	 * 
	 * @param myApp
	 *            the application object
	 */
	public LeftPanelDropListener(MyFilesApplication myApp) {

		super();
		// The row height is divided by this value to get the beam band. For a 20-pixel row the
		// band is 20 / 5 = 4 pixels above and below each edge.
		this.HEIGHT_DIFF = 5;
		this.ADD_SHORTCUT = 0;
		this.COPY_MOVE = 1;
		this.CHANGE_TREE_ITEM_POSITION = 2;
		this.dropAction = ADD_SHORTCUT;
		// Both negative markers lie below any real child index, so newElementIndex can carry
		// either a position or one of these markers.
		this.POINT_TO_IBEAM_BETWEEN_SUBTREES = -2;
		this.POINT_TO_SUBTREE_ROOT = -1;

		this.myApp = myApp;
		mLeftViewer = myApp.getLeftViewer();

		// init the color
		m_colorCueLine = Color.LIGHT_GRAY;
		newElementIndex = 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dragEnter(DropTargetDragEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dropActionChanged(DropTargetDragEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
	 */
	public void dragExit(DropTargetEvent e) {

		this.mLeftViewer.getLeftTree()
				.repaint(this.m_raGhost.getBounds());
		this.mLeftViewer.selectNode(this.mLeftViewer.getCurrentNode());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dragOver(DropTargetDragEvent e) {

		/** Decides where a drop is accepted and paints the cue line */

		Point p = e.getLocation();

		int moveAllowed = 1;

		// Work is done only when the vertical position changes, so horizontal movement alone does
		// not repaint or reselect.
		if (currentPosition == null || currentPosition.y != p.y) {

			currentPosition = p;

			if (mLeftViewer == null)
				mLeftViewer = myApp.getLeftViewer();

			// Defines if the drop action is valid at the current mouse
			// coordinates
			TreePath closest = mLeftViewer.getLeftTree()
					.getClosestPathForLocation(p.x, p.y);
			// getClosestPathForLocation returns null only for an empty tree, so this relies on the
			// tree having at least one row.
			node = (LeftTreeNode) closest.getLastPathComponent();

			// On Mac only copy is offered over type-4 nodes, while every other target accepts copy
			// or move.
			if (node.getType() == 4 && PlatformManagement.isMac() )
				e.acceptDrag(DnDConstants.ACTION_COPY);
			else
				e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);

			// initializing a parent node if the current node has some parent
			if (closest.getParentPath() != null)
				parentNode = (LeftTreeNode) closest.getParentPath()
						.getLastPathComponent();

			// set default move action, with no destination until a row below gives one
			dropAction = this.ADD_SHORTCUT;
			destinationPath = null;

			// gets the type of the current container
			int currentType = node.getType();
			// gets the Y deviation of the container
			int cueY = mLeftViewer.getLeftTree().getPathBounds(closest).y;
			// gets the Height of the container
			int shortcutHeight = (int) mLeftViewer.getLeftTree().getPathBounds(
					closest).getHeight();

			try {

				// use own DataFlavor to check if a left tree node is being
				// dragged
				if (e.getTransferable().isDataFlavorSupported(
						LeftTreeTransferNode.LTREE_NODE_FLAVOR)) {

					// Only a drag carrying the left-tree flavor reorders items; any other drag
					// starts out as a shortcut add.
					dropAction = CHANGE_TREE_ITEM_POSITION;
				}
			} catch (Exception ioe) {
				LOG.log(Level.WARNING, ioe.getMessage(), ioe);
			}

			// when adding a shortcut, only node types 1 and 2 allow the
			// position beam
			if (dropAction == this.ADD_SHORTCUT
					&& (currentType != 1 && currentType != 2)) {

				moveAllowed = 0;
			}

			// Check if the drag shall be rejected at this position
			if (this.rejectDrag(this.isInBeamRegion(cueY, shortcutHeight,
					p.y))) {
				e.rejectDrag();

				this.mLeftViewer.getLeftTree().paintImmediately(
						this.m_raCueLine.getBounds());

			} else if (this.isInBeamRegion(cueY, shortcutHeight, p.y)
					&& moveAllowed != 0) {

				// -----------------------------------------------------------------
				// Enables the user to put dragged element at the right position
				// -----------------------------------------------------------------
				this.newElementIndex = this.parentNode.getIndex(this.node);
				int lineY = this.mLeftViewer.getLeftTree().getPathBounds(closest).y;

				if (this.parentNode.getLastChild().equals(this.node)
						&& this.node.getType() == 4) {
					// For the last child of type 4, the beam moves down to its bottom edge when
					// the mouse lies within the band around that edge.
					if (cueY + shortcutHeight - shortcutHeight / HEIGHT_DIFF <= p.y
							&& p.y <= cueY + shortcutHeight + shortcutHeight
									/ HEIGHT_DIFF) {
						lineY += shortcutHeight;
					}
				}

				Graphics2D g = (Graphics2D) mLeftViewer.getLeftTree()
						.getGraphics();
				this.mLeftViewer.getLeftTree().paintImmediately(
						this.m_raCueLine.getBounds());
				this.m_raCueLine
						.setRect(0, lineY, mLeftViewer.getLeftTree().getWidth(),
								2);
				g.setColor(m_colorCueLine);

				// A negative index means a marker, so no cue line is filled in that case.
				if (this.newElementIndex >= 0) {
					g.fill(this.m_raCueLine);
				}

				// points to an iBeam at the first position in a root tree
				if (!(!this.node.isParent() || this.parentNode.getIndex(node) == 0)) {

					// if position points at a shortcutroot, save -1 as
					// Indicator for this
					if (this.node.getType() == 1)
						this.newElementIndex = POINT_TO_SUBTREE_ROOT;
					else
						// Otherwise save -2 as indicator for a position
						// between the root subtrees
						this.newElementIndex = POINT_TO_IBEAM_BETWEEN_SUBTREES;
				} else if (this.parentNode.getLastChild().equals(this.node)
						&& this.node.getType() == 4) {
					if (cueY + shortcutHeight - shortcutHeight / HEIGHT_DIFF <= p.y
							&& p.y <= cueY + shortcutHeight + shortcutHeight
									/ HEIGHT_DIFF) {
						this.newElementIndex = this.POINT_TO_IBEAM_BETWEEN_SUBTREES;

					}
				}

			} else if (this.dropAction == this.ADD_SHORTCUT
					&& (currentType == 1 || currentType == 4)) {
				
				this.mLeftViewer.getLeftTree().paintImmediately(
						this.m_raCueLine.getBounds());
				
				// Hovering over a type 1 or type 4 row turns the drop into a copy or move into
				// that row.
				this.dropAction = this.COPY_MOVE;

				// since the user hovers over an item, the corresponding tree content is loaded
				this.mLeftViewer.removeListeners();
				this.mLeftViewer.selectNode(this.node);
				this.mLeftViewer.addListeners();

				this.mLeftViewer.requestFocus();

				if (currentType == 1) {

					// if currentNode is a Subtreeroot, no destination path or
					// treeItem is to save
					if (this.node.isParent()) {

						// A subtree root of type 1 has no destination folder, so the drop reverts
						// to adding a shortcut at the root.
						this.newElementIndex = POINT_TO_SUBTREE_ROOT;
						this.dropAction = ADD_SHORTCUT;

					} else {

						// The copy or move function copies TO the mouse
						// location (if it hovers across a
						// TreeNode on the left side
						this.destinationPath = this.node
								.getIFile();
					}
					// if the user hovers in the highlighted subtree of a device
				} else if (currentType == 4
						&& (this.parentNode.getParent() != null)) {

					// The copy or move function copies to the device's
					// default destination folder
					this.destinationPath = this.node.getIDevice()
							.getFile(TransferTool.getInstance()
									.getDefaultDestFolder());
				}
			}
			// The ghost area grows with each cue line drawn, so dragExit can repaint every area
			// that was painted.
			this.m_raGhost = this.m_raGhost.createUnion(this.m_raCueLine);

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
	 */
	public void drop(DropTargetDropEvent e) {

		// The drop is accepted first so that the later rejectDrop calls apply to an accepted drop.
		e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		mLeftViewer.requestFocus();

		try {

			if (e.getTransferable()
					.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {

				try {
					@SuppressWarnings("unchecked")
					List fileList = (List) e.getTransferable()
							.getTransferData(DataFlavor.javaFileListFlavor);

					if (fileList != null) {

						LeftDnDFileHandler handler = new LeftDnDFileHandler(
								myApp, DataFlavor.javaFileListFlavor, e
										.getTransferable().getTransferData(
												DataFlavor.javaFileListFlavor),
								this.node);
						if (this.dropAction == this.ADD_SHORTCUT) {
							Iterator it = fileList.iterator();
							while (it.hasNext()) {
								File file = (File) it.next();
								// Only directories become shortcuts; for a plain file the cue line
								// is only erased.
								if (file.isDirectory())
									this.mLeftViewer.getMyContentManager()
											.addShortcut(file.getAbsolutePath(),
													false, this.newElementIndex);
								else
									this.mLeftViewer.getLeftTree().paintImmediately(
											this.m_raCueLine.getBounds());
							}
						} else if (this.dropAction == this.COPY_MOVE) {

							droppedAs = e.getDropAction();

							// Device code 13 skips creating the destination folder and only logs
							// the copy.
							if (this.node.getIDevice() != null
									&& (this.node.getIDevice() instanceof NspireDevice)
									&& this.node.getIDevice().getDeviceInfo() != null
									&& this.node.getIDevice().getDeviceInfo().getDeviceCode() == 13) {
								LOG.log(Level.INFO, "Copy to lab cradle ");
							} else {
								if (destinationPath != null
										&& !destinationPath.doesExist()) {
									try {
										destinationPath.mkDir();
									} catch (Exception exc) {
										LOG.log(Level.SEVERE,
												"Failed to create "
														+ destinationPath);
									}
								}
							}
							// The copy or move goes to the destinationPath found during this drag's
							// dragOver; with none, the handler refuses the drop.
							if (!handler.copyOrMoveItemsTo(this.node,
									this.destinationPath, e.getDropAction())){
								e.rejectDrop();
							}
							if ((myApp.getContentPaneManager().getCurrentPane().getTreeTable() instanceof FileTreeTable)
									&& (droppedAs == DnDConstants.ACTION_MOVE || droppedAs == DnDConstants.ACTION_COPY)) {
								myApp.getContentPaneManager().getCurrentPane()
										.refresh();
							}
						}
					}
				} catch (IOException io) {

					LOG.log(Level.SEVERE, "drop caught an IOException", io);
				}

			} else if (e.getTransferable().isDataFlavorSupported(
					TransferableObject.IFILE_FLAVOR)) {

				try {

					LeftDnDFileHandler handler = new LeftDnDFileHandler(myApp,
							TransferableObject.IFILE_FLAVOR, e
									.getTransferable().getTransferData(
											TransferableObject.IFILE_FLAVOR),
							this.node);

					// With no destination from dragOver the handler refuses the drop.
					if (destinationPath != null && !destinationPath.doesExist()) {
						try {
							destinationPath.mkDir();
						} catch (Exception exc) {
							LOG.log(Level.SEVERE, "Failed to create "
									+ destinationPath);
						}
					}
					if (!handler.copyOrMoveItemsTo(this.node,
							this.destinationPath, DnDConstants.ACTION_COPY)){
						e.rejectDrop();
					}
				} catch (Exception io) {

					LOG.log(Level.SEVERE, "drop caught an IOException", io);
				}

			} else if (this.dropAction == CHANGE_TREE_ITEM_POSITION) {

				// Gets the selected row
				int selectedRow = mLeftViewer.getLeftTree().getSelectionRows()[0];
				// Gets the selected treePath from current selected row
				TreePath selectedTreePath = mLeftViewer.getLeftTree().getPathForRow(selectedRow);
				// The currently dragged Element, gets the last element of the
				// currently selected path
				LeftTreeNode draggedElement = (LeftTreeNode) selectedTreePath.getLastPathComponent();

				LeftTreeMyContentManager manager = null;

				// Only type 1 nodes get a manager, and rejectDrag refuses a reorder drag of any
				// other type.
				if (draggedElement.getType() == 1) {

					manager = mLeftViewer.getMyContentManager();
				}

				// Relocate the Item with index -2
				if (this.newElementIndex == this.POINT_TO_IBEAM_BETWEEN_SUBTREES){

					manager.relocateItem(draggedElement, this.newElementIndex);

					//  relocates the item only, if the difference between the 
					//  current selectedRow and the next desired position
					//  are bigger > 1 for moving down or the difference 
					//  is >= 1 and < 0 for moving up

				}else if(((selectedRow - this.newElementIndex) > 0) 
						&& ((selectedRow - this.newElementIndex) > 1) || 
					  ((selectedRow - this.newElementIndex) < 0) 
					  	&& ((this.newElementIndex - selectedRow)  >= 1)){

					manager.relocateItem(draggedElement, this.newElementIndex);
				}

				this.mLeftViewer.getLeftTree().paintImmediately(
						this.m_raCueLine.getBounds());
			}

		} catch (Exception ex) {

			try {

				LOG.log(Level.SEVERE, "An exception occurred: "
						+ ex.getMessage());
				e.rejectDrop();

			} catch (InvalidDnDOperationException ex0) {

				LOG.log(Level.WARNING,
						"drop caught an InvalidDnDOperationException", ex0);
			}
		}

		// The returned path is not used, so this call matters only for any side effect it has.
		if (myApp.getContentPaneManager().getCurrentPane() instanceof ComputerContentPanel) {
			((ComputerContentPanel) myApp
					.getContentPaneManager().getCurrentPane())
					.getContentPanePath();
		}

		List rowSet = myApp.getContentPaneManager()
				.getCurrentPane().getTreeTable().getTableModel()
				.getRows();

		int rowSetSize = rowSet.size();
		// The extra last slot holds level 0, so levels[i+1] stays in range for the last real row.
		IFile[] rowSetIFiles = new IFile[rowSetSize + 1];
		GenericRow fileRow = null;
		int[] levels = new int[rowSetSize+1];
		rowSetIFiles[rowSetSize] = null;
		levels[rowSetSize] = 0;

        
		for (int i = 0; i < rowSetSize; i++) {

			if ((fileRow = (GenericRow) rowSet.get(i)) instanceof GenericRow){
				rowSetIFiles[i] = fileRow.getFile();
				levels[i] = fileRow.getLevel();
			}

		}
		IFile[] selectedList = myApp.getContentPaneManager().getCurrentPane().getTreeTable().getSelectedFiles();
		this.mLeftViewer.removeListeners();
		this.mLeftViewer.selectNode(this.mLeftViewer.getCurrentNode());
		this.mLeftViewer.addListeners();
		
		// expand again all items that were lost after DnD operation
		for (int i = 0; i < rowSetSize; i++) {

			// A row whose next row is deeper was expanded, so it is expanded again after the left
			// tree reselects and the table reloads.
			if (levels[i] < levels[i+1]) {
				for (int j = 0; j < myApp.getContentPaneManager()
						.getCurrentPane().getTreeTable().getTableModel()
						.getRowCount(); j++) {
					
					GenericRow row = myApp.getContentPaneManager()
							.getCurrentPane().getTreeTable().getTableModel()
							.getRowAt(j);

					// Rows are matched by full path and device, because the reloaded table holds
					// new row objects.
					if (row.getFile().getFullPath().equals(rowSetIFiles[i].getFullPath()) && row.getFile().getDevice().equals(rowSetIFiles[i].getDevice())) {

						myApp.getContentPaneManager().getCurrentPane().getTreeTable().getTableModel().expandRow(row, true);			
						break;
					}
				}
			}

		}
		// The selection saved before the reload is restored last, after the rows have been
		// expanded.
		myApp.getContentPaneManager().getCurrentPane().getTreeTable().clearSelection();
		myApp.getContentPaneManager().getCurrentPane().getTreeTable().selectFiles(selectedList);
    }

	/**
	 * Finds the range where changing the mouse location between two Items
	 * 
	 * @param cueY
	 *            the Y position of the tree row under the mouse
	 * @param shortcutHeight
	 *            the height of that tree row
	 * @param mouseY
	 *            the Y mouse location
	 * @return true if the mouse is in the region where the position beam is
	 *         shown
	 */
	private boolean isInBeamRegion(int cueY, int shortcutHeight, int mouseY) {

		// Integer division makes the band zero for rows under 5 pixels high, and then this region
		// never matches.
		int diff = shortcutHeight / HEIGHT_DIFF;

		if (this.parentNode.getLastChild().equals(this.node)
				&& this.node.getType() == 4)
			if (cueY + shortcutHeight - diff <= mouseY
					&& mouseY <= cueY + shortcutHeight + diff){

				return true;
			}
		// The beam region is the top or the bottom band of the row.
		if (mouseY < cueY + diff || cueY + shortcutHeight - diff <= mouseY){
			// The top band of a row near the top of the tree is excluded, so no beam appears above
			// the first rows.
			if (cueY <= shortcutHeight / 2 && mouseY <= cueY + diff){

				return false;
			}
			// if we are between the items and hover over a subtree where a
			// shortcut is desired to be dropped,
			// so in this case we can not distinguish if the user wants to
			// change the position of a shortcut or
			// create a shortcut inside the desired subtree. so to make the user
			// clear what is desired,
			// set the beam to one desired position
			if (this.node.isParent() && mouseY > cueY + diff){

				return false;
			}

			// if we change the position of tree items
			if (this.dropAction == this.CHANGE_TREE_ITEM_POSITION){

				return true;
			}else if (!(myApp.getContentPaneManager()
					.getCurrentPane() instanceof ComputerContentPanel)){

				return false;
			}else{

				return true; // between treeitems to signalize separation
			}
		}
		return false;
	}

	/** Checks which items will be allowed to paste/move/drag */
	boolean rejectDrag(boolean positionAboveOrBelow) {

		// current selectedRow control
		if (this.dropAction == CHANGE_TREE_ITEM_POSITION) {

			// Gets the selected row
			int selectedRow = mLeftViewer.getLeftTree().getSelectionRows()[0];
			// Gets the selected treePath from current selected row
			TreePath selectedTreePath = mLeftViewer.getLeftTree().getPathForRow(selectedRow);
			// The currently dragged Element, gets the last element of the
			// currently selected path
			LeftTreeNode draggedElement = (LeftTreeNode) selectedTreePath.getLastPathComponent();

			// Dragged Element must always be of type 1
			if (draggedElement.getType() != 1){

				return true;
			}
			// If the node is a parent, check the destination node
			if (this.node.isParent()) {

				// A reorder onto a parent is rejected unless that parent is of type 2 or sits at
				// index 1 under its own parent.
				if (draggedElement.getType() == 1 && this.node.getType() != 2
						&& this.parentNode.getIndex(this.node) != 1)

					return true;
			} else if (this.node.getType() != draggedElement.getType()) {

				// if the destination node doesn't belong to the same subtree

				return true;
			}
		}

		if (this.dropAction == this.ADD_SHORTCUT){

			// Target is a parent node of type 4 while the transfer tool is sending
			if (this.node.isParent()
					&& this.node.getType() == 4 && myApp.getTransferTool().isTransferToolSending()){

				return true;

			// connected local system listing
			}else if ((myApp.getContentPaneManager().getCurrentPane() instanceof ComputerContentPanel)) {

				// Target is a subnode of type 3 or 2
				if (!this.node.isParent()
						&& (this.node.getType() == 3 
								|| this.node.getType() == 2)) {

					return true;

					// Target is a parent node of type 3
				} else if (this.node.isParent() && (this.node.getType() == 3)) {

					return true;

					// Target is a parent node of type 2 and the mouse is not in the beam region
				} else if (this.node.isParent() && this.node.getType() == 2 && !positionAboveOrBelow) {

					return true;
				}
			// Handheld device listing
			} else if (( myApp.getContentPaneManager().getCurrentPane() instanceof HHContentPane)
					&& (node.getType() != 1 && node.getType() != 4)) {

				return true;
			// web device listing
			} else if ((myApp.getContentPaneManager().getCurrentPane() instanceof WebContentPanel)
					&& (this.node.getType() != 1 
							&& this.node.getType() != 4)) {

				return true;
			}
		}

		// Adding shortcuts from any other content pane is not allowed.
		
		if ((!(myApp.getContentPaneManager().getCurrentPane() instanceof ComputerContentPanel) 
				&& !(myApp.getContentPaneManager().getCurrentPane() instanceof HHContentPane) 
				&& !(myApp.getContentPaneManager().getCurrentPane() instanceof WebContentPanel))
				&& this.dropAction == this.ADD_SHORTCUT) {

			return true;
		}
		return false;
    }
}
