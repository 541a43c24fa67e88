// Stand-in for the platform class com.talbero.spatial.business.api.IBinOwnedEntitiesFilter.
package com.talbero.spatial.business.api;

/** Says which kinds of bin-owned entities (by entity name) take part in a copy. */
public interface IBinOwnedEntitiesFilter {

    boolean isRequired(String inEntityName);
}
