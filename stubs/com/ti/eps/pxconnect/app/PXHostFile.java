// Stand-in for the host's handheld connectivity library: a file of the computer handed to the document application.
package com.ti.eps.pxconnect.app;

public class PXHostFile implements IPXFile {
    private final String mPath;

    public PXHostFile(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public String toString() {
        return mPath;
    }
}
