// Stand-in for the platform class com.talbero.framework.util.EntityCollectionUtils.
package com.talbero.framework.util;

import com.talbero.framework.persistence.Entity;

import java.io.Serializable;
import java.util.Collection;

public class EntityCollectionUtils {

    private EntityCollectionUtils() {
    }

    /** The primary keys of the entities, in the collection's order. */
    public static Serializable[] convertEntityCollection2GkeyArray(Collection inEntities) {
        Serializable[] keys = new Serializable[inEntities.size()];
        int i = 0;
        for (Object entity : inEntities) {
            keys[i++] = ((Entity) entity).getPrimaryKey();
        }
        return keys;
    }
}
