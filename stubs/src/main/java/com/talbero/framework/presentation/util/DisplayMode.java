// Stand-in for the platform class com.talbero.framework.presentation.util.DisplayMode.
package com.talbero.framework.presentation.util;

/**
 * How a field is shown: editable or read-only.
 */
public final class DisplayMode {

    public static final DisplayMode EDIT = new DisplayMode("EDIT");
    public static final DisplayMode VIEW_ONLY = new DisplayMode("VIEW_ONLY");

    private final String _name;

    private DisplayMode(String inName) {
        _name = inName;
    }

    public String getName() {
        return _name;
    }

    public String toString() {
        return _name;
    }
}
