/*
 * Builds the purge queries that the purge framework runs for vessel data: TBD units, vessel visit
 * details, chargeable marine events, line load and discharge lists, and archived vessel visits and
 * marine events. getPurgeQueries reads the archive purge basis setting once, calls one builder per
 * entity and stores each PurgeQuery under a fixed key. Each builder turns one or more
 * days-to-retain settings into cutoff dates through the inherited getCutoffDate, adds its
 * predicates to a DomainQuery, and pairs the query with a description key and the settings it
 * depends on. The two vessel visit queries share buildVesselVisitDetailsQuery, which uses
 * correlated NOT EXISTS subqueries so that only visits no other record points at are chosen.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoExtractArchiveField;
import com.talbero.argo.ArgoExtractField;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.framework.business.model.AbstractPurgeManager;
import com.talbero.framework.business.model.PurgeQuery;
import com.talbero.framework.configuration.CodedConfig;
import com.talbero.framework.configuration.Config;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.OuterQueryMetafieldId;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.ServicesMovesField;
import com.talbero.inventory.business.api.InventoryCompoundField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.services.ServicesField;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Bulk entity purge support for Vessel-sub. Builds the purge queries for old VesselVisitDetails,
 * ChargeableMarineEvent and related vessel entities, including their archived copies.
 */

public class VesselPurgeManager extends AbstractPurgeManager {

    /**
     * Map keys used by getPurgeQueries, one for each query it builds.
     */
    public static final String VESSEL_PURGE_VESSEL_VISIT_DETAILS = "VesselPurgeVesselVisitDetails";
    public static final String VESSEL_PURGE_TBD_UNIT = "VesselPurgeTBDUnit";
    public static final String VESSEL_PURGE_CHARGEABLE_MARINE_EVENT = "VesselPurgeChargeableMarineEvent";
    public static final String VESSEL_PURGE_LINE_LOAD_LIST = "VesselPurgeLineLoadList";
    public static final String VESSEL_PURGE_LINE_DISCHARGE_LIST = "VesselPurgeLineDischargeList";
    public static final String VESSEL_PURGE_ARCHIVE_VESSEL_VISIT = "VesselPurgeArchiveVesselVisit";
    public static final String VESSEL_PURGE_ARCHIVE_CHARGEABLE_MARINE_EVENT = "VesselPurgeArchiveChargeableMarineEvent";

    /**
     * Status values matched by the chargeable marine event query; events in any other status are
     * not selected by it.
     */
    private static final String INVOICED = "INVOICED";
    private static final String CANCELLED = "CANCELLED";
    /**
     * Entity and property names for equipment orders, EDI batches and bills of lading, which are
     * looked up by name through QueryUtils and MetafieldIdFactory rather than through typed field
     * constants.
     */
    private static final String EQUIPMENT_ORDER = "EquipmentOrder";
    private static final String EDI_BATCH = "EdiBatch";
    private static final String BILL_OF_LADING = "BillOfLading";
    private static final String EQO_VESSEL_VISIT = "eqoVesselVisit";
    private static final String EDI_BATCH_GKEY = "edibatchGkey";
    private static final String EDI_BATCH_CARRIER_VISIT = "edibatchCarrierVisit";
    private static final String BL_GKEY = "blGkey";
    private static final String BL_CARRIER_VISIT = "blCarrierVisit";

