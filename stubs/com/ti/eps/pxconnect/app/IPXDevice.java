// Stand-in for the host's handheld connectivity library: a handheld as the connectivity layer sees it.
package com.ti.eps.pxconnect.app;

public interface IPXDevice {
}
