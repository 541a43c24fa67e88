// Stand-in for the platform class com.talbero.inventory.business.units.Routing.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.RoutingPoint;

import java.io.Serializable;

/** A unit's route: ports of loading and discharge, the declared outbound carrier visit and service (a component of the unit). */
public class Routing implements Serializable {

    private RoutingPoint rtgPOL;
    private RoutingPoint rtgPOD1;
    private RoutingPoint rtgPOD2;
    private RoutingPoint rtgOPL;
    private CarrierVisit rtgDeclaredCv;
    private CarrierService rtgCarrierService;

    public static Routing createEmptyRouting() {
        return new Routing();
    }

    public RoutingPoint getRtgPOL() {
        return rtgPOL;
    }

    public void setRtgPOL(RoutingPoint inValue) {
        rtgPOL = inValue;
    }

    public RoutingPoint getRtgPOD1() {
        return rtgPOD1;
    }

    public void setRtgPOD1(RoutingPoint inValue) {
        rtgPOD1 = inValue;
    }

    public RoutingPoint getRtgPOD2() {
        return rtgPOD2;
    }

    public void setRtgPOD2(RoutingPoint inValue) {
        rtgPOD2 = inValue;
    }

    public RoutingPoint getRtgOPL() {
        return rtgOPL;
    }

    public void setRtgOPL(RoutingPoint inValue) {
        rtgOPL = inValue;
    }

    public CarrierVisit getRtgDeclaredCv() {
        return rtgDeclaredCv;
    }

    public void setRtgDeclaredCv(CarrierVisit inValue) {
        rtgDeclaredCv = inValue;
    }

    public CarrierService getRtgCarrierService() {
        return rtgCarrierService;
    }

    public void setRtgCarrierService(CarrierService inValue) {
        rtgCarrierService = inValue;
    }
}
