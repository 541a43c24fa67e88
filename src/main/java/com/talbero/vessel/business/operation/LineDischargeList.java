package com.talbero.vessel.business.operation;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoVesselManager;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.extension.business.IExtensibleEntity;
import com.talbero.framework.business.Roastery;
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

public class LineDischargeList extends LineDischargeListHbr implements IArchiveable, IExtensibleEntity {
    /**
     * This method gets the hazard item values for linedl
     *
     * @return hazard item values, or null if there are no hazards
     */
    @Nullable
    public Object getLinedlHazardsHazItemsVao() {
        Hazards hazards = getLinedlHazards();
        return hazards == null ? null : hazards.getHazardsHazItemsVao();
    }

    /**
     * This method updates the available hazards.
     *
     * @param inHazVaos hazard item values
     */
    public void updateLdlHazards(ValueHolder[] inHazVaos) {
        // The current hazards are read before any change, so that entity can still be deleted once
        // the association has been replaced or cleared.
        Hazards hazards = getLinedlHazards();
        // A null or empty array clears the association; it never creates an empty Hazards entity.
        if (inHazVaos == null || inHazVaos.length == 0) {
            setLinedlHazards(null);
        } else {
            Hazards haz = Hazards.createHazardsEntity();
            haz.setHazardsHazItemsVao(inHazVaos);
            attachHazards(haz);
        }
        // Association changed - delete previous one
        if (hazards != null) {
            // The earlier Hazards entity belongs to this record alone, so it is deleted even when
            // new hazards took its place.
            HibernateApi.getInstance().delete(hazards);
        }

    }

    /**
     * This method attaches inHazards to the linedl entity
     * if inHazards is null it will simply detach the hazards
     *
     * @param inHazards hazards object
     */
    public void attachHazards(Hazards inHazards) {
        if (inHazards != null) {
            // The hazard is tied to this record through its primary key, so this record needs a
            // key before hazards are attached.
            inHazards.attachHazardToEntity("LineDischargeList", (Long) getPrimaryKey());
        }
        setLinedlHazards(inHazards);
    }
    /**
     * Creates a new LineDischargeList instance with the specified field changes applied.
     * The instance is saved into db immediately
     *
     * @param inChanges
     * @return The newly created LineDischargeList instance
     */
    public static LineDischargeList createLineDischargeList(FieldChanges inChanges) {
        LineDischargeList lineDischargeList = new LineDischargeList();
        lineDischargeList.applyFieldChanges(inChanges);
        HibernateApi.getInstance().save(lineDischargeList);
        return lineDischargeList;
    }

