/*
 * Persists and validates line load lists, which are identified by a container id and a carrier
 * visit and can carry one attached hazards entity. The static methods either save new instances
 * through HibernateApi or build domain queries to find existing ones; findorCreateLineLoadList
 * reuses a stored list only when both identifying fields are present in the changes.
 * validateChanges adds a uniqueness check and an itinerary check for the port of discharge to the
 * superclass result, each appending a BizViolation to the chain it receives. Hazards are replaced
 * as a whole: a new Hazards entity is attached and the previous one is deleted. Whether a list is
 * archived before purge depends on a configuration setting read through the thread's user context.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.extension.business.IExtensibleEntity;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class LineLoadList extends LineLoadListHbr implements IArchiveable, IExtensibleEntity {

	@Nullable
	public Object getLinellHazardsHazItemsVao() {
        // Returns null when no hazards entity is attached, so callers never reach a null Hazards.
        Hazards hazards = getLinellHazards();
        return hazards == null ? null : hazards.getHazardsHazItemsVao();
    }

	public void updateLllHazards(ValueHolder[] inHazVaos) {
        // The current hazards entity is captured before the reference is overwritten, so that it
        // can still be deleted below.
        Hazards	hazards = getLinellHazards();

        // A null or empty array clears the hazards. Any other array builds a fresh Hazards entity
        // rather than editing the existing one.
        if(inHazVaos==null||inHazVaos.length==0){
          setLinellHazards(null);
		} else {
			Hazards haz = Hazards.createHazardsEntity();
			haz.setHazardsHazItemsVao(inHazVaos);
			attachHazards(haz);
		}

        // the previous hazards entity is replaced, so remove it
        if(hazards!=null){
            // Runs in both branches, so an old entity is deleted whether it was replaced or
            // cleared.
            HibernateApi.getInstance().delete(hazards);
        }
    }

    public void attachHazards(Hazards inHazards) {
        if (inHazards != null) {
            // Links the hazards to this entity by its type name and primary key. The cast requires
            // the key to be a Long.
            inHazards.attachHazardToEntity("LineLoadList", (Long)getPrimaryKey());
        }
        // A null argument skips the linking and clears the reference.
        setLinellHazards(inHazards);
    }
	/**
	 * Create LineLoadList
	 *
	 * @return the saved line load list
	 */
	public static LineLoadList createLineLoadList(FieldChanges inChanges) {

        LineLoadList lll = new LineLoadList();
        // No lookup for an existing list is made here, unlike in findorCreateLineLoadList, so
        // every call saves a new instance.
        lll.applyFieldChanges(inChanges);
		HibernateApi.getInstance().save(lll);
		return lll;
	}

    /**
     * Create/Find a line load list
     * @param inChanges
     * @return
     */
    public static LineLoadList findorCreateLineLoadList(FieldChanges inChanges) {
        LineLoadList lll = null;

        // Both fields are required for the lookup. For example, changes with a container id but no
        // vessel visit always produce a new list.
        if (inChanges.hasFieldChange(VesselField.LINELL_CTR_ID)
            && inChanges.hasFieldChange(VesselField.LINELL_VESSEL_VISIT)) {
            String ctrdId =  (String) inChanges.getFieldChange(VesselField.LINELL_CTR_ID).getNewValue();
            CarrierVisit vesselVisit = (CarrierVisit) inChanges.getFieldChange(VesselField.LINELL_VESSEL_VISIT).getNewValue();
            lll = findLindLoadListByCtrIdAndCv(ctrdId, vesselVisit);
        }
        if (lll == null) {
            lll = new LineLoadList();
        }
        // Changes are also applied to a list that was found, so an existing row is updated and
        // saved again.
        lll.applyFieldChanges(inChanges);
        HibernateApi.getInstance().save(lll);
        return lll;
    }

    /**
     * Find a line load list with CTR_ID and carrier visit.
     *
     * @param inCtrId
     * @param inCv
     * @return
     */
    @Nullable
    public static LineLoadList findLindLoadListByCtrIdAndCv(String inCtrId, CarrierVisit inCv) {

        DomainQuery dq = QueryUtils.createDomainQuery("LineLoadList")
                .addDqPredicate(PredicateFactory.eq(VesselField.LINELL_CTR_ID, inCtrId))
                .addDqPredicate(PredicateFactory.eq(VesselField.LINELL_VESSEL_VISIT, inCv.getPrimaryKey()));
        // Returns null when no list matches the container id and visit.
        return (LineLoadList) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    /**
     * Create a line load list with CTR_ID and carrier visit
     *
     * @param inCtrId
     * @param inCv
     * @return
     */
    public static LineLoadList createLineLoadListByCtrIdAndCv(String inCtrId, CarrierVisit inCv) {

        LineLoadList lll = new LineLoadList();
        lll.setLinellCtrId(inCtrId);
        lll.setLinellVesselVisit(inCv);
        // The complex comes from the thread context because it is not a parameter of this method.
        lll.setLinellComplex(ContextHelper.getThreadComplex());
        HibernateApi.getInstance().save(lll);
        return lll;
    }

    /**
	 * Find a list of line load list with CV.
	 *
	 * @param inCvGkey
	 * @return
	 */
	@Nullable
	public static List<LineLoadList> findLindLoadListByCv(Serializable inCvGkey) {
        DomainQuery dq = QueryUtils.createDomainQuery("LineLoadList")
                .addDqPredicate(PredicateFactory.eq(VesselField.LINELL_VESSEL_VISIT, inCvGkey));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
	}
	
    /**
     * Find a list of load list that have CV as carrier visit and sender as LOADPOSTER
     *
     * @param inCvGkey
     * @return
     */
    @Nullable
    public static List<LineLoadList> findLoadListUnitWithSenderId(Serializable inCvGkey) {
        DomainQuery dq = QueryUtils.createDomainQuery("LineLoadList")
                .addDqPredicate(PredicateFactory.eq(VesselField.LINELL_VESSEL_VISIT, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(VesselField.LINELL_SENDER_ID, "LOADPOSTER"));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }


	@Override
	public BizViolation validateChanges(FieldChanges inChanges) {

         BizViolation   bv    = super.validateChanges(inChanges);

        // Uniqueness is checked on every validation, whichever fields changed.
        bv = validateUniqueness(bv);

        // The itinerary check runs only when the port of discharge or the visit changes, because
        // only those two fields affect its result.
        if (inChanges.hasFieldChange(VesselField.LINELL_P_O_D)
            || inChanges.hasFieldChange(VesselField.LINELL_VESSEL_VISIT)) {
            bv = validatePod(bv);
        }

        return bv;
	}

    /**
     * Validate if Pod is in itinerary list
     *
     * @param inViolationChain
     * @return
     */
    @Nullable
    private BizViolation validatePod(BizViolation inViolationChain) {
		CarrierVisit vv = this.getLinellVesselVisit();
		RoutingPoint pod	= this.getLinellPOD();

		// If either the visit or the port is unset, no violation is added.
		if (vv != null && pod != null) {
			// Reloads the visit by its key so that its visit details and itinerary are read from
			// persistence.
			vv = (CarrierVisit)HibernateApi.getInstance().load(CarrierVisit.class,
				  vv.getPrimaryKey());
			VisitDetails cvd = vv.getCvCvd();
          
			// A visit without an itinerary is reported in the same way as a port missing from the
			// itinerary.
			if (cvd.getCvdItinerary() == null || ! cvd.getCvdItinerary().isPointInItinerary(pod)) {
                BizViolation bv = BizViolation.create(ArgoPropertyKeys.ROUTING_POINT_NOT_IN_ITINERARY,
                                    null, VesselField.LINELL_P_O_D, pod, vv);
				inViolationChain = bv.appendToChain(inViolationChain);
			}
		}

		return inViolationChain;
    }

    /**
     *  validate the uniqueness of line load list
     */
    private BizViolation validateUniqueness(BizViolation inViolationChain) {
        MetafieldIdList uniqFieldList = new MetafieldIdList();
        uniqFieldList.add(VesselField.LINELL_CTR_ID);
        uniqFieldList.add(VesselField.LINELL_VESSEL_VISIT);
        // The container id and vessel visit pair must not match any other line load list.
        if (!this.isUniqueInClass(uniqFieldList)) {
            BizViolation bv = BizViolation.create(VesselPropertyKeys.NON_UNIQUE_LINE_LOADLIST, null, this.getLinellCtrId(), this.getLinellVesselVisit());
            inViolationChain = bv.appendToChain(inViolationChain);
        }
        return inViolationChain;
    }

    public Class getArchiveClass() {
        // The entity class that archived copies of this list are stored as.
        return ArchiveLineLoadList.class;
    }

    public static LineLoadList hydrate(Serializable inPrimaryKey) {
        return (LineLoadList) HibernateApi.getInstance().load(LineLoadList.class, inPrimaryKey);
    }

    @SuppressWarnings({"RefusedBequest"})
    public boolean doArchive() {
        UserContext userContext = ContextHelper.getThreadUserContext();
        // Archiving happens only when this setting is on for the current thread's user context.
        return ArgoConfig.ARCHIVE_LINE_LOADLIST_PRIOR_TO_PURGE.isOn(userContext);
    }
}
