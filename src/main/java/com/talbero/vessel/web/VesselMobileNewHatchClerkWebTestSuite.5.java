package com.talbero.vessel.web;

import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.PlacardedEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitEquipment;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.apache.log4j.Logger;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

	private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");

    private final static Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);

    public void testValidateVesselDischarge() {
        String stowPos = "123";
        VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection)_rc.getBean("vesselMobileNewHatchClerkInspection");
        
        _helper.startHibernateAtYard1111();
        Yard yard = _helper.getYrd1111();
        _helper.endHibernate();

        _helper.startHibernateAtYard1111();
        // Purge all units
        _helper.purgeUnitsByEqId("TEST9999996");
        _helper.purgeUnitsByEqId("PAYLOAD0001");
        _helper.purgeUnitsByEqId("PAYLOAD0002");
        _helper.purgeUnitsByEqId("PAYLOAD0003");
        _helper.purgeUnitsByEqId("PAYLOAD0004");
        _helper.purgeUnitsByEqId("PAYLOAD0005");
        _helper.purgeUnitsByEqId("PAYLOAD0006");

        _helper.purgeAllVisits(_helper.getCpx11(), "VSS3");
        _helper.endHibernate();
        _helper.startHibernateAtYard1111();

        CarrierVisit cv = _helper.createTestVesselVisit("VSS3", "APL");
        cv.arriveToFacility(null);
        _helper.endHibernate();

        // Now create a eq and a unit aboard that vessel
        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection)_rc.getBean("vesselMobileHatchClerkInspection");
        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "TEST9999996", stowPos, "2200");
        if (msgCollector != null && msgCollector.hasError()) {
            this.assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "PAYLOAD0001", stowPos, "2200");
        if (msgCollector != null && msgCollector.hasError()) {
            this.assertFalse("Failed to create unit PAYLOAD0001 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "PAYLOAD0002", stowPos, "2200");
        if (msgCollector != null && msgCollector.hasError()) {
            this.assertFalse("Failed to create unit PAYLOAD0002 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "PAYLOAD0003", stowPos, "2200");
        if (msgCollector != null && msgCollector.hasError()) {
            this.assertFalse("Failed to create unit PAYLOAD0003 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "PAYLOAD0004", stowPos, "2200");
        if (msgCollector != null && msgCollector.hasError()) {
            this.assertFalse("Failed to create unit PAYLOAD0004 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "PAYLOAD0005", stowPos, "2200");
        if (msgCollector != null && msgCollector.hasError()) {
            this.assertFalse("Failed to create unit PAYLOAD0005 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }
        msgCollector = vslInsp.createOrphanContainer(_rc, "VSS3", "PAYLOAD0006", stowPos, "2200");
        if (msgCollector != null && msgCollector.hasError()) {
            this.assertFalse("Failed to create unit PAYLOAD0006 aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

        createChe(yard, 3L, "TESTCRN3");
        // Log into Hatch Clerk
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        // Vessel/Crane page
        this.assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        this.assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        this.setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3");

        this.setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN3");

        // Test short cut key
        String accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for Next button", "5", accessKey);

        // Executing the next button in this page
        this.jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        // Mode Selection
        this.assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        this.assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);

        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for Single Mode button", "6", accessKey);

        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for Twin Mode button", "7", accessKey);

        this.jsfSubmitButtonWithLabel("Single Mode");

        // Container
        this.assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        this.assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        this.assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        this.assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        this.setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999996");
        this.setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for Next button", "5", accessKey);
        // Executing the next button in this page
        this.jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        //Discharge Status
        this.assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
        this.assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);

        this.assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
        this.assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
        this.assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_OOG_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for OOG button", "8", accessKey);

        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for BNDL button", "6", accessKey);

        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for DMG button", "7", accessKey);

        // Click on DMG button
        this.jsfSubmitButton("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

        this.assertMetafieldPresent("MNHCNewDamageInsp", VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1);
        this.jsfSubmitButton("MNHCNewDamageInsp", VesselMobileGuiMetafield.MNHC_NEW_DAMAGES_INSP_NEXT_BUTTON);
        // Executing OOG button in this page
        this.jsfSubmitButton("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);

        this.assertMetafieldPresent("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_AFT);
        this.assertMetafieldPresent("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_FWD);
        this.assertMetafieldPresent("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_HEIGHT);
        this.assertMetafieldPresent("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_LEFT);
        this.assertMetafieldPresent("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_RIGHT);
        this.assertMetafieldPresent("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OOG_INSP_NEXT_BUTTON);

        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_OOG_INSP_NEXT_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for OOG NEXT button", "4", accessKey);
        // Click on Next button
        this.jsfSubmitButton("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OOG_INSP_NEXT_BUTTON);

        // Executing BNDL button in this page
        this.jsfSubmitButton("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);

        this.assertMetafieldPresent("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1);
        this.assertMetafieldPresent("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2);
        this.assertMetafieldPresent("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3);
        this.assertMetafieldPresent("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4);
        this.assertMetafieldPresent("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5);
        this.assertMetafieldPresent("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6);

        // Bundle payload equipment with Unit TEST9999996
        this.setMetafieldValue("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1, "PAYLOAD0001");
        this.setMetafieldValue("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2, "PAYLOAD0002");
        this.setMetafieldValue("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3, "PAYLOAD0003");
        this.setMetafieldValue("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4, "PAYLOAD0004");
        this.setMetafieldValue("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5, "PAYLOAD0005");
        this.setMetafieldValue("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6, "PAYLOAD0006");

        this.assertMetafieldPresent("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_NEXT_BUTTON);
        accessKey = (String)newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_NEXT_BUTTON.getFieldId());
        assertEquals("Invalid IE shortcut key for BNDL NEXT button", "4", accessKey);
        // Click next button
        this.jsfSubmitButton("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_NEXT_BUTTON);

        // PLACARD
        MobileLov isPlacard = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG, "Yes");
        MobileLov hzPlacard1 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD1, "1");
        MobileLov hzPlacard2 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD2, "6");
        MobileLov hzPlacard3 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD3, "2.1");
        MobileLov hzPlacard4 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD4, "2.2");
        MobileLov hzPlacard5 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD5, "5");
        MobileLov hzPlacard6 = getMobileLov(VesselMobileGuiMetafield.MNHC_PLACARD6, "5.1");

        this.setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG, isPlacard);
        this.setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD1, hzPlacard1);
        this.setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD2, hzPlacard2);
        this.setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD3, hzPlacard3);
        this.setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD4, hzPlacard4);
        this.setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD5, hzPlacard5);
        this.setMetafieldValue("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARD6, hzPlacard6);

        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

        Serializable ufvGkey = findUfvByDigits("TEST9999996");
        _argoTestCase.startHibernateAtYard1111();
        UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey);
        Unit unit = ufv.getUfvUnit();
        EventManager evntMgr = (EventManager) Roastery.getBean("eventManager");
        IEvent unitPropertyUpdateEvent = evntMgr.getFirstEventByType(EventType.findEventType(EventEnum.UNIT_PROPERTY_UPDATE.getId()), unit);
        assertTrue("Observed placard changes are not recorded in the event" ,unitPropertyUpdateEvent.getEventFieldChangesString().contains("2.1"));
        PlacardedEnum placardedEnum = unit.getUnitPrimaryUe().getUePlacarded();
        int payLoadCount = unit.getAttachedPayloadCount();
        assertEquals("Payload count is not correct", 6, payLoadCount);
        Set ueSet = unit.getUnitUeSet();
        Iterator itr = ueSet.iterator();
        String[] payloads = {"PAYLOAD0001", "PAYLOAD0002", "PAYLOAD0003",
                "PAYLOAD0004", "PAYLOAD0005", "PAYLOAD0006"};
        List<String> payLoadList = Arrays.asList(payloads);
        while(itr.hasNext()){
            UnitEquipment ue = (UnitEquipment)itr.next();
            if(EqUnitRoleEnum.PAYLOAD.equals(ue.getUeEqRole())) {
                String eqId = ue.getUeEquipment().getEqIdFull();
                assertTrue(eqId +" is not a payload of Unit"+"TEST9999996", payLoadList.contains(eqId));
            }
        }
        _argoTestCase.endHibernate();
        assertTrue("Is Placarded flag did not get set for Unit"+"TEST9999996", PlacardedEnum.YES.equals(placardedEnum));

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("WebRequestContext = " + _rc);
        }
    }

}
