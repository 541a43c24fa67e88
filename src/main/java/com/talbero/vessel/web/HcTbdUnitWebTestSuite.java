/*
 * Drives the mobile screens of the "Hatch Clerk(h)" program through vessel-load cases that involve
 * TbdUnit records, MTY and non-MTY yard units and vessel-load work instructions. Each case checks
 * either a validation message or the load slots that the screens fill in. Every test first opens a
 * Hibernate session through _helper and saves containers, vessel visits, yard units, TbdUnits, a
 * WorkQueue and WorkInstructions, then ends that session. Only after that does it log in and
 * submit the screens in a fixed order: vessel and crane, mode, container ids with the operation,
 * load slots, commit. The static fields pass whatever a test created to tearDown, which purges and
 * deletes it and turns HC_QUERY_XPS_FOR_LOAD_SLOT back off, while setUp makes sure the crane
 * TBDCHE exists.
 */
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
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import junit.framework.Assert;
import com.talbero.framework.business.Roastery;
import com.talbero.inventory.business.moves.IEcHandler;
import com.talbero.inventory.business.moves.MockEcHandler;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.TwinWithEnum;
import com.talbero.argo.test.ArgoTestUtil;
import java.util.HashMap;
import java.util.Map;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.inventory.business.api.InventoryCargoUtils;

/**
 * Every test has the same two phases: build and save data inside a _helper session, then drive the
 * screens with the inherited login, setMetafieldValue, jsfSubmit and assert methods. Tests that
 * get past the load commit keep the yard unit and its TbdUnit consistent: the same outbound vessel
 * visit, the same line operator and the stow factor "Match" on both. testVerifyTBDLoadError shows
 * what a differing stow factor produces.
 */
public class HcTbdUnitWebTestSuite extends ArgoJSFWebTestCase {

	/**
	 * The four TbdUnit slots are static, so every instance of the class shares them. Each test
	 * stores a TbdUnit here right after saving it. tearDown deletes whichever slots are non-null
	 * and nulls them, so tests that create fewer TbdUnits, or none, leave the unused slots null
	 * and skip their deletes.
	 */
	private static TbdUnit _tbdUnit = null;
	private static TbdUnit _tbdUnit2 = null;
	private static TbdUnit _tbdUnit3 = null;
	private static TbdUnit _tbdUnit4 = null;

	/**
	 * Work instructions created by a test are copied here once all of them are saved, and tearDown
	 * deletes and nulls them. A test that creates a work instruction without assigning it to one
	 * of these fields leaves that record out of the tearDown deletes.
	 */
	private static WorkInstruction _wi = null;
	private static WorkInstruction _wi2 = null;
	private static WorkInstruction _wi3 = null;
	private static WorkInstruction _wi4 = null;
	/**
	 * Holds the single WorkQueue a test sets up. Every test obtains it with the same arguments,
	 * the yard gkey and 45, so storing it here lets tearDown delete it before the next test asks
	 * for it again.
	 */
	private static WorkQueue _wq = null;
	/**
	 * An instance field built with the suite's name, so each test instance gets its own helper.
	 * All session handling (startHibernateAtYard1111, endHibernate), lookups of the yard and
	 * complex, settings access and container and unit creation go through it.
	 */
	HatchclerkHelperClass _helper = new HatchclerkHelperClass("HcTbdUnitWebTestSuite");
	/**
	 * Holds the same port code that the tests pass as a literal to
	 * RoutingPoint.resolveRoutingPointFromPortCode when they fill TBDU_P_O_D1.
	 */
	protected static final String RP001 = "HJH";
	/**
	 * These equipment ids are the containers the tests create; tearDown purges all of them after
	 * every test. Many tests type the same ids as string literals instead of using the constants,
	 * so renaming a constant changes neither those tests nor the expected messages that embed the
	 * ids.
	 */
	private static final String TBD_LOAD_CTR_ID = "TESTTBDLOAD";
	private static final String TBD_LOAD_CTR_ID2 = "TBDLOAD0001";
	private static final String TBD_LOAD_CTR_ID3 = "TBDLOAD0003";
	private static final String TBD_LOAD_CTR_ID4 = "TBDLOAD0004";
	/**
	 * Used only by testLoadForUnitOnLoadListWithoutPlan, which writes the same id as a literal;
	 * tearDown purges it after every test.
	 */
	private static final String LOAD_CTR_ID = "LOADCTR0001";

	/**
	 * Ids of the vessel visits the tests create with createTestVesselVisit. TBD_CV is always the
	 * one typed on the vessel screen, and TBD_CV2 shows up only in "routed to vessel" messages.
	 * TBD_LINE serves as both the visit's line argument and the line operator given to units and
	 * TbdUnits.
	 */
	private static final String TBD_CV = "TBD_CV";
	private static final String TBD_CV2 = "TBD_CV2";
	private static final String TBD_LINE = "TBD_LINE";

	/**
	 * Short name of the crane that setUp ensures exists and that every test types into
	 * MNHC_CRANE_I_D; createChe looks it up by this name.
	 */
	private static final String TBD_CHE = "TBDCHE";

	/**
	 * Runs the inherited setup first, then, in a short session, fetches yard YRD1111 and ends that
	 * session before createChe. createChe starts its own session, so no session is left open when
	 * it is called.
	 */
	@Override
	public void setUp() throws Exception {
		// The base class setup must finish before _helper opens its session, so that the inherited
		// web test state is in place for the tests that follow.
		super.setUp();
		_helper.startHibernateAtYard1111();
		// The Yard object is read inside this session and then passed to createChe, where it
		// becomes the crane's yard.
		Yard yard = _helper.getYrd1111();
		_helper.endHibernate();
		// The id 1000 and the name are used only if no crane with this short name exists yet; a
		// second run finds the first crane and leaves it as it is.
		createChe(yard, new Long(1000), TBD_CHE);

	}

