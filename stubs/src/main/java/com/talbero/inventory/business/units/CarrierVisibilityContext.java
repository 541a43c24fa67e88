// Stand-in for the platform class com.talbero.inventory.business.units.CarrierVisibilityContext.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.CarrierVisit;

public class CarrierVisibilityContext {
    public static CarrierVisibilityContext createContextBasedOnDataSource(IPropagateVisibility inIPropagateVisibility, CarrierVisit inCarrierVisit) {
        // TODO
        throw new UnsupportedOperationException("createContextBasedOnDataSource is not in the stand-in");
    }
}
