/*
 * Integration tests of how units' facility visits are reconciled when a barge itinerary spread
 * over several facilities is reordered. Most tests create barge visits for one vessel in four
 * facilities and link them through next-carrier-visit pointers. They then create units onboard or
 * in a yard, set outbound visits and plan loads, discharges or onboard shifts, each step in its
 * own transaction. Finally they call shift and check in which facilities each unit still has a
 * live facility visit, with its slots, plans, conflicts and visit count. The validation tests
 * instead change visit phases and ask the vessel facade, through the static shiftCarrierVisitLater
 * and shiftCarrierVisitEarlier helpers, to shift a visit. setUp writes PLAN_SAVE to the
 * multi-facility vessel visibility setting and tearDown clears it, while the validation tests
 * overwrite it with PLANS for their own run.
 */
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
import com.talbero.argo.business.model.LocPosition;
import junit.framework.TestCase;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.util.DateUtil;
import java.util.Date;
import java.util.Random;
import com.talbero.argo.ContextHelper;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.PersistenceTemplatePropagationRequired;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.vessel.business.IVesselFacade;

/**
 * Tests how unit facility visits are reconciled when a vessel visit is shifted, with the
 * multi-facility vessel visibility setting turned on for each test.
 */
@SuppressWarnings("unchecked")
public class CarrierVisibilityInvReconciliationForShiftSaTestSuite extends AbstractCarrierVisibilityBaseTestCase {

    /**
     * The test name goes to the base test case unchanged; no data or setting is touched here,
     * since setUp does that.
     */
    public CarrierVisibilityInvReconciliationForShiftSaTestSuite(String a_inName) {
        super(a_inName);
    }

