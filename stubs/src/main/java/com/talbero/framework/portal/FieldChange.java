// Stand-in for the platform class com.talbero.framework.portal.FieldChange.
package com.talbero.framework.portal;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;

/**
 * One field's change: its prior and its new value.
 */
public class FieldChange implements Serializable {

    private final MetafieldId _metafieldId;
    private final Object _priorValue;
    private final Object _newValue;

    public FieldChange(MetafieldId inMetafieldId, Object inNewValue) {
        this(inMetafieldId, null, inNewValue);
    }

    public FieldChange(MetafieldId inMetafieldId, Object inPriorValue, Object inNewValue) {
        _metafieldId = inMetafieldId;
        _priorValue = inPriorValue;
        _newValue = inNewValue;
    }

    public MetafieldId getMetafieldId() {
        return _metafieldId;
    }

    public Object getPriorValue() {
        return _priorValue;
    }

    public Object getNewValue() {
        return _newValue;
    }

    public String toString() {
        return _metafieldId + ": " + _priorValue + " -> " + _newValue;
    }
}
