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

/**
 * Web tests for hatch clerk load validation. Each test seeds its data in a Hibernate session, ends
 * that session, then logs in and drives the hatch clerk JSF screens.
 */
public class VesselMobileLoadValidationWebTestSuite extends ArgoJSFWebTestCase {

    private WorkInstruction _wi;
    private WorkInstruction _wi2;
    private TbdUnit _tbdUnit;
    private TbdUnit _tbdUnit2;

    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileLoadValidationWebTestSuite");

    /**
     * Twin load of two empty containers against two TBD slots. The second container's stow factor
     * differs from its slot's, so the Next step on the container screen must return an error.
     */
    public void testTwinTBDLoadWithMismatchWithEC() {
        _helper.startHibernateAtYard1111();

        UnitFacilityVisit loadUfv1 = null, loadUfv2 = null;
        Yard yard = _helper.getYrd1111();
        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");

        // Setting QUERY_XPS_FOR_LOAD_SLOT to be true
        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
        // Unboxing assumes the setting resolves to a non-null Boolean; null would throw here. The
        // setting is only written when it is off, and the hatch clerk must query XPS for the load
        // slot for this test to hold.
        if (!requestPosFromXPS) {
            _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
        }

        Container ctr1 = _helper.createContainer("TESTLOAD001", "2200");
        Container ctr2 = _helper.createContainer("TESTLOAD002", "2200");

        TbdUnit tbdUnit1 = new TbdUnit();
        tbdUnit1.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit1.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit1.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit1.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr1.getEqEquipType());
        tbdUnit1.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit1.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        // Both TBD units ask for stow factor "Match". The containers' own stow factors below
        // decide whether the pair validates.
        tbdUnit1.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit1.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
        HibernateApi.getInstance().save(tbdUnit1);

        _tbdUnit = tbdUnit1;

        TbdUnit tbdUnit2 = new TbdUnit();
        tbdUnit2.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit2.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit2.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit2.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr2.getEqEquipType());
        tbdUnit2.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit2.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit2.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
        HibernateApi.getInstance().save(tbdUnit2);

        _tbdUnit2 = tbdUnit2;

        try {
            // Both containers sit in the same yard slot and are outbound on the test vessel visit,
            // so either can be picked for the load.
            Unit loadUnit1 = _helper.createYardUnit(ctr1, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit1.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit1.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit1);
            // The active facility visit is read only after the unit is saved, and the stow factor
            // is then set on that visit rather than on the unit.
            loadUfv1 = loadUnit1.getUnitActiveUfvNowActive();
            loadUfv1.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            loadUfv1.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
            HibernateApi.getInstance().save(loadUfv1);

            Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit2);
            loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
            loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            // This is the mismatch under test. The TBD unit for this container wants "Match", but
            // the container carries "MisMatch".
            loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "MisMatch");
            HibernateApi.getInstance().save(loadUfv2);
            // Flush so the units and visits are written before the work queue and work
            // instructions refer to them.
            HibernateApi.getInstance().flush();
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
        }

        assertNotNull(loadUfv1);
        assertNotNull(loadUfv2);
        loadUfv1.getUyvForYard(yard);
        loadUfv2.getUyvForYard(yard);

        // The work queue key 45 is found or created, so both tests share the same queue at this
        // yard.
        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        // Work instruction keys 2133, 2134 and 2135 differ across the tests so their instructions
        // never collide.
        wi.setFieldValue(MovesField.WI_PKEY, 2133L);
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit1.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        // Both instructions share move number 1.0 and differ only by sequence, 1 and 2. The NEXT
        // twin setting pairs this one with the sequence 2 instruction.
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0d);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        // Carry complete means the move is ready for the crane, which is the stage the hatch clerk
        // load screen works on.
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
        HibernateApi.getInstance().saveOrUpdate(wi);

        WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
        wi2.setFieldValue(MovesField.WI_PKEY, 2134L);
        wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
        wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0d);
        wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        // A separate vessel position from the first instruction's, so the twins target two slots.
        wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
        HibernateApi.getInstance().saveOrUpdate(wi2);
        _wi = wi;
        _wi2 = wi2;

        // The seeding session is ended before the web steps. The crane CHE is then created with
        // the same ID that is typed into the crane field.
        _helper.endHibernate();
        createChe(yard, 1L, "TESTCRN1");
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Switching to Twin Mode
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        // Twin mode makes the container screen show a second container ID field, which is filled
        // below.
        jsfSubmitButtonWithLabel("Twin Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTLOAD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TESTLOAD002");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        // Only the presence of an error is checked here, not its text.
        String errorMsg = extractErrorMessage();
        assertNotNull(errorMsg);
    }

    /**
     * Single load of one container whose stow factor matches its TBD slot, with XPS slot querying
     * on. The error must therefore come from XPS, and its text is checked.
     */
    public void testErrorResponseForLoadPositionRequestFromXPS() {
    	_helper.startHibernateAtYard1111();

        Yard yard = _helper.getYrd1111();
        UnitFacilityVisit loadUfv = null;
        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        LocPosition.createVesselPosition(cv, "223458", null);
        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");

        // Setting QUERY_XPS_FOR_LOAD_SLOT to be true
        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
        if (!requestPosFromXPS) {
            _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
        }

        Container ctr = _helper.createContainer("TESTTBD001", "2200");
        assertNotNull(ctr);

        TbdUnit tbdUnit = new TbdUnit();
        tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
        tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        // This value differs from the "1" used in the twin test.
        tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "2");
        HibernateApi.getInstance().save(tbdUnit);
        _tbdUnit = tbdUnit;

        try {
            Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit);
            loadUfv = loadUnit.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv);
            loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv);
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit");
        }

        assertNotNull(loadUfv);
        assertNotNull(tbdUnit);

        // The stow factor is set to match the TBD unit, so stow validation passes and the XPS
        // reply is the only source of the error.
        loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
        HibernateApi.getInstance().save(loadUfv);
        HibernateApi.getInstance().flush();
        loadUfv.getUyvForYard(yard);

        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        wi.setFieldValue(MovesField.WI_PKEY, 2135L);
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0d);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        HibernateApi.getInstance().saveOrUpdate(wi);
        _wi = wi;

        _helper.endHibernate();
        createChe(yard, 1L, "TESTCRN1");
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Switching to Single Mode
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        // Single mode shows one container ID field; no second ID is asserted.
        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        String errorMsg = extractErrorMessage();
        // The expected text quotes the vessel TESTCV and crane TESTCRN1 entered on the
        // vessel/crane screen. Changing either entry means changing this string too.
        assertTrue(errorMsg.contains("XPS returned an error getting the next load position : \"POW's Vessel Visit TESTCV does not match TESTCRN1\""));
    }

}
