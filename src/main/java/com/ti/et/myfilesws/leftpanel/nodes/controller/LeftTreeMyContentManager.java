/*
 * Builds and maintains the My Content section of the left tree, filling it with drive and folder
 * shortcut nodes and keeping the drive nodes in step with the machine. At construction,
 * populateNode either restores shortcuts saved as numbered "shortcut" user properties or adds the
 * defaults: every drive in sorted order, then the desktop, documents and application documents
 * folders. A SystemDrivesWorker then loops until cancelled, starting per-shortcut update workers,
 * polling the drive list, adding and removing drive nodes and refreshing labels and icons, with
 * tree and content-table notifications posted to the event dispatch thread. The drive lists are
 * static, so every instance shares them, and the static initializer fills them once when the class
 * loads.
 */
package com.ti.et.myfilesws.leftpanel.nodes.controller;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.computer.ComputerParentTreeTable;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.NetworkCredentialsDialog;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.leftpanel.nodes.Selectable;
import com.ti.et.myfilesws.previewpane.GenericDrive;
import com.ti.et.myfilesws.previewpane.MacDrive;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultTreeModel;

public class LeftTreeMyContentManager implements ILeftTreeSectionManager {

    // 10 seconds
    private static final int DEFAULT_DRIVES_LOOPING_INTERVAL = 10000;

    private IDevice mComputerDevice;
    private LeftTreeNode mMyContentNode;
    private LeftViewer mLeftViewer;
    private IUserPropertyManagement mUserPropertyManagement;
    private final MyFilesActionManager mActionManager;

    /**
     * Last known drive list, kept sorted by driveComparator; updateRemovableDrives compares it
     * against mNewDrives, and getDefaultShortcuts builds its drive entries from it.
     */
    private static List<IFile> mCurrentDrives;
    private static List<IFile> mNewDrives;
    /**
     * addShortcut(String, boolean) holds this lock while it inserts and selects a node, so the
     * node's creation, insertion and selection run as one step.
     */
    public static Object mAddShortcutlock = new Object();
    private static Comparator<IFile> driveComparator = new DriveComparator();
    /**
     * Read again before each sleep, so a value set through setDrivesLoopingInterval applies from
     * the next cycle.
     */
    private int drivesLoopingInterval;
    private SystemDrivesWorker worker;
    /**
     * While left viewer is initializing, the drives list is already initialized;
     * otherwise, getDrives is executed when the default shortcuts are requested
     */
    private boolean isContentWSInitializing = false;
    /**
     * At most one update worker runs per shortcut node: a new one is started only when none exists
     * for the node or the previous one has finished, so slow checks don't pile up across polls.
     */
    private Map<LeftTreeNode, SwingWorker<Boolean, Void>> shorcutsUpdateSyncWorker;

    private static final Logger LOG = Logger.getLogger(LeftTreeMyContentManager.class.getName());

    private class SystemDrivesWorker extends SwingWorker<Void, Void>{

        private boolean paused;

        public SystemDrivesWorker()
        {
            paused = false;
        }

        /**
         * Skips default shortcuts; every other child of My Content gets an UpdateShortcutsWorker
         * on the device computer.
         */
        private void updateShortcuts()
        {
            Enumeration e = mMyContentNode.children();
            while (e.hasMoreElements()) {
                LeftTreeNode child = (LeftTreeNode) e.nextElement();
                if (!child.isDefaultShortcut()) {
                    SwingWorker<Boolean, Void> worker = shorcutsUpdateSyncWorker.get(child);
                    if (null == worker || worker.isDone()) {
                        worker = new UpdateShortcutsWorker(mComputerDevice, child);
                        shorcutsUpdateSyncWorker.put(child, worker);
                        worker.execute();
                    }
                }
            }
        }
        @Override
        protected Void doInBackground()
                throws Exception
        {
            try {

                // setShuttingDown cancels with interruption, which wakes the sleep below; the
                // interrupt is only logged, and the isCancelled check then ends the loop.
                while ( ! this.isCancelled() ) {

                    // While paused, the worker sleeps one interval at a time and rechecks, so
                    // unPause can take up to one interval to take effect.
                    while(paused && !this.isCancelled()){
                        try {
                            Thread.sleep(drivesLoopingInterval);

                        } catch (InterruptedException e1) {
                            LOG.log(Level.FINE, "Sleep interrupted in doInBackground()");
                        }

                    }

                    updateShortcuts();
                                        
                    // Save password operation should be synchronized with System drive icon
                    synchronized (NetworkCredentialsDialog.sAddCredentialsLock) {

                        // Order matters: updateRemovableDrives compares the old mCurrentDrives
                        // with mNewDrives, so it must run before mCurrentDrives is replaced, and
                        // updateDriveLabels then walks the new list.
                        mNewDrives = getDrives();
                        updateRemovableDrives();
                        mCurrentDrives = mNewDrives;
                        updateDriveLabels();

                    }

                    try {
                        Thread.sleep(drivesLoopingInterval);
                    } catch (InterruptedException e1) {
                        LOG.log(Level.FINE, "Sleep interrupted in doInBackground()");
                    }
                }

            } catch (Exception e) {
                // Any exception escaping the loop is logged and ends the worker for good; nothing
                // restarts it.
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
            return null;
        }

        public void pause(){
            this.paused = true;
        }

        public void unPause(){
            this.paused = false;
        }
    }

