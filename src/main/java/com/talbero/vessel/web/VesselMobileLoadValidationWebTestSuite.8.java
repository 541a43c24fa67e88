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
 * Web tests for Hatch Clerk load validation on the mobile screens. Each test builds its vessel,
 * units and work instructions in Hibernate, then drives the screens as the admin user.
 */
public class VesselMobileLoadValidationWebTestSuite extends ArgoJSFWebTestCase {

    private WorkInstruction _wi;
    private WorkInstruction _wi2;
    private TbdUnit _tbdUnit;
    private TbdUnit _tbdUnit2;

    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileLoadValidationWebTestSuite");


    /**
     * Twin load of two TBD-planned slots where the second unit's stow factor does not match its TBD unit;
     * the commit is expected to be rejected with a stow factor validation message.
     */
    public void donottestTwinTBDLoadWithMismatchWithoutEC() {
        _helper.startHibernateAtYard1111();
        UnitFacilityVisit loadUfv1 = null;
        UnitFacilityVisit loadUfv2 = null;
        Yard yard = _helper.getYrd1111();
        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);

        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");
        Container ctr1 = _helper.createContainer("TESTLOAD001", "2200");
        Container ctr2 = _helper.createContainer("TESTLOAD002", "2200");

        TbdUnit tbdUnit1 = new TbdUnit();
        tbdUnit1.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit1.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit1.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit1.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr1.getEqEquipType());
        tbdUnit1.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit1.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        // Both TBD units carry "Match". Which load unit fails depends on the unit facility visit
        // stow factors set below, not on these values.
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
            Unit loadUnit1 = _helper.createYardUnit(ctr1, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit1.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit1.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit1);

            loadUfv1 = loadUnit1.getUnitActiveUfvNowActive();
            loadUfv1.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            loadUfv1.setFieldValue(InventoryField.UFV_STOW_FACTOR,"Match");
            HibernateApi.getInstance().save(loadUfv1);

            Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit2);

            loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
            loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            // This is the only stow factor that differs from its TBD unit ("Match"). So only
            // TESTLOAD002 should be rejected, and the expected message names it and its slot
            // 223458.
            loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR,"MisMatch");
            HibernateApi.getInstance().save(loadUfv2);
            // Pending saves are flushed while still inside the try. Any persistence failure during
            // setup is then raised here, before the screens run.
            HibernateApi.getInstance().flush();
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
        }
        // Both visits are assigned inside the try block. These asserts stop the test before any
        // null dereference if setup did not get that far.
        assertNotNull(loadUfv1);
        assertNotNull(loadUfv2);


        loadUfv1.getUyvForYard(yard);
        loadUfv2.getUyvForYard(yard);

        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        wi.setFieldValue(MovesField.WI_PKEY, 2131L);
        // The work instruction points at the TBD unit's gkey rather than a real unit. The commit
        // then checks the loaded container against this plan.
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit1.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        // These vessel slots must equal the load locations typed at the load screens. The expected
        // error quotes 223458.
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        // NEXT pairs this instruction with the one after it (sequence 2 on the same move number).
        // That is what lets the twin-mode commit treat both slots as one move.
        wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);

        HibernateApi.getInstance().saveOrUpdate(wi);

        WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
        // Each work instruction needs its own pkey; reusing 2131 would make two instructions share
        // one key.
        wi2.setFieldValue(MovesField.WI_PKEY, 2132L);
        wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
        wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
        wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);

        HibernateApi.getInstance().saveOrUpdate(wi2);

        _wi = wi;
        _wi2 = wi2;


        // Setup ends here. From this point the test works only through the screens, which read the
        // vessel, units and work instructions created above.
        _helper.endHibernate();
        // The crane id entered on the vessel/crane screen must exist, so it is created before
        // login.
        createChe(yard, 1L, "TESTCRN1");
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        // Must match the vessel visit id created at the start of the test.
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        // Twin mode brings up two container fields and two load-location screens, one for each
        // work instruction.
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

        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);

        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
        setMetafieldValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        // The error text is read from the response first, so the validation assertion can compare
        // it.
        extractErrorMessage();
        assertJsfValidation("Unit TESTLOAD002 cannot be loaded. Unit stow factor does not match the TBD unit planned to slot 223458.");
    }




}
