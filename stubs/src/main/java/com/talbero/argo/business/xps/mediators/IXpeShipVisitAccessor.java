// Stand-in for the platform class com.talbero.argo.business.xps.mediators.IXpeShipVisitAccessor.
package com.talbero.argo.business.xps.mediators;

import java.util.Date;

/** What the crane system's ship-visit record reads from a vessel visit. */
public interface IXpeShipVisitAccessor {

    String getShipvisitVisitReference();

    String getShipvisitAbsCallRemarks();

    String getShipvisitCallSign();

    Date getShipvisitCargoCutoff();

    Long getShipvisitEstimatedDischarges();

    Long getShipvisitEstimatedLoads();

    Long getShipvisitEstimatedOtherMoves();

    Date getShipvisitEta();

    Date getShipvisitEtd();

    String getShipvisitInVoyage();

    String getShipvisitLineOperator();

    String getShipvisitLloydsCode();

    String getShipvisitOutVoyage();

    Long getShipvisitServiceReference();

    Date getShipvisitStartWork();

    String getShipvisitVesselBerth();

    String getShipvisitVesselClass();

    String getShipvisitVesselCode();

    String getShipvisitVesselName();

    Long getShipvisitVisitPhase();

    Long getShipvisitMeanDraft();
}
