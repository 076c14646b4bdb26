/*
 * Formats the cells of the handheld tables. The name column shows a device row or a file row with
 * an icon and tooltip. Battery columns show a percentage or a critical marker, size columns show
 * KB or available/total MB, and the OS version column shows its string. The constructor looks up
 * the localized header and status strings once. getTableCellRendererComponent then picks a branch
 * by comparing table.getColumnName(column) with those headers, so the table's headers must come
 * from the same resource keys. The superclass supplies one JLabel that is reused for every cell,
 * so each call first clears the icon, tooltip and red foreground left by an earlier cell; columns
 * matching no header fall back to default rendering.
 */
package com.ti.et.myfilesws.contentpane.hh;

import com.ti.et.app.managehh.utils.ManageHHUtils;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.computer.MyLabelUI;
import com.ti.et.phoenix.app.controller.version.DeviceOSUtils;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the specific columns that deals w IFiles.
 * 
 */
class HHParentRowCellRenderer extends DefaultTableCellRenderer {

	protected static final Logger LOG =
		Logger.getLogger(HHParentRowCellRenderer.class.getName());

	private static final long serialVersionUID = 1L;
	private final MyFilesApplication mApp;
	/**
	 * Localized column headers; getTableCellRendererComponent compares them with
	 * table.getColumnName(column) to decide how each cell is formatted, so a header that differs
	 * from these strings gets default rendering.
	 */
	private final String hhName;
	private final String hhSize;
	private final String hhParentBatteryLion;
	private final String hhParentBatteryAAA;
	private final String hhParentName;
	private final String hhParentSize;
	private final String hhParentOsVersion;
	/**
	 * Localized status texts; the size branch compares its formatted text with fullStr and
	 * closeToFullStr to decide on red text and on the longer closeToFullDescStr tooltip.
	 */
	private final String fullStr;
	private final String closeToFullStr;
	private final String closeToFullDescStr;
	private final String criticalBatteryStr;
	/**
	 * Unit suffixes appended by formatFileSizeKB and formatStorageAndSizeMB.
	 */
	private final String MBStr;
	private final String KBStr;

	/**
	 * Resolves the header and status strings through the application's resource manager once, so
	 * each render compares against these stored values instead of looking them up again.
	 */
	public HHParentRowCellRenderer(MyFilesApplication app) {

		super();
		mApp = app;

		hhName =
			mApp.getResourceManager().lookupMessage(
				"ContentPane.hh.columnName.name");
		hhSize =
			mApp.getResourceManager().lookupMessage(
				"ContentPane.hh.columnName.size");

		hhParentName =
			mApp.getResourceManager().lookupMessage(
				"ContentPane.hhParent.columnName.name");
		hhParentBatteryLion =
			mApp.getResourceManager().lookupMessage(
				"ContentPane.hhParent.columnName.batteryLion");
		hhParentBatteryAAA =
			mApp.getResourceManager().lookupMessage(
				"ContentPane.hhParent.columnName.batteryAAA");
		hhParentSize =
			mApp.getResourceManager().lookupMessage(
				"ContentPane.hhParent.columnName.size");

		hhParentOsVersion =
			mApp.getResourceManager().lookupMessage(
				"ContentPane.hhParent.columnName.osVersion");
		
		

		this.MBStr =
				mApp.getResourceManager().lookupMessage(
					"ContentPane.hhParent.storage.MB");
		this.KBStr =
				mApp.getResourceManager().lookupMessage(
					"ContentPane.hhParent.storage.KB");
		
		this.fullStr =
			mApp.getResourceManager().lookupMessage(
				"ContentPane.hhParent.storage.full");

		this.closeToFullStr =
			mApp.getResourceManager().lookupMessage(
				"ContentPane.hhParent.storage.closeToFull.text");
		
		this.closeToFullDescStr =
				mApp.getResourceManager().lookupMessage(
					"ContentPane.hhParent.storage.closeToFull.desc");

		this.criticalBatteryStr =
			mApp.getResourceManager().lookupMessage(
				"ContentPane.hhParent.battery.critical");

	}

