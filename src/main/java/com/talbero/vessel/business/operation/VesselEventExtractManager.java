/*
 * Copies a vessel visit's events into ChargeableMarineEvent extract records, and finds or removes
 * those records by vessel visit details key. createOrUpdateChargeableMarineEvent builds a fresh
 * record and has setFields fill it from the event, the visit, its carrier visit, the vessel and
 * its class. It then stamps the batch id on the source event and saves the record. setFields
 * finishes by copying optional user flex fields out of the visit by report field name. Both
 * queries filter on the extract's vessel visit details key, and the delete method removes whatever
 * the list query returns.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ArgoExtractField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.api.report.ReportManager;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.argo.business.extract.ChargeableMarineEvent;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.portal.reports.IReportableEntity;
import com.talbero.argo.portal.reports.IReportableField;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.event.Event;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * VesselEventExtractManager it is used to save/get <code>ChargeableMarineEvent</code> entities.
 *
 */
public class VesselEventExtractManager {

    /**
     * Creates or Updates marine event in marine event table for the vessel visit and event
     *
     * @param inVvd
     * @param inEvent
     * @param inBatchId
     */
    public static void createOrUpdateChargeableMarineEvent(VesselVisitDetails inVvd, Event inEvent, Long inBatchId, Map inFlexHashMap) {
        // A null event is ignored: no record is built, no batch id is stamped and nothing is
        // saved.
        if (inEvent != null) {
            ChargeableMarineEvent cmv = new ChargeableMarineEvent();
            // Fields are filled first, so a failure there, such as a null link or an unknown flex
            // field, leaves the event's batch id unchanged and saves nothing.
            setFields(inVvd, inEvent, inBatchId, inFlexHashMap, cmv);
            EventManager em = (EventManager) Roastery.getBean("eventManager");
            // Each call saves a newly built record and does not look up an existing one.
            em.updateEventBillingExtractBatchId(inEvent.getPrimaryKey(), inBatchId);
            HibernateApi.getInstance().save(cmv);
        }
    }

