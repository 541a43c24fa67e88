package com.talbero.vessel.web;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

/**
 * Drives the Hatch Clerk(h) mobile screens against data built directly through Hibernate. Each
 * test uses vessel visit TESTCV, container HCLOAD001 in yard slot Y54.1 and crane TESTCRN1, then
 * tries to load to vessel slot 223456.
 */
public class VesselMobileLoadValidationWebTestSuite extends ArgoJSFWebTestCase {

	private WorkInstruction _wi;
	private TbdUnit _tbdUnit;

	private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileLoadValidationWebTestSuite");

	/**
	 * Creates a TBD unit and a yard unit, and does a sequence of screen operations on Hatch Clerk(h) to load to the slot planned for the TBD unit.
	 */
	public void testTBDUnitPlannedToSlotPlanned() {

		// All setup happens inside this session. The screen steps run only after endHibernate and
		// createChe.
		_helper.startHibernateAtYard1111();
		// The yard unit is planned to 223458, while the TBD unit gets 223456. The clerk enters
		// 223456, so the load targets the TBD unit's slot, not the unit's own plan.
		String stowPos2 = "223458";
		UnitFacilityVisit loadUfv = null;
		Yard yard = _helper.getYrd1111();
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");
		CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
		cv.arriveToFacility(null);
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, stowPos2, null);
		Container ctr = _helper.createContainer("HCLOAD001", "2200");
		TbdUnit tbdUnit = new TbdUnit();
		tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		// The TBD plan uses equip type 4200, while HCLOAD001 is created as 2200.
		tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, EquipType.findOrCreateEquipType("4200"));
		tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		HibernateApi.getInstance().save(tbdUnit);
		_tbdUnit = tbdUnit;

		try {
			// The unit starts in yard slot Y54.1 with a generic truck visit inbound and TESTCV
			// outbound. A BizViolation fails the test rather than leaving loadUfv null.
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUfv = loadUnit.getUnitActiveUfvNowActive();
		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
		}
		assertNotNull(loadUfv);
		UnitYardVisit uyv = loadUfv.getUyvForYard(yard);

		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45L));
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
		// Work instruction pkeys are distinct across the suite: 2114 and 2115 here, 2116 in
		// testUnitLoadToPlannedSlotPlanned.
		wi.setFieldValue(MovesField.WI_PKEY, 2114L);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos2);
		HibernateApi.getInstance().saveOrUpdate(wi);

		// This lookup uses the same yard gkey and queue key 45 as wq. wi2 below takes its queue
		// pkey from wq.
		WorkQueue wq2 = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45L));
		wq2.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq2.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq2.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq2.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

		// This instruction has no yard visit. It reaches the TBD unit by gkey and the queue by
		// wq's pkey, and it sets move number 1 and sequence 1 by field, matching wi.
		WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
		wi2.setFieldValue(MovesField.WI_PKEY, 2115L);
		wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1d);
		wi2.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos);

		HibernateApi.getInstance().saveOrUpdate(wi2);
		_helper.endHibernate();
		_wi = wi2;
		// The crane id must match the value typed into MNHC_CRANE_I_D on the first screen.
		createChe(yard, 1L, "TESTCRN1");

		// Perform Vcr Screen operations
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		// The screen order is the same in every test: vessel/crane, mode selection, container,
		// Load 1, then commit. The typed ids must match the setup values.
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		// MNHC Choose Mode Selection Screen
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		// MNHC Container Screen
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "HCLOAD001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		// MNHC Load 1 Screen
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		// 223456 is cvPos, the slot planned for the TBD unit through wi2. HCLOAD001 itself is
		// planned to 223458.
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

		// Commit (Validate)
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		String errorMsg = extractErrorMessage();

		// Check for POW mismatch error message
		if(errorMsg.contains("Unit HCLOAD001 is not at POW TESTCRN1"))
		{
			// Commit (no validation)
			jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
			errorMsg = extractErrorMessage();
		}

		//Assert error is not null
		assertNotNull(errorMsg);
	}

	/**
	 * Creates an empty yard unit, and does a sequence of screen operations on Hatch Clerk(h) to load it to an empty slot.
	 */
	public void testUnitLoadToEmptySlot() {

		_helper.startHibernateAtYard1111();
		UnitFacilityVisit loadUfv = null;
		Yard yard = _helper.getYrd1111();
		CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
		cv.arriveToFacility(null);
		// The position is created but not kept. No work instruction points at it.
		LocPosition.createVesselPosition(cv, "223456", null);
		Container ctr = _helper.createContainer("HCLOAD001", "2200");

		try {
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			// The unit is made empty and gets no work instruction. Slot 223456 therefore has no
			// plan, which is the error asserted at the end.
			loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			HibernateApi.getInstance().save(loadUnit);
			loadUfv = loadUnit.getUnitActiveUfvNowActive();
		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
		}
		assertNotNull(loadUfv);
		_helper.endHibernate();
		createChe(yard, 1L, "TESTCRN1");

		// Perform Vcr Screen operations
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		// MNHC Choose Mode Selection Screen
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		// MNHC Container Screen
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "HCLOAD001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		// MNHC Load 1 Screen
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

		// Commit (Validate)
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		// This message is dereferenced without a null check.
		String errorMsg = extractErrorMessage();
		//Assert expected error message exists
		assertTrue(errorMsg.contains("No plan exists for slot 223456. Unit cannot be loaded."));
	}

	/**
	 * Creates a yard unit planned to a slot, and does a sequence of screen operations on Hatch Clerk(h) to load it to that planned slot.
	 */
	public void testUnitLoadToPlannedSlotPlanned() {

		_helper.startHibernateAtYard1111();
		UnitFacilityVisit loadUfv = null;
		Yard yard = _helper.getYrd1111();
		CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
		cv.arriveToFacility(null);
		// Slot(POW) Load location
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		Container ctr = _helper.createContainer("HCLOAD001", "2200");

		try {
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUfv = loadUnit.getUnitActiveUfvNowActive();
		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
		}
		assertNotNull(loadUfv);
		UnitYardVisit uyv = loadUfv.getUyvForYard(yard);

		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45L));
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
		wi.setFieldValue(MovesField.WI_PKEY, 2116L);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);
		// Set after the work instruction is saved. Both are flushed before the session ends.
		loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv);
		HibernateApi.getInstance().flush();
		_helper.endHibernate();
		createChe(yard, 1L, "TESTCRN1");

		// Perform Vcr Screen operations
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		// MNHC Choose Mode Selection Screen
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		// MNHC Container Screen
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "HCLOAD001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		// MNHC Load 1 Screen
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

		// Commit (Validate)
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		String errorMsg = extractErrorMessage();

		// Check for POW mismatch error message
		if(errorMsg.contains("Unit HCLOAD001 is not at POW TESTCRN1"))
		{
			// Commit (no validation)
			jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
		}
		// Unlike the first test, the message is re-read whether or not the no-validate commit was
		// sent.
		errorMsg = extractErrorMessage();

		//Assert error is not null
		assertNotNull(errorMsg);
	}
}
