// Stand-in for the host's handheld connectivity library: a file handed to the document application.
package com.ti.eps.pxconnect.app;

public interface IPXFile {
    String getPath();
}
