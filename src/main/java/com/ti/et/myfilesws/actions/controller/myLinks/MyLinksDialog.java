package com.ti.et.myfilesws.actions.controller.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksRow;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksTable;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Modal dialog for adding a new link or editing the selected one in the links table; the flag
 * passed in chooses the title, the initial field contents and whether confirming adds a row or
 * updates the selected link.
 */
public class MyLinksDialog extends EscapeDialog 
{
	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;
	private MyLinksTable myLinksTable;
	/**
	 * These fields are static, so every instance of the dialog shares them; each new dialog
	 * replaces them when it builds its panel.
	 */
	private static JTextField nameTextField;
	private static JTextField addressTextField;
	private IResourceManagement mResourceManagement;
	private boolean addLinkDialog;
	private String dialogTitle;
	private MyLink selectedLink;
	final static Dimension PAD_DIMENSION = new Dimension(40, 10);
 
	public MyLinksDialog(MyFilesApplication mApp, MyLinksTable myLinksTable, boolean addLinkDialog)
	{
		super(mApp.getMainFrame());
		this.mApp = mApp;
		mResourceManagement = this.mApp.getResourceManager();
		this.myLinksTable = myLinksTable;
		this.addLinkDialog = addLinkDialog;
	
		if(addLinkDialog)
			dialogTitle = mResourceManagement.lookupMessage("addLink.dialog.title");
		else
			dialogTitle = mResourceManagement.lookupMessage("editLink.dialog.title");
		
		setName("MyLinksDialog");
		setTitle(dialogTitle);
		// The content has to be built before the size is taken from the preferred size, and the
		// title before the panel, because the action button reuses the title as its label.
		dialogInit();
		addComponentsToPane(this.getContentPane());
		this.setSize(this.getPreferredSize());
		setModal(true);
		setResizable(false);
		// The dialog is modal, so this call blocks the caller until the dialog is disposed.
		setVisible(true);
	}
    
	/**
	* Adds the link fields panel and the button panel to the given pane.
	*
	*/
	private void addComponentsToPane(Container pane) 
	{
		JPanel linkFieldsPanel = createLinkFieldsPanel();
		JPanel buttonPanel = createButtonPanel();
	    // The content pane's layout decides where these rigid areas go; they are added
	    // unconstrained between the panel and the button row.
	    pane.add(Box.createRigidArea(PAD_DIMENSION));
	    pane.add(linkFieldsPanel, BorderLayout.NORTH);
	    pane.add(Box.createRigidArea(PAD_DIMENSION));
	    pane.add(buttonPanel, BorderLayout.SOUTH);
	    pane.add(Box.createRigidArea(PAD_DIMENSION));
	}
	
	/**
	* Constructs the panel with the name and address fields of the link.
	*
	* @return The {@link JPanel} with the link fields.
	*/
	private JPanel createLinkFieldsPanel() 
	{
		JPanel linkFieldsPanel = new JPanel(new SpringLayout());
		linkFieldsPanel.setBorder(new javax.swing.border.EmptyBorder( 10, 30, 10, 30));
	
		//Create the name row
		JLabel label = new JLabel(mResourceManagement.lookupMessage("ContentPane.myLinks.table.col1Name"), SwingConstants.TRAILING);
		linkFieldsPanel.add(label);
		nameTextField = new JTextField(30);
		label.setLabelFor(nameTextField);
		linkFieldsPanel.add(nameTextField);
	     
		//Create the address row
		label = new JLabel(mResourceManagement.lookupMessage("ContentPane.myLinks.table.col2Name"), SwingConstants.TRAILING);
		linkFieldsPanel.add(label);
		addressTextField = new JTextField("http://",30);
		label.setLabelFor(addressTextField);
		linkFieldsPanel.add(addressTextField);

		int selectedRow = myLinksTable.getSelectedRow();

		//Set nameTextField and addressTextField to contents of selected row
		if(!addLinkDialog) 
		{
			// The instanceof test is made on column 0, but the value that gets cast is taken from
			// column 1. If the test fails, selectedLink stays null and confirming the edit would
			// fail when the link is updated.
			if(myLinksTable.getTableModel().getValueAt(selectedRow, 0) instanceof MyLink) 
			{
				selectedLink = (MyLink)myLinksTable.getTableModel().getValueAt(selectedRow, 1);
				nameTextField.setText(selectedLink.getNameText());
				addressTextField.setText(selectedLink.getPath());
			}
		}
	
		//Set the focus when dialog opens
		final Runnable focusRequester = new Runnable() 
		{
			public void run() 
			{
				nameTextField.requestFocus();
				// Selection starts at index 1, not 0, so the first character is left unselected;
				// the caret is then moved to the end of the text.
				nameTextField.select(1, nameTextField.getText().length());
				nameTextField.setCaretPosition(nameTextField.getText().length());
			}
		};
		// Focus is requested later on the event thread so it is applied after the dialog has been
		// shown.
		SwingUtilities.invokeLater(focusRequester);
	
		// Two label/field pairs make a 2x2 grid: labels in column 0, fields in column 1, in the
		// order they were added.
		makeCompactGrid(linkFieldsPanel, 2, 2, //rows, cols
				6, 6,        			//initX, initY
				6, 6);       			//xPad, yPad
		return linkFieldsPanel;
	}
	
