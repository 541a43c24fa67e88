// Stand-in for the platform class com.talbero.framework.metafields.MetafieldIdFactory.
package com.talbero.framework.metafields;

import com.talbero.framework.metafields.entity.EntityId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes metafield ids; plain ids are shared per path.
 */
public class MetafieldIdFactory {

    private static final Map<String, MetafieldId> PLAIN = new ConcurrentHashMap<String, MetafieldId>();

    private MetafieldIdFactory() {
    }

    public static MetafieldId valueOf(String inFieldId) {
        if (inFieldId == null) {
            return null;
        }
        MetafieldId id = PLAIN.get(inFieldId);
        if (id == null) {
            id = new MetafieldId(inFieldId, null);
            PLAIN.put(inFieldId, id);
        }
        return id;
    }

    /** The path of the two parts, "a.b"; keeps the entity of the first part. */
    public static MetafieldId getCompoundMetafieldId(MetafieldId inFirst, MetafieldId inSecond) {
        String path = inFirst.getFieldId() + "." + inSecond.getFieldId();
        return inFirst.getEntityId() == null ? valueOf(path) : new MetafieldId(path, inFirst.getEntityId());
    }

    /** The same path, read from the entity (and alias) given. */
    public static MetafieldId getEntityAwareMetafieldId(EntityId inEntityId, MetafieldId inFieldId) {
        return new MetafieldId(inFieldId.getFieldId(), inEntityId);
    }
}
