// Stand-in for the platform class com.talbero.argo.business.pea.ArgoBerthModelUtilsPea.
package com.talbero.argo.business.pea;

import com.talbero.argo.business.api.IArgoBerthModelUtils;
import com.talbero.argo.business.api.IArgoBerthTestUtils;
import com.talbero.argo.business.api.IArgoYardTestUtils;
import com.talbero.argo.business.model.BollardLocation;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.QuaySpan;
import com.talbero.framework.util.BizFailure;
import com.talbero.spatial.business.model.AbstractBin;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.util.AffineTransformation;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Berths and bollards of yard models, kept as they were registered (beans argoBerthModelUtils,
 * argoBerthTestUtils, argoYardTestUtils). The quay runs along the yard's x axis, so a point's
 * one-dimensional offset is its x coordinate in centimetres; berth bounds divide the quay.
 */
public class ArgoBerthModelUtilsPea implements IArgoBerthModelUtils, IArgoBerthTestUtils, IArgoYardTestUtils {

    private static final Map<Long, Map<String, Point>> BOLLARDS = new HashMap<Long, Map<String, Point>>();
    private static final Map<Long, Double> FACING_DEGREES = new HashMap<Long, Double>();
    private static final Map<Long, Map<String, Polygon>> BERTHS = new HashMap<Long, Map<String, Polygon>>();

    public double calculateBollardTo1dOffsetCm(AbstractBin inYardModel, String inBollardName) {
        return bollardOffset(inYardModel.getAbnGkey(), inBollardName);
    }

    public double mapBollardLocationTo1dOffsetCm(Complex inComplex, BollardLocation inLocation) {
        double offset = inLocation.getOffsetCm() == null ? 0 : inLocation.getOffsetCm().doubleValue();
        return bollardOffset(inLocation.getBinGkey(), inLocation.getBollardName()) + offset;
    }

    public double mapYardXyTo1dOffsetCm(AbstractBin inYardModel, Point inPoint) {
        return inPoint.getX();
    }

    /** The point on the quay line (y = 0) at the offset. */
    public Point map1dOffsetToYardXy(Complex inComplex, double inOffsetCm) {
        return new GeometryFactory().createPoint(new Coordinate(inOffsetCm, 0));
    }

    /** An end of the span that lies on a berth bound is moved one centimetre into the span. */
    public void snap1dSpanAwayFromDivisions(AbstractBin inYardModel, QuaySpan inOutSpan) {
        double min = inOutSpan.getMinOffset();
        double max = inOutSpan.getMaxOffset();
        for (Polygon berth : berths(inYardModel.getAbnGkey()).values()) {
            Envelope e = berth.getEnvelopeInternal();
            for (double division : new double[]{e.getMinX(), e.getMaxX()}) {
                if (min == division && max - min > 2) {
                    min += 1;
                }
                if (max == division && max - min > 2) {
                    max -= 1;
                }
            }
        }
        inOutSpan.setOffsets(min, max);
    }

    /** The polygon moved onto the quay edge (lowest y) of the berth that contains its centre, if any. */
    public Polygon snapPolygonToBerthModel(AbstractBin inYardModel, Polygon inPolygon) {
        for (Polygon berth : berths(inYardModel.getAbnGkey()).values()) {
            if (berth.contains(inPolygon.getCentroid())) {
                double dy = berth.getEnvelopeInternal().getMinY() - inPolygon.getEnvelopeInternal().getMinY();
                return (Polygon) AffineTransformation.translationInstance(0, dy).transform(inPolygon);
            }
        }
        return inPolygon;
    }

    public void updateBerthPolygon(AbstractBin inYardModel, String inBerthName, Polygon inPolygonCm) {
        berths(inYardModel.getAbnGkey()).put(inBerthName, inPolygonCm);
    }

    public void updateBollardLocation(AbstractBin inYardModel, String inBollardName, Point inPointCm) {
        bollards(inYardModel.getAbnGkey()).put(inBollardName, inPointCm);
    }

    /** Records the direction the complex's berths face, in degrees. */
    public void updateFacingDirectionForAllBerths(Complex inComplex, double inDegrees) {
        FACING_DEGREES.put(inComplex.getCpxGkey(), Double.valueOf(inDegrees));
    }

    /** Forgets the model's registered bollards and berths; the orientation is not kept by this stand-in. */
    public void purgeYardMapReferencePointsAndSetGeodeticOrientation(AbstractBin inYardModel, double inOrientationDegrees) {
        synchronized (BOLLARDS) {
            BOLLARDS.remove(inYardModel.getAbnGkey());
            BERTHS.remove(inYardModel.getAbnGkey());
        }
    }

    private static double bollardOffset(Long inBinGkey, String inBollardName) {
        Point p = bollards(inBinGkey).get(inBollardName);
        if (p == null) {
            throw BizFailure.create("Unknown bollard " + inBollardName + " in yard model " + inBinGkey);
        }
        return p.getX();
    }

    private static Map<String, Point> bollards(Long inBinGkey) {
        synchronized (BOLLARDS) {
            Map<String, Point> m = BOLLARDS.get(inBinGkey);
            if (m == null) {
                m = new TreeMap<String, Point>();
                BOLLARDS.put(inBinGkey, m);
            }
            return m;
        }
    }

    private static Map<String, Polygon> berths(Long inBinGkey) {
        synchronized (BOLLARDS) {
            Map<String, Polygon> m = BERTHS.get(inBinGkey);
            if (m == null) {
                m = new TreeMap<String, Polygon>();
                BERTHS.put(inBinGkey, m);
            }
            return m;
        }
    }
}
