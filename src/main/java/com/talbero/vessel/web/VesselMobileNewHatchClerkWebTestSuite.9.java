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
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import junit.framework.Assert;
import org.apache.log4j.Logger;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {


	private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");
	private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);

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

}
