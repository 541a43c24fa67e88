// Stand-in for the platform class com.talbero.framework.util.internationalization.PropertyKeyFactory.
package com.talbero.framework.util.internationalization;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * Makes property keys, and reads their texts from every messages/*.properties on the class path.
 */
public class PropertyKeyFactory {

    private static Properties _texts;

    private PropertyKeyFactory() {
    }

    public static PropertyKey valueOf(String inKey) {
        return inKey == null ? null : new PropertyKey(inKey, null);
    }

    public static PropertyKey keyWithFormat(String inKey, String inDefaultFormat) {
        return new PropertyKey(inKey, inDefaultFormat);
    }

    /** The text of the key in the messages files, or null. */
    public static synchronized String getText(String inKey) {
        if (_texts == null) {
            _texts = loadTexts();
        }
        return _texts.getProperty(inKey);
    }

    /** The key's text with the parameters put in its {0}, {1}... places. */
    public static String format(PropertyKey inKey, Object... inParms) {
        String text = inKey.getDefaultFormat();
        if (inParms == null || inParms.length == 0 || text.indexOf('{') < 0) {
            return text;
        }
        try {
            return MessageFormat.format(text, inParms);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static Properties loadTexts() {
        Properties texts = new Properties();
        try {
            org.springframework.core.io.Resource[] files = new org.springframework.core.io.support.PathMatchingResourcePatternResolver()
                    .getResources("classpath*:messages/*.properties");
            for (org.springframework.core.io.Resource file : files) {
                InputStream in = file.getInputStream();
                try {
                    Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                    texts.load(reader);
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read messages: " + e, e);
        }
        return texts;
    }
}
