// Stand-in for the platform class com.talbero.inventory.business.units.CarrierVisibilityContext.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.CarrierVisit;

/** What a visibility propagation needs: the work to run and the carrier visit it starts from. */
public class CarrierVisibilityContext {

    private final IPropagateVisibility _propagateVisibility;
    private final CarrierVisit _carrierVisit;

    private CarrierVisibilityContext(IPropagateVisibility inPropagateVisibility, CarrierVisit inCarrierVisit) {
        _propagateVisibility = inPropagateVisibility;
        _carrierVisit = inCarrierVisit;
    }

    public static CarrierVisibilityContext createContextBasedOnDataSource(IPropagateVisibility inPropagateVisibility, CarrierVisit inCarrierVisit) {
        return new CarrierVisibilityContext(inPropagateVisibility, inCarrierVisit);
    }

    public IPropagateVisibility getPropagateVisibility() {
        return _propagateVisibility;
    }

    public CarrierVisit getCarrierVisit() {
        return _carrierVisit;
    }
}
