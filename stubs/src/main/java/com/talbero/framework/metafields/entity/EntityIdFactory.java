// Stand-in for the platform class com.talbero.framework.metafields.entity.EntityIdFactory.
package com.talbero.framework.metafields.entity;

public class EntityIdFactory {

    private EntityIdFactory() {
    }

    public static EntityId valueOf(String inEntityName) {
        return new EntityId(inEntityName, null);
    }

    public static EntityId valueOf(String inEntityName, String inAlias) {
        return new EntityId(inEntityName, inAlias);
    }
}
