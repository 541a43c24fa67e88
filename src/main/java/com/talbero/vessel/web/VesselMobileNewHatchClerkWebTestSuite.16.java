package com.talbero.vessel.web;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.EqComponent;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.rules.EventType;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.VesselClass;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import org.apache.log4j.Logger;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

	private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");

	private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);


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

}
