package com.talbero.vessel.web;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;

import junit.framework.Assert;
import org.apache.log4j.Logger;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {


    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");

    private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);

    public void testTwinModeOfDifferentHeightContainers() {

        VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        _helper.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("QERU1000010");
        _helper.purgeUnitsByEqId("QERU1000020");
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS22");
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();

        Yard yard = _helper.getYrd1111();

        CarrierVisit cv = _helper.createTestVesselVisit("VSS22", "APL");
        cv.arriveToFacility(null);

        _helper.endHibernate();


        _helper.startHibernateAtYard1111();

        EquipType equipType = EquipType.findOrCreateEquipType("2200");
        equipType.setHeightMm(2591);

        EquipType equipType1 = EquipType.findOrCreateEquipType("2500");
        equipType1.setHeightMm(2895);

        _helper.endHibernate();

        _helper.startHibernateAtYard1111();

        Container ctr = null;
        Container ctr2 = null;

        try {
            ctr = _helper.findOrCreateTestContainer("QERU1000010", "2200");
            ctr2 = _helper.findOrCreateTestContainer("QERU1000020","2500");
        } catch (Exception e) {
            Assert.fail("Failed to find or create unit query container.");
        }

        _helper.endHibernate();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000010", "010182", "2200");
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000020", "030182", "2500");

        Che che = createChe(yard, 5L, "TESTCRN22");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Vessel/Crane
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS22");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN22");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Mode Selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Twin Mode");

        //Navigate to Container Screen
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "QERU1000010");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "QERU1000020");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertJsfValidation("Cannot discharge. Twin units must be of the same height.");

        logOut();
    }

    public void testTandemModeOfDifferentHeightContainers() {

        VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        _helper.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("QERU1000010");
        _helper.purgeUnitsByEqId("QERU1000020");
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS22");
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();

        Yard yard = _helper.getYrd1111();

        CarrierVisit cv = _helper.createTestVesselVisit("VSS22", "APL");
        cv.arriveToFacility(null);

        _helper.endHibernate();


        _helper.startHibernateAtYard1111();

        EquipType equipType = EquipType.findOrCreateEquipType("4200");
        equipType.setHeightMm(2591);

        EquipType equipType1 = EquipType.findOrCreateEquipType("4500");
        equipType1.setHeightMm(2895);

        _helper.endHibernate();

        _helper.startHibernateAtYard1111();

        Container ctr = null;
        Container ctr2 = null;

        try {
            ctr = _helper.findOrCreateTestContainer("QERU1000010", "4200");
            ctr2 = _helper.findOrCreateTestContainer("QERU1000020","4500");
        } catch (Exception e) {
            Assert.fail("Failed to find or create unit query container.");
        }

        _helper.endHibernate();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000010", "110182", "4200");
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000020", "130182", "4500");

        Che che = createChe(yard, 5L, "TESTCRN22");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Vessel/Crane
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS22");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN22");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Mode Selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Tandem Mode");

        //Navigate to Container Screen
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "QERU1000010");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "QERU1000020");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
        assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

        logOut();
    }

    public void testTwinModeOfDifferentHeightPartialContainerNbrs() {

        final String partialCtr1 = "1000010";
        final String partialCtr2 = "1000020";


        final CarrierVisit[] cv = new CarrierVisit[2];
        final Yard[] yard = new Yard[1];

        VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        _helper.sessionForYard1111().invokeRunnable (() -> {
            _helper.purgeUnitsByEqId("QERU1000010");
            _helper.purgeUnitsByEqId("QERU1000020");
        }).throwIfError();
        _helper.sessionForYard1111().invokeRunnable (() -> {
            _helper.purgeAllVisits(_helper.getCpx11(), "VSS22");
        }).throwIfError();

        _helper.sessionForYard1111().invokeRunnable (() -> {
            cv[0] = _helper.createTestVesselVisit("VSS22", "APL");
            cv[0].arriveToFacility(null);
        }).throwIfError();
        _helper.sessionForYard1111().invokeRunnable (() -> {
            EquipType equipType = EquipType.findOrCreateEquipType("2200");
            equipType.setHeightMm(2591);

            EquipType equipType1 = EquipType.findOrCreateEquipType("2500");
            equipType1.setHeightMm(2895);
        }).throwIfError();

        _helper.sessionForYard1111().invokeRunnable (() -> {
            Container newCtr1 = null;
            Container newCtr2 = null;

            try {
                newCtr1 = _helper.findOrCreateTestContainer("QERU1000010", "2200");
                newCtr2 = _helper.findOrCreateTestContainer("QERU1000020", "2500");
            } catch (Exception e) {
                Assert.fail("Failed to find or create unit query container.");
            }


            yard[0] = _helper.getYrd1111();
        }).throwIfError();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000010", "010182", "2200");
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000020", "030182", "2500");

        Che che = createChe(yard[0], 5L, "TESTCRN22");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Vessel/Crane
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS22");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN22");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Mode Selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Twin Mode");

        //Navigate to Container Screen
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, partialCtr1);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, partialCtr2);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertJsfValidation("Cannot discharge. Twin units must be of the same height.");

        logOut();
    }


    public void testDirectCarryFromQueryBack() {
        String stowPos = "819";

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();

        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("TEST9999911");
        _argoTestCase.endHibernate();

        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS12");
        _argoTestCase.endHibernate();

        _helper.startHibernateAtYard1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS12", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

        vslInsp.createOrphanContainer(_rc, "VSS12", "TEST9999911", stowPos, "2200");
        Serializable ufvGkey = findUfvByDigits("TEST9999911");

        _helper.startHibernateAtYard1111();
        UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey);

        ufv.updateUfvIsDirectIbToObMove(true);

        _helper.endHibernate();

        Che che = createChe(yard, 11L, "TESTCRN11");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        //Vessel/Crane
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS12");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN11");

        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //Mode Selection
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Single Mode");

        //Navigate to Container Screen
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999911");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON);
        assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_NO_BUTTON);

        //Test that when clicking the Query button in MNHC_Container, the Back button takes you back to the
        //same screen rather than to the screen you came from before Container
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);

        assertButtonNotPresent("program:MNHCContainer-mnhcCntrQueryButton1_input");

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_BACK);

        assertMetafieldsValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999911");
        assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON);
        assertMetafieldPresent("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_NO_BUTTON);

        logOut();

    }

}
