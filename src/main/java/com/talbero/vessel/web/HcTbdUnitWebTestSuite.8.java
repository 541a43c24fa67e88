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

/**
 * Web test for the hatch clerk mobile screens when loads go to placeholder (TBD) units rather than
 * to units already planned on the vessel.
 */
public class HcTbdUnitWebTestSuite extends ArgoJSFWebTestCase {

	/**
	 * These static fields keep the created TBD units, work instructions and work queue reachable
	 * after the test method returns.
	 */
	private static TbdUnit _tbdUnit = null;
	private static TbdUnit _tbdUnit2 = null;
	private static TbdUnit _tbdUnit3 = null;
	private static WorkInstruction _wi = null;
	private static WorkInstruction _wi2 = null;
	private static WorkInstruction _wi3 = null;
	private static WorkQueue _wq = null;
	HatchclerkHelperClass _helper = new HatchclerkHelperClass("HcTbdUnitWebTestSuite");

	/**
	 * Builds three empty yard containers and three TBD units with load work instructions on one
	 * vessel visit, then loads all three in quad mode. The test passes only if each suggested slot
	 * equals the position on its work instruction.
	 */
	public void testTandemTBDLoadVariation3(){
		
		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		UnitFacilityVisit loadUfv = null;
		UnitFacilityVisit loadUfv2 = null;
		UnitFacilityVisit loadUfv3 = null;

		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV","TBD_LINE");
		// The vessel visit is moved to arrived at the facility before any load work is created
		// against it.
		cv.arriveToFacility(null);
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
		LocPosition cvPos3 = LocPosition.createVesselPosition(cv, "223460", null);
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");

		// The test depends on the hatch clerk asking XPS for the load slot. If that setting is
		// off, the setting is switched on here.
		Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
		if(!requestPosFromXPS){
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
		}

		Container ctr = _helper.createContainer("TESTTBDLOAD","2200");
		Container ctr2 = _helper.createContainer("TBDLOAD0001","2200");
		Container ctr3 = _helper.createContainer("TBDLOAD0003","2200");
		assertNotNull(ctr);
		assertNotNull(ctr2);
		assertNotNull(ctr3);


		// All three TBD units use the same facility, outbound visit, equipment type, line
		// operator, discharge port, stow factor and flex string, so any one container can match
		// any of them.
		TbdUnit tbdUnit = new TbdUnit();
		tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		
		// The TBD unit must be saved before its gkey is read when the work instruction is built.
		HibernateApi.getInstance().save(tbdUnit);

		_tbdUnit = tbdUnit;

		TbdUnit tbdUnit2 = new TbdUnit();
		tbdUnit2.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit2.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit2.setFieldValue(InventoryField.TBDU_OB_CV, cv);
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

		// A BizViolation while creating any yard unit ends the test with a failure. The GUI steps
		// are never reached in that case.
		try {
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			// Each yard unit is an empty container whose line operator is the same as the TBD
			// units' operator.
			loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit);
			// The active facility visit is where the primary operator and stow factor are set. If
			// it is null, the assert stops the test here.
			loadUfv = loadUnit.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv);
			loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv);

			Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit2);
			loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv2);
			loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv2);
			
			Unit loadUnit3 = _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit3.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit3.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit3);
			loadUfv3 = loadUnit3.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv3);
			loadUfv3.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv3);

		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit");
		}

		assertNotNull(loadUfv);
		assertNotNull(tbdUnit);
		assertNotNull(loadUfv2);
		assertNotNull(tbdUnit2);

		// This stow factor "Match" is the same value set on the TBD units, so each container's
		// facility visit agrees with a TBD unit.
		loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv);

		loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv2);
		
		loadUfv3.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv3);

		// Pending saves are flushed before the work queue lookup and the work instructions that
		// refer to the TBD gkeys.
		HibernateApi.getInstance().flush();

		// The work queue is looked up by yard gkey and pkey 45. Its name is built from the vessel
		// id, for example "TBD_CV-LOAD-05A".
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));

		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		
		_wq = wq;

		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		// The work instruction pkeys 5111 to 5113 are fixed values. Their sequences 1, 2 and 3 set
		// the queue order that the slot checks below depend on.
		wi.setFieldValue(MovesField.WI_PKEY, 5111L);
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		// Work instructions are created at carry complete, so the hatch clerk goes straight to
		// placing them on the vessel.
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
	    wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		// This position, "223456", is the slot the first load screen must show.
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);

		HibernateApi.getInstance().saveOrUpdate(wi);


		WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
		wi2.setFieldValue(MovesField.WI_PKEY, 5112L);
		wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
		wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);

		HibernateApi.getInstance().saveOrUpdate(wi2);

		WorkInstruction wi3 = WorkInstruction.createWorkInstruction();
		wi3.setFieldValue(MovesField.WI_PKEY, 5113L);
		wi3.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit3.getTbduGkey());
		wi3.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi3.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi3.setFieldValue(MovesField.WI_SEQUENCE, 3);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi3.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi3.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi3.setFieldValue(MovesField.WI_POSITION, cvPos3);

		HibernateApi.getInstance().saveOrUpdate(wi3);

		_wi = wi;
		_wi2 = wi2;
		_wi3 = wi3;
		
		// The session is ended so the data is committed before the web session logs in and reads
		// it.
		_helper.endHibernate();

		// Login scope is operator OPR1, complex CPX11, facility FCY111, yard YRD1111 and the hatch
		// clerk program. This is the same yard that was used for the setup.
		loginAsForScopeAndProgram("admin", "admin",
                                  "OPR1",
                                  "CPX11",
                                  "FCY111",
                                  "YRD1111",
                                  "Hatch Clerk(h)");




		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		// The vessel id must equal the id of the visit created above.
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		
		// Quad mode shows four container fields. Only three are filled, to match the three TBD
		// work instructions.
		jsfSubmitButtonWithLabel("Quad Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		// The order of these IDs is the order in which the slots are checked. The first container
		// is expected at 223456, the second at 223458 and the third at 223460.
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, "TBDLOAD0003");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		
		// Each load screen must show the position from the work instruction with the matching
		// sequence.
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

		assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");

		assertMetafieldPresent("MNHCLoad3", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3);
		assertMetafieldsValue("MNHCLoad3", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3, "223460");


		// After commit, the flow returns to the container entry screen, ready for the next set of
		// containers.
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
	}
}
