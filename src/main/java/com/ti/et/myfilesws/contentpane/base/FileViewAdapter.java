/*
 * Turns mouse input on a file view into file actions through one FileViewMouseAdapter, created in
 * the constructor. A press stores the selected file in mFile. If the same file object is pressed
 * again while nothing is being edited, the press arms a rename flag. A plain left click then
 * checks that file's device: a non-responsive device has its row removed and the table refreshed,
 * except on CD or network drives. A double click opens a lesson bundle window, opens a readable
 * file in the application, selects the node or device in the left pane, or opens the folder. A
 * plain single click with the flag armed schedules a rename.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.previewpane.GenericDrive;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.Timer;

public class FileViewAdapter {
        protected IFileView mFileView = null;
        protected FileViewMouseAdapter mFileViewMouseAdapter = null;
        protected final static Logger LOG = Logger.getLogger(FileViewAdapter.class
                        .getName());

        /** Defines if the OpenFileEnabled is enabled or not */
        protected boolean isOpenFileEnabled = true;
        
        public boolean mDoRenameOnNextClick;
        
        public IFile curFile;
    
        /**
         * File from the previous press, shared by all the adapter's handlers. mousePressed
         * compares it by reference with the current selection to spot a repeated press. It is set
         * to null after a folder or bundle is opened, so the next press counts as a new file.
         */
        public IFile mFile ;
        private MyFilesApplication mApp;

		private FileTreeTable.WillCollapseStateTreeTable collapseState;
        
        /**
         * Constructors
         * @param aFileView 
         * @param theApp
         * @param willCollapseStateTreeTable
         */
        public FileViewAdapter(IFileView aFileView, MyFilesApplication theApp, 
        		FileTreeTable.WillCollapseStateTreeTable willCollapseStateTreeTable) {
            mFileView = aFileView;
        	mApp = theApp;
			collapseState = willCollapseStateTreeTable;
            mFileViewMouseAdapter = new FileViewMouseAdapter();
        }

        /**
        * Gets the mouse adapter that opens the view if double click is detected
        * @return the MouseAdapter that handles mouse clicks
        */
       public FileViewMouseAdapter getFileViewMouseAdapter() {
           return mFileViewMouseAdapter;
       }

       /**
        * Handles mouse events: opens folders and files and starts renaming.
        * @see java.awt.event.MouseAdapter
        */
       class FileViewMouseAdapter extends MouseAdapter {
           /**
            * One-shot rename timer. A repeated press on the same file or a double click stops and
            * discards it, which cancels a pending rename.
            */
           Timer mTimer = null;
           boolean mDoRenameOnNextClick = false;
           
           public IFile curFile;

           public FileViewMouseAdapter() {
           }
           
           /**
            * {@inheritDoc}
            */
           public void mousePressed(MouseEvent evt) {
               // On the Mac the popup trigger comes with the press, so the component's popup menu
               // is shown here at the event point; the press still goes through the selection
               // tracking below.
               if (evt.isPopupTrigger() && PlatformManagement.isMac()) {
                   if (mFileView.getComponentPopupMenu() != null) {
                       mFileView.getComponentPopupMenu().show(
                       (Component) evt.getSource(),
                                       evt.getX(), evt.getY());
                   }
               }
               
               curFile = mFileView.getSelectedFile();
               mDoRenameOnNextClick = false;
               // Reference comparison: it is true only when the press lands on the same IFile
               // object as the previous press. A null selection with a null mFile also counts as
               // the same file.
               if ( mFile == curFile ) {
                   if ( mTimer != null ) {
                       mTimer.stop();
                       mTimer = null;
                   }
                   if ( mFileView.isEditing() ) {
                       mDoRenameOnNextClick = false;
                   } else {
                       mDoRenameOnNextClick = true;
                   }
               } else {
                   mFile = curFile;
               }
               super.mousePressed(evt);
           }
           
           /**
            * {@inheritDoc}
            */
           public void mouseReleased(MouseEvent evt) {
               mDoRenameOnNextClick = false;
               super.mouseReleased(evt);
           }
           
           /**
            * {@inheritDoc}
            */
           public void mouseClicked(MouseEvent e) {
               super.mouseClicked(e);
               // take care of the double clicks here.

               try {
            	   boolean isFileNotAvaibale = false;

            	   /**
                    * If file changes for any reason (cable pulled or removed) it may make
                    * It necessary to remove the File and ignore the event.
                    */
            	   GenericDrive disk = null;
            	   if(mFile != null) {
            		   disk = FileSystemUtil.getGenericDrive(mFile.getFullPath());
            	   }

            	   // The availability check runs only when the modifiers equal exactly
            	   // BUTTON1_MASK, that is, a left click with no keys held.
            	   switch (e.getModifiers()) {
            	   case MouseEvent.BUTTON1_MASK:
            		   if(mFile != null) {
            			   isFileNotAvaibale = mFile.getDevice().isNonResponsive();
            			   if(isFileNotAvaibale){
            				   // CD and network drives are left alone even when non-responsive:
            				   // the click is dropped and the row is kept.
            				   if(disk != null && (disk.isCDDrive() || disk.isNetworkDrive())) {
            					   return;
            				   }
            				   mFileView.getTreeTable().removeSelectedRow();
            				   LOG.info("Removed Row because File not longer available");

                               // refresh() is reached only through the FileTreeTable type, so
                               // other tree tables just lose the row.
                               if (mFileView.getTreeTable() instanceof FileTreeTable) {
                                   FileTreeTable fileTreeTable = (FileTreeTable) mFileView.getTreeTable();
                                   fileTreeTable.refresh();
                               }
            				   return;
            			   }
            		   }
            	   }
            	   
                   // Double clicks are ignored while collapseState reports a change in progress. A
                   // double click first stops the rename timer, so an earlier single click does
                   // not also rename.
                   if ((e.getClickCount() == 2) && !collapseState.isCollapseStateChanging()) {
                       // stop the timer
                       if ( mTimer != null ) {
                           mTimer.stop();
                           mTimer = null;
                       }
                       
                       // A folder that is a LessonBundleHostFile opens the lesson bundle window
                       // and is also expanded in place, after which mFile is cleared.
                       if (mFile.isFolder() && 
                           (mFile instanceof LessonBundleHostFile) ) {
                           
                           // double click on lesson bundle brings up the lesson bundle window
                           LessonBundlePXFactory.getInstance().getLessonBundleUI().showWindow((ILessonBundleFile)mFile);
                       
                    		  mFileView.expandFolderAtPoint(e.getPoint());
                    		  mFile = null;
                    	   } else if (mFile.isFile() && mFile.isReadable()  && (disk == null)) {
                               // A readable plain file is handed to the application as a
                               // one-element array, but only when no GenericDrive was found for
                               // its path.
                               IFile[] _files = new IFile[1];
                               _files[0] = mFile;
                               mApp.openFiles(_files);
                           } else {
                        	   // A node the left viewer already knows is selected there, unless
                        	   // its device class is NspireDevice or WebLocation. A device root
                        	   // selects the device instead, and any other folder is opened at the
                        	   // click point.
                        	   if(mApp.getLeftViewer().getNodeByIFile(mFile) != null && 
                        		  !mFile.getDevice().getClass().getSimpleName().equals("NspireDevice") &&
                        		  !mFile.getDevice().getClass().getSimpleName().equals("WebLocation")) {
                        		   
                        		   mFileView.selectNodeInLeftPane(mFile);
                        		   
                        	   } else if(mFile.getDevice().getRoot().equals(mFile)) {
                        		   mFileView.selectDeviceInLeftPane(mFile);
                        	   }
                        	   else if(mFile.isFolder()) {
                        		   mFileView.openFolderAtPoint(e.getPoint());
                         		   mFile = null;
                         	   }
                           }
                       } else if ( (e.getClickCount() == 1) &&     // no double click
                                   (e.getButton() == 1 ) &&        // button 1
                                   ((e.getModifiers() & (MouseEvent.SHIFT_MASK | MouseEvent.CTRL_MASK | MouseEvent.META_MASK)) == 0) && 
                                   (mDoRenameOnNextClick)) {
                           // A plain single left click with rename armed starts a non-repeating
                           // 500 ms Swing timer, which calls rename on the event thread when it
                           // fires.
                           mTimer = new Timer(500, new ActionListener() {
                               /** {@inheritDoc} **/
                               public void actionPerformed(ActionEvent e) {
                                   mTimer.stop();
                                   // do the rename.
                                   mFileView.rename();
                               }
                           });
                           mTimer.setRepeats(false);
                           mTimer.start();
                       }
                   
                   mDoRenameOnNextClick = false;
               } catch (Exception ex) {
                   // something happened with mouse clicked
                   LOG.warning("CP mouseClicked error " + ex);
               }
           }
       }
}
