// Stand-in for the platform class com.talbero.framework.util.scope.ScopeCoordinates.
package com.talbero.framework.util.scope;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The keys of a user's scope, top level first (1 operator, 2 complex, 3 facility, 4 yard).
 */
public class ScopeCoordinates implements Serializable {

    public static final Integer SCOPE_LEVEL_1 = Integer.valueOf(1);
    public static final Integer SCOPE_LEVEL_2 = Integer.valueOf(2);
    public static final Integer SCOPE_LEVEL_3 = Integer.valueOf(3);
    public static final Integer SCOPE_LEVEL_4 = Integer.valueOf(4);

    private final Serializable[] _coords;

    public ScopeCoordinates(Serializable[] inCoords) {
        _coords = inCoords == null ? new Serializable[0] : inCoords.clone();
    }

    public int getDepth() {
        return _coords.length;
    }

    public int getMaxScopeLevel() {
        return _coords.length;
    }

    /** The key at the level (1-based), or null above the deepest level. */
    public Serializable getScopeLevelCoord(int inLevel) {
        return inLevel >= 1 && inLevel <= _coords.length ? _coords[inLevel - 1] : null;
    }

    /** The levels' keys joined by "/". */
    public String getBusinessCoords() {
        StringBuilder text = new StringBuilder();
        for (Serializable coord : _coords) {
            text.append(text.length() == 0 ? "" : "/").append(coord);
        }
        return text.toString();
    }

    public boolean equals(Object inObject) {
        return inObject instanceof ScopeCoordinates && Arrays.equals(_coords, ((ScopeCoordinates) inObject)._coords);
    }

    public int hashCode() {
        return Arrays.hashCode(_coords);
    }

    public String toString() {
        return Arrays.toString(_coords);
    }
}
