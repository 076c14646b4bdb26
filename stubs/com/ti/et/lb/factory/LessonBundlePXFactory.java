// Stand-in for the host's lesson bundle library: hands out its utility, window, settings and panel objects.
package com.ti.et.lb.factory;

import com.ti.et.lb.LBResourceManagement;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.LessonBundlePanel;
import com.ti.et.lb.gui.LessonBundleUI;

public class LessonBundlePXFactory {
    private static final LessonBundlePXFactory INSTANCE = new LessonBundlePXFactory();

    private final LessonBundleUI mUI = new LessonBundleUI();
    private final LessonBundleUtil mUtil = new LessonBundleUtil();

    public static LessonBundlePXFactory getInstance() {
        return INSTANCE;
    }

    public LessonBundleUI getLessonBundleUI() {
        return mUI;
    }

    public LessonBundleUtil getLessonBundleUtil() {
        return mUtil;
    }

    public LBResourceManagement getResourceManagement() {
        return LBResourceManagement.getInstance();
    }

    public LessonBundlePanel createLessonBundlePanel(ILessonBundleFile bundle) {
        return new LessonBundlePanel(bundle);
    }
}
