/*
 * Builds a titled, non-collapsible header pane that holds a read-only two-column table for the
 * preview pane, pairing translated field names with their values. The constructors store the
 * label, value and optional icon lists and then call init. init creates the header before the
 * table, so the table can become the header's content. Each cell holds a PreviewLabel, which the
 * table's renderer reads for font, tooltip, icon and colour. The value labels are also kept in row
 * order so updateReadOnlyStatus can rewrite the read-only row later, and focus on the table is
 * reported to the shared PreviewFocusManager and drawn as a border on the whole panel.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.jidesoft.pane.CollapsiblePane;
import com.ti.et.myfilesws.previewpane.controller.ItemSelectionListener;
import com.ti.et.myfilesws.previewpane.controller.PreviewFocusManager;
import com.ti.et.myfilesws.previewpane.controller.PreviewPopupMouseListener;
import com.ti.et.myfilesws.previewpane.utils.PreviewLabel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * This is the details panel containing the table of values of the details panel
 * 
 */
public class DetailsPanel extends JPanel
{
	private static final Logger LOG = Logger.getLogger(DetailsPanel.class.getName());

	private static final long serialVersionUID = 3311580005974190998L;
	private IResourceManagement resourceManagement;
	/**
	 * Row names, each used as the middle of the "preview.details.<name>.text" and ".name" lookups.
	 * Labels, values and a non-empty icons list must line up by index, and values and icons need
	 * at least as many entries as labels.
	 */
	private List<String> mLabels = new ArrayList<String>();
	private List<String> mValues = new ArrayList<String>();
	/**
	 * Optional icon name for each row. It stays null with the six-argument constructor, and an
	 * empty string means that row has no icon.
	 */
	private List<String> mIcons;
	/**
	 * Value-column labels in row order, filled by initTableData and scanned by
	 * updateReadOnlyStatus.
	 */
	private List<PreviewLabel> mCurrentValuesLabels;
	private JTable mTableData;
	private String mTitle;
	private CollapsiblePane mPane;
	private PreviewPopupMouseListener mPopupListener;
	private PreviewFocusManager mFocusManager;
	
	private static final String AUT_CPANE_PREVIEW_DETAILS = "cpanePreviewDetails";
	private static final String AUT_TBL_PREVIEW_DETAILS = "tblPreviewDetails";

	private static final int DETAILS_PANEL_WIDTH = 300;
	private static final int DETAILS_PANEL_HEIGHT = 200;
	

	/**
	 * Shared setup for both public constructors; it builds no components, because each public
	 * constructor calls init once its fields are set.
	 */
	private DetailsPanel(IResourceManagement resourceManagement, String title)
	{
		mTitle = title;
        this.resourceManagement = resourceManagement;
		mCurrentValuesLabels = new ArrayList<PreviewLabel>();
	}
	
	public DetailsPanel(IResourceManagement resourceManagement, List<String> labels, List<String> values, String title, PreviewPopupMouseListener popupListener, PreviewFocusManager focusManager)
	{
		this(resourceManagement, title);
		mLabels = labels;
		mValues = values;
		
		mPopupListener = popupListener;
		mFocusManager = focusManager;
		
        init();
	}
    
    public DetailsPanel(IResourceManagement resourceManagement, List<String> labels, List<String> values, List<String> icons, String title, PreviewPopupMouseListener popupListener, PreviewFocusManager focusManager)
    {
        this(resourceManagement, title);
        mLabels = labels;
        mValues = values;
        
        mPopupListener = popupListener;
        mFocusManager = focusManager;
        
        mIcons = icons;
        init();
    }

	/**
	 * Order matters: initHeader must run before initTableData, because the table is then installed
	 * as mPane's content pane and the header's focus listener forwards to mTableData.
	 */
	public void init()
	{
		setOpaque(false);
		setLayout(new BorderLayout(5, 5));
		initHeader();
		if(mPane!=null)
		{
			add(mPane, BorderLayout.CENTER);			
		}
		initTableData();
		if(mTableData!=null)
		{
			mPane.setContentPane(mTableData);
		}
		setMinimumSize(new Dimension(DETAILS_PANEL_WIDTH,DETAILS_PANEL_HEIGHT));
		setPreferredSize(new Dimension(DETAILS_PANEL_WIDTH,DETAILS_PANEL_HEIGHT));
	}
	
