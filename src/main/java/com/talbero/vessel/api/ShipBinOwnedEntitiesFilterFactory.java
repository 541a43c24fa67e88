package com.talbero.vessel.api;

import com.talbero.spatial.business.api.IBinOwnedEntitiesFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the filters that tell which entities owned by a ship bin model are taken along when the model is copied.
 */
public class ShipBinOwnedEntitiesFilterFactory {

    /**
     * Only static factory methods are offered, so instances are never needed.
     */
    private ShipBinOwnedEntitiesFilterFactory() {
    }

    /**
     * Returns a filter that takes every owned entity except those whose entity name is in the given list.
     */
    public static IBinOwnedEntitiesFilter createShipBinModelFilter(List<String> inExcludedEntities) {
        // The list is copied, so later changes to the caller's list do not change the filter. A
        // null list fails here with a NullPointerException.
        final List<String> excluded = new ArrayList<String>(inExcludedEntities);
        return new IBinOwnedEntitiesFilter() {
            public boolean isRequired(String inEntityName) {
                // The match is by equals on the exact name; an empty list keeps every entity.
                return !excluded.contains(inEntityName);
            }
        };
    }
}
