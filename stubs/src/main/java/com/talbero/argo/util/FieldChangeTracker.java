// Stand-in for the platform class com.talbero.argo.util.FieldChangeTracker.
package com.talbero.argo.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.portal.FieldChanges;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the values of some fields of an entity, and later tells which of them changed.
 */
public class FieldChangeTracker {

    private final Map<MetafieldId, Object> _priorValues = new LinkedHashMap<MetafieldId, Object>();

    public FieldChangeTracker(Entity inEntity, MetafieldId[] inFields) {
        for (MetafieldId field : inFields) {
            _priorValues.put(field, inEntity.getFieldValue(field));
        }
    }

    public FieldChanges getChanges(Entity inEntity) {
        FieldChanges changes = new FieldChanges();
        for (Map.Entry<MetafieldId, Object> entry : _priorValues.entrySet()) {
            Object now = inEntity.getFieldValue(entry.getKey());
            Object prior = entry.getValue();
            if (prior == null ? now != null : !prior.equals(now)) {
                changes.setFieldChange(entry.getKey(), prior, now);
            }
        }
        return changes;
    }
}
