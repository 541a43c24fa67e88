// Stand-in for the platform class com.talbero.framework.presentation.internationalization.IMessageTranslatorProvider.
package com.talbero.framework.presentation.internationalization;

import java.util.Locale;

public interface IMessageTranslatorProvider {

    MessageTranslator getMessageTranslator(Locale inLocale);
}