	@Override
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {

		// The superclass has already applied selection colours, font and the value's text; the
		// branches below override text, icon, tooltip and alignment on this same shared label.
		JLabel child =
			(JLabel) super.getTableCellRendererComponent(
				table,
				value,
				isSelected,
				hasFocus,
				row,
				column);
		// Make sure to reset the icon
		child.setIcon(null);
		// The label is shared across cells, so without this a tooltip from a previously rendered
		// cell would remain.
		child.setToolTipText(null);

		// Undoes a red foreground set for an earlier cell; selected cells keep the selection
		// foreground the superclass applied.
		if (!isSelected) {
			child.setForeground(Color.BLACK);
		}

		String text = "";
		if (value == null) {
			// Nothing needed to do.
			return child;

		} else if (
			table.getColumnName(column).equals(hhName)
				|| table
					.getColumnName(column)
					.equalsIgnoreCase(hhParentName)) {

			// The name columns expect an IFile value; any other type fails this cast.
			IFile aFile = (IFile) value;

			// Replace the label's UI delegate class w/ our own.
			if (!(child.getUI() instanceof MyLabelUI)) {
				// Installed only once, because the renderer's label is reused for every cell.
				child.setUI(new MyLabelUI());
			}

			if (isSelected) {
				child.setBackground(table.getSelectionBackground());
			} else {
				child.setBackground(table.getBackground());
			}

			try {
				// Identity comparison: the device's root object stands for the handheld itself, so
				// this row is a device row rather than a file row.
				if (aFile.getDevice().getRoot() == aFile) {
					// An empty nickname falls back to the device's toString.
					child.setText(
						aFile.getDevice().getDeviceNickname().equals("") ? aFile
							.getDevice()
							.toString() : aFile.getDevice().getDeviceNickname());

					DeviceOSUtils utils = DeviceOSUtils.getInstance();
					 int pttId = getPttId(aFile);
					// Warning case: a supported device whose OS is lower or greater than expected,
					// or whose PTT id ManageHHUtils flags. A pttId of 0 picks the OS warning icon,
					// any other id the PTT warning icon.
					if (utils.isSupportedDevice(aFile.getDevice())
						&& (utils.isDeviceOSTooLow(aFile.getDevice())
							|| utils.isDeviceOSGreater(aFile.getDevice()) || 
							ManageHHUtils.shouldWarnHH(pttId))) {

						if(pttId == 0){
						child.setIcon(
							mApp
								.getResourceManager()
								.createImageIcon(
									mApp
										.getResourceManager()
										.lookupMessage(
											"LeftPanel.handheld.os.minor.icon")));
						}else{
							child.setIcon(
									mApp
										.getResourceManager()
										.createImageIcon(
											mApp
												.getResourceManager()
												.lookupMessage(
													"LeftPanel.handheld.os.PTT.Warning.icon")));	
						}
					

						// An OS-too-low device gets the minor tooltip and an OS-greater device the
						// major tooltip. Each is prefixed with the mptt tooltip when shouldWarnHH
						// is true, otherwise with the ptt tooltip when pttId is non-zero. With no
						// OS mismatch only the mptt tooltip plus a period is used.
						if (DeviceOSUtils
							.getInstance()
							.isDeviceOSTooLow(aFile.getDevice())) {
							if(ManageHHUtils.shouldWarnHH(pttId)){
								text =  mApp.getResourceManager().lookupMessage(
								"LeftPanel.handheld.mptt.tooltip") + "; " +
								mApp.getResourceManager().lookupMessage(
												"LeftPanel.handheld.os.minor.tooltip"); 
							}else{
							if(pttId == 0){
							text =
								mApp.getResourceManager().lookupMessage(
									"LeftPanel.handheld.os.minor.tooltip");
							} else{
								text = mApp.getResourceManager().lookupMessage(
									"LeftPanel.handheld.ptt.tooltip")+ "; " +
									mApp.getResourceManager().lookupMessage(
													"LeftPanel.handheld.os.minor.tooltip"); 
							}
						} 
						} else if (DeviceOSUtils.getInstance().isDeviceOSGreater(
							aFile.getDevice())) {
							if(ManageHHUtils.shouldWarnHH(pttId)){
								text =  mApp.getResourceManager().lookupMessage(
								"LeftPanel.handheld.mptt.tooltip")+ "; " + mApp
									.getResourceManager()
									.lookupMessage(
										"LeftPanel.handheld.os.major.tooltip");	
							}else{
							if(pttId == 0){
							text = mApp
								.getResourceManager()
								.lookupMessage(
									"LeftPanel.handheld.os.major.tooltip");
							}else{
								text = mApp.getResourceManager().lookupMessage(
										"LeftPanel.handheld.ptt.tooltip") + "; " + mApp
										.getResourceManager()
										.lookupMessage(
											"LeftPanel.handheld.os.major.tooltip");
							}
							}
						}else{
							if(ManageHHUtils.shouldWarnHH(pttId)){
							text = mApp
								.getResourceManager()
								.lookupMessage(
									"LeftPanel.handheld.mptt.tooltip") + ".";
							}
						}

					} else {
						// No warning: pttId 0 shows the normal OS icon with device name and
						// electronic ID as tooltip; any other id shows the PTT icon and the PTT
						// tooltip.
						if(pttId == 0){
							child.setIcon(
									mApp.getResourceManager().createImageIcon(
										mApp.getResourceManager().lookupMessage(
										"LeftPanel.handheld.os.icon")));
									text =
										aFile.getDevice().getDeviceInfo().getDeviceName()
											+ " "
											+ aFile.getDevice().getDeviceInfo().getElectronicID();
						} else {
							child.setIcon(
								mApp.getResourceManager().createImageIcon(
									mApp.getResourceManager().lookupMessage(
									"LeftPanel.handheld.os.PTT.icon")));
									text = mApp.getResourceManager().lookupMessage(
									"LeftPanel.handheld.ptt.tooltip")+".";
						}

					}
					child.setToolTipText(text);
				} else {
					// File rows: the tooltip is the device label joined directly to the file's
					// full path, with no separator, and the label text is the file's display name.
					child.setIcon(aFile.getIcon());
					text =
						aFile
							.getDevice()
							.getDeviceNickname()
							.equals("") ? aFile
							.getDevice()
							.toString() : aFile
							.getDevice()
							.getDeviceNickname();
					child.setToolTipText(text + aFile.getFullPath());
					child.setText(aFile.getDisplayName());
				}

			} catch (FileManagementException efm) {
				LOG.log(Level.WARNING, "File Management Exception", efm);
			}

			child.setHorizontalAlignment(SwingConstants.LEFT);
			return child;

		} else if (
			table.getColumnName(column).equals(hhParentBatteryLion)
				|| table.getColumnName(column).equals(hhParentBatteryAAA)) {

			// Default for non-Integer or negative readings; that value gets no tooltip below.
			String batteryText = "--";

			if (value instanceof Integer) {

				int maxPercent = 100;

				// Readings 0 to 2 show the critical text, above 2 a percentage: 57 becomes
				// formatPercentage(57, 100) = 57%, while 150 raises the denominator to 150 and
				// also yields 100%.
				if ( ((Integer) value).intValue() > 2) {

					// Readings above 100 are shown as 100%.
					if (((Integer) value).intValue() > maxPercent) {
						maxPercent = ((Integer) value).intValue();
					}

					batteryText =
						formatPercentage((Integer) value, maxPercent);

				} else if (
					((Integer) value).intValue() >= 0
						&& ((Integer) value).intValue() <= 2) {

					batteryText = criticalBatteryStr;
					// Red only when unselected, so selected cells keep the selection foreground.
					if (!isSelected) {
						child.setForeground(Color.RED);
					}
				}

			}

			child.setHorizontalAlignment(SwingConstants.CENTER);
			child.setText(batteryText);
			if (!"--".equals(batteryText)) {
				child.setToolTipText(batteryText);
			}
			// Else, do nothing since the value is not in the valid range
			return child;

		} else if (
			table.getColumnName(column).equals(hhSize)
				|| table
					.getColumnName(column)
					.equalsIgnoreCase(hhParentSize)) {

			// A Long is formatted as a byte count only in the hhSize column; in the hhParentSize
			// column it matches neither branch and the cell text stays empty.
			if (table.getColumnName(column).equals(hhSize)
				&& value instanceof Long) {

				long storage = ((Long) value).longValue();
				text = formatFileSizeKB(storage);

			} else if (value.getClass().isArray()) {

				// Array provided to the renderer holds two storage amounts;
				// [1] is -1 when only a plain size is given in [0]

				long[] storageInfo = (long[]) value;
				// Expects a long[] with at least two elements; any other array type fails the
				// cast. Otherwise [0] and [1] are passed to formatStorageAndSizeMB as available
				// and total KB.
				if (storageInfo[1] == -1) {
					text = formatFileSizeKB(storageInfo[0]);
				} else {
					text = formatStorageAndSizeMB(storageInfo[0], storageInfo[1]);
					// Red for full or close-to-full storage, unless the row is selected.
					if((text.equals(fullStr) || text.equals(closeToFullStr)) && !isSelected){
					child.setForeground(Color.RED);
					}
				}
			}

			child.setHorizontalAlignment(SwingConstants.CENTER);
			child.setText(text);
			// Close to full gets the longer description as tooltip; an empty text leaves the
			// tooltip cleared.
			if(text.equals(closeToFullStr)){
			child.setToolTipText(closeToFullDescStr);
			} else if (!"".equals(text)) {
			child.setToolTipText(text);
			}

			return child;

		} else if (
			table.getColumnName(column).equals(hhParentOsVersion)) {

			child.setHorizontalAlignment(SwingConstants.RIGHT);
			// Expects a String; "--" marks a missing version and gets no tooltip.
			String aText = (String) value;
			child.setText(aText);
			if (!"--".equals(aText)) {
				child.setToolTipText(aText);
			}

			return child;

		} 

		// Columns with no matching header are rendered by the superclass as plain text; the icon
		// and tooltip were already cleared above.
		return super.getTableCellRendererComponent(
			table,
			value,
			isSelected,
			hasFocus,
			row,
			column);
	}

