// Stand-in for the platform class com.talbero.argo.business.reference.RoutingPoint.
package com.talbero.argo.business.reference;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoutingPoint extends ReferenceEntity {

    private Long pointGkey;
    private String pointId;
    private UnLocCode pointUnLoc;
    private RoutingPoint pointActualPOD;
    private String pointScheduleDCode;
    private String pointScheduleKCode;
    private String pointSplcCode;

    public Serializable getPrimaryKey() {
        return pointGkey;
    }

    private static final MetafieldId POINT_ID = MetafieldIdFactory.valueOf("pointId");
    private static final MetafieldId POINT_GKEY = MetafieldIdFactory.valueOf("pointGkey");
    private static final MetafieldId POINT_UN_LOC_UNLOC_ID = MetafieldIdFactory.valueOf("pointUnLoc.unlocId");

    public static RoutingPoint hydrate(Serializable inPrimaryKey) {
        return (RoutingPoint) HibernateApi.getInstance().load(RoutingPoint.class, inPrimaryKey);
    }

    public static RoutingPoint findRoutingPoint(String inPointId) {
        DomainQuery dq = QueryUtils.createDomainQuery("RoutingPoint").addDqPredicate(PredicateFactory.eq(POINT_ID, inPointId));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (RoutingPoint) found.get(0);
    }

    public static RoutingPoint findOrCreateRoutingPoint(String inPointId, String inUnLocId) {
        RoutingPoint point = findRoutingPoint(inPointId);
        if (point == null) {
            point = new RoutingPoint();
            point.setPointId(inPointId);
            point.setPointUnLoc(inUnLocId == null ? null : UnLocCode.findOrCreateUnLocCode(inUnLocId));
            HibernateApi.getInstance().save(point);
        }
        return point;
    }

    /** The point of the UN/LOCODE (the first one, when several share it). */
    public static RoutingPoint resolveRoutingPointFromUnLoc(String inUnLocId) {
        DomainQuery dq = QueryUtils.createDomainQuery("RoutingPoint").addDqPredicate(PredicateFactory.eq(POINT_UN_LOC_UNLOC_ID, inUnLocId));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (RoutingPoint) found.get(0);
    }

    /** A port code names a point by its id, else by its UN/LOCODE. */
    public static RoutingPoint resolveRoutingPointFromPortCode(String inPortCode) {
        RoutingPoint point = findRoutingPoint(inPortCode);
        return point != null ? point : resolveRoutingPointFromUnLoc(inPortCode);
    }

    /** Keys of the points whose field holds one of the values. */
    public static Set<Long> getRoutingPointGkeys(MetafieldId inField, String[] inValues) {
        DomainQuery dq = QueryUtils.createDomainQuery("RoutingPoint").addDqPredicate(PredicateFactory.in(inField, inValues));
        Set<Long> gkeys = new HashSet<Long>();
        for (Serializable key : HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq)) {
            gkeys.add((Long) key);
        }
        return gkeys;
    }

    public String getPointUnlocId() {
        return pointUnLoc == null ? null : pointUnLoc.getUnlocId();
    }

    public Long getPointGkey() {
        return pointGkey;
    }

    protected void setPointGkey(Long inPointGkey) {
        pointGkey = inPointGkey;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String inPointId) {
        pointId = inPointId;
    }

    public UnLocCode getPointUnLoc() {
        return pointUnLoc;
    }

    public void setPointUnLoc(UnLocCode inPointUnLoc) {
        pointUnLoc = inPointUnLoc;
    }

    public RoutingPoint getPointActualPOD() {
        return pointActualPOD;
    }

    public void setPointActualPOD(RoutingPoint inPointActualPOD) {
        pointActualPOD = inPointActualPOD;
    }

    public String getPointScheduleDCode() {
        return pointScheduleDCode;
    }

    public void setPointScheduleDCode(String inPointScheduleDCode) {
        pointScheduleDCode = inPointScheduleDCode;
    }

    public String getPointScheduleKCode() {
        return pointScheduleKCode;
    }

    public void setPointScheduleKCode(String inPointScheduleKCode) {
        pointScheduleKCode = inPointScheduleKCode;
    }

    public String getPointSplcCode() {
        return pointSplcCode;
    }

    public void setPointSplcCode(String inPointSplcCode) {
        pointSplcCode = inPointSplcCode;
    }
}
