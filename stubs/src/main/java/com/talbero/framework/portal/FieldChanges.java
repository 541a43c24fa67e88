// Stand-in for the platform class com.talbero.framework.portal.FieldChanges.
package com.talbero.framework.portal;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Field changes by metafield id, in the order they were set.
 */
public class FieldChanges implements Serializable {

    private final Map<MetafieldId, FieldChange> _changes = new LinkedHashMap<MetafieldId, FieldChange>();

    public FieldChanges() {
    }

    /** A copy of the given changes (none when null). */
    public FieldChanges(FieldChanges inChanges) {
        if (inChanges != null) {
            _changes.putAll(inChanges._changes);
        }
    }

    public void setFieldChange(MetafieldId inFieldId, Object inNewValue) {
        _changes.put(inFieldId, new FieldChange(inFieldId, inNewValue));
    }

    public void setFieldChange(MetafieldId inFieldId, Object inPriorValue, Object inNewValue) {
        _changes.put(inFieldId, new FieldChange(inFieldId, inPriorValue, inNewValue));
    }

    public void setFieldChange(FieldChange inChange) {
        _changes.put(inChange.getMetafieldId(), inChange);
    }

    /** Adds (or replaces) the changes of the given ones. */
    public void addFieldChanges(FieldChanges inChanges) {
        if (inChanges != null) {
            _changes.putAll(inChanges._changes);
        }
    }

    public boolean hasFieldChange(MetafieldId inFieldId) {
        return _changes.containsKey(inFieldId);
    }

    public FieldChange getFieldChange(MetafieldId inFieldId) {
        return _changes.get(inFieldId);
    }

    public FieldChange removeFieldChange(MetafieldId inFieldId) {
        return _changes.remove(inFieldId);
    }

    public MetafieldIdList getFieldIds() {
        return new MetafieldIdList(_changes.keySet());
    }

    public Iterator<FieldChange> getIterator() {
        return new ArrayList<FieldChange>(_changes.values()).iterator();
    }

    public int size() {
        return _changes.size();
    }

    public boolean isEmpty() {
        return _changes.isEmpty();
    }

    public String toString() {
        return _changes.values().toString();
    }
}
