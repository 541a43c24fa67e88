// Stand-in for the platform class com.talbero.framework.mobile.converters.MobileLov.
package com.talbero.framework.mobile.converters;

import com.talbero.framework.mobile.configuration.N4MobileUtil;

/**
 * A list entry picked on a mobile page: its value (as text, the "gkey") and its label.
 */
public class MobileLov {

    private final String _gkey;
    private final String _label;

    public MobileLov(Object inValue, String inLabel) {
        _gkey = inValue == null ? "" : String.valueOf(inValue);
        _label = inLabel;
    }

    public String getGkey() {
        return _gkey;
    }

    public String getLabel() {
        return _label;
    }

    public String getTrimmedLabel() {
        return _label == null ? null : _label.trim();
    }

    /** The id part of the label (see N4MobileUtil.extractIdFromLovLabel). */
    public String getTrimmedCode() {
        return N4MobileUtil.extractIdFromLovLabel(_label);
    }

    public String toString() {
        return _label;
    }
}
