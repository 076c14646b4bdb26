/*
 * Shows one large centred icon with a caption for the selected item: a device image chosen from
 * its keypad and device code, a file, drive or folder icon, or a link image. The constructors only
 * store the resources, the selectable, the listeners and an optional current file. init must be
 * called afterwards; it builds the label, chooses icon and text by the selectable's type, and adds
 * the label to the panel. The panel takes keyboard focus and shows it with a border, while the
 * label is not focusable and only passes mouse events to the open-file and popup listeners.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericDrive;
import com.ti.et.myfilesws.previewpane.controller.PreviewOpenFileMouseListener;
import com.ti.et.myfilesws.previewpane.controller.PreviewPopupMouseListener;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.myfilesws.previewpane.utils.PreviewLabel;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * Preview generic drive panel.
 * This class performs group of components such as a big label containing a generic icon 
 *
 */
public class ImagePanel extends JPanel implements FocusListener
{
	
	private static final long serialVersionUID = 1033680689683619791L;
	private static final Logger LOG = Logger.getLogger(ImagePanel.class.getName());
	private ISelectable mSelectable;
	private PreviewLabel mImageLabel;
	private IResourceManagement mResourceManagement;
	private PreviewOpenFileMouseListener mMouseListener;
	private PreviewPopupMouseListener mPopupListener;
	/**
	 * File used for the icon and caption when the selectable is not a plain file; only the
	 * five-argument constructor sets it.
	 */
	private IFile mCurrentFile;
	
	/**
	 * Constructor
	 * @param resourceManagement
	 * @param selectable
	 * @param mouseListener
	 * @param popupListener
	 */
	public ImagePanel(IResourceManagement resourceManagement, ISelectable selectable, PreviewOpenFileMouseListener mouseListener, PreviewPopupMouseListener popupListener)
	{
		mSelectable = selectable;
		mResourceManagement = resourceManagement;
		mMouseListener = mouseListener;
		mPopupListener = popupListener;
		mImageLabel = new PreviewLabel(Font.PLAIN, 12);
	}
	
	/**
	 * Image panel
	 * @param resourceManagement
	 * @param selectable
	 * @param mouseListener
	 */
	public ImagePanel(IResourceManagement resourceManagement, ISelectable selectable, PreviewOpenFileMouseListener mouseListener)
	{
		// Leaves mPopupListener null; init copes with that because AWT ignores a null listener and
		// the label only gets the popup listener when it is non-null.
		mSelectable = selectable;
		mResourceManagement = resourceManagement;
		mMouseListener = mouseListener;
		mImageLabel = new PreviewLabel(Font.PLAIN, 12);
		mImageLabel.addMouseListener(mMouseListener);
	}
	
	/**
	 * Constructor
	 * @param resourceManagement
	 * @param selectable
	 * @param mouseListener
	 * @param popupListener
	 * @param currentFile
	 */
	public ImagePanel(	IResourceManagement resourceManagement, 
						ISelectable selectable, 
						PreviewOpenFileMouseListener mouseListener, 
						PreviewPopupMouseListener popupListener,
						IFile currentFile)
	{
		this(resourceManagement, selectable, mouseListener, popupListener);
		mCurrentFile = currentFile;
	}
	
