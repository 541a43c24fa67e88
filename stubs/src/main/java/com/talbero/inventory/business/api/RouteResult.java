// Stand-in for the platform class com.talbero.inventory.business.api.RouteResult.
package com.talbero.inventory.business.api;

public class RouteResult {
    private Object carrierVisit;
    private Object pod;

    public Object getCarrierVisit() {
        return carrierVisit;
    }

    public Object getPod() {
        return pod;
    }
}
