// Stand-in for the platform class com.talbero.argo.business.model.QuaySpan.
package com.talbero.argo.business.model;

import java.io.Serializable;

/** A stretch of quay between two one-dimensional offsets (centimetres), held in order. */
public class QuaySpan implements Serializable {

    private double _minOffset;
    private double _maxOffset;

    public QuaySpan(double inOneEnd, double inOtherEnd) {
        setOffsets(inOneEnd, inOtherEnd);
    }

    public double getMinOffset() {
        return _minOffset;
    }

    public double getMaxOffset() {
        return _maxOffset;
    }

    public void setOffsets(double inOneEnd, double inOtherEnd) {
        _minOffset = Math.min(inOneEnd, inOtherEnd);
        _maxOffset = Math.max(inOneEnd, inOtherEnd);
    }
}
