// Stand-in for the platform class com.talbero.framework.util.FieldValue.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;

/**
 * A field's value (the text that shows it is not kept).
 */
public class FieldValue implements Serializable {

    private final MetafieldId _metafieldId;
    private final Object _value;

    public FieldValue(MetafieldId inMetafieldId, Object inValue, String inDisplayValue) {
        _metafieldId = inMetafieldId;
        _value = inValue;
    }

    public MetafieldId getFieldId() {
        return _metafieldId;
    }

    public Object getValue() {
        return _value;
    }
}
