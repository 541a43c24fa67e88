// Stand-in for the platform class com.ulcjava.base.application.util.HTMLUtilities.
package com.ulcjava.base.application.util;

import java.awt.Font;

/**
 * Helpers that wrap text in HTML.
 */
public final class HTMLUtilities {

    private HTMLUtilities() {
    }

    /** The text as an HTML body in the given font and colour; the text is escaped. */
    public static String convertToHtmlWithStyle(Font inFont, Color inColor, String inText) {
        StringBuilder style = new StringBuilder();
        if (inFont != null) {
            style.append("font-family:").append(inFont.getFamily()).append(";font-size:").append(inFont.getSize()).append("pt;");
        }
        if (inColor != null) {
            style.append(String.format("color:#%02x%02x%02x;", inColor.getRed(), inColor.getGreen(), inColor.getBlue()));
        }
        String body = inText == null ? "" : inText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
        return "<html><body style=\"" + style + "\">" + body + "</body></html>";
    }
}