	/**
	 * This method performs the initialization of the components in this Panel.
	 */
	public void init()
	{    
		LOG.finer("Init imagePanelComponents");

		setOpaque(false);
		setLayout(new BorderLayout());
		setFocusable(true);
		addFocusListener(this);
		addMouseListener(mPopupListener);
				
		mImageLabel = new PreviewLabel(Font.PLAIN, 12);
		mImageLabel.addMouseListener(mMouseListener);
		if(mPopupListener!=null)
		{
			mImageLabel.addMouseListener(mPopupListener);
		}
		// The label never takes focus, so focus traversal lands on the panel, and the panel's
		// listener draws the border.
		mImageLabel.setFocusable(false);		
		mImageLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		//set the horizontal text position relative to itself
		mImageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		mImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		if(mSelectable!=null)
		{
			switch(mSelectable.getType())
			{
				case 4:	// device
					StringBuffer keyBuffer = new StringBuffer("preview.devicePreview");
					
					int keypad = mSelectable.getIDevice().getDeviceInfo().getKeypadType(); 
					// The device code is narrowed to a byte before it is compared with the codes
					// below.
					byte deviceCode = (byte)mSelectable.getIDevice().getDeviceInfo().getDeviceCode();
					// Keypad type; device code 13 is the lab cradle, which has no keypad
					switch(keypad)
					{
					// Keypad 4 adds ".touchPad", while keypad 1 or any unknown keypad adds
					// ".clickPad". Device code 13 gets no keypad part at all.
					case 4:
							if(deviceCode != 13)
							{
								keyBuffer = keyBuffer.append(".touchPad");
							}
							break;
					case 1:
							if(deviceCode != 13)
							{
								keyBuffer = keyBuffer.append(".clickPad");
							}
							break;
					default:
						LOG.warning("Device Keypad unknown... setting as clickpad");

						if(deviceCode != 13)
						{
							keyBuffer = keyBuffer.append(".clickPad");
						}
						break;
					}
					
				// Appends the model part, and an unknown code falls back to ".CAS". For example,
				// keypad 4 with code 14 gives "preview.devicePreview.touchPad.CAS" before ".icon"
				// is added.
				switch(deviceCode)
				{				
					case 13:
						keyBuffer.append(".labCradle");
						break;
					case 14:
						keyBuffer.append(".CAS");
						break;
					case 15:
						keyBuffer.append(".CAS" + ".color");
						break;
					case 16:
						keyBuffer.append(".CAS" + ".cm");
						break;
					case 30:
						keyBuffer.append(".nonCAS");
						break; 
					case 31:
						keyBuffer.append(".nonCAS" + ".color");
						break;
					case 32:
						keyBuffer.append(".nonCAS" + ".cm");
						break;
					default:
						LOG.warning("Device type unknown... setting as CAS");
						keyBuffer.append(".CAS");
						break;
				}
				  keyBuffer.append(".icon");
				  // color and cm devices are always shown with the touchpad image
				  if(keyBuffer.toString().contains("clickPad") && (keyBuffer.toString().contains("color") || keyBuffer.toString().contains("cm")))
				  {
					  // When ".clickPad" is present it sits right after the 21-character prefix,
					  // so replacing those nine characters swaps it. For example, keypad 1 with
					  // code 15 turns "preview.devicePreview.clickPad.CAS.color.icon" into
					  // "preview.devicePreview.touchPad.CAS.color.icon".
					  keyBuffer.replace("preview.devicePreview".length(), "preview.devicePreview".length()+".clickPad".length(), ".touchPad");
				  }
				  mImageLabel.setIcon(mResourceManagement.getImageIcon(keyBuffer.toString()));
				  // The caption is the nickname, or the device's toString when the nickname is
				  // empty.
				  mImageLabel.setText(mSelectable.getIDevice().getDeviceNickname().equals("")?mSelectable.getIDevice().toString():mSelectable.getIDevice().getDeviceNickname());
					break;
					
				case 1:	// file
					try
					{
						if(mSelectable.getIFile().isFile())
						{
							// Plain files on a device of type 3 get one fixed image and text
							// instead of an icon per extension.
							if(mSelectable.getIFile().getDevice().getDeviceType() == 3)
							{
								mImageLabel.setIcon(mResourceManagement.getImageIcon("preview.fileFromHH.StaticImage.icon"));
								mImageLabel.setText(mResourceManagement.lookupMessage("preview.fileFromHH.StaticImage.text"));
							}
							else
							{
								String fileKey = "preview.unsupportedFile.icon.file";
								
								// A path that resolves to a drive picks its icon by drive kind in
								// the order tested. A CD drive wins over the network and removable
								// checks, an unreadable network drive gets the disconnected icon,
								// and other drive kinds keep the generic file key.
								GenericDrive genericDrive = FileSystemUtil.getGenericDrive(mSelectable.getIFile().getFullPath());
								if(genericDrive != null)
								{
									if(genericDrive.isCDDrive())
									{
										fileKey = "preview.supportedDrive.icon.CDDrive";
									}
									else if(genericDrive.isNetworkDrive() && !mSelectable.getIFile().isReadable())
									{
										fileKey = "preview.supportedDrive.icon.NetworkDisconnected";
									}
									else if(genericDrive.isNetworkDrive())
									{
										fileKey = "preview.supportedDrive.icon.NetworkDrive";
									}
									else if(genericDrive.isRemovableDrive())
									{
										fileKey = "preview.supportedDrive.icon.RemovableDisk";
									}
						
									mImageLabel.setText(genericDrive.getLabel());
									
								}

								else
								{
									// Extension icon keys are first looked up as messages; a "###"
									// result makes the code use the generic file icon instead.
									String fileToolTip = mResourceManagement.lookupMessage("preview.unsupportedFile.icon" + mSelectable.getIFile().getExtension());
									if(fileToolTip.equals("###"))
									{
										fileKey = "preview.unsupportedFile.icon.file";
									}
									else
									{
										fileKey = "preview.unsupportedFile.icon" + mSelectable.getIFile().getExtension();
									}
									
									mImageLabel.setText(mSelectable.getIFile().getDisplayName());
								}
								mImageLabel.setIcon(mResourceManagement.getImageIcon(fileKey));
							}
						}
						else if(mCurrentFile!=null)
						{
							// The selectable is not a plain file but a current file was given, so
							// that file's extension chooses the icon and its name becomes the
							// caption.
							String fileToolTip = mResourceManagement.lookupMessage("preview.unsupportedFile.icon" + mCurrentFile.getExtension());
							String fileKey = "";
							if(fileToolTip.equals("###"))
							{
								fileKey = "preview.unsupportedFile.icon.file";
							}
							else
							{
								fileKey = "preview.unsupportedFile.icon" + mCurrentFile.getExtension();
							}
							mImageLabel.setIcon(mResourceManagement.getImageIcon(fileKey));
							mImageLabel.setText(mCurrentFile.getName());
						}
						else
						{
							// Remaining case: a drive uses the icon it supplies; any other path
							// gets the folder icon, or the desktop icon when it equals the
							// platform desktop folder path after File normalisation.
							GenericDrive genericDrive = FileSystemUtil.getGenericDrive(mSelectable.getIFile().getFullPath());
			                if(genericDrive!=null)
			                {
			                	mImageLabel.setIcon(genericDrive.getIcon(mResourceManagement));
			                	mImageLabel.setText(genericDrive.getLabel());
			                }
			                else
			                {
			                	String iconName = "preview.unsupportedFile.icon.folder";
			                	if(mSelectable.getIFile().getFullPath().equals(new File(PlatformManagement.getDesktopFolder()).getPath()))
			                	{
			                		iconName = "preview.supportedDrive.icon.Desktop";
			                	}
								mImageLabel.setIcon(mResourceManagement.getImageIcon(iconName));
								mImageLabel.setText(mSelectable.getIFile().getDisplayName());
			                }
						}
						
					}
					catch(FileManagementException e)
					{
						// A failing file query is only logged, so the label keeps whatever was set
						// before the failure, and layout still runs.
						LOG.log(Level.SEVERE, e.getMessage(), e);
					}
					break;
					
				case 2:	// link
					mImageLabel.setIcon(mResourceManagement.getImageIcon("preview.myLinks.image.file"));
					mImageLabel.setText(mSelectable.getLink().getNameText());
					break;
				default:
					break;
			}
		}
		
		// Runs for every type; a null selectable or an unmatched type leaves the label without
		// icon or text.
		layoutComponents();
	}
	
	
	/**
	 * This method performs the layout of the components in the northern area of the preview.
	 */
	private void layoutComponents()
	{
		LOG.finer("Layout imagePanelComponents");
		add(mImageLabel, BorderLayout.NORTH);
	}
	
	
	@Override
	public void focusGained(FocusEvent e) 
	{
		LOG.finer("FOCUS GAINED");
		setBorder(new LineBorder(UIManager.getColor("textHighlight")));
	}

	@Override
	public void focusLost(FocusEvent e) 
	{
		LOG.finer("FOCUS LOST");
		// Losing focus removes the border entirely rather than drawing a grey one.
		setBorder(null);
	}
	
}
