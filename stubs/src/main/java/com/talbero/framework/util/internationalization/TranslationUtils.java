// Stand-in for the platform class com.talbero.framework.util.internationalization.TranslationUtils.
package com.talbero.framework.util.internationalization;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;

import java.util.Locale;

public class TranslationUtils {

    private TranslationUtils() {
    }

    /** The translation context of the user (the default locale when there is no user). */
    public static TranslationContext getTranslationContext(UserContext inUserContext) {
        Locale locale = inUserContext == null || inUserContext.getLocale() == null ? Locale.getDefault() : inUserContext.getLocale();
        return new TranslationContext(new MessageTranslator(locale));
    }

    /** What a user's texts are translated with. */
    public static class TranslationContext {

        private final MessageTranslator _messageTranslator;

        public TranslationContext(MessageTranslator inMessageTranslator) {
            _messageTranslator = inMessageTranslator;
        }

        public MessageTranslator getMessageTranslator() {
            return _messageTranslator;
        }
    }
}
