// Stand-in for the platform class com.ulcjava.base.application.util.Dimension.
package com.ulcjava.base.application.util;

/**
 * A width and height in pixels.
 */
public class Dimension {

    private final int _width;
    private final int _height;

    public Dimension(int inWidth, int inHeight) {
        _width = inWidth;
        _height = inHeight;
    }

    public int getWidth() {
        return _width;
    }

    public int getHeight() {
        return _height;
    }
}