    /**
     * Finds and returns a list of LineDischargeList instances which are associated to the inbound carrier visit with the specified carrier visit gkey and sender id.
     *
     * @param inCvGkey
     * @param inSenderId
     * @return List of LineDischargeList instances
     */
    @SuppressWarnings("rawtypes")
    @Nullable
    public static List<LineDischargeList> findDschLstUnitForCvBySenderId(final Serializable inCvGkey, String inSenderId) {
        // Records are matched on both the inbound visit and the sender, so the same visit can hold
        // one list per sender.
        DomainQuery dq = QueryUtils.createDomainQuery("LineDischargeList")
                .addDqPredicate(PredicateFactory.eq(VesselField.LINEDL_IB_VESSEL_VISIT, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(VesselField.LINEDL_SENDER_ID, inSenderId));
        return (List<LineDischargeList>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * Finds and returns a LineDischargeList instance with the specified container id and inbound carrier visit
     *
     * @param inCtrId
     * @param inInboundCv
     * @return LineDischargeList instance
     */
    @Nullable
    public static LineDischargeList findLindDischargeListByCtrIdAndCv(String inCtrId, CarrierVisit inInboundCv) {
        DomainQuery dq = QueryUtils.createDomainQuery("LineDischargeList")
                .addDqPredicate(PredicateFactory.eq(VesselField.LINEDL_CTR_ID, inCtrId))
                .addDqPredicate(PredicateFactory.eq(VesselField.LINEDL_IB_VESSEL_VISIT, inInboundCv.getPrimaryKey()));
        // This expects at most one match, which is the rule that validateUniqueness enforces for
        // container id and inbound visit.
        return (LineDischargeList) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    /**
     * Creates a new LineDischargeList instance with the specified inbound carrier visit, the specified container id, the complex property set to the ThreadComplex property,
     * and the action code set as the specified EdiActionCodeEnum ActionCode.
     * This instance is saved into db immediately.
     *
     * @param inCtrId
     * @param inCv
     * @param inActionCodeEnum
     * @return LineDischargeList instance
     */
    public static LineDischargeList createLineLoadListByCtrIdAndCv(String inCtrId, CarrierVisit inCv, EdiActionCodeEnum inActionCodeEnum) {
        LineDischargeList ldl = new LineDischargeList();
        ldl.setLinedlCtrId(inCtrId);
        ldl.setLinedlIbVesselVisit(inCv);
        // The complex is taken from the current thread context, so this must run where a thread
        // complex has been set.
        ldl.setLinedlComplex(ContextHelper.getThreadComplex());
		// The action code comes from the caller; other fields stay unset until they are changed
		// later.
		ldl.setLinedlActionCode(inActionCodeEnum);
        HibernateApi.getInstance().save(ldl);
        return ldl;
    }

    /**
     * Finds and returns a list of LineDischargeList instances with the specified carrier visit gkey.
     *
     * @param inIbCvGkey
     * @return List of LineDischargeList instances
     */
    @SuppressWarnings("rawtypes")
	@Nullable
    public static List<LineDischargeList> findLindDischargeListByCv(Serializable inIbCvGkey) {
        DomainQuery dq = QueryUtils.createDomainQuery("LineDischargeList")
                .addDqPredicate(PredicateFactory.eq(VesselField.LINEDL_IB_VESSEL_VISIT, inIbCvGkey));
        return (List<LineDischargeList>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * Validates changes to LineDischargeList instance is applied to fields.
     * Calls the validateChanges method from the HBR layer.
     * Validates to ensure the uniqueness of the entry.
     * If the POD or the inbound carrier visit changed, calls the validatePod method.
     * Returns the validated changes
     *
     * @param inChanges
     * @return BizViolation, if any
     */
    @Override
    public BizViolation validateChanges(FieldChanges inChanges) {
        BizViolation bv = super.validateChanges(inChanges);
        // Uniqueness is checked on every validation, whichever fields changed, and any violation
        // is appended to the chain that the superclass returned.
        bv = validateUniqueness(bv);
        // The POD check only runs when the POD or the inbound visit changed, since the inbound
        // visit decides which visit is checked for most categories.
        if ((inChanges.hasFieldChange(VesselField.LINEDL_P_O_D))
                || (inChanges.hasFieldChange(VesselField.LINEDL_IB_VESSEL_VISIT))) {
            bv = validatePod(bv);
        }
        return bv;
    }

    /**
     * Validates that the POD belongs to the itinerary of the outbound or inbound carrier visit, depending on the unit category.
     *
     * @param inViolationChain
     * @return BizViolation, if any
     */
    @Nullable
    private BizViolation validatePod(BizViolation inViolationChain) {

        UnitCategoryEnum unitCategory = getLinedlCtrCategory();
        RoutingPoint pod = getLinedlPOD();
        CarrierVisit outboundCv = getLinedlObVesselVisit();
        CarrierVisit inboundCv = getLinedlIbVesselVisit();

        CarrierVisit validateCV = inboundCv;

        // Transshipments are validated against the outbound visit; imports and transshipments
        // without a specific outbound visit are not validated.
        if (UnitCategoryEnum.TRANSSHIP.equals(unitCategory) || UnitCategoryEnum.IMPORT.equals(unitCategory)) {
            if (UnitCategoryEnum.TRANSSHIP.equals(unitCategory)) {
                // A transshipment leaves on its outbound visit, so its POD must lie on that
                // visit's itinerary rather than the inbound one.
                validateCV = outboundCv;
            }
            if (outboundCv != null && !outboundCv.isGenericCv()) {
                // No validation for import units leaving by train or barge
                if (UnitCategoryEnum.IMPORT.equals(unitCategory)) {
                    LocTypeEnum locType = outboundCv.getLocType();
                    ArgoVesselManager avm = (ArgoVesselManager) Roastery.getBean("argoVesselManager");
                    // Import units leaving by train or on a barge vessel keep no vessel itinerary
                    // to compare with, so validation is switched off for them.
                    if (LocTypeEnum.TRAIN.equals(locType) || avm.isBargeVessel(outboundCv)) {
                        validateCV = null;
                    }
                }
            } else {
                // No outbound visit, or only a generic one, means there is no real itinerary to
                // check the POD against, so validation is skipped for both categories.
                validateCV = null;
            }
        }

        if (validateCV != null && pod != null) {
            // The visit is loaded again by primary key, so its visit details and itinerary are
            // read from the persistence layer rather than taken from the reference held on this
            // entity.
            validateCV = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, validateCV.getPrimaryKey());
            VisitDetails cvd = validateCV.getCvCvd();
            // A missing itinerary counts as a failure, the same as a POD that is not on the
            // itinerary.
            if (cvd.getCvdItinerary() == null || !cvd.getCvdItinerary().isPointInItinerary(pod)) {
                BizViolation bv = BizViolation.create(ArgoPropertyKeys.ROUTING_POINT_NOT_IN_ITINERARY, null, VesselField.LINEDL_P_O_D, pod, validateCV);
                inViolationChain = bv.appendToChain(inViolationChain);
            }
        }
        return inViolationChain;
    }

    /**
     * Validates that the container id and inbound carrier visit are unique in the class.
     *
     * @param inViolationChain
     * @return BizViolation, if any
     */
    private BizViolation validateUniqueness(BizViolation inViolationChain) {
        // Container id together with inbound visit is the uniqueness key, so a container can
        // appear only once in the discharge list for each inbound visit.
        MetafieldIdList uniqFieldList = new MetafieldIdList();
        uniqFieldList.add(VesselField.LINEDL_CTR_ID);
        uniqFieldList.add(VesselField.LINEDL_IB_VESSEL_VISIT);
        if (!isUniqueInClass(uniqFieldList)) {
            BizViolation bv = BizViolation.create(VesselPropertyKeys.NON_UNIQUE_LINE_DISCHARGELIST, null, getLinedlCtrId(), getLinedlIbVesselVisit());
            inViolationChain = bv.appendToChain(inViolationChain);
        }
        return inViolationChain;
    }

    @Override
    public Class getArchiveClass() {
        return ArchiveLineDischargeList.class;
    }

    @Override
    public boolean doArchive() {
        UserContext userContext = ContextHelper.getThreadUserContext();
        // Archiving before purge depends on a configuration setting read for the current thread's
        // user context.
        return ArgoConfig.ARCHIVE_LINE_DISCHARGELIST_PRIOR_TO_PURGE.isOn(userContext);
    }

}
