/*
 * Search field for the web content pane that shows a hint text specific to web searches while
 * empty. Cancelling a search rebuilds the table listing from the panel's saved filters without the
 * search criteria, then selects the first row and refreshes the preview.
 */
package com.ti.et.myfilesws.contentpane.web;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.BaseSearchTextField;
import com.ti.et.myfilesws.contentpane.base.SearchCriteria;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class WebSearchTextField  extends BaseSearchTextField {

    private static final long serialVersionUID = -3438860083738480053L;

    public WebSearchTextField(int length,  BaseContentPanel  contentPane, MyFilesApplication app) {
        super(length, contentPane, app);
        emptyTextString = app.getResourceManager().lookupMessage( "ContentPane.search.web.hint" );
        setText(emptyTextString);
    }

    public void cancelSearch() {
        searchDone = false; 
        // Only a WebContentPanel carries filters, so for any other panel cancelling only resets
        // searchDone.
        if(baseContentPanel instanceof WebContentPanel) {
            //delete the search criteria
            WebContentPanel panel = (WebContentPanel)baseContentPanel;
            // The filters are read before the criteria are cleared and must hold at least three
            // entries, which are passed to setFilters in order.
            List<String> tempFilters = panel.getFilters();
            panel.setSearchCriteria(null);
            //add the old filters
            SearchCriteria sc = new SearchCriteria();
            sc.setFilters(tempFilters.get(0), tempFilters.get(1), tempFilters.get(2));
            
            List<?> files = panel.createFileList(panel.getSelectable(), sc);
            // A listing that fails returns null and lists nothing.
            if (files == null) {
                files = new ArrayList<WebRow>();
            }
            
            // Every element must be a WebRow, because toArray stores the elements into a WebRow
            // array.
            WebRow[] rows = new WebRow[files.size()];
            // Old rows are removed before the new ones are added, and then the first row is
            // selected so the preview has a file to show.
            treeTable.removeAllRows();
            treeTable.addRows( files.toArray(rows) );
            treeTable.selectFirstRow();
            final ActionEvent actionEvent = new ActionEvent(baseContentPanel,
                    0, "Update Preview" );
            treeTable.notifyPreviewPane( actionEvent );
        }
    }
    
    
}
