/*
 * Tests how barge vessel visits are chained into complex rotations. The covered cases are
 * inserting a subsequent visit before or after a selected one, the ETA and ETD warnings this can
 * raise, which visit phases allow add-before or add-after, rejection of a duplicate insert,
 * removing a middle visit, and how a unit's facility visits follow the chain when multi-facility
 * visibility is set to plans. Each test builds its own visits from unique ids and works in short
 * Hibernate sessions or persistence-template transactions scoped at complex, facility or yard
 * level. Only gkeys are carried between those sessions. The business layer is reached through
 * CrudDelegate biz requests or the vessel facade bean. Several operations finish in a scheduled
 * Quartz job, so tests poll until that job is no longer scheduled before they read the resulting
 * chain of next visits.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.util.MetafieldUserMessageImp;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.AbstractCarrierVisibilityBaseTestCase;
import com.talbero.inventory.business.units.ShiftOrderEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.portal.IVesselBizFacade;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * JUnit 3 test case whose fixtures and helpers come from the carrier-visibility base class. These
 * include the scoped sessions, the facility and yard getters, barge visit creation, unit creation,
 * load planning and the add helper. Each public method named test is one independent scenario.
 */
public class VesselScheduleInventoryVisibilitySaTestSuite extends AbstractCarrierVisibilityBaseTestCase {

    /**
     * The string is the JUnit test method name; it is passed straight to the base class.
     */
    public VesselScheduleInventoryVisibilitySaTestSuite(String inS) {
        super(inS);
    }

    /**
     * JUnit 3 reflection builds one test instance for each public no-argument method whose name
     * starts with test.
     */
    public static Test suite() {
        return (new TestSuite(VesselScheduleInventoryVisibilitySaTestSuite.class));
    }

    /**
     * Builds a three-visit chain, inserts a new visit before the middle one, then inserts another
     * right after that new visit. It checks the links, the previous and next lookups, and that a
     * complex-rotation event is recorded.
     */
    @SuppressWarnings("unchecked")
    public void testAddVesselBeforeCurrentVisit() {
        String vvId = ArgoTestUtil.getUniqueId("SKP", 5);

        Double dMaxTime = 24D;
        String voyageNbr = "001";
        String vvVisitOne = ArgoTestUtil.getUniqueId("ONE", 5);
        String vvVisitTwo = ArgoTestUtil.getUniqueId("TWO", 5);
        String vvVisitThree = ArgoTestUtil.getUniqueId("TRE", 5);
        String vesselId = ArgoTestUtil.getUniqueId("BVV", 5);

        // These three dates differ only in their first argument, 6, 7 and 8. They are used as the
        // ETA of the previous, current and next visit.
        Date prevEta = getDate(6, 11, 30, 0, 0).getTime();
        Date currentEta = getDate(7, 11, 30, 0, 0).getTime();
        Date nextEta = getDate(8, 11, 30, 0, 0).getTime();

        startHibernateAtYard1111();

        // The visits are created last to first because the first argument links a visit to the
        // next one, and that visit must already exist. The result is the chain ONE to TWO to TRE,
        // covering the facility legs 111 to 113, 113 to 114 and 114 to 115. Only the middle visit
        // gets an explicit ETA.
        Long vvGkeyFcy3 = createBargeVisit(null, getFcy114(), getFcy115(), vvVisitThree, vesselId, "POPEYE",
                "001", "001");
        Long vvGkeyFcy2 = createBargeVisit(vvGkeyFcy3, getFcy113(), getFcy114(), vvVisitTwo, vesselId, "POPEYE",
                "001", "001", currentEta);
        Long vvGkeyFcy1 = createBargeVisit(vvGkeyFcy2, getFcy111(), getFcy113(), vvVisitOne, vesselId, "POPEYE",
                "001", "001");

        // The middle visit is the selected visit that both insertions are measured against.
        CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy2);
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        // Only serializable keys are kept past endHibernate; entities are hydrated again in each
        // later session.
        final Serializable selectedVisitGkey = vvd.getCvdGkey();
        final Serializable fcy2Gkey = getFcy112().getFcyGkey();
        final Serializable fcy5Gkey = getFcy115().getFcyGkey();
        endHibernate();

        /** Adding subsequent visit before the current visit */
        UserContext ctx = getAuthenticatedUserContext("admin", "admin",
                getTestUserContextAtYrd1131().getScopeCoordinate());
        // The new visit is placed at facility 112 with the earlier ETA, so it belongs before the
        // selected visit.
        FieldChanges addBeforeFcs = VesselInventoryTestUtils.getSubsequentFieldChanges(vvId, "001", "001",
                fcy2Gkey, prevEta, null, "1");

        // The helper is called with true here and with false for the later after-insert. The
        // returned key identifies the newly created visit details.
        final Serializable createdBeforeVvdGeky = VesselInventoryTestUtils.addSubsequentVisit(ctx,
                selectedVisitGkey, addBeforeFcs, true);

