// Stand-in for the platform class com.talbero.framework.portal.AttributeUtils.
package com.talbero.framework.portal;

/**
 * Reads attribute values given as objects or as their text.
 */
public class AttributeUtils {

    private AttributeUtils() {
    }

    /** The attribute as a Boolean (from a Boolean or its text), or null. */
    public static Boolean getAttributeAsBoolean(Object inAttribute) {
        if (inAttribute == null) {
            return null;
        }
        return inAttribute instanceof Boolean ? (Boolean) inAttribute : Boolean.valueOf(inAttribute.toString().trim());
    }

    public static boolean getAttributeAsBooleanOrDefault(Object inAttribute, boolean inDefault) {
        Boolean value = getAttributeAsBoolean(inAttribute);
        return value == null ? inDefault : value.booleanValue();
    }

    /** The attribute as an int (from a Number or its text), else the default. */
    public static int getAttributeAsInteger(Object inAttribute, int inDefault) {
        if (inAttribute instanceof Number) {
            return ((Number) inAttribute).intValue();
        }
        try {
            return inAttribute == null ? inDefault : Integer.parseInt(inAttribute.toString().trim());
        } catch (NumberFormatException e) {
            return inDefault;
        }
    }
}
