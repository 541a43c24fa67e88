// Stand-in for the platform class com.talbero.argo.business.reference.CarrierItinerary.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.CarrierField;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarrierItinerary extends ReferenceEntity {

    private Long itinGkey;
    private String itinId;
    private CarrierVisit itinOwnerCv;
    private List<PointCall> itinPoints;
    private LifeCycleStateEnum itinLifeCycleState;

    public Serializable getPrimaryKey() {
        return itinGkey;
    }

    private static final MetafieldId ITIN_ID = MetafieldIdFactory.valueOf("itinId");

    public MetafieldId getNaturalKeyField() {
        return ITIN_ID;
    }

    public static CarrierItinerary hydrate(Serializable inPrimaryKey) {
        return (CarrierItinerary) HibernateApi.getInstance().load(CarrierItinerary.class, inPrimaryKey);
    }

    public static CarrierItinerary findCarrierItinerary(String inId) {
        DomainQuery dq = QueryUtils.createDomainQuery("CarrierItinerary").addDqPredicate(PredicateFactory.eq(ITIN_ID, inId));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (CarrierItinerary) found.get(0);
    }

    /** Saves a new itinerary calling at the given points (RoutingPoints, or PointCalls to copy), in order. */
    public static CarrierItinerary createCarrierItinerary(String inId, List inPoints) {
        CarrierItinerary itin = new CarrierItinerary();
        itin.setItinId(inId);
        itin.setLifeCycleState(LifeCycleStateEnum.ACTIVE);
        itin.setItinPoints(new ArrayList<PointCall>());
        if (inPoints != null) {
            for (Object p : inPoints) {
                if (p instanceof PointCall) {
                    PointCall c = (PointCall) p;
                    itin.addCall(c.getCallPoint(), c.getCallNumber(), c.getCallScanCode(), c.getCallDestinationPoints());
                } else {
                    itin.addCall((RoutingPoint) p, null, null, new ArrayList());
                }
            }
        }
        HibernateApi.getInstance().save(itin);
        return itin;
    }

    public static CarrierItinerary findOrCreateCarrierItinerary(String inId, List inPoints) {
        CarrierItinerary itin = findCarrierItinerary(inId);
        return itin != null ? itin : createCarrierItinerary(inId, inPoints);
    }

    public PointCall addCarrierCall(String inPointId, String inCallNumber, String[] inDestinationIds) {
        return addCarrierCall(inPointId, inCallNumber, null, inDestinationIds);
    }

    /** Appends a call at the point (created when unknown) with the given destination points. */
    public PointCall addCarrierCall(String inPointId, String inCallNumber, String inScanCode, String[] inDestinationIds) {
        List<RoutingPoint> dests = new ArrayList<RoutingPoint>();
        if (inDestinationIds != null) {
            for (String id : inDestinationIds) {
                dests.add(RoutingPoint.findOrCreateRoutingPoint(id, null));
            }
        }
        return addCall(RoutingPoint.findOrCreateRoutingPoint(inPointId, null), inCallNumber, inScanCode, dests);
    }

    private PointCall addCall(RoutingPoint inPoint, String inCallNumber, String inScanCode, List<RoutingPoint> inDests) {
        if (itinPoints == null) {
            itinPoints = new ArrayList<PointCall>();
        }
        PointCall call = new PointCall();
        call.setCallItinerary(this);
        call.setCallPoint(inPoint);
        call.setCallNumber(inCallNumber);
        call.setCallScanCode(inScanCode);
        call.setCallOrder(Long.valueOf(itinPoints.size() + 1));
        for (RoutingPoint dest : inDests) {
            call.addDestination(dest);
        }
        itinPoints.add(call);
        return call;
    }

    /** One value object per call: its point id, call number, scan code, destinations and transit time. */
    public ValueHolder[] getItinCallVaa() {
        List calls = itinPoints == null ? new ArrayList() : itinPoints;
        ValueHolder[] vaa = new ValueHolder[calls.size()];
        for (int i = 0; i < vaa.length; i++) {
            PointCall call = (PointCall) calls.get(i);
            ValueObject vao = new ValueObject("PointCall", call.getCallGkey());
            vao.setFieldValue(ArgoCompoundField.CALL_POINT_ID, call.getCallPoint() == null ? null : call.getCallPoint().getPointId());
            vao.setFieldValue(PointCall.CALL_NUMBER, call.getCallNumber());
            vao.setFieldValue(PointCall.CALL_SCAN_CODE, call.getCallScanCode());
            vao.setFieldValue(CarrierField.CALL_DEST_VAA, call.getCallDestVaa());
            vao.setFieldValue(ArgoRefField.CALL_TRANSIT_TIME_MIN, call.getCallTransitTimeMin());
            vaa[i] = vao;
        }
        return vaa;
    }

    /**
     * Replaces the calls by those the value objects (as from getItinCallVaa, or the calls of a route
     * given as an itinerary value object) describe; a call without destination value objects keeps
     * the destinations of the present call at its point.
     */
    public void updateRoute(Object inCallVaa) {
        ValueHolder[] vaa = (ValueHolder[]) (inCallVaa instanceof ValueObject
                ? ((ValueObject) inCallVaa).getFieldValue(CarrierField.ITIN_CALL_VAA) : inCallVaa);
        List<PointCall> old = itinPoints == null ? new ArrayList<PointCall>() : new ArrayList<PointCall>(itinPoints);
        itinPoints.clear();
        for (ValueHolder vh : vaa) {
            ValueObject vao = (ValueObject) vh;
            String pointId = (String) vao.getFieldValue(ArgoCompoundField.CALL_POINT_ID);
            List<RoutingPoint> dests = new ArrayList<RoutingPoint>();
            ValueHolder[] destVaa = (ValueHolder[]) vao.getFieldValue(CarrierField.CALL_DEST_VAA);
            if (destVaa != null) {
                for (ValueHolder d : destVaa) {
                    dests.add(RoutingPoint.findOrCreateRoutingPoint((String) ((ValueObject) d).getFieldValue(CarrierField.DEST_POINT_ID), null));
                }
            } else {
                for (PointCall c : old) {
                    if (c.getCallPoint() != null && c.getCallPoint().getPointId().equals(pointId)) {
                        dests = c.getCallDestinationPoints();
                    }
                }
            }
            PointCall call = addCall(RoutingPoint.findOrCreateRoutingPoint(pointId, null), (String) vao.getFieldValue(PointCall.CALL_NUMBER),
                    (String) vao.getFieldValue(PointCall.CALL_SCAN_CODE), dests);
            call.setCallTransitTimeMin((Long) vao.getFieldValue(ArgoRefField.CALL_TRANSIT_TIME_MIN));
        }
    }

    /** A copy of the deviant itinerary under the new id, owned by the same visit. */
    public static CarrierItinerary makeDeviantItineraryForMulitFacility(CarrierItinerary inSource, String inNewId) {
        CarrierItinerary copy = createCarrierItinerary(inNewId, inSource.getItinPoints());
        copy.setItinOwnerCv(inSource.getItinOwnerCv());
        return copy;
    }

    /**
     * Minutes from leaving the load point to reaching the discharge point: the transit times of
     * the calls after the load call (the one with the call number, when given) up to the discharge call.
     */
    public long getTransitTime(RoutingPoint inPol, RoutingPoint inPod, String inPolCallNumber) {
        long minutes = 0;
        boolean afterPol = false;
        for (Object o : calls()) {
            PointCall call = (PointCall) o;
            if (afterPol) {
                minutes += call.getCallTransitTimeMin() == null ? 0 : call.getCallTransitTimeMin().longValue();
                if (call.getCallPoint() != null && call.getCallPoint().equals(inPod)) {
                    return minutes;
                }
            } else if (call.getCallPoint() != null && call.getCallPoint().equals(inPol)
                    && (inPolCallNumber == null || inPolCallNumber.equals(call.getCallNumber()))) {
                afterPol = true;
            }
        }
        return minutes;
    }

    public void setLifeCycleState(LifeCycleStateEnum inState) {
        setItinLifeCycleState(inState);
    }

    /** An itinerary that a carrier visit owns deviates from its service's. */
    public boolean isDeviant() {
        return itinOwnerCv != null;
    }

    public LifeCycleStateEnum getLifeCycleState() {
        return itinLifeCycleState;
    }

    /** The itinerary's id and its calls (as getItinCallVaa gives them). */
    public ValueObject getValueObject() {
        ValueObject vao = new ValueObject("CarrierItinerary", itinGkey);
        vao.setFieldValue(ITIN_ID, itinId);
        vao.setFieldValue(CarrierField.ITIN_CALL_VAA, getItinCallVaa());
        return vao;
    }

    public boolean isPointInItinerary(RoutingPoint inPoint) {
        return isPrimaryPoint(inPoint) || isSubPoint(inPoint);
    }

    public boolean isPrimaryPoint(RoutingPoint inPoint) {
        for (Object o : calls()) {
            if (inPoint != null && inPoint.equals(((PointCall) o).getCallPoint())) {
                return true;
            }
        }
        return false;
    }

    public boolean isSubPoint(RoutingPoint inPoint) {
        return primaryPoint(inPoint) != null;
    }

    /** True when the sub point is a destination of a call at the primary point (with the call number, when given). */
    public boolean isSubPoint(String inCallNumber, RoutingPoint inPrimary, RoutingPoint inSub) {
        for (Object o : calls()) {
            PointCall call = (PointCall) o;
            if (call.getCallPoint() != null && call.getCallPoint().equals(inPrimary)
                    && (inCallNumber == null || inCallNumber.equals(call.getCallNumber()))
                    && call.getCallDestinationPoints().contains(inSub)) {
                return true;
            }
        }
        return false;
    }

    /** The point of the first call that has the given point among its destinations. */
    public RoutingPoint primaryPoint(RoutingPoint inSub) {
        for (Object o : calls()) {
            PointCall call = (PointCall) o;
            if (call.getCallDestinationPoints().contains(inSub)) {
                return call.getCallPoint();
            }
        }
        return null;
    }

    private List calls() {
        return itinPoints == null ? new ArrayList() : itinPoints;
    }

    public Long getItinGkey() {
        return itinGkey;
    }

    protected void setItinGkey(Long inItinGkey) {
        itinGkey = inItinGkey;
    }

    public String getItinId() {
        return itinId;
    }

    public void setItinId(String inItinId) {
        itinId = inItinId;
    }

    public CarrierVisit getItinOwnerCv() {
        return itinOwnerCv;
    }

    public void setItinOwnerCv(CarrierVisit inItinOwnerCv) {
        itinOwnerCv = inItinOwnerCv;
    }

    public List<PointCall> getItinPoints() {
        return itinPoints;
    }

    public void setItinPoints(List<PointCall> inItinPoints) {
        itinPoints = inItinPoints;
    }

    public LifeCycleStateEnum getItinLifeCycleState() {
        return itinLifeCycleState;
    }

    public void setItinLifeCycleState(LifeCycleStateEnum inItinLifeCycleState) {
        itinLifeCycleState = inItinLifeCycleState;
    }
}
