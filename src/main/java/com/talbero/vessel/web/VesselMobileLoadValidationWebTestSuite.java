package com.talbero.vessel.web;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.framework.web.context.StandAloneTestWebRequestContext;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

/**
 * Web test cases for the mobile hatch clerk load-validation flow: they set up vessel visits,
 * yard units and work instructions, then drive the mobile screens and check the error messages
 * returned for loads that are not at the expected location.
 */
public class VesselMobileLoadValidationWebTestSuite extends ArgoJSFWebTestCase {

	/**
	 * Shared helper for both tests; every Hibernate session, setting change and unit purge here
	 * goes through it.
	 */
	private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileLoadValidationWebTestSuite");

	private static final String CV_ID = "TESTCV";
	private static final String LINE_ID = "APL";
	private static final String POW = "TESTCRN1";
	// UNITS
	private static final String HC_LOAD_CTR_ID1 = "HCLOAD001";
	private static final String HC_LOAD_CTR_ID2 = "HCLOAD002";
    private static final String TBD_CTR_ID1 = "TESTTBD001";
    private static final String TBD_CTR_ID2 = "TESTTBD002";
    private static final String PLANNED_CTR_ID5 = "TESTPLN001";
    private static final String PLANNED_CTR_ID6 = "TESTPLN002";

	private static final String TBD_CMP_ID1 = "TESTCMP001";
	private static final String TBD_CMP_ID2 = "TESTCMP002";
	private static final String TBD_CMP_ID3 = "TESTCMP003";

	private static final String HC_TEST_CTR_ID1 = "TESTLOAD001";
	private static final String HC_TEST_CTR_ID2 = "TESTLOAD002";

    private static final String STOW_POS = "223456";
    private static final String STOW_POS2 = "223458";
    private static final String STOW_POS3 = "223460";

    private WorkInstruction _wi;
    private WorkInstruction _wi2;
    private TbdUnit _tbdUnit;
    private TbdUnit _tbdUnit2;

    
    @Override
	public void setUp() throws Exception {
    	super.setUp();
		_helper.initializeTestScopes();
		
		// Screens run under the YRD1111 user context from the helper, whatever user logs in, so
		// data created at yard 1111 is what the mobile flow sees.
		_rc = new StandAloneTestWebRequestContext("admin") {
			@Override
			public UserContext getUserContext() {
				return _helper.getTestUserContextAtYrd1111();
			}
		};
		
		// Purges before each test as well, so units left by an aborted run do not collide with the
		// fixed container ids.
		cleanUpTestData();
    }