    /**
     * Set Fields in ChargeableMarineEvent
     *
     * @param inVvd
     * @param inEvent
     * @param inBatchId
     * @param inFlexHashMap
     * @param inCmv
     */
    private static void setFields(VesselVisitDetails inVvd, Event inEvent, Long inBatchId, Map inFlexHashMap
            , ChargeableMarineEvent inCmv) {
        // None of these links is null-checked. The event needs a facility and a complex with an
        // operator; the visit needs a vessel with a class and an owner, a carrier visit and a
        // service; the class needs a vessel type. Any missing link throws NullPointerException.
        Facility facility = inEvent.getEvntFacility();
        Complex complex = inEvent.getEvntComplex();
        Vessel vvdv = inVvd.getVvdVessel();
        VesselClass vvc = vvdv.getVesVesselClass();
        inCmv.setBexmBatchId(inBatchId);
        inCmv.setBexmPerformed(inEvent.getEvntAppliedDate());
        inCmv.setBexmEventTypeId(inEvent.getEventTypeId());
        inCmv.setBexmEventGkey((Long) inEvent.getEventGKey());
        // When the event has a quantity, its unit must also be set, because the unit's key is read
        // unconditionally in this branch.
        if (inEvent.getEventQuantity() != null) {
            inCmv.setBexmQuantity(inEvent.getEventQuantity());
            inCmv.setBexmQuantityUnit(inEvent.getEventQuantityUnit().getKey());
        } else {
            // An event without a quantity is recorded as 1.0 ITEMS.
            inCmv.setBexmQuantity(new Double(1));
            inCmv.setBexmQuantityUnit(ServiceQuantityUnitEnum.ITEMS.getKey());
        }
        inCmv.setBexmFacility(facility);
        inCmv.setBexmFacilityId(facility.getFcyId());
        inCmv.setBexmComplexId(complex.getCpxId());
        inCmv.setBexmOperatorId(complex.getCpxOperator().getOprId());
        inCmv.setBexmVvdGkey((Long) inVvd.getPrimaryKey());
        CarrierVisit carrierVisit = inVvd.getCvdCv();
        inCmv.setBexmVvId(carrierVisit.getCvId());
        inCmv.setBexmVvATA(carrierVisit.getCvATA());
        inCmv.setBexmVvATD(carrierVisit.getCvATD());
        inCmv.setBexmVslId(vvdv.getVesId());
        inCmv.setBexmVslName(vvdv.getVesName());
        inCmv.setBexmVslTypeId(vvc.getVesclassVesselType().getKey());
        inCmv.setBexmVslClassId(vvc.getVesclassId());
        inCmv.setBexmVslLoaCm(vvc.getVesclassLoaCm());
        inCmv.setBexmVslBeamCm(vvc.getVesclassBeamCm());
        inCmv.setBexmVslNetRevenueTons(vvc.getVesclassNetRegTon());
        inCmv.setBexmVslGrossRevenueTons(vvc.getVesclassGrossRegTon());
        inCmv.setBexmVslIsSelfSustaining(vvc.getVesclassIsSelfSustaining());
        inCmv.setBexmVslOperatorId(vvdv.getVesOwner().getBzuId());
        inCmv.setBexmVslOperatorName(vvdv.getVesOwner().getBzuName());
        inCmv.setBexmIsLocked(Boolean.FALSE);
        inCmv.setBexmStatus(STATUS_QUEUED);
        inCmv.setBexmIbVoyNbr(inVvd.getVvdIbVygNbr());
        inCmv.setBexmIbCallNbr(inVvd.getCvdInCallNumber());
        inCmv.setBexmObVoyNbr(inVvd.getVvdObVygNbr());
        inCmv.setBexmObCallNbr(inVvd.getCvdOutCallNumber());
        inCmv.setBexmServiceId(inVvd.getCvdService().getSrvcId());
        inCmv.setBexmVvETA(inVvd.getCvdETA());
        inCmv.setBexmVvETD(inVvd.getCvdETD());
        inCmv.setBexmVvTimeStartWork(inVvd.getVvdTimeStartWork());
        inCmv.setBexmVvTimeEndWork(inVvd.getVvdTimeEndWork());
        inCmv.setBexmInboundFirstFreeDay(inVvd.getCvdInboundFirstFreeDay());
        inCmv.setBexmTimeDischargeComplete(inVvd.getCvdTimeDischargeComplete());

        // The payee is taken from the responsible party. The service order number is looked up by
        // event key and copied only when one exists; otherwise this method leaves it unset.
        if (inEvent.getEvntResponsibleParty() != null) {
            IArgoServiceOrderManager bean = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
            String serviceOrderNbr = bean.getServiceOrderNbr(inEvent.getEvntGkey());
            if (null != serviceOrderNbr) {
                inCmv.setBexmServiceOrder(serviceOrderNbr);
            }
            inCmv.setBexmPayeeCustomerId(inEvent.getEvntResponsibleParty().getBzuId());
            inCmv.setBexmPayeeRole(inEvent.getEvntResponsibleParty().getBzuRole());
        } else {
            inCmv.setBexmPayeeCustomerId(null);
            inCmv.setBexmPayeeRole(null);
        }
        inCmv.setBexmNotes(inEvent.getEventNote());
        // Flex fields are applied last, so a mapping that targets a field already set above
        // overwrites that value.
        setUserFlexFieldValues(inVvd, inFlexHashMap, inCmv);
    }

