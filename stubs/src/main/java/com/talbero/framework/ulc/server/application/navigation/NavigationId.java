// Stand-in for the platform class com.talbero.framework.ulc.server.application.navigation.NavigationId.
package com.talbero.framework.ulc.server.application.navigation;

import java.util.HashMap;
import java.util.Map;

/**
 * Names a navigation node; one instance per name.
 */
public final class NavigationId {

    private static final Map<String, NavigationId> INSTANCES = new HashMap<String, NavigationId>();

    private final String _name;

    private NavigationId(String inName) {
        _name = inName;
    }

    public static synchronized NavigationId getInstance(String inName) {
        NavigationId id = INSTANCES.get(inName);
        if (id == null) {
            id = new NavigationId(inName);
            INSTANCES.put(inName, id);
        }
        return id;
    }

    public String getName() {
        return _name;
    }

    public String toString() {
        return _name;
    }
}
