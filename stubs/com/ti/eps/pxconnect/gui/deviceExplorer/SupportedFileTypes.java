// Stand-in for the handheld connectivity library's file-type lists: which files are documents or OS images.
package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.io.File;
import java.net.URI;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SupportedFileTypes {

    private static final Logger LOG = Logger.getLogger(SupportedFileTypes.class.getName());

    /** The extensions of the host application's documents. */
    private static final String[] DOCUMENT_EXTENSIONS = {".tns"};

    /** The extensions of handheld OS images; none is known here. */
    private static final String[] OS_EXTENSIONS = {};

    private SupportedFileTypes() {
    }

    public static boolean isDocumentFileTypeSupported(String fileName) {
        return hasExtension(fileName, DOCUMENT_EXTENSIONS);
    }

    /** The same test on a file URI such as file:/folder/name.tns. */
    public static boolean isDocumentFileType(String uri) {
        String path = uri;
        try {
            path = new File(new URI(uri)).getName();
        } catch (Exception e) {
            LOG.log(Level.FINE, "Not a file URI: " + uri, e);
        }
        return isDocumentFileTypeSupported(path);
    }

    public static boolean isOSType(String fileName) {
        return hasExtension(fileName, OS_EXTENSIONS);
    }

    private static boolean hasExtension(String fileName, String[] extensions) {
        if (fileName == null) {
            return false;
        }
        String name = fileName.toLowerCase(Locale.ENGLISH);
        for (String ext : extensions) {
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
