// Stand-in for the platform class com.talbero.inventory.util.TempFormat.
package com.talbero.inventory.util;

import com.talbero.framework.metafields.MetafieldId;

public class TempFormat {
    public static String get(MetafieldId inMetafieldId, Double inDouble) {
        // TODO
        return null;
    }
}
