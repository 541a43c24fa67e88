// Stand-in for the platform class com.talbero.framework.presentation.view.IconId.
package com.talbero.framework.presentation.view;

/**
 * Names an icon image by its class-path path; equal by path.
 */
public final class IconId {

    private final String _path;

    private IconId(String inPath) {
        _path = inPath;
    }

    public static IconId getInstance(String inPath) {
        return new IconId(inPath);
    }

    public String getPath() {
        return _path;
    }

    public boolean equals(Object inOther) {
        return inOther instanceof IconId && _path.equals(((IconId) inOther)._path);
    }

    public int hashCode() {
        return _path.hashCode();
    }

    public String toString() {
        return _path;
    }
}
