package com.talbero.vessel.web;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import java.io.Serializable;

import junit.framework.Assert;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

	private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");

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


}
