// Stand-in for the platform class com.talbero.xpscache.XpsDbManagerId.
package com.talbero.xpscache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Which XPS database manager ids an entity class is kept under. */
public class XpsDbManagerId {

    private static final Map<Integer, Class> CLASS_BY_ID = new HashMap<Integer, Class>();

    private XpsDbManagerId() {
    }

    public static synchronized void registerEntity(Class inEntityClass, int inManagerId) {
        CLASS_BY_ID.put(inManagerId, inEntityClass);
    }

    public static synchronized Class getEntityClass(int inManagerId) {
        return CLASS_BY_ID.get(inManagerId);
    }

    public static synchronized Set<Integer> getManagerIds(Class inEntityClass) {
        Set<Integer> ids = new HashSet<Integer>();
        for (Map.Entry<Integer, Class> entry : CLASS_BY_ID.entrySet()) {
            if (entry.getValue().equals(inEntityClass)) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }
}
