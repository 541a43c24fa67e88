/*
 * Drives the hatch clerk mobile load screens end to end against the persistence layer. Most tests
 * open a yard 1111 Hibernate scope through _helper and build a vessel visit, containers, yard
 * units and sometimes TBD units. They tie these to vessel slots through a load work queue and work
 * instructions, close the scope and make sure a crane Che exists. They then log in to the Hatch
 * Clerk(h) program and walk the MNHCVesselCrane, MNHCModeSelection, MNHCContainer and MNHCLoad
 * screens, checking fields, prefilled slots or messages. setUp and tearDown both run
 * cleanUpTestData, and tearDown also restores two settings that some tests change.
 */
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
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.TwinWithEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.inventory.business.moves.IEcHandler;
import com.talbero.inventory.business.moves.MockEcHandler;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import java.io.Serializable;

/**
 * Web test cases for the mobile hatch clerk load-validation flow: they set up vessel visits,
 * yard units and work instructions, then drive the mobile screens and check the error messages
 * returned for loads that are not at the expected location.
 */
public class VesselMobileLoadValidationWebTestSuite extends ArgoJSFWebTestCase {

	/**
	 * Shared helper for the whole suite. It opens and closes Hibernate scopes at yard 1111, reads
	 * and writes settings, purges units by equipment id, creates vessel visits, containers and
	 * yard units, and supplies the yard, complex and user context the tests use. The string passed
	 * in is this suite's class name. Every test and both lifecycle methods go through this one
	 * instance, so any scope it opens must be closed before another is opened.
	 */
	private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileLoadValidationWebTestSuite");

	/**
	 * Vessel visit id, line operator id and crane short name used by the first two tests. The
	 * later tests repeat the same values as string literals ("TESTCV", "APL", "TESTCRN1"), so
	 * changing a constant here changes only the tests that read it.
	 */
	private static final String CV_ID = "TESTCV";
	private static final String LINE_ID = "APL";
	private static final String POW = "TESTCRN1";
	// UNITS
	private static final String HC_LOAD_CTR_ID1 = "HCLOAD001";
	private static final String HC_LOAD_CTR_ID2 = "HCLOAD002";
    /**
     * Equipment ids for containers the tests create. Most tests pass the same text as literals
     * rather than these constants, and cleanUpTestData purges by literal strings too, so an id a
     * test creates is removed only if a purge line with the same text exists there.
     */
    private static final String TBD_CTR_ID1 = "TESTTBD001";
    private static final String TBD_CTR_ID2 = "TESTTBD002";
    private static final String PLANNED_CTR_ID5 = "TESTPLN001";
    private static final String PLANNED_CTR_ID6 = "TESTPLN002";

	private static final String TBD_CMP_ID1 = "TESTCMP001";
	private static final String TBD_CMP_ID2 = "TESTCMP002";
	private static final String TBD_CMP_ID3 = "TESTCMP003";

	private static final String HC_TEST_CTR_ID1 = "TESTLOAD001";
	private static final String HC_TEST_CTR_ID2 = "TESTLOAD002";

    /**
     * Six-character vessel slot strings handed to LocPosition.createVesselPosition and typed into,
     * or expected in, the load-location fields. STOW_POS is the slot the clerk targets in the
     * first two tests. The later tests write the same values as literals, so the constants and
     * those literals must be kept in step by hand.
     */
    private static final String STOW_POS = "223456";
    private static final String STOW_POS2 = "223458";
    private static final String STOW_POS3 = "223460";

    /**
     * Work instructions and TBD units that a test hands to cleanUpTestData for direct deletion. A
     * test assigns them after saving the entity, and cleanUpTestData deletes each one that is
     * non-null. A test that creates only yard units leaves them untouched.
     */
    private WorkInstruction _wi;
    private WorkInstruction _wi2;
    private TbdUnit _tbdUnit;
    private TbdUnit _tbdUnit2;

    
    /**
     * Runs the base setup first, then initializes the helper's test scopes. _rc is then replaced
     * with a standalone request context for user admin whose getUserContext always returns the
     * helper's yard 1111 context. The message translator built from _rc in the first test
     * therefore resolves in that yard. The final purge clears data left by an earlier run that
     * stopped before its tearDown could run.
     */
    @Override
	public void setUp() throws Exception {
    	super.setUp();
		_helper.initializeTestScopes();
		
		_rc = new StandAloneTestWebRequestContext("admin") {
			@Override
			public UserContext getUserContext() {
				return _helper.getTestUserContextAtYrd1111();
			}
		};
		
		cleanUpTestData();
    }


