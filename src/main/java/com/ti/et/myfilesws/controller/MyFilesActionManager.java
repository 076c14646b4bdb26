/*
 * Builds the MyFiles workspace's set of UI actions and registers them by string ID in the
 * inherited actionsMap. The constructor first calls initActions, which creates one action object
 * per owned ID. It then calls addActionsToVector, which stores those objects under their keys and
 * also brings in actions owned elsewhere: the parent application's, the navigator delegate's in
 * the classroom edition, and the shared help actions. Callers look actions up by the public string
 * constants, so each constant, the object built for it and the key used to store it have to stay
 * in step. The manager also registers for perspective changes, but its handler does nothing.
 */
package com.ti.et.myfilesws.controller;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.edit.CopyAction;
import com.ti.et.myfilesws.actions.controller.edit.CreateShortcut;
import com.ti.et.myfilesws.actions.controller.edit.CreateShortcutLeftViewer;
import com.ti.et.myfilesws.actions.controller.edit.DeleteAction;
import com.ti.et.myfilesws.actions.controller.edit.PasteAction;
import com.ti.et.myfilesws.actions.controller.edit.RemoveShortcut;
import com.ti.et.myfilesws.actions.controller.edit.SelectAllAction;
import com.ti.et.myfilesws.actions.controller.file.AddToLBAction;
import com.ti.et.myfilesws.actions.controller.file.NewFolderAction;
import com.ti.et.myfilesws.actions.controller.file.NewLBAction;
import com.ti.et.myfilesws.actions.controller.file.OpenSelectedAction;
import com.ti.et.myfilesws.actions.controller.file.PackageLBAction;
import com.ti.et.myfilesws.actions.controller.file.PackageLogsAction;
import com.ti.et.myfilesws.actions.controller.file.SaveSelectedAction;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedFilesAction;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedToTTAction;
import com.ti.et.myfilesws.actions.controller.file.SendToClassAction;
import com.ti.et.myfilesws.actions.controller.help.CheckHandheldOSUpdatesAction;
import com.ti.et.myfilesws.actions.controller.myLinks.AddNewLinkAction;
import com.ti.et.myfilesws.actions.controller.myLinks.EditLinkAction;
import com.ti.et.myfilesws.actions.controller.myLinks.MoveLinkDownAction;
import com.ti.et.myfilesws.actions.controller.myLinks.MoveLinkToBottomAction;
import com.ti.et.myfilesws.actions.controller.myLinks.MoveLinkToTopAction;
import com.ti.et.myfilesws.actions.controller.myLinks.MoveLinkUpAction;
import com.ti.et.myfilesws.actions.controller.myLinks.OpenLinkAction;
import com.ti.et.myfilesws.actions.controller.myLinks.RemoveLinkAction;
import com.ti.et.myfilesws.actions.controller.preview.CopyTextAction;
import com.ti.et.myfilesws.actions.controller.shared.BackAction;
import com.ti.et.myfilesws.actions.controller.shared.CreateLBFromSelected;
import com.ti.et.myfilesws.actions.controller.shared.ForwardAction;
import com.ti.et.myfilesws.actions.controller.shared.RefreshAction;
import com.ti.et.myfilesws.actions.controller.shared.RenameAction;
import com.ti.et.myfilesws.actions.controller.shared.RenameLeftViewerAction;
import com.ti.et.myfilesws.actions.controller.shared.UpLevelAction;
import com.ti.et.myfilesws.actions.controller.tools.CaptureSelectedHandheldWK1Action;
import com.ti.et.myfilesws.actions.controller.tools.IdentifySelectedAction;
import com.ti.et.myfilesws.actions.controller.tools.InstallOSAction;
import com.ti.et.myfilesws.actions.controller.view.FilterByNspireOnlyAction;
import com.ti.et.myfilesws.actions.controller.view.FilterByShowAllAction;
import com.ti.et.myfilesws.actions.controller.view.ViewConnectedHandheldsAction;
import com.ti.et.myfilesws.actions.controller.view.ViewContentAction;
import com.ti.et.myfilesws.actions.controller.view.ViewLinksAction;
import com.ti.et.myfilesws.actions.controller.view.ViewWebContentAction;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.app.controller.IActionManager;

