// Stand-in for the platform class com.talbero.framework.util.FieldValue.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;

/**
 * A field's value together with the text that shows it.
 */
public class FieldValue implements Serializable {

    private final MetafieldId _metafieldId;
    private final Object _value;
    private final String _displayValue;

    public FieldValue(MetafieldId inMetafieldId, Object inValue, String inDisplayValue) {
        _metafieldId = inMetafieldId;
        _value = inValue;
        _displayValue = inDisplayValue;
    }

    public MetafieldId getFieldId() {
        return _metafieldId;
    }

    public Object getValue() {
        return _value;
    }

    public String getDisplayValue() {
        return _displayValue;
    }
}
