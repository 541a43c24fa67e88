// Stand-in for the platform class com.talbero.framework.util.message.MessageCollectorFactory.
package com.talbero.framework.util.message;

public class MessageCollectorFactory {

    private MessageCollectorFactory() {
    }

    public static MessageCollector createMessageCollector() {
        return new MessageCollectorImpl();
    }
}
