package com.talbero.vessel.web;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.InventoryCargoUtils;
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

public class HcTbdUnitWebTestSuite extends ArgoJSFWebTestCase {


	public void testVerifyTBDLoadError() {
		_helper.startHibernateAtYard1111();
		Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
		Unit yardTbdUnit = null;
		Yard yard = _helper.getYrd1111();
		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV","TBD_LINE");
		cv.arriveToFacility(null);
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);

		try {
			yardTbdUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
		} catch (BizViolation inBizViolation) {
			Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
		}
		// The yard unit is made empty and given the same line operator as the TBD unit, so the
		// stow factor is left as the only attribute that differs from the plan.
		yardTbdUnit.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
		yardTbdUnit.setFieldValue(InventoryField.UNIT_LINE_OPERATOR, lineOpr);
		HibernateApi.getInstance().save(yardTbdUnit);
		HibernateApi.getInstance().flush();
		UnitFacilityVisit ufv = yardTbdUnit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
		assertNotNull(ufv);
		// The unit's stow factor "Mismatch" against the TBD unit's "Match" is what produces the
		// validation error asserted at the end of this test.
		ufv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Mismatch");
		ufv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
		HibernateApi.getInstance().save(ufv);
		HibernateApi.getInstance().flush();
		// The result is discarded; the call is kept only for its effect of resolving the unit's
		// yard visit before the session ends.
		ufv.getUyvForYard(yard);


		TbdUnit tbdUnit = new TbdUnit();
		tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		// The inbound visit is the generic carrier visit, so the TBD placeholder is not tied to
		// any real arriving carrier.
		tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(tbdUnit);
		// Held in a static field so the created TBD unit stays reachable after this method's
		// Hibernate session is closed.
		_tbdUnit = tbdUnit;
		// The queue is looked up or created by yard gkey and pkey 45, so a queue left by an
		// earlier test with the same key is reused and its fields are overwritten here.
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		_wq = wq;
		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		// The work instruction pkey is fixed at 1111 in both tests, so each test builds the same
		// instruction key.
		wi.setFieldValue(MovesField.WI_PKEY, 1111L);
		// The instruction refers to the TBD unit by gkey rather than to a real unit, which makes
		// the planned slot a TBD load.
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1d);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		// The planned slot 223456 must equal the load location typed later, because the error
		// message names the slot whose TBD unit was compared.
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);
		_wi = wi;
		// Setup has to be committed before login, since the web session reads this data from the
		// database.
		_helper.endHibernate();

		loginAsForScopeAndProgram("admin","admin","OPR1","CPX11","FCY111","YRD1111","Hatch Clerk(h)");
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
		// These thread-local flags are set before the container Next submit, so they apply to that
		// request and to the later commit.
		Map threadLocalMap = new HashMap();
		threadLocalMap.put("ISTESTCTR", Boolean.TRUE);
		threadLocalMap.put("RETURN_MSG_TYPE","success");
		ArgoTestUtil.setThreadLocal(threadLocalMap);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		// The expected text has to match the server's validation message exactly, including the
		// container id and the slot.
		assertJsfValidation("Unit TESTTBDLOAD cannot be loaded. Unit stow factor does not match the TBD unit planned to slot 223456.");

	}


	public void testRequestXPSForLoadPosition() {
		_helper.startHibernateAtYard1111();
		// The setting is read as a Boolean and unboxed, so a null value would throw here.
		Boolean requestXpsForLoadPos = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
		// The setting is switched on only when it is off; it is never restored, so later tests in
		// the same database see it enabled.
		if (!requestXpsForLoadPos) {
			_helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
		}
		// The setting change is committed in its own session before the test data is created.
		_helper.endHibernate();

		_helper.startHibernateAtYard1111();
		Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
		Unit yardTbdUnit = null;
		Yard yard = _helper.getYrd1111();
		CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV","TBD_LINE");
		cv.arriveToFacility(null);
		LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);

		try {
			yardTbdUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
		} catch (BizViolation inBizViolation) {
			Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
		}
		yardTbdUnit.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
		yardTbdUnit.setFieldValue(InventoryField.UNIT_LINE_OPERATOR, lineOpr);
		HibernateApi.getInstance().save(yardTbdUnit);
		HibernateApi.getInstance().flush();
		UnitFacilityVisit ufv = yardTbdUnit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
		assertNotNull(ufv);
		// This time the unit's stow factor equals the TBD unit's, so no mismatch validation blocks
		// the flow to the load screen.
		ufv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
		ufv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
		HibernateApi.getInstance().save(ufv);
		HibernateApi.getInstance().flush();
		ufv.getUyvForYard(yard);


		TbdUnit tbdUnit = new TbdUnit();
		tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		HibernateApi.getInstance().save(tbdUnit);
		_tbdUnit = tbdUnit;
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		WorkInstruction wi = WorkInstruction.createWorkInstruction();
		wi.setFieldValue(MovesField.WI_PKEY, 1111L);
		wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
		wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1d);
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		HibernateApi.getInstance().saveOrUpdate(wi);
		_wi = wi;
		_wq = wq;
		_helper.endHibernate();

		loginAsForScopeAndProgram("admin","admin","OPR1","CPX11","FCY111","YRD1111","Hatch Clerk(h)");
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
		// No thread-local flags are set here, unlike the load error test, because this path only
		// checks the suggested slot.
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		// The load location is expected to come prefilled with the planned TBD slot 223456, the
		// same position given to the work instruction.
		assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
	}

	/**
	 * Returns the existing CHE with this short name, or creates a crane in the given yard; the
	 * lookup keeps repeated calls from making duplicates.
	 */
	Che createChe(Yard inYard, Long inCheId, String inCheName) {
		_helper.startHibernateAtYard1111();
		Che che = InventoryCargoUtils.resolveCheByShortName(inCheName);
		if (che == null) {
			che = new Che();
			che.setCheId(inCheId);
			// The pkey is fixed, so every CHE created here gets the same pkey whatever name is
			// passed.
			che.setChePkey(1177869678L);
			che.setCheYard(inYard);
			che.setCheShortName(inCheName);
			che.setCheKind(CheKindConsts.CRANE);
			HibernateApi.getInstance().save(che);
		}
		_helper.endHibernate();
		return che;
	}

	/**
	 * Static fields hold entities across sessions and test methods; the numbered ones are assigned
	 * nowhere in this class.
	 */
	private static TbdUnit _tbdUnit = null;
	private static TbdUnit _tbdUnit2 = null;
	private static TbdUnit _tbdUnit3 = null;
	private static TbdUnit _tbdUnit4 = null;
	private static WorkInstruction _wi = null;
	private static WorkInstruction _wi2 = null;
	private static WorkInstruction _wi3 = null;
	private static WorkInstruction _wi4 = null;
	private static WorkQueue _wq = null;

	/**
	 * A new helper is created per test instance; the name passed identifies this suite to it.
	 */
	HatchclerkHelperClass _helper = new HatchclerkHelperClass("HcTbdUnitWebTestSuite");
}
