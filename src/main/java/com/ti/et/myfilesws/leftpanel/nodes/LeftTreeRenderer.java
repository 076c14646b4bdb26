/*
 * Draws each node of the left tree by choosing an icon, tooltip, font and enabled state from the
 * node's numeric type and flags, on top of what the default Swing renderer has already set. Most
 * icons are loaded once in the constructor through the resource manager and reused on every paint.
 * The two-argument setIcon also stores the chosen icon on the node itself. Type 1 nodes get
 * computer, desktop, folder, drive or warning icons, types 2 and 3 get fixed link and web icons,
 * and type 4 nodes are handhelds whose icon and tooltip depend on the device OS checks and a PTT
 * id. Bold and plain fonts are derived from the first non-null font seen and then cached.
 */
package com.ti.et.myfilesws.leftpanel.nodes;

import com.ti.et.app.managehh.utils.ManageHHUtils;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.phoenix.app.controller.version.DeviceOSUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class LeftTreeRenderer extends DefaultTreeCellRenderer
{
    private static final long serialVersionUID = 5526500890891939995L;
    private final ImageIcon warningIcon;
    private final ImageIcon desktopIcon;
    private final ImageIcon folderIcon;
    private final ImageIcon webIcon;
    private final ImageIcon handheldIcon;
    private final ImageIcon handheldPTTIcon;
    private final ImageIcon handheldPTTWarningIcon;
    private final ImageIcon linkIcon;
    private final ImageIcon computerIcon;
    private final IResourceManagement mResourceManagement;
    /**
     * Bold and plain variants of the renderer font, both null until the first render that sees a
     * non-null font.
     */
    private Font               mFontParent;
    private Font               mFontChild;

    public LeftTreeRenderer(final MyFilesApplication myFiles, final JTree parent)
    {
        super();
        // The resource manager is kept because rendering later looks up message strings and loads
        // one extra icon by name.
        this.mResourceManagement = myFiles.getResourceManager();
        this.desktopIcon = this.mResourceManagement.createImageIcon("desktop16.png");
        this.warningIcon = this.mResourceManagement.createImageIcon("warning16.png");
        this.folderIcon = this.mResourceManagement.createImageIcon("folder16.png");
        this.webIcon = this.mResourceManagement.createImageIcon("webContent16.png");
        this.handheldIcon = this.mResourceManagement.createImageIcon("myHandheld16.png");
        this.handheldPTTIcon = this.mResourceManagement.createImageIcon("myHandheldPTT16.png");
        this.handheldPTTWarningIcon = this.mResourceManagement.createImageIcon("myHandheldPTTWarning16.png");
        this.linkIcon = this.mResourceManagement.createImageIcon("link16.png");
        this.computerIcon = mResourceManagement.createImageIcon("mycomputer_16.png");
    }

    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value,
                                                  final boolean sel, final boolean expanded,
                                                  final boolean leaf, final int row,
                                                  final boolean hasFocus)
    {
        // The superclass call comes first so text, colors and default icon are set; the code below
        // only overrides them, and values that are not LeftTreeNode keep the default look.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        if (value instanceof LeftTreeNode)
        {
            final LeftTreeNode leftNode = (LeftTreeNode)value;

            // This is the node's own tooltip; for type 4 child nodes it can be replaced further
            // down.
            setToolTipText(leftNode.getTooltipText());

            if (leftNode.getType() == 1)
            {
                // For default shortcuts the user object is compared with the last path element of
                // the platform desktop and documents folders, so a node whose user object equals
                // the desktop folder's name gets the desktop icon.
                if (leftNode.isDefaultShortcut())
                {
                	if (leftNode.isParent()) // root left tree node is a parent of other nodes
                	{
                		setIcon(leftNode, computerIcon);
                	}
                	else if (leftNode.getUserObject().equals(new File(PlatformManagement.getDesktopFolder()).getName()))
                    {
                        setIcon(leftNode, desktopIcon);
                    }
                    else if (leftNode.getUserObject().equals(new File(PlatformManagement.getDocumentsFolder()).getName()))
                    {
                        setIcon(leftNode, folderIcon);
                    }
                    else if(leftNode.isDrive())
                    {
                        // The drive icon comes from the node and is set only on the label, not
                        // written back to the node as the two-argument setIcon does.
                        setIcon(leftNode.getIcon());
                    }
                    else
                    {
                        setIcon(leftNode, folderIcon);
                    }
                }
                else if (leftNode.isDrive())
                {
                    setIcon(leftNode.getIcon());
                }
                else if (leftNode.isValidShortcut())
                {
                    setIcon(leftNode, folderIcon);
                }
                else
                {
                    // A shortcut that is neither default, a drive nor valid is shown with the
                    // warning icon.
                    setIcon(leftNode, warningIcon);
                }
            }
            else if (leftNode.getType() == 2)
            {
                setIcon(leftNode, linkIcon);
            }
            else if (leftNode.getType() == 3)
            {
                setIcon(leftNode, webIcon);
            }
            else if (leftNode.getType() == 4)
            {
                if (leftNode.isParent()) // is MTH parent node
                {
                    setIcon(leftNode, handheldIcon);
                }
                else
                {
                    // A warning is shown only for a supported device whose OS is too low, too
                    // high, or whose PTT id asks for a warning; any other child falls through to
                    // the plain or PTT icon below.
                    final DeviceOSUtils deviceOSUtils = DeviceOSUtils.getInstance();
                    final int pttID = getPttId(leftNode);
                    if (deviceOSUtils.isSupportedDevice(leftNode.getIDevice()) && (deviceOSUtils.isDeviceOSTooLow(leftNode.getIDevice()) || deviceOSUtils.isDeviceOSGreater(leftNode.getIDevice()) || ManageHHUtils.shouldWarnHH(pttID)))
                    {
                        if (pttID == 0)
                        {
                            // For a non-PTT device the icon file name comes from a message key,
                            // and a new ImageIcon is created on each paint rather than cached.
                            setIcon(leftNode, mResourceManagement.createImageIcon(mResourceManagement.lookupMessage("LeftPanel.handheld.os.minor.icon")));
                        }
                        else
                        {
                            setIcon(leftNode, handheldPTTWarningIcon);
                        }
                        // Too-low is checked before greater, so only one OS tooltip is shown; each
                        // is prefixed with the PTT-warning text when shouldWarnHH holds, or with
                        // the plain PTT text when the id is non-zero, joined by "; ".
                        if (DeviceOSUtils.getInstance().isDeviceOSTooLow(leftNode.getIDevice()))
                        {
                            if (ManageHHUtils.shouldWarnHH(pttID))
                            {
                                setToolTipText(mResourceManagement.lookupMessage("LeftPanel.handheld.mptt.tooltip") + "; " + mResourceManagement.lookupMessage("LeftPanel.handheld.os.minor.tooltip"));
                            }
                            else if (pttID == 0)
                            {
                                setToolTipText(mResourceManagement.lookupMessage("LeftPanel.handheld.os.minor.tooltip"));
                            }
                            else
                            {
                                setToolTipText(mResourceManagement.lookupMessage("LeftPanel.handheld.ptt.tooltip") + "; " + mResourceManagement.lookupMessage("LeftPanel.handheld.os.minor.tooltip"));
                            }
                        }
                        else if (DeviceOSUtils.getInstance().isDeviceOSGreater(leftNode.getIDevice()))
                        {
                            if (ManageHHUtils.shouldWarnHH(pttID))
                            {
                                setToolTipText(mResourceManagement.lookupMessage("LeftPanel.handheld.mptt.tooltip") + "; " + mResourceManagement.lookupMessage("LeftPanel.handheld.os.major.tooltip"));
                            }
                            else if (pttID == 0)
                            {
                                setToolTipText(mResourceManagement.lookupMessage("LeftPanel.handheld.os.major.tooltip"));
                            }
                            else
                            {
                                setToolTipText(mResourceManagement.lookupMessage("LeftPanel.handheld.ptt.tooltip") + "; " + mResourceManagement.lookupMessage("LeftPanel.handheld.os.major.tooltip"));
                            }
                        }
                        else if (ManageHHUtils.shouldWarnHH(pttID))
                        {
                            setToolTipText(mResourceManagement.lookupMessage("LeftPanel.handheld.mptt.tooltip") + ".");
                        }
                    }
                    else if (pttID == 0) // not PTT
                    {
                        setIcon(leftNode, handheldIcon);
                    }
                    else
                    {
                        // A PTT device with no warning keeps the PTT icon and its tooltip replaces
                        // the node's own tooltip.
                        setIcon(leftNode, handheldPTTIcon);
                        setToolTipText(mResourceManagement.lookupMessage("LeftPanel.handheld.ptt.tooltip") + ".");
                    }
                }
            }

            final Font currentFont = this.getFont();
            // Once both fonts are cached they are not derived again, so a later font change on the
            // renderer is not picked up here.
            if (currentFont != null && (mFontParent == null || mFontChild == null) )
            {
                mFontParent = currentFont.deriveFont(Font.BOLD);
                mFontChild = getFont().deriveFont(Font.PLAIN);
            }
            // Parent nodes are drawn bold and all other nodes plain.
            if (leftNode.isParent())
            {
                setFont(mFontParent);
            }
            else
            {
                setFont(mFontChild);
            }

            // A disabled node is drawn in the label's disabled style.
            setEnabled(leftNode.isEnabled());
            setBorderSelectionColor(Color.WHITE);
        }

        return this;
    }

    /**
     * Reads the PTT id through the node's device info with no null checks, so it needs a node that
     * has a device with node info; 0 is treated as not PTT above.
     */
    private int getPttId(final LeftTreeNode leftNode)
    {
        return leftNode.getIDevice().getDeviceInfo().getNodeInfo().getPTTID();
    }

    /**
     * Setting the icon on both the node and the label keeps the node's stored icon equal to what
     * was last drawn.
     */
    public void setIcon(final LeftTreeNode node, final Icon icon)
    {
        node.setIcon(icon);
        setIcon(icon);
    }
}
