// Stand-in for the platform class com.talbero.argo.business.api.IArgoBerthTestUtils.
package com.talbero.argo.business.api;

import com.talbero.argo.business.model.Complex;
import com.talbero.spatial.business.model.AbstractBin;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

/** Sets up berths and bollards of a yard model for tests (bean argoBerthTestUtils). */
public interface IArgoBerthTestUtils {

    void updateBerthPolygon(AbstractBin inYardModel, String inBerthName, Polygon inPolygonCm);

    void updateFacingDirectionForAllBerths(Complex inComplex, double inDegrees);

    void updateBollardLocation(AbstractBin inYardModel, String inBollardName, Point inPointCm);
}
