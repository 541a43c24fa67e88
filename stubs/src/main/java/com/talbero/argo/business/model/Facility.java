// Stand-in for the platform class com.talbero.argo.business.model.Facility.
package com.talbero.argo.business.model;

import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class Facility extends HibernatingEntity {

    private Long fcyGkey;
    private String fcyId;
    private String fcyName;
    private Complex fcyComplex;
    private RoutingPoint fcyRoutingPoint;
    private Boolean fcyIsNonOperational;
    private String fcyTimeZoneId;
    private EntityMappingPredicate fcyRouteResolverRules;

    public Serializable getPrimaryKey() {
        return fcyGkey;
    }

    private static final MetafieldId FCY_ID = MetafieldIdFactory.valueOf("fcyId");
    private static final MetafieldId FCY_COMPLEX_CPX_GKEY = MetafieldIdFactory.valueOf("fcyComplex.cpxGkey");
    private static final MetafieldId FCY_ROUTING_POINT_POINT_GKEY = MetafieldIdFactory.valueOf("fcyRoutingPoint.pointGkey");

    public static Facility hydrate(Serializable inPrimaryKey) {
        return (Facility) HibernateApi.getInstance().load(Facility.class, inPrimaryKey);
    }

    public static Facility loadByGkey(Serializable inGkey) {
        return hydrate(inGkey);
    }

    public static Facility findFacility(String inFcyId) {
        DomainQuery dq = QueryUtils.createDomainQuery("Facility").addDqPredicate(PredicateFactory.eq(FCY_ID, inFcyId));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (Facility) found.get(0);
    }

    public static Facility findFacility(String inFcyId, Complex inComplex) {
        DomainQuery dq = QueryUtils.createDomainQuery("Facility").addDqPredicate(PredicateFactory.eq(FCY_ID, inFcyId))
                .addDqPredicate(PredicateFactory.eq(FCY_COMPLEX_CPX_GKEY, inComplex.getCpxGkey()));
        return (Facility) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    public static Facility findOrCreateFacility(String inFcyId, String inName, Complex inComplex, RoutingPoint inPoint) {
        Facility fcy = findFacility(inFcyId, inComplex);
        if (fcy == null) {
            fcy = new Facility();
            fcy.setFcyId(inFcyId);
            fcy.setFcyName(inName);
            fcy.setFcyComplex(inComplex);
            fcy.setFcyRoutingPoint(inPoint);
            fcy.setFcyIsNonOperational(Boolean.FALSE);
            HibernateApi.getInstance().save(fcy);
        }
        return fcy;
    }

    /** The operational facilities of the complex at the routing point, leaving out the given one. */
    public static List findAllActiveFacilitiesByRoutingPoint(RoutingPoint inPoint, Complex inComplex, Facility inExcluded) {
        DomainQuery dq = QueryUtils.createDomainQuery("Facility").addDqPredicate(PredicateFactory.eq(FCY_ROUTING_POINT_POINT_GKEY, inPoint.getPointGkey()))
                .addDqPredicate(PredicateFactory.eq(FCY_COMPLEX_CPX_GKEY, inComplex.getCpxGkey()));
        List result = new ArrayList();
        for (Object o : HibernateApi.getInstance().findEntitiesByDomainQuery(dq)) {
            Facility fcy = (Facility) o;
            if (!fcy.equals(inExcluded) && fcy.isFcyOperational()) {
                result.add(fcy);
            }
        }
        return result;
    }

    public static Facility findFacilityByRoutingPoint(RoutingPoint inPoint, Complex inComplex, Facility inExcluded) {
        List found = findAllActiveFacilitiesByRoutingPoint(inPoint, inComplex, inExcluded);
        return found.isEmpty() ? null : (Facility) found.get(0);
    }

    public MetafieldId getNaturalKeyField() {
        return FCY_ID;
    }

    public String getId() {
        return fcyId;
    }

    public boolean isFcyNonOperational() {
        return Boolean.TRUE.equals(fcyIsNonOperational);
    }

    public boolean isFcyOperational() {
        return !isFcyNonOperational();
    }

    /** The facility's time zone; the JVM's zone while none is set. */
    public TimeZone getTimeZone() {
        return fcyTimeZoneId == null ? TimeZone.getDefault() : TimeZone.getTimeZone(fcyTimeZoneId);
    }

    /** The facility's yard (the first one, by key). */
    public Yard getActiveYard() throws BizViolation {
        return Yard.findFirstYard(this);
    }

    public FacilityRelay findFacilityRelayTo(Facility inTo) {
        return FacilityRelay.findFacilityRelay(this, inTo);
    }

    /** Replaces the route resolver rules by those the value object describes (none when null). */
    public void setRouteResolverRuleDto(ValueObject inRuleDto) {
        setFcyRouteResolverRules(inRuleDto == null ? null : EntityMappingPredicate.fromValueObject(inRuleDto));
    }

    public Long getFcyGkey() {
        return fcyGkey;
    }

    protected void setFcyGkey(Long inFcyGkey) {
        fcyGkey = inFcyGkey;
    }

    public String getFcyId() {
        return fcyId;
    }

    public void setFcyId(String inFcyId) {
        fcyId = inFcyId;
    }

    public String getFcyName() {
        return fcyName;
    }

    public void setFcyName(String inFcyName) {
        fcyName = inFcyName;
    }

    public Complex getFcyComplex() {
        return fcyComplex;
    }

    public void setFcyComplex(Complex inFcyComplex) {
        fcyComplex = inFcyComplex;
    }

    public RoutingPoint getFcyRoutingPoint() {
        return fcyRoutingPoint;
    }

    public void setFcyRoutingPoint(RoutingPoint inFcyRoutingPoint) {
        fcyRoutingPoint = inFcyRoutingPoint;
    }

    public Boolean getFcyIsNonOperational() {
        return fcyIsNonOperational;
    }

    public void setFcyIsNonOperational(Boolean inFcyIsNonOperational) {
        fcyIsNonOperational = inFcyIsNonOperational;
    }

    public String getFcyTimeZoneId() {
        return fcyTimeZoneId;
    }

    public void setFcyTimeZoneId(String inFcyTimeZoneId) {
        fcyTimeZoneId = inFcyTimeZoneId;
    }

    public EntityMappingPredicate getFcyRouteResolverRules() {
        return fcyRouteResolverRules;
    }

    public void setFcyRouteResolverRules(EntityMappingPredicate inFcyRouteResolverRules) {
        fcyRouteResolverRules = inFcyRouteResolverRules;
    }
}
