// Stand-in for the platform class com.talbero.argo.business.api.VesselVisitFinder.
package com.talbero.argo.business.api;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.vessel.IVesselVisitDetails;
import com.talbero.framework.util.BizViolation;

import java.util.Date;
import java.util.List;

/** Finds vessel visits; the vessel module implements it (bean vesselVisitFinder). */
public interface VesselVisitFinder {

    CarrierVisit findVesselVisitForInboundStow(Complex inComplex, String inIdConvention, String inId, String inInboundVoyage,
                                               RoutingPoint inPoint, LineOperator inLineOperator) throws BizViolation;

    /** The one visit of the vessel (by id convention) and voyage; null when none, a violation when several. */
    CarrierVisit findUniqueVesselVisitForEdi(Complex inComplex, Facility inFacility, String inIdConvention, String inVslId,
                                             String inVygNbr, LineOperator inOperator, boolean inIsInbound,
                                             boolean inIncludeLineOp, boolean inExcludeClosed) throws BizViolation;

    CarrierVisit createTestVesselVisit(Facility inFacility, String inVesselClassId, String inServiceId, String inVesselOwnerId,
                                       String inCvId, String inVesId, String inVesName, String inLloyds, String inCallsign,
                                       String inIbVyg, String inObVyg, Date inETA);

    CarrierVisit findVesselVisitByLineAndFinalPod(RoutingPoint inFinalPod, ScopedBizUnit inLine, boolean inIsHazardous,
                                                  boolean inIsReefer);

    CarrierVisit findVesselVisitByLineFinalPodAndService(RoutingPoint inFinalPod, ScopedBizUnit inLine,
                                                         CarrierService inCarrierService, boolean inIsHazardous,
                                                         boolean inIsReefer);

    List<IVesselVisitDetails> findVesselVisitsByVehicleName(Complex inComplex, String inVesselName,
                                                            CarrierVisitPhaseEnum[] inAllowedPhases) throws BizViolation;
}
