// Stand-in for the platform class com.talbero.framework.presentation.internationalization.MessageTranslatorProvider.
package com.talbero.framework.presentation.internationalization;

import java.util.Locale;

/**
 * The bean "messageTranslatorProvider": a translator per locale.
 */
public class MessageTranslatorProvider implements IMessageTranslatorProvider {

    public MessageTranslator getMessageTranslator(Locale inLocale) {
        return new MessageTranslator(inLocale);
    }
}
