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


  /**
   * These static fields keep the created TBD units, work instructions and work queue after the
   * method ends, so other code in the class can reach them once the Hibernate session has closed.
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
   * Every setup step below goes through this helper, which opens and closes the Hibernate session
   * around the data creation.
   */
  HatchclerkHelperClass _helper = new HatchclerkHelperClass("HcTbdUnitWebTestSuite");

  /**
   * Sets up four TBD units with matching load work instructions on one vessel visit. It then
   * drives the hatch clerk mobile screens in tandem mode and checks that the first two containers
   * get the vessel slots of the first twin pair.
   */
  public void testTandemTBDLoadVariation2() {
    _helper.startHibernateAtYard1111();
    //create a reference to yard
    Yard yard = _helper.getYrd1111();

    //declare the UFVs to use later on
    UnitFacilityVisit loadUfv = null;
    UnitFacilityVisit loadUfv2 = null;
    UnitFacilityVisit loadUfv3 = null;
    UnitFacilityVisit loadUfv4 = null;

    // ================== CARRIER SETUP =================

    //create a test carrier visit
    CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
    // The visit is arrived at the facility before positions and work are attached, so the hatch
    // clerk screens can later find it by its id "TBD_CV".
    cv.arriveToFacility(null);
    //create the vessel positions
    LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
    LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
    LocPosition cvPos3 = LocPosition.createVesselPosition(cv, "223460", null);
    LocPosition cvPos4 = LocPosition.createVesselPosition(cv, "223462", null);
    //get the line operator associated to cv
    LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");

    // ================= SETUP COMPLEX-wide GLOBAL SETTINGS ==================

    //get the current setting for XPS integration to stow plans
    Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
    //enable XPS integration if it is off
    if (!requestPosFromXPS) {
      _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
    }

    //================= CONTAINER SETUP ================

    //create test containers to be used in load
    Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
    Container ctr2 = _helper.createContainer("TBDLOAD0001", "2200");
    Container ctr3 = _helper.createContainer("TBDLOAD0003", "2200");
    Container ctr4 = _helper.createContainer("TBDLOAD0004", "2200");
    // Only the first container is asserted here; all four TBD units below take their equipment
    // type from ctr, so a null ctr would fail in those later calls as well.
    assertNotNull(ctr);


    //================ CREATE TBD UNITS ===============

    //create a new TbdUnit outbound on cv for ctr1
    TbdUnit tbdUnit = new TbdUnit();
    // All four TBD units share the facility, line, port of discharge and stow factor "Match". Only
    // the flex string differs ("1" for the first two, "3" for the last two), so that value groups
    // the units into pairs.
    tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
    // The inbound side is the complex's generic visit, because a TBD unit has no real container
    // behind it yet.
    tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
    tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
    tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
    tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
    tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
    tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
    tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
    HibernateApi.getInstance().save(tbdUnit);
    _tbdUnit = tbdUnit;

    //create a new TbdUnit outbound on cv for ctr2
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

    //create a new TbdUnit outbound on cv for ctr3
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

    //create a new TbdUnit outbound on cv for ctr4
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

    //============= CREATE UNITS IN YARD ===============

    //Create new load units on the yard to validate against XPS
    try {
      // All four load units sit in the same yard slot "Y54.1", arrive on the generic truck visit
      // and leave on cv. They are empties of the same line, so each one can be matched against a
      // TBD unit outbound on cv.
      Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
      loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
      loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);

      HibernateApi.getInstance().save(loadUnit);
      loadUfv = loadUnit.getUnitActiveUfvNowActive();
      assertNotNull(loadUfv);
      // The primary equipment operator on the facility visit is set to the same line as the TBD
      // units. If the two lines differed, the load unit would not match any TBD unit.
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
      // Any BizViolation while any of the four yard units is being created ends the test here, so
      // a partial setup never reaches the UI steps.
      fail("Failed to create Yard unit/stow plan unit");
    }


    assertNotNull(loadUfv);
    assertNotNull(tbdUnit);
    assertNotNull(loadUfv2);
    assertNotNull(tbdUnit2);

    //================= keep stow factor consistent between load UFVs and TBD units =========

    loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
    HibernateApi.getInstance().save(loadUfv);
    loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
    HibernateApi.getInstance().save(loadUfv2);
    // The flush writes the units, visits and stow factors to the database before the work queue
    // and work instructions refer to them.
    HibernateApi.getInstance().flush();

    //================ CREATE WORK QUEUE ===============

    //create a work queue
    WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
    wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
    wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
    wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
    wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
    _wq = wq;

    //================ CREATE WORK INSTRUCTION ===============


    //create a work instruction for load
    WorkInstruction wi = WorkInstruction.createWorkInstruction();
    // Fixed primary keys 4111 to 4114 are used, so running the test again against data left from
    // an earlier run may collide with existing rows.
    wi.setFieldValue(MovesField.WI_PKEY, 4111L);
    wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
    wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
    // All four instructions share move number 1.0, so only the sequence values 1 to 4 order them
    // within the queue.
    wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
    wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
    //set the wi carrier location to cv
    wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
    wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
    //set move kind to veslLoad
    wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
    //set move stage to CARRY_UNDERWAY
    wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);
    //set the twin load
    wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
    //set the vessel position
    wi.setFieldValue(MovesField.WI_POSITION, cvPos);
    //save the wi to db
    HibernateApi.getInstance().saveOrUpdate(wi);

    //create a work instruction for load
    WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
    wi2.setFieldValue(MovesField.WI_PKEY, 4112L);
    wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
    wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
    wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
    wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
    //set the wi carrier location to cv
    wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
    wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
    //set move kind to veslLoad
    wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
    //set move stage to CARRY_COMPLETE
    wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
    //set the vessel position
    wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
    //save the wi to db
    HibernateApi.getInstance().saveOrUpdate(wi2);

    //create a work instruction for load
    WorkInstruction wi3 = WorkInstruction.createWorkInstruction();
    wi3.setFieldValue(MovesField.WI_PKEY, 4113L);
    wi3.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit3.getTbduGkey());
    wi3.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
    wi3.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
    wi3.setFieldValue(MovesField.WI_SEQUENCE, 3);
    //set the wi carrier location to cv
    wi3.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
    wi3.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
    //set move kind to veslLoad
    wi3.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
    //set move stage to CARRY_COMPLETE
    wi3.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
    //set the twin load
    wi3.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
    //set the vessel position
    wi3.setFieldValue(MovesField.WI_POSITION, cvPos3);
    //save the wi to db
    HibernateApi.getInstance().saveOrUpdate(wi3);

    //create a work instruction for load
    WorkInstruction wi4 = WorkInstruction.createWorkInstruction();
    wi4.setFieldValue(MovesField.WI_PKEY, 4114L);
    wi4.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit4.getTbduGkey());
    wi4.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
    wi4.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
    wi4.setFieldValue(MovesField.WI_SEQUENCE, 4);
    //set the wi carrier location to cv
    wi4.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
    wi4.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
    //set move kind to veslLoad
    wi4.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
    //set move stage to CARRY_COMPLETE
    wi4.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
    //set the vessel position
    wi4.setFieldValue(MovesField.WI_POSITION, cvPos4);
    //save the wi to db
    HibernateApi.getInstance().saveOrUpdate(wi4);
    _wi = wi;
    _wi2 = wi2;
    _wi3 = wi3;
    _wi4 = wi4;

    // The session must be closed before login, because the web flow reads the committed data
    // through its own session.
    _helper.endHibernate();

    // ================== LOGIN ==================
    loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");


    assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
    assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
    setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
    // Crane id "TBDCHE" is not created in this method, so it must already exist in the test data
    // for this yard.
    setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
    jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);


    assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
    assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
    // Picks the mode by its visible label rather than a metafield, so renaming the button text
    // breaks this step even though both mode buttons asserted above still exist.
    jsfSubmitButtonWithLabel("Tandem Mode");


    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
    jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
    assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
    // The first slot must be cvPos ("223456"), the position on wi, whose TBD unit carries flex
    // string "1" and twin-with NEXT; wi3 and wi4 carry flex string "3" and must not be chosen for
    // this pair.
    assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
    assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
    // The second slot is cvPos2 ("223458") from wi2, the NEXT partner of wi in sequence order (1
    // then 2), so the twin pairing depends on the sequence numbers set on the work instructions.
    assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");
    // After the commit the flow returns to the container entry screen for the next pair. The
    // checks below only confirm that this screen is back.
    jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
  }



}
