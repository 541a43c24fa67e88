package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.AbstractCarrierVisibilityBaseTestCase;
import com.talbero.inventory.business.units.ShiftOrderEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;

import org.testng.annotations.BeforeTest;

/**
 * Tests how unit facility visits are reconciled when a vessel visit is shifted, with the
 * multi-facility vessel visibility setting turned on for each test.
 */
public class CarrierVisibilityInvReconciliationForShiftSaTestSuite extends AbstractCarrierVisibilityBaseTestCase {

    public CarrierVisibilityInvReconciliationForShiftSaTestSuite(String a_inName) {
        super(a_inName);
    }

    /**
     * Sets up required preference
     */
    @Override
    @BeforeTest
    protected void setUp() throws Exception {
        super.setUp();
        new PersistenceTemplate(getTestUserContextAtCpx11()).invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // The visibility mode is set inside a transaction at the complex scope, so every
                // facility context in the tests sees it.
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLAN_SAVE");
            }
        });
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        new PersistenceTemplate(getTestUserContextAtCpx11()).invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // Clearing the setting after each test keeps the mode from leaking into other
                // suites sharing the database.
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, null);
            }
        });
    }

    /*
     * Vessel visits are set up in four facilities and chained through nextCv, Fcy1 first and Fcy4 last.
     * Unit 1 is onboard in Fcy1, and units 3 and 4 are in the yards of Fcy2 and Fcy3; loads and a discharge
     * are planned for them.
     *
     * Then the Fcy3 visit is shifted before the Fcy2 visit, and the live unit facility visits of each unit
     * are checked in every facility.
     */
    public void testVesselArrivingEarlierPart1() {

        // Vessel will first arrive in Facility 1
        String ctr1 = ArgoTestUtil.getUniqueId("HRXU");
        String ctr3 = ArgoTestUtil.getUniqueId("SRXU");
        String ctr4 = ArgoTestUtil.getUniqueId("PAXU");
        final String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
        final String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
        PersistenceTemplate ptFcy2 = new PersistenceTemplate(getTestUserContextAtFcy113());
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
        PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
        PersistenceTemplate ptYard4 = new PersistenceTemplate(getTestUserContextAtYrd1141());
        MessageCollector mc;

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });
        // Purging by visit id first makes a rerun start clean, since every facility visit below
        // reuses the same visit1 id.
        assertTrueResponseSuccess(mc);

        // One-element arrays let the anonymous callbacks write the generated keys, which plain
        // locals could not since captured locals must be effectively final.
        final Long[] vvGkeyFcy1 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[1];
        final Long[] vvGkeyFcy3 = new Long[1];
        final Long[] vvGkeyFcy4 = new Long[1];

        // Set up vessel visit in Fcy1, Fcy2, Fcy3, and Fcy4
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
                vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
                vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
                vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
            }
        });

        assertTrueResponseSuccess(mc);

        // Chain the visits through their next cv pointers: Fcy1 -> Fcy2 -> Fcy3 -> Fcy4.
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // Visits are reloaded by key in every transaction because each invoke runs in its
                // own session, and objects from an earlier one are not reused.
                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);

                assertNull(cv1.getCvNextCv());

                // Each link is flushed before the next one's getCvNextCv is read, so the null
                // check runs against the persisted state of the chain just built.
                cv1.updateCvNextCv(cv2);
                _hibernateApi.flush();
                assertNull(cv2.getCvNextCv());

                cv2.updateCvNextCv(cv3);
                _hibernateApi.flush();
                assertNull(cv3.getCvNextCv());

                cv3.updateCvNextCv(cv4);
            }
        });


        assertTrueResponseSuccess(mc);

        // Unit 1 is onboard the Fcy1 visit; units 3 and 4 are in the yards of Fcy2 and Fcy3.
        final Serializable ufvGkey1 = createUnitOnboard(sessionForYard1111(), ctr1, vvGkeyFcy1[0], "4200", "XXX");
        final Serializable ufvGkey3 = createUnitInYard(sessionForYard1121(), ctr3, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
        final Serializable ufvGkey4 = createUnitInYard(sessionForYard1131(), ctr4, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);

        // Set the outbound visit of units 1, 3 and 4 to the Fcy1, Fcy2 and Fcy3 visits.
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                UnitFacilityVisit ufv4 = UnitFacilityVisit.hydrate(ufvGkey4);
                UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                assertNotNull(ufv1);
                assertNotNull(ufv4);
                assertNotNull(ufv3);
                ufv1.updateObCv(cv1);
                ufv3.updateObCv(cv2);
                ufv4.updateObCv(cv3);
            }
        });

        assertTrueResponseSuccess(mc);

        // Unit 3's load is planned in the Fcy2 facility it sits in, onto the Fcy2 visit it was
        // given as outbound visit above.
        mc = executeWiPropagationTran(ptYard2, () -> {
            UnitFacilityVisit loadUfv1 = UnitFacilityVisit.hydrate(ufvGkey3);
            assertNotNull(loadUfv1);
            UnitFacilityVisit ufv1 = loadUfv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
            assertNotNull(ufv1);
            WorkInstruction wi1 = planLoad(getYrd1121(), ufv1.getUfvGkey(), vvGkeyFcy2[0]);
            assertNotNull(wi1);
        });

        assertTrueResponseSuccess(mc);

        final UnitFacilityVisit[] loadUfv = new UnitFacilityVisit[1];
        final UnitFacilityVisit[] ufv = new UnitFacilityVisit[1];
        final WorkInstruction[] wi = new WorkInstruction[1];

        // Unit 4's load is planned in Fcy3, which at this point still comes after Fcy2 in the
        // chain.
        mc = executeWiPropagationTran(ptYard3, () -> {
            loadUfv[0] = UnitFacilityVisit.hydrate(ufvGkey4);
            assertNotNull(loadUfv[0]);
            ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
            assertNotNull(ufv[0]);
            wi[0] = planLoad(getYrd1131(), ufv[0].getUfvGkey(), vvGkeyFcy3[0]);
            assertNotNull(wi[0]);
        });

        assertTrueResponseSuccess(mc);

        mc = executeWiPropagationTran(ptYard3, () -> {
            // Unit 1 was created onboard the Fcy1 visit, so it must already have live visits in
            // the downstream facilities Fcy2, Fcy4 and Fcy3 before a discharge can be planned in
            // Fcy3.
            loadUfv[0] = UnitFacilityVisit.hydrate(ufvGkey1);
            assertNotNull(loadUfv[0]);
            ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
            assertNotNull(ufv[0]);
            ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
            assertNotNull(ufv[0]);
            ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
            assertNotNull(ufv[0]);
            // A BizViolation fails the test here instead of escaping the lambda, so the message
            // names the step that broke.
            try {
                wi[0] = planDischarge(getYrd1131(), ufv[0].getUfvGkey(), vvGkeyFcy3[0]);
            } catch (BizViolation a_biz) {
                fail("Error creating discharge plan ");
            }
            assertNotNull(wi[0]);
        });

        assertTrueResponseSuccess(mc);

        // Shift the Fcy3 visit so that it comes before the Fcy2 visit.
        mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);


                // After this shift the expected order is Fcy1, Fcy3, Fcy2, Fcy4; the checks below
                // follow from that order.
                shift(cv3, ShiftOrderEnum.BEFORE, cv2);
            }
        });

        assertTrueResponseSuccess(mc);


        // Check the visibility and plan
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                UnitFacilityVisit ufv4 = UnitFacilityVisit.hydrate(ufvGkey4);
                UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);

                assertNotNull(ufv4);
                assertNotNull(ufv1);
                assertNotNull(ufv3);

                // In Fcy1, only unit 1 stays live, since units 3 and 4 enter the chain at later
                // facilities.
                ufv4 = ufv4.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());

                assertNull(ufv4);
                assertNotNull(ufv1);
                assertNull(ufv3);

                // Units are rehydrated by key before each facility lookup, because the previous
                // lookup may have set the variable to null.
                ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                ufv4 = UnitFacilityVisit.hydrate(ufvGkey4);

                // In Fcy4, units 3 and 4 are still live after loading upstream, while unit 1 has
                // no live visit there because it is discharged in Fcy3, now before Fcy4.
                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                ufv4 = ufv4.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());

                assertNotNull(ufv3);
                assertNull(ufv1);
                assertNotNull(ufv4);

                ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                // ufv4 and ufv3 are not reloaded here because the Fcy4 lookups above left them
                // non-null.
                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                ufv4 = ufv4.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());

                // Unit 1 loses its Fcy2 visit since it leaves the vessel in Fcy3, which now comes
                // first. Unit 3 keeps its yard visit in Fcy2 with no position conflict, and unit
                // 4, loaded in Fcy3, is carried on to Fcy2.
                assertNull(ufv1);
                assertNotNull(ufv3);
                assertFalse(ufv3.hasPositionConflict());
                assertNotNull(ufv4);

                ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                // Unit 1 remains live in Fcy3 where it is discharged; unit 3 has none there
                // because Fcy3 now precedes its load in Fcy2.
                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull(ufv1);
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNull(ufv3);
                ufv4 = ufv4.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull("Ufv exists : " + ufv4, ufv4);

                // Expected counts: unit 1 in Fcy1 and Fcy3 gives 2, unit 3 in Fcy2 and Fcy4 gives
                // 2, unit 4 in Fcy3, Fcy2 and Fcy4 gives 3.
                Unit unit1 = reloadUnitById(ctr1);
                assertUfvSize(unit1, 2);
                Unit unit3 = reloadUnitById(ctr3);
                assertUfvSize(unit3, 2);
                Unit unit4 = reloadUnitById(ctr4);
                assertUfvSize(unit4, 3);


            }
        });

        assertTrueResponseSuccess(mc);
    }

}
