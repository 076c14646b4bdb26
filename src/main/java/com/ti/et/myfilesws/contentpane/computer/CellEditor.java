/*
 * Renames a file in place from the name cell of a file table. The table gets a text field filled
 * with the file's name, and in it Enter stops editing and Escape cancels it. Stopping with a new,
 * non-empty name calls rename, which either shows an error dialog or refreshes the table with the
 * renamed file selected and notifies the other views. No edit starts until
 * setCellEditingEnable(true) has been called.
 */
package com.ti.et.myfilesws.contentpane.computer;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.NspireDeviceFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.EventObject;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * In-place rename of the name column. Editing starts only while the table enables it (the rename
 * action); the file is renamed when editing stops with a new, non-empty name.
 */
public class CellEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(CellEditor.class.getName());

	private MyFilesApplication  mApp;
	private IResourceManagement mResourceManagement;
	private JTextField          mComponent = new JTextField();
	private IFile               mFile;
	private FileTreeTable       mTable;
	/**
	 * Read by isCellEditable; while it is false, no event starts an edit.
	 */
	private boolean             mCellEditingEnable;

	public CellEditor(MyFilesApplication app) {
		mApp = app;
		mResourceManagement = app.getResourceManager();
		mComponent.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					stopCellEditing();
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					cancelCellEditing();
				}
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
		// For any other table mTable stays null, and rename then skips the table refresh and the
		// table notification.
		mTable = (table instanceof FileTreeTable) ? (FileTreeTable) table : null;
		mFile = (value instanceof IFile) ? (IFile) value : null;
		final String name = (mFile == null) ? "" : mFile.getName();
		mComponent.setText(name);
		// Deferred so that focus and selection are applied after the table has shown the field.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mComponent.requestFocus();
				// Select the name without its extension.
				int dot = name.lastIndexOf('.');
				// For "notes.tns" the last dot is at index 5, so "notes" is selected; for
				// "README", or ".hidden" with its dot at index 0, the whole name is selected.
				mComponent.select(0, dot > 0 ? dot : name.length());
			}
		});
		return mComponent;
	}

	public boolean isCellEditable(EventObject evt) {
		return mCellEditingEnable;
	}

	public Object getCellEditorValue() {
		// The value is the original file, not the typed text; the rename is done as a side effect
		// of stopping.
		return mFile;
	}

	@Override
	public boolean stopCellEditing() {
		String newName = mComponent.getText().trim();
		if (newName.length() == 0) {
			// An empty name keeps the old one.
			cancelCellEditing();
			return true;
		}
		// Editing is ended before the rename, so the refresh that follows runs with no editor
		// open.
		boolean stopped = super.stopCellEditing();
		// A name that is unchanged after trimming renames nothing.
		if (mFile != null && !newName.equals(mFile.getName())) {
			rename(mFile, newName);
		}
		return stopped;
	}

	/**
	 * Renames the file on its device, the computer or a handheld, then refreshes the table with
	 * the renamed file selected and tells the other views.
	 */
	private void rename(IFile file, String newName) {
		// The target is resolved in the same parent folder on the same device; it serves for the
		// existence check and, after a success, as the row to select.
		IFile renamed = file.getDevice().getFile(file.getParentPath(), newName);
		String error = null;
		try {
			// An existing file with the new name is refused before any rename is tried; handheld
			// files rename through their device, and other files through java.io.File renameTo
			// with full paths.
			if (renamed.doesExist()) {
				error = "FileManagement.Error.NameTaken";
			} else if (!(file instanceof NspireDeviceFile ? ((NspireDeviceFile) file).rename(newName)
					: new File(file.getFullPath()).renameTo(new File(renamed.getFullPath())))) {
				error = "FileManagement.Error.AccessDenied";
			}
		} catch (FileManagementException e) {
			error = "FileManagement.Error.AccessDenied";
		}
		if (error != null) {
			LOG.warning("Could not rename " + file.getFullPath() + " to " + newName);
			JOptionPane.showMessageDialog(mApp.getMainFrame(),
					mResourceManagement.lookupMessage(error),
					mResourceManagement.lookupMessage("Error.Title"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		LOG.info("Renamed " + file.getFullPath() + " to " + newName);
		if (mTable != null) {
			mTable.refresh(false, new IFile[] { renamed });
			mTable.fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_UPDATED, new IFile[] { renamed }, mTable);
		}
		// Sent even when there is no table, with the old file and the new name.
		MyFilesRefreshMgmt.getInstance().notifyLBRename(newName, file);
	}

	public void setCellEditingEnable(boolean enable) {
		mCellEditingEnable = enable;
	}
}
