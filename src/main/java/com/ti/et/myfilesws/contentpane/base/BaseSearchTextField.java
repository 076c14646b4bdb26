package com.ti.et.myfilesws.contentpane.base;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.swing.OverlayableUtils;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.FileManagement;
import com.ti.et.myfilesws.MyFilesApplication;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/*
 * This is the search text field of the content pane
 */
public abstract class BaseSearchTextField extends OverlayTextField implements FocusListener, MouseListener 
{
	private static final long serialVersionUID = 5265272748587866766L;
	
	protected GenericRow[] originalRowSet;
	
	/**
	 * Input is compared with this after trimming on Enter, so a query made of spaces alone never
	 * starts a search.
	 */
	protected static final String NO_TEXT = "";

	//We keep it as String for conveniency. We also use it to make sure it's "really" the emptyText String
	protected String emptyTextString;
	
	
	//Strings for the no matches message
	private final String noMatchesFoundString1;
	private final String noMatchesFoundString2;
	
	protected boolean emptyText;

	//The two fonts used by the text field
	private final Font emptyTextFont;
	protected final Font defaultFont;

	//lables that controls the jidesoft looks
	protected JLabel theOverlayCancelSearchIcon; 
	private final JLabel noMatchesFoundLabelForPanel;

	//My instances
	protected GenericTreeTable treeTable;
	protected BaseContentPanel baseContentPanel;
	protected MyFilesApplication myApp;
	protected FileManagement fileManagement;
	protected IFile searchRootFile;
	
	//Set once a search has been triggered
	protected boolean searchDone;
	
	//A wrapper class search criteria
	protected SearchCriteria mSearchCriteria;
	
	/*
	 * This is the OverlayTextField wrapper constructor
	 */
	public BaseSearchTextField(int columns, BaseContentPanel contentPanel, MyFilesApplication app)
	{
		super(columns);
		
		emptyTextString 		= app.getResourceManager().lookupMessage("ContentPane.search.hint");
		noMatchesFoundString1 	= app.getResourceManager().lookupMessage("ContentPane.search.noFound.msg1");
		noMatchesFoundString2	= app.getResourceManager().lookupMessage("ContentPane.search.noFound.msg2");
		
		//Set the text. The hint text in side the textbox
		setText(emptyTextString);
		
		baseContentPanel = contentPanel;
		myApp = app;
		treeTable = contentPanel.getTreeTable();

		searchRootFile = null;
		emptyText = true;
		searchDone = false;
		
		//make the initial text grayish italic,
		defaultFont = getFont();
		// A null family name makes AWT use its default font; only the style and size follow the
		// field's font.
		emptyTextFont = new Font(null, Font.ITALIC, getFont().getSize());
		setForeground(Color.LIGHT_GRAY);
		setFont(emptyTextFont);

		// A separate FileManagement instance for searching, created apart from the application's
		// file manager.
		fileManagement = new FileManagement();
				
		//Create the search label
		theOverlayCancelSearchIcon = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_error.png"));		
		theOverlayCancelSearchIcon.setVisible(false);
		addFocusListener(this);
		addKeyListener(new SearchKeyListener());
		theOverlayCancelSearchIcon.addMouseListener(this);
			
		//constructing the search criteria object
		mSearchCriteria = new SearchCriteria("");
			
		//Setup no matches lable
		noMatchesFoundLabelForPanel = new JLabel();
		// The label is registered on the content panel's overlay once here;
		// changeAppearanceBySearching then only changes its text and visibility.
		baseContentPanel.getOverlayTable().addOverlayComponent(noMatchesFoundLabelForPanel);

		//Adds a resize listener to refit the text when the size changes.
		addComponentListener(new FieldComponentListener());
	}
	
	/*
	 * Returns a default overlayable that has the icon
	 */
	public  DefaultOverlayable getDefaultOverlayable()
	{
		DefaultOverlayable overlayable = new DefaultOverlayable( this, theOverlayCancelSearchIcon, SwingConstants.EAST);
		
		//Lets try to bring it closer to the center
		overlayable.setOverlayLocationInsets( new Insets( 0, 0, 0, -5));
		return overlayable;
	}
	
	/*
	 * Cancels the current search
	 */
	public abstract void cancelSearch();
	
	/**
	 * matchesFound true hides the no-matches label; false rewrites its text with the query and
	 * shows it.
	 */
	public void changeAppearanceBySearching( boolean matchesFound)
	{
		if ( !matchesFound )
		{
			//build the no matches message with the searched text
			noMatchesFoundLabelForPanel.setText( noMatchesFoundString1 + " \"" 
												+ getText() + "\" " + noMatchesFoundString2);
		}

		//display message to let user know noMatches were found
		treeTable.showOverlayableComponent(noMatchesFoundLabelForPanel, !matchesFound);
	}
	
	/*
	------------------------------------------------------------------------------
							Helper Methods and Inner Classes
	------------------------------------------------------------------------------
	*/
	
	/*
	 * Inner class that listens for changes in the size of the search field and acts upon them
	 */
	class FieldComponentListener implements ComponentListener
	{
		public void componentHidden(ComponentEvent e)
		{
			//needed to implemnent ComponentListener
		}

		public void componentMoved(ComponentEvent e)
		{
			//needed to implement ComponentListener
		}

		public void componentShown(ComponentEvent e)
		{
			//needed to implement ComponentListener
		}

		/*
		 * Refits the hint text to the new width of the field
		 */
		public void componentResized(ComponentEvent e)
		{
			if( ! hasFocus() && isEmpty() )	//only refit the hint, and not while the search box is being edited
			{
				// 8 pixels allow for the field insets.
				setText( fitTextToSize( getEmptyTextString(),
										getWidth() - 8 ) );
			}
		}
	}
	
