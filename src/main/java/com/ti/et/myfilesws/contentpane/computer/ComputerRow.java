/*
 * Represents one file or folder as a row of a four-column tree table (name, size, modified date,
 * type), reading the file's details once in init when the row is built. Children are listed lazily
 * on the first getChildren call through the application's file manager, wrapped as new ComputerRow
 * objects with folders placed before files, and linked back to this row by setChildren. Column
 * layout (minimum and percentage widths, visibility, sort column and order) comes from user
 * properties under the keys defined here, with the constants as fallbacks. compareTo returns 1 for
 * every row.
 */
package com.ti.et.myfilesws.contentpane.computer;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ComputerRow extends GenericRow {
	
	/** The Logger */
    protected static final Logger LOG = Logger.getLogger(ComputerRow.class
            .getName());
    
    /**
     * The computer row file
     */
    private IFile file;
            
    /**
     * The table cell renderer
     */
    private TableCellRenderer cellRenderer;
    
    /**
     * The data can be change
     */
    private TableCellEditor editableCellEditor;
    
    /**
     * Filled by init; they keep their defaults (null, 0, false) when init never runs, as with the
     * no-argument constructor, or when a call inside init throws before they are assigned.
     */
    private transient Date date;
    private transient String description;
    private transient long length;
    private transient Icon icon;
     
    /**
     * Cache of child rows: null until getChildren or setChildren fills it, and once set
     * getChildren returns it without listing again.
     */
    private List<?> mChildrens;
    
    /**
     * Result of file.isFile(); hasChildren returns its negation and getChildren lists nothing when
     * it is true.
     */
    private transient boolean isFile;
    
    /**
     * The property key to retain sorted column
     */
    public static final String COMPUTERROW_COLUMN_SORTED = "ComputerRow_Column_Sorted";

    /**
     * The property key to retain sort ascending order.
     */
    public static final String COMPUTERROW_COLUMN_SORTED_ASCENDING = "ComputerRow_Column_Sorted_Ascending";
	
    /**
     * The property key to retain column width
     */
    public static final String COMPUTERROW_COLUMN_PERCENTAGE_WIDTH = "ComputerRow_Column_Percentage_Width_";
    
    /**
     * The property key to retain visible columns
     */
    public static final String COMPUTERROW_VISIBLE_COLUMN = "ComputerRow_Visible_Column_";
   
    /**
     * Minimum widths for columns 0 to 3, returned by getColumnMinWidth; any other column gets the
     * column 0 value.
     */
    private static final int DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_0 = 150;
    private static final int DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_1 = 70;
    private static final int DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_2 = 70;
    private static final int DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_3 = 50;
    
    // Default percentage widths
    private static final int DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_0 = 500; // Column 1
    /**
     * The four defaults add up to 1000, so in these units the name column takes half the total and
     * the last column a tenth.
     */
    private static final int DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_1 = 200; // Column 2
    private static final int DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_2 = 200; // Column 3
    private static final int DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_3 = 100; // Last Column
    
    /**
     * Constructor.
     */
    public ComputerRow(IFile file) {
        super(file);  
        init();
    }
    
    public ComputerRow(IFile file, MyFilesApplication mApp) {
        super(file, mApp);
        init();
    }

    /**
     * init is not called here, so file, renderer, editor and all cached details stay null or zero
     * until init runs.
     */
    public ComputerRow() {
        super();
    }

    /**
     * To init the component
     */
    public void init() {
        // Set File Descriptor
        file = mFile;
        
        // Set Renderer
        cellRenderer = new FileRowCellRenderer(mApp);
        
        // Set Custom editor for Cell
        editableCellEditor = new CellEditor(mApp);
                
        // A null file skips the detail setup but the renderer and editor above are still created.
        if (file != null) {
            // The bundle check runs before isFile is assigned, so getChildren still sees isFile as
            // false, lists the bundle and keeps the result cached in mChildrens.
            try {
            	
                // An empty lesson bundle is shown expanded and cannot be expanded
                if ((file instanceof LessonBundleHostFile) && getChildren().size() == 0) {
	            	setExpanded(true);
	            	setExpandable(false);
                }
            	
                // Initialize file information
            	isFile = file.isFile();
            	
                date = new Date(file.getModifiedDate());

                description = file.getTypeString();
                
                // Folders get -1; regular files and lesson bundles get their real size, so a
                // 2048-byte bundle shows 2048 while a plain folder shows -1.
                length = isFile ? file.getSize() : (file instanceof LessonBundleHostFile ? file.getSize() : -1);

                // Get Small Icon
                icon = file.getIcon(); 
                
            } catch (FileManagementException e) {
                // A failure is only logged; fields assigned after the failing call keep their
                // defaults.
                LOG.log(Level.SEVERE, e.getMessage(), e);
            } catch (Exception e) {
            	LOG.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }
    
        
    /**
     * To get the date format.
     * 
     * @return The date format, based on current locale.
     */
    public DateFormat getDateFormat() {
        // Return the date format based on current locale.
        DateFormat dateFormat;
        // Lower-casing lets values such as "EN_US" or "en-US" match the checks below.
        final String locale = UserPropertyManagement.getLocale().toLowerCase();
        
        // Only plain English or US English gets month first; any other locale, such as "fr", gets
        // day first.
        if (locale.equals("en") || locale.equals("en_us") || locale.equals("en-us")) {
            dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        } else {
            dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        }
        return dateFormat;
    }
    
    
    /**
     * Folders, and rows whose init did not run or failed before isFile was set, report that they
     * have children.
     */
    public boolean hasChildren() {
        return !isFile;
    }
    
    /**
     * To get the list of childrens
     */
    public List<?> getChildren() {
    	
    	// A cached list is never refreshed here; after setChildren(null) the next call lists the
    	// folder again.
    	if (mChildrens != null) {
    		return mChildrens;
    	}
    	
    	try {
    		
    		// Check if folder is expandable
    		if (!isFile) {
    	    
    			IFile[] files = null;
    			
    	    	// For a plain folder, lesson bundles inside it are extracted and the folder is
    	    	// listed once with listFiles(true, null) before dirListing reads it; a bundle is
    	    	// not extracted.
    	    	if ((file.isFolder()) && !(file instanceof LessonBundleHostFile)) {
    	    		// Extract lb files in order to make possible for those files be listed
    	    		// properly.
    	    		LessonBundleAPI.extractLessonBundlesFromFolder(file.getFullPath());
    	    		// Add the file to cache first 
    	    		file.listFiles(true, null);
    	    	}
    	    	
    			// List files
    			files = mApp.getFileManager().dirListing(file, null);
    			
    			// Rows are split by type so folders come first, while each group keeps the order
    			// dirListing returned.
    			List<ComputerRow> folders = new ArrayList<ComputerRow>(); 
    			List<ComputerRow> files_list = new ArrayList<ComputerRow>();
    			
    			if (files != null) {
	    			// Now construct children
	    			for (IFile newFile : files) {
	    				// Null entries in the listing are skipped.
	    				if (newFile != null) {
		    				// Each child runs init, so building it reads that child's details, and
		    				// a child that is an empty lesson bundle is listed immediately.
		    				ComputerRow row = new ComputerRow(newFile, mApp);
		    				if (row.isFile()) {
		    					files_list.add(row);
		    				} else {
		    					folders.add(row);
		    				}
	    				}
	    			}
    			}
				
    			// Files follow folders, so a listing [a.txt, docs, b.txt] becomes [docs, a.txt,
    			// b.txt].
    			folders.addAll(files_list);        			
    			
    			// Set the result
    			setChildren(folders);
    			
    		}        	
        		
    	} catch (SecurityException e) {
    		// On any of these errors mChildrens stays null, so the method returns null and the
    		// next call tries the listing again.
    		LOG.info("ERROR in Listing Child");
    	} catch (IOException e) {
    		LOG.info("ERROR extracting bundle");
    	} catch (FileManagementException e) {
    		LOG.info("ERROR detecting folder");
    	}

    	// Null for file rows and after a failed listing, so callers must handle null.
    	return mChildrens;
    }

    /**
     * Get column class
     */
    public Class<?> getColumnClass(int column) {
        
        // Any index outside 0 to 3 is reported as Object.
        switch (column) {
        case 0:
            return IFile.class;
        case 1:
            return Double.class;
        case 2:
            return Date.class;
        case 3:
            return String.class;
        }
        
        return Object.class;
    }
    
    /**
     * To get the column name for headers
     */
    public String getColumnName(int column) {
        switch (column) {
        case 0:
        	return mResourceManagement.lookupMessage("ContentPane.computer.columnName.name");
        case 1:
        	return mResourceManagement.lookupMessage("ContentPane.computer.columnName.size");
        case 2:
        	return mResourceManagement.lookupMessage("ContentPane.computer.columnName.date");
        case 3:
        	return mResourceManagement.lookupMessage("ContentPane.computer.columnName.type");
        case 4:
            return mResourceManagement.lookupMessage("ContentPane.computer.columnName.author");
        default:
            return null;
		}
    }
    
    /**
     * Get Minimum width for column in content pane.
     * 
     * @param column
     *            The column to get minimum.
     * @return the default minimum width of the column.
     */
    public int getColumnMinWidth(final int column) {
        // Starts at the column 0 value so an index outside 0 to 3 gets the widest minimum.
        int minWidth = DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_0;

        switch (column) {            
            case 0:
            	minWidth = DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_0;
            	break;
            case 1:
            	minWidth = DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_1;
            	break;
            case 2:
            	minWidth = DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_2;
            	break;
            case 3:
            	minWidth = DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_3;
            	break;
        }
        return minWidth;
    }
    
    public int getColumnPercentageWidth(final int column) {
    	int defaultWidth = DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_0;
    	
    	// Calculate key
    	String key = COMPUTERROW_COLUMN_PERCENTAGE_WIDTH + column;
    	
    	// Get default column
    	switch (column) {
    	case 0:
    		defaultWidth = DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_0;
    		break;
    	case 1:
    		defaultWidth = DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_1;
    		break;
    	case 2:
    		defaultWidth = DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_2;
    		break;
    	case 3:
    		defaultWidth = DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_3;
    		break;
    	}            	
				
        return mApp.getUserPropertyManager().getInteger(key, defaultWidth);

    }
    
        
    /**
     * To get the number of columns
     */
    public int getColumnsCount() {
        return 4;
    }

	public boolean[] getDefaultColumns() {
		boolean[] defaultColumns = new boolean[getColumnsCount()];

		// Name, size and date are shown by default and type is hidden; these defaults and the
		// visibility key prefix go to restoreColumnVisibility, whose result is returned.
		defaultColumns[0] = true;
		defaultColumns[1] = true;
		defaultColumns[2] = true;
		defaultColumns[3] = false;

		return restoreColumnVisibility(defaultColumns, COMPUTERROW_VISIBLE_COLUMN);
	}
	        
    public boolean getCellEditable(int row, int column) {
        
        // Only the name column can be edited; negative indices also pass this check.
        if (column < 1) {
            return true;
        }
        
        return false;    
    }
    
    /**
     * Used by GenericTableModel to determine the value inside a particular cell
     * in the table
     * 
     * @param column
     *            column number of cell
     */
    public Object getValueAt(int column) {

    	try {

    		switch (column) {
    		case 0:
        		return file;

    		case 1:
    			// The long is boxed to a Long, with -1 for folders.
    			return length;
    			
    		case 2:
    			return date;

    		case 3:
    			// Two leading spaces pad the type text inside its cell.
    			return "  " + description;
    		}
    		
    	} catch (SecurityException e) {
    		LOG.log(Level.WARNING, "getValueAt caught a SecurityException", e);
    	}

    	// Null for any column outside 0 to 3.
    	return null;
    }
    
    /**
     * Return the name of this computer row (e.g My Computer)
     */
    public String getName() {
        return file.getDisplayName();
    }

    public int compareTo(GenericRow row) {
    	// Always 1, so each row reports itself greater than any other, itself included.
    	return 1;
    }
   
    public String getTypeDescription() {
        return description ;
    }
    
    public boolean isFile() {
        return isFile;
    }
    
    public Icon getIcon() {
    	return icon;
    }
    
    public TableCellEditor getColumnEditor(int column) {
        // Row can be edited
        return editableCellEditor;
    }
    
    public TableCellRenderer getColumnRender(int column) {
        return cellRenderer;
    }

    public boolean isDnDEnabled() {
        return true;
    }

    public void setChildren(List<?> datas) {
        mChildrens = datas;
        if (mChildrens != null) {
            Iterator datasIterator = mChildrens.iterator();
            Object nextObject;
            
            while (datasIterator.hasNext()) {
                nextObject = datasIterator.next();
                
                // Only ComputerRow entries get this row as parent; other objects are stored but
                // left unlinked.
                if (nextObject instanceof ComputerRow) {
                    ((ComputerRow) nextObject).setParent(this);
                }
            }
        }
    }

    public boolean isHideColumnEnabled() {        
        return true;
    }

    public String toString() {
        return mFile.getDisplayName();
    }

	public int getColumnSorted() {
		// -1 means no sort column has been saved.
		return mApp.getUserPropertyManager().getInteger(COMPUTERROW_COLUMN_SORTED,-1);
	}

	public boolean isAscendingSorted() {
		// Boolean.valueOf gives false for a missing (null) property, so descending order is the
		// default.
		return Boolean.valueOf(mApp.getUserPropertyManager().getUserProperty(COMPUTERROW_COLUMN_SORTED_ASCENDING));
	}
	
	/**
	 * Relies on init having created the editor as a CellEditor.
	 */
	public void setCellEditingEnable(boolean enable) {
		((CellEditor)editableCellEditor).setCellEditingEnable(enable);
	}
	
}
