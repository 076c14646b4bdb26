// Stand-in for the host's classroom send support: the files to send to one class period.
package com.ti.eps.nav.host.actionSupport;

import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendableToClassList {
    private final List<File> mFiles;

    public SendableToClassList(List<File> files, ClassPeriod period) {
        mFiles = new ArrayList<File>(files);
    }

    public List<File> getFiles() {
        return mFiles;
    }
}
