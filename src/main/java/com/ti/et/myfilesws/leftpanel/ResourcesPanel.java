package com.ti.et.myfilesws.leftpanel;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.myLinks.MyLinksDialog;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.panel.GenericDockablePanel;

import java.awt.BorderLayout;

import javax.swing.Icon;

/**
 * Dockable panel that hosts the left viewer's scroll pane and answers content pane actions for the
 * left panel. Most actions are disabled no-ops; add link, create shortcut, and rename are the ones
 * that are enabled.
 */
public class ResourcesPanel extends GenericDockablePanel implements MyFilesMyContentPaneActionsInterface {

  private static final long serialVersionUID = 1L;

public ResourcesPanel(MyFilesApplication app,
			          String name,
			          String menuName,
			          Icon icon) {
    
    super(name, menuName, icon);
    
    mApp = app;
    
    // The viewer must already exist on the application, because its scroll pane is added right
    // away.
    mLeftViewer = mApp.getLeftViewer();
    
    // add the scroll pane to the window
    add(mLeftViewer.getScrollPane(), BorderLayout.CENTER);
    
    // The cast fails unless the application's focus manager is a MyFilesFocusManager.
    mFocusManager = (MyFilesFocusManager)mApp.getFocusManager();
    
  }
	
  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doAddLink()
   */
  public void doAddLink() {
	
	// Assumes the current content pane's tree table is a MyLinksTable; any other table type throws
	// ClassCastException.
	new MyLinksDialog(mApp,
			(MyLinksTable)mApp.getContentPaneManager().getCurrentPane().getTreeTable(), true);
	
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doAddToLessonBundle()
   */
  public void doAddToLessonBundle() {
	// this method has no purpose for the left panel
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doCreateShortcut()
   */
  public void doCreateShortcut() {
	 
	CreateShortcutDialog dialog = new CreateShortcutDialog(mApp);
	dialog.setVisible(true);
	// setVisible blocks only while the dialog is modal. Calling dispose right after depends on
	// that blocking, which this file does not establish.
	dialog.dispose();
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doNewFolder()
   */
  public void doNewFolder() {
	// this method has no purpose for the left panel
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doNewLessonBundle()
   */
  public void doNewLessonBundle() {
	// this method has no purpose for the left panel
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doOpenSelected()
   */
  public void doOpenSelected() {
	// this method has no purpose for the left panel
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doPackageLessonBundle()
   */
  public void doPackageLessonBundle() {
	// this method has no purpose for the left panel
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doRefresh()
   */
  public void doRefresh() {
	// this method has no purpose for the left panel
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doRename()
   */
  public void doRename() {
	  // Rename only acts when there is a current node with a device of type 3. In every other case
	  // it silently does nothing, even though isRenameEnabled always returns true.
	  LeftTreeNode currentNode = this.mLeftViewer.getCurrentNode();
	  if(currentNode != null) {
		  IDevice device = currentNode.getIDevice();
		  if(device != null) {
			  if (device.getDeviceType() == 3) {
				  this.mLeftViewer.editNode(this.mLeftViewer.getCurrentNode());
			  }
		  }
	  }
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doSaveSelected()
   */
  public void doSaveSelected() {
	// this method has no purpose for the left panel
  }

	/*
	 * (non-Javadoc)
	 * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doSaveSelectedToTT()
	 */
	public void doSaveSelectedToTT() {
	    // this method has no purpose for the left panel	
	}

	/*
	 * (non-Javadoc)
	 * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doSaveToHanheld()
	 */
	public void doSaveToHanheld() {
    // this method has no purpose for the left panel	
	}
	
	public void doSendToConnectedHandhelds() {
		// this method has no purpose for the left panel
	}

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doUpLevel()
   */
  public void doUpLevel() {
	// this method has no purpose for the left panel
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isAddLinkEnabled()
   */
  public boolean isAddLinkEnabled() {
	// always enabled for the left panel
	return true;
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isAddToLessonBundleEnabled()
   */
  public boolean isAddToLessonBundleEnabled() {
	// this method has no purpose for the left panel
	return false;
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isCreateShortcutEnabled()
   */
  public boolean isCreateShortcutEnabled() {
	// always enabled for the left panel
	return true;
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isNewFolderEnabled()
   */
  public boolean isNewFolderEnabled() {
	// this method has no purpose for the left panel
	return false;
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isNewLessonBundleEnabled()
   */
  public boolean isNewLessonBundleEnabled() {
	// this method has no purpose for the left panel
	return false;
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isOpenSelectedEnabled()
   */
  public boolean isOpenSelectedEnabled() {
	// this method has no purpose for the left panel
	return false;
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isPackageLessonBundleEnabled()
   */
  public boolean isPackageLessonBundleEnabled() {
	// this method has no purpose for the left panel
	return false;
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isRefreshEnabled()
   */
  public boolean isRefreshEnabled() {
	// this method has no purpose for the left panel
	return false;
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isRenameEnabled()
   */
  public boolean isRenameEnabled() {
	// this method is always enabled for left panel
	return true;
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isSaveSelectedEnabled()
   */
  public boolean isSaveSelectedEnabled() {
	// this method has no purpose for the left panel
	return false;
  }

	/*
	 * (non-Javadoc)
	 * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isSaveSelectedToTTEnabled()
	 */
	public boolean isSaveSelectedToTTEnabled() {
    // this method has no purpose for the left panel
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isSaveToHanheldEnabled()
	 */
	public boolean isSaveToHanheldEnabled() {
    // this method has no purpose for the left panel
		return false;
	}

	public boolean isSendToConnectedHandheldsEnabled() {
		// this method has no purpose for the left panel
		return false;
	}

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isUpLevelEnabled()
   */
  public boolean isUpLevelEnabled() {
	// this method has no purpose for the left panel
	return false;
  }
  
  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#getSelection()
   */
  public Object[] getSelection() {
	// return the current node of the left viewer
	return new Object[] { mLeftViewer.getCurrentNode() };
  }

/*
 * (non-Javadoc)
 * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doCreateLBFromSelected()
 */
public void doCreateLBFromSelected() {
	// do nothing	
}

/*
 * (non-Javadoc)
 * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isCreateLBFromSelected()
 */
public boolean isCreateLBFromSelected() {
	// do nothing	
	return false;
}

/*
 * (non-Javadoc)
 * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isSendSelectedToTTEnable()
 */
public boolean isSendSelectedToTTEnable() {
	// do nothing	
	return false;
}
  
  
  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doSelectAll()
   */
  public void doSelectAll() {
	  // do nothing
  }

  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#doDeselectAll()
   */
  public void doDeselectAll() {
	  // do nothing
  }
  
  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isSelectAllEnabled()
   */
  public boolean isSelectAllEnabled() {
	  // do nothing
	  return false;
  }
  
  /*
   * (non-Javadoc)
   * @see com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface#isDeselectAllEnabled()
   */
  public boolean isDeselectAllEnabled() {
	  // do nothing
	  return false;
  }
  

  // -----------------------------------------------
  // private data
  // -----------------------------------------------
  private LeftViewer               mLeftViewer;
  private MyFilesFocusManager      mFocusManager;
  private MyFilesApplication       mApp;
}
