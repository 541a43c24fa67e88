// Stand-in for the platform class com.talbero.framework.util.MetafieldUserMessageImp.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.framework.util.message.MessageLevel;

import java.io.Serializable;

public class MetafieldUserMessageImp implements MetafieldUserMessage, Serializable {

    private final MessageLevel _severity;
    private final PropertyKey _messageKey;
    private final MetafieldId _metafieldId;
    private final Object[] _parms;

    public MetafieldUserMessageImp(MessageLevel inSeverity, PropertyKey inMessageKey, MetafieldId inMetafieldId, Object... inParms) {
        _severity = inSeverity;
        _messageKey = inMessageKey;
        _metafieldId = inMetafieldId;
        _parms = inParms;
    }

    public PropertyKey getMessageKey() {
        return _messageKey;
    }

    public Object[] getParms() {
        return _parms;
    }

    public MessageLevel getSeverity() {
        return _severity;
    }

    public MetafieldId getMetafieldId() {
        return _metafieldId;
    }

    public String toString() {
        return _severity + ": " + PropertyKeyFactory.format(_messageKey, _parms);
    }
}
