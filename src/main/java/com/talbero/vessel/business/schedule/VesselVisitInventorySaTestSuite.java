/*
 * Exercises deleting barge vessel visits that form a multi-facility rotation. It checks what
 * happens to the linked units, unit facility visits (UFVs), work instructions and carrier
 * inventory audit rows. Most tests set the MULTI_FACILITY_VESSEL_VISIBILITY setting, build a chain
 * of barge visits from the last facility back to the first, confirm the links and put units
 * onboard or plan them. They then send a "vslDeleteVesselVisitInComplexRotation" request, whose
 * response names a scheduled job under JOB_NAME_KEY; waitForCompletion polls the scheduler until
 * that job is gone, and only then do the post-delete checks run. Sessions are opened either with
 * paired startHibernateAt/endHibernate calls or with PersistenceTemplate callbacks, and values
 * leave callbacks through one-element final arrays. Other tests expect the delete to be refused:
 * for a visit past INBOUND, for a standalone visit, or when a rotation visit goes through the
 * generic processCrud path.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.test.TestUtils;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.api.UnitReroutePoster;
import com.talbero.inventory.business.atoms.CarrierInventoryAuditResultEnum;
import com.talbero.inventory.business.atoms.CarrierInventoryAuditTriggerEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.moves.CarrierInventoryAudit;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.AbstractCarrierVisibilityBaseTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * The helpers used throughout are inherited: facility and yard getters, createBargeVisit,
 * validateLink, createUnitOnboardViaStowplan, planDischarge, planLoad, the session starters, the
 * response assertions and _hibernateApi. The class itself adds the tests, a bean lookup, a
 * job-polling helper and a logger.
 */
public class VesselVisitInventorySaTestSuite extends AbstractCarrierVisibilityBaseTestCase {

    /**
     * JUnit 3 creates one instance per test method and passes that method's name here. The name
     * goes to the base class unchanged, so the runner knows which method to invoke.
     */
    public VesselVisitInventorySaTestSuite(String inS) {
        super(inS);
    }

    /**
     * TestSuite(Class) collects the public no-argument methods whose names start with "test". The
     * two methods prefixed "donottest" are therefore left out of the run, although they still
     * compile against the same helpers.
     */
    public static Test suite() {
        return new TestSuite(VesselVisitInventorySaTestSuite.class);
    }

