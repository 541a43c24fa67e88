package com.talbero.vessel.web;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.TwinWithEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

public class HcTbdUnitWebTestSuite extends ArgoJSFWebTestCase {

	HatchclerkHelperClass _helper = new HatchclerkHelperClass("HcTbdUnitWebTestSuite");

	/**
	 * These statics keep the last created tbd units, work instructions and work queue after the
	 * test method returns. Nothing in this class reads them back.
	 */
	private static TbdUnit _tbdUnit  = null;
	private static TbdUnit _tbdUnit2 = null;
	private static TbdUnit _tbdUnit3 = null;
	private static TbdUnit _tbdUnit4 = null;
	private static WorkInstruction _wi  = null;
	private static WorkInstruction _wi2 = null;
	private static WorkInstruction _wi3 = null;
	private static WorkInstruction _wi4 = null;
	private static WorkQueue _wq = null;

	/*
	 * This test uses tbd units to make sure creating and committing quad loads work properly.
	 **/

	public void testQuadTBDLoad() {

		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		UnitFacilityVisit loadUfv=null,loadUfv2=null,loadUfv3=null,loadUfv4=null;
		
		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
		cv.arriveToFacility(null);

		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
		LocPosition cvPos3 = LocPosition.createVesselPosition(cv, "223460", null);
		LocPosition cvPos4 = LocPosition.createVesselPosition(cv, "223462", null);

		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");

		// Make the hatch clerk query XPS for the load slot
		Boolean requestPosFromXPS = ((Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT));
		// The XPS slot query is switched on only when it is off. The setting is never restored, so
		// it stays on for any test that runs after this one in the same environment.
		if (requestPosFromXPS == false) {
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
		}

		Container ctr	= _helper.createContainer("TESTTBDLOAD", "2200");
		Container ctr2 	= _helper.createContainer("TBDLOAD0001", "2200");
		Container ctr3 	= _helper.createContainer("TBDLOAD0003", "2200");
		Container ctr4 	= _helper.createContainer("TBDLOAD0004", "2200");

		assertNotNull(ctr);
		assertNotNull(ctr2);
		assertNotNull(ctr3);
		assertNotNull(ctr4);

		// setting up a test unit
		TbdUnit tbdUnit = new TbdUnit();
		tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		// Every tbd unit gets the same facility, outbound visit, equipment type, line operator,
		// discharge port and stow factor as the others. Each one can therefore stand in for any of
		// the four yard containers.
		tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit);
		_tbdUnit = tbdUnit;

