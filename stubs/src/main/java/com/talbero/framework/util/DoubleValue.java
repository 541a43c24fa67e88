// Stand-in for the platform class com.talbero.framework.util.DoubleValue.
package com.talbero.framework.util;

import java.io.Serializable;

/**
 * A pair of values.
 */
public class DoubleValue<A, B> implements Serializable {

    private final A _first;
    private final B _second;

    public DoubleValue(A inFirst, B inSecond) {
        _first = inFirst;
        _second = inSecond;
    }

    public A getFirst() {
        return _first;
    }

    public B getSecond() {
        return _second;
    }

    public String toString() {
        return "(" + _first + ", " + _second + ")";
    }
}
