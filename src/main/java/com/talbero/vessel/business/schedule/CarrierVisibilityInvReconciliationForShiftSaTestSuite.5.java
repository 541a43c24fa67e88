package com.talbero.vessel.business.schedule;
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

/**
 * Verifies how unit facility visits are reconciled when barge visits are shifted within a carrier itinerary.
 */
public class CarrierVisibilityInvReconciliationForShiftSaTestSuite extends AbstractCarrierVisibilityBaseTestCase {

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
				// Purging by visit id first keeps a rerun from finding barge visits left by an
				// earlier run.
				purgeCarrierVisit(visit1);
				purgeCarrierVisit(visit2);
			}
		});
		assertTrueResponseSuccess(mc);

		// One-element arrays let the anonymous callbacks and lambdas assign keys that later
		// transactions read.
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
				// Each link is flushed before the next getCvNextCv check, so every assertNull
				// reads the persisted state.
				cv1.updateCvNextCv(cv2);
				_hibernateApi.flush();
				assertNull(cv2.getCvNextCv());
				cv2.updateCvNextCv(cv3);
				_hibernateApi.flush();
				assertNull(cv3.getCvNextCv());
				// Linking through cv2a makes facility 2 appear twice in one itinerary, with cv2
				// from visit1 and cv2a from visit2.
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
			// Five live visits are expected while unit 1 is onboard cv1 and the chain has five
			// visits ahead of it.
			assertUfvSize(unit, 5);

			WorkInstruction wi = null;
			try {
				// A BizViolation is turned into a test failure, so the assertNotNull below only
				// sees a planned instruction.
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
				// After the discharge and load are planned, each unit keeps three live visits,
				// including one at facility 2 for unit 1.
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

                // Moving cv3 ahead of cv2 gives the chain cv1 -> cv3 -> cv2 -> cv2a -> cv4, so
                // facility 2 comes up twice after facility 3.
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
				// After the shift, unit 1 is discharged at facility 3, which is now reached before
				// facility 2, so no live visit remains for facility 2.
				assertNull(ufv1);

				Unit unit = reloadUnitById(ctr1);
				// Unit 1 drops from 3 to 2 live visits, one for the facility it left and one for
				// the facility where it is discharged.
				assertUfvSize(unit, 2);

				UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv2 = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);

				unit = reloadUnitById(ctr2);
				// Unit 2 grows from 3 to 4 live visits, because facility 2 now lies between its
				// load facility and the end of the chain.
				assertUfvSize(unit, 4);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard3.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv2 = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);
				Unit unit = reloadUnitById(ctr2);
				// The same count is checked from the yard 3 context, so the result is the same
				// whichever scope reads it.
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
				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				// Unit 2 is loaded at facility 3 and must never get a visit at the first facility,
				// while unit 1 keeps its onboard visit there.
				assertNull(ufv2);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNotNull(ufv1);
				ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv2);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNull(ufv1);
				// Here the lookup goes through unit 2's visit for facility 2, which is why the
				// result must not be null before it is reused.
				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv2);
				ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNull(ufv1);

				ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				// ufv2 already points at unit 2's visit for facility 4 at this point, and both
				// units are expected to have a live visit at facility 3.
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

				// In this test cv3 sits between cv2 and cv4 with no second visit to facility 2, so
				// moving it before cv2 gives cv1 -> cv3 -> cv2 -> cv4.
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
				ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				// Unit 3 is loaded at facility 2, so it has no visit at the first facility.
				assertNull(ufv3);
				ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
				ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv3);
				ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv3);
				// The visit at facility 2 must still be valid after the shift, with no position
				// conflict.
				assertFalse(ufv3.hasPositionConflict());
				ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				// Facility 3 now comes before facility 2, the unit's load point, so unit 3 gets no
				// visit there.
				assertNull(ufv3);

				Unit unit3 = reloadUnitById(ctr3);
				// Two live visits are left: the load at facility 2 and the following facility 4.
				assertUfvSize(unit3, 2);
			}
		});
		assertTrueResponseSuccess(mc);
	}
}
