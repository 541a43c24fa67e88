/*
 * Exercises the vessel work-instruction API against a test yard. Each test purges leftovers by
 * container and visit id, then builds a vessel visit and a unit over several Hibernate sessions.
 * It then asks VesselWorkInstructionApi for a load or discharge plan and checks the returned work
 * instruction. Every startHibernateAtYard1111 is closed by endHibernate, so each setup step runs
 * in its own session and later steps re-read entities by gkey. The validation tests feed inputs
 * that trip one check after another, asserting the failure key each time, then repair the state
 * until a plan is created. createStowplanUnit builds the inbound import units the discharge tests
 * need.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.extension.ExtensionTestUtils;
import com.talbero.extension.handler.ExtensionResponseStatus;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.RectifyParms;
import com.talbero.inventory.business.atoms.DoorDirectionEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.extension.handlers.WiApiExtensionResponse;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.external.VesselWorkInstructionApi;

public class VesselWiApiSaTestSuite extends AbstractInventoryTestCase {
	public VesselWiApiSaTestSuite(String inS) {
		super(inS);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Reloads system extensions before every test; the CallExtension tests depend on the
		// extension path returning an OK status.
		ExtensionTestUtils.reloadSystemExtensions();
	}

	public void testCreateVesselLoadWorkInstruction() {
		String vvId = "CVLWI011";
		String cntrID = "CVLU8383838";
		String lineID = "MKK";

		// Clean-up session: any units on the container and the visit from an earlier run are
		// removed first, so the creates below do not collide with existing records.
		startHibernateAtYard1111();
		Equipment eq = Equipment.findEquipment("CVLU8383838");
		if (eq != null) {
			purgeUnits(eq, ContextHelper.getThreadComplex());
		}
		purgeCarrierVisit("CVLWI011");
		endHibernate();

		startHibernateAtYard1111();
		CarrierVisit obCv = createTestVesselVisit("CVLWI011", "MKK");
		// The outbound visit is moved straight to ARRIVED before any plan is asked for; the
		// discharge validation test shows a visit left in its created phase is rejected with
		// VV_INVALID_PHASE_WI_API.
		obCv.skipToPhase(CarrierVisitPhaseEnum.ARRIVED);
		endHibernate();

		try {
			startHibernateAtYard1111();
			CarrierVisit ibCv = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
			Equipment equipment = createContainer("CVLU8383838", "2200");
			// The unit sits in the yard with the generic truck visit inbound and the vessel visit
			// outbound; testValidateVesselLoadWiApi shows a unit bound for another visit fails
			// with INVALID_OUTBOUND_VESSEL_VISIT.
			Unit unit = createYardUnit(equipment, ContextHelper.getThreadYard(), null, ibCv, obCv);
			assertNotNull(unit);
			// Arguments are visit id, vessel slot, door direction name, container id and a fifth
			// value, here "Road Queue"; the unit is found through its container id.
			WorkInstruction wi = vesselWiApi().createVesselLoadPlan(obCv.getCvId(), "105236", DoorDirectionEnum.ANY.getName(), "CVLU8383838", "Road Queue");
			assertNotNull(wi);
			assertEquals("CVLU8383838", wi.getContainer().getEqIdFull());

		} catch (Exception e) {
			failOnException("Failed to create a yard unit.", e);
		} finally {
			endHibernate();
		}
	}

	public void testCreateVesselLoadPlanWithUnitGkey() {
		String vvId = "CVLWI012";
		String cntrID = "CVLU9874623";
		String lineID = "MKK";
		String vesselSlot = "105236";
		String expectedWQName = "CVLW-load-10B";
		startHibernateAtYard1111();
		Equipment eq = Equipment.findEquipment("CVLU9874623");
		if (eq != null) {
			purgeUnits(eq, ContextHelper.getThreadComplex());
		}
		purgeCarrierVisit("CVLWI012");
		endHibernate();

		startHibernateAtYard1111();
		CarrierVisit obCv = createTestVesselVisit("CVLWI012", "MKK");
		obCv.skipToPhase(CarrierVisitPhaseEnum.ARRIVED);
		endHibernate();

		try {
			startHibernateAtYard1111();
			CarrierVisit ibCv = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
			Equipment equipment = createContainer("CVLU9874623", "2200");
			Unit unit = createYardUnit(equipment, ContextHelper.getThreadYard(), null, ibCv, obCv);
			assertNotNull(unit);
			// Overload that identifies the unit by gkey, with a null fifth argument.
			WorkInstruction wi = vesselWiApi().createVesselLoadPlan(obCv.getCvId(), "105236", DoorDirectionEnum.ANY.getName(), unit.getUnitGkey(),null);
			assertNotNull(wi);
			assertEquals("CVLU9874623", wi.getContainer().getEqIdFull());
			// The expected queue name starts with the first four characters of the visit id, CVLW
			// from CVLWI012, the same prefix rule the orphan discharge test spells out.
			assertEquals("CVLW-load-10B", wi.getWiWorkQueue().getWqName());

		} catch (Exception e) {
			failOnException("Failed to create a yard unit.", e);
		} finally {
			endHibernate();
		}
	}

  public void testPlanVesselLoadCallExtension() {
    String vvId = "CEVLWI012";
    String cntrID = "EVLU9333442";
    String lineID = "MKK";

    startHibernateAtYard1111();
    Equipment eq = Equipment.findEquipment("EVLU9333442");
    if (eq != null) {
      purgeUnits(eq, ContextHelper.getThreadComplex());
    }
    purgeCarrierVisit("CEVLWI012");
    endHibernate();

    startHibernateAtYard1111();
    CarrierVisit obCv = createTestVesselVisit("CEVLWI012", "MKK");
    obCv.skipToPhase(CarrierVisitPhaseEnum.ARRIVED);
    endHibernate();

    try {
      startHibernateAtYard1111();
      CarrierVisit ibCv = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
      Equipment equipment = createContainer("EVLU9333442", "2200");
      Unit unit = createYardUnit(equipment, ContextHelper.getThreadYard(), null, ibCv, obCv);
      assertNotNull(unit);
      // Static response variant: the result comes wrapped in a WiApiExtensionResponse, and the
      // test expects OK and a non-null work instruction for door direction AFT.
      WiApiExtensionResponse response = VesselWorkInstructionApi.createVesselLoadPlanResponse(obCv.getCvId(), "105236", DoorDirectionEnum.AFT.getName(), "EVLU9333442", null);
      assertEquals(ExtensionResponseStatus.OK,response.getStatus());
      assertNotNull(response.getWi());
    } catch (Exception e) {
      failOnException("Failed to create a yard unit.", e);
    } finally {
      endHibernate();
    }
  }
	public void testValidateVesselLoadWiApi() {
		String vvId = "CVLWI011";
		String anotherVvId = "VVLWA9393";
		String cntrID = "CVLU8383838";
		String lineID = "MKK";

		startHibernateAtYard1111();
		Equipment eq = Equipment.findEquipment("CVLU8383838");
		if (eq != null) {
			purgeUnits(eq, ContextHelper.getThreadComplex());
		}
		purgeCarrierVisit("CVLWI011");
		purgeCarrierVisit("VVLWA9393");
		endHibernate();

		startHibernateAtYard1111();
		try {
			// With every argument null, the first check to fire is the equipment lookup.
			vesselWiApi().createVesselLoadPlan(null, null, null, null, null);
			fail();
		} catch (BizFailure inBizFailure) {
			assertException(inBizFailure, ArgoPropertyKeys.EQUIPMENT_NOT_FOUND);
		}

		// Once the container exists, the same call moves on and fails at the visit lookup, because
		// the visit was purged above.
		eq = createContainer("CVLU8383838", "2200");
		try {
			vesselWiApi().createVesselLoadPlan("CVLWI011", null, null, "CVLU8383838", null);
			fail();
		} catch (BizFailure inBizFailure) {
			assertException(inBizFailure, ArgoPropertyKeys.VESSEL_VISIT_NOT_FOUND);
		}

		CarrierVisit obCv = createTestVesselVisit("CVLWI011", "MKK");
		obCv.skipToPhase(CarrierVisitPhaseEnum.ARRIVED);

		// The second visit serves only as a wrong outbound carrier for the unit created further
		// down.
		CarrierVisit anotherObCv = createTestVesselVisit("VVLWA9393", "MKK");
		obCv.skipToPhase(CarrierVisitPhaseEnum.ARRIVED);

		try {
			// Container and visit now exist, but no unit has been created for the equipment yet.
			vesselWiApi().createVesselLoadPlan("CVLWI011", null, null, "CVLU8383838", null);
			fail();
		} catch (BizFailure inBizFailure) {
			assertException(inBizFailure, ArgoPropertyKeys.NO_ACTIVE_EQUIPMENT);
		}
		endHibernate();

		// Only the gkey crosses into the next session, where the unit is hydrated again.
		Long unitGkey = null;
		startHibernateAtYard1111();
		CarrierVisit ibCv = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());

		try {
			// The unit is bound outbound to VVLWA9393, so planning it onto CVLWI011 fails. A
			// BizViolation here comes from unit creation and fails the test; a BizFailure is the
			// expected outcome.
			Unit unit = createYardUnit(eq, ContextHelper.getThreadYard(), null, ibCv, anotherObCv);
			unitGkey = unit.getUnitGkey();
			vesselWiApi().createVesselLoadPlan("CVLWI011", null, null, "CVLU8383838", null);
			fail();
		} catch (BizViolation inBizViolation) {
			failOnException("Failed to create a yard unit.", inBizViolation);
		} catch (BizFailure inBizFailure) {
			assertException(inBizFailure, ArgoPropertyKeys.INVALID_OUTBOUND_VESSEL_VISIT);
		} finally {
			endHibernate();
		}

		startHibernateAtYard1111();
		Unit unit = Unit.hydrate(unitGkey);
		assertNotNull(unit);
		UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
		assertNotNull(ufv);
		// Pointing the active facility visit at CVLWI011 removes the outbound mismatch, which
		// leaves the missing stow slot as the next failure.
		ufv.updateObCv(obCv);
		try {
			vesselWiApi().createVesselLoadPlan("CVLWI011", null, null, "CVLU8383838", null);
			fail();
		} catch (BizFailure inBizFailure) {
			assertException(inBizFailure, VesselPropertyKeys.INVALID_STOW_POSITION);
		}

		// Slot 105236 completes the request; the door direction stays null and the plan is still
		// created.
		WorkInstruction wi = vesselWiApi().createVesselLoadPlan("CVLWI011", "105236", null, "CVLU8383838", null);
		assertNotNull(wi);
		assertEquals("CVLU8383838", wi.getContainer().getEqIdFull());
		endHibernate();
	}

	public void testCreateVesselDischWorkInstruction() {
		String vvId = "CVDWI012";
		String cntrID = "CVDU9874623";
		String lineID = "MKK";
		String yardSlot = "APRON";
		startHibernateAtYard1111();
		Equipment eq = Equipment.findEquipment("CVDU9874623");
		if (eq != null) {
			purgeUnits(eq, ContextHelper.getThreadComplex());
		}
		purgeCarrierVisit("CVDWI012");
		endHibernate();

		startHibernateAtYard1111();
		CarrierVisit ibCv = createTestVesselVisit("CVDWI012", "MKK");
		// Created in INBOUND, the visit gets its stowplan unit, and is moved to ARRIVED only in a
		// later session, before planning.
		ibCv.skipToPhase(CarrierVisitPhaseEnum.INBOUND);
		// The gkey is kept so the visit can be hydrated again after this session ends.
		Long ibCvGkey = ibCv.getCvGkey();
		endHibernate();

		createStowplanUnit("CVDU9874623", ibCv, "MKK");

		startHibernateAtYard1111();
		ibCv = CarrierVisit.hydrate(ibCvGkey);
		ibCv.skipToPhase(CarrierVisitPhaseEnum.ARRIVED);
		endHibernate();

		startHibernateAtYard1111();
		// Discharge mirrors the load call, with APRON as the target position in place of a vessel
		// slot.
		WorkInstruction wi = vesselWiApi().createVesselDischPlan("CVDWI012", "APRON", null, "CVDU9874623", null);
		assertNotNull(wi);
		assertEquals("CVDU9874623", wi.getContainer().getEqIdFull());
		endHibernate();
	}

	public void testCreateVesselDischWiForOrphan() {

		String vvId = "ORCVDW77";
		String cntrID = "ORFU8874734";
		String lineID = "MKK";
		String orphanCtrVesselBayId = "56";
		// Worked value: "ORCVDW77".substring(0, 4) gives "ORCV", so with bay 56 the expected queue
		// is ORCV-disch-56A.
		String expectedWqName = vvId.substring(0, 4) + "-disch-" + orphanCtrVesselBayId
				+ "A";


		startHibernateAtYard1111();
		Equipment eq = Equipment.findEquipment("ORFU8874734");
		if (eq != null) {
			purgeUnits(eq, ContextHelper.getThreadComplex());
		}
		purgeCarrierVisit("ORCVDW77");
		endHibernate();

		startHibernateAtYard1111();
		CarrierVisit ibCv = createTestVesselVisit("ORCVDW77", "MKK");
		ibCv.skipToPhase(CarrierVisitPhaseEnum.WORKING);
		ibCv.getCvGkey();
		endHibernate();
		// This unit is created under line UNK rather than MKK, while the visit stays under MKK.
		Long ufvGkey = createStowplanUnit("ORFU8874734", ibCv, "UNK");

		startHibernateAtYard1111();
		UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
		RectifyParms parms = new RectifyParms();
		// The unit is rectified to S30_ECIN, then its arrive and last-known positions are set to
		// bay 56 of the visit. This puts it aboard at that bay, so the plan call below can pass a
		// null position.
		parms.setUfvTransitState(UfvTransitStateEnum.S30_ECIN);
		try {
			getUnitManager().rectifyUfv(ufv, parms);
			LocPosition ibCvPosition = LocPosition.createLocPosition(ibCv, orphanCtrVesselBayId, null);
			ufv.updateArrivePosition(ibCvPosition);
			ufv.updateLastKnownPositionForCargo(ibCvPosition);
		} catch (BizViolation inBizViolation) {
			failOnException("Failed to rectify unit to ECIn state", inBizViolation);
		} finally {
			endHibernate();
		}

		startHibernateAtYard1111();
		// With no position given, the assertion below expects the work queue to come from the bay
		// the unit arrived in.
		WorkInstruction wi = vesselWiApi().createVesselDischPlan("ORCVDW77", null, null, "ORFU8874734", null);
		assertNotNull(wi);
		assertEquals("ORFU8874734", wi.getContainer().getEqIdFull());
		assertEquals(expectedWqName, wi.getWiWorkQueue().getWqName());
		endHibernate();

	}

	public void testCreateVesselDischPlanWithUnitGkey() {
		String vvId = "CVDWI012";
		String cntrID = "CVDU9874623";
		String lineID = "MKK";
		String yardSlot = "APRON";
		startHibernateAtYard1111();
		Equipment eq = Equipment.findEquipment("CVDU9874623");
		if (eq != null) {
			purgeUnits(eq, ContextHelper.getThreadComplex());
		}
		purgeCarrierVisit("CVDWI012");
		endHibernate();

		startHibernateAtYard1111();
		CarrierVisit ibCv = createTestVesselVisit("CVDWI012", "MKK");
		ibCv.skipToPhase(CarrierVisitPhaseEnum.INBOUND);
		Long ibCvGkey = ibCv.getCvGkey();
		endHibernate();

		Long ufvGkey = createStowplanUnit("CVDU9874623", ibCv, "MKK");

		startHibernateAtYard1111();
		ibCv = CarrierVisit.hydrate(ibCvGkey);
		ibCv.skipToPhase(CarrierVisitPhaseEnum.ARRIVED);
		endHibernate();

		startHibernateAtYard1111();
		UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
		// Same flow as the discharge test, but the unit is identified by its gkey, read through
		// the re-hydrated facility visit.
		WorkInstruction wi = vesselWiApi().createVesselDischPlan("CVDWI012", "APRON", null, ufv.getUfvUnit().getUnitGkey(), null);
		assertNotNull(wi);
		assertEquals("CVDU9874623", wi.getContainer().getEqIdFull());
		endHibernate();

	}

  public void testPlanVesselDischCallExtension() {
    String vvId = "CVDWI012";
    String cntrID = "CVDU9874623";
    String lineID = "MKK";
    String yardSlot = "APRON";
    startHibernateAtYard1111();
    Equipment eq = Equipment.findEquipment("CVDU9874623");
    if (eq != null) {
      purgeUnits(eq, ContextHelper.getThreadComplex());
    }
    purgeCarrierVisit("CVDWI012");
    endHibernate();

    startHibernateAtYard1111();
    CarrierVisit ibCv = createTestVesselVisit("CVDWI012", "MKK");
    ibCv.skipToPhase(CarrierVisitPhaseEnum.INBOUND);
    Long ibCvGkey = ibCv.getCvGkey();
    endHibernate();

    createStowplanUnit("CVDU9874623", ibCv, "MKK");

    startHibernateAtYard1111();
    ibCv = CarrierVisit.hydrate(ibCvGkey);
    ibCv.skipToPhase(CarrierVisitPhaseEnum.ARRIVED);
    // The static response variant runs in the same session as the phase change to ARRIVED.
    WiApiExtensionResponse response = VesselWorkInstructionApi.createVesselDischPlanResponse(ibCv.getCvId(), "APRON", null, "CVDU9874623", null);
    assertEquals(ExtensionResponseStatus.OK,response.getStatus());
    assertNotNull(response.getWi());
    assertEquals("CVDU9874623", response.getWi().getContainer().getEqIdFull());
    endHibernate();

  }
	public void testValidateVesselDischWiApi() {
		String vvId = "VVDWA012";
		String anotherVvId = "TVVDW9393";
		String cntrID = "CVDU9874623";
		String lineID = "MKK";

		startHibernateAtYard1111();
		Equipment eq = Equipment.findEquipment("CVDU9874623");
		if (eq != null) {
			purgeUnits(eq, ContextHelper.getThreadComplex());
		}
		purgeCarrierVisit("VVDWA012");
		purgeCarrierVisit("TVVDW9393");
		endHibernate();

		startHibernateAtYard1111();
		try {
			// As with loading, all-null input fails first at the equipment lookup.
			vesselWiApi().createVesselDischPlan(null, null, null, null, null);
			fail();
		} catch (BizFailure inBizFailure) {
			assertException(inBizFailure, ArgoPropertyKeys.EQUIPMENT_NOT_FOUND);
		}

		eq = createContainer("CVDU9874623", "2200");
		try {
			vesselWiApi().createVesselDischPlan("VVDWA012", null, null, "CVDU9874623", null);
			fail();
		} catch (BizFailure inBizFailure) {
			assertException(inBizFailure, ArgoPropertyKeys.VESSEL_VISIT_NOT_FOUND);
		}

		CarrierVisit ibCv = createTestVesselVisit("VVDWA012", "MKK");

		CarrierVisit anotherIbCv = createTestVesselVisit("TVVDW9393", "MKK");

		try {
			// The visit exists but is still in its created phase, which this API rejects.
			vesselWiApi().createVesselDischPlan("VVDWA012", null, null, "CVDU9874623", null);
			fail();
		} catch (BizFailure inBizFailure) {
			assertException(inBizFailure, VesselPropertyKeys.VV_INVALID_PHASE_WI_API);
		}

		ibCv.skipToPhase(CarrierVisitPhaseEnum.ARRIVED);
		try {
			// After ARRIVED, the next check fails because no unit matches the container id yet.
			vesselWiApi().createVesselDischPlan("VVDWA012", null, null, "CVDU9874623", null);
			fail();
		} catch (BizFailure inBizFailure) {
			assertException(inBizFailure, InventoryPropertyKeys.FULL_ID_FOUND_NONE);
		}

		endHibernate();

		startHibernateAtYard1111();
		Long ufvGkey = null;
		ScopedBizUnit line = LineOperator.findOrCreateLineOperator("MKK");
		try {
			// The stowplan unit is created on the other inbound visit, TVVDW9393, so it is not
			// aboard VVDWA012 and the call fails with VESSEL__DISCH_UNIT_NOT_ONBOARD.
			UnitFacilityVisit ufv = getMngr().findOrCreateStowplanUnit(eq, anotherIbCv, line, ContextHelper.getThreadFacility());
			ufv.getUfvUnit().updateCategory(UnitCategoryEnum.IMPORT);
			ufv.getUfvUnit().updateFreightKind(FreightKindEnum.FCL);
			ufv.makeActive();

			ufvGkey = ufv.getUfvGkey();
			vesselWiApi().createVesselDischPlan("VVDWA012", null, null, "CVDU9874623", null);
			fail();
		} catch (BizViolation inBizViolation) {
			failOnException("Failed to create stow plan for a container unit.", inBizViolation);
		} catch (BizFailure inBizFailure) {
			assertException(inBizFailure, VesselPropertyKeys.VESSEL__DISCH_UNIT_NOT_ONBOARD);
		} finally {
			endHibernate();
		}

		startHibernateAtYard1111();
		UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
		assertNotNull(ufv);
		// Setting arrive and last-known positions to VVDWA012 with no slot is enough for the
		// discharge plan below to succeed.
		LocPosition ibCvPosition = LocPosition.createLocPosition(ibCv, null, null);
		ufv.updateArrivePosition(ibCvPosition);
		ufv.updateLastKnownPositionForCargo(ibCvPosition);
		endHibernate();

		startHibernateAtYard1111();
		WorkInstruction wi = vesselWiApi().createVesselDischPlan("VVDWA012", null, null, "CVDU9874623", null);
		assertNotNull(wi);
		assertEquals("CVDU9874623", wi.getContainer().getEqIdFull());
		endHibernate();
	}

	/**
	 * Creates the container and an active IMPORT, FCL stowplan unit on the given inbound visit
	 * under the given line, all in one session, and returns the facility-visit gkey. If a
	 * BizViolation is caught, failOnException is called and null is returned.
	 */
	private Long createStowplanUnit(String inCntrID, CarrierVisit inIbCv, String inLineID) {
		Long ufvGkey = null;
		try {
			startHibernateAtYard1111();
			ScopedBizUnit line = LineOperator.findOrCreateLineOperator(inLineID);
			Equipment equipment = createContainer(inCntrID, "2200");
			UnitFacilityVisit ufv = getMngr().findOrCreateStowplanUnit(equipment, inIbCv, line, ContextHelper.getThreadFacility());
			ufv.getUfvUnit().updateCategory(UnitCategoryEnum.IMPORT);
			ufv.getUfvUnit().updateFreightKind(FreightKindEnum.FCL);
			ufv.makeActive();
			ufvGkey = ufv.getUfvGkey();
		} catch (BizViolation e) {
			failOnException("Failed to create stow plan for a container unit.", e);
		} finally {
			endHibernate();
		}
		return ufvGkey;
	}

	/**
	 * Builds a new API instance on every call; the CallExtension tests use the static response
	 * methods instead.
	 */
	private VesselWorkInstructionApi vesselWiApi() {
		return new VesselWorkInstructionApi();
	}
}
