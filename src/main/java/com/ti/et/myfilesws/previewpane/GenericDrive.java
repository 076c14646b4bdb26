package com.ti.et.myfilesws.previewpane;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

/**
 * Abstract class which each drive type should inherit.
 *
 */
public abstract class GenericDrive {

	public static final int    UNKNOWN_DRIVE         = 1;
	public static final int    REMOVABLE_DRIVE       = 2;
	public static final int    LOCAL_DISK            = 3;
	public static final int    NETWORK_DRIVE         = 4;
	public static final int    CD_DRIVE              = 5;
  
	public static final String LOCAL_DISK_ICON_THUMB= 
	     "localdisk_16.png";//$NON-NLS-1$
	public static final String NETWORK_DISCONNECTED_ICON_THUMB=
	     "network_16_disconnected.png";//$NON-NLS-1$
	public static final String NETWORK_DRIVE_ICON_THUMB= 
	     "network_16.png";//$NON-NLS-1$
	public static final String CD_DRIVE_ICON_THUMB= 
	     "dvdcd_16.png";//$NON-NLS-1$
	public static final String REMOVABLE_DRIVE_ICON_THUMB=
	     "removable_16.png";//$NON-NLS-1$
  
	public static final String WARNING_ICON_THUMB = 
	     "warning16.png";//$NON-NLS-1$
	public static final String TYPE =          "type"; //$NON-NLS-1$
	public static final String TOTAL_SIZE =          "total size"; //$NON-NLS-1$
	public static final String FREE_SPACE =          "free space"; //$NON-NLS-1$
	public static final String PROTOCOL =          "protocol"; //$NON-NLS-1$
	public static final String PROTOCOL_SATA =     "sata"; //$NON-NLS-1$
	public static final String PROTOCOL_ATAPI =     "atapi"; //$NON-NLS-1$
	public static final String PROTOCOL_USB = "usb";//$NON-NLS-1$
	public static final String CAN_READ =	"canRead"; //$NON-NLS-1$
	public static final String ZERO = "0"; //$NON-NLS-1$

	  public static final int NETWORK_DRIVE_SIZE  = 3;
	  public static final String MEGA_BYTES = " MB "; //$NON-NLS-1$
	  public static final String GYGA_BYTES = " GB "; //$NON-NLS-1$
	  public static final String TERA_BYTES = " TB "; //$NON-NLS-1$

	  public static final String TWO_DIGITS_FORMAT = "#.##";//$NON-NLS-1$
	  protected static final Logger LOG =
	    Logger.getLogger(GenericDrive.class.getName());
	  protected Map<Object,Object> driveInfo;
	  protected IFile file;
	  
	  
	  /**
	   * Holds the My Files application delegate
	   */
	  private MyFilesApplication mApp = (MyFilesApplication) Application.getINSTANCE().getAppDelegateManager().
			getDelegate("myfiles");
	  
	  /**
	   * Class Constructor
	   * @param f  file that represents the drive
	   */
	  public GenericDrive(IFile f) {
	    file = f;
	    driveInfo = new HashMap<Object,Object>();
	  }

	  /**
	   * The given map is stored as is, not copied.
	   */
	  public GenericDrive(IFile f, Map<Object,Object> m) {
	    driveInfo = m;
	    file = f;
	  }

	  /**
	   * Subclass will implement this method to 
	   * pick up the pre-configured  i18n label  
	   * @return the drive Type
	   */
	  public abstract String getType(IResourceManagement i18n);

	  /**
	   * Sets the drive Type
	   * @param type
	   */
	  public abstract void setType(int type);

	  /**
	   * Gets the total size
	   */
	  public abstract String getTotalSize();

	  /**
	   * returns the free Space
	   */
	  public abstract String getFreeSpace();

	  /**
	   * Sets the total size
	   */
	  public abstract void setTotalSize(String value);

	  /**
	   * Sets the free space available
	   * @param fs
	   */
	  public abstract void setFreeSpace(String fs);

	  /**
	   * Check if the file is readable.
	   * 
	   * @return TRUE, if the file is readable, FALSE otherwise.
	   */
	  public abstract boolean isReadable();

	  public abstract void setReadable(boolean readable);

	  /**
	   * Check if the file is writable.
	   * 
	   * @return TRUE, if the file is writable, FALSE otherwise.
	   */
	  public abstract boolean isWritable();

	  /**
	   * Returns the file that represents the drive.
	   * @return  the drive file
	   */
	  public IFile getIFile() {
	    return file;
	  }

