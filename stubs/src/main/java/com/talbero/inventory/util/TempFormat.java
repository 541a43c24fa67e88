// Stand-in for the platform class com.talbero.inventory.util.TempFormat.
package com.talbero.inventory.util;

import com.talbero.framework.metafields.MetafieldId;

import java.util.Locale;

/** Temperatures (kept in degrees Celsius) as display text, such as "-18.0 C"; empty for none. */
public class TempFormat {

    private TempFormat() {
    }

    public static String get(MetafieldId inField, Double inCelsius) {
        return inCelsius == null ? "" : String.format(Locale.ROOT, "%.1f C", inCelsius);
    }
}
