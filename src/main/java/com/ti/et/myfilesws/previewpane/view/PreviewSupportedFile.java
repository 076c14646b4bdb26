/*
 * Previews a document file in the preview pane by opening it in an embedded document window and
 * showing its pages. For handheld files (device type 3), initPreviewImageComponents first shows a
 * static image. A single click on it starts a 500 ms one-shot timer, and when that fires,
 * actionPerformed calls generatePreviewFromStaticImage; a double click opens the file in the
 * application instead. Other files go to showPreview at once. showPreview builds the DocController
 * through createNewWindow and then runs openFile on the event thread, which copies or converts the
 * file, loads it into a Document and advances the progress bar. shutDownPreview closes that window
 * and deletes the temporary files.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.ti.et.fileConversion.exports.IFileConversionAPI;
import com.ti.et.fileConversion.implementation.FileConversionAPI;
import com.ti.et.fileConversion.implementation.FileConversionAPIException;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardEvent;
import com.ti.et.myfilesws.previewpane.controller.PreviewOpenFileMouseListener;
import com.ti.et.myfilesws.previewpane.utils.DateFormater;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.CardResolution;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.transferTool.utils.FileUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class PreviewSupportedFile extends GenericPreview implements ActionListener
{ 
    private static final Logger LOG = Logger.getLogger( PreviewSupportedFile.class.getName() );
    private static final long serialVersionUID = 1L;
	/**
	 * Embedded document window built by createNewWindow. openFile does nothing while it is null,
	 * and shutDownPreview closes it and resets it to null.
	 */
	private DocController mWnd;
	private JPanel mRightPane;
    private DetailsPanel mDetailsPanel;
    private SupportedFileImagePanel mPreviewImagePanel;
    private ImagePanel mStaicImagePanel;
    private File mSelectedFile;
    /**
     * The file actually loaded into the Document: the conversion result, the temp copy of a
     * handheld file, or the host original.
     */
    private File convertedFile;
    private File mTmpFolder;
	/**
	 * Set only after a successful conversion, so shutDownPreview deletes convertedFile only when
	 * it is a temporary result.
	 */
	private boolean mFilewasConverted;
	private static final int PREVIEW_MINIMUN_WIDTH = 670;
    private static final int PREVIEW_MINIMUN_HEIGHT = 310;
    /**
     * Made one-shot by the constructor. It calls actionPerformed 500 ms after a click on the
     * static image, which leaves time for a second click to stop it.
     */
    private Timer mPreviewTimer = new Timer(500, this);
    
    public PreviewSupportedFile(MyFilesApplication app, JScrollPane scrollPane, ISelectable selectable)
    {
        super(app, scrollPane, selectable);
        mPreviewTimer.setRepeats(false);
    }
    
    /** Implements parent class abstract method. */
    public void layoutComponents()
    {
        // mPreviewImagePanel and mRightPane must already exist here; initPreviewImageComponents
        // and initDetailsAreaComponents create them.
        add(mNorthPanel, BorderLayout.PAGE_START);
        add(mPreviewImagePanel, BorderLayout.CENTER);
        add(mRightPane, BorderLayout.EAST);
        
        validate();
    }
    
    public void createComponents()
    {
    	super.createComponents();
        
    }
    
    public void showImagePanel()
    {
        LOG.finer("showing preview image");
        try
        {
            // Gives the window's card viewer to the image panel so the loaded pages show there; a
            // failure is only logged.
            mPreviewImagePanel.setCardViewer(mWnd.getCardViewer());
        }
        catch(Exception e)
        {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }
    }
    
	private void openFile()
	{
		// Without a window from createNewWindow there is nothing to load the document into.
		if(mWnd == null)
		{
			return;
		}
		// check whether the file is on the host or on the TI-Nspire device
		int deviceType = mIDevice.getDeviceType(); //1 is normal LocalFile, 3 device
		
		// A temp folder is created on every call, even for host files, where it is never used;
		// shutDownPreview deletes it with the handheld file's copy.
		mTmpFolder = FileUtils.createTmpFolder("TINspire ");
		
		
		switch (deviceType) {

		case 1: // the file resides in the host drive, so it is opened from its original location
			mSelectedFile = new File(mIfile.getFullPath());
			break;
		
		case 3: //file resides on the tinspire, so it is copied to the tmp folder first
			
			IFile[] fileSource = new IFile[1];
			fileSource[0] = mIDevice.getFile(mIfile.getFullPath());
			IProgressObserver observer = new IProgressObserver(){
				@Override
				public boolean hasBeenCanceled() {return false;}

				@Override
				public void setPercentage(int percent) {
					// Copy progress fills only the first half of the bar: a finished copy shows
					// 50, and the later steps set 60, 80, 90 and 100.
					mPreviewImagePanel.setProgressBarValue(percent/2);
				}

				@Override
				public void setCurrentFile(IFile file) {}

				@Override
				public void reportError(IFile file, IStatus status) {}

				@Override
				public void setOverallCompletionCount(int completed, int total) {}

				@Override
				public int confirm(IFile target)
				{
					return 0;
				}

				
			};

			//copy the file and keep a reference
			mApp
				.getFileManager()
				.copyFiles(fileSource,FileManagementFactory.hostFileFactory(mTmpFolder.getAbsolutePath()), false, observer);
			// The copy sits under the temp folder with the device file's name; shutDownPreview
			// deletes the same path.
			mSelectedFile = new File(mTmpFolder.getAbsolutePath()+"/"+mIfile.getName());
			break;
		
		default:
			break;
		}
		
		
		//if not an tns, then convert.
		if(!Filename.getExtension(mSelectedFile).equals(".tns"))
		{
			//we don't have a tns, then convert
			IFileConversionAPI fileConversion = FileConversionAPI.getInstance();
			try
			{
				// Marks the result as a temporary so shutDownPreview deletes it. If conversion
				// throws, the error is shown in place of the pages.
				convertedFile = fileConversion.convertFile(mSelectedFile);
				mFilewasConverted = true;
				convertedFile.deleteOnExit();
				
			}
			catch (FileConversionAPIException e)
			{			
				LOG.log(Level.SEVERE, e.getMessage(), e);
				showErrorMessageCard(e.getMessage());
				return;
			}
		}
		else
		{
			//its a tns, so open the tmp copy for device files or the original file otherwise
			
			if(deviceType==3) convertedFile = new File(mSelectedFile.getAbsolutePath());
			else convertedFile = new File(mIfile.getFullPath());
		}
		
		
		File file = convertedFile;
		LOG.finer("Opening Selected File...");
		mPreviewImagePanel.setProgressBarValue(60);
		
		LOG.finer("Creating a new Doc");
		// The document uses the "nspire" application delegate, the same one createNewWindow uses
		// for the window.
		ADocumentApplication appDlg =
	            (ADocumentApplication)mApp.getParentApp().getAppDelegateManager()
	                                               .getDelegate("nspire");
        Document doc = new Document(appDlg, mWnd, false);
        LOG.finer("Creating a new Doc DONE");
        try {
        	
        	LOG.finer("Initializing doc with file...");
			doc.initDocWithFile(file, true, true);
			mPreviewImagePanel.setProgressBarValue(80);

			LOG.finer("Initializing doc with file DONE...");
	        
	        // The execution context properties below are read only after the document is attached
	        // to the window and activated.
	        mWnd.setDocument(doc);	        
	        mWnd.activate();
	        mPreviewImagePanel.setProgressBarValue(90);

	        LOG.finer("Success Opening Selected File ...");
	               
	        int appId = mWnd.getExecContext().getId();
            // Properties 1 and 4 of the app are the number of visible cards and the current card,
            // which the card event passes on.
            int numberOfVisibleCards = DocProperty.getProperty(appId, 1);
            int currentCard = DocProperty.getProperty(appId, 4);   
	        // Fires a next/previous event with the current card and the visible card count, so the
	        // panel's navigation starts at the document's current card.
	        PreviewNextPrevCardEvent evt = new PreviewNextPrevCardEvent(new Object(), 0, currentCard, numberOfVisibleCards);
	        mPreviewImagePanel.getIterator().firePreviewNextPrevCardListener(evt);
	        mPreviewImagePanel.setProgressBarValue(100);
	        
            //update readonly
            mDetailsPanel.updateReadOnlyStatus(doc.isReadOnly());
            showImagePanel();
            
		} catch (BadDocumentException e) {
			// When the document cannot be opened, the read-only row falls back to the file
			// system's writable flag and the error text replaces the pages.
			LOG.finer("open document failed");
			try
            {
                mDetailsPanel.updateReadOnlyStatus(!mIfile.isWritable());
            }
            catch (FileManagementException e1)
            {
                LOG.finer("read only status from file system failed");
            }
			showErrorMessageCard(e.getMessage());
		}	
        
	}
    
    
    public void initDescriptionAreaComponents()
    {    	
    }
    
    
    public void initDetailsAreaComponents()
    {
        LOG.finer("init info area components");
        mRightPane = new JPanel(new BorderLayout());
        mRightPane.setOpaque(false);
        // Keys and values are parallel lists; both skip the modified-date row for device files, so
        // each value stays next to its key.
        List<String> labelKeys = new ArrayList<String>();
        List<String> labelValues = new ArrayList<String>();
        boolean isDevice = mSelectable.getIFile().getDevice().getDeviceType() == 3;
        
        labelKeys.add("nameOfFile");
        if(!isDevice)
        {
        	labelKeys.add("dateModified");
        }
        labelKeys.add("size");
        labelKeys.add("readOnly");
        
        labelValues.add(mSelectable.getIFile().getDisplayName());
        try
        {
        	if(!isDevice)
        	{
        		labelValues.add(String.valueOf(DateFormater.formatDate(new Date(mSelectable.getIFile().getModifiedDate()))));
        	}
            // Rounds to the nearest KB: 1536 bytes gives 1.5, which rounds to 2 and displays as "2
            // KB ".
            long sizeKB = Math.round(mSelectable.getIFile().getSize() / 1024.0);
            StringBuffer sb = new StringBuffer();
            sb.append(NumberFormat.getInstance().format(sizeKB));
            sb.append(" KB ");
            labelValues.add(sb.toString());
            // The read-only value starts empty; openFile sets it later through
            // updateReadOnlyStatus.
            labelValues.add("");
        }
        catch(FileManagementException e)
        {
            // If a lookup throws, the values not read are shown empty beside their keys.
            LOG.log(Level.SEVERE, e.getMessage(), e);
            while (labelValues.size() < labelKeys.size())
            {
                labelValues.add("");
            }
        }
        
        mDetailsPanel = new DetailsPanel(mResourceManagement, labelKeys, labelValues, mResourceManagement.lookupMessage("preview.detailsPanel.name"), mPopupListener, mPreviewFocusManager);
        mRightPane.add(mDetailsPanel, BorderLayout.PAGE_START);
    }
    
    public void initPreviewImageComponents()
    {
        LOG.finer("init preview image panel");
        mPreviewImagePanel = new SupportedFileImagePanel(mResourceManagement, mMouseListener, mPopupListener, mApp, mPreviewFocusManager);
        
        // Handheld files start as an unfocusable static image and get a live preview only after a
        // click; other files are previewed at once.
        if (mIDevice.getDeviceType() == 3)
        {
            StaticImageListener staticImageListener = new StaticImageListener(mApp, this, mSelectable);
            mStaicImagePanel = new ImagePanel(mResourceManagement, mSelectable, staticImageListener); 
            mStaicImagePanel.init();
            mPreviewImagePanel.add(mStaicImagePanel, "static_image");
            mPreviewImagePanel.setFocusable(false);
            mPreviewImagePanel.showStaticImage();
        }
        else
        {
        	showPreview();
        	
        }
        
    }
    
	public void resizePreview()
	{
		super.resizePreview();
		validate();
	}
	
    private void showPreview()
    {
    	  // The file is opened only if the window was created. Loading is queued on the event
    	  // thread with a wait cursor around it.
    	  if (createNewWindow())
          {
    	  	  SwingUtilities.invokeLater(new Runnable()
    	  	  {
                  public void run()
                  {
					mApp.getMainFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        			openFile();
                    mApp.getMainFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    repaint();
                  }
              });
    	  	  
    	  }   	
    }
    
    public void shutDownPreview()
    {
        // Synchronized on this preview, so the window is closed and cleared by one caller at a
        // time and mWnd cannot be closed twice.
        synchronized(this)
        {
            if(mWnd != null)
            {  
                if (mWnd.getDocument() != null)
                {
                    mWnd.getDocument().setDirty(false);
                }
                mWnd.close();
                mWnd = null;
            }
        }
		// Converted copies are deleted, and the temp folder with a handheld file's copy. A host
		// tns is opened from its original location and is not removed here.
		if(mFilewasConverted) convertedFile.delete();
		if(mTmpFolder != null)
		{
			new File(mTmpFolder, mIfile.getName()).delete();
			mTmpFolder.delete();
		}
        
        super.shutDownPreview();
    }
    
	
    /** Creates a new nspire main window.
     *  In its creation, this new window is added to the application's main window list.
     * 
     */
    private boolean createNewWindow()
    {
        // Any exception in the steps below is logged and turns the result to false, so showPreview
        // then skips openFile.
        boolean result = true;
        try
        {
        	IDocumentApplication appDlg =
                (IDocumentApplication)mApp.getParentApp().getAppDelegateManager()
                                                   .getDelegate("nspire");
        	mWnd = new DocController(appDlg, true);
        	appDlg.addWindow(mWnd);
            mWnd.setCardViewer();
            
            // The viewer's preferred size is the card resolution reported by the native wrapper.
            CardResolution res = ApplWrapper.getCardResolution();
            mWnd.getCardViewer().setPreferredSize(new Dimension(res.getWidth(), res.getHeight()));
            mWnd.getCardViewer().removeListeners();

            mWnd.getCardViewer().setFocusable(false);
            mWnd.getDocumentMode().setDeviceMode(true);
            mWnd.getDocumentMode().setScaleValue(1.0d);
            mWnd.getDocumentMode().unregisterListeners();
            
            LOG.finer("new NspireWindow created...");
            // Points the panel's previous and next page actions at this window so they page
            // through the opened document.
            mPreviewImagePanel.getPrevPageAction().setCurrentWnd(mWnd);
            mPreviewImagePanel.getNextPageAction().setCurrentWnd(mWnd);
        }
        catch (Exception e)
        {
            LOG.log(Level.SEVERE, e.getMessage(), e);
            result = false;
        }
        
        return result;
    }
    
    private void showErrorMessageCard(String msg)
    {
        // Replaces the pages with the message and drops the preview's listeners through the
        // inherited removeListeners.
        mPreviewImagePanel.showMessageCard(msg);
        removeListeners();
    }
    
    
    
    
	/**
	 * 
	 * generates a preview in place of the static image.
	 */
	public void generatePreviewFromStaticImage() {
        // Reached from the timer: the progress bar takes the static image's place and the panel
        // becomes focusable before the window is built and the file opened.
        mPreviewImagePanel.showProgressBar();
            // allow keyboard navigation
            mPreviewImagePanel.setFocusable(true);
            showPreview();
        
	}
    
	public void setMinimunSize()
	{
		// Keeps the preview at least 670 by 310 pixels.
		this.setMinimumSize(new Dimension(PREVIEW_MINIMUN_WIDTH, PREVIEW_MINIMUN_HEIGHT));
	}
    
    
    /**
     * Mouse listener of the static image: a click starts the preview timer, a double click opens the file.
     */
    class StaticImageListener extends PreviewOpenFileMouseListener
    {

        public StaticImageListener(MyFilesApplication app, GenericPreview preview, ISelectable selectable)
        {
            super(app, preview, selectable);
            
        }
        
        /* (non-Javadoc)
         * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
         */
        public void mouseClicked(MouseEvent e)
        {
        	
        	// Every click first moves the preview focus to this panel.
        	PreviewSupportedFile.this.mMyfilesFocusManager.setCurrentFocusedComponent(PreviewSupportedFile.this);
            // Example: clicks at 0 and 300 ms. The first click starts the timer and the second
            // click stops it, so no preview is generated and the file is opened. If the second
            // click comes after 500 ms, the preview has already started.
            mPreviewTimer.start();

            if (e.getClickCount() == 2)
            {
            	mPreviewTimer.stop();
                IFile[] files = new IFile[] { PreviewSupportedFile.this.mIfile };
                PreviewSupportedFile.this.mApp.openFiles(files);
            }
        }
    }


	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// Only the preview timer starts the live preview here.
		if(e.getSource() == mPreviewTimer)
		{
			generatePreviewFromStaticImage();
		}
		
	}
}
