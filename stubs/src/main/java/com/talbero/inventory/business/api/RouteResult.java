// Stand-in for the platform class com.talbero.inventory.business.api.RouteResult.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.RoutingPoint;

/** The outcome of resolving a route: the port of discharge and the carrier visit. */
public class RouteResult {

    private final RoutingPoint _pod;
    private final CarrierVisit _carrierVisit;

    public RouteResult(RoutingPoint inPod, CarrierVisit inCarrierVisit) {
        _pod = inPod;
        _carrierVisit = inCarrierVisit;
    }

    public RoutingPoint getPod() {
        return _pod;
    }

    public CarrierVisit getCarrierVisit() {
        return _carrierVisit;
    }
}