import java.util.logging.Logger;

/**
 * Overrides the adapter's initActions and addActionsToVector; each override calls the superclass
 * version first, so the adapter's own set-up runs before any MyFiles action is created or stored.
 */
public class MyFilesActionManager extends ActionManagerAdapter implements PerspectiveChangeListener {

    private static final Logger LOG = Logger.getLogger(MyFilesActionManager.class.getName());

    /**
     * The owning MyFiles application. Every action built in initActions receives it, and it also
     * supplies the resource manager, the parent application and the main frame used for listener
     * registration.
     */
    private final MyFilesApplication mApp;
    private NewLBAction newLBAction;
    private AddToLBAction addToLBAAction;
    private NewFolderAction newFolderAction;
    private OpenSelectedAction openSelectedAction;
    /**
     * A second OpenSelectedAction, built with the web-preview ID, so the preview and the file list
     * each get their own instance of the same action class.
     */
    private OpenSelectedAction openActivity;
    private PackageLBAction packageLBAction;
    private PackageLogsAction packageLogsAction;
    private SaveSelectedAction saveSelectedAction;
    private SendSelectedToTTAction sendSelectedToTTAction;
    /**
     * A separate SendSelectedToTTAction instance for the web-preview ID; the MyFiles ID and
     * SEND_TO_HH_ACTION share the other instance instead.
     */
    private SendSelectedToTTAction sendSelectedToTTActionWeb;
    private SendToClassAction sendToClassAction;
    private CopyAction copyAction;
    private PasteAction pasteAction;
    private DeleteAction deleteAction;
    private SelectAllAction selectAllAction;
    private CreateShortcut createShortcutAction;
    private RemoveShortcut removeShortcutAction;
    private ViewConnectedHandheldsAction viewConnectedHHsAction;
    private ViewContentAction viewContentAction;
    private ViewLinksAction viewLinksAction;
    private ViewWebContentAction viewWebContentAction;
    private FilterByNspireOnlyAction filterByNspireOnlyAction;
    private FilterByShowAllAction filterByShowAllAction;
    private IdentifySelectedAction identifySelectedAction;
    private InstallOSAction installOSAction;
    private CheckHandheldOSUpdatesAction checkHandheldOSUpdatesAction;
    private RefreshAction refreshAction;
    private RenameAction renameAction;
    private UpLevelAction upLevelAction;
    private CreateLBFromSelected createLessonBundleFromSelected;
    private OpenLinkAction openLinkAction;
    private AddNewLinkAction addNewLinkAction;
    private RemoveLinkAction removeLinkAction;
    private EditLinkAction editLinkAction;
    private MoveLinkUpAction moveLinkUpAction;
    private MoveLinkToTopAction moveLinkToTopAction;
    private MoveLinkDownAction moveLinkDownAction;
    private MoveLinkToBottomAction moveLinkToBottomAction;
    private CopyTextAction mPreviewCopyTextAction;
    /**
     * Built with CREATE_SHORTCUT_ACTION as its ID, the same as createShortcutAction, but stored
     * under the key "action.myfiles.createShortcut.leftViewer".
     */
    private CreateShortcutLeftViewer mCreateShortcutLeftViewer;
    private CaptureSelectedHandheldWK1Action catureSelectedHHAction;
    /**
     * Built with RENAME_ACTION as its ID, the same as renameAction, but stored under the key
     * "action.myfiles.contentPane.rename.leftViewer".
     */
    private RenameLeftViewerAction mRenameLeftViewerAction;
    private BackAction mBackAction;
    private ForwardAction mForwardAction;


