package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the built-in links from the strings of the current locale: "section.myLinks.max" links,
 * each with a title, a link and a "default" flag ("yes" = built-in link).
 */
public class MyLinksReader {

	private static final Logger LOG = Logger.getLogger(MyLinksReader.class.getName());
	private LeftViewer mLeftViewer;
	private boolean mPaused = false;

	public MyLinksReader(LeftViewer leftViewer) {
		mLeftViewer = leftViewer;
	}

	/**
	 * @return a new list of the built-in links; the strings are those of the loaded locale
	 */
	public List<MyLink> getLinks(Locale locale) {
		List<MyLink> result = new ArrayList<MyLink>();
		IResourceManagement res = mLeftViewer.getResourceManagement();
		int max = 0;
		try {
			// A missing or non-numeric count is logged and leaves max at 0, so the list comes back
			// empty.
			max = Integer.valueOf(res.lookupMessage("section.myLinks.max"));
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "No link count for " + locale, e);
		}
		// Keys are numbered from 0, so a max of 3 reads section.myLinks.0 through
		// section.myLinks.2.
		for (int i = 0; i < max; i++) {
			String title = res.lookupMessage("section.myLinks." + i + ".title");
			String link = res.lookupMessage("section.myLinks." + i + ".link");
			String linkDefault = res.lookupMessage("section.myLinks." + i + ".default");
			// Only the exact text "yes" marks a built-in link; "Yes", a missing value or any other
			// text gives false.
			result.add(new MyLink(title, link, "yes".equals(linkDefault)));
		}
		return result;
	}

	public void pause() {
		mPaused = true;
		LOG.fine("Links reader paused");
	}

	public void unPause() {
		mPaused = false;
		LOG.fine("Links reader running");
	}
}
