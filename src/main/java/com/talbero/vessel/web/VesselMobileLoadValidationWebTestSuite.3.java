package com.talbero.vessel.web;

import com.talbero.argo.ArgoConfig;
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
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

/**
 * Web tests for the mobile Hatch Clerk load flow, where a yard container is loaded against a work
 * instruction that points at a TBD unit rather than a real unit.
 */
public class VesselMobileLoadValidationWebTestSuite extends ArgoJSFWebTestCase {

    private WorkInstruction _wi;
    private TbdUnit _tbdUnit;

    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileLoadValidationWebTestSuite");

    /**
     * Runs the load with the load-slot query setting on, so the load page is expected to offer the
     * planned slot itself.
     */
    public void testTBDUnitMergeWithEC() {
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        UnitFacilityVisit loadUfv = null;
        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        LocPosition.createVesselPosition(cv, "223458", null);


        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");
        // The setting is only written when it is off; if it is already on, nothing changes.
        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
        if (!requestPosFromXPS) {
            _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
        }

        Container ctr = _helper.createContainer("TESTTBD001", "2200");

        assertNotNull(ctr);
        // The TBD unit shares the vessel visit, equipment type, line operator and stow factor
        // "Match" with the yard unit created below.
        TbdUnit tbdUnit = new TbdUnit();
        tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        // Inbound is the generic carrier visit of the complex; outbound is the test vessel visit
        // the load goes to.
        tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
        tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
        HibernateApi.getInstance().save(tbdUnit);
        _tbdUnit = tbdUnit;

        try {
            // The yard unit is outbound on the same vessel visit as the TBD unit, so the load can
            // pair them.
            Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit);

            loadUfv = loadUnit.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv);
            // The line operator is set on the unit and on its facility visit as well, so all three
            // records carry the same operator.
            loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv);
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit");
        }

        assertNotNull(loadUfv);
        assertNotNull(tbdUnit);
        loadUfv.getUyvForYard(yard);

        // Work queue 45 is found or created in this yard; its name becomes "TESTCV-LOAD-05A" here.
        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);


        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        // The other test uses 2118, so the two work instructions keep distinct keys.
        wi.setFieldValue(MovesField.WI_PKEY, 2117L);
        // The work instruction refers to the TBD unit by gkey, not to the yard unit; entering
        // "TESTTBD001" later has to resolve to this.
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        // Slot 223456 is the value the load page is checked against further down.
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);


        HibernateApi.getInstance().saveOrUpdate(wi);
        // Same stow factor as the TBD unit.
        loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
        HibernateApi.getInstance().save(loadUfv);
        // Pending writes go to the database before the Hibernate session ends and the
        // browser-driven steps read them.
        HibernateApi.getInstance().flush();

        _wi = wi;
        _helper.endHibernate();
        // The crane is created after the session ends; its id "TESTCRN1" must match the crane
        // entered on the vessel/crane page.
        createChe(yard, 1L, "TESTCRN1");

        //Begin Mobile HC Session
        // Login as Hatch Clerk
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        // Page 0: Select crane and vessel
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
        // Page 1: Select mode
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode"); //Single mode only for this test

        // Page 1: Enter container information
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Page 2: Confirm Load Location.
        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        // With the query setting on, the field is only checked, not typed: it must already hold
        // the work instruction's slot.
        assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

        // After the commit the flow is expected to return to the container page, ready for the
        // next container.
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1); //Back at container page.
    }

    /**
     * Same scenario with the load-slot query off and the EC flavor unset, so the clerk types the
     * load slot by hand.
     */
    public void testTBDUnitMergeWithoutEC() {
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        UnitFacilityVisit loadUfv = null;
        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        LocPosition.createVesselPosition(cv, "223458", null);


        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");
        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
        // Only written when the setting is on; when it is already off, nothing changes.
        if (requestPosFromXPS) {
            _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.FALSE);
        }

        if (ArgoConfig.EC_FLAVOR.isSetTo("ECN4", ContextHelper.getThreadUserContext())) {  //Unset EC Rule before unit creation.
            _helper.setSetting(ArgoConfig.EC_FLAVOR, "NONE");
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
        tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
        HibernateApi.getInstance().save(tbdUnit);
        _tbdUnit = tbdUnit;

        try {
            // Yard slot Y52.1, where the other test uses Y54.1.
            Unit loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y52.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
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
        // Here the stow factor is set and flushed before the work queue and work instruction
        // exist, unlike the other test.
        loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
        HibernateApi.getInstance().save(loadUfv);
        HibernateApi.getInstance().flush();

        loadUfv.getUyvForYard(yard);

        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);


        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        // Distinct from 2117 in the other test.
        wi.setFieldValue(MovesField.WI_PKEY, 2118L);
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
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

        //Begin Mobile HC Session
        // Login as Hatch Clerk
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        // Page 0: Select crane and vessel
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
        // Page 1: Select mode
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode"); //Single mode only for this test

        // Page 1: Enter container information
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Page 2: Confirm Load Location.
        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        // With the query off, the slot is entered by hand; it must equal the work instruction's
        // position 223456.
        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1); //Back at container page.
    }

}
