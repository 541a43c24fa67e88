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
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.reports.DigitalAsset;
import com.talbero.framework.ConfigSettingField;
import com.talbero.framework.configuration.metafield.business.DbMetafield;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.FrameworkComponentUtils;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import java.util.List;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.framework.business.Roastery;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.framework.util.message.MessageCollector;
import java.io.Serializable;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.inventory.business.atoms.PlacardedEnum;
import com.talbero.inventory.business.units.UnitEquipment;
import com.talbero.services.business.api.EventManager;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import com.talbero.argo.ArgoConfig;
import com.talbero.inventory.business.moves.IEcHandler;
import com.talbero.inventory.business.moves.MockEcHandler;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.framework.presentation.internationalization.MessageTranslatorUtils;
import com.talbero.framework.util.internationalization.PropertyKey;
import org.apache.commons.lang.StringUtils;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.inventory.web.InventoryMobileGuiMetafield;
import junit.framework.TestCase;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.ArgoRefField;
import com.talbero.framework.FrameworkConfig;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.reference.EqComponent;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.VesselClass;
import java.util.HashMap;
import java.util.Map;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.inventory.InventoryConfig;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.framework.configuration.ConfigProvider;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.inventory.business.atoms.WiEcStateEnum;
import com.meterware.httpunit.WebForm;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.argo.webservice.types.v1_0.GenericInvokeResponseWsType;
import com.talbero.argo.webservice.types.v1_0.ResponseType;
import com.talbero.argo.webservice.types.v1_0.ScopeCoordinateIdsWsType;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.HazardItemPlacard;
import com.talbero.inventory.business.imdg.HazardousGoods;
import com.talbero.inventory.business.imdg.Placard;
import com.talbero.inventory.business.imdg.SubsidiaryRisk;
import com.talbero.www.services.argoservice.ArgoServiceLocator;
import com.talbero.www.services.argoservice.ArgoServicePort;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import javax.xml.rpc.Stub;
import org.hibernate.metadata.ClassMetadata;
import org.jetbrains.annotations.Nullable;

/**
 * Web tests for the vessel, crane and container load flows of the mobile new hatch clerk screens.
 */
