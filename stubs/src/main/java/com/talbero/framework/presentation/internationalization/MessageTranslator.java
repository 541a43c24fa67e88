// Stand-in for the platform class com.talbero.framework.presentation.internationalization.MessageTranslator.
package com.talbero.framework.presentation.internationalization;

import com.talbero.framework.util.internationalization.PropertyKey;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;

/**
 * Turns property keys into texts: every {@code messages/*.properties} file on the class path is read
 * once; a key without a text comes back as the key itself. Arguments fill {0}, {1}... placeholders.
 */
public class MessageTranslator {

    private static Properties _texts;
    private final Locale _locale;

    public MessageTranslator(Locale inLocale) {
        _locale = inLocale == null ? Locale.getDefault() : inLocale;
    }

    public Locale getLocale() {
        return _locale;
    }

    public String getMessage(PropertyKey inKey, Object... inArgs) {
        return inKey == null ? null : getMessage(inKey.getKey(), inArgs);
    }

    public String getMessage(String inKey, Object... inArgs) {
        if (inKey == null) {
            return null;
        }
        String text = texts().getProperty(inKey, inKey);
        return inArgs == null || inArgs.length == 0 ? text : new MessageFormat(text, _locale).format(inArgs);
    }

    private static synchronized Properties texts() {
        if (_texts == null) {
            Properties texts = new Properties();
            try {
                for (Resource resource : new PathMatchingResourcePatternResolver().getResources("classpath*:messages/*.properties")) {
                    InputStream in = resource.getInputStream();
                    try {
                        texts.load(in);
                    } finally {
                        in.close();
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read message texts", e);
            }
            _texts = texts;
        }
        return _texts;
    }
}
