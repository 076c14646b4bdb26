/*
 * A clickable, link-styled Swing label for one folder in a breadcrumb, with helpers that shorten
 * its text to fit a pixel width. Construction takes an IFile, derives the display text through
 * toString, renders it as blue underlined HTML, and caches per-character pixel widths using the
 * font metrics of that moment. A left click trims the bar's model after this item, records a
 * navigation entry, then either fires a left-tree select event or fires a path-changed event and
 * moves the current tree table to the folder. The ellipsis helpers read the cached widths, so
 * later setLinkText or setText calls do not change what they measure.
 */
package com.ti.et.myfilesws.contentpane.breadcrumb;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.computer.ComputerContentPanel;
import com.ti.et.myfilesws.contentpane.hh.HHContentPane;
import com.ti.et.myfilesws.contentpane.navigation.NavigationManager;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectNodeEvent;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.previewpane.MacDrive;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.Application;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Represents an item of the breadcrumb like Start > Home > Desktop, where
 * Start, Home, Desktop are instances of BreadcrumbItem.
 * 
 */
public class BreadcrumbItem extends JLabel {
  private static final long serialVersionUID = 1L;

  private IFile mIFile;

  /**
   * Index of the item in the i_th position of the breadcrumb. ie: items[index]
   */
  private int index = 0;

  /**
   * One listener instance, so uninstallListeners removes exactly the object installListeners
   * added.
   */
  private MouseAdapter mouseListener = new BreadcrumbItemMouseListener();

  /**
   * Parallel to charLabelWidth: charLabelWidth[i] is the width of charsLabel[i] under fm; both are
   * filled once in the constructor from toString().
   */
  private char charsLabel[];

  private int charLabelWidth[];

  /**
   * Link text with tag-like spans stripped, kept by setLinkText.
   */
  private String label;

  private int labelWidth;

  /**
   * Preferred width taken at the end of construction, so it includes the icon, border and link
   * markup.
   */
  private int labelSize;

  private FontMetrics fm;


  public static final String ELLIPSIS = "\u2026";

  public static final String ITEM_ICON = "arrow.png";

  public static final String ITEM_COLOR = "#0000FF";
  
