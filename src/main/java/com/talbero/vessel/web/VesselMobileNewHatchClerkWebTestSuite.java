package com.talbero.vessel.web;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.framework.web.context.StandAloneTestWebRequestContext;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitUfvSaTestSuite;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceRule;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import junit.framework.Assert;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Web tests for the vessel, crane and container load flows of the mobile new hatch clerk screens.
 */
public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

	private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");
	private UnitUfvSaTestSuite 	  _ufvTestSuite = new UnitUfvSaTestSuite("NewHatchclerk");
	private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);

	public static final String HATCH_CLERK_APP_BUTTON_LABEL = "Hatch Clerk(h)";
	public static final String LOAD_CTR_ID = "TEST9999997";
	public static final String LOAD_CTR_ID2 = "TEST8888888";
	public static final String LOAD_CTR_ID3 = "TEST7777777";
	public static final String LOAD_CTR_ID4 = "TEST6666666";
	public static final String LOAD_CTR_ID31 = "TEST452547";
	public static final String PAR_LOAD_CTR_ID1	= "TEST9991234";
	public static final String PAR_LOAD_CTR_ID2	= "TEST8881234";
	public static final String PAR_LOAD_CTR_ID3	= "TEST7771234";
	public static final String PAR_LOAD_CTR_ID4	= "TEST6661234";
	public static final String DISCHARGE_CTR_ID = "TEST9999996";
	public static final String OOG_CTR_ID = "TEST9999999";
	public static final String PREPOPULATE_CTR_ID = "TEST9999998";
	public static final String LOAD_HOLD_CTR_ID = "HOLD1234567";
	public static final String DISCHARGE_HOLD_CTR_ID = "HOLD7654321";
	public static final String VALIDATE_OBS_PLACARD_CTR_ID = "TEST9999995";
	public static final String VALIDATE_OBS_PLACARD_CTR_ID2 = "TEST9999994";
	public static final String ORPHAN_CTR_ID = "TEST9999993";
	public static final String DISCHARGE_CTR_ID2 = "TEST9999992";
	public static final String DISCHARGE_CTR_ID3 = "TEST9999991";
	public static final String DISCHARGE_CTR_ID4 = "TEST9999911";
	public static final String DISCHARGE_CTR_ID5 = "TEST9999922";
	public static final String DISCHARGE_CTR_ID6 = "TEST9999933";
	public static final String DISCHARGE_CTR_ID7 = "TEST9999944";
	public static final String DISCHARGE_CTR_ID8 = "TEST9999955";
	public static final String DISCHARGE_CTR_ID9 = "TEST9999966";
	public static final String DISCHARGE_CTR_ID10 = "TEST9999977";
	public static final String DAMAGED_CTR_ID = "MNSU3949870";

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

		_argoTestCase.startHibernateAtYard1111(); //unit load hold
		FlagType unitLoadHold = FlagType.findOrCreateFlagType("PREVENT_LOAD", "Load hold", FlagPurposeEnum.HOLD, true, LogicalEntityEnum.UNIT);
		_argoTestCase.endHibernate();

		_argoTestCase.startHibernateAtYard1111();
		ServiceRule.findOrCreateServiceRule("BRAT_PREVENT_UNIT_LOAD",
			ServiceRuleTypeEnum.SIMPLE_HOLD,
			null, null, EventType.findEventType("UNIT_LOAD"), unitLoadHold, null);
		_argoTestCase.endHibernate();

		_argoTestCase.startHibernateAtYard1111(); //unit discharge hold
		FlagType unitDischHold = FlagType.findOrCreateFlagType("PREVENT_DISCH", "Disch hold", FlagPurposeEnum.HOLD, true, LogicalEntityEnum.UNIT);
		_argoTestCase.endHibernate();

		_argoTestCase.startHibernateAtYard1111();
		ServiceRule.findOrCreateServiceRule("BRAT_PREVENT_UNIT_DISCH",
			ServiceRuleTypeEnum.SIMPLE_HOLD,
			null, null, EventType.findEventType("UNIT_DISCH"), unitDischHold, null);
		_argoTestCase.endHibernate();

		_ufvTestSuite.importSnxFromFile("hazardPlacards.xml", _argoTestCase.getTestUserContextAtYrd1111());

		LogUtils.setLogLevel(getClass(), Level.INFO);
	}

	public void testCanIGetToHatchClerkApp() {
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", HATCH_CLERK_APP_BUTTON_LABEL);

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
	}

	public void testValidateVesselLoad() {
		String stowPos = "123";
		VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

		_helper.startHibernateAtYard1111();
		_helper.purgeUnitsByEqId(LOAD_CTR_ID);
		_helper.endHibernate();

		_helper.startHibernateAtYard1111();
		_helper.purgeAllVisits(_helper.getCpx11(), "VSS1");
		_helper.endHibernate();
		_helper.startHibernateAtYard1111();

		Unit yardUnit = null;
		Yard yard = _helper.getYrd1111();
		Facility facility = yard.getYrdFacility();

		Complex complex = facility.getFcyComplex();
		CarrierVisit cv = _helper.createTestVesselVisit("VSS1", "APL");
		cv.arriveToFacility(null);

		_helper.endHibernate();

		_helper.startHibernateAtYard1111();

		Container ctr = _helper.createContainer(LOAD_CTR_ID, "2200");
		try {
			yardUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex), cv);

		} catch (BizViolation inBizViolation) {
			Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
		}
		UnitFacilityVisit ufv = yardUnit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
		assertNotNull(ufv);

		UnitYardVisit uyv = ufv.getUyvForYard(yard);
		//Work Instruction
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);

		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());

		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1, wq, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);

		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		(HibernateApi.getInstance()).saveOrUpdate(wi);
		_helper.endHibernate();
		// initialize CHE
		Che che = createChe(yard, 1L, "TESTCRN1");
		if (LOGGER.isInfoEnabled())
			LOGGER.info("Che Gkey = " + che.getCheGkey());



		// login
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", HATCH_CLERK_APP_BUTTON_LABEL);

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS1");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");

		String accessKey = newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON.getFieldId());
		Assert.assertEquals("Invalid IE shortcut key for Next button", "5", accessKey);

		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

		accessKey = newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON.getFieldId());
		Assert.assertEquals("Invalid IE shortcut key for Single Mode button", "6", accessKey);

		accessKey = newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON.getFieldId());
		Assert.assertEquals("Invalid IE shortcut key for Twin Mode button", "7", accessKey);

		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		accessKey = newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId());
		Assert.assertEquals("Invalid IE shortcut key for Next button", "5", accessKey);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, LOAD_CTR_ID);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);


		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "123");
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

	}

	private void loadUnitToVessel(VesselMobileNewHatchClerkInspection inNewHatchClerk,String inLoadCntrId, String inCvId) {

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, inCvId);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");

		String accessKey = inNewHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON.getFieldId());
		Assert.assertEquals("Invalid IE shortcut key for Next button", "5", accessKey);

		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

		accessKey = inNewHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON.getFieldId());
		Assert.assertEquals("Invalid IE shortcut key for Single Mode button", "6", accessKey);

		accessKey = inNewHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON.getFieldId());
		Assert.assertEquals("Invalid IE shortcut key for Twin Mode button", "7", accessKey);

		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		accessKey = inNewHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId());
		Assert.assertEquals("Invalid IE shortcut key for Next button", "5", accessKey);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, inLoadCntrId);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

	}

	public void testStorageUnitLoadToBargeVesselWhenAllowForBarge() {

		final Container[] ctr = new Container[1];
		String stowPos = "223456";
		final Unit[] yardUnit = {null};
		final Complex[] complex = new Complex[1];
		final CarrierVisit[] cv = new CarrierVisit[1];
		final Yard[] yard = new Yard[1];
		final UnitFacilityVisit[] ufv = new UnitFacilityVisit[1];

		final String loadCtrId = "TEST1111116";
		final String cvId = "VSS35";

		VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				String[] restrictedVesClass = new String[3];
				restrictedVesClass[0] = VesselClassificationEnum.DEEPSEA.getKey();
				restrictedVesClass[1] = VesselClassificationEnum.FEEDER.getKey();
				restrictedVesClass[2] = "";
				_helper.setSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION, restrictedVesClass, _rc.getUserContext());

			}
		});
		LOGGER.warn("Setting updated with (deepsea, feeder)");
		_helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
			_helper.purgeUnitsByEqId(loadCtrId);
			_helper.purgeAllVisits(_helper.getCpx11(), cvId);

		});

		_helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {

			yard[0] = _helper.getYrd1111();
			Facility facility = yard[0].getYrdFacility();
			complex[0] = facility.getFcyComplex();
			cv[0] = _helper.createTestVesselVisit(cvId, "APL");

			VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv[0]);
			assertNotNull(vvd);
			vvd.setFieldValue(VesselField.VVD_CLASSIFICATION, VesselClassificationEnum.BARGE);

			cv[0].arriveToFacility(null);

		});

		_helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {

			ctr[0] = _helper.createContainer(loadCtrId, "2200");
			try {
				yardUnit[0] = _helper.createYardUnit(ctr[0], ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
				yardUnit[0].setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.STORAGE);

			} catch (BizViolation inBizViolation) {
				Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
			}
			ufv[0] = yardUnit[0].getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
			assertNotNull(ufv[0]);

			UnitYardVisit uyv = ufv[0].getUyvForYard(yard[0]);
			//Work Instruction
			WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), 45L);

			wq.setFieldValue(MovesField.WQ_NAME, cv[0].getCvId() + "-LOAD-05A");
			wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv[0].getCvId());

			wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
			wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

			WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1, wq, 1);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv[0].getCvId());
			wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
			wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);

			LocPosition cvPos = LocPosition.createVesselPosition(cv[0], stowPos, null);
			wi.setFieldValue(MovesField.WI_POSITION, cvPos);
			(HibernateApi.getInstance()).saveOrUpdate(wi);
		});
		// initialize CHE
		Che che = createChe(yard[0], 1L, "TESTCRN1");
		if (LOGGER.isInfoEnabled())
			LOGGER.info("Che Gkey = " + che.getCheGkey());

		// login
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", HATCH_CLERK_APP_BUTTON_LABEL);
		loadUnitToVessel(newHatchClerk, loadCtrId, cvId);

		String errorMsg = extractErrorMessage();
		assertEquals("", errorMsg);

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				_helper.clearSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION);
			}
		});
		LOGGER.warn("Setting cleared");
	}

}
