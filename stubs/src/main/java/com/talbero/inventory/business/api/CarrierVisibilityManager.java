// Stand-in for the platform class com.talbero.inventory.business.api.CarrierVisibilityManager.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.inventory.business.units.ShiftOrderEnum;
import java.util.Date;

import com.talbero.inventory.business.units.CarrierVisibilityContext;

public class CarrierVisibilityManager {
    public Object propagateVisibility(CarrierVisibilityContext inCarrierVisibilityContext) {
        // TODO
        return null;
    }

    public void add(CarrierVisit inCarrierVisit, ShiftOrderEnum inShiftOrderEnum, CarrierVisit inCarrierVisit2) {
        // TODO
        throw new UnsupportedOperationException("add is not in the stand-in");
    }

    public void removeCvFromComplexRotation(CarrierVisit inCarrierVisit) {
        // TODO
        throw new UnsupportedOperationException("removeCvFromComplexRotation is not in the stand-in");
    }

    public String shift(CarrierVisit inCarrierVisit, ShiftOrderEnum inShiftOrderEnum, CarrierVisit inCarrierVisit2, Date inDate, Date inDate4) {
        // TODO
        throw new UnsupportedOperationException("shift is not in the stand-in");
    }
}
