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

/*
* Test cases . */
public class VesselMobileLoadValidationWebTestSuite
		extends ArgoJSFWebTestCase {

	private WorkInstruction _wi;
	private WorkInstruction _wi2;
	private TbdUnit _tbdUnit;
	private TbdUnit _tbdUnit2;

	private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileLoadValidationWebTestSuite");

	/**
	 * Builds two planned loads twinned on one vessel work queue, then drives the hatch clerk
	 * screens in twin mode and expects each container's planned vessel slot back: 223456 for
	 * TESTTBD001 and 223458 for TESTTBD002.
	 */
	public void testTwinLoadPosRequestBento()
  {
    _helper.startHibernateAtYard1111();
    Yard yard = _helper.getYrd1111();
    UnitFacilityVisit loadUfv = null;
    UnitFacilityVisit loadUfv2 = null;

    CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
    cv.arriveToFacility(null);

    LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);

      LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);

    LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");

    // The check unboxes the setting, so it must be present. When it is off, it is switched on
    // before the screens run so the load slot is requested from XPS.
    Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
    if (!requestPosFromXPS)
      _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, true);

    Container ctr = _helper.createContainer("TESTTBD001", "2200");
    Container ctr2 = _helper.createContainer("TESTTBD002", "2200");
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
    tbdUnit2.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
    tbdUnit2.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
    tbdUnit2.setFieldValue(InventoryField.TBDU_OB_CV, cv);
    // Both containers are created with type 2200, so taking the type from ctr gives the same type
    // as ctr2.
    tbdUnit2.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
    tbdUnit2.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
    tbdUnit2.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
    tbdUnit2.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
    tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
    HibernateApi.getInstance().save(tbdUnit2);
    _tbdUnit2 = tbdUnit2;

	  // Creating a yard unit can raise BizViolation. Here that ends the test with a fail message
	  // instead of an exception.
	  try {
      //Create a yard unit to be loaded onto the vessel later
      Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
      loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
      loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
      HibernateApi.getInstance().save(loadUnit);
      // The active facility visit is the record the stow factor and equipment operator are set on
      // below. A null here stops the test early.
      loadUfv = loadUnit.getUnitActiveUfvNowActive();
      assertNotNull(loadUfv);
      loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
      HibernateApi.getInstance().save(loadUfv);

      //Create a yard unit to be loaded onto the vessel later
      Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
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
    // This uses the same stow factor value, "Match", that was set on both TBD units.
    loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
    HibernateApi.getInstance().save(loadUfv);
    loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
    HibernateApi.getInstance().save(loadUfv2);

    HibernateApi.getInstance().flush(); //write the pending changes to the database

  //Create a work queue corresponding to the vessel visit for loading
    WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
    // The name and the position fields tie the queue to vessel visit TESTCV.
    wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
    wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
    wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
    wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
    WorkInstruction wi = WorkInstruction.createWorkInstruction();
    // The two instructions need distinct keys, 2119 and 2120. Both share move number 1 and differ
    // only in sequence, 1 and 2.
    wi.setFieldValue(MovesField.WI_PKEY, 2119L);
    wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
    wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
    wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1d);
    wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
    wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
    wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
    wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
    wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
    // NEXT pairs this instruction with the one after it in the queue, which is wi2 at sequence 2.
    // wi2 sets no twin value of its own.
    wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
    // This slot, 223456, is the value asserted for the first load location.
    wi.setFieldValue(MovesField.WI_POSITION, cvPos);
    HibernateApi.getInstance().saveOrUpdate(wi);

    WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
    wi2.setFieldValue(MovesField.WI_PKEY, 2120L);
    wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
    wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
    wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1d);
    wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
    wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
    wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
    wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
    wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
    // This slot, 223458, is the value asserted for the second load location.
    wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
    HibernateApi.getInstance().saveOrUpdate(wi2);

    _wi = wi;
    _wi2 = wi2;
    // The setup session ends here, before the screens are driven, so they work against the saved
    // records.
    _helper.endHibernate();

    // TESTCRN1 is the crane name entered on the vessel/crane screen below.
    createChe(yard, 1L, "TESTCRN1");

    loginAsForScopeAndProgram("admin", "admin",
            "OPR1", "CPX11", "FCY111", "YRD1111",
            "Hatch Clerk(h)");

    assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
    assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

    // These values must match the visit id and crane name created above.
    setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
    setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
    jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

    assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
    assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

    // Click on Twin Mode Selection Button.
    jsfSubmitButtonWithLabel("Twin Mode");

    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

    // The order matters. ID1 is the container whose TBD unit is on the instruction at 223456, and
    // ID2 is the one at 223458.
    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBD001");
    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TESTTBD002");
    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
    jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

    assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
    // Each location must come from its own instruction's position, and the two must not be
    // swapped.
    assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
    assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
    assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");
  }
}
