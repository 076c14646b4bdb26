/*
 * Runs a keyword search when Enter is pressed and shows the matches in place of the table's rows.
 * keyPressed saves the search root and the original rows once, lists matches through
 * FileManagementUIWrapper, and keeps them in resultRowSet. The folder-changed listener puts those
 * results back when the search root is shown again, and ends the search when another folder is
 * shown. cancelSearch restores the saved rows, or reloads the table if the nspire-only setting
 * changed since the search.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class SearchTextField extends BaseSearchTextField implements KeyListener {
	private static final long serialVersionUID = -8657494429527731281L;

	private GenericRow[] resultRowSet;
	/**
	 * Value of the nspire-only setting when the last search ran; cancelSearch compares against it.
	 */
	private boolean nspireSupportedOnly = false;
	
	public SearchTextField(int size, BaseContentPanel baseContentPanel, MyFilesApplication application) {
		super(size, baseContentPanel, application);
		addKeyListener(this);
		
		if (treeTable instanceof FileTreeTable) {
			((FileTreeTable) treeTable).addViewedFolderChangedListener(new FolderChangedListener() {
				public void folderChanged(IFile folder, IFile parent, GenericRow[] children) {
					if (isSearchDone()) {
						// Any other folder, or no folder or search root, ends the search and
						// clears the box.
						if (folder == null || searchRootFile == null || !folder.getFullPath().equals(searchRootFile.getFullPath())) {
							treeTable.hideOverlayableComponents();
							searchRootFile = null;
							searchDone = false;
							clearSearchBox();
						}
						else {
						 	// Showing the search root again would list its real contents, so the
						 	// saved results replace them.
						 	treeTable.removeAllRows();
							treeTable.addRows(resultRowSet);
						}
					}
				}
			});
		}
	}
	
	@Override
	public void cancelSearch() {
		treeTable.hideOverlayableComponents();
		treeTable.removeAllRows();
		
		// the "only show nspire apps" option changed during the search: reload the table
		if(myApp.getFileManager().isNspireSupportedOnly()!=nspireSupportedOnly){
		    // Refresh is turned back on first, since keyPressed turns it off while results are
		    // shown.
		    treeTable.setRefreshEnabled(true);
		    myApp.getFileManager().setNspireSupportedOnly(myApp.getFileManager().isNspireSupportedOnly());
		    myApp.getContentPaneManager().getCurrentPane().getTreeTable().refresh(); 	
		} else {
			treeTable.addRows(originalRowSet);
			treeTable.setRefreshEnabled(true);
			treeTable.selectFirstRow();
			treeTable.notifyPreviewPane();
		}
		//talk to the table and refresh it
		if (treeTable instanceof FileTreeTable) {
			((FileTreeTable) treeTable).refresh(true);
		}
		else {
			treeTable.refresh();
		}
		// Cleared so the next Enter saves the rows of whatever folder is shown then.
		originalRowSet = null;
		searchRootFile = null;
		searchDone = false;
	}
	
	public void keyPressed(KeyEvent e) {
		// Any key, not only Enter, fixes the search root to the folder shown at the first key
		// press after a reset.
		if (searchRootFile == null) {
			// Save the root of the search
			searchRootFile = treeTable.getCurrentFile();
		}
		// Empty or whitespace-only text, or text made only of double quotes, does not start a
		// search.
		if (e.getKeyCode() == KeyEvent.VK_ENTER && !getText().trim().equals("") && !getText().replaceAll("\"", "").equals("")) {
			// Save the current files in the table and the current folder
			if (originalRowSet == null) {
				originalRowSet = treeTable.saveRowsState();
			}
			  
			// save the current value of "only show nspire apps" option
			nspireSupportedOnly = myApp.getFileManager().isNspireSupportedOnly();

			//Create the search criteria and put it into the FileManagement interface
			if (!getText().trim().equals("") && !getText().replaceAll("\"", "").equals("")){
				mSearchCriteria.setKeywords(getText().trim(), true);
			} else {
				mSearchCriteria.setKeywords(null);
			}

			IFile[] searchResult = FileManagementUIWrapper.getInstance().dirListingPerSearchCriteria(searchRootFile, mSearchCriteria);
			// A null result counts as no matches and gives an empty table.
			if (searchResult == null)
				searchResult = new IFile[0];
			int k = 0;
			GenericRow[] newFileSet = new GenericRow[searchResult.length];
			for (IFile f:searchResult) {
				newFileSet[k] = baseContentPanel.createRow(f, myApp);
				k++;
			}
			 
			// show the results
			treeTable.setRefreshEnabled(false);
			treeTable.removeAllRows();
			treeTable.addRows(newFileSet);
			resultRowSet = newFileSet;
			changeAppearanceBySearching(searchResult.length != 0);
			
			if (!getText().equals("")){
				emptyText = false;
			}
			theOverlayCancelSearchIcon.setVisible(!emptyText);
			if (treeTable.getRowCount() > 0) {
				treeTable.selectFirstRow();
			}
			treeTable.notifyPreviewPane(e);
		}
		// Emptying the box after a search puts the saved original rows back.
		if (getText().equals("") && searchDone) {
			clearSearchBox();
			treeTable.removeAllRows();
			treeTable.addRows(originalRowSet);
		}
	}

	public void keyReleased(KeyEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}
}
