package com.talbero.vessel.web;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import org.apache.log4j.Logger;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");

    private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);

    public void testValidateCreateOrphan() {
        String stowPos = "555";
        String isoCode = "2200";

        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("TEST9999993");
        _argoTestCase.endHibernate();

        //create vessel visit
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS7");
        _argoTestCase.endHibernate();
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS7", "APL");
        cv.arriveToFacility(null);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
        _helper.endHibernate();
        //Create Che
        Che che = createChe(yard, 8L, "TESTCRN8");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        //Login to MobileGui
        loginAsForScopeAndProgram("admin", "admin", "OPR1",
                "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Enter Vessel Crane metafield
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS7");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN8");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        // Hit the single mode button
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        // container metafield
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999993");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION,
                HatchclerkOperationsEnum.ORPHAN);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        // create orphan metafield
        assertMetafieldPresent("MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_ISO);
        assertMetafieldPresent("MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_ORPHAN_LOCATION);

        setMetafieldValue("MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_ISO, isoCode);
        setMetafieldValue("MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_ORPHAN_LOCATION, stowPos);
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        // After commiting orphan container, recheck container metafield values
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        Serializable ufvGkey = findUfvByDigits("TEST9999993");

        _argoTestCase.startHibernateAtYard1111();
        UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey);
        Unit unit = ufv.getUfvUnit();
        assertEquals("Correct ISO value did not get persisted for Orphan Container TEST9999993", isoCode,
                unit.getUnitPrimaryUe().getUeEquipment().getEqEquipType().getEqtypId());
        _argoTestCase.endHibernate();
    }

    public void testIsHatchClerkAppShownInMainProgramMenu() {
        String stowPos1 = "818";
        String stowPos2 = "828";

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();
        // purge existing test units
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("TEST9999992");
        _helper.purgeUnitsByEqId("TEST9999991");
        _argoTestCase.endHibernate();

        //create vessel visit
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS8");
        _argoTestCase.endHibernate();
        _helper.startHibernateAtYard1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS8", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        vslInsp.createOrphanContainer(_rc, "VSS8", "TEST9999992", "818", "2200");
        vslInsp.createOrphanContainer(_rc, "VSS8", "TEST9999991", "828", "2200");

        //Create Che
        Che che = createChe(yard, 9L, "TESTCRN9");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        //Login to MobileGui
        loginAsForScopeAndProgram("admin", "admin", "OPR1",
                "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Enter Vessel Crane metafield
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS8");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN9");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Selects Twin mode
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Twin Mode");

        //Containers metafield
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999992");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TEST9999991");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION,
                HatchclerkOperationsEnum.DISCHARGE);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Check if Hatch Clerk metafields are displayed
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

        jsfSubmitButton("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON);

        //DSCH Status
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
    }

    //This test case tests Crane Activity tracking
    public void testVesselCrnActivity() {
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();
        //create vessel visit
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS11");
        _argoTestCase.endHibernate();
        _helper.startHibernateAtYard1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS11", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();
        //Create Che
        Che che = createChe(yard, 10L, "TESTCRN10");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        //Login to MobileGui
        loginAsForScopeAndProgram("admin", "admin", "OPR1",
                "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Enter Vessel Crane metafield
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS11");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN10");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        // Hit the single mode button
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        // container mapping metafield
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION,
                HatchclerkOperationsEnum.ACTIVITY);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        // crane activity tracking screen
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_START_NEW);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_CANCEL);
    }

    public void testIfContainerIsMarkedForDirectCarry() {
        String stowPos = "819";

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();
        // purge existing test unit
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("TEST9999911");
        _argoTestCase.endHibernate();

        //create vessel visit
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS12");
        _argoTestCase.endHibernate();
        _helper.startHibernateAtYard1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS12", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        vslInsp.createOrphanContainer(_rc, "VSS12", "TEST9999911", "819", "2200");

        Serializable ufvGkey = findUfvByDigits("TEST9999911");

        _helper.startHibernateAtYard1111();
        //Make the ufvIsDirectIbToObMove true
        UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey);
        ufv.updateUfvIsDirectIbToObMove(true);
        _helper.endHibernate();

        //Create Che
        Che che = createChe(yard, 11L, "TESTCRN11");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        //Login to MobileGui
        loginAsForScopeAndProgram("admin", "admin", "OPR1",
                "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Enter Vessel Crane metafield
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS12");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN11");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        // Hit the single mode button
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        // container metafield
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999911");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION,
                HatchclerkOperationsEnum.DISCHARGE);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON);
        assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_NO_BUTTON);
        jsfSubmitButton("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_NO_BUTTON);

        // After declining direct carry, enter the same container for discharge again
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999911");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION,
                HatchclerkOperationsEnum.DISCHARGE);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON);

        //enter yes to the next popup screen. Then It should navigate to DSCH screen.
        jsfSubmitButton("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);
    }

}
