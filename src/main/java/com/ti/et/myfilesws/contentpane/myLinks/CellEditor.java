/*
 * Edits a link's name (column 0) or path (column 1) in a table cell through one shared text field,
 * and writes the change back to the link and the table's stored links when editing stops. Swing
 * first calls getTableCellEditorComponent, which records the table, row and column and loads the
 * current text. When editing stops, getCellEditorValue reads the field back and compares it with
 * the text loaded for that column. It saves only when the text differs and is not empty. Enter or
 * Tab ends editing, and a mouse edit needs a triple click.
 */
package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class CellEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(CellEditor.class.getName());

	private MyFilesApplication  mApp;
	private IResourceManagement mResourceManagement;
	private MyLink              mlink;
	private Object              myValue;
	private JTextField          mComponent    = new JTextField();
	private String              mOrigLinkName = "";
	private String              mOrigLinkAddress = "";
	private MyLinksTable		mMytable;
	private int row , col;
	private boolean mCellEditingEnable;

	public CellEditor(MyFilesApplication app) {
		mApp = app;
		mResourceManagement = mApp.getResourceManager();
		mComponent.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				LOG.finest("KEY PRESSED");
				super.keyPressed(e);
				// Enter and Tab commit through stopCellEditing, which notifies the editor's
				// listeners; the JTable then asks for getCellEditorValue, where the save happens.
				if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB) {
					stopCellEditing();
					LOG.finer("KEY PRESSED stopped editing");
				}
			}
		});

		mComponent.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				LOG.fine("FOCUS LOST1");
			}

			@Override
			public void focusGained(FocusEvent e) {
			}
		});
	}

	public Component getTableCellEditorComponent(
			JTable table, Object value, boolean isSelected, int row, int col) {
		// The cast assumes the editor is installed only on a MyLinksTable; any other JTable raises
		// ClassCastException here.
		mMytable = (MyLinksTable) table;
		this.myValue = value;
		this.col=col;
		this.row=row;
		return getCommonCellEditorComponent(value);
	}

	/**
	 * The loaded text is kept as mOrigLinkName or mOrigLinkAddress so that getCellEditorValue can
	 * tell whether anything changed. Focus and text selection are queued with invokeLater so they
	 * run after the table has placed the field in the cell.
	 */
	protected Component getCommonCellEditorComponent(Object value) {
		if (value instanceof MyLink) {
			mlink = (MyLink) value;
		}
		if(col==0){
			mOrigLinkName = mlink.getNameText();
			mComponent.setText(mOrigLinkName);
			SwingUtilities.invokeLater(new Runnable(){
	            public void run() {
	                LOG.fine("START RUN CELL EDITOR FOR COL 1");
	                mComponent.requestFocus();
	                mComponent.select(0,mOrigLinkName.length());
	                mComponent.setCaretPosition(mOrigLinkName.length());
	            }
	        });
		}
		
		if(col==1){
			mOrigLinkAddress = mlink.getPath();
			mComponent.setText(mOrigLinkAddress);
			SwingUtilities.invokeLater(new Runnable(){
	            public void run() {
	                LOG.fine("START RUN CELL EDITOR FOR COL 2");
	                mComponent.requestFocus();
	                mComponent.select(0,mOrigLinkAddress.length());
	                mComponent.setCaretPosition(mOrigLinkAddress.length());
	            }
	        });
		}
		return mComponent;
	}

	/**
	 * An edit started by the mouse needs exactly three clicks, so a single or double click returns
	 * false. Edits started from the keyboard or by code always return true.
	 */
	public boolean isCellEditable(EventObject evt) {
		if (evt instanceof MouseEvent) {
			return ((MouseEvent) evt).getClickCount() == 3;
		}
		return true;
	}

	public Object getCellEditorValue() {
		String s = mComponent.getText();
		LOG.fine("STOP EDITING" + s);
		if (myValue instanceof MyLink) {
			LOG.fine("- START RENAMING LINK");
			// An empty field shows an error dialog, reselects the edited row and puts focus back
			// in the field. The link is left as it was, and it is still returned.
			if ((s.length()==0 || s.equals("")))  {	
		    	JOptionPane.showMessageDialog(mApp.getMainFrame(), 
		            mResourceManagement.lookupMessage("dialog.fieldsblank.message"),
		            mResourceManagement.lookupMessage("dialog.fieldsblank.title"),
					JOptionPane.ERROR_MESSAGE);
		    	mMytable.getSelectionModel().setSelectionInterval(row, row);
		    	mComponent.requestFocus();
                mComponent.select(0,mOrigLinkName.length());
                mComponent.setCaretPosition(mComponent.getCaretPosition());
			}
			else {
					// The save runs only when the text differs from the value loaded for this
					// column. For example, leaving the name "Docs" as "Docs" writes nothing, while
					// "Docs2" sets the name and persists every link through storeLinks.
					if (col==0 && !(s.length()==0 || s.equals("")) && !mOrigLinkName.equals(s)) {
						mlink.setNameText(s);
						mMytable.storeLinks();
					}
					else if(col==1 && !(s.length()==0 || s.equals("")) && !mOrigLinkAddress.equals(s)) {
						mlink.setPath(s);
						mMytable.storeLinks();
					}
			}
		}
		return mlink;
	}

	public void setCellEditingEnable(boolean enable) {
		mCellEditingEnable = enable;
	}
}
