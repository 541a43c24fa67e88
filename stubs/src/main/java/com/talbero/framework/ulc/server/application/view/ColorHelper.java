// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.ColorHelper.
package com.talbero.framework.ulc.server.application.view;

import com.ulcjava.base.application.util.Color;

public final class ColorHelper {

    private ColorHelper() {
    }

    /** As the presentation ColorHelper, as a ULC colour; null when the text names no colour. */
    public static Color convertColorFromArbitraryString(String inText) {
        java.awt.Color color = com.talbero.framework.presentation.color.ColorHelper.convertColorFromArbitraryString(inText);
        return color == null ? null : new Color(color.getRed(), color.getGreen(), color.getBlue());
    }
}