	/**
	 * Calls the base teardown, purges the test data, then reopens a yard 1111 scope only to
	 * restore settings. HC_QUERY_XPS_FOR_LOAD_SLOT is written back to FALSE only when a test left
	 * it true. EC_FLAVOR is written back only when it reads NONE, which undoes the switch made by
	 * the WithoutEC tests; a flavor left at any other value is kept as it is.
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();

		cleanUpTestData();
		_helper.startHibernateAtYard1111();
		Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
		if (requestPosFromXPS) {
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.FALSE);
		}
		// The flavor check reads the thread's user context inside the scope opened a few lines
		// above, and the write goes through the same helper that made the change in the test.
		if(ArgoConfig.EC_FLAVOR.isSetTo("NONE", ContextHelper.getThreadUserContext())) {
			_helper.setSetting(ArgoConfig.EC_FLAVOR, "ECN4");
		}
		_helper.endHibernate();
	}

	/**
	 * Opens and closes its own yard 1111 scope; setUp and tearDown call it outside any test scope.
	 * Units are purged by literal equipment ids, which must match the ids tests pass to
	 * createContainer. Work instructions are deleted before TBD units, so no remaining instruction
	 * still carries a deleted TBD unit's gkey in WI_TBD_UNIT when that unit is removed.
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
    	// In this setup slot STOW_POS is already held by a second container's active stow-plan
    	// unit, while a PLANNED work instruction still sends yard unit HC_LOAD_CTR_ID1 to that
    	// same slot. The clerk then loads that yard unit to STOW_POS through crane POW. The
    	// response is checked for the not-at-crane warning and, if it appears, for the message
    	// after a commit without validation.
    	_helper.startHibernateAtYard1111();

		UnitFacilityVisit loadUfv = null;
		Yard yard = _helper.getYrd1111();
		UnitFacilityVisit onBoardUfv = null;

		// The line operator is needed only by findOrCreateStowplanUnit below, which makes the
		// on-board unit for this operator.
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator(LINE_ID);
		// Every test moves the new visit to arrived right after creating it and before it creates
		// any vessel positions or units that reference the visit.
		CarrierVisit cv = _helper.createTestVesselVisit(CV_ID, LINE_ID);
		cv.arriveToFacility(null);
		// Two separate LocPosition objects for the same slot. cvPos becomes the work instruction's
		// target and onBoardUfvPos the on-board unit's last known position, so the plan and the
		// occupant both point at STOW_POS.
		LocPosition cvPos = LocPosition.createVesselPosition(cv, STOW_POS, null);
		LocPosition onBoardUfvPos = LocPosition.createVesselPosition(cv, STOW_POS, null);

		Container ctr = _helper.createContainer(HC_LOAD_CTR_ID1, "2200");
		Container ctr2 = _helper.createContainer(HC_LOAD_CTR_ID2, "2200");


		try {
			// The yard unit is created at yard slot Y54.1 in the thread's yard. It arrives on the
			// complex's generic truck visit and leaves on the test vessel visit cv, and it is the
			// unit the clerk will try to load. A BizViolation from any step in this block fails
			// the test with its message.
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUfv = loadUnit.getUnitActiveUfvNowActive();
			// The second container becomes a stow-plan unit on cv for the line operator and is
			// made active. It then occupies the vessel slot once its last known position is set
			// below.
			onBoardUfv = _helper.getMngr().findOrCreateStowplanUnit(ctr2, cv, lineOpr, null);
			onBoardUfv.makeActive();
		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
		}

		// These asserts sit after the try block because fail in the catch already ends the test.
		// They still guard the dereferences that follow in case a creation call returned null
		// without throwing.
		assertNotNull(loadUfv);
		assertNotNull(onBoardUfv);


		// Places the on-board unit at STOW_POS. The flush pushes the pending save out now, before
		// the work queue and instruction are built in the same scope.
		onBoardUfv.setFieldValue(InventoryField.UFV_LAST_KNOWN_POSITION, onBoardUfvPos);
		HibernateApi.getInstance().save(onBoardUfv);
		HibernateApi.getInstance().flush();

		// findOrCreateWorkInstruction hangs an instruction off the unit's yard visit for a given
		// yard, so that visit is looked up first from the facility visit.
		UnitYardVisit uyv = loadUfv.getUyvForYard(yard);

		// Every test looks up the queue with the same yard gkey and key 45, then rewrites its
		// name, position and type each time. With cv id TESTCV the name becomes TESTCV-LOAD-05A,
		// and the queue is placed at the vessel with type LOAD.
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);

		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

		// Move number 1.0 and sequence 1 go to the factory here; the TBD-based tests set the same
		// two values by hand through WI_MOVE_NUMBER and WI_SEQUENCE. WI_PKEY is a literal chosen
		// per test. The remaining fields mark a vessel load at cv with stage PLANNED targeting
		// cvPos.
		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
		wi.setFieldValue(MovesField.WI_PKEY, 2111L);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);

		// The setup scope is closed before createChe, which opens and closes its own scope, and
		// before the login that starts the web flow.
		_helper.endHibernate();

		// Makes sure a crane with short name POW exists, because the crane field on the first
		// screen is filled with that name.
		createChe(yard, 1l, POW);

		// Login
		loginAsForScopeAndProgram("admin", "admin",
			"OPR1",   //Organization
			"CPX11",  //Complex
			"FCY111", //Facility
			"YRD1111",//Yard
			"Hatch Clerk(h)"
		);
		// After login the Hatch Clerk(h) program must open on the vessel and crane screen, and
		// both input fields must be present before values are set.
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		// Selects the vessel visit and crane and presses Next; the next assertions expect the mode
		// selection screen.
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, CV_ID);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, POW);
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		// Mode selection offers single and twin buttons. Single mode is chosen by its label and
		// leads to a container screen with one container id field.
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		// The container screen must show the id field, operation selector, change-mode button and
		// Next button before the container and the LOAD operation are entered.
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, HC_LOAD_CTR_ID1);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		// On the first load screen the clerk types STOW_POS, the slot that is both planned for
		// this unit and occupied by the on-board unit, and commits with validation.
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, STOW_POS);
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		// extractErrorMessage returns the message text shown by the last response; it is compared
		// with a translated text below.
		String errorMsg = extractErrorMessage();
		// The expected text is built with the translator for _rc's user context, which is the yard
		// 1111 context set in setUp. It uses key UNIT_NOT_AT_QC with arguments HC_LOAD_CTR_ID1 and
		// POW. Later tests match the English wording directly instead of translating.
		MessageTranslator translator = ArgoTestUtil.getMessageTranslator(_rc.getUserContext());
		String translatedErrorMsg = translator.getMessage(InventoryPropertyKeys.UNIT_NOT_AT_QC,
				new String[] {HC_LOAD_CTR_ID1, POW});

		// When the not-at-crane warning appears, the commit is repeated through the no-validate
		// menu button. Otherwise the flow stays on the current response.
		if(errorMsg.contains(translatedErrorMsg)) {
			jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
		}

		// The message is read again whichever branch ran. The assertion checks only that some
		// message came back, not its text.
		errorMsg = extractErrorMessage();
		assertNotNull(errorMsg);
	}

	/*
	Unit Loaded (IB)/at Spot - Planned
	Slot Assigned (Planned) to position - Planned with MisMatch
	TC = HC Mobile - Ship Crane - Load Operation with Planned Unit at Spot and also Planned at the slot with missmatch in other fields
	*/
    public void testUnitPlannedToSlotPlanned() {
    	// Two yard units at Y54.1 each get a PLANNED load instruction: HC_LOAD_CTR_ID1 to slot
    	// 223458 and HC_LOAD_CTR_ID2 to STOW_POS (223456). The clerk then loads HC_LOAD_CTR_ID1 to
    	// STOW_POS, the slot planned for the other unit. The unit being loaded has stow factor
    	// MisMatch, while the other unit has none set here.
    	_helper.startHibernateAtYard1111();
    	// Same value as STOW_POS2, written as a local literal instead of reading the constant.
    	String stowPos2 = "223458";

		UnitFacilityVisit loadUfv = null;
		Yard yard = _helper.getYrd1111();
		UnitFacilityVisit yardUfv = null;

		CarrierVisit cv = _helper.createTestVesselVisit(CV_ID, LINE_ID);
		cv.arriveToFacility(null);
		LocPosition cvPos = LocPosition.createVesselPosition(cv, STOW_POS, null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, stowPos2, null);

		Container ctr = _helper.createContainer(HC_LOAD_CTR_ID1, "2200");
		Container ctr2 = _helper.createContainer(HC_LOAD_CTR_ID2, "2200");


		try {
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUfv = loadUnit.getUnitActiveUfvNowActive();
			// The second yard unit is the one already planned to STOW_POS; its container id is
			// never typed on any screen.
			Unit yardUnit = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			yardUfv = yardUnit.getUnitActiveUfvNowActive();
		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
		}

		assertNotNull(loadUfv);
		assertNotNull(yardUfv);

		// Gives the unit being loaded a stow factor that the unit planned to STOW_POS does not
		// carry. The save and flush push it out before the instructions are built.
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

		// The clerk's own unit is planned to cvPos2 (223458), which is not the slot the clerk will
		// type later.
		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
		wi.setFieldValue(MovesField.WI_PKEY, 2112L);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos2);
		HibernateApi.getInstance().saveOrUpdate(wi);


