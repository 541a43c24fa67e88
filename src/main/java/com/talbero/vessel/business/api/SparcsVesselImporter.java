/*
 * Declares import of vessel visits from SPARCS data, either in bulk through a SparcsLoader and a
 * transfer key, or one ship visit accessor at a time for a facility, returning the
 * VesselVisitDetails it produces.
 */
package com.talbero.vessel.business.api;

import com.talbero.argo.business.api.SparcsLoader;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.xps.mediators.IXpeShipVisitAccessor;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;

public interface SparcsVesselImporter {

    public static final String BEAN_ID = "sparcsVesselImporter";

    public void importVesselVisits(SparcsLoader inSparcsLoader, Serializable inSparcsTransferKey);

    public VesselVisitDetails importVesselVisit(Facility inFacility, IXpeShipVisitAccessor inShipVisit);
}