    /**
     * Sorts drives by their comparable order, then by label. If FileSystemUtil knows neither
     * drive, or only one, they count as equal. For example, two drives with the same order and
     * labels "Data" and "System" sort Data first.
     */
    private static class DriveComparator implements Comparator<IFile> {
        @Override
        public int compare(IFile o1, IFile o2) {
            GenericDrive d1 = FileSystemUtil.getGenericDrive(o1.getFullPath());
            GenericDrive d2 = FileSystemUtil.getGenericDrive(o2.getFullPath());

            if(d1 == null || d2 == null)
                return 0;

            int res = d1.getComparableOrder().compareTo(d2.getComparableOrder());
            if( res == 0)
                res = d1.getLabel().compareTo(d2.getLabel());

            return res;
        }
    }

    static {
        // Runs once at class load, while mCurrentDrives is still null, so getDrives skips its own
        // re-populate and the drives are populated here instead.
        mCurrentDrives = getDrives();
        // populate all drives only at the very begining.
        FileSystemUtil.populateDrives(mCurrentDrives);
    }

    /**
     * Constructor
     */
    public LeftTreeMyContentManager(LeftViewer leftViewer, LeftTreeNode myContentNode) {
        // While this flag is true, getDefaultShortcuts reuses the list from the static initializer
        // instead of polling the drives again during populateNode.
        isContentWSInitializing = true;
        mLeftViewer = leftViewer;
        mComputerDevice = mLeftViewer.getFileManager().hostAsDevice();
        worker = new SystemDrivesWorker();
        mMyContentNode = myContentNode;
        mUserPropertyManagement = mLeftViewer.getUserPropertyManager();
        mActionManager = (MyFilesActionManager) mLeftViewer.getMyFilesActionManager();
        drivesLoopingInterval = DEFAULT_DRIVES_LOOPING_INTERVAL;
        populateNode();
        // The map must exist before worker.execute, because the worker's first pass through
        // updateShortcuts reads and writes it.
        this.shorcutsUpdateSyncWorker = new HashMap<LeftTreeNode, SwingWorker<Boolean, Void>>();
        worker.execute();
        // content system is loaded
        isContentWSInitializing = false;
    }