	/**
	 * This method is intended to set data of the details panel in a table.
	 */
	private void initTableData() 
	{
		// One row per label and two columns; the cells hold PreviewLabel objects rather than
		// strings, and the renderer in MyTable relies on that.
		mTableData = new MyTable( new DefaultTableModel(mLabels.size(), 2) )
		{
			private static final long serialVersionUID = 3165971243881802227L;

			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;	// table not editable
			}

			@Override
			public boolean getScrollableTracksViewportHeight()
			{
				// Returning true stretches the table to the viewport height while its rows are
				// shorter than the parent; once the rows are taller, the table keeps its own
				// height.
				return getPreferredSize().height < getParent().getHeight();	// return true if the table is small
			}
		};
		mTableData.setName(AUT_TBL_PREVIEW_DETAILS);

		
		// the table consists of 2 columns
		// first column contains a label with value translated from resources
		// second column contains a label with value retrieved from DetailsPanel
		int i = 0;
		String separator;
		// For a label "readOnly", the row gets bold text from "preview.details.readOnly.text" plus
		// the colon message, and its value label is named from "preview.details.readOnly.name",
		// which is the name updateReadOnlyStatus matches.
		for(String currentLabel : mLabels)
		{
			PreviewLabel label = new PreviewLabel(Font.BOLD, 12);
			separator = resourceManagement.lookupMessage("preview.details.colon");
			label.setText(resourceManagement.lookupMessage("preview.details." + currentLabel + ".text") + separator);
			mTableData.setValueAt(label, i, 0);
			PreviewLabel valueLabel = new PreviewLabel(Font.PLAIN, 12);
			valueLabel.setName(resourceManagement.lookupMessage("preview.details." + mLabels.get(i) + ".name"));
			valueLabel.setText(mValues.get(i));
			// A null or empty icons list means no row gets an icon; otherwise the list is indexed
			// by row, like values.
			if(mIcons!=null && mIcons.size()>0)
			{
				String currentIcon = mIcons.get(i);
				if(currentIcon != null && !currentIcon.isEmpty())
				{
					valueLabel.setIconName(currentIcon);
				}
			}
			mTableData.setValueAt(valueLabel, i, 1);
			mCurrentValuesLabels.add(valueLabel);
			i++;
		}
	}
	
	/**
	 * This method initializes the non-collapsible header pane of the details panel,
	 * which passes the focus on to the table.
	 */
	private void initHeader()
	{
		mPane = new CollapsiblePane();
		mPane.setName(AUT_CPANE_PREVIEW_DETAILS);
		mPane.setTitle(mTitle);
		mPane.setCollapsible(false);
		mPane.setFocusPainted(false);
		// Focus landing on the header is passed to the table, so keyboard traversal onto the
		// header ends on the rows.
		mPane.addFocusListener(new FocusListener()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				mTableData.requestFocus();
			}
			
			@Override
			public void focusLost(FocusEvent e)
			{
				
			}
		});
	}
	
	/**
	 * Uses the table's current selected row and column and returns that cell's toString.
	 */
	public String getSelectedItem()
	{
		return mTableData.getValueAt(mTableData.getSelectedRow(), mTableData.getSelectedColumn()).toString();
	}
	
	/**
	 * Looks up the translated yes or no text, then changes only the value label whose name equals
	 * the translated "preview.details.readOnly.name". Panels without a readOnly row just repaint
	 * each label.
	 */
	public void updateReadOnlyStatus(boolean isReadOnly)
	{
		String translatedReadOnly = resourceManagement.lookupMessage("preview.details.readOnly." + (isReadOnly?"yes":"no"));
		for(PreviewLabel currentLabel : mCurrentValuesLabels)
		{
			if(currentLabel.getName().equals(resourceManagement.lookupMessage("preview.details.readOnly.name")))
			{
				currentLabel.setText(translatedReadOnly);
			}
			currentLabel.repaint();
		}
	}
	
	public JTable getTableData()
	{
		return mTableData;
	}
	
	public CollapsiblePane getCollapsiblePane()
	{
		return mPane;
	}
	
	/**
	 * This class performs a custom Table class, useful to instantiate it in the details panel
	 *
	 */
	class MyTable extends JTable implements FocusListener, ItemSelectionListener
	{
		private static final long serialVersionUID = 4727187517553729213L;

		/**
		 * This method defines the Table display properties of the details panel.
		 * 
		 * @param model the table model holding the labels and values
		 */
		public MyTable(DefaultTableModel model) 
		{
		    super(model);
			
		    setShowGrid(false);
			// Only single cells can be selected, not rows or columns, so getSelectedItem returns
			// one name or one value.
			setColumnSelectionAllowed(false);
			setRowSelectionAllowed(false);
			setCellSelectionEnabled(true);
			Dimension spacing = new Dimension(6,1);
			setRowHeight(20);
			setIntercellSpacing(spacing);
			// Removing the header hides the column titles; the collapsible pane's title labels the
			// section instead.
			setTableHeader(null);
			setFocusable(true);
			addFocusListener(this);
			// Mouse events go to the shared popup listener, and this table is the event source.
			addMouseListener(mPopupListener);
			setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
			{
				private static final long serialVersionUID = 3187112002633701709L;

				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					renderer.setFont(((PreviewLabel) value).getFont());	// setting the font of the cell
					// The name column is right-aligned and the value column left-aligned, so each
					// colon-terminated name sits against its value.
					setHorizontalAlignment(column==0 ? SwingConstants.RIGHT : SwingConstants.LEFT);
					if(value instanceof PreviewLabel )
					{
						String iconValue = ((PreviewLabel) value).getIconName();
						// A cell with an icon name draws the icon and tooltip looked up from
						// "<name>.icon" and "<name>.tooltip" and paints its text red.
						if(iconValue!=null && !iconValue.isEmpty())
						{
							setIcon(resourceManagement.createImageIcon(resourceManagement.lookupMessage(iconValue + ".icon")));
							setToolTipText(resourceManagement.lookupMessage(iconValue + ".tooltip"));
							setForeground(Color.RED);
							setIconTextGap(4);
						    setVerticalTextPosition(SwingConstants.CENTER);
							setHorizontalTextPosition(SwingConstants.RIGHT);
						}
						else
						{
							// Without an icon, non-empty text becomes the tooltip. Icon and colour
							// are reset here because one DefaultTableCellRenderer component is
							// reused for every cell.
							if(((PreviewLabel) value).getText().isEmpty())
							{
								
								setToolTipText(null);
							}
							else
							{
								setToolTipText(((PreviewLabel) value).getText());
							}
							setIcon(null);
							setForeground(Color.BLACK);
						}
					}
					
					if(column == 0)
					{
						// Asks for a zero preferred width for the name column, and repeats this
						// each time a cell in that column is rendered.
						table.getColumnModel().getColumn(column).setPreferredWidth(0);
					}
					return renderer;
				}
				
			});
		}

		
		@Override
		public void focusGained(FocusEvent e) 
		{
			LOG.finer("FOCUS GAINED");
			// The border goes on the enclosing DetailsPanel rather than the table, so the whole
			// section shows focus.
			DetailsPanel.this.setBorder(new LineBorder(UIManager.getColor("textHighlight")));
			mFocusManager.setCurrentFocusedComponent(this);
		}

		@Override
		public void focusLost(FocusEvent e) 
		{
			// Only a permanent focus loss clears the selection and unregisters the table from the
			// focus manager; a temporary loss keeps both. The border turns grey in either case.
			if(!e.isTemporary())
			{
				clearSelection();
				mFocusManager.setCurrentFocusedComponent(null);
			}
			LOG.finer("FOCUS LOST");
			DetailsPanel.this.setBorder(new LineBorder(new Color(128, 128, 128)));
		}
		
		/**
		 * Returns the currently selected data element as a string.
		 * @return currently selected string, or null if no cell is selected
		 */
		@Override
		public String getSelectedItem()
		{
			String selctedItem = null;
			if (getSelectedRow() > -1 && getSelectedColumn() > -1)
			{
				selctedItem = getValueAt(getSelectedRow(), getSelectedColumn()).toString();
			}
			return selctedItem;
		}

		@Override
		public boolean processKeyBinding(	KeyStroke ks, 
												KeyEvent e, 
												int condition, 
												boolean pressed)
		{
			boolean result = false;
			// Tab and Shift+Tab move focus out of the table instead of between cells, and
			// returning true marks the key as handled. The == comparison works because
			// KeyStroke.getKeyStroke returns shared cached instances.
			if(ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0))
			{
				result = true;
				transferFocus();
			}
			else if(ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK))
			{
				result = true;
				transferFocusBackward();		
			}
			else
			{
				result = super.processKeyBinding(ks, e, condition, pressed);
			}
			return result;
		}
		
	}
	
}
