// Stand-in for the platform class com.talbero.extension.argo.handler.CarrierVisitDivertApiExtensionResponse.
package com.talbero.extension.argo.handler;

import com.talbero.extension.handler.ExtensionResponseStatus;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

/**
 * What a divert handler answers: its messages, and OK unless they hold an error.
 */
public class CarrierVisitDivertApiExtensionResponse {

    private final MessageCollector _messageCollector = MessageCollectorFactory.createMessageCollector();

    public MessageCollector getMessageCollector() {
        return _messageCollector;
    }

    public ExtensionResponseStatus getStatus() {
        return _messageCollector.hasError() ? ExtensionResponseStatus.ERROR : ExtensionResponseStatus.OK;
    }
}
