/*
 * Shows a file path as a row of clickable items, with left and right arrow buttons that scroll the
 * visible part when the whole path does not fit. setPath(IFile) walks up the parent chain to build
 * a root-first item list and hands it to the model. The inner UI reacts to the model's path events
 * on the event thread by rebuilding modelStack, then calls updateComponents. updateComponents lays
 * out and truncates the labels and sets the arrow buttons' enabled state. Both button listeners
 * share the counter and offset fields, which record how much of the first visible label is
 * scrolled out of view. goToLocation also syncs the left tree selection and the content table with
 * the new path.
 */
package com.ti.et.myfilesws.contentpane.breadcrumb;

import com.jidesoft.swing.AutoRepeatButtonUtils;
import com.jidesoft.swing.JideButton;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.navigation.INavigationDelegate;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.previewpane.GenericDrive;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;

/**
 * A breadcrumb path control.
 */
public class BreadcrumbBar extends JComponent implements INavigationDelegate {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(BreadcrumbBar.class.getName());
	
	private BreadcrumbBarModel model;
	
	/**
	 * Looked up once per instance from the application's delegate manager under the key "myfiles".
	 * It supplies arrow icons, the left tree viewer and the content pane; the cast fails if that
	 * delegate is not a MyFilesApplication.
	 */
	private MyFilesApplication mApp = (MyFilesApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate("myfiles");

	/**
	 * Constructs a <code>BreadcrumbBar</code>.
	 */
	public BreadcrumbBar() {
		// The model must exist before updateUI runs, because installUI registers its path listener
		// through getModel().
		model = new BreadcrumbBarModel();
		updateUI();
	}

	/**
	 * Sets the L&F object that renders this component.
	 */
	@Override
	public void updateUI() {
		// A UI registered with UIManager under this component's UI class ID takes precedence;
		// otherwise the private BreadcrumbBarUI is installed.
		if (UIManager.get(this.getUIClassID()) != null) setUI(UIManager.getUI(this));
		else setUI(new BreadcrumbBarUI());
	}

	/**
	 * Returns the L&F object that renders this component.
	 */
	public BreadcrumbBarUI getUI() {
		return ((BreadcrumbBarUI) this.ui);
	}

	/**
	 * Sets the current path.
	 */
	public void setPath(List<BreadcrumbItem> path) {
		getModel().replace(path);
	}

	/**
	 * Builds the list leaf first and reverses it at the end. For a file whose ancestors are A then
	 * B (nearest first), data becomes [file, A, B] and is then reversed to [B, A, file], so index
	 * 0 is the root-most item.
	 */
	public void setPath(IFile new_path) {
		List<BreadcrumbItem> data = new ArrayList<BreadcrumbItem>();
		IFile tmp = new_path;
		data.add(new BreadcrumbItem(new_path));
		while (true) {
			try {
				// The walk stops when there is no parent path, or on Windows when the parent's
				// full path is two backslashes; that parent is not added.
				if (tmp.getParentPath() == null || (PlatformManagement.isWindows() && tmp.getParent().getFullPath().equals("\\\\"))) break;
				tmp = tmp.getParent();
				// A null parent or a parent with an empty full path also ends the walk without
				// adding an item.
				if (tmp != null && !tmp.getFullPath().equals("")) data.add(new BreadcrumbItem(tmp));
				else break;
			} catch (Exception e) {
				// Any failure while walking is logged, and the items collected so far are still
				// used as the path.
				LOGGER.log(Level.WARNING, "setPath caught an Exception", e);
				break;
			}
		}
		Collections.reverse(data);
		setPath(data);
	}

	/**
	 * Gets the model associated with this path component.
	 */
	public BreadcrumbBarModel getModel() {
		return model;
	}
	
	@Override
	public void goToLocation(Object location) {
		IFile iNode = (IFile)location;
		setPath(iNode);
		// Index 0 makes the UI's path listener clear modelStack and rebuild every item, not just a
		// tail.
		model.firePathChanged(new BreadcrumbPathEvent(this, 0));
		LeftTreeNode node = getClosestNode(iNode);
		// The left tree selection is changed with the viewer's navigation listener detached and
		// reattached right after, so this selection is not passed to that listener.
		mApp.getLeftViewer().removeNavigationListener();
		mApp.getLeftViewer().selectNode(node);
		mApp.getLeftViewer().addNavigationListener();
		((FileTreeTable)mApp.getContentPaneManager().getCurrentPane().getTreeTable()).gotoFolder(iNode.getFullPath(), iNode.getDevice());
	}
	
	/**
	 * Recurses up through parents until the left viewer has a node for the file, so a folder
	 * missing from the tree selects its nearest ancestor that is present.
	 */
	private LeftTreeNode getClosestNode(IFile iNode) {
		LeftTreeNode node = mApp.getLeftViewer().getNodeByIFile(iNode);
		if (node == null) {
			return getClosestNode(iNode.getParent());
		} else {
			return node;
		}
	}

	/**
	 * Represents the UI for the BreadCrumb Component.
	 */
	private class BreadcrumbBarUI extends ComponentUI {

		private BreadcrumbBar breadcrumbBar;
		private JPanel labelsPanel;
		private JPanel buttonsPanel;
		/**
		 * Mirrors the model's items in order; each item's index is set to its position here.
		 */
		private LinkedList<BreadcrumbItem> modelStack;
		/**
		 * Holds every path item after updateComponents, while labelsPanel holds only the visible
		 * subset. The button actions look positions up here to find neighbours.
		 */
		private LinkedList<BreadcrumbItem> buttonStack;
		private BreadcrumbPathListener pathListener;
		private ComponentListener componentListener;
		private JideButton leadingButton;
		private JideButton trailingButton;
		/**
		 * Number of characters scrolled off the front of the first visible label during
		 * auto-repeat stepping; set to -1 only briefly while switching to the next item.
		 */
		private int counter = 0;
		/**
		 * Pixel width scrolled off the front of the first visible label; compared against
		 * getLabelWidth to decide when the item is fully hidden.
		 */
		private int offset = 0;
		public static final String LEFT_ARROW = "arrowLeft.png";
		public static final String LEFT_ARROW_DISABLED = "arrowLeft_disabled.png";
		public static final String LEFT_ARROW_PRESSED = "arrowLeft_pressed.png";
		public static final String RIGHT_ARROW = "arrowRight.png";
		public static final String RIGHT_ARROW_DISABLED = "arrowRight_disabled.png";
		public static final String RIGHT_ARROW_PRESSED = "arrowRight_pressed.png";

		@Override
		public void installUI(JComponent c) {
			// The stacks must exist before the listeners are installed, and the components before
			// the layout manager, which reads the buttons' sizes.
			breadcrumbBar = (BreadcrumbBar) c;
			modelStack = new LinkedList<BreadcrumbItem>();
			buttonStack = new LinkedList<BreadcrumbItem>();
			installComponents();
			installListeners();

			c.setLayout(createLayoutManager());
		}

		/**
		 * Creates the layout manager.
		 * 
		 * @return The layout manager.
		 */
		protected LayoutManager createLayoutManager() {
			return new LayoutManager() {

				@Override
				public void layoutContainer(Container parent) {
					// The labels get the bar width minus both buttons minus 12 pixels, and the
					// buttons panel starts where the labels end. With 20-pixel buttons and a
					// 300-pixel bar, labelsWidth is 300-20-20-12 = 248 and the buttons panel sits
					// at x 248, 60 pixels wide.
					int labelsWidth = parent.getWidth() - leadingButton.getPreferredSize().width - trailingButton.getPreferredSize().width - 12;
					int height = parent.getHeight();
					labelsPanel.setBounds(0, 0, labelsWidth, height);
					buttonsPanel.setBounds(labelsWidth, 0, (leadingButton.getPreferredSize().width + trailingButton.getPreferredSize().width + 20), height);
				}

				@Override
				public Dimension minimumLayoutSize(Container parent) {
					// Height follows the leading button's fixed preferred height of 20.
					int height = leadingButton.getPreferredSize().height;
					return new Dimension(10, height);
				}

				@Override
				public Dimension preferredLayoutSize(Container parent) {
					int height = leadingButton.getPreferredSize().height;
					Insets insets = parent.getInsets();
					// Reports the bar's current width so the preferred size never asks the parent
					// for more width.
					return new Dimension(parent.getWidth(), height + insets.top + insets.bottom);
				}

				@Override
				public void removeLayoutComponent(Component comp) {
				}

				@Override
				public void addLayoutComponent(String name, Component comp) {
				}
			};
		}

		/**
		 * Creates the layout manager.
		 * 
		 * @return The layout manager.
		 */
		protected LayoutManager createLabelLayoutManager() {
			return new LayoutManager() {

				@Override
				public void layoutContainer(Container parent) {
					JPanel pnl = (JPanel) parent;
					// Places the items left to right at their preferred sizes with no gaps. This
					// panel's layout reports a zero preferred size, so only the bar's own layout
					// decides its size.
					int xLoc = 0;
					Component[] com = pnl.getComponents();
					for (int i = 0, c = com.length; i < c; i++) {
						BreadcrumbItem item = (BreadcrumbItem) com[i];
						item.setBounds(xLoc, 0, item.getPreferredSize().width, item.getPreferredSize().height);
						xLoc = xLoc + item.getPreferredSize().width;
					}
				}

				@Override
				public Dimension minimumLayoutSize(Container parent) {
					return new Dimension(0, 0);
				}

				@Override
				public Dimension preferredLayoutSize(Container parent) {
					return new Dimension(0, 0);
				}

				@Override
				public void removeLayoutComponent(Component comp) {
				}

				@Override
				public void addLayoutComponent(String name, Component comp) {
				}
			};
		}

		/**
		 * Installs the components.
		 */
		private void installComponents() {
			labelsPanel = new JPanel(createLabelLayoutManager());
			labelsPanel.setOpaque(false);
			createLeadingButton();
			createTrailingButton();
			buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			// Top and bottom padding of 5 and 4 pixels inside the buttons panel.
			buttonsPanel.setBorder(new EmptyBorder(5, 0, 4, 0));
			buttonsPanel.add(leadingButton);
			buttonsPanel.add(trailingButton);
			breadcrumbBar.add(labelsPanel);
			breadcrumbBar.add(buttonsPanel);
		}

		/**
		 * Creates the leading button.
		 */
		protected void createLeadingButton() {
			leadingButton = new JideButton();
			leadingButton.setIcon(mApp.getResourceManager().createImageIcon(LEFT_ARROW));
			leadingButton.setDisabledIcon(mApp.getResourceManager().createImageIcon(LEFT_ARROW_DISABLED));
			leadingButton.setPressedIcon(mApp.getResourceManager().createImageIcon(LEFT_ARROW_PRESSED));
			leadingButton.setRolloverIcon(mApp.getResourceManager().createImageIcon(LEFT_ARROW_PRESSED));
			leadingButton.setFocusable(false);
			leadingButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			// The fixed 20x20 size is what the bar's layout subtracts when sizing the labels
			// panel.
			leadingButton.setPreferredSize(new Dimension(20, 20));

			configureLeadingButtonAction();
			// Installs JIDE auto-repeat on the button; events whose source is an
			// AutoRepeatButtonUtils take the character-by-character path in the action listener.
			AutoRepeatButtonUtils.install(leadingButton);
		}

		/**
		 * Creates the trailing button.
		 */
		protected void createTrailingButton() {
			trailingButton = new JideButton();
			trailingButton.setIcon(mApp.getResourceManager().createImageIcon(RIGHT_ARROW));
			trailingButton.setDisabledIcon(mApp.getResourceManager().createImageIcon(RIGHT_ARROW_DISABLED));
			trailingButton.setPressedIcon(mApp.getResourceManager().createImageIcon(RIGHT_ARROW_PRESSED));
			trailingButton.setRolloverIcon(mApp.getResourceManager().createImageIcon(RIGHT_ARROW_PRESSED));
			trailingButton.setFocusable(false);
			trailingButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			trailingButton.setPreferredSize(new Dimension(20, 20));

			configureTrailingButtonAction();
			AutoRepeatButtonUtils.install(trailingButton);
		}

		/**
		 * Installs the listeners.
		 */
		private void installListeners() {
			componentListener = new ComponentAdapter() {

				@Override
				public void componentResized(ComponentEvent e) {
					// Which items fit depends on the labels panel width, so every resize rebuilds
					// the visible labels.
					updateComponents();
				}
			};

			breadcrumbBar.addComponentListener(componentListener);

			pathListener = new BreadcrumbPathListener() {

				@Override
				public void breadcrumbPathEvent(final BreadcrumbPathEvent event) {
					final int indexOfFirstChange = event.getIndex();
					// The stack is updated later on the event thread, so path changes from any
					// thread reach Swing state in order.
					SwingUtilities.invokeLater(new Runnable() {
						
						public void run() {
							// Uses the same monitor as the synchronized updateComponents. A
							// non-zero index keeps only the unchanged prefix: with 5 stacked items
							// and index 2, the last 3 are removed.
							synchronized (BreadcrumbBarUI.this) {
								if (indexOfFirstChange == 0) {
									modelStack.clear();
								} else {
									int index = indexOfFirstChange;
									while (modelStack.size() > index) {
										modelStack.removeLast();
									}
								}
							}
							List<BreadcrumbItem> items = breadcrumbBar.getModel().getItems();
							if (items != null) {
								for (int i = indexOfFirstChange; i < items.size(); i++) {
									BreadcrumbItem item = items.get(i);
									// Setting the index to the current size keeps each item's
									// index equal to its position in modelStack.
									item.setIndex(modelStack.size());
									modelStack.addLast(item);
								}
							}
							updateComponents();
						}
					});
				}
			};

			breadcrumbBar.getModel().addPathListener(pathListener);
		}

		/**
		 * Updates the components.
		 */
		private synchronized void updateComponents() {
			// Nothing is rebuilt while the bar is hidden.
			if (!breadcrumbBar.isVisible()) {
				return;
			}
			// Every rebuild starts from an empty panel and stack and re-decorates each item.
			labelsPanel.removeAll();
			buttonStack.clear();
			BreadcrumbItem curBCItem = null;
			GenericDrive gd = null;
			int totalWidth = 0;

			/*
			 * Iterate through modelStack copying all entries into buttonStack
			 */
			for (int i = 0; i < modelStack.size(); i++) {
				curBCItem = modelStack.get(i);
				// The last item is the current location: it is shown as plain text with no icon
				// and its listeners removed, while earlier items get link text.
				if (i == modelStack.size() - 1) {
					curBCItem.uninstallListeners();
					curBCItem.setText(curBCItem.toString());
					curBCItem.setIcon(null);

					// For an unreadable CD drive the full path is shown instead of the item's
					// name.
					gd = FileSystemUtil.getGenericDrive(curBCItem.getIFile().getFullPath());
					try {
						if (gd != null && gd.isCDDrive() && !gd.getIFile().isReadable()) {
							curBCItem.setText(curBCItem.getIFile().getFullPath());
						}
					} catch (FileManagementException e) {
						LOGGER.log(Level.WARNING, "updateComponents caught a FileManagementException", e);
					}
				} else {
					curBCItem.setLinkText(curBCItem.toString());
				}
				totalWidth += curBCItem.getPreferredSize().width;
				buttonStack.addLast(curBCItem);
			}

			List<BreadcrumbItem> labels = new ArrayList<BreadcrumbItem>();
			// On overflow, items are kept from the front while they fit, and the first one that
			// does not fit is cut with a trailing ellipsis to the remaining width. With a
			// 200-pixel panel and items 80, 90 and 70 wide, the first two fit (170), the third
			// gets len = 200-170 = 30 pixels, and the loop stops.
			if (totalWidth > labelsPanel.getWidth()) {
				int tlLabel = 0;
				int len = 0;
				for (int x = 0; x < buttonStack.size(); x++) {
					len = buttonStack.get(x).getPreferredSize().width;
					if (len + tlLabel < labelsPanel.getWidth()) {
						buttonStack.get(x).setLinkText(buttonStack.get(x).toString());
						labels.add(buttonStack.get(x));
						tlLabel += buttonStack.get(x).getPreferredSize().width;
					} else {
						len = labelsPanel.getWidth() - tlLabel;
						String theString = buttonStack.get(x).getTrailingEllipsis(len);
						if (x < buttonStack.size() - 1) {
							// A truncated item that is not the last keeps the blue underlined link
							// look through HTML.
							buttonStack.get(x).setText("<html><font color=\"#0000FF\"><u>" + theString + "</u></font></html>");
						} else {
							buttonStack.get(x).setText(theString);
						}
						labels.add(buttonStack.get(x));
						break;
					}
				}
				for (BreadcrumbItem item : labels) {
					labelsPanel.add(item);
				}
				buttonsPanel.setVisible(true);
				trailingButton.setEnabled(false);
			} else {
				for (BreadcrumbItem item : buttonStack) {
					labelsPanel.add(item);
				}
				buttonsPanel.setVisible(false);
			}
			// Scrolling right is possible when the summed label sizes of the whole path exceed the
			// panel width. Scrolling left is possible unless the root item is first and
			// unscrolled.
			trailingButton.setEnabled((getLabelsInStackWidth() > labelsPanel.getWidth()));
			leadingButton.setEnabled(isLeadingButtonEnabled());
			updateLabels();
			// Revalidation is deferred to a later event-thread pass so it runs after all label
			// changes above.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					labelsPanel.revalidate();
					labelsPanel.repaint();
				}
			});

		}

		/**
		 * Action Listener on our trailing button
		 */
		private void configureTrailingButtonAction() {
			trailingButton.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					// Acts only while labels are visible and the button is enabled; a stale click
					// on a disabled button does nothing.
					if (labelsPanel.getComponentCount() > 0 && trailingButton.isEnabled()) {
						updateLabels();
						BreadcrumbItem first = (BreadcrumbItem) labelsPanel.getComponent(0);
						BreadcrumbItem lastPanel = (BreadcrumbItem) labelsPanel.getComponent(labelsPanel.getComponentCount() - 1);
						BreadcrumbItem lastButton = buttonStack.get(buttonStack.size() - 1);
						// Strips a leading ellipsis from the last visible label when more than one
						// character follows it. If what remains equals the last path item's name,
						// the end is already shown, so the button is disabled.
						String lastLabelString = (lastPanel.getText().startsWith("\u2026") && lastPanel.getText().length() > "\u2026".length() + 1) ? lastPanel.getText().substring("\u2026".length()) : lastPanel.getText();
						if (lastButton.toString().equals(lastLabelString)) {
							trailingButton.setEnabled(false);
							return;
						}
						if (e.getSource() instanceof AutoRepeatButtonUtils) {
							// Restarts the character count when it was left negative or the first
							// label again shows its full name.
							if (counter < 0 || first.getText().contains(first.toString())) {
								counter = 0;
								offset = 0;
							}
							// Hides one more character of the first label: its text is redrawn
							// from getLeadingEllipsis(counter), and offset grows by that
							// character's width. With counter 3, offset 20 and character 3 six
							// pixels wide, offset becomes 26 and counter 4.
							if (counter < first.getCharsLabel().length) {
								if (offset < first.getLabelWidth()) {
									String label = first.getLeadingEllipsis(counter);
									if (labelsPanel.getComponentCount() > 1) {
										first.setLinkText(label);
									} else if (labelsPanel.getComponentCount() == 1) {
										first.setText(label);
									}
									offset += first.getCharLabelWidth()[counter];
									counter++;
								} else {
									// Once the hidden width reaches the label's width, the item is
									// dropped from view and counting restarts on the next item.
									labelsPanel.remove(0);
									labelsPanel.revalidate();
									labelsPanel.repaint();
									counter = 0;
									offset = 0;
								}
							} else {
								// get rid of the first BreadcrumbItem in the panel
								labelsPanel.remove(0);
								labelsPanel.revalidate();
								labelsPanel.repaint();
								// After all characters of an item are hidden it is removed and the
								// next item starts with only the ellipsis. Offset starts at minus
								// the ellipsis width, so the added ellipsis counts against the
								// hidden width.
								counter = -1;
								offset = 0;
								BreadcrumbItem next = (BreadcrumbItem) labelsPanel.getComponent(0);
								String label = next.getLeadingEllipsis(counter);
								if (next != lastButton) {
									next.setLinkText(label);
								} else {
									next.setText(label);
								}
								offset = -next.getFontMetrics(next.getFont()).stringWidth("\u2026");
								counter++;
							}
						} else {
							// A plain click scrolls by a whole item instead of a character.
							advanceLabel();
						}
						// If scrolling emptied the panel, the original first item is put back,
						// fitted to the panel width with a leading ellipsis.
						if (labelsPanel.getComponentCount() == 0) {
							first.setText(first.getLeadingEllipsisForLastLabel(labelsPanel.getWidth()));
							labelsPanel.add(first);
							labelsPanel.revalidate();
							labelsPanel.repaint();
						} else {
							// Otherwise the freed space at the right end is refilled before the
							// link styling is reapplied.
							updateTrailingLabel();
							updateLabels();
						}
						trailingButton.setEnabled(isTrailingButtonEnabled(e.getSource()));
						leadingButton.setEnabled(isLeadingButtonEnabled());
					}
				}
			});
		}

		/**
		 * Action Listener on our leading button
		 */
		private void configureLeadingButtonAction() {
			leadingButton.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					if (labelsPanel.getComponentCount() > 0) {
						updateLabels();
						// updateLabels runs before this check, so the link styling is refreshed
						// even when the button is disabled.
						if (!leadingButton.isEnabled()) {
							return;
						}
						BreadcrumbItem first = (BreadcrumbItem) labelsPanel.getComponent(0);
						if (e.getSource() instanceof AutoRepeatButtonUtils) {
							if (labelsPanel.getComponentCount() > 0) {
								int spot = getItemPosition(first);
								// At the start of an item that has items before it, the preceding
								// item is brought back instead of revealing characters.
								if (counter == 0 && spot > 0) {
									retryLabel(first, e.getSource());
								} else if (counter <= first.getCharsLabel().length && offset <= first.getLabelWidth()) {
									// Reveals one character: counter drops by one (never below 0)
									// and offset loses that character's width. From counter 4,
									// counter becomes 3 and offset drops by the width of character
									// 3.
									counter--;
									if (counter < 1) {
										counter = 0;
									}
									offset = offset - first.getCharLabelWidth()[counter];
									// Items before this one are hidden, so keep a leading ellipsis
									if ((counter == 0 && spot > 0) && (spot < buttonStack.size() - 1)) {
										first.setLinkText("\u2026" + first.toString());
									} else if (counter == 0 && (spot < buttonStack.size() - 1)) {
										// At counter 0 with no hidden item before it, the full
										// name is shown as a link, unless this is the last path
										// item.
										first.setLinkText(first.toString());
									} else if (labelsPanel.getComponentCount() == 1) {
										// A lone visible label is the current location, so it is
										// drawn as plain text rather than a link.
										first.setText(first.getLeadingEllipsis(counter - 1));
									} else {
										first.setLinkText(first.getLeadingEllipsis(counter - 1));
									}
								}
							}
						} else {
							// A plain click steps back by a whole item.
							retryLabel(first, e.getSource());
						}
						updateTrailingLabel();
						updateLabels();
						trailingButton.setEnabled(isTrailingButtonEnabled(e.getSource()));
						leadingButton.setEnabled(isLeadingButtonEnabled());
					}
				}
			});
		}

		/**
		 * Gets the "spot" (zero based) of the Breadcrumb Item passed in.
		 * 
		 * @return The spot of the Breadcrumb Item.
		 */
		private int getItemPosition(BreadcrumbItem item) {
			// Matches by full path and returns the first matching position, or -1 when the item is
			// not in buttonStack.
			for (int i = 0; i < buttonStack.size(); i++) {
				if (buttonStack.get(i).getIFile().getFullPath().equals(item.getIFile().getFullPath())) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Attempts to remove the first label in the labelpanel and add the next item from the model sequence (if any). If successful, it also updates the
		 * instance variables counter and offset.
		 */
		private void advanceLabel() {
			BreadcrumbItem first = (BreadcrumbItem) labelsPanel.getComponent(0);
			if (labelsPanel.getComponentCount() > 0) {
				labelsPanel.remove(0);
				labelsPanel.revalidate();
				labelsPanel.repaint();
				counter = 0;
				offset = 0;
				// Position in buttonStack of the item just removed from view.
				int curPos = getItemPosition(first);
				// panel is now empty: refill it with the following items while they fit
				if (labelsPanel.getComponentCount() == 0 && buttonStack.size() > curPos) {
					// Appends the following items while the visible width is below the panel width
					// and items remain. With a 200-pixel panel and next items 120 and 100 wide,
					// both are added (the second pushes the total to 220) and then the loop stops.
					while (getLabelsInPanelWidth() < labelsPanel.getWidth() && curPos < buttonStack.size() - 1) {
						BreadcrumbItem next = buttonStack.get(curPos + 1);
						first = next;
						labelsPanel.add(first);
						labelsPanel.revalidate();
						labelsPanel.repaint();
						curPos++;
					}
				}
				// Derives the already-hidden amounts from how much shorter the shown text is than
				// the full label, in characters and in pixels.
				counter = first.getCharsLabel().length - first.getText().length();
				offset = first.getLabelWidth() - first.getFontMetrics(first.getFont()).stringWidth(first.getText());
				if (labelsPanel.getComponentCount() > 0) {
					first = (BreadcrumbItem) labelsPanel.getComponent(0);
					if (labelsPanel.getComponentCount() > 1) {
						// With several items visible, the new first item gets a leading ellipsis
						// link and the counters are recomputed for it.
						first.setLinkText(first.getLeadingEllipsis(-1));
						counter = first.getCharsLabel().length - first.getText().length();
						offset = first.getLabelWidth() - first.getFontMetrics(first.getFont()).stringWidth(first.getText());
					} else if (labelsPanel.getComponentCount() == 1 && getLabelsInPanelWidth() > labelsPanel.getWidth()) {
						first.setText(first.getBothEllipsis(labelsPanel.getWidth()));
						counter = 0;
						offset = 0;
					} else if (labelsPanel.getComponentCount() == 1 && getLabelsInPanelWidth() < labelsPanel.getWidth()) {
						first.setText(first.getLeadingEllipsis(-1));
						counter = 0;
						offset = 0;
					}
				}
			}
		}

		/**
		 * Adds the label preceding the passed in one back to the front of the panel (if there is one) and restores the passed in label's text.
		 * 
		 * @param first
		 *            (BreadcrumbItem) The first Breadcrumb Item in the panel.
		 * @param source
		 *            (Object) The object that initiated the action.
		 */
		private void retryLabel(BreadcrumbItem first, Object source) {
			int spot = getItemPosition(first);
			if (spot > 0) {
				BreadcrumbItem previous = buttonStack.get(spot - 1);
				// The previous item in the path is inserted at the front of the panel.
				labelsPanel.add(previous, 0);
				labelsPanel.revalidate();
				labelsPanel.repaint();
				if (source instanceof AutoRepeatButtonUtils) {
					// On auto-repeat the previous item starts fully hidden, with counter equal to
					// its character count and offset equal to its full width, so each later repeat
					// reveals it one character at a time.
					counter = previous.getCharsLabel().length;
					offset = previous.getLabelWidth();
					previous.setLinkText(previous.getLeadingEllipsis(counter));
				} else {
					// On a click the previous item is shown in full if it is the root item, or
					// with a leading ellipsis if more items precede it.
					counter = 0;
					offset = 0;
					BreadcrumbItem item = buttonStack.get(0);
					BreadcrumbItem newFirst = (BreadcrumbItem) labelsPanel.getComponent(0);
					if (newFirst == item) {
						previous.setLinkText(previous.toString());
					} else {
						previous.setLinkText(previous.getLeadingEllipsis(-1));
					}
				}
				first.setLinkText(first.toString());
			} else if (spot == 0) {
				BreadcrumbItem firstItem = buttonStack.get(0);
				firstItem.setLinkText(firstItem.toString());
			}
		}

		/**
		 * Returns the enabled state of the leading button.
		 * 
		 * @return True or False.
		 */
		private boolean isLeadingButtonEnabled() {
			if (labelsPanel.getComponentCount() > 0) {
				BreadcrumbItem first = (BreadcrumbItem) labelsPanel.getComponent(0);
				BreadcrumbItem item = buttonStack.get(0);
				// Disabled when the root item is first and either shows its full name or has no
				// characters hidden; also disabled when the panel is empty.
				if ((item.getIFile().getFullPath().equals(first.getIFile().getFullPath()) && item.toString().equals(first.getLabel())) || (counter == 0 && item.getIFile().getFullPath().equals(first.getIFile().getFullPath()))) {
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}

		/**
		 * Returns the state of the trailing button.
		 * 
		 * @return True or False.
		 */
		private boolean isTrailingButtonEnabled(Object source) {
			int hiddenChars;
			if (source instanceof AutoRepeatButtonUtils) {
				// During auto-repeat, counter includes the ellipsis character, so its length is
				// subtracted.
				hiddenChars = counter - "\u2026".length();
			} else {
				hiddenChars = counter;
			}
			if (labelsPanel.getComponentCount() > 0) {
				BreadcrumbItem last = (BreadcrumbItem) labelsPanel.getComponent(labelsPanel.getComponentCount() - 1);
				BreadcrumbItem lastButton = buttonStack.get(buttonStack.size() - 1);
				// Disabled when the last visible label is the final path item showing its full
				// name (ignoring a leading ellipsis). Also disabled when the hidden character
				// count equals the label's shortfall and the final item's name ends with the shown
				// text.
				if ((lastButton == last && lastButton.toString().equals((last.getText().startsWith("\u2026") ? last.getText().substring("\u2026".length()) : last.getText()))) || (hiddenChars == last.getLabel().length() - last.getText().length() && lastButton.toString().endsWith((last.getText().startsWith("\u2026") ? last.getText().substring("\u2026".length()) : last.getText())))) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Updates the trailing label.
		 */
		private void updateTrailingLabel() {
			if (labelsPanel.getComponentCount() < 1) {
				return;
			}
			BreadcrumbItem last = (BreadcrumbItem) labelsPanel.getComponent(labelsPanel.getComponentCount() - 1);
			// The regular expression strips HTML tags, so an ellipsis at the end of link markup is
			// still detected before the label is reset to its full name.
			if (labelsPanel.getComponentCount() > 1 && (last.getLabel().endsWith("\u2026") || (last.getText().replaceAll("\\<.*?>", "").endsWith("\u2026") && last.getLabelWidth() < labelsPanel.getWidth()))) {
				last.setLinkText(last.toString());
			}
			int labelsTotalWidth = getLabelsInPanelWidth();
			// Free pixels in the panel: positive means room to append items, otherwise trailing
			// items must be shrunk or removed. With a 300-pixel panel holding 250 pixels of
			// labels, len is 50.
			int len = labelsPanel.getWidth() - labelsTotalWidth;
			String newString = last.getLabel();
			if (len > last.getFontMetrics(last.getFont()).stringWidth("\u2026")) {
				while (getLabelsInPanelWidth() < labelsPanel.getWidth()) {
					int spot = 0;
					for (int x = 0; x < buttonStack.size(); x++) {
						if (buttonStack.get(x).getIFile().getFullPath().equals(last.getIFile().getFullPath())) {
							spot = x;
							break;
						}
					}
					// While there is more room than an ellipsis and more path items remain, the
					// next item is appended and its text is fitted to the leftover width plus its
					// own width.
					if (len > last.getFontMetrics(last.getFont()).stringWidth("\u2026") && spot < buttonStack.size() - 1) {
						last = buttonStack.get(spot + 1);
						labelsPanel.add(last);
						labelsPanel.revalidate();
						labelsPanel.repaint();
						labelsTotalWidth = getLabelsInPanelWidth();
						len = labelsPanel.getWidth() - labelsTotalWidth;
						newString = last.getTrailingEllipsis(len + last.getPreferredSize().width);
					} else {
						if (labelsPanel.getComponentCount() == 1) {
							// A lone item whose name ends with the shown text gets a
							// leading-ellipsis fit; otherwise it is cut at both ends.
							if (last.toString().endsWith((last.getText().startsWith("\u2026") ? last.getText().substring("\u2026".length(), last.getText().length()) : last.getText()))) {
								updateTrailingLabel(last, last.getLeadingEllipsisForLastLabel(labelsPanel.getWidth()));
							} else {
								updateTrailingLabel(last, last.getBothEllipsis(len + last.getPreferredSize().width));
							}
						} else {
							updateTrailingLabel(last, last.getTrailingEllipsis(len + last.getPreferredSize().width));
						}
						return;
					}
				}
			} else {
				// Drops trailing items narrower than the overflow, adding their width back to len.
				// With a 200-pixel panel and 260 pixels of labels, len is -60: a 40-pixel last
				// item is removed (len -20), then an 80-pixel item stays and is cut to 80-20 = 60
				// pixels.
				while (getLabelsInPanelWidth() > labelsPanel.getWidth() && labelsPanel.getComponent(labelsPanel.getComponentCount() - 1).getPreferredSize().width < Math.abs(len)) {
					len += labelsPanel.getComponent(labelsPanel.getComponentCount() - 1).getPreferredSize().width;
					labelsPanel.remove(labelsPanel.getComponentCount() - 1);
					labelsPanel.revalidate();
					labelsPanel.repaint();
				}
				last = (BreadcrumbItem) labelsPanel.getComponent(labelsPanel.getComponentCount() - 1);
				if (labelsPanel.getComponentCount() == 1) {
					// With one item left, the trailing cut is applied to its current text rather
					// than its full name.
					newString = last.getTrailingEllipsis(len + last.getPreferredSize().width, last.getText());
				} else {
					newString = last.getTrailingEllipsis(len + last.getPreferredSize().width);
				}
			}
			updateTrailingLabel(last, newString);
		}

		/**
		 * Sets the given text on the trailing label, rendered as a link unless it is the last item of the path.
		 * 
		 * @param in_last
		 *            The trailing label in the panel.
		 * @param newString
		 *            The text to show.
		 */
		private void updateTrailingLabel(BreadcrumbItem in_last, String newString) {
			// If the fitted text still contains the full name, it is shown in full: as a link
			// unless this is the final path item. The final item keeps the fitted text only when
			// it is alone and fits.
			if (newString.contains(in_last.toString())) {
				BreadcrumbItem lastButton = buttonStack.get(buttonStack.size() - 1);
				if (!lastButton.getIFile().getFullPath().equals(in_last.getIFile().getFullPath()) && !lastButton.getText().equals(in_last.getText())) {
					in_last.setLinkText(in_last.toString());
				} else {
					if (labelsPanel.getComponentCount() == 1 && getLabelsInPanelWidth() < labelsPanel.getWidth()) {
						in_last.setText(newString);
					} else {
						in_last.setText(in_last.toString());
					}
				}
			} else {
				BreadcrumbItem lastButton = buttonStack.get(buttonStack.size() - 1);
				// The item counts as the final path item when either its path or its text matches
				// buttonStack's last item.
				if (!lastButton.getIFile().getFullPath().equals(in_last.getIFile().getFullPath()) && !lastButton.getText().equals(in_last.getText())) {
					in_last.setLinkText(newString);
				} else {
					in_last.setText(newString);
				}
			}
		}

		/**
		 * Renders the labels in the panel as links, except the last item of the path.
		 */
		private void updateLabels() {
			// Middle items are reset to their full names, and every item except the final path
			// item is drawn as a link of its current text. The first and last visible items
			// therefore keep any truncation.
			for (int y = 0; y < labelsPanel.getComponentCount(); y++) {
				BreadcrumbItem curBCItem = (BreadcrumbItem) labelsPanel.getComponent(y);
				if (y > 0 && y < labelsPanel.getComponentCount() - 1) {
					curBCItem.setLinkText(curBCItem.toString());
				}
				if (curBCItem != buttonStack.get(buttonStack.size() - 1)) {
					curBCItem.setLinkText(curBCItem.getText());
				}
			}
		}

		/**
		 * Returns the aggregate width of the labels in the labelspanel.
		 * 
		 * @return int (The total preferred width of the labels)
		 */
		private int getLabelsInPanelWidth() {
			// Sum of the preferred widths of the visible labels only.
			int totalWidth = 0;
			BreadcrumbItem curBCItem = null;
			Component[] com = labelsPanel.getComponents();
			for (int i = 0, c = com.length; i < c; i++) {
				curBCItem = (BreadcrumbItem) com[i];
				totalWidth += curBCItem.getPreferredSize().width;
			}
			return totalWidth;
		}

		/**
		 * Gets the total of all label sizes in the button stack.
		 */
		private int getLabelsInStackWidth() {
			// Uses each item's getLabelSize over the whole path, not the preferred widths of
			// visible labels; this total decides the right button's state after a rebuild.
			int labelWidth = 0;
			for (BreadcrumbItem curBCItem : buttonStack) {
				labelWidth += curBCItem.getLabelSize();
			}
			return labelWidth;
		}
	}
}