	/**
	* Creates the panel with the buttons.
	*
	* @return a {@link JPanel} containing the action and cancel buttons.
	*/
	public JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
	    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	    buttonPanel.setBorder(new javax.swing.border.EmptyBorder(20 /* top */, 10 /* left */, 10 /* bottom */, 10/* right */));
	    Dimension buttonsize = new Dimension(100, 26);
	    Dimension gap = new Dimension(4, 4);
	    // The height works out to 26 + 10*4 = 66 pixels; the width of 10 is only a floor, so the
	    // glue and buttons are free to widen the row.
	    Dimension panelDim = new Dimension(10, buttonsize.height + 10*gap.height);
	    buttonPanel.setPreferredSize(panelDim);
	    buttonPanel.setMinimumSize(panelDim);
	    
	    buttonPanel.add(Box.createHorizontalGlue());
	    
	    JButton action = new JButton(dialogTitle);
	    action.setPreferredSize(buttonsize);
	    action.setMinimumSize(buttonsize);
    
	    JButton cancel = new JButton(MessageUtils.lookupMessage("inputDialog.cancelButton"));
	    cancel.setPreferredSize(buttonsize);
	    cancel.setMinimumSize(buttonsize);
    	
	    // Pressing Enter triggers the add or edit action.
	    this.getRootPane().setDefaultButton(action);
	    
	    // On Mac the cancel button comes first and the action button last; on other platforms the
	    // order is reversed.
	    if (PlatformManagement.isMac()) 
	    {
	    	buttonPanel.add(cancel);
	    	buttonPanel.add(Box.createRigidArea(gap));
	    	buttonPanel.add(action);
	    }
	    else 
	    {
	    	buttonPanel.add(action);
	    	buttonPanel.add(Box.createRigidArea(gap));
	    	buttonPanel.add(cancel);
	    }  	
	    

	    

	    cancel.addActionListener(new java.awt.event.ActionListener() 
	    {
	    	public void actionPerformed(java.awt.event.ActionEvent e) 
	    	{
	    		// abort adding of the links.
	    		dispose();
	    	}
	    });

