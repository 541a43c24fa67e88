// Stand-in for the platform class com.talbero.inventory.business.api.SearchResults.
package com.talbero.inventory.business.api;

import java.io.Serializable;

/** What a unit search found: how many, and the key of the one found when there is exactly one. */
public class SearchResults {

    private final Serializable[] _foundKeys;

    public SearchResults(Serializable[] inFoundKeys) {
        _foundKeys = inFoundKeys == null ? new Serializable[0] : inFoundKeys;
    }

    public int getFoundCount() {
        return _foundKeys.length;
    }

    public Serializable getFoundPrimaryKey() {
        return _foundKeys.length == 1 ? _foundKeys[0] : null;
    }

    public Serializable[] getFoundPrimaryKeys() {
        return _foundKeys;
    }
}
