// Stand-in for the host's class roster: a class period and the document types it accepts.
package com.ti.eps.nav.host.model.roster;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;

import java.io.File;

public class ClassPeriod {
    public boolean isFileSupported(File f) {
        return f != null && SupportedFileTypes.isDocumentFileTypeSupported(f.getName());
    }
}
