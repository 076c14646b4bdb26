// Stand-in for the host's file chooser: a file chooser opened at a folder.
package com.ti.et.phoenix.utils;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

public class TIFileChooser extends JFileChooser {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(TIFileChooser.class.getName());

    public TIFileChooser(String folder, int mode, boolean isMac) {
        super(folder);
        LOG.info("TIFileChooser " + folder + " mode " + mode + " mac " + isMac);
    }

    public int showDialog(Component parent) {
        return showDialog(parent, null);
    }
}
