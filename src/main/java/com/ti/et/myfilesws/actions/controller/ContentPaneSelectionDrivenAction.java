/*
 * Base for actions whose enabled state follows the content pane selection. The constructor
 * registers the action with the perspective to hear about working-area changes. On each change,
 * the selection and error listeners move from the old area's content pane manager to the new one.
 * Selection events store the selected items and error events set them to null. Both kinds of event
 * then call the subclass's updateEnabledState, which reads the stored items through
 * getSelectedItems.
 */
package com.ti.et.myfilesws.actions.controller;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorListener;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionListener;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.view.IMyFilesPerspectiveWorkingAreaChanged;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.myfilesws.view.MyFilesWorkingArea;

import java.util.logging.Logger;

/**
 * 
 * A Generic abstract class that supply partial implementation to the
 * ContentPaneSelectionListener interface.
 * 
 */
public abstract class ContentPaneSelectionDrivenAction extends MyFilesBaseAbstractAction implements
		IMyFilesPerspectiveWorkingAreaChanged, ContentPaneSelectionListener, ContentPaneErrorListener {

	protected static final Logger LOG = Logger.getLogger(ContentPaneSelectionDrivenAction.class.getName());
	/**
	 * Latest selection from the active working area's content pane. It is null before the first
	 * selection event and after any content pane error.
	 */
	private ISelectable[] selectedItems;
	private MyFilesApplication mApp;

	/**
	 * Create the generic action.
	 * 
	 * @param application
	 *            the My Files application
	 * @param actionNameKey
	 *            resource key for the action name
	 */
	protected ContentPaneSelectionDrivenAction(MyFilesApplication application, String actionNameKey) {
		super(application.getResourceManager(), actionNameKey);
		((MyFilesPerspective) application.getPerspective()).addIMyFilesPerspectiveWorkingAreaChanged(this);
		this.mApp = application;

	}
	protected MyFilesApplication getMyFilesApplication(){
		return this.mApp;
	}

	/*
	 * @see
	 * com.ti.et.myfilesws.view.IMyFilesPerspectiveWorkingAreaChanged#myFilesPerspectiveWorkingAreaChanged
	 * (com.ti.et.myfilesws.view.MyFilesWorkingArea,
	 * com.ti.et.myfilesws.view.MyFilesWorkingArea)
	 */
	@Override
	public void myFilesPerspectiveWorkingAreaChanged(MyFilesWorkingArea oldWorkingArea,
			MyFilesWorkingArea newWorkingArea) {
		// Detaching from the old area first stops this action from also reacting to a content pane
		// it no longer follows. Either argument may be null, and a null area is then skipped.
		if (null != oldWorkingArea) {
			oldWorkingArea.getContentPaneManager().removeContentPaneSelectionListener(this);
			oldWorkingArea.getContentPaneManager().removeContentPaneErrorListener(this);

		}
		if (null != newWorkingArea) {
			newWorkingArea.getContentPaneManager().addContentPaneSelectionListener(this);
			newWorkingArea.getContentPaneManager().addContentPaneErrorListener(this);
		}

	}

	/*
	 * @see
	 * com.ti.et.myfilesws.contentpane.ContentPaneSelectionListener#contentPaneSelectionChanged
	 * (com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent)
	 */
	@Override
	public void contentPaneSelectionChanged(ContentPaneSelectionChangedEvent event) {
		// The selection is stored before updateEnabledState runs, so the subclass sees the new
		// items through getSelectedItems.
		selectedItems = event.getSelectionList();
		updateEnabledState();
	}

	/**
	 * Update the Action enabled state.
	 */
	protected abstract void updateEnabledState();

	/*
	 * @see
	 * com.ti.et.myfilesws.contentpane.ContentPaneErrorListener#contentPaneError
	 * (com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent)
	 */
	@Override
	public void contentPaneError(ContentPaneErrorHandlerEvent event) {

		// Clearing the selection before the update lets subclasses treat a content pane error the
		// same as having nothing selected.
		selectedItems = null;
		updateEnabledState();

	}

	/**
	 * 
	 * @return array with the selected items in the content pane, Maybe empty or
	 *         null.
	 */
	protected ISelectable[] getSelectedItems() {
		return selectedItems;
	}

}