  /**
   * Field initializers run before the constructor body, so the "myfiles" delegate must already be
   * registered when an item is built.
   */
  private MyFilesApplication mApp = (MyFilesApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("myfiles");

  private static final Logger LOG = Logger.getLogger(BreadcrumbItem.class.getName());
  
  public static final int PX_ICON_WIDTH = 20;
  
  public static final int LABEL_HEIGHT = 20;

  private class BreadcrumbItemMouseListener extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent e) {
      // Only the primary button (BUTTON1) navigates; the work runs on the event thread after this
      // click, as it changes the breadcrumb's model.
      if (e.getButton() == MouseEvent.BUTTON1) {
        SwingUtilities.invokeLater(new Runnable(){
          public void run() {
            BaseContentPanel ccp = mApp.getContentPaneManager().getCurrentPane();
            BreadcrumbBar breadcrumbBar = null;
            if (ccp instanceof ComputerContentPanel)
              breadcrumbBar = ((ComputerContentPanel)ccp).getBreadcrumbBar();
            else
              breadcrumbBar = ((HHContentPane)ccp).getBreadcrumbBar();
            final BreadcrumbBarModel model = breadcrumbBar.getModel();
            // Remove the items that come after this item
            final int thisPosition = model.indexOf(BreadcrumbItem.this) + 1;
            while (model.getItemCount() > thisPosition) {
              model.removeLast();
            }

            // After trimming, this is normally the clicked item itself.
            BreadcrumbItem lastItem =
                breadcrumbBar.getModel().getItems().get(breadcrumbBar.getModel().getItemCount() - 1);
            
            // populate navigation stack
            NavigationManager.getInstance().addNavigationEntry(breadcrumbBar, lastItem.getIFile());
            
            final LeftTreeNode breadcrumbItemNode =
                mApp.getLeftViewer().getNodeByIFile(BreadcrumbItem.this.getIFile());
            final LeftTreeNode currentSelectedNode = (LeftTreeNode) mApp.getLeftViewer().getSelectedNode();
            try {
              if (BreadcrumbItem.this.getIFile() == null) {
                JOptionPane.showMessageDialog(mApp.getParentApp().getMainFrame(),
                        mApp.getResourceManager().getFormattedString("LeftPanel.createShortcut.errorMessage.text", new Object[] { BreadcrumbItem.this.getLabel() }),
                        mApp.getResourceManager().lookupMessage("LeftPanel.createShortcut.errorMessage.title"), JOptionPane.ERROR_MESSAGE);
              } else {
                // The table work is queued behind the current event, after the model has been
                // trimmed.
                SwingUtilities.invokeLater(new Runnable() {
                  @Override
                  public void run() {
                    FileTreeTable tt = (FileTreeTable) mApp.getContentPaneManager().getCurrentPane().getTreeTable();
                    // The left tree drives the change only when the selected node has no device,
                    // the table already shows this folder, the selected node is a different path,
                    // and the tree has a node for this file; otherwise the breadcrumb and table
                    // are updated directly.
                    if (currentSelectedNode.getIDevice() == null && tt.currentFile.getFullPath().equals(BreadcrumbItem.this.getIFile().getFullPath()) && !currentSelectedNode.getIFile().getFullPath().equals(BreadcrumbItem.this.getIFile().getFullPath()) && breadcrumbItemNode != null) {
                      String label = null;
                      // Same Mac root rule as toString, so the event carries the drive label
                      // instead of the display name.
                      if (PlatformManagement.isMac() && BreadcrumbItem.this.getIFile().getFullPath().equals("/"))
                        label = ((MacDrive) FileSystemUtil.getGenericDrive(BreadcrumbItem.this.getIFile().getFullPath())).getLabel();
                      else
                        label = BreadcrumbItem.this.getIFile().getDisplayName();
                      LeftTreeSelectNodeEvent leftTreeSelectNodeEvent = new LeftTreeSelectNodeEvent(this, 0, label);
                      ((MyFilesFocusManager)mApp.getFocusManager()).getLeftTreeSelectNodeIterator().fireLeftTreeSelectNodeEvent(leftTreeSelectNodeEvent);
                    } else {
                      // Update the breadcrumb
                      model.firePathChanged(new BreadcrumbPathEvent(this, model.getItemCount()));
                      // Go to the new folder in file table
                      boolean gotofolder = tt.gotoFolder(BreadcrumbItem.this.getIFile().getFullPath(), BreadcrumbItem.this.getIFile().getDevice());
                      // When gotoFolder reports false, the table is pointed at the file directly,
                      // refreshed, and after a 100 ms pause on this thread its data-changed event
                      // is fired.
                      if (!gotofolder) {
                        tt.currentFile = BreadcrumbItem.this.getIFile();
                        tt.refresh();
                        try {
                          Thread.sleep(100);
                        } catch (InterruptedException e1) {
                          LOG.log(Level.FINEST, e1.getMessage()); 
                        }
                        tt.getTableModel().fireTableDataChanged();
                      }
                    }
                  }
                });
              }
            } catch (Exception ex) {
              // Only exceptions thrown while this runnable runs are caught; the nested runnable
              // runs later, outside this try.
              LOG.log(Level.WARNING, "Cannot access the desired location", ex);
            }
          }
        });
      }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
      BreadcrumbItem.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent e) {
      BreadcrumbItem.this.setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * iFile must be non-null and have a device, as both are dereferenced below and in toString.
   */
  public BreadcrumbItem(IFile iFile) {
    mIFile = iFile;
    // The font is set before fm is read, so the cached widths match the font the label draws with.
    setFont(mApp.getLeftViewer().getLeftTree().getFont());
    setLinkText(this.toString());
    setIcon(mApp.getResourceManager().createImageIcon(ITEM_ICON));
    // install listeners to emulate a link
    installListeners();
    // For device type 3 the tooltip starts with the nickname, or the device's toString when the
    // nickname is empty; the path is appended unless the file is the root.
    if (iFile.getDevice().getDeviceType() == 3) {
      String nickName = iFile.getDevice().getDeviceNickname().equals("") ? iFile.getDevice().toString() : iFile.getDevice().getDeviceNickname();
      // Compares references, not paths.
      if (iFile.getDevice().getRoot() == iFile) {
        setToolTipText(nickName);
      }
      else {
        setToolTipText(nickName + iFile.getFullPath());
      }
    }
    else {
      setToolTipText(iFile.getFullPath());
    }
    setVerticalTextPosition(SwingConstants.CENTER);
    setHorizontalTextPosition(SwingConstants.LEFT);
    fm = getFontMetrics(getFont());
    setBorder(new EmptyBorder(8, 1, 8, 1));
    setOpaque(true);

    String label = this.toString();
    charsLabel = new char[label.length()];
    label.getChars(0, label.length(), charsLabel, 0);

    charLabelWidth = new int[charsLabel.length];

    for (int i = 0; i < charsLabel.length; i++) {
      charLabelWidth[i] = fm.stringWidth(Character.toString(charsLabel[i]));
    }
    labelWidth = fm.stringWidth(label);
    // Read after text, icon and border are set so the width includes them.
    labelSize = this.getPreferredSize().width;
  }

  public IFile getIFile() {
    return mIFile;
  }

  public void setIFile(IFile vFile) {
    mIFile = vFile;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public char[] getCharsLabel() {
    return charsLabel;
  }

  public int[] getCharLabelWidth() {
    return charLabelWidth;
  }

  public int getLabelWidth() {
    return labelWidth;
  }

  /**
   * A negative position keeps the whole text; a position inside the text keeps what follows it, so
   * "Documents" at 2 gives "…uments"; a position equal to the length gives the ellipsis alone.
   */
  public String getLeadingEllipsis(int position) {
    StringBuffer label = new StringBuffer();
    if (position < 0) {
      label.append(ELLIPSIS).append(this.toString());
    }
    else if (position >= this.toString().length()) {
      label.append(ELLIPSIS).append(this.toString().substring(position));
    }
    else {
      label.append(ELLIPSIS).append(this.toString().substring(position + 1));
    }
    return label.toString();
  }

  public String getLeadingEllipsisForLastLabel(int len) {
    StringBuffer label = new StringBuffer();

    // A negative width is treated as its magnitude.
    len = Math.abs(len);

    int i = charLabelWidth.length - 1;
    // width of the characters kept so far
    int reconstructedLength = 0;

    // Walks from the last character back, keeping each while the total stays strictly below len
    // minus the ellipsis width; with every character 7 wide, ellipsis 10 and len 40 the limit is
    // 30, so 7, 14, 21 and 28 pass, 35 fails, and four characters are kept.
    while (i >= 0 && (charLabelWidth[i] + reconstructedLength) < len - fm.stringWidth(ELLIPSIS)) {
      label.append(charsLabel[i]);
      reconstructedLength = charLabelWidth[i] + reconstructedLength;
      i--;
    }

    // Characters were appended from the end, so the buffer is reversed to restore reading order.
    return ELLIPSIS + label.reverse().toString();
  }

  public String getBothEllipsis(int len) {
    StringBuffer label = new StringBuffer();

    len = Math.abs(len);

    int i = 0;
    // width of the characters kept so far
    int reconstructedLength = 0;

    // Keeps leading characters but reserves room for two ellipses, one on each side of the kept
    // prefix.
    while (i < charLabelWidth.length && (charLabelWidth[i] + reconstructedLength) < len - fm.stringWidth(ELLIPSIS) * 2) {
      label.append(charsLabel[i]);
      reconstructedLength = charLabelWidth[i] + reconstructedLength;
      i++;
    }

    return ELLIPSIS + label.toString() + ELLIPSIS;
  }

  public String getTrailingEllipsis(int len) {
    String label = "";

    len = Math.abs(len);

    int i = 0;
    // width of the characters kept so far
    int reconstructedLength = 0;

    while (i < charLabelWidth.length && (charLabelWidth[i] + reconstructedLength) < len - fm.stringWidth(ELLIPSIS)) {
      label = label + charsLabel[i];
      reconstructedLength = charLabelWidth[i] + reconstructedLength;
      i++;
    }
    label = label + ELLIPSIS;
    return label;
  }

  public String getTrailingEllipsis(int len, String text) {
    // Measures the given text, not the cached arrays, after the same reluctant tag-stripping as
    // setLinkText, so markup takes no width.
    String comp = text.replaceAll("\\<.*?>", "");
    char[] labelComp = new char[comp.length()];
    comp.getChars(0, comp.length(), labelComp, 0);
    int charLabelWidthComp[] = new int[labelComp.length];
    for (int i = 0; i < labelComp.length; i++) {
      charLabelWidthComp[i] = fm.stringWidth(Character.toString(labelComp[i]));
    }
    String label = "";
    len = Math.abs(len);
    int i = 0;
    // width of the characters kept so far
    int reconstructedLength = 0;
    while (i < charLabelWidthComp.length && (charLabelWidthComp[i] + reconstructedLength) < len - fm.stringWidth(ELLIPSIS)) {
      label = label + labelComp[i];
      reconstructedLength = charLabelWidthComp[i] + reconstructedLength;
      i++;
    }
    label = label + ELLIPSIS;
    return label;
  }

  public void setLinkText(String htmlDoc) {
    // The stored label is stripped, while the displayed text wraps the raw htmlDoc in the colour
    // and underline markup.
    label = htmlDoc.replaceAll("\\<.*?>", "");
    super.setText("<html><font color=\"" + ITEM_COLOR + "\"><u>" + htmlDoc + "</u></font></html>");
    revalidate();
    repaint();
  }

  public void installListeners() {
    this.addMouseListener(mouseListener);
  }

  public void uninstallListeners() {
    this.removeMouseListener(mouseListener);
  }

  public String getLabel() {
    // Strips tags again on read, so the result has no tag-like spans even if label was set another
    // way.
    return label.replaceAll("\\<.*?>", "");
  }

  public int getLabelSize() {
    return labelSize;
  }

  public void setIcon() {
    this.setIcon(mApp.getResourceManager().createImageIcon(ITEM_ICON));
  }

  /**
   * Delegates straight to JLabel, bypassing the link markup and leaving label and the width caches
   * unchanged.
   */
  @Override
  public void setText(String text) {
    super.setText(text);
  }

  @Override
  public String toString() {
    // Device type 3: the root "/" shows the nickname or the device's toString, other files their
    // display name or, when that is empty, the full path.
    if (mIFile.getDevice().getDeviceType() == 3) {
      if (mIFile.getFullPath().equals("/")) {
        return mIFile.getDevice().getDeviceNickname().equals("") ? mIFile.getDevice().toString() : mIFile.getDevice().getDeviceNickname();
      }
      return (mIFile.getDisplayName().equals("")) ? mIFile.getFullPath() : mIFile.getDisplayName();
    }
    else if (PlatformManagement.isMac() && mIFile.getFullPath().equals("/")) {
      MacDrive drive = (MacDrive) FileSystemUtil.getGenericDrive(mIFile.getFullPath());
      return drive.getLabel();
    } else {
      if (mIFile.getDisplayName().equals("")) {
        return mIFile.getFullPath();
      } else {
         // A non-empty display name is replaced by that of the same path looked up on the host
         // device.
         IFile f = mApp.getFileManager().hostAsDevice().getFile(mIFile.getFullPath());
         return f.getDisplayName();
      }
    }
    
    
  }

  /**
   * Hashes the file's full path, as equals compares full paths.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((mIFile == null) ? 0 : mIFile.getFullPath().hashCode());
    // The index is mixed in because equals compares it too, so the same path at two positions
    // gives unequal items.
    result = prime * result + index;
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    BreadcrumbItem other = (BreadcrumbItem) obj;
    if (mIFile == null) {
      if (other.mIFile != null)
        return false;
    }
    else if (!mIFile.getFullPath().equals(other.mIFile.getFullPath()))
      return false;
    if (index != other.index)
      return false;
    return true;
  }
}
