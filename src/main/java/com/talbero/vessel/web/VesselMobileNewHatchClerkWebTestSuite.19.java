package com.talbero.vessel.web;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.EqComponent;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.ConfigSettingField;
import com.talbero.framework.configuration.metafield.business.DbMetafield;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.FrameworkComponentUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import java.io.Serializable;
import java.util.List;

import junit.framework.Assert;

@SuppressWarnings({"JavaDoc", "OverlyBroadThrowsClause", "StringEquality"})
public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {
    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");

    @SuppressWarnings({"ThrowableResultOfMethodCallIgnored"})
    public void testFlexFieldUpdateForDischargeBundlePayLoadUnit() {

        final String stowPos = "123";
        final CarrierVisit[] cv = new CarrierVisit[1];
        final EquipDamageType[] dmgType = new EquipDamageType[1];
        final EqComponent[] component = new EqComponent[1];
        final Yard[] yard = new Yard[1];
        final String masterUnitId = "LGKU0238958";
        final String payloadUnitId = "LGKU1238958";
        final String cvId = "GKV958";
        final UserContext userContext = _helper.getTestUserContextAtYrd1111();
        final VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection)_rc.getBean("vesselMobileNewHatchClerkInspection");

        try {
            _helper.sessionForYard1111().invokeRunnable(() -> yard[0] = _helper.getYrd1111()).throwIfError();
            _helper.sessionForYard1111().invokeRunnable(() -> {
                _helper.purgeUnitsByEqId(masterUnitId);
                _helper.purgeUnitsByEqId(payloadUnitId);
                _helper.purgeAllVisits(_helper.getCpx11(), cvId);
            }).throwIfError();
            _helper.sessionForYard1111().invokeRunnable(() -> {
                cv[0] = _helper.createTestVesselVisit(cvId, "APL");
                cv[0].arriveToFacility(null);
            }).throwIfError();

            VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
            MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, cvId, masterUnitId, "123", "2200");
            if(msgCollector != null && msgCollector.hasError()){
                assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
            }
            msgCollector = vslInsp.createOrphanContainer(_rc, cvId, payloadUnitId, "123", "2200");
            if(msgCollector != null && msgCollector.hasError()){
                assertFalse("Failed to create unit "+payloadUnitId+" aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
            }
            // Bundle the units
            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                UnitFacilityVisit masterUfv = _helper.reloadUfvById(masterUnitId);
                assertNotNull(masterUfv);
                Unit masterUnit = masterUfv.getUfvUnit();
                UnitFacilityVisit slaveUfv = _helper.reloadUfvById(payloadUnitId);
                assertNotNull(slaveUfv);
                Unit slaveUnit = slaveUfv.getUfvUnit();
                try {
                    masterUnit.attachEquipment(slaveUnit.getPrimaryEq(), EqUnitRoleEnum.PAYLOAD, true);
                } catch (Exception ex) {
                    Assert.fail("Failed to bundle unit " + masterUnitId + " with " + payloadUnitId);
                }
                assertTrue("Payload is not attached", masterUnit.getAttachedPayloadCount() == 1);
            });
            // import the snx file to create a flex field for unit.
             _argoTestCase.importSnxFromFile("SnxDbMetafieldImporterUnitFlexString07.xml", userContext);
            // Force update
            FrameworkComponentUtils.refreshMetafieldDictionary(userContext, false);
            createChe(yard[0], 3L, "TESTCRN3");
            
            loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
            assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
            assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
            
            // Vessel and crane screen
            setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, cvId);
            setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN3");
            //Check the accesskey from the FuncKeyMap for the given ID.
            String accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON.getFieldId());
            assertEquals("Invalid IE shortcut key for Next button", "5",accessKey);
            jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

            // Mode selection screen
            assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
            assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
            //Check the accesskey from the FuncKeyMap for the given ID.
            accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON.getFieldId());
            assertEquals("Invalid IE shortcut key for Single Mode button", "6",accessKey);
            jsfSubmitButtonWithLabel("Single Mode");
            //Container screen is now displayed

            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, masterUnitId);
            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
            //Check the accesskey from the FuncKeyMap for the given ID.
            accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId());
            assertEquals("Invalid IE shortcut key for Next button", "5",accessKey);
            jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
            //Discharge status screen is now displayed

            assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
            assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
            assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
            assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
            assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);

            //Check the accesskey from the FuncKeyMap for the given ID.
            accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON.getFieldId());
            assertEquals("Invalid IE shortcut key for BNDL button", "6", accessKey);
            accessKey = (String) newHatchClerk.getFuncKeyMap().get(VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON.getFieldId());
            assertEquals("Invalid IE shortcut key for DMG button", "7", accessKey);

            // Add Value for Flex Field
            assertMetafieldPresent("MNHCFlexFields", UnitField.UNIT_FLEX_STRING07);
            setMetafieldValue("MNHCFlexFields", UnitField.UNIT_FLEX_STRING07, "Y~~Y (Yes)");

            jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
            // Dispatch screen is now displayed

            assertMetafieldPresent("MNHCDispatch", VesselMobileGuiMetafield.MNHC_DISPATCH_BUTTON);

            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                UnitFacilityVisit masterUfv = _helper.reloadUfvById(masterUnitId);
                assertNotNull(masterUfv);
                Unit masterUnit = masterUfv.getUfvUnit();
                UnitFacilityVisit slaveUfv = _helper.reloadUfvById(payloadUnitId);
                assertNotNull(slaveUfv);
                Unit slaveUnit = slaveUfv.getUfvUnit();
                assertEquals(" Flex field is not updated in master unit ", "Y", masterUnit.getUnitFlexString07());
                assertEquals(" Flex field is not updated in slave unit ", "Y", slaveUnit.getUnitFlexString07());
            });
        } finally {
            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                DomainQuery dq = QueryUtils.createDomainQuery("DbMetafield")
                        .addDqPredicate(PredicateFactory.eq(ConfigSettingField.MFDO_ID, UnitField.UNIT_FLEX_STRING07.getFieldId()));
                List<DbMetafield> dbMetafields = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
                if (!dbMetafields.isEmpty()) {
                    HibernateApi.getInstance().delete(dbMetafields.get(0));
                }
            });
            FrameworkComponentUtils.refreshMetafieldDictionary(userContext, false);
        }
    }
        @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    public void testPerformSingleDischargeFromTwinMode()
        {
            try
            {

       /*
        * Create test vessel visit
        */
        final String stowPos = "123";
        final Yard[] yard = new Yard[1];
        MessageCollector mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                _helper.purgeUnitsByEqId("TEST9999977");
            }
        });
        assertFalse(mc.hasError());
        mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                _helper.purgeAllVisits(_helper.getCpx11(), "VSS19");
            }
        });
        assertFalse(mc.hasError());
        final Serializable[] cvGkey = new Serializable[1];
        final CarrierVisit[] cv = new CarrierVisit[1];
        mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @SuppressWarnings({"unchecked"})
            protected void doInTransaction() {
                _helper.setSetting(InventoryConfig.MOBILE_HC_VALIDATE_NEXT_CONTAINER, Boolean.FALSE);
                cv[0] = _helper.createTestVesselVisit("VSS19", "APL");
                cv[0].arriveToFacility(null);

                cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
                cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
                cvGkey[0] = cv[0].getPrimaryKey();
            }
        });
        assertFalse(mc.hasError());
      final Serializable[] ufvGkey = new Serializable[1];
