package com.ti.et.myfilesws.leftpanel.nodes;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.previewpane.MacDrive;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that wraps a device, a file, a link or a plain label; the user object is its shown
 * text and type is the numeric kind the menus and editor check.
 */
public class LeftTreeNode extends DefaultMutableTreeNode implements ISelectable {
    private static final long serialVersionUID = 179553266992899906L;

    private IDevice     mDevice;
    private IFile       mFile;
    private MyLink      mMyLink;
    private String      mDeviceNickname;
    private boolean     mIsExpanded;
    private int         mNodeType;
    private String      mTooltip;
    private boolean     mIsDefaultShortcut;
    private boolean     mIsValidShortcut;
    private boolean     mEnabled;
    private Icon        icon;
    private boolean     isDrive = false;
    
    // indicates whether a refresh is pending on the node
    private boolean     pendingRefresh;
    
    /**
     * Defaults shared by every constructor; nickname, tooltip, icon and isDrive are set elsewhere.
     */
    private void init() {
        mDevice             = null;
        mFile               = null;
        mMyLink             = null;
        mIsExpanded         = false;
        mNodeType           = 0;
        mIsDefaultShortcut  = true;
        mIsValidShortcut    = true;
        mEnabled            = true;
        pendingRefresh      = false;
    }
    
    public LeftTreeNode(IDevice device, int type) {
        this(device, type, true);
    }
    
    /**
     * Device must be non-null. Only device types 3 and 2 get a label; for any other type the user
     * object stays null.
     */
    public LeftTreeNode(IDevice device, int type, boolean isDefaultShortcut) {
        init();
        this.mDevice = device;
        
        if (this.mDevice.getDeviceType() == 3) {
            mDeviceNickname = this.mDevice.getDeviceNickname();
            // A type 3 device with an empty nickname shows its default name; the tooltip is its
            // device name plus electronic ID.
            if (mDeviceNickname.equalsIgnoreCase("")) {                
                mDeviceNickname = this.mDevice.toString();
            }
            
            mTooltip = this.mDevice.getDeviceInfo().getDeviceName() + " " + 
                       this.mDevice.getDeviceInfo().getElectronicID();
        }
        else if (this.mDevice.getDeviceType() == 2) {
            mDeviceNickname = this.mDevice.getDeviceNickname();
        }
            
        setUserObject(mDeviceNickname);
        this.mNodeType = type;
        this.mIsDefaultShortcut = isDefaultShortcut;
    }
    
    public LeftTreeNode(IFile file, int type) {
        this(file, type, true);
    }

    public LeftTreeNode(IFile file, int type, boolean isDefaultShortcut) {
        init();
        this.mFile = file;
        
        String userObject = null;
        // Outside Mac, or for any path other than "/", the name is used, falling back to the full
        // path when the name is blank.
        if (!PlatformManagement.isMac() || !file.getFullPath().equals("/") ) {
            userObject = ((!file.getName().trim().equals("")) ? file.getName() : file.getFullPath());
        } else {
            MacDrive drive = null;
            // Retries every 100 ms, for up to a second, until the drive is found; a drive not
            // found or a failing getLabel() leaves the full path as the label.
            int tries = 0;
            while(drive == null && tries++ < 10) {
                // Retry until the drive has been recognized
                drive = (MacDrive)FileSystemUtil.getGenericDrive(file
                    .getFullPath());
                try {
                    userObject = drive.getLabel();
                } catch (Exception e) {
                    try {
                        // wait 1/10 of a second before trying again
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        
                    }
                }
            }
            if (userObject == null) {
                userObject = file.getFullPath();
            }
        }
        
        setUserObject(userObject);
        mTooltip = file.getFullPath();
        this.mNodeType = type;
        this.mIsDefaultShortcut = isDefaultShortcut;
    }

    // Construct a label
    public LeftTreeNode(String text, int type) {
        this(text, type, true);
    }
    
    public LeftTreeNode(String text, int type, boolean isDefaultShortcut) {
        init();
        setUserObject(text);
        this.mNodeType = type;
        this.mIsDefaultShortcut = isDefaultShortcut;
        this.mTooltip = text;
    }
    
    public LeftTreeNode(MyLink link, int type) {
        this(link, type, true);
    }
    
    public LeftTreeNode(MyLink link, int type, boolean isDefaultShortcut) {
        init();
        mMyLink = link;
        // The label is HTML so the link shows as a non-bold anchor; path and name go in as given.
        setUserObject("<html><a href='" + link.getPath() + "' style='font-weight:normal'>" + 
                link.getNameText() + "</a></html>");
        mTooltip = link.getPath();
        this.mNodeType = type;
        this.mIsDefaultShortcut = isDefaultShortcut;
    }

    public IDevice getIDevice() {
        return mDevice;
    }

    public IFile getIFile() {
        return mFile;
    }
    
    public MyLink getLink() {
        return mMyLink;
    }        

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.mIsExpanded = isExpanded;
    }
    
    /**
     * True for the root and its direct children (level 0 or 1); deeper nodes count as non-parents.
     */
    public boolean isParent() {
        boolean isParent = true;
        if (this.getLevel() > 1) {
            isParent = false;
        }
        return isParent;
    }
    
    public int getType() {
        return mNodeType;
    }
    
    public String getTooltipText() {
        return mTooltip;
    }
    
    public boolean isDefaultShortcut() {
        return mIsDefaultShortcut;
    }
    
    public boolean isValidShortcut() {
        return mIsValidShortcut;
    }
    
    public void setValidShortcut(boolean isValidShortcut) {
        mIsValidShortcut = isValidShortcut;
    }
    
    public void setEnabled(boolean b) {
    	mEnabled = b;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
    
    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }
    
    public boolean isDrive() {
        return isDrive;
    }

    public void setIsDrive(boolean isDrive) {
        this.isDrive = isDrive;
    }
    
    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }
    
    public boolean isPendingRefresh() {
        return this.pendingRefresh;
    }
    
}
