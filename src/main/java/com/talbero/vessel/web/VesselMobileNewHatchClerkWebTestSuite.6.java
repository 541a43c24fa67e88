package com.talbero.vessel.web;
import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.moves.IEcHandler;
import com.talbero.inventory.business.moves.MockEcHandler;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import org.apache.log4j.Logger;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

	private HatchclerkHelperClass _helper = new HatchclerkHelperClass(
	        "VesselMobileNewHatchClerkWebTestSuite");

	private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);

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


}
