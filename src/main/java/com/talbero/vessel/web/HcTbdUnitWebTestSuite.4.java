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
 * Web test that drives the hatch clerk mobile screens through a twin load of containers matched to
 * TBD units.
 */
public class HcTbdUnitWebTestSuite extends ArgoJSFWebTestCase {

	// static data for use by these tests
	private static TbdUnit _tbdUnit = null;
	private static TbdUnit _tbdUnit2 = null;
	private static TbdUnit _tbdUnit3 = null;
	private static TbdUnit _tbdUnit4 = null;
	private static WorkInstruction _wi = null;
	private static WorkInstruction _wi2 = null;
	private static WorkInstruction _wi3 = null;
	private static WorkInstruction _wi4 = null;
	private static WorkQueue _wq = null;

	HatchclerkHelperClass _helper = new HatchclerkHelperClass("HcTbdUnitWebTestSuite");


	// Sets up twin TBD load units and work instructions, then drives the hatch clerk
	// mobile screens through a twin load.
	public void testTwinTBDLoadSwapsVariation1() {
		_helper.startHibernateAtYard1111();

		Yard yard = _helper.getYrd1111();

		UnitFacilityVisit loadUfv = null;
		UnitFacilityVisit loadUfv2 = null;
		UnitFacilityVisit loadUfv3 = null;
		UnitFacilityVisit loadUfv4 = null;

		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
		cv.arriveToFacility(null);

		// position in the carrier hold.
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
		LocPosition cvPos3 = LocPosition.createVesselPosition(cv, "223460", null);
		LocPosition cvPos4 = LocPosition.createVesselPosition(cv, "223462", null);

		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");

		// enable querying XPS for the load slot
		Boolean requestPosFromXPS =  (Boolean)_helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
		// The load slot is only shown on the load screens when XPS is queried for it, so the
		// setting is switched on if it is off. It is not restored afterwards.
		if(!requestPosFromXPS){
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
		}

		Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
		Container ctr2 = _helper.createContainer("TBDLOAD0001", "2200");
		Container ctr3 = _helper.createContainer("TBDLOAD0003", "2200");
		Container ctr4 = _helper.createContainer("TBDLOAD0004", "2200");
		assertNotNull(ctr);
		
		TbdUnit tbdUnit = new TbdUnit();
		tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit);
		_tbdUnit = tbdUnit;
		
		
		TbdUnit tbdUnit2 = new TbdUnit();
		// The first two TBD units share stow factor "Match" and flex string "1", so either can be
		// matched to TESTTBDLOAD or TBDLOAD0001 during the twin load.
		tbdUnit2.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit2.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit2.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		// Every TBD unit takes the equipment type of ctr, not of its own container; all four
		// containers are created as "2200", so the types agree.
		tbdUnit2.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit2.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit2.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit2.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit2);
		
		_tbdUnit2 = tbdUnit2;
		

		// Units 3 and 4 carry flex string "3" rather than "1", giving the load slot lookup a
		// second pair of TBD units that differ from the pair worked on screen.
		TbdUnit tbdUnit3 = new TbdUnit();
		tbdUnit3.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit3.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit3.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit3.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit3.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit3.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit3.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit3.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "3");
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
		tbdUnit4.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "3");
		HibernateApi.getInstance().save(tbdUnit4);

		_tbdUnit4 = tbdUnit4;
		
		try{
			//load Unit
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(),
					"Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			// All four yard units are empties of the same line operator, in the same yard slot
			// Y54.1, outbound on cv, so only stow factor separates them when matched to TBD units.
			loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit);
			loadUfv = loadUnit.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv);
			loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv);


			//load Unit
			Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(),
					"Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit2);
			loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv2);
			loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv2);

			//load Unit
			Unit loadUnit3 = _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(),
					"Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit3.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit3.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit3);
			loadUfv3 = loadUnit3.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv3);
			loadUfv3.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv3);

			//load Unit
			Unit loadUnit4 = _helper.createYardUnit(ctr4, ContextHelper.getThreadYard(),
					"Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit4.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit4.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit4);
			loadUfv4 = loadUnit4.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv4);
			loadUfv4.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv4);
		}
		catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit");
		}
		
		assertNotNull(loadUfv);
		assertNotNull(tbdUnit);
		assertNotNull(loadUfv2);
		assertNotNull(tbdUnit2);
		
		// Only the first two unit facility visits get stow factor "Match", the same as the TBD
		// units 1 and 2, so only TESTTBDLOAD and TBDLOAD0001 fit those TBD units.
		loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv);

		loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv2);

		// Flush before creating the work queue and work instructions so the units, visits and TBD
		// units are written out before the rows that refer to them.
		HibernateApi.getInstance().flush();

		// The work queue name is the visit ID plus "-LOAD-05A", for example "TBD_CV-LOAD-05A", and
		// its position is the vessel itself, making it a load queue for this carrier visit.
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		_wq = wq;

		// Each work instruction points at a TBD unit by gkey rather than at a real unit; the hatch
		// clerk screens must then pick a TBD unit for each container entered.
		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		wi.setFieldValue(MovesField.WI_PKEY, 1111L);
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		// TwinWithEnum.NEXT pairs this instruction with the next one in sequence (wi2), so wi and
		// wi2 form the twin whose slots the load screens show.
		wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		// cvPos (223456) and cvPos2 (223458) are the slots the load screens are expected to show
		// for the first and second container further down.
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);

		WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
		wi2.setFieldValue(MovesField.WI_PKEY, 1112L);
		wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
		wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		// wi2 is left at CARRY_UNDERWAY while the others are CARRY_COMPLETE, so the twin pair is
		// in mixed move stages when the clerk commits.
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
		HibernateApi.getInstance().saveOrUpdate(wi2);

		WorkInstruction wi3 = WorkInstruction.createWorkInstruction();
		wi3.setFieldValue(MovesField.WI_PKEY, 1114L);
		wi3.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit3.getTbduGkey());
		wi3.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi3.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi3.setFieldValue(MovesField.WI_SEQUENCE, 3);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi3.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi3.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		// wi3 is twinned with wi4 the same way, a second twin pair built from the TBD units with
		// flex string "3".
		wi3.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi3.setFieldValue(MovesField.WI_POSITION, cvPos3);
		HibernateApi.getInstance().saveOrUpdate(wi3);

		WorkInstruction wi4 = WorkInstruction.createWorkInstruction();
		wi4.setFieldValue(MovesField.WI_PKEY, 1115L);
		wi4.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit4.getTbduGkey());
		wi4.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi4.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi4.setFieldValue(MovesField.WI_SEQUENCE, 4);
		wi4.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi4.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi4.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi4.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi4.setFieldValue(MovesField.WI_POSITION, cvPos4);
		HibernateApi.getInstance().saveOrUpdate(wi4);

		// Static fields keep the created entities after the Hibernate session ends, so other code
		// in this class can reach them.
		_wi = wi;
		_wi2 = wi2;
		_wi3 = wi3;
		_wi4 = wi4;

		// The session must be ended before login so the saved data is committed and visible to the
		// web screens.
		_helper.endHibernate();

		// login to the system
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111",
							  "YRD1111", "Hatch Clerk(h)");


		// enter the vessel visit ID
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		// check the modes selection
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		// Twin mode is chosen so the container screen offers two container ID fields, which this
		// test fills with the first TBD pair.
		jsfSubmitButtonWithLabel("Twin Mode");

		// verify hht container screen field and fill in
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		// work two containers as a twin load
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
			
		//verify hht move destination screen
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		// The first container's load location must be the slot of wi, showing that TESTTBDLOAD
		// took on TBD unit 1's instruction.
		assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
		
		
		//verify hht move destination screen
		assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		// The second container's load location must be the slot of wi2, the twin paired through
		// TwinWithEnum.NEXT.
		assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");

		// After commit the flow returns to the container screen, ready for the next move, which
		// the checks below confirm.
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		
		//verify hht move source screen
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
	}
}
