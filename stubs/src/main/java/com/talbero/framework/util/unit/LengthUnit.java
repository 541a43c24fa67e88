// Stand-in for the platform class com.talbero.framework.util.unit.LengthUnit.
package com.talbero.framework.util.unit;

/**
 * A length unit: its size in meters and its symbol.
 */
public final class LengthUnit {

    public static final LengthUnit MILLIMETERS = new LengthUnit(0.001, "mm");
    public static final LengthUnit CENTIMETERS = new LengthUnit(0.01, "cm");
    public static final LengthUnit METERS = new LengthUnit(1.0, "m");
    public static final LengthUnit INCHES = new LengthUnit(0.0254, "in");
    public static final LengthUnit FEET = new LengthUnit(0.3048, "ft");

    private final double _meters;
    private final String _symbol;

    private LengthUnit(double inMeters, String inSymbol) {
        _meters = inMeters;
        _symbol = inSymbol;
    }

    public double getMeters() {
        return _meters;
    }

    public String getSymbol() {
        return _symbol;
    }
}
