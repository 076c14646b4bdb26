/*
 * Enables and runs Send to Class for MyFiles selections. updateEnabledState copies the selected
 * items into the files field only when every item has node type 1 or 3 and all share one type. It
 * enables the action when shouldEnable4Selection finds at least one sendable file. actionPerformed
 * passes that stored array to send2Class, which checks the document-layer action's socket before
 * sending anything.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.fileConversion.implementation.FileConversionAPIException;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.ContentPaneSelectionDrivenAction;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.web.file.WebFile;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * Manages the Send To Class action for MyFiles
 *
 */

public class SendToClassAction extends ContentPaneSelectionDrivenAction {
	private static final long serialVersionUID = -1L;

	/**
	 * This is set by updateEnabledState from the last consistent selection and read by
	 * actionPerformed. It stays null until such a selection is seen and keeps its old value when a
	 * later selection is inconsistent.
	 */
	private IFile[] files;

	/**
	 * @param app
	 * @param name
	 */
	public SendToClassAction(MyFilesApplication app, String name) {
		super(app, name);
	}
	
	/** 
	 * Send to Class Action: Just auxiliar method to clean code of actionPerformer
	 * @param iFiles IFiles to be filter and send to class
	 */
	public void send2Class(IFile[] iFiles){
		
		// A null array, or one with no sendable file, is logged as invalid instead of sent.
		if(null!=iFiles && shouldEnable4Selection(iFiles)){
			MyFilesApplication app = getMyFilesApplication();
			// A separate document-layer action is built only to ask whether its socket is open
			// and, if not, to show its no-listener error.
			com.ti.et.document.actions.controller.file.SendToClassAction sendToClassAction = new com.ti.et.document.actions.controller.file.SendToClassAction(app, "");
			if(sendToClassAction.isSocketOpen()){
				boolean failedConversion = false;
				// Each file goes in its own sendToClass call, so a conversion failure sets
				// failedConversion while the loop continues, and one error dialog is shown at the
				// end.
				for(IFile file : iFiles){
					try{
						if(file.isFile()){
							// Top-level web files are sent whatever their name, while files found
							// inside folders must pass the document type check.
							if (SupportedFileTypes.isDocumentFileTypeSupported(file.getName())||(file instanceof WebFile)){
								try {
									app.sendToClass(new IFile[]{file});
								} catch (FileConversionAPIException e) {
									failedConversion = true;
								}
								
							}
						}else if(file.isFolder()){
							IFile[] filesInsideFolder = file.listFiles(true, null);
							
							for(int i=0; i<filesInsideFolder.length; i++){
								if(filesInsideFolder[i].isFile()){
									if(SupportedFileTypes.isDocumentFileTypeSupported(filesInsideFolder[i].getName())){
										try {
											app.sendToClass(new IFile[]{filesInsideFolder[i]});
										} catch (FileConversionAPIException e) {
											failedConversion = true;
										}
									}
								}
							}
						}
					}catch(FileManagementException e){
						// A file management error on one entry is logged, and the loop moves on to
						// the next entry.
						LOG.severe("Error with send to class: " + e.toString());
					}
				}
				
				//Report the Fail Conversion error
				if(failedConversion){
					String title = app.getResourceManager().lookupMessage("Error.Send2Class.fileconversionFailed.title");
					String text = app.getResourceManager().lookupMessage("Error.Send2Class.fileconversionFailed.text");
					JOptionPane.showMessageDialog(app.getMainFrame(), text, title, JOptionPane.ERROR_MESSAGE);
				}
			}else{
				sendToClassAction.showNoAppListeningError();
			}
		}else{
			LOG.log(Level.SEVERE,"Calling SendToClassAction with invalid Arguments...");
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		send2Class(files);
	}


	@Override
	protected void updateEnabledState() {
		boolean enable = false;
		ISelectable[] selectedItems = getSelectedItems();

		if((null!=selectedItems)&&(0<selectedItems.length)){
			// we want to make sure the selection is consistent
			// first test that every selection is of a supported node type
			boolean isConsistentSelection = true;
			for(int i = 0; i < selectedItems.length; i++){
				ISelectable selection = selectedItems[i];
				int iType = selection.getType();
				if((iType != 1) && (iType != 3)){
					isConsistentSelection = false;
					break;
				}
			}

			if(isConsistentSelection){
				// next test if selection is all the same type
				int nodeType = selectedItems[0].getType();
				for (ISelectable selection : selectedItems) {
					int iType = selection.getType();
					if(iType != nodeType){
						isConsistentSelection = false;
						break;
					}
				}
			}

			// if selection is all of one supported type, then continue with enable state
			if(isConsistentSelection){
				files = new IFile[selectedItems.length];
				for(int i = 0; i < selectedItems.length; i++){
					files[i] = selectedItems[i].getIFile();
				}

				// For example, two type-1 items, one unsupported file and one supported document,
				// give enable true, since one sendable file is enough.
				enable = shouldEnable4Selection(files);
			}
		}
		setEnabled(enable);

	}

	protected boolean isSendable2Class(IFile iFile){
		boolean value = false;
		
		if(null!=iFile){
			if(SupportedFileTypes.isDocumentFileTypeSupported(iFile.getName())){
				value = true;
			}else if((iFile instanceof WebFile) && LessonBundleAPI.isLessonBundle(iFile.getName())){
				value = true;
			}else{
				try {
					// A folder is sendable if its listing holds at least one supported document,
					// and a listing error leaves the result false.
					if(iFile.isFolder()){
						IFile[] iChildren = iFile.listFiles(true,null);
						for(IFile child:iChildren){
							if(SupportedFileTypes.isDocumentFileTypeSupported(child.getName())){
								value = true;
								break;
							}
						}
					}
				} catch (FileManagementException e) {
					LOG.log(Level.SEVERE,"Exception while listing children in SendToClassAction: " + e.getMessage());
				}
			}
		}
		return value;
	}
	
	public boolean shouldEnable4Selection(IFile[] iFiles){
		boolean value = false;
		
		if(null!=iFiles){
			for(IFile file:iFiles){
				value = isSendable2Class(file);
				if(value){break;} //As soon as we find a supported document, we can exit checking...
			}
		}
		
		return value;
	}
}