    /**
     * Set User Flex Fields Values
     *
     * @param inVvd
     * @param inFlexHashMap
     * @param inCmv
     */
    private static void setUserFlexFieldValues(VesselVisitDetails inVvd, Map<String, String> inFlexHashMap, ChargeableMarineEvent inCmv) {
        // Each entry's key is parsed as a metafield id on the extract record, and its value names
        // a reportable VesselVisitDetails field whose value is copied from the visit. A null or
        // empty map only logs at info level.
        if (inFlexHashMap != null && !inFlexHashMap.isEmpty()) {
            ReportManager rm = (ReportManager) Roastery.getBean("bizReportManager");
            IReportableEntity rp = rm.getReportableEntity("VesselVisitDetails");
            Map<String, IReportableField> vesRepFieldMap = rp.getAllReportableFields();
            for (Map.Entry<String, String> entry : inFlexHashMap.entrySet()) {
                // The lookup uses the entry's value, not its key.
                IReportableField reportableField = vesRepFieldMap.get(entry.getValue());
                if (reportableField == null) {
                    // A single unknown field name aborts the call with a BizFailure. Entries
                    // handled earlier have already been written to the unsaved record, but the
                    // caller's save is never reached.
                    throw BizFailure.create(ArgoPropertyKeys.REPORT_INVALID_FIELD, null, rp.getDisplayName(), entry.getValue());
                }
                MetafieldId vvMetafield = reportableField.getMetafieldId();
                MetafieldId cueField = MetafieldIdFactory.valueOf(entry.getKey());
                inCmv.setFieldValue(cueField, inVvd.getFieldValue(vvMetafield));
            }
        } else
            LOGGER.info("Flex fields are not mapped and is empty...");
    }


    /**
     * Remove the vessel visit record from the chargeable marn event table.
     *
     * @param inVvGkey
     */
    public static void deleteRecordByVvGkey(Serializable inVvGkey) {
        // The key must be a Long, or the cast throws ClassCastException; records match on the
        // extract's vessel visit details key.
        List vvList = getExtractedRecordListByVesselVistFacilityGkey((Long) inVvGkey);
        if (vvList != null && !vvList.isEmpty()) {
            for (int i = 0; i < vvList.size(); i++) {
                ChargeableMarineEvent cme = (ChargeableMarineEvent) vvList.get(i);
                HibernateApi.getInstance().delete(cme);
            }
        }
    }

    /**
     * Finds the chargeable marine events that match the given vvd and event gkeys.
     *
     * @param inVvdGkey
     * @param inSourceGkey
     * @return the chargeable marine event that is associated with the given vvd and event gkeys.  If no record is found, then null is returned.
     */
    @Nullable
    public static ChargeableMarineEvent findLatestByVvdGkeyAndEventGkey(Long inVvdGkey, Long inSourceGkey) {
        // Both keys must match, and results are sorted newest first by creation time, so when
        // several records share the pair, the first key belongs to the latest one.
        DomainQuery dq = QueryUtils.createDomainQuery("ChargeableMarineEvent")
                .addDqPredicate(PredicateFactory.eq(ArgoExtractField.BEXM_VVD_GKEY, inVvdGkey))
                .addDqPredicate(PredicateFactory.eq(ArgoExtractField.BEXM_EVENT_GKEY, inSourceGkey))
                .addDqOrdering(Ordering.desc(ArgoExtractField.BEXM_CREATED));
        Serializable[] cmeGkey = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq);
        // Only primary keys are fetched, and just the first is loaded as an entity.
        if (cmeGkey == null || cmeGkey.length == 0) {
            return null;
        }
        return (ChargeableMarineEvent) HibernateApi.getInstance().load(ChargeableMarineEvent.class, cmeGkey[0]);
    }

    /**
     * Fetch the  records from the chargeable marn event table by vessel vist facility.
     *
     * @param inVvGkey
     */
    public static List getExtractedRecordListByVesselVistFacilityGkey(Long inVvGkey) {
        // Returns every extract record for the given vessel visit details key, in no order set
        // here.
        DomainQuery dq = QueryUtils.createDomainQuery("ChargeableMarineEvent")
                .addDqPredicate(PredicateFactory.eq(ArgoExtractField.BEXM_VVD_GKEY, inVvGkey));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    private static final Logger LOGGER = Logger.getLogger(VesselEventExtractManager.class);
    private static final String STATUS_QUEUED = "QUEUED";
}
