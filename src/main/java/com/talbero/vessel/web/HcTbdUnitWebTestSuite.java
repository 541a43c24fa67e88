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

/**
 * Web tests of the hatch clerk handheld flow for units that have no load plan; each test builds
 * its data in a Hibernate session, closes it, then drives the screens as a logged-in user and
 * asserts the validation message.
 */
public class HcTbdUnitWebTestSuite extends ArgoJSFWebTestCase {
	private static TbdUnit _tbdUnit = null;
	private static TbdUnit _tbdUnit2 = null;
	private static TbdUnit _tbdUnit3 = null;
	private static TbdUnit _tbdUnit4 = null;

	private static WorkInstruction _wi = null;
	private static WorkInstruction _wi2 = null;
	private static WorkInstruction _wi3 = null;
	private static WorkInstruction _wi4 = null;
	private static WorkQueue _wq = null;
	HatchclerkHelperClass _helper = new HatchclerkHelperClass("HcTbdUnitWebTestSuite");
	protected static final String RP001 = "HJH";
	private static final String TBD_LOAD_CTR_ID = "TESTTBDLOAD";
	private static final String TBD_LOAD_CTR_ID2 = "TBDLOAD0001";
	private static final String TBD_LOAD_CTR_ID3 = "TBDLOAD0003";
	private static final String TBD_LOAD_CTR_ID4 = "TBDLOAD0004";
	private static final String LOAD_CTR_ID = "LOADCTR0001";

	private static final String TBD_CV = "TBD_CV";
	private static final String TBD_CV2 = "TBD_CV2";
	private static final String TBD_LINE = "TBD_LINE";

	private static final String TBD_CHE = "TBDCHE";

	@Override
	public void setUp() throws Exception {
		super.setUp();
		// The yard is read inside its own Hibernate session, and that session is closed before
		// createChe runs.
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		_helper.endHibernate();
		// The crane id entered on the vessel/crane screen in every test must match this CHE, or
		// the hatch clerk flow stops at the first screen.
		createChe(yard, new Long(1000), TBD_CHE);

	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		_helper.startHibernateAtYard1111();
		// Units are purged by equipment id rather than by reference, because the tests keep no
		// handle on most units they create, and a leftover unit with the same id would break the
		// next createContainer call.
		_helper.purgeUnitsByEqId(TBD_LOAD_CTR_ID);
		_helper.purgeUnitsByEqId(TBD_LOAD_CTR_ID2);
		_helper.purgeUnitsByEqId(TBD_LOAD_CTR_ID3);
		_helper.purgeUnitsByEqId(TBD_LOAD_CTR_ID4);
		_helper.purgeUnitsByEqId(LOAD_CTR_ID);
		// Work queue and work instructions are deleted before the TBD units they may reference,
		// and each field is reset to null because the fields are static and would otherwise leak
		// into the next test.
		if (_wq != null) {
			HibernateApi.getInstance().delete(_wq, true);
			_wq = null;
		}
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
		// The setting is switched off only when the test left it on, so every test starts from the
		// same load-slot lookup behaviour; the unchecked unboxing throws if the setting has no
		// value.
		Boolean requestXpsForLoadPos = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
		if (requestXpsForLoadPos) {
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, false);
		}
		_helper.endHibernate();
	}

	/**
	 * Create an unplanned FCL yard unit and try to load it; the load must be rejected.
	 */
	public void testFCLTbdUnitLoad() {
		_helper.startHibernateAtYard1111();
		Container ctr = _helper.createContainer(TBD_LOAD_CTR_ID, "2200");
		try {
			_helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()),
					CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex()));
		} catch (BizViolation inBizViolation) {
			Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
		}
		CarrierVisit cv = _helper.createTestVesselVisit(TBD_CV, TBD_LINE);
		// The vessel visit has to be arrived at the facility before it can be chosen on the
		// vessel/crane screen.
		cv.arriveToFacility(null);
		_helper.endHibernate();

		// Data is committed by endHibernate above so that the web session can see it.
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
		// A full container with no plan is refused as soon as the container is submitted, before
		// any load slot is asked for.
		assertJsfValidation("Unit " + TBD_LOAD_CTR_ID + " is unplanned and not an MTY. Unit cannot be loaded.");
	}

	/**
	 * Create MTY Unit with LOAD move kind, routed to another vessel then load the MTY unit into an unplanned slot.
	 */
	public void testMTYTbdUnitLoad() {
		_helper.startHibernateAtYard1111();
		Container ctr = _helper.createContainer(TBD_LOAD_CTR_ID, "2200");
		Unit yardTbdUnit = null;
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
		// Changing the freight kind to MTY is what lets the flow go past the container screen to
		// the load-slot screen, unlike the FCL case.
		yardTbdUnit.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
		HibernateApi.getInstance().save(yardTbdUnit);
		HibernateApi.getInstance().flush();
		UnitFacilityVisit yardUfv = yardTbdUnit.getUnitActiveUfvNowActive();
		assertNotNull(yardUfv);
		// The intended outbound visit is set to the second vessel while the crane works TBD_CV.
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
		// No work instruction is planned for slot 223456, so the commit is refused on the missing
		// plan.
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		assertJsfValidation("No plan exists for slot 223456. Unit cannot be loaded.");
	}

	/**
	 * Create MTY Unit with LOAD move kind, planned to another vessel, then load the MTY unit.
	 */
	public void testLoadForMTYTbdUnitPlannedToAnotherVsl() {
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
		UnitYardVisit uyv = ufv.getUyvForYard(yard);
		// The work queue is kept in _wq so that tearDown deletes it.
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), new Long(45));
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		_wq = wq;
		// The planned instruction is a VeslLoad on a TBD_CV work queue, but its position is a slot
		// on TBD_CV2; the expected message reports the unit as routed to TBD_CV2 from that
		// position.
		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1, wq, 1);
		wi.setFieldValue(MovesField.WI_PKEY, 1111L);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
 		// Using cv2 here rather than cv is the condition under test; with cv the unit would be
 		// planned for the crane's own vessel.
 		LocPosition cvPos = LocPosition.createVesselPosition(cv2, "223456", null);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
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
		// The rejection comes on the container screen, so no load slot is entered in this test.
		assertJsfValidation("Unit " + TBD_LOAD_CTR_ID + " is routed to vessel " + TBD_CV2 + ". Unit cannot be loaded.");
	}

}
