// Stand-in for the platform class com.talbero.framework.util.unit.TemperatureUnit.
package com.talbero.framework.util.unit;

/**
 * A temperature unit: degrees Celsius or Fahrenheit.
 */
public final class TemperatureUnit {

    public static final TemperatureUnit C = new TemperatureUnit(1.0, 0.0, "C");
    public static final TemperatureUnit F = new TemperatureUnit(5.0 / 9.0, 32.0, "F");

    private final double _celsiusPerDegree;
    private final double _zeroOffset;
    private final String _symbol;

    private TemperatureUnit(double inCelsiusPerDegree, double inZeroOffset, String inSymbol) {
        _celsiusPerDegree = inCelsiusPerDegree;
        _zeroOffset = inZeroOffset;
        _symbol = inSymbol;
    }

    public double toCelsius(double inValue) {
        return (inValue - _zeroOffset) * _celsiusPerDegree;
    }

    public double fromCelsius(double inCelsius) {
        return inCelsius / _celsiusPerDegree + _zeroOffset;
    }

    public String getSymbol() {
        return _symbol;
    }
}
