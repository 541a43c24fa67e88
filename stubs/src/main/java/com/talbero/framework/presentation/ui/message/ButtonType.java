// Stand-in for the platform class com.talbero.framework.presentation.ui.message.ButtonType.
package com.talbero.framework.presentation.ui.message;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * A button of an option dialog: a name and the key of its text; equal by name.
 */
public class ButtonType {

    public static final ButtonType OK = new ButtonType("OK", PropertyKeyFactory.valueOf("OK"));
    public static final ButtonType CANCEL = new ButtonType("CANCEL", PropertyKeyFactory.valueOf("CANCEL"));
    public static final ButtonType YES = new ButtonType("YES", PropertyKeyFactory.valueOf("YES"));
    public static final ButtonType NO = new ButtonType("NO", PropertyKeyFactory.valueOf("NO"));

    private final String _name;
    private final PropertyKey _label;

    public ButtonType(String inName, PropertyKey inLabel) {
        _name = inName;
        _label = inLabel;
    }

    public String getName() {
        return _name;
    }

    public PropertyKey getLabel() {
        return _label;
    }

    public boolean equals(Object inOther) {
        return inOther instanceof ButtonType && _name.equals(((ButtonType) inOther)._name);
    }

    public int hashCode() {
        return _name.hashCode();
    }

    public String toString() {
        return _name;
    }
}
