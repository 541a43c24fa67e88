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
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

// Web test cases for hatch clerk load flows involving unplanned and TBD units on a vessel.
public class HcTbdUnitWebTestSuite extends ArgoJSFWebTestCase {

	private static TbdUnit           _tbdUnit = null;
	private static WorkInstruction   _wi      = null;
	private static WorkQueue         _wq      = null;

	HatchclerkHelperClass _helper = new HatchclerkHelperClass("HcTbdUnitWebTestSuite");

	/**
	 * Unit doesn't have plan but immediately try to load on LOA
	 *
	 */
	public void testLoadForUnitOnLoadListWithoutPlan() {
		//1. Start hibernate
		_helper.startHibernateAtYard1111();
		//2. Create a container and add it to Load list
		Container ctr = _helper.createContainer("LOADCTR0001", "2200");
		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
		// The vessel visit must have arrived at the facility before the hatch clerk can pick it on
		// the vessel and crane screen.
		cv.arriveToFacility(null);
        try {
            // The unit sits in yard slot Y54.1, arrived by a generic truck visit with this vessel
            // as its outbound carrier, but it has no work instruction, so it stays unplanned.
            _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
        } catch (BizViolation inBizViolation) {
            Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
        }
		_helper.endHibernate();

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "LOADCTR0001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        // The container is neither planned nor empty, so the load is refused at validation and the
        // flow never reaches the load screen.
        assertJsfValidation("Unit LOADCTR0001 is unplanned and not an MTY. Unit cannot be loaded.");

	}

	public void testTBDMerge() {
		_helper.startHibernateAtYard1111();
		Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
		Unit yardTbdUnit = null;
		Yard yard = _helper.getYrd1111();
		// DEFINITION OF A TBD UNIT
		// A TBD unit is a temporary unit which represents an unplanned cargo.
		//To create the unit we will need the following details; we will set those fields on the yard unit and the TBD unit
		//1. pod
		//2. line
		//3. Freight Kind - Mty
		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
		cv.arriveToFacility(null);
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");
		// The vessel slot "223456" is both the planned work instruction position and the load
		// location entered later on the load screen, so the two must stay the same.
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		try {
			yardTbdUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper
					.getThreadComplex()), cv);
		} catch (BizViolation inBizViolation) {
			Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
		}
		// Freight kind is set to MTY because the hatch clerk rejects loading an unplanned unit
		// unless it is empty, as the first test in this class asserts.
		yardTbdUnit.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
		yardTbdUnit.setFieldValue(InventoryField.UNIT_LINE_OPERATOR, lineOpr);
		// Flush before reading the facility visit so the freight kind and line operator are
		// written and the lookup below sees the current unit.
		HibernateApi.getInstance().save(yardTbdUnit);
		HibernateApi.getInstance().flush();

		UnitFacilityVisit ufv = yardTbdUnit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
		assertNotNull(ufv);

		// The stow factor on the facility visit must equal the TBD unit's stow factor, both
		// "Match", for the TBD plan to match this container.
		ufv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		ufv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);

		HibernateApi.getInstance().save(ufv);
		HibernateApi.getInstance().flush();
		ufv.getUyvForYard(yard);

		// The TBD unit repeats the yard unit's line operator, outbound visit, equipment type and
		// stow factor; if any of these differ, the hatch clerk flow has no matching plan to merge
		// the container into.
		TbdUnit tbdUnit = new TbdUnit();
		tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(tbdUnit);

		// The static fields keep the created records after the Hibernate session ends, so they can
		// still be reached once the web steps run.
		_tbdUnit = tbdUnit;

		// The work queue is found or created under the yard gkey with the fixed key 45; its name,
		// position and LOAD type tie it to this vessel visit.
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

		_wq = wq;

		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		wi.setFieldValue(MovesField.WI_PKEY, 1111L);
		// The work instruction points at the TBD unit by gkey, not at the yard unit; the load flow
		// merges the real container into this plan, so the TBD unit must already be saved and have
		// a gkey here.
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);

		_wi = wi;

		// The session is closed before logging in so that the web request reads committed data.
		_helper.endHibernate();
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Single Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

		// Thread-local flags are set just before the submit so the next server round-trip sees
		// them; "ISTESTCTR" and "RETURN_MSG_TYPE" are read by code outside this class, so their
		// keys and values must match that code exactly.
		Map threadLocalMap = new HashMap();
		threadLocalMap.put("ISTESTCTR", true);
		threadLocalMap.put("RETURN_MSG_TYPE", "success");
		ArgoTestUtil.setThreadLocal(threadLocalMap);

		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

		// Committing on the load screen carries out the load against the TBD plan; this test
		// asserts nothing after it, so it only fails if an error is thrown.
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
	}

}
