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

public class CarrierVisibilityInvReconciliationForShiftSaTestSuite extends AbstractCarrierVisibilityBaseTestCase {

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
				// Clear any visit left over with this id from an earlier run before the four
				// visits are created.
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
				// The same visit id and vessel are used at all four facilities. Only the returned
				// keys tell the four visits apart.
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
				// Link the visits one after another into the chain 1, 2, 3, 4. Each assertNull
				// confirms that a new visit has no next visit until it is linked. The flush
				// between links writes each link to the database before the next one is read.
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

		final Serializable ufvGkey5 = createUnitInYard(sessionForYard1121(), ctr5Id, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
		// Both units are created onboard the first visit in slot XXX. Later checks expect XXX at
		// facilities where the shift plan does not apply.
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
				ufv2.updateObCv(cv1);
				ufv5.updateObCv(cv2);
			}
		});
		assertTrueResponseSuccess(mc);

		final UnitFacilityVisit[] loadUfv = new UnitFacilityVisit[1];
		final UnitFacilityVisit[] ufv = new UnitFacilityVisit[1];
		final WorkInstruction[] wi = new WorkInstruction[1];
		// Each work instruction is created in its own propagation transaction, so that it is
		// propagated before the next plan is made and before the shift.
		mc = executeWiPropagationTran(ptYard2, () -> {
			loadUfv[0] = UnitFacilityVisit.hydrate(ufvGkey2);
			assertNotNull(loadUfv[0]);
			ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
			assertNotNull(ufv[0]);
			// Plan a shift of ctr2 to slot ZZZ while it stays on the same visit at the second
			// facility.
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
			// ctr5 sits in the yard at the second facility, so this plan loads it onto the visit
			// there.
			wi[0] = planLoad(getYrd1121(), ufv[0].getUfvGkey(), vvGkeyFcy2[0]);
			assertNotNull(wi[0]);
		});
		assertTrueResponseSuccess(mc);

		mc = executeWiPropagationTran(ptYard3, () -> {
			loadUfv[0] = UnitFacilityVisit.hydrate(ufvGkey5);
			assertNotNull(loadUfv[0]);
			// ctr5 has a visit at the third facility only because the load above carried it
			// downstream.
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
				// Move the visit at the third facility ahead of the visit at the second in the
				// chain built earlier, so the chain now runs 1, 3, 2, 4. All the checks after this
				// assert how units and their facility visits were reconciled to that new order.
				shift(cv3, ShiftOrderEnum.BEFORE, cv2);
			}
		});
		assertTrueResponseSuccess(mc);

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
				// ctr10 has a discharge planned at the second facility, so it never rides on to
				// the fourth. It must have no visit there, while ctr2 (shifted onboard) and ctr5
				// (loaded) do.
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

				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv2);
				// The planned shift slot ZZZ is carried onward, so it becomes the last known
				// position of ctr2 at the fourth facility. At the second facility the unit still
				// reports XXX, with ZZZ only as the planned position.
				assertEquals("ZZZ", ufv2.getUfvLastKnownPosition().getPosSlot());

				ufv5 = ufv5.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv5);

				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);
				// At the third facility ctr2 still shows its original slot XXX. Once the shift
				// puts this facility ahead of the second, the planned ZZZ does not reach this
				// visit.
				assertEquals("XXX", ufv2.getUfvLastKnownPosition().getPosSlot());
				ufv10 = ufv10.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv10);
				ufv5 = ufv5.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv5);
				// The load planned for ctr5 at the second facility and the discharge planned at
				// the third now fall in reverse order after the shift, and the test expects this
				// to show as a position conflict on ctr5's visit at the third facility.
				assertTrue(ufv5.hasPositionConflict());
				ufv5 = ufv5.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNull(ufv5);
				ufv10 = ufv10.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNull(ufv10);

				Unit unit = reloadUnitById(ctr2Id);
				// Counts of facility visits per unit after the shift. ctr2 stays onboard the whole
				// route and has all four. ctr10 ends at the discharge, with visits at the first
				// three. ctr5 boards at the second and has visits at the second, third and fourth.
				assertUfvSize(unit, 4);

				unit = reloadUnitById(ctr10Id);
				assertUfvSize(unit, 3);

				unit = reloadUnitById(ctr5Id);
				assertUfvSize(unit, 3);
			}
		});
		assertTrueResponseSuccess(mc);
	}
}
