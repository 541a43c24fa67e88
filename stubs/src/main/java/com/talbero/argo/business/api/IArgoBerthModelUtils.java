// Stand-in for the platform class com.talbero.argo.business.api.IArgoBerthModelUtils.
package com.talbero.argo.business.api;

import com.talbero.argo.business.model.BollardLocation;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.QuaySpan;
import com.talbero.spatial.business.model.AbstractBin;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

/** Geometry of the berths and bollards of a yard model (bean argoBerthModelUtils). */
public interface IArgoBerthModelUtils {

    double calculateBollardTo1dOffsetCm(AbstractBin inYardModel, String inBollardName);

    double mapBollardLocationTo1dOffsetCm(Complex inComplex, BollardLocation inLocation);

    double mapYardXyTo1dOffsetCm(AbstractBin inYardModel, Point inPoint);

    Point map1dOffsetToYardXy(Complex inComplex, double inOffsetCm);

    void snap1dSpanAwayFromDivisions(AbstractBin inYardModel, QuaySpan inOutSpan);

    Polygon snapPolygonToBerthModel(AbstractBin inYardModel, Polygon inPolygon);
}
