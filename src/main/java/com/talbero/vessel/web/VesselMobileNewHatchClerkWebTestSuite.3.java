package com.talbero.vessel.web;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import org.apache.log4j.Logger;

/**
 * Web tests for vessel loads and load holds driven through the mobile hatch clerk screens.
 */
public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");

    private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);

    public void testValidateVesselLoadBundles() {
        final Container[] ctr1 = new Container[1];
        final Container[] ctr2 = new Container[1];
        final String stowPos = "223456";
        final Unit[] yardUnit1 = {null};
        final Unit[] yardUnit2 = {null};
        final Complex[] complex = new Complex[1];
        final CarrierVisit[] cv = new CarrierVisit[1];
        final Yard[] yard = new Yard[1];
        final UnitFacilityVisit[] ufv1 = new UnitFacilityVisit[1];
        final UnitFacilityVisit[] ufv2 = new UnitFacilityVisit[1];

        VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            _helper.purgeUnitsByEqId("TEST9999997");
            _helper.purgeUnitsByEqId("TEST8888888");
            _helper.purgeAllVisits(_helper.getCpx11(), "VSS1");
        });

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            yard[0] = _helper.getYrd1111();
            Facility facility = yard[0].getYrdFacility();
            complex[0] = facility.getFcyComplex();

            cv[0] = _helper.createTestVesselVisit("VSS1", "APL");
            cv[0].arriveToFacility(null);
        });
        /**
         * A yard unit.
         */
        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            ctr1[0] = _helper.createContainer("TEST9999997", "2200");
            ctr2[0] = _helper.createContainer("TEST8888888", "2200");

            try {
                yardUnit1[0] = _helper.createYardUnit(ctr1[0], ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
                yardUnit2[0] = _helper.createYardUnit(ctr2[0], ContextHelper.getThreadYard(), "Y54.2", CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
            } catch (BizViolation inBizViolation) {
                fail("Failed to create Yard unit" + inBizViolation.getMessage());
            }

            ufv1[0] = yardUnit1[0].getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
            ufv2[0] = yardUnit2[0].getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());

            assertNotNull(ufv1[0]);
            assertNotNull(ufv2[0]);

            try {
                yardUnit1[0].attachEquipment(ctr2[0], EqUnitRoleEnum.PAYLOAD, true);
            } catch (Exception ex) {
                fail("Failed to bundle unit TEST8888888 with TEST9999997");
            }
            assertTrue("Payload is not attached", yardUnit1[0].getAttachedPayloadCount() == 1);

            UnitYardVisit uyv = ufv1[0].getUyvForYard(yard[0]);
            WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), 45L);
            wq.setFieldValue(MovesField.WQ_NAME, cv[0].getCvId() + "-LOAD-05A");
            wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv[0].getCvId());
            wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
            wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

            WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv[0].getCvId());

            wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
            wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);

            LocPosition cvPos = LocPosition.createVesselPosition(cv[0], "223456", null);
            wi.setFieldValue(MovesField.WI_POSITION, cvPos);
            HibernateApi.getInstance().saveOrUpdate(wi);
        });

        Che che = createChe(yard[0], 1L, "TESTCRN1");

        if(LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS1");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999997");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, stowPos);
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        // Confirm the load without validation.
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        
        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            ufv1[0] = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, ufv1[0].getPrimaryKey());
            assertTrue("Unit TEST9999997 is not loaded", UfvTransitStateEnum.S60_LOADED.equals(ufv1[0].getUfvTransitState()));

            yardUnit1[0] = (Unit) HibernateApi.getInstance().get(Unit.class, yardUnit1[0].getPrimaryKey());
            assertTrue("Payload unitTEST8888888 is detached from TEST9999997 while vessel load", yardUnit1[0].getAttachedPayloadCount() == 1);
        });
    }

    public void testValidateUnitLoadHold() {
        String stowPos = "223456";
        Unit yardUnit = null;
        Complex complex;
        Facility facility;
        Yard yard;
        CarrierVisit cv;
        Container ctr;
        UnitYardVisit uyv;
        UnitFacilityVisit ufv;
        WorkQueue wq;
        WorkInstruction wi;

        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("HOLD1234567");
        _argoTestCase.endHibernate();
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS2");
        _argoTestCase.endHibernate();

        _helper.startHibernateAtYard1111();
        yard = _helper.getYrd1111();
        facility = yard.getYrdFacility();
        complex = facility.getFcyComplex();

        cv = _helper.createTestVesselVisit("VSS2", "APL");
        cv.arriveToFacility(null);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
        _helper.endHibernate();

        /**
         * A yard unit.
         */
        _argoTestCase.startHibernateAtYard1111();
        ctr = _helper.createContainer("HOLD1234567", "2200");
        try {
            yardUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex), cv);
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit" + inBizViolation.getMessage());
        }
        ufv = yardUnit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());

        assertNotNull(ufv);
        uyv = ufv.getUyvForYard(yard);
        wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

        wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());

        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        HibernateApi.getInstance().saveOrUpdate(wi);
        _argoTestCase.endHibernate();
        _argoTestCase.startHibernateAtYard1111();
        /**
         * Apply PREVENT_LOAD Hold to yard Unit HOLD1234567
         */
        ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
        try {
            sm.applyHold("PREVENT_LOAD", yardUnit, null, null, null);
        } catch (Exception ex) {
            LOGGER.error(ex);
        }

        _argoTestCase.endHibernate();
        Che che = createChe(yard, 2L, "TESTCRN2");

        if(LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS2");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN2");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "HOLD1234567");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, stowPos);

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        /*
         * Verifies Unit is not at POW exists
         */

        String errorMsg = extractErrorMessage();
        if(errorMsg.contains("Unit HOLD1234567 is not at POW TESTCRN2")){
            jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
        }

        errorMsg = extractErrorMessage();
        assertNotNull(errorMsg);
    }

    public void testVesselLoadToApron() {
        String stowPos = "BR";
        Unit yardUnit = null;
        Complex complex;
        Facility facility;
        Yard yard;
        CarrierVisit cv;
        Container ctr;
        UnitYardVisit uyv;
        UnitFacilityVisit ufv;
        WorkQueue wq;
        WorkInstruction wi;

        _helper.startHibernateAtYard1131();
        _helper.purgeUnitsByEqId("HOLD1234567");
        _helper.endHibernate();

        _helper.startHibernateAtYard1131();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS25");
        _helper.endHibernate();
        _helper.startHibernateAtYard1131();
        yard = _helper.getYrd1131();
        facility = yard.getYrdFacility();
        complex = facility.getFcyComplex();

        cv = _helper.createTestVesselVisit("VSS25", "APL");
        cv.arriveToFacility(null);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
        _helper.endHibernate();

        /**
         * A yard unit.
         */
        _helper.startHibernateAtYard1131();
        ctr = _helper.createContainer("HOLD1234567", "2200");
        try {
            yardUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex), cv);
        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit" + inBizViolation.getMessage());
        }
        ufv = yardUnit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());

        assertNotNull(ufv);
        uyv = ufv.getUyvForYard(yard);
        wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

        wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());

        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        HibernateApi.getInstance().saveOrUpdate(wi);
        _helper.endHibernate();

        _helper.startHibernateAtYard1131();
        Che che = InventoryCargoUtils.resolveCheByShortName("TESTCRN18");
        if(che == null) {
            che = new Che();
            che.setCheId(18L);
            che.setChePkey(1172772085L);
            che.setCheYard(yard);
            che.setCheShortName("TESTCRN18");
            che.setCheKind(CheKindConsts.CRANE);
            HibernateApi.getInstance().save(che);
        }

        _helper.endHibernate();
        _helper.startHibernateAtYard1131();
        /**
         * Apply PREVENT_LOAD Hold to yard Unit HOLD1234567
         */
        ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
        try {
            sm.applyHold("PREVENT_LOAD", yardUnit, null, null, null);
        } catch (Exception ex) {
            LOGGER.error(ex);
        }

        _helper.endHibernate();

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY113", "YRD1131", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS25");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN18");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "HOLD1234567");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, stowPos);

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        /*
         * Verifies Unit is not at POW exists
         */

        String errorMsg = extractErrorMessage();
        if(errorMsg.contains("Unit HOLD1234567 is not at POW TESTCRN18")){
            jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
        }

        errorMsg = extractErrorMessage();
        assertNotNull(errorMsg);
    }
}
