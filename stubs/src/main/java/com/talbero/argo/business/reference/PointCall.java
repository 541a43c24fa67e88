// Stand-in for the platform class com.talbero.argo.business.reference.PointCall.
package com.talbero.argo.business.reference;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.argo.CarrierField;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PointCall extends ReferenceEntity {

    private Long callGkey;
    private CarrierItinerary callItinerary;
    private RoutingPoint callPoint;
    private String callNumber;
    private String callScanCode;
    private Long callOrder;
    private Long callTransitTimeMin;
    private List callDestinations;

    static final MetafieldId CALL_NUMBER = MetafieldIdFactory.valueOf("callNumber");
    static final MetafieldId CALL_SCAN_CODE = MetafieldIdFactory.valueOf("callScanCode");

    public Serializable getPrimaryKey() {
        return callGkey;
    }

    /** Sets the transit time to this call in hours; it is kept in minutes. */
    public void setCallTransitDuration(Double inHours) {
        setCallTransitTimeMin(inHours == null ? null : Long.valueOf(Math.round(inHours.doubleValue() * 60)));
    }

    public void setCallTransitDuration(double inHours) {
        setCallTransitDuration(Double.valueOf(inHours));
    }

    /** One value object per destination, with its point id. */
    public ValueHolder[] getCallDestVaa() {
        List dests = callDestinations == null ? new ArrayList() : callDestinations;
        ValueHolder[] vaa = new ValueHolder[dests.size()];
        for (int i = 0; i < vaa.length; i++) {
            Destination dest = (Destination) dests.get(i);
            ValueObject vao = new ValueObject("Destination", dest.getDestGkey());
            vao.setFieldValue(CarrierField.DEST_POINT_ID, dest.getDestPoint() == null ? null : dest.getDestPoint().getPointId());
            vaa[i] = vao;
        }
        return vaa;
    }

    public String getCallPointId() {
        return callPoint == null ? null : callPoint.getPointId();
    }

    void addDestination(RoutingPoint inPoint) {
        if (callDestinations == null) {
            callDestinations = new ArrayList();
        }
        Destination dest = new Destination();
        dest.setDestCall(this);
        dest.setDestPoint(inPoint);
        callDestinations.add(dest);
    }

    List<RoutingPoint> getCallDestinationPoints() {
        List<RoutingPoint> points = new ArrayList<RoutingPoint>();
        if (callDestinations != null) {
            for (Object d : callDestinations) {
                points.add(((Destination) d).getDestPoint());
            }
        }
        return points;
    }

    public Long getCallGkey() {
        return callGkey;
    }

    protected void setCallGkey(Long inCallGkey) {
        callGkey = inCallGkey;
    }

    public CarrierItinerary getCallItinerary() {
        return callItinerary;
    }

    public void setCallItinerary(CarrierItinerary inCallItinerary) {
        callItinerary = inCallItinerary;
    }

    public RoutingPoint getCallPoint() {
        return callPoint;
    }

    public void setCallPoint(RoutingPoint inCallPoint) {
        callPoint = inCallPoint;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String inCallNumber) {
        callNumber = inCallNumber;
    }

    public String getCallScanCode() {
        return callScanCode;
    }

    public void setCallScanCode(String inCallScanCode) {
        callScanCode = inCallScanCode;
    }

    public Long getCallOrder() {
        return callOrder;
    }

    public void setCallOrder(Long inCallOrder) {
        callOrder = inCallOrder;
    }

    public Long getCallTransitTimeMin() {
        return callTransitTimeMin;
    }

    public void setCallTransitTimeMin(Long inCallTransitTimeMin) {
        callTransitTimeMin = inCallTransitTimeMin;
    }

    public List getCallDestinations() {
        return callDestinations;
    }

    public void setCallDestinations(List inCallDestinations) {
        callDestinations = inCallDestinations;
    }
}
