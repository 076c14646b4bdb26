package com.ti.et.myfilesws.view;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * My Files toolbar
 */
public class MyFilesToolBar extends PhxToolBar { 

    /** ID */
    private static final long serialVersionUID = 1L;

    private IActionManager mActionManager;
    
    /**
     * Phoenix application
     */
    private IApplication mApp;
    /**
     * Res mgmt
     */
    private IResourceManagement resourceManagement;
    /**
     * Send to button
     */
    private JideSplitButton sendToButton;
    /**
     * Navigator action manager
     */
    private IActionManager mNavigatorActionManager;
    /**
     * Name of the send to class menu item
     */
    private static final String W1_BTN_SEND_TO_CLASS = "butnW1SendToClass";
    /**
     * Name of the send to connected handheld menu item
     */
    private static final String W1_BTN_SEND_TO_CONNECTED_HH = "butnW1SendToConnectedHH";

    /**
     * Constructor
     */
    public MyFilesToolBar(IApplication inApp) {
        // The constructor runs before init, so init fetches the action manager again.
        super(inApp.getResourceManager().lookupMessage("jToolBar.myfiles.name"));
        //set our application to the given application
        this.mApp = inApp;
        //grab the action manager from our application
        this.mActionManager = mApp.getActionManager();
        //grab the resource metnager from our applicaiton
        this.resourceManagement = mApp.getResourceManager();
        //create our action managers based on the app delegate from our parent app
        if (ProductConfig.isClassroomEdition()) {
            // In the classroom edition this gets the action manager from the "nav" delegate. The
            // send-to menu needs it, so it must be set before init.
            mNavigatorActionManager = mApp.getParentApp().getAppDelegateManager().getDelegate("nav").getActionManager();
        }
        if(!PlatformManagementFactory.isMac()){
            // The default toolbar size is set only on non-Mac platforms.
            setPreferredSize(defualtToolBarDimension);
        }

    }

    /**
     * Initialize the toolbar
     */
    public void init() {

        //grab the action manager from our application
        mActionManager = mApp.getActionManager();

        // In the classroom edition the capture action goes first, followed by a separator.
        // Otherwise it goes last, after a separator, at the end of init.
        if(ProductConfig.isClassroomEdition()){

            //add the multi capture action next to the other 2 if classroom edition
            mApp.getMainFrame().getAppToolBar().addAppToolBarItems(this, mActionManager.getAction("action.captureSelectedHandheld"));
            //add a toolbar separator
            addSeparator();

        }

        //create our back button based on the context pan back action
        JideButton backButton = createToolBarButton(mActionManager.getAction("action.myfiles.contentPane.back"));
        //set the name of the button to be the back to toolbar name
        backButton.setName(resourceManagement.lookupMessage("action.myfiles.contentPane.back.toolbar.name"));
        // A mnemonic of 0 clears any keyboard mnemonic taken from the action, so none of the
        // toolbar buttons gets an Alt-key shortcut.
        backButton.setMnemonic(0);
        //create our forward button based on the my files forward action
        JideButton fwdButton = createToolBarButton(mActionManager.getAction("action.myfiles.contentPane.forward"));
        //set the name of the button to be the forward to toolbar name
        fwdButton.setName(resourceManagement.lookupMessage("action.myfiles.contentPane.forward.toolbar.name"));
        fwdButton.setMnemonic(0);
        //create our uplevel button based on the my files uplevel action
        JideButton upLevelButton = createToolBarButton(mActionManager.getAction("action.myfiles.contentPane.upLevel"));
        //set the name of the button to be the upleve to toolbar name
        upLevelButton.setName(resourceManagement.lookupMessage("action.myfiles.contentPane.upLevel.toolbar.name"));
        upLevelButton.setMnemonic(0);
        //create our new folder button based on teh my files new folder action
        JideButton newFolderButton = createToolBarButton(mActionManager.getAction("action.myfiles.newFolder"));
        //set the name of our new folder button to be the new folder to toolbar name
        newFolderButton.setName(resourceManagement.lookupMessage("action.myfiles.newFolder.toolbar.name"));
        newFolderButton.setMnemonic(0);
        //add a separator to the toolbar
        addSeparator();

        //create our save selected button based on the my files save selected files action
        JideButton saveSelected = createToolBarButton(mActionManager.getAction("action.myfiles.saveSelected"));
        //set the name of the save selected to the tool bar
        saveSelected.setName(resourceManagement.lookupMessage("myfiles.toolbar.saveSelected.name"));
        saveSelected.setMnemonic(0);
        //create our new lb button based on the my files new lb action
        JideButton newLB = createToolBarButton(mActionManager.getAction("action.myfiles.newLB"));
        //set the name of the new lb button to the tool bar from resource file
        newLB.setName(resourceManagement.lookupMessage("myfiles.toolbar.newLB.name"));
        newLB.setMnemonic(0);
        //create our components for the w1 button
        JideSplitButton w1Button = initToolBarSendToComboButton();
        // Equal 4-pixel insets on every side of the split button.
        w1Button.setMargin(new Insets(4, 4, 4, 4));
        //add our button to the toolbar
        add(w1Button);
        //add a seperator to the toolbar
        addSeparator();
        //create our copy button based on the my files copy action
        JideButton copyButton = createToolBarButton(mActionManager.getAction("action.myfiles.copy"));
        //set the name of our copy button based on the my files to tool bar action from resource file
        copyButton.setName(resourceManagement.lookupMessage("myfiles.toolbar.copy.name"));
        copyButton.setMnemonic(0);
        //create our paste button based on the my files paste action 
        JideButton pasteButton = createToolBarButton(mActionManager.getAction("action.myfiles.paste"));
        //set the name that is displayed on the button from the resource file
        pasteButton.setName(resourceManagement.lookupMessage("myfiles.toolbar.paste.name"));
        pasteButton.setMnemonic(0);

        if(!ProductConfig.isClassroomEdition()){
            //add a toolbar seperator
            addSeparator();
            //add the app bar tool items capture seleted handheld action to the app tool bar
            mApp.getMainFrame().getAppToolBar().addAppToolBarItems(this, mActionManager.getAction("action.captureSelectedHandheld"));
        }

    }