@SuppressWarnings({"JavaDoc", "OverlyBroadThrowsClause", "StringEquality"})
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

    /**
     * Loads a storage unit at "Y54.1" to a deep-sea vessel visit while the storage unit load restriction is cleared.
     */
    public void testStorageUnitLoadToBargeVesselWhenAllowForAll() {
        final Container[] ctr = new Container[1];
        final String stowPos = "223456";
        final Unit[] yardUnit = {null};
        final Complex[] complex = new Complex[1];
        final CarrierVisit[] cv = new CarrierVisit[1];
        final Yard[] yard = new Yard[1];
        final UnitFacilityVisit[] ufv = new UnitFacilityVisit[1];
        final String loadCtrId = "TEST1111114";
        final String cvId = "VSS33";

        final VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        // Clear restriction for load storage unit
        _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                _helper.clearSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION);
            }
        });
        _helper.sessionForCpx11().throwIfError().invokeRunnable(() -> {
                    _helper.purgeUnitsByEqId(loadCtrId);
                    _helper.purgeAllVisits(_helper.getCpx11(), "VSS33");
                }
        );

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            yard[0] = _helper.getYrd1111();
            final Facility facility = yard[0].getYrdFacility();
            complex[0] = facility.getFcyComplex();

            cv[0] = _helper.createTestVesselVisit("VSS33", "APL");
            VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv[0]);
            assertNotNull(vvd);
            vvd.setFieldValue(VesselField.VVD_CLASSIFICATION, VesselClassificationEnum.DEEPSEA);
            cv[0].arriveToFacility(null);
        });

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            ctr[0] = _helper.createContainer(loadCtrId, "2200");

            try {
                yardUnit[0] = _helper.createYardUnit(ctr[0], ContextHelper.getThreadYard(), "Y54.1",
                        CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
                yardUnit[0].setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.STORAGE);
            } catch (BizViolation inBizViolation) {
                Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
            }

            ufv[0] = yardUnit[0].getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
            assertNotNull(ufv[0]);

            UnitYardVisit uyv = ufv[0].getUyvForYard(yard[0]);

            WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), new Long(45));
            wq.setFieldValue(MovesField.WQ_NAME, cv[0].getCvId() + "-LOAD-05A");
            wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv[0].getCvId());
            wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
            wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

            WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0d, wq, 1);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv[0].getCvId());
            wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
            wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);

            LocPosition cvPos = LocPosition.createVesselPosition(cv[0], "223456", null);
            wi.setFieldValue(MovesField.WI_POSITION, cvPos);
            HibernateApi.getInstance().saveOrUpdate(wi);
        });

        final Che che = createChe(yard[0], 1L, "TESTCRN1");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        // Log in
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        /* load to vessel */
        loadUnitToVessel(newHatchClerk, loadCtrId, cvId);

        // Check no error message
        String errorMsg = extractErrorMessage();
        assertEquals("", errorMsg);
    }

    public void testNonStorageUnitLoadToVessel() {
        final Container[] ctr = new Container[1];
        final String stowPos = "223456";
        final Unit[] yardUnit = {null};
        final Complex[] complex = new Complex[1];
        final CarrierVisit[] cv = new CarrierVisit[1];
        final Yard[] yard = new Yard[1];
        final UnitFacilityVisit[] ufv = new UnitFacilityVisit[1];
        final String loadCtrId = "TEST1111113";
        final String cvId = "VSS34";

        final VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        // Clear restriction for load storage unit
        _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                _helper.clearSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION);
            }
        });

        LOGGER.error("Setting cleared");

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                    _helper.purgeUnitsByEqId(loadCtrId);
                    _helper.purgeAllVisits(_helper.getCpx11(), "VSS34");
                }
        );

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            yard[0] = _helper.getYrd1111();
            final Facility facility = yard[0].getYrdFacility();
            complex[0] = facility.getFcyComplex();
            cv[0] = _helper.createTestVesselVisit("VSS34", "APL");
            cv[0].arriveToFacility(null);
        });

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            ctr[0] = _helper.createContainer(loadCtrId, "2200");

            try {
                yardUnit[0] = _helper.createYardUnit(ctr[0], ContextHelper.getThreadYard(), "Y54.1",
                        CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
                yardUnit[0].setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
            } catch (BizViolation inBizViolation) {
                Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
            }

            ufv[0] = yardUnit[0].getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
            assertNotNull(ufv[0]);

            UnitYardVisit uyv = ufv[0].getUyvForYard(yard[0]);

            WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), new Long(45));
            wq.setFieldValue(MovesField.WQ_NAME, cv[0].getCvId() + "-LOAD-05A");
            wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv[0].getCvId());
            wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
            wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

            WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0d, wq, 1);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv[0].getCvId());
            wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
            wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);

            LocPosition cvPos = LocPosition.createVesselPosition(cv[0], "223456", null);
            wi.setFieldValue(MovesField.WI_POSITION, cvPos);
            HibernateApi.getInstance().saveOrUpdate(wi);
        });

        final Che che = createChe(yard[0], 1L, "TESTCRN1");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        // Log in
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        /* load to vessel */
        loadUnitToVessel(newHatchClerk, loadCtrId, cvId);

        // Check no error message
        String errorMsg = extractErrorMessage();
        assertEquals("", errorMsg);
    }

    /**
     * Tests a groovy validation created in RDT for FLEX_STRING02 during a vessel load in the mobile hatch clerk pages.
     * A non-blank flex value is rejected and the unit stays unloaded; a blank value commits and the unit is loaded.
     */
    public void testValidateRdtGroovyFlexFieldOnVesselLoad() {
        final Container[] ctr1 = new Container[1];
        final String stowPos = "223456";
        final Unit[] yardUnit1 = {null};
        final Unit[] yardUnit2 = {null};
        final Complex[] complex = new Complex[1];
        final CarrierVisit[] cv = new CarrierVisit[1];
        final Yard[] yard = new Yard[1];
        final UnitFacilityVisit[] ufv1 = new UnitFacilityVisit[1];
        UserContext userContext = _helper.getTestUserContextAtYrd1111();
        try {
            final VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection)
                    _rc.getBean("vesselMobileNewHatchClerkInspection");

            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                        _helper.purgeUnitsByEqId("TEST9999997");
                        _helper.purgeAllVisits(_helper.getCpx11(), "VSS1");
                    }
            );

            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                // read the groovy file and store it in the database
                String groovyScript = ArgoUtils.loadClasspathFileAsString("testdata/RdtCustomGroovyImpl_FlexValidation.groovy");
                _helper.findOrCreateGroovyInDatabase("RdtCustomGroovyImpl", groovyScript);

                yard[0] = _helper.getYrd1111();
                final Facility facility = yard[0].getYrdFacility();
                complex[0] = facility.getFcyComplex();
                cv[0] = _helper.createTestVesselVisit("VSS1", "APL");
                cv[0].arriveToFacility(null);
            });

            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                ctr1[0] = _helper.createContainer("TEST9999997", "2200");
                try {
                    yardUnit1[0] = _helper.createYardUnit(ctr1[0], ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
                } catch (BizViolation inBizViolation) {
                    Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
                }

                ufv1[0] = yardUnit1[0].getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
                assertNotNull(ufv1[0]);
                UnitYardVisit uyv = ufv1[0].getUyvForYard(yard[0]);

                WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), new Long(45));
                wq.setFieldValue(MovesField.WQ_NAME, cv[0].getCvId() + "-LOAD-05A");
                wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv[0].getCvId());
                wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
                wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

                WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0d, wq, 1);
                wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
                wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv[0].getCvId());
                wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
                wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);

                LocPosition cvPos = LocPosition.createVesselPosition(cv[0], "223456", null);
                wi.setFieldValue(MovesField.WI_POSITION, cvPos);
                HibernateApi.getInstance().saveOrUpdate(wi);
            });

            final Che che = createChe(yard[0], 1L, "TESTCRN1");
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Che Gkey = " + che.getCheGkey());
            }

            _argoTestCase.importSnxFromFile("SnxDbMetafieldImporterUnitFlexString02.xml", userContext);
            FrameworkComponentUtils.refreshMetafieldDictionary(userContext, false);

            // Log in
            loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

            //Select vessel, crane, proceed to next page
            final String pageName = "MNHCVesselCrane";
            assertMetafieldPresent(pageName, VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
            assertMetafieldPresent(pageName, VesselMobileGuiMetafield.MNHC_CRANE_I_D);
            setMetafieldValue(pageName, VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS1");
            setMetafieldValue(pageName, VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
            jsfSubmitButton(pageName, VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

            final String pageName1 = "MNHCModeSelection";
            //click on the Single Mode Button
            assertMetafieldPresent(pageName1, VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
            jsfSubmitButtonWithLabel("Single Mode");

            final String pageName2 = "MNHCContainer";
            assertMetafieldPresent(pageName2, VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
            assertMetafieldPresent(pageName2, VesselMobileGuiMetafield.MNHC_HC_OPERATION);
            assertMetafieldPresent(pageName2, VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
            assertMetafieldPresent(pageName2, VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
            setMetafieldValue(pageName2, VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999997");
            setMetafieldValue(pageName2, VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

            jsfSubmitButton(pageName2, VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

            final String pageName3 = "MNHCLoad1";
            assertMetafieldPresent(pageName3, VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
            assertMetafieldPresent(pageName3 + "FlexFields", UnitField.UNIT_FLEX_STRING02);

            setMetafieldValue(pageName3, VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, stowPos);

            setMetafieldValue(pageName3 + "FlexFields", UnitField.UNIT_FLEX_STRING02, "test");

            jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

            String errorMsg = extractErrorMessage();
            assertTrue("Flexfield validation failed", errorMsg.contains("cc: HatchClerk input seals [TEST] and Unit seals [] are different for Unit[id: TEST9999997]"));

            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                // load the UFV & ensure it has not been updated
                ufv1[0] = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, ufv1[0].getPrimaryKey());
                assertFalse("Unit TEST9999997 is loaded", UfvTransitStateEnum.S60_LOADED.equals(ufv1[0].getUfvTransitState()));
            });

            // Set a blank value, and re-commit
            setMetafieldValue(pageName3, VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, stowPos);
            setMetafieldValue(pageName3 + "FlexFields", UnitField.UNIT_FLEX_STRING02, "");
            jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
            jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
            assertEquals("", extractErrorMessage());

            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                // load the UFV & ensure it has been updated
                ufv1[0] = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, ufv1[0].getPrimaryKey());
                assertTrue("Unit TEST9999997 is loaded", UfvTransitStateEnum.S60_LOADED.equals(ufv1[0].getUfvTransitState()));
            });
        } finally {
            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                DomainQuery dq = QueryUtils.createDomainQuery("DbMetafield").addDqPredicate(PredicateFactory.eq(ConfigSettingField.MFDO_ID, UnitField.UNIT_FLEX_STRING02.getFieldId()));
                List<DbMetafield> dbMetafields = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
                if (!dbMetafields.isEmpty()) {
                    HibernateApi.getInstance().delete(dbMetafields.get(0));
                }
                DigitalAsset digitalAsset = DigitalAsset.findGroovyClass("RdtCustomGroovyImpl");
                if (digitalAsset != null) {
                    HibernateApi.getInstance().delete(digitalAsset);
                }
            });

            FrameworkComponentUtils.refreshMetafieldDictionary(userContext, false);
        }
    }

  /*
 * Web tests for vessel loads and load holds driven through the mobile hatch clerk screens.
 */
    public void testValidateVesselLoadBundles() {
        final Container[] ctr1 = new Container[1];
        final Container[] ctr2 = new Container[1];
        final String stowPos = "223456";
        final Unit[] yardUnit1 = {null};
        final Unit[] yardUnit2 = {null};
        final Complex[] complex = new Complex[1];
        final CarrierVisit[] cv = new CarrierVisit[1];
        final Yard[] yard = new Yard[1];
        final UnitFacilityVisit[] ufv1 = new UnitFacilityVisit[1];
        final UnitFacilityVisit[] ufv2 = new UnitFacilityVisit[1];

        VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            _helper.purgeUnitsByEqId("TEST9999997");
            _helper.purgeUnitsByEqId("TEST8888888");
            _helper.purgeAllVisits(_helper.getCpx11(), "VSS1");
        });

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            yard[0] = _helper.getYrd1111();
            Facility facility = yard[0].getYrdFacility();
            complex[0] = facility.getFcyComplex();

            cv[0] = _helper.createTestVesselVisit("VSS1", "APL");
            cv[0].arriveToFacility(null);
        });
        /**
         * A yard unit.
         */
        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            ctr1[0] = _helper.createContainer("TEST9999997", "2200");
            ctr2[0] = _helper.createContainer("TEST8888888", "2200");

            try {
                yardUnit1[0] = _helper.createYardUnit(ctr1[0], ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
                yardUnit2[0] = _helper.createYardUnit(ctr2[0], ContextHelper.getThreadYard(), "Y54.2", CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
            } catch (BizViolation inBizViolation) {
                fail("Failed to create Yard unit" + inBizViolation.getMessage());
            }

            ufv1[0] = yardUnit1[0].getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
            ufv2[0] = yardUnit2[0].getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());

            assertNotNull(ufv1[0]);
            assertNotNull(ufv2[0]);

            try {
                yardUnit1[0].attachEquipment(ctr2[0], EqUnitRoleEnum.PAYLOAD, true);
            } catch (Exception ex) {
                fail("Failed to bundle unit TEST8888888 with TEST9999997");
            }
            assertTrue("Payload is not attached", yardUnit1[0].getAttachedPayloadCount() == 1);

            UnitYardVisit uyv = ufv1[0].getUyvForYard(yard[0]);
            WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), 45L);
            wq.setFieldValue(MovesField.WQ_NAME, cv[0].getCvId() + "-LOAD-05A");
            wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv[0].getCvId());
            wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
            wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

            WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv[0].getCvId());

            wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
            wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);

            LocPosition cvPos = LocPosition.createVesselPosition(cv[0], "223456", null);
            wi.setFieldValue(MovesField.WI_POSITION, cvPos);
            HibernateApi.getInstance().saveOrUpdate(wi);
        });

        Che che = createChe(yard[0], 1L, "TESTCRN1");

        if(LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS1");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999997");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, stowPos);
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        // Confirm the load without validation.
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        
        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            ufv1[0] = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, ufv1[0].getPrimaryKey());
            assertTrue("Unit TEST9999997 is not loaded", UfvTransitStateEnum.S60_LOADED.equals(ufv1[0].getUfvTransitState()));

            yardUnit1[0] = (Unit) HibernateApi.getInstance().get(Unit.class, yardUnit1[0].getPrimaryKey());
            assertTrue("Payload unitTEST8888888 is detached from TEST9999997 while vessel load", yardUnit1[0].getAttachedPayloadCount() == 1);
        });
    }

    public void testValidateUnitLoadHold() {
        String stowPos = "223456";
        Unit yardUnit = null;
        Complex complex;
        Facility facility;
        Yard yard;
        CarrierVisit cv;
        Container ctr;
        UnitYardVisit uyv;
        UnitFacilityVisit ufv;
        WorkQueue wq;
        WorkInstruction wi;

        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("HOLD1234567");
        _argoTestCase.endHibernate();
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS2");
        _argoTestCase.endHibernate();

        _helper.startHibernateAtYard1111();
        yard = _helper.getYrd1111();
        facility = yard.getYrdFacility();
        complex = facility.getFcyComplex();

        cv = _helper.createTestVesselVisit("VSS2", "APL");
        cv.arriveToFacility(null);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
        _helper.endHibernate();

        /**
         * A yard unit.
         */
        _argoTestCase.startHibernateAtYard1111();
        ctr = _helper.createContainer("HOLD1234567", "2200");
        try {
            yardUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex), cv);
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit" + inBizViolation.getMessage());
        }
        ufv = yardUnit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());

        assertNotNull(ufv);
        uyv = ufv.getUyvForYard(yard);
        wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

        wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());

        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        HibernateApi.getInstance().saveOrUpdate(wi);
        _argoTestCase.endHibernate();
        _argoTestCase.startHibernateAtYard1111();
        /**
         * Apply PREVENT_LOAD Hold to yard Unit HOLD1234567
         */
        ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
        try {
            sm.applyHold("PREVENT_LOAD", yardUnit, null, null, null);
        } catch (Exception ex) {
            LOGGER.error(ex);
        }

        _argoTestCase.endHibernate();
        Che che = createChe(yard, 2L, "TESTCRN2");

        if(LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS2");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN2");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "HOLD1234567");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, stowPos);

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        /*
         * Verifies Unit is not at POW exists
         */

        String errorMsg = extractErrorMessage();
        if(errorMsg.contains("Unit HOLD1234567 is not at POW TESTCRN2")){
            jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
        }

        errorMsg = extractErrorMessage();
        assertNotNull(errorMsg);
    }

    public void testVesselLoadToApron() {
        String stowPos = "BR";
        Unit yardUnit = null;
        Complex complex;
        Facility facility;
        Yard yard;
        CarrierVisit cv;
        Container ctr;
        UnitYardVisit uyv;
        UnitFacilityVisit ufv;
        WorkQueue wq;
        WorkInstruction wi;

        _helper.startHibernateAtYard1131();
        _helper.purgeUnitsByEqId("HOLD1234567");
        _helper.endHibernate();

        _helper.startHibernateAtYard1131();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS25");
        _helper.endHibernate();
        _helper.startHibernateAtYard1131();
        yard = _helper.getYrd1131();
        facility = yard.getYrdFacility();
        complex = facility.getFcyComplex();

        cv = _helper.createTestVesselVisit("VSS25", "APL");
        cv.arriveToFacility(null);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
        _helper.endHibernate();

        /**
         * A yard unit.
         */
        _helper.startHibernateAtYard1131();
        ctr = _helper.createContainer("HOLD1234567", "2200");
        try {
            yardUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex), cv);
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit" + inBizViolation.getMessage());
        }
        ufv = yardUnit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());

        assertNotNull(ufv);
        uyv = ufv.getUyvForYard(yard);
        wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

        wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());

        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        HibernateApi.getInstance().saveOrUpdate(wi);
        _helper.endHibernate();

        _helper.startHibernateAtYard1131();
        Che che = InventoryCargoUtils.resolveCheByShortName("TESTCRN18");
        if(che == null) {
            che = new Che();
            che.setCheId(18L);
            che.setChePkey(1172772085L);
            che.setCheYard(yard);
            che.setCheShortName("TESTCRN18");
            che.setCheKind(CheKindConsts.CRANE);
            HibernateApi.getInstance().save(che);
        }

        _helper.endHibernate();
        _helper.startHibernateAtYard1131();
        /**
         * Apply PREVENT_LOAD Hold to yard Unit HOLD1234567
         */
        ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
        try {
            sm.applyHold("PREVENT_LOAD", yardUnit, null, null, null);
        } catch (Exception ex) {
            LOGGER.error(ex);
        }

        _helper.endHibernate();

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY113", "YRD1131", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS25");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN18");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "HOLD1234567");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, stowPos);

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        /*
         * Verifies Unit is not at POW exists
         */

        String errorMsg = extractErrorMessage();
        if(errorMsg.contains("Unit HOLD1234567 is not at POW TESTCRN18")){
            jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
        }

        errorMsg = extractErrorMessage();
        assertNotNull(errorMsg);
    }

	public void testVesselLoadWithPartialDigits() {

		String stowPos = "BR";

		Unit yardUnit1 = null;
		Unit yardUnit2 = null;
		Unit yardUnit3 = null;
		Unit yardUnit4 = null;
		_helper.startHibernateAtYard1131();
		_helper.purgeUnitsByEqId("TEST9991234");
		_helper.purgeUnitsByEqId("TEST8881234");
		_helper.purgeUnitsByEqId("TEST7771234");
		_helper.purgeUnitsByEqId("TEST6661234");
		_helper.endHibernate();

		_helper.startHibernateAtYard1131();
		_helper.purgeAllVisits(_helper.getCpx11(), "VSS26");
		_helper.endHibernate();

		_helper.startHibernateAtYard1131();

		Yard yard = _helper.getYrd1131();
		Facility facility = yard.getYrdFacility();
		Complex complex = facility.getFcyComplex();
		CarrierVisit cv = _helper.createTestVesselVisit("VSS26", "APL");
		cv.arriveToFacility(null);

		cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
		_helper.endHibernate();

		_helper.startHibernateAtYard1131();

		Container ctr1 = _helper.createContainer("TEST9991234", "2200");
		Container ctr2 = _helper.createContainer("TEST8881234", "2200");
		Container ctr3 = _helper.createContainer("TEST7771234", "2200");
		Container ctr4 = _helper.createContainer("TEST6661234", "2200");

		try {
			yardUnit1 = _helper.createYardUnit(ctr1, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex), cv);
			yardUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex), cv);
			yardUnit3 = _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex), cv);
			yardUnit4 = _helper.createYardUnit(ctr4, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex), cv);
		} catch(BizViolation inBizViolation) {
			Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
		}

		//Get unit visits
		UnitFacilityVisit ufv1 = yardUnit1.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
		UnitFacilityVisit ufv2 = yardUnit2.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
		UnitFacilityVisit ufv3 = yardUnit3.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
		UnitFacilityVisit ufv4 = yardUnit4.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());

		assertNotNull(ufv1);
		assertNotNull(ufv2);
		assertNotNull(ufv3);
		assertNotNull(ufv4);

		UnitYardVisit uyv1 = ufv1.getUyvForYard(yard);
		UnitYardVisit uyv2 = ufv2.getUyvForYard(yard);
		UnitYardVisit uyv3 = ufv3.getUyvForYard(yard);
		UnitYardVisit uyv4 = ufv4.getUyvForYard(yard);

		//Create load work queue on the vessel
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		//create work instructions for each uyv
		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv1, 1.0, wq, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);

		wi = WorkInstruction.findOrCreateWorkInstruction(uyv2, 1.0, wq, 2);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		cvPos = LocPosition.createVesselPosition(cv, "223458", null);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);

		wi = WorkInstruction.findOrCreateWorkInstruction(uyv3, 1.0, wq, 3);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		cvPos = LocPosition.createVesselPosition(cv, "223460", null);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);

		wi = WorkInstruction.findOrCreateWorkInstruction(uyv4, 1.0, wq, 4);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		cvPos = LocPosition.createVesselPosition(cv, "223462", null);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);


		_helper.endHibernate();

		_helper.startHibernateAtYard1131();

		Che che = InventoryCargoUtils.resolveCheByShortName("TESTCRN18");

		if (che == null) {
			che = new Che();
			che.setCheId(new Long(18));
			che.setChePkey(new Long(1172772085));
			che.setCheYard(yard);
			che.setCheShortName("TESTCRN18");
			che.setCheKind(CheKindConsts.CRANE);
			HibernateApi.getInstance().save(che);

		}
		_helper.endHibernate();

		loginAsForScopeAndProgram("admin", "admin", "OPR1",
				"CPX11", "FCY113", "YRD1131", "Hatch Clerk(h)");

		// Vessel and Crane parameter
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS26");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN18");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		// Mode Selection parameter
		// First assure the metafields were present on the form
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		// Container : 1st Container and Operation
		// First assure the metafields were present on the form
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "1234");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertTrue(getVaritableValue("MHC030", 0));
		assertTrue(getVaritableValue("MHC030", 1));
		assertTrue(getVaritableValue("MHC030", 2));
		assertTrue(getVaritableValue("MHC030", 3));

		assertButtonPresent(FrameworkGuiMetafield.MOBILE_BUTTON_BACK);
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_BACK);


		// Back to scanning form
		// Container : 1st Container and Operation
		// First assure the metafields were present on the form
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertTrue(getVaritableValue("MHC030", 0));
		assertTrue(getVaritableValue("MHC030", 1));
		assertTrue(getVaritableValue("MHC030", 2));
		assertTrue(getVaritableValue("MHC030", 3));

		assertButtonPresent(FrameworkGuiMetafield.MOBILE_BUTTON_BACK);

	}

	public void testBundleDetailIsNotBeingSwappedToStandardUnit() {

		String stowPos = "123";

		final CarrierVisit[] cv = new CarrierVisit[1];
		final Yard[] yard = new Yard[1];
		final Serializable[] gkey = new Serializable[2];
		VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");


		_helper.sessionForYard1111().invokeRunnable(() -> yard[0] = _helper.getYrd1111()).throwIfError();
		_helper.sessionForYard1111().invokeRunnable(() -> {
			_helper.purgeUnitsByEqId("TEST9999996");
			_helper.purgeUnitsByEqId("TEST9999992");
			_helper.purgeUnitsByEqId("PAYLOAD0001");
		}).throwIfError();

		_helper.sessionForYard1111().invokeRunnable(() -> {
			cv[0] = _helper.createTestVesselVisit("VSS3", "APL");
			cv[0].arriveToFacility(null);
		}).throwIfError();

		MessageCollector msgCollector;
		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
		msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "TEST9999996", stowPos, "2200");
		if (msgCollector != null && msgCollector.hasError())
			assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());

		msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "TEST9999992", stowPos, "2200");
		if (msgCollector != null && msgCollector.hasError())
			assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());

		msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "PAYLOAD0001", stowPos, "2200");
		if (msgCollector != null && msgCollector.hasError())
			assertFalse("Failed to create unit PAYLOAD0001 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());

		createChe(yard[0], 3l, "TESTCRN3");
		findUfvByDigits("TEST9999996");

		_helper.sessionForYard1111().invokeRunnable(() -> {
			UnitFacilityVisit masterUfv = _helper.reloadUfvById("TEST9999996");
			assertNotNull(masterUfv);
			Unit masterUnit = masterUfv.getUfvUnit();

			UnitFacilityVisit slaveUfv = _helper.reloadUfvById("PAYLOAD0001");
			assertNotNull(slaveUfv);
			Unit slaveUnit = slaveUfv.getUfvUnit();
			try {
				masterUnit.attachEquipment(slaveUnit.getPrimaryEq(), EqUnitRoleEnum.PAYLOAD, true);
			} catch (Exception ex) {
				Assert.fail("Failed to bundle unit TEST9999996 with PAYLOAD0001");
			}

			Assert.assertTrue("Payload is not attached", masterUnit.getAttachedPayloadCount() == 1);

		}).throwIfError();

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		// Vessel and Crane parameter
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN3");
		String accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON.getFieldId());
		assertEquals("Invalid IE shortcut key for Next button", "5", accessKey);
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		// Mode Selection parameter
		// First assure the metafields were present on the form
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

		accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON.getFieldId());
		assertEquals("Invalid IE shortcut key for Single Mode button", "6", accessKey);
		accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON.getFieldId());
		assertEquals("Invalid IE shortcut key for Twin Mode button", "7", accessKey);

		jsfSubmitButtonWithLabel("Twin Mode");

		// Container : 1st Container and Operation
		// First assure the metafields were present on the form
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999996");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TEST9999992");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);
		jsfSubmitButton("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON);

		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		gkey[0] = findUfvByDigits("TEST9999996");
		gkey[1] = findUfvByDigits("TEST9999992");

		_argoTestCase.sessionForYard1111().invokeRunnable(

				() -> {
					UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, gkey[0]);
					Unit unit = ufv.getUfvUnit();
					int payLoadCount = unit.getAttachedPayloadCount();
					assertEquals("Payload count is not correct", 1, payLoadCount);

				}
		).throwIfError();
		_argoTestCase.sessionForYard1111().invokeRunnable(

				() -> {
					UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, gkey[1]);
					Unit unit = ufv.getUfvUnit();
					int payLoadCount = unit.getAttachedPayloadCount();
					assertEquals("Payload count is not correct", 0, payLoadCount);

				}
		).throwIfError();


	}

    public void testValidateVesselDischarge() {
        String stowPos = "123";
        VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection)_rc.getBean("vesselMobileNewHatchClerkInspection");
        
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();
        // Purge all units
        _helper.purgeUnitsByEqId("TEST9999996");
        _helper.purgeUnitsByEqId("PAYLOAD0001");
        _helper.purgeUnitsByEqId("PAYLOAD0002");
        _helper.purgeUnitsByEqId("PAYLOAD0003");
        _helper.purgeUnitsByEqId("PAYLOAD0004");
        _helper.purgeUnitsByEqId("PAYLOAD0005");
        _helper.purgeUnitsByEqId("PAYLOAD0006");

        _helper.purgeAllVisits(_helper.getCpx11(), "VSS3");
        _helper.endHibernate();
        _helper.startHibernateAtYard1111();

        CarrierVisit cv = _helper.createTestVesselVisit("VSS3", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();

        // Now create a eq and a unit aboard that vessel
        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection)_rc.getBean("vesselMobileHatchClerkInspection");
        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "TEST9999996", stowPos, "2200");
        if (msgCollector != null && msgCollector.hasError()) {
            this.assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "PAYLOAD0001", stowPos, "2200");
        if (msgCollector != null && msgCollector.hasError()) {
            this.assertFalse("Failed to create unit PAYLOAD0001 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "PAYLOAD0002", stowPos, "2200");
        if (msgCollector != null && msgCollector.hasError()) {
            this.assertFalse("Failed to create unit PAYLOAD0002 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "PAYLOAD0003", stowPos, "2200");
        if (msgCollector != null && msgCollector.hasError()) {
            this.assertFalse("Failed to create unit PAYLOAD0003 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "PAYLOAD0004", stowPos, "2200");
        if (msgCollector != null && msgCollector.hasError()) {
            this.assertFalse("Failed to create unit PAYLOAD0004 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "PAYLOAD0005", stowPos, "2200");
        if (msgCollector != null && msgCollector.hasError()) {
            this.assertFalse("Failed to create unit PAYLOAD0005 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "PAYLOAD0006", stowPos, "2200");
        if (msgCollector != null && msgCollector.hasError()) {
            this.assertFalse("Failed to create unit PAYLOAD0006 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        createChe(yard, 3L, "TESTCRN3");
        // Log into Hatch Clerk
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        // Vessel/Crane page
        this.assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        this.assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        this.setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3");

        this.setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN3");

        // Test short cut key
        String accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for Next button", "5", accessKey);

        // Executing the next button in this page
        this.jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        // Mode Selection
        this.assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        this.assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for Single Mode button", "6", accessKey);

        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for Twin Mode button", "7", accessKey);

        this.jsfSubmitButtonWithLabel("Single Mode");

        // Container
        this.assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        this.assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        this.assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        this.assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        this.setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999996");
        this.setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for Next button", "5", accessKey);
        // Executing the next button in this page
        this.jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Discharge Status
        this.assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
        this.assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);

        this.assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
        this.assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
        this.assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_OOG_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for OOG button", "8", accessKey);

        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for BNDL button", "6", accessKey);

        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for DMG button", "7", accessKey);

        // Click on DMG button
        this.jsfSubmitButton("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

        this.assertMetafieldPresent("MNHCNewDamageInsp", VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1);
        this.jsfSubmitButton("MNHCNewDamageInsp", VesselMobileGuiMetafield.MNHC_NEW_DAMAGES_INSP_NEXT_BUTTON);
        // Executing OOG button in this page
        this.jsfSubmitButton("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);

        this.assertMetafieldPresent("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_AFT);
        this.assertMetafieldPresent("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_FWD);
        this.assertMetafieldPresent("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_HEIGHT);
        this.assertMetafieldPresent("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_LEFT);
        this.assertMetafieldPresent("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_RIGHT);
        this.assertMetafieldPresent("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OOG_INSP_NEXT_BUTTON);

        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_OOG_INSP_NEXT_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for OOG NEXT button", "4", accessKey);
        // Click on Next button
        this.jsfSubmitButton("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OOG_INSP_NEXT_BUTTON);

        // Executing BNDL button in this page
        this.jsfSubmitButton("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);

        this.assertMetafieldPresent("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1);
        this.assertMetafieldPresent("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2);
        this.assertMetafieldPresent("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3);
        this.assertMetafieldPresent("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4);
        this.assertMetafieldPresent("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5);
        this.assertMetafieldPresent("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6);

        // Bundle payload equipment with Unit TEST9999996
        this.setMetafieldValue("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1, "PAYLOAD0001");
        this.setMetafieldValue("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2, "PAYLOAD0002");
        this.setMetafieldValue("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3, "PAYLOAD0003");
        this.setMetafieldValue("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4, "PAYLOAD0004");
        this.setMetafieldValue("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5, "PAYLOAD0005");
        this.setMetafieldValue("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6, "PAYLOAD0006");

        this.assertMetafieldPresent("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_NEXT_BUTTON);
        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_NEXT_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for BNDL NEXT button", "4", accessKey);
        // Click next button
        this.jsfSubmitButton("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_NEXT_BUTTON);

        // PLACARD
        MobileLov isPlacard = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG, "Yes");
        MobileLov hzPlacard1 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD1, "1");
        MobileLov hzPlacard2 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD2, "6");
        MobileLov hzPlacard3 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD3, "2.1");
        MobileLov hzPlacard4 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD4, "2.2");
        MobileLov hzPlacard5 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD5, "5");
        MobileLov hzPlacard6 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD6, "5.1");

        this.setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG, isPlacard);
        this.setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD1, hzPlacard1);
        this.setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD2, hzPlacard2);
        this.setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD3, hzPlacard3);
        this.setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD4, hzPlacard4);
        this.setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD5, hzPlacard5);
        this.setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD6, hzPlacard6);

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        Serializable ufvGkey = findUfvByDigits("TEST9999996");
        _argoTestCase.startHibernateAtYard1111();
        UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey);
        Unit unit = ufv.getUfvUnit();
        EventManager evntMgr = (EventManager) Roastery.getBean("eventManager");
        IEvent unitPropertyUpdateEvent = evntMgr.getFirstEventByType(EventType.findEventType(EventEnum.UNIT_PROPERTY_UPDATE.getId()), unit);
        assertTrue("Observed placard changes are not recorded in the event" ,unitPropertyUpdateEvent.getEventFieldChangesString().contains("2.1"));
        PlacardedEnum placardedEnum = unit.getUnitPrimaryUe().getUePlacarded();
        int payLoadCount = unit.getAttachedPayloadCount();
        assertEquals("Payload count is not correct", 6, payLoadCount);
        Set ueSet = unit.getUnitUeSet();
        Iterator itr = ueSet.iterator();
        String[] payloads = {"PAYLOAD0001", "PAYLOAD0002", "PAYLOAD0003",
                "PAYLOAD0004", "PAYLOAD0005", "PAYLOAD0006"};
        List<String> payLoadList = Arrays.asList(payloads);
        while(itr.hasNext()){
            UnitEquipment ue = (UnitEquipment)itr.next();
            if(EqUnitRoleEnum.PAYLOAD.equals(ue.getUeEqRole())) {
                String eqId = ue.getUeEquipment().getEqIdFull();
                assertTrue(eqId +" is not a payload of Unit"+"TEST9999996", payLoadList.contains(eqId));
            }
        }
        _argoTestCase.endHibernate();
        assertTrue("Is Placarded flag did not get set for Unit"+"TEST9999996", PlacardedEnum.YES.equals(placardedEnum));

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("WebRequestContext = " + _rc);
        }
    }

	public void testOOGFldUpdateForVesselDischarge() {

		String iePain = "123";

		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		_helper.endHibernate();

		_helper.startHibernateAtYard1111();

		CarrierVisit cv = _helper.createTestVesselVisit("VSS9", "APL");
		cv.arriveToFacility(null);
		_helper.endHibernate();

		// Create an orphaned container
		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

		MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc,
		        "VSS9", "TEST9999999", iePain, "2200");

		Serializable ufvGkey = findUfvByDigits("TEST9999999");

		_argoTestCase.startHibernateAtYard1111();
		UnitFacilityVisit oogUfv = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class,
		        ufvGkey);
		Unit unit = oogUfv.getUfvUnit();
		unit.setFieldValue(InventoryField.UNIT_OOG_LEFT_CM, 100);
		unit.setFieldValue(InventoryField.UNIT_OOG_RIGHT_CM, 100);
		unit.setFieldValue(InventoryField.UNIT_OOG_FRONT_CM, 100);
		unit.setFieldValue(InventoryField.UNIT_OOG_BACK_CM, 100);
		unit.setFieldValue(InventoryField.UNIT_OOG_TOP_CM, 100);
		HibernateApi.getInstance().saveOrUpdate(unit);
		_argoTestCase.endHibernate();

		if (msgCollector != null) {
			if (msgCollector.hasError()) {
				// issue a fail
				assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(),
				        msgCollector.hasError());
			}
		}

		// Create the crane used by the hatch clerk.
		createChe(yard, 4L, "TESTCRN4");

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11",
		        "FCY111", "YRD1111", "Hatch Clerk(h)");

		// Assert presence of Vessel Crane menu.
		assertMetafieldPresent("MNHCVesselCrane",
		        VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane",
		        VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane",
		        VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS9");
		setMetafieldValue("MNHCVesselCrane",
		        VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN4");

		jsfSubmitButton("MNHCVesselCrane",
		        VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		// Mode Selection Menu
		assertMetafieldPresent("MNHCModeSelection",
		        VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection",
		        VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

		jsfSubmitButtonWithLabel("Single Mode");

		// Container Screen.
		assertMetafieldPresent("MNHCContainer",
		        VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer",
		        VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer",
		        VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer",
		        VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer",
		        VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999999");
		setMetafieldValue("MNHCContainer",
		        VesselMobileGuiMetafield.MNHC_HC_OPERATION,
		        HatchclerkOperationsEnum.DISCHARGE);

		jsfSubmitButton("MNHCContainer",
		        VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCDschStatus",
		        VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus",
		        VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus",
		        VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

		jsfSubmitButton("MNHCDschStatus",
		        VesselMobileGuiMetafield.MNHC_OOG_BUTTON);

		assertMetafieldPresent("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_AFT);
		assertMetafieldPresent("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_FWD);
		assertMetafieldPresent("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_HEIGHT);
		assertMetafieldPresent("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_LEFT);
		assertMetafieldPresent("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_RIGHT);
		assertMetafieldPresent("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OOG_INSP_NEXT_BUTTON);

		assertMetafieldsValue("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_AFT, "100");
		assertMetafieldsValue("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_FWD, "100");
		assertMetafieldsValue("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_HEIGHT, "100");
		assertMetafieldsValue("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_LEFT, "100");
		assertMetafieldsValue("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_RIGHT, "100");

		setMetafieldValue("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_AFT, "");
		setMetafieldValue("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_FWD, "");
		setMetafieldValue("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_HEIGHT, "");
		setMetafieldValue("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_LEFT, "");
		setMetafieldValue("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OVER_RIGHT, "");

		jsfSubmitButton("MNHCOutOfGauge",
		        VesselMobileGuiMetafield.MNHC_OOG_INSP_NEXT_BUTTON);

		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

		ufvGkey = findUfvByDigits("TEST9999999");

		_argoTestCase.startHibernateAtYard1111();
		// Assert that the OOG values cleared by the hatch clerk are removed from the unit

		UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class,
		        ufvGkey);
		unit = ufv.getUfvUnit();

		assertNull("OOG Back did not get updated", unit.getUnitOogBackCm());
		assertNull("OOG Front did not get updated", unit.getUnitOogFrontCm());
		assertNull("OOG Left did not get updated", unit.getUnitOogLeftCm());
		assertNull("OOG Right did not get updated", unit.getUnitOogRightCm());
		assertNull("OOG Top did not get updated", unit.getUnitOogTopCm());
		assertTrue("Unit is not OOG", !unit.isOutOfGuage());
		_argoTestCase.endHibernate();
	}

	private boolean isMockHandler() {
		_helper.startHibernateAtYard1111();
		IEcHandler ecHandler = (IEcHandler) Roastery.getBean(
		        "ecHandler");
		boolean isMockHandler = ecHandler instanceof MockEcHandler;
		_helper.endHibernate();
		return isMockHandler;
	}

	public void testValidateISOAndSealsNonPrePopulation() {

		if (isMockHandler()) {
			String iePain = "666";

			VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

			_argoTestCase.startHibernateAtYard1111();
			_helper.purgeUnitsByEqId("TEST9999998");
			_argoTestCase.endHibernate();


			_argoTestCase.startHibernateAtYard1111();
			_helper.purgeAllVisits(_helper.getCpx11(),"VSS6");
			_argoTestCase.endHibernate();

			_argoTestCase.startHibernateAtYard1111();
			Boolean stopISOPrepopulation = ((Boolean) _helper.getSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_ISO)).booleanValue();
			if (!stopISOPrepopulation)
			{
					_helper.setSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_ISO, Boolean.TRUE);
			}
			Boolean stopSEALSPrepopulation = ((Boolean) _helper.getSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_SEALS)).booleanValue();
			if (!stopSEALSPrepopulation)
			{
				_helper.setSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_SEALS, Boolean.TRUE);
			}

			if(LOGGER.isDebugEnabled()){
				LOGGER.debug("stopISOPrepopulation = "+_helper.getSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_ISO));
				LOGGER.debug("stopSEALSPrepopulation = "+_helper.getSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_SEALS));
			}
			_argoTestCase.endHibernate();

			//
			// start new transaction
			//
			_helper.startHibernateAtYard1111();
			Yard yard = _helper.getYrd1111();
			CarrierVisit cv = _helper.createTestVesselVisit("VSS6", "APL");
			cv.arriveToFacility(null);
			_helper.endHibernate();

			VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

			MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc,
					"VSS6", "TEST9999998", iePain, "2200");

			if (msgCollector != null) {
				if (msgCollector.hasError()) {
					// issue a fail
					assertFalse("Failed to create unit aboard vessel" + "VSS6" + msgCollector.getMessages().toString(),
							msgCollector.hasError());
				}
			}

			// Create the crane used by the hatch clerk.
			Che che = createChe(yard, 5L, "TESTCRN5");
			if (LOGGER.isInfoEnabled()){
				LOGGER.info("Che Gkey = "+che.getCheGkey());
			}

			Serializable prePopUfvGkey = findUfvByDigits("TEST9999998");

			_argoTestCase.startHibernateAtYard1111();
			UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class,
					prePopUfvGkey);
			Unit unit = ufv.getUfvUnit();
			unit.setFieldValue(UnitField.UNIT_SEAL_NBR1, "123456");
			unit.setFieldValue(UnitField.UNIT_SEAL_NBR2, "678901");
			unit.setFieldValue(UnitField.UNIT_SEAL_NBR3, "234567");
			unit.setFieldValue(UnitField.UNIT_SEAL_NBR4, "789012");
			HibernateApi.getInstance().save(unit);
			_argoTestCase.endHibernate();

			loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11",
					"FCY111", "YRD1111", "Hatch Clerk(h)");

			// Assert presence of Vessel Crane menu.
			assertMetafieldPresent("MNHCVesselCrane",
					VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
			assertMetafieldPresent("MNHCVesselCrane",
					VesselMobileGuiMetafield.MNHC_CRANE_I_D);
			setMetafieldValue("MNHCVesselCrane",
					VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS6");
			setMetafieldValue("MNHCVesselCrane",
					VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN5");

			String accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON.getFieldId());
			assertEquals("Invalid IE shortcut key for Next button", "5",
					accessKey);
			jsfSubmitButton("MNHCVesselCrane",
					VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

			// Mode Selection Menu
			assertMetafieldPresent("MNHCModeSelection",
					VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
			assertMetafieldPresent("MNHCModeSelection",
					VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
			accessKey = (String) newHatchClerk.getFuncKeyMap()
					.get(VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON.getFieldId());
			assertEquals("Invalid IE shortcut key for Single Mode button",
					"6", accessKey);

			// assert key for Twin mode
			accessKey = (String) newHatchClerk.getFuncKeyMap()
					.get(VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON.getFieldId());
			assertEquals("Invalid IE shortcut key for Twin Mode button", "7",
					accessKey);
			jsfSubmitButtonWithLabel("Single Mode");

			// Container Screen.
			assertMetafieldPresent("MNHCContainer",
					VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
			assertMetafieldPresent("MNHCContainer",
					VesselMobileGuiMetafield.MNHC_HC_OPERATION);
			assertMetafieldPresent("MNHCContainer",
					VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
			assertMetafieldPresent("MNHCContainer",
					VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
			setMetafieldValue("MNHCContainer",
					VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999998");

			setMetafieldValue("MNHCContainer",
					VesselMobileGuiMetafield.MNHC_HC_OPERATION,
					HatchclerkOperationsEnum.DISCHARGE);
			accessKey = (String) newHatchClerk.getFuncKeyMap()
					.get(VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId());
			assertEquals("Invalid IE shortcut key for Next button", "5",
					accessKey);
			jsfSubmitButton("MNHCContainer",
					VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
			assertMetafieldPresent("MNHCDschStatus",
					VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
			assertMetafieldPresent("MNHCDschStatus",
					VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
			assertMetafieldPresent("MNHCDschStatus",
					VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

			assertMetafieldsValue("MNHCSealsInsp",
					VesselMobileGuiMetafield.MNHC_SEAL1, "");
			assertMetafieldsValue("MNHCSealsInsp",
					VesselMobileGuiMetafield.MNHC_SEAL2, "");
			assertMetafieldsValue("MNHCSealsInsp",
					VesselMobileGuiMetafield.MNHC_SEAL3, "");
			assertMetafieldsValue("MNHCSealsInsp",
					VesselMobileGuiMetafield.MNHC_SEAL4, "");

			assertMetafieldsValue("MNHCDschStatus",
					VesselMobileGuiMetafield.MNHC_ISO, "");

			jsfSubmitButton("MNHCDschStatus",
					VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

			jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_SEND);

			jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

			assertMetafieldsValue("MNHCSealsInsp",
					VesselMobileGuiMetafield.MNHC_SEAL1, "");
			assertMetafieldsValue("MNHCSealsInsp",
					VesselMobileGuiMetafield.MNHC_SEAL2, "");
			assertMetafieldsValue("MNHCSealsInsp",
					VesselMobileGuiMetafield.MNHC_SEAL3, "");
			assertMetafieldsValue("MNHCSealsInsp",
					VesselMobileGuiMetafield.MNHC_SEAL4, "");


		}
	}

	/**
	 * On discharge the hatch clerk screens need to be populated automatically with the ISO code and seals of the container.
	 */

	public void testValidateISOAndSealsPrePopulation() {
		//stow position
		String stowPos = "666";
		VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");
		_argoTestCase.startHibernateAtYard1111();
		_helper.purgeUnitsByEqId("TEST9999998");
		_argoTestCase.endHibernate();
		_argoTestCase.startHibernateAtYard1111();
		_helper.purgeAllVisits(_helper.getCpx11(), "VSS27");
		_argoTestCase.endHibernate();
		_argoTestCase.startHibernateAtYard1111();
		Boolean stopISOPrepopulation = (Boolean) _helper.getSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_ISO);
		if (stopISOPrepopulation) {
			_helper.setSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_ISO, Boolean.FALSE);
		}
		Boolean stopSEALSPrepopulation = (Boolean) _helper.getSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_SEALS);
		if (stopSEALSPrepopulation) {
			_helper.setSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_SEALS, Boolean.FALSE);
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("stopISOPrepopulation = " + _helper.getSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_ISO));
			LOGGER.debug("stopSEALSPrepopulation = " + _helper.getSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_SEALS));
		}
		_argoTestCase.endHibernate();
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		CarrierVisit cv = _helper.createTestVesselVisit("VSS27","APL");
		cv.arriveToFacility(null);
		_helper.endHibernate();

		//create the container aboard the vessel with ISO code 2200
		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
		MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS27", "TEST9999998", "666", "2200");

		if (msgCollector != null && msgCollector.hasError()) {
			assertFalse("Failed to create unit aboard vessel" + "VSS27" + msgCollector.getMessages().toString(), msgCollector.hasError());
		}
		Che che = createChe(yard, 5L, "TESTCRN5");
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Che Gkey = " + che.getCheGkey());
		}

		//Getting UFV GKey from Id as we need to set the container seals.
		Serializable prePopUfvGkey = findUfvByDigits("TEST9999998");

		_argoTestCase.startHibernateAtYard1111();
		UnitFacilityVisit ufv1 = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, prePopUfvGkey);
		Unit unit1 = ufv1.getUfvUnit();
		unit1.setFieldValue(UnitField.UNIT_SEAL_NBR1, "123456");
		unit1.setFieldValue(UnitField.UNIT_SEAL_NBR2, "678901");
		unit1.setFieldValue(UnitField.UNIT_SEAL_NBR3, "234567");
		unit1.setFieldValue(UnitField.UNIT_SEAL_NBR4, "789012");

		HibernateApi.getInstance().save(unit1);
		_argoTestCase.endHibernate();

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		//choose vessel and crane
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS27");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN5");
		String accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON.getFieldId());
		assertEquals("Invalid IE shortcut key for Next button", "5", accessKey);
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		//select mode
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

		accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON.getFieldId());
		assertEquals("Invalid IE shortcut key for Single Mode button", "6", accessKey);
		accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON.getFieldId());
		assertEquals("Invalid IE shortcut key for Twin Mode button", "7", accessKey);

		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		//select container and operation
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999998");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
		accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId());
		assertEquals("Invalid IE shortcut key for Next button", "5", accessKey);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

		assertMetafieldsValue("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_SEAL1,"123456");
		assertMetafieldsValue("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_SEAL2,"678901");
		assertMetafieldsValue("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_SEAL3,"234567");
		assertMetafieldsValue("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_SEAL4,"789012");

		assertMetafieldsValue("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_ISO,"2200");
	}

	/**
	 * Observed hazard placards are compared with the UN numbers defined in the container's hazards and the unit
	 * placards mismatch is marked true if observed placards vs hazard placards are mismatched.
	 */

	public void testValidationOfObservedPlacardsMismatch() {
		loadHazardReferenceData();

		String stowPos = "445";
		//hazards of the container with two UN numbers
		String[] unNumbers = {
				"3158",
				"3003"
		};
		Hazards hazards = createHazards(unNumbers);
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		_helper.endHibernate();
		_helper.startHibernateAtYard1111();
		CarrierVisit cv = _helper.createTestVesselVisit("VSS4","APL");
		cv.arriveToFacility(null);
		_helper.endHibernate();

		//create the container aboard the vessel
		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
		MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS4", "TEST9999995", "445", "2200");

		if (msgCollector != null && msgCollector.hasError()) {
			assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
		}
		Che che = createChe(yard, 6L, "TESTCRN6");
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Che Gkey = " + che.getCheGkey());
		}

		//fetching the container Gkey
		Serializable ufvGkey = findUfvByDigits("TEST9999995");

		// set hazard items
		_argoTestCase.startHibernateAtYard1111();
		UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey);
		Unit unit = ufv.getUfvUnit();
		unit.attachHazards(hazards);
		HibernateApi.getInstance().save(unit);
		_argoTestCase.endHibernate();

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		//choose vessel and crane
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS4");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN6");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		//select mode
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		//select container and operation
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999995");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		// set the observed placards while discharging the container
		MobileLov hzPlacard1 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD1, "1");
		MobileLov hzPlacard2 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD2, "2.2");
		MobileLov hzPlacard3 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD3, "NR5");
		MobileLov hzPlacard4 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD4, "NR5");
		MobileLov hzPlacard5 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD5, "NR5");
		MobileLov hzPlacard6 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD6, "NR5");

		setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD1, hzPlacard1);
		setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD2, hzPlacard2);
		setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD3, hzPlacard3);
		setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD4, hzPlacard4);
		setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD5, hzPlacard5);
		setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD6, hzPlacard6);

		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

		//Check if UnitArePlacardsMismatched is true for the unit
		_argoTestCase.startHibernateAtYard1111();
		ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey);
		unit = ufv.getUfvUnit();
		assertTrue("AreUnitPlacardsMismatched must be true", unit.getUnitArePlacardsMismatched());

		_argoTestCase.endHibernate();
	}

	/**
	 * Sets a single observed placard on discharge of a unit carrying one UN number and checks
	 * the UnitArePlacardsMismatched flag of the unit afterwards.
	 */
	public void testValidationOfObservedPlacardsMatch() {
		loadHazardReferenceData();

		String[] unNumbers = {"3004"};
		String stowPos = "456789";
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		CarrierVisit cv = _helper.createTestVesselVisit("VSS5","APL");
		cv.arriveToFacility(null);

		_helper.endHibernate();
		// create a container aboard the vessel
		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
		MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS5", "TEST9999994", stowPos, "2200");

		if (msgCollector != null && msgCollector.hasError()) {
			assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
		}
		createChe(yard, 7L, "TESTCRN7");

		//Fetching the ufvGkey
		Serializable ufvGkey = findUfvByDigits("TEST9999994");

		// set hazard item and UNs to the unit aboard vessel VSS5
		Hazards hazards = createHazards(unNumbers);

		_helper.startHibernateAtYard1111();
		UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey);
		Unit unit = ufv.getUfvUnit();
		unit.attachHazards(hazards);
		HibernateApi.getInstance().save(unit);

		_helper.endHibernate();

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		//choose vessel and crane
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS5");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN7");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		//select mode
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		//select container and operation
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999994");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		// set the observed placard while discharging the container; the other placards stay empty
		MobileLov hzPlacard1 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD1, "1.1");
		setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD1, hzPlacard1);

		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		//end of the screen flow

		_argoTestCase.endHibernate();

		_argoTestCase.startHibernateAtYard1111();
		ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey);
		unit = ufv.getUfvUnit();
		assertTrue("AreUnitPlacardsMismatched must be TRUE", unit.getUnitArePlacardsMismatched());
		_argoTestCase.endHibernate();
	}

    public void testValidateCreateOrphan() {
        String stowPos = "555";
        String isoCode = "2200";

        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("TEST9999993");
        _argoTestCase.endHibernate();

        //create vessel visit
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS7");
        _argoTestCase.endHibernate();
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS7", "APL");
        cv.arriveToFacility(null);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
        _helper.endHibernate();
        //Create Che
        Che che = createChe(yard, 8L, "TESTCRN8");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        //Login to MobileGui
        loginAsForScopeAndProgram("admin", "admin", "OPR1",
                "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Enter Vessel Crane metafield
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS7");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN8");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        // Hit the single mode button
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        // container metafield
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999993");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION,
                HatchclerkOperationsEnum.ORPHAN);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        // create orphan metafield
        assertMetafieldPresent("MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_ISO);
        assertMetafieldPresent("MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_ORPHAN_LOCATION);

        setMetafieldValue("MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_ISO, isoCode);
        setMetafieldValue("MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_ORPHAN_LOCATION, stowPos);
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        // After commiting orphan container, recheck container metafield values
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        Serializable ufvGkey = findUfvByDigits("TEST9999993");

        _argoTestCase.startHibernateAtYard1111();
        UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey);
        Unit unit = ufv.getUfvUnit();
        assertEquals("Correct ISO value did not get persisted for Orphan Container TEST9999993", isoCode,
                unit.getUnitPrimaryUe().getUeEquipment().getEqEquipType().getEqtypId());
        _argoTestCase.endHibernate();
    }

    public void testIsHatchClerkAppShownInMainProgramMenu() {
        String stowPos1 = "818";
        String stowPos2 = "828";

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();
        // purge existing test units
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("TEST9999992");
        _helper.purgeUnitsByEqId("TEST9999991");
        _argoTestCase.endHibernate();

        //create vessel visit
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS8");
        _argoTestCase.endHibernate();
        _helper.startHibernateAtYard1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS8", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        vslInsp.createOrphanContainer(_rc, "VSS8", "TEST9999992", "818", "2200");
        vslInsp.createOrphanContainer(_rc, "VSS8", "TEST9999991", "828", "2200");

        //Create Che
        Che che = createChe(yard, 9L, "TESTCRN9");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        //Login to MobileGui
        loginAsForScopeAndProgram("admin", "admin", "OPR1",
                "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Enter Vessel Crane metafield
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS8");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN9");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Selects Twin mode
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Twin Mode");

        //Containers metafield
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999992");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TEST9999991");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION,
                HatchclerkOperationsEnum.DISCHARGE);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Check if Hatch Clerk metafields are displayed
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

        jsfSubmitButton("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON);

        //DSCH Status
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
    }

    //This test case tests Crane Activity tracking
    public void testVesselCrnActivity() {
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();
        //create vessel visit
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS11");
        _argoTestCase.endHibernate();
        _helper.startHibernateAtYard1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS11", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();
        //Create Che
        Che che = createChe(yard, 10L, "TESTCRN10");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        //Login to MobileGui
        loginAsForScopeAndProgram("admin", "admin", "OPR1",
                "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Enter Vessel Crane metafield
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS11");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN10");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        // Hit the single mode button
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        // container mapping metafield
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION,
                HatchclerkOperationsEnum.ACTIVITY);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        // crane activity tracking screen
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_START_NEW);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_CANCEL);
    }

    public void testIfContainerIsMarkedForDirectCarry() {
        String stowPos = "819";

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();
        // purge existing test unit
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("TEST9999911");
        _argoTestCase.endHibernate();

        //create vessel visit
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS12");
        _argoTestCase.endHibernate();
        _helper.startHibernateAtYard1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS12", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        vslInsp.createOrphanContainer(_rc, "VSS12", "TEST9999911", "819", "2200");

        Serializable ufvGkey = findUfvByDigits("TEST9999911");

        _helper.startHibernateAtYard1111();
        //Make the ufvIsDirectIbToObMove true
        UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey);
        ufv.updateUfvIsDirectIbToObMove(true);
        _helper.endHibernate();

        //Create Che
        Che che = createChe(yard, 11L, "TESTCRN11");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        //Login to MobileGui
        loginAsForScopeAndProgram("admin", "admin", "OPR1",
                "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Enter Vessel Crane metafield
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS12");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN11");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        // Hit the single mode button
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        // container metafield
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999911");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION,
                HatchclerkOperationsEnum.DISCHARGE);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON);
        assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_NO_BUTTON);
        jsfSubmitButton("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_NO_BUTTON);

        // After declining direct carry, enter the same container for discharge again
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999911");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION,
                HatchclerkOperationsEnum.DISCHARGE);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON);

        //enter yes to the next popup screen. Then It should navigate to DSCH screen.
        jsfSubmitButton("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);
    }

	/**
	 * Test for function IsUfvReadyToLoadByHatchClerk
	 */
	public void testIsUfvReadyToLoadByHatchClerk() {
		String stowPos = "8139";
		//Delete the Unit
		_argoTestCase.startHibernateAtYard1111();
		_helper.purgeUnitsByEqId("TEST9999922");
		_argoTestCase.endHibernate();
		_argoTestCase.startHibernateAtYard1111();
		_helper.purgeAllVisits(_helper.getCpx11(), "VSS13");
		_argoTestCase.endHibernate();
		//Create our stuff in yard
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		Facility facility = yard.getYrdFacility();
		CarrierVisit cv = _helper.createTestVesselVisit("VSS13", "APL");
		cv.arriveToFacility(null);

		//phase as working
		cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);

		_helper.endHibernate();
		_argoTestCase.startHibernateAtYard1111();
		try {

			Equipment eq = _helper.createContainer("TEST9999922", "2200");
			CarrierVisit tv = CarrierVisit.findOrCreateActiveTruckVisit(facility, "TRKGEN11");
			Unit unit = null;
			unit = _helper.findOrCreatePreadvisedRoadUnit(tv, eq, null, null);
			UnitFacilityVisit ufv = unit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
			assertNotNull(ufv);
			ufv.updateUfvIsDirectIbToObMove(true);

			LocPosition newPos = LocPosition.createTruckPosition(tv, null, null, "TIP");

			ufv.updateLastKnownPositionOnTruck(newPos);
			ufv.updateObCv(cv);

			UnitYardVisit uyv = ufv.getUyvForYard(yard);
			WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 1L);
			wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-23A");
			wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
			wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
			wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
			WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
			wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
			wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
			LocPosition cvPos = LocPosition.createVesselPosition(cv, "223458", null);
			wi.setFieldValue(MovesField.WI_POSITION, cvPos);

			HibernateApi.getInstance().saveOrUpdate(wi);

		} catch (BizViolation inBizViolation) {
			Assert.fail("Failed to create preadvised vessel unit" + inBizViolation.getMessage());
		}

		_argoTestCase.endHibernate();
		Che che = createChe(yard, 12L, "TESTCRN12");
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Che Gkey = " + che.getCheGkey());
		}

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
		//VE.ID
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		//Crane ID
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);                  // present or not
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS13");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN12");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");
		//Container ID1
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);  // present or not
		//HC Operation
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999922");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON);
		assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_NO_BUTTON);
		jsfSubmitButton("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON);
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "8139");
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

	}

	/**
	 * Check the container id in the msg box if callforward gives only the container digits without eq id
	 */
	public void testCallForwardDisplayWhenOnlyDigitsEntered() {
		_argoTestCase.startHibernateAtYard1111();
		_helper.purgeUnitsByEqId("TEST9999933");
		_argoTestCase.endHibernate();
		_argoTestCase.startHibernateAtYard1111();
		_helper.purgeAllVisits(_helper.getCpx11(), "VSS14");
		_argoTestCase.endHibernate();
		//Create our stuff in yard
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		Facility facility = yard.getYrdFacility();
		CarrierVisit cv = _helper.createTestVesselVisit("VSS14", "APL");
		cv.arriveToFacility(null);

		//phase as working
		cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);

		_helper.endHibernate();
		_argoTestCase.startHibernateAtYard1111();
		try {

			Equipment eq = _helper.createContainer("TEST9999933", "2200");
			CarrierVisit tv = CarrierVisit.findOrCreateActiveTruckVisit(facility, "TRKGEN21");
			Unit unit = _helper.findOrCreatePreadvisedRoadUnit(tv, eq, null, null);
			UnitFacilityVisit ufv = unit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
			assertNotNull(ufv);
			ufv.updateUfvIsDirectIbToObMove(true);


			ufv.updateObCv(cv);

			UnitYardVisit uyv = ufv.getUyvForYard(yard);
			WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 1L);
			wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-23A");
			wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
			wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
			wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
			WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
			wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
			wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
			LocPosition cvPos = LocPosition.createVesselPosition(cv, "223460", null);
			wi.setFieldValue(MovesField.WI_POSITION, cvPos);

			HibernateApi.getInstance().saveOrUpdate(wi);

		} catch (BizViolation inBizViolation) {
			Assert.fail("Failed to create preadvised vessel unit" + inBizViolation.getMessage());
		}

		_argoTestCase.endHibernate();
		Che che = createChe(yard, 13L, "TESTCRN13");
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Che Gkey = " + che.getCheGkey());
		}

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
		//VE.ID
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		//Crane ID
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);                  // present or not
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS14");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN13");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");
		//Container ID1
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);  // present or not
		//HC Operation
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "999933");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON);
		assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_NO_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);

	} //end of method testCallForwardDisplayWhenOnlyDigitsEntered


	/**
	 * test for loading unit yet to arrive
	 */
	public void testLoadWhenUfvNotMarkedForDirectCarry() {
		String stowPos = "8039";
		//Delete the Unit
		_argoTestCase.startHibernateAtYard1111();
		_helper.purgeUnitsByEqId("TEST9999944");
		_argoTestCase.endHibernate();

		_argoTestCase.startHibernateAtYard1111();
		_helper.purgeAllVisits(_helper.getCpx11(), "VSS15");
		_argoTestCase.endHibernate();
		//Create our stuff in yard
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		Facility facility = yard.getYrdFacility();
		CarrierVisit cv = _helper.createTestVesselVisit("VSS15", "APL");
		cv.arriveToFacility(null);

		//phase as working
		cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);

		_helper.endHibernate();
		_argoTestCase.startHibernateAtYard1111();
		try {

			Equipment eq = _helper.createContainer("TEST9999944", "2200");
			CarrierVisit tv = CarrierVisit.findOrCreateActiveTruckVisit(facility, "TRKGEN11");
			Unit unit = null;
			unit = _helper.findOrCreatePreadvisedRoadUnit(tv, eq, null, null);
			UnitFacilityVisit ufv = unit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
			assertNotNull(ufv);

			LocPosition newPos = LocPosition.createTruckPosition(tv, null, null, "TIP");

			ufv.updateLastKnownPositionOnTruck(newPos);
			ufv.updateObCv(cv);

			UnitYardVisit uyv = ufv.getUyvForYard(yard);
			WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 1L);
			wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-23A");
			wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
			wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
			wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
			WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
			wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
			wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
			LocPosition cvPos = LocPosition.createVesselPosition(cv, "223462", null);
			wi.setFieldValue(MovesField.WI_POSITION, cvPos);

			HibernateApi.getInstance().saveOrUpdate(wi);

		} catch (BizViolation inBizViolation) {
			Assert.fail("Failed to create preadvised vessel unit" + inBizViolation.getMessage());
		}

		_argoTestCase.endHibernate();
		Che che = createChe(yard, 14L, "TESTCRN14");
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Che Gkey = " + che.getCheGkey());
		}

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		//Crane ID
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);                  // present or not
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS15");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN14");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");
		//Container ID1
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);  // present or not
		//HC Operation
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999944");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "8039");
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		String errorMsg = extractErrorMessage();
		assertTrue("Can not load unit", errorMsg.contains("Can not load unit"));
		assertTrue("because it is not in a yard position", errorMsg.contains("because it is not in a yard position"));
		assertTrue("Can not load unit", errorMsg.contains("TEST9999944"));
	}

  /*
 * Web tests for the mobile hatch clerk vessel flows. Each test sets up vessel visits, containers and
 * work instructions, then drives the mobile hatch clerk screens and checks the results.
 */
    public void testLoadWhenUfvNotMarkedForDirectCarryAndUfvPosInYard() {
        String stowPos = "223456";
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("TEST9999955");
        Yard yard = _helper.getYrd1111();
        Facility facility = yard.getYrdFacility();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS16", "APL");
        if (!cv.isAtFacility()) {
            cv.arriveToFacility(null);
            cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
        }

        // Receive a preadvised road unit by truck and move it into the yard, planned for load
        try {
            Equipment eq = _helper.createContainer("TEST9999955", "2200");
            CarrierVisit tv = CarrierVisit.findOrCreateActiveTruckVisit(facility, "TRKGE1");
            LocPosition truckPos = LocPosition.createTruckPosition(tv, "1", null);
            Unit unit = _helper.findOrCreatePreadvisedRoadUnit(tv, eq, null, null);
            if (!tv.isAtFacility()) {
                tv.skipToPhase(CarrierVisitPhaseEnum.INBOUND);
                tv.arriveToFacility(null);
            }

            unit.receiveIntoFacility(facility, truckPos);
            UnitFacilityVisit ufv = unit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
            assertNotNull(ufv);
            LocPosition yardPos = LocPosition.createYardPosition(yard, "XYZ", null, unit.getBasicLength(), false);
            unit.move(yardPos);
            ufv.updateObCv(cv);
            UnitYardVisit uyv = ufv.getUyvForYard(yard);

            WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(1));
            wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-23A");
            wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
            wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
            wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

            WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
            wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
            wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
            LocPosition cvPos = LocPosition.createVesselPosition(cv, stowPos, null);
            wi.setFieldValue(MovesField.WI_POSITION, cvPos);
            HibernateApi.getInstance().saveOrUpdate(wi);

        } catch (BizViolation inBizViolation) {
            Assert.fail("Failed to create preadvised vessel unit" + inBizViolation.getMessage());
        }

        _argoTestCase.endHibernate();

        Che che = createChe(yard, Long.valueOf(15), "TESTCRN15");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
        //Vessel and crane page
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS16");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN15");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
        //For mode selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");


        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999955");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, stowPos);
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        String errorMsg = extractErrorMessage();
        assertFalse(StringUtils.isEmpty(errorMsg));

        assertTrue(errorMsg.contains("is not at POW"));
    }

    public void testPlanLocForRestowCntrsInVesselDisch() {
        String stowPos = "128";
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("TEST9999966");
        _argoTestCase.endHibernate();
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS17", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();
        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS17", "TEST9999966", "128", "2200");
        Serializable ufvGkey = findUfvByDigits("TEST9999966");
        _argoTestCase.startHibernateAtYard1111();
        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
        assertNotNull(ufv);

        ufv.setFieldValue(InventoryField.UFV_RESTOW_TYPE, RestowTypeEnum.RESTOW);

        yard = _helper.getYrd1111();
        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(1));
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-DISCH-21A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.DISCH);
        UnitYardVisit uyv = ufv.getUyvForYard(yard);
        WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslDisch);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
        LocPosition yardPos = null;
        try {
            Unit unit = ufv.getUfvUnit();
            yardPos = LocPosition.createYardPosition(yard, "XYZ", null, unit.getBasicLength(), false);
        } catch (BizViolation inBizViolation) {
            Assert.fail("Failed to create yardPos!");
        }
        wi.setFieldValue(MovesField.WI_POSITION, yardPos);
        wi.setFieldValue(MovesField.WI_PKEY, 918044L);
        HibernateApi.getInstance().saveOrUpdate(wi);
        _argoTestCase.endHibernate();

        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        Che che = createChe(yard, Long.valueOf(17), "TESTCRN16");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Vessel and crane page
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS17");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN16");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
        //For mode selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");


        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999966");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
    }

    public void testOperationPrePopulation() {
        String stowPos = "123898";
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();
        _helper.startHibernateAtYard1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS3", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();
        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "TESTOPR001", "123898", "2200");

        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        createChe(yard, Long.valueOf(17), "TESTCRN17");

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Vessel and crane page
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN17");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //For mode selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        //Scan container and select the operation
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTOPR001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Discharge container optional fields
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);
        setMetafieldValue("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1");
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        //Dispatch page
        assertMetafieldPresent("MNHCDispatch", VesselMobileGuiMetafield.MNHC_DISPATCH_BUTTON);
        jsfSubmitButton("MNHCDispatch", VesselMobileGuiMetafield.MNHC_DISPATCH_BUTTON);

        //After Dispatching is done, we should return to scan page.
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        PropertyKey opDescKey = HatchclerkOperationsEnum.DISCHARGE.getDescriptionPropertyKey();
        String op = MessageTranslatorUtils.getMessage(_rc.getMessageTranslator(), opDescKey, null);
        assertMetafieldsValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE.getKey() + "~~" + op);
    }

  /*
 * Tests the UI (JSF) testcases of mobile hatch clerk.
 */
    private static String YARD_INVENTORY_APP_BUTTON_LABEL = "Yard Inventory(i)";
    private static String GROUNDED_BUTTON_LABEL = "Grounded";
    


    public void testShiftOnBoard() {

        String reStowPos = "301011";
        _helper.startHibernateAtYard1111();
        final Yard yard = _helper.getYrd1111();
        final Facility fcy = ContextHelper.getThreadFacility();
        _helper.endHibernate();
        assertNotNull(fcy);
        _helper.startHibernateAtYard1111();

        // Create  vessel visit.
        CarrierVisit cv = _helper.createTestVesselVisit("VSS3", "APL");
        cv.arriveToFacility(null);
        // Create vessel pos
        LocPosition pos = LocPosition.createVesselPosition(cv, reStowPos, null);
        _helper.endHibernate();

        createChe(yard, 17L, "TESTCRN17");
        _helper.startHibernateAtYard1111();
        Container ctr = null;
        LineOperator lineOpr = null;
        UnitFacilityVisit shiftUfv = null;

        try {
            // Create the container.
            ctr = _helper.findOrCreateTestContainer("SHIFTOPR001", "2200");
            lineOpr = LineOperator.findOrCreateLineOperator("APL");

            // Create the visit info object.
            cv = _helper.createTestVesselVisit("VSS3", "APL");
            shiftUfv = _helper.getMngr().findOrCreateStowplanUnit(ctr, cv, lineOpr, null);
            assertNotNull(shiftUfv);
            shiftUfv.getUfvUnit().updateCategory(UnitCategoryEnum.IMPORT);
            shiftUfv.getUfvUnit().updateFreightKind(FreightKindEnum.MTY);
            shiftUfv.makeActive();
            assertNotNull(shiftUfv);
            HibernateApi.getInstance().save(shiftUfv);
            HibernateApi.getInstance().flush();
        } catch (BizViolation bz) {
            fail("Error creating stow plan Unit SHIFTOPR001" + bz.getMessage());
        }

        // A shift-on-board work instruction
        WorkInstruction wi = new WorkInstruction();

        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.ShiftOnBoard);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, "VSS3");
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1D);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1L);
        wi.setFieldValue(MovesField.WI_POSITION, pos);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
        wi.setFieldValue(MovesField.WI_FACILITY, fcy.getFcyGkey());
        wi.setFieldValue(MovesField.WI_UYV, shiftUfv.getUyvForYard(ContextHelper.getThreadYard()).getUyvGkey());
        HibernateApi.getInstance().save(wi);
        _helper.endHibernate();

        // Now log in and mobile hatch clerk
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
        // 1st form
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN17");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
        // 3
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        // 4
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "SHIFTOPR001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.SHIFT);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);


        //5
        assertMetafieldPresent("MNHCShift", VesselMobileGuiMetafield.MNHC_SHIFT_LOCATION);
        assertMetafieldsValue("MNHCShift", VesselMobileGuiMetafield.MNHC_SHIFT_LOCATION, reStowPos);



    }

    public void testDischargeWhenVesselPhaseCompleted() {

        final String stowPos = "123";
        final Yard[] yard = new Yard[1];
        MessageCollector mc = _argoTestCase.sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
                        _helper.purgeUnitsByEqId("TEST9999977");
                    }
                });
        assertFalse(mc.hasError());

        mc = _argoTestCase.sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
                        _helper.purgeAllVisits(_helper.getCpx11(), "VSS19");
                    }
                });
        assertFalse(mc.hasError());

        final Serializable[] cvGkey = new Serializable[1];
        final CarrierVisit[] cv = new CarrierVisit[1];
        mc = _argoTestCase.sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
                        cv[0] = _helper.createTestVesselVisit("VSS19", "APL");
                        cv[0].arriveToFacility(null);
                        cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
                        cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
                        cvGkey[0] = cv[0].getPrimaryKey();
                    }
                });
        assertFalse(mc.hasError());

        final Serializable[] ufvGkey = new Serializable[1];

        VesselMobileHatchClerkInspection vslInsp =
                (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS19", "TEST9999977", stowPos, "2200");
        ufvGkey[0] = findUfvByDigits("TEST9999977");

        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(),
                    msgCollector.hasError());
        }


        mc = _helper.sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
						yard[0] = _helper.getYrd1111();
						CarrierVisit carrierVisit = CarrierVisit.hydrate(cvGkey[0]);
						WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), 1L);
						wq.setFieldValue(MovesField.WQ_NAME, carrierVisit.getCvId() + "-DISCH-21A");
						wq.setFieldValue(MovesField.WQ_POS_LOC_ID, carrierVisit.getCvId());
						wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
						wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.DISCH);

                        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey[0]);
                        UnitYardVisit uyv = ufv.getUyvForYard(yard[0]);
                        WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1D, wq, 1);
                        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
                        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, carrierVisit.getCvId());
                        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslDisch);
                        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
						LocPosition yardPos = null;
						try {
							Unit unit = ufv.getUfvUnit();
							yardPos = LocPosition.createYardPosition(yard[0], "DB95", null, unit.getBasicLength(), false);
						} catch (BizViolation inBizViolation) {
							Assert.fail("Failed to create yardPos!");
						}
						wi.setFieldValue(MovesField.WI_POSITION, yardPos);
						wi.setFieldValue(MovesField.WI_PKEY, 918044L);
						HibernateApi.getInstance().saveOrUpdate(wi);
                    }
                });
        if (mc.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + mc.getMessages().toString(), mc.hasError());
        }

        createChe(yard[0], 17L, "TESTCRN17");
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
        // 1st form
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS19");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN17");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
        // 3
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        // 4
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999977");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        // 5
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);
		setMetafieldValue("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "0");
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        String errorMsg = extractErrorMessage();
        assertTrue(errorMsg.isEmpty());
        logOut();
        mc = _helper.sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
                        CarrierVisit carrierVisit = CarrierVisit.hydrate(cvGkey[0]);
                        carrierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.COMPLETE);
                    }
                });
        assertFalse(mc.hasError());
        loginAsForScope("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111");
        assertTrue("Yard Inventory is not accessible", jsCanFindButtonWithLabel(YARD_INVENTORY_APP_BUTTON_LABEL));
        jsfSubmitButtonWithLabel(YARD_INVENTORY_APP_BUTTON_LABEL);
        assertTrue("Grounded button is not accessible", jsCanFindButtonWithLabel(GROUNDED_BUTTON_LABEL));
        jsfSubmitButtonWithLabel(GROUNDED_BUTTON_LABEL);
        assertMetafieldPresent("YINVGroundedPosition", InventoryMobileGuiMetafield.YINV_POS);
        setMetafieldValue("YINVGroundedPosition", InventoryMobileGuiMetafield.YINV_POS, "E01C");
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_SEND);
        assertMetafieldPresent("YINVGroundedPos", InventoryMobileGuiMetafield.YINV_STACK_NAME);
        assertMetafieldPresent("YINVGroundedPos", InventoryMobileGuiMetafield.YINV_CTR_NBR1);
        setMetafieldValue("YINVGroundedPos", InventoryMobileGuiMetafield.YINV_CTR_NBR1, "TEST9999977");
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        errorMsg = extractWarningMessage();
        assertEquals("", errorMsg);
        // Checking whether UFVs Ufv transit state is S40_YARD state.
        assertMetafieldPresent("YINVGroundedPos", InventoryMobileGuiMetafield.YINV_STACK_NAME);
        mc = _helper.sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
                        UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey[0]);
                        TestCase.assertNotNull(ufv);
                        TestCase.assertEquals("Transit state is not updated ", UfvTransitStateEnum.S40_YARD, ufv.getUfvTransitState());
                    }
                });
        assertFalse(mc.hasError());
    }

	//Load Unit Into Vessel when There is a preadvised Unit exist on yard
	//But no Gate Transaction exist

	public void testLoadWhenGateTransactionIsNotCreated() {

		_argoTestCase.startHibernateAtYard1111();
		_helper.purgeUnitsByEqId("TEST9999977");
		_argoTestCase.endHibernate();

		_argoTestCase.startHibernateAtYard1111();
		_helper.purgeAllVisits(_helper.getCpx11(), "VSS19");		
		_argoTestCase.endHibernate();

		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		Facility facility = yard.getYrdFacility();

		CarrierVisit cv = _helper.createTestVesselVisit("VSS19", "APL");
		cv.arriveToFacility(null);
		cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
		_helper.endHibernate();

		_argoTestCase.startHibernateAtYard1111();

		try {
			Equipment eq = _helper.createContainer("TEST9999977", "2200");
			CarrierVisit tv = CarrierVisit.findOrCreateActiveTruckVisit(facility, "TRK311");
			Unit unit = null;
			unit = _helper.findOrCreatePreadvisedRoadUnit(tv, eq, null, null);
			UnitFacilityVisit ufv = unit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
			assertNotNull(ufv);

			ufv.updateUfvIsDirectIbToObMove(true);
			ufv.updateObCv(cv);

			UnitYardVisit uyv = ufv.getUyvForYard(yard);
			WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(1L));
			wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-24A");
			wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
			wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
			wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

			WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
			wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
			wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);

			LocPosition cvPos = LocPosition.createVesselPosition(cv, "8239", null);
			wi.setFieldValue(MovesField.WI_POSITION, cvPos);
			HibernateApi.getInstance().saveOrUpdate(wi);
		} catch (BizViolation inBizViolation) {
			Assert.fail("Failed to create preadvised vessel unit" + inBizViolation.getMessage());
		}
		_argoTestCase.endHibernate();

		Che che = createChe(yard, 18L, "TESTCRN18");
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Che Gkey = " + che.getCheGkey());
		}
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS19");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN18");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999977");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		String errorMsg=extractWarningMessage();
		assertTrue("No active Gate Transaction exists for Unit",errorMsg.contains("No active Gate Transaction exists for Unit"));
		assertTrue("To continue with DIRECT DSCH press YES otherwise press NO",errorMsg.contains("To continue with DIRECT DSCH press YES otherwise press NO"));
		assertTrue("No active Gate Transaction exists for Unit",errorMsg.contains("TEST9999977"));

	}

	//When a Test Unit is not in Load Plan and a LOAD work instruction is given
	//Load Unit Into Vessel

	public void testVesselLoadWhenUnitNotOnLoadList() {

		_helper.startHibernateAtYard1111();
		_helper.purgeUnitsByEqId("TEST9999997");
		_helper.endHibernate();

		_helper.startHibernateAtYard1111();
		_helper.purgeAllVisits(_helper.getCpx11(), "VSS28");
		_helper.endHibernate();


		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();


		CarrierVisit cv = _helper.createTestVesselVisit("VSS28", "APL");
		cv.arriveToFacility(null);
		_helper.endHibernate();


		Che che = createChe(yard, 1L, "TESTCRN1");
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Che Gkey = " + che.getCheGkey());
		}
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS28");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999997");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertJsfValidation("No planned or unplanned Units routed to VESSEL VSS28 found matching \"TEST9999997\"");
	}

	//To do hatch clerk Discharge on yard1141 of a unit positioned at APRN

	public void testDischargeFromAprnToTruck() {

		_helper.startHibernateAtYard1141();
		_helper.purgeUnitsByEqId("TEST9999955");
		_helper.endHibernate();

		_helper.startHibernateAtYard1141();
		_helper.purgeAllVisits(_helper.getCpx11(), "VSS10");
		_helper.endHibernate();			 

		_helper.startHibernateAtYard1141();
		CarrierVisit cv = _helper.createTestVesselVisit("VSS10", "APL");
		cv.arriveToFacility(null);
		Yard yard = _helper.getYrd1141();			
		_helper.endHibernate();

		createChe1141(yard, 1L,"TESTCRN1");

		_helper.startHibernateAtYard1141();
		try {
			Container ctr = _helper.findOrCreateTestContainer("TEST9999955","2200");
			Unit yardUnit = _helper.createYardUnit(ctr, _helper.getYrd1141(), "APRN", cv, CarrierVisit.getGenericTruckVisit(_helper.getCpx11()));
			LocPosition pos = LocPosition.createYardPosition (_helper.getYrd1141() , "APRN", null, EquipBasicLengthEnum.BASIC40, false);
			yardUnit.setFieldValue(UnitField.UNIT_CURRENT_POSITION, pos);

		} catch (Exception ex) {
			Assert.fail("Failed to create yard unit");
		}
		HibernateApi.getInstance().flush();
		_helper.endHibernate();
		loginAsForScopeAndProgram ( "admin" , "admin" , "OPR1" , "CPX11" , "FCY115" , "YRD1141" , "Hatch Clerk(h)" ) ;
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS10"); 
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999955"); 
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);
	}


	// Validate that discharge lanes should be adjacent in tandem

	public void testValidateLanesForTandemDischarge1() {
		String stowPos = "223456";
		_helper.startHibernateAtYard1111();

		Yard yard = _helper.getYrd1111();

		_helper.endHibernate();
		_helper.startHibernateAtYard1111();

		_helper.purgeUnitsByEqId("TEST9999996");

		CarrierVisit cv = _helper.createTestVesselVisit("VSS3", "APL");
		cv.arriveToFacility(null);
		_helper.endHibernate();

		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection)_rc.getBean("vesselMobileHatchClerkInspection");
		MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc,"VSS3","TEST9999996",stowPos,"2200");
		if (msgCollector != null && msgCollector.hasError()) {
			assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector
					.hasError());
		}
		msgCollector = vslInsp.createOrphanContainer(_rc,"VSS3","TEST9999992",stowPos,"2200");
		if (msgCollector != null && msgCollector.hasError()) {
			assertFalse("Failed to create unit TEST9999992 aboard vessel" + msgCollector.getMessages().toString(), msgCollector
					.hasError());
		}

		createChe(yard, 3L,"TESTCRN3");

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN3");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Tandem Mode");
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999996");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TEST9999992");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

		setMetafieldValue("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1");
		setMetafieldValue("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1");
		jsfSubmitButton("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON);

		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);
		setMetafieldValue("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "3");
		setMetafieldValue("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1");
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

		String errorMsg=extractErrorMessage();
		assertTrue(errorMsg.contains("\"Discharge To\" field values \"1,3\" should be adjacent lanes"));
	}

    public void testValidateLanesForTandemDischarge2() {

        String stowPos = "223456";

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();

        CarrierVisit cv = _helper.createTestVesselVisit("VSS3", "APL");
        cv.arriveToFacility(null);

        _helper.endHibernate();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.
                getBean("vesselMobileHatchClerkInspection");


        MessageCollector msgCollector = vslInsp.createOrphanContainer( _rc, "VSS3", "TEST9999996", stowPos, "2200" );
        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        msgCollector = vslInsp.createOrphanContainer( _rc, "VSS3", "TEST9999992", stowPos, "2200" );
        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit TEST9999992 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        createChe(yard, 3L, "TESTCRN3");

        loginAsForScopeAndProgram( "admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)" );


        // Start a new sequence
        // ======================================================
        // Vessel / Crane selection parameters
        // ======================================================
        assertMetafieldPresent( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D );
        assertMetafieldPresent( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D );

        // Provide vessel and crane id
        setMetafieldValue( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3" );
        setMetafieldValue( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN3" );

        jsfSubmitButton( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON );


        // Select Mode of operation
        // ======================================================
        assertMetafieldPresent( "MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON );
        assertMetafieldPresent( "MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON );

        // Click on Tandem Mode button
        jsfSubmitButtonWithLabel("Tandem Mode");

        // Offer Modes of operation
        // ======================================================
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1 );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2 );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION );

        // Mode of operations
        // ======================================================
        // Submit operation (Discharge,Exchange,Load)
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON );

        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999996" );
        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TEST9999992" );
        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE );

        jsfSubmitButton( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON );

        // Discharged containers status
        // ======================================================
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON );

        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1" );
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1" );

        jsfSubmitButton( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON );

        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON );

        // Set Lane and Tier
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1" );
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1" );

        jsfSubmitMenuBarButton( FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT );

        //check error message
        String errorMsg = extractErrorMessage();
        assertTrue(errorMsg.contains("\"Discharge To\" field has the same value 1 for both units"));

    }

    public void testValidateLanesForQuadDischarge1() {

        String stowPos = "223456";

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();

        CarrierVisit cv = _helper.createTestVesselVisit("VSS3", "APL");
        cv.arriveToFacility(null);

        _helper.endHibernate();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.
                getBean("vesselMobileHatchClerkInspection");


        MessageCollector msgCollector = vslInsp.createOrphanContainer( _rc, "VSS3", "TEST9999996", stowPos, "2200" );
        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        msgCollector = vslInsp.createOrphanContainer( _rc, "VSS3", "TEST9999992", stowPos, "2200" );
        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit TEST9999992 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        msgCollector = vslInsp.createOrphanContainer( _rc, "VSS3", "TEST9999991", stowPos, "2200" );
        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit TEST9999991 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        msgCollector = vslInsp.createOrphanContainer( _rc, "VSS3", "TEST9999911", stowPos, "2200" );
        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit TEST9999911 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        createChe(yard, 3L, "TESTCRN3");

        loginAsForScopeAndProgram( "admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)" );


        // Start a new sequence
        // ======================================================
        // Vessel / Crane selection parameters
        // ======================================================
        assertMetafieldPresent( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D );
        assertMetafieldPresent( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D );

        // Provide vessel and crane id
        setMetafieldValue( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3" );
        setMetafieldValue( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN3" );

        jsfSubmitButton( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON );


        // Select Mode of operation
        // ======================================================
        assertMetafieldPresent( "MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON );
        assertMetafieldPresent( "MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON );

        // Click on Quad Mode button
        jsfSubmitButtonWithLabel("Quad Mode");

        // Offer Modes of operation
        // ======================================================
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1 );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2 );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3 );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4 );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION );

        // Mode of operations
        // ======================================================
        // Submit operation (Discharge,Exchange,Load)
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON );

        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999996" );
        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TEST9999992" );
        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, "TEST9999991" );
        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4, "TEST9999911" );
        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE );

        jsfSubmitButton( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON );

        // Discharged containers status
        // ======================================================
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON );

        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1" );
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1" );

        jsfSubmitButton( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON );

        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON );

        // Set Lane and Tier
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1" );
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1" );

        jsfSubmitButton( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON );

        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON );

        // Set Lane and Tier
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1" );
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1" );

        jsfSubmitButton( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON );

        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON );

        // Set Lane and Tier
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1" );
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1" );

        jsfSubmitMenuBarButton( FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT );

        //check error message
        String errorMsg = extractErrorMessage();
        assertTrue(errorMsg.contains("\"Discharge To\" field value needs to have 2 identical pairs of values. eg. \"2,2,3,3\""));

    }


	public void testValidateLanesForQuadDischarge2()
	{

		//Tests that a quad discharge is rejected when the lanes are not two identical pairs

		String stowPos = "223456";
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		_helper.endHibernate();
		_helper.startHibernateAtYard1111();
		CarrierVisit cv = _helper.createTestVesselVisit("VSS3", "APL");
		cv.arriveToFacility(null);
		_helper.endHibernate();

		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
		MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "TEST9999996", stowPos, "2200");

		if (msgCollector != null && msgCollector.hasError()) {
			assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
		}

		msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "TEST9999992", stowPos, "2200");
		if (msgCollector != null && msgCollector.hasError()) {
			assertFalse("Failed to create unit TEST9999992 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
		}

		msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "TEST9999991", stowPos, "2200");
		if (msgCollector != null && msgCollector.hasError()) {
			assertFalse("Failed to create unit TEST9999991 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
		}

		msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "TEST9999911", stowPos, "2200");
		if (msgCollector != null && msgCollector.hasError()) {
			assertFalse("Failed to create unit TEST9999911 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
		}


		String craneName = "TESTCRN3";
		createChe(yard, 3L, craneName);
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		/*****************    Stage 1 Hatch Clerk Vessel Crane    *******************************/

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, craneName);

		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);


		/*****************    Stage 2 Hatch Clerk Mode Selection    *******************************/
		assertMetafieldPresent("MNHCModeSelection",  VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection",  VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

		jsfSubmitButtonWithLabel("Quad Mode");


		/*****************    Stage 3 Hatch Clerk Container    *******************************/
		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_I_D4);

		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_HC_OPERATION);

		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);


		setMetafieldValue("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999996");
		setMetafieldValue("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TEST9999992");
		setMetafieldValue("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_I_D3, "TEST9999991");
		setMetafieldValue("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_I_D4, "TEST9999911");
		setMetafieldValue("MNHCContainer",  VesselMobileGuiMetafield.MNHC_HC_OPERATION,  HatchclerkOperationsEnum.DISCHARGE);

		jsfSubmitButton("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);


		/*****************    Stage 4 Hatch Clerk Dsch Status   container 1 *******************************/
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_LANE);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_TIER);

		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

		setMetafieldValue("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_LANE, "1");
		setMetafieldValue("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_TIER, "1");

		jsfSubmitButton("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON);

		/*****************    Stage 5 Hatch Clerk Dsch Status   container 2 *******************************/
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_LANE);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_TIER);

		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);


		setMetafieldValue("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_LANE, "1");
		setMetafieldValue("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_TIER, "1");

		jsfSubmitButton("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON);

		/*****************    Stage 6 Hatch Clerk Dsch Status   container 3 *******************************/
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_LANE);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_TIER);

		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);


		setMetafieldValue("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_LANE, "2");
		setMetafieldValue("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_TIER, "1");


		jsfSubmitButton("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON);
		/*****************    Stage 7 Hatch Clerk Dsch Status   container 4 *******************************/


		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_LANE);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_TIER);

		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);


		setMetafieldValue("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_LANE, "3");
		setMetafieldValue("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_TIER, "1");


		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);


		String errorMsg = extractErrorMessage();
		assertTrue(errorMsg.contains("\"Discharge To\" field value needs to have 2 identical pairs of values. eg. \"2,2,3,3\""));

	}

	public void testValidateDischargeOfBadLoad()
	{
		String stowPos = "223456";
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		_helper.endHibernate();
		_helper.startHibernateAtYard1111();
		CarrierVisit cv = _helper.createTestVesselVisit("VSS3", "APL");
		cv.arriveToFacility(null);
		_helper.endHibernate();

		VesselMobileHatchClerkInspection vslInsp=(VesselMobileHatchClerkInspection)_rc.getBean("vesselMobileHatchClerkInspection");
		MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "TEST9999996", stowPos, "2200");

		if(msgCollector!=null && msgCollector.hasError()) {
			assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
		}

		String craneName = "TESTCRN3";
		createChe(yard, 3L, craneName);
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		/*****************    Stage 1 Hatch Clerk Vessel Crane    *******************************/

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, craneName);

		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);


		/*****************    Stage 2 Hatch Clerk Mode Selection    *******************************/
		assertMetafieldPresent("MNHCModeSelection",  VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection",  VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

		jsfSubmitButtonWithLabel("Single Mode");


		/*****************    Stage 3 Hatch Clerk Container    *******************************/
		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_HC_OPERATION);

		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);


		setMetafieldValue("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999996");

		setMetafieldValue("MNHCContainer",  VesselMobileGuiMetafield.MNHC_HC_OPERATION,  HatchclerkOperationsEnum.DISCHARGE);


		jsfSubmitButton("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);


		/*****************    Stage 4 Hatch Clerk Dsch Status    *******************************/
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_LANE);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_TIER);

		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

		setMetafieldValue("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_LANE, "1");
		setMetafieldValue("MNHCDschStatus",  VesselMobileGuiMetafield.MNHC_TIER, "1");


		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);


		String errorMsg = extractErrorMessage();
		assertTrue(errorMsg.isEmpty());

		assertMetafieldPresent("MNHCDispatch", VesselMobileGuiMetafield.MNHC_DISPATCH_BUTTON);
		jsfSubmitButton("MNHCDispatch", VesselMobileGuiMetafield.MNHC_DISPATCH_BUTTON);

		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_I_D1);

		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_HC_OPERATION);

		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		logOut();
	}


	public void testStartNewCraneActivity()
	{
		_ufvTestSuite.importSnxFromFile("craneDelays.xml", _helper.getTestUserContextAtYrd1111());
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		_helper.endHibernate();
		_helper.startHibernateAtYard1111();
		CarrierVisit cv = _helper.createTestVesselVisit("VSS3", "APL");
		cv.arriveToFacility(null);
		_helper.endHibernate();

		String craneName = "TESTCRN3";

		createChe(yard, 3L, craneName);
		createWorkShiftsForVesselVisit("VSS3", craneName);

		_helper.startHibernateAtYard1111();

		CraneDelayType crnDelayType = CraneDelayType.findCraneDelayType("MAINT");
		assertNotNull("Crane delay type 'MAINT' doesn't exist", crnDelayType);
		Long crnDelayGkey = crnDelayType.getCrndlyGkey();

		_helper.endHibernate();

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		/*****************    Stage 1 Hatch Clerk Vessel Crane    *******************************/

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, craneName);

		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);


		/*****************    Stage 2 Hatch Clerk Mode Selection    *******************************/
		assertMetafieldPresent("MNHCModeSelection",  VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection",  VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

		jsfSubmitButtonWithLabel("Single Mode");


		/*****************    Stage 3 Hatch Clerk Container    *******************************/
		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_HC_OPERATION);

		assertMetafieldPresent("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);


		setMetafieldValue("MNHCContainer",  VesselMobileGuiMetafield.MNHC_HC_OPERATION,  HatchclerkOperationsEnum.ACTIVITY);


		jsfSubmitButton("MNHCContainer",  VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);


		/*****************    Stage 4 Hatch Clerk Crane Tracking    ********************************/
		assertMetafieldPresent("MNHCCraneActivityTracking",  VesselMobileGuiMetafield.MNHC_ACTIVITY);
		assertMetafieldPresent("MNHCCraneActivityTracking",  VesselMobileGuiMetafield.MNHC_NOTE);
		assertMetafieldPresent("MNHCCraneActivityTracking",  VesselMobileGuiMetafield.MNHC_START_NEW);
		assertMetafieldPresent("MNHCCraneActivityTracking",  VesselMobileGuiMetafield.MNHC_CANCEL);

		setMetafieldValue("MNHCCraneActivityTracking",  VesselMobileGuiMetafield.MNHC_ACTIVITY, crnDelayGkey+"~~MAINT");
		setMetafieldValue("MNHCCraneActivityTracking",  VesselMobileGuiMetafield.MNHC_NOTE, "xxxYYYxxx");

		jsfSubmitButton("MNHCCraneActivityTracking",  VesselMobileGuiMetafield.MNHC_START_NEW);



		/******************    Stage 5 Hatch Clerk Active Crane Delay Activity    ********************************/
		assertMetafieldPresent("MNHCCraneActivityTracking",  VesselMobileGuiMetafield.MNHC_ACTIVITY);
		assertMetafieldPresent("MNHCCraneActivityTracking",  VesselMobileGuiMetafield.MNHC_NOTE);
		assertMetafieldPresent("MNHCCraneActivityTracking",  VesselMobileGuiMetafield.MNHC_START_NEW);
		assertMetafieldPresent("MNHCCraneActivityTracking",  VesselMobileGuiMetafield.MNHC_STOP_CURRENT);
		assertMetafieldPresent("MNHCCraneActivityTracking",  VesselMobileGuiMetafield.MNHC_CANCEL);

		assertMetafieldsValue("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_DURATION,  "01:00:00");
		assertMetafieldsValue("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY, crnDelayGkey+"~~MAINT");



	}

    public void testQuadModeHazardousUnitQuery() {
        loadHazardReferenceData();
        VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        String[] unNumbers = {"3158", "3003"};
        Hazards hazards = createHazards(unNumbers);

        _helper.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("QERU1000010");
        _helper.purgeUnitsByEqId("QERU1000020");
        _helper.purgeUnitsByEqId("QERU1000030");
        _helper.purgeUnitsByEqId("QERU1000040");
        _helper.endHibernate();
        _helper.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS23");
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS23", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();
        Container ctr = null;
        Container ctr2 = null;
        Container ctr3 = null;
        Container ctr4 = null;
        try {
            ctr = _helper.findOrCreateTestContainer("QERU1000010", "2200");
            ctr2 = _helper.findOrCreateTestContainer("QERU1000020", "2200");
            ctr3 = _helper.findOrCreateTestContainer("QERU1000030", "2200");
            ctr4 = _helper.findOrCreateTestContainer("QERU1000040", "2200");
        } catch (Exception e) {
            Assert.fail("Failed to find or create unit query container.");
        }

        try {
            _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            _helper.createYardUnit(ctr4, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
        } catch (Exception ex) {
            Assert.fail("Failed to create yard units");
        }

        _helper.endHibernate();

        //Mark last unit as hazardous
        Serializable ufvGkey = findUfvByDigits("QERU1000040");
        _helper.startHibernateAtYard1111();
        UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey);
        Unit unit = ufv.getUfvUnit();
        unit.attachHazards(hazards);
        HibernateApi.getInstance().save(unit);
        _helper.endHibernate();


        Che che = createChe(yard, 5L, "TESTCRN23");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS23");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN23");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //We should now be on the mode section page
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Quad Mode");


        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON3);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON4);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "QERU1000010");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "QERU1000020");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, "QERU1000030");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4, "QERU1000040");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON4);

        //The event only for the 4th in the set got processed
        assertButtonNotPresent("program:MNHCContainer-mnhcCntrQueryButton1_input");
        assertButtonNotPresent("program:MNHCContainer-mnhcCntrQueryButton2_input");
        assertButtonNotPresent("program:MNHCContainer-mnhcCntrQueryButton3_input");
        assertButtonNotPresent("program:MNHCContainer-mnhcCntrQueryButton4_input");

        String isHazardous = getMetafieldValue("MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_UNIT_IS_HAZARDOUS);
        Assert.assertEquals("Y", isHazardous);

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_BACK);
        //All 4 container numbers must be found in the form unchanged
        assertMetafieldsValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "QERU1000010");
        assertMetafieldsValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "QERU1000020");
        assertMetafieldsValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, "QERU1000030");
        assertMetafieldsValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4, "QERU1000040");

        logOut();
    }

    public void testInvalidContainerUnitQuery() {
        VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        _helper.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("QERU1000010");
        _helper.endHibernate();
        _helper.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS24");
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS24", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();

        Che che = createChe(yard, 5L, "TESTCRN24");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS24");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN24");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //We should now be on the mode section page
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "QERU1000010");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);

        assertJsfValidation("No container found with id QERU1000010. Please verify Id and try again.");

        logOut();
    }

    public void testStartNewCraneActivityOfCraneDelayTypeWithDescription() {
        final Yard[] yard = new Yard[1];
        final CarrierVisit[] cv = new CarrierVisit[1];
        final Long[] crnDelayGkey = new Long[1];

        _ufvTestSuite.importSnxFromFile("craneDelays.xml", _helper.getTestUserContextAtYrd1111());

        _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                yard[0] = _helper.getYrd1111();
            }
        });

        _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                cv[0] = _helper.createTestVesselVisit("VSS3", "APL");
                cv[0].arriveToFacility(null);
            }
        });

        createChe(yard[0], 3L, "TESTCRN3");
        createWorkShiftsForVesselVisit("VSS3", "TESTCRN3");

        _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                _helper.setSetting(FrameworkConfig.MOBILE_LOV_DISPLAY_STYLE, "BOTH_CODE_AND_DESCRIPTION");
                CraneDelayType crnDelayType = CraneDelayType.findCraneDelayType("BREAK");
                TestCase.assertNotNull("Crane delay type 'ACTIVITYDESC' doesn't exist", crnDelayType);
                crnDelayType.setFieldValue(ArgoRefField.CRNDLY_DESCRIPTION, "Test Break");
                crnDelayGkey[0] = crnDelayType.getCrndlyGkey();
            }
        });

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN3");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //We should now be on the mode section page
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);

        //Activity operation is selected on the Container criteria page to make mobile navigation to Activity Tracking page.
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.ACTIVITY);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NOTE);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_START_NEW);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_CANCEL);

        //starting new crane activity:
        setMetafieldValue("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY, crnDelayGkey[0] + "~~BREAK (Test Break)");
        setMetafieldValue("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NOTE, "xxxYYYxxx");

        jsfSubmitButton("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_START_NEW);

        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NOTE);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_START_NEW);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_STOP_CURRENT);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_CANCEL);

        assertMetafieldsValue("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY, crnDelayGkey[0] + "~~BREAK (Test Break)");

        logOut();
        _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                _helper.setSetting(FrameworkConfig.MOBILE_LOV_DISPLAY_STYLE, "CODE_ONLY");
            }
        });
    }


	public void testVesselDischargeForExportContainers()
	{
		String stowPos = "123456";
		final String partialCtrId = "5564";
		final CarrierVisit[] cv = new CarrierVisit[1];
		final UnitFacilityVisit[] onBoardUfv = new UnitFacilityVisit[] { null };
		final Yard[] yard = new Yard[1];
		_argoTestCase.sessionForYard1111().throwIfError().invokeRunnable(() ->
		{
			cv[0] = _helper.createTestVesselVisit("VSS29", "APL");
			cv[0].arriveToFacility(null);
			_helper.purgeUnitsByEqId("TEST9910010");
			yard[0] = _helper.getYrd1111();
		});

		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

		MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS29", "TEST9910010", stowPos, "2200");
		if (msgCollector != null && msgCollector.hasError())
		{
			assertFalse("Failed to create unit TEST9910010 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
		}
		Serializable ufvGkey = findUfvByDigits("TEST9910010");

		createChe(yard[0], 4L, "TESTCRN1");

		_argoTestCase.sessionForYard1111().throwIfError().invokeRunnable(() ->
		{
			onBoardUfv[0] =
					(UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, ufvGkey);
			onBoardUfv[0].setFieldValue(UnitField.UFV_CATEGORY, UnitCategoryEnum.EXPORT);
			onBoardUfv[0].setFieldValue(UnitField.UFV_POD, RoutingPoint.findRoutingPoint("LYT"));
			onBoardUfv[0].setFieldValue(UnitField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S20_INBOUND);
		});

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS29");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "0010");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertJsfValidation("TEST9910010 Unit category is EXPORT with restow type None. Choose Next again if you want to discharge.");
	}

	public void testBargeVesselDischargeForExportContainers()
	{
		String stowPos = "123456";
		final String partialCtrId = "5564";
		final CarrierVisit[] cv = new CarrierVisit[1];
		final UnitFacilityVisit[] onBoardUfv = new UnitFacilityVisit[] { null };
		final Yard[] yard = new Yard[1];
		_argoTestCase.sessionForYard1111().throwIfError().invokeRunnable(() ->
		{
			cv[0]= CarrierVisit.loadByGkey(_helper.createBargeVisit(ContextHelper.getThreadFacility(),
					"VSS32", "SENBG", "APL", "1001", "1001"));
			cv[0].arriveToFacility(null);
			VesselClass vesClass = (VesselClass) cv[0].getCarrierVesselClass();
			vesClass.setFieldValue(VesselField.VESCLASS_VESSEL_TYPE, VesselTypeEnum.BARGE);
			_helper.purgeUnitsByEqId("TEST9950010");
			yard[0] = _helper.getYrd1111();
		});

		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

		MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS32", "TEST9950010", stowPos, "2200");
		if (msgCollector != null && msgCollector.hasError()) {
			assertFalse("Failed to create unit TEST9950010 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
		}

		Serializable ufvGkey = findUfvByDigits("TEST9950010");

		createChe(yard[0], 4L, "TESTCRN1");

		_argoTestCase.sessionForYard1111().throwIfError().invokeRunnable(() ->
		{
			onBoardUfv[0] =
					(UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, ufvGkey);
			onBoardUfv[0].setFieldValue(UnitField.UFV_CATEGORY, UnitCategoryEnum.EXPORT);
			onBoardUfv[0].setFieldValue(UnitField.UFV_POD, RoutingPoint.findRoutingPoint("LYT"));
			onBoardUfv[0].setFieldValue(UnitField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S20_INBOUND);
		});

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS32");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "0010");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		String errorMsg = extractErrorMessage();
		assertFalse("Error Should not Match", errorMsg.contains("TEST9950010 Unit category is EXPORT with restow type None. Choose Next again if you want to discharge."));
		_argoTestCase.sessionForYard1111().throwIfError().invokeRunnable(() -> {
			VesselClass vesClass = (VesselClass) cv[0].getCarrierVesselClass();
			vesClass.setFieldValue(VesselField.VESCLASS_VESSEL_TYPE, VesselTypeEnum.UNKNOWN);
		});

	}

	/**
	 * Verify damage events recorded after a damage inspection at vessel discharge
	 */
	public void testDamageEventsAtVesselDischarge() {


		String stowPos = "220082";

		final Serializable[] ufvGkey = new Serializable[1];

		final CarrierVisit[] cv = new CarrierVisit[1];
		final Yard[] yard = new Yard[1];
		final EquipDamageType[] dmgType = new EquipDamageType[1];
		final EqComponent[] component = new EqComponent[1];

		VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

		_helper.sessionForYard1111().throwIfError().invokeRunnable(() ->
		{
			_helper.purgeUnitsByEqId("MNSU3949870");
			_helper.purgeAllVisits(_helper.getCpx11(), "VSS30");
		});

		_helper.sessionForYard1111().throwIfError().invokeRunnable(() ->
		{
			yard[0] = _helper.getYrd1111();
			cv[0] = _helper.createTestVesselVisit("VSS30", "APL");
			cv[0].arriveToFacility(null);

			dmgType[0] = EquipDamageType.findOrCreateEquipDamageType("DTSB", "DTSB", EquipClassEnum.CONTAINER);
			component[0] = EqComponent.findOrCreateEqComponent("DCSB", "DCSB", EquipClassEnum.CONTAINER);
		});


		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
		vslInsp.createOrphanContainer(_rc, "VSS30", "MNSU3949870", "220082", "2200");


		_helper.sessionForYard1111().throwIfError().invokeRunnable(() ->
		{
			UnitFacilityVisit ufv = _helper.reloadUfvById("MNSU3949870");
			assertNotNull(ufv);
			Unit unit = ufv.getUfvUnit();
			assertNotNull(unit);
			unit.addDamageItem(unit.getPrimaryEq(), dmgType[0], component[0], EqDamageSeverityEnum.MINOR, ArgoUtils.timeNow(), null);
		});

		createChe(yard[0], 3L, "TESTCRN25");

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS30");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN25");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "MNSU3949870");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

		jsfSubmitButton("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

		assertMetafieldPresent("MNHCNewDamageInsp", VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1);

		Map<MetafieldId, Object> values = new HashMap<>();
		MobileLov myDmgTypeLov1 = getMobileLov(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1, "DTSB (DTSB)");
		MobileLov myDmgLocLov1 = getMobileLov(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1, "DCSB (DCSB)");
		values.clear();
		values.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1, EqDamageSeverityEnum.MAJOR);
		values.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1, myDmgLocLov1);
		values.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1, myDmgTypeLov1);
		setMetafieldValuesInVariform("MNHCNewDamageInsp", values);
		jsfSubmitButton("MNHCNewDamageInsp", VesselMobileGuiMetafield.MNHC_NEW_DAMAGES_INSP_NEXT_BUTTON);

		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

		_helper.sessionForYard1111().throwIfError().invokeRunnable(() ->
		{
			UnitFacilityVisit ufv = _helper.reloadUfvById("MNSU3949870");
			assertNotNull(ufv);
			Unit damagedUnit = ufv.getUfvUnit();

			assertTrue(sm().hasEventTypeBeenRecorded(EventEnum.UNIT_DAMAGED, damagedUnit));
			assertTrue(sm().hasEventTypeBeenRecorded(EventEnum.UNIT_DAMAGES_UPDATED, damagedUnit));
			assertFalse(sm().hasEventTypeBeenRecorded(EventEnum.UNIT_DAMAGES_DELETED, damagedUnit));

		});

		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("WebRequestContext = " + _rc);
		}
	}

	/**
	 * Verify that committing a vessel discharge without opening any inspection does not trigger a property update event
	 */
	public void testEventRecordForVesselDischargeWithoutAnyChanges() {

		String stowPos = "123";
		_helper.startHibernateAtYard1111();
		final Yard yard = _helper.getYrd1111();
		_helper.endHibernate();
		_helper.startHibernateAtYard1111();
		final CarrierVisit cv = _helper.createTestVesselVisit("VSS9", "APL");
		cv.arriveToFacility(null);
		_helper.endHibernate();

		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
		vslInsp.createOrphanContainer(_rc, "VSS9", "TEST9999996", "123", "2200");
		Serializable ufvGkey = findUfvByDigits("TEST9999996");

		createChe(yard, 4L, "TESTCRN4");
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS9");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN4");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999996");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

		setMetafieldValue("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1");
		setMetafieldValue("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1");

		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

		String errorMsg = extractErrorMessage();
		assertTrue(errorMsg.isEmpty());

		_helper.startHibernateAtYard1111();
		UnitFacilityVisit ufv =  (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class,ufvGkey);
		Unit unit = ufv.getUfvUnit();
		EventManager evntMgr = (EventManager) Roastery.getBean("eventManager");
		IEvent unitPropertyUpdateEvent = evntMgr.getFirstEventByType(EventType.findEventType(EventEnum.UNIT_PROPERTY_UPDATE.getId()), unit);
		assertNull("Property update event is recorded ", unitPropertyUpdateEvent);
		_helper.endHibernate();
	}

    public void testTwinModeOfDifferentHeightContainers() {

        VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        _helper.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("QERU1000010");
        _helper.purgeUnitsByEqId("QERU1000020");
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS22");
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();

        Yard yard = _helper.getYrd1111();

        CarrierVisit cv = _helper.createTestVesselVisit("VSS22", "APL");
        cv.arriveToFacility(null);

        _helper.endHibernate();


        _helper.startHibernateAtYard1111();

        EquipType equipType = EquipType.findOrCreateEquipType("2200");
        equipType.setHeightMm(2591);

        EquipType equipType1 = EquipType.findOrCreateEquipType("2500");
        equipType1.setHeightMm(2895);

        _helper.endHibernate();

        _helper.startHibernateAtYard1111();

        Container ctr = null;
        Container ctr2 = null;

        try {
            ctr = _helper.findOrCreateTestContainer("QERU1000010", "2200");
            ctr2 = _helper.findOrCreateTestContainer("QERU1000020","2500");
        } catch (Exception e) {
            Assert.fail("Failed to find or create unit query container.");
        }

        _helper.endHibernate();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000010", "010182", "2200");
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000020", "030182", "2500");

        Che che = createChe(yard, 5L, "TESTCRN22");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Vessel/Crane
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS22");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN22");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Mode Selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Twin Mode");

        //Navigate to Container Screen
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "QERU1000010");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "QERU1000020");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertJsfValidation("Cannot discharge. Twin units must be of the same height.");

        logOut();
    }

    public void testTandemModeOfDifferentHeightContainers() {

        VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        _helper.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("QERU1000010");
        _helper.purgeUnitsByEqId("QERU1000020");
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS22");
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();

        Yard yard = _helper.getYrd1111();

        CarrierVisit cv = _helper.createTestVesselVisit("VSS22", "APL");
        cv.arriveToFacility(null);

        _helper.endHibernate();


        _helper.startHibernateAtYard1111();

        EquipType equipType = EquipType.findOrCreateEquipType("4200");
        equipType.setHeightMm(2591);

        EquipType equipType1 = EquipType.findOrCreateEquipType("4500");
        equipType1.setHeightMm(2895);

        _helper.endHibernate();

        _helper.startHibernateAtYard1111();

        Container ctr = null;
        Container ctr2 = null;

        try {
            ctr = _helper.findOrCreateTestContainer("QERU1000010", "4200");
            ctr2 = _helper.findOrCreateTestContainer("QERU1000020","4500");
        } catch (Exception e) {
            Assert.fail("Failed to find or create unit query container.");
        }

        _helper.endHibernate();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000010", "110182", "4200");
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000020", "130182", "4500");

        Che che = createChe(yard, 5L, "TESTCRN22");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Vessel/Crane
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS22");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN22");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Mode Selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Tandem Mode");

        //Navigate to Container Screen
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "QERU1000010");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "QERU1000020");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

        logOut();
    }

    public void testTwinModeOfDifferentHeightPartialContainerNbrs() {

        final String partialCtr1 = "1000010";
        final String partialCtr2 = "1000020";


        final CarrierVisit[] cv = new CarrierVisit[2];
        final Yard[] yard = new Yard[1];

        VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        _helper.sessionForYard1111().invokeRunnable (() -> {
            _helper.purgeUnitsByEqId("QERU1000010");
            _helper.purgeUnitsByEqId("QERU1000020");
        }).throwIfError();
        _helper.sessionForYard1111().invokeRunnable (() -> {
            _helper.purgeAllVisits(_helper.getCpx11(), "VSS22");
        }).throwIfError();

        _helper.sessionForYard1111().invokeRunnable (() -> {
            cv[0] = _helper.createTestVesselVisit("VSS22", "APL");
            cv[0].arriveToFacility(null);
        }).throwIfError();
        _helper.sessionForYard1111().invokeRunnable (() -> {
            EquipType equipType = EquipType.findOrCreateEquipType("2200");
            equipType.setHeightMm(2591);

            EquipType equipType1 = EquipType.findOrCreateEquipType("2500");
            equipType1.setHeightMm(2895);
        }).throwIfError();

        _helper.sessionForYard1111().invokeRunnable (() -> {
            Container newCtr1 = null;
            Container newCtr2 = null;

            try {
                newCtr1 = _helper.findOrCreateTestContainer("QERU1000010", "2200");
                newCtr2 = _helper.findOrCreateTestContainer("QERU1000020", "2500");
            } catch (Exception e) {
                Assert.fail("Failed to find or create unit query container.");
            }


            yard[0] = _helper.getYrd1111();
        }).throwIfError();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000010", "010182", "2200");
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000020", "030182", "2500");

        Che che = createChe(yard[0], 5L, "TESTCRN22");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Vessel/Crane
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS22");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN22");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Mode Selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Twin Mode");

        //Navigate to Container Screen
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, partialCtr1);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, partialCtr2);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertJsfValidation("Cannot discharge. Twin units must be of the same height.");

        logOut();
    }


    public void testDirectCarryFromQueryBack() {
        String stowPos = "819";

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();

        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("TEST9999911");
        _argoTestCase.endHibernate();

        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS12");
        _argoTestCase.endHibernate();

        _helper.startHibernateAtYard1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS12", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

        vslInsp.createOrphanContainer(_rc, "VSS12", "TEST9999911", stowPos, "2200");
        Serializable ufvGkey = findUfvByDigits("TEST9999911");

        _helper.startHibernateAtYard1111();
        UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey);

        ufv.updateUfvIsDirectIbToObMove(true);

        _helper.endHibernate();

        Che che = createChe(yard, 11L, "TESTCRN11");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Vessel/Crane
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS12");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN11");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Mode Selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Single Mode");

        //Navigate to Container Screen
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999911");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON);
        assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_NO_BUTTON);

        //Test that when clicking the Query button in MNHC_Container, the Back button takes you back to the
        //same screen rather than to the screen you came from before Container
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);

        assertButtonNotPresent("program:MNHCContainer-mnhcCntrQueryButton1_input");

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_BACK);

        assertMetafieldsValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999911");
        assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON);
        assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_NO_BUTTON);

        logOut();

    }

  /*
 * Web tests for the vessel mobile new hatch clerk screens.
 */
	// -----------------------------------------------------------------
	// Discharge a unit with bundle inspection and damage inspection
	// -----------------------------------------------------------------
	public void testDischargeBundleWithDamages() {
		String stowPos = "123";
		final CarrierVisit[] cv = new CarrierVisit[1];
		final EquipDamageType[] dmgType = new EquipDamageType[1];
		final EqComponent[] component = new EqComponent[1];
		final Yard[] yard = new Yard[1];
		VesselMobileNewHatchClerkInspection newHatchClerk =
				(VesselMobileNewHatchClerkInspection)_rc.getBean(
						"vesselMobileNewHatchClerkInspection");
		_helper.sessionForYard1111().invokeRunnable(() -> yard[0] = _helper.getYrd1111()).throwIfError();
		_helper.sessionForYard1111().invokeRunnable(() -> {
			_helper.purgeUnitsByEqId("TEST9999996");
			_helper.purgeUnitsByEqId("PAYLOAD0001");
			_helper.purgeAllVisits(_helper.getCpx11(), "VSS3");
		}).throwIfError();

		_helper.sessionForYard1111().invokeRunnable(() -> {
			cv[0] = _helper.createTestVesselVisit("VSS3", "APL");
			cv[0].arriveToFacility(null);
		})

		.throwIfError();

		_helper.sessionForYard1111().invokeRunnable(() -> {
			dmgType[0] = EquipDamageType.findOrCreateEquipDamageType(
					"DTSB",
					"DTSB", EquipClassEnum.CONTAINER);
			component[0] = EqComponent.findOrCreateEqComponent("DCSB",
					"DCSB", EquipClassEnum.CONTAINER);
		}).throwIfError();

		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection)_rc
				.getBean("vesselMobileHatchClerkInspection");
		MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc
				, "VSS3", "TEST9999996",
				"123", "2200");
		if (msgCollector != null && msgCollector.hasError()) {
			assertFalse("Failed to create unit aboard vessel"
					+ msgCollector.getMessages().toString(), msgCollector
					.hasError());
		}
		msgCollector = vslInsp.createOrphanContainer(_rc
				, "VSS3", "PAYLOAD0001",
				"123", "2200");
		if (msgCollector != null && msgCollector.hasError()) {
			assertFalse("Failed to create unit PAYLOAD0001 aboard vessel"
					+ msgCollector.getMessages().toString(), msgCollector
					.hasError());
		}
		//Create Che
		createChe(yard[0], 3L, "TESTCRN3");

		loginAsForScopeAndProgram("admin", "admin",
				"OPR1", "CPX11",
				"FCY111", "YRD1111", "Hatch Clerk(h)");
		assertMetafieldPresent("MNHCVesselCrane",
				VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane",
				VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane",
				VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3");
		setMetafieldValue("MNHCVesselCrane",
				VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN3");
		
		String accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON.getFieldId());
		assertEquals("Invalid IE shortcut key for Next button", "5", accessKey);
		
		jsfSubmitButton("MNHCVesselCrane",
				VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection",
				VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection",
				VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

		accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON.getFieldId());
		assertEquals("Invalid IE shortcut key for Single Mode button", "6", accessKey);
		
		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer",
				VesselMobileGuiMetafield.MNHC_HC_OPERATION);

		//Verify Change Mode and Next buttons are available
		assertMetafieldPresent("MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999996");
		setMetafieldValue("MNHCContainer",
				VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

		accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId());
		assertEquals("Invalid IE shortcut key for Next button", "5", accessKey);

		jsfSubmitButton("MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCDschStatus",
				VesselMobileGuiMetafield.MNHC_LANE);
		assertMetafieldPresent("MNHCDschStatus",
				VesselMobileGuiMetafield.MNHC_TIER);
		assertMetafieldPresent("MNHCDschStatus",
				VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus",
				VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus",
				VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

		accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON.getFieldId());
		assertEquals("Invalid IE shortcut key for BNDL button", "6", accessKey);

		accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON.getFieldId());
		assertEquals("Invalid IE shortcut key for DMG button", "7", accessKey);

		jsfSubmitButton("MNHCDschStatus",
				VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);

		assertMetafieldPresent("MNHCBundleInsp",
				VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1);
		assertMetafieldPresent("MNHCBundleInsp",
				VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON1);

		setMetafieldValue("MNHCBundleInsp",
				VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1, "PAYLOAD0001");

		jsfSubmitButton("MNHCBundleInsp",
				VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON1);
		assertMetafieldPresent("MNHCBundleDamageInsp",
				VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1);

		Map<MetafieldId, Object>  values = new HashMap<>();
		MobileLov myDmgTypeLov1 = getMobileLov(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1,
				"DTSB (DTSB)");
		MobileLov myDmgLocLov1 = getMobileLov(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1,
				"DCSB (DCSB)");

		values.clear();
		values.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1, EqDamageSeverityEnum.MAJOR);
		values.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1, myDmgLocLov1);
		values.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1, myDmgTypeLov1);
		setMetafieldValuesInVariform("MNHCBundleDamageInsp",
				values);

		jsfSubmitButton(
				"MNHCBundleDamageInsp",
				VesselMobileGuiMetafield.MNHC_BUNDLE_DAMAGES_INSP_NEXT_BUTTON);
		assertMetafieldPresent("MNHCBundleInsp",
				VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_NEXT_BUTTON);

		accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_NEXT_BUTTON.getFieldId());
		assertEquals("Invalid IE shortcut key for BNDL NEXT button", "4", accessKey);

		jsfSubmitButton("MNHCBundleInsp",
				VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_NEXT_BUTTON);

		jsfSubmitButton("MNHCDschStatus",
				VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);
		assertMetafieldPresent("MNHCNewDamageInsp",
				VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1);

		values = new HashMap<>();
		myDmgTypeLov1 = getMobileLov(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1,
				"DTSB (DTSB)");
		myDmgLocLov1 = getMobileLov(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1,
				"DCSB (DCSB)");

		values.clear();
		values.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1, EqDamageSeverityEnum.MAJOR);
		values.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1, myDmgLocLov1);
		values.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1, myDmgTypeLov1);
		setMetafieldValuesInVariform("MNHCNewDamageInsp",
				values);

		jsfSubmitButton(
				"MNHCNewDamageInsp",
				VesselMobileGuiMetafield.MNHC_NEW_DAMAGES_INSP_NEXT_BUTTON);

		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		assertMetafieldPresent("MNHCDispatch",
				VesselMobileGuiMetafield.MNHC_DISPATCH_BUTTON);
	}

	// -----------------------------------------------------------------
	// Load a yard unit with the RdtCustomGroovyImpl groovy installed and
	// the UNIT_FLEX_STRING02 field shown on the load form.
	// A plain commit must not fail with a NullPointerException and must
	// leave the unit not loaded; after clearing the flex field, commit
	// without validation loads the unit.
	// -----------------------------------------------------------------
	public void testValidateRdtGroovyWithReplanUnit() {
	
		final Container[] ctr1 = new Container[1];
		String stowPos = "223456";
		final Unit[] yardUnit1 = {null};
		final Unit[] yardUnit2 = {null};
		final Complex[] complex = new Complex[1];
		final CarrierVisit[] cv = new CarrierVisit[1];
		final Yard[] yard = new Yard[1];
		final UnitFacilityVisit[] ufv1 = new UnitFacilityVisit[1];
		UserContext userContext = _helper.getTestUserContextAtYrd1111();
		try {
			VesselMobileNewHatchClerkInspection newHatchClerk =
					(VesselMobileNewHatchClerkInspection)_rc.getBean(
							"vesselMobileNewHatchClerkInspection");
			_helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
				_helper.purgeUnitsByEqId("TEST9999997");
				_helper.purgeAllVisits(_helper.getCpx11(), "VSS1");
			});

			_helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
				String groovyScript = ArgoUtils
							.loadClasspathFileAsString("testdata/RtdCustomGroovyImpl_ReplanUnit.groovy");
				_helper.findOrCreateGroovyInDatabase("RdtCustomGroovyImpl",
						groovyScript);

				yard[0] = _helper.getYrd1111();
				Facility facility = yard[0].getYrdFacility();
				complex[0] = facility.getFcyComplex();

				cv[0] = _helper.createTestVesselVisit("VSS1", "APL");
				cv[0].arriveToFacility(null);
			});
			_helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
				ctr1[0] = _helper.createContainer("TEST9999997",
						"2200");
				try {
					yardUnit1[0] = _helper.createYardUnit(ctr1[0], ContextHelper
						.getThreadYard(), "Y54.1", CarrierVisit
						.getGenericTruckVisit(complex[0]), cv[0]);
				} catch (BizViolation inBizViolation) {
					Assert.fail("Failed to create Yard unit"
							+ inBizViolation.getMessage());
				}
				ufv1[0] = yardUnit1[0].getUfvForFacilityLiveOnly(ContextHelper
						.getThreadFacility());
				assertNotNull(ufv1[0]);
				UnitYardVisit uyv = ufv1[0].getUyvForYard(yard[0]);
				WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0]
						.getYrdGkey(), 45L);
				wq.setFieldValue(MovesField.WQ_NAME, cv[0].getCvId() + "-LOAD-05A");
				wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv[0].getCvId());
				wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
				wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
				WorkInstruction wi = WorkInstruction
						.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);

				wi
						.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE,
								LocTypeEnum.VESSEL);
				wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv[0].getCvId());
				wi.setFieldValue(MovesField.WI_MOVE_KIND,
						WiMoveKindEnum.VeslLoad);
				wi.setFieldValue(MovesField.WI_MOVE_STAGE,
						WiMoveStageEnum.CARRY_UNDERWAY);
				LocPosition cvPos = LocPosition
								.createVesselPosition(cv[0], stowPos, null);
				wi.setFieldValue(MovesField.WI_POSITION, cvPos);

				HibernateApi.getInstance().saveOrUpdate(wi);
			});
			
			Che che = createChe(yard[0], 1L, "TESTCRN1");
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Che Gkey = " + che.getCheGkey());
			}
							
			_argoTestCase.importSnxFromFile("SnxDbMetafieldImporterUnitFlexString02.xml", userContext);

			FrameworkComponentUtils.refreshMetafieldDictionary(userContext,false);
			
			loginAsForScopeAndProgram("admin", "admin",
					"OPR1", "CPX11",
					"FCY111", "YRD1111", "Hatch Clerk(h)");
			assertMetafieldPresent("MNHCVesselCrane",
								   VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
			assertMetafieldPresent("MNHCVesselCrane",
								   VesselMobileGuiMetafield.MNHC_CRANE_I_D);
			
			setMetafieldValue("MNHCVesselCrane",
							  VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS1");
			setMetafieldValue("MNHCVesselCrane",
							  VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");


			jsfSubmitButton("MNHCVesselCrane",
							VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
			assertMetafieldPresent("MNHCModeSelection",
								   VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
			jsfSubmitButtonWithLabel("Single Mode");

			assertMetafieldPresent("MNHCContainer",
								   VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
			assertMetafieldPresent("MNHCContainer",
								   VesselMobileGuiMetafield.MNHC_HC_OPERATION);

			//Verify Change Mode and Next buttons are available
			assertMetafieldPresent("MNHCContainer",
								   VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
			assertMetafieldPresent("MNHCContainer",
								   VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

			setMetafieldValue("MNHCContainer",
							  VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999997");
			setMetafieldValue("MNHCContainer",
							  VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

			jsfSubmitButton("MNHCContainer",
							VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

			assertMetafieldPresent("MNHCLoad1",
					VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
			assertMetafieldPresent("MNHCLoad1FlexFields",
					UnitField.UNIT_FLEX_STRING02);
			setMetafieldValue("MNHCLoad1",
					VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
			//check Commit will be not passed
			jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
			String errorMsg = extractErrorMessage();
			assertTrue("There should not be NullPointerException", !errorMsg.contains("NullPointer"));
			//check that the unit was not loaded
			_helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
				ufv1[0] = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class,
						ufv1[0].getPrimaryKey());
				assertFalse("Unit TEST9999997 is loaded", 
							UfvTransitStateEnum.S60_LOADED.equals(ufv1[0].getUfvTransitState()));
			});

			setMetafieldValue("MNHCLoad1",
					VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
			// check that operation is allowed
			setMetafieldValue("MNHCLoad1FlexFields",
					UnitField.UNIT_FLEX_STRING02, "");
			jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
			jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
			errorMsg = extractErrorMessage();
			assertEquals("", errorMsg);
			//check the unit was loaded
			_helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
				ufv1[0] = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, ufv1[0].getPrimaryKey());
				assertTrue("Unit TEST9999997 is loaded", UfvTransitStateEnum.S60_LOADED.equals(ufv1[0].getUfvTransitState()));
			});
		}  finally {
			_helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
				DomainQuery dq = QueryUtils.createDomainQuery("DbMetafield").
						addDqPredicate(PredicateFactory.eq(ConfigSettingField.MFDO_ID, UnitField.UNIT_FLEX_STRING02.getFieldId()));
				List<DbMetafield> dbMetafields = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
				if (!dbMetafields.isEmpty()) {
					HibernateApi.getInstance().delete(dbMetafields.get(0));
				}
				DigitalAsset digitalAsset = DigitalAsset.findGroovyClass("RdtCustomGroovyImpl");
				if (digitalAsset != null) {
					HibernateApi.getInstance().delete(digitalAsset);
				}
			});
			FrameworkComponentUtils.refreshMetafieldDictionary(userContext,false);
		}
	}

    @SuppressWarnings({"ThrowableResultOfMethodCallIgnored"})
    public void testFlexFieldUpdateForDischargeBundlePayLoadUnit() {

        final String stowPos = "123";
        final CarrierVisit[] cv = new CarrierVisit[1];
        final EquipDamageType[] dmgType = new EquipDamageType[1];
        final EqComponent[] component = new EqComponent[1];
        final Yard[] yard = new Yard[1];
        final String masterUnitId = "LGKU0238958";
        final String payloadUnitId = "LGKU1238958";
        final String cvId = "GKV958";
        final UserContext userContext = _helper.getTestUserContextAtYrd1111();
        final VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection)_rc.getBean("vesselMobileNewHatchClerkInspection");

        try {
            _helper.sessionForYard1111().invokeRunnable(() -> yard[0] = _helper.getYrd1111()).throwIfError();
            _helper.sessionForYard1111().invokeRunnable(() -> {
                _helper.purgeUnitsByEqId(masterUnitId);
                _helper.purgeUnitsByEqId(payloadUnitId);
                _helper.purgeAllVisits(_helper.getCpx11(), cvId);
            }).throwIfError();
            _helper.sessionForYard1111().invokeRunnable(() -> {
                cv[0] = _helper.createTestVesselVisit(cvId, "APL");
                cv[0].arriveToFacility(null);
            }).throwIfError();

            VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
            MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, cvId, masterUnitId, "123", "2200");
            if(msgCollector != null && msgCollector.hasError()){
                assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
            }
            msgCollector = vslInsp.createOrphanContainer(_rc, cvId, payloadUnitId, "123", "2200");
            if(msgCollector != null && msgCollector.hasError()){
                assertFalse("Failed to create unit "+payloadUnitId+" aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
            }
            // Bundle the units
            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                UnitFacilityVisit masterUfv = _helper.reloadUfvById(masterUnitId);
                assertNotNull(masterUfv);
                Unit masterUnit = masterUfv.getUfvUnit();
                UnitFacilityVisit slaveUfv = _helper.reloadUfvById(payloadUnitId);
                assertNotNull(slaveUfv);
                Unit slaveUnit = slaveUfv.getUfvUnit();
                try {
                    masterUnit.attachEquipment(slaveUnit.getPrimaryEq(), EqUnitRoleEnum.PAYLOAD, true);
                } catch (Exception ex) {
                    Assert.fail("Failed to bundle unit " + masterUnitId + " with " + payloadUnitId);
                }
                assertTrue("Payload is not attached", masterUnit.getAttachedPayloadCount() == 1);
            });
            // import the snx file to create a flex field for unit.
             _argoTestCase.importSnxFromFile("SnxDbMetafieldImporterUnitFlexString07.xml", userContext);
            // Force update
            FrameworkComponentUtils.refreshMetafieldDictionary(userContext, false);
            createChe(yard[0], 3L, "TESTCRN3");
            
            loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
            assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
            assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
            
            // Vessel and crane screen
            setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, cvId);
            setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN3");
            //Check the accesskey from the FuncKeyMap for the given ID.
            String accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON.getFieldId());
            assertEquals("Invalid IE shortcut key for Next button", "5",accessKey);
            jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

            // Mode selection screen
            assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
            assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
            //Check the accesskey from the FuncKeyMap for the given ID.
            accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON.getFieldId());
            assertEquals("Invalid IE shortcut key for Single Mode button", "6",accessKey);
            jsfSubmitButtonWithLabel("Single Mode");
            //Container screen is now displayed

            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, masterUnitId);
            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
            //Check the accesskey from the FuncKeyMap for the given ID.
            accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId());
            assertEquals("Invalid IE shortcut key for Next button", "5",accessKey);
            jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
            //Discharge status screen is now displayed

            assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
            assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
            assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
            assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
            assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

            //Check the accesskey from the FuncKeyMap for the given ID.
            accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON.getFieldId());
            assertEquals("Invalid IE shortcut key for BNDL button", "6", accessKey);
            accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON.getFieldId());
            assertEquals("Invalid IE shortcut key for DMG button", "7", accessKey);

            // Add Value for Flex Field
            assertMetafieldPresent("MNHCFlexFields", UnitField.UNIT_FLEX_STRING07);
            setMetafieldValue("MNHCFlexFields", UnitField.UNIT_FLEX_STRING07, "Y~~Y (Yes)");

            jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
            // Dispatch screen is now displayed

            assertMetafieldPresent("MNHCDispatch", VesselMobileGuiMetafield.MNHC_DISPATCH_BUTTON);

            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                UnitFacilityVisit masterUfv = _helper.reloadUfvById(masterUnitId);
                assertNotNull(masterUfv);
                Unit masterUnit = masterUfv.getUfvUnit();
                UnitFacilityVisit slaveUfv = _helper.reloadUfvById(payloadUnitId);
                assertNotNull(slaveUfv);
                Unit slaveUnit = slaveUfv.getUfvUnit();
                assertEquals(" Flex field is not updated in master unit ", "Y", masterUnit.getUnitFlexString07());
                assertEquals(" Flex field is not updated in slave unit ", "Y", slaveUnit.getUnitFlexString07());
            });
        } finally {
            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                DomainQuery dq = QueryUtils.createDomainQuery("DbMetafield")
                        .addDqPredicate(PredicateFactory.eq(ConfigSettingField.MFDO_ID, UnitField.UNIT_FLEX_STRING07.getFieldId()));
                List<DbMetafield> dbMetafields = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
                if (!dbMetafields.isEmpty()) {
                    HibernateApi.getInstance().delete(dbMetafields.get(0));
                }
            });
            FrameworkComponentUtils.refreshMetafieldDictionary(userContext, false);
        }
    }
        @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    public void testPerformSingleDischargeFromTwinMode()
        {
            try
            {

       /*
        * Create test vessel visit
        */
        final String stowPos = "123";
        final Yard[] yard = new Yard[1];
        MessageCollector mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                _helper.purgeUnitsByEqId("TEST9999977");
            }
        });
        assertFalse(mc.hasError());
        mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                _helper.purgeAllVisits(_helper.getCpx11(), "VSS19");
            }
        });
        assertFalse(mc.hasError());
        final Serializable[] cvGkey = new Serializable[1];
        final CarrierVisit[] cv = new CarrierVisit[1];
        mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @SuppressWarnings({"unchecked"})
            protected void doInTransaction() {
                _helper.setSetting(InventoryConfig.MOBILE_HC_VALIDATE_NEXT_CONTAINER, Boolean.FALSE);
                cv[0] = _helper.createTestVesselVisit("VSS19", "APL");
                cv[0].arriveToFacility(null);

                cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
                cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
                cvGkey[0] = cv[0].getPrimaryKey();
            }
        });
        assertFalse(mc.hasError());
      final Serializable[] ufvGkey = new Serializable[1];
