// Stand-in for the host's lesson bundle library: a lesson bundle as a file of My Files.
package com.ti.et.lb.exports;

import com.ti.et.fileManagement.exports.IFile;

public interface ILessonBundleFile extends IFile {
}