	  /**
	   * Returns the label for the drive.
	   * @return the driverLabel
	   */
	  public String getLabel() {
		// mApp may be null when the application delegate is not available.
		if (null == mApp) {
			// Without the delegate, the drive file's own display name is used.
			return file.getDisplayName();		
		}
		
		// use filemanager to get the storage
	    String dispName = mApp.getFileManager().hostAsDevice().
	                           getFile(file.getFullPath()).getDisplayName();
	    // An empty or null name from the file manager falls back to the full path.
	    if ((null != dispName) && (!dispName.equals(""))) {
	    	return dispName;
	    }
	    else {
	    	return  file.getFullPath();
	    }
	  }

	  /**
	   * returns the icon based on the type of drive.
	   * @param i18n the ResourceManager that we might use to lookup
	   *  i18n capable strings
	   * @return an Icon that suitably reflects the file state/type.
	   */
	  public Icon getIcon(IResourceManagement i18n) {
	    //first check if the drive belongs to local disk.
	    if (this.isLocalDrive()) {
	      return i18n.getImageIcon("preview.supportedDrive.icon.LocalDisk"); //$NON-NLS-1$
	    }
	    try {
	      // then check if it represents a network drive.
	      // check if we can connect to it.
	      if (isNetworkDrive() && (!getIFile().isReadable())) {
	        return i18n.getImageIcon("preview.supportedDrive.icon.NetworkDisconnected"); //$NON-NLS-1$
	      } else if (isNetworkDrive()) {
	        // connected, draw standard icon.
	        return i18n.getImageIcon("preview.supportedDrive.icon.NetworkDrive"); //$NON-NLS-1$
	      }
	      // then check if it represents a CD drive.
	      if (isCDDrive()) {
	        return i18n.getImageIcon("preview.supportedDrive.icon.CDDrive"); //$NON-NLS-1$
	      }
	      //then check if represents a removable disk.
	      if (isRemovableDrive()) {
	        return i18n.getImageIcon("preview.supportedDrive.icon.RemovableDisk"); //$NON-NLS-1$
	      }
	    } catch (FileManagementException e) {
	      LOG.log(Level.WARNING, "getIcon caught FileManagementException", e); //$NON-NLS-1$
	    }
	    // Drives that match no type get the generic folder icon. The same happens after a
	    // FileManagementException.
	    return i18n.getImageIcon("preview.unsupportedFile.icon.folder"); //$NON-NLS-1$
	  }

	  public Icon getIconThumbnail(IResourceManagement i18n) {
	    try {
	      //Check if the network drive no longer exists and is not a file system root
	      if (isNetworkDrive()
	          && (!getIFile().doesExist())
	          && (!(FileSystemUtil.isFileInRoots(getIFile())))) {
	        return i18n.createImageIcon(GenericDrive.WARNING_ICON_THUMB);
	      } else if (isLocalDrive()) {
	        return i18n.createImageIcon(GenericDrive.LOCAL_DISK_ICON_THUMB);
	      }
	      //Check it the network drive belongs to the root system but it is disconnected
	      else if (isNetworkDrive()
	          && (!getIFile().isReadable())
	          && FileSystemUtil.isFileInRoots(getIFile())) {
	        return i18n.createImageIcon(GenericDrive.NETWORK_DISCONNECTED_ICON_THUMB);
	      } else if (isNetworkDrive()) {
	        return i18n.createImageIcon(GenericDrive.NETWORK_DRIVE_ICON_THUMB);
	      } else if (isCDDrive()) {
	        return i18n.createImageIcon(GenericDrive.CD_DRIVE_ICON_THUMB);
	      } else if (isRemovableDrive()) {
	        return i18n.createImageIcon(GenericDrive.REMOVABLE_DRIVE_ICON_THUMB);
	      } else {
	        // Unclassified drives use the file's own icon. Only a FileManagementException leads to
	        // a null return.
	        return this.getIFile().getIcon();
	      }
	    } catch (FileManagementException fme) {
	      LOG.log(Level.WARNING, "getIconThumbnail caught FileManagementException", fme); //$NON-NLS-1$
	    }
	    return null;
	  }

	  /**
	   * Implements 'than' function for Generic types
	   * @return The lower number the more "important" the drive is
	   */
	  public String getComparableOrder() {
	    // The order is returned as a string. It compares correctly as long as it stays a single
	    // digit. Unknown drives get "0" and sort first.
	    if (this.isLocalDrive()) {
	      return "1"; //$NON-NLS-1$
	    } else if (this.isCDDrive()) {
	      return "2"; //$NON-NLS-1$
	    } else if (this.isRemovableDrive()) {
	      return "3"; //$NON-NLS-1$
	    } else if (this.isNetworkDrive()) {
	      return "4"; //$NON-NLS-1$
	    }
	    return "0"; //$NON-NLS-1$
	  }

