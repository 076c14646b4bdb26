/*
 * Copies to the system clipboard either text selected in a focused preview or files selected in a
 * content view. actionPerformed picks the source through the application's focus manager. A
 * GenericPreview with a selected item copies that item as a string. Otherwise files are taken from
 * a selection interface and wrapped in a platform-specific transferable. Nothing is copied when no
 * component has focus.
 */
package com.ti.et.myfilesws.actions.controller.edit;

import com.sun.jna.Platform;
import com.ti.et.DnD.TransferableObject;
import com.ti.et.DnD.TransferableObjectMac;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.controller.ItemSelectionListener;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Handler class for Copy Action.
 * 
 * 
 */
public class CopyAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;

	/**
	 * Create a handler for Copy Action.
	 * 
	 * @param app
	 *            - reference to the My Files application.
	 */
	public CopyAction(IResourceManagement resourceManagement, String text, MyFilesApplication app) {
		super(resourceManagement, text);
		mApp = app;

	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		JComponent focusedComponent = mApp.getFocusManager().getCurrentFocusedComponent();
		if (focusedComponent != null) {
			// If the preview has focus but none of its children has a selected item, the preview
			// component itself is cast to MyFilesSelectionInterface to supply the files.
			if (focusedComponent instanceof GenericPreview) {
				ItemSelectionListener listener = ((GenericPreview) focusedComponent).getPreviewFocusManager()
						.getCurrentFocusedComponent();
				if (listener != null && listener.getSelectedItem() != null) {
					doCopyText(listener);
				} else {
					doCopyFile((MyFilesSelectionInterface) mApp.getFocusManager().getCurrentFocusedComponent());
				}
			} else {
				// Any other focused component is not used as the source, and files come from the
				// current content pane's tree table instead.
				doCopyFile((MyFilesSelectionInterface) mApp.getContentPaneManager().getCurrentPane().getTreeTable());
			}

		}
	}

	private void doCopyFile(MyFilesSelectionInterface selectionInterface) {
		// The selection is cast to an IFile array. A null selection copies nothing and leaves the
		// clipboard as it was.
		IFile[] files = (IFile[]) selectionInterface.getSelection();
		if (null == files) {
			return;
		}
		List<IFile> fileList = new ArrayList<IFile>(files.length);
		for (IFile file : files) {
			fileList.add(file);
		}
		Transferable t = null;
		// On macOS the same file list is wrapped in TransferableObjectMac instead of
		// TransferableObject.
		if (Platform.isMac()) {
			t = new TransferableObjectMac(fileList);
		} else {
			t = new TransferableObject(fileList);
		}
		Clipboard sysClip = mApp.getMainFrame().getToolkit().getSystemClipboard();
		// Passing null as the owner means no notice is received when another program replaces the
		// clipboard contents.
		sysClip.setContents(t, null);
	}

	private void doCopyText(ItemSelectionListener listener) {
		StringSelection selection = new StringSelection(listener.getSelectedItem());
		Clipboard sysClip = mApp.getMainFrame().getToolkit().getSystemClipboard();

		sysClip.setContents(selection, null);

	}

}