    /**
     * Init toolbar combo button
     * @return sendToButton
     */
    private JideSplitButton initToolBarSendToComboButton() {
        // create combo button using the menu.myfiles.sendSelectedTo.mediumIcon
        sendToButton = new JideSplitButton(resourceManagement.createImageIcon(resourceManagement.lookupMessage("menu.myfiles.sendSelectedTo.mediumIcon")));
        //set alwaysdropdown to true
        sendToButton.setAlwaysDropdown(true);
        // The name given here identifies the button; the tooltip is a separate message.
        sendToButton.setName(resourceManagement.lookupMessage("menu.myfiles.sendSelectedTo.toolbar.name"));
        sendToButton.setToolTipText(resourceManagement.lookupMessage("menu.myfiles.sendSelectedTo"));

        // The classroom item is added before the handheld item, so it appears first in the menu.
        if(ProductConfig.isClassroomEdition()){
            // create menu item
            JTIMenuItem butnW1SendToClass = new JTIMenuItem(mNavigatorActionManager.getAction("action.navigatorws.tools.sendToClass"));
            //set the name of the send to class button to button w1 send to class
            butnW1SendToClass.setName(W1_BTN_SEND_TO_CLASS);
            //add this button to the send to button
            sendToButton.add(butnW1SendToClass);
        }

        // The handheld item and the menu listener exist only when the laptop mode is off;
        // otherwise the menu may hold only the classroom item, or no items at all.
        if(!ProductConfig.isLaptopEnabled() ){
            // create menu item
            JTIMenuItem butnW1SendToConnectedHH = new JTIMenuItem(mActionManager.getAction("action.myfiles.saveSelectedToTT"));
            //set the name of the connected handheld button based on button w1 send to connect handheld variable
            butnW1SendToConnectedHH.setName(W1_BTN_SEND_TO_CONNECTED_HH);
            //add the button to the send to button
            sendToButton.add(butnW1SendToConnectedHH);
            
            sendToButton.addMenuListener(new MenuListener(){

                @Override
                public void menuCanceled(MenuEvent e) {
                }

                @Override
                public void menuDeselected(MenuEvent e) {
                }

                @Override
                public void menuSelected(MenuEvent e) {

                    // Each time the menu opens, every item that has an action is enabled or
                    // disabled to match its action's current state. Items without an action are
                    // left unchanged.
                    for (Component elem : sendToButton.getMenuComponents()) {
                        if(elem instanceof JMenuItem && ((JMenuItem)elem).getAction() != null) {
                            //set the enable status of the menu item based on the action status
                            ((JMenuItem)elem).setEnabled(((JMenuItem)elem).getAction().isEnabled());
                        }
                    }
                }
            });
        }
        //return our send to button
        return sendToButton;
    }
}
