// Stand-in for the platform class com.talbero.spatial.business.model.Position.
package com.talbero.spatial.business.model;

import com.vividsolutions.jts.geom.Point;

import java.io.Serializable;

/** A placement in the plane: an anchor point (cm) and an orientation (degrees). */
public class Position implements Serializable {

    private Point posAnchor;
    private double posOrientationDegrees;

    public Position() {
    }

    public Position(Point inAnchor, double inOrientationDegrees) {
        posAnchor = inAnchor;
        posOrientationDegrees = inOrientationDegrees;
    }

    public Point getPosAnchor() {
        return posAnchor;
    }

    public void setPosAnchor(Point inPosAnchor) {
        posAnchor = inPosAnchor;
    }

    public double getPosOrientationDegrees() {
        return posOrientationDegrees;
    }

    public void setPosOrientationDegrees(double inDegrees) {
        posOrientationDegrees = inDegrees;
    }
}
