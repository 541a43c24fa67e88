package com.talbero.vessel.web;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.inventory.web.InventoryMobileGuiMetafield;

import java.io.Serializable;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Tests the UI (JSF) testcases of mobile hatch clerk.
 */
public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");
    private static String YARD_INVENTORY_APP_BUTTON_LABEL = "Yard Inventory(i)";
    private static String GROUNDED_BUTTON_LABEL = "Grounded";
    


    public void testShiftOnBoard() {

        String reStowPos = "301011";
        _helper.startHibernateAtYard1111();
        final Yard yard = _helper.getYrd1111();
        final Facility fcy = ContextHelper.getThreadFacility();
        _helper.endHibernate();
        assertNotNull(fcy);
        _helper.startHibernateAtYard1111();

        // Create  vessel visit.
        CarrierVisit cv = _helper.createTestVesselVisit("VSS3", "APL");
        cv.arriveToFacility(null);
        // Create vessel pos
        LocPosition pos = LocPosition.createVesselPosition(cv, reStowPos, null);
        _helper.endHibernate();

        createChe(yard, 17L, "TESTCRN17");
        _helper.startHibernateAtYard1111();
        Container ctr = null;
        LineOperator lineOpr = null;
        UnitFacilityVisit shiftUfv = null;

        try {
            // Create the container.
            ctr = _helper.findOrCreateTestContainer("SHIFTOPR001", "2200");
            lineOpr = LineOperator.findOrCreateLineOperator("APL");

            // Create the visit info object.
            cv = _helper.createTestVesselVisit("VSS3", "APL");
            shiftUfv = _helper.getMngr().findOrCreateStowplanUnit(ctr, cv, lineOpr, null);
            assertNotNull(shiftUfv);
            shiftUfv.getUfvUnit().updateCategory(UnitCategoryEnum.IMPORT);
            shiftUfv.getUfvUnit().updateFreightKind(FreightKindEnum.MTY);
            shiftUfv.makeActive();
            assertNotNull(shiftUfv);
            HibernateApi.getInstance().save(shiftUfv);
            HibernateApi.getInstance().flush();
        } catch (BizViolation bz) {
            fail("Error creating stow plan Unit SHIFTOPR001" + bz.getMessage());
        }

        // A shift-on-board work instruction
        WorkInstruction wi = new WorkInstruction();

        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.ShiftOnBoard);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, "VSS3");
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1D);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1L);
        wi.setFieldValue(MovesField.WI_POSITION, pos);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
        wi.setFieldValue(MovesField.WI_FACILITY, fcy.getFcyGkey());
        wi.setFieldValue(MovesField.WI_UYV, shiftUfv.getUyvForYard(ContextHelper.getThreadYard()).getUyvGkey());
        HibernateApi.getInstance().save(wi);
        _helper.endHibernate();

        // Now log in and mobile hatch clerk
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
        // 1st form
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS3");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN17");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
        // 3
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        // 4
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "SHIFTOPR001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.SHIFT);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);


        //5
        assertMetafieldPresent("MNHCShift", VesselMobileGuiMetafield.MNHC_SHIFT_LOCATION);
        assertMetafieldsValue("MNHCShift", VesselMobileGuiMetafield.MNHC_SHIFT_LOCATION, reStowPos);



    }

    public void testDischargeWhenVesselPhaseCompleted() {

        final String stowPos = "123";
        final Yard[] yard = new Yard[1];
        MessageCollector mc = _argoTestCase.sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
                        _helper.purgeUnitsByEqId("TEST9999977");
                    }
                });
        assertFalse(mc.hasError());

        mc = _argoTestCase.sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
                        _helper.purgeAllVisits(_helper.getCpx11(), "VSS19");
                    }
                });
        assertFalse(mc.hasError());

        final Serializable[] cvGkey = new Serializable[1];
        final CarrierVisit[] cv = new CarrierVisit[1];
        mc = _argoTestCase.sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
                        cv[0] = _helper.createTestVesselVisit("VSS19", "APL");
                        cv[0].arriveToFacility(null);
                        cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
                        cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
                        cvGkey[0] = cv[0].getPrimaryKey();
                    }
                });
        assertFalse(mc.hasError());

        final Serializable[] ufvGkey = new Serializable[1];

        VesselMobileHatchClerkInspection vslInsp =
                (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
        MessageCollector msgCollector = vslInsp.createOrphanContainer(_rc, "VSS19", "TEST9999977", stowPos, "2200");
        ufvGkey[0] = findUfvByDigits("TEST9999977");

        if (msgCollector != null && msgCollector.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + msgCollector.getMessages().toString(),
                    msgCollector.hasError());
        }


        mc = _helper.sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
						yard[0] = _helper.getYrd1111();
						CarrierVisit carrierVisit = CarrierVisit.hydrate(cvGkey[0]);
						WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), 1L);
						wq.setFieldValue(MovesField.WQ_NAME, carrierVisit.getCvId() + "-DISCH-21A");
						wq.setFieldValue(MovesField.WQ_POS_LOC_ID, carrierVisit.getCvId());
						wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
						wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.DISCH);

                        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey[0]);
                        UnitYardVisit uyv = ufv.getUyvForYard(yard[0]);
                        WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1D, wq, 1);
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
						wi.setFieldValue(MovesField.WI_PKEY, 918044L);
						HibernateApi.getInstance().saveOrUpdate(wi);
                    }
                });
        if (mc.hasError()) {
            assertFalse("Failed to create unit aboard vessel" + mc.getMessages().toString(), mc.hasError());
        }

        createChe(yard[0], 17L, "TESTCRN17");
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
        // 1st form
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS19");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN17");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
        // 3
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        jsfSubmitButtonWithLabel("Single Mode");

        // 4
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TEST9999977");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        // 5
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_OOG_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON);
		setMetafieldValue("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "0");
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        String errorMsg = extractErrorMessage();
        assertTrue(errorMsg.isEmpty());
        logOut();
        mc = _helper.sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
                        CarrierVisit carrierVisit = CarrierVisit.hydrate(cvGkey[0]);
                        carrierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.COMPLETE);
                    }
                });
        assertFalse(mc.hasError());
        loginAsForScope("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111");
        assertTrue("Yard Inventory is not accessible", jsCanFindButtonWithLabel(YARD_INVENTORY_APP_BUTTON_LABEL));
        jsfSubmitButtonWithLabel(YARD_INVENTORY_APP_BUTTON_LABEL);
        assertTrue("Grounded button is not accessible", jsCanFindButtonWithLabel(GROUNDED_BUTTON_LABEL));
        jsfSubmitButtonWithLabel(GROUNDED_BUTTON_LABEL);
        assertMetafieldPresent("YINVGroundedPosition", InventoryMobileGuiMetafield.YINV_POS);
        setMetafieldValue("YINVGroundedPosition", InventoryMobileGuiMetafield.YINV_POS, "E01C");
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_SEND);
        assertMetafieldPresent("YINVGroundedPos", InventoryMobileGuiMetafield.YINV_STACK_NAME);
        assertMetafieldPresent("YINVGroundedPos", InventoryMobileGuiMetafield.YINV_CTR_NBR1);
        setMetafieldValue("YINVGroundedPos", InventoryMobileGuiMetafield.YINV_CTR_NBR1, "TEST9999977");
        jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
        errorMsg = extractWarningMessage();
        assertEquals("", errorMsg);
        // Checking whether UFVs Ufv transit state is S40_YARD state.
        assertMetafieldPresent("YINVGroundedPos", InventoryMobileGuiMetafield.YINV_STACK_NAME);
        mc = _helper.sessionForYard1111().invoke(
                new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
                        UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, ufvGkey[0]);
                        TestCase.assertNotNull(ufv);
                        TestCase.assertEquals("Transit state is not updated ", UfvTransitStateEnum.S40_YARD, ufv.getUfvTransitState());
                    }
                });
        assertFalse(mc.hasError());
    }
}
