// Stand-in for the platform class com.talbero.framework.util.ValueObject.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Field values of one entity, in the order they were set.
 */
public class ValueObject implements ValueHolder, Serializable {

    private final String _entityName;
    private Serializable _primaryKey;
    private final Map<MetafieldId, Object> _values = new LinkedHashMap<MetafieldId, Object>();

    public ValueObject(String inEntityName) {
        _entityName = inEntityName;
    }

    public ValueObject(String inEntityName, Serializable inPrimaryKey) {
        _entityName = inEntityName;
        _primaryKey = inPrimaryKey;
    }

    public String getEntityName() {
        return _entityName;
    }

    public Serializable getEntityPrimaryKey() {
        return _primaryKey;
    }

    public void setPrimaryKey(Serializable inPrimaryKey) {
        _primaryKey = inPrimaryKey;
    }

    public Object getFieldValue(MetafieldId inFieldId) {
        return _values.get(inFieldId);
    }

    public Object getFieldValue(int inPosition) {
        return new java.util.ArrayList<Object>(_values.values()).get(inPosition);
    }

    public void setFieldValue(MetafieldId inFieldId, Object inValue) {
        _values.put(inFieldId, inValue);
    }

    /** Sets the value only when the field has none yet. */
    public void setFieldIfNotPresent(MetafieldId inFieldId, Object inValue) {
        if (!_values.containsKey(inFieldId)) {
            _values.put(inFieldId, inValue);
        }
    }

    public boolean isFieldPresent(MetafieldId inFieldId) {
        return _values.containsKey(inFieldId);
    }

    public Object unsetFieldValue(MetafieldId inFieldId) {
        return _values.remove(inFieldId);
    }

    public Long getFieldLong(MetafieldId inFieldId) {
        Object value = _values.get(inFieldId);
        return value == null ? null : value instanceof Long ? (Long) value : Long.valueOf(((Number) value).longValue());
    }

    public String getFieldString(MetafieldId inFieldId) {
        return getFieldAsString(inFieldId);
    }

    public String getFieldAsString(MetafieldId inFieldId) {
        Object value = _values.get(inFieldId);
        return value == null ? null : value.toString();
    }

    public MetafieldIdList getFields() {
        return new MetafieldIdList(_values.keySet());
    }

    public Map<MetafieldId, Object> getMetafieldIdValueMapCopy() {
        return new LinkedHashMap<MetafieldId, Object>(_values);
    }

    /** Adds the other's values, replacing those of the same fields. */
    public void appendValueObject(ValueObject inOther) {
        _values.putAll(inOther._values);
    }

    public long getFieldLongValue(MetafieldId inFieldId, long inDefault) {
        Long value = getFieldLong(inFieldId);
        return value == null ? inDefault : value.longValue();
    }

    public int getFieldCount() {
        return _values.size();
    }

    public int size() {
        return _values.size();
    }

    public String toString() {
        return _entityName + "[" + _primaryKey + "]" + _values;
    }
}
