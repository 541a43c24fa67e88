// Stand-in for the platform class com.talbero.framework.presentation.internationalization.MessageTranslatorUtils.
package com.talbero.framework.presentation.internationalization;

import com.talbero.framework.util.internationalization.PropertyKey;

public final class MessageTranslatorUtils {

    private MessageTranslatorUtils() {
    }

    /** The text of the key through the given translator, or through a default one when null. */
    public static String getMessage(MessageTranslator inTranslator, PropertyKey inKey, Object... inArgs) {
        MessageTranslator translator = inTranslator == null ? new MessageTranslator(null) : inTranslator;
        return translator.getMessage(inKey, inArgs);
    }
}
