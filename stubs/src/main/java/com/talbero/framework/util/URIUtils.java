// Stand-in for the platform class com.talbero.framework.util.URIUtils.
package com.talbero.framework.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class URIUtils {

    private URIUtils() {
    }

    /** "name=value&..." with names and values URL-encoded (UTF-8), in the map's order. */
    public static String mapQueryToQueryString(Map<String, String> inQuery) {
        StringBuilder text = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : inQuery.entrySet()) {
                text.append(text.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return text.toString();
    }
}