/*
 *Create a container aboard the vessel
 */

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS19", "TEST9999977", "123", "2200");
        ufvGkey[0] = findUfvByDigits("TEST9999977");
        if(msgCollector != null && msgCollector.hasError()){
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

/*
 *Generate DB workInstruction
 */

        mc = _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @SuppressWarnings({"ConstantConditions", "unchecked"})
            protected void doInTransaction() {
                yard[0] = _helper.getYrd1111();

                CarrierVisit carrierVisit = CarrierVisit.hydrate(cvGkey[0]);
               /*
 *Create a discharge work queue for the vessel.
 */
                WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), 1L);
                wq.setFieldValue(MovesField.WQ_NAME, carrierVisit.getCvId() + "-DISCH-" + "21A");
                wq.setFieldValue(MovesField.WQ_POS_LOC_ID, carrierVisit.getCvId());
                wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
                wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.DISCH);


                UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey[0]);
                UnitYardVisit uyv = ufv.getUyvForYard(yard[0]);

                WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0d, wq, 0x1);

                wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
                wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, carrierVisit.getCvId());
                wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslDisch);

                wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);

                LocPosition yardPos = null;

                try {
                    Unit unit = ufv.getUfvUnit();
                    yardPos = LocPosition.createYardPosition(yard[0], "DB95", null, unit.getBasicLength(), false);
                } catch (BizViolation inBizViolation) {
                    Assert.fail("Failed to create yardPos!");
                }
                wi.setFieldValue(MovesField.WI_POSITION, yardPos);
                wi.setFieldValue(MovesField.WI_PKEY, (long) 918049);

                HibernateApi.getInstance().saveOrUpdate(wi);
            }
        });

        if (mc.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + mc.getMessages().toString(), mc.hasError());
        }



        createChe(yard[0], 17L, "TESTCRN17");

        loginAsForScopeAndProgram("admin", "admin","OPR1","CPX11","FCY111","YRD1111", "Hatch Clerk(h)");
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS19");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN17");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
        // Mode selection screen is now shown
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Twin Mode");

        // Twin Mode screen should be shown

                    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999977");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

            String errorMsg = extractErrorMessage();
            assertTrue("Error Should not Match",errorMsg.contains("Required field missing: Enter a value for \"CNTR 2\""));
            logOut();
        }