    /**
     * IDs of actions this manager creates itself. Each one serves both as the actionsMap key and
     * as the ID passed to that action's constructor, except where a put call below uses a
     * different key.
     */
    public final static String NEW_FOLDER_ACTION = "action.myfiles.newFolder";
    public final static String OPEN_SELECTED_ACTION = "action.myfiles.openSelected";
    public final static String OPEN_ACTIVITY_ACTION = "web.preview.actions.openActivity";
    public final static String NEW_LB_ACTION = "action.myfiles.newLB";
    public final static String ADD_TO_LB_ACTION = "action.myfiles.addToLB";
    public final static String PACKAGE_LB_ACTION = "action.myfiles.packageLB";
    public final static String PACKAGE_LOGS_ACTION = "action.myfiles.packageLogs";
    public final static String SAVE_SELECTED_ACTION = "action.myfiles.saveSelected";
    public final static String SEND_SELECTED_TO_TT_ACTION = "action.myfiles.saveSelectedToTT";
    public final static String SEND_SELECTED_TO_TT_WEB_ACTION = "web.preview.actions.sendToHH";
    public final static String SEND_TO_CLASS_MYFILES_ACTION = "action.myfiles.sendToClass";
    public final static String COPY_ACTION = "action.myfiles.copy";
    public final static String PASTE_ACTION = "action.myfiles.paste";
    public final static String DELETE_ACTION = "action.myfiles.delete";
    public final static String SELECT_ALL_ACTION = "action.myfiles.selectAll";
    public final static String CREATE_SHORTCUT_ACTION = "action.myfiles.createShortcut";
    public final static String REMOVE_SHORTCUT_ACTION = "action.myfiles.removeShortcut";
    public final static String VIEW_CONNECTED_HH_ACTION = "action.myfiles.viewConnectedHHs";
    public final static String VIEW_CONTENT_ACTION = "action.myfiles.viewContent";
    public final static String VIEW_LINKS_ACTION = "action.myfiles.viewLinks";
    public final static String VIEW_WEB_ACTION = "action.myfiles.viewWebContent";
    public final static String FILTER_BY_NSPIRE_ONLY_ACTION = "action.myfiles.contentPane.filterBy.submenu.showTINspireOnly";
    public final static String FILTER_BY_SHOW_ALL = "action.myfiles.contentPane.filterBy.submenu.showAll";
    public final static String CREATE_LESSON_BUNDLE_FROM_SELECTED_ACTION = "action.myfiles.contentPane.createLessonBundleFromSelected";
    public final static String REFRESH_ACTION = "action.myfiles.contentPane.refresh";
    public final static String RENAME_ACTION = "action.myfiles.contentPane.rename";
    public final static String UP_LEVEL_ACTION = "action.myfiles.contentPane.upLevel";
    /**
     * No action object is built for this ID; addActionsToVector maps it to the same
     * sendSelectedToTTAction as SEND_SELECTED_TO_TT_ACTION.
     */
    public final static String SEND_TO_HH_ACTION = "action.myfiles.sendToHH";
    public final static String BACK_ACTION = "action.myfiles.contentPane.back";
    public final static String FORDWARD_ACTION = "action.myfiles.contentPane.forward";
    public final static String IDENTIFY_SELECTED_ACTION = "action.myfiles.identifySelected";
    public final static String INSTALL_OS_ACTION = "action.myfiles.installOS";
    public final static String CHECK_HH_OS_UPDATE = "action.myfiles.checkHandheldOSUpdates";