	    action.addActionListener(new ActionListener() 
	    {
			public void actionPerformed(ActionEvent arg0) 
			{
		
				String nameField = nameTextField.getText();
				String addressField = addressTextField.getText();
				StringTokenizer tokenizer = new StringTokenizer(addressField, "."); 
		
				if(!(addressField.startsWith("www.") || addressField.startsWith("https://") || addressField.startsWith("http://"))
						|| tokenizer.countTokens() <= 1 
						|| (addressField.startsWith("www.") && !(Character.isLetterOrDigit(addressField.charAt(4))))
						|| (addressField.startsWith("http://") && !(Character.isLetterOrDigit(addressField.charAt(7))))
						|| (addressField.startsWith("https://") && !(Character.isLetterOrDigit(addressField.charAt(8))))
						|| (addressField.contains(","))
						|| (addressField.contains(" "))
						|| (addressField.contains("\\"))) 
				{
		
					JOptionPane.showMessageDialog(mApp.getMainFrame(), 
							mResourceManagement.lookupMessage("dialog.invalidURL.message"), 
							mResourceManagement.lookupMessage("dialog.fieldsblank.title"), 
							JOptionPane.ERROR_MESSAGE);
		
					Runnable focusRequester = new Runnable() 
					{
						public void run() 
						{
							addressTextField.requestFocus();
							addressTextField.select(1, addressTextField.getText().length());
							addressTextField.setCaretPosition(addressTextField.getText().length());
						}
					};
					SwingUtilities.invokeLater(focusRequester);
					return;
				}
		
				if(nameField.length() == 0 || nameField.equals("") || (addressField.length() == 0 || addressField.equals(""))) 
				{
					JOptionPane.showMessageDialog(mApp.getMainFrame(), 
							mResourceManagement.lookupMessage("dialog.fieldsblank.message"), 
							mResourceManagement.lookupMessage("dialog.fieldsblank.title"), 
							JOptionPane.ERROR_MESSAGE);
		
					//setFocus
					Runnable focusRequester = new Runnable() 
					{
						public void run() 
						{
							// Focus goes to the empty name field first; otherwise it goes to the
							// address field.
							if(nameTextField.getText().length() == 0 || nameTextField.getText().equals(""))
							{
								nameTextField.requestFocus();
								nameTextField.select(1, nameTextField.getText().length());
								nameTextField.setCaretPosition(nameTextField.getText().length());
							}
							else
							{
								addressTextField.requestFocus();
								addressTextField.select(1, addressTextField.getText().length());
								addressTextField.setCaretPosition(addressTextField.getText().length());
							}
						}
					};
					SwingUtilities.invokeLater(focusRequester);
					return;
				}
				else{
					//Create the row to add
					//Save the name and path into this row
					//Add it to the table model and store in file system
		
					if(addLinkDialog) 
					{
						MyLink newLinkInfo = new MyLink(nameTextField.getText(),
								addressTextField.getText(), false);
		
						MyLinksRow linksRow = new MyLinksRow(newLinkInfo);
		
						// Adding through the table is expected to handle saving; the edit branch
						// below saves explicitly.
						myLinksTable.addLink(linksRow);
					}
					else 
					{
						// The link object is changed in place, so the table shows the new values
						// once it repaints, and storeLinks then writes the list out.
						selectedLink.setNameText(nameTextField.getText());
						selectedLink.setPath(addressTextField.getText());
						
						myLinksTable.repaint();
						myLinksTable.storeLinks();
					}
					
					
					myLinksTable.updatePreviewPane();
					dispose();
				}
			}
		}); 
	    
	    return buttonPanel;
	}
	
	/* Used by makeCompactGrid. */
	private static SpringLayout.Constraints getConstraintsForCell(
			int row, int col,
			Container parent,
			int cols) {
		SpringLayout layout = (SpringLayout) parent.getLayout();
		// Components are read in row-major order, so the index is row * cols + col; the parent
		// must hold at least rows*cols children.
		Component c = parent.getComponent(row * cols + col);
		return layout.getConstraints(c);
	}

	/**
	 * Aligns the first <code>rows</code> * <code>cols</code>
	 * components of <code>parent</code> in
	 * a grid. Each column is as wide as the widest component in it
	 * and each row is as high as the highest component in it.
	 * The parent is made just big enough to fit them all.
	 *
	 * @param rows number of rows
	 * @param cols number of columns
	 * @param initialX x location to start the grid at
	 * @param initialY y location to start the grid at
	 * @param xPad x padding between cells
	 * @param yPad y padding between cells
	 */
	public static void makeCompactGrid(Container parent,
			int rows, int cols,
			int initialX, int initialY,
			int xPad, int yPad) {
		SpringLayout layout;
		try {
			// If the parent does not use a SpringLayout, the grid is left as it is without raising
			// an error.
			layout = (SpringLayout)parent.getLayout();
		} catch (ClassCastException exc) {
			return;
		}

		//Align all cells in each column and make them the same width.
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				width = Spring.max(width,
						getConstraintsForCell(r, c, parent, cols).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints constraints =
					getConstraintsForCell(r, c, parent, cols);
				constraints.setX(x);
				constraints.setWidth(width);
			}
			// Each column starts where the previous one ends plus xPad, so x ends up as the grid's
			// full width including one trailing pad.
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		//Align all cells in each row and make them the same height.
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height,
						getConstraintsForCell(r, c, parent, cols).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints constraints =
					getConstraintsForCell(r, c, parent, cols);
				constraints.setY(y);
				constraints.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		//Set the parent's size.
		SpringLayout.Constraints pCons = layout.getConstraints(parent);
		// Fixing the parent's south and east edges to the accumulated springs makes its preferred
		// size equal to the grid plus the initial offsets.
		pCons.setConstraint(SpringLayout.SOUTH, y);
		pCons.setConstraint(SpringLayout.EAST, x);
	}
}
