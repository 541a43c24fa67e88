// Stand-in for the platform class com.talbero.inventory.business.units.Routing.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.RoutingPoint;

public class Routing {
    private Object rtgDeclaredCv;

    public static Routing createEmptyRouting() {
        // TODO
        return null;
    }

    public Object getRtgDeclaredCv() {
        return rtgDeclaredCv;
    }

    private Object rtgCarrierService;
    private Object rtgPOD1;
    private Object rtgPOL;

    public Object getRtgCarrierService() {
        return rtgCarrierService;
    }

    public Object getRtgPOD1() {
        return rtgPOD1;
    }

    public Object getRtgPOL() {
        return rtgPOL;
    }

    public void setRtgDeclaredCv(CarrierVisit inCarrierVisit) {
        rtgDeclaredCv = inCarrierVisit;
    }

    public void setRtgPOD1(RoutingPoint inRoutingPoint) {
        rtgPOD1 = inRoutingPoint;
    }

    public void setRtgPOL(RoutingPoint inRoutingPoint) {
        rtgPOL = inRoutingPoint;
    }
}