		TbdUnit tbdUnit2 = new TbdUnit();
		tbdUnit2.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit2.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit2.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		// All four tbd units take their equipment type from ctr. This works only because every
		// container is created with the same type code, "2200".
		tbdUnit2.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit2.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit2.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit2.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit2);
		_tbdUnit2 = tbdUnit2;

		TbdUnit tbdUnit3 = new TbdUnit();
		tbdUnit3.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit3.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit3.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit3.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit3.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit3.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit3.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit3.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit3);
		_tbdUnit3 = tbdUnit3;

		TbdUnit tbdUnit4 = new TbdUnit();
		tbdUnit4.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit4.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit4.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit4.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit4.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit4.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit4.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit4.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit4);
		_tbdUnit4 = tbdUnit4;

		try {

			// All four units go to the same yard slot, Y54.1, with the test vessel as the outbound
			// visit. Each one is empty, and its line operator is set to match its tbd unit.
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);

			HibernateApi.getInstance().save(loadUnit);

			// The primary equipment operator is set on the active facility visit as well as on the
			// unit. The assertNotNull fails the test if no facility visit is active.
			loadUfv = loadUnit.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv);
			loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv);

			Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);		
			loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);

			HibernateApi.getInstance().save(loadUnit2);

			loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv2);
			loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv2);

			Unit loadUnit3 = _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit3.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit3.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);

			HibernateApi.getInstance().save(loadUnit3);

			loadUfv3 = loadUnit3.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv3);
			loadUfv3.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv3);

			Unit loadUnit4 = _helper.createYardUnit(ctr4, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit4.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit4.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);			

			HibernateApi.getInstance().save(loadUnit4);

			loadUfv4 = loadUnit4.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv4);
			loadUfv4.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv4);

		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit");
		}
		assertNotNull(loadUfv);
		assertNotNull(tbdUnit);
		assertNotNull(loadUfv2);
		assertNotNull(tbdUnit2);
		assertNotNull(loadUfv3);
		assertNotNull(tbdUnit3);
		assertNotNull(loadUfv4);
		assertNotNull(tbdUnit4);

		// The unit stow factor "Match" equals TBDU_STOW_FACTOR on every tbd unit. This pairing
		// lets a yard unit be matched against a tbd unit when it is loaded.
		loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv);		
		loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv2);			
		loadUfv3.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv3);			
		loadUfv4.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv4);	

		// The flush writes the units, visits and tbd units before the work queue and work
		// instructions that refer to them are created.
		HibernateApi.getInstance().flush();

		// setting up a test work queue
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45L));
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		_wq = wq;

		// setting up a test work instruction
		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		// The pkeys 6111 to 6114 are fixed. Running the test again against the same data may clash
		// with instructions already stored under these keys.
		wi.setFieldValue(MovesField.WI_PKEY, 6111L);
		// The work instruction points at the tbd unit by gkey, not at the yard unit. The tbd unit
		// must therefore be saved first, so that getTbduGkey returns a key.
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		// All four instructions share move number 1.0 and differ only in sequence, 1 to 4. The
		// sequence sets the order of the quad.
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		// TwinWithEnum.NEXT ties this move to the one with the next sequence number. With
		// sequences 1 to 4 the four loads form one quad group.
		wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);

		HibernateApi.getInstance().saveOrUpdate(wi);

		WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
		wi2.setFieldValue(MovesField.WI_PKEY, 6112L);
		wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
		wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi2.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);

		HibernateApi.getInstance().saveOrUpdate(wi2);		

		WorkInstruction wi3 = WorkInstruction.createWorkInstruction();
		wi3.setFieldValue(MovesField.WI_PKEY, 6113L);
		wi3.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit3.getTbduGkey());
		wi3.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi3.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi3.setFieldValue(MovesField.WI_SEQUENCE, 3);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi3.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi3.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi3.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi3.setFieldValue(MovesField.WI_POSITION, cvPos3);

		HibernateApi.getInstance().saveOrUpdate(wi3);

		WorkInstruction wi4 = WorkInstruction.createWorkInstruction();
		wi4.setFieldValue(MovesField.WI_PKEY, 6114L);
		wi4.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit4.getTbduGkey());
		wi4.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi4.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi4.setFieldValue(MovesField.WI_SEQUENCE, 4);
		wi4.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi4.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi4.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi4.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		// Unlike the first three instructions, this last one sets no twin-with link, so the NEXT
		// chain of the quad runs from wi through wi2 and wi3 and ends at wi4.
		wi4.setFieldValue(MovesField.WI_POSITION, cvPos4);

		HibernateApi.getInstance().saveOrUpdate(wi4);

		_wi = wi;
		_wi2 = wi2;
		_wi3 = wi3;
		_wi4 = wi4;

		// The session must be ended before logging in through the web client. Otherwise the units,
		// tbd units, work queue and work instructions created above may not be visible to the
		// hatch clerk screens.
		_helper.endHibernate();

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane",
							   VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane",
							   VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane",
						  VesselMobileGuiMetafield.MNHC_VESSEL_I_D,
						  "TBD_CV");
		setMetafieldValue("MNHCVesselCrane",
						  VesselMobileGuiMetafield.MNHC_CRANE_I_D,
						  "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane",
						VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
		assertMetafieldPresent("MNHCModeSelection",
							   VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection",
							   VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		// Quad mode is chosen by its button label rather than by metafield. Renaming the label
		// would break this step.
		jsfSubmitButtonWithLabel("Quad Mode");
		assertMetafieldPresent(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		setMetafieldValue(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
		setMetafieldValue(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
		setMetafieldValue(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_I_D3, "TBDLOAD0003");
		setMetafieldValue(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_I_D4, "TBDLOAD0004");
		// Choosing LOAD with all four ids leads to one MNHCLoad form per container. Each form
		// shows the slot planned for that container's instruction.
		setMetafieldValue(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton(
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		assertMetafieldPresent(
				"MNHCLoad1",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		// The expected slot strings must match the positions given to createVesselPosition for wi
		// to wi4, in the same order. Changing a position above means changing the matching
		// assertion here.
		assertMetafieldsValue(
				"MNHCLoad1",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
		assertMetafieldPresent(
				"MNHCLoad2",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		assertMetafieldsValue(
				"MNHCLoad2",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");
		assertMetafieldPresent(
				"MNHCLoad3",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3);
		assertMetafieldsValue(
				"MNHCLoad3",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3, "223460");
		assertMetafieldPresent(
				"MNHCLoad4",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION4);
		assertMetafieldsValue(
				"MNHCLoad4",
				VesselMobileGuiMetafield.MNHC_LOAD_LOCATION4, "223462");
		// After commit the flow goes back to the container entry form. The checks below confirm
		// that state, but not the stored moves.
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
    }


}