	/**
	 * Cleans up everything a test may have created, whether the test passed or failed. It does so
	 * in one new session, in this order: purge by container id, delete the work queue, delete the
	 * work instructions, delete the TbdUnits, then reset the XPS setting.
	 */
	@Override
	protected void tearDown() throws Exception {
		// The inherited teardown runs before the data cleanup, so the cleanup below opens a
		// session of its own instead of reusing anything the base class set up.
		super.tearDown();
		_helper.startHibernateAtYard1111();
		// All five ids are purged after every test, even ids that test never created, so a
		// leftover unit from an earlier failed run is removed too.
		_helper.purgeUnitsByEqId(TBD_LOAD_CTR_ID);
		_helper.purgeUnitsByEqId(TBD_LOAD_CTR_ID2);
		_helper.purgeUnitsByEqId(TBD_LOAD_CTR_ID3);
		_helper.purgeUnitsByEqId(TBD_LOAD_CTR_ID4);
		_helper.purgeUnitsByEqId(LOAD_CTR_ID);
		// Each delete is guarded because tests fill only some fields; testFCLTbdUnitLoad, for
		// example, stores none of them. Setting the field back to null stops the next test from
		// deleting the same object again.
		if (_wq != null) {
			HibernateApi.getInstance().delete(_wq, true);
			_wq = null;
		}
		// The four work-instruction slots are handled the same way; testTandemTBDLoad fills only
		// _wi and _wi2, and testTandemTBDLoadVariation3 fills three.
		if (_wi != null) {
			HibernateApi.getInstance().delete(_wi, true);
			_wi = null;
		}
		if (_wi2 != null) {
			HibernateApi.getInstance().delete(_wi2, true);
			_wi2 = null;
		}
		if (_wi3 != null) {
			HibernateApi.getInstance().delete(_wi3, true);
			_wi3 = null;
		}
		if (_wi4 != null) {
			HibernateApi.getInstance().delete(_wi4, true);
			_wi4 = null;
		}
		// TbdUnits are deleted after the work instructions, which point at them through
		// WI_TBD_UNIT holding the TbdUnit gkey.
		if (_tbdUnit != null) {
			HibernateApi.getInstance().delete(_tbdUnit, true);
			_tbdUnit = null;
		}
		if (_tbdUnit2 != null) {
			HibernateApi.getInstance().delete(_tbdUnit2, true);
			_tbdUnit2 = null;
		}
		if (_tbdUnit3 != null) {
			HibernateApi.getInstance().delete(_tbdUnit3, true);
			_tbdUnit3 = null;
		}
		if (_tbdUnit4 != null) {
			HibernateApi.getInstance().delete(_tbdUnit4, true);
			_tbdUnit4 = null;
		}
		// Several tests switch HC_QUERY_XPS_FOR_LOAD_SLOT on. This sets it to false after every
		// test whenever it is on, whatever its value was before the test started.
		Boolean requestXpsForLoadPos = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
		// The cast result is unboxed in the condition, so a null setting value would throw
		// NullPointerException here, before endHibernate is reached.
		if (requestXpsForLoadPos) {
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, false);
		}
		_helper.endHibernate();
	}

	/**
	 * Create an unplanned FCL yard unit and try to load it; the load must be rejected.
	 */
	public void testFCLTbdUnitLoad() {
		// The unit keeps its default freight kind and gets the generic vessel visit as its last
		// visit, and no work instruction is created for it. The screen therefore sees a unit that
		// has no plan and is not MTY.
		_helper.startHibernateAtYard1111();
		// Every container in the file uses the same type code "2200"; later tests copy this
		// container's equipment type onto their TbdUnits.
		Container ctr = _helper.createContainer(TBD_LOAD_CTR_ID, "2200");
		try {
			// Position "Y54.1" is used for every yard unit in the file. The routed tests show that
			// the last visit argument is the one the validation reports as the unit's routing.
			_helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()),
					CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex()));
		} catch (BizViolation inBizViolation) {
			// Assert.fail throws, so when creation fails the test stops here and the code after
			// the try never uses an unset unit.
			Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
		}
		// The vessel visit is created after the unit because this unit is not routed to it. The
		// visit only needs to exist for the vessel field on the first screen.
		CarrierVisit cv = _helper.createTestVesselVisit(TBD_CV, TBD_LINE);
		// Every vessel visit in the file goes through arriveToFacility(null) before the screens
		// are driven.
		cv.arriveToFacility(null);
		// The data session must end before the login; the screens are driven only after it.
		_helper.endHibernate();

		// The arguments are the user, the password, the scope chain OPR1, CPX11, FCY111, YRD1111
		// and the program label. Every test uses the same values, and they match the yard that
		// _helper works in.
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
		// Checks that both fields are present before setting them, so a wrong first screen fails
		// with a clear assertion and not inside setMetafieldValue.
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		// The vessel id must match the visit created above, and the crane must be the one setUp
		// created.
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, TBD_CV);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, TBD_CHE);
		// Submitting MNHCVesselCrane leads to MNHCModeSelection, whose single and twin buttons are
		// checked next.
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		// The button is chosen by its label. In single mode MNHCContainer shows only
		// MNHC_CNTR_I_D1, while twin, tandem and quad modes add more id fields.
		jsfSubmitButtonWithLabel("Single Mode");
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		// Container id and operation are filled in before Next; this check takes place on
		// submitting MNHCContainer, not on the load screen.
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, TBD_LOAD_CTR_ID);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		// The container screen rejects the unit at once, so no MNHCLoad1 screen is reached.
		// Compare testMTYTbdUnitLoad, where the same unplanned unit set to MTY passes this step.
		assertJsfValidation("Unit " + TBD_LOAD_CTR_ID + " is unplanned and not an MTY. Unit cannot be loaded.");
	}

	/**
	 * Create MTY Unit with LOAD move kind, routed to another vessel then load the MTY unit into an unplanned slot.
	 */
	public void testMTYTbdUnitLoad() {
		// The unit is MTY and is created with cv (TBD_CV) as its last visit. Its facility visit's
		// intended outbound visit is set to TBD_CV2, and no work instruction is created. The
		// screens accept the container and fail only when a slot is committed.
		_helper.startHibernateAtYard1111();
		Container ctr = _helper.createContainer(TBD_LOAD_CTR_ID, "2200");
		Unit yardTbdUnit = null;
		// Both visits must exist before the unit is created, because cv is passed to
		// createYardUnit and intendedCv is written into the facility visit below.
		CarrierVisit cv = _helper.createTestVesselVisit(TBD_CV, TBD_LINE);
		cv.arriveToFacility(null);
		CarrierVisit intendedCv = _helper.createTestVesselVisit(TBD_CV2, TBD_LINE);
		intendedCv.arriveToFacility(null);
		try {
			yardTbdUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
		} catch (BizViolation inBizViolation) {
			Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
		}
		// Save and flush push the freight-kind change to the database inside the open session
		// before the active facility visit is fetched and changed.
		yardTbdUnit.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
		HibernateApi.getInstance().save(yardTbdUnit);
		HibernateApi.getInstance().flush();
		// getUnitActiveUfvNowActive may return null; assertNotNull turns that into a test failure
		// before setFieldValue is reached.
		UnitFacilityVisit yardUfv = yardTbdUnit.getUnitActiveUfvNowActive();
		assertNotNull(yardUfv);
		// Only the facility visit's intended outbound visit points at TBD_CV2. Unlike
		// testLoadForMTYTbdUnitRoutedToAnotherVsl, the container step is not rejected: the test
		// expects MNHCLoad1 to appear.
		yardUfv.setFieldValue(InventoryField.UFV_INTENDED_OB_CV, intendedCv);
		HibernateApi.getInstance().save(yardUfv);
		HibernateApi.getInstance().flush();
		_helper.endHibernate();
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, TBD_CV);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, TBD_CHE);
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, TBD_LOAD_CTR_ID);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		// No plan exists, so the slot is typed by hand; the XPS setting is not turned on in this
		// test.
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
		// The load screen is committed with the menu-bar commit button, not with a form button.
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		// The rejection comes on commit and names the slot that was typed, because no work
		// instruction is planned for slot 223456.
		assertJsfValidation("No plan exists for slot 223456. Unit cannot be loaded.");
	}

	/**
	 * Create MTY Unit with LOAD move kind, planned to another vessel, then load the MTY unit.
	 */
	public void testLoadForMTYTbdUnitPlannedToAnotherVsl() {
		// Builds one MTY unit with cv as its last visit and gives it a planned VeslLoad work
		// instruction. That instruction's carrier location is TBD_CV, but its position is a slot
		// on cv2. The container step is then expected to reject the unit as routed to TBD_CV2.
		_helper.startHibernateAtYard1111();
		Container ctr = _helper.createContainer(TBD_LOAD_CTR_ID, "2200");
		Unit yardTbdUnit = null;
		Yard yard = _helper.getYrd1111();
		CarrierVisit cv = _helper.createTestVesselVisit(TBD_CV, TBD_LINE);
		cv.arriveToFacility(null);
		CarrierVisit cv2 = _helper.createTestVesselVisit(TBD_CV2, TBD_LINE);
		cv2.arriveToFacility(null);
		try {
			yardTbdUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
		} catch (BizViolation inBizViolation) {
			Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
		}
		yardTbdUnit.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
		UnitFacilityVisit ufv = yardTbdUnit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
		assertNotNull(ufv);
		// The work instruction is tied to the unit's yard visit through
		// findOrCreateWorkInstruction, not through WI_TBD_UNIT as in the TbdUnit tests further
		// down.
		UnitYardVisit uyv = ufv.getUyvForYard(yard);
		// Every test calls this with the yard gkey and 45 and stores the queue in _wq so that
		// tearDown removes it.
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), new Long(45));
		// The queue name is the visit id plus a fixed suffix; for the visit created as TBD_CV this
		// gives "TBD_CV-LOAD-05A".
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		_wq = wq;
		// The arguments are the yard visit, 1, the queue and 1;
		// testTwinLoadForMTYTbdUnitsWithOnePlannedToDiffVsl passes 1.0 as the second one.
		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1, wq, 1);
		// The pkey is set explicitly. Tests choose their own values: 1111 here and in several
		// single-unit tests, and ranges 2111, 3111, 4111, 5111 and 6111 upward in the multi-unit
		// tests.
		wi.setFieldValue(MovesField.WI_PKEY, 1111L);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		// Stage PLANNED, the same stage testTBDMerge and testVerifyTBDLoadError use for their
		// single plan; the multi-unit tests use carry stages.
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
 		// The position is created on cv2 while WI_CARRIER_LOC_ID says TBD_CV. Trace: the unit's
 		// last visit is TBD_CV and the carrier location is TBD_CV, so the only link to TBD_CV2 is
 		// this position, and the expected message names TBD_CV2.
 		LocPosition cvPos = LocPosition.createVesselPosition(cv2, "223456", null);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		// saveOrUpdate without a flush; endHibernate right after ends the session before the
		// screens read the data.
		HibernateApi.getInstance().saveOrUpdate(wi);
		_helper.endHibernate();
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, TBD_CV);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, TBD_CHE);
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, TBD_LOAD_CTR_ID);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		// Rejected on the container screen, before any load screen, with the visit that the
		// planned position belongs to.
		assertJsfValidation("Unit " + TBD_LOAD_CTR_ID + " is routed to vessel " + TBD_CV2 + ". Unit cannot be loaded.");
	}

  /*
 *  This test is for testing Hatch clerk vessel loads where the units
 *  are TBD
 */
    /**
     * Test load for mty tbd unit routed to other vessel
     */
    public void testLoadForMTYTbdUnitRoutedToAnotherVsl()
    {
        // This variant routes the unit itself to TBD_CV2 and creates no work instruction. Literal
        // strings take the place of the constants but hold the same values, so tearDown still
        // purges "TESTTBDLOAD".
        _helper.startHibernateAtYard1111();
	    Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
        Unit yardTbdUnit = null;
        CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
	    cv.arriveToFacility(null);
	    CarrierVisit cv2 = _helper.createTestVesselVisit("TBD_CV2", "TBD_LINE");
	    cv2.arriveToFacility(null);
        try
        {
            // cv2 is passed as the last visit, so the unit's own routing is TBD_CV2 while the
            // clerk works TBD_CV on the screen.
            yardTbdUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv2);
        }
        catch (BizViolation inBizViolation)
        {
            Assert.fail("Failed to create Yard unit"  + inBizViolation.getMessage());
        }
        // The freight kind is set on the unit object without a save or flush call in this test
        // before the session ends.
        yardTbdUnit.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
        _helper.endHibernate();
	    loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
	    assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
	    assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
	    setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
	    setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
	    jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
	    assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
	    assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
	    jsfSubmitButtonWithLabel("Single Mode");
	    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
	    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
	    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
	    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
	    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
	    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
	    jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
	    // The same message text as testLoadForMTYTbdUnitPlannedToAnotherVsl; here the vessel comes
	    // from the unit's last visit instead of from a planned position.
	    assertJsfValidation("Unit TESTTBDLOAD is routed to vessel TBD_CV2. Unit cannot be loaded.");
    }

    /**
     * Do we have a Mock equipment control handler?
     * @return true if we do.
     */
    private boolean isMockHandler() {
      // Opens a session only for the bean lookup and closes it before returning, so callers can
      // start their own session afterwards.
      _helper.startHibernateAtYard1111();
      // Fetches the bean registered as "ecHandler" and checks its class; a null bean makes
      // instanceof false, and so does any handler that is not a MockEcHandler.
      IEcHandler ecHandler = (IEcHandler)Roastery.getBean("ecHandler");
      boolean isMockHandler = (ecHandler instanceof MockEcHandler);
      _helper.endHibernate();
      return isMockHandler;
    }

    public void testTwinLoadForMTYTbdUnitsWithNoPlan()
    {
        // The whole body runs only when the ecHandler bean is a MockEcHandler; with any other
        // handler the test does nothing and passes.
        if (isMockHandler())
        {
            _helper.startHibernateAtYard1111();
            Container ctr1 = _helper.createContainer("TESTTBDLOAD", "2200");
            // The second container id equals TBD_LOAD_CTR_ID2, so tearDown purges it together with
            // the first.
            Container ctr2 = _helper.createContainer("TBDLOAD0001", "2200");
            Unit yardTbdUnit1 = null;
            Unit yardTbdUnit2 = null;
            try
            {
                // Both units get the generic vessel visit and no work instruction, so neither has
                // a plan. Once both are MTY, the test expects the screens to go on to two load
                // screens instead of rejecting them.
                yardTbdUnit1 = _helper.createYardUnit(ctr1, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex()));
                yardTbdUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex()));
            }
            catch (BizViolation inBizViolation)
            {
                Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
            }
            yardTbdUnit1.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            yardTbdUnit2.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            // The vessel visit is only needed for the first screen; neither unit is routed to it.
            CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
            cv.arriveToFacility(null);
            _helper.endHibernate();
            loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
            assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
            assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
            setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
            setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
            jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
            assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
            assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
            // Twin mode adds MNHC_CNTR_I_D2, which is checked below, so two ids are entered on one
            // screen.
            jsfSubmitButtonWithLabel("Twin Mode");
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
            jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
            // Only the presence of the two load screens is checked. No slots are asserted because
            // nothing is planned and the XPS setting is not turned on.
            assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
            assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
        }
    }

    public void testTwinLoadForMTYTbdUnitsWithOnePlannedToDiffVsl()
        {
        // Runs only with a MockEcHandler, like the test above. Two MTY units have no routing; only
        // the second gets a planned work instruction, whose position lies on cv2.
        if (isMockHandler())
        {
            _helper.startHibernateAtYard1111();
            Container ctr1 = _helper.createContainer("TESTTBDLOAD", "2200");
            Container ctr2 = _helper.createContainer("TBDLOAD0001", "2200");
            Unit yardTbdUnit1 = null;
            Unit yardTbdUnit2 = null;
            Yard yard = _helper.getYrd1111();
            try
            {
                yardTbdUnit1 = _helper.createYardUnit(ctr1, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex()));
                yardTbdUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex()));
            }
            catch (BizViolation inBizViolation)
            {
                Assert.fail("Failed to create Yard unit"  + inBizViolation.getMessage());
            }
            yardTbdUnit1.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            yardTbdUnit2.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
            cv.arriveToFacility(null);
            CarrierVisit cv2 = _helper.createTestVesselVisit("TBD_CV2", "TBD_LINE");
            cv2.arriveToFacility(null);
            UnitFacilityVisit ufv;
            UnitYardVisit uyv;
            // The plan is attached to the second unit only, through its live facility visit and
            // that visit's yard visit; the first unit stays unplanned.
            ufv = yardTbdUnit2.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
            assertNotNull(ufv);
            uyv = ufv.getUyvForYard(yard);
            WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
            wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
            wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
            wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
            wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
            _wq = wq;
            // The second argument is 1.0 here, where the single-unit version passes 1.
            WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
            wi.setFieldValue(MovesField.WI_PKEY, 1111L);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
            wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
            wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
            // The position is created on cv2 while the work instruction's carrier location stays
            // TBD_CV, the same arrangement as testLoadForMTYTbdUnitPlannedToAnotherVsl.
            LocPosition cvPos = LocPosition.createVesselPosition(cv2, "223456", null );
            wi.setFieldValue(MovesField.WI_POSITION, cvPos);
            HibernateApi.getInstance().saveOrUpdate(wi);
            _helper.endHibernate();
            loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
            assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
            assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
            setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
            setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
            jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
            assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
            assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
            jsfSubmitButtonWithLabel("Twin Mode");
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
            jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
            // Trace: TESTTBDLOAD has no plan and is not reported, while TBDLOAD0001's plan sits on
            // TBD_CV2, so the twin entry is rejected with the second container's id.
            assertJsfValidation("Unit TBDLOAD0001 is routed to vessel TBD_CV2. Unit cannot be loaded.");
        }
    }

	/**
	 * Sets up twin TBD units, a work queue and work instructions for a vessel load,
	 * then walks the mobile twin-mode load screens.
	 */
	public void testTwinTBDLoadSwaps() {
		// Four TbdUnits, four matching MTY yard units and four VeslLoad work instructions tied to
		// the TbdUnits are saved for TBD_CV, with the XPS setting switched on. After two
		// containers are entered in twin mode, the load screens are expected to show the slots of
		// sequences 1 and 2 already filled.
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		UnitFacilityVisit loadUfv = null;
		UnitFacilityVisit loadUfv2 = null;
		UnitFacilityVisit loadUfv3 = null;
		UnitFacilityVisit loadUfv4 = null;
		// First create the necessary objects
		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
		cv.arriveToFacility(null);
		// Four slot positions are created on the same visit. The work instructions use them in
		// order: sequence 1 gets 223456, 2 gets 223458, 3 gets 223460 and 4 gets 223462.
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
		LocPosition cvPos3 = LocPosition.createVesselPosition(cv, "223460", null);
		LocPosition cvPos4 = LocPosition.createVesselPosition(cv, "223462", null);
		// The same LineOperator is set on the TbdUnits, the yard units and the yard units'
		// facility visits.
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");
		// The setting is switched on only when it is off; tearDown switches it off again after the
		// test.
		Boolean requestPosFromXPS=(Boolean)_helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
		if(!requestPosFromXPS){
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, true);
		}
		Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
		Container ctr2= _helper.createContainer("TBDLOAD0001", "2200");
		Container ctr3 = _helper.createContainer("TBDLOAD0003","2200");
		Container ctr4 = _helper.createContainer("TBDLOAD0004","2200");
		assertNotNull(ctr);
		// TbdUnits are built directly and filled field by field. Facility, inbound visit, outbound
		// visit, equipment type, line operator, discharge point and stow factor are set the same
		// way on all four.
		TbdUnit tbdUnit = new TbdUnit();
		tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		// The inbound visit is the generic carrier visit for the complex the helper reports as
		// CPX11; the outbound visit is the vessel visit being loaded.
		tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		// The equipment type is copied from the first container for all four TbdUnits; all
		// containers were created with the same type code.
		tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		// "Match" must agree with the stow factor set on the yard units' facility visits below.
		// testVerifyTBDLoadError shows that a different value is rejected on commit.
		tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		// The flex string is "1" for the first two TbdUnits and "3" for the last two.
		// testQuadTBDLoad sets "1" on all four, and testTandemTBDLoadVariation3 sets "1" on all
		// three of its TbdUnits.
		tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit);
		// Each TbdUnit goes into its static field straight after the save, so tearDown deletes it
		// even if a later step of the test fails.
		_tbdUnit = tbdUnit;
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
		TbdUnit tbdUnit3 = new TbdUnit();
		tbdUnit3.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit3.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit3.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit3.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit3.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit3.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit3.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit3.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "3");
		HibernateApi.getInstance().save(tbdUnit3);
		_tbdUnit3 = tbdUnit3;
		TbdUnit tbdUnit4 = new TbdUnit();
		tbdUnit4.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit4.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit4.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit4.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit4.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit4.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit4.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit4.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "3");
		HibernateApi.getInstance().save(tbdUnit4);
		_tbdUnit4 = tbdUnit4;
		try {
			// Each yard unit is routed to cv, made MTY and given the line operator. Its active
			// facility visit then gets the same line operator as primary equipment operator.
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit);
			// The facility visit is fetched after the unit is saved; assertNotNull stops the test
			// if no active visit exists.
			loadUfv = loadUnit.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv);
			loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR,lineOpr);
			HibernateApi.getInstance().save(loadUfv);
			Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit2);
			loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv2);
			loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR,lineOpr);
			HibernateApi.getInstance().save(loadUfv2);
			Unit loadUnit3 = _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit3.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit3.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit3);
			loadUfv3 = loadUnit3.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv3);
			loadUfv3.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR,lineOpr);
			HibernateApi.getInstance().save(loadUfv3);
			Unit loadUnit4 = _helper.createYardUnit(ctr4, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit4.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit4.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit4);
			loadUfv4 = loadUnit4.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv4);
			loadUfv4.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR,lineOpr);
			HibernateApi.getInstance().save(loadUfv4);
		} catch (BizViolation inBizViolation) {
			// Only a BizViolation is caught here and turned into a failure; any other exception
			// propagates unchanged.
			fail("Failed to create Yard unit/stow plan unit");
		}
		// Re-checks the values the try block assigned, since the catch path leaves them null; only
		// the first two pairs are checked.
		assertNotNull(loadUfv);
		assertNotNull(tbdUnit);
		assertNotNull(loadUfv2);
		assertNotNull(tbdUnit2);
		// Only the first two facility visits, the containers typed on the screen, get stow factor
		// "Match"; the other two keep whatever value they already had.
		loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv);
		loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv2);
		// Flushes the units and facility visits to the database before the work queue and work
		// instructions are created.
		HibernateApi.getInstance().flush();
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		_wq = wq;
		// Unlike the single-unit tests, these work instructions are not tied to a yard visit. They
		// point at a TbdUnit through its gkey and at the queue through its pkey.
		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		wi.setFieldValue(MovesField.WI_PKEY, 2111L);
		// getTbduGkey is read only after the TbdUnit was saved above, so the work instruction gets
		// the key of the stored record.
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		// All four share move number 1.0; WI_SEQUENCE 1 to 4 is the only field that sets their
		// order.
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0D);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		// Only the first instruction is CARRY_UNDERWAY here. Variation1 and Variation2 put
		// CARRY_UNDERWAY on the second and first instead, and all of them expect the same two
		// slots.
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);
		// TwinWithEnum.NEXT is set on sequences 1 and 3, which forms the pairs (1,2) and (3,4);
		// the test enters only the first pair's containers.
		wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);
		WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
		wi2.setFieldValue(MovesField.WI_PKEY, 2112L);
		wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
		wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0D);
		wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
		HibernateApi.getInstance().saveOrUpdate(wi2);
		WorkInstruction wi3 = WorkInstruction.createWorkInstruction();
		wi3.setFieldValue(MovesField.WI_PKEY, 2113L);
		wi3.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit3.getTbduGkey());
		wi3.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi3.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0D);
		wi3.setFieldValue(MovesField.WI_SEQUENCE, 3);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi3.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi3.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi3.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi3.setFieldValue(MovesField.WI_POSITION, cvPos3);
		HibernateApi.getInstance().saveOrUpdate(wi3);
		WorkInstruction wi4 = WorkInstruction.createWorkInstruction();
		wi4.setFieldValue(MovesField.WI_PKEY, 2114L);
		wi4.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit4.getTbduGkey());
		wi4.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi4.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0D);
		wi4.setFieldValue(MovesField.WI_SEQUENCE, 4);
		wi4.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi4.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi4.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi4.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi4.setFieldValue(MovesField.WI_POSITION, cvPos4);
		HibernateApi.getInstance().saveOrUpdate(wi4);
		// The work instructions are stored only after all four are saved.
		_wi = wi;
		_wi2 = wi2;
		_wi3 = wi3;
		_wi4 = wi4;
		// Ends the data session before the login; the screens are driven only after it.
		_helper.endHibernate();

		// Now the actual web testing
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
		// The screen flow matches the single-mode tests up to mode selection, where twin mode is
		// chosen.
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Twin Mode");
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		// With the XPS setting on, the slot fields arrive already filled, so the test checks the
		// values instead of typing them: the first container gets 223456 and the second 223458,
		// the positions of sequences 1 and 2.
		assertMetafieldsValue("MNHCLoad1",VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1,"223456");
		assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		assertMetafieldsValue("MNHCLoad2",VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2,"223458");
		// Commit is sent with the values already on the screens; none is changed first.
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		// After a successful commit the flow returns to MNHCContainer with all fields present,
		// ready for the next containers.
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

	}

  /*
 * Web test that drives the hatch clerk mobile screens through a twin load of containers matched to
 * TBD units.
 */
	// Sets up twin TBD load units and work instructions, then drives the hatch clerk
	// mobile screens through a twin load.
	public void testTwinTBDLoadSwapsVariation1() {
		// The same setup as testTwinTBDLoadSwaps except that the work-instruction pkeys are 1111,
		// 1112, 1114 and 1115 and CARRY_UNDERWAY moves to sequence 2. The expected slots stay
		// 223456 and 223458.
		_helper.startHibernateAtYard1111();

		Yard yard = _helper.getYrd1111();

		UnitFacilityVisit loadUfv = null;
		UnitFacilityVisit loadUfv2 = null;
		UnitFacilityVisit loadUfv3 = null;
		UnitFacilityVisit loadUfv4 = null;

		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
		// The visit must have arrived before its vessel positions are created and before the
		// screens use it.
		cv.arriveToFacility(null);

		// position in the carrier hold.
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
		LocPosition cvPos3 = LocPosition.createVesselPosition(cv, "223460", null);
		LocPosition cvPos4 = LocPosition.createVesselPosition(cv, "223462", null);

		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");

		// enable querying XPS for the load slot
		Boolean requestPosFromXPS =  (Boolean)_helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
		if(!requestPosFromXPS){
			// Boolean.TRUE here and plain true in testTwinTBDLoadSwaps write the same value.
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
		}

		Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
		Container ctr2 = _helper.createContainer("TBDLOAD0001", "2200");
		Container ctr3 = _helper.createContainer("TBDLOAD0003", "2200");
		Container ctr4 = _helper.createContainer("TBDLOAD0004", "2200");
		// Only the first container is checked for null; the other three are used without a check.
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
		tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit2);
		
		_tbdUnit2 = tbdUnit2;
		

		TbdUnit tbdUnit3 = new TbdUnit();
		tbdUnit3.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit3.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit3.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit3.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit3.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit3.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit3.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit3.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "3");
		HibernateApi.getInstance().save(tbdUnit3);

		_tbdUnit3 = tbdUnit3;

		TbdUnit tbdUnit4 = new TbdUnit();
		tbdUnit4.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit4.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit4.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit4.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit4.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit4.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit4.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit4.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "3");
		HibernateApi.getInstance().save(tbdUnit4);

		_tbdUnit4 = tbdUnit4;
		
		try{
			//load Unit
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(),
					"Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit);
			loadUfv = loadUnit.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv);
			loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv);


			//load Unit
			Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(),
					"Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit2);
			loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv2);
			loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv2);

			//load Unit
			Unit loadUnit3 = _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(),
					"Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit3.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit3.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit3);
			loadUfv3 = loadUnit3.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv3);
			loadUfv3.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv3);

			//load Unit
			Unit loadUnit4 = _helper.createYardUnit(ctr4, ContextHelper.getThreadYard(),
					"Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit4.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit4.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit4);
			loadUfv4 = loadUnit4.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv4);
			loadUfv4.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv4);
		}
		catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit");
		}
		
		// These asserts repeat the checks inside the try, since the catch path would leave the
		// facility visits null.
		assertNotNull(loadUfv);
		assertNotNull(tbdUnit);
		assertNotNull(loadUfv2);
		assertNotNull(tbdUnit2);
		
		// As in testTwinTBDLoadSwaps, only the two containers entered on the screen get the stow
		// factor "Match".
		loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv);

		loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv2);

		HibernateApi.getInstance().flush();

		// Long.valueOf(45) gives the same key that other tests pass as 45L or new Long(45).
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		_wq = wq;

		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		// The pkeys 1111 and 1112 are also used by testTandemTBDLoad, testTBDMerge and other
		// tests; tearDown deletes them after each test, so the tests do not collide.
		wi.setFieldValue(MovesField.WI_PKEY, 1111L);
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		// The first instruction is CARRY_COMPLETE in this variation, while the second, below, is
		// CARRY_UNDERWAY.
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);

		WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
		wi2.setFieldValue(MovesField.WI_PKEY, 1112L);
		wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
		wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
		HibernateApi.getInstance().saveOrUpdate(wi2);

		WorkInstruction wi3 = WorkInstruction.createWorkInstruction();
		// The pkey sequence here is 1114 and 1115 for the third and fourth instructions; 1113 is
		// not used.
		wi3.setFieldValue(MovesField.WI_PKEY, 1114L);
		wi3.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit3.getTbduGkey());
		wi3.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi3.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi3.setFieldValue(MovesField.WI_SEQUENCE, 3);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi3.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi3.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi3.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi3.setFieldValue(MovesField.WI_POSITION, cvPos3);
		HibernateApi.getInstance().saveOrUpdate(wi3);

		WorkInstruction wi4 = WorkInstruction.createWorkInstruction();
		wi4.setFieldValue(MovesField.WI_PKEY, 1115L);
		wi4.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit4.getTbduGkey());
		wi4.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi4.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi4.setFieldValue(MovesField.WI_SEQUENCE, 4);
		wi4.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi4.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi4.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi4.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi4.setFieldValue(MovesField.WI_POSITION, cvPos4);
		HibernateApi.getInstance().saveOrUpdate(wi4);

		// Only after this are the work instructions registered for tearDown.
		_wi = wi;
		_wi2 = wi2;
		_wi3 = wi3;
		_wi4 = wi4;

		_helper.endHibernate();

		// login to the system
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111",
							  "YRD1111", "Hatch Clerk(h)");


		// enter the vessel visit ID
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		// check the modes selection
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Twin Mode");

		// verify hht container screen field and fill in
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		// work two containers as a twin load
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
			
		//verify hht move destination screen
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		// Expected values match testTwinTBDLoadSwaps, so the changed stage order does not change
		// which slots appear for the two entered containers.
		assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
		
		
		//verify hht move destination screen
		assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");

		// Commits both slots at once and expects to return to the container screen.
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		
		//verify hht move source screen
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
	}

	/**
	 * This tests the HC TandemTBD Unit Load functionality
	 */
	public void testTandemTBDLoad() {

		// A two-unit version of the twin setup, driven through "Tandem Mode". Two TbdUnits, two
		// MTY yard units and two CARRY_COMPLETE work instructions on 223456 and 223458, the first
		// carrying TwinWithEnum.NEXT, give the same two pre-filled slots.
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		UnitFacilityVisit loadUfv = null;
		UnitFacilityVisit loadUfv2 = null;
		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
		cv.arriveToFacility(null);
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");

		Boolean requestPosFromXPS = (Boolean)_helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);

		// An if without braces; only the setSetting call depends on the check.
		if(!requestPosFromXPS)
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);

		Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
		Container ctr2 = _helper.createContainer("TBDLOAD0001", "2200");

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
		tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit2);
		_tbdUnit2 = tbdUnit2;

		try {
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(),
			                         "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit);
			loadUfv = loadUnit.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv);
			loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv);

			Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(),
			                          "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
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
		loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv);
		loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv2);
		HibernateApi.getInstance().flush();



		// Queue setup matches the twin tests: same key 45, same name pattern, vessel location and
		// LOAD type.
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		_wq = wq;

		// create WI
		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		wi.setFieldValue(MovesField.WI_PKEY, 1111L);
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		// 1D is the double 1.0, the same move number the other tests use.
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1D);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		// Both instructions are CARRY_COMPLETE; none is CARRY_UNDERWAY in this test.
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);

		WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
		wi2.setFieldValue(MovesField.WI_PKEY, 1112L);
		wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
		wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1D);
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

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);


		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		// The test checks for the single and twin buttons but clicks the button labelled "Tandem
		// Mode". The next screen is expected to show two container fields, like twin mode.
		jsfSubmitButtonWithLabel("Tandem Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);


		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		// The same two slots are expected as in the twin tests, taken from work-instruction
		// sequences 1 and 2.
		assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
		assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");

		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

		// We should now be back to the container page
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

	}
    
    public void testTandemTBDLoadVariation1()
    {
        // A four-unit tandem case: work-instruction pkeys 3111 to 3114 with CARRY_UNDERWAY on
        // sequence 2. It still enters only the first two containers and expects slots 223456 and
        // 223458.
        _helper.startHibernateAtYard1111();

        Yard yard = _helper.getYrd1111();
        // Units and facility visits are declared before the try so they can be assigned inside it;
        // only the facility visits are used after it.
        Unit loadUnit = null;
        UnitFacilityVisit loadUfv = null;
        Unit loadUnit2 = null;
        UnitFacilityVisit loadUfv2 = null;
        Unit loadUnit3 = null;
        UnitFacilityVisit loadUfv3 = null;
        Unit loadUnit4 = null;
        UnitFacilityVisit loadUfv4 = null;

        CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
        cv.arriveToFacility(null);
		
		/* Create Vessel locations.*/
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
		LocPosition cvPos3 = LocPosition.createVesselPosition(cv, "223460", null);
		LocPosition cvPos4 = LocPosition.createVesselPosition(cv, "223462", null);

        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");

        //Make sure the XPS query for the load slot is set to true.
        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
        // Forces the XPS setting on so the load screens get their slots filled; tearDown turns it
        // off afterwards.
        if (!requestPosFromXPS) {
            _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
        }

        Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
        Container ctr2 = _helper.createContainer("TBDLOAD0001", "2200");
        Container ctr3 = _helper.createContainer("TBDLOAD0003", "2200");
        Container ctr4 = _helper.createContainer("TBDLOAD0004", "2200");

        assertNotNull(ctr);
		
		//create tbd units.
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

        //Second unit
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
		
		//Third unit
		TbdUnit tbdUnit3 = new TbdUnit();
        tbdUnit3.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit3.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit3.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit3.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit3.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit3.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit3.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit3.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "3");
		HibernateApi.getInstance().save(tbdUnit3);
		_tbdUnit3 = tbdUnit3;
		
		//Fourth unit
		TbdUnit tbdUnit4 = new TbdUnit();
        tbdUnit4.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit4.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit4.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit4.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit4.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit4.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit4.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit4.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "3");
		HibernateApi.getInstance().save(tbdUnit4);
		_tbdUnit4 = tbdUnit4;
		

        try {

            // The four yard units are built exactly as in the twin tests: routed to cv, MTY, with
            // the line operator on both the unit and its facility visit.
            loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit);

            loadUfv = loadUnit.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv);
            loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv);

            loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit2);

            loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv2);
            loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv2);
            
            loadUnit3 = _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit3.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit3.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit3);

            loadUfv3 = loadUnit3.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv3);
            loadUfv3.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv3);
            
            loadUnit4 = _helper.createYardUnit(ctr4, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit4.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit4.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit4);

            loadUfv4 = loadUnit4.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv4);
            loadUfv4.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv4);


        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit");
        }

        assertNotNull(loadUfv);
        assertNotNull(tbdUnit);
        assertNotNull(loadUfv2);
        assertNotNull(tbdUnit2);

        // Only the first two facility visits get "Match", the two containers entered on the
        // screen.
        loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
        HibernateApi.getInstance().save(loadUfv);
        loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
        HibernateApi.getInstance().save(loadUfv2);

        HibernateApi.getInstance().flush();

		//-----------WQ
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		_wq = wq;

        //-----------WI on TBDUnit
        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        // new Long(3111) gives the same value as the 3111L literal form.
        wi.setFieldValue(MovesField.WI_PKEY, new Long(3111));
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        HibernateApi.getInstance().saveOrUpdate(wi);
		
		//----------wi on second TBDUnit
		WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
        wi2.setFieldValue(MovesField.WI_PKEY, new Long(3112));
        wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
        wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        // Sequence 2 is CARRY_UNDERWAY in this variation, as in testTwinTBDLoadSwapsVariation1.
        wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
        HibernateApi.getInstance().saveOrUpdate(wi2);
		
		//-----------wi on third TBDUnit
		WorkInstruction wi3 = WorkInstruction.createWorkInstruction();
		wi3.setFieldValue(MovesField.WI_PKEY, new Long(3113));
		wi3.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit3.getTbduGkey());
		wi3.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi3.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi3.setFieldValue(MovesField.WI_SEQUENCE, 3);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi3.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi3.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi3.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi3.setFieldValue(MovesField.WI_POSITION, cvPos3);
		HibernateApi.getInstance().saveOrUpdate(wi3);
		
		//----------wi on fourth TBDUnit
		WorkInstruction wi4 = WorkInstruction.createWorkInstruction();
		wi4.setFieldValue(MovesField.WI_PKEY, new Long(3114));
		wi4.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit4.getTbduGkey());
		wi4.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi4.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi4.setFieldValue(MovesField.WI_SEQUENCE, 4);
		wi4.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi4.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi4.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi4.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi4.setFieldValue(MovesField.WI_POSITION, cvPos4);
		HibernateApi.getInstance().saveOrUpdate(wi4);
		
		
		_wi = wi;
		_wi2 = wi2;
		_wi3 = wi3;
		_wi4 = wi4;



        _helper.endHibernate();

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        // Select HC options : Vessel and Gantry(Crane)
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");

        // Click Next.
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        // MODE SELECTION: Select tandem mode.
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        // Tandem mode, as in testTandemTBDLoad, with two container fields expected.
        jsfSubmitButtonWithLabel("Tandem Mode");

        // CONTAINER SCREEN.
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        // LOAD-1 screen
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		// The pre-filled slots must be the positions of the sequence 1 and 2 instructions.
		assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
		
		assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");
		
		// Commit the load.
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT); 
		
		// Back at CONTAINER SCREEN.
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
      
    }

  public void testTandemTBDLoadVariation2() {
    // The same four-unit tandem case with pkeys 4111 to 4114 and CARRY_UNDERWAY on sequence 1, the
    // stage layout of testTwinTBDLoadSwaps.
    _helper.startHibernateAtYard1111();
    //create a reference to yard
    Yard yard = _helper.getYrd1111();

    //declare the UFVs to use later on
    UnitFacilityVisit loadUfv = null;
    UnitFacilityVisit loadUfv2 = null;
    UnitFacilityVisit loadUfv3 = null;
    UnitFacilityVisit loadUfv4 = null;

    // ================== CARRIER SETUP =================

    //create a test carrier visit
    CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
    cv.arriveToFacility(null);
    //create the vessel positions
    LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
    LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
    LocPosition cvPos3 = LocPosition.createVesselPosition(cv, "223460", null);
    LocPosition cvPos4 = LocPosition.createVesselPosition(cv, "223462", null);
    //get the line operator associated to cv
    LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");

    // ================= SETUP COMPLEX-wide GLOBAL SETTINGS ==================

    //get the current setting for XPS integration to stow plans
    Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
    //enable XPS integration if it is off
    if (!requestPosFromXPS) {
      _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
    }

    //================= CONTAINER SETUP ================

    //create test containers to be used in load
    Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
    Container ctr2 = _helper.createContainer("TBDLOAD0001", "2200");
    Container ctr3 = _helper.createContainer("TBDLOAD0003", "2200");
    Container ctr4 = _helper.createContainer("TBDLOAD0004", "2200");
    assertNotNull(ctr);


    //================ CREATE TBD UNITS ===============

    //create a new TbdUnit outbound on cv for ctr1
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

    //create a new TbdUnit outbound on cv for ctr2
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

    //create a new TbdUnit outbound on cv for ctr3
    TbdUnit tbdUnit3 = new TbdUnit();
    tbdUnit3.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
    tbdUnit3.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
    tbdUnit3.setFieldValue(InventoryField.TBDU_OB_CV, cv);
    tbdUnit3.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
    tbdUnit3.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
    tbdUnit3.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
    tbdUnit3.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
    tbdUnit3.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "3");
    HibernateApi.getInstance().save(tbdUnit3);
    _tbdUnit3 = tbdUnit3;

    //create a new TbdUnit outbound on cv for ctr4
    TbdUnit tbdUnit4 = new TbdUnit();
    tbdUnit4.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
    tbdUnit4.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
    tbdUnit4.setFieldValue(InventoryField.TBDU_OB_CV, cv);
    tbdUnit4.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
    tbdUnit4.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
    tbdUnit4.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
    tbdUnit4.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
    tbdUnit4.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "3");
    HibernateApi.getInstance().save(tbdUnit4);
    _tbdUnit4 = tbdUnit4;

    //============= CREATE UNITS IN YARD ===============

    //Create new load units on the yard to validate against XPS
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

      Unit loadUnit3 = _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
      loadUnit3.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
      loadUnit3.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);

      HibernateApi.getInstance().save(loadUnit3);
      loadUfv3 = loadUnit3.getUnitActiveUfvNowActive();
      assertNotNull(loadUfv3);
      loadUfv3.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
      HibernateApi.getInstance().save(loadUfv3);

      Unit loadUnit4 = _helper.createYardUnit(ctr4, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
      loadUnit4.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
      loadUnit4.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);

      HibernateApi.getInstance().save(loadUnit4);
      loadUfv4 = loadUnit4.getUnitActiveUfvNowActive();
      assertNotNull(loadUfv4);
      loadUfv4.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
      HibernateApi.getInstance().save(loadUfv4);
    } catch (BizViolation inBizViolation) {
      fail("Failed to create Yard unit/stow plan unit");
    }


    assertNotNull(loadUfv);
    assertNotNull(tbdUnit);
    assertNotNull(loadUfv2);
    assertNotNull(tbdUnit2);

    //================= keep stow factor consistent between load UFVs and TBD units =========

    loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
    HibernateApi.getInstance().save(loadUfv);
    loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
    HibernateApi.getInstance().save(loadUfv2);
    HibernateApi.getInstance().flush();

    //================ CREATE WORK QUEUE ===============

    //create a work queue
    WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
    wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
    wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
    wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
    wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
    _wq = wq;

    //================ CREATE WORK INSTRUCTION ===============


    //create a work instruction for load
    WorkInstruction wi = WorkInstruction.createWorkInstruction();
    // The 4111 to 4114 range keeps these rows apart from the keys other tests use.
    wi.setFieldValue(MovesField.WI_PKEY, 4111L);
    wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
    wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
    wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
    wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
    //set the wi carrier location to cv
    wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
    wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
    //set move kind to veslLoad
    wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
    //set move stage to CARRY_UNDERWAY
    wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);
    //set the twin load
    wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
    //set the vessel position
    wi.setFieldValue(MovesField.WI_POSITION, cvPos);
    //save the wi to db
    HibernateApi.getInstance().saveOrUpdate(wi);

    //create a work instruction for load
    WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
    wi2.setFieldValue(MovesField.WI_PKEY, 4112L);
    wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
    wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
    wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
    wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
    //set the wi carrier location to cv
    wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
    wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
    //set move kind to veslLoad
    wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
    //set move stage to CARRY_COMPLETE
    wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
    //set the vessel position
    wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
    //save the wi to db
    HibernateApi.getInstance().saveOrUpdate(wi2);

    //create a work instruction for load
    WorkInstruction wi3 = WorkInstruction.createWorkInstruction();
    wi3.setFieldValue(MovesField.WI_PKEY, 4113L);
    wi3.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit3.getTbduGkey());
    wi3.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
    wi3.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
    wi3.setFieldValue(MovesField.WI_SEQUENCE, 3);
    //set the wi carrier location to cv
    wi3.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
    wi3.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
    //set move kind to veslLoad
    wi3.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
    //set move stage to CARRY_COMPLETE
    wi3.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
    //set the twin load
    wi3.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
    //set the vessel position
    wi3.setFieldValue(MovesField.WI_POSITION, cvPos3);
    //save the wi to db
    HibernateApi.getInstance().saveOrUpdate(wi3);

    //create a work instruction for load
    WorkInstruction wi4 = WorkInstruction.createWorkInstruction();
    wi4.setFieldValue(MovesField.WI_PKEY, 4114L);
    wi4.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit4.getTbduGkey());
    wi4.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
    wi4.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
    wi4.setFieldValue(MovesField.WI_SEQUENCE, 4);
    //set the wi carrier location to cv
    wi4.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
    wi4.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
    //set move kind to veslLoad
    wi4.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
    //set move stage to CARRY_COMPLETE
    wi4.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
    //set the vessel position
    wi4.setFieldValue(MovesField.WI_POSITION, cvPos4);
    //save the wi to db
    HibernateApi.getInstance().saveOrUpdate(wi4);
    _wi = wi;
    _wi2 = wi2;
    _wi3 = wi3;
    _wi4 = wi4;

    _helper.endHibernate();

    // ================== LOGIN ==================
    loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");


    assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
    assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
    setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
    setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
    jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);


    assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
    assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
    jsfSubmitButtonWithLabel("Tandem Mode");


    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
    jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
    assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
    assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
    assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
    // The expected slots match the other tandem and twin tests despite the different stage layout.
    assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");
    jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

    // After the commit the container screen is back, with two id fields.
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
  }

	public void testTandemTBDLoadVariation3(){
		
		// A three-unit case driven through "Quad Mode": three TbdUnits all with flex string "1",
		// three yard units and three work instructions with pkeys 5111 to 5113. Three containers
		// are entered, and three load screens pre-filled with 223456, 223458 and 223460 are
		// expected.
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		UnitFacilityVisit loadUfv = null;
		UnitFacilityVisit loadUfv2 = null;
		UnitFacilityVisit loadUfv3 = null;

		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV","TBD_LINE");
		cv.arriveToFacility(null);
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
		LocPosition cvPos3 = LocPosition.createVesselPosition(cv, "223460", null);
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");

		Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
		if(!requestPosFromXPS){
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
		}

		Container ctr = _helper.createContainer("TESTTBDLOAD","2200");
		Container ctr2 = _helper.createContainer("TBDLOAD0001","2200");
		Container ctr3 = _helper.createContainer("TBDLOAD0003","2200");
		// All three containers are checked here, unlike the four-unit tests, which check only the
		// first.
		assertNotNull(ctr);
		assertNotNull(ctr2);
		assertNotNull(ctr3);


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
		tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");

		HibernateApi.getInstance().save(tbdUnit2);

		_tbdUnit2 = tbdUnit2;

		TbdUnit tbdUnit3 = new TbdUnit();
		tbdUnit3.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit3.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit3.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit3.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit3.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit3.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit3.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		// All three TbdUnits carry flex string "1" in this test.
		tbdUnit3.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		
		HibernateApi.getInstance().save(tbdUnit3);

		_tbdUnit3 = tbdUnit3;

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

			Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit2);
			loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv2);
			loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv2);
			
			Unit loadUnit3 = _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit3.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit3.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit3);
			loadUfv3 = loadUnit3.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv3);
			loadUfv3.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv3);

		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit");
		}

		assertNotNull(loadUfv);
		assertNotNull(tbdUnit);
		assertNotNull(loadUfv2);
		assertNotNull(tbdUnit2);

		loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv);

		loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv2);
		
		// All three facility visits get stow factor "Match", since all three containers are
		// entered on the screen.
		loadUfv3.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv3);

		HibernateApi.getInstance().flush();

		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));

		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		
		_wq = wq;

		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		// Pkeys 5111 to 5113 are used only by this test.
		wi.setFieldValue(MovesField.WI_PKEY, 5111L);
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
	    wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);

		HibernateApi.getInstance().saveOrUpdate(wi);


		WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
		wi2.setFieldValue(MovesField.WI_PKEY, 5112L);
		wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
		wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);

		HibernateApi.getInstance().saveOrUpdate(wi2);

		WorkInstruction wi3 = WorkInstruction.createWorkInstruction();
		wi3.setFieldValue(MovesField.WI_PKEY, 5113L);
		wi3.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit3.getTbduGkey());
		wi3.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi3.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi3.setFieldValue(MovesField.WI_SEQUENCE, 3);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi3.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi3.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi3.setFieldValue(MovesField.WI_POSITION, cvPos3);

		HibernateApi.getInstance().saveOrUpdate(wi3);

		_wi = wi;
		_wi2 = wi2;
		_wi3 = wi3;
		
		_helper.endHibernate();

		loginAsForScopeAndProgram("admin", "admin",
                                  "OPR1",
                                  "CPX11",
                                  "FCY111",
                                  "YRD1111",
                                  "Hatch Clerk(h)");




		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		
		// The button labelled "Quad Mode" gives four container id fields, which the asserts below
		// check.
		jsfSubmitButtonWithLabel("Quad Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
		// Only three of the four id fields are filled; MNHC_CNTR_I_D4 is left empty.
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, "TBDLOAD0003");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

		assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");

		// A third load screen is expected, carrying the position of sequence 3.
		assertMetafieldPresent("MNHCLoad3", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3);
		assertMetafieldsValue("MNHCLoad3", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3, "223460");


		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

		// After the commit the three filled id fields and the controls are checked; the fourth
		// field is not asserted here.
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
	}

	/*
	 * This test uses tbd units to make sure creating and committing quad loads work properly.
	 **/

	public void testQuadTBDLoad() {

		// A full four-unit quad load. All four TbdUnits have flex string "1", all four facility
		// visits have stow factor "Match", and pkeys are 6111 to 6114. Four containers are
		// entered, and four pre-filled slots are expected in sequence order.
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		// All four facility visits are declared on one line and start as null until the try
		// assigns them.
		UnitFacilityVisit loadUfv=null,loadUfv2=null,loadUfv3=null,loadUfv4=null;
		
		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
		cv.arriveToFacility(null);

		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
		LocPosition cvPos3 = LocPosition.createVesselPosition(cv, "223460", null);
		LocPosition cvPos4 = LocPosition.createVesselPosition(cv, "223462", null);

		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");

		// Make the hatch clerk query XPS for the load slot
		Boolean requestPosFromXPS = ((Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT));
		// Comparing the Boolean with false unboxes it, just like the negation used in the other
		// tests.
		if (requestPosFromXPS == false) {
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
		}

		Container ctr	= _helper.createContainer("TESTTBDLOAD", "2200");
		Container ctr2 	= _helper.createContainer("TBDLOAD0001", "2200");
		Container ctr3 	= _helper.createContainer("TBDLOAD0003", "2200");
		Container ctr4 	= _helper.createContainer("TBDLOAD0004", "2200");

		assertNotNull(ctr);
		assertNotNull(ctr2);
		assertNotNull(ctr3);
		assertNotNull(ctr4);

		// setting up a test unit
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
		tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit2);
		_tbdUnit2 = tbdUnit2;

		TbdUnit tbdUnit3 = new TbdUnit();
		tbdUnit3.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit3.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit3.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit3.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit3.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit3.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit3.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit3.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit3);
		_tbdUnit3 = tbdUnit3;

		TbdUnit tbdUnit4 = new TbdUnit();
		tbdUnit4.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit4.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit4.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit4.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit4.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit4.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit4.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		// Unlike testTwinTBDLoadSwaps, the third and fourth TbdUnits also get flex string "1".
		tbdUnit4.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit4);
		_tbdUnit4 = tbdUnit4;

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

			Unit loadUnit3 = _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit3.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit3.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);

			HibernateApi.getInstance().save(loadUnit3);

			loadUfv3 = loadUnit3.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv3);
			loadUfv3.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv3);

			Unit loadUnit4 = _helper.createYardUnit(ctr4, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit4.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit4.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);			

			HibernateApi.getInstance().save(loadUnit4);

			loadUfv4 = loadUnit4.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv4);
			loadUfv4.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv4);

		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit");
		}
		// All eight values are checked here, since every pair is entered on the screen.
		assertNotNull(loadUfv);
		assertNotNull(tbdUnit);
		assertNotNull(loadUfv2);
		assertNotNull(tbdUnit2);
		assertNotNull(loadUfv3);
		assertNotNull(tbdUnit3);
		assertNotNull(loadUfv4);
		assertNotNull(tbdUnit4);

		// Every facility visit gets "Match" because all four containers are entered on the screen.
		loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv);		
		loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv2);			
		loadUfv3.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv3);			
		loadUfv4.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv4);	

		HibernateApi.getInstance().flush();

		// setting up a test work queue
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45L));
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		_wq = wq;

		// setting up a test work instruction
		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		wi.setFieldValue(MovesField.WI_PKEY, 6111L);
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		// TwinWithEnum.NEXT is set on sequences 1, 2 and 3; only sequence 4 has no twin value.
		wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);

		HibernateApi.getInstance().saveOrUpdate(wi);

		WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
		wi2.setFieldValue(MovesField.WI_PKEY, 6112L);
		wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
		wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi2.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);

		HibernateApi.getInstance().saveOrUpdate(wi2);		

		WorkInstruction wi3 = WorkInstruction.createWorkInstruction();
		wi3.setFieldValue(MovesField.WI_PKEY, 6113L);
		wi3.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit3.getTbduGkey());
		wi3.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi3.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi3.setFieldValue(MovesField.WI_SEQUENCE, 3);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi3.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi3.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi3.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi3.setFieldValue(MovesField.WI_POSITION, cvPos3);

		HibernateApi.getInstance().saveOrUpdate(wi3);

		WorkInstruction wi4 = WorkInstruction.createWorkInstruction();
		wi4.setFieldValue(MovesField.WI_PKEY, 6114L);
		wi4.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit4.getTbduGkey());
		wi4.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi4.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi4.setFieldValue(MovesField.WI_SEQUENCE, 4);
		wi4.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi4.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi4.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi4.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi4.setFieldValue(MovesField.WI_POSITION, cvPos4);

		HibernateApi.getInstance().saveOrUpdate(wi4);

		_wi = wi;
		_wi2 = wi2;
		_wi3 = wi3;
		_wi4 = wi4;

		_helper.endHibernate();

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane",
							   VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane",
							   VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane",
						  VesselMobileGuiMetafield.MNHC_VESSEL_I_D,
						  "TBD_CV");
		setMetafieldValue("MNHCVesselCrane",
						  VesselMobileGuiMetafield.MNHC_CRANE_I_D,
						  "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane",
						VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection",
							   VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection",
							   VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		// Quad mode: four container ids are entered on the next screen.
		jsfSubmitButtonWithLabel("Quad Mode");
		assertMetafieldPresent(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
		setMetafieldValue(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
		setMetafieldValue(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_I_D3, "TBDLOAD0003");
		// The fourth id is filled in this test, so four load screens follow.
		setMetafieldValue(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_I_D4, "TBDLOAD0004");
		setMetafieldValue(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		assertMetafieldPresent(
				"MNHCLoad1",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		assertMetafieldsValue(
				"MNHCLoad1",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
		assertMetafieldPresent(
				"MNHCLoad2",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		assertMetafieldsValue(
				"MNHCLoad2",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");
		assertMetafieldPresent(
				"MNHCLoad3",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3);
		assertMetafieldsValue(
				"MNHCLoad3",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3, "223460");
		assertMetafieldPresent(
				"MNHCLoad4",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION4);
		// Trace: the containers are entered in the same order as the TbdUnits and work
		// instructions were created, so the fourth gets 223462, the position of sequence 4.
		assertMetafieldsValue(
				"MNHCLoad4",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION4, "223462");
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        // After the commit all four id fields must be present again on the container screen.
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
    }

  // Web test cases for hatch clerk load flows involving unplanned and TBD units on a vessel.
	/**
	 * Unit doesn't have plan but immediately try to load on LOA
	 *
	 */
	public void testLoadForUnitOnLoadListWithoutPlan() {
		//1. Start hibernate
		_helper.startHibernateAtYard1111();
		//2. Create a container and add it to Load list
		Container ctr = _helper.createContainer("LOADCTR0001", "2200");
		// The unit is routed to cv but keeps its default freight kind, and no work instruction
		// exists, so the container screen rejects it as unplanned and not MTY.
		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
		cv.arriveToFacility(null);
        try {
            // The created unit is not kept; tearDown removes it by its id "LOADCTR0001".
            _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
        } catch (BizViolation inBizViolation) {
            Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
        }
		_helper.endHibernate();

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "LOADCTR0001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        // Compared with testMTYTbdUnitLoad, the only difference at this step is the freight kind:
        // without MTY the unit is rejected before any load screen.
        assertJsfValidation("Unit LOADCTR0001 is unplanned and not an MTY. Unit cannot be loaded.");

	}

	public void testTBDMerge() {
		// A single MTY unit matching one TbdUnit: same outbound visit, line operator and stow
		// factor "Match". The TbdUnit has a PLANNED work instruction at 223456. The test types
		// that slot and commits with the thread-local map set, without switching the XPS setting
		// on.
		_helper.startHibernateAtYard1111();
		Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
		Unit yardTbdUnit = null;
		Yard yard = _helper.getYrd1111();
		// DEFINITION OF A TBD UNIT
		// A TBD unit is a temporary unit which represents an unplanned cargo.
		//To create the unit we will need the following details; we will set those fields on the yard unit and the TBD unit
		//1. pod
		//2. line
		//3. Freight Kind - Mty
		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
		cv.arriveToFacility(null);
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		try {
			yardTbdUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper
					.getThreadComplex()), cv);
		} catch (BizViolation inBizViolation) {
			Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
		}
		// The freight kind and line operator set here are the ones the TbdUnit below also carries.
		yardTbdUnit.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
		yardTbdUnit.setFieldValue(InventoryField.UNIT_LINE_OPERATOR, lineOpr);
		HibernateApi.getInstance().save(yardTbdUnit);
		HibernateApi.getInstance().flush();

		// The live facility visit for the thread's facility is required; a null would end the test
		// at assertNotNull.
		UnitFacilityVisit ufv = yardTbdUnit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
		assertNotNull(ufv);

		// This stow factor equals the TbdUnit's, the one condition testVerifyTBDLoadError changes
		// to get a rejection.
		ufv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		ufv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);

		HibernateApi.getInstance().save(ufv);
		HibernateApi.getInstance().flush();
		ufv.getUyvForYard(yard);

		TbdUnit tbdUnit = new TbdUnit();
		tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		// No flex string is set on this TbdUnit, unlike the multi-unit tests.
		tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(tbdUnit);

		_tbdUnit = tbdUnit;

		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

		_wq = wq;

		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		// The plan points at the TbdUnit gkey, not at the yard unit, so the yard unit reaches the
		// load screen only by way of this TbdUnit plan.
		wi.setFieldValue(MovesField.WI_PKEY, 1111L);
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		// PLANNED instead of a carry stage; the slot is typed by hand below, not checked as
		// pre-filled.
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);

		_wi = wi;

		_helper.endHibernate();
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

		// The raw Map carries two entries, ISTESTCTR set to true and RETURN_MSG_TYPE set to
		// "success". It is handed to ArgoTestUtil.setThreadLocal just before the container Next
		// submit, so it is already in place for that request and the commit that follows.
		Map threadLocalMap = new HashMap();
		threadLocalMap.put("ISTESTCTR", true);
		threadLocalMap.put("RETURN_MSG_TYPE", "success");
		ArgoTestUtil.setThreadLocal(threadLocalMap);

		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		// The slot is typed to match the TbdUnit's planned position, since the XPS setting is not
		// switched on here.
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
	}


	public void testVerifyTBDLoadError() {
		// The same setup as testTBDMerge except that the yard unit's facility visit gets stow
		// factor "Mismatch" while the TbdUnit keeps "Match". The commit of slot 223456 must then
		// be rejected.
		_helper.startHibernateAtYard1111();
		Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
		Unit yardTbdUnit = null;
		Yard yard = _helper.getYrd1111();
		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV","TBD_LINE");
		cv.arriveToFacility(null);
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);

		try {
			yardTbdUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
		} catch (BizViolation inBizViolation) {
			Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
		}
		yardTbdUnit.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
		yardTbdUnit.setFieldValue(InventoryField.UNIT_LINE_OPERATOR, lineOpr);
		HibernateApi.getInstance().save(yardTbdUnit);
		HibernateApi.getInstance().flush();
		UnitFacilityVisit ufv = yardTbdUnit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
		assertNotNull(ufv);
		// "Mismatch" here against "Match" on the TbdUnit is the single difference from
		// testTBDMerge that produces the error below.
		ufv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Mismatch");
		ufv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
		HibernateApi.getInstance().save(ufv);
		HibernateApi.getInstance().flush();
		ufv.getUyvForYard(yard);


		TbdUnit tbdUnit = new TbdUnit();
		tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(tbdUnit);
		_tbdUnit = tbdUnit;
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		_wq = wq;
		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		wi.setFieldValue(MovesField.WI_PKEY, 1111L);
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		// 1d is the same double move number as 1.0 elsewhere.
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1d);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);
		_wi = wi;
		_helper.endHibernate();

		loginAsForScopeAndProgram("admin","admin","OPR1","CPX11","FCY111","YRD1111","Hatch Clerk(h)");
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		Map threadLocalMap = new HashMap();
		threadLocalMap.put("ISTESTCTR", Boolean.TRUE);
		threadLocalMap.put("RETURN_MSG_TYPE","success");
		// The same thread-local map as testTBDMerge, written with Boolean.TRUE instead of an
		// autoboxed true.
		ArgoTestUtil.setThreadLocal(threadLocalMap);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		// Trace: the unit reaches the load screen through the TbdUnit plan at 223456, and the
		// commit compares "Mismatch" with "Match". The rejection names the container and that
		// slot.
		assertJsfValidation("Unit TESTTBDLOAD cannot be loaded. Unit stow factor does not match the TBD unit planned to slot 223456.");

	}


	public void testRequestXPSForLoadPosition() {
		// The XPS setting is switched on, and its session ended, before a second session creates
		// the test data.
		_helper.startHibernateAtYard1111();
		Boolean requestXpsForLoadPos = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
		if (!requestXpsForLoadPos) {
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
		}
		_helper.endHibernate();

		// The data matches testTBDMerge: one MTY yard unit and one TbdUnit with stow factor
		// "Match" and a PLANNED work instruction at 223456. Here no thread-local map is set and no
		// slot is typed.
		_helper.startHibernateAtYard1111();
		Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
		Unit yardTbdUnit = null;
		Yard yard = _helper.getYrd1111();
		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV","TBD_LINE");
		cv.arriveToFacility(null);
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);

		try {
			yardTbdUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
		} catch (BizViolation inBizViolation) {
			Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
		}
		yardTbdUnit.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
		yardTbdUnit.setFieldValue(InventoryField.UNIT_LINE_OPERATOR, lineOpr);
		HibernateApi.getInstance().save(yardTbdUnit);
		HibernateApi.getInstance().flush();
		UnitFacilityVisit ufv = yardTbdUnit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
		assertNotNull(ufv);
		ufv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		ufv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
		HibernateApi.getInstance().save(ufv);
		HibernateApi.getInstance().flush();
		ufv.getUyvForYard(yard);


		TbdUnit tbdUnit = new TbdUnit();
		tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(tbdUnit);
		_tbdUnit = tbdUnit;
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		wi.setFieldValue(MovesField.WI_PKEY, 1111L);
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1d);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);
		// The queue is stored after the work instruction here; tearDown deletes both either way.
		_wi = wi;
		_wq = wq;
		_helper.endHibernate();

		loginAsForScopeAndProgram("admin","admin","OPR1","CPX11","FCY111","YRD1111","Hatch Clerk(h)");
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		// With the XPS setting on, the test expects the slot to arrive pre-filled with the planned
		// position. It ends at the load screen without committing.
		assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
	}

	/**
	 * Returns the crane with the given short name and creates it only when resolveCheByShortName
	 * finds none. It therefore runs once per database, while each later setUp reuses that crane;
	 * tearDown never deletes it. It opens and ends its own session, so the caller must not have
	 * one open.
	 */
	Che createChe(Yard inYard, Long inCheId, String inCheName) {
		_helper.startHibernateAtYard1111();
		Che che = InventoryCargoUtils.resolveCheByShortName(inCheName);
		// Only a missing crane is created; an existing crane is returned with its id, yard and
		// kind left as they are.
		if (che == null) {
			che = new Che();
			che.setCheId(inCheId);
			// The pkey is a fixed literal, while id, yard and short name come from the arguments.
			che.setChePkey(1177869678L);
			che.setCheYard(inYard);
			che.setCheShortName(inCheName);
			// The kind is set to CRANE because the crane field on MNHCVesselCrane takes this
			// record's short name.
			che.setCheKind(CheKindConsts.CRANE);
			HibernateApi.getInstance().save(che);
		}
		// The session ends before the return, so the returned Che is used outside the session that
		// loaded or saved it; setUp ignores the return value.
		_helper.endHibernate();
		return che;
	}

}
