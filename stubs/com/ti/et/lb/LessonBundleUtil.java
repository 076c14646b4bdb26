// Stand-in for the host's lesson bundle library: makes bundles, adds files to them and packages them.
package com.ti.et.lb;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.et.lb.implementation.LessonBundleHostFile;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Bundle operations handed out by the factory. The library's own texts are kept here.
 */
public class LessonBundleUtil {
    private static final Logger LOG = Logger.getLogger(LessonBundleUtil.class.getName());

    private static final String NEW_BUNDLE_NAME = "New Lesson Bundle";
    private static final String TITLE = "Lesson Bundle";
    private static final String FOLDER_REFUSED = "Folders cannot be added to a lesson bundle: {0}";
    private static final String REPLACE_ENTRY = "{0} is already in the lesson bundle. Replace it?";
    private static final String ADD_FAILED = "Could not add {0} to the lesson bundle.";
    private static final String PACKAGE_FAILED = "Could not package the lesson bundle.";

    /** Creates an empty bundle named "New Lesson Bundle", or "New Lesson Bundle (n)" when taken. */
    public File mkUniqueLessonBundle(File parentFolder) throws DeviceException {
        File bundle = new File(parentFolder, NEW_BUNDLE_NAME + LessonBundleAPI.LB_EXTENSION);
        for (int n = 2; bundle.exists(); n++) {
            bundle = new File(parentFolder, NEW_BUNDLE_NAME + " (" + n + ")" + LessonBundleAPI.LB_EXTENSION);
        }
        try {
            LessonBundleAPI.writeArchive(new File[0], bundle);
        } catch (IOException ex) {
            throw new DeviceException("Cannot create the lesson bundle " + bundle, ex);
        }
        LOG.info("Created the lesson bundle " + bundle);
        return bundle;
    }

    /** Adds a copy of the file to the bundle; folders are skipped. */
    public void addFileToBundle(String bundlePath, File file, boolean copy) throws DeviceException {
        if (file.isDirectory()) {
            LOG.info("Folder not added to the lesson bundle: " + file);
            return;
        }
        try {
            LessonBundleAPI.addFileToBundle(bundlePath, file);
        } catch (IOException ex) {
            throw new DeviceException("Cannot add " + file + " to " + bundlePath, ex);
        }
    }

    /** Adds a copy of the file to the bundle, refusing folders and asking before replacing an entry. */
    public void addFileToBundle(String bundlePath, File file, Component parent) {
        if (file.isDirectory()) {
            JOptionPane.showMessageDialog(parent, format(FOLDER_REFUSED, file.getName()), TITLE, JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            File entry = new File(LessonBundleAPI.getCacheFolder(new File(bundlePath)), file.getName());
            if (entry.exists() && JOptionPane.showConfirmDialog(parent, format(REPLACE_ENTRY, file.getName()), TITLE,
                    JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }
            LessonBundleAPI.addFileToBundle(bundlePath, file);
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Cannot add " + file + " to " + bundlePath, ex);
            JOptionPane.showMessageDialog(parent, format(ADD_FAILED, file.getName()), TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Saves a self-contained copy of the bundle where the user chooses. */
    public void packageBundle(LessonBundleHostFile bundle) {
        Component parent = LessonBundleIntegration.getFrame();
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(LBResourceManagement.getInstance().getAddFileDialogStartingPath());
        chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), bundle.getName()));
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File target = chooser.getSelectedFile();
        if (!LessonBundleAPI.isLessonBundle(target.getName())) {
            target = new File(target.getPath() + LessonBundleAPI.LB_EXTENSION);
        }
        try {
            LessonBundleAPI.writeArchive(LessonBundleAPI.getCacheFolder(new File(bundle.getFullPath())).listFiles(), target);
            LOG.info("Packaged " + bundle.getFullPath() + " as " + target);
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Cannot package " + bundle.getFullPath(), ex);
            JOptionPane.showMessageDialog(parent, PACKAGE_FAILED, TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }

    private static String format(String pattern, String name) {
        return MessageFormat.format(pattern, name);
    }
}
