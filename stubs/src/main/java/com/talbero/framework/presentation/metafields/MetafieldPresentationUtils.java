// Stand-in for the platform class com.talbero.framework.presentation.metafields.MetafieldPresentationUtils.
package com.talbero.framework.presentation.metafields;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.internationalization.UserMessage;

public final class MetafieldPresentationUtils {

    private MetafieldPresentationUtils() {
    }

    /** The field's label: the text of the message key named as the field id, else the id. */
    public static String getFieldLongName(RequestContext inContext, MetafieldId inField) {
        return translator(inContext).getMessage(inField.getFieldId());
    }

    /** The message's text with its parameters filled in. */
    public static String translateUserMessage(UserMessage inMessage, RequestContext inContext) {
        return translator(inContext).getMessage(inMessage.getMessageKey(), inMessage.getParms());
    }

    private static MessageTranslator translator(RequestContext inContext) {
        return inContext != null ? inContext.getMessageTranslator() : new MessageTranslator(null);
    }
}
