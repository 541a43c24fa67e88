package com.talbero.vessel.business;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.BaseFinder;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.api.VesselFinder;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.business.schedule.VesselVisitLine;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The class that provides the implementation that can find different objects within carrier visit hierarchy.
 *
 */

public class VesselFinderImpl extends BaseFinder implements VesselFinder {

    /**
     * Returns the visit of the given service with the latest ETA, or null when the service has no
     * visits. inService must not be null, since its gkey is read unconditionally.
     */
    @Override
    @Nullable
    public VesselVisitDetails findVvForLastServiceVisit(CarrierService inService) {

        VesselVisitDetails vvd = null;

        //Find the vessel visits of this service, latest ETA first.
        DomainQuery dq =
                QueryUtils.createDomainQuery("VesselVisitDetails")
                        .addDqPredicate(
                                PredicateFactory.eq(ArgoField.CVD_SERVICE, inService.getSrvcGkey()))
                        .addDqOrdering(
                                Ordering.desc(ArgoField.CVD_E_T_A));

        // Only primary keys are fetched so that just the first row, the latest ETA under the
        // descending order, has to be loaded as an entity.
        Serializable[] vvdGkeys = _hibernate.findPrimaryKeysByDomainQuery(dq);
        // An empty result leaves vvd null, which is why the method is marked Nullable.
        if (vvdGkeys.length > 0) {
            //Should not be null, taking the latest one
            vvd = (VesselVisitDetails) _hibernate.load(VesselVisitDetails.class, vvdGkeys[0]);
        }

        return vvd;
    }


    /**
     * find vessel by Lloyds ID
     *
     * @param inLloydsId of type String
     * @return of type Vessel
     */
    @Override
    public Vessel findVesselByLloydsId(String inLloydsId) {

        // Uniqueness is expected here; if several vessels share a Lloyds ID, the unique lookup
        // cannot return a single vessel.
        DomainQuery dq = QueryUtils.createDomainQuery("Vessel").addDqPredicate(PredicateFactory.eq(VesselField.VES_LLOYDS_ID, inLloydsId));

        Vessel ves = (Vessel) _hibernate.getUniqueEntityByDomainQuery(dq);

        return ves;
    }

    /**
     * find visit by line, inbound voyage and Lloyds ID
     *
     * @param inLine        of type ScopedBizUnit
     * @param inLineInVoy   of type String
     * @param inLloydsId of type String
     * @return of type VesselVisitDetails
     */
    @Override
	public VesselVisitDetails findVvByLineInVoyAndLloydsId(ScopedBizUnit inLine, String inLineInVoy, String inLloydsId) {
        // An unknown Lloyds ID yields null rather than an error, so callers must handle a null
        // visit.
        Vessel ves = findVesselByLloydsId(inLloydsId);
        VesselVisitDetails vv = null;
        if (ves != null) {
            vv = findVvByLineInVoyAndVes(inLine, inLineInVoy, ves);
        }
        return vv;
    }

    /**
     * find visit by line, inbound voyage and Vessel
     *
     * @param inLine      of type ScopedBizUnit
     * @param inLineInVoy of type String
     * @param inVes       of type Vessel
     * @return of type VesselVisitDetails
     */
    @Override
	public VesselVisitDetails findVvByLineInVoyAndVes(ScopedBizUnit inLine, String inLineInVoy, Vessel inVes) {

        // Narrows visit lines by inbound voyage and line only; the vessel is matched afterwards in
        // memory, so every line visit with this voyage number is loaded first.
        DomainQuery dq =
                  QueryUtils.createDomainQuery("VesselVisitLine")
                          .addDqPredicate(
                                  PredicateFactory.eq(VesselField.VVLINE_IN_VOY_NBR, inLineInVoy))
                          .addDqPredicate(
                                  PredicateFactory.eq(VesselField.VVLINE_BIZU, inLine.getBzuGkey())
                          );

        // The list may hold lines for different vessels that reuse the same voyage number, so the
        // vessel filter below is required.
        List vvLines = _hibernate.findEntitiesByDomainQuery(dq);

        return filterVvlinesByVes(vvLines, inVes);
    }

