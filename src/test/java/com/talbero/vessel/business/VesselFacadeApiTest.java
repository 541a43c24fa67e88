/*
 * Runs the vessel facade's API targets through CrudDelegate.executeBizRequest, one behaviour per
 * test, and checks each BizResponse for errors or a given property-key message and, where needed,
 * the stored state in a session closed after use. The package-private statics newVisit, run and
 * cvKeyOf also serve VesselFacadeApiMoreTest. Seeding runs in PersistenceTemplate transactions
 * under the system user, with keys passed out through final arrays, while tests needing operator
 * and complex scope build a user with complexUser. Quartz jobs the targets schedule are looked up
 * by name, and the close-departed and billing-extract jobs are deleted after their test.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoExtractField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.extract.ChargeableMarineEvent;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.extension.business.ExtensionInjection;
import com.talbero.external.argo.ICarrierVisitDivert;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.framework.util.BizViolation;
import com.talbero.vessel.VesselApiMappingConsts;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.schedule.VesselScheduleTest;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.presentation.VesselDelegate;
import org.junit.Test;
import org.quartz.Scheduler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The vessel facade's API targets, run through CrudDelegate as the program runs them. */
public class VesselFacadeApiTest {

    /**
     * System user context for every request and seeding transaction except where complexUser
     * supplies a scoped one.
     */
    private static final UserContext UC = UserContextUtils.getSystemUserContext();

