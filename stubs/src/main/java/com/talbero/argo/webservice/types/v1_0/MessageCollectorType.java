// Stand-in for the platform class com.talbero.argo.webservice.types.v1_0.MessageCollectorType.
package com.talbero.argo.webservice.types.v1_0;

/**
 * The messages of a web-service response.
 */
public class MessageCollectorType {

    private MessageType[] _messages;

    public MessageType[] getMessages() {
        return _messages;
    }

    public void setMessages(MessageType[] inValue) {
        _messages = inValue;
    }

    public MessageType getMessages(int inIndex) {
        return _messages[inIndex];
    }
}
