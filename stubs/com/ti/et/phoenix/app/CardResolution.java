// Stand-in for the host's card resolution: the size of a handheld page.
package com.ti.et.phoenix.app;

public class CardResolution {

    private final int mWidth;
    private final int mHeight;

    public CardResolution(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
