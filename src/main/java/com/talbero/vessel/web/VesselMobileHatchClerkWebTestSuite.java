/*
 * Drives the hatch clerk mobile program through its JSF screens and checks how the screens move
 * and what the database holds after load, discharge, shift and orphan actions on a vessel visit.
 * Each test first purges any leftover container, chassis and visit under the fixed ids, then
 * builds its fixtures in short Hibernate sessions and commits them before logging in. The walk is
 * always MHC001 (vessel and crane), then MHC013 (container), then an action screen, then commit
 * back to MHC013. Some tests then confirm the result through the inspection bean or the unit
 * finder, and all of them purge the same ids again at the end.
 */
package com.talbero.vessel.web;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Chassis;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.framework.web.context.StandAloneTestWebRequestContext;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import java.io.Serializable;
import java.util.List;

import junit.framework.Assert;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Login, metafield setters, screen assertions and the _argoTestCase session calls come from
 * ArgoJSFWebTestCase. Every test reuses CTR_ID, CHS_ID and CV_ID, so a test that stops before its
 * cleanup leaves rows that the next test's opening purge must remove.
 */
public class VesselMobileHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

    public static final String CTR_ID = "CTDU9999998"; // represents a 20-foot container       
    public static final String CHS_ID = "CTXU9999998";  // represents a 40-foot chassis         
    // The visit constants create a vv that represents a vessel visit
    private static final String CV_ID = "VSS";
    /**
     * Passed with CV_ID to createTestVesselVisit each time a test builds the vessel visit.
     */
    private static final String LINE_ID = "APL";
    //Che Ids & names
    private static final String CHE1 = "TESTCRN1";
    /**
     * Shared by both discharge tests. createChe finds an existing Che by short name, so the second
     * test reuses the row instead of creating another.
     */
    private static final String CHE2 = "TESTCRN2";
    private static final String CHE3 = "TESTCRN3";
    private static final String CHE4 = "TESTCRN4";
    private static final String CHE5 = "TESTCRN5";
    private static final String CHE6 = "TESTCRN6";
    private static final String CHE7 = "TESTCRN7";
    private static final String CHE8 = "TESTCRN8";
    private static final String CHE9 = "TESTCRN9";
    private static final String CHE10 = "TESTCRN10";

    /**
     * Request context used outside the browser flow: bean lookups for the inspection class and the
     * direct inspection calls that create or query units.
     */
    private WebRequestContext _rc;

    @Override
    public void setUp() throws Exception {
        super.setUp();
        // Scopes are prepared before the request context below is built, so the yard 1111 user
        // context it returns exists once a test begins.
        _helper.initializeTestScopes();
        // The anonymous subclass overrides only getUserContext. Every call made through _rc
        // therefore runs in the yard 1111 user context, whatever user name the standalone context
        // was given.
        _rc = new StandAloneTestWebRequestContext("admin") {
            @Override
            public UserContext getUserContext() {
                return _helper.getTestUserContextAtYrd1111();
            }
        };
        // With INFO enabled for this class, the LOGGER.isInfoEnabled guards in the tests pass and
        // the Che gkey and request context lines are printed.
        LogUtils.setLogLevel(getClass(), Level.INFO);
    }

    /**
     * "As an Hatch Clerk I can log into the Hatch Clerk application for the 'SCREEN TEST' so that I can validate the screen
     * flow."
     */
    public void testCanIGetToHatchClerkApp() {
        // Needs no fixtures, because it only checks that the login lands on the first screen. The
        // scope codes here match the yard 1111 objects that the other tests build.
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Depot Hatch Clerk(d)");
        // MHC001 is the entry screen where the vessel visit and crane are chosen. Both fields must
        // be there before the other tests can fill them in.
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D);
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);
    }

    /**
     * "As an Hatch Clerk I can attempt to load a Container which is on a yard chassis, using the mobile client, and validate the screen controls and floe")
     */
    public void testValidateVesselLoad() {
        Container ctr = null;
        String stowPos = "123456";
        // Units are purged and committed before visits because the yard unit created below is tied
        // to the vessel visit. Each purge gets its own session so that one finishes before the
        // next starts.
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId(CTR_ID);
        _argoTestCase.endHibernate();
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), CV_ID);
        _argoTestCase.endHibernate();
        // This session reads the yard, facility and complex and creates the visit. Complex is used
        // again later to find the truck visit.
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        Facility facility = yard.getYrdFacility();
        Complex complex = facility.getFcyComplex();
        //set Carrier Visit to working phase
        CarrierVisit cv = _helper.createTestVesselVisit(CV_ID, LINE_ID);
        // The visit arrives first and is then moved to WORKING, which the load test needs. The
        // discharge tests stop after arrival.
        cv.arriveToFacility(null);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
        _helper.endHibernate();
        _argoTestCase.startHibernateAtYard1111();
        // Created in its own session, after the visit has been committed.
        ctr = _helper.createContainer(CTR_ID, "2200");
        try {
            // Puts the container in the yard at Y54.1, linked to the complex's generic truck visit
            // and to cv. This is the unit the load screen picks up.
            _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex), cv);
        } catch (BizViolation inBizViolation) {
            // A BizViolation from unit creation becomes a test failure carrying the violation
            // text, rather than an error thrown out of the test.
            Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
        }
        _argoTestCase.endHibernate();
        // Called after endHibernate because createChe opens and closes its own session.
        Che che = createChe(yard, 1L, CHE1);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        // Login comes after every fixture is committed, so the web flow sees the visit, unit and
        // crane.
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Depot Hatch Clerk(d)");
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D);
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);
        // Selects vessel VSS and crane TESTCRN1. Send then moves to container entry screen MHC013.
        setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D, CV_ID);
        setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D, CHE1);
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_SEND);
        assertStaticMetafieldsPresent("MHC013");
        setMetafieldValue("MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, CTR_ID);   //"CTDU9999998"
        // The Load button opens MHC014, where only the target stow location is entered.
        jsfSubmitButton("MHC013", VesselMobileGuiMetafield.MH_LOAD_BUTTON);
        assertStaticMetafieldsPresent("MHC014");
        setMetafieldValue("MHC014", VesselMobileGuiMetafield.MH_LOAD_LOCATION, "123456");
        // Commit performs the load and returns to MHC013, which the next assertion checks.
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        // Should return back to screen MHC013.
        assertStaticMetafieldsPresent("MHC013");
        //Execute getOnBoardListInput and verify results using VesselMobileHatchClerkInspection
        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("WebRequestContext = " + _rc);
        }
        // Queries units aboard CV_ID filtered to CTR_ID.
        List onBoardList = vslInsp.getOnBoardListByIbCarrierVisit(_rc, CV_ID, CTR_ID);  //CTDU9999998
        // A null list counts as zero. If the load did not take effect, the check below reports
        // expected 1 but was 0, not a NullPointerException.
        int nFound = (onBoardList == null) ? 0 : onBoardList.size();
        assertEquals("Discharge list not valid", 1, nFound);
        // Clean up database
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId(CTR_ID);        //CTDU9999998
        _argoTestCase.endHibernate();
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), CV_ID);
        _argoTestCase.endHibernate();
    }

    /**
     * "As an Hatch Clerk I can attempt to discharge a Container which is on a yard chassis, using the mobile client, and validate the screen controls and floe")
     */
    public void testValidateVesselDischarge() {
        Container ctr = null;
        String stowPos = "123456";
        String yardSlot = "WS";
        UnitFacilityVisit ufv = null;
        CarrierVisit cv = null;
        Che che = null;
        //purge units
        _helper.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId(CTR_ID);
        _helper.endHibernate();
        //purge visits
        _helper.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), CV_ID);
        _helper.endHibernate();
        // A session used only to read the yard, facility and complex. Complex is used again later
        // inside a new session for the finder.
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        Facility facility = yard.getYrdFacility();
        Complex complex = facility.getFcyComplex();
        _helper.endHibernate();
        _helper.startHibernateAtYard1111();
        // The visit only arrives. No WORKING phase is set before discharging.
        cv = _helper.createTestVesselVisit(CV_ID, LINE_ID);
        cv.arriveToFacility(null);
        _helper.endHibernate();
        //create container as orphan unit
        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        // Places CTR_ID aboard CV_ID at stow position 123456 with type 2200, using the same call
        // the hatch clerk back end exposes.
        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, CV_ID, CTR_ID, stowPos, "2200");
        // If the collector reports an error, the assertion fails and the collected messages go
        // into the failure text. A null collector is treated as success.
        if ((msgCollector != null) && msgCollector.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        //Create Che
        che = createChe(yard, 2L, CHE2);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        //perform actions on machine
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Depot Hatch Clerk(d)");
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D);
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);
        setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D, CV_ID);
        setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D, CHE2);
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_SEND);
        assertStaticMetafieldsPresent("MHC013");
        setMetafieldValue("MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, CTR_ID);   //"CTDU9999998"
        // The Discharge button opens MHC016 for type, yard location and, optionally, chassis.
        jsfSubmitButton("MHC013", VesselMobileGuiMetafield.MH_DISCHARGE_BUTTON);
        assertStaticMetafieldsPresent("MHC016");
        // The ISO field takes a list-of-values entry rather than a plain string, so the 2200 code
        // is first turned into a MobileLov.
        MobileLov isoCode = getMobileLov(VesselMobileGuiMetafield.MH_DISCHARGE_I_S_O, "2200");
        setMetafieldValue("MHC016", VesselMobileGuiMetafield.MH_DISCHARGE_I_S_O, isoCode);
        // WS is the yard location the container is discharged to, the same value as the unused
        // local yardSlot.
        setMetafieldValue("MHC016", VesselMobileGuiMetafield.MH_DISCHARGE_LOCATION, "WS");
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        assertStaticMetafieldsPresent("MHC013");    // Should return back to screen MHC013.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("WebRequestContext = " + _rc);
        }
        //Verify the discharged unit exists
        _helper.startHibernateAtYard1111();
        Equipment equip = Equipment.findEquipment(CTR_ID);
        Unit unit = _helper.getFndr().findActiveUnit(complex, equip);
        _helper.endHibernate();
        // The assertion comes after endHibernate, so a failure does not leave the session open.
        assertTrue("Could not find yard unit " + CTR_ID, unit != null);
        // Clean up database
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId(CTR_ID);      //CTDU9999998
        _argoTestCase.endHibernate();
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), CV_ID);
        _argoTestCase.endHibernate();
    }

    /**
     * "As an Hatch Clerk I can attempt to discharge a Container with chassis, using the mobile client, and validate the screen controls and floe")
     */
    public void testValidateVesselDischargeWithChassis() {
        Container ctr = null;
        String stowPos = "123458";
        String yardSlot = "WS";
        Chassis chs = null;
        UnitFacilityVisit ufv = null;
        CarrierVisit cv = null;
        Che che = null;

        //purge units
        _helper.startHibernateAtYard1111();
        // The chassis id is purged as well as the container, because this test creates a chassis
        // yard visit under CHS_ID.
        _helper.purgeUnitsByEqId(CTR_ID);    //CTDU9999998
        _helper.purgeUnitsByEqId(CHS_ID);    //CHS_ID="CTXU9999998"
        _helper.endHibernate();
        //purge visits
        _helper.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), CV_ID);
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        Facility facility = yard.getYrdFacility();
        Complex complex = facility.getFcyComplex();

        //create chassis unit
        try {
            // Looks up the chassis first and creates it only when it is absent, with type C40 and
            // the TESTING data source. A chassis left from an earlier run is reused.
            chs = Chassis.findChassis(CHS_ID);
            if (chs == null) {
                chs = Chassis.findOrCreateChassis(CHS_ID, "C40", DataSourceEnum.TESTING);
            }
            assertNotNull("Cannot create CHS CTXU9999998", chs);
            // Gives the chassis a facility visit in the yard, so its id can be named on the
            // discharge screen.
            ufv = _helper.createInYardUfv(chs);
        } catch (BizViolation e) {
            fail(e.getMessage());
        }
        _helper.endHibernate();
        _helper.startHibernateAtYard1111();
        cv = _helper.createTestVesselVisit(CV_ID, LINE_ID);
        cv.arriveToFacility(null);
        _helper.endHibernate();
        //create orphan unit i.e. place aboard vessel
        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        // The orphan goes to stow position 123458, unlike the 123456 used by the other tests.
        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, CV_ID, CTR_ID, stowPos, "2200");
        if ((msgCollector != null) && msgCollector.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        //create che
        che = createChe(yard, 2L, CHE2);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        //perform actions on machine
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Depot Hatch Clerk(d)");
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D);
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);
        setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D, CV_ID);
        setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D, CHE2);
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_SEND);
        assertStaticMetafieldsPresent("MHC013");
        setMetafieldValue("MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, CTR_ID);   //"CTDU9999998"
        jsfSubmitButton("MHC013", VesselMobileGuiMetafield.MH_DISCHARGE_BUTTON);
        assertStaticMetafieldsPresent("MHC016");
        MobileLov isoCode = getMobileLov(VesselMobileGuiMetafield.MH_DISCHARGE_I_S_O, "2200");
        setMetafieldValue("MHC016", VesselMobileGuiMetafield.MH_DISCHARGE_I_S_O, isoCode);
        setMetafieldValue("MHC016", VesselMobileGuiMetafield.MH_DISCHARGE_LOCATION, "WS");
        // The extra field compared with plain discharge. It asks the commit to attach CHS_ID to
        // the discharged container.
        setMetafieldValue("MHC016", VesselMobileGuiMetafield.MNHC_CHASSIS_ID,CHS_ID);
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        assertStaticMetafieldsPresent("MHC013");    // Should return back to screen MHC013.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("WebRequestContext = " + _rc);
        }
        //Verify
        _helper.startHibernateAtYard1111();
        Equipment equip = Equipment.findEquipment(CTR_ID);
        Unit unit = _helper.getFndr().findActiveUnit(complex, equip);
        // Evaluated before endHibernate so the attached equipment is read while the session is
        // open. The null check keeps hasChassis false when no unit was found, and the first
        // assertion then reports the missing unit.
        boolean hasChassis = unit != null && unit.hasAnyAttachedUe();
        _helper.endHibernate();
        assertTrue("Could not find yard unit " + CTR_ID, unit != null);
        assertTrue("Chassis is not attached " + CHS_ID, hasChassis);

        // Both equipment ids are purged in one session, then the visit in a second one.
        _argoTestCase.startHibernateAtYard1111();
        // Clean up database
        _helper.purgeUnitsByEqId(CTR_ID);      //CTDU9999998
        _helper.purgeUnitsByEqId(CHS_ID);    //CHS_ID="CTXU9999998"
        _argoTestCase.endHibernate();
        //purge visits
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), CV_ID);
        _argoTestCase.endHibernate();
    }

    /**
     * "As an Hatch Clerk I can attempt to shift a Container which is on a yard chassis, using the mobile client, and validate the screen controls and floe")
     */
    public void testValidateVesselShift() {
        Container ctr = null;
        CarrierVisit cv = null;
        String stowPos = "123456";
        String shiftStowPos = "654321";
        //purge unit
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId(CTR_ID);    //CTDU9999998
        _argoTestCase.endHibernate();
        //purge visits
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), CV_ID);
        _argoTestCase.endHibernate();

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        Facility facility = yard.getYrdFacility();
        Complex complex = facility.getFcyComplex();
        cv = _helper.createTestVesselVisit(CV_ID, LINE_ID);
        cv.arriveToFacility(null);
        // WORKING is set here, as in the load test, before the container is placed aboard.
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
        _helper.endHibernate();

        //create container aboard vessel
        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        // The container starts aboard at 123456. The shift below moves it to 654321.
        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, CV_ID, CTR_ID, stowPos, "2200");
        if ((msgCollector != null) && msgCollector.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        //Create Che
        Che che = createChe(yard, 3L, CHE3);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        //perform actions on machine
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Depot Hatch Clerk(d)");
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D);
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);
        setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D, CV_ID);
        setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D, CHE3);
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_SEND);
        assertStaticMetafieldsPresent("MHC013");
        setMetafieldValue("MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, CTR_ID);   //"CTDU9999998"
        // The Shift button opens MHC015, whose one input is the new onboard location.
        jsfSubmitButton("MHC013", VesselMobileGuiMetafield.MH_SHIFT_BUTTON);
        assertStaticMetafieldsPresent("MHC015");
        setMetafieldValue("MHC015", VesselMobileGuiMetafield.MH_SHIFT_LOCATION, "654321");
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        // The only check is the return to MHC013. The unit's new position is not queried.
        assertStaticMetafieldsPresent("MHC013");    // Should return back to screen MHC013.
        // Clean up database
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId(CTR_ID);      //CTDU9999998
        _argoTestCase.endHibernate();
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), CV_ID);
        _argoTestCase.endHibernate();
    }

    /**
     * "As an Hatch Clerk I can attempt to create a New Orphan, using the mobile client, and validate the screen controls and floe")
     */
    public void testValidateCreateOrphan() {
        Container ctr = null;
        CarrierVisit cv = null;
        String stowPos = "123456";
        Che che = null;
        //purge unit
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId(CTR_ID);    //CTDU9999998
        _argoTestCase.endHibernate();
        //purge visits
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), CV_ID);
        _argoTestCase.endHibernate();
        // No container is created beforehand. The orphan screen itself must create CTR_ID aboard
        // the vessel.
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        Facility facility = yard.getYrdFacility();
        Complex complex = facility.getFcyComplex();

        //set Carrier Visit to working phase
        cv = _helper.createTestVesselVisit(CV_ID, LINE_ID);
        cv.arriveToFacility(null);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
        _helper.endHibernate();
        //create Che
        che = createChe(yard, 4L, CHE4);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        //perform actions on machine
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Depot Hatch Clerk(d)");
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D);
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);
        setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D, CV_ID);
        setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D, CHE4);
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_SEND);
        assertStaticMetafieldsPresent("MHC013");       // this will say in MHC013. otherwise fail.
        setMetafieldValue("MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, CTR_ID);   //"CTDU9999998"
        jsfSubmitButton("MHC013", VesselMobileGuiMetafield.MH_DEFINE_ORPHAN_BUTTON);     // Operator pushes the 'Define Orphan' button
        assertStaticMetafieldsPresent("MHC018");              // Screen MHC018 is now displayed
        // The orphan screen has its own ISO field, so the list-of-values entry is built against
        // MH_ORPHAN_I_S_O rather than the discharge field.
        MobileLov isoCode = getMobileLov(VesselMobileGuiMetafield.MH_ORPHAN_I_S_O, "2200");
        // Operator fills in the various fields and pushes the 'Commit' button.
        setMetafieldValue("MHC018", VesselMobileGuiMetafield.MH_ORPHAN_I_S_O, isoCode);
        // Stow position 123456 on the vessel where the new orphan is placed.
        setMetafieldValue("MHC018", VesselMobileGuiMetafield.MH_ORPHAN_LOCATION, "123456");
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        // Screen should return back to MNHC013.
        assertStaticMetafieldsPresent("MHC013");

        // Clean up database
        _argoTestCase.startHibernateAtYard1111();
        // Removes the unit created by the commit on MHC018.
        _helper.purgeUnitsByEqId(CTR_ID);      //CTDU9999998
        _argoTestCase.endHibernate();
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), CV_ID);
        _argoTestCase.endHibernate();
    }

    /**
     * "As an Hatch Clerk I can attempt to load and then shift a Container, using the mobile client, and validate the screen controls and floe")
     */
    public void testValidateVesselShift2() {
        Container ctr = null;
        CarrierVisit cv = null;
        String stowPos = "123456";
        String shiftStowPos = "654321";

        //purge unit
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId(CTR_ID);    //CTDU9999998
        _argoTestCase.endHibernate();
        //purge visits
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), CV_ID);
        _argoTestCase.endHibernate();

        //for loading
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        Facility facility = yard.getYrdFacility();
        Complex complex = facility.getFcyComplex();
        //set Carrier Visit to working phase
        cv = _helper.createTestVesselVisit(CV_ID, LINE_ID);
        cv.arriveToFacility(null);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
        _helper.endHibernate();
        // Same fixture as the load test: a yard unit at Y54.1 tied to the working visit.
        _argoTestCase.startHibernateAtYard1111();

        ctr = _helper.createContainer(CTR_ID, "2200");

        try {
            _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex), cv);
        } catch (BizViolation inBizViolation) {
            Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
        }
        _argoTestCase.endHibernate();

        //Create Che
        Che che = createChe(yard, 5L, CHE5);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        //perform actions on machine
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Depot Hatch Clerk(d)");
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D);
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);
        setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D, CV_ID);
        setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D, CHE5);
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_SEND);
        assertStaticMetafieldsPresent("MHC013");
        setMetafieldValue("MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, CTR_ID);   //"CTDU9999998"
        // First half of the flow: load to 123456 exactly as in testValidateVesselLoad.
        jsfSubmitButton("MHC013", VesselMobileGuiMetafield.MH_LOAD_BUTTON);
        assertStaticMetafieldsPresent("MHC014");
        setMetafieldValue("MHC014", VesselMobileGuiMetafield.MH_LOAD_LOCATION, "123456");
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        assertStaticMetafieldsPresent("MHC013");    // Should return back to screen MHC013.

        // Verify the loaded container is on board
        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("WebRequestContext = " + _rc);
        }
        // Confirms the load took effect before shifting. A null list counts as zero found.
        List onBoardList = vslInsp.getOnBoardListByIbCarrierVisit(_rc, CV_ID, CTR_ID);  //CTDU9999998
        int nFound = (onBoardList == null) ? 0 : onBoardList.size();
        assertEquals("Discharge list not valid", 1, nFound);
        // The inspection call does not change the screen, so the flow is still on MHC013 and can
        // go on without logging in again.
        assertStaticMetafieldsPresent("MHC013");    // Should return back to screen MHC013.

        //Now for shifting
        setMetafieldValue("MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, CTR_ID);   //"CTDU9999998"
        jsfSubmitButton("MHC013", VesselMobileGuiMetafield.MH_SHIFT_BUTTON);
        assertStaticMetafieldsPresent("MHC015");
        setMetafieldValue("MHC015", VesselMobileGuiMetafield.MH_SHIFT_LOCATION, "654321");
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        assertStaticMetafieldsPresent("MHC013");    // Should return back to screen MHC013.
        // Clean up database
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeUnitsByEqId(CTR_ID);      //CTDU9999998
        _argoTestCase.endHibernate();
        //delete visits
        _argoTestCase.startHibernateAtYard1111();
        _helper.purgeAllVisits(_helper.getCpx11(), CV_ID);
        _argoTestCase.endHibernate();
    }
    
    /**
     * A container aboard the vessel has a planned shift-on-board work instruction; the shift screen must show the
     * planned onboard location.
     */
    public void testVerifyPlannedLocationOnVesselShift() {
        Container ctr = null;
        String stowPos = "123456";
        String shiftStowPos = "654321";
        // One-element arrays act as holders, because the lambdas below may only capture
        // effectively final locals. Values written in one session are read in later ones.
        Yard[] yard=new Yard[1];
        Serializable[] ufvGkey=new Serializable[1];
        Serializable[] vvGkey=new Serializable[1];

        // Each step runs in its own yard 1111 session through the helper's session runner, instead
        // of paired start and end calls.
        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> _helper.purgeUnitsByEqId(CTR_ID));
        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> _helper.purgeAllVisits(_helper.getCpx11(), CV_ID));

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            yard[0] = _helper.getYrd1111();
            Facility facility = yard[0].getYrdFacility();
            Complex complex = facility.getFcyComplex();
            //set Carrier Visit to working phase
            CarrierVisit cv = _helper.createTestVesselVisit(CV_ID, LINE_ID);
            cv.arriveToFacility(null);
            cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
            // Only the primary key is kept, not the visit object, because the object belongs to
            // this session. planShiftOnboard hydrates it again from the key in a later session.
            vvGkey[0]=cv.getPrimaryKey();
        });
        //create Unit
        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        // Runs outside any runnable, as in the other tests, through the inspection bean in the _rc
        // user context.
        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, CV_ID, CTR_ID, stowPos, "2200");
        if ((msgCollector != null) && msgCollector.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        //Create Plan shift onboard
        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            Equipment equip = Equipment.findEquipment(CTR_ID);
            Facility facility = yard[0].getYrdFacility();
            Complex complex = facility.getFcyComplex();
            // A missing unit or active facility visit fails inside the runnable, before any work
            // instruction is planned.
            Unit unit = _helper.getFndr().findActiveUnit(complex, equip);
            assertNotNull(unit);
            UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
            assertNotNull(ufv);
            ufvGkey[0] = ufv.getUfvGkey();
            // Plans a ShiftOnBoard move to 654321 for the unit's facility visit. It is saved in
            // this runnable's session, so it exists before the login.
            WorkInstruction wiShift = planShiftOnboard(yard[0], ufvGkey[0], vvGkey[0], shiftStowPos);
        });

        //Create Che
        Che che = createChe(yard[0], 3L, CHE3);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        //perform actions on machine
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Depot Hatch Clerk(d)");
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D);
        assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);
        setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D, CV_ID);
        setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D, CHE3);
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_SEND);
        assertStaticMetafieldsPresent("MHC013");
        setMetafieldValue("MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, CTR_ID);   //"CTDU9999998"
        jsfSubmitButton("MHC013", VesselMobileGuiMetafield.MH_SHIFT_BUTTON);
        assertStaticMetafieldsPresent("MHC015");
        // The core check: MHC015 must already show 654321, taken from the planned work
        // instruction, before the operator types anything.
        assertMetafieldsValue("MHC015",VesselMobileGuiMetafield.MH_SHIFT_LOCATION,shiftStowPos);
        // Enters the same 654321 and commits, so the executed shift matches the plan.
        setMetafieldValue("MHC015", VesselMobileGuiMetafield.MH_SHIFT_LOCATION, "654321");
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        assertStaticMetafieldsPresent("MHC013");    // Should return back to screen MHC013.
        // Clean up database
        _helper.sessionForYard1111().throwIfError().invokeRunnable(() ->_helper.purgeUnitsByEqId(CTR_ID));
        _helper.sessionForYard1111().throwIfError().invokeRunnable(() ->_helper.purgeAllVisits(_helper.getCpx11(), CV_ID));
    }


    @Override
    //empty out test objects
    protected void tearDown() throws Exception {
        super.tearDown();
        _che = null;
    }

    /**
     * Must be called inside an open session: it hydrates the visit and the facility visit from
     * their keys and saves the new instruction in that session. It builds a PLANNED ShiftOnBoard
     * work instruction whose position is slot inSlot on the vessel.
     */
    private WorkInstruction planShiftOnboard(Yard inYard, Serializable inUfvGkey, Serializable inVvGkey, String inSlot) {
        assertNotNull(inYard);
        // Hydrating from keys ties both entities to the current session, since the caller's copies
        // came from earlier sessions.
        CarrierVisit cv=CarrierVisit.hydrate(inVvGkey);
        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(inUfvGkey);

        // The target onboard position is built from the visit and the requested slot, for example
        // 654321 in the planned-shift test.
        LocPosition onboardPos = LocPosition.createVesselPosition(cv, inSlot, null, false);

        // Links the instruction to the unit's yard visit for the given yard.
        UnitYardVisit uyvForYard = ufv.getUyvForYard(inYard);
        // A fixed move number of 1.0, since the test plans only this one move.
        Double moveNumber = 1.0;
        WorkInstruction wi = new WorkInstruction();
        wi.setFieldValue(MovesField.WI_POSITION, onboardPos);
        // The carrier location id and type both come from the visit, so the instruction points at
        // the same vessel the unit is aboard.
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_FACILITY, inYard.getYrdFacility());
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, cv.getCvCarrierMode());
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.ShiftOnBoard);
        wi.setFieldValue(MovesField.WI_UYV, uyvForYard);
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, moveNumber);
        // The primary key comes from ArgoTestUtil.getUniqueId, called with 123 and 7, and is
        // converted with Long.valueOf.
        wi.setFieldValue(MovesField.WI_PKEY, Long.valueOf(ArgoTestUtil.getUniqueId("123",7)));
        // Saved through the current session. It is written when the caller's runnable ends its
        // session.
        HibernateApi.getInstance().save(wi);
        return (wi);
    }

    /**
     * Opens and ends its own yard 1111 session, so callers must not have one open. The returned
     * Che belongs to that closed session, and the tests only read its gkey.
     */
    private Che createChe(Yard inYard, Long inCheId, String inCheName) {
        _helper.startHibernateAtYard1111();
        // Looks up the crane by short name first. An existing crane is returned as is, so inCheId
        // and inYard apply only when a new one is created.
        Che che = InventoryCargoUtils.resolveCheByShortName(inCheName);
        if (che == null) {
            che = new Che();
            che.setCheId(inCheId);
            // Every Che created here gets the same pkey constant. Only the id and short name
            // differ between tests.
            che.setChePkey(new Long(1172772085L));
            che.setCheYard(inYard);
            che.setCheShortName(inCheName);
            // Saved as a crane, the kind expected for the crane id entered on MHC001.
            che.setCheKind(CheKindConsts.CRANE);
            HibernateApi.getInstance().save(che);
        }
        _helper.endHibernate();
        return che;
    }

    /**
     * Cleared in tearDown after each test.
     */
    private Che _che = null;
    /**
     * Built when the field is initialised, so it is ready when setUp runs. It supplies the
     * sessions, fixtures, purges and the unit finder used by every test.
     */
    private HelperClass _helper = new HelperClass("VesselMobileHatchClerkWebTestSuite");
    /**
     * Output is governed by the INFO level set in setUp.
     */
    private static final Logger LOGGER = Logger.getLogger(VesselMobileHatchClerkWebTestSuite.class);
}
