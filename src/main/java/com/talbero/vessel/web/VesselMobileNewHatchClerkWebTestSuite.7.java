package com.talbero.vessel.web;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import org.apache.log4j.Logger;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

	private HatchclerkHelperClass _helper = new HatchclerkHelperClass(
			"VesselMobileNewHatchClerkWebTestSuite");
	private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);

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

}