		// Second instruction, on the same queue with the same move number and sequence as the
		// first. It plans the other unit into STOW_POS, the slot the clerk types.
		WorkInstruction wi2 = WorkInstruction.findOrCreateWorkInstruction(uyv2, 1.0, wq, 1);
		wi2.setFieldValue(MovesField.WI_PKEY, 2113L);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi2);

		_helper.endHibernate();

		// The crane named POW must exist before the crane field is submitted on the first screen.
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
		// The clerk types STOW_POS, which the plan gives to HC_LOAD_CTR_ID2, while the container
		// entered was HC_LOAD_CTR_ID1.
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, STOW_POS);
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		String errorMsg = extractErrorMessage();

		// The warning is matched as literal English text built from the container id and crane
		// name, which gives "Unit HCLOAD001 is not at POW TESTCRN1". The check therefore depends
		// on the message rendering in exactly that wording.
		if(errorMsg.contains("Unit " + HC_LOAD_CTR_ID1 + " is not at POW " + POW)) {
			jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
		}

		// Read again whichever branch ran; only a non-null result is asserted.
		errorMsg = extractErrorMessage();

		assertNotNull(errorMsg);
	}

	/**
	 * Creates a TBD unit and a yard unit, and does a sequence of screen operations on Hatch Clerk(h) to load to the slot planned for the TBD unit.
	 */
	public void testTBDUnitPlannedToSlotPlanned() {

		// The TBD unit is saved into _tbdUnit and its work instruction into _wi, so
		// cleanUpTestData deletes both directly. The yard container HCLOAD001 is removed by its
		// equipment-id purge.
		_helper.startHibernateAtYard1111();
		String stowPos2 = "223458";
		UnitFacilityVisit loadUfv = null;
		Yard yard = _helper.getYrd1111();
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");
		CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
		cv.arriveToFacility(null);
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, stowPos2, null);
		Container ctr = _helper.createContainer("HCLOAD001", "2200");
		// The TBD unit has no container. It belongs to the yard's facility, arrives on the
		// complex's generic carrier visit, leaves on cv, and carries equipment type code 4200,
		// which differs from the container's 2200. It also carries the line operator and
		// TBDU_P_O_D1 resolved from port code HJH.
		TbdUnit tbdUnit = new TbdUnit();
		tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, EquipType.findOrCreateEquipType("4200"));
		tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		// Saved before its gkey is read for wi2, because the instruction stores the TBD unit
		// through its gkey rather than through an object reference, and Hibernate assigns the
		// identifier on save.
		HibernateApi.getInstance().save(tbdUnit);
		_tbdUnit = tbdUnit;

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

		// Yard unit HCLOAD001 gets its own PLANNED instruction to cvPos2 (223458). The slot the
		// clerk types, 223456, is therefore planned only for the TBD unit.
		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
		wi.setFieldValue(MovesField.WI_PKEY, 2114L);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos2);
		HibernateApi.getInstance().saveOrUpdate(wi);

		WorkQueue wq2 = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45L));
		wq2.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq2.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq2.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq2.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

		// The TBD instruction is built field by field. WI_TBD_UNIT holds the TBD unit's gkey,
		// WI_WQ_PKEY holds the first queue's pkey, and move number 1.0 and sequence 1 match what
		// findOrCreateWorkInstruction received for the yard unit's instruction. It is PLANNED to
		// cvPos (223456).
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
		// Stored after the scope closes; cleanUpTestData later deletes it through this reference.
		_wi = wi2;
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
		// The clerk types 223456, the TBD unit's planned slot, for the yard container HCLOAD001.
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

		// Commit (Validate)
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		String errorMsg = extractErrorMessage();

		// Check for POW mismatch error message
		if(errorMsg.contains("Unit HCLOAD001 is not at POW TESTCRN1"))
		{
			// Commit (no validation)
			jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
			// Here the message is read again only inside the branch. If the warning did not
			// appear, the first message is the one asserted non-null.
			errorMsg = extractErrorMessage();
		}

		//Assert error is not null
		assertNotNull(errorMsg);
	}

	/**
	 * Creates an empty yard unit, and does a sequence of screen operations on Hatch Clerk(h) to load it to an empty slot.
	 */
	public void testUnitLoadToEmptySlot() {

		// No work queue or instruction is created, so slot 223456 has no plan of any kind. The
		// expected result is the no-plan error text for that slot.
		_helper.startHibernateAtYard1111();
		UnitFacilityVisit loadUfv = null;
		Yard yard = _helper.getYrd1111();
		CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
		cv.arriveToFacility(null);
		// The vessel position is created but not kept; no instruction refers to it.
		LocPosition.createVesselPosition(cv, "223456", null);
		Container ctr = _helper.createContainer("HCLOAD001", "2200");

		try {
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			// The unit is switched to empty freight kind and saved before its active facility
			// visit is read.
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
		// Unlike the not-at-crane tests there is no second commit. The validating commit alone
		// must answer with text containing "No plan exists for slot 223456. Unit cannot be
		// loaded.", matched as a substring.
		String errorMsg = extractErrorMessage();
		//Assert expected error message exists
		assertTrue(errorMsg.contains("No plan exists for slot 223456. Unit cannot be loaded."));
	}

	/**
	 * Creates a yard unit planned to a slot, and does a sequence of screen operations on Hatch Clerk(h) to load it to that planned slot.
	 */
	public void testUnitLoadToPlannedSlotPlanned() {

		// Here the plan and the typed slot agree. HCLOAD001 is PLANNED to 223456 with stow factor
		// Match, and the clerk loads it to that same slot through TESTCRN1. The response is then
		// handled like the first test.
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

		// Yard-visit based instruction with move number 1.0 and sequence 1, PLANNED to cvPos
		// (223456), the slot typed later.
		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
		wi.setFieldValue(MovesField.WI_PKEY, 2116L);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);
		// The stow factor is set after the instruction is saved; the flush then writes both before
		// the scope closes.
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
		// Read again after either branch; only a non-null result is asserted, as in the first
		// test.
		errorMsg = extractErrorMessage();

		//Assert error is not null
		assertNotNull(errorMsg);
	}

    /**
     * Loads real container TESTTBD001 onto a slot planned only for a TBD unit, with
     * HC_QUERY_XPS_FOR_LOAD_SLOT on. The TBD unit and the yard unit share equipment type, line
     * operator and stow factor Match. The TBD instruction is at stage CARRY_COMPLETE for slot
     * 223456. The load screen must come up with 223456 already filled in, and the commit must
     * return to the container screen.
     */
    public void testTBDUnitMergeWithEC() {
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        UnitFacilityVisit loadUfv = null;
        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        LocPosition.createVesselPosition(cv, "223458", null);


        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");
        // Turns the load-slot query setting on only when it is off; tearDown resets it to false
        // afterwards.
        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
        if (!requestPosFromXPS) {
            _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
        }

        // The TBD unit takes its equipment type from this container, so the two agree. The same id
        // is later entered on the container screen.
        Container ctr = _helper.createContainer("TESTTBD001", "2200");

        assertNotNull(ctr);
        TbdUnit tbdUnit = new TbdUnit();
        tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
        tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        // Stow factor Match here pairs with the same value set on the yard unit's facility visit
        // below. TBDU_FLEX_STRING01 is 1 here. testErrorResponseForLoadPositionRequestFromXPS uses
        // 2 with an otherwise matching setup and gets an error response instead of a prefilled
        // slot.
        tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
        HibernateApi.getInstance().save(tbdUnit);
        _tbdUnit = tbdUnit;

        try {
            // The yard unit for the same container is set to empty freight kind and the same line
            // operator. Its facility visit is given that operator as primary equipment operator,
            // so these attributes line up with the TBD unit's.
            Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit);

            loadUfv = loadUnit.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv);
            loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv);
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit");
        }

        assertNotNull(loadUfv);
        assertNotNull(tbdUnit);
        loadUfv.getUyvForYard(yard);

        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);


        // The TBD instruction is created at stage CARRY_COMPLETE rather than PLANNED, targeting
        // cvPos (223456). No instruction exists for the yard unit itself.
        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        wi.setFieldValue(MovesField.WI_PKEY, 2117L);
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);


        HibernateApi.getInstance().saveOrUpdate(wi);
        // Stow factor Match goes onto the facility visit after the instruction is saved; the flush
        // writes both before the scope closes.
        loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
        HibernateApi.getInstance().save(loadUfv);
        HibernateApi.getInstance().flush();

        _wi = wi;
        _helper.endHibernate();
        createChe(yard, 1L, "TESTCRN1");

        //Begin Mobile HC Session
        // Login as Hatch Clerk
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        // Page 0: Select crane and vessel
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
        // Page 1: Select mode
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode"); //Single mode only for this test

        // Page 1: Enter container information
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Page 2: Confirm Load Location.
        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        // With the query setting on, the test does not type a slot. It asserts that 223456, the
        // TBD instruction's slot, is already filled in.
        assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

        // A commit that is accepted returns the flow to the container screen, which the next
        // assertion checks.
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1); //Back at container page.
    }

    /**
     * Same TBD merge as the EC variant, but with HC_QUERY_XPS_FOR_LOAD_SLOT off, EC_FLAVOR
     * switched to NONE, and the yard unit stored at Y52.1 instead of Y54.1. The test types 223456
     * itself instead of asserting a prefilled value. Success is again shown by returning to the
     * container screen.
     */
    public void testTBDUnitMergeWithoutEC() {
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        UnitFacilityVisit loadUfv = null;
        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        LocPosition.createVesselPosition(cv, "223458", null);


        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");
        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
        // Forced off here when on. tearDown also writes false whenever it finds the setting true,
        // so no separate restore is needed.
        if (requestPosFromXPS) {
            _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.FALSE);
        }

        if (ArgoConfig.EC_FLAVOR.isSetTo("ECN4", ContextHelper.getThreadUserContext())) {  //Unset EC Rule before unit creation.
            // tearDown writes the flavor back when it finds NONE, undoing this switch for the
            // tests that follow.
            _helper.setSetting(ArgoConfig.EC_FLAVOR, "NONE");
        }

        Container ctr = _helper.createContainer("TESTTBD001", "2200");

        assertNotNull(ctr);
        TbdUnit tbdUnit = new TbdUnit();
        tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
        tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
        HibernateApi.getInstance().save(tbdUnit);
        _tbdUnit = tbdUnit;

        try {
            Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y52.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit);

            loadUfv = loadUnit.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv);
            loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv);
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit");
        }
        assertNotNull(loadUfv);
        assertNotNull(tbdUnit);
        // The stow factor is set and flushed before the queue and instruction are built, the
        // reverse of the order in the EC variant.
        loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
        HibernateApi.getInstance().save(loadUfv);
        HibernateApi.getInstance().flush();

        loadUfv.getUyvForYard(yard);

        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);


        // Same CARRY_COMPLETE TBD instruction to 223456 as in the EC variant, under its own pkey
        // literal.
        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        wi.setFieldValue(MovesField.WI_PKEY, 2118L);
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);


        HibernateApi.getInstance().saveOrUpdate(wi);

        _wi = wi;
        _helper.endHibernate();
        createChe(yard, 1L, "TESTCRN1");

        //Begin Mobile HC Session
        // Login as Hatch Clerk
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        // Page 0: Select crane and vessel
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
        // Page 1: Select mode
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode"); //Single mode only for this test

        // Page 1: Enter container information
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Page 2: Confirm Load Location.
        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        // The clerk types the TBD instruction's slot 223456, since nothing is expected to be
        // filled in here.
        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1); //Back at container page.
    }

  /*
* Test cases . */
	public void testTwinLoadPosRequestBento()
  {
    // Twin load of two real containers onto two TBD-planned slots with HC_QUERY_XPS_FOR_LOAD_SLOT
    // on. TESTTBD001 and TESTTBD002 are entered together, and both load screens must show the TBD
    // instructions' slots, 223456 and 223458, without the clerk typing them. The test stops there
    // and commits nothing.
    _helper.startHibernateAtYard1111();
    Yard yard = _helper.getYrd1111();
    UnitFacilityVisit loadUfv = null;
    UnitFacilityVisit loadUfv2 = null;

    CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
    cv.arriveToFacility(null);

    LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);

      LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);

    LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");

    Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
    // Forced on when off; tearDown resets it to false afterwards.
    if (!requestPosFromXPS)
      _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, true);

    Container ctr = _helper.createContainer("TESTTBD001", "2200");
    // Both containers are created with type code 2200, and both TBD units take their equipment
    // type from ctr.
    Container ctr2 = _helper.createContainer("TESTTBD002", "2200");
    assertNotNull(ctr);
    TbdUnit tbdUnit = new TbdUnit();
    tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
    tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
    tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
    tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
    tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
    tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
    tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
    tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
    HibernateApi.getInstance().save(tbdUnit);
    _tbdUnit = tbdUnit;

    // Second TBD unit with the same field values as the first, kept in _tbdUnit2 for cleanup.
    TbdUnit tbdUnit2 = new TbdUnit();
    tbdUnit2.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
    tbdUnit2.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
    tbdUnit2.setFieldValue(InventoryField.TBDU_OB_CV, cv);
    tbdUnit2.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
    tbdUnit2.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
    tbdUnit2.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
    tbdUnit2.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
    tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
    HibernateApi.getInstance().save(tbdUnit2);
    _tbdUnit2 = tbdUnit2;

	  try {
      //Create a yard unit to be loaded onto the vessel later
      Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
      // Both yard units get empty freight kind and the line operator, and their facility visits
      // get the primary equipment operator, mirroring the two TBD units.
      loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
      loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
      HibernateApi.getInstance().save(loadUnit);
      loadUfv = loadUnit.getUnitActiveUfvNowActive();
      assertNotNull(loadUfv);
      loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
      HibernateApi.getInstance().save(loadUfv);

      //Create a yard unit to be loaded onto the vessel later
      Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
      loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
      loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
      HibernateApi.getInstance().save(loadUnit2);
      loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
      assertNotNull(loadUfv2);
      loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
      HibernateApi.getInstance().save(loadUfv2);
    } catch (BizViolation inBizViolation) {
      fail("Failed to create Yard unit/stow plan unit");
    }
    assertNotNull(loadUfv);
    assertNotNull(tbdUnit);
    assertNotNull(loadUfv2);
    assertNotNull(tbdUnit2);
    // Stow factor Match on both facility visits equals the value set on both TBD units.
    loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
    HibernateApi.getInstance().save(loadUfv);
    loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
    HibernateApi.getInstance().save(loadUfv2);

    HibernateApi.getInstance().flush(); //write the pending changes to the database

  //Create a work queue corresponding to the vessel visit for loading
    WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
    wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
    wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
    wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
    wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
    // wi plans the first TBD unit to 223456 with sequence 1 and is marked TWIN_WITH NEXT. wi2
    // plans the second TBD unit to 223458 with sequence 2 on the same queue and move number 1.0.
    // The test expects the sequence-1 slot on Load1 and the sequence-2 slot on Load2.
    WorkInstruction wi = WorkInstruction.createWorkInstruction();
    wi.setFieldValue(MovesField.WI_PKEY, 2119L);
    wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
    wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
    wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1d);
    wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
    wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
    wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
    wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
    wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
    wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
    wi.setFieldValue(MovesField.WI_POSITION, cvPos);
    HibernateApi.getInstance().saveOrUpdate(wi);

    WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
    wi2.setFieldValue(MovesField.WI_PKEY, 2120L);
    wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
    wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
    wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1d);
    wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
    wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
    wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
    wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
    wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
    wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
    HibernateApi.getInstance().saveOrUpdate(wi2);

    _wi = wi;
    _wi2 = wi2;
    _helper.endHibernate();

    createChe(yard, 1L, "TESTCRN1");

    loginAsForScopeAndProgram("admin", "admin",
            "OPR1", "CPX11", "FCY111", "YRD1111",
            "Hatch Clerk(h)");

    assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
    assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

    setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
    setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
    jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

    assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
    assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

    // Click on Twin Mode Selection Button.
    jsfSubmitButtonWithLabel("Twin Mode");

    // Twin mode adds a second container id field to the container screen, and both ids are entered
    // before Next.
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBD001");
    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TESTTBD002");
    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
    jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

    // Two load screens follow, MNHCLoad1 and MNHCLoad2. Their prefilled slots must match wi and
    // wi2 in sequence order: 223456, then 223458.
    assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
    assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
    assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
    assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");
  }

  /*
 * Web tests for load validation in the hatch clerk vessel mobile flow.
 */
	public void testUnitMergeWithLoadSwap() {
		// Two TBD units are planned to 223456 and 223458, with TBDU_FLEX_STRING01 values 1 and 3.
		// Two real empty containers, TESTTBD001 and TESTCMP001, sit in the yard. The first TBD
		// instruction is at stage CARRY_UNDERWAY and the second at CARRY_COMPLETE. In single mode
		// the clerk enters TESTTBD001, the load screen must show 223456, and the commit must
		// return to the container screen.
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();

		UnitFacilityVisit loadUfv = null;
		UnitFacilityVisit loadUfv2 = null;

		CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
		cv.arriveToFacility(null);
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");

		// Forced on when off; tearDown resets it to false afterwards.
		Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
		if (!requestPosFromXPS) {
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
		}

		// setup container and tbd container
		Container ctr = _helper.createContainer("TESTTBD001", "2200");
		// TESTCMP001 becomes a second yard unit that is never entered on any screen in this test.
		Container ctr2 = _helper.createContainer("TESTCMP001", "2200");

		assertNotNull(ctr);

		TbdUnit tbdUnit = new TbdUnit();
		tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit);
		_tbdUnit = tbdUnit;

		TbdUnit tbdUnit2 = new TbdUnit();
		tbdUnit2.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit2.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit2.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit2.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit2.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit2.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit2.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		// The second TBD unit differs from the first only in TBDU_FLEX_STRING01, which is 3
		// instead of 1.
		tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "3");
		HibernateApi.getInstance().save(tbdUnit2);
		_tbdUnit2 = tbdUnit2;

		// now that the tbd unit is created, create the load unit
		try {
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit);

			loadUfv = loadUnit.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv);

			loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv);

			Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit2);

			loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv2);

			loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv2);

		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit");
		}

		assertNotNull(loadUfv);
		assertNotNull(tbdUnit);
		loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv);

		assertNotNull(loadUfv2);
		assertNotNull(tbdUnit2);
		loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv2);

		HibernateApi.getInstance().flush();

		loadUfv.getUyvForYard(yard);

		// The casts (long) 45, (long) 2121 and (double) 1 give the same values the other tests
		// pass as 45L, 2121L and 1.0.
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), (long) 45);
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		wi.setFieldValue(MovesField.WI_PKEY, (long) 2121);
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, (double) 1);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		// The first instruction is at CARRY_UNDERWAY, the only use of that stage in this suite;
		// its partner stays at CARRY_COMPLETE.
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);

		WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
		wi2.setFieldValue(MovesField.WI_PKEY, (long) 2122);
		wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
		wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, (double) 1);
		wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
		HibernateApi.getInstance().saveOrUpdate(wi2);

		_wi = wi;
		_wi2 = wi2;

		_helper.endHibernate();

		// create a che to the system so a crane shows up
		createChe(yard, 1L, "TESTCRN1");

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		// take him to the mode selection tab.
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		// then to the single container mode tab.
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBD001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		// The load screen must show 223456 for TESTTBD001, which is the slot of the CARRY_UNDERWAY
		// instruction.
		assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
	}

	/**
	 * Twin load of two real yard units, each planned by its own instruction. TESTLOAD001 goes to
	 * 223456 (sequence 1, TWIN_WITH NEXT) and TESTLOAD002 to 223458 (sequence 2), both at
	 * CARRY_COMPLETE with stow factor Match. No TBD unit is involved and the load-slot query
	 * setting is not written. The load screens must show both planned slots, and the commit must
	 * return to the two-container screen.
	 */
	public void testTwinLoadToPlannedSlot() {
		_helper.startHibernateAtYard1111();
		UnitFacilityVisit loadUfv1 = null;
		UnitFacilityVisit loadUfv2 = null;

		Yard yard = _helper.getYrd1111();

		CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");

		Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
		cv.arriveToFacility(null);
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);

		Container ctr = _helper.createContainer("TESTLOAD001", "2200");
		Container ctr2 = _helper.createContainer("TESTLOAD002", "2200");

		// create the two load units in the yard
		try {
			// Both yard units are created at Y54.1, arriving by generic truck visit and leaving on
			// cv.
			Unit loadUnit1 = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUfv1 = loadUnit1.getUnitActiveUfvNowActive();
			Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
		}


		assertNotNull(loadUfv1);
		assertNotNull(loadUfv2);

		UnitYardVisit uyv1 = loadUfv1.getUyvForYard(yard);
		UnitYardVisit uyv2 = loadUfv2.getUyvForYard(yard);

		loadUfv1.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv1);

		loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv2);

		HibernateApi.getInstance().flush();

		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), (long) 45);
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

		// findOrCreateWorkInstruction receives sequence 1 here and 2 for the partner, with the
		// same queue and move number 1.0.
		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv1, 1.0, wq, 1);
		wi.setFieldValue(MovesField.WI_PKEY, (long) 2123);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		HibernateApi.getInstance().saveOrUpdate(wi);

		WorkInstruction wi2 = WorkInstruction.findOrCreateWorkInstruction(uyv2, 1.0, wq, 2);
		wi2.setFieldValue(MovesField.WI_PKEY, (long) 2124);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
		HibernateApi.getInstance().saveOrUpdate(wi2);

		_helper.endHibernate();

		// create a che to the system so a crane shows up
		createChe(yard, 1L, "TESTCRN1");

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		// take him to the mode selection tab.
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Twin Mode");

		// then to the twin container mode tab.
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTLOAD001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TESTLOAD002");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		// The expected slots are those of the units' own instructions, 223456 for TESTLOAD001 and
		// 223458 for TESTLOAD002, in the order the containers were entered.
		assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
		assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");

		// After the commit both container fields must be present again, which shows the flow
		// returned to the twin container screen.
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
	}

    /**
     * Twin load of TESTLOAD001 and TESTLOAD002 onto two TBD-planned slots, 223456 and 223458.
     * Equipment type, line operator and stow factor Match agree on both sides. The load-slot query
     * setting is not written, so the test types both slots itself and expects the commit to return
     * to the twin container screen.
     */
    public void testTwinTBDLoadToTBDPlannedSlot() {
        _helper.startHibernateAtYard1111();

        UnitFacilityVisit loadUfv1 = null;
        UnitFacilityVisit loadUfv2 = null;

        Yard yard = _helper.getYrd1111();

        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);

        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);

        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");
        Container ctr1 = _helper.createContainer("TESTLOAD001", "2200");
        Container ctr2 = _helper.createContainer("TESTLOAD002", "2200");

        // Each TBD unit takes its equipment type from its own container, ctr1 or ctr2.
        TbdUnit tbdUnit1 = new TbdUnit();
        tbdUnit1.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit1.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit1.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit1.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr1.getEqEquipType());
        tbdUnit1.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);

        tbdUnit1.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit1.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit1.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");

        HibernateApi.getInstance().save(tbdUnit1);
        _tbdUnit = tbdUnit1;

        TbdUnit tbdUnit2 = new TbdUnit();
        tbdUnit2.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit2.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit2.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit2.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr2.getEqEquipType());
        tbdUnit2.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);

        tbdUnit2.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit2.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");

        HibernateApi.getInstance().save(tbdUnit2);
        _tbdUnit2 = tbdUnit2;

        try {
            // Each yard unit's freight kind, line operator, primary equipment operator and stow
            // factor are set and saved inside the try, and a single flush follows the second unit.
            Unit loadUnit1 = _helper.createYardUnit(ctr1, ContextHelper.getThreadYard(),
                                                  "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()),
                                                  cv);

            loadUnit1.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit1.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit1);
            loadUfv1 = loadUnit1.getUnitActiveUfvNowActive();
            loadUfv1.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            loadUfv1.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
            HibernateApi.getInstance().save(loadUfv1);

            Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(),
                                                  "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()),
                                                  cv);

            loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit2);
            loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
            loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
            HibernateApi.getInstance().save(loadUfv2);

            HibernateApi.getInstance().flush();

        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
        }

        assertNotNull(loadUfv1);
        assertNotNull(loadUfv2);
        loadUfv1.getUyvForYard(yard);
        loadUfv2.getUyvForYard(yard);

        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);


        // The two TBD instructions are paired the same way as the yard-unit twins: sequence 1 with
        // TWIN_WITH NEXT on 223456, and sequence 2 on 223458, both CARRY_COMPLETE.
        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        wi.setFieldValue(MovesField.WI_PKEY, 2125L);
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit1.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, (double) 1);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
        HibernateApi.getInstance().saveOrUpdate(wi);


        WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
        wi2.setFieldValue(MovesField.WI_PKEY, 2126L);
        wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
        wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, (double) 1);
        wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
        HibernateApi.getInstance().saveOrUpdate(wi2);

        _wi = wi;
        _wi2 = wi2;

        _helper.endHibernate();

        createChe(yard, 1L, "TESTCRN1");

        // Login
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        // Enter vessel visit/crane
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        // Mode selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Twin Mode");

        //Container selection
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTLOAD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TESTLOAD002");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);


        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Load location
        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
        // Both slots typed match the TBD instructions in sequence order, 223456 for the first
        // container and 223458 for the second.
        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
        setMetafieldValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");

        // Commit
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        //Back to container selection
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
    }



    /**
     * Reports whether the bean registered as ecHandler is a MockEcHandler, opening its own yard
     * 1111 scope for the lookup and closing it before returning. If getBean yields null,
     * instanceof is false and so is the result.
     */
    private boolean isMockHandler() {
        boolean isMockHandler;
        _helper.startHibernateAtYard1111();
        // The cast to IEcHandler throws ClassCastException if the bean is of an unrelated type.
        IEcHandler ecHandler = (IEcHandler) Roastery.getBean("ecHandler");
        isMockHandler = (Object) ecHandler instanceof MockEcHandler;
        _helper.endHibernate();
        return isMockHandler;
    }

  /*
 * This web test suite checks load validation for twin-load operations in the hatch clerk program,
 * such as mixing planned and unplanned units and stow factor consistency.
 */
    public void testTwinLoadWithOnePlannedAndOtherTBD() {
        // Returns at once, passing without any assertion, unless the ecHandler bean is a
        // MockEcHandler. The check runs before this test opens its own scope, because
        // isMockHandler opens and closes one itself.
        if (!isMockHandler())
            return;

        // TESTLOAD001 has no instruction of its own, only the TBD instruction for tbdUnit1 (slot
        // 223456, sequence 1, TWIN_WITH NEXT). TESTLOAD002 has its own instruction to 223458 with
        // sequence 2. Entering both in twin mode combines these two kinds of unit.
        _helper.startHibernateAtYard1111();

        UnitFacilityVisit loadUfv1 = null;
        UnitFacilityVisit loadUfv2 = null;
		Yard yard = _helper.getYrd1111();

        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");

        Container ctr1 = _helper.createContainer("TESTLOAD001", "2200");
        Container ctr2 = _helper.createContainer("TESTLOAD002", "2200");

        TbdUnit tbdUnit1 = new TbdUnit();
        tbdUnit1.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit1.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit1.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit1.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr1.getEqEquipType());
        tbdUnit1.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr );
        tbdUnit1.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit1.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit1.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");

        HibernateApi.getInstance().save(tbdUnit1);
        _tbdUnit = tbdUnit1;

        try {
            Unit loadUnit1 = _helper.createYardUnit(ctr1, ContextHelper.getThreadYard(), "Y54.1",
                CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit1.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit1.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit1);
            loadUfv1 = loadUnit1.getUnitActiveUfvNowActive();
            loadUfv1.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			loadUfv1.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
            HibernateApi.getInstance().save(loadUfv1);
            Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1",
                CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit2);
            loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
            loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
            HibernateApi.getInstance().save(loadUfv2);

            HibernateApi.getInstance().flush();
        } catch(BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit " +inBizViolation.getMessage());
        }

        assertNotNull(loadUfv1);
		assertNotNull(loadUfv2);
		UnitYardVisit uyv2 = loadUfv2.getUyvForYard(yard);
        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        wi.setFieldValue(MovesField.WI_PKEY, 2127L);
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit1.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
        HibernateApi.getInstance().saveOrUpdate(wi);

        // wi2 is built from TESTLOAD002's yard visit, which gives that unit its own instruction.
        WorkInstruction wi2 = WorkInstruction.findOrCreateWorkInstruction(uyv2, Double.valueOf(1.0), wq, 2);
        wi2.setFieldValue(MovesField.WI_PKEY, 2128L);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
        HibernateApi.getInstance().saveOrUpdate(wi2);
        _wi = wi;

        _helper.endHibernate();

        createChe(yard, 1L, "TESTCRN1");

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Twin Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTLOAD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TESTLOAD002");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        // The error is expected right after Next on the container screen, before any load screen.
        // It is compared as the whole string with assertEquals, so any change in wording or
        // punctuation fails the test.
        String errorMsg = extractErrorMessage();
        String expErrorMsg = "Cannot perform a TWIN, TANDEM or QUAD load with a combination of planned and unplanned Units";
        assertEquals(expErrorMsg, errorMsg);
    }

	/**
	 * Three yard units are planned in sequence: TESTLOAD001 to 223456 (TWIN_WITH NEXT),
	 * TESTLOAD002 to 223458 and TESTCMP001 to 223460. Only TESTCMP001 has a stow factor, MisMatch.
	 * The clerk twins TESTCMP001 with TESTLOAD002, replaces TESTCMP001's prefilled 223460 with
	 * 223456 (TESTLOAD001's slot), and expects a message on commit.
	 */
	public void testTwinLoadMismatch() {

		_helper.startHibernateAtYard1111();

		UnitFacilityVisit loadUfv1 = null;
		UnitFacilityVisit loadUfv2 = null;
		UnitFacilityVisit loadUfv3 = null;
		Yard yard = _helper.getYrd1111();

		CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
		cv.arriveToFacility(null);
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
		LocPosition cvPos3 = LocPosition.createVesselPosition(cv, "223460", null);

		Container ctr = _helper.createContainer("TESTLOAD001", "2200");
		Container ctr2 = _helper.createContainer("TESTLOAD002", "2200");
		Container ctr3 = _helper.createContainer("TESTCMP001", "2200");

		try {
			Unit loadUnit1 = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUfv1 = loadUnit1.getUnitActiveUfvNowActive();
			Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
			Unit loadUnit3 = _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUfv3 = loadUnit3.getUnitActiveUfvNowActive();
			// Only the third unit gets a stow factor, and it is saved and flushed inside the try.
			loadUfv3.setFieldValue(InventoryField.UFV_STOW_FACTOR, "MisMatch");
			HibernateApi.getInstance().save(loadUfv3);
			HibernateApi.getInstance().flush();
		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
		}

		assertNotNull(loadUfv1);
		assertNotNull(loadUfv2);
		assertNotNull(loadUfv3);
		UnitYardVisit uyv1 = loadUfv1.getUyvForYard(yard);
		UnitYardVisit uyv2 = loadUfv2.getUyvForYard(yard);
		UnitYardVisit uyv3 = loadUfv3.getUyvForYard(yard);
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv1, Double.valueOf(1.0), wq, 1);
		wi.setFieldValue(MovesField.WI_PKEY, 2129L);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		HibernateApi.getInstance().saveOrUpdate(wi);

		WorkInstruction wi2 = WorkInstruction.findOrCreateWorkInstruction(uyv2, Double.valueOf(1.0), wq, 2);
		wi2.setFieldValue(MovesField.WI_PKEY, 2130L);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
		HibernateApi.getInstance().saveOrUpdate(wi2);

		// Sequence 3 on the same queue and move number, targeting cvPos3 (223460), with no twin
		// marker.
		WorkInstruction wi3 = WorkInstruction.findOrCreateWorkInstruction(uyv3, Double.valueOf(1.0), wq, 3);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi3.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi3.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi3.setFieldValue(MovesField.WI_POSITION, cvPos3);
		HibernateApi.getInstance().saveOrUpdate(wi3);
		_helper.endHibernate();
		createChe(yard, 1L, "TESTCRN1");

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Twin Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTCMP001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TESTLOAD002");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		// Load1 shows TESTCMP001's own planned slot 223460 and Load2 shows TESTLOAD002's slot
		// 223458, in the order the ids were entered.
		assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223460");
		assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");

		// Retargets the first container to 223456, the slot planned for TESTLOAD001, which is not
		// one of the entered containers.
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");


		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

		// Only a non-null message is asserted; its text is not checked.
		String errorMsg = extractErrorMessage();
		assertNotNull(errorMsg);

	}

    /**
     * Twin load of two TBD-planned slots where the second unit's stow factor does not match its TBD unit;
     * the commit is expected to be rejected with a stow factor validation message.
     */
    public void donottestTwinTBDLoadWithMismatchWithoutEC() {
        // The load-slot query setting is neither read nor written here, so the test types both
        // slots itself and checks the validation text after commit.
        _helper.startHibernateAtYard1111();
        UnitFacilityVisit loadUfv1 = null;
        UnitFacilityVisit loadUfv2 = null;
        Yard yard = _helper.getYrd1111();
        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);

        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");
        Container ctr1 = _helper.createContainer("TESTLOAD001", "2200");
        Container ctr2 = _helper.createContainer("TESTLOAD002", "2200");

        TbdUnit tbdUnit1 = new TbdUnit();
        tbdUnit1.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit1.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit1.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit1.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr1.getEqEquipType());
        tbdUnit1.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit1.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit1.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit1.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");

        HibernateApi.getInstance().save(tbdUnit1);
        _tbdUnit = tbdUnit1;

        TbdUnit tbdUnit2 = new TbdUnit();
        tbdUnit2.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit2.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit2.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit2.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr2.getEqEquipType());
        tbdUnit2.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit2.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit2.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");

        HibernateApi.getInstance().save(tbdUnit2);
        _tbdUnit2 = tbdUnit2;

        try {
            Unit loadUnit1 = _helper.createYardUnit(ctr1, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit1.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit1.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit1);

            loadUfv1 = loadUnit1.getUnitActiveUfvNowActive();
            loadUfv1.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            loadUfv1.setFieldValue(InventoryField.UFV_STOW_FACTOR,"Match");
            HibernateApi.getInstance().save(loadUfv1);

            Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit2);

            loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
            loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            // The second unit's stow factor MisMatch differs from tbdUnit2's Match. This is the
            // one difference between the two unit-and-TBD pairs.
            loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR,"MisMatch");
            HibernateApi.getInstance().save(loadUfv2);
            HibernateApi.getInstance().flush();
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
        }
        assertNotNull(loadUfv1);
        assertNotNull(loadUfv2);


        loadUfv1.getUyvForYard(yard);
        loadUfv2.getUyvForYard(yard);

        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        wi.setFieldValue(MovesField.WI_PKEY, 2131L);
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit1.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);

        HibernateApi.getInstance().saveOrUpdate(wi);

        WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
        wi2.setFieldValue(MovesField.WI_PKEY, 2132L);
        wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
        wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
        wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);

        HibernateApi.getInstance().saveOrUpdate(wi2);

        _wi = wi;
        _wi2 = wi2;


        _helper.endHibernate();
        createChe(yard, 1L, "TESTCRN1");
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Twin Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTLOAD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TESTLOAD002");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);

        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
        setMetafieldValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        // The returned message is discarded, and assertJsfValidation checks the expected text
        // instead. That text names TESTLOAD002 and slot 223458, the second container and the slot
        // of tbdUnit2's instruction.
        extractErrorMessage();
        assertJsfValidation("Unit TESTLOAD002 cannot be loaded. Unit stow factor does not match the TBD unit planned to slot 223458.");
    }

    /**
     * Same mismatch setup as the method above, with TESTLOAD002's stow factor MisMatch against
     * tbdUnit2's Match, but with HC_QUERY_XPS_FOR_LOAD_SLOT on. A message is expected right after
     * Next on the twin container screen, before any load screen, and the test asserts only that
     * one came back.
     */
    public void testTwinTBDLoadWithMismatchWithEC() {
        _helper.startHibernateAtYard1111();

        UnitFacilityVisit loadUfv1 = null, loadUfv2 = null;
        Yard yard = _helper.getYrd1111();
        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");

        // Setting QUERY_XPS_FOR_LOAD_SLOT to be true
        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
        // Forced on when off; tearDown resets it to false afterwards.
        if (!requestPosFromXPS) {
            _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
        }

        Container ctr1 = _helper.createContainer("TESTLOAD001", "2200");
        Container ctr2 = _helper.createContainer("TESTLOAD002", "2200");

        TbdUnit tbdUnit1 = new TbdUnit();
        tbdUnit1.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit1.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit1.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit1.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr1.getEqEquipType());
        tbdUnit1.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit1.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit1.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit1.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
        HibernateApi.getInstance().save(tbdUnit1);

        _tbdUnit = tbdUnit1;

        TbdUnit tbdUnit2 = new TbdUnit();
        tbdUnit2.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit2.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit2.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit2.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr2.getEqEquipType());
        tbdUnit2.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit2.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit2.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
        HibernateApi.getInstance().save(tbdUnit2);

        _tbdUnit2 = tbdUnit2;

        try {
            Unit loadUnit1 = _helper.createYardUnit(ctr1, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit1.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit1.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit1);
            loadUfv1 = loadUnit1.getUnitActiveUfvNowActive();
            loadUfv1.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            loadUfv1.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
            HibernateApi.getInstance().save(loadUfv1);

            Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit2);
            loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
            loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            // As in the method above, only the second facility visit carries MisMatch; the first
            // matches its TBD unit.
            loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "MisMatch");
            HibernateApi.getInstance().save(loadUfv2);
            HibernateApi.getInstance().flush();
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
        }

        assertNotNull(loadUfv1);
        assertNotNull(loadUfv2);
        loadUfv1.getUyvForYard(yard);
        loadUfv2.getUyvForYard(yard);

        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        wi.setFieldValue(MovesField.WI_PKEY, 2133L);
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit1.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0d);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
        HibernateApi.getInstance().saveOrUpdate(wi);

        WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
        wi2.setFieldValue(MovesField.WI_PKEY, 2134L);
        wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
        wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0d);
        wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
        HibernateApi.getInstance().saveOrUpdate(wi2);
        _wi = wi;
        _wi2 = wi2;

        _helper.endHibernate();
        createChe(yard, 1L, "TESTCRN1");
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Switching to Twin Mode
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Twin Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTLOAD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TESTLOAD002");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        // Read right after the container screen's Next, so with the query on the failure is
        // expected before any load screen.
        String errorMsg = extractErrorMessage();
        assertNotNull(errorMsg);
    }

    /**
     * Single-mode load of TESTTBD001 with the load-slot query on, set up like
     * testTBDUnitMergeWithEC except that TBDU_FLEX_STRING01 is 2 rather than 1. After Next on the
     * container screen, the response must contain quoted error text naming visit TESTCV and crane
     * TESTCRN1, where the merge test gets a prefilled load screen.
     */
    public void testErrorResponseForLoadPositionRequestFromXPS() {
    	_helper.startHibernateAtYard1111();

        Yard yard = _helper.getYrd1111();
        UnitFacilityVisit loadUfv = null;
        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        LocPosition.createVesselPosition(cv, "223458", null);
        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");

        // Setting QUERY_XPS_FOR_LOAD_SLOT to be true
        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
        if (!requestPosFromXPS) {
            _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
        }

        Container ctr = _helper.createContainer("TESTTBD001", "2200");
        assertNotNull(ctr);

        TbdUnit tbdUnit = new TbdUnit();
        tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
        tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        // This value is the one setup difference from testTBDUnitMergeWithEC, apart from the pkey
        // literal.
        tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "2");
        HibernateApi.getInstance().save(tbdUnit);
        _tbdUnit = tbdUnit;

        try {
            Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit);
            loadUfv = loadUnit.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv);
            loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv);
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit");
        }

        assertNotNull(loadUfv);
        assertNotNull(tbdUnit);

        loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
        HibernateApi.getInstance().save(loadUfv);
        HibernateApi.getInstance().flush();
        loadUfv.getUyvForYard(yard);

        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        wi.setFieldValue(MovesField.WI_PKEY, 2135L);
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0d);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        HibernateApi.getInstance().saveOrUpdate(wi);
        _wi = wi;

        _helper.endHibernate();
        createChe(yard, 1L, "TESTCRN1");
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Switching to Single Mode
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        String errorMsg = extractErrorMessage();
        // A substring match, so the surrounding text may vary, but the quoted part, including the
        // escaped quote characters, must appear exactly.
        assertTrue(errorMsg.contains("XPS returned an error getting the next load position : \"POW's Vessel Visit TESTCV does not match TESTCRN1\""));
    }

    /**
     * TBD merge in single mode with the load-slot query off and EC_FLAVOR NONE. The TBD unit is
     * EXPORT with ports HJH and BOS, while the yard unit's facility visit is IMPORT with LAX and
     * LYT. The test types 223456, commits, and asserts only that the flow returns to the container
     * screen; the facility visit's values are not read back.
     */
    public void testTBDUnitPropertiesCopiedToUfvForLoadWithoutEC() {
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();

        //2. Create a vessel visit
        UnitFacilityVisit loadUfv = null;
        Serializable loadUfvGkey = null;

        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);

        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null); //Later to be used by Work instructions
        LocPosition.createVesselPosition(cv, "223458", null);

        //Initial setup
        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");

        //Ensure Query XPS is turned off

        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);

        if (requestPosFromXPS) {
            _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.FALSE);
        }

        // Switched to NONE before units are created; tearDown switches it back when it finds NONE.
        if (ArgoConfig.EC_FLAVOR.isSetTo("ECN4", ContextHelper.getThreadUserContext())) {
            _helper.setSetting(ArgoConfig.EC_FLAVOR, "NONE");
        }


        Container ctr = _helper.createContainer("TESTTBD001", "2200");
        assertNotNull(ctr);

        TbdUnit tbdUnit = new TbdUnit();

        tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv); // Outbound vessel visit
        tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
        tbdUnit.setFieldValue(InventoryField.TBDU_CATEGORY, UnitCategoryEnum.EXPORT);

        //setting the line operator
        tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D2, RoutingPoint.resolveRoutingPointFromPortCode("BOS"));
        tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
        HibernateApi.getInstance().save(tbdUnit);
        _tbdUnit = tbdUnit;

        try {

            Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit);
            loadUfv = loadUnit.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv);
            loadUfvGkey = loadUfv.getUfvGkey();

            loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            // These differ from the TBD unit's EXPORT category and HJH/BOS ports, so the facility
            // visit and the TBD unit start with different values for these fields.
            loadUfv.setFieldValue(UnitField.UFV_POD, RoutingPoint.resolveRoutingPointFromPortCode("LAX"));
            loadUfv.setFieldValue(UnitField.UFV_POD2, RoutingPoint.resolveRoutingPointFromPortCode("LYT"));
            loadUfv.setFieldValue(UnitField.UFV_CATEGORY, UnitCategoryEnum.IMPORT);
            HibernateApi.getInstance().save(loadUfv);
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit");
        }

        assertNotNull(loadUfv);
        assertNotNull(tbdUnit);
        loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
        HibernateApi.getInstance().save(loadUfv);
        HibernateApi.getInstance().flush();
        loadUfv.getUyvForYard(yard);

        //Get the Work queue

        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        wi.setFieldValue(MovesField.WI_PKEY, 2118L);
        // The TBD instruction is at CARRY_COMPLETE on slot 223456 with sequence 1, the same shape
        // as in the merge tests.
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0d);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);

        wi.setFieldValue(MovesField.WI_POSITION, cvPos);

        //Save the work instruction
        HibernateApi.getInstance().saveOrUpdate(wi);

        _wi = wi;

        _helper.endHibernate();

        createChe(yard, 1L, "TESTCRN1");

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Select vessel and crane in menu
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Mode selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);


        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Load1
        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        // The clerk types the TBD instruction's slot, since the query setting is off here.
        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);

    }

    /**
     * Counterpart with the load-slot query on and EC_FLAVOR not written. Only the TBD unit carries
     * category EXPORT and ports HJH and BOS; the facility visit's category and ports are not set
     * here. The load screen must show 223456 without typing, and the commit must return to the
     * container screen.
     */
    public void testTBDUnitPropertiesCopiedToUfvForLoadWithEC() {
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();

        //2. Create a vessel visit
        UnitFacilityVisit loadUfv = null;
        Serializable loadUfvGkey = null;

        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);

        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null); //Later to be used by Work instructions

        LocPosition.createVesselPosition(cv, "223458", null);

        //Initial setup
        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");

        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
        if (!requestPosFromXPS) {
            _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
        }

        //Create a TBD Unit
        Container ctr = _helper.createContainer("TESTTBD001", "2200");
        assertNotNull(ctr);

        TbdUnit tbdUnit = new TbdUnit();

        tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv); // Outbound vessel visit
        tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
        tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        // The category and both ports are set only on the TBD unit in this variant.
        tbdUnit.setFieldValue(InventoryField.TBDU_CATEGORY, UnitCategoryEnum.EXPORT);
        tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D2, RoutingPoint.resolveRoutingPointFromPortCode("BOS"));
        tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
        HibernateApi.getInstance().save(tbdUnit);
        _tbdUnit = tbdUnit;

        try {

            Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);

            loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit);
            loadUfv = loadUnit.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv);
            loadUfvGkey = loadUfv.getUfvGkey();

            loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv);

        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit");
        }


        assertNotNull(loadUfv);
        assertNotNull(tbdUnit);
        loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
        HibernateApi.getInstance().save(loadUfv);
        HibernateApi.getInstance().flush();
        loadUfv.getUyvForYard(yard);

        //Get the Work queue

        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        wi.setFieldValue(MovesField.WI_PKEY, 2117L);
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0d);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);

        wi.setFieldValue(MovesField.WI_POSITION, cvPos);

        //Save the work instruction
        HibernateApi.getInstance().saveOrUpdate(wi);

        _wi = wi;

        _helper.endHibernate();

        createChe(yard, 1L, "TESTCRN1");

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Select vessel and crane in menu
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Mode selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Load1
        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);

        // Prefilled with the TBD instruction's slot rather than typed, as in the other tests that
        // turn the query on.
        assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);

    }

    /**
     * Returns the Che with short name inCheName, creating and saving a crane only when none
     * resolves. A new one gets inCheId, a fixed pkey literal, the given yard and kind CRANE. An
     * existing Che is returned unchanged, so its id and yard are not updated. It opens and closes
     * its own yard 1111 scope, so tests call it after closing theirs, and they ignore the returned
     * value.
     */
    Che createChe(Yard inYard, Long inCheId, String inCheName) {
        _helper.startHibernateAtYard1111();

        // Set up crane
        Che che = InventoryCargoUtils.resolveCheByShortName(inCheName);
        if (che == null) {
            che = new Che();

            che.setCheId(inCheId);
            che.setChePkey(1172772085l);
            che.setCheYard(inYard);
            che.setCheShortName(inCheName);
            che.setCheKind(CheKindConsts.CRANE);

            HibernateApi.getInstance().save(che);

        }
        _helper.endHibernate();
        return che;
    }

}
