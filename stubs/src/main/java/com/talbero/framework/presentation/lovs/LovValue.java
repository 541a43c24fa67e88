// Stand-in for the platform class com.talbero.framework.presentation.lovs.LovValue.
package com.talbero.framework.presentation.lovs;

import com.talbero.framework.presentation.context.RequestContext;

import java.io.Serializable;

/**
 * One entry of a list of values: the value and its label.
 */
public class LovValue implements Serializable {

    private final Object _value;
    private final String _label;

    public LovValue(Object inValue, String inLabel) {
        _value = inValue;
        _label = inLabel;
    }

    public Object getValue() {
        return _value;
    }

    public String getLabel(RequestContext inContext) {
        return _label;
    }

    /** The text the list is sorted by: the label. */
    public String getSortString() {
        return _label;
    }

    public String toString() {
        return _label;
    }
}