    /**
     * The label for each current drive is chosen as follows: the root "/" on a Mac takes the
     * MacDrive label, or "" when no generic drive is known for it; any other drive takes its
     * display name, or its full path when the display name is blank. A changed label or icon is
     * copied onto the tree node and reported to the views.
     */
    private void updateDriveLabels() {
        for(IFile drive : mCurrentDrives ) {
            try {
                boolean updateTree = false;
                Icon icon = null;
                String label;

                if( PlatformManagement.isMac() && drive.getFullPath().equals("/") ) {
                    label = "";
                    // The cast happens before the null check; a null result casts without error
                    // and leaves the label as "".
                    MacDrive macDrive = (MacDrive) FileSystemUtil.getGenericDrive(drive.getFullPath());

                    if(FileSystemUtil.getGenericDrive(drive.getFullPath()) != null) {
                        label = macDrive.getLabel();
                    }
                } else {
                    label = drive.getDisplayName().trim().equals("") ? drive.getFullPath() : drive.getDisplayName();
                }


                // check updated label and icon from genericDrive and if updated in genericDrive, then update in tree node
                final LeftTreeNode node = mLeftViewer.getNodeByIFile(drive);
                if (node != null) {

                    //update label change in tree
                    if (!node.getUserObject().toString().equals(label)) {
                        // A changed label means the drive's cached generic drive is stale, so it
                        // is dropped and the drives are populated again before the icon is read
                        // below.
                        node.setUserObject(label);
                        updateTree = true;

                        // re-populate the changed drive
                        FileSystemUtil.removeGenericDrive(drive.getFullPath());
                        FileSystemUtil.populateDrives(mCurrentDrives, false);
                    }

                    // update icon change for tree
                    GenericDrive genericDrive = FileSystemUtil.getGenericDrive(node.getIFile().getFullPath());
                    // Marks the node as a drive and replaces its icon only when the new thumbnail
                    // is non-null and differs from the current one, so unchanged drives cause no
                    // repaint.
                    if (genericDrive != null) {
                        node.setIsDrive(true);
                        icon = genericDrive.getIconThumbnail(mLeftViewer.getResourceManagement());
                        Icon currentIcon = node.getIcon();
                        if (icon != null && !icon.equals(currentIcon)) {
                            node.setIcon(icon);
                            updateTree = true;
                        }
                    }
                }

                // notify the tree view
                if (updateTree) {
                    // Model notification goes through the event dispatch thread because this
                    // method runs on the polling worker.
                    SwingUtilities.invokeLater(new Runnable(){
                        @Override
                        public void run() {
                            // If we are shutting down the app, we can get here and have the 
                            // left viewer or related widgets in weird state.  Lets protect 
                            // ourselves with those null checks.
                            if (mLeftViewer != null && mLeftViewer.getLeftTree() != null) {
                                DefaultTreeModel model = (DefaultTreeModel) mLeftViewer.getLeftTree().getModel();
                                if (model != null) {
                                    model.nodeChanged(node);
                                    // also notify the main content panel 
                                    notifyContentPanel(node);
                                }
                            }
                        }
                    });
                }
            }catch(Exception e) {
                // A failure on one drive is logged, and the loop carries on with the next drive.
                LOG.log(Level.INFO, "Error updating Drive label/icon", e);
            }
        }
    }

    /**
     * Removes the drive node; when it was the current selection, My Content is selected instead.
     */
    private void removeFromMyContentNode(LeftTreeNode n){
        boolean wasSelected = false;
        // if any drive selected is to be removed
        if( n.equals(mLeftViewer.getSelectedNode()) ){
            wasSelected = true;
        }
            // The generic drive is dropped along with the node, so a later lookup no longer finds
            // data for the vanished drive.
            mLeftViewer.removeNode(n, mMyContentNode);
            FileSystemUtil.removeGenericDrive(n.getIFile().getFullPath());
            if (wasSelected) {
                // select My Content node
                mLeftViewer.selectNode(mMyContentNode);
            } else {
                // When another node stays selected, the My Content table is repopulated so that a
                // displayed list of drives drops the removed one.
                populateContentTable(mMyContentNode);
            }
    }

    /**
     * Acts only when the current pane shows a ComputerParentTreeTable: it wraps the node's file in
     * a Selectable and repopulates that pane. Any other view is left alone.
     */
    private void populateContentTable(LeftTreeNode n){
        GenericTreeTable treeTable = mLeftViewer.getMyFilesApplication().getContentPaneManager()
                .getCurrentPane().getTreeTable();

        // refresh my content table if its currently being displayed
        if (treeTable instanceof ComputerParentTreeTable) {
            ComputerParentTreeTable ct = (ComputerParentTreeTable) treeTable;
            Selectable s = new Selectable();
            s.setIFile(n.getIFile(), n.isParent());
            ct.getContentPaneManager().getCurrentPane().populate(s);
        }
    }

