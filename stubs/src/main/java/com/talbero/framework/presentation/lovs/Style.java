// Stand-in for the platform class com.talbero.framework.presentation.lovs.Style.
package com.talbero.framework.presentation.lovs;

/**
 * How a list value is labelled.
 */
public final class Style {

    public static final Style STYLE_DEFAULT = new Style("STYLE_DEFAULT");
    public static final Style LABEL_ONLY = new Style("LABEL_ONLY");
    public static final Style LABEL1_PAREN_LABEL2 = new Style("LABEL1_PAREN_LABEL2");

    private final String _name;

    private Style(String inName) {
        _name = inName;
    }

    public String toString() {
        return _name;
    }
}