// Restore the setting even when the test fails
        finally{
            _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
                @SuppressWarnings({"unchecked"})
                protected void doInTransaction() {
                    _helper.clearSetting(InventoryConfig.MOBILE_HC_VALIDATE_NEXT_CONTAINER);
                }
            });


        }
    }

	public void testCompletedWorkListWithSetting() {
		final String cheId = "QC31";
		final Long pkey = -1835093131L;
		final PointOfWork[] qcPow = new PointOfWork[1];
		final Serializable[] wsGkey = new Serializable[1];
		final Yard[] yard = new Yard[1];

		_helper.sessionForYard1111().invokeRunnable(() -> {
			ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
			ScopeCoordinates scopeCoordinates = _helper.getTestUserContextAtYrd1111().getScopeCoordinate();
			long scope = scopeCoordinates.getMaxScopeLevel();
			Serializable scopeGkey = scopeCoordinates.getScopeLevelCoord((int) scope);
			Object inValue = 240L;
			cp.persistConfigSetting(_helper.getTestUserContextAtYrd1111(), InventoryConfig.DISPLAY_COMPLETED_JOBS_AT_WORK_LIST_INTERVAL,
					inValue, Long.valueOf(scope),
					scopeGkey);
		}).throwIfError();

		try {
			final String stowPos = "123";
			// Ensure that our UFVs are not in the system
			MessageCollector mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					_helper.purgeUnitsByEqId("TEST9999977");
				}
			});
			assertFalse(mc.hasError());
			mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					_helper.purgeAllVisits(_helper.getCpx11(), "VSS10");
				}
			});
			assertFalse(mc.hasError());

			final Serializable[] cvGkey = new Serializable[1];
			final CarrierVisit[] cv = new CarrierVisit[1];
			mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					yard[0] = _helper.getYrd1111();
					cv[0] = _helper.createTestVesselVisit("VSS10", "APL");
					cv[0].arriveToFacility(null);
					cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
					cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
					cvGkey[0] = cv[0].getPrimaryKey();
				}
			});
			assertFalse(mc.hasError());

			final Serializable[] ufvGkey = new Serializable[1];
			VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

			mc = vslInsp.createOrphanContainer(_rc, "VSS10", "TEST9999977", stowPos, "2200");
			ufvGkey[0] = findUfvByDigits("TEST9999977");

			if (mc != null && mc.hasError()) assertFalse("Failed to create unit aboard vessel" + mc.getMessages().toString(), mc.hasError());
			createChe(yard[0], 31L, "QC31");

			wsGkey[0] = createWorkShiftsForVesselVisit("VSS10", "QC31", 31L, pkey);
			// After the vessel visit, yard and wsGkey are created, we can
			//now create the work queues.
			mc = _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					yard[0] = _helper.getYrd1111();
					final CarrierVisit carrierVisit = CarrierVisit.hydrate(cvGkey[0]);
					// To create/find Work queue we will need workshift related to vessel.
					final WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), pkey);
					wq.setFieldValue(MovesField.WQ_NAME, carrierVisit.getCvId() + "-DISCH-31A");
					wq.setFieldValue(MovesField.WQ_POS_LOC_ID, carrierVisit.getCvId());
					wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
					wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.DISCH);
					wq.setFieldValue(MovesField.WQ_FIRST_RELATED_SHIFT_PKEY, pkey);
					wq.setFieldValue(MovesField.WQ_FIRST_RELATED_SHIFT, wsGkey[0]);
					wq.setFieldValue(MovesField.WQ_IS_BLUE, true);

					final UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey[0]);
					final UnitYardVisit uyv = ufv.getUyvForYard(yard[0]);
					final WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
					wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
					wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, carrierVisit.getCvId());
					wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslDisch);
					wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
					wi.setFieldValue(MovesField.WI_EC_STATE_FETCH, WiEcStateEnum.STANDARD_FETCH);
					wi.setFieldValue(MovesField.WI_TIME_MODIFIED, ArgoUtils.timeNow());
					LocPosition yardPos = null;
					try {
						Unit unit = ufv.getUfvUnit();
						yardPos = LocPosition.createYardPosition(yard[0], "DB95", null, unit.getBasicLength(), false);
					} catch (BizViolation inBizViolation) {
						Assert.fail("Failed to create yardPos!");
					}
					wi.setFieldValue(MovesField.WI_POSITION, yardPos);
					wi.setFieldValue(MovesField.WI_PKEY, 918057L);
					HibernateApi.getInstance().saveOrUpdate(wi);
				}
			});

			if (mc.hasError()) assertFalse("Failed to create unit aboard vessel" + mc.getMessages().toString(), mc.hasError());

			// Login as hatch clerk
			loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

			assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
			assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

			setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS10");
			setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "QC31");
			jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_JOB_LIST_BUTTON);

			// The completed job is expected in the work list of the crane
			assertRowValueInTable("MHCJobList", "1");
			logOut();
		} finally {
			_helper.sessionForYard1111().invokeRunnable(() -> {
				ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
				cp.clearConfigSetting(_helper.getTestUserContextAtYrd1111(), InventoryConfig.DISPLAY_COMPLETED_JOBS_AT_WORK_LIST_INTERVAL);
			}).throwIfError();
		}
	}

	public void testCompletedWorkListWithOutSetting() {
		final String cheId = "QC30";
		final Long pkey = -1835093030L;
		final PointOfWork[] qcPow = new PointOfWork[1];
		final Serializable[] wsGkey = new Serializable[1];
		final Yard[] yard = new Yard[1];
		final String stowPos = "123";

		// Ensure that our UFVs are not in the system
		MessageCollector mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				_helper.purgeUnitsByEqId("TEST9999966");
			}
		});
		assertFalse(mc.hasError());
		mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				_helper.purgeAllVisits(_helper.getCpx11(), "VSS31");
			}
		});
		assertFalse(mc.hasError());

		final Serializable[] cvGkey = new Serializable[1];
		final CarrierVisit[] cv = new CarrierVisit[1];
		mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				yard[0] = _helper.getYrd1111();
				cv[0] = _helper.createTestVesselVisit("VSS31", "APL");
				cv[0].arriveToFacility(null);
				cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
				cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
				cvGkey[0] = cv[0].getPrimaryKey();
			}
		});
		assertFalse(mc.hasError());

		final Serializable[] ufvGkey = new Serializable[1];
		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

		mc = vslInsp.createOrphanContainer(_rc, "VSS31", "TEST9999966", stowPos, "2200");
		ufvGkey[0] = findUfvByDigits("TEST9999966");

		if (mc != null && mc.hasError()) assertFalse("Failed to create unit aboard vessel" + mc.getMessages().toString(), mc.hasError());
		createChe(yard[0], 30L, "QC30");

		wsGkey[0] = createWorkShiftsForVesselVisit("VSS31", "QC30", 30L, pkey);
		// After the vessel visit, yard and wsGkey are created, we can
		//now create the work queues.
		mc = _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				yard[0] = _helper.getYrd1111();
				final CarrierVisit carrierVisit = CarrierVisit.hydrate(cvGkey[0]);
				// To create/find Work queue we will need workshift related to vessel.
				final WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), pkey);
				wq.setFieldValue(MovesField.WQ_NAME, carrierVisit.getCvId() + "-DISCH-21A");
				wq.setFieldValue(MovesField.WQ_POS_LOC_ID, carrierVisit.getCvId());
				wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
				wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.DISCH);
				wq.setFieldValue(MovesField.WQ_FIRST_RELATED_SHIFT_PKEY, pkey);
				wq.setFieldValue(MovesField.WQ_FIRST_RELATED_SHIFT, wsGkey[0]);
				wq.setFieldValue(MovesField.WQ_IS_BLUE, true);

				final UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey[0]);
				final UnitYardVisit uyv = ufv.getUyvForYard(yard[0]);
				final WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
				wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
				wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, carrierVisit.getCvId());
				wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslDisch);
				wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
				wi.setFieldValue(MovesField.WI_EC_STATE_FETCH, WiEcStateEnum.STANDARD_FETCH);
				LocPosition yardPos = null;
				try {
					Unit unit = ufv.getUfvUnit();
					yardPos = LocPosition.createYardPosition(yard[0], "DB95", null, unit.getBasicLength(), false);
				} catch (BizViolation inBizViolation) {
					Assert.fail("Failed to create yardPos!");
				}
				wi.setFieldValue(MovesField.WI_POSITION, yardPos);
				wi.setFieldValue(MovesField.WI_PKEY, 918056L);
				HibernateApi.getInstance().saveOrUpdate(wi);
			}
		});

		if (mc.hasError()) assertFalse("Failed to create unit aboard vessel" + mc.getMessages().toString(), mc.hasError());

		// Login as hatch clerk
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS31");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "QC30");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_JOB_LIST_BUTTON);

		// Without the setting the completed job is not expected in the work list of the crane
		assertRowValueNotInTable("MHCJobList", "1");
		assertRowValueNotInTable("MHCJobList", "TEST9999966");
		logOut();
	}

	public void testTwinModeAllowToDischargeDifferentHeightContainersUsingSetting() {
		final CarrierVisit[] cv = new CarrierVisit[1];
		final Yard[] yard = new Yard[1];
		VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				_helper.purgeUnitsByEqId("QERU1000010");
				_helper.purgeUnitsByEqId("QERU1000020");
			}
		});

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				_helper.purgeAllVisits(_helper.getCpx11(), "VSS22");
			}
		});

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				_helper.setSetting(InventoryConfig.HC_DISCHARGE_DIFFERENT_HEIGHT_TWIN_CONTAINERS, Boolean.TRUE);
			}
		});

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				yard[0] = _helper.getYrd1111();
				cv[0] = _helper.createTestVesselVisit("VSS22", "APL");
				cv[0].arriveToFacility(null);
			}
		});

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				EquipType equipType = EquipType.findOrCreateEquipType("2200");
				equipType.setHeightMm(2591);
				EquipType equipType1 = EquipType.findOrCreateEquipType("2500");
				equipType1.setHeightMm(2895);
			}
		});

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				Container ctr = null;
				Container ctr2 = null;
				try {
					ctr = _helper.findOrCreateTestContainer("QERU1000010", "2200");
					ctr2 = _helper.findOrCreateTestContainer("QERU1000020", "2500");
				} catch (Exception e) {
					Assert.fail("Failed to find or create unit query container.");
				}

			}
		});

		MessageCollector msgCollector;
		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
		msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000010", "010182", "2200");
		msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000020", "030182", "2500");

		Che che;
		che = createChe(yard[0], 5L, "TESTCRN22");
		if (LOGGER.isInfoEnabled()) LOGGER.info("Che Gkey = " + che.getCheGkey());

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS22");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN22");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Twin Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "QERU1000010");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "QERU1000020");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);

		logOut();

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				_helper.clearSetting(InventoryConfig.HC_DISCHARGE_DIFFERENT_HEIGHT_TWIN_CONTAINERS);
			}
		});

	}

	private boolean _isHazardRefDataPresent;
    private static String ERRORS = "3";


	public void testLoadBundledUnitsUsingDepotHatchClerk() {
		// Purge existing units if any
		String ctrId1 = "VACH1122334";
		String ctrId2 = "VACH5566778";
		String cvId = "VACHCV";
		final Yard[] yard = new Yard[1];
		String stowPos = "123456";
		final Container[] ctr = new Container[2];
		final Unit[] yardUnit = new Unit[2];
		final Complex[] complex = new Complex[1];
		final CarrierVisit[] cv = new CarrierVisit[1];
		_helper.sessionForYard1111()
				.invokeRunnable(new Runnable() {
					@Override
					public void run() {
						_helper.purgeUnitsByEqId(new String[]{ctrId1, ctrId2});
					}
				}).throwIfError();
		
		// Create vessel and bind it to yard
		_helper.sessionForYard1111().invokeRunnable(new Runnable() {
			public void run() {
				yard[0] = _helper.getYrd1111();
				Facility facility = yard[0].getYrdFacility();
				complex[0] = facility.getFcyComplex();
				cv[0] = _helper.createTestVesselVisit(cvId, "APL");
				cv[0].arriveToFacility(null);
				cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
			}
		}).throwIfError();

		// Create units for feeder vessel and associate them as bundled units on the feeder vessel
		_helper.sessionForYard1111().throwIfError()
				.invokeRunnable(new Runnable() {
					public void run() {
						final Container container1 = _helper.createContainer(ctrId1, "2200");
						final Container container2 = _helper.createContainer(ctrId2, "2200");
						try {
							yardUnit[0] = _helper.createYardUnit(container1, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
							yardUnit[1] = _helper.createYardUnit(container2, ContextHelper.getThreadYard(), "Y54.2", CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
						} catch (BizViolation inBizViolation) {
							Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
						}
						assertNotNull(yardUnit[0]);
						assertNotNull(yardUnit[1]);
                        yardUnit[0].attachPayload(yardUnit[1].getUnitEquipment());
						assertEquals(yardUnit[0].getAttachedUnitsCount(), 1);
					}
				});
		// Create CHE
		createChe(yard[0], 1L, "TESTCRN1");

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Depot Hatch Clerk(d)");

		// Launch workshift and set crane
		assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D);
		assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);
		setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D, "VACHCV");
		setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D, "TESTCRN1");
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_SEND);

		// Issue bundled unit # 1
		assertStaticMetafieldsPresent("MHC013");
		setMetafieldValue("MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, "VACH1122334");
		jsfSubmitButton("MHC013", VesselMobileGuiMetafield.MH_LOAD_BUTTON);
		assertStaticMetafieldsPresent("MHC014");
		setMetafieldValue("MHC014", VesselMobileGuiMetafield.MH_LOAD_LOCATION, "123456");
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		assertStaticMetafieldsPresent("MHC013");
		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
		List onBoardList = vslInsp.getOnBoardListByIbCarrierVisit(_rc, cvId, ctrId1);
		assertTrue(!onBoardList.isEmpty());

		// Verify that bundled unit # 2 is also on board the feeder vessel
		onBoardList = vslInsp.getOnBoardListByIbCarrierVisit(_rc, cvId, ctrId2);
		assertTrue(!onBoardList.isEmpty());

	}

	/**
	 * Utility method to check if value is present in table.
	 *
	 * @param inVariformId plugin program id.
	 * @param inValue      value to look for in the table
	 */
	private void assertRowValueInTable(String inVariformId, String inValue) {
		assertTextInTable("program:" + inVariformId + "_variField_valuetable:dataTable", inValue);
	}

	/**
	 * Utility method to check if value is not present in table.
	 *
	 * @param inVariformId plugin program id.
	 * @param inValue      value that must not be in the table
	 */
	private void assertRowValueNotInTable(String inVariformId, String inValue) {
		assertTextNotInTable("program:" + inVariformId + "_variField_valuetable:dataTable", inValue);
	}

	/**
	 * Utility method to extract warning message shown on the screen
	 *
	 * @return the warning text, or an empty string if none is shown
	 */
	private String extractWarningMessage() {
		String responseText = getDialog().getResponseText();
		int beginIndex = responseText.indexOf("<FONT COLOR=BLUE>");
		if (beginIndex > -1) {
			String subString = responseText.substring(beginIndex);
			int endIndex = subString.indexOf("</BR></FONT>");
			subString = subString.substring(25, endIndex);
			return subString;
		}
		return "";
	}

   @Override
   protected void tearDown() throws Exception {
       super.tearDown();

       _argoTestCase.startHibernateAtYard1111();

       // Reset ISO CODE Prepopulation to true after the test
       Boolean stopISOPrepopulation = (Boolean) _helper.getSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_ISO);
       if (stopISOPrepopulation)
           _helper.setSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_ISO, Boolean.FALSE);

       // Reset Seal Prepopulation to true after the test
       Boolean stopSEALSPrepopulation = (Boolean) _helper.getSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_SEALS);
       if (stopSEALSPrepopulation)
           _helper.setSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_SEALS, Boolean.FALSE);

        _argoTestCase.endHibernate();

        //Delete units if any errors occur in the test

        _helper.startHibernateAtYard1111();

        _helper.purgeUnitsByEqId("SHIFTOPR001");

        _helper.purgeUnitsByEqId("TEST9999997");

        _helper.purgeUnitsByEqId("TEST8888888");

        _helper.purgeUnitsByEqId("TEST7777777");

        _helper.purgeUnitsByEqId("TEST6666666");

        _helper.purgeUnitsByEqId("HOLD1234567");

        _helper.purgeUnitsByEqId("TEST9999996");

        _helper.purgeUnitsByEqId("TEST9999992");

        _helper.purgeUnitsByEqId("TEST9999991");

        _helper.purgeUnitsByEqId("TEST9999911");

        _helper.purgeUnitsByEqId("TEST9999922");

        _helper.purgeUnitsByEqId("TEST9999933");

        _helper.purgeUnitsByEqId("TEST9999944");

        _helper.purgeUnitsByEqId("TEST9999955");

        _helper.purgeUnitsByEqId("TEST9999994");

       _helper.purgeUnitsByEqId("TESTOPR001");

       _helper.endHibernate();

   }
 	private Hazards createHazards(String[] inUNNumberArray){
        _helper.startHibernateAtYard1111();
        ValueHolder[] hazardsVaoArray = new ValueHolder[inUNNumberArray.length];

		Hazards hazards = Hazards.createHazardsEntity();
        int ctr = 0;
		for (String unNumber : inUNNumberArray) {
			Set<Placard> hzItemPlacards = new HashSet<Placard>();
            List<SubsidiaryRisk> risks = SubsidiaryRisk.findSubsidiaryRisk(unNumber);
            HazardousGoods hzGoods = null;
            Set<HazardItemPlacard> hzItemPlacardSet = new HashSet<HazardItemPlacard>();
            HazardItem hazardItem = null;
			if (risks == null || risks.isEmpty()) {
                hzGoods = HazardousGoods.findHazardousGoods(unNumber);

            } else {
                for (SubsidiaryRisk risk : risks) {
                    hzItemPlacards.add(risk.getSubriskPlacard());
                    hzGoods = risk.getSubriskHazardousGoods();
                }
            }
			if (hzGoods != null) {
                hzItemPlacards.add(hzGoods.getHzgoodsPlacard());
                hazardItem = hazards.addHazardItem(hzGoods.getHzgoodsImdgClass(), hzGoods.getHzgoodsUnNbr());
                for (Placard itemPlacard : hzItemPlacards) {
                    HazardItemPlacard iPlacard = new HazardItemPlacard();
                    iPlacard.updateParentHazardItem(hazardItem);
                    iPlacard.setFieldValue(InventoryField.HZRDIP_PLACARD, itemPlacard);
                    hzItemPlacardSet.add(iPlacard);
                }
                hazardItem.setFieldValue(InventoryField.HZRDI_PLACARD_SET, hzItemPlacardSet);
            }
            assertNotNull(hazardItem);
			MetafieldIdList hzItemMetafieldIdList = new MetafieldIdList(getHazardItemMetafieldIdList());
            ValueObject vao = hazardItem.getValueObject(hzItemMetafieldIdList);
            hazardsVaoArray[ctr++] = vao;
        }

		HibernateApi.getInstance().save(hazards);
        _helper.endHibernate();
        return hazards;
    }

    Che createChe(Yard inYard, Long inCheId, String inCheName) {
        _helper.startHibernateAtYard1111();
        Che che = InventoryCargoUtils.resolveCheByShortName(inCheName);
        if (che == null) {
            che = new Che();
            che.setCheId(inCheId);
            che.setChePkey(1172772085L);
            che.setCheYard(inYard);
            che.setCheShortName(inCheName);
            che.setCheKind(CheKindConsts.CRANE);
            HibernateApi.getInstance().save(che);
        }
        _helper.endHibernate();
        return che;
    }


    Che createChe1141(Yard inYard, Long inCheId, String inCheName) {
        _helper.startHibernateAtYard1141();
        Che che = InventoryCargoUtils.resolveCheByShortName(inCheName);
        if (che == null) {
            che = new Che();
            che.setCheId(inCheId);
            che.setChePkey(1172772085L);
            che.setCheYard(inYard);
            che.setCheShortName(inCheName);
            che.setCheKind(CheKindConsts.CRANE);
            HibernateApi.getInstance().save(che);
        }
        _helper.endHibernate();
        return che;
    }
    private Serializable createWorkShiftsForVesselVisit(String inVesselVisit, String inCheName) {

        return createWorkShiftsForVesselVisit(inVesselVisit, inCheName, 0l, 0l);
    }


    private Serializable createWorkShiftsForVesselVisit(String inVesselVisit, String inCheName, Long inCheId, Long inPkey) {
        _helper.startHibernateAtYard1111();
		PointOfWork pow = new PointOfWork();
		pow.setFieldValue(ArgoField.POINTOFWORK_NAME, inCheName);
		pow.setFieldValue(ArgoField.POINTOFWORK_YARD, _helper.getYrd1111());
		if(inPkey == 0l) {
			pow.setFieldValue(ArgoField.POINTOFWORK_PKEY, -1835090166l );
		} else {
			pow.setFieldValue(ArgoField.POINTOFWORK_PKEY, inPkey);
		}
		pow.setFieldValue(ArgoField.POINTOFWORK_CHE_ID, inCheId);

		HibernateApi.getInstance().save(pow);

		WorkShift shift = new WorkShift();
		if(inPkey == 0l) {
			shift.setWorkshiftPkey(-214203879l);
			shift.setWorkshiftOwnerPowPkey(-1835090166l);
		} else {
			shift.setWorkshiftPkey(inPkey);
			shift.setWorkshiftOwnerPowPkey(inPkey);
			pow.setFieldValue(ArgoField.POINTOFWORK_PKEY, inPkey);
		}
		shift.setWorkshiftOwnerPow(pow);
        shift.setWorkshiftYard(_helper.getYrd1111());
        shift.setWorkshiftStartTime(new Date());
        shift.setWorkshiftVisit(inVesselVisit);
        shift.setWorkshiftProduction(10l);
        shift.setWorkshiftDualProduction(20l);
        shift.setWorkshiftAboveDeckPenalty(0l);
        shift.setWorkshiftDuration(32400000l);
        shift.setWorkshiftCost(0f);
        shift.setWorkshiftNextShiftPkey(0l);
        shift.setWorkshiftNextShiftPriority(1l);
        shift.setWorkshiftWorkState(1l);
        shift.setWorkshiftBerthLocation(-1l);
        shift.setWorkshiftShiftName("24 HR shift");
        shift.setWorkshiftTwinProduction(20l);
        shift.setWorkshiftTandemProduction(20l);
        shift.setWorkshiftQuadProduction(20l);
        shift.setWorkshiftShiftForkFollowQC(Boolean.FALSE);
        shift.setWorkshiftShiftRTGFollowQC(Boolean.FALSE);
        shift.setWorkshiftShiftForkAssignment(1l);
        shift.setWorkshiftShiftRTGAssignment(1l);
        shift.setWorkshiftShiftForks(0l);
        shift.setWorkshiftShiftRTGs(0l);

        HibernateApi.getInstance().save(shift);
        _helper.endHibernate();
        return shift.getWorkshiftGkey();
    }

    @Nullable
    private Serializable findUfvByDigits(String inUnitId) {
		Serializable ufvGkey = null;
		FinderQuery query = new FinderQuery();
		query.setFinderApiName("invFindUfvByDigits");
		query.setQueryParameter(ArgoRefField.EQ_ID_NBR_ONLY.getFieldId(), inUnitId);
		query.setQueryParameter("ignoreDeparted", Boolean.FALSE);
		query.setQueryParameter("searchChassis", Boolean.TRUE);
		BizResponse response = CrudDelegate.doFinderQuery(_rc.getUserContext(), query);
		QueryResult result = response.getQueryResult();
        Object value = result.getValue(0, InventoryBizMetafield.QUERY_RESULT_COUNT);
        int nFound = value == null ? 0 : ((Long) value).intValue();
		if (nFound == 1) {
			ufvGkey = (Serializable) result.getValue(0, UnitField.UFV_GKEY);
		}
		return ufvGkey;
	}


	private void loadHazardReferenceData() {
		if (!_isHazardRefDataPresent) {
			_helper.importSnxFromFile("snxHazardousGoods02.xml", _helper.getTestUserContextAtYrd1111());
			_isHazardRefDataPresent = true;
		}
	}

    private static List<String> getHazardItemMetafieldIdList() {
        List<String> metafieldIdList = new ArrayList<String>();
        ClassMetadata meta = HiberCache.getClassMetadata("HazardItem");
        if (meta != null) {
            String[] properties = meta.getPropertyNames();
            metafieldIdList = new ArrayList<String>(Arrays.asList(properties));
            metafieldIdList.add("hzrdiPlacardSet");
        }
        return metafieldIdList;
    }


    private void deleteAllFlexFields(){
        _argoTestCase.startHibernateAtYard1111();

              DomainQuery dq = QueryUtils.createDomainQuery("DbMetafield");
              List<DbMetafield> dbMetafields = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
              for(DbMetafield m : dbMetafields)
              {
                  HibernateApi.getInstance().delete(m);
              }

        _argoTestCase.endHibernate();
    }


	protected GenericInvokeResponseWsType callGenericWebservice(String inUser, String inPass,
															  String inOpr, String inCpx, String inFcy, String inYrd, String inQueryXML) {
        GenericInvokeResponseWsType response = null;
        try {

			ScopeCoordinateIdsWsType scope = new ScopeCoordinateIdsWsType();
			scope.setOperatorId(inOpr);
			scope.setComplexId(inCpx);
			scope.setFacilityId(inFcy);
			scope.setYardId(inYrd);

            // Construct a new web service instance.
            ArgoServiceLocator service = new ArgoServiceLocator();

            // Obtain a port.

			ArgoServicePort port = service.getArgoServicePort(new URL(getBaseUrl() + "/services/argoservice"));

			Stub stub = (Stub) port;
			stub._setProperty("javax.xml.rpc.security.auth.username", inUser);
			stub._setProperty("javax.xml.rpc.security.auth.password", inPass);

			response = port.genericInvoke(scope, inQueryXML);

			ResponseType commonResponse = response.getCommonResponse();
			String xmlResults = response.getResponsePayLoad();

            // Simple errors checking on response
			assertFalse("Web service returned error: " + commonResponse.getStatusDescription(), commonResponse.getStatus().equals(ERRORS));
			assertNotNull(xmlResults);

        } catch (Throwable throwable) {
            fail(throwable.getMessage());
        }

		return response;
    }

    private Boolean getVaritableValue(String inVariform, int inColumn) {

		WebForm form = getDialog().getForm();

		if (form != null) {
			form.getName();
			final String clientId = "program:" + inVariform + "_variField_valuetable:dataTable" + ":" + inColumn + ":column_0";

			String[] names = form.getParameterNames();
			for (String name : names) {

				if (name.equals(clientId)) {
					return true;

				}
			}
		}
		return false;
    }

    private ServicesManager sm(){
          return (ServicesManager) Roastery.getBean("servicesManager");

    }

	private static String CHASSIS_TRACKING_VESSEL   = "VSL_CT";
	private static String CHASSIS_TRACKING_UNIT_ID1 = "CHSU2000011";
	private static String CHASSIS_TRACKING_UNIT_ID2 = "CHSU2000022";
	private static String CHASSIS_TRACKING_UNIT_ID3 = "CHSU2000033";
	private static String CHASSIS_TRACKING_UNIT_ID4 = "CHSU2000044";
	private static String CHASSIS_TRACKING_CHS_ID1 = "CHSZ4000011";
	private static String CHASSIS_TRACKING_CHS_ID2 = "CHSZ4000022";
	private static String CHASSIS_TRACKING_CHS_ID3 = "CHSZ4000033";
	private static String CHASSIS_TRACKING_CHS_ID4 = "CHSZ4000044";
	
	public static final String MULTISELECT_DISCHARGE_CTR_ID1 = "TEST9910010";
	public static final String MULTISELECT_DISCHARGE_CTR_ID2 = "TEST9920010";
	public static final String MULTISELECT_DISCHARGE_CTR_ID3 = "TEST9930010";
	public static final String MULTISELECT_DISCHARGE_CTR_ID4 = "TEST9940010";
	public static final String MULTISELECT_DISCHARGE_CTR_ID5 = "TEST9950010";

	public static final String PARTIAL_DISCHARGE_CTR_ID1 = "PAR5645564";
	public static final String PARTIAL_DISCHARGE_CTR_ID2 = "PAR5655564";
	
	public static final String OPERATION_CTR_ID = "TESTOPR001";
	public static final String SHIFT_CTR_ID = "SHIFTOPR001";
	public static final String PAYLOAD_CTR_ID1 = "PAYLOAD0001";
	public static final String PAYLOAD_CTR_ID2 = "PAYLOAD0002";
	public static final String PAYLOAD_CTR_ID3 = "PAYLOAD0003";
	public static final String PAYLOAD_CTR_ID4 = "PAYLOAD0004";
	public static final String PAYLOAD_CTR_ID5 = "PAYLOAD0005";
	public static final String PAYLOAD_CTR_ID6 = "PAYLOAD0006";
	
	public static final String UNIT_QUERY_CTR_ID1 = "QERU1000010";
	public static final String UNIT_QUERY_CTR_ID2 = "QERU1000020";
	public static final String UNIT_QUERY_CTR_ID3 = "QERU1000030";
	public static final String UNIT_QUERY_CTR_ID4 = "QERU1000040";	
	
	private static final String SEAL1 = "123456";
	private static final String SEAL2 = "678901";
	private static final String SEAL3 = "234567";
	private static final String SEAL4 = "789012";
		
	private static final String CV_ID1 = "VSS1";
	private static final String CV_ID2 = "VSS2";
	private static final String CV_ID3 = "VSS3";
	private static final String CV_ID4 = "VSS4";

}