    /**
     * Returns the queries in a LinkedHashMap, so iteration follows insertion order: TBD units
     * first, then vessel visit details, then the other live entities, then the archived ones. The
     * TBD unit query picks units on visits that would qualify if their TBD units were ignored,
     * while the vessel visit query rejects visits that still have TBD units, so such a visit
     * qualifies only once its TBD units are gone.
     */
    @Override
    public Map<String, PurgeQuery> getPurgeQueries(UserContext inUc, long inNowMillis) {
        // createdDate becomes true only when ARCHIVE_PURGE_BASED_ON_DATE is set to
        // PURGE_CREATED_DATE for this user context; any other value keeps the archive queries on
        // the archive date. Only the two archive queries use this flag.
        boolean createdDate = false;
        CodedConfig ac = ArgoConfig.ARCHIVE_PURGE_BASED_ON_DATE;
        if (ac.isSetTo("PURGE_CREATED_DATE", inUc)) {
            createdDate = true;
        }
        Map<String, PurgeQuery> purgeQueries = new LinkedHashMap<>();
        purgeQueries.put(VESSEL_PURGE_TBD_UNIT, createVesselPurgeQueryTBDUnit(inUc, inNowMillis));
        purgeQueries.put(VESSEL_PURGE_VESSEL_VISIT_DETAILS, createVesselPurgeQueryVesselVisitDetails(inUc, inNowMillis));
        purgeQueries.put(VESSEL_PURGE_CHARGEABLE_MARINE_EVENT, createVesselPurgeQueryChargeableMarineEvent(inUc, inNowMillis));
        purgeQueries.put(VESSEL_PURGE_LINE_LOAD_LIST, createVesselPurgeQueryLineLoadList(inUc, inNowMillis));
        purgeQueries.put(VESSEL_PURGE_LINE_DISCHARGE_LIST, createVesselPurgeQueryLineDischargeList(inUc, inNowMillis));
        purgeQueries.put(VESSEL_PURGE_ARCHIVE_VESSEL_VISIT, createVesselPurgeQueryArchiveVesselVisitDetails(inUc,
                                inNowMillis, createdDate));
        purgeQueries.put(VESSEL_PURGE_ARCHIVE_CHARGEABLE_MARINE_EVENT, createPurgeQueryArchiveCme(inUc, inNowMillis,
                createdDate));
        return purgeQueries;
    }

    /**
     * Uses the full eligibility check, including the TBD unit block; the settings list names all
     * three retention settings because buildVesselVisitDetailsQuery derives a cutoff from each of
     * them.
     */
    private PurgeQuery createVesselPurgeQueryVesselVisitDetails(UserContext inUc, long inNowInMilliSeconds) {
        DomainQuery dq = buildVesselVisitDetailsQuery(inUc,inNowInMilliSeconds, true);
        List<Config> settings = Stream.of(ArgoConfig.PURGE_VESSEL_VISITS_DAYS_TO_RETAIN,
                ArgoConfig.PURGE_CANCELED_VESSEL_VISITS_DAYS_TO_RETAIN,
                ArgoConfig.PURGE_CARRIER_VISIT_DAYS_TO_RETAIN).collect(Collectors.toList());
        return new PurgeQuery(dq, VesselPropertyKeys.PURGE_DESCRIPTION_VESSEL_VISIT_DETAILS, settings);
    }