	/*
	 * Keyboard event handling class to deal with keyboard triggering a search
	 */
	class SearchKeyListener implements KeyListener
	{
		public void keyPressed( KeyEvent e)
		{			
			// Enter only marks the search as done, stops table refreshes and shows the cancel
			// icon; the search itself is left to subclasses. Blank or quotes-only text starts none.
			if( e.getKeyCode() == KeyEvent.VK_ENTER && !getText().trim().equals(NO_TEXT)
					&& !getText().replaceAll("\"", "").equals(NO_TEXT))
			{						
				searchDone = true;		
				
				treeTable.setRefreshEnabled( false );
				
				//show the cancel search icon
				theOverlayCancelSearchIcon.setVisible(true);			
			}
		}
		public void keyReleased( KeyEvent e)
		{
			//needed to implement KeyListener
		}
		public void keyTyped( KeyEvent e)
		{	
			// keyTyped fires before the typed character reaches the document, so getText() still
			// holds the earlier contents.
			if( ! (getText().equals(NO_TEXT))) //if something is in the box, not empty anymore...
			{
				emptyText = false;
			}
			
			//depending on when the user hits keys, these may cause different things to happen
			if( ( getText().equals(NO_TEXT) && searchDone ))
			{
				setEmpty(true);
				setBackground(Color.white);
				theOverlayCancelSearchIcon.setVisible(false);
				
				searchDone = false;
				
				cancelSearch();					
			}					
		}
	}


	/*
	 * Used to test is the text inside the search box is set to the hint text
	 */
	public boolean isEmpty()
	{
		return emptyText;
	}
	public void setEmpty( boolean isEmpty )
	{
		emptyText = isEmpty;
	}

	/**
	 * used to make the searchBox return to its original state
	 */
	public void clearSearchBox()
	{
		setEmpty(true);
		setBackground(Color.white);
		
		setForeground(Color.LIGHT_GRAY);
		setFont(emptyTextFont);
		// Uses the whole width here, whereas the resize path takes off 8 pixels, so the hint may
		// be cut at slightly different points.
		setText( fitTextToSize( emptyTextString, getWidth() ) );		
		theOverlayCancelSearchIcon.setVisible(false);
		
		//refreshing the TreeTable is disabled while a search is shown, so it has to be enabled again here
		treeTable.setRefreshEnabled(true);
	}
	
	/*
	 * Sets whether a search has been done; focusLost() only clears the box when it hasn't
	 */
	public void setSearchDone( boolean search )
	{
		searchDone = search;
	}
	public void setCancelSearchIconVisible( boolean visible )
	{
		theOverlayCancelSearchIcon.setVisible(visible);
	}
	public String getEmptyTextString()
	{
		return emptyTextString;
	}
	public Font getEmptyTextFont()
	{
		return emptyTextFont;
	}
	public JLabel getIcon()
	{
		return theOverlayCancelSearchIcon;
	}
	boolean isSearchDone()
	{
		return searchDone;
	}
	
	/*
	------------------------------------------------------------------------------
								Incoming Event Handling Methods
	------------------------------------------------------------------------------
	*/	
	public void focusGained( FocusEvent ev )
	{	
		if( isEmpty() )
		{
			setText(NO_TEXT);
			setForeground(Color.black);
			setFont(defaultFont);
		}
	}
	public void focusLost( FocusEvent ev )
	{
		// After a search the query stays visible when the field loses focus; otherwise the hint
		// comes back.
		if (!searchDone) 
		{
			clearSearchBox(); 
		}
	}
	/*
	 * This is the mouse method for handling the selection of the cancel search icon
	 */
	public void mouseClicked( MouseEvent e)
	{
		setEmpty(true);
		setBackground(Color.white);
		// Unlike clearSearchBox, this leaves refresh disabled and the default font; cancelSearch
		// is expected to restore the table.
		setText(NO_TEXT);
		theOverlayCancelSearchIcon.setVisible(false);
		
		cancelSearch();
		
		requestFocus();	//clicking on the label to cancel a search needs to put focus on the text field again
	}
	
	public void mouseEntered( MouseEvent e)
	{
		//stub for now
	}
	
	public void mouseExited( MouseEvent e)
	{
		//stub for now
	}
		
	public void mousePressed( MouseEvent e)
	{
		//stub for now
	}
	
	public void mouseReleased( MouseEvent e)
	{
		//stub for now
	}
	
	
	/*
	 * Shortens the text with "..." until it fits.
	 * first arg is the String with text to be modified
	 * 2nd is the max number of pixels that the Str containing must occupy
	 */
	public String fitTextToSize( String str, int numPixels)
	{
		FontMetrics fm = getFontMetrics( getEmptyTextFont());	//get the font info for the Str we're adjusting
		String newStr = new String(str);													//copy the original str
		int index = str.length()-1;													//get info for the length of this Str

		// Stops at index 3 so at least a few characters remain. For example, a 10-char hint
		// shrinks to the first 7 chars plus "..." and goes shorter only while it is still too
		// wide.
		while( index >= 3 && numPixels < fm.stringWidth(newStr) )
		{
			//for decreasing width, cut chars from the right edge
			if(getLocale().getLanguage().equals( Locale.CHINESE.getLanguage()))
			{
				newStr = str.substring(0,index-1) + "...";
			}
			else
			{
				newStr = str.substring(0,index-2) + "...";
			}
			index--;
		}
		return newStr;
	}
}
