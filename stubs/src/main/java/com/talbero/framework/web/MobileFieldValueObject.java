// Stand-in for the platform class com.talbero.framework.web.MobileFieldValueObject.
package com.talbero.framework.web;

import com.talbero.framework.metafields.MetafieldId;

/**
 * One field of a mobile page: its id, label and value, and whether it is shown, read-only or
 * required.
 */
public class MobileFieldValueObject {

    private final MetafieldId _metafieldId;
    private String _label;
    private Object _value;
    private boolean _rendered = true;
    private boolean _readOnly;
    private boolean _required;

    public MobileFieldValueObject(MetafieldId inMetafieldId, String inLabel, Object inValue) {
        _metafieldId = inMetafieldId;
        _label = inLabel;
        _value = inValue;
    }

    public MetafieldId getMetafieldId() {
        return _metafieldId;
    }

    public String getLabel() {
        return _label;
    }

    public Object getValue() {
        return _value;
    }

    public void setValue(Object inValue) {
        _value = inValue;
    }

    public boolean isRendered() {
        return _rendered;
    }

    public void setRendered(boolean inRendered) {
        _rendered = inRendered;
    }

    public boolean isReadOnly() {
        return _readOnly;
    }

    public void setReadOnly(boolean inReadOnly) {
        _readOnly = inReadOnly;
    }

    public boolean isRequired() {
        return _required;
    }

    public void setRequired(boolean inRequired) {
        _required = inRequired;
    }
}
