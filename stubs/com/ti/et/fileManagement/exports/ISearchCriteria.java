// Stand-in for the host's file management library: what a search looks for.
package com.ti.et.fileManagement.exports;

public interface ISearchCriteria {

    /** The text typed in the search box (quotes mean an exact phrase), or null for none. */
    default String getKeywords() {
        return null;
    }

    /** Subject, topic and category filters of a web search (null entries mean all), or null. */
    default String[] getFilters() {
        return null;
    }
}
