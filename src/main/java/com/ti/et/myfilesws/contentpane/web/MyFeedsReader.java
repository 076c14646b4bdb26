/*
 * Loads a list of web feeds from an XML document once per process and answers description lookups
 * by site name and user locale. getInstance creates the single reader lazily. Its constructor
 * picks a base URL from SERVER, builds the document path from resource messages and runs a SAX
 * parse with this object as the content handler. The parse callbacks fill the feeds list with one
 * Feed per feed element, and getDescription later scans that list. If loading fails the list stays
 * empty and every lookup returns an empty string.
 */
package com.ti.et.myfilesws.contentpane.web;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class MyFeedsReader extends DefaultHandler 
{

	/**
	 * Feed that receives child element values. It is replaced on each feed start tag, so url,
	 * site, locale and description elements are expected only inside a feed.
	 */
	private Feed currentFeed;
	private List<Feed> feeds = new ArrayList<Feed>();

	/**
	 * Value of the first attribute of the most recent url start tag, used as the map key when that
	 * url element closes.
	 */
	private String attr;

	/**
	 * Text buffer reset on every start tag, so at an end tag it holds only the text read since the
	 * last start tag.
	 */
	private CharArrayWriter contents = new CharArrayWriter();

	private static final Logger LOG = Logger.getLogger(MyFeedsReader.class.getName());
	  
	public static final String  FEED_TAG        = "feed";
	public static final String  URL_TAG         = "url";
	public static final String  SITE_TAG        = "site";
	public static final String  LOCALE_TAG      = "locale";
	public static final String  DESCRIPTION_TAG = "description";


	private static MyFeedsReader instance;

	/**
	 * Taken from the webContentHost environment variable, or "prod" when it is unset. The
	 * constructor compares it case-insensitively with test, dev and preprod; any other value keeps
	 * the prod URL.
	 */
	public static final String SERVER;
	static
	{
		String server = "prod";
		String webContentHost = System.getenv("webContentHost");
		if ( webContentHost != null )
		{

			server = webContentHost;
		}

		SERVER = server;
	}

	private MyFeedsReader() 
	{
		String path = null;
		try 
		{
			MyFilesApplication app = (MyFilesApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate("myfiles");
			String env = app.getLeftViewer().getResourceManagement().lookupMessage("WebContent.URL.prod"); 
			if(SERVER.equalsIgnoreCase("test"))
			{
				env = app.getLeftViewer().getResourceManagement().lookupMessage("WebContent.URL.test");

			}
			else if(SERVER.equalsIgnoreCase("dev"))
			{
				env = app.getLeftViewer().getResourceManagement().lookupMessage("WebContent.URL.dev");
			}
			else if(SERVER.equalsIgnoreCase("preprod") )
			{
				env = app.getLeftViewer().getResourceManagement().lookupMessage("WebContent.URL.preprod");		
			}
			
			// The chosen base URL fills the WebContent.Path message, giving the document location
			// passed to parse.
			path = app.getLeftViewer().getResourceManagement().getFormattedString("WebContent.Path",new Object[] { env });

			XMLReader parser = XMLReaderFactory.createXMLReader();
			// Do not resolve external entities from the downloaded feed document
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setContentHandler(this);
			parser.parse(path);

		} 
		catch (Exception ex) 
		{
			// Reached on any failure, including lookup errors before path is set, in which case
			// null is logged; feeds keeps whatever was parsed before the error.
			LOG.log(Level.WARNING, "Error reading feeds from: "+path);
		}
	}

	@Override
	public void startDocument() throws SAXException 
	{
	}

	@Override
	public void endDocument() throws SAXException 
	{
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{
		contents.reset();
		if (localName.equals(URL_TAG)) 
		{
			attr = atts.getValue(0);
		}

		if (localName.equals(FEED_TAG)) 
		{
			currentFeed = new Feed();
			feeds.add(currentFeed);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
	{
		if (localName.equals(URL_TAG)) 
		{
			currentFeed.addUrl(attr, contents.toString());
		}
		
		if (localName.equals(SITE_TAG)) 
		{
			currentFeed.setSiteName(contents.toString());
		}

		if (localName.equals(LOCALE_TAG)) 
		{
			currentFeed.setLanguage(contents.toString());
		}

		if (localName.equals(DESCRIPTION_TAG)) 
		{
			currentFeed.setDescription(contents.toString());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		contents.write(ch, start, length);	
	}

	public String getDescription(String siteName)
	{ 
		final String LC_VALUE = UserPropertyManagement.getLocale().toUpperCase();


		//First check for the full locale description
		for (Feed f : feeds) 
		{
			// For user locale "en" the pattern is ^((EN|.* EN))(_)?( .*)?, which matches locale
			// text such as "EN", "DE EN" or "EN FR". The code must stand alone or follow a space,
			// and may be followed by "_" and a space-led remainder. "EN_US" does not match because
			// the underscore must end the text or precede a space.
			if(f.getSiteName().equals(siteName) && Pattern.matches("^((" + LC_VALUE + "|.* " + LC_VALUE + "))(_)?( .*)?", f.getLanguage().toUpperCase()))
			{
				LOG.log(Level.FINEST, "Description found for: " + siteName + " => " + LC_VALUE + " returning: " + f.getDescription());
				return f.getDescription();
			}
		}
		//Next, full match on language only
		LOG.log(Level.INFO, "No description matches for: " + siteName + " => " + LC_VALUE );
		for (Feed f : feeds) 
		{
			// Fallback uses the JVM default language, not the user locale, both sides upper-cased.
			if(f.getSiteName().equals(siteName) && f.getLanguage().toUpperCase().contains(Locale.getDefault().getLanguage().toUpperCase()))
			{
				return f.getDescription();
			}
		}
		LOG.log(Level.INFO, "No description found for: " + siteName + " => " + LC_VALUE + " returning NULL.");

		//And finally, keep it from returning null...
		return "";
	}

	private class Feed 
	{
		/**
		 * Keeps url entries in document order; a repeated attribute value replaces the earlier
		 * url.
		 */
		private Map<String, String> urls = new LinkedHashMap<String, String>();
		private String siteName;
		private String language;
		private String description;

		public Feed() 
		{ 

		}

		public String getSiteName()
		{
			return siteName;
		}

		public String getLanguage()
		{
			return language;
		}
		
		public String getDescription()
		{
			return description;
		}

		public void addUrl(String name, String url) 
		{
			urls.put(name, url);
		}

		public void setSiteName(String location) 
		{
			this.siteName = location;
		}

		public void setLanguage(String language) 
		{
			this.language = language;
		}

		public void setDescription(String description) 
		{
			this.description = description;
		}

		@Override
		public String toString() 
		{
			return "Feed [urls=" + urls + ", location=" + siteName + ", language=" + language + ", description=" + description + "]";
		}
	}
	
	/**
	 * Built on the first call; later calls return the same reader without reading the document
	 * again.
	 */
	public static MyFeedsReader getInstance()
	{
		if ( instance == null )
		{
			instance = new MyFeedsReader();
		}
		return instance;
	}
}