	  protected String parseBytes(String bytes) {
	    // Collects the digits that follow the opening parenthesis
	    String str = ""; //$NON-NLS-1$
	    String digits = ""; //$NON-NLS-1$
	    char car;

	    // Takes everything after the first "(". With no "(", indexOf gives -1 and the whole string
	    // is scanned.
	    str = bytes.substring(bytes.indexOf("(") + 1, bytes.length()); //$NON-NLS-1$

	    for (int i = 0; i < str.length(); i++) {
	      car = str.charAt(i);

	      // Digit collection stops at the first non-digit, so separators such as commas cut the
	      // number short. For example, "(1,024" gives "1".
	      if (Character.isDigit(car)) {
	        digits += car;
	      } else {
	        break;
	      }
	    }

	    return convertBytes(digits);
	  }

	  /**
	   * Given the string parameter with the total size as # of bytes
	   * the method figures automatically Tb, Gb, or Mb and transform 
	   * the data properly
	   * @param bytes  Number of bytes as string
	   * @return the formatted size, or null if it cannot be parsed
	   */
	  protected String convertBytes(String bytes) {
	    boolean type_MBytes = false;
	    boolean type_TBytes = false;
	    // Throws NumberFormatException for an empty string, for example when parseBytes finds no
	    // digits after "(".
	    float byteCount = Float.parseFloat(bytes);
	    // On Mac, network drive values are given in 512-byte blocks.
	    if (PlatformManagement.isMac() && (isNetworkDrive())) {
	      // 0x200 is 512. For example, 2048 blocks gives 1048576 bytes.
	      byteCount = byteCount * 0x200;
	    }

	    /*
	     * The original value is divided by 2 raised to 40, 30 and 20 to get
	     * TBytes, GBytes and MBytes, and the variables type_MBytes and
	     * type_TBytes pick the right unit string.
	     */
	    float tbytes = 0;
	    float gbytes = 0;
	    float mbytes = 0;
	    NumberFormat format = NumberFormat.getInstance();
	    Locale locale = Locale.getDefault();
	    try {
	      // Each value is rounded to two decimals in the current locale, then parsed back with
	      // that locale's format. The unit is then picked from the rounded value.
	      tbytes = format.parse(localizedFormat(TWO_DIGITS_FORMAT, (byteCount / Math.pow(2, 40)),
	                                            locale)).floatValue();
	      if (tbytes < 1) {
	        gbytes = format.parse(localizedFormat(TWO_DIGITS_FORMAT, (byteCount / (Math.pow(2, 30))),
	                                              locale)).floatValue();

	        if (gbytes < 1) {
	          // Example: 524288000 bytes gives 0 TB and 0.49 GB, so the result is 500 MB.
	          mbytes = format.parse(localizedFormat(TWO_DIGITS_FORMAT, (byteCount / (Math.pow(2, 20))),
	                                                locale)).floatValue();
	          type_MBytes = true;
	          type_TBytes = false;
	        } else {
	          type_MBytes = false;
	          type_TBytes = false;
	        }
	      } else {
	        type_MBytes = false;
	        type_TBytes = true;
	      }
	    } catch (ParseException e) {
	      LOG.log(Level.SEVERE, e.getMessage(), e);
	      return null;
	    }

	    StringBuffer totalStringSize = new StringBuffer();
	    // The output ends with the unit string, which has spaces on both sides, for example "500
	    // MB ".
	    totalStringSize.append(NumberFormat.getInstance().format((type_MBytes)
	                                                             ? mbytes : (type_TBytes)
	                                                             ? tbytes : gbytes));
	    totalStringSize.append((type_TBytes) ? TERA_BYTES
	                                         : (type_MBytes) ? MEGA_BYTES : GYGA_BYTES);
	    return totalStringSize.toString();
	  }

	  public static String localizedFormat(String formatSpecification, double number, Locale locale) {
	    //Create the number format instance to be used for localize the value
	    DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(locale);
	    df.applyPattern(formatSpecification);
	    return df.format(number);
	  }

	  public abstract boolean isNetworkDrive();

	  public abstract boolean isLocalDrive();

	  public abstract boolean isCDDrive();

	  public abstract boolean isRemovableDrive();
	}
