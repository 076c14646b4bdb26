package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.fileManagement.exports.ISearchCriteria;

/**
 * A wrapper class search criteria: the keywords typed in a search box and, for web searches,
 * the subject, topic and category filters (null = all).
 */
public class SearchCriteria implements ISearchCriteria {

    private String mKeywords;
    /**
     * Three slots: subject, topic and category. All are null until setFilters is called.
     */
    private String[] mFilters = new String[3];

    public SearchCriteria() {
    }

    public SearchCriteria(String keywords) {
        mKeywords = keywords;
    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    /**
     * The file search box passes true; nothing in the search depends on the flag, so the keywords
     * are kept as with setKeywords(String).
     */
    public void setKeywords(String keywords, boolean fromSearchBox) {
        mKeywords = keywords;
    }

    @Override
    public String getKeywords() {
        return mKeywords;
    }

    public void setFilters(String subject, String topic, String category) {
        // A new array, so a copy handed out earlier stays as it was.
        mFilters = new String[] { subject, topic, category };
    }

    /**
     * @return a copy of the subject, topic and category filters
     */
    @Override
    public String[] getFilters() {
        // Cloned so callers cannot change the stored filters. The strings themselves are shared.
        return mFilters.clone();
    }
}