    /**
     * Sets up required preference
     */
    @Override
    @BeforeTest
    protected void setUp() throws Exception {
        // The base fixture is prepared first, so the setting is written only after the base class
        // has finished its own setup. The write then runs as a separate transaction under the
        // complex-level user context.
        super.setUp();
        new PersistenceTemplate(getTestUserContextAtCpx11()).invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // PLAN_SAVE is the visibility mode the reconciliation tests run under. The
                // validation tests replace it with PLANS inside their own bodies, and tearDown
                // clears whichever value is left at the end.
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLAN_SAVE");
            }
        });
    }

    @Override
    protected void tearDown() throws Exception {
        // The base teardown runs before the reset. A separate complex-level transaction then
        // stores null for the visibility setting, so neither PLAN_SAVE nor a PLANS value written
        // by a validation test stays behind.
        super.tearDown();
        new PersistenceTemplate(getTestUserContextAtCpx11()).invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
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
        // Container, visit and vessel ids all come from ArgoTestUtil.getUniqueId with a fixed
        // prefix. The visit id is also the key that purgeCarrierVisit removes before the new
        // visits reuse it.
        String ctr3 = ArgoTestUtil.getUniqueId("SRXU");
        String ctr4 = ArgoTestUtil.getUniqueId("PAXU");
        final String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
        final String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

        // There is one template per scope: complex for cross-facility edits and reads, facility 1
        // for the shift, and one per yard for planning. Each invoke runs its callback as its own
        // transaction and returns the messages it collected, which are checked before the next
        // step.
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
        PersistenceTemplate ptFcy2 = new PersistenceTemplate(getTestUserContextAtFcy113());
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
        PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
        PersistenceTemplate ptYard4 = new PersistenceTemplate(getTestUserContextAtYrd1141());
        MessageCollector mc;

        // Removes any carrier visit left under visit1, so the four visits created next do not meet
        // an earlier visit with the same id. The collector must be free of errors before setup
        // goes on.
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });
        assertTrueResponseSuccess(mc);

        // Single-element arrays let the anonymous callbacks write the generated visit gkeys back
        // out, because locals captured by inner classes and lambdas must be effectively final.
        // Later transactions read slot 0.
        final Long[] vvGkeyFcy1 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[1];
        final Long[] vvGkeyFcy3 = new Long[1];
        final Long[] vvGkeyFcy4 = new Long[1];

        // Set up vessel visit in Fcy1, Fcy2, Fcy3, and Fcy4
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // All four visits share visit1 and vesselId but belong to four facilities,
                // getFcy111 to getFcy114. Each call returns the gkey of the new visit, which is
                // the only handle carried between transactions.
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
                // The visits are loaded again by gkey in this transaction. Only gkeys are passed
                // between steps, never the objects created in an earlier transaction.
                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);

                // Each link is preceded by a check that the visit has no next visit yet. A visit
                // that arrives already chained therefore fails the test instead of being relinked
                // without notice.
                assertNull(cv1.getCvNextCv());

                cv1.updateCvNextCv(cv2);
                // flush writes the pending next-visit change before the next visit is checked and
                // linked. The links are therefore persisted one by one in chain order: cv1 to cv2,
                // cv2 to cv3, cv3 to cv4.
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
        // Unit 1 is created onboard the Fcy1 visit at slot XXX, and units 3 and 4 as full export
        // containers in the yards Yrd1121 and Yrd1131. Each call returns the gkey of the unit
        // facility visit it created, which later steps use to reach the unit.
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
                // Outbound visits follow the chain: unit 1 leaves on cv1, unit 3 on cv2 and unit 4
                // on cv3. Each visit is one whose facility is where that unit was created.
                ufv1.updateObCv(cv1);
                ufv3.updateObCv(cv2);
                ufv4.updateObCv(cv3);
            }
        });

        assertTrueResponseSuccess(mc);

        mc = executeWiPropagationTran(ptYard2, () -> {
            UnitFacilityVisit loadUfv1 = UnitFacilityVisit.hydrate(ufvGkey3);
            assertNotNull(loadUfv1);
            // The hydrated visit is only a way into the unit. getUfvForFacilityLiveOnly then picks
            // the unit's live facility visit at Fcy112, and planLoad receives the gkey of that
            // visit, not ufvGkey3.
            UnitFacilityVisit ufv1 = loadUfv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
            assertNotNull(ufv1);
            // The load is planned at yard Yrd1121 onto the Fcy2 visit, which is the outbound visit
            // given to unit 3 in the previous transaction.
            WorkInstruction wi1 = planLoad(getYrd1121(), ufv1.getUfvGkey(), vvGkeyFcy2[0]);
            assertNotNull(wi1);
        });

        assertTrueResponseSuccess(mc);

        // These holders are shared by the next two lambdas. Each lambda overwrites slot 0 before
        // reading it, so a value from one planning step is never checked in the next.
        final UnitFacilityVisit[] loadUfv = new UnitFacilityVisit[1];
        final UnitFacilityVisit[] ufv = new UnitFacilityVisit[1];
        final WorkInstruction[] wi = new WorkInstruction[1];

        mc = executeWiPropagationTran(ptYard3, () -> {
            loadUfv[0] = UnitFacilityVisit.hydrate(ufvGkey4);
            assertNotNull(loadUfv[0]);
            ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
            assertNotNull(ufv[0]);
            // Unit 4 is loaded at Yrd1131 onto cv3, its outbound visit. Together with unit 3 on
            // cv2, this gives one planned export in each of facilities 2 and 3 before the shift.
            wi[0] = planLoad(getYrd1131(), ufv[0].getUfvGkey(), vvGkeyFcy3[0]);
            assertNotNull(wi[0]);
        });

        assertTrueResponseSuccess(mc);

        mc = executeWiPropagationTran(ptYard3, () -> {
            loadUfv[0] = UnitFacilityVisit.hydrate(ufvGkey1);
            assertNotNull(loadUfv[0]);
            // Unit 1 was created only onboard the Fcy1 visit, yet it is expected to have a live
            // facility visit at Fcy112, Fcy114 and Fcy113, one for each later visit of the chain.
            // The three lookups check that before the discharge is planned, and only the Fcy113
            // result is kept for planning.
            ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
            assertNotNull(ufv[0]);
            ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
            assertNotNull(ufv[0]);
            ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
            assertNotNull(ufv[0]);
            // planDischarge declares BizViolation. Here it is turned into an assertion failure
            // that names the step, instead of leaving the lambda.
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


                // shift is asked to place cv3 before cv2 under the facility-1 context. Unit 1's
                // discharge at Fcy113 and the loads of units 3 and 4 at Fcy112 and Fcy113 all
                // depend on these two visits.
                shift(cv3, ShiftOrderEnum.BEFORE, cv2);
            }
        });

        assertTrueResponseSuccess(mc);


        // Check the visibility and plan
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            // The lookups below are chained: each variable is replaced by its unit's live visit at
            // the next facility. Where a lookup is expected to return null, the variable is loaded
            // again from its original gkey before the next lookup can use it.
            protected void doInTransaction() {
                UnitFacilityVisit ufv4 = UnitFacilityVisit.hydrate(ufvGkey4);
                UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);

                assertNotNull(ufv4);
                assertNotNull(ufv1);
                assertNotNull(ufv3);

                ufv4 = ufv4.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());

                // At Fcy111 only unit 1, which sits onboard cv1 there, keeps a live visit. Units 3
                // and 4 were created in yards of later facilities and are expected to have none.
                assertNull(ufv4);
                assertNotNull(ufv1);
                assertNull(ufv3);

                ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                ufv4 = UnitFacilityVisit.hydrate(ufvGkey4);

                // At Fcy114, unit 1, whose discharge is planned at Fcy113, has no live visit.
                // Units 3 and 4, planned to be loaded onto cv2 and cv3, both have one.
                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                ufv4 = ufv4.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());

                assertNotNull(ufv3);
                assertNull(ufv1);
                assertNotNull(ufv4);

                ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                ufv4 = ufv4.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());

                // At Fcy112, unit 1 is gone. Unit 3, loaded onto cv2 with no discharge planned, is
                // present and reports no position conflict, and unit 4 also has a visit there.
                assertNull(ufv1);
                assertNotNull(ufv3);
                assertFalse(ufv3.hasPositionConflict());
                assertNotNull(ufv4);

                ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                // At Fcy113, unit 1 stays live, which is where it is planned to be discharged from
                // cv3. Unit 3 has no visit, and unit 4, loaded there onto cv3, is still live.
                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull(ufv1);
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNull(ufv3);
                ufv4 = ufv4.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull("Ufv exists : " + ufv4, ufv4);

                // The expected counts match the facilities found live above. Unit 1 at Fcy111 and
                // Fcy113 gives 2, unit 3 at Fcy112 and Fcy114 gives 2, and unit 4 at Fcy112,
                // Fcy113 and Fcy114 gives 3.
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

	/**
	 * Builds barge visits at four facilities, links them in sequence, places units on them,
	 * plans moves, shifts the third visit before the second and then checks the resulting
	 * positions and unit facility visit counts.
	 */
	public void testVesselArrivingEarlierPart2() {

		// Four containers are used, each with a different starting state and plan, so a single
		// shift exercises a load, a stow-plan arrival, two onboard shifts and a discharge
		// together.
		final String ctr6 = ArgoTestUtil.getUniqueId("PA6U");
		final String ctr7 = ArgoTestUtil.getUniqueId("PA7U");
		final String ctr8 = ArgoTestUtil.getUniqueId("PA8U");
        final String ctr9 = ArgoTestUtil.getUniqueId("PA9U");

		final String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
		final String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);


        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
        PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
        PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
        PersistenceTemplate ptYard4 = new PersistenceTemplate(getTestUserContextAtYrd1141());

        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });
        assertTrueResponseSuccess(mc);

        // Long name[] declares the same array type as Long[] name. Slot 0 carries each visit's
        // gkey out of the creating callback.
        final Long vvGkeyFcy1[] = new Long[1];
        final Long vvGkeyFcy2[] = new Long[1];
        final Long vvGkeyFcy3[] = new Long[1];
        final Long vvGkeyFcy4[] = new Long[1];

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
                vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
                vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
                vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
            }
        });
        assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);

				// Each visit must still have no next visit before it is linked. The chain cv1,
				// cv2, cv3, cv4 is built with a flush between links, as in the previous test.
				TestCase.assertNull(cv1.getCvNextCv());
				cv1.updateCvNextCv(cv2);

				_hibernateApi.flush();
				TestCase.assertNull(cv2.getCvNextCv());
				cv2.updateCvNextCv(cv3);

				_hibernateApi.flush();
				TestCase.assertNull(cv3.getCvNextCv());
				cv3.updateCvNextCv(cv4);
			}
		});
		assertTrueResponseSuccess(mc);

        // All four units start at facility 1: ctr8 as a full export in the Yrd1111 yard, ctr7
        // onboard cv1 through a stow plan, and ctr9 and ctr6 onboard cv1 at slot XXX. The returned
        // gkeys are those of their facility-1 unit facility visits.
        final Serializable ufvGkey8 = createUnitInYard(sessionForYard1111(), ctr8, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
		final Serializable ufvGkey7 = createUnitOnboardViaStowplan(getTestUserContextAtYrd1111(), ctr7, vvGkeyFcy1[0], "4200");
		final Serializable ufvGkey9 = createUnitOnboard(sessionForYard1111(), ctr9, vvGkeyFcy1[0], "4200", "XXX");
		final Serializable ufvGkey6 = createUnitOnboard(sessionForYard1111(), ctr6, vvGkeyFcy1[0], "4200", "XXX");

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);

				UnitFacilityVisit ufv7 = UnitFacilityVisit.hydrate(ufvGkey7);
                UnitFacilityVisit ufv8 = UnitFacilityVisit.hydrate(ufvGkey8);
                UnitFacilityVisit ufv6 = UnitFacilityVisit.hydrate(ufvGkey6);
				TestCase.assertNotNull(ufv7);
                TestCase.assertNotNull(ufv8);
				TestCase.assertNotNull(ufv6);
				// Only ctr7 and ctr8 get outbound visits here, ctr7 on cv1 and ctr8 on cv2. ufv6
				// is only checked to exist, and its plan comes later as an onboard shift at
				// Fcy113.
				ufv7.updateObCv(cv1);
                ufv8.updateObCv(cv2);
			}
		});
		assertTrueResponseSuccess(mc);

        mc = executeWiPropagationTran(ptYard1, () -> {
            // ufvGkey8 goes straight to planLoad because it is already ctr8's facility-1 visit,
            // created in Yrd1111. The load is onto cv1.
            WorkInstruction wi = planLoad(getYrd1111(), ufvGkey8, vvGkeyFcy1[0]);
            assertNotNull(wi);
        });
        assertTrueResponseSuccess(mc);

        mc = executeWiPropagationTran(ptYard1, () -> {
            // ctr9 gets an onboard shift on cv1 from its creation slot XXX to slot ZZZ, planned at
            // Yrd1111. The checks after the shift expect ZZZ as its last known slot at Fcy114,
            // Fcy112 and Fcy113.
            WorkInstruction wi = planShiftOnboard(getYrd1111(), ufvGkey9, vvGkeyFcy1[0], "ZZZ");
            assertNotNull(wi);
        });
        assertTrueResponseSuccess(mc);

        mc = executeWiPropagationTran(ptYard3, () -> {
            // ctr6 is planned through its Fcy113 visit: the onboard shift to ZZZ is made on cv3 at
            // Yrd1131. As a result, the checks later expect XXX as last known slot at Fcy111 and
            // Fcy113, and ZZZ elsewhere.
            UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey6);
            assertNotNull(loadUfv);
            UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
            assertNotNull(ufv);
            WorkInstruction wi = planShiftOnboard(getYrd1131(), ufv.getUfvGkey(), vvGkeyFcy3[0], "ZZZ");
            assertNotNull(wi);
        });
        assertTrueResponseSuccess(mc);

        mc = executeWiPropagationTran(ptYard4, () -> {
            // ctr7 is discharged at Fcy114 from cv4, the last visit of the chain, using the live
            // visit it has there.
            UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey7);
            assertNotNull(loadUfv);
            UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
            assertNotNull(ufv);
            WorkInstruction wi = null;
            try {
                wi = planDischarge(getYrd1141(), ufv.getUfvGkey(), vvGkeyFcy4[0]);
            } catch (BizViolation inBizViolation) {
                fail("Error creating discharge plan ");
            }
            assertNotNull(wi);
        });
        assertTrueResponseSuccess(mc);


        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);

                //shift cv3 before cv2
                shift(cv3, ShiftOrderEnum.BEFORE, cv2);
            }
        });
        assertTrueResponseSuccess(mc);



        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                UnitFacilityVisit ufv7 = UnitFacilityVisit.hydrate(ufvGkey7);
                UnitFacilityVisit ufv8 = UnitFacilityVisit.hydrate(ufvGkey8);
                UnitFacilityVisit ufv9 = UnitFacilityVisit.hydrate(ufvGkey9);
                UnitFacilityVisit ufv6 = UnitFacilityVisit.hydrate(ufvGkey6);

                assertNotNull(ufv7);
                assertNotNull(ufv8);
                assertNotNull(ufv9);
                assertNotNull(ufv6);

                // The original facility-1 visits are checked first. For ctr9, the last known
                // position is still on the inbound carrier's location, and its final planned
                // position holds the planned slot ZZZ.
                assertEquals(ufv9.getUfvActualIbCv().getLocGkey(), ufv9.getUfvLastKnownPosition().getPosLocGkey());
                LocPosition plndPost = ufv9.getFinalPlannedPosition();
                assertNotNull(plndPost);
                assertEquals("ZZZ", ufv9.getFinalPlannedPosition().getPosSlot());

                // ctr6 is also still on its inbound carrier at facility 1. It has no final planned
                // position there because its onboard shift was planned only at Fcy113.
                assertEquals(ufv6.getUfvActualIbCv().getLocGkey(), ufv6.getUfvLastKnownPosition().getPosLocGkey());
                plndPost = ufv6.getFinalPlannedPosition();
                assertNull(plndPost);

                // From here every variable moves through Fcy111, Fcy114, Fcy112 and Fcy113 in
                // turn. No lookup in this block is expected to be null, so nothing has to be
                // loaded again between steps.
                ufv7 = ufv7.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                ufv8 = ufv8.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                ufv6 = ufv6.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                assertNotNull(ufv7);
                assertNotNull(ufv8);

                // At Fcy111, ctr9 reports slot XXX, although its shift to ZZZ was planned in a
                // yard of that same facility. There, the new slot shows only as the final planned
                // position checked above.
                ufv9 = ufv9.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                assertNotNull(ufv9);
                assertEquals("XXX", ufv9.getUfvLastKnownPosition().getPosSlot());

                assertNotNull(ufv6);
                assertEquals("XXX", ufv6.getUfvLastKnownPosition().getPosSlot());

                ufv7 = ufv7.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                ufv8 = ufv8.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                assertNotNull(ufv7);
                assertNotNull(ufv8);

                ufv9 = ufv9.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                assertNotNull(ufv9);
                // At Fcy114, both ctr9 and ctr6 report ZZZ as last known slot. The same values are
                // expected again at Fcy112 below.
                assertEquals("ZZZ", ufv9.getUfvLastKnownPosition().getPosSlot());

                ufv6 = ufv6.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                assertNotNull(ufv6);
                assertEquals("ZZZ", ufv6.getUfvLastKnownPosition().getPosSlot());

                ufv7 = ufv7.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                ufv8 = ufv8.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                assertNotNull(ufv7);
                assertNotNull(ufv8);

                ufv9 = ufv9.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                assertNotNull(ufv9);
                assertEquals("ZZZ", ufv9.getUfvLastKnownPosition().getPosSlot());

                ufv6 = ufv6.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                assertNotNull(ufv6);
                assertEquals("ZZZ", ufv6.getUfvLastKnownPosition().getPosSlot());

                ufv7 = ufv7.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                ufv8 = ufv8.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull(ufv7);
                assertNotNull(ufv8);

                // At Fcy113, ctr9 shows ZZZ while ctr6 still shows XXX. ctr6's shift was planned
                // on cv3 at this facility, so here it remains a plan, with final planned slot ZZZ.
                ufv9 = ufv9.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull(ufv9);
                assertEquals("ZZZ", ufv9.getUfvLastKnownPosition().getPosSlot());

                ufv6 = ufv6.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull(ufv6);
                assertEquals("XXX", ufv6.getUfvLastKnownPosition().getPosSlot());

                plndPost = ufv6.getFinalPlannedPosition();
                assertNotNull(plndPost);
                assertEquals("ZZZ", ufv6.getFinalPlannedPosition().getPosSlot());

                // Each unit is expected to keep four facility visits. All four were found live at
                // Fcy111, Fcy114, Fcy112 and Fcy113 above, one per visit of the chain.
                Unit unit = reloadUnitById(ctr7);
                assertUfvSize(unit, 4);
                Unit unit1 = reloadUnitById(ctr8);
                assertUfvSize(unit1, 4);
                Unit unit2 = reloadUnitById(ctr9);
                assertUfvSize(unit2, 4);
                Unit unit3 = reloadUnitById(ctr6);
                assertUfvSize(unit3, 4);
            }
        });
        assertTrueResponseSuccess(mc);
    }

	/*
	 * Sets up barge visits at four facilities, links them in sequence, places units
	 * on them, plans work, shifts a visit, and then checks unit and facility visit state.
	 */
	public void testVesselArrivingEarlierPart3() {

		final String ctr2Id = ArgoTestUtil.getUniqueId("PA2U");
		final String ctr5Id = ArgoTestUtil.getUniqueId("PA5U");
		final String ctr10Id = ArgoTestUtil.getUniqueId("PAZU");
		final String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
		final String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		new PersistenceTemplate(getTestUserContextAtFcy111());
		new PersistenceTemplate(getTestUserContextAtFcy113());

		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
		PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
		PersistenceTemplate ptYard4 = new PersistenceTemplate(getTestUserContextAtYrd1141());

		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		final Long[] vvGkeyFcy1 = new Long[1];
		final Long[] vvGkeyFcy2 = new Long[1];
		final Long[] vvGkeyFcy3 = new Long[1];
		final Long[] vvGkeyFcy4 = new Long[1];
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
				vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
				vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
				vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);

				assertNull(cv1.getCvNextCv());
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

		// ctr5 starts as a full export in the Yrd1121 yard of facility 2. ctr2 and ctr10 start
		// onboard cv1 at slot XXX.
		final Serializable ufvGkey5 = createUnitInYard(sessionForYard1121(), ctr5Id, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
		final Serializable ufvGkey2 = createUnitOnboard(sessionForYard1111(), ctr2Id, vvGkeyFcy1[0], "4200", "XXX");
		final Serializable ufvGkey10 = createUnitOnboard(sessionForYard1111(), ctr10Id, vvGkeyFcy1[0], "4200", "XXX");
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit.hydrate(vvGkeyFcy4[0]);

				UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(ufv2);
				UnitFacilityVisit.hydrate(ufvGkey10);
				assertNotNull(ufv2);
				UnitFacilityVisit ufv5 = UnitFacilityVisit.hydrate(ufvGkey5);
				assertNotNull(ufv5);
				// ctr2 leaves on cv1 and ctr5 on cv2. ctr10 gets no outbound visit and is given a
				// discharge plan instead.
				ufv2.updateObCv(cv1);
				ufv5.updateObCv(cv2);
			}
		});
		assertTrueResponseSuccess(mc);

		final UnitFacilityVisit[] loadUfv = new UnitFacilityVisit[1];
		final UnitFacilityVisit[] ufv = new UnitFacilityVisit[1];
		final WorkInstruction[] wi = new WorkInstruction[1];
		mc = executeWiPropagationTran(ptYard2, () -> {
			loadUfv[0] = UnitFacilityVisit.hydrate(ufvGkey2);
			assertNotNull(loadUfv[0]);
			ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
			assertNotNull(ufv[0]);
			// ctr2's onboard shift to ZZZ is planned on cv2 at Yrd1121 through its live Fcy112
			// visit. The final checks expect that planned slot at Fcy112 and ZZZ as last known
			// slot at Fcy114.
			wi[0] = planShiftOnboard(getYrd1121(), ufv[0].getUfvGkey(), vvGkeyFcy2[0], "ZZZ");
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		mc = executeWiPropagationTran(ptYard3, () -> {
			loadUfv[0] = UnitFacilityVisit.hydrate(ufvGkey10);
			assertNotNull(loadUfv[0]);
			ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
			assertNotNull(ufv[0]);
			try {
				// ctr10 is discharged at facility 2, from cv2 at Yrd1121. After the shift it is
				// expected at Fcy111, Fcy112 and Fcy113 but not at Fcy114.
				wi[0] = planDischarge(getYrd1121(), ufv[0].getUfvGkey(), vvGkeyFcy2[0]);
			} catch (BizViolation bv) {
				fail("Error creating discharge plan");
			}
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		mc = executeWiPropagationTran(ptYard3, () -> {
			loadUfv[0] = UnitFacilityVisit.hydrate(ufvGkey5);
			assertNotNull(loadUfv[0]);
			ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
			assertNotNull(ufv[0]);
			// ctr5 is loaded at Fcy112 onto cv2, and in the next step discharged at Fcy113 from
			// cv3. Its plan therefore runs from cv2 to cv3 in the original chain order.
			wi[0] = planLoad(getYrd1121(), ufv[0].getUfvGkey(), vvGkeyFcy2[0]);
			assertNotNull(wi[0]);
		});
		assertTrueResponseSuccess(mc);

		mc = executeWiPropagationTran(ptYard3, () -> {
			loadUfv[0] = UnitFacilityVisit.hydrate(ufvGkey5);
			assertNotNull(loadUfv[0]);
			ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv[0]);
			try {
				wi[0] = planDischarge(getYrd1131(), ufv[0].getUfvGkey(), vvGkeyFcy3[0]);
				assertNotNull(wi[0]);
			} catch (BizViolation bv) {
				fail("Error creating discharge plan");
			}
		});
		assertTrueResponseSuccess(mc);

		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				// cv3, where ctr5 is to be discharged, is asked to come before cv2, where ctr5 is
				// to be loaded. ctr2's shift on cv2 and ctr10's discharge from cv2 are planned on
				// the other side of the same pair.
				shift(cv3, ShiftOrderEnum.BEFORE, cv2);
			}
		});
		assertTrueResponseSuccess(mc);

		// The same units are first read under the Yrd1131 context and then under Yrd1141. Their
		// live visits at Fcy113 and Fcy114 are thus checked from those facilities' yards as well
		// as from the complex below.
		mc = ptYard3.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(ufv2);
				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);

				UnitFacilityVisit ufv10 = UnitFacilityVisit.hydrate(ufvGkey10);
				assertNotNull(ufv10);
				ufv10 = ufv10.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv10);

				UnitFacilityVisit ufv5 = UnitFacilityVisit.hydrate(ufvGkey5);
				assertNotNull(ufv5);
				ufv5 = ufv5.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv5);

				// ctr5 still has a plan on its Fcy113 visit after the shift, even though the
				// complex-level check below reports a position conflict for that visit.
				assertTrue(ufv5.hasPlan());
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard4.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(ufv2);
				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv2);

				UnitFacilityVisit ufv10 = UnitFacilityVisit.hydrate(ufvGkey10);
				assertNotNull(ufv10);
				ufv10 = ufv10.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				// ctr10, discharged at facility 2, has no live visit at Fcy114, while ctr2 and
				// ctr5 do.
				assertNull(ufv10);

				UnitFacilityVisit ufv5 = UnitFacilityVisit.hydrate(ufvGkey5);
				assertNotNull(ufv5);
				ufv5 = ufv5.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv5);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {

				UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(ufv2);
				UnitFacilityVisit ufv10 = UnitFacilityVisit.hydrate(ufvGkey10);
				assertNotNull(ufv10);
				UnitFacilityVisit ufv5 = UnitFacilityVisit.hydrate(ufvGkey5);
				assertNotNull(ufv5);

				// ctr2 is still at slot XXX at Fcy111. Its onboard shift was planned at Fcy112,
				// where the last known slot is XXX and the final planned slot is ZZZ.
				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNotNull(ufv2);
				assertEquals("XXX", ufv2.getUfvLastKnownPosition().getPosSlot());
				ufv10 = ufv10.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNotNull(ufv10);

				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv2);
				assertEquals("XXX", ufv2.getUfvLastKnownPosition().getPosSlot());
				LocPosition plndPos = ufv2.getFinalPlannedPosition();
				assertNotNull(plndPos);
				assertEquals("ZZZ", ufv2.getFinalPlannedPosition().getPosSlot());

				ufv10 = ufv10.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv10);

				ufv5 = ufv5.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv5);

				// At Fcy114, ctr2's last known slot is ZZZ. At Fcy113, checked next, it is still
				// XXX.
				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv2);
				assertEquals("ZZZ", ufv2.getUfvLastKnownPosition().getPosSlot());

				ufv5 = ufv5.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv5);

				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);
				assertEquals("XXX", ufv2.getUfvLastKnownPosition().getPosSlot());
				ufv10 = ufv10.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv10);
				ufv5 = ufv5.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv5);
				// ctr5 is expected to have a position conflict at Fcy113, where it is to be
				// discharged from cv3, now that cv3 has been asked to come before cv2, where it is
				// loaded. ctr5 has no live visit at Fcy111.
				assertTrue(ufv5.hasPositionConflict());
				ufv5 = ufv5.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNull(ufv5);
				// ctr10 is not live at Fcy114, which matches its discharge at facility 2.
				ufv10 = ufv10.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNull(ufv10);

				// ctr2 was found live at all four facilities, giving 4. ctr10 was found at Fcy111,
				// Fcy112 and Fcy113, giving 3. ctr5 is expected to have 3.
				Unit unit = reloadUnitById(ctr2Id);
				assertUfvSize(unit, 4);

				unit = reloadUnitById(ctr10Id);
				assertUfvSize(unit, 3);

				unit = reloadUnitById(ctr5Id);
				assertUfvSize(unit, 3);
			}
		});
		assertTrueResponseSuccess(mc);
	}

	public void testVesselArrivingEarlierPart4() {
		// Multiple facilities.
		// Actual visit: FCY_1 - FCY_2 - FCY_3 - FCY_4 - FCY_2

		// unit1 on board barge visit1 at FCY_1, discharged at FCY_3
		// unit2 in the yard at FCY_3, loaded onto barge visit1 at FCY_3

		final String ctr1 = ArgoTestUtil.getUniqueId("PAAU");
		final String ctr2 = ArgoTestUtil.getUniqueId("PABU");

		final String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
		final String visit2 = ArgoTestUtil.getUniqueId("HRI", 5);
		final String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
		PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());

		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
		PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
		PersistenceTemplate ptYard4 = new PersistenceTemplate(getTestUserContextAtYrd1141());

		// Pre-cleanup
		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
				purgeCarrierVisit(visit2);
			}
		});

		assertTrueResponseSuccess(mc);

		final Long[] vvGkeyFcy1 = new Long[1];
		final Long[] vvGkeyFcy2 = new Long[1];
		final Long[] vvGkeyFcy3 = new Long[1];
		final Long[] vvGkeyFcy4 = new Long[1];
		// vvGkeyFcy2a holds a second visit at facility 2 under visit2, so the itinerary passes
		// facility 2 twice.
		final Long[] vvGkeyFcy2a = new Long[1];

		// Setup - create barge visits
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {

				vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
				vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
				vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
				vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
				// This overload takes three more strings, passed as given. The second facility-2
				// visit shares vesselId with the other four visits.
				vvGkeyFcy2a[0] = createBargeVisit(getFcy112(), visit2, vesselId, "POPEYE", "002", "002");
			}
		});

		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
				CarrierVisit cv2a = CarrierVisit.hydrate(vvGkeyFcy2a[0]);

				assertNull(cv1.getCvNextCv());
				cv1.updateCvNextCv(cv2);

				_hibernateApi.flush();
				assertNull(cv2.getCvNextCv());
				cv2.updateCvNextCv(cv3);

				_hibernateApi.flush();
				assertNull(cv3.getCvNextCv());
				cv3.updateCvNextCv(cv4);

				_hibernateApi.flush();
				assertNull(cv4.getCvNextCv());
				// cv2a is appended after cv4, which makes a five-visit chain: cv1, cv2, cv3, cv4,
				// cv2a.
				cv4.updateCvNextCv(cv2a);

			}
		});

		assertTrueResponseSuccess(mc);

		final Serializable ufvGkey1 = createUnitOnboard(sessionForYard1111(), ctr1, vvGkeyFcy1[0], "4200", "XXX");
		// ctr2 starts in the Yrd1131 yard at facility 3, and is set to leave on cv3 in the next
		// transaction.
		final Serializable ufvGkey2 = createUnitInYard(sessionForYard1131(), ctr2, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {

				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);

				UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(ufv1);

				UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(ufv2);

				ufv1.updateObCv(cv1);
				ufv2.updateObCv(cv3);

			}
		});

		assertTrueResponseSuccess(mc);

		// 1st Part. Propagation. Discharge at FCY3. In Contrast, unit2 is loaded at FCY3 at wi propagation.

		// Discharge unit1 at FCY_3
		mc = executeWiPropagationTran(ptYard3, () -> {

			// The Fcy113 visit is found through the unit of the facility-1 visit, as the discharge
			// has to be planned in the facility where it happens.
			UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey1);
			assertNotNull(loadUfv);
			UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv);

			Unit unit = reloadUnitById(ctr1);
			// Before any plan, ctr1 is expected to have 5 facility visits, one for each of the
			// five visits chained above, including two at facility 2.
			assertUfvSize(unit, 5);

			WorkInstruction wi = null;
			try {
				wi = planDischarge(getYrd1131(), ufv.getUfvGkey(), vvGkeyFcy3[0]);
			} catch (BizViolation inBizViolation) {
				fail("Error creating discharge plan");
			}
			assertNotNull(wi);

		});

		assertTrueResponseSuccess(mc);

		// Load unit2 at FCY_3
		mc = executeWiPropagationTran(ptYard3, () -> {

			UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
			assertNotNull(ufv2);
			ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv2);

			WorkInstruction wi = planLoad(getYrd1131(), ufv2.getUfvGkey(), vvGkeyFcy3[0]);
			assertNotNull(wi);

		});

		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {

				UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv);

				Unit unit = reloadUnitById(ctr1);
				// After ctr1's discharge is planned at Fcy113, its count falls from the 5 seen
				// before to 3, and it is still live at Fcy112. ctr2, loaded onto cv3 at Fcy113,
				// has 3.
				assertUfvSize(unit, 3);

				loadUfv = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv2 = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);

				unit = reloadUnitById(ctr2);
				assertUfvSize(unit, 3);
			}
		});

		assertTrueResponseSuccess(mc);

		// Shift the FCY_3 visit before the FCY_2 visit
		mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);

				// cv3 is asked to come before cv2, so Fcy113, where ctr1 is discharged, is
				// requested ahead of Fcy112.
				shift(cv3, ShiftOrderEnum.BEFORE, cv2);
			}
		});

		assertTrueResponseSuccess(mc);

		// Assert ufvs after the shift
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(ufv1);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				// With Fcy113 requested ahead of Fcy112, ctr1 no longer has a live visit at
				// Fcy112.
				assertNull(ufv1);

				Unit unit = reloadUnitById(ctr1);

				assertUfvSize(unit, 2); // before was 3

				UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv2 = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);  // unit2 still live at FCY3

				unit = reloadUnitById(ctr2);
				assertUfvSize(unit, 4); // before was 3

			}
		});

		assertTrueResponseSuccess(mc);

		// 2nd Part. Check unit2 from yard 3.
		mc = ptYard3.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// Reading again under the Yrd1131 context, the facility where ctr2 is loaded, must
				// give the same count as the complex-level read.
				UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv2 = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);

				Unit unit = reloadUnitById(ctr2);
				assertUfvSize(unit, 4); // before was 3

			}
		});

		assertTrueResponseSuccess(mc);

		// 3rd Part. Visibility after moving FCY3 before FCY2.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {

				UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(ufv2);
				UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(ufv1);

				// ctr2, created at facility 3, has no visit at Fcy111 but is live at Fcy112,
				// Fcy114 and Fcy113. ctr1 is live only at Fcy111 and Fcy113, which matches its
				// count of 2.
				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNull(ufv2);

				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNotNull(ufv1);

				ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv2);

				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNull(ufv1);

				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv2);

				// ufv1 became null after the Fcy112 lookup, so it is loaded again from its gkey
				// before each further lookup.
				ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNull(ufv1);

				ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);

				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv1);

				Unit unit = reloadUnitById(ctr1);
				assertUfvSize(unit, 2);

				unit = reloadUnitById(ctr2);
				assertUfvSize(unit, 4);

			}
		});

		assertTrueResponseSuccess(mc);

	}

  /*
 * Verifies how unit facility visits are reconciled when barge visits are shifted within a carrier itinerary.
 */
	//To be tested - by shifting a vessel between 2 existing visits, discriminate 2 vessel visits and visiting just once.
	public void testVesselArrivingEarlierPart5() {

		final String ctr1 = ArgoTestUtil.getUniqueId("PACU");
		final String ctr2 = ArgoTestUtil.getUniqueId("PADU");
		final String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
		final String visit2 = ArgoTestUtil.getUniqueId("HRI", 5);
		final String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);
		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
		new PersistenceTemplate(getTestUserContextAtFcy113());
		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		new PersistenceTemplate(getTestUserContextAtYrd1121());
		PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
		new PersistenceTemplate(getTestUserContextAtYrd1141());

		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
				purgeCarrierVisit(visit2);
			}
		});
		assertTrueResponseSuccess(mc);

		final Long[] vvGkeyFcy1 = new Long[1];
		final Long[] vvGkeyFcy2 = new Long[1];
		final Long[] vvGkeyFcy3 = new Long[1];
		final Long[] vvGkeyFcy4 = new Long[1];
		final Long[] vvGkeyFcy2a = new Long[1];

		// Create set of barge visits.
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
				vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
				vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
				vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
				// The visit2 call at facility 2 matches the previous test, but the visit is linked
				// differently below.
				vvGkeyFcy2a[0] = createBargeVisit(getFcy112(), visit2, vesselId, "POPEYE", "003", "003");
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
				CarrierVisit cv2a = CarrierVisit.hydrate(vvGkeyFcy2a[0]);
				assertNull(cv1.getCvNextCv());
				cv1.updateCvNextCv(cv2);
				_hibernateApi.flush();
				assertNull(cv2.getCvNextCv());
				cv2.updateCvNextCv(cv3);
				_hibernateApi.flush();
				assertNull(cv3.getCvNextCv());
				// Here the chain is cv1, cv2, cv3, cv2a, cv4: cv2a sits between cv3 and cv4
				// instead of being appended after cv4 as in testVesselArrivingEarlierPart4.
				cv3.updateCvNextCv(cv2a);
				_hibernateApi.flush();
				assertNull(cv2a.getCvNextCv());
				cv2a.updateCvNextCv(cv4);
			}
		});

		assertTrueResponseSuccess(mc);

		// 1 - Onboard a stacked unit on cv1
		Serializable ufvGkey1 = createUnitOnboard(sessionForYard1111(), ctr1, vvGkeyFcy1[0], "4200", "XXX");

		// 2 - Onboard that stacks to be loaded into cv3 on fcy 1 - yard 3
		Serializable ufvGkey2 = createUnitInYard(sessionForYard1131(), ctr2, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(ufv1);
				UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(ufv2);
				ufv1.updateObCv(cv1);
				ufv2.updateObCv(cv3);
			}
		});
		assertTrueResponseSuccess(mc);

		// 3 - Do a discharge to get unit 1 at fcy 1 - yard 3
		mc = executeWiPropagationTran(ptYard3, () -> {
			UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey1);
			assertNotNull(loadUfv);
			UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv);
			Unit unit = reloadUnitById(ctr1);
			// Five visits are chained, and ctr1, onboard cv1, is expected to have five facility
			// visits before its discharge is planned.
			assertUfvSize(unit, 5);

			WorkInstruction wi = null;
			try {
				wi = planDischarge(getYrd1131(), ufv.getUfvGkey(), vvGkeyFcy3[0]);
			} catch (BizViolation inBizViolation) {
				fail("Error creating discharge plan");
			}
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		// 4 - Do a load to get unit 2 at fcy 1 - yard 3
		mc = executeWiPropagationTran(ptYard3, () -> {
			UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
			assertNotNull(ufv2);
			ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv2);
			WorkInstruction wi = planLoad(getYrd1131(), ufv2.getUfvGkey(), vvGkeyFcy3[0]);
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv);

				Unit unit = reloadUnitById(ctr1);
				// After the discharge at Fcy113 and the load of ctr2, each unit has 3 facility
				// visits, the same numbers as in the previous test despite the different chain
				// order.
				assertUfvSize(unit, 3);

				loadUfv = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv2 = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);

				unit = reloadUnitById(ctr2);
				assertUfvSize(unit, 3);
			}
		});
		assertTrueResponseSuccess(mc);

		// 5 - Shift Barge3 to position before Barge2
		mc = ptFcy1.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);

                shift(cv3, ShiftOrderEnum.BEFORE, cv2);
			}
		});
		assertTrueResponseSuccess(mc);

		// 6 - Verify the units are correctly positioned
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				// DESTINATION SHOULD BE FCY113 FOR BARGE 3
				UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(ufv1);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				// After the shift, ctr1 loses its Fcy112 visit and drops to 2, while ctr2 rises to
				// 4. This is the same outcome as when cv2a was last in the chain.
				assertNull(ufv1);

				Unit unit = reloadUnitById(ctr1);
				assertUfvSize(unit, 2);

				UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv2 = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);

				unit = reloadUnitById(ctr2);
				assertUfvSize(unit, 4);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard3.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// The yard-3 read repeats the ctr2 checks under the facility where ctr2 was
				// loaded.
				UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv2 = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);
				Unit unit = reloadUnitById(ctr2);
				assertUfvSize(unit, 4);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				// DESTINATION SHOULD BE FCY113 FOR BARGE 3
				UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(ufv2);
				UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(ufv1);
				// The final map by facility: ctr1 is live at Fcy111 and Fcy113 only, and ctr2 at
				// Fcy112, Fcy114 and Fcy113 but not Fcy111. Variables that became null are loaded
				// again before the next lookup.
				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNull(ufv2);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNotNull(ufv1);
				ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv2);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNull(ufv1);
				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv2);
				ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNull(ufv1);

				ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv1);

				Unit unit = reloadUnitById(ctr1);
				assertUfvSize(unit, 2);

				unit = reloadUnitById(ctr2);
				assertUfvSize(unit, 4);
			}
		});
		assertTrueResponseSuccess(mc);
	}

	//To be tested - by shifting a vessel between 2 non-existing visits, discriminate 2 vessel visits and visiting just once.
	public void testVesselArrivingEarlierPart6() {

		final String ctr3 = ArgoTestUtil.getUniqueId("SRXU");
		final String visit1 = ArgoTestUtil.getUniqueId("ZZZ", 5);
		final String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);
		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
		new PersistenceTemplate(getTestUserContextAtFcy113());
		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
		new PersistenceTemplate(getTestUserContextAtYrd1131());
		new PersistenceTemplate(getTestUserContextAtYrd1141());

		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		final Long[] vvGkeyFcy1 = new Long[1];
		final Long[] vvGkeyFcy2 = new Long[1];
		final Long[] vvGkeyFcy3 = new Long[1];
		final Long[] vvGkeyFcy4 = new Long[1];

		// Create set of barge visits.
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
				vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
				vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
				vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
				// The links are set in one transaction, without the empty-pointer checks and
				// flushes used in the other tests.
				cv.updateCvNextCv(cv2);
				cv2.updateCvNextCv(cv3);
				cv3.updateCvNextCv(cv4);
			}
		});
		assertTrueResponseSuccess(mc);

		// 2 - Onboard that stacks to be loaded into cv2 on fcy 1 - yard 2
		Serializable ufvGkey3 = createUnitInYard(sessionForYard1121(), ctr3, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
				assertNotNull(ufv3);
				// ctr3's outbound visit is cv2, at facility 2, where the unit sits in the Yrd1121
				// yard.
				ufv3.updateObCv(cv2);
			}
		});
		assertTrueResponseSuccess(mc);

		// 4 - Do a load to get unit 3 at fcy 1 - yard 2
		mc = executeWiPropagationTran(ptYard2, () -> {
			UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey3);
			assertNotNull(loadUfv);
			UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
			assertNotNull(ufv);

			// Only a load is planned, onto cv2, and no discharge follows.
			// testVesselArrivingEarlierPart7 repeats this setup and adds a discharge at Fcy113.
			WorkInstruction wi = planLoad(getYrd1121(), ufv.getUfvGkey(), vvGkeyFcy2[0]);
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		// 5 - Shift Barge3 to position before Barge2
		mc = ptFcy1.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);

				shift(cv3, ShiftOrderEnum.BEFORE, cv2);
			}
		});
		assertTrueResponseSuccess(mc);

		// 6 - Verify the units are correctly positioned
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
				assertNotNull(ufv3);
				// After cv3 is asked to come before cv2, ctr3 has live visits only at Fcy114 and
				// Fcy112. Fcy111 and Fcy113 return null, the Fcy112 visit has no position
				// conflict, and the count of 2 matches the two live facilities.
				ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNull(ufv3);
				// The Fcy111 lookup returned null, so ufv3 is loaded again from its gkey before
				// the Fcy114 lookup.
				ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
				ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv3);
				ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv3);
				assertFalse(ufv3.hasPositionConflict());
				ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNull(ufv3);

				Unit unit3 = reloadUnitById(ctr3);
				assertUfvSize(unit3, 2);
			}
		});
		assertTrueResponseSuccess(mc);
	}

  /*
 * Test scenarios for a vessel arriving earlier: carrier visits are created across several facilities,
 * units are placed on them, visits are shifted in order, and the resulting unit facility visits are checked.
 */
    public void testVesselArrivingEarlierPart7 () {
        // Visits are chained cv1->cv2->cv3->cv4 and the unit is loaded onto cv2. cv3 is then shifted
        // before cv2 and the unit's facility visits are checked after reconciliation.

        String ctr3 = ArgoTestUtil.getUniqueId("SRXU");
        final String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
        final String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
        PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
        PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
        PersistenceTemplate ptYard5 = new PersistenceTemplate(getTestUserContextAtYrd1141());

        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });
        assertTrueResponseSuccess(mc);

        // Create some vessels and next vessel pointers
        final Long[] vvGkeyFcy1 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[1];
        final Long[] vvGkeyFcy3 = new Long[1];
        final Long[] vvGkeyFcy4 = new Long[1];

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
                vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
                vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
                vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
            }
        });
        assertTrueResponseSuccess(mc);
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
                cv.updateCvNextCv(cv2);
                cv2.updateCvNextCv(cv3);
                cv3.updateCvNextCv(cv4);
            }
        });
        assertTrueResponseSuccess(mc);

        final Serializable ufvGkey3 = createUnitInYard(sessionForYard1121(), ctr3, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);


        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                assertNotNull(ufv3);
                ufv3.updateObCv(cv2);
            }
        });
        assertTrueResponseSuccess(mc);
        mc = executeWiPropagationTran(ptYard2, () ->  {
            UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey3);
            assertNotNull(loadUfv);
            UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
            assertNotNull(ufv);
            WorkInstruction wi = planLoad(getYrd1121(), ufv.getUfvGkey(), vvGkeyFcy2[0]);
            assertNotNull(wi);
        });
        assertTrueResponseSuccess(mc);

        mc = executeWiPropagationTran(ptYard3, () -> {
            UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey3);
            assertNotNull(loadUfv);
            UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
            assertNotNull(ufv);
            try {
                // The discharge at Fcy113 from cv3 gives ctr3 a plan that spans cv2 and cv3. This
                // is the step that testVesselArrivingEarlierPart6 does not have.
                WorkInstruction wi = planDischarge(getYrd1131(), ufv.getUfvGkey(), vvGkeyFcy3[0]);
                assertNotNull(wi);
            } catch (BizViolation inBizViolation) {
                fail("Error creating discharge plan");
            }
        });

        assertTrueResponseSuccess(mc);

        mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                shift(cv3, ShiftOrderEnum.BEFORE, cv2);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                assertNotNull(ufv3);
                // ctr3 is not live at Fcy111 but is at Fcy114, Fcy112 and Fcy113, which gives the
                // count of 3. Unlike Part6, it keeps a visit at Fcy113, where its discharge is
                // planned, and that visit reports a position conflict.
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                assertNull(ufv3);

                ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                assertNotNull(ufv3);

                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                assertNotNull(ufv3);

                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull(ufv3);
                assertTrue(ufv3.hasPositionConflict());

                Unit unit3 = reloadUnitById(ctr3);
                assertUfvSize(unit3,3);
            }
        });

        assertTrueResponseSuccess(mc);

    }

    public void testVesselArrivingEarlierPart8 () {
        // Visits are chained cv1->cv2->cv3->cv4, with a second visit cv2a at the same facility as cv2.
        // Two units are onboard cv1; one goes out on cv1, the other on cv3. cv3 is then shifted
        // before cv2 and the facility visits of both units are checked after reconciliation.
        //
        String ctr1 = ArgoTestUtil.getUniqueId("PACU");
        String ctr2 = ArgoTestUtil.getUniqueId("PADU");
        final String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
        final String visit2 = ArgoTestUtil.getUniqueId("HRI", 5);
        final String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
        PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
        PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
        PersistenceTemplate ptYard5 = new PersistenceTemplate(getTestUserContextAtYrd1141());

        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
                purgeCarrierVisit(visit2);
            }
        });
        assertTrueResponseSuccess(mc);

        // Create some vessels and next vessel pointers
        final Long[] vvGkeyFcy1 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[1];
        final Long[] vvGkeyFcy3 = new Long[1];
        final Long[] vvGkeyFcy4 = new Long[1];
        final Long[] vvGkeyFcy2a = new Long[1];

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
                vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
                vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
                vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
                // cv2a is created at facility 2 under visit2, but the chain linked below holds
                // only cv1 to cv4.
                vvGkeyFcy2a[0] = createBargeVisit(getFcy112(), visit2, vesselId, "POPEYE", "003", "003");
            }
        });
        assertTrueResponseSuccess(mc);
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
                assertNull(cv1.getCvNextCv());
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

        final Serializable ufvGkey1 = createUnitOnboard(sessionForYard1111(), ctr1, vvGkeyFcy1[0], "4200", "XXX");
        // ctr2 is created onboard cv1 through the overload without a slot argument, while ctr1 is
        // placed at XXX.
        final Serializable ufvGkey2 = createUnitOnboard(sessionForYard1111(), ctr2, vvGkeyFcy1[0], "4200");

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                assertNotNull(ufv1);
                UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
                assertNotNull(ufv2);
                ufv1.updateObCv(cv1);
                // ctr1 leaves on cv1, while ctr2, although onboard cv1, is given cv3 as its
                // outbound visit. Only ctr1 gets a plan.
                ufv2.updateObCv(cv3);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = executeWiPropagationTran(ptYard3, () -> {
            UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey1);
            assertNotNull(loadUfv);
            UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
            assertNotNull(ufv);
            Unit unit = reloadUnitById(ctr1);
            // With four chained visits, ctr1 is expected to have four facility visits before its
            // discharge at Fcy113 is planned.
            assertUfvSize(unit,4);

            WorkInstruction wi= null;

            try {
                wi = planDischarge(getYrd1131(), ufv.getUfvGkey(), vvGkeyFcy3[0]);
            } catch (BizViolation inBizViolation) {
                fail("Error creating discharge plan");

            }

            assertNotNull(wi);
        });

        assertTrueResponseSuccess(mc);


        mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                shift(cv3, ShiftOrderEnum.BEFORE, cv2);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                assertNotNull(ufv1);
                UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
                assertNotNull(ufv2);
                // ctr2, which has no plan, keeps a live visit at each of the four facilities,
                // which matches its count of 4. ctr1 keeps only Fcy111 and Fcy113, which matches
                // 2.
                ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                assertNotNull(ufv2);
                ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                assertNotNull(ufv2);
                ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull(ufv2);
                ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                assertNotNull(ufv2);

                ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                assertNotNull(ufv1);
                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                assertNotNull(ufv1);
                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull(ufv1);

                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                assertNull(ufv1);

                ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                assertNull(ufv1);

                Unit unit = reloadUnitById(ctr1);
                assertUfvSize(unit,2);

                unit = reloadUnitById(ctr2);
                assertUfvSize(unit,4);
            }
        });

        assertTrueResponseSuccess(mc);

    }

    /**
     * One export unit is planned onto the second of four chained visits, cv3 is then asked to come
     * before cv2, and the unit's live visits, plan and conflict flag are checked.
     */
    public void testVesselArrivingLaterPart1() {
        // Builds a chain of four barge visits, plans a unit onto the second one, shifts the third
        // visit before the second and checks at which facilities the unit's visits remain.

        final String ctr3 = ArgoTestUtil.getUniqueId("SRLU");

        final String visit1 = ArgoTestUtil.getUniqueId("ZZZ", 5);
        final String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());

        PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
        PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
        PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
        PersistenceTemplate ptYard4 = new PersistenceTemplate(getTestUserContextAtYrd1141());
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });
        assertTrueResponseSuccess(mc);


        final Long[] vvGkeyFcy1 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[1];
        final Long[] vvGkeyFcy3 = new Long[1];
        final Long[] vvGkeyFcy4 = new Long[1];

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
                vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
                vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
                vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
            }
        });
        assertTrueResponseSuccess(mc);


        final Serializable ufvGkey3 = createUnitInYard(sessionForYard1121(), ctr3, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                assertNotNull(ufv3);

                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);


                // Here the outbound visit of ctr3 is set in the same transaction that links the
                // chain, before the first link is written.
                ufv3.updateObCv(cv2);

                assertNull(cv1.getCvNextCv());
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


        // plan the unit
        mc = executeWiPropagationTran(ptYard2, () -> {
                UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey3);
                assertNotNull(loadUfv);

                UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                assertNotNull(ufv);

                // Only a load at Fcy112 onto cv2 is planned. The checks after the shift expect
                // this plan to still be present at Fcy112.
                WorkInstruction wi = planLoad(getYrd1121(), ufv.getUfvGkey(), vvGkeyFcy2[0]);
                assertNotNull(wi);

        });
        assertTrueResponseSuccess(mc);

        assertTrueResponseSuccess(mc);

        mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);

                // cv3 is asked to come before cv2, the same shift as in
                // testVesselArrivingEarlierPart6.
                shift(cv3, ShiftOrderEnum.BEFORE, cv2);
            }
        });
        assertTrueResponseSuccess(mc);


        assertTrueResponseSuccess(mc);
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                assertNotNull(ufv3);

                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                assertNull(ufv3);

                ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                assertNotNull(ufv3);

                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                assertNotNull(ufv3);
                // At Fcy112 the load plan is still present and no conflict is reported. The count
                // of 2 matches the live visits at Fcy114 and Fcy112.
                assertTrue(ufv3.hasPlan());
                assertFalse(ufv3.hasPositionConflict());


                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNull(ufv3);


                Unit unit3 = reloadUnitById(ctr3);
                assertUfvSize(unit3, 2);


            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Five visits for one vessel are set INBOUND and ordered with add. The first is then shifted
     * after the visit held in vesselGkeys[3] through doShiftLater, and the success of that shift
     * is the only check.
     */
    public void testVesselValidationAllVesselInbound() {
        //setting as PLANS
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // PLANS replaces the PLAN_SAVE value written by setUp for the rest of this test.
                // tearDown clears it afterwards.
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
            }
        });

        final Long[] vesselGkeys = new Long[7];
        // nextInt(50) gives 0 to 49. Its value is appended to the ids of visits two to five, while
        // the first visit's id is visit1 followed by 1, with no random part.
        Random rand = new Random();

        final String visit1 = ArgoTestUtil.getUniqueId("AA", 5);
        final String vesselId = ArgoTestUtil.getUniqueId("AAA", 5);

        //removing any prebuits CV's
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });

        assertTrueResponseSuccess(mc);
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });

        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // The visits go to five facilities, getFcy111 to getFcy115, in that order, so
                // vesselGkeys[i] is the visit at the facility with number i+1. Slots 5 and 6 of
                // the array stay null.
                vesselGkeys[0] = createBargeVisit(getFcy111(), visit1 + "1", vesselId);
                vesselGkeys[1] = createBargeVisit(getFcy112(), visit1 + "2" + rand.nextInt(50), vesselId);
                vesselGkeys[2] = createBargeVisit(getFcy113(), visit1 + "3" + rand.nextInt(50), vesselId);
                vesselGkeys[3] = createBargeVisit(getFcy114(), visit1 + "4" + rand.nextInt(50), vesselId);
                vesselGkeys[4] = createBargeVisit(getFcy115(), visit1 + "5" + rand.nextInt(50), vesselId);
            }
        });
        assertTrueResponseSuccess(mc);
        //setting all vessel INBOUND
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                // Each visit is moved to INBOUND before any ordering, so all five are in the same
                // phase when the shift is attempted.
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
                cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv3 = CarrierVisit.hydrate(vesselGkeys[2]);
                cv3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv4 = CarrierVisit.hydrate(vesselGkeys[3]);
                cv4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);
                cv5.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                // add asks for each visit to follow the one before it, cv2 after cv1 and so on to
                // cv5 after cv4.
                add(cv2, ShiftOrderEnum.AFTER, cv1);
                add(cv3, ShiftOrderEnum.AFTER, cv2);
                add(cv4, ShiftOrderEnum.AFTER, cv3);
                add(cv5, ShiftOrderEnum.AFTER, cv4);
                add(cv5, ShiftOrderEnum.AFTER, cv5);

            }
        });

        assertTrueResponseSuccess(mc);

        //Shifting the Vessel to Later
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                // cv3 here holds vesselGkeys[3], the fourth visit at getFcy114, so the first visit
                // is shifted after the fourth visit.
                CarrierVisit cv3 = CarrierVisit.hydrate(vesselGkeys[3]);
                doShiftLater(cv1, cv3);
            }
        });

        assertTrueResponseSuccess(mc);




    }

    /**
     * The first visit is driven through INBOUND, ARRIVED, WORKING and DEPARTED, and the others are
     * set INBOUND and ordered. Asking the vessel facade to shift that departed visit later must
     * either succeed or report INVALID_VISIT_PHASE_FOR_SHIFT_VISIT.
     */
    public void testValidation1stVslDepartedMoving1stToLater() {

        //setting as PLANS
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
            }
        });

        final Long[] vesselGkeys = new Long[7];
        Random rand = new Random();

        final String visit1 = ArgoTestUtil.getUniqueId("BB", 5);
        final String vesselId = ArgoTestUtil.getUniqueId("BBB", 5);

        //removing any prebuits CV's
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });

        assertTrueResponseSuccess(mc);
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });

        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                vesselGkeys[0] = createBargeVisit(getFcy111(), visit1 + "1", vesselId);
                vesselGkeys[1] = createBargeVisit(getFcy112(), visit1 + "2" + rand.nextInt(50), vesselId);
                vesselGkeys[2] = createBargeVisit(getFcy113(), visit1 + "3" + rand.nextInt(50), vesselId);
                vesselGkeys[3] = createBargeVisit(getFcy114(), visit1 + "4" + rand.nextInt(50), vesselId);
                vesselGkeys[4] = createBargeVisit(getFcy115(), visit1 + "5" + rand.nextInt(50), vesselId);
            }
        });
        assertTrueResponseSuccess(mc);
        //setting INBOUND->ARRIVED->WORKING->DEPARTED for 1st vessel
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                // Each phase step is its own transaction whose result is checked, so every
                // transition is committed before the next one is requested.
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            }
        });
        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
            }
        });
        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
            }
        });
        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
            }
        });
        assertTrueResponseSuccess(mc);

        //setting all other visits as INBOUND
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // cv1 is already DEPARTED here. It is loaded again only so that it can anchor the
                // ordering below.
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);

                CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
                cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv3 = CarrierVisit.hydrate(vesselGkeys[2]);
                cv3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv4 = CarrierVisit.hydrate(vesselGkeys[3]);
                cv4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);
                cv5.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                add(cv2, ShiftOrderEnum.AFTER, cv1);
                add(cv3, ShiftOrderEnum.AFTER, cv2);
                add(cv4, ShiftOrderEnum.AFTER, cv3);
                add(cv5, ShiftOrderEnum.AFTER, cv4);
                add(cv5, ShiftOrderEnum.AFTER, cv5);

            }
        });

        assertTrueResponseSuccess(mc);

        //shifting Vessel to later; an error, if raised, must be the invalid visit phase
        UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11().getScopeCoordinate());
        // The facade call runs under the Yrd1131 template, but with an admin context authenticated
        // at the complex scope.
        PersistenceTemplate ptYrd3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
        mc = ptYrd3.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vesselGkeys[3]);

                FieldChanges vvdChanges = new FieldChanges();
                // The changes carry the fourth visit's gkey as a string under CV_GKEY, ETA now and
                // ETD now plus 300 minutes via DateUtil.incrementByMinute. The selected visit is
                // cv1's visit-details gkey, not its carrier visit gkey.
                vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(cv3.getCvGkey()));
                vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date());
                vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(new Date(), 300));
                shiftCarrierVisitLater(authenticatedUserContext, cv1.getCvCvd().getCvdGkey(), vvdChanges);
            }
        });
        // Either outcome passes: no error at all, or errors that include the invalid-visit-phase
        // key. An error list without that key fails the assertion.
        if (mc.hasError()) {
            assertTrue(mc.containsMessage(InventoryPropertyKeys.INVALID_VISIT_PHASE_FOR_SHIFT_VISIT));
        }


    }

	/**
	 * The first visit is departed and the rest are set INBOUND and ordered. The second visit is
	 * then shifted later with the fifth visit's gkey in the changes, under a Yrd1112 template and
	 * admin context, and success is asserted outright.
	 */
	public void doNottestValidation1stVslDepartedMoving2ndToLast() {
		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
			}
		});

		final Long[] vesselGkeys = new Long[7];
		Random rand = new Random();
		final String visit1 = ArgoTestUtil.getUniqueId("BB", 5);
		final String vesselId = ArgoTestUtil.getUniqueId("BBB", 5);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				vesselGkeys[0] = createBargeVisit(getFcy111(), visit1 + "1", vesselId);
				vesselGkeys[1] = createBargeVisit(getFcy112(), visit1 + "2" + rand.nextInt(50), vesselId);
				vesselGkeys[2] = createBargeVisit(getFcy113(), visit1 + "3" + rand.nextInt(50), vesselId);
				vesselGkeys[3] = createBargeVisit(getFcy114(), visit1 + "4" + rand.nextInt(50), vesselId);
				vesselGkeys[4] = createBargeVisit(getFcy115(), visit1 + "5" + rand.nextInt(50), vesselId);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
			}
		});
		assertTrueResponseSuccess(mc);

		//	Update Visit 1 to WORKING
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
			}
		});

		//	Update Visit 1 to DEPARTED
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
			}
		});

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
				cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				CarrierVisit cv3 = CarrierVisit.hydrate(vesselGkeys[2]);
				cv3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				CarrierVisit cv4 = CarrierVisit.hydrate(vesselGkeys[3]);
				cv4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);
				cv5.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

				add(cv2, ShiftOrderEnum.AFTER, cv1);
				add(cv3, ShiftOrderEnum.AFTER, cv2);
				add(cv4, ShiftOrderEnum.AFTER, cv3);
				add(cv5, ShiftOrderEnum.AFTER, cv4);
			}
		});

		assertTrueResponseSuccess(mc);

		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1112());
		final UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtYrd1112().getScopeCoordinate());
		mc = ptYard2.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
				CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);

				FieldChanges vvdChanges = new FieldChanges();
				// CV_GKEY carries the fifth visit's gkey, and the selected visit is the second
				// visit's details gkey.
				vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(cv5.getCvGkey()));
				vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date());
				vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(new Date(), 300));
				shiftCarrierVisitLater(authenticatedUserContext, cv2.getCvCvd().getCvdGkey(), vvdChanges);
			}
		});
		assertTrueResponseSuccess(mc);
	}

	/**
	 * This test follows the departed-first setup, but the fifth visit is never set INBOUND. The
	 * second visit is shifted later toward the fifth under the complex template, and the same pass
	 * rule as the other validation tests applies.
	 */
	public void testValidationLastVslCreatedMoving2ndToLast() {
		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
			}
		});

		final Long[] vesselGkeys = new Long[7];
		Random rand = new Random();
		final String visit1 = ArgoTestUtil.getUniqueId("BB", 5);
		final String vesselId = ArgoTestUtil.getUniqueId("BBB", 5);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				vesselGkeys[0] = createBargeVisit(getFcy111(), visit1 + "1", vesselId);
				vesselGkeys[1] = createBargeVisit(getFcy112(), visit1 + "2" + rand.nextInt(50), vesselId);
				vesselGkeys[2] = createBargeVisit(getFcy113(), visit1 + "3" + rand.nextInt(50), vesselId);
				vesselGkeys[3] = createBargeVisit(getFcy114(), visit1 + "4" + rand.nextInt(50), vesselId);
				vesselGkeys[4] = createBargeVisit(getFcy115(), visit1 + "5" + rand.nextInt(50), vesselId);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
			}
		});
		assertTrueResponseSuccess(mc);

		//	Update Visit 1 to WORKING
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
			}
		});

		//	Update Visit 1 to DEPARTED
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
			}
		});

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
				cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				CarrierVisit cv3 = CarrierVisit.hydrate(vesselGkeys[2]);
				cv3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				CarrierVisit cv4 = CarrierVisit.hydrate(vesselGkeys[3]);
				cv4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				// cv5 is loaded but gets no phase change, so it keeps the phase it was created
				// with while it is ordered last.
				CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);

				add(cv2, ShiftOrderEnum.AFTER, cv1);
				add(cv3, ShiftOrderEnum.AFTER, cv2);
				add(cv4, ShiftOrderEnum.AFTER, cv3);
				add(cv5, ShiftOrderEnum.AFTER, cv4);
			}
		});

		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
				CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);

				FieldChanges vvdChanges = new FieldChanges();
				vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(cv5.getCvGkey()));
				vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date());
				vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(new Date(), 300));
				// ContextHelper.getThreadUserContext() supplies the thread's current user context
				// instead of an admin context authenticated for the call, as used by the
				// neighbouring tests.
				shiftCarrierVisitLater(ContextHelper.getThreadUserContext(), cv2.getCvCvd().getCvdGkey(), vvdChanges);
			}
		});
		if (mc.hasError()) {
			assertTrue(mc.containsMessage(InventoryPropertyKeys.INVALID_VISIT_PHASE_FOR_SHIFT_VISIT));
		}
	}

	/**
	 * The first visit is departed and all five visits are set INBOUND and ordered. The fifth is
	 * then shifted earlier with the departed first visit's gkey in the changes, and either success
	 * or the invalid-phase message passes.
	 */
	public void testValidation1stVslDepartedMovingLastToFirst() {
		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptYrd1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
			}
		});

		final Long[] vesselGkeys = new Long[7];
		Random rand = new Random();
		final String visit1 = ArgoTestUtil.getUniqueId("BB", 5);
		final String vesselId = ArgoTestUtil.getUniqueId("BBB", 5);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				vesselGkeys[0] = createBargeVisit(getFcy111(), visit1 + "1", vesselId);
				vesselGkeys[1] = createBargeVisit(getFcy112(), visit1 + "2" + rand.nextInt(50), vesselId);
				vesselGkeys[2] = createBargeVisit(getFcy113(), visit1 + "3" + rand.nextInt(50), vesselId);
				vesselGkeys[3] = createBargeVisit(getFcy114(), visit1 + "4" + rand.nextInt(50), vesselId);
				vesselGkeys[4] = createBargeVisit(getFcy115(), visit1 + "5" + rand.nextInt(50), vesselId);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
			}
		});
 		assertTrueResponseSuccess(mc);

		//	Update Visit 1 to WORKING
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
			}
		});

		assertTrueResponseSuccess(mc);

		//	Update Visit 1 to DEPARTED
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
			}
		});

		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
				cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				CarrierVisit cv3 = CarrierVisit.hydrate(vesselGkeys[2]);
				cv3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				CarrierVisit cv4 = CarrierVisit.hydrate(vesselGkeys[3]);
				cv4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);
				cv5.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

				add(cv2, ShiftOrderEnum.AFTER, cv1);
				add(cv3, ShiftOrderEnum.AFTER, cv2);
				add(cv4, ShiftOrderEnum.AFTER, cv3);
				add(cv5, ShiftOrderEnum.AFTER, cv4);
				add(cv5, ShiftOrderEnum.AFTER, cv5);
			}
		});

		assertTrueResponseSuccess(mc);

		// The admin context is authenticated at the Yrd1111 scope, the same yard whose template,
		// ptYrd1, runs the shift.
		final UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtYrd1111().getScopeCoordinate());
		mc = ptYrd1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);

				FieldChanges vvdChanges = new FieldChanges();
				// The gkey in CV_GKEY is that of the departed first visit, while the selected
				// visit is the fifth visit's details gkey, so the departed visit is the one the
				// shift is measured against.
				vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(cv1.getCvGkey()));
				vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date());
				vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(new Date(), 300));
				shiftCarrierVisitEarlier(authenticatedUserContext, cv5.getCvCvd().getCvdGkey(), vvdChanges);
			}
		});

		if (mc.hasError()) {
			assertTrue(mc.containsMessage(InventoryPropertyKeys.INVALID_VISIT_PHASE_FOR_SHIFT_VISIT));
		}
	}

    /**
     * The fourth visit is shifted earlier with the second visit's gkey in the changes, under a
     * Yrd1112 template and admin context, after the first visit has been departed. Success is
     * asserted outright.
     */
    public void doNottestValidation1stVslDepartedMoving4thTo2nd() {
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
            }
        });
        Long vesselGkeys[] = new Long[7];
        Random rand = new Random();

        //Vessels Setup For Test
        final String visit1 = ArgoTestUtil.getUniqueId("BB", 5);

        //Purge: visit1 from Cpx
        final String vesselId = ArgoTestUtil.getUniqueId("BBB", 5);
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });
        assertTrueResponseSuccess(mc);

        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                vesselGkeys[0] = createBargeVisit(getFcy111(), visit1 + "1", vesselId);
                vesselGkeys[1] = createBargeVisit(getFcy112(), visit1 + "2" + rand.nextInt(50), vesselId);
                vesselGkeys[2] = createBargeVisit(getFcy113(), visit1 + "3" + rand.nextInt(50), vesselId);
                vesselGkeys[3] = createBargeVisit(getFcy114(), visit1 + "4" + rand.nextInt(50), vesselId);
                vesselGkeys[4] = createBargeVisit(getFcy115(), visit1 + "5" + rand.nextInt(50), vesselId);
            }
        });
        assertTrueResponseSuccess(mc);

        //Update phases of the visits
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
            }
        });

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
            }
        });

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit carrierVisit = CarrierVisit.hydrate(vesselGkeys[0]);
                CarrierVisit carrierVisit1 = CarrierVisit.hydrate(vesselGkeys[1]);
                carrierVisit1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                CarrierVisit carrierVisit2 = CarrierVisit.hydrate(vesselGkeys[2]);
                carrierVisit2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                CarrierVisit carrierVisit3 = CarrierVisit.hydrate(vesselGkeys[3]);
                carrierVisit3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                CarrierVisit carrierVisit4 = CarrierVisit.hydrate(vesselGkeys[4]);
                carrierVisit4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                add(carrierVisit1,ShiftOrderEnum.AFTER,carrierVisit);
                add(carrierVisit2,ShiftOrderEnum.AFTER,carrierVisit1);
                add(carrierVisit3,ShiftOrderEnum.AFTER,carrierVisit2);
                add(carrierVisit4,ShiftOrderEnum.AFTER,carrierVisit3);
            }
        });
        assertTrueResponseSuccess(mc);

        final UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin",
                getTestUserContextAtYrd1112().getScopeCoordinate());

        PersistenceTemplate ptYrd2 = new PersistenceTemplate(getTestUserContextAtYrd1112());
        //Shift the 4th visit earlier
        mc = ptYrd2.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // The locals cv4 and cv2 hold vesselGkeys[3] and vesselGkeys[1], the fourth and
                // second visits created above.
                CarrierVisit cv4 = CarrierVisit.hydrate(vesselGkeys[3]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);

                FieldChanges vvdChanges = new FieldChanges();
                vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(cv2.getCvGkey()));
                vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date());
                // Setting etd 300 minutes from now
                vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(new Date(), 300));
                shiftCarrierVisitEarlier(authenticatedUserContext, cv4.getCvCvd().getCvdGkey(), vvdChanges);
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * The fifth visit is left in its creation phase while the first is departed and the others are
     * INBOUND. It is then shifted earlier with the second visit's gkey in the changes, under a
     * Yrd1112 admin context and template.
     */
    public void testValidationLastVslCreatedMovingLastTo2nd() {
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
            }
        });
        Long vesselGkeys[] = new Long[7];
        Random rand = new Random();

        //Vessels Setup For Test
        final String visit1 = ArgoTestUtil.getUniqueId("BB", 5);

        //Purge: visit1 from Cpx
        final String vesselId = ArgoTestUtil.getUniqueId("BBB", 5);
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });
        assertTrueResponseSuccess(mc);

        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1112());
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                vesselGkeys[0] = createBargeVisit(getFcy111(), visit1 + "1", vesselId);
                vesselGkeys[1] = createBargeVisit(getFcy112(), visit1 + "2" + rand.nextInt(50), vesselId);
                vesselGkeys[2] = createBargeVisit(getFcy113(), visit1 + "3" + rand.nextInt(50), vesselId);
                vesselGkeys[3] = createBargeVisit(getFcy114(), visit1 + "4" + rand.nextInt(50), vesselId);
                vesselGkeys[4] = createBargeVisit(getFcy115(), visit1 + "5" + rand.nextInt(50), vesselId);
            }
        });
        assertTrueResponseSuccess(mc);

        //Update phases of the visits
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
            }
        });

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
            }
        });

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit carrierVisit = CarrierVisit.hydrate(vesselGkeys[0]);
                CarrierVisit carrierVisit1 = CarrierVisit.hydrate(vesselGkeys[1]);
                carrierVisit1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                CarrierVisit carrierVisit2 = CarrierVisit.hydrate(vesselGkeys[2]);
                carrierVisit2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                CarrierVisit carrierVisit3 = CarrierVisit.hydrate(vesselGkeys[3]);
                carrierVisit3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                // carrierVisit4 holds the fifth visit and, unlike the others, gets no INBOUND
                // phase before it is ordered last.
                CarrierVisit carrierVisit4 = CarrierVisit.hydrate(vesselGkeys[4]);
                add(carrierVisit1,ShiftOrderEnum.AFTER,carrierVisit);
                add(carrierVisit2,ShiftOrderEnum.AFTER,carrierVisit1);
                add(carrierVisit3,ShiftOrderEnum.AFTER,carrierVisit2);
                add(carrierVisit4,ShiftOrderEnum.AFTER,carrierVisit3);
            }
        });
        assertTrueResponseSuccess(mc);

        final UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin",
                getTestUserContextAtYrd1112().getScopeCoordinate());

        //Shift the last visit earlier
        mc = ptYard2.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
                CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);

                FieldChanges vvdChanges = new FieldChanges();
                vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(cv2.getCvGkey()));
                vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date());
                // Setting etd 300 minutes from now
                vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(new Date(), 300));
                shiftCarrierVisitEarlier(authenticatedUserContext, cv5.getCvCvd().getCvdGkey(), vvdChanges);
            }
        });
        if (mc.hasError()) {
            assertTrue(mc.containsMessage(InventoryPropertyKeys.INVALID_VISIT_PHASE_FOR_SHIFT_VISIT));
        }
    }

    /**
     * Builds a BizRequest for inContext with one CrudOperation on VesselVisitDetails, carrying
     * inFieldChanges and the single selected gkey. It then calls shiftCarrierVisitLater on the
     * vesselFacade bean inside a PersistenceTemplatePropagationRequired made for the same context.
     * The BizResponse is created inside the callable and returned from it.
     */
    public static void shiftCarrierVisitLater(final UserContext inContext, final Serializable inSelectedVisitGkey, final FieldChanges inFieldChanges) {
        final BizRequest request = new BizRequest(inContext);
        // The first two CrudOperation arguments, null and 2, are the same as in
        // shiftCarrierVisitEarlier. The selected gkey is wrapped in a one-element array.
        CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", inFieldChanges, new Serializable[]{inSelectedVisitGkey});
        request.addCrudOperation(crud);
        PersistenceTemplatePropagationRequired<Serializable> pt = new PersistenceTemplatePropagationRequired<Serializable>(inContext);

        pt.invokeCallable(() -> {
            final BizResponse response = new BizResponse();
            // The facade is looked up from Roastery under the bean name vesselFacade on every
            // call, inside the callable, and cast to IVesselFacade.
            final IVesselFacade vesselFacade = (IVesselFacade) Roastery.getBean("vesselFacade");
            vesselFacade.shiftCarrierVisitLater(request, response);
            return response;
        });
    }

    /**
     * The request is built exactly as in shiftCarrierVisitLater. Only the facade method called
     * differs, shiftCarrierVisitEarlier, so both helpers take the same field changes, including
     * CV_GKEY, ETA and ETD.
     */
    public static void shiftCarrierVisitEarlier(final UserContext inContext, final Serializable inSelectedVisitGkey, final FieldChanges inFieldChanges) {
        final BizRequest request = new BizRequest(inContext);
        CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", inFieldChanges, new Serializable[]{inSelectedVisitGkey});
        request.addCrudOperation(crud);
        PersistenceTemplatePropagationRequired<Serializable> pt = new PersistenceTemplatePropagationRequired<Serializable>(inContext);

        pt.invokeCallable(() -> {
            final BizResponse response = new BizResponse();
            final IVesselFacade vesselFacade = (IVesselFacade) Roastery.getBean("vesselFacade");
            vesselFacade.shiftCarrierVisitEarlier(request, response);
            return response;
        });
    }

    /**
     * doShiftLater and doShiftEarlier only fix the ShiftOrderEnum passed to shift: AFTER for later
     * and BEFORE for earlier. In both, inShiftAfterCv is the visit that inSelectedVisit is placed
     * against.
     */
    public void doShiftLater(CarrierVisit inSelectedVisit,CarrierVisit inShiftAfterCv){
        shift(inSelectedVisit, ShiftOrderEnum.AFTER, inShiftAfterCv);
    }
    public void doShiftEarlier(CarrierVisit inSelectedVisit,CarrierVisit inShiftAfterCv){
        shift(inSelectedVisit, ShiftOrderEnum.BEFORE, inShiftAfterCv);
    }

}