    /**
     * find visit by line, outbound voyage and Lloyds ID
     *
     * @param inLine         of type ScopedBizUnit
     * @param inLineOutVoy   of type String
     * @param inLloydsId of type String
     * @return of type VesselVisitDetails
     */
    @Override
	public VesselVisitDetails findVvByLineOutVoyAndLloydsId(ScopedBizUnit inLine, String inLineOutVoy, String inLloydsId) {
        // As with the inbound lookup, an unknown Lloyds ID returns null without querying visit
        // lines.
        Vessel ves = findVesselByLloydsId(inLloydsId);
        VesselVisitDetails vv = null;
        if (ves != null) {
            vv = findVvByLineOutVoyAndVes(inLine, inLineOutVoy, ves);
        }
        return vv;
    }

    /**
     * find visit by line, outbound voyage and Vessel
     *
     * @param inLine       of type ScopedBizUnit
     * @param inLineOutVoy of type String
     * @param inVes        of type Vessel
     * @return of type VesselVisitDetails
     */
    @Override
	public VesselVisitDetails findVvByLineOutVoyAndVes(ScopedBizUnit inLine, String inLineOutVoy, Vessel inVes) {

        // Same shape as the inbound query but keyed on the outbound voyage number.
        DomainQuery dq =
                QueryUtils.createDomainQuery("VesselVisitLine")
                      .addDqPredicate(
                              PredicateFactory.eq(VesselField.VVLINE_OUT_VOY_NBR, inLineOutVoy))
                      .addDqPredicate(
                              PredicateFactory.eq(VesselField.VVLINE_BIZU, inLine.getBzuGkey())
                      );

        List vvLines = _hibernate.findEntitiesByDomainQuery(dq);

        return filterVvlinesByVes(vvLines, inVes);
    }

    /**
     * Returns the visit of the first line whose vessel equals inVes, in query order, or null if
     * none match or the list is empty. Each visit line must have a visit, because getVvdVessel is
     * called on it without a null check.
     */
    private VesselVisitDetails filterVvlinesByVes(List inVvLines, Vessel inVes) {
        for (Iterator itr = inVvLines.iterator(); itr.hasNext(); ) {
            VesselVisitLine vvLine = (VesselVisitLine) itr.next();
            VesselVisitDetails vvd = vvLine.getVvlineVvd();
            // ObjectUtils.equals tolerates a null vessel on either side instead of throwing.
            if (ObjectUtils.equals(vvd.getVvdVessel(), inVes)) {
                return vvd;
            }
        }

        return null;
    }

    /**
     * find vessel by its name
     *
     * @param inVesselName of type String
     * @return Vessel
     */
    @Override
	public Vessel findVesselByName(String inVesselName) {
        // Matches the exact name; like the Lloyds ID lookup, it expects at most one vessel.
        DomainQuery dq = QueryUtils.createDomainQuery("Vessel").
                addDqPredicate(PredicateFactory.eq(VesselField.VES_NAME, inVesselName));
        Vessel ves = (Vessel)_hibernate.getUniqueEntityByDomainQuery(dq);
        return ves;
    }

    /**
     * Finds the current visit of an active vessel.
     *
     * @param inVes of type Vessel
     * @return VesselVisitDetails
     */
    @Override
	public VesselVisitDetails findCurrentVvByVessel(Vessel inVes) {
        //Vessel Visit phase should be either in CREATED, INBOUND, ARRIVED, WORKING phases to consider it as in-transit.
        final CarrierVisitPhaseEnum[] allowedPhases = {CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND, CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING};
        // Unboxed in the if below, so a null active flag would throw a NullPointerException.
        Boolean isActive = inVes.isVesselActive();
        if (isActive) {
            DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
                    .addDqPredicate(PredicateFactory.eq(VesselField.VVD_VESSEL, inVes.getPrimaryKey()))
                    .addDqPredicate(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, allowedPhases));
            // Expects at most one visit in these phases for the vessel; an inactive vessel returns
            // null without a query.
            return (VesselVisitDetails) _hibernate.getUniqueEntityByDomainQuery(dq);

        }
        return null;
    }

    /**
     * Loads the vessel visit details for the given visit details.
     *
     * @param inVisitDetails the visit details
     * @return VesselVisitDetails
     */
    @Override
    public VesselVisitDetails findVvByVisitDetails(VisitDetails inVisitDetails) {
        // Uses the visit details gkey directly as the vessel visit key, so the details must belong
        // to a vessel visit.
        VesselVisitDetails vvd = (VesselVisitDetails) _hibernate.load(VesselVisitDetails.class, inVisitDetails.getCvdGkey());
        return vvd;
    }
}
