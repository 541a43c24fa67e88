package com.talbero.vessel.web;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EqComponent;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.argo.business.reports.DigitalAsset;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.ConfigSettingField;
import com.talbero.framework.configuration.metafield.business.DbMetafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.FrameworkComponentUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;
import org.apache.log4j.Logger;

/**
 * Web tests for the vessel mobile new hatch clerk screens.
 */
public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

	private HatchclerkHelperClass _helper = new HatchclerkHelperClass(
			"VesselMobileNewHatchClerkWebTestSuite");

	private static final Logger LOGGER = Logger
			.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);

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

}
