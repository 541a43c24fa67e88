// Stand-in for the platform class com.talbero.framework.util.internationalization.PropertyKey.
package com.talbero.framework.util.internationalization;

import java.io.Serializable;

/**
 * A message key; its text comes from the messages/*.properties files on the class path.
 */
public class PropertyKey implements Serializable {

    private final String _key;
    private final String _defaultFormat;

    PropertyKey(String inKey, String inDefaultFormat) {
        _key = inKey;
        _defaultFormat = inDefaultFormat;
    }

    public String getKey() {
        return _key;
    }

    /** The text given with the key, else the text of the messages files, else the key itself. */
    public String getDefaultFormat() {
        if (_defaultFormat != null) {
            return _defaultFormat;
        }
        String text = PropertyKeyFactory.getText(_key);
        return text != null ? text : _key;
    }

    public boolean equals(Object inObject) {
        return inObject instanceof PropertyKey && _key.equals(((PropertyKey) inObject)._key);
    }

    public int hashCode() {
        return _key.hashCode();
    }

    public String toString() {
        return _key;
    }
}
