// Stand-in for the suite's packaging helpers: zips a folder into one file.
package com.ti.et.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PackageUtils {

    private static final Logger LOG = Logger.getLogger(PackageUtils.class.getName());

    private PackageUtils() {
    }

    /** Zips the folder into destZip: 1 on success, -1 on error. */
    public static int packageFile(File srcFolder, File destZip) {
        if (srcFolder == null || !srcFolder.isDirectory() || destZip == null) {
            LOG.warning("Nothing to package: " + srcFolder);
            return -1;
        }
        File parent = destZip.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            LOG.warning("Cannot create " + parent);
            return -1;
        }
        try {
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(destZip));
            try {
                add(zip, srcFolder, "", destZip.getAbsoluteFile());
            } finally {
                zip.close();
            }
            LOG.info("Packaged " + srcFolder + " into " + destZip);
            return 1;
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Cannot package " + srcFolder, e);
            return -1;
        }
    }

    private static void add(ZipOutputStream zip, File folder, String prefix, File destZip) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.getAbsoluteFile().equals(destZip)) {
                continue;
            } else if (child.isDirectory()) {
                zip.putNextEntry(new ZipEntry(name + "/"));
                zip.closeEntry();
                add(zip, child, name + "/", destZip);
            } else {
                zip.putNextEntry(new ZipEntry(name));
                Files.copy(child.toPath(), zip);
                zip.closeEntry();
            }
        }
    }
}
