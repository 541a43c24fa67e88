package com.talbero.vessel.business.schedule;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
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

import junit.framework.TestCase;

public class CarrierVisibilityInvReconciliationForShiftSaTestSuite extends AbstractCarrierVisibilityBaseTestCase {

	/**
	 * Builds barge visits at four facilities, links them in sequence, places units on them,
	 * plans moves, shifts the third visit before the second and then checks the resulting
	 * positions and unit facility visit counts.
	 */
	public void testVesselArrivingEarlierPart2() {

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

        // Single-element arrays let the anonymous callbacks write back the generated visit keys,
        // since captured locals must be effectively final.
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

				// Each link is asserted empty before it is set, so the chain is known to start
				// from unlinked visits. The flush between updates writes each link before the next
				// visit is changed.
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

        // Unit 8 starts in the yard as an export. Units 7, 9 and 6 start onboard the first barge
        // visit, unit 7 through a stowplan and units 9 and 6 at slot XXX.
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
				// Unit 7 is given the first visit as its outbound carrier, and unit 8 is given the
				// second visit.
				ufv7.updateObCv(cv1);
                ufv8.updateObCv(cv2);
			}
		});
		assertTrueResponseSuccess(mc);

        // Each plan runs in its own propagation transaction, and each transaction's result is
        // checked before the next plan is made. This way the work instructions exist on every
        // linked facility before the visits are shifted.
        mc = executeWiPropagationTran(ptYard1, () -> {
            WorkInstruction wi = planLoad(getYrd1111(), ufvGkey8, vvGkeyFcy1[0]);
            assertNotNull(wi);
        });
        assertTrueResponseSuccess(mc);

        mc = executeWiPropagationTran(ptYard1, () -> {
            WorkInstruction wi = planShiftOnboard(getYrd1111(), ufvGkey9, vvGkeyFcy1[0], "ZZZ");
            assertNotNull(wi);
        });
        assertTrueResponseSuccess(mc);

        mc = executeWiPropagationTran(ptYard3, () -> {
            UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey6);
            assertNotNull(loadUfv);
            // The shift for unit 6 is planned on its visit at the third facility, which is the
            // facility whose carrier visit is then moved before the second.
            UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
            assertNotNull(ufv);
            WorkInstruction wi = planShiftOnboard(getYrd1131(), ufv.getUfvGkey(), vvGkeyFcy3[0], "ZZZ");
            assertNotNull(wi);
        });
        assertTrueResponseSuccess(mc);

        mc = executeWiPropagationTran(ptYard4, () -> {
            UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey7);
            assertNotNull(loadUfv);
            UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
            assertNotNull(ufv);
            WorkInstruction wi = null;
            try {
                // A discharge plan that fails with BizViolation fails the test outright rather
                // than being swallowed. The later null check then also guards against a quiet null
                // result.
                wi = planDischarge(getYrd1112(), ufv.getUfvGkey(), vvGkeyFcy4[0]);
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

                // Before the shift, unit 9 had a shift-onboard plan to slot ZZZ at the first
                // facility. After the shift, its first-facility visit still sits on the inbound
                // carrier and its final planned position is still ZZZ.
                assertEquals(ufv9.getUfvActualIbCv().getLocGkey(), ufv9.getUfvLastKnownPosition().getPosLocGkey());
                LocPosition plndPost = ufv9.getFinalPlannedPosition();
                assertNotNull(plndPost);
                assertEquals("ZZZ", ufv9.getFinalPlannedPosition().getPosSlot());

                // Unit 6 had its shift planned only at the third facility. Its first-facility
                // visit therefore keeps no planned position, while the plan is checked on the
                // third-facility visit further down.
                assertEquals(ufv6.getUfvActualIbCv().getLocGkey(), ufv6.getUfvLastKnownPosition().getPosLocGkey());
                plndPost = ufv6.getFinalPlannedPosition();
                assertNull(plndPost);

                // The same unit objects are then re-read at each facility in turn: first, fourth,
                // second and third.
                ufv7 = ufv7.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                ufv8 = ufv8.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                ufv6 = ufv6.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                assertNotNull(ufv7);
                assertNotNull(ufv8);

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

                ufv9 = ufv9.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull(ufv9);
                assertEquals("ZZZ", ufv9.getUfvLastKnownPosition().getPosSlot());

                // At the third facility, unit 6 still reports slot XXX as its last known position,
                // and its shift to ZZZ stays as the final planned position. Every other facility
                // instead reports the planned ZZZ slot.
                ufv6 = ufv6.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull(ufv6);
                assertEquals("XXX", ufv6.getUfvLastKnownPosition().getPosSlot());

                plndPost = ufv6.getFinalPlannedPosition();
                assertNotNull(plndPost);
                assertEquals("ZZZ", ufv6.getFinalPlannedPosition().getPosSlot());

                // Each unit must still hold exactly four unit facility visits after the shift, one
                // per facility on the route. Reordering the visits must neither drop nor duplicate
                // them.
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
}