    /**
     * Selects TbdUnit rows whose outbound carrier visit belongs to an otherwise eligible vessel
     * visit and which no work instruction uses. The visit check is built with false: with true it
     * would demand that no TBD unit points at the visit, which every TbdUnit matched here does, so
     * the query could never return a row.
     */
    private PurgeQuery createVesselPurgeQueryTBDUnit(UserContext inUc, long inNowMillis) {
        // Projecting the carrier visit gkey lets subQueryIn compare each TbdUnit's outbound
        // carrier visit with the keys of eligible visits.
        DomainQuery subQuery = buildVesselVisitDetailsQuery(inUc, inNowMillis, false).addDqField(ArgoCompoundField.CVD_CVGKEY);
        // Correlated on the outer TbdUnit gkey, so a TBD unit that any work instruction still
        // references is kept.
        DomainQuery wiSubQuery = QueryUtils.createDomainQuery("WorkInstruction")
                .addDqPredicate(PredicateFactory.eqProperty(MovesField.WI_TBD_UNIT, OuterQueryMetafieldId.valueOf(UnitField.TBDU_GKEY)));

        DomainQuery dq = QueryUtils.createDomainQuery("TbdUnit")
                .addDqPredicate(PredicateFactory.subQueryIn(subQuery, InventoryField.TBDU_OB_CV))
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(wiSubQuery)));

        List<Config> settings = Stream.of(ArgoConfig.PURGE_VESSEL_VISITS_DAYS_TO_RETAIN,
                ArgoConfig.PURGE_CANCELED_VESSEL_VISITS_DAYS_TO_RETAIN,
                ArgoConfig.PURGE_CARRIER_VISIT_DAYS_TO_RETAIN).collect(Collectors.toList());
        return new PurgeQuery(dq, VesselPropertyKeys.PURGE_DESCRIPTION_TBD_UNIT, settings);
    }

    /**
     * Builds the shared VesselVisitDetails selection. Every subquery below is tied to the outer
     * row through OuterQueryMetafieldId on the carrier visit gkey, so each one asks whether some
     * record references this particular visit. inTbdUnitsBlock decides whether TBD units also
     * block the purge.
     */
    private DomainQuery buildVesselVisitDetailsQuery(UserContext inUc, long inNowMillis, boolean inTbdUnitsBlock) {
        // Each cutoff comes from its own retention setting, so normal, canceled and carrier visit
        // retention can be configured independently.
        Date cutoff = getCutoffDate(inUc, inNowMillis, ArgoConfig.PURGE_VESSEL_VISITS_DAYS_TO_RETAIN);
        Date canceledCutOff = getCutoffDate(inUc, inNowMillis, ArgoConfig.PURGE_CANCELED_VESSEL_VISITS_DAYS_TO_RETAIN);
        Date carrierVisitCutoff = getCutoffDate(inUc, inNowMillis, ArgoConfig.PURGE_CARRIER_VISIT_DAYS_TO_RETAIN);


        // A unit blocks the purge if the visit is either its declared inbound carrier visit or its
        // RTG declared carrier visit.
        DomainQuery unitSubQuery = QueryUtils.createDomainQuery("Unit").addDqField(UnitField.UNIT_GKEY)
                .addDqPredicate(PredicateFactory.disjunction()
                        .add(PredicateFactory.eqProperty(InventoryField.UNIT_DECLARED_IB_CV, OuterQueryMetafieldId.valueOf(ArgoCompoundField.CVD_CVGKEY)))
                        .add(PredicateFactory.eqProperty(InventoryCompoundField.UNIT_RTG_DECLARED_CV, OuterQueryMetafieldId.valueOf(ArgoCompoundField.CVD_CVGKEY))));


        // A unit facility visit blocks the purge through any of three links: intended outbound,
        // actual inbound or actual outbound carrier visit.
        DomainQuery ufvSubQuery = QueryUtils.createDomainQuery("UnitFacilityVisit").addDqField(InventoryField.UFV_GKEY)
                .addDqPredicate(PredicateFactory.disjunction()
						.add(PredicateFactory.eqProperty(InventoryField.UFV_INTENDED_OB_CV, OuterQueryMetafieldId.valueOf(ArgoCompoundField.CVD_CVGKEY)))
                        .add(PredicateFactory.eqProperty(InventoryField.UFV_ACTUAL_IB_CV, OuterQueryMetafieldId.valueOf(ArgoCompoundField.CVD_CVGKEY)))
                        .add(PredicateFactory.eqProperty(InventoryField.UFV_ACTUAL_OB_CV, OuterQueryMetafieldId.valueOf(ArgoCompoundField.CVD_CVGKEY))));


        // Any move event whose carrier is this visit blocks the purge.
        DomainQuery moveEventSubQuery = QueryUtils.createDomainQuery("MoveEvent").addDqField(ServicesField.EVNT_GKEY)
                .addDqPredicate(PredicateFactory.eqProperty(ServicesMovesField.MVE_CARRIER, OuterQueryMetafieldId.valueOf(ArgoCompoundField.CVD_CVGKEY)));

        // Equipment orders, EDI batches and bills of lading are matched on their carrier visit
        // property, named by the string constants above.
        DomainQuery eqOrderSubQuery = QueryUtils.createDomainQuery(EQUIPMENT_ORDER).addDqField(InventoryField.EQBO_GKEY)
                .addDqPredicate(PredicateFactory.eqProperty(MetafieldIdFactory.valueOf(EQO_VESSEL_VISIT), OuterQueryMetafieldId.valueOf(ArgoCompoundField.CVD_CVGKEY)));

        DomainQuery ediBatchSubQuery = QueryUtils.createDomainQuery(EDI_BATCH).addDqField(MetafieldIdFactory.valueOf(EDI_BATCH_GKEY))
                .addDqPredicate(PredicateFactory.eqProperty(MetafieldIdFactory.valueOf(EDI_BATCH_CARRIER_VISIT), OuterQueryMetafieldId.valueOf(ArgoCompoundField.CVD_CVGKEY)));

        DomainQuery blSubQuery = QueryUtils.createDomainQuery(BILL_OF_LADING).addDqField(MetafieldIdFactory.valueOf(BL_GKEY))
                .addDqPredicate(PredicateFactory.eqProperty(MetafieldIdFactory.valueOf(BL_CARRIER_VISIT), OuterQueryMetafieldId.valueOf(ArgoCompoundField.CVD_CVGKEY)));
        // TBD units are matched on either the inbound or the outbound carrier visit; this subquery
        // is used only when inTbdUnitsBlock is true.
        DomainQuery tbdSubQuery = QueryUtils.createDomainQuery("TbdUnit").addDqField(InventoryField.TBDU_GKEY)
                .addDqPredicate(PredicateFactory.disjunction()
                        .add(PredicateFactory.eqProperty(InventoryField.TBDU_IB_CV, OuterQueryMetafieldId.valueOf(ArgoCompoundField.CVD_CVGKEY)))
                        .add(PredicateFactory.eqProperty(InventoryField.TBDU_OB_CV, OuterQueryMetafieldId.valueOf(ArgoCompoundField.CVD_CVGKEY))));

        // A vessel visit is selected only when all three groups hold: it ended work before the
        // general cutoff, or it is CANCELED and last changed before the canceled cutoff; no unit,
        // unit facility visit, move event, equipment order, EDI batch, bill of lading or (when
        // inTbdUnitsBlock) TBD unit still points at its carrier visit; and its carrier visit either departed before the
        // carrier visit cutoff or has no departure time.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
                .addDqPredicate(PredicateFactory.disjunction()
                        .add(PredicateFactory.lt(VesselField.VVD_TIME_END_WORK, cutoff))
                        .add(PredicateFactory.conjunction()
                                .add(PredicateFactory.eq(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.CANCELED))
                                .add(PredicateFactory.lt(VesselVisitField.VVD_CHANGED, canceledCutOff))))
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(unitSubQuery)))
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(ufvSubQuery)))
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(moveEventSubQuery)))
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(eqOrderSubQuery)))
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(ediBatchSubQuery)))
                .addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(blSubQuery)));
        if (inTbdUnitsBlock) {
            dq.addDqPredicate(PredicateFactory.not(PredicateFactory.subQueryExists(tbdSubQuery)));
        }
        // A null actual departure time passes this group, so a visit that never departed can still
        // be purged on the dates of the first group alone.
        return dq.addDqPredicate(PredicateFactory.disjunction()
                        .add(PredicateFactory.lt(ArgoCompoundField.CVD_CVATD, carrierVisitCutoff))
                        .add(PredicateFactory.isNull(ArgoCompoundField.CVD_CVATD)));
    }

    /**
     * Both predicates must hold: an event must be INVOICED or CANCELLED and also last changed
     * before the cutoff, so an invoiced event changed after the cutoff is kept.
     */
    private PurgeQuery createVesselPurgeQueryChargeableMarineEvent(UserContext inUc, long inNowInMilliSeconds) {
        Date cutoff = getCutoffDate(inUc, inNowInMilliSeconds, ArgoConfig.PURGE_CHG_MARINE_EVENT_DAYS_TO_RETAIN);
        DomainQuery dq = QueryUtils.createDomainQuery("ChargeableMarineEvent")
                .addDqPredicate(PredicateFactory.in(ArgoExtractField.BEXM_STATUS, new Object[] {INVOICED, CANCELLED}))
                .addDqPredicate(PredicateFactory.lt(ArgoExtractField.BEXM_CHANGED, cutoff));
        List<Config> settings = Stream.of(ArgoConfig.PURGE_CHG_MARINE_EVENT_DAYS_TO_RETAIN).collect(Collectors.toList());
        return new PurgeQuery(dq, VesselPropertyKeys.PURGE_DESCRIPTION_CHARGEABLE_MARINE_EVENT, settings);
    }

    /**
     * Line load lists are selected by creation time alone, with no status or visit check, and are
     * governed by their own retention setting.
     */
    private PurgeQuery createVesselPurgeQueryLineLoadList(UserContext inUc, long inNowInMilliSeconds) {
        Date cutOffDate = getCutoffDate(inUc, inNowInMilliSeconds, ArgoConfig.PURGE_LINE_LOADLIST_DAYS_TO_RETAIN);
        DomainQuery dq = QueryUtils.createDomainQuery("LineLoadList")
                .addDqPredicate(PredicateFactory.lt(VesselField.LINELL_CREATED, cutOffDate));
        List<Config> settings = Stream.of(ArgoConfig.PURGE_LINE_LOADLIST_DAYS_TO_RETAIN).collect(Collectors.toList());
        return new PurgeQuery(dq, VesselPropertyKeys.PURGE_DESCRIPTION_LINE_LOAD_LIST, settings);
    }

    /**
     * Line discharge lists follow the same rule as load lists, using their creation time and a
     * separate retention setting.
     */
    private PurgeQuery createVesselPurgeQueryLineDischargeList(UserContext inUc, long inNowInMilliSeconds) {
        Date cutOffDate = getCutoffDate(inUc, inNowInMilliSeconds, ArgoConfig.PURGE_LINE_DISCHARGELIST_DAYS_TO_RETAIN);
        DomainQuery dq = QueryUtils.createDomainQuery("LineDischargeList")
                .addDqPredicate(PredicateFactory.lt(VesselField.LINEDL_CREATED, cutOffDate));
        List<Config> settings = Stream.of(ArgoConfig.PURGE_LINE_DISCHARGELIST_DAYS_TO_RETAIN).collect(Collectors.toList());
        return new PurgeQuery(dq, VesselPropertyKeys.PURGE_DESCRIPTION_LINE_DISCHARGE_LIST, settings);
    }

    /**
     * Compares either the creation time or the archive date with a single cutoff, chosen by
     * inCreatedDate. A record created before the cutoff but archived after it is purged under the
     * created-date basis and kept under the archive-date basis.
     */
    private PurgeQuery createVesselPurgeQueryArchiveVesselVisitDetails(UserContext inUc, long inNowInMilliSeconds,
                                                                       boolean inCreatedDate) {
        Date cutoff = getCutoffDate(inUc, inNowInMilliSeconds, ArgoConfig.PURGE_ARCHIVED_VESSEL_VISITS_DAYS_TO_RETAIN);
        DomainQuery dq = QueryUtils.createDomainQuery("ArchiveVesselVisitDetails");
        if(inCreatedDate) {
            dq.addDqPredicate(PredicateFactory.lt(VesselArchiveField.AR_VVD_CREATE_TIME, cutoff));
        }else {
            dq.addDqPredicate(PredicateFactory.lt(VesselArchiveField.AR_VVD_ARCHIVE_DATE, cutoff));
        }
        List<Config> settings = Stream.of(ArgoConfig.PURGE_ARCHIVED_VESSEL_VISITS_DAYS_TO_RETAIN).collect(Collectors.toList());
        return new PurgeQuery(dq, VesselPropertyKeys.PURGE_DESCRIPTION_ARCHIVE_VESSEL_VISIT_DETAILS, settings);
    }

    /**
     * Archived chargeable marine events use the same created-date or archive-date choice, with
     * their own retention setting and no status check.
     */
    private PurgeQuery createPurgeQueryArchiveCme(UserContext inUc, long inNowInMilliSeconds, boolean inCreatedDate) {
        Date cutoff = getCutoffDate(inUc, inNowInMilliSeconds, ArgoConfig.PURGE_ARCHIVED_CHG_MARINE_EVENT_DAYS_TO_RETAIN);
        DomainQuery dq = QueryUtils.createDomainQuery("ArchiveChargeableMarineEvent");
        if(inCreatedDate) {
			dq.addDqPredicate(PredicateFactory.lt(ArgoExtractArchiveField.AR_BEXM_CREATED, cutoff));
		}else {
			dq.addDqPredicate(PredicateFactory.lt(ArgoExtractArchiveField.AR_BEXM_ARCHIVE_DATE, cutoff));
		}
        List<Config> settings = Stream.of(ArgoConfig.PURGE_ARCHIVED_CHG_MARINE_EVENT_DAYS_TO_RETAIN).collect(Collectors.toList());
        return new PurgeQuery(dq, VesselPropertyKeys.PURGE_DESCRIPTION_ARCHIVE_CME, settings);
    }
}
