// Stand-in for the platform class com.talbero.inventory.business.TimeFrame.
package com.talbero.inventory.business;

/** Which positions a positionable query looks at: the current ones or the planned ones as well. */
public final class TimeFrame {

    public static final TimeFrame CURRENT = new TimeFrame("CURRENT");
    public static final TimeFrame PLANNED = new TimeFrame("PLANNED");

    private final String _name;

    private TimeFrame(String inName) {
        _name = inName;
    }

    public String toString() {
        return _name;
    }

}