	@Override
	protected void tearDown() throws Exception {
		super.tearDown();

		cleanUpTestData();
		_helper.startHibernateAtYard1111();
		// The cast and unboxing assume the setting returns a non-null Boolean; a null here throws
		// in tearDown. It is put back to FALSE so later tests do not ask XPS for the load slot.
		Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
		if (requestPosFromXPS) {
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.FALSE);
		}
		// An EC flavor left at NONE is put back to ECN4 for the tests that follow.
		if(ArgoConfig.EC_FLAVOR.isSetTo("NONE", ContextHelper.getThreadUserContext())) {
			_helper.setSetting(ArgoConfig.EC_FLAVOR, "ECN4");
		}
		_helper.endHibernate();
	}

	/**
	 * Purges by literal equipment ids, which must stay equal to the container constants above. The
	 * work instruction and TBD fields are deleted only when non-null.
	 */
	private void cleanUpTestData() {
        _helper.startHibernateAtYard1111();

		_helper.purgeUnitsByEqId("HCLOAD001");
		_helper.purgeUnitsByEqId("HCLOAD002");
        if(_wi != null) {
            HibernateApi.getInstance().delete(_wi, true);
        }
        if(_wi2 != null) {
            HibernateApi.getInstance().delete(_wi2, true);
        }
        if(_tbdUnit != null) {
            HibernateApi.getInstance().delete(_tbdUnit, true);
        }
        if(_tbdUnit2 != null) {
            HibernateApi.getInstance().delete(_tbdUnit2, true);
        }
		_helper.purgeUnitsByEqId("TESTLOAD001");
		_helper.purgeUnitsByEqId("TESTLOAD002");
		_helper.purgeUnitsByEqId("TESTTBD001");
		_helper.purgeUnitsByEqId("TESTTBD002");
		_helper.purgeUnitsByEqId("TESTCMP001");
		_helper.purgeUnitsByEqId("TESTPLN001");

		_helper.endHibernate();
	}

	//Unit not at QC/Slot not Reachable(LoadSlot is wrong)
	/*
	Unit Loaded (IB)/at Spot
	Slot Assigned (Planned) to position(Wrong Plan)
	TC = HC Mobile - Ship Crane - Load Operation with Unit at Spot not at the slot
	*/
    public void testUnitInSlotLoadingSlotStatePlanned() {
    	_helper.startHibernateAtYard1111();

		UnitFacilityVisit loadUfv = null;
		Yard yard = _helper.getYrd1111();
		UnitFacilityVisit onBoardUfv = null;

		LineOperator lineOpr = LineOperator.findOrCreateLineOperator(LINE_ID);
		CarrierVisit cv = _helper.createTestVesselVisit(CV_ID, LINE_ID);
		cv.arriveToFacility(null);
		// Two separate positions at the same slot: cvPos is the work instruction's planned slot
		// and onBoardUfvPos is where the stow-plan unit already sits, so the planned slot is
		// occupied.
		LocPosition cvPos = LocPosition.createVesselPosition(cv, STOW_POS, null);
		LocPosition onBoardUfvPos = LocPosition.createVesselPosition(cv, STOW_POS, null);

		Container ctr = _helper.createContainer(HC_LOAD_CTR_ID1, "2200");
		Container ctr2 = _helper.createContainer(HC_LOAD_CTR_ID2, "2200");


		try {
			// The load unit sits in the yard at Y54.1, arrived by the generic truck visit and
			// outbound on the test vessel, so it is not at the crane.
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUfv = loadUnit.getUnitActiveUfvNowActive();
			// The second container becomes an active stow-plan unit on the vessel; it is the one
			// occupying STOW_POS.
			onBoardUfv = _helper.getMngr().findOrCreateStowplanUnit(ctr2, cv, lineOpr, null);
			onBoardUfv.makeActive();
		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
		}

		assertNotNull(loadUfv);
		assertNotNull(onBoardUfv);


		// Saved and flushed so the occupied slot is stored before the work instruction is planned
		// onto it.
		onBoardUfv.setFieldValue(InventoryField.UFV_LAST_KNOWN_POSITION, onBoardUfvPos);
		HibernateApi.getInstance().save(onBoardUfv);
		HibernateApi.getInstance().flush();

		UnitYardVisit uyv = loadUfv.getUyvForYard(yard);

		// Work queue key 45 is shared by both tests; findOrCreate reuses it when it already
		// exists.
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);

		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

		// Each work instruction gets its own pkey (2111 here, 2112 and 2113 in the next test).
		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
		wi.setFieldValue(MovesField.WI_PKEY, 2111L);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);

		_helper.endHibernate();

		// The CHE id equals POW, the crane id typed on the first screen.
		createChe(yard, 1l, POW);

		// Login
		loginAsForScopeAndProgram("admin", "admin",
			"OPR1",   //Organization
			"CPX11",  //Complex
			"FCY111", //Facility
			"YRD1111",//Yard
			"Hatch Clerk(h)"
		);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, CV_ID);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, POW);
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, HC_LOAD_CTR_ID1);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, STOW_POS);
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		// The first commit is expected to fail with UNIT_NOT_AT_QC, with the container id and POW
		// as its parameters in that order.
		String errorMsg = extractErrorMessage();
		MessageTranslator translator = ArgoTestUtil.getMessageTranslator(_rc.getUserContext());
		String translatedErrorMsg = translator.getMessage(InventoryPropertyKeys.UNIT_NOT_AT_QC,
				new String[] {HC_LOAD_CTR_ID1, POW});

		// Only when that exact message appears is the commit repeated without validation. The test
		// then asserts only that some error message is returned.
		if(errorMsg.contains(translatedErrorMsg)) {
			jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
		}

		errorMsg = extractErrorMessage();
		assertNotNull(errorMsg);
	}

	/*
	Unit Loaded (IB)/at Spot - Planned
	Slot Assigned (Planned) to position - Planned with MisMatch
	TC = HC Mobile - Ship Crane - Load Operation with Planned Unit at Spot and also Planned at the slot with missmatch in other fields
	*/
    public void testUnitPlannedToSlotPlanned() {
    	_helper.startHibernateAtYard1111();
    	// Same value as STOW_POS2, the slot the load unit is actually planned to.
    	String stowPos2 = "223458";

		UnitFacilityVisit loadUfv = null;
		Yard yard = _helper.getYrd1111();
		UnitFacilityVisit yardUfv = null;

		CarrierVisit cv = _helper.createTestVesselVisit(CV_ID, LINE_ID);
		cv.arriveToFacility(null);
		LocPosition cvPos = LocPosition.createVesselPosition(cv, STOW_POS, null);
		// cvPos2 (223458) becomes the load unit's plan and cvPos (223456) the second unit's plan.
		// Entering STOW_POS for the load unit therefore names a slot planned for a different unit.
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, stowPos2, null);

		Container ctr = _helper.createContainer(HC_LOAD_CTR_ID1, "2200");
		Container ctr2 = _helper.createContainer(HC_LOAD_CTR_ID2, "2200");


		try {
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUfv = loadUnit.getUnitActiveUfvNowActive();
			// Both units are in the same yard slot, Y54.1, for the same vessel.
			Unit yardUnit = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			yardUfv = yardUnit.getUnitActiveUfvNowActive();
		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
		}

		assertNotNull(loadUfv);
		assertNotNull(yardUfv);

		// A stow factor that no other unit carries, so the planned slot and the unit also differ
		// in a field other than position.
		loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "MisMatch");
		HibernateApi.getInstance().save(loadUfv);
		HibernateApi.getInstance().flush();

		UnitYardVisit uyv = loadUfv.getUyvForYard(yard);
		UnitYardVisit uyv2 = yardUfv.getUyvForYard(yard);

		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);

		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
		wi.setFieldValue(MovesField.WI_PKEY, 2112L);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos2);
		HibernateApi.getInstance().saveOrUpdate(wi);


		// Same work queue and sequence as the first instruction but a different yard visit, so a
		// second instruction is found or created.
		WorkInstruction wi2 = WorkInstruction.findOrCreateWorkInstruction(uyv2, 1.0, wq, 1);
		wi2.setFieldValue(MovesField.WI_PKEY, 2113L);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi2);

		_helper.endHibernate();

		createChe(yard, 1l, POW);

		// Login
		loginAsForScopeAndProgram("admin", "admin",
			"OPR1",   //Organization
			"CPX11",  //Complex
			"FCY111", //Facility
			"YRD1111",//Yard
			"Hatch Clerk(h)"
		);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, CV_ID);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, POW);
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, HC_LOAD_CTR_ID1);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, STOW_POS);
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		String errorMsg = extractErrorMessage();

		// Compares against literal English text, unlike the previous test's translated key, so a
		// change of locale or message wording skips the no-validate resubmit.
		if(errorMsg.contains("Unit " + HC_LOAD_CTR_ID1 + " is not at POW " + POW)) {
			jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
		}

		errorMsg = extractErrorMessage();

		assertNotNull(errorMsg);
	}

}
