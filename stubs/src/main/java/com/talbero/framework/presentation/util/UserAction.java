// Stand-in for the platform class com.talbero.framework.presentation.util.UserAction.
package com.talbero.framework.presentation.util;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * An action a user can take (a button or menu entry): a name and the property key of its text.
 */
public class UserAction {

    private final String _name;
    private final PropertyKey _textKey;

    public UserAction(String inName, PropertyKey inTextKey) {
        _name = inName;
        _textKey = inTextKey;
    }

    public UserAction(String inName) {
        this(inName, PropertyKeyFactory.valueOf(inName));
    }

    public String getName() {
        return _name;
    }

    public PropertyKey getText() {
        return _textKey;
    }

    public boolean equals(Object inOther) {
        return inOther instanceof UserAction && _name.equals(((UserAction) inOther)._name);
    }

    public int hashCode() {
        return _name.hashCode();
    }

    public String toString() {
        return _name;
    }
}
