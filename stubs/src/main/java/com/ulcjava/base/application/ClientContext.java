// Stand-in for the platform class com.ulcjava.base.application.ClientContext.
package com.ulcjava.base.application;

import com.ulcjava.base.application.util.Color;

import javax.swing.UIManager;

/**
 * The client's look-and-feel settings, read from the Swing UIManager.
 */
public final class ClientContext {

    private ClientContext() {
    }

    /** The look-and-feel colour of the given key (e.g. "Panel.background"), or null when unknown. */
    public static Color getColor(String inKey) {
        java.awt.Color color = UIManager.getColor(inKey);
        return color == null ? null : new Color(color.getRed(), color.getGreen(), color.getBlue());
    }
}
