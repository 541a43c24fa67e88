package com.talbero.vessel.web;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import junit.framework.Assert;
import org.apache.log4j.Logger;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {
	private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");

	private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);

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


}
