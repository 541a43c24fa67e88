// Stand-in for the platform class com.ulcjava.base.application.util.ULCIcon.
package com.ulcjava.base.application.util;

import javax.swing.ImageIcon;
import java.net.URL;

/**
 * An image shown by labels and buttons, read from a URL (usually a class-path resource).
 */
public class ULCIcon {

    private final ImageIcon _imageIcon;

    public ULCIcon(URL inUrl) {
        _imageIcon = inUrl == null ? new ImageIcon() : new ImageIcon(inUrl);
    }

    public ULCIcon(byte[] inImage) {
        _imageIcon = new ImageIcon(inImage);
    }

    public ImageIcon getImageIcon() {
        return _imageIcon;
    }
}