    /**
     * updateRemovableDrives - this function mainly updates the the drive list which and the MyContent
     * which is displayed in the left tree and in the content as well.
     */
    private synchronized void updateRemovableDrives() {
        // Changes are detected by list size only; when the old and new counts are equal, this
        // method neither adds nor removes nodes.
        if (mCurrentDrives.size() != mNewDrives.size()) {
            // The drives in the old list but missing from the new one are found first. Their nodes
            // are looked up now, and their removal is queued for the event dispatch thread.
            List<IFile> removedDrives = FileSystemUtil.subtract(mCurrentDrives, mNewDrives);
            for (IFile item : removedDrives) {
                final IFile deviceFile = mComputerDevice.getFile(item.getFullPath());
                final LeftTreeNode n = mLeftViewer.getNodeByIFile(deviceFile);

                SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run() {
                        removeFromMyContentNode(n);
                    }
                });
            }
           // udpdate the current drives list
           mCurrentDrives = mNewDrives;
           // i follows each drive's position in the sorted list, so a newly seen drive is inserted
           // at that same index. For example, a new drive that sorts third goes in at index 2.
           int i = 0;
            for (IFile item : mCurrentDrives) {
                final IFile deviceFile = mComputerDevice.getFile(item.getFullPath());
                if (mLeftViewer.getNodeByIFile(deviceFile) == null) {
                    mLeftViewer.insertNode(new LeftTreeNode(deviceFile, 1), mLeftViewer.getMyContentNode(), i);
                    SwingUtilities.invokeLater(new Runnable(){
                        @Override
                        public void run() {
                            populateContentTable(mMyContentNode);
                        }
                    });
                }
                i++;
            }
        }
    }

    /**
     * First fires nodeChanged for the left node, then refreshes whichever content table is
     * showing. For a ComputerParentTreeTable, it updates column 0 of the row holding the node's
     * file and notifies the preview pane. For a FileTreeTable, it refreshes the table, waits 100
     * ms on the calling thread, then fires a full data change.
     */
    private void notifyContentPanel(LeftTreeNode leftNode) {
        GenericTreeTable treeTable = null;
        ContentPaneManager contentPaneManager = mLeftViewer.getMyFilesApplication()
                .getContentPaneManager();
        if (null != leftNode) {
            ((DefaultTreeModel) mLeftViewer.getLeftTree().getModel()).nodeChanged(leftNode);
        }

        if (null != contentPaneManager) {
            treeTable = contentPaneManager.getCurrentPane().getTreeTable();
        }
        if (treeTable != null) {
            if (treeTable instanceof ComputerParentTreeTable) {
                ComputerParentTreeTable ct = (ComputerParentTreeTable) treeTable;
                ct.getTableModel().fireTableCellUpdated((ct.findFile(leftNode
                        .getIFile())), 0);

                ct.notifyPreviewPane();
            } else if (treeTable instanceof FileTreeTable) {
                FileTreeTable ftt = ((FileTreeTable) treeTable);
                ftt.refresh(true);
                try {
                    // Sleep some time to ensure the table refresh is before data change notify
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    LOG.log(Level.FINE, e1.getMessage(), e1);
                }

                ftt.getTableModel().fireTableDataChanged();
            }
        }
    }

    /**
     * The argument is ignored; any call cancels the polling worker and interrupts its thread.
     */
    public void setShuttingDown(boolean bShuttingDown){
        // Stop the thread
        worker.cancel(true);
    }

    /**
     * Gets the drive list, repopulates FileSystemUtil's drive data when the count differs from
     * mCurrentDrives, then sorts the list in place with driveComparator before returning it.
     */
    private static List<IFile> getDrives() {
        List<IFile> drives = FileSystemUtil.getDrives();

        // re-populate drives when the number of drives has changed
        if( mCurrentDrives != null && mCurrentDrives.size() != drives.size() ) {
            FileSystemUtil.populateDrives(drives);
        }

        Collections.sort(drives, driveComparator);
        return drives;
    }

    /**
     * Outside construction, each call polls the drives again and overwrites the shared
     * mCurrentDrives. The result lists the drive paths first, then the absolute desktop, documents
     * and application documents paths.
     */
    public LinkedList<String> getDefaultShortcuts() {
        if( ! isContentWSInitializing)
        {
            mCurrentDrives =  getDrives();
        }
        LinkedList<String> defaultShortcuts = new LinkedList<String>();
        for(IFile drive : mCurrentDrives ) {
            defaultShortcuts.add( drive.getFullPath() );
        }

        defaultShortcuts.add(new File(PlatformManagement.getDesktopFolder()).getAbsolutePath());
        defaultShortcuts.add(new File(PlatformManagement.getDocumentsFolder()).getAbsolutePath());
        defaultShortcuts.add(new File(PlatformManagement.getApplicationDocumentsFolder()).getAbsolutePath());
        return defaultShortcuts;
    }

    /**
     *
     * populateDefaultShortcuts - add the drives, desktop, documents and application documents folders to the MyContent node
     */
    public void populateDefaultShortcuts() {
        // Each entry is added as a default shortcut through the lock-holding addShortcut, which
        // does not check for an existing node with the same path.
        Object[] deviceShortcuts = getDefaultShortcuts().toArray();

        for (Object object : deviceShortcuts) {
            addShortcut((String)object, true);
        }
    }

    /**
     * Restores each saved shortcut from its "value" entry. Whether it counts as a default is
     * worked out again by comparing its path with the current default list.
     */
    public void populateCustomShortcuts() {
        List<Map<String, String>> shortcuts = mUserPropertyManagement
                .getUserPropertiesStartWith("shortcut");

        // populate the saved shortcuts saved in the user preference file
        for (Map<String, String> item : shortcuts) {
            if (null != item) {
                addShortcut(item.get("value"), isDefaultShortcut(item.get("value")));
            }
        }
    }

    /**
     * isDefaultShortcut - return true, if the shortcut is a default/device shortcut
     */
    public boolean isDefaultShortcut(String value) {
        // Comparison ignores case, so "C:\" and "c:\" match. Each call rebuilds the default list
        // and so polls the drives, unless construction is still in progress.
        if (null != value) {
            for (String shortcutItem : getDefaultShortcuts()) {
                if (value.equalsIgnoreCase(shortcutItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * lookForDefaultShortcuts - return true if default shortcuts are present in the user preferences file
     */
    public boolean lookForDefaultShortcuts() {

        // Returns false as soon as one default path has no matching saved shortcut, and true when
        // all match, including when the default list is empty.
        for(String shortcutItem : getDefaultShortcuts())    {
            int number = 1;
            String key = "shortcut"+number;
            String value = null;
            boolean found = false;
            value = mUserPropertyManagement.getUserProperty(key);
            // Keys are probed as shortcut1, shortcut2 and so on, up to the first missing number.
            // If shortcut2 is missing, shortcut3 is never checked.
            while (value != null)    {
                if (shortcutItem.equalsIgnoreCase(value))    {
                    found = true;
                    break;
                }
                number++;
                key = "shortcut"+number;
                value = mUserPropertyManagement.getUserProperty(key);
            }

            if (found == false)    {
                return false;
            }
        }
        return true;

    }

    /**
     * Appends the node to My Content and selects it, then checks the path on a separate
     * ShortcutValidator thread. A path that doesn't exist, or a directory with no entries, marks
     * the node as an invalid shortcut. A regular file lists as null, so it stays valid.
     */
    public void addShortcut(final String value, boolean isDefault){
        final LeftTreeNode n;
        synchronized (mAddShortcutlock) {
            final IFile deviceFile = mComputerDevice.getFile(value);
            n = new LeftTreeNode(deviceFile, 1, isDefault);
            mLeftViewer.insertNode(n, mMyContentNode);
            mLeftViewer.selectNode(n);

            // Run in different thread to prevent UI hang
            Thread tempThread = null;
            tempThread = new Thread(new Runnable(){
                @Override
                public void run() {
                    File fTemp = new File(value);
                    String[] items = fTemp.list();
                    if (!fTemp.exists() || (items != null && items.length == 0)) {
                        n.setValidShortcut(false);
                    }
                }
            }, "ShortcutValidator");
            tempThread.start();
        }
    }

    /**
     * Inserts only when no node exists yet for the file: a negative index appends, any other value
     * inserts at that position. Unlike the two-argument form, it validates the path on the calling
     * thread. The new node is returned even when it was not inserted.
     */
    public LeftTreeNode addShortcut(String value, boolean isDefault, int index){
        IFile deviceFile = mComputerDevice.getFile(value);
        LeftTreeNode n = new LeftTreeNode(deviceFile, 1, isDefault);

        if(mLeftViewer.getNodeByIFile(deviceFile) == null){
            if(index < 0)
                mLeftViewer.insertNode(n, mMyContentNode);
            else
                mLeftViewer.insertNode(n, mMyContentNode, index);
             mLeftViewer.selectNode(n);

            File fTemp = new File(value);
            String[] items = fTemp.list();
            if (!fTemp.exists() || (items != null && items.length == 0)) {
                n.setValidShortcut(false);
            }
        }

        return n;
    }

    public void removeShortcut(LeftTreeNode n){
        // Only non-default shortcut children of type 1 can be removed this way; parent nodes,
        // default shortcuts and null are ignored.
        if (n == null || n.getType() != 1 || n.isParent()
                || n.isDefaultShortcut())
            return;

        mLeftViewer.removeNode(n, mMyContentNode);
        mLeftViewer.selectNode(mMyContentNode);
    }

    /**
     * Same checks as removeShortcut except that default shortcuts are allowed. Afterwards,
     * selection moves to the first child of My Content rather than to My Content itself.
     */
    private void removeDefaultShortcut(LeftTreeNode n){
        if (n == null || n.getType() != 1 || n.isParent()) {
            return;
        }

        mLeftViewer.removeNode(n, mMyContentNode);
        mLeftViewer.selectNode((LeftTreeNode) mMyContentNode.getFirstChild());
    }

    public void relocateItem(LeftTreeNode node, int insertingIndex){
        // The index is read before removal. When a node moves down, every later node shifts up by
        // one, so the target index is reduced. For example, moving from index 1 to drop index 4
        // reinserts it at index 3.
        int index = node.getParent().getIndex(node);
        if(node.isDefaultShortcut()){
            mLeftViewer.getMyContentManager().removeDefaultShortcut(node);
        }else{
            mLeftViewer.getMyContentManager().removeShortcut(node);
        }

        // Set new parameters for inserting node (moved)
        if(insertingIndex > index ){
            insertingIndex -- ;
        }
        LeftTreeNode newNode = mLeftViewer.getMyContentManager().addShortcut(node.getIFile().getFullPath(), node.isDefaultShortcut(), insertingIndex);
        mLeftViewer.selectNode(newNode);
    }

    /**
     * Rewrites the saved shortcut list from scratch as shortcut1 to shortcutN, in tree order and
     * using each child's tooltip text. Drive changes are applied first, so the saved order matches
     * the tree.
     */
    public void setUserPropertyShortcuts(){
        //remove all user property shortcuts in preference file first
        removeUserPropertyShortcuts();

        // re-generate new Shortcut list before storing
        updateRemovableDrives();

        int count = mMyContentNode.getChildCount();
        for(int i=0;i<count;i++){
            LeftTreeNode child = (LeftTreeNode) mMyContentNode.getChildAt(i);
            if(child != null){
                mUserPropertyManagement.setUserProperty("shortcut"+(i+1), child.getTooltipText());
            }
        }
    }

    public void removeUserPropertyShortcuts(){
        List<Map<String, String>> shortcuts = mUserPropertyManagement
                .getUserPropertiesStartWith("shortcut");

        // remove the shortcuts saved in the user preference file
        for (Map<String, String> item : shortcuts) {
            if (null != item) {
                mUserPropertyManagement.removeUserProperty(item.get("key"));
            }
        }
    }

    @Override
    public void populateNode() {
        // Saved shortcuts are restored instead of the defaults when any of three conditions holds:
        // all defaults are already saved, the disableShortcuts user property is "true", or the
        // disableShortcuts system property is "true". Only when none holds is the default list
        // added.
        boolean bDefaultShortcutsExist = lookForDefaultShortcuts();
        String disableShortcuts = mUserPropertyManagement.getUserProperty("disableShortcuts");
        boolean bDisableShortcuts = ( disableShortcuts != null ) ? Boolean.parseBoolean(disableShortcuts) : false;
        boolean bXmlDisableShortcuts = Boolean.parseBoolean(System.getProperty("disableShortcuts",
                "false"));

        // If the default shortcuts are not saved in the user preferences, then populate with default shortcuts
        // If the disableShortcuts property is set to true in the user preferences file, the disable adding shortcuts
        // If the disableShortcuts system property is set to true, the disable adding shortcuts
        if ( bDefaultShortcutsExist || bDisableShortcuts || bXmlDisableShortcuts)
        {
            populateCustomShortcuts();
        } else {
            populateDefaultShortcuts();
        }

    }

    @Override
    public void refreshNode() {
    }

    /**
     * Updates the state of the menuAction items as per the passed in LeftTreeNode
     *
     * @param activeNode
     *            LeftTreeNode
     */
    public void updateMenuState( LeftTreeNode activeNode )
    {
        Hashtable<String, Boolean> states = new Hashtable<String, Boolean>();
        // The remove-shortcut action is enabled only when the active node is not a default
        // shortcut.
        states.put("action.myfiles.removeShortcut", !activeNode.isDefaultShortcut());

        mActionManager.updateActions(states);
    }

    public int getDrivesLoopingInterval() {
        return drivesLoopingInterval;
    }

    /**
     * No bounds check is made; the value is passed straight to Thread.sleep, and Thread.sleep
     * throws on a negative value, which would end the worker loop.
     */
    public void setDrivesLoopingInterval(int drivesLoopingInterval) {
        this.drivesLoopingInterval = drivesLoopingInterval;

    }

    /**
     * Pausing stops polling but not the worker thread, which keeps waking once per interval to
     * check the flag.
     */
    public void pauseSystemDrivesWorker(){
        worker.pause();
    }

    public void unPauseSystemDrivesWorker(){
        worker.unPause();
    }
}