    /**
     * Three barge visits form the rotation Fcy111, Fcy112, Fcy113, with a container stowed onboard
     * the first visit. The first visit is moved to INBOUND and made the unit's declared inbound
     * carrier. Its visit details are then deleted through the complex-rotation request with
     * RETAIN_VESSEL_VISIT false. The test passes if the request succeeds and its job finishes; it
     * checks no data afterwards.
     */
    public void testDeleteVesselVisitHasOnBoardUnits() {
        String ctrNbrToPropagate = ArgoTestUtil.getUniqueId("MJPU");
        String bargeVisitId = ArgoTestUtil.getUniqueId("MJA", 5);
        String bargeVesselId = ArgoTestUtil.getUniqueId("MJL", 5);
        VesselVisitDetails vvd = null;
        Serializable[] vvdGkeys = new Serializable[1];
        LOGGER.warn(String.format("Propagating container %s and against visit %s,", ctrNbrToPropagate, bargeVisitId));
        // The visibility setting is written at complex scope in a session of its own. That session
        // is ended before the visits are built, so the creation calls below run in a fresh yard
        // session.
        startHibernateAtCpx11();
        setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
        endHibernate();
        startHibernateAtYard1111();
        // Visits are built from the end of the rotation backwards. The last visit has no
        // successor, and each earlier call takes the gkey just returned as its next visit, along
        // with its own facility and the next facility. A visit's successor has to exist before it,
        // so reversing these calls would leave nothing to link to.
        Long vvGkeyFcy3 = createBargeVisit(getFcy113(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy2 = createBargeVisit(vvGkeyFcy3, getFcy112(), getFcy113(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy1 = createBargeVisit(vvGkeyFcy2, getFcy111(), getFcy112(), bargeVisitId, bargeVesselId);
        endHibernate();
        // validateLink is called between sessions with gkeys only, once per adjacent pair, so a
        // chain of n visits needs n minus 1 checks; here 3 visits give 2.
        validateLink(vvGkeyFcy1, vvGkeyFcy2);
        validateLink(vvGkeyFcy2, vvGkeyFcy3);
        // Stows the container onboard visit 1 and returns a UFV gkey, which the test uses to reach
        // the unit; "4200" is handed to the helper unchanged.
        Serializable loadUfvGkey = createUnitOnboardViaStowplan(ctrNbrToPropagate, vvGkeyFcy1, "4200");
        startHibernateAtCpx11();
        UnitFacilityVisit firstFcyUfv = UnitFacilityVisit.hydrate(loadUfvGkey);
        assertNotNull(firstFcyUfv);
        Unit unit = firstFcyUfv.getUfvUnit();
        // The stowplan at the first facility is expected to have produced live UFVs at both
        // downstream facilities too. A null here means the unit was not carried along the
        // rotation.
        UnitFacilityVisit ufvAtFcy2 = firstFcyUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
        assertNotNull(ufvAtFcy2);
        UnitFacilityVisit ufvAtFcy3 = firstFcyUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
        assertNotNull(ufvAtFcy3);
        // Opens a yard-scope session for the phase change and the unit update; the UFV checks just
        // above ran at complex scope.
        startHibernateAtYard1111();
        CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1);
        cv = CarrierVisit.hydrate(vvGkeyFcy1);
        // Moves the first visit to INBOUND. Compare testDeleteVesselVisitPastInbound, where the
        // targeted visit goes on to ARRIVED and WORKING and the same delete request is refused
        // with CVD_BAD_PHASE_FOR_DELETION.
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        cv.getCvCvd().getCvdGkey();
        // Points the unit's declared inbound carrier at the visit about to be deleted, so the
        // delete meets an onboard unit that references it.
        unit.updateDeclaredIbCv(cv);
        // The details object is resolved while the session is open. After endHibernate only its
        // gkey is read, when it goes into the request.
        vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        vvdGkeys[0] = vvd.getCvdGkey();
        endHibernate();
        // The delete runs as an authenticated admin user placed at the complex scope coordinate,
        // not under the yard or complex test contexts used for setup.
        UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin",
                getTestUserContextAtCpx11().getScopeCoordinate());
        BizRequest req = new BizRequest(authenticatedUserContext);
        // Two parameters drive the delete: the gkey of the visit details to remove and
        // RETAIN_VESSEL_VISIT. Every test here that expects success passes a details gkey obtained
        // from resolveVvdFromCv.
        req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvd.getCvdGkey());
        req.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), Boolean.FALSE);
        BizResponse bizResponse = CrudDelegate.executeBizRequest(req, "vslDeleteVesselVisitInComplexRotation");
        assertTrueResponseSuccess(bizResponse);
        // A successful response does not mean the delete is done. It carries the name of a
        // scheduled job under JOB_NAME_KEY, and waitForCompletion blocks until the scheduler drops
        // that job, so anything checked afterwards sees the finished delete.
        String jobName = (String) bizResponse.getAttribute("JOB_NAME_KEY");
        waitForCompletion(jobName);
    }


    /**
     * Three-visit rotation under PLAN_SAVE with all visits INBOUND. A container is stowed onto
     * visit 1 through invEnterStowplan, then discharges are planned at facility 2 against visit 2
     * and at facility 1 against visit 1. After that the facility-2 UFV must report a position
     * conflict and facility 3 must hold no live UFV. Deleting visit 2's details must then leave no
     * live UFV at facilities 2 and 3.
     */
    public void testDeleteCvWithFixPos() {
        final String dischCtrNbr = ArgoTestUtil.getUniqueId("LLL", 5);
        final String bargeVisitId = ArgoTestUtil.getUniqueId("XXX", 5);
        final String bargeVesselId = ArgoTestUtil.getUniqueId("DDD", 5);
        LOGGER.warn(String.format("Propagating container %s and against visit %s,", dischCtrNbr, bargeVisitId));
        final Serializable[] vvd2 = new Serializable[1];
        Serializable[] vvdGkeys = new Serializable[1];
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        // The getSetting result is not used. setSetting stores PLAN_SAVE, the value the PLAN_SAVE
        // tests run under instead of PLANS. invoke returns a MessageCollector, which is checked
        // for success next.
        MessageCollector mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                getSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY);
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLAN_SAVE");
            }
        });
        assertTrueResponseSuccess(mc);
        // Anonymous callbacks and lambdas may capture only final or effectively final locals. Each
        // gkey therefore leaves its transaction through a one-element array that the callback
        // fills.
        final Long[] vvGkeyFcy3 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[1];
        final Long[] vvGkeyFcy1 = new Long[1];
        final List<Long> propagatedCvGekys = new ArrayList<Long>(3);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                vvGkeyFcy3[0] = createBargeVisit(getFcy113(), bargeVisitId, bargeVesselId);
                vvGkeyFcy2[0] = createBargeVisit(vvGkeyFcy3[0], getFcy112(), getFcy113(), bargeVisitId, bargeVesselId);
                vvGkeyFcy1[0] = createBargeVisit(vvGkeyFcy2[0], getFcy111(), getFcy112(), bargeVisitId, bargeVesselId);
                // Records the gkeys of the visits after the first, at facilities 2 and 3, in
                // rotation order.
                propagatedCvGekys.add(vvGkeyFcy2[0]);
                propagatedCvGekys.add(vvGkeyFcy3[0]);
                CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
                // Keeps the details gkey of visit 2, the middle visit. This, not visit 1, is what
                // the delete request later targets.
                vvd2[0] = vvd.getCvdGkey();
            }
        });
        assertTrueResponseSuccess(mc);
        validateLink(vvGkeyFcy1[0], vvGkeyFcy2[0]);
        validateLink(vvGkeyFcy2[0], vvGkeyFcy3[0]);
        // All three visits go to INBOUND in one helper call, before any unit is stowed or planned.
        safelyUpdateVisitPhaseToInbound(new Serializable[]{vvGkeyFcy1[0], vvGkeyFcy2[0], vvGkeyFcy3[0]});
        final FieldChanges[] changes = new FieldChanges[1];
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit ibCv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                TestCase.assertNotNull(ibCv);
                String currentPort = getFcy111().getFcyRoutingPoint().getPointId();
                // Builds the stowplan field changes for the discharge container against the
                // inbound visit 1. The current port is facility 1's routing point id; "POPEYE" and
                // "HJH" are passed through as given.
                changes[0] = getBargeFieldChanges(ibCv, dischCtrNbr, "POPEYE", "HJH", currentPort);
            }
        });
        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit ibCv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                TestCase.assertNotNull(ibCv);
                String currentPort = getFcy111().getFcyRoutingPoint().getPointId();
                // This yard-scope call runs after the complex-scope one and overwrites changes[0],
                // so the yard version is what reaches invEnterStowplan.
                changes[0] = getBargeFieldChanges(ibCv, dischCtrNbr, "POPEYE", "HJH", currentPort);
            }
        });
        assertTrueResponseSuccess(mc);
        BizRequest bargeStowReq = new BizRequest(getTestUserContextAtYrd1111());
        // Wraps the field changes in a CrudOperation on entity "Unit" with no gkeys and submits it
        // as the stowplan request at yard scope.
        CrudOperation bargeCrud = new CrudOperation(null, 2, "Unit", changes[0], null);
        bargeStowReq.addCrudOperation(bargeCrud);
        BizResponse bargeStowResp = CrudDelegate.executeBizRequest(bargeStowReq, "invEnterStowplan");
        assertTrueResponseSuccess(bargeStowResp);
        final Serializable[] dischUfvGkey = new Serializable[1];
        final Unit[] dischUnit = new Unit[1];
        // executeWiPropagationTran is given the complex-scope template and the lambda. A
        // BizViolation from planDischarge is only printed, which leaves instruction null, so the
        // assertNotNull that follows still fails the test.
        mc = executeWiPropagationTran(ptCpx, () -> {
            Unit unit = reloadUnitById(dischCtrNbr);
            UnitFacilityVisit ufv2 = unit.getUfvForFacilityLiveOnly(getFcy112());
            WorkInstruction instruction = null;
            try {
                // Plans the facility-2 UFV's discharge against visit 2, at yard Yrd1121.
                instruction = planDischarge(getYrd1121(), ufv2.getUfvGkey(), vvGkeyFcy2[0]);
            } catch (BizViolation inBizViolation) {
                inBizViolation.printStackTrace();
            }
            assertNotNull(instruction);
        });
        assertTrueResponseSuccess(mc);
        mc = executeWiPropagationTran(ptYard1, () -> {
            Unit unit = reloadUnitById(dischCtrNbr);
            UnitFacilityVisit ufv1 = unit.getUfvForFacilityLiveOnly(getFcy111());
            // A second discharge, for the facility-1 UFV against visit 1, uses the overload that
            // takes a user context, an empty string and a 20-foot basic length. That overload
            // returns the work instruction gkey, not the instruction.
            Serializable dischWiGkey = planDischarge(getTestUserContextAtYrd1111(), ufv1.getUfvGkey(), vvGkeyFcy1[0], "", EquipBasicLengthEnum.BASIC20);
            assertNotNull(dischWiGkey);
        });
        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                Unit unit = reloadUnitById(dischCtrNbr);
                UnitFacilityVisit ufv2 = unit.getUfvForFacilityLiveOnly(getFcy112());
                TestCase.assertNotNull(ufv2);
                // With discharges planned at both facility 1 and facility 2, the facility-2 UFV is
                // expected to be flagged in position conflict. The unit is also expected to have
                // no live UFV at facility 3.
                assertPositionConflict(ufv2, true);
                UnitFacilityVisit ufv3 = unit.getUfvForFacilityLiveOnly(getFcy113());
                TestCase.assertNull(ufv3);

            }
        });
        assertTrueResponseSuccess(mc);
        UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11()
                .getScopeCoordinate());
        BizRequest request = new BizRequest(authenticatedUserContext);
        // Deletes visit 2's details, the middle of the rotation, with RETAIN_VESSEL_VISIT false.
        request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvd2[0]);
        request.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), Boolean.FALSE);
        BizResponse bizResponse = CrudDelegate.executeBizRequest(request, "vslDeleteVesselVisitInComplexRotation");
        assertTrueResponseSuccess(bizResponse);
        String jobName = (String) bizResponse.getAttribute("JOB_NAME_KEY");
        waitForCompletion(jobName);
        TestUtils.assertTrueResponseSuccess(bizResponse);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // After the job, neither facility 2 nor facility 3 may hold a live UFV for the
                // unit.
                dischUnit[0] = reloadUnitById(dischCtrNbr);
                TestCase.assertNotNull(dischUnit[0]);
                UnitFacilityVisit ufv2 = dischUnit[0].getUfvForFacilityLiveOnly(getFcy112());
                TestCase.assertNull(ufv2);
                UnitFacilityVisit ufv3 = dischUnit[0].getUfvForFacilityLiveOnly(getFcy113());
                TestCase.assertNull(ufv3);

            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Fetches the bean registered as "servicesManager" and casts it; a bean of another type raises
     * ClassCastException here.
     */
    protected static ServicesManager getServicesManager() {
        return (ServicesManager) Roastery.getBean("servicesManager");
    }


    /**
     * Five-visit rotation in which visit 3 is stepped through INBOUND, ARRIVED and WORKING and
     * becomes the unit's declared inbound carrier. The unit's facility-3 UFV is made active.
     * Deleting visit 3's details must then fail with CVD_BAD_PHASE_FOR_DELETION, so no job name is
     * read and nothing is waited for.
     */
    public void testDeleteVesselVisitPastInbound() {
        String ctrNbrToPropagate = ArgoTestUtil.getUniqueId("MJPU");
        String bargeVisitId = ArgoTestUtil.getUniqueId("MJA", 5);
        String bargeVesselId = ArgoTestUtil.getUniqueId("MJL", 5);
        VesselVisitDetails vvd = null;
        LOGGER.warn(String.format("Propagating container %s and against visit %s,", ctrNbrToPropagate, bargeVisitId));
        startHibernateAtYard1111();
        Long vvGkeyFcy5 = createBargeVisit(getFcy115(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy4 = createBargeVisit(vvGkeyFcy5, getFcy114(), getFcy115(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy3 = createBargeVisit(vvGkeyFcy4, getFcy113(), getFcy114(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy2 = createBargeVisit(vvGkeyFcy3, getFcy112(), getFcy113(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy1 = createBargeVisit(vvGkeyFcy2, getFcy111(), getFcy112(), bargeVisitId, bargeVesselId);
        endHibernate();
        startHibernateAtCpx11();
        // Here the setting is written after the visits exist but before the stowplan;
        // testDeleteVesselVisitHasOnBoardUnits writes it before any visit.
        setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
        endHibernate();
        validateLink(vvGkeyFcy1, vvGkeyFcy2);
        validateLink(vvGkeyFcy2, vvGkeyFcy3);
        validateLink(vvGkeyFcy3, vvGkeyFcy4);
        validateLink(vvGkeyFcy4, vvGkeyFcy5);
        // The stowplan is made against visit 1. The unit of the returned UFV is then checked for
        // live UFVs at facilities 2 to 5.
        Serializable loadUfvGkeyAtFcy3 = createUnitOnboardViaStowplan(ctrNbrToPropagate, vvGkeyFcy1, "4200");
        startHibernateAtCpx11();
        UnitFacilityVisit loadUfvAtFcy1 = UnitFacilityVisit.hydrate(loadUfvGkeyAtFcy3);
        assertNotNull(loadUfvAtFcy1);
        Unit unit = loadUfvAtFcy1.getUfvUnit();
        UnitFacilityVisit ufvAtFcy2 = loadUfvAtFcy1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
        assertNotNull(ufvAtFcy2);
        UnitFacilityVisit ufvAtFcy3 = loadUfvAtFcy1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
        assertNotNull(ufvAtFcy3);
        UnitFacilityVisit ufvAtFcy4 = loadUfvAtFcy1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
        assertNotNull(ufvAtFcy4);
        UnitFacilityVisit ufvAtFcy5 = loadUfvAtFcy1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy115());
        assertNotNull(ufvAtFcy5);
        endHibernate();
        //update the CV WF
        startHibernateAtYard1111();
        CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1);
        cv = CarrierVisit.hydrate(vvGkeyFcy3);
        // Visit 3 is set to INBOUND in a yard session. The later phases are set in a separate
        // session opened at facility 113.
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        cv.getCvCvd().getCvdGkey();
        // The details are resolved from visit 3, the visit later advanced past INBOUND.
        vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        endHibernate();
        startHibernateAtFcy113();
        cv = CarrierVisit.hydrate(vvGkeyFcy3);
        // Phases are stepped one call at a time, ARRIVED then WORKING, rather than set to WORKING
        // directly. WORKING is the phase in force when the final assertion expects the delete to
        // fail.
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
        // The unit object came from an earlier session, so it is reloaded by gkey before being
        // changed in this one.
        unit = Unit.hydrate(unit.getUnitGkey());
        unit.updateDeclaredIbCv(cv);
        // One UFV per facility of the five-visit rotation gives 5.
        assertEquals(5, unit.getUnitUfvSet().size());
        endHibernate();
        startHibernateAtCpx11();
        UnitFacilityVisit loadUfvAtFcy3 = UnitFacilityVisit.hydrate(loadUfvGkeyAtFcy3);
        assertNotNull(loadUfvAtFcy3);
        ufvAtFcy2 = loadUfvAtFcy3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
        assertNotNull(ufvAtFcy2);
        ufvAtFcy2.getUfvGkey();
        UnitFacilityVisit ufvAt3 = loadUfvAtFcy3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
        assertNotNull(ufvAt3);
        Serializable ufv3Gkey = ufvAt3.getUfvGkey();
        try {
            // makeActive may throw BizViolation. failOnException turns that into a test failure
            // with an empty message, so a violation here stops the test.
            ufvAt3.makeActive();
        } catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);

        }
        endHibernate();
        startHibernateAtYard1111();
        ufvAt3 = UnitFacilityVisit.hydrate(ufv3Gkey);
        // Confirms, from a new session, that the unit's active UFV is the facility-3 one made
        // active above.
        assertEquals(ufvAt3.getUfvUnit().getUnitActiveUfvNowActive(), ufvAt3);
        endHibernate();
        UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11()
                .getScopeCoordinate());
        BizRequest req = new BizRequest(authenticatedUserContext);
        req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvd.getCvdGkey());
        req.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), Boolean.FALSE);
        BizResponse bizResponse = CrudDelegate.executeBizRequest(req, "vslDeleteVesselVisitInComplexRotation");
        // The request is refused up front, so the response itself carries the failure keyed by
        // CVD_BAD_PHASE_FOR_DELETION.
        assertResponseFailed(bizResponse, ArgoPropertyKeys.CVD_BAD_PHASE_FOR_DELETION);
    }

    /**
     * eg 1-2-3-4-5 and 1 is deleted
     */
    public void testDeleteVesselVisitAtFirstInRotation() {
        // Templates at yard, complex and facility 111 scope replace the explicit session calls
        // used by the earlier tests.
        String ctrNbrToPropagate = ArgoTestUtil.getUniqueId("ABCU", 8);
        String bargeVisitId = ArgoTestUtil.getUniqueId("ABC", 5);
        String bargeVesselId = ArgoTestUtil.getUniqueId("ABC", 5);
        final VesselVisitDetails[] vvd = new VesselVisitDetails[1];
        // Remembers facility 112, the second stop. The final check compares it with the facility
        // of the unit's active UFV once the first visit is gone.
        final Facility[] nextTOFirstFacility = new Facility[1];
        Serializable[] vvdGkeys = new Serializable[1];
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
        LOGGER.warn(String.format("Propagating container %s and against visit %s,", ctrNbrToPropagate, bargeVisitId));
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                getSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY);
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
            }
        });
        assertTrueResponseSuccess(mc);
        final Long[] vvGkeyFcy5 = new Long[1];
        final Long[] vvGkeyFcy4 = new Long[1];
        final Long[] vvGkeyFcy3 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[1];
        final Long[] vvGkeyFcy1 = new Long[1];
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // nextTOFirstFacility is filled inside the transaction and also passed as the next
                // facility of visit 1, so the expected facility and the link target are the same
                // object.
                nextTOFirstFacility[0] = getFcy112();
                vvGkeyFcy5[0] = createBargeVisit(getFcy115(), bargeVisitId, bargeVesselId);
                vvGkeyFcy4[0] = createBargeVisit(vvGkeyFcy5[0], getFcy114(), getFcy115(), bargeVisitId, bargeVesselId);
                vvGkeyFcy3[0] = createBargeVisit(vvGkeyFcy4[0], getFcy113(), getFcy114(), bargeVisitId, bargeVesselId);
                vvGkeyFcy2[0] = createBargeVisit(vvGkeyFcy3[0], getFcy112(), getFcy113(), bargeVisitId, bargeVesselId);
                vvGkeyFcy1[0] = createBargeVisit(vvGkeyFcy2[0], getFcy111(), nextTOFirstFacility[0], bargeVisitId, bargeVesselId);

            }
        });
        assertTrueResponseSuccess(mc);
        validateLink(vvGkeyFcy1[0], vvGkeyFcy2[0]);
        validateLink(vvGkeyFcy2[0], vvGkeyFcy3[0]);
        validateLink(vvGkeyFcy3[0], vvGkeyFcy4[0]);
        validateLink(vvGkeyFcy4[0], vvGkeyFcy5[0]);

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // All five visits are set to INBOUND in one complex-scope transaction before the
                // unit is stowed. The other five-visit tests stow first and change the phase of at
                // most one visit.
                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);

                cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);

                cv3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);


                cv4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                CarrierVisit cv5 = CarrierVisit.hydrate(vvGkeyFcy5[0]);

                cv5.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

            }
        });
        assertTrueResponseSuccess(mc);
        // Stows the container onboard visit 1 after the phase changes; the returned UFV gkey is
        // used to reach the unit.
        Serializable loadUfvGkeyAtFcy1 = createUnitOnboardViaStowplan(ctrNbrToPropagate, vvGkeyFcy1[0], "4200");
        final CarrierVisit[] cv = new CarrierVisit[1];
        final Unit[] unit = new Unit[1];
        final UnitFacilityVisit[] loadUfvAtFcy1 = new UnitFacilityVisit[1];
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                loadUfvAtFcy1[0] = UnitFacilityVisit.hydrate(loadUfvGkeyAtFcy1);
                assertNotNull(loadUfvAtFcy1[0]);
                unit[0] = loadUfvAtFcy1[0].getUfvUnit();
                //update the CV WF
                cv[0] = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                cv[0].getCvCvd().getCvdGkey();
                vvd[0] = VesselVisitDetails.resolveVvdFromCv(cv[0]);
                TestCase.assertNotNull(vvd[0]);
                vvdGkeys[0] = vvd[0].getCvdGkey();

            }
        });
        assertTrueResponseSuccess(mc);
        UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11()
                .getScopeCoordinate());
        mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // Runs at facility 111. The unit is reloaded by gkey because unit[0] came from the
                // previous transaction. Its declared inbound carrier is then set to visit 1, and
                // it must have 5 UFVs.
                cv[0] = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                unit[0] = Unit.hydrate(unit[0].getUnitGkey());
                unit[0].updateDeclaredIbCv(cv[0]);
                TestCase.assertEquals(5, unit[0].getUnitUfvSet().size());
            }
        });
        assertTrueResponseSuccess(mc);

        BizRequest req = new BizRequest(authenticatedUserContext);
        req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvd[0].getCvdGkey());
        req.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), Boolean.FALSE);
        BizResponse bizResponse = CrudDelegate.executeBizRequest(req, "vslDeleteVesselVisitInComplexRotation");
        assertTrueResponseSuccess(bizResponse);
        String jobName = (String) bizResponse.getAttribute("JOB_NAME_KEY");
        waitForCompletion(jobName);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // After the first visit is deleted, the count drops from 5 to 4 and the active UFV
                // must sit at facility 112, the next stop. Any other facility fails with the given
                // message.
                unit[0] = Unit.hydrate(unit[0].getUnitGkey());
                //should be 4 now.
                TestCase.assertEquals(4, unit[0].getUnitUfvSet().size());
                UnitFacilityVisit activeUfv = unit[0].getActiveUfvNowActiveInAnyUnit();
                TestCase.assertNotNull(activeUfv);
                TestCase.assertEquals("UFV in the Second Facility is not made active ", nextTOFirstFacility[0],
                        activeUfv.getUfvFacility());
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Polls QuartzHelper.isJobScheduled with a sleep between checks and returns only once the job
     * name is no longer scheduled. The number of checks has no limit, so a job that stays
     * scheduled keeps the caller waiting.
     */
    private void waitForCompletion(String inJobName) {
        while (QuartzHelper.isJobScheduled(inJobName)) {
            sleep(1);
        }
    }

    /**
     * Five-visit rotation in which visit 3, in the middle, is the unit's declared inbound carrier
     * and holds its active UFV; visit 3's details are then deleted. No visit phase is changed in
     * this test. After success, the unit's UFV count must drop from 5 to 4.
     */
    public void testDeleteVesselVisitAtMiddleInRotation() {
        String ctrNbrToPropagate = ArgoTestUtil.getUniqueId("MNNU");
        String bargeVisitId = ArgoTestUtil.getUniqueId("MYA", 5);
        String bargeVesselId = ArgoTestUtil.getUniqueId("MYL", 5);
        VesselVisitDetails vvd = null;
        Serializable[] vvdGkeys = new Serializable[1];
        LOGGER.warn(String.format("Propagating container %s and against visit %s,", ctrNbrToPropagate, bargeVisitId));
        startHibernateAtYard1111();
        Long vvGkeyFcy5 = createBargeVisit(getFcy115(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy4 = createBargeVisit(vvGkeyFcy5, getFcy114(), getFcy115(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy3 = createBargeVisit(vvGkeyFcy4, getFcy113(), getFcy114(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy2 = createBargeVisit(vvGkeyFcy3, getFcy112(), getFcy113(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy1 = createBargeVisit(vvGkeyFcy2, getFcy111(), getFcy112(), bargeVisitId, bargeVesselId);
        endHibernate();
        validateLink(vvGkeyFcy1, vvGkeyFcy2);
        validateLink(vvGkeyFcy2, vvGkeyFcy3);
        validateLink(vvGkeyFcy3, vvGkeyFcy4);
        validateLink(vvGkeyFcy4, vvGkeyFcy5);
        // Here the stowplan runs before the visibility setting is written; the setting is applied
        // only afterwards.
        Serializable loadUfvGkeyAtFcy3 = createUnitOnboardViaStowplan(ctrNbrToPropagate, vvGkeyFcy1, "4200");
        startHibernateAtCpx11();
        setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
        endHibernate();
        startHibernateAtYard1111();
        UnitFacilityVisit loadUfvAtFcy3 = UnitFacilityVisit.hydrate(loadUfvGkeyAtFcy3);
        assertNotNull(loadUfvAtFcy3);
        Unit unit = loadUfvAtFcy3.getUfvUnit();
        CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1);
        cv = CarrierVisit.hydrate(vvGkeyFcy3);
        cv.getCvCvd().getCvdGkey();
        endHibernate();
        startHibernateAtFcy113();
        cv = CarrierVisit.hydrate(vvGkeyFcy3);
        // The details resolved from visit 3 in the facility-113 session are the ones deleted
        // below.
        vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        vvdGkeys[0] = vvd.getCvdGkey();
        unit = Unit.hydrate(unit.getUnitGkey());
        unit.updateDeclaredIbCv(cv);
        assertEquals(5, unit.getUnitUfvSet().size());
        endHibernate();
        startHibernateAtCpx11();
        loadUfvAtFcy3 = UnitFacilityVisit.hydrate(loadUfvGkeyAtFcy3);
        assertNotNull(loadUfvAtFcy3);
        UnitFacilityVisit ufvAtFcy2 = loadUfvAtFcy3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
        assertNotNull(ufvAtFcy2);
        ufvAtFcy2.getUfvGkey();
        UnitFacilityVisit ufvAt3 = loadUfvAtFcy3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
        assertNotNull(ufvAt3);
        Serializable ufv3Gkey = ufvAt3.getUfvGkey();
        try {
            // Activating the facility-3 UFV makes the visit being deleted the one that holds the
            // unit's active visit.
            ufvAt3.makeActive();
        } catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);

        }
        endHibernate();
        startHibernateAtYard1111();
        ufvAt3 = UnitFacilityVisit.hydrate(ufv3Gkey);
        assertEquals(ufvAt3.getUfvUnit().getUnitActiveUfvNowActive(), ufvAt3);
        endHibernate();
        UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11()
                .getScopeCoordinate());
        BizRequest req = new BizRequest(authenticatedUserContext);
        req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvd.getCvdGkey());
        req.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), Boolean.FALSE);
        BizResponse bizResponse = CrudDelegate.executeBizRequest(req, "vslDeleteVesselVisitInComplexRotation");
        assertTrueResponseSuccess(bizResponse);
        String jobName = (String) bizResponse.getAttribute("JOB_NAME_KEY");
        waitForCompletion(jobName);
        startHibernateAtYard1111();
        // One facility leaves the rotation, so 5 UFVs become 4.
        unit = Unit.hydrate(unit.getUnitGkey());
        //should be 4 now.
        assertEquals(4, unit.getUnitUfvSet().size());

        endHibernate();
    }

    /**
     * Five-visit rotation in which visit 1 is made the unit's declared inbound carrier and the UFV
     * at facility 5, the last stop, is made active. The delete request carries visit 1's details
     * gkey. Afterwards the unit must have 4 UFVs instead of 5.
     */
    public void testDeleteVesselVisitAtLastInRotation() {
        String ctrNbrToPropagate = ArgoTestUtil.getUniqueId("JAK");
        String bargeVisitId = ArgoTestUtil.getUniqueId("JAK", 5);
        String bargeVesselId = ArgoTestUtil.getUniqueId("ABC", 5);
        VesselVisitDetails vvd = null;
        Serializable[] vvdGkeys = new Serializable[1];
        LOGGER.warn(String.format("Propagating container %s and against visit %s,", ctrNbrToPropagate, bargeVisitId));
        startHibernateAtYard1111();
        Long vvGkeyFcy5 = createBargeVisit(getFcy115(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy4 = createBargeVisit(vvGkeyFcy5, getFcy114(), getFcy115(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy3 = createBargeVisit(vvGkeyFcy4, getFcy113(), getFcy114(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy2 = createBargeVisit(vvGkeyFcy3, getFcy112(), getFcy113(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy1 = createBargeVisit(vvGkeyFcy2, getFcy111(), getFcy112(), bargeVisitId, bargeVesselId);
        endHibernate();
        validateLink(vvGkeyFcy1, vvGkeyFcy2);
        validateLink(vvGkeyFcy2, vvGkeyFcy3);
        validateLink(vvGkeyFcy3, vvGkeyFcy4);
        validateLink(vvGkeyFcy4, vvGkeyFcy5);
        Serializable loadUfvGkeyAtFcy1 = createUnitOnboardViaStowplan(ctrNbrToPropagate, vvGkeyFcy1, "4200");
        startHibernateAtCpx11();
        setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
        endHibernate();
        startHibernateAtYard1111();
        UnitFacilityVisit loadUfvAtFcy1 = UnitFacilityVisit.hydrate(loadUfvGkeyAtFcy1);
        assertNotNull(loadUfvAtFcy1);
        Unit unit = loadUfvAtFcy1.getUfvUnit();
        // Visit 5 is loaded and its details gkey read, but nothing from it is kept. The details
        // used for the delete come from visit 1 in the facility-111 session.
        CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy5);
        cv.getCvCvd().getCvdGkey();
        endHibernate();
        startHibernateAtFcy111();
        cv = CarrierVisit.hydrate(vvGkeyFcy1);
        vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        vvdGkeys[0] = vvd.getCvdGkey();
        unit = Unit.hydrate(unit.getUnitGkey());
        unit.updateDeclaredIbCv(cv);
        assertEquals(5, unit.getUnitUfvSet().size());
        endHibernate();
        startHibernateAtCpx11();
        loadUfvAtFcy1 = UnitFacilityVisit.hydrate(loadUfvGkeyAtFcy1);
        assertNotNull(loadUfvAtFcy1);
        UnitFacilityVisit ufvAtFcy2 = loadUfvAtFcy1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
        assertNotNull(ufvAtFcy2);
        ufvAtFcy2.getUfvGkey();

        // Each downstream facility, 112 through 115, must hold a live UFV before the delete.
        UnitFacilityVisit ufvAt3 = loadUfvAtFcy1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
        assertNotNull(ufvAt3);
        ufvAt3.getUfvGkey();

        UnitFacilityVisit ufvAt4 = loadUfvAtFcy1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
        assertNotNull(ufvAt4);
        ufvAt4.getUfvGkey();

        UnitFacilityVisit ufvAt5 = loadUfvAtFcy1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy115());
        assertNotNull(ufvAt5);
        ufvAt5.getUfvGkey();

        try {
            // Activates the UFV at facility 115, the end of the rotation.
            ufvAt5.makeActive();
        } catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);

        }
        endHibernate();

        UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11()
                .getScopeCoordinate());
        BizRequest req = new BizRequest(authenticatedUserContext);
        req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvd.getCvdGkey());
        req.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), Boolean.FALSE);
        BizResponse bizResponse = CrudDelegate.executeBizRequest(req, "vslDeleteVesselVisitInComplexRotation");
        assertTrueResponseSuccess(bizResponse);
        String jobName = (String) bizResponse.getAttribute("JOB_NAME_KEY");
        waitForCompletion(jobName);
        startHibernateAtYard1111();
        // The delete removes one facility visit, leaving 4.
        unit = Unit.hydrate(unit.getUnitGkey());
        //should be 4 now.
        assertEquals(4, unit.getUnitUfvSet().size());

        endHibernate();
    }

    /**
     * Not run by the suite, because the name lacks the "test" prefix. It sets up five visits with
     * the unit's inbound carrier at visit 3 and its facility-3 UFV active. Then, for visits 3, 5,
     * 1, 2 and 4 in turn, it builds a CrudOperation on that visit's details. It expects the UFV
     * count to fall 4, 3, 2, 1 and the declared inbound carrier to end as the complex's generic
     * vessel visit.
     */
    public void donottestOneUnitAttachedWithUFV() {
        String ctrNbrToPropagate = ArgoTestUtil.getUniqueId("MMMU");
        String bargeVisitId = ArgoTestUtil.getUniqueId("MKA", 5);
        String bargeVesselId = ArgoTestUtil.getUniqueId("MKL", 5);
        LOGGER.warn(String.format("Propagating container %s and against visit %s,", ctrNbrToPropagate, bargeVisitId));
        startHibernateAtCpx11();
        setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
        endHibernate();
        startHibernateAtYard1111();
        Long vvGkeyFcy5 = createBargeVisit(getFcy115(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy4 = createBargeVisit(vvGkeyFcy5, getFcy114(), getFcy115(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy3 = createBargeVisit(vvGkeyFcy4, getFcy113(), getFcy114(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy2 = createBargeVisit(vvGkeyFcy3, getFcy112(), getFcy113(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy1 = createBargeVisit(vvGkeyFcy2, getFcy111(), getFcy112(), bargeVisitId, bargeVesselId);
        endHibernate();
        validateLink(vvGkeyFcy1, vvGkeyFcy2);
        validateLink(vvGkeyFcy2, vvGkeyFcy3);
        validateLink(vvGkeyFcy3, vvGkeyFcy4);
        validateLink(vvGkeyFcy4, vvGkeyFcy5);
        Serializable loadUfvGkeyAtFcy3 = createUnitOnboardViaStowplan(ctrNbrToPropagate, vvGkeyFcy1, "4200");
        startHibernateAtCpx11();
        setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
        endHibernate();
        startHibernateAtYard1111();
        UnitFacilityVisit loadUfvAtFcy3 = UnitFacilityVisit.hydrate(loadUfvGkeyAtFcy3);
        assertNotNull(loadUfvAtFcy3);
        Unit unit = loadUfvAtFcy3.getUfvUnit();
        CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1);
        cv = CarrierVisit.hydrate(vvGkeyFcy3);
        Serializable visitCvdGkey = cv.getCvCvd().getCvdGkey();
        endHibernate();
        startHibernateAtFcy113();
        cv = CarrierVisit.hydrate(vvGkeyFcy3);
        unit = Unit.hydrate(unit.getUnitGkey());
        unit.updateDeclaredIbCv(cv);
        assertEquals(5, unit.getUnitUfvSet().size());
        endHibernate();
        startHibernateAtCpx11();
        loadUfvAtFcy3 = UnitFacilityVisit.hydrate(loadUfvGkeyAtFcy3);
        assertNotNull(loadUfvAtFcy3);
        UnitFacilityVisit ufvAtFcy2 = loadUfvAtFcy3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
        assertNotNull(ufvAtFcy2);
        ufvAtFcy2.getUfvGkey();
        UnitFacilityVisit ufvAt3 = loadUfvAtFcy3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
        assertNotNull(ufvAt3);
        Serializable ufv3Gkey = ufvAt3.getUfvGkey();
        try {
            ufvAt3.makeActive();
        } catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);

        }
        endHibernate();
        startHibernateAtYard1111();
        ufvAt3 = UnitFacilityVisit.hydrate(ufv3Gkey);
        assertEquals(ufvAt3.getUfvUnit().getUnitActiveUfvNowActive(), ufvAt3);
        endHibernate();
        // A CrudOperation on VesselVisitDetails with empty field changes and the visit-3 details
        // gkey, wrapped in a yard-scope BizRequest.
        CrudOperation crudOperation = new CrudOperation(null, 2, "VesselVisitDetails", new FieldChanges(), new Serializable[]{visitCvdGkey});
        BizRequest req = new BizRequest(getTestUserContextAtYrd1111());
        req.addCrudOperation(crudOperation);
        //Recheck
        startHibernateAtYard1111();
        unit = Unit.hydrate(unit.getUnitGkey());
        //should be 4 now.
        assertEquals(4, unit.getUnitUfvSet().size());
        endHibernate();
        startHibernateAtYard1111();
        cv = CarrierVisit.hydrate(vvGkeyFcy5);
        // Visit 5 comes next in the sequence; its details gkey replaces the previous one.
        visitCvdGkey = cv.getCvCvd().getCvdGkey();
        endHibernate();
        crudOperation = new CrudOperation(null, 2, "VesselVisitDetails", new FieldChanges(), new Serializable[]{visitCvdGkey});
        req = new BizRequest(getTestUserContextAtYrd1111());
        req.addCrudOperation(crudOperation);
        startHibernateAtYard1111();
        unit = Unit.hydrate(unit.getUnitGkey());
        //should be 3 now.
        assertEquals(3, unit.getUnitUfvSet().size());
        endHibernate();
        startHibernateAtYard1111();
        cv = CarrierVisit.hydrate(vvGkeyFcy1);
        visitCvdGkey = cv.getCvCvd().getCvdGkey();
        endHibernate();
        crudOperation = new CrudOperation(null, 2, "VesselVisitDetails", new FieldChanges(), new Serializable[]{visitCvdGkey});
        req = new BizRequest(getTestUserContextAtYrd1111());
        req.addCrudOperation(crudOperation);
        startHibernateAtYard1111();
        unit = Unit.hydrate(unit.getUnitGkey());
        //should be 2 now.
        assertEquals(2, unit.getUnitUfvSet().size());
        endHibernate();

        startHibernateAtYard1111();
        cv = CarrierVisit.hydrate(vvGkeyFcy2);
        visitCvdGkey = cv.getCvCvd().getCvdGkey();
        endHibernate();
        crudOperation = new CrudOperation(null, 2, "VesselVisitDetails", new FieldChanges(), new Serializable[]{visitCvdGkey});
        req = new BizRequest(getTestUserContextAtYrd1111());
        req.addCrudOperation(crudOperation);
        startHibernateAtYard1111();
        unit = Unit.hydrate(unit.getUnitGkey());
        //should be 1 now.
        assertEquals(1, unit.getUnitUfvSet().size());
        endHibernate();

        startHibernateAtYard1111();
        cv = CarrierVisit.hydrate(vvGkeyFcy4);
        visitCvdGkey = cv.getCvCvd().getCvdGkey();
        endHibernate();
        crudOperation = new CrudOperation(null, 2, "VesselVisitDetails", new FieldChanges(), new Serializable[]{visitCvdGkey});
        req = new BizRequest(getTestUserContextAtYrd1111());
        req.addCrudOperation(crudOperation);
        startHibernateAtYard1111();
        unit = reloadUnitById(ctrNbrToPropagate);
        TestCase.assertNotNull(unit);
        // With every visit of the rotation gone, the unit's declared inbound carrier is expected
        // to be the generic vessel visit of complex Cpx11.
        assertEquals(unit.getUnitDeclaredIbCv(), CarrierVisit.getGenericVesselVisit(getCpx11()));
        endHibernate();
    }

    /**
     * Three-visit rotation under PLAN_SAVE. A container stowed onto visit 1 through
     * invEnterStowplan gets UFVs at all three facilities. Planning its discharge at facility 1
     * removes the two downstream UFVs, and deleting visit 1's details with RETAIN_VESSEL_VISIT
     * true brings one back. Each stage is matched against CarrierInventoryAudit rows whose primary
     * visit is visit 1.
     */
    public void testDeleteVesselVisitWithDischPlan() {
        final String dischCtrNbr = ArgoTestUtil.getUniqueId("LLL", 5);
        final String bargeVisitId = ArgoTestUtil.getUniqueId("XXX", 5);
        final String bargeVesselId = ArgoTestUtil.getUniqueId("DDD", 5);
        LOGGER.warn(String.format("Propagating container %s and against visit %s,", dischCtrNbr, bargeVisitId));
        final VesselVisitDetails[] vvd = new VesselVisitDetails[1];
        Serializable[] vvdGkeys = new Serializable[1];
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        MessageCollector mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                getSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY);
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLAN_SAVE");
            }
        });
        assertTrueResponseSuccess(mc);
        final Long[] vvGkeyFcy3 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[1];
        final Long[] vvGkeyFcy1 = new Long[1];
        final List<Long> propagatedCvGekys = new ArrayList<Long>(3);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                vvGkeyFcy3[0] = createBargeVisit(getFcy113(), bargeVisitId, bargeVesselId);
                vvGkeyFcy2[0] = createBargeVisit(vvGkeyFcy3[0], getFcy112(), getFcy113(), bargeVisitId, bargeVesselId);
                vvGkeyFcy1[0] = createBargeVisit(vvGkeyFcy2[0], getFcy111(), getFcy112(), bargeVisitId, bargeVesselId);
                // Holds visits 2 and 3, the downstream visits whose UFVs the audit rows concern.
                propagatedCvGekys.add(vvGkeyFcy2[0]);
                propagatedCvGekys.add(vvGkeyFcy3[0]);
            }
        });
        assertTrueResponseSuccess(mc);
        validateLink(vvGkeyFcy1[0], vvGkeyFcy2[0]);
        validateLink(vvGkeyFcy2[0], vvGkeyFcy3[0]);
        safelyUpdateVisitPhaseToInbound(new Serializable[]{vvGkeyFcy1[0], vvGkeyFcy2[0], vvGkeyFcy3[0]});

        final FieldChanges[] changes = new FieldChanges[1];
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit ibCv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                TestCase.assertNotNull(ibCv);
                String currentPort = getFcy111().getFcyRoutingPoint().getPointId();
                changes[0] = getBargeFieldChanges(ibCv, dischCtrNbr, "POPEYE", "HJH", currentPort);
            }
        });
        assertTrueResponseSuccess(mc);
        BizRequest bargeStowReq = new BizRequest(getTestUserContextAtYrd1111());
        CrudOperation bargeCrud = new CrudOperation(null, 2, "Unit", changes[0], null);
        bargeStowReq.addCrudOperation(bargeCrud);
        BizResponse bargeStowResp = CrudDelegate.executeBizRequest(bargeStowReq, "invEnterStowplan");
        assertTrueResponseSuccess(bargeStowResp);
        final Serializable[] dischUfvGkey = new Serializable[1];
        final Unit[] dischUnit = new Unit[1];
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                vvd[0] = VesselVisitDetails.resolveVvdFromCv(cv);
                assertNotNull(vvd[0]);
                vvdGkeys[0] = vvd[0].getCvdGkey();

                dischUnit[0] = reloadUnitById(dischCtrNbr);
                assertNotNull(dischUnit[0]);
                // The stowplan onto visit 1 should leave one UFV per facility, 3 in all.
                assertEquals(3, dischUnit[0].getUnitUfvSet().size());
                UnitFacilityVisit dischUfv = dischUnit[0].getUfvForFacilityLiveOnly(getFcy111());
                TestCase.assertNotNull(dischUfv);
                // Sets the facility-1 UFV's outbound carrier to visit 1, the same visit it arrives
                // on. The discharge below is planned for this UFV.
                dischUfv.updateObCv(cv);

                dischUfvGkey[0] = dischUfv.getUfvGkey();

                CarrierVisit carrierVisit = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                // Selects audit rows by the primary visit's id and the trigger. Every audit query
                // here filters on these two fields, and the all-scenarios test adds the unit id.
                DomainQuery dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisit.getCvId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.USER_LCL));
                List<CarrierInventoryAudit> cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
                assertNotNull(cvInvAudits);
                // Two USER_LCL rows with result UFV_CREATED are expected, matching the two UFVs
                // made at facilities 2 and 3 next to the one at facility 1.
                assertEquals(2, cvInvAudits.size());

                for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {
                    assertSame(CarrierInventoryAuditTriggerEnum.USER_LCL, inventoryAudit.getCiaTrigger());
                    assertSame(CarrierInventoryAuditResultEnum.UFV_CREATED, inventoryAudit.getCiaResult());
                    assertEquals(carrierVisit.getCvId(), inventoryAudit.getCiaPrimaryCvId());
                    assertEquals(carrierVisit.getCvFacility().getId(), inventoryAudit.getCiaPrimaryCvFcyId());
                    assertEquals(carrierVisit.getCvGkey(), inventoryAudit.getCiaPrimaryCvGkey());
                    propagatedCvGekys.contains(inventoryAudit.getCiaAffectedCvGkey());
                }
            }
        });
        assertTrueResponseSuccess(mc);
        // Plans the discharge of the facility-1 UFV against visit 1, with an empty string and a
        // 20-foot basic length; the returned work instruction gkey must not be null.
        mc = executeWiPropagationTran(ptYard1, () -> {
            Serializable dischWiGkey = planDischarge(getTestUserContextAtYrd1111(), dischUfvGkey[0],
                    vvGkeyFcy1[0], "", EquipBasicLengthEnum.BASIC20);
            assertNotNull(dischWiGkey);
        });
        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                dischUnit[0] = reloadUnitById(dischCtrNbr);
                TestCase.assertNotNull(dischUnit[0]);
                // Once the discharge is planned at facility 1, only that UFV remains, so 3 UFVs
                // become 1. The two removed ones appear as DISCHARGE_PLAN_CREATE rows with result
                // UFV_DELETED.
                assertEquals(1, dischUnit[0].getUnitUfvSet().size());

                CarrierVisit carrierVisit = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                DomainQuery dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisit.getCvId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.DISCHARGE_PLAN_CREATE));
                List<CarrierInventoryAudit> cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
                assertNotNull(cvInvAudits);
                assertEquals(2, cvInvAudits.size());

                for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {

                    assertSame(CarrierInventoryAuditTriggerEnum.DISCHARGE_PLAN_CREATE, inventoryAudit.getCiaTrigger());
                    assertSame(CarrierInventoryAuditResultEnum.UFV_DELETED, inventoryAudit.getCiaResult());
                    assertEquals(carrierVisit.getCvId(), inventoryAudit.getCiaPrimaryCvId());
                    assertEquals(carrierVisit.getCvFacility().getId(), inventoryAudit.getCiaPrimaryCvFcyId());
                    assertEquals(carrierVisit.getCvGkey(), inventoryAudit.getCiaPrimaryCvGkey());
                    propagatedCvGekys.contains(inventoryAudit.getCiaAffectedCvGkey());
                }
            }
        });
        assertTrueResponseSuccess(mc);

        UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11()
                .getScopeCoordinate());
        BizRequest request = new BizRequest(authenticatedUserContext);
        request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvd[0].getCvdGkey());
        // Unlike the other successful deletes, this one passes RETAIN_VESSEL_VISIT true.
        request.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), Boolean.TRUE);
        BizResponse bizResponse = CrudDelegate.executeBizRequest(request, "vslDeleteVesselVisitInComplexRotation");
        assertTrueResponseSuccess(bizResponse);
        String jobName = (String) bizResponse.getAttribute("JOB_NAME_KEY");
        waitForCompletion(jobName);
        TestUtils.assertTrueResponseSuccess(bizResponse);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                dischUnit[0] = reloadUnitById(dischCtrNbr);
                TestCase.assertNotNull(dischUnit[0]);
                // After the delete the unit has 2 UFVs. The audit counts below fit that figure:
                // starting from 1, two DISCHARGE_PLAN_CANCEL rows report UFV_CREATED and one
                // CARRIER_VISIT_DELETE row reports UFV_DELETED, so 1 + 2 - 1 = 2.
                assertEquals(2, dischUnit[0].getUnitUfvSet().size());
                CarrierVisit carrierVisit = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                DomainQuery dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisit.getCvId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.CARRIER_VISIT_DELETE));
                List<CarrierInventoryAudit> cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
                assertNotNull(cvInvAudits);
                assertEquals(1, cvInvAudits.size());
                for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {
                    assertSame(CarrierInventoryAuditTriggerEnum.CARRIER_VISIT_DELETE, inventoryAudit.getCiaTrigger());
                    assertSame(CarrierInventoryAuditResultEnum.UFV_DELETED, inventoryAudit.getCiaResult());
                    assertEquals(carrierVisit.getCvId(), inventoryAudit.getCiaPrimaryCvId());
                    assertEquals(carrierVisit.getCvFacility().getId(), inventoryAudit.getCiaPrimaryCvFcyId());
                    assertEquals(carrierVisit.getCvGkey(), inventoryAudit.getCiaPrimaryCvGkey());
                    assertEquals(carrierVisit.getCvFacility().getId(), inventoryAudit.getCiaPrimaryCvFcyId());
                    // The single CARRIER_VISIT_DELETE row must name visit 1's own facility as its
                    // affected facility.
                    assertEquals(carrierVisit.getCvFacility().getId(), inventoryAudit.getCiaAffectedCvFcyId());
                }
                // Reuses the primary-visit filter with the DISCHARGE_PLAN_CANCEL trigger; two rows
                // with result UFV_CREATED are expected.
                dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisit.getCvId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.DISCHARGE_PLAN_CANCEL));
                cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
                assertNotNull(cvInvAudits);
                assertEquals(2, cvInvAudits.size());
                for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {
                    assertSame(CarrierInventoryAuditTriggerEnum.DISCHARGE_PLAN_CANCEL, inventoryAudit.getCiaTrigger());
                    assertSame(CarrierInventoryAuditResultEnum.UFV_CREATED, inventoryAudit.getCiaResult());
                    assertEquals(carrierVisit.getCvId(), inventoryAudit.getCiaPrimaryCvId());
                    assertEquals(carrierVisit.getCvFacility().getId(), inventoryAudit.getCiaPrimaryCvFcyId());
                    assertEquals(carrierVisit.getCvGkey(), inventoryAudit.getCiaPrimaryCvGkey());
                    assertEquals(carrierVisit.getCvFacility().getId(), inventoryAudit.getCiaPrimaryCvFcyId());
                }


            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Three-visit rotation under PLAN_SAVE. A yard UFV whose outbound carrier is visit 2 gets a
     * load plan onto visit 1 at slot "040582", and that plan creates further UFVs. Deleting visit
     * 1's details must remove the load work instruction and keep the yard UFV with its outbound
     * carrier moved to the complex's generic vessel visit. The unit must end with one UFV.
     */
    public void testDeleteVesselVisitWithPlanLoadVerifyPropagation() {
        final String loadCtrNbr = ArgoTestUtil.getUniqueId("PLCU");
        final String plannedSlotPos = "040582";
        final String bargeVisitId = ArgoTestUtil.getUniqueId("LVT", 5);
        final String bargeVesselId = ArgoTestUtil.getUniqueId("LVV", 5);
        final VesselVisitDetails[] vvd = new VesselVisitDetails[1];
        Serializable[] vvdGkeys = new Serializable[1];
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        final Long[] vvGkeyFcy3 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[1];
        final Long[] vvGkeyFcy1 = new Long[1];
        final List<Long> propagatedCvGekys = new ArrayList<Long>(2);
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                getSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY);
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLAN_SAVE");
            }
        });
        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                vvGkeyFcy3[0] = createBargeVisit(getFcy113(), bargeVisitId, bargeVesselId);
                vvGkeyFcy2[0] = createBargeVisit(vvGkeyFcy3[0], getFcy112(), getFcy113(), bargeVisitId, bargeVesselId);
                vvGkeyFcy1[0] = createBargeVisit(vvGkeyFcy2[0], getFcy111(), getFcy112(), bargeVisitId, bargeVesselId);
                propagatedCvGekys.add(vvGkeyFcy2[0]);
                propagatedCvGekys.add(vvGkeyFcy3[0]);
            }
        });
        assertTrueResponseSuccess(mc);
        validateLink(vvGkeyFcy1[0], vvGkeyFcy2[0]);
        validateLink(vvGkeyFcy2[0], vvGkeyFcy3[0]);
        safelyUpdateVisitPhaseToInbound(new Serializable[]{vvGkeyFcy1[0], vvGkeyFcy2[0], vvGkeyFcy3[0]});
        final Serializable[] loadUfvGkey = new Serializable[1];

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                try {
                    // Creates a UFV for the load container in transit state S40_YARD; a
                    // BizViolation from makeUfv fails the test.
                    UnitFacilityVisit ufv = makeUfv(loadCtrNbr, UfvTransitStateEnum.S40_YARD);
                    loadUfvGkey[0] = ufv.getUfvGkey();
                    CarrierVisit obCv = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                    // The outbound carrier is visit 2, while the load below is planned onto visit
                    // 1.
                    ufv.updateObCv(obCv);
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });
        assertTrueResponseSuccess(mc);
        assertNotNull(loadUfvGkey[0]);
        final Serializable[] loadWiGkey = new Serializable[1];
        mc = executeWiPropagationTran(ptYard1, () -> {
            // Plans the load against visit 1 at the fixed slot and keeps the work instruction
            // gkey, so its deletion can be asserted after the job.
            WorkInstruction planWi = planLoad(getYrd1111(), loadUfvGkey[0], vvGkeyFcy1[0], plannedSlotPos);
            assertNotNull(planWi);
            loadWiGkey[0] = planWi.getWiGkey();
        });
        assertTrueResponseSuccess(mc);
        final String[] carrierVisitId = new String[1];
        final String[] carrierVisitFacyId = new String[1];
        final Long[] carrierVisitGkey = new Long[1];
        final Unit[] dischUnit = new Unit[1];
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                dischUnit[0] = reloadUnitById(loadCtrNbr);
                assertNotNull(dischUnit[0]);
                // Planning the load should give the unit 3 UFVs: the yard UFV and two more,
                // matching the two LOAD_PLAN_CREATE rows with result UFV_CREATED.
                assertEquals(3, dischUnit[0].getUnitUfvSet().size());
                CarrierVisit carrierVisit = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                // Visit 1's id, facility id and gkey are copied into plain values while it still
                // loads. The post-delete audit query and assertions use these copies, not the
                // visit.
                carrierVisitId[0] = carrierVisit.getCvId();
                carrierVisitFacyId[0] = carrierVisit.getCvFacility().getId();
                carrierVisitGkey[0] = carrierVisit.getCvGkey();
                DomainQuery dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisit.getCvId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.LOAD_PLAN_CREATE));
                List<CarrierInventoryAudit> cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
                assertNotNull(cvInvAudits);
                assertEquals(2, cvInvAudits.size());

                for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {

                    assertSame(CarrierInventoryAuditTriggerEnum.LOAD_PLAN_CREATE, inventoryAudit.getCiaTrigger());
                    assertSame(CarrierInventoryAuditResultEnum.UFV_CREATED, inventoryAudit.getCiaResult());
                    assertEquals(carrierVisit.getCvId(), inventoryAudit.getCiaPrimaryCvId());
                    assertEquals(carrierVisit.getCvFacility().getId(), inventoryAudit.getCiaPrimaryCvFcyId());
                    assertEquals(carrierVisit.getCvGkey(), inventoryAudit.getCiaPrimaryCvGkey());
                    propagatedCvGekys.contains(inventoryAudit.getCiaAffectedCvGkey());
                }
            }
        });
        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                vvd[0] = VesselVisitDetails.resolveVvdFromCv(cv);
                assertNotNull(vvd[0]);
                vvdGkeys[0] = vvd[0].getCvdGkey();
            }
        });
        assertTrueResponseSuccess(mc);
        UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11()
                .getScopeCoordinate());
        BizRequest req = new BizRequest(authenticatedUserContext);
        req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvd[0].getCvdGkey());
        req.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), Boolean.FALSE);
        BizResponse bizResponse = CrudDelegate.executeBizRequest(req, "vslDeleteVesselVisitInComplexRotation");
        assertTrueResponseSuccess(bizResponse);
        String jobName = (String) bizResponse.getAttribute("JOB_NAME_KEY");
        waitForCompletion(jobName);
        assertTrueResponseSuccess(bizResponse);
        TestUtils.assertTrueResponseSuccess(bizResponse);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // The load work instruction must be gone after the job.
                assertEntityDeletion(WorkInstruction.class, loadWiGkey[0]);
                UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(loadUfvGkey[0]);
                TestCase.assertNotNull(loadUfv);
                // The yard UFV survives, and its outbound carrier is expected to be the generic
                // vessel visit of complex Cpx11 rather than visit 2.
                assertEquals(CarrierVisit.getGenericVesselVisit(getCpx11()), loadUfv.getUfvObCv());
                dischUnit[0] = reloadUnitById(loadCtrNbr);
                assertNotNull(dischUnit[0]);
                // The unit is back to a single UFV: the two created by the load plan are removed,
                // matching two LOAD_PLAN_CANCEL rows with result UFV_DELETED, so 3 - 2 = 1.
                assertEquals(1, dischUnit[0].getUnitUfvSet().size());

                DomainQuery dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisitId[0]))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.LOAD_PLAN_CANCEL));
                List<CarrierInventoryAudit> cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
                assertNotNull(cvInvAudits);
                assertEquals(2, cvInvAudits.size());

                for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {

                    assertSame(CarrierInventoryAuditTriggerEnum.LOAD_PLAN_CANCEL, inventoryAudit.getCiaTrigger());
                    assertSame(CarrierInventoryAuditResultEnum.UFV_DELETED, inventoryAudit.getCiaResult());
                    assertEquals(carrierVisitId[0], inventoryAudit.getCiaPrimaryCvId());
                    assertEquals(carrierVisitFacyId[0], inventoryAudit.getCiaPrimaryCvFcyId());
                    assertEquals(carrierVisitGkey[0], inventoryAudit.getCiaPrimaryCvGkey());
                    propagatedCvGekys.contains(inventoryAudit.getCiaAffectedCvGkey());
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Four containers share visit 1 of a three-visit PLAN_SAVE rotation: one plain onboard, one
     * onboard at slot "040404" that is shift-planned to "040582", one stowed for discharge, and
     * one yard unit loaded onto visit 1. Deleting visit 1's details must remove both onboard
     * units' facility-1 UFVs and all three work instructions. The other three units must be left
     * active at facility 2, with the shifted unit's original slot restored. Visit 1 must be gone
     * with visit 2 still linked to visit 3, and the cancel and delete audit rows must be written.
     */
    public void testDeleteVesselVisitWithAllPossibleScenarios() {
        final String dischCtrNbr = ArgoTestUtil.getUniqueId("D111");
        final String onBoardCtrNbr = ArgoTestUtil.getUniqueId("O111");
        final String sobCtrNbr = ArgoTestUtil.getUniqueId("S111");
        final String loadCtrNbr = ArgoTestUtil.getUniqueId("L111");
        final String plannedSlotPos = "040582";
        final String initalSlotPos = "040404";
        final String bargeVisitId = ArgoTestUtil.getUniqueId("LVT", 5);
        final String bargeVesselId = ArgoTestUtil.getUniqueId("LVV", 5);
        final VesselVisitDetails[] vvd = new VesselVisitDetails[1];
        Serializable[] vvdGkeys = new Serializable[1];
        UnitFinder uf = (UnitFinder) Roastery.getBean("unitFinder");
        LOGGER.warn(String.format("Propagating container %s and against visit %s,", dischCtrNbr, bargeVisitId));
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                getSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY);
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLAN_SAVE");
            }
        });
        assertTrueResponseSuccess(mc);
        final Long[] vvGkeyFcy3 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[1];
        final Long[] vvGkeyFcy1 = new Long[1];
        final List<Long> propagatedCvGekys = new ArrayList<Long>(2);
        // Holds the ids of facilities 111, 112 and 113, the facilities whose UFVs the
        // carrier-visit delete is expected to touch.
        final List<String> deletedUfvFcysCausedByCvDelete = new ArrayList<String>(3);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                vvGkeyFcy3[0] = createBargeVisit(getFcy113(), bargeVisitId, bargeVesselId);
                vvGkeyFcy2[0] = createBargeVisit(vvGkeyFcy3[0], getFcy112(), getFcy113(), bargeVisitId, bargeVesselId);
                vvGkeyFcy1[0] = createBargeVisit(vvGkeyFcy2[0], getFcy111(), getFcy112(), bargeVisitId, bargeVesselId);
                propagatedCvGekys.add(vvGkeyFcy2[0]);
                propagatedCvGekys.add(vvGkeyFcy3[0]);
                deletedUfvFcysCausedByCvDelete.add(getFcy111().getId());
                deletedUfvFcysCausedByCvDelete.add(getFcy112().getId());
                deletedUfvFcysCausedByCvDelete.add(getFcy113().getId());

            }
        });
        assertTrueResponseSuccess(mc);
        validateLink(vvGkeyFcy1[0], vvGkeyFcy2[0]);
        validateLink(vvGkeyFcy2[0], vvGkeyFcy3[0]);
        // All three visits are INBOUND before any of the four units is stowed.
        safelyUpdateVisitPhaseToInbound(new Serializable[]{vvGkeyFcy1[0], vvGkeyFcy2[0], vvGkeyFcy3[0]});

        // The plain onboard unit is stowed on visit 1 with no slot given.
        createUnitOnboardViaStowplan(onBoardCtrNbr, vvGkeyFcy1[0], "4200");
        final Serializable[] onBoardUfvGkey = new Serializable[1];
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                Unit unit = reloadUnitById(onBoardCtrNbr);
                TestCase.assertNotNull(unit);
                UnitFacilityVisit onBoardUfv = unit.getUfvForFacilityLiveOnly(getFcy111());
                TestCase.assertNotNull(onBoardUfv);
                onBoardUfvGkey[0] = onBoardUfv.getUfvGkey();
                TestCase.assertNotNull(onBoardUfvGkey[0]);
                CarrierVisit carrierVisit = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                // Several units share visit 1 as primary, so these queries add the unit id to the
                // filter. Without it, the expected 2 rows per unit would mix with other units'
                // rows.
                DomainQuery dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisit.getCvId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_UNIT_ID, onBoardUfv.getUfvUnit().getUnitId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.USER_LCL));
                List<CarrierInventoryAudit> cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
                assertNotNull(cvInvAudits);
                assertEquals(2, cvInvAudits.size());

                for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {

                    assertSame(CarrierInventoryAuditTriggerEnum.USER_LCL, inventoryAudit.getCiaTrigger());
                    assertSame(CarrierInventoryAuditResultEnum.UFV_CREATED, inventoryAudit.getCiaResult());
                    assertEquals(carrierVisit.getCvId(), inventoryAudit.getCiaPrimaryCvId());
                    assertEquals(carrierVisit.getCvFacility().getId(), inventoryAudit.getCiaPrimaryCvFcyId());
                    assertEquals(carrierVisit.getCvGkey(), inventoryAudit.getCiaPrimaryCvGkey());
                    propagatedCvGekys.contains(inventoryAudit.getCiaAffectedCvGkey());
                }
            }
        });
        assertTrueResponseSuccess(mc);
        // The shift-on-board unit is stowed at the initial slot, which the post-delete check
        // expects to find again at facilities 2 and 3.
        createUnitOnboardViaStowplan(sobCtrNbr, vvGkeyFcy1[0], "4200", initalSlotPos);
        final Serializable[] sobUfvGkey = new Serializable[1];
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                Unit sobUnit = reloadUnitById(sobCtrNbr);
                TestCase.assertNotNull(sobUnit);
                UnitFacilityVisit sobBoardUfv = sobUnit.getUfvForFacilityLiveOnly(getFcy111());
                TestCase.assertNotNull(sobBoardUfv);
                sobUfvGkey[0] = sobBoardUfv.getUfvGkey();
                TestCase.assertNotNull(sobUfvGkey[0]);
                CarrierVisit carrierVisit = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                DomainQuery dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisit.getCvId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_UNIT_ID, sobBoardUfv.getUfvUnit().getUnitId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.USER_LCL));
                List<CarrierInventoryAudit> cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
                assertNotNull(cvInvAudits);
                assertEquals(2, cvInvAudits.size());

                for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {

                    assertSame(CarrierInventoryAuditTriggerEnum.USER_LCL, inventoryAudit.getCiaTrigger());
                    assertSame(CarrierInventoryAuditResultEnum.UFV_CREATED, inventoryAudit.getCiaResult());
                    assertEquals(carrierVisit.getCvId(), inventoryAudit.getCiaPrimaryCvId());
                    assertEquals(carrierVisit.getCvFacility().getId(), inventoryAudit.getCiaPrimaryCvFcyId());
                    assertEquals(carrierVisit.getCvGkey(), inventoryAudit.getCiaPrimaryCvGkey());
                    propagatedCvGekys.contains(inventoryAudit.getCiaAffectedCvGkey());
                }
            }
        });
        assertTrueResponseSuccess(mc);
        final FieldChanges[] changes = new FieldChanges[1];
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit ibCv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                TestCase.assertNotNull(ibCv);
                String currentPort = getFcy111().getFcyRoutingPoint().getPointId();
                changes[0] = getBargeFieldChanges(ibCv, dischCtrNbr, "POPEYE", "HJH", currentPort);
            }
        });
        assertTrueResponseSuccess(mc);
        BizRequest bargeStowReq = new BizRequest(getTestUserContextAtYrd1111());
        // Uses the same invEnterStowplan path as the other barge stowplan tests, submitted at yard
        // scope.
        CrudOperation bargeCrud = new CrudOperation(null, 2, "Unit", changes[0], null);
        bargeStowReq.addCrudOperation(bargeCrud);
        BizResponse bargeStowResp = CrudDelegate.executeBizRequest(bargeStowReq, "invEnterStowplan");
        assertTrueResponseSuccess(bargeStowResp);
        final Serializable[] dischUfvGkey = new Serializable[1];
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                Unit stowUnitToDisch = reloadUnitById(dischCtrNbr);
                TestCase.assertNotNull(stowUnitToDisch);
                // The stowplan through invEnterStowplan gives this unit 3 UFVs, one per facility.
                assertEquals(3, stowUnitToDisch.getUnitUfvSet().size());
                UnitFacilityVisit dischUfv = stowUnitToDisch.getUfvForFacilityLiveOnly(getFcy111());
                TestCase.assertNotNull(dischUfv);
                dischUfvGkey[0] = dischUfv.getUfvGkey();


                CarrierVisit carrierVisit = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                DomainQuery dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisit.getCvId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_UNIT_ID, stowUnitToDisch.getUnitId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.USER_LCL));
                List<CarrierInventoryAudit> cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
                assertNotNull(cvInvAudits);
                assertEquals(2, cvInvAudits.size());

                for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {

                    assertSame(CarrierInventoryAuditTriggerEnum.USER_LCL, inventoryAudit.getCiaTrigger());
                    assertSame(CarrierInventoryAuditResultEnum.UFV_CREATED, inventoryAudit.getCiaResult());
                    assertEquals(carrierVisit.getCvId(), inventoryAudit.getCiaPrimaryCvId());
                    assertEquals(carrierVisit.getCvFacility().getId(), inventoryAudit.getCiaPrimaryCvFcyId());
                    assertEquals(carrierVisit.getCvGkey(), inventoryAudit.getCiaPrimaryCvGkey());
                    propagatedCvGekys.contains(inventoryAudit.getCiaAffectedCvGkey());
                }
            }
        });
        assertTrueResponseSuccess(mc);
        final Serializable[] loadUfvGkey = new Serializable[1];
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                try {
                    // The load unit is a yard UFV with visit 2 as outbound carrier, as in
                    // testDeleteVesselVisitWithPlanLoadVerifyPropagation.
                    UnitFacilityVisit ufv = makeUfv(loadCtrNbr, UfvTransitStateEnum.S40_YARD);
                    loadUfvGkey[0] = ufv.getUfvGkey();
                    CarrierVisit obCv = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                    ufv.updateObCv(obCv);
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });
        assertTrueResponseSuccess(mc);
        assertNotNull(loadUfvGkey[0]);
        final CarrierVisit[] cv = new CarrierVisit[1];
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(dischUfvGkey[0]);
                cv[0] = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                vvd[0] = VesselVisitDetails.resolveVvdFromCv(cv[0]);
                assertNotNull(vvd[0]);
                vvdGkeys[0] = vvd[0].getCvdGkey();
                cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                // The discharge unit's facility-1 UFV gets visit 1 as its outbound carrier before
                // its discharge is planned.
                ufv.updateObCv(cv[0]);
            }
        });
        assertTrueResponseSuccess(mc);
        final Serializable[] dischWiGkey = new Serializable[1];
        ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        mc = executeWiPropagationTran(ptYard1, () -> {
            // Uses the planDischarge overload without slot or length arguments and keeps the
            // returned work instruction gkey for the deletion check.
            dischWiGkey[0] = planDischarge(getTestUserContextAtYrd1111(), dischUfvGkey[0], vvGkeyFcy1[0]);
            assertNotNull(dischWiGkey[0]);
        });
        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {


                CarrierVisit carrierVisit = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(dischUfvGkey[0]);
                DomainQuery dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisit.getCvId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_UNIT_ID, ufv.getUfvUnit().getUnitId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.DISCHARGE_PLAN_CREATE));
                List<CarrierInventoryAudit> cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
                assertNotNull(cvInvAudits);
                // Planning the discharge at facility 1 removes the unit's two downstream UFVs,
                // hence two DISCHARGE_PLAN_CREATE rows with result UFV_DELETED for this unit.
                assertEquals(2, cvInvAudits.size());

                for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {

                    assertSame(CarrierInventoryAuditTriggerEnum.DISCHARGE_PLAN_CREATE, inventoryAudit.getCiaTrigger());
                    assertSame(CarrierInventoryAuditResultEnum.UFV_DELETED, inventoryAudit.getCiaResult());
                    assertEquals(carrierVisit.getCvId(), inventoryAudit.getCiaPrimaryCvId());
                    assertEquals(carrierVisit.getCvFacility().getId(), inventoryAudit.getCiaPrimaryCvFcyId());
                    assertEquals(carrierVisit.getCvGkey(), inventoryAudit.getCiaPrimaryCvGkey());
                    propagatedCvGekys.contains(inventoryAudit.getCiaAffectedCvGkey());
                }


            }
        });
        assertTrueResponseSuccess(mc);
        final Serializable[] loadWiGkey = new Serializable[1];
        //Plan Load
        ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        mc = executeWiPropagationTran(ptYard1, () -> {
            WorkInstruction planWi = planLoad(getYrd1111(), loadUfvGkey[0], vvGkeyFcy1[0], plannedSlotPos);
            assertNotNull(planWi);
            loadWiGkey[0] = planWi.getWiGkey();
        });
        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {


                CarrierVisit carrierVisit = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(loadUfvGkey[0]);
                DomainQuery dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisit.getCvId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_UNIT_ID, ufv.getUfvUnit().getUnitId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.LOAD_PLAN_CREATE));
                List<CarrierInventoryAudit> cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
                assertNotNull(cvInvAudits);
                // The load plan onto visit 1 creates two UFVs for the yard unit, logged as two
                // LOAD_PLAN_CREATE rows with result UFV_CREATED.
                assertEquals(2, cvInvAudits.size());

                for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {

                    assertSame(CarrierInventoryAuditTriggerEnum.LOAD_PLAN_CREATE, inventoryAudit.getCiaTrigger());
                    assertSame(CarrierInventoryAuditResultEnum.UFV_CREATED, inventoryAudit.getCiaResult());
                    assertEquals(carrierVisit.getCvId(), inventoryAudit.getCiaPrimaryCvId());
                    assertEquals(carrierVisit.getCvFacility().getId(), inventoryAudit.getCiaPrimaryCvFcyId());
                    assertEquals(carrierVisit.getCvGkey(), inventoryAudit.getCiaPrimaryCvGkey());
                    propagatedCvGekys.contains(inventoryAudit.getCiaAffectedCvGkey());
                }
            }
        });
        assertTrueResponseSuccess(mc);
        //Plan Shift
        final Long[] sobWiGkey = new Long[1];
        mc = executeWiPropagationTran(ptYard1, () -> {
            // Plans a shift of the onboard unit to slot "040582", the same text as plannedSlotPos,
            // and keeps the work instruction gkey.
            sobWiGkey[0] = planShiftOnboard(getYrd1111(), sobUfvGkey[0], vvGkeyFcy1[0], "040582").getWiGkey();
            assertNotNull(sobWiGkey[0]);
        });
        assertTrueResponseSuccess(mc);
        final String[] carrierVisitId = new String[1];
        final String[] carrierVisitFacyId = new String[1];
        final Long[] carrierVisitGkey = new Long[1];
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {


                CarrierVisit carrierVisit = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                // Visit 1's id, facility id and gkey are copied here because the verification
                // after the delete asserts that visit 1 no longer exists.
                carrierVisitId[0] = carrierVisit.getCvId();
                carrierVisitFacyId[0] = carrierVisit.getCvFacility().getId();
                carrierVisitGkey[0] = carrierVisit.getCvGkey();
                UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(sobUfvGkey[0]);
                DomainQuery dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisit.getCvId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_UNIT_ID, ufv.getUfvUnit().getUnitId()))
                        .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.SHIFT_ON_BOARD_PLAN_CREATE));
                List<CarrierInventoryAudit> cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
                assertNotNull(cvInvAudits);
                // A shift creates no UFVs, so the two rows report UFV_POSITION_UPDATED. The newest
                // UFVs at facilities 2 and 3 must now arrive at the planned slot.
                assertEquals(2, cvInvAudits.size());

                for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {

                    assertSame(CarrierInventoryAuditTriggerEnum.SHIFT_ON_BOARD_PLAN_CREATE, inventoryAudit.getCiaTrigger());
                    assertSame(CarrierInventoryAuditResultEnum.UFV_POSITION_UPDATED, inventoryAudit.getCiaResult());
                    assertEquals(carrierVisit.getCvId(), inventoryAudit.getCiaPrimaryCvId());
                    assertEquals(carrierVisit.getCvFacility().getId(), inventoryAudit.getCiaPrimaryCvFcyId());
                    assertEquals(carrierVisit.getCvGkey(), inventoryAudit.getCiaPrimaryCvGkey());
                    propagatedCvGekys.contains(inventoryAudit.getCiaAffectedCvGkey());
                }
                Unit sobUnit = reloadUnitById(sobCtrNbr);
                UnitFacilityVisit sobUfv2 = sobUnit.getUfvForFacilityNewest(getFcy112());
                assertNotNull(sobUfv2);
                UnitFacilityVisit sobUfv3 = sobUnit.getUfvForFacilityNewest(getFcy113());
                assertNotNull(sobUfv3);
                // The propagated shift is checked by substring: each downstream arrive position's
                // slot must contain the planned slot text.
                assertTrue(plannedSlotPos, sobUfv2.getUfvArrivePosition().getPosSlot().contains(plannedSlotPos));
                assertTrue(plannedSlotPos, sobUfv3.getUfvArrivePosition().getPosSlot().contains(plannedSlotPos));

            }
        });
        assertTrueResponseSuccess(mc);
        UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11()
                .getScopeCoordinate());
        BizRequest req = new BizRequest(authenticatedUserContext);
        req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvd[0].getCvdGkey());
        req.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), Boolean.FALSE);
        BizResponse bizResponse = CrudDelegate.executeBizRequest(req, "vslDeleteVesselVisitInComplexRotation");
        assertTrueResponseSuccess(bizResponse);
        String jobName = (String) bizResponse.getAttribute("JOB_NAME_KEY");
        waitForCompletion(jobName);
        TestUtils.assertTrueResponseSuccess(bizResponse);
        //Verify now
        //Plan Shift UFV and WI have been deleted
        //Onboard WIs are deleted and UFV are deleted
        //carrier has been deleted
        final Serializable[] ufvGkeysDeleted = new Serializable[]{sobUfvGkey[0], onBoardUfvGkey[0]};
        // Gkeys of the shift, load and discharge work instructions.
        final Serializable[] wiGkeysDeleted = new Serializable[]{sobWiGkey[0], loadWiGkey[0], dischWiGkey[0]};
        mc = executeWiPropagationTran(ptYard1, () -> {
            for (Serializable ufvGkey : ufvGkeysDeleted) {
                assertEntityDeletion(UnitFacilityVisit.class, ufvGkey);
            }
            for (Serializable wiGkey : wiGkeysDeleted) {
                assertEntityDeletion(WorkInstruction.class, wiGkey);
            }
            UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(loadUfvGkey[0]);
            assertNotNull(loadUfv);
            // The yard unit's load is cancelled, but the unit stays in the yard and active; its
            // outbound carrier, visit 2, is not the visit deleted.
            assertEquals(UfvTransitStateEnum.S40_YARD, loadUfv.getUfvTransitState());
            assertEquals(UnitVisitStateEnum.ACTIVE, loadUfv.getUfvVisitState());
            Unit dischUnit = reloadUnitById(dischCtrNbr);
            assertNotNull(dischUnit);
            // The discharge unit went from 3 UFVs to 1 when its discharge was planned, and is at 2
            // after the delete. Its newest facility-2 UFV is inbound and active, the same state
            // checked for the onboard and shifted units below.
            assertEquals(2, dischUnit.getUnitUfvSet().size());
            UnitFacilityVisit discUfv = dischUnit.getUfvForFacilityNewest(getFcy112());
            assertNotNull(discUfv);
            assertEquals(UfvTransitStateEnum.S20_INBOUND, discUfv.getUfvTransitState());
            assertEquals(UnitVisitStateEnum.ACTIVE, discUfv.getUfvVisitState());

            Unit onBoardUnit = reloadUnitById(onBoardCtrNbr);
            assertNotNull(onBoardUnit);
            UnitFacilityVisit onBoardUfv = onBoardUnit.getUfvForFacilityNewest(getFcy112());
            assertNotNull(onBoardUfv);
            assertEquals(UfvTransitStateEnum.S20_INBOUND, onBoardUfv.getUfvTransitState());
            assertEquals(UnitVisitStateEnum.ACTIVE, onBoardUfv.getUfvVisitState());

            Unit sobUnit = reloadUnitById(sobCtrNbr);
            assertNotNull(sobUnit);
            UnitFacilityVisit sobUfv = sobUnit.getUfvForFacilityNewest(getFcy112());
            assertNotNull(sobUfv);
            assertEquals(UfvTransitStateEnum.S20_INBOUND, sobUfv.getUfvTransitState());
            assertEquals(UnitVisitStateEnum.ACTIVE, sobUfv.getUfvVisitState());
            UnitFacilityVisit sobUfv2 = sobUnit.getUfvForFacilityNewest(getFcy113());
            assertNotNull(sobUfv2);
            // The shift is undone downstream: the facility-2 and facility-3 UFVs again arrive at
            // the initial slot, not the planned one.
            assertTrue(sobUfv.getUfvArrivePosition().getPosSlot().contains(initalSlotPos));
            assertTrue(sobUfv2.getUfvArrivePosition().getPosSlot().contains(initalSlotPos));

            // Beyond visit 1 being gone, visit 2's next visit must still be visit 3, so the rest
            // of the rotation stays linked.
            assertEntityDeletion(CarrierVisit.class, vvGkeyFcy1[0]);
            cv[0] = CarrierVisit.hydrate(vvGkeyFcy2[0]);
            assertEquals(cv[0].getCvNextCv(), CarrierVisit.hydrate(vvGkeyFcy3[0]));

            DomainQuery dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                    .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisitId[0]))
                    .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.CARRIER_VISIT_DELETE));
            List<CarrierInventoryAudit> cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
            assertNotNull(cvInvAudits);
            // Two CARRIER_VISIT_DELETE rows are expected here, against one in
            // testDeleteVesselVisitWithDischPlan, where RETAIN_VESSEL_VISIT was true.
            assertEquals(2, cvInvAudits.size());
            for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {
                assertSame(CarrierInventoryAuditTriggerEnum.CARRIER_VISIT_DELETE, inventoryAudit.getCiaTrigger());
                assertEquals(carrierVisitId[0], inventoryAudit.getCiaPrimaryCvId());
                assertEquals(carrierVisitFacyId[0], inventoryAudit.getCiaPrimaryCvFcyId());
                assertEquals(carrierVisitGkey[0], inventoryAudit.getCiaPrimaryCvGkey());
                deletedUfvFcysCausedByCvDelete.contains(inventoryAudit.getCiaAffectedCvFcyId());
            }

            // The discharge plan and the load plan on visit 1 are each expected to leave two
            // cancel rows.
            dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                    .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisitId[0]))
                    .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.DISCHARGE_PLAN_CANCEL));
            cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
            assertNotNull(cvInvAudits);
            assertEquals(2, cvInvAudits.size());
            for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {
                assertSame(CarrierInventoryAuditTriggerEnum.DISCHARGE_PLAN_CANCEL, inventoryAudit.getCiaTrigger());
                assertEquals(carrierVisitId[0], inventoryAudit.getCiaPrimaryCvId());
                assertEquals(carrierVisitFacyId[0], inventoryAudit.getCiaPrimaryCvFcyId());
                assertEquals(carrierVisitGkey[0], inventoryAudit.getCiaPrimaryCvGkey());

            }

            dq = QueryUtils.createDomainQuery("CarrierInventoryAudit")
                    .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_PRIMARY_CV_ID, carrierVisitId[0]))
                    .addDqPredicate(PredicateFactory.eq(InventoryField.CIA_TRIGGER, CarrierInventoryAuditTriggerEnum.LOAD_PLAN_CANCEL));
            cvInvAudits = _hibernateApi.findEntitiesByDomainQuery(dq);
            assertNotNull(cvInvAudits);
            assertEquals(2, cvInvAudits.size());
            for (CarrierInventoryAudit inventoryAudit : cvInvAudits) {
                assertSame(CarrierInventoryAuditTriggerEnum.LOAD_PLAN_CANCEL, inventoryAudit.getCiaTrigger());
                assertEquals(carrierVisitId[0], inventoryAudit.getCiaPrimaryCvId());
                assertEquals(carrierVisitFacyId[0], inventoryAudit.getCiaPrimaryCvFcyId());
                assertEquals(carrierVisitGkey[0], inventoryAudit.getCiaPrimaryCvGkey());
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Five-visit rotation with visit 3 INBOUND. Visit 3's details are submitted as a CrudOperation
     * through the generic "processCrud" request at yard scope. The response must fail with
     * INVALID_DELETE_FOR_VESSEL_VISIT.
     */
    public void testToRestrictRotationDelete() {

        String ctrNbrToPropagate = ArgoTestUtil.getUniqueId("KART");
        String bargeVisitId = ArgoTestUtil.getUniqueId("VAN", 5);
        String bargeVesselId = ArgoTestUtil.getUniqueId("MJL", 5);
        LOGGER.warn(String.format("Propagating container %s and against visit %s,", ctrNbrToPropagate, bargeVisitId));
        startHibernateAtYard1111();
        Long vvGkeyFcy5 = createBargeVisit(getFcy115(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy4 = createBargeVisit(vvGkeyFcy5, getFcy114(), getFcy115(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy3 = createBargeVisit(vvGkeyFcy4, getFcy113(), getFcy114(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy2 = createBargeVisit(vvGkeyFcy3, getFcy112(), getFcy113(), bargeVisitId, bargeVesselId);
        Long vvGkeyFcy1 = createBargeVisit(vvGkeyFcy2, getFcy111(), getFcy112(), bargeVisitId, bargeVesselId);
        endHibernate();

        startHibernateAtCpx11();
        setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
        endHibernate();

        validateLink(vvGkeyFcy1, vvGkeyFcy2);
        validateLink(vvGkeyFcy2, vvGkeyFcy3);
        validateLink(vvGkeyFcy3, vvGkeyFcy4);
        validateLink(vvGkeyFcy4, vvGkeyFcy5);
        Serializable loadUfvGkeyAtFcy3 = createUnitOnboardViaStowplan(ctrNbrToPropagate, vvGkeyFcy1, "4200");

        startHibernateAtCpx11();
        UnitFacilityVisit loadUfvAtFcy1 = UnitFacilityVisit.hydrate(loadUfvGkeyAtFcy3);
        assertNotNull(loadUfvAtFcy1);
        loadUfvAtFcy1.getUfvUnit();
        UnitFacilityVisit ufvAtFcy2 = loadUfvAtFcy1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
        assertNotNull(ufvAtFcy2);
        UnitFacilityVisit ufvAtFcy3 = loadUfvAtFcy1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
        assertNotNull(ufvAtFcy3);
        UnitFacilityVisit ufvAtFcy4 = loadUfvAtFcy1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
        assertNotNull(ufvAtFcy4);
        UnitFacilityVisit ufvAtFcy5 = loadUfvAtFcy1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy115());
        assertNotNull(ufvAtFcy5);
        endHibernate();
        //update the CV WF
        startHibernateAtYard1111();

        CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1);

        cv = CarrierVisit.hydrate(vvGkeyFcy3);

        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        // Only the details gkey of visit 3 leaves the session, to key the CrudOperation.
        Serializable visitCvdGkey = cv.getCvCvd().getCvdGkey();
        endHibernate();
        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        // The CrudOperation names entity VesselVisitDetails with empty field changes and the
        // details gkey. It goes through processCrud, not the complex-rotation request.
        CrudOperation crudOperation = new CrudOperation(null, 3, "VesselVisitDetails", new FieldChanges(), new Serializable[]{visitCvdGkey});
        request.addCrudOperation(crudOperation);
        BizResponse bizResponse = CrudDelegate.executeBizRequest(request, "processCrud");
        assertResponseFailed(bizResponse, ArgoPropertyKeys.INVALID_DELETE_FOR_VESSEL_VISIT);
    }

    /**
     * A single vessel visit made by createTestVesselVisit, outside any barge rotation, is set to
     * INBOUND and passed to the complex-rotation delete with RETAIN_VESSEL_VISIT true. The request
     * must fail with INVALID_DELETE_FOR_COMPLEX_ROTATION.
     */
    public void testToRestrictFrameWorkDelete() {
        startHibernateAtYard1111();
        String lineId = "APL";
        ArgoTestUtil.getUniqueId("POST", 7);
        String vvId = ArgoTestUtil.getUniqueId("WELL", 3);
        ArgoUtils.timeNow();
        VesselVisitDetails vvd = null;
        CarrierVisit cv = createTestVesselVisit(vvId, lineId);
        Long cvGkey = cv.getCvGkey();
        endHibernate();
        startHibernateAtYard1111();
        CarrierVisit carrierVisit = CarrierVisit.loadByGkey(cvGkey);
        // The details are resolved from the visit created in the previous session; only their gkey
        // is used afterwards.
        vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        vvd.getCvdGkey();
        carrierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        endHibernate();
        UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11()
                .getScopeCoordinate());
        BizRequest req = new BizRequest(authenticatedUserContext);
        req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvd.getCvdGkey());
        req.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), Boolean.TRUE);
        BizResponse bizResponse = CrudDelegate.executeBizRequest(req, "vslDeleteVesselVisitInComplexRotation");
        // This refusal is keyed by a VesselPropertyKeys constant, while the phase and processCrud
        // refusals use ArgoPropertyKeys.
        assertResponseFailed(bizResponse, VesselPropertyKeys.INVALID_DELETE_FOR_COMPLEX_ROTATION);
    }

    /**
     * Not run by the suite, because of the "donottest" prefix. A five-visit rotation holds a
     * stowed unit with inbound carrier visit 3 and an active facility-3 UFV. It also holds an
     * export FCL yard unit with outbound carrier visit 3 and a load plan onto visit 3. For visits
     * 3, 5, 1, 2 and 4 it builds CrudOperations and expects the stowed unit's UFVs to go 4, 3, 2,
     * 1, the yard unit to keep one UFV and the inbound carrier to end generic.
     */
    public void donottestDeleteAdvisedUfvFromTheVisitRotation() {
        String stowContainer = ArgoTestUtil.getUniqueId("TCONU");
        String bargeVisitId = ArgoTestUtil.getUniqueId("MKA", 5);
        String vesselVisitId = ArgoTestUtil.getUniqueId("MKL", 5);
        String yardContainer = ArgoTestUtil.getUniqueId("APLU", 7);
        String plannedSlotPos = "040582";
        LOGGER.warn(String.format("Propagating container %s and against visit %s,", stowContainer, bargeVisitId));
        startHibernateAtCpx11();
        setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
        endHibernate();
        startHibernateAtYard1111();
        Long vvGkeyFcy5 = createBargeVisit(getFcy115(), bargeVisitId, vesselVisitId);
        Long vvGkeyFcy4 = createBargeVisit(vvGkeyFcy5, getFcy114(), getFcy115(), bargeVisitId, vesselVisitId);
        Long vvGkeyFcy3 = createBargeVisit(vvGkeyFcy4, getFcy113(), getFcy114(), bargeVisitId, vesselVisitId);
        Long vvGkeyFcy2 = createBargeVisit(vvGkeyFcy3, getFcy112(), getFcy113(), bargeVisitId, vesselVisitId);
        Long vvGkeyFcy1 = createBargeVisit(vvGkeyFcy2, getFcy111(), getFcy112(), bargeVisitId, vesselVisitId);
        endHibernate();
        validateLink(vvGkeyFcy1, vvGkeyFcy2);
        validateLink(vvGkeyFcy2, vvGkeyFcy3);
        validateLink(vvGkeyFcy3, vvGkeyFcy4);
        validateLink(vvGkeyFcy4, vvGkeyFcy5);
        Serializable stowUfvGkeyAtFcy1 = createUnitOnboardViaStowplan(stowContainer, vvGkeyFcy1, "4200");
        startHibernateAtYard1111();
        UnitFacilityVisit loadUfvAtFcy1 = UnitFacilityVisit.hydrate(stowUfvGkeyAtFcy1);
        assertNotNull(loadUfvAtFcy1);
        Unit unit = loadUfvAtFcy1.getUfvUnit();
        CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1);
        Serializable visit1CvdGkey = cv.getCvCvd().getCvdGkey();
        endHibernate();
        startHibernateAtFcy113();
        cv = CarrierVisit.hydrate(vvGkeyFcy3);
        unit = Unit.hydrate(unit.getUnitGkey());
        unit.updateDeclaredIbCv(cv);
        assertEquals(5, unit.getUnitUfvSet().size());
        endHibernate();
        //update the CV WF
        startHibernateAtCpx11();
        loadUfvAtFcy1 = UnitFacilityVisit.hydrate(stowUfvGkeyAtFcy1);
        assertNotNull(loadUfvAtFcy1);
        UnitFacilityVisit ufvAtFcy2 = loadUfvAtFcy1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
        assertNotNull(ufvAtFcy2);
        ufvAtFcy2.getUfvGkey();
        UnitFacilityVisit ufvAt3 = loadUfvAtFcy1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
        assertNotNull(ufvAt3);
        Serializable ufv3Gkey = ufvAt3.getUfvGkey();
        try {
            ufvAt3.makeActive();
        } catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);

        }
        endHibernate();
        startHibernateAtYard1111();
        ufvAt3 = UnitFacilityVisit.hydrate(ufv3Gkey);
        assertEquals(ufvAt3.getUfvUnit().getUnitActiveUfvNowActive(), ufvAt3);
        endHibernate();
        startHibernateAtYard1111();
        UnitFacilityVisit ufv = null;
        Serializable[] loadUfvGkey = new Serializable[1];
        try {
            // Creates an export yard UFV, sets the unit's freight kind to FCL and its outbound
            // carrier to visit 3; any BizViolation fails the test without a message.
            ufv = makeUfv(yardContainer, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT);
            unit = ufv.getUfvUnit();
            loadUfvGkey[0] = ufv.getUfvGkey();
            unit.updateFreightKind(FreightKindEnum.FCL);
            cv = CarrierVisit.hydrate(vvGkeyFcy3);
            ufv.updateObCv(cv);
        } catch (BizViolation bzv) {
            fail();
        }
        endHibernate();

        WorkInstruction[] planWi = new WorkInstruction[1];
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        // The lambda stores the planned instruction in planWi, a one-element array, so it can be
        // read after the transaction.
        MessageCollector mc = executeWiPropagationTran(ptYard1, () -> planWi[0] = planLoad(getYrd1111(), loadUfvGkey[0], vvGkeyFcy3, plannedSlotPos));
        assertTrueResponseSuccess(mc);
        planWi[0].getWiGkey();

        cv = CarrierVisit.hydrate(vvGkeyFcy3);
        Serializable visit3CvdGkey = cv.getCvCvd().getCvdGkey();
        endHibernate();

        // A CrudOperation on VesselVisitDetails for visit 3 with empty field changes, in a
        // yard-scope BizRequest.
        CrudOperation crudOperation = new CrudOperation(null, 2, "VesselVisitDetails", new FieldChanges(), new Serializable[]{visit3CvdGkey});
        BizRequest req = new BizRequest(getTestUserContextAtYrd1111());
        req.addCrudOperation(crudOperation);

        startHibernateAtYard1111();
        UnitFacilityVisit onboardUfvAtFcy1 = UnitFacilityVisit.hydrate(stowUfvGkeyAtFcy1);
        assertNotNull(onboardUfvAtFcy1);
        // The yard unit's UFV is reloaded from its own gkey so the check below can count that
        // unit's UFVs.
        loadUfvAtFcy1 = UnitFacilityVisit.hydrate(loadUfvGkey[0]);
        Unit stowufvUnit = onboardUfvAtFcy1.getUfvUnit();
        Serializable stowUnitGkey = stowufvUnit.getUnitGkey();
        //should be 4 now.
        assertEquals(4, stowufvUnit.getUnitUfvSet().size());
        //should be 1 now..
        assertEquals(1, loadUfvAtFcy1.getUfvUnit().getUnitUfvSet().size());
        endHibernate();
        startHibernateAtYard1111();
        cv = CarrierVisit.hydrate(vvGkeyFcy5);
        Serializable visit5CvdGkey = cv.getCvCvd().getCvdGkey();
        endHibernate();
        crudOperation = new CrudOperation(null, 2, "VesselVisitDetails", new FieldChanges(), new Serializable[]{visit5CvdGkey});
        req = new BizRequest(getTestUserContextAtYrd1111());
        req.addCrudOperation(crudOperation);
        startHibernateAtYard1111();
        stowufvUnit = Unit.hydrate(stowUnitGkey);
        //should be 3 now.
        assertEquals(3, stowufvUnit.getUnitUfvSet().size());
        endHibernate();
        startHibernateAtYard1111();
        cv = CarrierVisit.hydrate(vvGkeyFcy1);
        visit1CvdGkey = cv.getCvCvd().getCvdGkey();
        endHibernate();
        crudOperation = new CrudOperation(null, 2, "VesselVisitDetails", new FieldChanges(), new Serializable[]{visit1CvdGkey});
        req = new BizRequest(getTestUserContextAtYrd1111());
        req.addCrudOperation(crudOperation);
        startHibernateAtYard1111();
        stowufvUnit = Unit.hydrate(stowUnitGkey);
        //should be 2 now.
        assertEquals(2, stowufvUnit.getUnitUfvSet().size());
        endHibernate();

        startHibernateAtYard1111();
        cv = CarrierVisit.hydrate(vvGkeyFcy2);
        Serializable visit2CvdGkey = cv.getCvCvd().getCvdGkey();
        endHibernate();
        crudOperation = new CrudOperation(null, 2, "VesselVisitDetails", new FieldChanges(), new Serializable[]{visit2CvdGkey});
        req = new BizRequest(getTestUserContextAtYrd1111());
        req.addCrudOperation(crudOperation);
        startHibernateAtYard1111();
        stowufvUnit = Unit.hydrate(stowUnitGkey);
        //should be 1 now.
        assertEquals(1, stowufvUnit.getUnitUfvSet().size());
        endHibernate();

        startHibernateAtYard1111();
        cv = CarrierVisit.hydrate(vvGkeyFcy4);
        Serializable visit4CvdGkey = cv.getCvCvd().getCvdGkey();
        endHibernate();
        crudOperation = new CrudOperation(null, 2, "VesselVisitDetails", new FieldChanges(), new Serializable[]{visit4CvdGkey});
        req = new BizRequest(getTestUserContextAtYrd1111());
        req.addCrudOperation(crudOperation);
        startHibernateAtYard1111();
        stowufvUnit = Unit.hydrate(stowUnitGkey);
        TestCase.assertNotNull(stowufvUnit);
        // As in donottestOneUnitAttachedWithUFV, the last expectation is that the declared inbound
        // carrier falls back to the complex's generic vessel visit.
        assertEquals(stowufvUnit.getUnitDeclaredIbCv(), CarrierVisit.getGenericVesselVisit(getCpx11()));
        endHibernate();
    }

    /**
     * Three-visit rotation with visit 1 INBOUND and a preadvised road unit whose intended outbound
     * carrier and routing declared carrier are both visit 1. Deleting visit 1's details must
     * succeed and remove the carrier visit itself.
     */
    public void testDeleteVesselVsitWithYardUnit() {
        final String ctrNbrToPropagate = ArgoTestUtil.getUniqueId("MJPU");
        final String bargeVisitId = ArgoTestUtil.getUniqueId("MJA", 5);
        final String bargeVesselId = ArgoTestUtil.getUniqueId("MJL", 5);
        final VesselVisitDetails[] vvd = new VesselVisitDetails[1];
        Serializable[] vvdGkeys = new Serializable[1];
        final Serializable[] cvGkey = new Serializable[1];
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        new PersistenceTemplate(getTestUserContextAtCpx11());
        // Any Exception in setup or in the delete becomes fail(). JUnit assertion failures are
        // Errors, not Exceptions, so they pass through this catch unchanged.
        try {
            LOGGER.error(String.format("Propagating container %s and against visit %s,", ctrNbrToPropagate, bargeVisitId));

            final Long[] vvGkeyFcy1 = new Long[1];
            final Long[] vvGkeyFcy2 = new Long[1];
            final Long[] vvGkeyFcy3 = new Long[1];
            final Long[] vvGkeyFcy4 = new Long[1];
            MessageCollector mc = ptYard1.invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {
                    // Unlike the other tests, this one writes the visibility setting through the
                    // yard template, not at complex scope.
                    setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
                }
            });
            assertTrueResponseSuccess(mc);
            mc = ptYard1.invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {
                    vvGkeyFcy3[0] = createBargeVisit(getFcy113(), bargeVisitId, bargeVesselId);
                    vvGkeyFcy2[0] = createBargeVisit(vvGkeyFcy3[0], getFcy112(), getFcy113(), bargeVisitId, bargeVesselId);
                    vvGkeyFcy1[0] = createBargeVisit(vvGkeyFcy2[0], getFcy111(), getFcy112(), bargeVisitId, bargeVesselId);

                }
            });
            assertTrueResponseSuccess(mc);

            validateLink(vvGkeyFcy1[0], vvGkeyFcy2[0]);
            validateLink(vvGkeyFcy2[0], vvGkeyFcy3[0]);
            mc = ptYard1.invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {


                    //update the CV WF
                    CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                    cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                    // Visit 1 goes to INBOUND. Its details are kept for the request and its gkey
                    // for the final existence check.
                    cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                    cv.getCvCvd().getCvdGkey();
                    vvd[0] = VesselVisitDetails.resolveVvdFromCv(cv);
                    TestCase.assertNotNull(vvd[0]);
                    vvdGkeys[0] = vvd[0].getCvdGkey();
                    cvGkey[0] = cv.getCvGkey();

                }
            });
            assertTrueResponseSuccess(mc);
            mc = ptYard1.invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {

                    try {
                        // Finds or creates the container, passing "2200" through, and a preadvised
                        // road unit for it; any exception in this block fails the test.
                        Container ctr = findOrCreateTestContainer(ctrNbrToPropagate, "2200");
                        Unit unit = findOrCreatePreadvisedRoadUnit(ctr);
                        UnitReroutePoster unitReroutePoster = (UnitReroutePoster) Roastery.getBean("unitReroutePoster");
                        CarrierVisit carrierVisit = CarrierVisit.hydrate(cvGkey[0]);
                        // The unit is tied to visit 1 twice: as intended outbound carrier through
                        // the UnitReroutePoster bean, and as the routing's declared carrier set
                        // directly.
                        unitReroutePoster.updateIntendedObCv(unit, carrierVisit);
                        unit.getUnitRouting().setRtgDeclaredCv(carrierVisit);

                    } catch (Exception inE) {
                        TestCase.fail();
                    }
                }
            });
            assertTrueResponseSuccess(mc);
            UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11()
                    .getScopeCoordinate());
            BizRequest req = new BizRequest(authenticatedUserContext);
            req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvd[0].getCvdGkey());
            req.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), Boolean.FALSE);
            BizResponse bizResponse = CrudDelegate.executeBizRequest(req, "vslDeleteVesselVisitInComplexRotation");
            assertTrueResponseSuccess(bizResponse);
            String jobName = (String) bizResponse.getAttribute("JOB_NAME_KEY");
            // The wait sits inside the try, so an exception while polling is also turned into
            // fail().
            waitForCompletion(jobName);

        } catch (Exception inE) {
            fail();
        }
        MessageCollector mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // The test expects the lookup of visit 1's gkey to come back null after the job,
                // meaning the carrier visit is gone although a yard unit referred to it.
                CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().get(CarrierVisit.class, cvGkey[0]);
                TestCase.assertNull(cv);

            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Shared log4j logger. Each test logs its generated container number and visit id at the
     * start, so the unique ids of a run can be found in the log.
     */
    private static final Logger LOGGER = Logger.getLogger(VesselVisitInventorySaTestSuite.class);
}
