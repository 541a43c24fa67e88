package com.talbero.vessel.web;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.units.UnitUfvSaTestSuite;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

	private HatchclerkHelperClass _helper         = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");
	private UnitUfvSaTestSuite    _ufvTestSuite   = new UnitUfvSaTestSuite("NewHatchclerk");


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

}
