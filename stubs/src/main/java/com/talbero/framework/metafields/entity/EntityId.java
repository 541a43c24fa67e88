// Stand-in for the platform class com.talbero.framework.metafields.entity.EntityId.
package com.talbero.framework.metafields.entity;

import java.io.Serializable;

/**
 * An entity name, with the alias a query gives it.
 */
public class EntityId implements Serializable {

    private final String _entityName;
    private final String _alias;

    EntityId(String inEntityName, String inAlias) {
        _entityName = inEntityName;
        _alias = inAlias;
    }

    public String getEntityName() {
        return _entityName;
    }

    public String getAlias() {
        return _alias;
    }

    public boolean equals(Object inObject) {
        if (!(inObject instanceof EntityId)) {
            return false;
        }
        EntityId other = (EntityId) inObject;
        return _entityName.equals(other._entityName) && (_alias == null ? other._alias == null : _alias.equals(other._alias));
    }

    public int hashCode() {
        return _entityName.hashCode();
    }

    public String toString() {
        return _alias == null ? _entityName : _entityName + " " + _alias;
    }
}