        assertNotNull(createdBeforeVvdGeky);
        PersistenceTemplate ptYrd31 = new PersistenceTemplate(getTestUserContextAtYrd1131());
        // Hydrating the visit needs a session, so the wait runs inside a transaction scoped at
        // yard 1131, the same scope as the request context.
        MessageCollector mc = ptYrd31.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                VesselVisitDetails vvd = VesselVisitDetails.hydrate(selectedVisitGkey);
                waitUntilBackgroundJobCompletes(vvd.getCvdCv());
            }
        });

        assertTrueResponseSuccess(mc);
        startHibernateAtYard1111();
        VesselVisitDetails selectedvvd = VesselVisitDetails.hydrate(selectedVisitGkey);

        // Once the job has finished, the selected visit's previous visit must be the one just
        // created.
        VesselVisitDetails previousVvd = selectedvvd.findPreviousVvd();

        final VesselVisitDetails createdBeforeVvd = VesselVisitDetails.hydrate(createdBeforeVvdGeky);

        LOGGER.error("Sequence : " + createdBeforeVvd.getCvdCv().getCvRotationList());

        assertEquals(previousVvd, createdBeforeVvd);

        assertNotNull("Previous Visit not set for visit " + vvId, createdBeforeVvd);

        assertNotNull(prevEta);

        // Inserting before TWO must turn ONE to TWO into ONE to new to TWO. Both links are
        // checked, one on each side of the inserted visit.
        CarrierVisit createdCv = createdBeforeVvd.getCvdCv();
        CarrierVisit visit1 = CarrierVisit.hydrate(vvGkeyFcy1);
        assertEquals(createdCv, visit1.getCvNextCv());
        CarrierVisit visit2 = CarrierVisit.hydrate(vvGkeyFcy2);
        assertEquals(visit2, createdCv.getCvNextCv());
        endHibernate();

        /** Adding subsequent visit after the visit created above */

        FieldChanges addAftFcs = VesselInventoryTestUtils.getSubsequentFieldChanges(vvId, "001", "001",
                fcy5Gkey, nextEta, null, "1");

        // The anchor is now the visit created above and the flag is false, so the second visit
        // lands between that visit and TWO. It uses facility 115 and the later ETA.
        final Serializable createdNextVvdGeky = VesselInventoryTestUtils.addSubsequentVisit(ctx,
                createdBeforeVvdGeky, addAftFcs, false);

        // The wait uses the anchor visit's carrier, whose name and complex form the job name.
        mc = ptYrd31.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                VesselVisitDetails vvd = VesselVisitDetails.hydrate(createdBeforeVvdGeky);
                waitUntilBackgroundJobCompletes(vvd.getCvdCv());
            }
        });

        assertTrueResponseSuccess(mc);

        startHibernateAtYard1111();

        VesselVisitDetails createdNextVvd = VesselVisitDetails.hydrate(createdNextVvdGeky);
        assertNotNull("Next Visit not created for visit " + vvId, createdNextVvd);
        LOGGER.error("Sequence : " + createdNextVvd.getCvdCv().getCvRotationList());
        assertNotNull(createdNextVvd.getCvdETA());

        // Re-read from the anchor's side: its next visit must be the one created by the
        // after-insert.
        selectedvvd = VesselVisitDetails.hydrate(createdBeforeVvdGeky);
        VesselVisitDetails nextVvd = selectedvvd.findNextVvd();

        assertNotNull(String.format("Next Visit not created for visit %s in sequence %s", selectedvvd.getCvdCv()
                , selectedvvd.getCvdCv().getCvRotationList()),nextVvd);

        assertEquals("Sequence failed " + createdNextVvd.getCvdCv().getCvRotationList(),
                createdNextVvd.getCvdCv(), nextVvd.getCvdCv());

        // The chain ends up ONE, first inserted, second inserted, TWO. The second inserted visit
        // must still point on to TWO.
        final CarrierVisit nextVvdCvdCv = nextVvd.getCvdCv();
        visit2 = CarrierVisit.hydrate(vvGkeyFcy2);
        assertEquals(visit2, nextVvdCvdCv.getCvNextCv());

        // Adding into the rotation is expected to leave an ADD_VV_COMPLEX_ROTATION event on the
        // inserted visit's details.
        IEvent activeVesselEvent = getServicesManager().getMostRecentEvent(EventEnum.ADD_VV_COMPLEX_ROTATION, nextVvd);
        assertNotNull(activeVesselEvent);
        endHibernate();
    }

    /**
     * Looks up the services manager bean by name and casts it. A bean of another type would throw
     * ClassCastException.
     */
    protected static ServicesManager getServicesManager() {
        return (ServicesManager) Roastery.getBean("servicesManager");
    }

    /**
     * With visibility set to plans, it links two visits, puts an export unit on the first as its
     * outbound carrier and plans a load onto it. The unit is then expected to have two facility
     * visits.
     */
    public void testAddAfterCarrierVisitAndValidateInventory() {
        final String ctrNbrOne = ArgoTestUtil.getUniqueId("PADU");
        String vvVisitId = ArgoTestUtil.getUniqueId("PAD", 5);
        String vvVesselId = ArgoTestUtil.getUniqueId("NAV", 5);
        String voyage = "001";
        Date currentEta = getDate(7, 11, 30, 0, 0).getTime();
        Date nextEta = getDate(8, 11, 30, 0, 0).getTime();

        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());

        // The visibility setting is changed at complex scope before any visit exists, so the later
        // load plan runs under the PLANS mode.
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
            }
        });
        assertTrueResponseSuccess(mc);

        // One-slot arrays let the anonymous callbacks hand created gkeys back to the test method.
        // Only slot 0 is read.
        final Long[] vvGkeyFcy1 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[2];
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // Both visits share the visit id, vessel and voyage. They are created unlinked,
                // covering the legs 111 to 112 and 112 to 113.
                vvGkeyFcy1[0] = createBargeVisit(null, getFcy111(), getFcy112(), vvVisitId, vvVesselId, "POPEYE",
                        voyage, voyage, currentEta);

                vvGkeyFcy2[0] = createBargeVisit(null, getFcy112(), getFcy113(), vvVisitId, vvVesselId, "POPEYE",
                        voyage, voyage, currentEta);
            }
        });
        assertTrueResponseSuccess(mc);

        // The unit is created in the yard 1111 session and becomes an export, full (FCL) unit.
        final Serializable ufvGkey = createUnitInYard(sessionForYard1111(), ctrNbrOne, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
                CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                // The unit's outbound carrier is set to the first visit before the chain is
                // linked. Both visits are then moved to INBOUND.
                ufv.updateObCv(cv);

                cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                assertNotNull(cv);
                assertNotNull(cv2);
                // Links the first visit to the second. The flush writes the link inside this
                // transaction, before the load-planning transaction reads it.
                cv.updateCvNextCv(cv2);
                _hibernateApi.flush();
            }
        });
        assertTrueResponseSuccess(mc);

        // Planning the load runs in a facility-111 transaction through the propagation helper. A
        // null work instruction fails the test inside that transaction.
        mc = executeWiPropagationTran(ptFcy1, () -> {
            WorkInstruction wi = planLoad(getYrd1111(), ufvGkey, vvGkeyFcy1[0]);
            assertNotNull(wi);
        });
        assertTrueResponseSuccess(mc);

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {
                Unit unit = reloadUnitById(ctrNbrOne);
                // Two facility visits show the unit was carried on into the next visit's facility
                // because of the link and the load plan.
                assertEquals(2, unit.getUnitUfvSet().size());
            }
        });
        assertTrueResponseSuccess(mc);

    }

    /**
     * Places a unit onboard the second visit via a stowplan, then inserts the first visit before
     * it. This checks that the rotation grows to two and the unit gains a second facility visit.
     */
    public void testInsertCvBeforeCvHavingInventoryWithLoadPlan() {
        final String ctrNbrOne = ArgoTestUtil.getUniqueId("PADU");
        String vvVisitId = ArgoTestUtil.getUniqueId("PAD", 5);
        String vvVesselId = ArgoTestUtil.getUniqueId("NAV", 5);
        String voyage = "001";
        Date currentEta = getDate(7, 11, 30, 0, 0).getTime();
        Date prevEta = getDate(6, 11, 30, 0, 0).getTime();

        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());

        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
            }
        });
        assertTrueResponseSuccess(mc);

        // As in the previous test, the one-slot arrays carry gkeys out of the callback and only
        // slot 0 is used.
        final Long[] cvGkeyFcy2 = new Long[1];
        final Long[] cvGkeyFcy1 = new Long[2];
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // The later visit, 112 to 113, is created first. The earlier visit, 111 to 112, is
                // left unlinked until the add below.
                cvGkeyFcy2[0] = createBargeVisit(null, getFcy112(), getFcy113(), vvVisitId, vvVesselId, "POPEYE",
                        voyage, voyage, currentEta);

                cvGkeyFcy1[0] = createBargeVisit(null, getFcy111(), getFcy112(), vvVisitId, vvVesselId, "POPEYE",
                        voyage, voyage, currentEta);
            }
        });
        assertTrueResponseSuccess(mc);

        // Each visit is moved to INBOUND separately before the unit is put onboard.
        safelyUpdateVisitPhaseToInbound(new Serializable[]{cvGkeyFcy2[0]});
        safelyUpdateVisitPhaseToInbound(new Serializable[]{cvGkeyFcy1[0]});

        // The unit is created onboard the second visit through a stowplan at yard 1121, so it is
        // already in that visit's inventory before the insert.
        createUnitOnboardViaStowplan(getTestUserContextAtYrd1121(), ctrNbrOne, cvGkeyFcy2[0], "2200");

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv2 = CarrierVisit.hydrate(cvGkeyFcy2[0]);
                CarrierVisit cv1 = CarrierVisit.hydrate(cvGkeyFcy1[0]);

                assertNotNull(cv1);
                assertNotNull(cv2);
                // The inherited add places cv1 before cv2 within a complex-scoped transaction.
                add(cv1, ShiftOrderEnum.BEFORE, cv2);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.hydrate(cvGkeyFcy2[0]);

                // The rotation seen from cv2 must now hold both visits.
                assertEquals(2, cv.getCvRotationList().size());

                Unit unit = reloadUnitById(ctrNbrOne);
                assertUfvSize(unit, 2);
            }
        });

        assertTrueResponseSuccess(mc);
    }

    /**
     * Sends add-before and add-after requests whose ETAs contradict the chosen side. Each
     * response's first warning must name the matching ETA rule.
     */
    public void testAddSubsequentVisitAndValidateEta() {
        String ctrNbrOne = ArgoTestUtil.getUniqueId("PADU");
        String vvVisitId = ArgoTestUtil.getUniqueId("PAD", 5);
        String vvVesselId = ArgoTestUtil.getUniqueId("NAV", 5);
        String voyage = "001";
        Date prevEta = getDate(6, 11, 30, 0, 0).getTime();

        Date currentEta = getDate(7, 11, 30, 0, 0).getTime();
        Date nextEta = getDate(8, 11, 30, 0, 0).getTime();

        startHibernateAtYard1111();

        // A single visit, 111 to 112, with ETA day argument 7. It is moved to INBOUND before it is
        // used as the anchor.
        Long vvGkeyFcy1 = createBargeVisit(null, getFcy111(), getFcy112(), vvVisitId, vvVesselId, "POPEYE", voyage,
                voyage, currentEta);
        endHibernate();
        startHibernateAtCpx11();
        CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        final Serializable selectedVisitGkey = vvd.getCvdGkey();
        Serializable fcyGkey = getFcy111().getFcyGkey();
        Serializable fcyGkey2 = getFcy112().getFcyGkey();

        endHibernate();

        /** Adding subsequent visit before the current visit with an ETA after the current ETA */
        FieldChanges addBeforeFcs = VesselInventoryTestUtils.getSubsequentFieldChanges(vvVisitId, voyage, voyage,
                fcyGkey2, nextEta, null, "1");

        // The isBefore parameter chooses the side. The CrudOperation targets the selected visit
        // details by gkey and carries the new visit's field changes.
        BizRequest addVisitReq = new BizRequest(getTestUserContextAtYrd1111());
        addVisitReq.setParameter("isBefore", true);
        CrudOperation crud = new CrudOperation(null, 1, "VesselVisitDetails",
                addBeforeFcs, new Serializable[]{selectedVisitGkey});
        addVisitReq.addCrudOperation(crud);

        // The request is routed by name to the create-subsequent-visit business handler.
        BizResponse response = CrudDelegate.executeBizRequest(addVisitReq, "vslCreateSubsequentVisit");

        // Only the first warning is compared. With ETA 8 before ETA 7, it must be the
        // previous-ETA-after-or-equal-current key.
        assertEquals(VesselPropertyKeys.PREVIOUS_ETA_AFTER_OR_EQUALS_CURRENT_VISIT_ETA,
                ((MetafieldUserMessageImp) response.getMessages(MessageLevel.WARNING).get(0)).getMessageKey());

        startHibernateAtCpx11();
        fcyGkey = getFcy113().getFcyGkey();
        endHibernate();

        /** Adding subsequent visit after the current visit with an ETA before the current ETA */
        addVisitReq.setParameter("isBefore", false);
        // The ETA uses day argument 6, earlier than the current 7, for a visit that should follow
        // the current one.
        FieldChanges addAftFcs = VesselInventoryTestUtils.getSubsequentFieldChanges(vvVisitId, voyage, voyage,
                fcyGkey, prevEta, null, "1");

        crud = new CrudOperation(null, 1, "VesselVisitDetails",
                addAftFcs, new Serializable[]{selectedVisitGkey});

        addVisitReq = new BizRequest(getTestUserContextAtYrd1111());
        addVisitReq.addCrudOperation(crud);

        response = CrudDelegate.executeBizRequest(addVisitReq, "vslCreateSubsequentVisit");

        // Day 6 after day 7 must produce the current-ETA-after-or-equal-next key as the first
        // warning.
        assertEquals(VesselPropertyKeys.CURRENT_ETA_AFTER_OR_EQUALS_NEXT_VISIT_ETA,
                ((MetafieldUserMessageImp) response.getMessages(MessageLevel.WARNING).get(0)).getMessageKey());

    }

    /**
     * Sets the current visit's ETD late, then adds visits after and before it whose ETDs conflict
     * with it. Each request succeeds with a matching ETD warning.
     */
    public void testAddSubsequentVisitAndValidateEtd() {
        String ctrNbrOne = ArgoTestUtil.getUniqueId("KALAI");
        String vvVisitId = ArgoTestUtil.getUniqueId("KAR", 5);
        String vvVesselId = ArgoTestUtil.getUniqueId("VAN", 5);
        String voyage = "001";
        // Current ETA uses day argument 6 and ETD uses day argument 12. The next visit uses 7 and
        // 8, so its ETD comes before the current ETD.
        Date currentEta = getDate(6, 11, 30, 0, 0).getTime();

        Date currentEtd = getDate(12, 11, 30, 0, 0).getTime();
        Date nextEta = getDate(7, 11, 30, 0, 0).getTime();
        Date nextEtd = getDate(8, 11, 30, 0, 0).getTime();

        startHibernateAtYard1111();

        Long vvGkeyFcy1 = createBargeVisit(null, getFcy111(), getFcy112(), vvVisitId, vvVesselId, "POPEYE", voyage,
                voyage, currentEta);
        endHibernate();
        startHibernateAtCpx11();
        CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);

        /** Changing the ETD Date of current visit */
        vvd.setCvdETD(currentEtd);

        final Serializable selectedVisitGkey = vvd.getCvdGkey();
        Serializable fcyGkey = getFcy113().getFcyGkey();

        endHibernate();

        /** Adding subsequent visit after the current visit */
        FieldChanges addAfterFcs = VesselInventoryTestUtils.getSubsequentFieldChanges(vvVisitId, voyage, voyage,
                fcyGkey, nextEta, nextEtd, "1");

        UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtYrd1111().getScopeCoordinate());
        BizRequest addVisitReq = new BizRequest(authenticatedUserContext);
        addVisitReq.setParameter("isBefore", false);
        CrudOperation crud = new CrudOperation(null, 1, "VesselVisitDetails",
                addAfterFcs, new Serializable[]{selectedVisitGkey});
        addVisitReq.addCrudOperation(crud);

        BizResponse response = CrudDelegate.executeBizRequest(addVisitReq, "vslCreateSubsequentVisit");

        // The conflict is only a warning, so the request itself must still succeed.
        assertTrueResponseSuccess(response);

        PersistenceTemplate ptYrd11 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        MessageCollector mc = ptYrd11.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                VesselVisitDetails vvd = VesselVisitDetails.hydrate(selectedVisitGkey);
                waitUntilBackgroundJobCompletes(vvd.getCvdCv());
            }
        });

        assertTrueResponseSuccess(mc);

        // With the current ETD at 12 and the next ETD at 8, the first warning must be the
        // current-ETD-after-or-equal-next key.
        assertEquals(VesselPropertyKeys.CURRENT_ETD_AFTER_OR_EQUALS_NEXT_VISIT_ETD,
                ((MetafieldUserMessageImp) response.getMessages(MessageLevel.WARNING).get(0)).getMessageKey());

        // Previous visit ETA uses day argument 5 and ETD uses 13, so its ETD is after the current
        // ETD of 12.
        Date prevEta = getDate(5, 11, 30, 0, 0).getTime();
        Date prevEtd = getDate(13, 11, 30, 0, 0).getTime();

        startHibernateAtCpx11();
        fcyGkey = getFcy114().getFcyGkey();
        endHibernate();

        /** Adding subsequent visit before the current visit */
        FieldChanges addAftFcs = VesselInventoryTestUtils.getSubsequentFieldChanges(vvVisitId, voyage, voyage,
                fcyGkey, prevEta, prevEtd, "1");

        // A new request with isBefore true reuses the same authenticated context.
        BizRequest visitReq = new BizRequest(authenticatedUserContext);
        visitReq.setParameter("isBefore", true);
        crud = new CrudOperation(null, 1, "VesselVisitDetails",
                addAftFcs, new Serializable[]{selectedVisitGkey});
        visitReq.addCrudOperation(crud);

        response = CrudDelegate.executeBizRequest(visitReq, "vslCreateSubsequentVisit");

        assertTrueResponseSuccess(response);

        ptYrd11 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        mc = ptYrd11.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                VesselVisitDetails vvd = VesselVisitDetails.hydrate(selectedVisitGkey);
                waitUntilBackgroundJobCompletes(vvd.getCvdCv());
            }
        });

        assertTrueResponseSuccess(mc);

        // ETD 13 before ETD 12 must give the previous-ETD-after-or-equal-current key as the first
        // warning.
        assertEquals(VesselPropertyKeys.PREVIOUS_ETD_AFTER_OR_EQUALS_CURRENT_VISIT_ETD,
                ((MetafieldUserMessageImp) response.getMessages(MessageLevel.WARNING).get(0)).getMessageKey());

    }

    /**
     * Once the next visit in the chain is WORKING, add-after must not be enabled for the visit
     * before it.
     */
    public void testAddAfterCarrierVisitAndValidateAllowedPhases() {
        String ctrNbrOne = ArgoTestUtil.getUniqueId("KALA");
        String vvVisitId = ArgoTestUtil.getUniqueId("VAN", 5);
        String vvVesselId = ArgoTestUtil.getUniqueId("PAN", 5);
        String voyage = "001";
        String voyage1 = "002";
        Date prevEta = getDate(6, 11, 30, 0, 0).getTime();

        Date currentEta = getDate(7, 11, 30, 0, 0).getTime();
        Date nextEta = getDate(8, 11, 30, 0, 0).getTime();

        startHibernateAtYard1111();

        // The second visit, 112 to 113 with voyage 002 and no ETA, is created first so the first
        // visit can link to it.
        Long vvGkeyFcy2 = createBargeVisit(null, getFcy112(), getFcy113(), vvVisitId, vvVesselId, "POPEYE", voyage1,
                voyage1, null);
        Long vvGkeyFcy1 = createBargeVisit(vvGkeyFcy2, getFcy111(), getFcy112(), vvVisitId, vvVesselId, "POPEYE",
                voyage, voyage, currentEta);
        endHibernate();

        startHibernateAtCpx11();
        CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1);
        // The selected visit is only moved to INBOUND; the restriction must come from its next
        // visit's phase.
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        final Serializable selectedVisitGkey = vvd.getCvdGkey();
        endHibernate();

        startHibernateAtCpx11();
        // The next visit is stepped through INBOUND, ARRIVED and WORKING one phase at a time.
        cv = CarrierVisit.hydrate(vvGkeyFcy2);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);

        vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        endHibernate();

        IVesselBizFacade vesselBizFacade = (IVesselBizFacade) PortalApplicationContext.getBean("vesselBizFacade");
        // The facade returns flags keyed by name. It is called outside any session with the
        // selected visit's details gkey.
        Map<String, Boolean> canEnableBeforeAfter = vesselBizFacade.canEnableAddBeforeAndAfter(getTestUserContextAtYrd1111(),
                MessageCollectorFactory.createMessageCollector(), selectedVisitGkey);
        startHibernateAtYard1111();
        Boolean isAfterAllowed = canEnableBeforeAfter.get("CAN_ENABLE_AFTER");
        // A missing key counts as not allowed. The assertion passes when the value is null or
        // false.
        assertFalse(isAfterAllowed != null && isAfterAllowed);
    }

    /**
     * Checks first-rotation detection for both visits of a two-visit chain. It then checks that
     * add-before is not enabled for a WORKING visit that follows another.
     */
    public void testAddBeforeCarrierVisitAndValidateAllowedPhases() {
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        String ctrNbrOne = ArgoTestUtil.getUniqueId("KALA");
        String vvVisitId = ArgoTestUtil.getUniqueId("NAV", 5);
        String vvVesselId = ArgoTestUtil.getUniqueId("CAL", 5);
        String voyage = "001";
        String voyage1 = "002";
        Date prevEta = getDate(6, 11, 30, 0, 0).getTime();

        Date currentEta = getDate(7, 11, 30, 0, 0).getTime();
        Date nextEta = getDate(8, 11, 30, 0, 0).getTime();

        startHibernateAtYard1111();

        // Same two-visit chain as the previous test, with the second visit built first and linked
        // from the first.
        Long vvGkeyFcy2 = createBargeVisit(null, getFcy112(), getFcy113(), vvVisitId, vvVesselId, "POPEYE", voyage1,
                voyage1, null);
        Long vvGkeyFcy1 = createBargeVisit(vvGkeyFcy2, getFcy111(), getFcy112(), vvVisitId, vvVesselId, "POPEYE",
                voyage, voyage, currentEta);
        endHibernate();

        startHibernateAtCpx11();
        CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);

        CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2);

        // Both details gkeys are cast to Long because the facade methods below receive them as the
        // visit keys.
        Long vvdGkey1 = (Long) vvd.getCvdGkey();

        VesselVisitDetails vvd2 = VesselVisitDetails.resolveVvdFromCv(cv2);
        assertNotNull(vvd2);

        Long vvdGkey2 = (Long) vvd2.getCvdGkey();

        endHibernate();

        IVesselBizFacade vesselBizFacade = (IVesselBizFacade) PortalApplicationContext.getBean("vesselBizFacade");

        // The second visit follows another in the rotation, so it is reported as not in the first
        // rotation. The head visit is reported as in it.
        boolean cvNotInFirstRtn = vesselBizFacade.cvNotInFirstRotation(getTestUserContextAtYrd1111(), mc, vvdGkey2);
        assertTrue(cvNotInFirstRtn);
        cvNotInFirstRtn = vesselBizFacade.cvNotInFirstRotation(getTestUserContextAtYrd1111(), mc, vvdGkey1);
        assertFalse(cvNotInFirstRtn);

        startHibernateAtCpx11();
        // Only now is the second visit advanced to WORKING, after the rotation checks above.
        cv = CarrierVisit.hydrate(vvGkeyFcy2);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);

        vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        final Serializable selectedVisitGkey = vvd.getCvdGkey();
        endHibernate();

        // This queries the second visit, which is WORKING and has a visit before it. Add-before
        // must be absent or false for it.
        Map<String, Boolean> canEnableBeforeAfter = vesselBizFacade.canEnableAddBeforeAndAfter(getTestUserContextAtYrd1111(),
                MessageCollectorFactory.createMessageCollector(), selectedVisitGkey);
        startHibernateAtYard1111();
        Boolean isBeforeAllowed = canEnableBeforeAfter.get("CAN_ENABLE_BEFORE");
        assertFalse(isBeforeAllowed != null && isBeforeAllowed);

        endHibernate();
    }

    /**
     * Builds a three-visit chain with two after-inserts and checks that no itinerary is deviant.
     * It then removes the middle visit's details in the rotation and expects the first visit to
     * link straight to the third.
     */
    @SuppressWarnings("unchecked")
    public void testDeviantVesselItineraryAfterAddingNextCv() {
        String vvId = ArgoTestUtil.getUniqueId("ASD", 5);
        Double dMaxTime = 24D;
        String voyageNbr = "789";

        Date prevEta = getDate(6, 11, 30, 0, 0).getTime();
        Date currentEta = getDate(7, 11, 30, 0, 0).getTime();
        Date nextEta = getDate(8, 11, 30, 0, 0).getTime();

        // One-slot arrays carry gkeys and the hydrated visit out of the complex-scoped callback.
        final Long[] fcy2Gkey = new Long[1];
        final Long[] selectedVisitGkey = new Long[1];
        final Long[] vvGkeyFcy1 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[1];
        final Long[] fcy5Gkey = new Long[1];
        
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        final CarrierVisit[] cv = new CarrierVisit[1];
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // The same unique string serves as both visit id and vessel id. The visit covers
                // 111 to 113 with voyage 789.
                vvGkeyFcy1[0] = createBargeVisit(null, getFcy111(), getFcy113(), vvId, vvId, "POPEYE", "789", "789");

                cv[0] = CarrierVisit.hydrate((Serializable) vvGkeyFcy1[0]);
                assertNotNull(cv[0]);

                VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv[0]);
                assertNotNull(vvd);

                selectedVisitGkey[0] = vvd.getCvdGkey();
                fcy2Gkey[0] = getFcy112().getFcyGkey();
                fcy5Gkey[0] = getFcy115().getFcyGkey();

            }
        });
        assertTrueResponseSuccess(mc);

        UserContext ctx = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtYrd1131().getScopeCoordinate());

        /** Adding subsequent visit after the current visit */
        BizRequest addVisitReq = new BizRequest(ctx);
        FieldChanges addBeforeFcs = VesselInventoryTestUtils.getSubsequentFieldChanges(vvId, "789", "789",
                fcy2Gkey[0], prevEta, null, "1");

        // Despite the variable name, the flag is false, so this visit at facility 112 is added
        // after the selected visit.
        final Serializable createdBeforeVvdGeky = VesselInventoryTestUtils.addSubsequentVisit(ctx,
                selectedVisitGkey[0], addBeforeFcs, false);

        assertNotNull(createdBeforeVvdGeky);

        // The carrier hydrated in the first transaction supplies the vehicle name and complex that
        // form the job name.
        waitUntilBackgroundJobCompletes(cv[0]);

        /** Adding subsequent visit after the visit created above */
        FieldChanges addAftFcs = VesselInventoryTestUtils.getSubsequentFieldChanges(vvId, "789", "789",
                fcy5Gkey[0], nextEta, null, "1");

        // The second insert is anchored on the visit just created and uses facility 115, giving a
        // chain of three.
        final Serializable createdNextVvdGeky = VesselInventoryTestUtils.addSubsequentVisit(ctx,
                createdBeforeVvdGeky, addAftFcs, false);

        PersistenceTemplate ptYrd31 = new PersistenceTemplate(getTestUserContextAtYrd1131());
        mc = ptYrd31.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                VesselVisitDetails vvd = VesselVisitDetails.hydrate(createdNextVvdGeky);
                waitUntilBackgroundJobCompletes(vvd.getCvdCv());
            }
        });

        assertTrueResponseSuccess(mc);

        final Long[] deleteVvdGkey = new Long[1];
        final Long[] cv3Gkey = new Long[1];

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {

                // The chain is walked through next-visit links from the first visit; each step
                // must exist.
                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                assertNotNull(cv1);

                CarrierVisit cv2 = cv1.getCvNextCv();
                assertNotNull(cv2);

                CarrierVisit cv3 = cv2.getCvNextCv();
                assertNotNull(cv3);

                cv3Gkey[0] = (Long) cv3.getCvGkey();

                VesselVisitDetails vvd1 = VesselVisitDetails.resolveVvdFromCv(cv1);
                assertNotNull(vvd1);

                VesselVisitDetails vvd2 = VesselVisitDetails.resolveVvdFromCv(cv2);
                assertNotNull(vvd2);

                // The middle visit's details are the ones removed below.
                deleteVvdGkey[0] = (Long) vvd2.getCvdGkey();

                VesselVisitDetails vvd3 = VesselVisitDetails.resolveVvdFromCv(cv3);
                assertNotNull(vvd3);

                // None of the three itineraries may be flagged deviant after the two inserts.
                assertFalse(vvd1.getCvdItinerary().isDeviant());
                assertFalse(vvd2.getCvdItinerary().isDeviant());
                assertFalse(vvd3.getCvdItinerary().isDeviant());
            }
        });

        assertTrueResponseSuccess(mc);

        BizRequest req = new BizRequest(ctx);
        // Removal is driven by request parameters rather than a CrudOperation. RETAIN_VESSEL_VISIT
        // set to TRUE is passed along with the details gkey.
        req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), deleteVvdGkey[0]);
        req.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), Boolean.TRUE);
        BizResponse bizResponse = CrudDelegate.executeBizRequest(req, "vslDeleteVesselVisitInComplexRotation");

        assertTrueResponseSuccess(bizResponse);

        // The handler reports its scheduled job's name in the response. The test waits on that
        // name rather than on one derived from a carrier.
        String jobName = (String) bizResponse.getAttribute("JOB_NAME_KEY");

        waitForCompletion(jobName);

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cvNext = CarrierVisit.hydrate(cv3Gkey[0]);
                // With the middle visit removed from the rotation, the first visit's next link
                // must point at the former third visit.
                assertEquals(cv.getCvNextCv(), cvNext);
            }
        });

        assertTrueResponseSuccess(mc);
    }

    /**
     * Derives the job name from the carrier vehicle name, an underscore and the id of the
     * facility's complex. It then checks Quartz repeatedly, logging a warning on every check,
     * until no job by that name is scheduled. If none is scheduled at the first check, it returns
     * at once. A caller must pass a carrier whose facility and complex can be read in the current
     * session.
     */
    private static void waitUntilBackgroundJobCompletes(CarrierVisit inSelectedCv) {
        String jobName = inSelectedCv.getCarrierVehicleName() + "_" + inSelectedCv.getCvFacility().getFcyComplex().getId();
        while (QuartzHelper.isJobScheduled(jobName)) {
            LOGGER.warn(" <--- Waiting for the Vessel Shift Job to be completed ---> ");
        }
    }

    /**
     * Checks whether the named job is still scheduled, calling the inherited sleep with 1 between
     * checks. It returns as soon as Quartz no longer reports the job.
     */
    private void waitForCompletion(String inJobName) {
        while (QuartzHelper.isJobScheduled(inJobName)) {
            sleep(1);
        }
    }

    /**
     * Adds a visit after the current one, then sends the identical request again. The repeat must
     * fail with the already-exists message.
     */
    public void testAddSubsequentVisitNegative() {
        String ctrNbrOne = ArgoTestUtil.getUniqueId("TESF");
        String vvVisitId = ArgoTestUtil.getUniqueId("KAR", 5);
        String vvVesselId = ArgoTestUtil.getUniqueId("VAN", 5);
        String voyage = "001";
        Date currentEta = getDate(6, 11, 30, 0, 0).getTime();

        // The same dates as the ETD test: current ETD with day argument 12 and next ETA and ETD
        // with 7 and 8. The first request therefore succeeds, possibly with warnings.
        Date currentEtd = getDate(12, 11, 30, 0, 0).getTime();
        Date nextEta = getDate(7, 11, 30, 0, 0).getTime();
        Date nextEtd = getDate(8, 11, 30, 0, 0).getTime();

        startHibernateAtYard1111();

        Long vvGkeyFcy1 = createBargeVisit(null, getFcy111(), getFcy112(), vvVisitId, vvVesselId, "POPEYE", voyage,
                voyage, currentEta);
        endHibernate();
        startHibernateAtCpx11();
        CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);

        /** Changing the ETD Date of current visit */
        vvd.setCvdETD(currentEtd);

        final Serializable selectedVisitGkey = vvd.getCvdGkey();
        final Serializable fcyGkey = getFcy113().getFcyGkey();

        endHibernate();

        /** Adding subsequent visit after the current visit */
        FieldChanges addAfterFcs = VesselInventoryTestUtils.getSubsequentFieldChanges(vvVisitId, voyage, voyage,
                fcyGkey, nextEta, nextEtd, "1");

        UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtYrd1111().getScopeCoordinate());
        BizRequest addVisitReq = new BizRequest(authenticatedUserContext);
        addVisitReq.setParameter("isBefore", false);
        CrudOperation crud = new CrudOperation(null, 1, "VesselVisitDetails",
                addAfterFcs, new Serializable[]{selectedVisitGkey});
        addVisitReq.addCrudOperation(crud);

        BizResponse response = CrudDelegate.executeBizRequest(addVisitReq, "vslCreateSubsequentVisit");

        assertTrueResponseSuccess(response);

        PersistenceTemplate ptYrd11 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        ptYrd11.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // The first insert's job must finish before the duplicate is sent, so the
                // duplicate check sees the committed visit.
                VesselVisitDetails vvd = VesselVisitDetails.hydrate(selectedVisitGkey);
                waitUntilBackgroundJobCompletes(vvd.getCvdCv());
            }
        });

        /** Adding the same subsequent visit again, which must be rejected */
        addAfterFcs = VesselInventoryTestUtils.getSubsequentFieldChanges(vvVisitId, voyage, voyage,
                fcyGkey, nextEta, nextEtd, "1");

        authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtYrd1111().getScopeCoordinate());
        addVisitReq = new BizRequest(authenticatedUserContext);
        addVisitReq.setParameter("isBefore", false);
        crud = new CrudOperation(null, 1, "VesselVisitDetails",
                addAfterFcs, new Serializable[]{selectedVisitGkey});
        addVisitReq.addCrudOperation(crud);

        response = CrudDelegate.executeBizRequest(addVisitReq, "vslCreateSubsequentVisit");

        // The duplicate must be reported as an error that carries the already-exists key, not as a
        // warning.
        assertTrue(response.hasError());
        assertTrue(response.containsMessage(VesselPropertyKeys.VESSEL_VISIT_ALREADY_EXISTS));

    }

    /**
     * Static, so the static job waiter can use it. Rotation sequences are logged at error level
     * and waits at warn level.
     */
    private static final Logger LOGGER = Logger.getLogger(VesselScheduleInventoryVisibilitySaTestSuite.class);
}
