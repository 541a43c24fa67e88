// Stand-in for the platform class com.talbero.framework.util.MessageCollectorWrapperException.
package com.talbero.framework.util;

import com.talbero.framework.util.message.MessageCollector;

/**
 * Carries a message collector with errors up the stack.
 */
public class MessageCollectorWrapperException extends RuntimeException {

    private final MessageCollector _messageCollector;

    public MessageCollectorWrapperException(MessageCollector inMessageCollector) {
        super(inMessageCollector == null ? null : inMessageCollector.toCompactString());
        _messageCollector = inMessageCollector;
    }

    public MessageCollector getMessageCollector() {
        return _messageCollector;
    }
}