    /**
     * Mostly IDs for actions created elsewhere. Every navigatorws ID here, plus
     * CHANGE_DATABASE_LOCATION_ACTION, is borrowed from the navigator through actionsFromNavApp.
     * INSTALL_DICTIONARY_ACTION, CLEAR_HANDHELDS and the two screen-capture view IDs come from the
     * parent through actionsFromParentApp. CAPTURE_SELECT_HANDHELD_ACTION is the exception,
     * because initActions builds it locally.
     */
    public final static String SEND_TO_CLASS_ACTION = "action.navigatorws.tools.sendToClass";
    public final static String NETWORK_MANAGER_ACTION = "action.navigatorws.file.networkMgr";
    public final static String MONITOR_DOCUMENT_ACTION = "action.navigatorws.tools.monitorDocument";
    public final static String QUICK_POLL_ACTION = "action.navigatorws.file.quickPoll";
    public final static String CLASS_CAPTURE_ACTION = "action.navigatorws.window.screenCapture";
    public final static String CAPTURE_CLASS_WINDOW_ACTION = "action.navigatorws.tools.captureClassWindow";
    public final static String SEND_SELECTED_FILES_ACTION = "action.navigatorws.file.sendToClass";
    public final static String TRANSFER_TOOL_ACTION = "action.navigatorws.file.launchTT";
    public final static String INSTALL_DICTIONARY_ACTION = "action.installDictionary";
    public final static String INSTALL_DICTIONARY_TT_ACTION = "action.navigatorws.tools.installDictionary";
    public final static String CAPTURE_SELECT_HANDHELD_ACTION = "action.captureSelectedHandheld";
    public final static String VIEW_SCREEN_CAPTURE_WINDOW_ACTION = "action.viewScreenCapture";
    public final static String STANDARD_SCREEN_CAPTURE_ACTION = "action.standardScreenCapture";
    public final static String CHANGE_DATABASE_LOCATION_ACTION = "action.changeDatabaseLocation";
    public final static String CLEAR_HANDHELDS = "action.clearHandhelds";

    /**
     * More parent-application IDs, borrowed through the end of actionsFromParentApp and not
     * created here.
     */
    public final static String DOCUMENT_SETTINGS = "action.documentSettingsHH";
    public final static String ENTER_PTT = "action.enterPressToTest";
    public final static String EXIT_PTT = "action.exitPressToTest";

    /**
     * IDs for the My Links list. Each one gets its own action object in initActions and is stored
     * under the same string.
     */
    public final static String OPEN_LINK_ACTION = "action.myfiles.myLinks.openLink";
    public final static String ADD_NEW_LINK_ACTION = "action.myfiles.myLinks.addLink";
    public final static String REMOVE_LINK_ACTION = "action.myfiles.myLinks.removeLink";
    public final static String EDIT_LINK_ACTION = "action.myfiles.myLinks.editLink";
    public final static String MOVE_LINK_UP_ACTION = "action.myfiles.myLinks.moveupLink";
    public final static String MOVE_LINK_TO_TOP_ACTION = "action.myfiles.myLinks.moveLinkToTop";
    public final static String MOVE_LINK_DOWN_ACTION = "action.myfiles.myLinks.movedownLink";
    public final static String MOVE_LINK_TO_BOTTOM_ACTION = "action.myfiles.myLinks.moveLinkToBottom";

    /**
     * The navigator delegate's action manager. It is assigned only in the classroom edition and
     * stays null otherwise, so each use must sit behind the same
     * ProductConfig.isClassroomEdition() test, as the one in addActionsToVector does.
     */
    private IActionManager navigatorActionMgr;

    /**
     * IDs whose actions belong to the parent application. addActionsToVector stores the reference
     * returned by the parent's manager, so both managers hold the same object. Being an instance
     * field, this array is assigned before the constructor body calls addActionsToVector.
     */
    String[] actionsFromParentApp = {
            "action.changeLocale",
            "action.resetPerspective",
            "action.showReferencePanel",
            "action.myfilesPerspective",
            "action.nspirePerspective",
            "action.exit",
            "action.classPerspective",
            "action.reviewPerspective",
            "action.portfolioPerspective",
            VIEW_SCREEN_CAPTURE_WINDOW_ACTION,
            "action.launchTransferTool",
            STANDARD_SCREEN_CAPTURE_ACTION,
            INSTALL_DICTIONARY_ACTION,
            CLEAR_HANDHELDS,
            DOCUMENT_SETTINGS,
            ENTER_PTT,
            EXIT_PTT
    };

