// Stand-in for the platform class com.ulcjava.base.application.util.Color.
package com.ulcjava.base.application.util;

/**
 * An RGB colour value.
 */
public class Color {

    public static final Color black = new Color(0, 0, 0);
    public static final Color white = new Color(255, 255, 255);
    public static final Color red = new Color(255, 0, 0);
    public static final Color green = new Color(0, 255, 0);
    public static final Color blue = new Color(0, 0, 255);
    public static final Color gray = new Color(128, 128, 128);

    private final int _red;
    private final int _green;
    private final int _blue;

    public Color(int inRed, int inGreen, int inBlue) {
        _red = inRed;
        _green = inGreen;
        _blue = inBlue;
    }

    public int getRed() {
        return _red;
    }

    public int getGreen() {
        return _green;
    }

    public int getBlue() {
        return _blue;
    }

    /** The same colour as an AWT colour, for drawing. */
    public java.awt.Color toAwt() {
        return new java.awt.Color(_red, _green, _blue);
    }

    public boolean equals(Object inOther) {
        return inOther instanceof Color && ((Color) inOther)._red == _red && ((Color) inOther)._green == _green
                && ((Color) inOther)._blue == _blue;
    }

    public int hashCode() {
        return (_red << 16) | (_green << 8) | _blue;
    }

    public String toString() {
        return "Color[" + _red + "," + _green + "," + _blue + "]";
    }
}
