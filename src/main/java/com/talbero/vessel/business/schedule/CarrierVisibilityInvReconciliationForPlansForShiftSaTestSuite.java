/*
 * Tests what happens to a unit's visits at each Fcy when one carrier visit in a linked chain is
 * moved ahead of another with shift and ShiftOrderEnum.BEFORE, while
 * ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY is set to "PLANS". Each test purges its visit id,
 * creates barge visits at getFcy111() to getFcy114() under one visit id and vessel id, and links
 * them with updateCvNextCv. It then creates units onboard or in the yard, gives them outbound
 * carriers and makes load, discharge or onboard-shift plans through executeWiPropagationTran.
 * After the shift it asserts which live visits exist at each Fcy, their slots and each unit's
 * visit count. Each step runs as its own PersistenceTemplate transaction and hands generated keys
 * on to later steps.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.persistence.HibernateApi;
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
 * The tests only sequence helpers that live outside this class (createBargeVisit, planLoad,
 * planDischarge, planShiftOnboard, shift, assertUfvSize and the user-context and session getters).
 * There are no fields: each of the seven test methods creates its own container and visit ids with
 * ArgoTestUtil.getUniqueId, and the only shared state is the visibility setting that setUp writes
 * and tearDown clears.
 */
public class CarrierVisibilityInvReconciliationForPlansForShiftSaTestSuite extends AbstractCarrierVisibilityBaseTestCase
{
	/**
	 * Hands the test name to the base class; this class adds no construction state of its own.
	 */
	public CarrierVisibilityInvReconciliationForPlansForShiftSaTestSuite(String inName) {
		super(inName);
	}


