// Stand-in for the platform class com.talbero.external.argo.ICarrierVisitDivert.
package com.talbero.external.argo;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.framework.util.BizViolation;

/**
 * The extension that moves a carrier visit to another facility.
 */
public interface ICarrierVisitDivert {

    /** The extension type and entity under which the extension is injected. */
    String EXTENSION_TYPE = "DIVERT_CARRIER_VISIT";
    String ENTITY_NAME = "CarrierVisit";

    void completeCarrierVisitDivert(Facility inToFacility, CarrierVisit inCarrierVisit) throws BizViolation;

    void partialCarrierVisitDivert(Facility inToFacility, CarrierVisit inCarrierVisit) throws BizViolation;
}
