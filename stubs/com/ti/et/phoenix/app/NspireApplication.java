// Stand-in for the suite's documents workspace ("nspire"): keeps no documents open, only lists which were opened.
package com.ti.et.phoenix.app;

import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.NspirePerspective;
import com.ti.et.phoenix.document.controller.DocController;

import java.io.File;
import java.util.logging.Logger;

public class NspireApplication extends ADocumentApplication {
    private static final Logger LOG = Logger.getLogger(NspireApplication.class.getName());

    private final IActionManager mActionManager = new ActionManagerAdapter() {
    };
    private final NspirePerspective mPerspective = new NspirePerspective();

    public NspireApplication() {
        setName("nspire");
    }

    @Override
    public IActionManager getActionManager() {
        return mActionManager;
    }

    @Override
    public IPerspective getPerspective() {
        return mPerspective;
    }

    public void addWindow(DocController window) {
        LOG.info("addWindow " + window);
    }

    public boolean isFileOpen(File file) {
        return false;
    }
}
