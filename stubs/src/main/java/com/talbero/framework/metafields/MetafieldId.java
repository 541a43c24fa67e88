// Stand-in for the platform class com.talbero.framework.metafields.MetafieldId.
package com.talbero.framework.metafields;

import com.talbero.framework.metafields.entity.EntityId;

import java.io.Serializable;

/**
 * Names a field by its Hibernate property path ("vesId", compound "cvdCv.cvId"); an entity-aware id also
 * carries the entity (alias) the path starts from.
 */
public class MetafieldId implements Serializable, Comparable<MetafieldId> {

    /** The primary key of an entity (read through its getPrimaryKey()). */
    public static final MetafieldId PRIMARY_KEY = MetafieldIdFactory.valueOf("primaryKey");

    private final String _fieldId;
    private final EntityId _entityId;

    protected MetafieldId(String inFieldId, EntityId inEntityId) {
        _fieldId = inFieldId;
        _entityId = inEntityId;
    }

    public String getFieldId() {
        return _fieldId;
    }

    /** Same as getFieldId. */
    public String getQualifiedId() {
        return _fieldId;
    }

    /** The same path without the entity it is read from. */
    public MetafieldId getQualifiedMetafieldId() {
        return MetafieldIdFactory.valueOf(_fieldId);
    }

    public EntityId getEntityId() {
        return _entityId;
    }

    /** The last node of the path ("cvId" of "cvdCv.cvId"). */
    public MetafieldId getMfidRightMostNode() {
        int dot = _fieldId.lastIndexOf('.');
        return dot < 0 ? this : MetafieldIdFactory.valueOf(_fieldId.substring(dot + 1));
    }

    /** The path without its first node (the id itself when plain). */
    public MetafieldId getMfidExcludeLeftMostNode() {
        int dot = _fieldId.indexOf('.');
        return dot < 0 ? this : MetafieldIdFactory.valueOf(_fieldId.substring(dot + 1));
    }

    /** The path without its last node (the id itself when plain). */
    public MetafieldId getMfidExcludeRightMostNode() {
        int dot = _fieldId.lastIndexOf('.');
        return dot < 0 ? this : MetafieldIdFactory.valueOf(_fieldId.substring(0, dot));
    }

    public String getAlias() {
        return _entityId == null ? null : _entityId.getAlias();
    }

    public boolean equals(Object inObject) {
        if (!(inObject instanceof MetafieldId)) {
            return false;
        }
        MetafieldId other = (MetafieldId) inObject;
        return _fieldId.equals(other._fieldId) && (_entityId == null ? other._entityId == null : _entityId.equals(other._entityId));
    }

    public int hashCode() {
        return _fieldId.hashCode();
    }

    public int compareTo(MetafieldId inOther) {
        return _fieldId.compareTo(inOther._fieldId);
    }

    public String toString() {
        return _fieldId;
    }
}
