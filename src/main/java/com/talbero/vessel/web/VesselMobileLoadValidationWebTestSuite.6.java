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
import com.talbero.framework.business.Roastery;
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
import com.talbero.inventory.business.moves.IEcHandler;
import com.talbero.inventory.business.moves.MockEcHandler;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

/**
 * Web test that drives the hatch clerk mobile screens through a twin load, where two yard
 * containers go into vessel slots planned for two TBD (stow plan) units.
 */
public class VesselMobileLoadValidationWebTestSuite extends ArgoJSFWebTestCase {

    private WorkInstruction _wi;
    private WorkInstruction _wi2;
    private TbdUnit _tbdUnit;
    private TbdUnit _tbdUnit2;

    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileLoadValidationWebTestSuite");

    public void testTwinTBDLoadToTBDPlannedSlot() {
        _helper.startHibernateAtYard1111();

        UnitFacilityVisit loadUfv1 = null;
        UnitFacilityVisit loadUfv2 = null;

        Yard yard = _helper.getYrd1111();

        // "TESTCV" is the vessel visit id typed on the first mobile screen.
        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);

        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);

        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");
        // These container ids are the ones entered as CNTR_I_D1 and CNTR_I_D2. Their equipment
        // type also sets the TBD units' type.
        Container ctr1 = _helper.createContainer("TESTLOAD001", "2200");
        Container ctr2 = _helper.createContainer("TESTLOAD002", "2200");

        TbdUnit tbdUnit1 = new TbdUnit();
        tbdUnit1.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit1.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit1.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit1.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr1.getEqEquipType());
        tbdUnit1.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);

        tbdUnit1.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        // The stow factor "Match" is also set on each container's facility visit below, so the
        // planned and actual units agree on it.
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
            Unit loadUnit1 = _helper.createYardUnit(ctr1, ContextHelper.getThreadYard(),
                                                  "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()),
                                                  cv);

            // Freight kind and line operator are set to match what the TBD units were planned
            // with: same operator, and equipment type taken from the same containers.
            loadUnit1.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit1.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit1);
            // A null here is caught by the assertNotNull checks after the try block.
            loadUfv1 = loadUnit1.getUnitActiveUfvNowActive();
            loadUfv1.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            loadUfv1.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
            HibernateApi.getInstance().save(loadUfv1);

            Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(),
                                                  "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()),
                                                  cv);

            loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit2);
            loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
            loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
            HibernateApi.getInstance().save(loadUfv2);

            // Flushes the pending saves so the units and visits are written before the work queue
            // and instructions refer to them.
            HibernateApi.getInstance().flush();

        } catch (BizViolation inBizViolation) {
            // Any BizViolation during setup ends the test here, before any UI step runs.
            fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
        }

        assertNotNull(loadUfv1);
        assertNotNull(loadUfv2);
        loadUfv1.getUyvForYard(yard);
        loadUfv2.getUyvForYard(yard);

        // The queue is found or created by yard gkey and pkey 45. Both instructions are tied to it
        // through its pkey.
        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);


        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        wi.setFieldValue(MovesField.WI_PKEY, 2125L);
        // The instruction points at the TBD unit, not at a real unit, so the load must match each
        // entered container to a placeholder. The gkey is read only after the save above.
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit1.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        // Both instructions carry move number 1, so they form a single move, and WI_SEQUENCE 1 and
        // 2 fix their order.
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, (double) 1);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        // Must equal the first load location typed on the MNHCLoad1 screen, "223456"; wi2 must
        // match "223458".
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        // Marks this instruction as twinned with the next one; wi2 shares its queue and move
        // number and has sequence 2, so the two are committed as one twin move.
        wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
        HibernateApi.getInstance().saveOrUpdate(wi);


        WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
        wi2.setFieldValue(MovesField.WI_PKEY, 2126L);
        wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
        wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, (double) 1);
        wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
        HibernateApi.getInstance().saveOrUpdate(wi2);

        _wi = wi;
        _wi2 = wi2;

        _helper.endHibernate();

        // The crane id must match the "TESTCRN1" entered on the vessel/crane screen.
        createChe(yard, 1L, "TESTCRN1");

        // Login
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        // Enter vessel visit/crane
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        // Mode selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        // Twin mode is what shows the second container field and the second load location screen.
        jsfSubmitButtonWithLabel("Twin Mode");

        //Container selection
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTLOAD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TESTLOAD002");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);


        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Load location
        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
        setMetafieldValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");

        // Commit
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        //Back to container selection
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
    }



    /**
     * Opens and closes its own session around the bean lookup. Returns true only when the
     * "ecHandler" bean is a MockEcHandler.
     */
    private boolean isMockHandler() {
        boolean isMockHandler;
        _helper.startHibernateAtYard1111();
        IEcHandler ecHandler = (IEcHandler) Roastery.getBean("ecHandler");
        isMockHandler = (Object) ecHandler instanceof MockEcHandler;
        _helper.endHibernate();
        return isMockHandler;
    }
}
