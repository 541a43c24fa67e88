// Stand-in for the platform class com.talbero.inventory.business.api.InventoryCargoUtils.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.xps.model.Che;

public class InventoryCargoUtils {
    public static boolean ignoreAllOverrideableErrors() {
        // TODO
        return false;
    }

    public static void registerOverridableError(String inString) {
        // TODO
    }

    public static Che resolveCheByShortName(String inString) {
        // TODO
        return null;
    }
}
