// Stand-in for the host's web content library: a file of a web-content location.
package com.ti.et.web.file;

import com.ti.et.fileManagement.exports.IFile;

public interface IWebFile extends IFile {

    ActivityMetadata getActivityMetadata();

    /** 1 = lesson bundle, 2 = document. */
    int getWebFileType();
}
