package com.ti.et.myfilesws.previewpane.web;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A fixed model: one column of name labels built once. Listeners are never stored and no changes
 * are fired.
 */
public class WebFileTableModel implements TableModel 
{

	/** list of all the files for the table */
	IFile[] mFiles;
	/** columns for the table */
	String[] columns  = {"Files"};
	/** list of labels for this model */
	JLabel[] mLabels;
	// define a reasonable serial version id
	private static final long serialVersionUID = 2487615828874174172L;
    // create a logger for this class
	private static final Logger LOG = Logger.getLogger( WebFileTableModel.class.getName() );


	/**
	 * Constructor, construct a list of labels for displaying on this table
	 * 
	 * @param files - array of files
	 */
	public WebFileTableModel(IFile[] files) 
	{
		//construct list of labels for the file names
		if (files != null)
		{
			// Only the array is copied, and the files themselves are shared. A null array leaves
			// both arrays null and gives 0 rows.
			mFiles   = files.clone();
			mLabels = new JLabel[mFiles.length];
			int i = 0;
			for( IFile f: files )
			{
				// A file whose getIcon throws keeps its label, without an icon.
				mLabels[i] = new JLabel(f.getName());
				mLabels[i].setToolTipText(f.getName());
				try
				{
					mLabels[i].setIcon(f.getIcon());
				} 
				catch (FileManagementException fme)
				{
		    		LOG.log(  Level.SEVERE, fme.getMessage(), fme);
		    	}
				i++;
			}//end for
		}//end if

	}//end constructor

	/**
	 * Nothing to track
	 * 
	 *  @param l
	 */
	public void addTableModelListener(TableModelListener l) 
	{

	}

	/**
	 * Column classes
	 * 
     *  @param column
	 */
	public Class<?> getColumnClass(int column) 
	{
		// Uses the label in row 0, so an empty or null model throws here, not returning a column
		// class.
		return getValueAt(0, column).getClass();
	}

	/**
	 * Number of columns
	 * 
	 */
	public int getColumnCount() 
	{
		return columns.length;
	}

	/**
     * Get the column name
     *  
     *  @param column
	 */
	public String getColumnName(int column) 
	{
		return columns[column];
	}

	/**
     * Return the row count
     *  
	 */
	public int getRowCount() 
	{
		if (mFiles != null)
		{
			return mFiles.length;
		}
		return 0;
	}

	/**
	 * Get the value at the specified row, col
	 * 
     *  @param row
     *  @param col
	 */
	public Object getValueAt(int row, int col) 
	{
		//labels in the label array, 0 col
		JLabel l   = null;
		
		//the only column is 0 - return the file name label
		if (col == 0) 
		{
			// A row out of range throws ArrayIndexOutOfBoundsException; any column but 0 gives
			// null.
			l = mLabels[row];
		}
		
		
		return l;
	}

	/**
	 * File or Folder is not editable
	 * 
	 *  @param row
     *  @param col
	 */
	public boolean isCellEditable(int row, int col) 
	{
		return false;
	}

	/**
     * Remove a table model listener
     *  
     *  @param l
	 */
	public void removeTableModelListener(TableModelListener l) 
	{

	}

	/**
	 * set the value at the specified row and column
	 * 
	 * @param aValue - value
	 * @param rowIndex - row
	 * @param columnIndex - column
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
	{
		//labels are not editable
	}
	
	
	/**
	 * get file by index
	 * 
	 * @param index
	 */
	public IFile getFile(int index)
	{
		if (mFiles != null)
		{
			// Null only when the model was built without files; a bad index still throws.
			return mFiles[index];
		}
		return null;
	}


}//end public class
