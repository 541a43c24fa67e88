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
 * Drives cross-facility visibility reconciliation when a carrier visit is shifted within a
 * multi-facility barge itinerary, checking each unit's live facility visits before and after.
 */
public class CarrierVisibilityInvReconciliationForShiftSaTestSuite extends AbstractCarrierVisibilityBaseTestCase {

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

		// Each template runs its callback under a different scope, so the same gkeys are read from
		// complex, facility and yard level to check what each scope sees.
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

		// One-element arrays let the anonymous callbacks assign gkeys that later transactions read
		// back.
		final Long[] vvGkeyFcy1 = new Long[1];
		final Long[] vvGkeyFcy2 = new Long[1];
		final Long[] vvGkeyFcy3 = new Long[1];
		final Long[] vvGkeyFcy4 = new Long[1];
		final Long[] vvGkeyFcy2a = new Long[1];

		// Setup - create barge visits
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {

				vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
				vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
				vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
				vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
				// FCY_2 is visited twice, so the second call at FCY_2 uses a separate visit id to
				// keep the two visits distinct.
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

				// The chain must start unlinked; each link is flushed before the next so the
				// following assert reads persisted state.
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
				// Chain order FCY_1 -> FCY_2 -> FCY_3 -> FCY_4 -> FCY_2 is what the later shift
				// and visit counts rely on.
				cv4.updateCvNextCv(cv2a);

			}
		});

		assertTrueResponseSuccess(mc);

		// unit1 starts on board at FCY_1 and unit2 in the yard at FCY_3, so each is propagated
		// from a different end of the itinerary.
		final Serializable ufvGkey1 = createUnitOnboard(sessionForYard1111(), ctr1, vvGkeyFcy1[0], "4200", "XXX");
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

				// Outbound carriers differ: unit1 leaves on the FCY_1 visit, unit2 on the FCY_3
				// visit.
				ufv1.updateObCv(cv1);
				ufv2.updateObCv(cv3);

			}
		});

		assertTrueResponseSuccess(mc);

		// 1st Part. Propagation. Discharge at FCY3. In Contrast, unit2 is loaded at FCY3 at wi propagation.

		// Discharge unit1 at FCY_3
		mc = executeWiPropagationTran(ptYard3, () -> {

			UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey1);
			assertNotNull(loadUfv);
			UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv);

			Unit unit = reloadUnitById(ctr1);
			// Before discharge unit1 is expected to have a facility visit for all five itinerary
			// stops.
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
				// Discharge at FCY_3 keeps unit1 visible only up to FCY_3, dropping from five to
				// three facility visits.
				assertUfvSize(unit, 3);

				loadUfv = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv2 = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);

				unit = reloadUnitById(ctr2);
				// Loading unit2 at FCY_3 leaves it with three facility visits from FCY_3 onward.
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

				// With FCY_3 moved before FCY_2 the order becomes FCY_1 -> FCY_3 -> FCY_2 -> FCY_4
				// -> FCY_2, which must reconcile both units.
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
				// unit1 now discharges at FCY_3 before reaching FCY_2, so its FCY_2 visit must be
				// gone.
				assertNull(ufv1);

				Unit unit = reloadUnitById(ctr1);

				assertUfvSize(unit, 2); // before was 3

				UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv2 = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);  // unit2 still live at FCY3

				unit = reloadUnitById(ctr2);
				// unit2 loaded at FCY_3 now also passes FCY_2, FCY_4 and the second FCY_2, growing
				// from three to four facility visits.
				assertUfvSize(unit, 4); // before was 3

			}
		});

		assertTrueResponseSuccess(mc);

		// 2nd Part. Check unit2 from yard 3.
		mc = ptYard3.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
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

				// unit2 is loaded after FCY_1, so it must never be live there, while unit1 still
				// is.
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

				// The FCY_3 checks expect both units live there: unit1 is discharged and unit2 is
				// loaded at that stop.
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

}
