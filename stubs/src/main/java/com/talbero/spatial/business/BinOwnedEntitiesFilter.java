// Stand-in for the platform class com.talbero.spatial.business.BinOwnedEntitiesFilter.
package com.talbero.spatial.business;

import com.talbero.spatial.business.api.IBinOwnedEntitiesFilter;

import java.util.Collection;

/** Takes every owned entity except those whose entity name it is given. */
public class BinOwnedEntitiesFilter implements IBinOwnedEntitiesFilter {

    private final Collection<String> _excludedEntities;

    public BinOwnedEntitiesFilter(Collection<String> inExcludedEntities) {
        _excludedEntities = inExcludedEntities;
    }

    public boolean isRequired(String inEntityName) {
        return !_excludedEntities.contains(inEntityName);
    }
}
