// Stand-in for the host's macOS clipboard transferable: the same file list as its parent.
package com.ti.et.DnD;

import com.ti.et.fileManagement.exports.IFile;

import java.util.List;

public class TransferableObjectMac extends TransferableObject {

    public TransferableObjectMac(List<IFile> files) {
        super(files);
    }
}
