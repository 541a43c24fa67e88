// Stand-in for the platform class com.talbero.framework.presentation.color.ColorHelper.
package com.talbero.framework.presentation.color;

import java.awt.Color;
import java.lang.reflect.Field;

public final class ColorHelper {

    private ColorHelper() {
    }

    /**
     * A colour from a name ("green", "lightGray"...), "#rrggbb" / "0xrrggbb", or "r,g,b"; null when
     * the text is none of these.
     */
    public static Color convertColorFromArbitraryString(String inText) {
        if (inText == null || inText.trim().isEmpty()) {
            return null;
        }
        String text = inText.trim();
        try {
            if (text.startsWith("#") || text.toLowerCase().startsWith("0x")) {
                return Color.decode(text.startsWith("#") ? text : "#" + text.substring(2));
            }
            if (text.contains(",")) {
                String[] parts = text.split(",");
                return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
            for (Field field : Color.class.getFields()) {
                if (field.getType() == Color.class && field.getName().equalsIgnoreCase(text)) {
                    return (Color) field.get(null);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
