/*
 * Builds the My Links section of the left tree and decides which links it shows. Links come from
 * the reader's locale defaults, or from a user properties file; unless the user property
 * "linksToChange" is exactly "false", the file's non-default entries are appended to a fresh copy
 * of the defaults. The web and shortcut getters split that merged list by whether a path's URI is
 * a supported document type, and openLink uses the same test to pick file opening or the browser.
 * Each list call rereads its sources and overwrites the shared static fields.
 */
package com.ti.et.myfilesws.leftpanel.nodes.controller;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksReader;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.phoenix.utils.DesktopUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LeftTreeMyLinksManager implements ILeftTreeSectionManager {

    private static final Logger LOG = Logger.getLogger(LeftTreeMyLinksManager.class.getName());
    private LeftViewer mLeftViewer;
    private LeftTreeNode mMyLinksNode;
    private IResourceManagement mResourceManagement;

    /**
     * Static, so shared by every instance: links holds the last result of getMyLinksList and
     * userLinks the non-default entries kept from the file during the last merge.
     */
    static List<MyLink> links       = null;
    static List<MyLink> defaultLinks = null;
    static List<MyLink> userLinks   = null;    
    
    /**
     * Number of locale default links counted by the latest getMyLinksList call; it stays 0 until
     * that method first runs.
     */
    private static int  defaultLinksNum = 0;
    private MyLinksReader linksReader   = null;
    
    public LeftTreeMyLinksManager(LeftViewer leftViewer,
            LeftTreeNode nodeMyLinks) {
        mLeftViewer = leftViewer;
        mResourceManagement = leftViewer.getResourceManagement();
        mMyLinksNode = nodeMyLinks;
        linksReader  = new MyLinksReader(mLeftViewer);
    }
    
    
    public LeftTreeNode getTreeNode() {
    	return mMyLinksNode;
    }
        
    
    /**
     * {@inheritDoc}
     *
     * Loads the web links onto the My Links node
     *
     */
    public void populateNode() {
        List<MyLink> myLinksList = getWebMyLinksList();
        if (myLinksList != null) {
	        for (MyLink link: myLinksList) {
	            LeftTreeNode myLinksSubNode = new LeftTreeNode(link,2);
	            mLeftViewer.insertNode(myLinksSubNode,mMyLinksNode);
	        }
        }
    }    

    
	public void refreshNode() {
        // Removing the old children first keeps every link from appearing twice when populateNode
        // inserts them again.
        mLeftViewer.removeAllNodes(mMyLinksNode);
        populateNode();
        mLeftViewer.expandNode(mMyLinksNode);
    }
	
	/**
	 * Gets the full path version of the mylinks properties file
	 */
	public File getMyLinksPropertyFile(){
		return new File(UserPropertyManagement.getUserDataPath() + File.separator + 
				   "contentPanelMyLinks.properties");
	}
	/**
	 * return a list of all links including default and user links
	 */
	public List<MyLink> getMyLinksList(){
		String linksModified;
		linksModified = UserPropertyManagement.getUserProperty("linksToChange");

		// Counted before the branch, so getDefaultLinkSize reflects the reader's defaults even
		// when the file's list is returned as stored.
		defaultLinksNum = linksReader.getLinks(Locale.getDefault()).size();
		
		File myLinksProperties = getMyLinksPropertyFile();
		if (!myLinksProperties.exists()) {
			links = linksReader.getLinks(Locale.getDefault());
		} else {
			links = loadMyLinksFromPropertiesFile(myLinksProperties);
			// The merge runs when the property is missing or holds anything but "false". Example:
			// a file with 3 defaults and 2 user links, while the reader now returns 4 defaults,
			// yields those 4 defaults followed by the 2 user links.
			if(null == linksModified || !linksModified.equals("false")){
				userLinks = new ArrayList<MyLink>();
				for(int i = 0; i < links.size(); i++){
					if(!links.get(i).isDefaultLink())
						userLinks.add(links.get(i));
				}
				links = linksReader.getLinks(Locale.getDefault());
				links.addAll(userLinks);
			}
		}

		return links;
	}
	
	/**
	 * return the list of my links that are web links only (no file link)
	 */
	public List<MyLink> getWebMyLinksList(){
		List<MyLink> allLinksList = getMyLinksList();
		List<MyLink> onlyWebLinksList = new ArrayList<MyLink>();
		if (allLinksList != null) {
			for(int i=0; i < allLinksList.size(); i++) {
				// The path is wrapped in a File and turned into a URI string; any path not
				// recognized as a document type, such as a web address, is kept as a web link.
				File file = new File(allLinksList.get(i).getPath());
				if(!SupportedFileTypes.isDocumentFileType(file.toURI().toString()))
					onlyWebLinksList.add(allLinksList.get(i));
			}
		}
		return onlyWebLinksList;
	}
	
	/**
	 * return the list of my links that are file shortcuts only (no web links)
	 */
	public List<MyLink> getShortcutMyLinksList(){
		List<MyLink> allLinksList = getMyLinksList();
		List<MyLink> onlyShortcutLinksList = new ArrayList<MyLink>();
		if (allLinksList != null) {
			for(int i=0; i < allLinksList.size(); i++) {
				File file = new File(allLinksList.get(i).getPath());
				if(SupportedFileTypes.isDocumentFileType(file.toURI().toString()))
					onlyShortcutLinksList.add(allLinksList.get(i));
			}
		}
		return onlyShortcutLinksList;
	}
	
	

    /**
     * Read links from the resource string files
     */
    protected List<MyLink> loadMyLinksFromStringsFile() {
        List<MyLink> result = new ArrayList<MyLink>();
        int max = 0;
        String linkTitle = null;
        String link = null;
        String linkDefault = null;
        boolean linkIsDefault = false;
        try {
            // A missing or non-numeric max is logged and leaves max at 0, so an empty list is
            // returned.
            max = Integer.valueOf(mResourceManagement.lookupMessage("section.myLinks." + "max"));
        } catch (Exception e) {
            LOG.log(Level.SEVERE,null,e);
        }
        for (int i = 0; i < max; i++) {
        	linkTitle = mResourceManagement.lookupMessage("section.myLinks." + i + ".title");
            link = mResourceManagement.lookupMessage("section.myLinks." + i + ".link");
            linkDefault = mResourceManagement.lookupMessage("section.myLinks." + i + ".default");
            // Only the exact value "yes" marks a link as default; null or any other text gives
            // false.
            linkIsDefault = linkDefault != null && linkDefault.equals("yes");
            result.add(new MyLink(linkTitle,link,linkIsDefault));
        }
        return result;        
    }
	
    /**
     * Load MyLinks from properties file
     */
    protected List<MyLink> loadMyLinksFromPropertiesFile(File inputFile) {
        List<MyLink> result = new ArrayList<MyLink>();
    	try (FileInputStream input = new FileInputStream(inputFile)) {
            Properties properties = new Properties();
            properties.load(input);
            int max = 0;
            boolean linkIsDefault = false;
            try {
                // A missing "section.max" makes Integer.valueOf throw, which is caught here, so
                // max stays 0 and no entries are read.
                max = Integer.valueOf(properties.getProperty("section.max"));
            } catch (Exception e) {
                LOG.log(Level.SEVERE, "Unable to get max value from properties file", e);
            }
            for (int i = 0; i < max; i++) {
            	// Boolean.parseBoolean is true only for "true" in any letter case, so a missing
            	// type entry counts as a user link.
            	linkIsDefault = Boolean.parseBoolean(properties.getProperty("section." + i + ".type"));
            	result.add(new MyLink(properties.getProperty("section." + i + ".title"),
            			properties.getProperty("section." + i + ".link"), linkIsDefault));
            }
    	} catch (IOException e) {
    		// The loop itself throws no IOException, so this catch covers only opening or loading
    		// the file, and the returned list is then empty.
    		LOG.log(Level.SEVERE, "Unable to load properties file", e);
    	}
        return result;
    }
    	
	/**
	 * Open a link according to its type: web link will be open in the default web browser, file link will be processed through
	 * the Open processing. 
	 * @param theLinkPath
	 */
	public void  openLink(String theLinkPath) {
		File file = new File(theLinkPath);
		// Document types go to OpenProcessing as a one-element host file array; everything else is
		// handed to the default browser.
		if(SupportedFileTypes.isDocumentFileType(file.toURI().toString())) {
			OpenProcessing.getInstance().doOpenProcessing(new IPXFile[] {new PXHostFile(theLinkPath)});
		} 
		else
			DesktopUtils.openURL(theLinkPath);
	}
	    
	
	public int getDefaultLinkSize() {
		return defaultLinksNum;
	}
	
    public void pauseLinksReader() {
        linksReader.pause();
    }
    
    public void unPauseLinksReader() {
        linksReader.unPause();
    }
}
