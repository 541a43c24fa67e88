/*
 * Builds DomainQuery objects and returns them without running them, so callers decide when to
 * execute them. The crane-name builder first reads a visit's id and uses it to find WorkShifts.
 * The other two builders filter visit details or berthings by key and choose the fields to return.
 */
package com.talbero.vessel;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;

/**
 *  Common query helper.
 */
public class VesselQueryUtils {

    @SuppressWarnings( "unchecked" )
    public static DomainQuery getCraneNamesQueryForCarrierVisit( Serializable inVisitGkey )  {
         // WorkShift visits are compared below with the visit's id, not its key. The literal
         // entity name is the same string as VesselEntity.VESSEL_VISIT_DETAILS.
         String visitId = (String)FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails", inVisitGkey, VesselVisitField.VVD_ID);

         // Match WorkShifts whose visit is the carrier visit exactly or has the carrier visit's name as a prefix.
         DomainQuery domainQuery = QueryUtils.createDomainQuery("WorkShift").addDqField(ArgoCompoundField.WORKSHIFT_POW_NAME).
                addDqPredicate(PredicateFactory.disjunction().add(PredicateFactory.eq(ArgoField.WORKSHIFT_VISIT, visitId))
                        .add(PredicateFactory.like(ArgoField.WORKSHIFT_VISIT, visitId + ".%"))
                );

        // Only the point-of-work name of each match is selected. For example, with id ABC1, shifts
        // on ABC1 or ABC1.2 match, but ABC12 does not, because the pattern needs a dot after the
        // id.
        return domainQuery;
    }

	/**
	 * Returns visits at one facility whose phase is any of inAllowedPhases, giving each visit's id
	 * and its vessel's name. Both the facility and the id are reached through the CVD_CV link.
	 */
	public static DomainQuery getVesselVisitIdDq(Serializable inFacilityKey, CarrierVisitPhaseEnum[] inAllowedPhases) {

		MetafieldId fcy = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY);
		MetafieldId visitId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);
		MetafieldId vesselName = MetafieldIdFactory.getCompoundMetafieldId(VesselVisitField.VVD_VESSEL, VesselVisitField.VES_NAME);
		DomainQuery dq = QueryUtils.createDomainQuery(VesselEntity.VESSEL_VISIT_DETAILS)
				.addDqPredicate(PredicateFactory.eq(fcy, inFacilityKey))
				.addDqPredicate(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, inAllowedPhases))
				.addDqField(visitId)
				.addDqField(vesselName);
		return dq;
	}


	public static DomainQuery getVesselVisitBerthingsDq(Long inCvGkey) {

		MetafieldId fcy = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_GKEY, ArgoField.CV_FACILITY);
		// Matches berthings of one visit by BRTHG_VVD against inCvGkey and returns their sequence
		// numbers in ascending order, so the first row holds the lowest sequence.
		DomainQuery dq = QueryUtils.createDomainQuery(VesselEntity.VESSEL_VISIT_BERTHING)
				.addDqPredicate(PredicateFactory.eq(VesselField.BRTHG_VVD, inCvGkey))
				.addDqField(VesselField.BRTHG_SEQ)
				.addDqOrdering(Ordering.asc(VesselField.BRTHG_SEQ));
		return dq;
	}

}
