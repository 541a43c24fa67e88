// Stand-in for the platform class com.talbero.framework.util.unit.UnitUtils.
package com.talbero.framework.util.unit;

import java.text.NumberFormat;

/**
 * Converts between measurement units.
 */
public class UnitUtils {

    private UnitUtils() {
    }

    public static double convertTo(double inValue, LengthUnit inFrom, LengthUnit inTo) {
        return inValue * inFrom.getMeters() / inTo.getMeters();
    }

    public static double convertTo(double inValue, TemperatureUnit inFrom, TemperatureUnit inTo) {
        return inTo.fromCelsius(inFrom.toCelsius(inValue));
    }

    /** The value (a Number or its text) converted and formatted, followed by the unit's symbol; null for null. */
    public static String convertToValueStringWithUnits(Object inValue, TemperatureUnit inFrom, TemperatureUnit inTo, NumberFormat inFormat) {
        if (inValue == null) {
            return null;
        }
        double value = inValue instanceof Number ? ((Number) inValue).doubleValue() : Double.parseDouble(inValue.toString().trim());
        double converted = convertTo(value, inFrom, inTo);
        return (inFormat == null ? String.valueOf(converted) : inFormat.format(converted)) + " " + inTo.getSymbol();
    }

    /** A unit text that names no known unit. */
    public static class UnknownUnitException extends RuntimeException {

        public UnknownUnitException(String inUnit) {
            super("unknown unit: " + inUnit);
        }
    }
}
