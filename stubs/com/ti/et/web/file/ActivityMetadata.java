// Stand-in for the host's web content library: the details of a web activity, read from its sidecar properties file.
package com.ti.et.web.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Metadata of an activity. The sidecar "&lt;activity file name&gt;.properties" gives Title,
 * Description, Author, DatePosted (yyyy-MM-dd) and the ";"-separated Subject, Topic and Category
 * lists; Size is the activity file's size. The no-argument form only names the columns.
 */
public class ActivityMetadata {
    private static final Logger LOG = Logger.getLogger(ActivityMetadata.class.getName());

    private static final String[] REQUIRED = { "Title", "Source", "DatePosted", "Size", "Subject" };
    private static final String[] OPTIONAL = { "Author", "Topic", "Category", "Description" };

    private final Map<String, Object> mMetadataMap = new HashMap<String, Object>();
    private final boolean mActivityMetadata;

    public ActivityMetadata() {
        mActivityMetadata = false;
    }

    /** Reads the sidecar of the activity file. */
    ActivityMetadata(File activity) {
        Properties p = new Properties();
        boolean read = false;
        try {
            Reader reader = new InputStreamReader(new FileInputStream(sidecar(activity)), "UTF-8");
            try {
                p.load(reader);
                read = true;
            } finally {
                reader.close();
            }
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Cannot read the metadata of " + activity, ex);
        }
        mActivityMetadata = read;
        mMetadataMap.put("Title", p.getProperty("Title", activity.getName()));
        mMetadataMap.put("Description", p.getProperty("Description", ""));
        mMetadataMap.put("Author", p.getProperty("Author", ""));
        mMetadataMap.put("Size", Long.valueOf(activity.length()));
        mMetadataMap.put("DatePosted", Long.valueOf(parseDate(p.getProperty("DatePosted"), activity)));
        mMetadataMap.put("Subject", list(p.getProperty("Subject")));
        mMetadataMap.put("Topic", list(p.getProperty("Topic")));
        mMetadataMap.put("Category", list(p.getProperty("Category")));
    }

    static File sidecar(File activity) {
        return new File(activity.getPath() + ".properties");
    }

    /** The visible columns, in order. */
    public String[] getRequiredMetadataNames() {
        return REQUIRED.clone();
    }

    /** The hidden columns; a fresh copy on each call. */
    public String[] getOptionalMetadataNames() {
        return OPTIONAL.clone();
    }

    public Map<String, Object> getMetadataMap() {
        return mMetadataMap;
    }

    public SearchFilters getSearchFilters() {
        return new SearchFilters(get("Subject"), get("Topic"), get("Category"));
    }

    public String getTitle() {
        Object title = mMetadataMap.get("Title");
        return title == null ? "" : title.toString();
    }

    public String getDescription() {
        Object description = mMetadataMap.get("Description");
        return description == null ? "" : description.toString();
    }

    public boolean isActivityMetadata() {
        return mActivityMetadata;
    }

    /**
     * True when each non-null filter (subject, topic, category) is among the activity's values at
     * that level, and every word of the keywords appears in the title or description.
     */
    boolean matches(String keywords, String[] filters) {
        SearchFilters own = getSearchFilters();
        List<List<String>> levels = new ArrayList<List<String>>();
        levels.add(own.getLevel0());
        levels.add(own.getLevel1());
        levels.add(own.getLevel2());
        for (int i = 0; filters != null && i < filters.length && i < levels.size(); i++) {
            if (filters[i] != null && !levels.get(i).contains(filters[i])) {
                return false;
            }
        }
        if (keywords != null) {
            String text = (getTitle() + " " + getDescription()).toLowerCase(Locale.ROOT);
            for (String word : keywords.replace("\"", " ").toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                if (!text.contains(word)) {
                    return false;
                }
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private List<String> get(String key) {
        Object value = mMetadataMap.get(key);
        return value instanceof List ? (List<String>) value : Collections.<String>emptyList();
    }

    private static List<String> list(String value) {
        List<String> values = new ArrayList<String>();
        if (value != null) {
            for (String item : value.split(";")) {
                if (item.trim().length() > 0) {
                    values.add(item.trim());
                }
            }
        }
        return values;
    }

    private static long parseDate(String value, File activity) {
        if (value != null) {
            try {
                return LocalDate.parse(value.trim()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            } catch (RuntimeException ex) {
                LOG.warning("DatePosted is not a yyyy-MM-dd date in the metadata of " + activity + ": " + value);
            }
        }
        return activity.lastModified();
    }
}
