package com.ti.et.myfilesws.previewpane.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.phoenix.app.controller.version.DeviceOSUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 
 * Preview panel displayed by the application.
 * As the application can show several types of elements, but they share some similarities,
 * this class provides a preview for each type of those elements.
 * This class shows the information of a device, including an image of the device
 *
 */
public class DevicePreview extends GenericPreview
{

	private static final long serialVersionUID = 1L;
	private JPanel mRightPane;
	private DetailsPanel mDetailsPanel;
	private ImagePanel mImagePanel;
	private static final Logger LOG = Logger.getLogger(DevicePreview.class.getName());
	
	private static final int PREVIEW_MINIMUN_WIDTH = 500;
	private static final int PREVIEW_MINIMUN_HEIGHT = 350;
	
	/**
	 * Constructor
	 * @param application the application showing the preview
	 * @param scrollPane the scrollable panel where the preview is added
	 * @param selectable represents a device as a hierarchy element
	 */
	public DevicePreview(MyFilesApplication application, JScrollPane scrollPane, ISelectable selectable)
	{
		super(application, scrollPane, selectable);
		
	}
	
	@Override
    public List<String> initActions()
    {
        List<String> actionList = new ArrayList<String>();
        actionList.add("action.myfiles.identifySelected");
        actionList.add("action.captureSelectedHandheld");
        return actionList;
    }

	@Override
	public void initDescriptionAreaComponents()
	{
		// no components here
	}

	@Override
	public void initDetailsAreaComponents()
	{
		mRightPane = new JPanel(new BorderLayout());
		mRightPane.setBackground(Color.white);
		List<String> labels = new ArrayList<String>();
		labels.add("handHeldType");
		labels.add("productID");
		labels.add("boot1");
		labels.add("boot2");
		labels.add("operatingSystem");
		labels.add("availableSpace");
		labels.add("batteryLiion");
		labels.add("batteryAAA");
		List<String> values = new ArrayList<String>();
		values.add(mIDevice.getDeviceInfo().getDeviceName());
		values.add(String.valueOf(mIDevice.getDeviceInfo().getElectronicID()));
		values.add(String.valueOf(mIDevice.getDeviceInfo().getBoot1StringVersion()));
		values.add(String.valueOf(mIDevice.getDeviceInfo().getBoot2StringVersion()));
		values.add(String.valueOf(mIDevice.getDeviceInfo().getStringVersion(true)));
		// memory in MB, truncated to one decimal
		double availableMB = ((int)(mIDevice.getDeviceInfo().getAvailableMemoryKB()/1024.0*10.0))/10.0;			
		double totalMB = ((int)(mIDevice.getDeviceInfo().getTotalMemoryKB()/1024.0*10.0))/10.0;
		// Under 1 MB of free memory a "close to full" message is shown in place of the
		// available/total figures.
		if(availableMB<1.0)
		{
			values.add(mResourceManagement.lookupMessage("ContentPane.hhParent.storage.closeToFull.text"));
		}
		else
		{
			values.add(availableMB + "/" + totalMB + " " + mResourceManagement.lookupMessage("ContentPane.hhParent.storage.MB"));
		}
		int chargeLiion = mIDevice.getDeviceInfo().getRechargeableBatteryCapacity();
		// Readings above 100 are shown as a bare 100 with no percent sign, and negative readings
		// as "--".
		values.add(String.valueOf((chargeLiion>100?100:(chargeLiion<0?"--":chargeLiion + "%"))));
		int levelAAA = mIDevice.getDeviceInfo().getBatteryLevel();
		values.add(String.valueOf(levelAAA>100?100:(levelAAA<0?"--":levelAAA + "%")));
		// One icon key per label, in the same order; only the operatingSystem row (index 4) can
		// get an icon, and only for a supported device whose OS is too low or too high.
		List<String> icons = new ArrayList<String>();
		icons.add("");
		icons.add("");
		icons.add("");
		icons.add("");
		
		String osNameKey = "";
		DeviceOSUtils osUtils = DeviceOSUtils.getInstance();
		if(osUtils.isSupportedDevice(mIDevice))
		{
			if(osUtils.isDeviceOSTooLow(mIDevice))
			{
				osNameKey = "LeftPanel.handheld.os.minor";
			}
			else if(osUtils.isDeviceOSGreater(mIDevice))
			{
				osNameKey = "LeftPanel.handheld.os.major";
			}
		}
		icons.add(osNameKey);
		
		icons.add("");
		icons.add("");
		icons.add("");
		// The labels, values and icons lists must keep the same length and order, because
		// DetailsPanel reads them by the same index.
		mDetailsPanel = new DetailsPanel(mResourceManagement, labels, values, icons, mResourceManagement.lookupMessage("preview.deviceInfoPanel.name"), mPopupListener, mPreviewFocusManager);
		mRightPane.add(mDetailsPanel, BorderLayout.PAGE_START);
	}

	@Override
	public void initPreviewImageComponents()
	{
		mImagePanel = new ImagePanel(mResourceManagement, mSelectable, mMouseListener, mPopupListener);
		mImagePanel.init();
	}

	/**
	 * Needs the init methods to have run first, since the image panel and right pane they build
	 * are added here.
	 */
	@Override
	public void layoutComponents()
	{
		add(mNorthPanel, BorderLayout.PAGE_START);
		add(mImagePanel, BorderLayout.CENTER);
		add(mRightPane, BorderLayout.EAST);
		validate();
	}

	@Override
	public void resizePreview()
	{
		super.resizePreview();
		validate();
	}

	@Override
	public void setMinimunSize()
	{
		this.setMinimumSize(new Dimension(PREVIEW_MINIMUN_WIDTH,PREVIEW_MINIMUN_HEIGHT));
	}
    
	
	/**
	 * This method shows the device being displayed with this preview
	 * @return the device instance being displayed in this preview
	 */
	@Override
	public Object getSelection()
	{
		return mIDevice;
	}
}
