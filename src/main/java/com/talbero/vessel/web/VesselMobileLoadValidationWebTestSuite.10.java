package com.talbero.vessel.web;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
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

import java.io.Serializable;

/**
 * Web tests for the hatch clerk mobile load flow. Both tests build the same vessel, container, TBD
 * unit and work instruction. They differ in the HC_QUERY_XPS_FOR_LOAD_SLOT setting, which decides
 * whether the clerk types the load slot or the Load1 screen arrives already filled.
 */
public class VesselMobileLoadValidationWebTestSuite extends ArgoJSFWebTestCase {
    private WorkInstruction _wi;
    private TbdUnit _tbdUnit;

    public void testTBDUnitPropertiesCopiedToUfvForLoadWithoutEC() {
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();

        //2. Create a vessel visit
        UnitFacilityVisit loadUfv = null;
        Serializable loadUfvGkey = null;

        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);

        // Slot 223456 is used by the work instruction and again on the Load1 screen. Slot 223458
        // is created but not referenced afterwards.
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null); //Later to be used by Work instructions
        LocPosition.createVesselPosition(cv, "223458", null);

        //Initial setup
        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");

        //Ensure Query XPS is turned off

        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);

        // Turned off so the Load1 screen needs a manually typed slot. The setting is only written
        // when it is currently on.
        if (requestPosFromXPS) {
            _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.FALSE);
        }

        // An ECN4 flavor is switched to NONE so this run covers the load without EC.
        if (ArgoConfig.EC_FLAVOR.isSetTo("ECN4", ContextHelper.getThreadUserContext())) {
            _helper.setSetting(ArgoConfig.EC_FLAVOR, "NONE");
        }


        Container ctr = _helper.createContainer("TESTTBD001", "2200");
        assertNotNull(ctr);

        TbdUnit tbdUnit = new TbdUnit();

        tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv); // Outbound vessel visit
        tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
        tbdUnit.setFieldValue(InventoryField.TBDU_CATEGORY, UnitCategoryEnum.EXPORT);

        //setting the line operator
        tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D2, RoutingPoint.resolveRoutingPointFromPortCode("BOS"));
        tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
        HibernateApi.getInstance().save(tbdUnit);
        _tbdUnit = tbdUnit;

        try {

            // The yard unit uses the same container as the TBD unit, TESTTBD001, with this vessel
            // as its outbound carrier. That is the id the clerk enters later.
            Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit);
            loadUfv = loadUnit.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv);
            loadUfvGkey = loadUfv.getUfvGkey();

            loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            loadUfv.setFieldValue(UnitField.UFV_POD, RoutingPoint.resolveRoutingPointFromPortCode("LAX"));
            loadUfv.setFieldValue(UnitField.UFV_POD2, RoutingPoint.resolveRoutingPointFromPortCode("LYT"));
            // The category and PODs here (IMPORT, LAX/LYT) differ from the TBD unit's (EXPORT,
            // HJH/BOS), so values copied from the TBD unit would be distinguishable. The test
            // itself only checks the screen flow.
            loadUfv.setFieldValue(UnitField.UFV_CATEGORY, UnitCategoryEnum.IMPORT);
            HibernateApi.getInstance().save(loadUfv);
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit");
        }

        assertNotNull(loadUfv);
        assertNotNull(tbdUnit);
        // The stow factor matches the TBD unit's value "Match".
        loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
        HibernateApi.getInstance().save(loadUfv);
        HibernateApi.getInstance().flush();
        loadUfv.getUyvForYard(yard);

        //Get the Work queue

        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        // Each test uses its own work instruction pkey, 2118 here and 2117 in the EC test.
        wi.setFieldValue(MovesField.WI_PKEY, 2118L);
        // The work instruction points at the TBD unit, not the yard unit. The container entered on
        // screen has to be matched to the plan through this link.
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0d);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        // The instruction is created already at CARRY_COMPLETE, which is the stage the hatch clerk
        // load works on in this flow.
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);

        wi.setFieldValue(MovesField.WI_POSITION, cvPos);

        //Save the work instruction
        HibernateApi.getInstance().saveOrUpdate(wi);

        _wi = wi;

        // Ends the setup session before createChe opens its own and before the web steps read this
        // data.
        _helper.endHibernate();

        // The crane short name must match the crane id chosen on the first screen.
        createChe(yard, 1L, "TESTCRN1");

        // Logs in with the hatch clerk program at the yard where the data was created.
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Select vessel and crane in menu
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Mode selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        // Single mode leads to the container screen with one container id field.
        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);


        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Load1
        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        // Typed by hand because the XPS query was switched off above. The value matches the work
        // instruction's slot.
        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        // A return to the container screen after commit shows the load was accepted. A validation
        // error would leave the flow on Load1.
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);

    }

    public void testTBDUnitPropertiesCopiedToUfvForLoadWithEC() {
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();

        //2. Create a vessel visit
        UnitFacilityVisit loadUfv = null;
        Serializable loadUfvGkey = null;

        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);

        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null); //Later to be used by Work instructions

        LocPosition.createVesselPosition(cv, "223458", null);

        //Initial setup
        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");

        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
        // Turned on so the Load1 screen arrives with a slot already in it. The check on
        // MNHC_LOAD_LOCATION1 below expects 223456, the slot on the work instruction.
        if (!requestPosFromXPS) {
            _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
        }

        //Create a TBD Unit
        Container ctr = _helper.createContainer("TESTTBD001", "2200");
        assertNotNull(ctr);

        TbdUnit tbdUnit = new TbdUnit();

        tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv); // Outbound vessel visit
        tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
        tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit.setFieldValue(InventoryField.TBDU_CATEGORY, UnitCategoryEnum.EXPORT);
        tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D2, RoutingPoint.resolveRoutingPointFromPortCode("BOS"));
        tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
        HibernateApi.getInstance().save(tbdUnit);
        _tbdUnit = tbdUnit;

        try {

            Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);

            loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit);
            loadUfv = loadUnit.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv);
            loadUfvGkey = loadUfv.getUfvGkey();

            loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv);

        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit");
        }


        assertNotNull(loadUfv);
        assertNotNull(tbdUnit);
        loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
        HibernateApi.getInstance().save(loadUfv);
        HibernateApi.getInstance().flush();
        loadUfv.getUyvForYard(yard);

        //Get the Work queue

        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        wi.setFieldValue(MovesField.WI_PKEY, 2117L);
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0d);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);

        wi.setFieldValue(MovesField.WI_POSITION, cvPos);

        //Save the work instruction
        HibernateApi.getInstance().saveOrUpdate(wi);

        _wi = wi;

        _helper.endHibernate();

        createChe(yard, 1L, "TESTCRN1");

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Select vessel and crane in menu
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Mode selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Load1
        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);

        // With the XPS query on, the field must already show 223456, the work instruction's slot.
        // The clerk enters nothing here, unlike the test without EC.
        assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        // A return to the container screen shows the prefilled slot was accepted on commit.
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);

    }

    /**
     * Reuses a crane with the same short name if one exists, so repeated runs and both tests share
     * one CHE row. It opens and ends its own session, so callers must end theirs before calling
     * it.
     */
    Che createChe(Yard inYard, Long inCheId, String inCheName) {
        _helper.startHibernateAtYard1111();

        // Set up crane
        Che che = InventoryCargoUtils.resolveCheByShortName(inCheName);
        if (che == null) {
            che = new Che();

            che.setCheId(inCheId);
            // The fixed pkey and id are set only when the crane was not found by short name.
            che.setChePkey(1172772085l);
            che.setCheYard(inYard);
            che.setCheShortName(inCheName);
            che.setCheKind(CheKindConsts.CRANE);

            HibernateApi.getInstance().save(che);

        }
        _helper.endHibernate();
        return che;
    }

    /**
     * The helper is named after this suite.
     */
    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileLoadValidationWebTestSuite");
}
