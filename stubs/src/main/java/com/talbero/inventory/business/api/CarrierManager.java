// Stand-in for the platform class com.talbero.inventory.business.api.CarrierManager.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import java.util.Date;

public class CarrierManager {
    public Object generateVesselStatistics(CarrierVisit inCarrierVisit) {
        // TODO
        throw new UnsupportedOperationException("generateVesselStatistics is not in the stand-in");
    }

    public Object transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum inCarrierVisitPhaseEnum, CarrierVisit inCarrierVisit, Object inObject, boolean inBoolean) {
        // TODO
        throw new UnsupportedOperationException("transitionCarrierAndUnitsOnboard is not in the stand-in");
    }

    public Object transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum inCarrierVisitPhaseEnum, CarrierVisit inCarrierVisit, Date inDate, Boolean inBoolean) {
        // TODO
        throw new UnsupportedOperationException("transitionCarrierAndUnitsOnboard is not in the stand-in");
    }

    public Object transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum inCarrierVisitPhaseEnum, CarrierVisit inCarrierVisit, Date inDate, boolean inBoolean) {
        // TODO
        throw new UnsupportedOperationException("transitionCarrierAndUnitsOnboard is not in the stand-in");
    }
}
