// Stand-in for the host application of the suite: builds the main window, registers the workspaces and starts My Files.
package com.ti.et.phoenix.app;

import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.SplashScreen;
import com.ti.et.phoenix.network.Network;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;

import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.WindowConstants;

public class Application extends AbstractApplication {
    private static final Logger LOG = Logger.getLogger(Application.class.getName());

    private static final String MYFILES_CLASS = "com.ti.et.myfilesws.MyFilesApplication";
    private static final String NAVIGATOR_CLASS = "com.ti.et.app.nav.NavigatorApplication";

    private static Application INSTANCE;

    private IResourceManagement mResourceManager;
    private final SplashScreen mSplashScreen;
    private final MainFrame mMainFrame;
    private final AppActionManager mActionManager;
    private final AppDelegateManager mAppDelegateManager;
    private final License mLicense;
    private final NspireApplication mDocumentApp;

    public Application() {
        INSTANCE = this;
        setName("host");
        mSplashScreen = new SplashScreen();
        mMainFrame = new MainFrame(getResourceManager().lookupMessage("app.jFrame.name"));
        mMainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        mMainFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        mActionManager = new AppActionManager(this);
        mAppDelegateManager = new AppDelegateManager();
        mLicense = new License();
        mDocumentApp = new NspireApplication();
        registerPerspective(mDocumentApp, mDocumentApp.getPerspective());
        if (ProductConfig.isClassroomEdition()) {
            mAppDelegateManager.register("nav", createNavigator());
        }
    }

    public static void main(String[] args) {
        Class<?> myFilesClass;
        try {
            myFilesClass = Class.forName(MYFILES_CLASS);
        } catch (ClassNotFoundException e) {
            System.err.println(MYFILES_CLASS + " is not on the class path; nothing to start.");
            System.exit(1);
            return;
        }
        Application host = new Application();
        try {
            IApplication myFiles = (IApplication) myFilesClass.getConstructor(Application.class).newInstance(host);
            host.mAppDelegateManager.register("myfiles", myFiles);
            host.mMainFrame.getPerspectiveManager().switchPerspective("myfiles");
            myFiles.didOpen();
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Could not start " + MYFILES_CLASS, e);
            System.exit(1);
        }
        host.mSplashScreen.setProgressBarValue(100);
        host.mMainFrame.setVisible(true);
    }

    private IApplication createNavigator() {
        try {
            return (IApplication) Class.forName(NAVIGATOR_CLASS).getConstructor(IApplication.class).newInstance(this);
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Could not create the classroom navigator", e);
            return null;
        }
    }

    /** Asks every workspace whether it may close, then closes them all and exits. */
    private void close() {
        for (IApplication app : mAppDelegateManager.getDelegates()) {
            if (app != null && !app.willClose()) {
                LOG.info("close vetoed by " + app);
                return;
            }
        }
        for (IApplication app : mAppDelegateManager.getDelegates()) {
            if (app != null) {
                app.didClose();
            }
        }
        mMainFrame.dispose();
        System.exit(0);
    }

    public static Application getINSTANCE() {
        return INSTANCE;
    }

    public AppDelegateManager getAppDelegateManager() {
        return mAppDelegateManager;
    }

    public void registerPerspective(IApplication app, IPerspective perspective) {
        if (app instanceof AbstractApplication) {
            mAppDelegateManager.register(((AbstractApplication) app).getName(), app);
        }
        mMainFrame.getPerspectiveManager().registerPerspective(app, perspective);
    }

    @Override
    public IResourceManagement getResourceManager() {
        if (mResourceManager == null) {
            mResourceManager = ResourceManagementFactory.getResourceManagement("myfilesstrings", "/myfilesicons/");
        }
        return mResourceManager;
    }

    @Override
    public IActionManager getActionManager() {
        return mActionManager;
    }

    @Override
    public MainFrame getMainFrame() {
        return mMainFrame;
    }

    @Override
    public Application getParentApp() {
        return this;
    }

    public SplashScreen getSplashScreen() {
        return mSplashScreen;
    }

    public int getSplashScreenProgressMultiplier() {
        return 3;
    }

    public Network getNetwork() {
        return Network.getInstance();
    }

    public void toggleHeartBeatTimer(boolean on) {
        LOG.info("toggleHeartBeatTimer " + on);
    }

    public void setWaitCursor() {
        mMainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setDefaultCursor() {
        mMainFrame.setCursor(Cursor.getDefaultCursor());
    }

    public IDocumentApplication getDocumentApp() {
        return mDocumentApp;
    }

    public License license() {
        return mLicense;
    }
}
