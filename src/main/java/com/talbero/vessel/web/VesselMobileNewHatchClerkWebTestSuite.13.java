package com.talbero.vessel.web;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");

    public void testValidateLanesForTandemDischarge2() {

        String stowPos = "223456";

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();

        CarrierVisit cv = _helper.createTestVesselVisit("VSS3", "APL");
        cv.arriveToFacility(null);

        _helper.endHibernate();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.
                getBean("vesselMobileHatchClerkInspection");


        MessageCollector msgCollector = vslInsp.createOrphanContainer( _rc, "VSS3", "TEST9999996", stowPos, "2200" );
        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        msgCollector = vslInsp.createOrphanContainer( _rc, "VSS3", "TEST9999992", stowPos, "2200" );
        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit TEST9999992 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        createChe(yard, 3L, "TESTCRN3");

        loginAsForScopeAndProgram( "admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)" );


        // Start a new sequence
        // ======================================================
        // Vessel / Crane selection parameters
        // ======================================================
        assertMetafieldPresent( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D );
        assertMetafieldPresent( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D );

        // Provide vessel and crane id
        setMetafieldValue( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3" );
        setMetafieldValue( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN3" );

        jsfSubmitButton( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON );


        // Select Mode of operation
        // ======================================================
        assertMetafieldPresent( "MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON );
        assertMetafieldPresent( "MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON );

        // Click on Tandem Mode button
        jsfSubmitButtonWithLabel("Tandem Mode");

        // Offer Modes of operation
        // ======================================================
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1 );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2 );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION );

        // Mode of operations
        // ======================================================
        // Submit operation (Discharge,Exchange,Load)
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON );

        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999996" );
        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TEST9999992" );
        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE );

        jsfSubmitButton( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON );

        // Discharged containers status
        // ======================================================
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON );

        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1" );
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1" );

        jsfSubmitButton( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON );

        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON );

        // Set Lane and Tier
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1" );
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1" );

        jsfSubmitMenuBarButton( FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT );

        //check error message
        String errorMsg = extractErrorMessage();
        assertTrue(errorMsg.contains("\"Discharge To\" field has the same value 1 for both units"));

    }

    public void testValidateLanesForQuadDischarge1() {

        String stowPos = "223456";

        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();

        CarrierVisit cv = _helper.createTestVesselVisit("VSS3", "APL");
        cv.arriveToFacility(null);

        _helper.endHibernate();

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.
                getBean("vesselMobileHatchClerkInspection");


        MessageCollector msgCollector = vslInsp.createOrphanContainer( _rc, "VSS3", "TEST9999996", stowPos, "2200" );
        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        msgCollector = vslInsp.createOrphanContainer( _rc, "VSS3", "TEST9999992", stowPos, "2200" );
        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit TEST9999992 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        msgCollector = vslInsp.createOrphanContainer( _rc, "VSS3", "TEST9999991", stowPos, "2200" );
        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit TEST9999991 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        msgCollector = vslInsp.createOrphanContainer( _rc, "VSS3", "TEST9999911", stowPos, "2200" );
        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit TEST9999911 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        createChe(yard, 3L, "TESTCRN3");

        loginAsForScopeAndProgram( "admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)" );


        // Start a new sequence
        // ======================================================
        // Vessel / Crane selection parameters
        // ======================================================
        assertMetafieldPresent( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D );
        assertMetafieldPresent( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D );

        // Provide vessel and crane id
        setMetafieldValue( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3" );
        setMetafieldValue( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN3" );

        jsfSubmitButton( "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON );


        // Select Mode of operation
        // ======================================================
        assertMetafieldPresent( "MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON );
        assertMetafieldPresent( "MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON );

        // Click on Quad Mode button
        jsfSubmitButtonWithLabel("Quad Mode");

        // Offer Modes of operation
        // ======================================================
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1 );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2 );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3 );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4 );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION );

        // Mode of operations
        // ======================================================
        // Submit operation (Discharge,Exchange,Load)
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON );
        assertMetafieldPresent( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON );

        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999996" );
        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TEST9999992" );
        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, "TEST9999991" );
        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4, "TEST9999911" );
        setMetafieldValue( "MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE );

        jsfSubmitButton( "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON );

        // Discharged containers status
        // ======================================================
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON );

        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1" );
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1" );

        jsfSubmitButton( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON );

        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON );

        // Set Lane and Tier
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1" );
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1" );

        jsfSubmitButton( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON );

        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON );

        // Set Lane and Tier
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1" );
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1" );

        jsfSubmitButton( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON );

        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON );
        assertMetafieldPresent( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON );

        // Set Lane and Tier
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "1" );
        setMetafieldValue( "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER, "1" );

        jsfSubmitMenuBarButton( FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT );

        //check error message
        String errorMsg = extractErrorMessage();
        assertTrue(errorMsg.contains("\"Discharge To\" field value needs to have 2 identical pairs of values. eg. \"2,2,3,3\""));

    }

}