	/**
	 * Walks device, device info and node info to the PTT id; the renderer treats 0 as no PTT.
	 */
	private int getPttId(IFile aFile) {
		return aFile.getDevice().getDeviceInfo().getNodeInfo().getPTTID();
	}

	/**
	 * Integer division happens before Math.floor, so fractions are dropped: 2 of 3 gives 66%, not
	 * 67%. NumberFormat applies the default locale's formatting.
	 */
	private String formatPercentage(Integer numerator, Integer denominator) {
		return new StringBuffer(
			NumberFormat.getInstance().format(
				Math.floor(
					(numerator.intValue() * 100) / denominator.intValue())))
			.append("%")
			.toString();
	}

	/**
	 * Rounds bytes to the nearest KB: 1536 bytes is 1.5 and rounds to 2, giving "2 KB " with
	 * spaces around the unit. Zero or negative sizes yield an empty string, which the caller
	 * leaves without a tooltip.
	 */
	private String formatFileSizeKB(long bytes) {
		String text = "";

		if (bytes > 0) {
			text =
				new StringBuffer(
					NumberFormat.getInstance().format(
						Math.round(bytes / 1024.0))).append(" "+KBStr+" ").toString();
		}
		return text;
	}

	/**
	 * Converts both KB values to MB truncated to one decimal: 5000 KB is 4.88 MB, times 10 is
	 * 48.8, cast to 48, so 4.8; 65536 KB gives 64.0, and the text is "4.8/64.0 MB". For 900 KB the
	 * result truncates to 0.8, which is below 1.
	 */
	private String formatStorageAndSizeMB(long availableKB, long totalKB) {

		String text = "";

		double availableMB =
			((int) ((availableKB / 1024.0) * 10)) / 10.0;
		double totalMB =
			((int) ((totalKB / 1024.0) * 10)) / 10.0;

		// Under 1 MB available is shown as the close-to-full text instead of numbers, and the caller
		// turns it red.
		if (availableMB < 1) {
			// Less than 1 MB is shown as close to full
			text = closeToFullStr;
		} else {

			text = availableMB + "/" + totalMB + " "+MBStr;
		}

		return text;

	}
}
