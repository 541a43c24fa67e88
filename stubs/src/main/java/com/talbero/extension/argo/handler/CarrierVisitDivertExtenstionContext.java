// Stand-in for the platform class com.talbero.extension.argo.handler.CarrierVisitDivertExtenstionContext.
package com.talbero.extension.argo.handler;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.framework.portal.UserContext;

/**
 * What a divert handler works on: the user, the facility diverted to and the carrier visit.
 */
public class CarrierVisitDivertExtenstionContext {

    private final UserContext _userContext;
    private final Facility _toFacility;
    private final CarrierVisit _carrierVisit;

    public CarrierVisitDivertExtenstionContext(UserContext inUserContext, Facility inToFacility, CarrierVisit inCarrierVisit) {
        _userContext = inUserContext;
        _toFacility = inToFacility;
        _carrierVisit = inCarrierVisit;
    }

    public UserContext getUserContext() {
        return _userContext;
    }

    public Facility getToFacility() {
        return _toFacility;
    }

    public CarrierVisit getCarrierVisit() {
        return _carrierVisit;
    }
}
