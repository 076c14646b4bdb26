// Stand-in for the host's delegate manager: the workspaces of the suite by key.
package com.ti.et.phoenix.app;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class AppDelegateManager {
    private static final Logger LOG = Logger.getLogger(AppDelegateManager.class.getName());

    private final Map<String, IApplication> mDelegates = new HashMap<String, IApplication>();

    public void register(String key, IApplication app) {
        LOG.info("register delegate " + key);
        mDelegates.put(key, app);
    }

    public IApplication getDelegate(String key) {
        return mDelegates.get(key);
    }

    Iterable<IApplication> getDelegates() {
        return mDelegates.values();
    }
}
