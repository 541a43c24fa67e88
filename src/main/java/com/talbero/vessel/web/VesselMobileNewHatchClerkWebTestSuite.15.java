package com.talbero.vessel.web;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.FrameworkConfig;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitUfvSaTestSuite;

import java.io.Serializable;

import junit.framework.Assert;
import junit.framework.TestCase;
import org.apache.log4j.Logger;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {
    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");
    private UnitUfvSaTestSuite _ufvTestSuite = new UnitUfvSaTestSuite("NewHatchclerk");
    private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);

    public void testQuadModeHazardousUnitQuery() {
        loadHazardReferenceData();
        VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        String[] unNumbers = {"3158", "3003"};
        Hazards hazards = createHazards(unNumbers);

        _helper.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("QERU1000010");
        _helper.purgeUnitsByEqId("QERU1000020");
        _helper.purgeUnitsByEqId("QERU1000030");
        _helper.purgeUnitsByEqId("QERU1000040");
        _helper.endHibernate();
        _helper.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS23");
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS23", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();
        Container ctr = null;
        Container ctr2 = null;
        Container ctr3 = null;
        Container ctr4 = null;
        try {
            ctr = _helper.findOrCreateTestContainer("QERU1000010", "2200");
            ctr2 = _helper.findOrCreateTestContainer("QERU1000020", "2200");
            ctr3 = _helper.findOrCreateTestContainer("QERU1000030", "2200");
            ctr4 = _helper.findOrCreateTestContainer("QERU1000040", "2200");
        } catch (Exception e) {
            Assert.fail("Failed to find or create unit query container.");
        }

        try {
            _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            _helper.createYardUnit(ctr4, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
        } catch (Exception ex) {
            Assert.fail("Failed to create yard units");
        }

        _helper.endHibernate();

        //Mark last unit as hazardous
        Serializable ufvGkey = findUfvByDigits("QERU1000040");
        _helper.startHibernateAtYard1111();
        UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey);
        Unit unit = ufv.getUfvUnit();
        unit.attachHazards(hazards);
        HibernateApi.getInstance().save(unit);
        _helper.endHibernate();


        Che che = createChe(yard, 5L, "TESTCRN23");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS23");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN23");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //We should now be on the mode section page
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Quad Mode");


        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON3);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON4);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "QERU1000010");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "QERU1000020");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, "QERU1000030");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4, "QERU1000040");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON4);

        //The event only for the 4th in the set got processed
        assertButtonNotPresent("program:MNHCContainer-mnhcCntrQueryButton1_input");
        assertButtonNotPresent("program:MNHCContainer-mnhcCntrQueryButton2_input");
        assertButtonNotPresent("program:MNHCContainer-mnhcCntrQueryButton3_input");
        assertButtonNotPresent("program:MNHCContainer-mnhcCntrQueryButton4_input");

        String isHazardous = getMetafieldValue("MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_UNIT_IS_HAZARDOUS);
        Assert.assertEquals("Y", isHazardous);

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_BACK);
        //All 4 container numbers must be found in the form unchanged
        assertMetafieldsValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "QERU1000010");
        assertMetafieldsValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "QERU1000020");
        assertMetafieldsValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, "QERU1000030");
        assertMetafieldsValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4, "QERU1000040");

        logOut();
    }

    public void testInvalidContainerUnitQuery() {
        VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        _helper.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId("QERU1000010");
        _helper.endHibernate();
        _helper.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), "VSS24");
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        CarrierVisit cv = _helper.createTestVesselVisit("VSS24", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();

        Che che = createChe(yard, 5L, "TESTCRN24");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS24");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN24");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //We should now be on the mode section page
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "QERU1000010");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);

        assertJsfValidation("No container found with id QERU1000010. Please verify Id and try again.");

        logOut();
    }

    public void testStartNewCraneActivityOfCraneDelayTypeWithDescription() {
        final Yard[] yard = new Yard[1];
        final CarrierVisit[] cv = new CarrierVisit[1];
        final Long[] crnDelayGkey = new Long[1];

        _ufvTestSuite.importSnxFromFile("craneDelays.xml", _helper.getTestUserContextAtYrd1111());

        _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                yard[0] = _helper.getYrd1111();
            }
        });

        _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                cv[0] = _helper.createTestVesselVisit("VSS3", "APL");
                cv[0].arriveToFacility(null);
            }
        });

        createChe(yard[0], 3L, "TESTCRN3");
        createWorkShiftsForVesselVisit("VSS3", "TESTCRN3");

        _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                _helper.setSetting(FrameworkConfig.MOBILE_LOV_DISPLAY_STYLE, "BOTH_CODE_AND_DESCRIPTION");
                CraneDelayType crnDelayType = CraneDelayType.findCraneDelayType("BREAK");
                TestCase.assertNotNull("Crane delay type 'ACTIVITYDESC' doesn't exist", crnDelayType);
                crnDelayType.setFieldValue(ArgoRefField.CRNDLY_DESCRIPTION, "Test Break");
                crnDelayGkey[0] = crnDelayType.getCrndlyGkey();
            }
        });

        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN3");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        //We should now be on the mode section page
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        jsfSubmitButtonWithLabel("Single Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);

        //Activity operation is selected on the Container criteria page to make mobile navigation to Activity Tracking page.
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.ACTIVITY);

        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NOTE);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_START_NEW);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_CANCEL);

        //starting new crane activity:
        setMetafieldValue("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY, crnDelayGkey[0] + "~~BREAK (Test Break)");
        setMetafieldValue("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NOTE, "xxxYYYxxx");

        jsfSubmitButton("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_START_NEW);

        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NOTE);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_START_NEW);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_STOP_CURRENT);
        assertMetafieldPresent("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_CANCEL);

        assertMetafieldsValue("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY, crnDelayGkey[0] + "~~BREAK (Test Break)");

        logOut();
        _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                _helper.setSetting(FrameworkConfig.MOBILE_LOV_DISPLAY_STYLE, "CODE_ONLY");
            }
        });
    }
}
