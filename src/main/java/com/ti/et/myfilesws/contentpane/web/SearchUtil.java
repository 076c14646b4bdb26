package com.ti.et.myfilesws.contentpane.web;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.web.file.ActivityMetadata;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.SearchFilters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Builds the subject, topic and category choices for the web search combos.
 */
public class SearchUtil {
	
	public static final Logger  LOG      		            = Logger.getLogger(SearchUtil.class.getName());

	
	/**
	 * Generates the list of filters that will show up in the search combo boxes.
	 * This will gather the Strings from the Web files activity metadata, sort them alphabetically
	 * and add them to the list
	 * 
	 * @param files set of files for which to extract the filters.
	 * @return list of filters to show in the search comboboxes in the following order subject, topic, category.
	 */
	public static List<List<String>> generateFiltersList( IFile [] files)
	{
			
			List<List<String>> filtersList = new ArrayList<List<String>>();
			
			LOG.fine("Generating Filters List for " + (files==null?null:files.length) +" files");
			
			LinkedList<String> subjects = new LinkedList<String>();
			LinkedList<String> topics = new LinkedList<String>();	
			LinkedList<String> categories = new LinkedList<String>();	
			
			// Only arrays whose runtime type is IWebFile[] are read; any other IFile[] gives three
			// empty lists.
			if(files != null && files instanceof IWebFile[] )
			{
				IWebFile [] webFiles = (IWebFile [])files;
				for (int i = 0; i < webFiles.length; i++) 
				{
					IWebFile file = webFiles[i];
					if( file != null )
					{				
						ActivityMetadata activityMetadata = file.getActivityMetadata();
						if(activityMetadata != null)
						{
							SearchFilters searchFilters = activityMetadata.getSearchFilters();
							
							if( searchFilters != null )
							{
								extractUniqueStrings(subjects, searchFilters.getLevel0());
								extractUniqueStrings(topics, searchFilters.getLevel1());
								extractUniqueStrings(categories, searchFilters.getLevel2());
							}
						}
					}
				}
			}
			
			// Sorted after collecting so each list is alphabetical regardless of file order.
			Collections.sort(subjects);
			Collections.sort(topics);
			Collections.sort(categories);
			
			// The caller reads the lists by index: 0 subject, 1 topic, 2 category.
			filtersList.add(subjects);
			filtersList.add(topics);
			filtersList.add(categories);
			
			LOG.fine("Search Filter is " + filtersList);
			return filtersList;
	}

	/**
	 * Appends each string not already present. List.contains makes this quadratic in the number of
	 * distinct values, and fileStrings must not be null.
	 */
	private static void extractUniqueStrings(List<String> filterStrings,	List<String> fileStrings ) 
	{
		for (String string : fileStrings)
		{
			if(!filterStrings.contains(string))
			{
				filterStrings.add(string);
			}
		}		
	}


}
