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
 * Web test that drives the Hatch Clerk mobile screens through a tandem load of two TBD units onto
 * one vessel and checks the proposed stow slots.
 */
public class HcTbdUnitWebTestSuite extends ArgoJSFWebTestCase {


	/**
	 * Static so the created TBD units, work instructions and queue stay reachable after the test
	 * method returns; nothing in this class clears them.
	 */
	private static TbdUnit _tbdUnit = null;
	private static TbdUnit _tbdUnit2 = null;
	private static WorkInstruction _wi = null;
	private static WorkInstruction _wi2 = null;
	private static WorkQueue _wq = null;
	HatchclerkHelperClass _helper = new HatchclerkHelperClass("HcTbdUnitWebTestSuite");

	/**
	 * This tests the HC TandemTBD Unit Load functionality
	 */
	public void testTandemTBDLoad() {

		_helper.startHibernateAtYard1111();
		Yard yard = _helper.getYrd1111();
		UnitFacilityVisit loadUfv = null;
		UnitFacilityVisit loadUfv2 = null;
		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
		cv.arriveToFacility(null);
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");

		Boolean requestPosFromXPS = (Boolean)_helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);

		// The expected load slots only come from the work instructions when this setting is on, so
		// it is forced on; a null setting would throw on unboxing here, and the old value is never
		// restored.
		if(!requestPosFromXPS)
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);

		Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
		Container ctr2 = _helper.createContainer("TBDLOAD0001", "2200");

		assertNotNull(ctr);
		// Both TBD units carry the same facility, carriers, equipment type, line, discharge port
		// and stow factor as the yard units, so each container can be matched to a TBD unit.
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
		tbdUnit2.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit2.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit2.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		// Uses the first container's equipment type; both containers are created with the same
		// type code, so the match still holds.
		tbdUnit2.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit2.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit2.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit2.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit2);
		_tbdUnit2 = tbdUnit2;

		try {
			Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(),
			                         "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			// Empty freight kind and the shared line operator are part of what the TBD units are
			// matched against.
			loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit);
			loadUfv = loadUnit.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv);
			loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv);

			Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(),
			                          "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
			loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUnit2);
			loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
			assertNotNull(loadUfv2);
			loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			HibernateApi.getInstance().save(loadUfv2);
		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit");
		}

		assertNotNull(loadUfv);
		assertNotNull(tbdUnit);
		assertNotNull(loadUfv2);
		assertNotNull(tbdUnit2);
		// Stow factor must equal the TBD units' "Match" value; the flush writes everything before
		// the work queue and instructions are looked up by key.
		loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv);
		loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(loadUfv2);
		HibernateApi.getInstance().flush();



		// The queue name, vessel location and LOAD type tie it to this vessel visit so its
		// instructions are offered for the selected vessel.
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		_wq = wq;

		// create WI
		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		// Fixed primary keys 1111 and 1112 are reused on every run, so stale rows from an earlier
		// run can collide with them.
		wi.setFieldValue(MovesField.WI_PKEY, 1111L);
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1D);
		// Sequences 1 and 2 with the same move number put both instructions in one move; the first
		// is marked to twin with the next one, which makes the pair a tandem.
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		// These vessel slots are the values the load screens must show, "223456" for the first
		// container and "223458" for the second.
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);

		WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
		wi2.setFieldValue(MovesField.WI_PKEY, 1112L);
		wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
		wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1D);
		wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
		HibernateApi.getInstance().saveOrUpdate(wi2);

		_wi = wi;
		_wi2 = wi2;
		// The session has to end so the data is committed before the web client reads it.
		_helper.endHibernate();

		// Scope arguments pin the login to the complex, facility and yard where the data was
		// built, under the Hatch Clerk program.
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
		// The vessel ID must match the visit created above, or no work instructions are found.
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);


		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		// Tandem mode is what brings up the two container ID fields below.
		jsfSubmitButtonWithLabel("Tandem Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		// The container IDs must be the ones created above, in the same order as the instruction
		// sequence, or the expected slots come out swapped.
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);


		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		// The first slot comes from the first instruction's position and the second slot from the
		// second instruction's.
		assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
		assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");

		// Committing the load is expected to return to the container entry page for the next pair.
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

		// We should now be back to the container page
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

	}

}
