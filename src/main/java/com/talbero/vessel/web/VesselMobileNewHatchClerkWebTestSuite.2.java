package com.talbero.vessel.web;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reports.DigitalAsset;
import com.talbero.argo.business.xps.model.Che;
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
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import java.util.List;

import junit.framework.Assert;
import org.apache.log4j.Logger;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {
    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");
    private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);

    /**
     * Loads a storage unit at "Y54.1" to a deep-sea vessel visit while the storage unit load restriction is cleared.
     */
    public void testStorageUnitLoadToBargeVesselWhenAllowForAll() {
        final Container[] ctr = new Container[1];
        final String stowPos = "223456";
        final Unit[] yardUnit = {null};
        final Complex[] complex = new Complex[1];
        final CarrierVisit[] cv = new CarrierVisit[1];
        final Yard[] yard = new Yard[1];
        final UnitFacilityVisit[] ufv = new UnitFacilityVisit[1];
        final String loadCtrId = "TEST1111114";
        final String cvId = "VSS33";

        final VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        // Clear restriction for load storage unit
        _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                _helper.clearSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION);
            }
        });
        _helper.sessionForCpx11().throwIfError().invokeRunnable(() -> {
                    _helper.purgeUnitsByEqId(loadCtrId);
                    _helper.purgeAllVisits(_helper.getCpx11(), "VSS33");
                }
        );

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            yard[0] = _helper.getYrd1111();
            final Facility facility = yard[0].getYrdFacility();
            complex[0] = facility.getFcyComplex();

            cv[0] = _helper.createTestVesselVisit("VSS33", "APL");
            VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv[0]);
            assertNotNull(vvd);
            vvd.setFieldValue(VesselField.VVD_CLASSIFICATION, VesselClassificationEnum.DEEPSEA);
            cv[0].arriveToFacility(null);
        });

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            ctr[0] = _helper.createContainer(loadCtrId, "2200");

            try {
                yardUnit[0] = _helper.createYardUnit(ctr[0], ContextHelper.getThreadYard(), "Y54.1",
                        CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
                yardUnit[0].setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.STORAGE);
            } catch (BizViolation inBizViolation) {
                Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
            }

            ufv[0] = yardUnit[0].getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
            assertNotNull(ufv[0]);

            UnitYardVisit uyv = ufv[0].getUyvForYard(yard[0]);

            WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), new Long(45));
            wq.setFieldValue(MovesField.WQ_NAME, cv[0].getCvId() + "-LOAD-05A");
            wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv[0].getCvId());
            wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
            wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

            WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0d, wq, 1);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv[0].getCvId());
            wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
            wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);

            LocPosition cvPos = LocPosition.createVesselPosition(cv[0], "223456", null);
            wi.setFieldValue(MovesField.WI_POSITION, cvPos);
            HibernateApi.getInstance().saveOrUpdate(wi);
        });

        final Che che = createChe(yard[0], 1L, "TESTCRN1");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        // Log in
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        /* load to vessel */
        loadUnitToVessel(newHatchClerk, loadCtrId, cvId);

        // Check no error message
        String errorMsg = extractErrorMessage();
        assertEquals("", errorMsg);
    }

    public void testNonStorageUnitLoadToVessel() {
        final Container[] ctr = new Container[1];
        final String stowPos = "223456";
        final Unit[] yardUnit = {null};
        final Complex[] complex = new Complex[1];
        final CarrierVisit[] cv = new CarrierVisit[1];
        final Yard[] yard = new Yard[1];
        final UnitFacilityVisit[] ufv = new UnitFacilityVisit[1];
        final String loadCtrId = "TEST1111113";
        final String cvId = "VSS34";

        final VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

        // Clear restriction for load storage unit
        _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                _helper.clearSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION);
            }
        });

        LOGGER.error("Setting cleared");

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                    _helper.purgeUnitsByEqId(loadCtrId);
                    _helper.purgeAllVisits(_helper.getCpx11(), "VSS34");
                }
        );

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            yard[0] = _helper.getYrd1111();
            final Facility facility = yard[0].getYrdFacility();
            complex[0] = facility.getFcyComplex();
            cv[0] = _helper.createTestVesselVisit("VSS34", "APL");
            cv[0].arriveToFacility(null);
        });

        _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
            ctr[0] = _helper.createContainer(loadCtrId, "2200");

            try {
                yardUnit[0] = _helper.createYardUnit(ctr[0], ContextHelper.getThreadYard(), "Y54.1",
                        CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
                yardUnit[0].setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
            } catch (BizViolation inBizViolation) {
                Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
            }

            ufv[0] = yardUnit[0].getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
            assertNotNull(ufv[0]);

            UnitYardVisit uyv = ufv[0].getUyvForYard(yard[0]);

            WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), new Long(45));
            wq.setFieldValue(MovesField.WQ_NAME, cv[0].getCvId() + "-LOAD-05A");
            wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv[0].getCvId());
            wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
            wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

            WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0d, wq, 1);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv[0].getCvId());
            wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
            wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);

            LocPosition cvPos = LocPosition.createVesselPosition(cv[0], "223456", null);
            wi.setFieldValue(MovesField.WI_POSITION, cvPos);
            HibernateApi.getInstance().saveOrUpdate(wi);
        });

        final Che che = createChe(yard[0], 1L, "TESTCRN1");
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Che Gkey = " + che.getCheGkey());
        }
        // Log in
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        /* load to vessel */
        loadUnitToVessel(newHatchClerk, loadCtrId, cvId);

        // Check no error message
        String errorMsg = extractErrorMessage();
        assertEquals("", errorMsg);
    }

    /**
     * Tests a groovy validation created in RDT for FLEX_STRING02 during a vessel load in the mobile hatch clerk pages.
     * A non-blank flex value is rejected and the unit stays unloaded; a blank value commits and the unit is loaded.
     */
    public void testValidateRdtGroovyFlexFieldOnVesselLoad() {
        final Container[] ctr1 = new Container[1];
        final String stowPos = "223456";
        final Unit[] yardUnit1 = {null};
        final Unit[] yardUnit2 = {null};
        final Complex[] complex = new Complex[1];
        final CarrierVisit[] cv = new CarrierVisit[1];
        final Yard[] yard = new Yard[1];
        final UnitFacilityVisit[] ufv1 = new UnitFacilityVisit[1];
        UserContext userContext = _helper.getTestUserContextAtYrd1111();
        try {
            final VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection)
                    _rc.getBean("vesselMobileNewHatchClerkInspection");

            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                        _helper.purgeUnitsByEqId("TEST9999997");
                        _helper.purgeAllVisits(_helper.getCpx11(), "VSS1");
                    }
            );

            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                // read the groovy file and store it in the database
                String groovyScript = ArgoUtils.loadClasspathFileAsString("testdata/RdtCustomGroovyImpl_FlexValidation.groovy");
                _helper.findOrCreateGroovyInDatabase("RdtCustomGroovyImpl", groovyScript);

                yard[0] = _helper.getYrd1111();
                final Facility facility = yard[0].getYrdFacility();
                complex[0] = facility.getFcyComplex();
                cv[0] = _helper.createTestVesselVisit("VSS1", "APL");
                cv[0].arriveToFacility(null);
            });

            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                ctr1[0] = _helper.createContainer("TEST9999997", "2200");
                try {
                    yardUnit1[0] = _helper.createYardUnit(ctr1[0], ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
                } catch (BizViolation inBizViolation) {
                    Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
                }

                ufv1[0] = yardUnit1[0].getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
                assertNotNull(ufv1[0]);
                UnitYardVisit uyv = ufv1[0].getUyvForYard(yard[0]);

                WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), new Long(45));
                wq.setFieldValue(MovesField.WQ_NAME, cv[0].getCvId() + "-LOAD-05A");
                wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv[0].getCvId());
                wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
                wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

                WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0d, wq, 1);
                wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
                wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv[0].getCvId());
                wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
                wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);

                LocPosition cvPos = LocPosition.createVesselPosition(cv[0], "223456", null);
                wi.setFieldValue(MovesField.WI_POSITION, cvPos);
                HibernateApi.getInstance().saveOrUpdate(wi);
            });

            final Che che = createChe(yard[0], 1L, "TESTCRN1");
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Che Gkey = " + che.getCheGkey());
            }

            _argoTestCase.importSnxFromFile("SnxDbMetafieldImporterUnitFlexString02.xml", userContext);
            FrameworkComponentUtils.refreshMetafieldDictionary(userContext, false);

            // Log in
            loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

            //Select vessel, crane, proceed to next page
            final String pageName = "MNHCVesselCrane";
            assertMetafieldPresent(pageName, VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
            assertMetafieldPresent(pageName, VesselMobileGuiMetafield.MNHC_CRANE_I_D);
            setMetafieldValue(pageName, VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS1");
            setMetafieldValue(pageName, VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
            jsfSubmitButton(pageName, VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

            final String pageName1 = "MNHCModeSelection";
            //click on the Single Mode Button
            assertMetafieldPresent(pageName1, VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
            jsfSubmitButtonWithLabel("Single Mode");

            final String pageName2 = "MNHCContainer";
            assertMetafieldPresent(pageName2, VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
            assertMetafieldPresent(pageName2, VesselMobileGuiMetafield.MNHC_HC_OPERATION);
            assertMetafieldPresent(pageName2, VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
            assertMetafieldPresent(pageName2, VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
            setMetafieldValue(pageName2, VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999997");
            setMetafieldValue(pageName2, VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);

            jsfSubmitButton(pageName2, VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

            final String pageName3 = "MNHCLoad1";
            assertMetafieldPresent(pageName3, VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
            assertMetafieldPresent(pageName3 + "FlexFields", UnitField.UNIT_FLEX_STRING02);

            setMetafieldValue(pageName3, VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, stowPos);

            setMetafieldValue(pageName3 + "FlexFields", UnitField.UNIT_FLEX_STRING02, "test");

            jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

            String errorMsg = extractErrorMessage();
            assertTrue("Flexfield validation failed", errorMsg.contains("cc: HatchClerk input seals [TEST] and Unit seals [] are different for Unit[id: TEST9999997]"));

            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                // load the UFV & ensure it has not been updated
                ufv1[0] = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, ufv1[0].getPrimaryKey());
                assertFalse("Unit TEST9999997 is loaded", UfvTransitStateEnum.S60_LOADED.equals(ufv1[0].getUfvTransitState()));
            });

            // Set a blank value, and re-commit
            setMetafieldValue(pageName3, VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, stowPos);
            setMetafieldValue(pageName3 + "FlexFields", UnitField.UNIT_FLEX_STRING02, "");
            jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
            jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT_NO_VALIDATE);
            assertEquals("", extractErrorMessage());

            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                // load the UFV & ensure it has been updated
                ufv1[0] = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, ufv1[0].getPrimaryKey());
                assertTrue("Unit TEST9999997 is loaded", UfvTransitStateEnum.S60_LOADED.equals(ufv1[0].getUfvTransitState()));
            });
        } finally {
            _helper.sessionForYard1111().throwIfError().invokeRunnable(() -> {
                DomainQuery dq = QueryUtils.createDomainQuery("DbMetafield").addDqPredicate(PredicateFactory.eq(ConfigSettingField.MFDO_ID, UnitField.UNIT_FLEX_STRING02.getFieldId()));
                List<DbMetafield> dbMetafields = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
                if (!dbMetafields.isEmpty()) {
                    HibernateApi.getInstance().delete(dbMetafields.get(0));
                }
                DigitalAsset digitalAsset = DigitalAsset.findGroovyClass("RdtCustomGroovyImpl");
                if (digitalAsset != null) {
                    HibernateApi.getInstance().delete(digitalAsset);
                }
            });

            FrameworkComponentUtils.refreshMetafieldDictionary(userContext, false);
        }
    }
}