	@Override
	@BeforeTest
	protected void setUp() throws Exception {
		// The base setup runs first, and the setting is then written in a separate transaction
		// under the getTestUserContextAtCpx11() context.
		super.setUp();
		// Multi-facility vessel visibility is driven by plans for these tests
		new PersistenceTemplate(getTestUserContextAtCpx11()).invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// Applies to every test method in the class; tearDown writes null back over it.
				setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
			}
		});
	}

	@Override
	protected void tearDown() throws Exception {
		// The setting is reset after the base tearDown, again in its own transaction, so the PLANS
		// value written in setUp does not stay in place for code that runs afterwards.
		super.tearDown();
		// clean up settings while done.
		new PersistenceTemplate(getTestUserContextAtCpx11()).invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY,  null);
			}
		});
	}

	/**
	 * Three containers on the four-visit chain cv1→cv2→cv3→cv4. ctr1 starts onboard cv1 and is
	 * planned to discharge from cv3 at getFcy113(). ctr3 is loaded onto cv2 at getFcy112(), and
	 * ctr4 onto cv3 at getFcy113(). After cv3 is shifted before cv2, the test checks which of the
	 * three units still has a live visit at each Fcy.
	 */
	public void testVesselArrivingEarlierPart1() {
		// Per-run container, visit and vessel ids keep this run from colliding with units or
		// visits made by earlier runs.
		String ctr1 = ArgoTestUtil.getUniqueId("HRXU");
		String ctr3 = ArgoTestUtil.getUniqueId("SRXU");
		String ctr4 = ArgoTestUtil.getUniqueId("PAXU");
		String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
		String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

		// Each template binds one user context. Steps acting at a single Fcy mostly use the
		// matching yard template, while chain building, carrier assignment and the cross-Fcy
		// checks use ptCpx.
		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
		PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());
		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
		PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
		PersistenceTemplate ptVessel = new PersistenceTemplate(getTestUserContextAtYrd1141());
		// purgeCarrierVisit runs on visit1 before any visit with that id is created, and its
		// outcome is checked with assertTrueResponseSuccess like every transaction that follows.
		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		// One-element arrays carry the generated visit keys out of the anonymous callbacks, which
		// can only capture effectively final locals. Later transactions rehydrate visits from
		// these keys instead of reusing objects loaded in an earlier transaction.
		final Long[] vvGkeyFcy1 = new Long[1];
		final Long[] vvGkeyFcy2 = new Long[1];
		final Long[] vvGkeyFcy3 = new Long[1];
		final Long[] vvGkeyFcy4 = new Long[1];
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				// All four barge visits share visit1 and vesselId but belong to getFcy111() to
				// getFcy114(). The key arrays are numbered 1 to 4 in that order, and the chain
				// below follows the same order.
				vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
				vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
				vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
				vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
			}
		});
		assertTrueResponseSuccess(mc);

		// Builds the chain cv1→cv2→cv3→cv4. Each assertNull confirms a visit has no successor
		// before one is set. Each link is flushed before the next visit is examined.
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

		// ctr1 is created onboard cv1 with "4200" and slot "XXX", the value later read back
		// through getPosSlot. ctr3 and ctr4 are created as FCL exports in the yard through Yrd1121
		// and Yrd1131 sessions. These helpers take a session instead of running in a template
		// callback, so their visit keys come straight back as Serializable.
		Serializable ufvGkey1 = createUnitOnboard(sessionForYard1111(), ctr1, vvGkeyFcy1[0], "4200", "XXX");
		Serializable ufvGkey3 = createUnitInYard(sessionForYard1121(), ctr3, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
		Serializable ufvGkey4 = createUnitInYard(sessionForYard1131(), ctr4, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);

		// Assigns an outbound carrier one step along the chain for each unit: ufv1 gets cv1, ufv3
		// gets cv2 and ufv4 gets cv3.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				UnitFacilityVisit ufv4 = UnitFacilityVisit.hydrate(ufvGkey4);
				UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
				assertNotNull(ufv1);
				assertNotNull(ufv4);
				assertNotNull(ufv3);
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
				ufv1.updateObCv(cv1);
				ufv3.updateObCv(cv2);
				ufv4.updateObCv(cv3);
			}
		});
		assertTrueResponseSuccess(mc);

		// The load plan is made against ctr3's live visit at getFcy112(), reached through its unit
		// instead of taken from ufvGkey3 directly. The carrier passed is cv2, the chain visit at
		// that same Fcy.
		mc = executeWiPropagationTran(ptYard2, () -> {
			UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey3);
			assertNotNull(loadUfv);
			final UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
			assertNotNull(ufv);
			final WorkInstruction wi = planLoad(getYrd1121(), ufv.getUfvGkey(), vvGkeyFcy2[0]);
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		// One propagation transaction at Yrd1131 makes two plans at getFcy113(). ctr4 is loaded
		// onto cv3, and ctr1, which came onboard cv1, is planned to discharge from cv3. The
		// assertNotNull on ctr1's getFcy113() visit shows the test expects that visit to exist
		// before any plan for it is made.
		mc = executeWiPropagationTran(ptYard3, () -> {
			UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey4);
			assertNotNull(loadUfv);
			final UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv);
			WorkInstruction wi = planLoad(getYrd1131(), ufv.getUfvGkey(), vvGkeyFcy3[0]);
			assertNotNull(wi);

			loadUfv = UnitFacilityVisit.hydrate(ufvGkey1);
			assertNotNull(loadUfv);
			final UnitFacilityVisit ufv1 = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv1);
			// planDischarge declares BizViolation; the test turns it into a failure with a fixed
			// message instead of propagating it out of the lambda.
			try {
				wi = planDischarge(getYrd1131(), ufv1.getUfvGkey(), vvGkeyFcy3[0]);
			} catch (BizViolation e) {
				fail("Error creating discharge plan ");
			}
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		// Now all wis are done
		mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				// Asks for cv3 to be placed before cv2 in the chain, running under the
				// getTestUserContextAtFcy111() context.
				shift(cv3, ShiftOrderEnum.BEFORE, cv2);
			}
		});
		assertTrueResponseSuccess(mc);

		// After the shift: at getFcy111() only ctr1 is live; at getFcy114() ctr3 and ctr4 are live
		// but not ctr1; at getFcy112() ctr3 and ctr4 are live; at getFcy113() ctr1 and ctr4 are
		// live but not ctr3.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				UnitFacilityVisit ufv4 = UnitFacilityVisit.hydrate(ufvGkey4);
				UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
				assertNotNull(ufv4);
				assertNotNull(ufv1);
				assertNotNull(ufv3);

				// Each lookup overwrites its variable with the result, so a variable that came
				// back null must be rehydrated from its key before it is chained again. A non-null
				// result can be reused to reach the same unit.
				ufv4 = ufv4.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());

				assertNull(ufv4);
				assertNotNull(ufv1);
				assertNull(ufv3);

				// ufv3 and ufv4 were null at getFcy111() and are reloaded; ufv1 still holds its
				// non-null getFcy111() visit.
				ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
				ufv4 = UnitFacilityVisit.hydrate(ufvGkey4);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				ufv4 = ufv4.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv3);
				assertNull(ufv1);
				assertNotNull(ufv4);

				// ufv1 came back null at getFcy114(), so it is reloaded from its key.
				ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				ufv4 = ufv4.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNull(ufv1);
				assertNotNull(ufv3);
				assertNotNull(ufv4);

				// ufv1 was null at getFcy112() and is reloaded again; ufv3 and ufv4 still hold
				// their non-null getFcy112() visits.
				ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv1);
				ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNull(ufv3);
				ufv4 = ufv4.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull("Ufv exists : " + ufv4, ufv4);

				// The counts match the lookups above: ctr1 is live at getFcy111() and getFcy113()
				// (2), ctr3 at getFcy112() and getFcy114() (2), and ctr4 at getFcy112(),
				// getFcy113() and getFcy114() (3).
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
	 * Four units on the same four-visit chain, with a focus on slots and planned positions. ctr9
	 * gets an onboard shift to "ZZZ" on cv1, ctr6 gets one on cv3 at getFcy113(), ctr8 is loaded
	 * onto cv1 and ctr7 is discharged from cv4. After cv3 is shifted before cv2, every unit is
	 * checked at every Fcy.
	 */
	public void testVesselArrivingEarlierPart2() {
		String ctr6 = ArgoTestUtil.getUniqueId("PA6U");
		String ctr7 = ArgoTestUtil.getUniqueId("PA7U");
		String ctr8 = ArgoTestUtil.getUniqueId("PA8U");
		String ctr9 = ArgoTestUtil.getUniqueId("PA9U");
		String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
		String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
		PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());
		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
		PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
		PersistenceTemplate ptYard4 = new PersistenceTemplate(getTestUserContextAtYrd1141());
		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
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

		// ctr8 starts in the yard at Yrd1111. ctr7 is put onboard cv1 through
		// createUnitOnboardViaStowplan at the Yrd1111 user context, while ctr9 and ctr6 go onboard
		// cv1 through createUnitOnboard at slot "XXX", so both ways of getting onboard are
		// covered.
		Serializable ufvGkey8 = createUnitInYard(sessionForYard1111(), ctr8, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
		Serializable ufvGkey7 = createUnitOnboardViaStowplan(getTestUserContextAtYrd1111(), ctr7, vvGkeyFcy1[0], "4200");
		Serializable ufvGkey9 = createUnitOnboard(sessionForYard1111(), ctr9, vvGkeyFcy1[0], "4200", "XXX");
		Serializable ufvGkey6 = createUnitOnboard(sessionForYard1111(), ctr6, vvGkeyFcy1[0], "4200", "XXX");

		// ufv7 gets cv1 and ufv8 gets cv2 as outbound carrier; ctr6's visit is only checked to
		// exist here.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				UnitFacilityVisit ufv7 = UnitFacilityVisit.hydrate(ufvGkey7);
				UnitFacilityVisit ufv8 = UnitFacilityVisit.hydrate(ufvGkey8);
				UnitFacilityVisit ufv6 = UnitFacilityVisit.hydrate(ufvGkey6);
				assertNotNull(ufv7);
				assertNotNull(ufv8);
				assertNotNull(ufv6);
				ufv7.updateObCv(cv1);
				ufv8.updateObCv(cv2);
			}
		});

		// ctr8's load onto cv1 uses its original visit key ufvGkey8 directly, without a lookup by
		// Fcy.
		mc = executeWiPropagationTran(ptYard1, () -> {
			final WorkInstruction wi = planLoad(getYrd1111(), ufvGkey8, vvGkeyFcy1[0]);
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		// An onboard shift for ctr9 to slot "ZZZ" on cv1, again using the original key.
		mc = executeWiPropagationTran(ptYard1, () -> {
			final WorkInstruction wi = planShiftOnboard(getYrd1111(), ufvGkey9, vvGkeyFcy1[0], "ZZZ");
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		// ctr6's onboard shift is planned against its getFcy113() visit with cv3 as carrier. The
		// later checks contrast this with ctr9, whose shift was planned at the start of the chain.
		mc = executeWiPropagationTran(ptYard3, () -> {
			UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey6);
			assertNotNull(loadUfv);
			UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv);
			final WorkInstruction wi = planShiftOnboard(getYrd1131(), ufv.getUfvGkey(), vvGkeyFcy3[0], "ZZZ");
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		// ctr7's discharge is planned against its live getFcy114() visit with cv4, the last visit
		// in the chain, as carrier.
		mc = executeWiPropagationTran(ptYard4, () -> {
			UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey7);
			assertNotNull(loadUfv);
			UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
			assertNotNull(ufv);
			WorkInstruction wi = null;
			try {
				wi = planDischarge(getYrd1112(), ufv.getUfvGkey(), vvGkeyFcy4[0]);
			} catch (BizViolation e) {
				fail("Error creating discharge plan ");
			}
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		// Now all wis are done
		mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				// Same move as in the other tests; only the two visits being reordered are loaded.
				shift(cv3, ShiftOrderEnum.BEFORE, cv2);
			}
		});
		assertTrueResponseSuccess(mc);

		// The original visits of ctr9 and ctr6 are checked first. For both, the location key of
		// the last known position equals the location key of the actual inbound carrier. ctr9
		// keeps "ZZZ" as its final planned slot. ctr6, whose shift was planned at getFcy113(), has
		// no planned position on this visit.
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

				assertEquals(ufv9.getUfvActualIbCv().getLocGkey(), ufv9.getUfvLastKnownPosition().getPosLocGkey());
				LocPosition plndPost = ufv9.getFinalPlannedPosition();
				assertNotNull(plndPost);
				assertEquals("ZZZ", ufv9.getFinalPlannedPosition().getPosSlot());

				assertEquals(ufv6.getUfvActualIbCv().getLocGkey(), ufv6.getUfvLastKnownPosition().getPosLocGkey());
				plndPost = ufv6.getFinalPlannedPosition();
				assertNull(plndPost);

				// At getFcy111() all four units are live, and ctr9 and ctr6 still read the slot
				// "XXX" they were created with.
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

				// At getFcy114(), and at getFcy112() below, ctr9 and ctr6 both read "ZZZ" as their
				// last known slot: the target of their onboard-shift plans, not the creation slot
				// "XXX".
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

				// getFcy113() is where ctr6's own shift was planned. There its last known slot is
				// still "XXX" and "ZZZ" appears only as the final planned position, while ctr9
				// already reads "ZZZ".
				ufv7 = ufv7.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				ufv8 = ufv8.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv7);
				assertNotNull(ufv8);
				ufv9 = ufv9.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv9);
				assertEquals("ZZZ", ufv9.getUfvLastKnownPosition().getPosSlot());
				ufv6 = ufv6.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv6);
				assertEquals("XXX", ufv6.getUfvLastKnownPosition().getPosSlot());
				plndPost = ufv6.getFinalPlannedPosition();
				assertNotNull(plndPost);
				assertEquals("ZZZ", ufv6.getFinalPlannedPosition().getPosSlot());
				// All four units end with four visits, consistent with every lookup above
				// returning a visit at each of the four Fcys.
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

	/**
	 * Three units checked in two passes after the shift. ctr2 and ctr10 start onboard cv1. At
	 * getFcy112() ctr2 gets an onboard shift to "ZZZ" on cv2 and ctr10 a discharge from cv2. ctr5
	 * is loaded onto cv2 there and then planned to discharge from cv3 at getFcy113().
	 */
	public void testVesselArrivingEarlierPart3() {
		String ctr2 = ArgoTestUtil.getUniqueId("PA2U");
		String ctr5 = ArgoTestUtil.getUniqueId("PA5U");
		String ctr10 = ArgoTestUtil.getUniqueId("PAZU");
		String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
		String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
		PersistenceTemplate ptFcy2 = new PersistenceTemplate(getTestUserContextAtFcy111());
		PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());
		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
		PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
		PersistenceTemplate ptVessel = new PersistenceTemplate(getTestUserContextAtYrd1141());
		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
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

		// ctr5 starts in the yard at Yrd1121; ctr2 and ctr10 start onboard cv1 at slot "XXX".
		// Below, only ufv2 (cv1) and ufv5 (cv2) get an outbound carrier.
		Serializable ufvGkey5 = createUnitInYard(sessionForYard1121(), ctr5, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
		Serializable ufvGkey2 = createUnitOnboard(sessionForYard1111(), ctr2, vvGkeyFcy1[0], "4200", "XXX");
		Serializable ufvGkey10 = createUnitOnboard(sessionForYard1111(), ctr10, vvGkeyFcy1[0], "4200", "XXX");

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(ufv2);
				UnitFacilityVisit ufv10 = UnitFacilityVisit.hydrate(ufvGkey10);
				assertNotNull(ufv10);
				UnitFacilityVisit ufv5 = UnitFacilityVisit.hydrate(ufvGkey5);
				assertNotNull(ufv5);

				ufv2.updateObCv(cv1);
				ufv5.updateObCv(cv2);
			}
		});
		assertTrueResponseSuccess(mc);

		// One-element holders shared by the four propagation lambdas below. Each lambda sets all
		// three before reading them, so no value carries over from one transaction into the next.
		final UnitFacilityVisit[] loadUfv = new UnitFacilityVisit[1];
		final UnitFacilityVisit[] ufv = new UnitFacilityVisit[1];
		final WorkInstruction[] wi = new WorkInstruction[1];
		// The three getFcy112() plans each run in their own propagation transaction at Yrd1121,
		// against the unit's live getFcy112() visit with cv2 as carrier.
		mc = executeWiPropagationTran(ptYard2, () -> {
			loadUfv[0] = UnitFacilityVisit.hydrate(ufvGkey2);
			assertNotNull(loadUfv[0]);
			ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
			assertNotNull(ufv[0]);
			wi[0] = planShiftOnboard(getYrd1121(), ufv[0].getUfvGkey(), vvGkeyFcy2[0],"ZZZ" );
			assertNotNull(wi[0]);
		});
		assertTrueResponseSuccess(mc);

		mc = executeWiPropagationTran(ptYard2, () -> {
			loadUfv[0] = UnitFacilityVisit.hydrate(ufvGkey10);
			assertNotNull(loadUfv[0]);
			ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
			assertNotNull(ufv[0]);
			try {
				wi[0] = planDischarge(getYrd1121(), ufv[0].getUfvGkey(), vvGkeyFcy2[0]);
			} catch (BizViolation e) {
				fail("Error creating discharge plan");
			}
			assertNotNull(wi[0]);
		});
		assertTrueResponseSuccess(mc);

		mc = executeWiPropagationTran(ptYard2, () -> {
			loadUfv[0] = UnitFacilityVisit.hydrate(ufvGkey5);
			assertNotNull(loadUfv[0]);
			ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
			assertNotNull(ufv[0]);
			wi[0] = planLoad(getYrd1121(), ufv[0].getUfvGkey(), vvGkeyFcy2[0]);
			assertNotNull(wi[0]);
		});
		assertTrueResponseSuccess(mc);

		// ctr5's discharge from cv3 at getFcy113() follows its load onto cv2 at getFcy112().
		// Because the assertion sits inside the try, both a missing plan and a BizViolation fail
		// the test.
		mc = executeWiPropagationTran(ptYard3, () -> {
			loadUfv[0] = UnitFacilityVisit.hydrate(ufvGkey5);
			assertNotNull(loadUfv[0]);
			ufv[0] = loadUfv[0].getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv[0]);
			try {
				wi[0] = planDischarge(getYrd1131(), ufv[0].getUfvGkey(), vvGkeyFcy3[0]);
				assertNotNull(wi[0]);
			} catch (BizViolation e) {
				fail("Error creating discharge plan");
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				// Moves cv3 before cv2 under the getFcy111() context, as in the earlier tests.
				shift(cv3, ShiftOrderEnum.BEFORE, cv2);
			}
		});
		assertTrueResponseSuccess(mc);

		// First pass: ctr2 is live at getFcy113() and getFcy114(). ctr10, whose discharge was
		// planned at getFcy112(), is live at getFcy113() but not at getFcy114(). ctr5 has no live
		// getFcy113() visit but has one at getFcy114().
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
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
				assertNull(ufv5);

				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv2);
				ufv10 = ufv10.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNull("UFV should be null here " + ufv10, ufv10);
				// ufv5 was null at getFcy113(), so it is reloaded before the getFcy114() lookup.
				ufv5 = UnitFacilityVisit.hydrate(ufvGkey5);
				assertNotNull(ufv5);
				ufv5 = ufv5.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv5);
			}
		});
		assertTrueResponseSuccess(mc);

		// Second pass, with slots. ctr2 reads "XXX" at getFcy111(), getFcy112() and getFcy113(),
		// with "ZZZ" as the planned slot at getFcy112(). It reads "ZZZ" as its last known slot
		// only at getFcy114().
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
				assertEquals("ZZZ", ufv2.getUfvLastKnownPosition().getPosSlot());
				ufv5 = ufv5.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv5);

				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);
				assertEquals("XXX", ufv2.getUfvLastKnownPosition().getPosSlot());
				ufv10 = ufv10.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv10);
				ufv5 = ufv5.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNull(ufv5);

				// ufv5 is null after the getFcy113() lookup and must be reloaded; ufv10 still
				// holds its getFcy113() visit, so it can go straight on to getFcy114().
				ufv5 = UnitFacilityVisit.hydrate(ufvGkey5);
				ufv5 = ufv5.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNull(ufv5);

				ufv10 = ufv10.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNull(ufv10);


				// ctr2 is live at all four Fcys (4). ctr10 is live at getFcy111(), getFcy112() and
				// getFcy113() but not getFcy114() (3). ctr5 has no live visit at getFcy111() or
				// getFcy113() and ends with 2.
				Unit unit = reloadUnitById(ctr2);
				assertUfvSize(unit, 4);
				unit = reloadUnitById(ctr10);
				assertUfvSize(unit, 3);
				unit = reloadUnitById(ctr5);
				assertUfvSize(unit, 2);
			}
		});
		assertTrueResponseSuccess(mc);
	}


	/**
	 * Adds a second visit id. cv2a, a barge visit at getFcy112() under visit2, is appended after
	 * cv4, so the chain is cv1→cv2→cv3→cv4→cv2a and getFcy112() appears twice. ctr1 is discharged
	 * and ctr2 loaded at getFcy113() on cv3, and visit counts are checked before and after cv3 is
	 * shifted before cv2.
	 */
	public void testVesselArrivingEarlierPart4() {
		String ctr1 = ArgoTestUtil.getUniqueId("PAAU");
		String ctr2 = ArgoTestUtil.getUniqueId("PABU");
		String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
		String visit2 = ArgoTestUtil.getUniqueId("HRI", 5);
		String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
		PersistenceTemplate ptFcy2 = new PersistenceTemplate(getTestUserContextAtFcy111());
		PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());
		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
		PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
		PersistenceTemplate ptVessel = new PersistenceTemplate(getTestUserContextAtYrd1141());
		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				// Both visit ids are purged, since this test creates visits under each.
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
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
				vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
				vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
				vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
				// cv2a uses the createBargeVisit overload with three extra string arguments. It
				// has its own visit id, visit2, but shares vesselId with the other four.
				vvGkeyFcy2a[0] = createBargeVisit(getFcy112(), visit2, vesselId, "POPEYE", "002", "002");
			}
		});
		assertTrueResponseSuccess(mc);

		// The fourth link, cv4 to cv2a, makes cv2a the last visit; like the others, cv4 is checked
		// to be unlinked first.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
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
				cv4.updateCvNextCv(cv2a);
			}
		});
		assertTrueResponseSuccess(mc);

		Serializable ufvGkey1 = createUnitOnboard(sessionForYard1111(), ctr1, vvGkeyFcy1[0], "4200", "XXX");
		Serializable ufvGkey2 = createUnitInYard(sessionForYard1131(), ctr2, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);

		// ufv1 gets cv1 and ufv2 gets cv3 as outbound carrier; the other hydrated visits are left
		// unchanged.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
				CarrierVisit cv21 = CarrierVisit.hydrate(vvGkeyFcy2a[0]);
				UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(ufv1);
				UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(ufv2);
				ufv1.updateObCv(cv1);
				ufv2.updateObCv(cv3);
			}
		});
		assertTrueResponseSuccess(mc);

		// Before any plan, ctr1 has five visits, the same number as the carrier visits linked
		// above, and a live getFcy113() visit against which the discharge from cv3 is planned.
		mc = executeWiPropagationTran(ptYard3, () -> {
			UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey1);
			assertNotNull(loadUfv);
			UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv);
			Unit unit = reloadUnitById(ctr1);
			assertUfvSize(unit, 5);
			WorkInstruction wi = null;
			try {
				wi = planDischarge(getYrd1131(), ufv.getUfvGkey(), vvGkeyFcy3[0]);
			} catch (BizViolation bizViolation) {
				fail("Error creating discharge plan");
			}
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		// ctr2's load onto cv3 is planned against its live getFcy113() visit.
		mc = executeWiPropagationTran(ptYard3, () -> {
			UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
			assertNotNull(ufv2);
			ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv2);
			WorkInstruction wi = planLoad(getYrd1131(), ufv2.getUfvGkey(), vvGkeyFcy3[0]);
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		// With both plans made, ctr1 goes from five visits to three and still has a live
		// getFcy112() visit; ctr2 has three visits, including one at getFcy113().
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv);
				Unit unit = reloadUnitById(ctr1);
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

		mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				// Only cv3 and cv2 are passed; cv4 and cv2a keep their links from above.
				shift(cv3, ShiftOrderEnum.BEFORE, cv2);
			}
		});
		assertTrueResponseSuccess(mc);

		// After the shift, ctr1 loses its getFcy112() visit and goes from three visits to two,
		// while ctr2 goes from three to four.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(ufv1);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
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
		// ctr2's four-visit result is asserted again under the Yrd1131 user context, so it holds
		// for both that context and Cpx11.
		mc = ptYard3.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv2 = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);
				Unit unit = reloadUnitById(ctr2);
				assertUfvSize(unit, 4);
			}
		});
		assertTrueResponseSuccess(mc);

		// Final walk: ctr1 is live only at getFcy111() and getFcy113(), matching its count of 2.
		// ctr2 is live at getFcy112(), getFcy114() and getFcy113() but not at getFcy111(), and its
		// count is 4.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(ufv2);
				UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(ufv1);

				ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNull(ufv2);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNotNull(ufv1);

				// ufv2 came back null at getFcy111() and is reloaded; ufv1 is reloaded the same
				// way after each null result further down.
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

	/**
	 * Same units, plans and assertions as testVesselArrivingEarlierPart4, but cv2a is linked
	 * between cv3 and cv4, giving cv1→cv2→cv3→cv2a→cv4, and is created with "003" instead of
	 * "002". The expected lookups and counts are identical, so the test expects the place of the
	 * second getFcy112() visit in the chain not to change the outcome.
	 */
	public void testVesselArrivingEarlierPart5() {
		String ctr1 = ArgoTestUtil.getUniqueId("PACU");
		String ctr2 = ArgoTestUtil.getUniqueId("PADU");
		String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
		String visit2 = ArgoTestUtil.getUniqueId("HRI", 5);
		String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
		PersistenceTemplate ptFcy2 = new PersistenceTemplate(getTestUserContextAtFcy111());
		PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());
		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
		PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
		PersistenceTemplate ptVessel = new PersistenceTemplate(getTestUserContextAtYrd1141());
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
		final Long[] vvGkeyFcy2a = new Long[1];
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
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
				// cv3 now points to cv2a and cv2a to cv4, so the extra getFcy112() visit sits
				// inside the chain instead of at its end.
				cv3.updateCvNextCv(cv2a);
				_hibernateApi.flush();
				assertNull(cv2a.getCvNextCv());
				cv2a.updateCvNextCv(cv4);
			}
		});
		assertTrueResponseSuccess(mc);

		Serializable ufvGkey1 = createUnitOnboard(sessionForYard1111(), ctr1, vvGkeyFcy1[0], "4200", "XXX");
		Serializable ufvGkey2 = createUnitInYard(sessionForYard1131(), ctr2, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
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

		// As in the previous test, ctr1 has five visits before any plan is made.
		mc = executeWiPropagationTran(ptYard3, () -> {
			UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey1);
			assertNotNull(loadUfv);
			UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv);
			Unit unit = reloadUnitById(ctr1);
			assertUfvSize(unit, 5);
			WorkInstruction wi = null;
			try {
				wi = planDischarge(getYrd1131(), ufv.getUfvGkey(), vvGkeyFcy3[0]);
			} catch (BizViolation bizViolation) {
				fail("Error creating discharge plan");
			}
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		mc = executeWiPropagationTran(ptYard3, () -> {
			UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
			assertNotNull(ufv2);
			ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv2);
			WorkInstruction wi = planLoad(getYrd1131(), ufv2.getUfvGkey(), vvGkeyFcy3[0]);
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		// Counts after planning match the previous test: three visits each for ctr1 and ctr2.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv);
				Unit unit = reloadUnitById(ctr1);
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

		mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				shift(cv3, ShiftOrderEnum.BEFORE, cv2);
			}
		});
		assertTrueResponseSuccess(mc);

		// After the shift, ctr1 has no getFcy112() visit and two visits in all; ctr2 has four,
		// asserted from both the Cpx11 and the Yrd1131 contexts.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(ufv1);
				ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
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
				UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(loadUfv);
				UnitFacilityVisit ufv2 = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv2);
				Unit unit = reloadUnitById(ctr2);
				assertUfvSize(unit, 4);
			}
		});
		assertTrueResponseSuccess(mc);

		// Same final walk and counts as in the previous test, with nulls again followed by reloads
		// from the original keys.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
				assertNotNull(ufv2);
				UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
				assertNotNull(ufv1);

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

	/**
	 * One unit, ctr, starts in the yard at Yrd1121 with cv2 as outbound carrier. It is loaded onto
	 * cv2 at getFcy112() and discharged from cv3 at getFcy113(). Unlike the earlier tests, the
	 * three chain links are committed in three separate transactions, and the carrier is assigned
	 * in the same transaction as the first link.
	 */
	public void testVesselArrivingEarlierPart6() {
		String ctr = ArgoTestUtil.getUniqueId("SRAU");
		String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
		String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
		PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());
		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
		PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
		PersistenceTemplate ptYard4 = new PersistenceTemplate(getTestUserContextAtYrd1141());
		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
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
			protected void doInTransaction() {
				vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
				vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
				vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
				vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
			}
		});
		assertTrueResponseSuccess(mc);

		// The unit is created before any chain link exists.
		Serializable ufvGkey = createUnitInYard(sessionForYard1121(), ctr, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
				assertNotNull(ufv);
				CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
				// The outbound carrier is set before cv1 is linked to cv2. This flush goes through
				// HibernateApi.getInstance() instead of the inherited _hibernateApi.
				ufv.updateObCv(cv2);
				cv.updateCvNextCv(cv2);
				HibernateApi.getInstance().flush();
			}
		});
		assertTrueResponseSuccess(mc);

		// cv2→cv3 and then cv3→cv4 each commit on their own, without the assertNull checks on
		// existing successors used in the other tests.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				cv2.updateCvNextCv(cv3);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
				cv3.updateCvNextCv(cv4);
			}
		});
		assertTrueResponseSuccess(mc);

		// Load onto cv2, planned against the unit's live getFcy112() visit.
		mc = executeWiPropagationTran(ptYard2, () -> {
			UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey);
			assertNotNull(loadUfv);
			UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
			assertNotNull(ufv);
			WorkInstruction wi = planLoad(getYrd1121(), ufv.getUfvGkey(), vvGkeyFcy2[0]);
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		// Discharge from cv3, planned against the unit's live getFcy113() visit.
		mc = executeWiPropagationTran(ptYard3, () -> {
			UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey);
			assertNotNull(loadUfv);
			UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv);
			try {
				WorkInstruction wi = planDischarge(getYrd1131(), ufv.getUfvGkey(), vvGkeyFcy3[0]);
				assertNotNull(wi);
			} catch (BizViolation bizViolation) {
				fail("Error creating discharge plan");
			}
		});
		assertTrueResponseSuccess(mc);

		// Before the shift the unit is live at getFcy112() and getFcy113() only. There is none at
		// getFcy114(), past the discharge, and none at getFcy111(), the Fcy of cv1, which comes
		// before the outbound carrier cv2.
		mc = ptYard3.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
				assertNotNull(ufv);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNull(ufv);
				// The getFcy114() lookup left ufv null, so it is reloaded from its key.
				ufv = UnitFacilityVisit.hydrate(ufvGkey);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNull(ufv);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				// Moves the discharge visit cv3 ahead of the load visit cv2.
				shift(cv3, ShiftOrderEnum.BEFORE, cv2);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				// After the shift the unit is live at getFcy114() and getFcy112() but no longer at
				// getFcy113(), where its discharge was planned, and not at getFcy111(). That gives
				// two visits in all.
				UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
				assertNotNull(ufv);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNull(ufv);
				ufv = UnitFacilityVisit.hydrate(ufvGkey);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNull(ufv);

				Unit unit = reloadUnitById(ctr);
				assertUfvSize(unit, 2);
			}
		});
		assertTrueResponseSuccess(mc);
	}

	/**
	 * One unit starts in the yard at Yrd1111 with cv1 as outbound carrier. It is loaded onto cv1
	 * at getFcy111() and discharged from cv3 at getFcy113(). Here cv3 is shifted before cv1, the
	 * first visit in the chain, and the shift runs under the getFcy113() context instead of
	 * getFcy111().
	 */
	public void testVesselArrivingEarlierPart7() {
		String ctr = ArgoTestUtil.getUniqueId("SRBU");
		String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
		String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
		PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());
		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
		PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
		PersistenceTemplate ptYard4 = new PersistenceTemplate(getTestUserContextAtYrd1141());
		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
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
			protected void doInTransaction() {
				vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
				vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
				vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
				vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
			}
		});
		assertTrueResponseSuccess(mc);

		Serializable ufvGkey = createUnitInYard(sessionForYard1111(), ctr, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);

		// The outbound carrier and all three links are set in one transaction. Each link is
		// flushed before the next visit is checked for an existing successor.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
				assertNotNull(ufv);
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
				ufv.updateObCv(cv1);
				assertNull(cv1.getCvNextCv());
				cv1.updateCvNextCv(cv2);
				_hibernateApi.flush();
				assertNull(cv2.getCvNextCv());
				cv2.updateCvNextCv(cv3);
				_hibernateApi.flush();
				assertNull(cv3.getCvNextCv());
				cv3.updateCvNextCv(cv4);
				_hibernateApi.flush();
			}
		});
		assertTrueResponseSuccess(mc);

		// Load onto cv1, planned against the unit's live getFcy111() visit.
		mc = executeWiPropagationTran(ptYard1, () -> {
			UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey);
			assertNotNull(loadUfv);
			UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
			assertNotNull(ufv);
			final WorkInstruction wi = planLoad(getYrd1111(), ufv.getUfvGkey(), vvGkeyFcy1[0]);
			assertNotNull(wi);
		});
		assertTrueResponseSuccess(mc);

		// Discharge from cv3, planned against the unit's live getFcy113() visit.
		mc = executeWiPropagationTran(ptYard3, () -> {
			UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey);
			assertNotNull(loadUfv);
			UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
			assertNotNull(ufv);
			try {
				WorkInstruction wi = planDischarge(getYrd1131(), ufv.getUfvGkey(), vvGkeyFcy3[0]);
				assertNotNull(wi);
			} catch (BizViolation bizViolation) {
				fail("Error creating discharge plan");
			}
		});
		assertTrueResponseSuccess(mc);

		// Before the shift, both planned visits report hasPlan: getFcy111() for the load and
		// getFcy113() for the discharge. getFcy112(), in between, is live too, and getFcy114() is
		// not.
		mc = ptYard3.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
				assertNotNull(ufv);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNotNull(ufv);
				assertTrue(ufv.hasPlan());
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNull(ufv);
				// The getFcy114() lookup returned null, so ufv is reloaded before getFcy111() is
				// reached.
				ufv = UnitFacilityVisit.hydrate(ufvGkey);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNotNull(ufv);
				assertTrue(ufv.hasPlan());
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptFcy3.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				// Moves the discharge visit cv3 ahead of cv1, the load visit and head of the
				// chain.
				shift(cv3, ShiftOrderEnum.BEFORE, cv1);
			}
		});
		assertTrueResponseSuccess(mc);

		// After the shift the unit is live at getFcy111(), getFcy112() and getFcy114() but not at
		// getFcy113(), giving three visits.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
				assertNotNull(ufv);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
				assertNotNull(ufv);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
				assertNotNull(ufv);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
				assertNotNull(ufv);
				ufv = ufv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
				assertNull(ufv);

				Unit unit = reloadUnitById(ctr);
				assertUfvSize(unit, 3);
			}
		});
		assertTrueResponseSuccess(mc);
	}
}