    /**
     * IDs borrowed from the navigator's action manager and read only in the classroom edition.
     * SEND_SELECTED_FILES_ACTION must resolve in the navigator to a SendSelectedFilesAction,
     * because addActionsToVector casts it to that type.
     */
    String[] actionsFromNavApp = {
            NETWORK_MANAGER_ACTION,
            MONITOR_DOCUMENT_ACTION,
            QUICK_POLL_ACTION,
            SEND_TO_CLASS_ACTION,
            SEND_SELECTED_FILES_ACTION,
            CLASS_CAPTURE_ACTION,
            TRANSFER_TOOL_ACTION,
            CAPTURE_CLASS_WINDOW_ACTION,
            CHANGE_DATABASE_LOCATION_ACTION,
            INSTALL_DICTIONARY_TT_ACTION
    };



    /**
     * Runs set-up in a fixed order: fetch the navigator manager, create the actions, fill the map,
     * then register as a listener. addActionsToVector reads the fields that initActions assigns,
     * so swapping those two calls would store null references under every MyFiles key.
     */
    public MyFilesActionManager(MyFilesApplication mApp) {
        this.mApp = mApp;
        if (ProductConfig.isClassroomEdition()) {
            // Takes the action manager of the delegate registered as "nav". This must happen
            // before addActionsToVector, whose classroom branch dereferences it.
            navigatorActionMgr = mApp.getParentApp().getAppDelegateManager().getDelegate("nav").getActionManager();
        }
        initActions();
        addActionsToVector();
        // Registration comes last, after every action exists. Since perspectiveChanged has an
        // empty body, the notifications it brings change nothing in this manager.
        this.mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);

    }

    /**
     * Creates one object per owned ID. Most take (resource manager, ID, app). A few take the app
     * first, and installOSAction and checkHandheldOSUpdatesAction take the PXConnect API instead.
     * The method only assigns fields; no action can be found by ID until addActionsToVector stores
     * it.
     */
    @Override
    public void initActions() {
        super.initActions();
        
        
        newFolderAction = new NewFolderAction(mApp.getResourceManager(), NEW_FOLDER_ACTION, mApp);
        openSelectedAction = new OpenSelectedAction(mApp.getResourceManager(), OPEN_SELECTED_ACTION, mApp);
        openActivity = new OpenSelectedAction(mApp.getResourceManager(), OPEN_ACTIVITY_ACTION, mApp);
        newLBAction = new NewLBAction(mApp.getResourceManager(), NEW_LB_ACTION, mApp);
        addToLBAAction = new AddToLBAction(mApp.getResourceManager(), ADD_TO_LB_ACTION, mApp);
        packageLBAction = new PackageLBAction(mApp.getResourceManager(), PACKAGE_LB_ACTION, mApp);
        // Argument order differs from its neighbours here: the application comes before the
        // resource manager, then the ID.
        packageLogsAction = new PackageLogsAction(mApp, mApp.getResourceManager(), PACKAGE_LOGS_ACTION);
        saveSelectedAction = new SaveSelectedAction(mApp.getResourceManager(), SAVE_SELECTED_ACTION, mApp);
        sendSelectedToTTAction = new SendSelectedToTTAction(mApp.getResourceManager(), SEND_SELECTED_TO_TT_ACTION, mApp);
        sendSelectedToTTActionWeb = new SendSelectedToTTAction(mApp.getResourceManager(), SEND_SELECTED_TO_TT_WEB_ACTION, mApp);
        // Built from the application and ID only, with no resource manager; identifySelectedAction
        // and catureSelectedHHAction follow the same two-argument pattern.
        sendToClassAction = new SendToClassAction(mApp, SEND_TO_CLASS_MYFILES_ACTION);
        copyAction = new CopyAction(mApp.getResourceManager(), COPY_ACTION, mApp);
        pasteAction = new PasteAction(mApp.getResourceManager(), PASTE_ACTION, mApp);
        deleteAction = new DeleteAction(mApp.getResourceManager(), DELETE_ACTION, mApp);
        selectAllAction = new SelectAllAction(mApp.getResourceManager(), SELECT_ALL_ACTION, mApp);
        createShortcutAction = new CreateShortcut(mApp.getResourceManager(), CREATE_SHORTCUT_ACTION, mApp);
        removeShortcutAction = new RemoveShortcut(mApp.getResourceManager(), REMOVE_SHORTCUT_ACTION, mApp);
        viewConnectedHHsAction = new ViewConnectedHandheldsAction(mApp.getResourceManager(), VIEW_CONNECTED_HH_ACTION, mApp);
        viewContentAction = new ViewContentAction(mApp.getResourceManager(), VIEW_CONTENT_ACTION, mApp);
        viewLinksAction = new ViewLinksAction(mApp.getResourceManager(), VIEW_LINKS_ACTION, mApp);
        viewWebContentAction = new ViewWebContentAction(mApp.getResourceManager(), VIEW_WEB_ACTION, mApp);
        filterByNspireOnlyAction = new FilterByNspireOnlyAction(mApp.getResourceManager(), FILTER_BY_NSPIRE_ONLY_ACTION, mApp);
        filterByShowAllAction = new FilterByShowAllAction(mApp.getResourceManager(), FILTER_BY_SHOW_ALL, mApp);
        identifySelectedAction = new IdentifySelectedAction(mApp, IDENTIFY_SELECTED_ACTION);
        // This action and checkHandheldOSUpdatesAction receive PXConnectExternalAPI.getInstance() and not
        // the resource manager, unlike most actions here.
        installOSAction = new InstallOSAction(PXConnectExternalAPI.getInstance(), mApp, INSTALL_OS_ACTION);
        catureSelectedHHAction = new CaptureSelectedHandheldWK1Action(mApp, CAPTURE_SELECT_HANDHELD_ACTION);
        checkHandheldOSUpdatesAction = new CheckHandheldOSUpdatesAction(PXConnectExternalAPI.getInstance(),mApp,CHECK_HH_OS_UPDATE);
        createLessonBundleFromSelected = new CreateLBFromSelected(mApp.getResourceManager(),CREATE_LESSON_BUNDLE_FROM_SELECTED_ACTION,mApp);
        refreshAction = new RefreshAction(mApp.getResourceManager(), REFRESH_ACTION, mApp);
        renameAction = new RenameAction(mApp.getResourceManager(), RENAME_ACTION, mApp);
        upLevelAction = new UpLevelAction(mApp.getResourceManager(), UP_LEVEL_ACTION, mApp);
        mBackAction = new BackAction(mApp.getResourceManager(), BACK_ACTION, mApp);
        mForwardAction = new ForwardAction(mApp.getResourceManager(), FORDWARD_ACTION, mApp);
        openLinkAction = new OpenLinkAction(mApp.getResourceManager(),OPEN_LINK_ACTION,mApp);
        addNewLinkAction = new AddNewLinkAction(mApp.getResourceManager(), ADD_NEW_LINK_ACTION, mApp);
        removeLinkAction = new RemoveLinkAction(mApp.getResourceManager(), REMOVE_LINK_ACTION, mApp);
        editLinkAction = new EditLinkAction(mApp.getResourceManager(), EDIT_LINK_ACTION, mApp);
        moveLinkUpAction = new MoveLinkUpAction(mApp.getResourceManager(), MOVE_LINK_UP_ACTION, mApp);
        moveLinkToTopAction = new MoveLinkToTopAction(mApp.getResourceManager(), MOVE_LINK_TO_TOP_ACTION, mApp);
        moveLinkDownAction = new MoveLinkDownAction(mApp.getResourceManager(), MOVE_LINK_DOWN_ACTION, mApp);
        moveLinkToBottomAction = new MoveLinkToBottomAction(mApp.getResourceManager(), MOVE_LINK_TO_BOTTOM_ACTION, mApp);
        // The copy-text ID appears only as a literal and has no constant. This string and the key
        // in addActionsToVector must be kept identical.
        mPreviewCopyTextAction = new CopyTextAction(mApp.getResourceManager(), "action.myfiles.preview.copyText", mApp);
        // Shares its ID with createShortcutAction, so the two objects can be told apart only by
        // their map keys. Code that needs the left-viewer version must look up
        // "action.myfiles.createShortcut.leftViewer", not CREATE_SHORTCUT_ACTION.
        mCreateShortcutLeftViewer = new CreateShortcutLeftViewer(mApp.getResourceManager(), CREATE_SHORTCUT_ACTION, mApp);
        // Shares RENAME_ACTION with renameAction. A lookup by RENAME_ACTION returns the
        // content-pane action; the left-viewer one is reachable only through its ".leftViewer"
        // key.
        mRenameLeftViewerAction = new RenameLeftViewerAction(mApp.getResourceManager(), RENAME_ACTION, mApp);
    }

    /**
     * Stores every action from initActions, then borrows from the parent application, from the
     * navigator in the classroom edition, and from AppActionManager.HelpActions through the
     * parent. It must run after initActions, because each local put reads a field that method
     * assigns.
     */
    @Override
    public void addActionsToVector() {
        super.addActionsToVector();
        actionsMap.put(NEW_FOLDER_ACTION, newFolderAction);
        actionsMap.put(OPEN_SELECTED_ACTION, openSelectedAction);
        actionsMap.put(OPEN_ACTIVITY_ACTION, openActivity);
        actionsMap.put(NEW_LB_ACTION, newLBAction);
        actionsMap.put(ADD_TO_LB_ACTION, addToLBAAction);
        actionsMap.put(PACKAGE_LB_ACTION, packageLBAction);
        actionsMap.put(PACKAGE_LOGS_ACTION, packageLogsAction);
        actionsMap.put(SAVE_SELECTED_ACTION, saveSelectedAction);
        actionsMap.put(SEND_SELECTED_TO_TT_ACTION, sendSelectedToTTAction);
        actionsMap.put(SEND_SELECTED_TO_TT_WEB_ACTION, sendSelectedToTTActionWeb);
        actionsMap.put(SEND_TO_CLASS_MYFILES_ACTION, sendToClassAction);
        actionsMap.put(COPY_ACTION, copyAction);
        actionsMap.put(PASTE_ACTION, pasteAction);
        actionsMap.put(DELETE_ACTION, deleteAction);
        actionsMap.put(SELECT_ALL_ACTION, selectAllAction);
        actionsMap.put(CREATE_SHORTCUT_ACTION, createShortcutAction);
        actionsMap.put(REMOVE_SHORTCUT_ACTION, removeShortcutAction);
        actionsMap.put(VIEW_CONNECTED_HH_ACTION, viewConnectedHHsAction);
        actionsMap.put(VIEW_CONTENT_ACTION, viewContentAction);
        actionsMap.put(VIEW_LINKS_ACTION, viewLinksAction);
        actionsMap.put(VIEW_WEB_ACTION, viewWebContentAction);
        actionsMap.put(FILTER_BY_NSPIRE_ONLY_ACTION, filterByNspireOnlyAction);
        actionsMap.put(FILTER_BY_SHOW_ALL, filterByShowAllAction);
        actionsMap.put(IDENTIFY_SELECTED_ACTION, identifySelectedAction);
        actionsMap.put(INSTALL_OS_ACTION, installOSAction);
        actionsMap.put(CAPTURE_SELECT_HANDHELD_ACTION, catureSelectedHHAction);
        actionsMap.put(CHECK_HH_OS_UPDATE,checkHandheldOSUpdatesAction);
        actionsMap.put(CREATE_LESSON_BUNDLE_FROM_SELECTED_ACTION,createLessonBundleFromSelected);
        actionsMap.put(REFRESH_ACTION,refreshAction);
        actionsMap.put(RENAME_ACTION,renameAction);
        actionsMap.put(UP_LEVEL_ACTION,upLevelAction);
        // A second key for the existing sendSelectedToTTAction object, so
        // SEND_SELECTED_TO_TT_ACTION and SEND_TO_HH_ACTION share one instance and any state held
        // by it.
        actionsMap.put(SEND_TO_HH_ACTION,sendSelectedToTTAction);
        actionsMap.put(BACK_ACTION,mBackAction);
        actionsMap.put(FORDWARD_ACTION,mForwardAction);
        actionsMap.put(OPEN_LINK_ACTION, openLinkAction);
        actionsMap.put(ADD_NEW_LINK_ACTION, addNewLinkAction);
        actionsMap.put(REMOVE_LINK_ACTION, removeLinkAction);
        actionsMap.put(EDIT_LINK_ACTION, editLinkAction);
        actionsMap.put(MOVE_LINK_UP_ACTION, moveLinkUpAction);
        actionsMap.put(MOVE_LINK_TO_TOP_ACTION, moveLinkToTopAction);
        actionsMap.put(MOVE_LINK_DOWN_ACTION, moveLinkDownAction);
        actionsMap.put(MOVE_LINK_TO_BOTTOM_ACTION, moveLinkToBottomAction);
        actionsMap.put("action.myfiles.preview.copyText", mPreviewCopyTextAction);
        // The two left-viewer keys exist only as literals. They are not the IDs the actions were
        // built with, so they have to be matched by hand wherever these actions are looked up.
        actionsMap.put("action.myfiles.createShortcut.leftViewer", mCreateShortcutLeftViewer);
        actionsMap.put("action.myfiles.contentPane.rename.leftViewer", mRenameLeftViewerAction);


        /* Add actions from parent app */
        for (String actionID:actionsFromParentApp) {
            // Asks the parent application's action manager for each ID and stores whatever it
            // returns without checking it, so the parent and MyFiles maps end up referring to the
            // same object.
            actionsMap.put(actionID, mApp.getParentApp().getActionManager().getAction(actionID));
        }

        // Re-tests the edition rather than testing navigatorActionMgr for null. The two agree only
        // while isClassroomEdition returns the same answer it gave in the constructor.
        if (ProductConfig.isClassroomEdition()) {
            /* Add actions from nav as needed by myfiles */
            for (String actionID:actionsFromNavApp) {
                actionsMap.put(actionID, navigatorActionMgr.getAction(actionID));
            }
            // The navigator owns this action. It is cast to its concrete type so that configure
            // can hand it this MyFiles application. If the navigator maps the ID to another type,
            // the cast throws ClassCastException; if getAction returns null, the cast succeeds and
            // configure throws NullPointerException.
            SendSelectedFilesAction sendSelectedFiles = (SendSelectedFilesAction) navigatorActionMgr.getAction(SEND_SELECTED_FILES_ACTION);
            sendSelectedFiles.configure(mApp);
        }


        /*add Help actions from parent App*/
        for(String actionID:AppActionManager.HelpActions)
            actionsMap.put(actionID, mApp.getParentApp().getActionManager().getAction(actionID));
        
       }
    /**
     * Perspective-change callback. The body ignores both arguments and does nothing, so switching
     * perspectives leaves every stored action and key as it was.
     */
    @Override
      public void perspectiveChanged(String source, String current) {
      }
}
