// Stand-in for the host's web content library: the subjects, topics and categories of a web activity.
package com.ti.et.web.file;

import java.util.List;

public class SearchFilters {
    private final List<String> mLevel0;
    private final List<String> mLevel1;
    private final List<String> mLevel2;

    public SearchFilters(List<String> subjects, List<String> topics, List<String> categories) {
        mLevel0 = subjects;
        mLevel1 = topics;
        mLevel2 = categories;
    }

    /** The subjects. */
    public List<String> getLevel0() {
        return mLevel0;
    }

    /** The topics. */
    public List<String> getLevel1() {
        return mLevel1;
    }

    /** The categories. */
    public List<String> getLevel2() {
        return mLevel2;
    }
}
