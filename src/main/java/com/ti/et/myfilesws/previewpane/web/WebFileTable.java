package com.ti.et.myfilesws.previewpane.web;

import com.ti.et.fileConversion.exports.IFileConversionAPI;
import com.ti.et.fileConversion.implementation.FileConversionAPI;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.DragMultipleTable;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.Logger;

import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.TableModel;

/**
 * A table for html files and folders
 * 
 */
public class WebFileTable extends DragMultipleTable implements MouseListener,KeyListener,FocusListener
{
	// define serial version UID
    private static final long serialVersionUID = -6286677103967678386L;
    // create a logger for class
    private static final Logger LOG = Logger.getLogger(WebFileTable.class.getName());
    // table model
    private WebFileTableModel mWebFileTableModel;
    private WebPreview mWebPreview;
    // store reference to the application
    public  MyFilesApplication mMyFilesApplication;
    // an array of selected  files
    public static int[] selectedFileIndexes = null;
    // file management and file conversion access
    private IFileManagement         fileManagement     = FileManagementFactory.getFileManagement();
	private IFileConversionAPI fileConversion      = FileConversionAPI.getInstance();
	private boolean actionState;
    
    /**
     * Constructor
     * 
     * @param model - table model
     * @param app - application
     * @param loc - location
     * @param aWebPreview  - web preview
     */
    public WebFileTable(TableModel model, MyFilesApplication app, IFile loc, WebPreview aWebPreview)
    {
        super(model);
        mWebFileTableModel = (WebFileTableModel)model;
        mWebPreview = aWebPreview;
        mMyFilesApplication = app;
        addMouseListener(this);
        addKeyListener(this);
        addFocusListener(this);

    }// end constructor

	@Override
	public void mouseClicked(MouseEvent e) 
	{
		// A click marks the web preview as the focused component; the press itself was handled
		// by mousePressed.
		mMyFilesApplication.getFocusManager().setCurrentFocusedComponent(mWebPreview);
	}

	@Override
	public void mouseEntered(MouseEvent e) 
	{
	}

	@Override
	public void mouseExited(MouseEvent e) 
	{
	}

	@Override
	public void mousePressed(MouseEvent e) 
	{
		//get the selected files
		selectedFileIndexes = getSelectedRows();
		//double-click to open
		if(e.getClickCount()== 2)
		{
			openFile(selectedFileIndexes ,mWebFileTableModel);
		}
		else if(e.getClickCount()== 1)
		{
			// One click updates the export action state; a right click also turns on the
			// open-selected action.
			checkIfSupported(getSelectedFiles());
			if(e.getButton()==MouseEvent.BUTTON3)
			{
				mWebPreview.useOpenSelectedAction(true);
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) 
	{
	}

	/**
	 * Return the selected File objects
	 * 
	 * @return
	 */
	private IFile[] getSelectedFiles()
	{
		IFile[] selectedFiles = new IFile[selectedFileIndexes.length];
		for (int i = 0; i < selectedFiles.length; i++)
		{
			selectedFiles[i] = mWebFileTableModel.getFile(selectedFileIndexes[i]);
		}
		return selectedFiles;
	}
	
	 public void checkIfSupported(IFile selectedFiles[])
	    {
		 	// The actions are enabled if at least one selected file is supported or can be
		 	// converted; with nothing selected they stay disabled.
		 	actionState = false;
	    	for(IFile f:selectedFiles)
	    	{
	    		if(fileManagement.isFileSupported(f)|| fileConversion.isConversionAllowed(f.getName()))
	    		{
	    			actionState = true;
	    		} 		    		
	    	}
	    	updateActionState();
	    }

    /**
     * Open selected file
     * 
     * @param rows -- selected rows
     * @param model -- table model
     */
    private void openFile(int[] rows, WebFileTableModel model)
    {
        // get the selected file to open
        if (rows != null)
        {
        	IFile[] selectedFiles = new IFile[rows.length];
        	for (int i = 0; i < rows.length; i++)
			{
        		selectedFiles[i] = model.getFile(rows[i]);
			}
            if (mMyFilesApplication.openFiles(selectedFiles))
            { 
                LOG.fine("Files opened:  " + selectedFiles.length);
            }
        }

		
        
    }// end openFile
    
    public void keyPressed(KeyEvent e)
    {

    }


	@Override
	public void keyReleased(KeyEvent e) 
	{
		//get the selected files
		selectedFileIndexes = getSelectedRows();		
		//check if selected file is supported
		checkIfSupported(getSelectedFiles());			
	}

	@Override
	public void keyTyped(KeyEvent arg0) 
	{		
		
	}

	@Override
	public void focusGained(FocusEvent arg0) 
	{	
		mWebPreview.getFilePanel().setBorder(new LineBorder(UIManager.getColor("textHighlight")));
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		//ignore temporary focus loss
		if(!e.isTemporary())
		{
			mWebPreview.getFilePanel().setBorder(new LineBorder(new Color(128,128,128)));
			clearSelection();
			mWebPreview.useOpenSelectedAction(false);
			// Once selection is cleared, both actions are set back to enabled and not left at the
			// last state.
			actionState = true;
			updateActionState();
		} 		
	}
	
	public void updateActionState()
	{
		// The order of these names must match the enabled array below.
		String[] actionNames = {
				"web.preview.actions.sendToHH",
				"action.myfiles.saveSelectedToTT",};

		boolean[] enabled = {actionState,actionState};

		/* we need to modify core application-level actions accordingly */
		mMyFilesApplication.getActionManager().updateActions(actionNames, enabled);
	}
	
	@Override
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                             int condition, boolean pressed){

       //check for the Tab key pressed for forward transfer
       if(ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0)){
         transferFocus();
         //consume the event for forward transfer
         return true;
       }

       //check for the Shift+Tab key pressed for backward transfer
       if(ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB,KeyEvent.SHIFT_MASK)){
          transferFocusBackward();
          //consume the event for backward transfer
          return true;
       }
       //otherwise, let the JRE handle the event
       return super.processKeyBinding(ks, e, condition, pressed);
   }


}//end class