/*
 *Create a container aboard the vessel
 */

        VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS19", "TEST9999977", "123", "2200");
        ufvGkey[0] = findUfvByDigits("TEST9999977");
        if(msgCollector != null && msgCollector.hasError()){
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(), msgCollector.hasError());
        }

/*
 *Generate DB workInstruction
 */

        mc = _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @SuppressWarnings({"ConstantConditions", "unchecked"})
            protected void doInTransaction() {
                yard[0] = _helper.getYrd1111();

                CarrierVisit carrierVisit = CarrierVisit.hydrate(cvGkey[0]);
               /*
 *Create a discharge work queue for the vessel.
 */
                WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), 1L);
                wq.setFieldValue(MovesField.WQ_NAME, carrierVisit.getCvId() + "-DISCH-" + "21A");
                wq.setFieldValue(MovesField.WQ_POS_LOC_ID, carrierVisit.getCvId());
                wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
                wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.DISCH);


                UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey[0]);
                UnitYardVisit uyv = ufv.getUyvForYard(yard[0]);

                WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0d, wq, 0x1);

                wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
                wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, carrierVisit.getCvId());
                wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslDisch);

                wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);

                LocPosition yardPos = null;

                try {
                    Unit unit = ufv.getUfvUnit();
                    yardPos = LocPosition.createYardPosition(yard[0], "DB95", null, unit.getBasicLength(), false);
                } catch (BizViolation inBizViolation) {
                    Assert.fail("Failed to create yardPos!");
                }
                wi.setFieldValue(MovesField.WI_POSITION, yardPos);
                wi.setFieldValue(MovesField.WI_PKEY, (long) 918049);

                HibernateApi.getInstance().saveOrUpdate(wi);
            }
        });

        if (mc.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + mc.getMessages().toString(), mc.hasError());
        }



        createChe(yard[0], 17L, "TESTCRN17");

        loginAsForScopeAndProgram("admin", "admin","OPR1","CPX11","FCY111","YRD1111", "Hatch Clerk(h)");
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS19");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN17");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
        // Mode selection screen is now shown
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Twin Mode");

        // Twin Mode screen should be shown

                    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999977");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

            String errorMsg = extractErrorMessage();
            assertTrue("Error Should not Match",errorMsg.contains("Required field missing: Enter a value for \"CNTR 2\""));
            logOut();
        }
// Restore the setting even when the test fails
        finally{
            _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
                @SuppressWarnings({"unchecked"})
                protected void doInTransaction() {
                    _helper.clearSetting(InventoryConfig.MOBILE_HC_VALIDATE_NEXT_CONTAINER);
                }
            });


        }
    }

}