    /**
     * Creates only a vessel-mode CarrierVisit with the given id and phase, committed in its own
     * transaction, and returns its key for lists and discrepancies that reference the carrier
     * visit directly.
     */
    static Serializable newVisit(final String inId, final CarrierVisitPhaseEnum inPhase) {
        // One-element array carries the key out of the inner class.
        final Serializable[] key = new Serializable[1];
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = new CarrierVisit();
                cv.setCvId(inId);
                cv.setCvCarrierMode(LocTypeEnum.VESSEL);
                cv.setCvVisitPhase(inPhase);
                key[0] = HibernateApi.getInstance().save(cv);
            }
        });
        return key[0];
    }

    @Test
    public void lineLoadListIsCreatedAndFoundThroughItsApiTargets() {
        // Creates a load list through the delegate, then finds it by container id and visit
        // through the find target; the found key must equal the created key.
        Serializable cvKey = newVisit("VFA-LL1", CarrierVisitPhaseEnum.INBOUND);
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselField.LINELL_CTR_ID, "VFAU0000001");
        changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, cvKey);
        // The new list's key comes back as the created primary key of the response.
        BizResponse created = VesselDelegate.createLineLoadListAndHazards(UC, changes);
        assertFalse(created.toString(), created.hasError());
        assertNotNull(created.getCreatedPrimaryKey());

        FinderQuery query = new FinderQuery();
        query.setQueryParameter(VesselField.LINELL_CTR_ID.getFieldId(), "VFAU0000001");
        query.setQueryParameter(VesselField.LINELL_VESSEL_VISIT.getFieldId(), cvKey);
        BizRequest request = new BizRequest(UC);
        request.setDataQuery(query);
        // The find target reads its criteria from the data query, not from request parameters.
        BizResponse found = CrudDelegate.executeBizRequest(request, VesselApiMappingConsts.vslFindLineLoadListByCtrAndCv);
        assertFalse(found.toString(), found.hasError());
        assertEquals(created.getCreatedPrimaryKey(), found.getReturnValue());
    }

    /**
     * Single entry point for targets in both test classes, so every request takes the same
     * CrudDelegate path.
     */
    static BizResponse run(String inTarget, BizRequest inRequest) {
        return CrudDelegate.executeBizRequest(inRequest, inTarget);
    }

    @Test
    public void lineDischargeListIsUpdatedThroughItsApiTarget() {
        Serializable cvKey = newVisit("VFA-DL1", CarrierVisitPhaseEnum.INBOUND);
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselField.LINEDL_CTR_ID, "VFAU0000002");
        changes.setFieldChange(VesselField.LINEDL_IB_VESSEL_VISIT, cvKey);
        // Created with container VFAU0000002 and then renamed to VFAU0000003; a lookup by the new
        // id and the same visit must give back the same key, showing the row was changed in place.
        Serializable ldlKey = VesselDelegate.createLineDischargeListAndHazards(UC, changes).getCreatedPrimaryKey();
        FieldChanges update = new FieldChanges();
        update.setFieldChange(VesselField.LINEDL_CTR_ID, "VFAU0000003");
        BizResponse updated = VesselDelegate.updateLineDischargeListAndHazards(UC, update, ldlKey);
        assertFalse(updated.toString(), updated.hasError());

        FinderQuery query = new FinderQuery();
        query.setQueryParameter(VesselField.LINEDL_CTR_ID.getFieldId(), "VFAU0000003");
        query.setQueryParameter(VesselField.LINEDL_IB_VESSEL_VISIT.getFieldId(), cvKey);
        BizRequest request = new BizRequest(UC);
        request.setDataQuery(query);
        assertEquals(ldlKey, run(VesselApiMappingConsts.vslFindLineDischargeListByCtrAndIbCv, request).getReturnValue());
    }

    @Test
    public void visitsAreListedByFacilityAndPhase() {
        VesselScheduleTest.newVesselVisit("VFA-P1", CarrierVisitPhaseEnum.INBOUND);
        VesselScheduleTest.newVesselVisit("VFA-P2", CarrierVisitPhaseEnum.WORKING);
        FinderQuery query = new FinderQuery();
        // The phase parameter is an array; only INBOUND is asked for, so the WORKING visit VFA-P2
        // must be absent.
        query.setQueryParameter(VesselVisitField.VVD_VISIT_PHASE.getFieldId(), new CarrierVisitPhaseEnum[]{CarrierVisitPhaseEnum.INBOUND});
        // Facility filter is a dotted path from the visit details through its carrier visit to the
        // facility.
        query.setQueryParameter("cvdCv.cvFacility", VesselScheduleTest.facilityKey("VST"));
        BizRequest request = new BizRequest(UC);
        request.setDataQuery(query);
        BizResponse response = run(VesselApiMappingConsts.vslGetVesselVisitByFacilityAndPhase, request);
        assertFalse(response.toString(), response.hasError());
        List ids = new ArrayList();
        // Collects column 0 of every row, which the assertions compare against visit ids.
        for (int i = 0; i < response.getQueryResult().getTotalResultCount(); i++) {
            ids.add(response.getQueryResult().getValue(i, 0));
        }
        assertTrue(ids.toString(), ids.contains("VFA-P1"));
        assertFalse(ids.toString(), ids.contains("VFA-P2"));
    }

    @Test
    public void vesselVisitThatIsNoBargeIsNotDeletedInComplexRotation() {
        // The visit keeps its default classification, not barge; with RETAIN_VESSEL_VISIT false
        // the target refuses with INVALID_DELETE_FOR_COMPLEX_ROTATION.
        Serializable vvdKey = VesselScheduleTest.newVesselVisit("VFA-D1", CarrierVisitPhaseEnum.INBOUND);
        BizRequest request = new BizRequest(UC);
        request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvdKey);
        request.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), Boolean.FALSE);
        BizResponse response = run(VesselApiMappingConsts.vslDeleteVesselVisitInComplexRotation, request);
        assertTrue(response.toString(), response.containsMessage(VesselPropertyKeys.INVALID_DELETE_FOR_COMPLEX_ROTATION));
    }

    @Test
    public void billingExtractIsRefusedAboveOperatorScope() {
        // An empty request under the system user context is expected to be refused with the
        // operator-level message.
        BizResponse response = run(VesselApiMappingConsts.vslLaunchBillingEventExtract, new BizRequest(UC));
        assertTrue(response.toString(), response.containsMessage(VesselPropertyKeys.BILLING_MARINE_EVENT_EXTRACT_OTHER_THAN_OPERATOR_LEVEL));
    }

    @Test
    public void serviceOrderWithoutVesselEventTypesIsRefused() {
        BizRequest request = new BizRequest(UC);
        // Visit key goes in under the parameter name vVGkey; only a service order number is given
        // and no vessel event types, so creation fails with VALIDATION_REQUIRED_FIELD.
        request.setParameter("vVGkey", VesselScheduleTest.newVesselVisit("VFA-S1", CarrierVisitPhaseEnum.INBOUND));
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselBizMetafield.CVSO_NBR, "VFA-SO1");
        request.addCrudOperation(new CrudOperation(null, CrudOperation.CREATE, "ServiceOrder", changes, null));
        BizResponse response = run(VesselApiMappingConsts.vslCreateServiceOrderThroughVV, request);
        assertTrue(response.toString(), response.containsMessage(ArgoPropertyKeys.VALIDATION_REQUIRED_FIELD));
    }

    @Test
    public void unitServiceUpdateNeedsTheUsersSecurityContext() {
        BizRequest request = new BizRequest(UC);
        request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), VesselScheduleTest.newVesselVisit("VFA-U1", CarrierVisitPhaseEnum.INBOUND));
        // The update is refused for lack of a security context, and the job name checked is the
        // visit id followed by _VST.
        BizResponse response = run(VesselApiMappingConsts.vslUpdateUnitService, request);
        assertTrue(response.toString(), response.containsMessage(InventoryPropertyKeys.NO_SECURITY_CONTEXT));
        assertFalse(QuartzHelper.isJobScheduled("VFA-U1_VST"));
    }

    @Test
    public void shiftLaterMovesTheVisitBehindTheOtherAndTakesTheNewTimes() {
        // Two INBOUND visits; the transaction below chains them first then second before the
        // shift.
        final Serializable first = VesselScheduleTest.newVesselVisit("VFA-R1", CarrierVisitPhaseEnum.INBOUND);
        final Serializable second = VesselScheduleTest.newVesselVisit("VFA-R2", CarrierVisitPhaseEnum.INBOUND);
        final Long[] cv = new Long[2];
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                cv[0] = VesselVisitDetails.hydrate(first).getCvdCv().getCvGkey();
                cv[1] = VesselVisitDetails.hydrate(second).getCvdCv().getCvGkey();
                // Links first to second through cvNextCv, setting the starting rotation order.
                CarrierVisit.loadByGkey(cv[0]).setCvNextCv(CarrierVisit.loadByGkey(cv[1]));
            }
        });
        Date eta = new Date(1900000000000L);
        FieldChanges changes = new FieldChanges();
        // CV_GKEY names, as a string, the visit to move behind, the second one; ETD is set one
        // hour (3600000 ms) after the new ETA.
        changes.setFieldChange(ArgoField.CV_GKEY, String.valueOf(cv[1]));
        changes.setFieldChange(ArgoField.CVD_E_T_A, eta);
        changes.setFieldChange(ArgoField.CVD_E_T_D, new Date(eta.getTime() + 3600000L));
        BizRequest request = new BizRequest(UC);
        // The operation's key is the first visit's details key, the visit being shifted.
        request.addCrudOperation(new CrudOperation(null, CrudOperation.UPDATE, "VesselVisitDetails", changes, new Object[]{first}));
        BizResponse response = run(VesselApiMappingConsts.vslVisitShiftLaterInComplex, request);
        assertFalse(response.toString(), response.hasError());
        // Reads use an open session that finally closes.
        try {
            VesselVisitDetails vvd = VesselVisitDetails.hydrate(first);
            assertEquals(eta.getTime(), vvd.getCvdETA().getTime());
            // After the shift the second visit's next is the first, so the order is now second
            // then first.
            assertEquals(cv[0], CarrierVisit.loadByGkey(cv[1]).getCvNextCv().getCvGkey());
        } finally {
            HibernateApi.getInstance().closeCurrentSession();
        }
    }

    /** A user at complex VFAC of operator VFAO. */
    static UserContext complexUser() {
        // scope[0] gets the operator key and scope[1] the complex key, the order ScopeCoordinates
        // receives them in.
        final Serializable[] scope = new Serializable[2];
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Operator opr = new Operator();
                opr.setOprId("VFAO");
                scope[0] = HibernateApi.getInstance().save(opr);
                Complex cpx = new Complex();
                cpx.setCpxId("VFAC");
                cpx.setCpxOperator(opr);
                scope[1] = HibernateApi.getInstance().save(cpx);
            }
        });
        // User id vfa scoped to operator VFAO then complex VFAC.
        return UserContextUtils.createUserContext(null, "vfa", new ScopeCoordinates(scope));
    }

    @Test
    public void closeDepartedAndBillingExtractJobsAreScheduledForTheUsersComplex() throws Exception {
        UserContext uc = complexUser();
        // Closing run as the complex user schedules a job named after the complex id, Auto Close
        // Vessel Visits:VFAC.
        BizResponse response = run(VesselApiMappingConsts.vslCloseDepartedVesselVisits, new BizRequest(uc));
        assertFalse(response.toString(), response.hasError());
        assertTrue(QuartzHelper.isJobScheduled("Auto Close Vessel Visits:VFAC"));
        response = run(VesselApiMappingConsts.vslLaunchBillingEventExtract, new BizRequest(uc));
        assertFalse(response.toString(), response.hasError());
        // The billing extract job is named with operator and complex ids joined by a dot.
        assertTrue(QuartzHelper.isJobScheduled("Vessel Event Billing Extract for VFAO.VFAC"));
        // Both jobs are removed from the default group so they do not stay scheduled after the
        // test.
        QuartzHelper.getScheduler().deleteJob("Auto Close Vessel Visits:VFAC", Scheduler.DEFAULT_GROUP);
        QuartzHelper.getScheduler().deleteJob("Vessel Event Billing Extract for VFAO.VFAC", Scheduler.DEFAULT_GROUP);
    }

    @Test
    public void eventExtractReportsTheExtractedCountPerSelectedVisits() {
        Serializable vvdKey = VesselScheduleTest.newVesselVisit("VFA-E1", CarrierVisitPhaseEnum.DEPARTED);
        BizRequest request = new BizRequest(UC);
        // The operation carries no changes, only the selected visit key, and the response must
        // hold the VVD_EXTRACT_EVENTS message.
        request.addCrudOperation(new CrudOperation(null, CrudOperation.UPDATE, "VesselVisitDetails", null, new Serializable[]{vvdKey}));
        BizResponse response = run(VesselApiMappingConsts.vslEventExtractor, request);
        assertFalse(response.toString(), response.hasError());
        assertTrue(response.toString(), response.containsMessage(VesselPropertyKeys.VVD_EXTRACT_EVENTS));
    }

    @Test
    public void lineLoadListMayNotTakeTheContainerOfAnotherListOfTheVisit() {
        // Two lists on one visit with containers VFAU0000004 and VFAU0000005; renaming the second
        // to VFAU0000004 is refused with NON_UNIQUE_LINE_LOADLIST.
        Serializable cvKey = newVisit("VFA-LL2", CarrierVisitPhaseEnum.INBOUND);
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselField.LINELL_CTR_ID, "VFAU0000004");
        changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, cvKey);
        assertFalse(VesselDelegate.createLineLoadListAndHazards(UC, changes).hasError());
        changes.setFieldChange(VesselField.LINELL_CTR_ID, "VFAU0000005");
        Serializable other = VesselDelegate.createLineLoadListAndHazards(UC, changes).getCreatedPrimaryKey();
        FieldChanges update = new FieldChanges();
        update.setFieldChange(VesselField.LINELL_CTR_ID, "VFAU0000004");
        BizResponse response = VesselDelegate.updateLineLoadListAndHazards(UC, update, other);
        assertTrue(response.toString(), response.containsMessage(VesselPropertyKeys.NON_UNIQUE_LINE_LOADLIST));
    }

    @Test
    public void crudCreateRefusesASecondIdenticalLineLoadList() {
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselField.LINELL_CTR_ID, "VFAU0000007");
        // The same changes go twice through the generic CrudDelegate.requestCreate, and the second
        // hits the same uniqueness message as the delegate path.
        changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, newVisit("VFA-LL3", CarrierVisitPhaseEnum.INBOUND));
        assertFalse(CrudDelegate.requestCreate(UC, "LineLoadList", null, changes).hasError());
        BizResponse response = CrudDelegate.requestCreate(UC, "LineLoadList", null, changes);
        assertTrue(response.toString(), response.containsMessage(VesselPropertyKeys.NON_UNIQUE_LINE_LOADLIST));
    }

    @Test
    public void postedLineLoadListPreadvisesItsUnitOutboundOnTheVisit() {
        // The list is tied to the visit's carrier visit and carries EXPORT and FCL, the unit data
        // that posting uses.
        Serializable vvdKey = VesselScheduleTest.newVesselVisit("VFA-PL1", CarrierVisitPhaseEnum.INBOUND);
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselField.LINELL_CTR_ID, "VFAU0000006");
        changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, cvKeyOf(vvdKey));
        changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
        changes.setFieldChange(VesselField.LINELL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);
        Serializable lllKey = VesselDelegate.createLineLoadListAndHazards(UC, changes).getCreatedPrimaryKey();
        BizRequest request = new BizRequest(UC);
        request.addCrudOperation(new CrudOperation(null, CrudOperation.UPDATE, "LineLoadList", null, new Serializable[]{lllKey}));
        // The post target gets only the list key.
        BizResponse response = run(VesselApiMappingConsts.vslPostLineLoadList, request);
        assertFalse(response.toString(), response.hasError());
        try {
            // HQL finds unit facility visits by unit id: there must be exactly one, whose actual
            // outbound carrier visit is VFA-PL1.
            List ufvs = HibernateApi.getInstance().getCurrentSession()
                    .createQuery("from UnitFacilityVisit u where u.ufvUnit.unitId = :id").setParameter("id", "VFAU0000006").list();
            assertEquals(1, ufvs.size());
            assertEquals("VFA-PL1", ((UnitFacilityVisit) ufvs.get(0)).getUfvActualObCv().getCvId());
        } finally {
            HibernateApi.getInstance().closeCurrentSession();
        }
    }

    /**
     * Maps a visit details key to its carrier visit key by loading the details and following
     * cvdCv, closing the session in finally; used wherever a target or field works on the
     * CarrierVisit.
     */
    static Serializable cvKeyOf(Serializable inVvdKey) {
        try {
            return ((VesselVisitDetails) HibernateApi.getInstance().get(VesselVisitDetails.class, inVvdKey)).getCvdCv().getCvGkey();
        } finally {
            HibernateApi.getInstance().closeCurrentSession();
        }
    }

    @Test
    public void workingBargeIsNotDeletedInComplexRotation() {
        // Visit is WORKING and reclassified as a barge in its own transaction; unlike the
        // non-barge case the refusal expected here is CVD_BAD_PHASE_FOR_DELETION.
        final Serializable vvdKey = VesselScheduleTest.newVesselVisit("VFA-D2", CarrierVisitPhaseEnum.WORKING);
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                VesselVisitDetails.hydrate(vvdKey).setFieldValue(VesselVisitField.VVD_CLASSIFICATION, VesselClassificationEnum.BARGE);
            }
        });
        BizRequest request = new BizRequest(UC);
        request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvdKey);
        // No RETAIN_VESSEL_VISIT parameter is sent here.
        BizResponse response = run(VesselApiMappingConsts.vslDeleteVesselVisitInComplexRotation, request);
        assertTrue(response.toString(), response.containsMessage(ArgoPropertyKeys.CVD_BAD_PHASE_FOR_DELETION));
    }

    /**
     * Sends one UPDATE on the charge setting the payee id and, only when a role is given, the
     * payee role; a null role leaves that field out of the changes entirely.
     */
    static BizResponse correctMarineEvent(Serializable inCmeKey, String inPayeeId, BizRoleEnum inRole) {
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(ArgoExtractField.BEXM_PAYEE_CUSTOMER_ID, inPayeeId);
        if (inRole != null) {
            changes.setFieldChange(ArgoExtractField.BEXM_PAYEE_ROLE, inRole);
        }
        BizRequest request = new BizRequest(UC);
        request.addCrudOperation(new CrudOperation(null, CrudOperation.UPDATE, "ChargeableMarineEvent", changes, new Serializable[]{inCmeKey}));
        return run(VesselApiMappingConsts.vslCorrectMarineEventAttributes, request);
    }

    @Test
    public void marineEventPayeeIsCorrectedOnlyWithARoleItHolds() {
        VesselScheduleTest.newVesselVisit("VFA-M1", CarrierVisitPhaseEnum.DEPARTED); // makes line operator VSTL
        final Serializable[] cme = new Serializable[1];
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // Bare charge row with only its status set to QUEUED.
                ChargeableMarineEvent event = new ChargeableMarineEvent();
                event.setBexmStatus("QUEUED");
                cme[0] = HibernateApi.getInstance().save(event);
            }
        });
        // Three cases in turn: an id without a role is refused, unknown id NOSUCH as LINEOP is
        // refused as not matching, and VSTL as LINEOP is accepted and stored.
        assertTrue(correctMarineEvent(cme[0], "VSTL", null).containsMessage(ArgoPropertyKeys.PAYEE_ID_NOT_ALLOWED_WITH_NULL_PAYEE_ROLE));
        assertTrue(correctMarineEvent(cme[0], "NOSUCH", BizRoleEnum.LINEOP).containsMessage(ArgoPropertyKeys.PAYEE_ID_NOT_MATCH_WITH_PAYEE_ROLE));
        BizResponse response = correctMarineEvent(cme[0], "VSTL", BizRoleEnum.LINEOP);
        assertFalse(response.toString(), response.hasError());
        try {
            assertEquals("VSTL", ((ChargeableMarineEvent) HibernateApi.getInstance().get(ChargeableMarineEvent.class, cme[0])).getBexmPayeeCustomerId());
        } finally {
            HibernateApi.getInstance().closeCurrentSession();
        }
    }

    /**
     * Passes the visit details key and the call point ids, the varargs arriving as a String array
     * parameter.
     */
    static BizResponse validateItinerary(Serializable inVvdKey, String... inPointIds) {
        BizRequest request = new BizRequest(UC);
        request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), inVvdKey);
        request.setParameter(ArgoCompoundField.CALL_POINT_ID.getFieldId(), inPointIds);
        return run(VesselApiMappingConsts.vslValidateUnitPodsWithDeviantItinerary, request);
    }

    @Test
    public void itineraryMayNotDropThePortOfAUnitLeavingOnTheVisit() {
        final Serializable vvdKey = VesselScheduleTest.newVesselVisit("VFA-I1", CarrierVisitPhaseEnum.INBOUND);
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = VesselVisitDetails.hydrate(vvdKey).getCvdCv();
                // VFAP1 is created so it exists as a routing point for the itinerary.
                RoutingPoint.findOrCreateRoutingPoint("VFAP1", "VFAP1");
                try {
                    ((UnitManager) Roastery.getBean(UnitManager.BEAN_ID)).findOrCreatePreadvisedUnit(cv.getCvFacility(), "VFAU0000007", null,
                            UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, null, null, cv, DataSourceEnum.TESTING, null,
                            RoutingPoint.findOrCreateRoutingPoint("VFAP2", "VFAP2"), null, null, null);
                } catch (BizViolation bv) {
                    // doInTransaction declares no checked exceptions, so the BizViolation is
                    // rethrown unchecked and fails the seeding.
                    throw new IllegalStateException(bv);
                }
            }
        });
        // An itinerary of VFAP1 alone leaves out VFAP2, the routing point given to the EXPORT unit
        // preadvised on this visit, and is refused.
        BizResponse response = validateItinerary(vvdKey, "VFAP1");
        assertTrue(response.toString(), response.containsMessage(VesselPropertyKeys.CARRIER_ITINERARY_AND_UNITS_ROUTING_POINTS_DO_NOT_MATCH));
        // Adding VFAP2 makes the itinerary accepted.
        response = validateItinerary(vvdKey, "VFAP1", "VFAP2");
        assertFalse(response.toString(), response.hasError());
    }

    @Test
    public void divertIsScheduledOnlyAfterItsValidationAndWithTheUsersSecurityContext() {
        BizRequest request = new BizRequest(UC);
        // Asks to divert the visit's carrier visit to the facility whose key facilityKey returns
        // for VSTD.
        request.setParameter(ArgoField.CV_GKEY.getFieldId(), cvKeyOf(VesselScheduleTest.newVesselVisit("VFA-V1", CarrierVisitPhaseEnum.INBOUND)));
        request.setParameter(VesselBizMetafield.DIVERT_FACILITY.getFieldId(), VesselScheduleTest.facilityKey("VSTD"));
        BizResponse response = run(VesselApiMappingConsts.vslVesselDivert, request); // no divert extension: validation fails
        // First run has no divert extension registered, and no job name attribute is set.
        assertNull(response.getAttribute("JOB_NAME_KEY"));
        // Registers an extension whose complete and partial divert methods do nothing, for the
        // second run.
        ExtensionInjection.register(new ExtensionInjection(null, ICarrierVisitDivert.EXTENSION_TYPE, ICarrierVisitDivert.ENTITY_NAME,
                new ICarrierVisitDivert() {
                    public void completeCarrierVisitDivert(Facility inToFacility, CarrierVisit inCarrierVisit) {
                    }

                    public void partialCarrierVisitDivert(Facility inToFacility, CarrierVisit inCarrierVisit) {
                    }
                }));
        try {
            // The second run sets JOB_NAME_KEY to NAME VFA-V1_VSTX yet still reports an error and
            // leaves no job of that name scheduled.
            response = run(VesselApiMappingConsts.vslVesselDivert, request); // the system user has no security session
            assertEquals("NAME VFA-V1_VSTX", response.getAttribute("JOB_NAME_KEY"));
            assertTrue(response.toString(), response.hasError());
            assertFalse(QuartzHelper.isJobScheduled("NAME VFA-V1_VSTX"));
        } finally {
            // Clears every registered extension in finally so the one above does not reach later
            // tests.
            ExtensionInjection.unregisterAll();
        }
    }
}
