package com.talbero.vessel.web;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.presentation.internationalization.MessageTranslatorUtils;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import java.io.Serializable;

import junit.framework.Assert;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Web tests for the mobile hatch clerk vessel flows. Each test sets up vessel visits, containers and
 * work instructions, then drives the mobile hatch clerk screens and checks the results.
 */
public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");
    private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);

    public void testLoadWhenUfvNotMarkedForDirectCarryAndUfvPosInYard() {
        String stowPos = "223456";
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("TEST9999955");
        Yard yard = _helper.getYrd1111();
        Facility facility = yard.getYrdFacility();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS16", "APL");
        if (!cv.isAtFacility()) {
            cv.arriveToFacility(null);
            cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
        }

        // Receive a preadvised road unit by truck and move it into the yard, planned for load
        try {
            Equipment eq = _helper.createContainer("TEST9999955", "2200");
            CarrierVisit tv = CarrierVisit.findOrCreateActiveTruckVisit(facility, "TRKGE1");
            LocPosition truckPos = LocPosition.createTruckPosition(tv, "1", null);
            Unit unit = _helper.findOrCreatePreadvisedRoadUnit(tv, eq, null, null);
            if (!tv.isAtFacility()) {
                tv.skipToPhase(CarrierVisitPhaseEnum.INBOUND);
                tv.arriveToFacility(null);
            }

            unit.receiveIntoFacility(facility, truckPos);
            UnitFacilityVisit ufv = unit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
            assertNotNull(ufv);
            LocPosition yardPos = LocPosition.createYardPosition(yard, "XYZ", null, unit.getBasicLength(), false);
            unit.move(yardPos);
            ufv.updateObCv(cv);
            UnitYardVisit uyv = ufv.getUyvForYard(yard);

            WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(1));
            wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-23A");
            wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
            wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
            wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

            WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
            wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
            wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
            LocPosition cvPos = LocPosition.createVesselPosition(cv, stowPos, null);
            wi.setFieldValue(MovesField.WI_POSITION, cvPos);
            HibernateApi.getInstance().saveOrUpdate(wi);

        } catch (BizViolation inBizViolation) {
            Assert.fail("Failed to create preadvised vessel unit" + inBizViolation.getMessage());
        }

        _argoTestCase.endHibernate();

        Che che = createChe(yard, Long.valueOf(15), "TESTCRN15");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
        //Vessel and crane page
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS16");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN15");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
        //For mode selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");


        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999955");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
        setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, stowPos);
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        String errorMsg = extractErrorMessage();
        assertFalse(StringUtils.isEmpty(errorMsg));

        assertTrue(errorMsg.contains("is not at POW"));
    }

    public void testPlanLocForRestowCntrsInVesselDisch() {
        String stowPos = "128";
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("TEST9999966");
        _argoTestCase.endHibernate();
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS17", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();
        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS17", "TEST9999966", "128", "2200");
        Serializable ufvGkey = findUfvByDigits("TEST9999966");
        _argoTestCase.startHibernateAtYard1111();
        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
        assertNotNull(ufv);

        ufv.setFieldValue(InventoryField.UFV_RESTOW_TYPE, RestowTypeEnum.RESTOW);

        yard = _helper.getYrd1111();
        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(1));
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-DISCH-21A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.DISCH);
        UnitYardVisit uyv = ufv.getUyvForYard(yard);
        WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslDisch);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
        LocPosition yardPos = null;
        try {
            Unit unit = ufv.getUfvUnit();
            yardPos = LocPosition.createYardPosition(yard, "XYZ", null, unit.getBasicLength(), false);
        } catch (BizViolation inBizViolation) {
            Assert.fail("Failed to create yardPos!");
        }
        wi.setFieldValue(MovesField.WI_POSITION, yardPos);
        wi.setFieldValue(MovesField.WI_PKEY, 918044L);
        HibernateApi.getInstance().saveOrUpdate(wi);
        _argoTestCase.endHibernate();

        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        Che che = createChe(yard, Long.valueOf(17), "TESTCRN16");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Vessel and crane page
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS17");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN16");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
        //For mode selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");


        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999966");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
    }

    public void testOperationPrePopulation() {
        String stowPos = "123898";
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();
        _helper.startHibernateAtYard1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS3", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();
        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "TESTOPR001", "123898", "2200");

        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        createChe(yard, Long.valueOf(17), "TESTCRN17");

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Vessel and crane page
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN17");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //For mode selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        //Scan container and select the operation
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTOPR001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Discharge container optional fields
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);
        setMetafieldValue("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1");
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        //Dispatch page
        assertMetafieldPresent("MNHCDispatch", VesselMobileGuiMetafield.MNHC_DISPATCH_BUTTON);
        jsfSubmitButton("MNHCDispatch", VesselMobileGuiMetafield.MNHC_DISPATCH_BUTTON);

        //After Dispatching is done, we should return to scan page.
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        PropertyKey opDescKey = HatchclerkOperationsEnum.DISCHARGE.getDescriptionPropertyKey();
        String op = MessageTranslatorUtils.getMessage(_rc.getMessageTranslator(), opDescKey, null);
        assertMetafieldsValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE.getKey() + "~~" + op);
    }
}
