/*
 * Declares lookups of vessels and vessel visits: a vessel by Lloyds id or by name; a visit by line
 * and inbound or outbound voyage number, paired with either a Lloyds id or a Vessel object; the
 * current visit of a vessel; the visit for given visit details; and the visit for the last visit
 * of a previous carrier service.
 */
package com.talbero.vessel.business.api;

import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

public interface VesselFinder {
    public final static String BEAN_ID = "vesselFinder";

    public VesselVisitDetails findVvForLastServiceVisit(CarrierService inPreviousService);

    public Vessel findVesselByLloydsId(String inLloydsId);

    /**
     * The four line-and-voyage finders differ only in whether the inbound or outbound voyage
     * number is matched and whether the vessel is given by Lloyds id or as an object.
     */
    public VesselVisitDetails findVvByLineInVoyAndLloydsId(ScopedBizUnit inBizu, String inVoyageNbr, String inLloydsId);

    public VesselVisitDetails findVvByLineInVoyAndVes(ScopedBizUnit inBizu, String inVoyageNbr, Vessel inVessel);

    public VesselVisitDetails findVvByLineOutVoyAndLloydsId(ScopedBizUnit inBizu, String inVoyageNbr, String inLloydsId);

    public VesselVisitDetails findVvByLineOutVoyAndVes(ScopedBizUnit inBizu, String inVoyageNbr, Vessel inVessel);

    public Vessel findVesselByName(String inVesselName);

    public VesselVisitDetails findCurrentVvByVessel(Vessel inVessel);

    public VesselVisitDetails findVvByVisitDetails(VisitDetails inVd);
}
