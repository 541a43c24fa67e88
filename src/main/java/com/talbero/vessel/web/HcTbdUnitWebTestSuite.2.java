package com.talbero.vessel.web;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.IEcHandler;
import com.talbero.inventory.business.moves.MockEcHandler;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import junit.framework.Assert;

/**
 *  This test is for testing Hatch clerk vessel loads where the units
 *  are TBD
 */
public class HcTbdUnitWebTestSuite extends ArgoJSFWebTestCase
{
	/**
	 * Each test instance gets its own helper, named after this suite.
	 */
	HatchclerkHelperClass _helper = new HatchclerkHelperClass("HcTbdUnitWebTestSuite");
    private static WorkQueue _wq = null;
    /**
     * Test load for mty tbd unit routed to other vessel
     */
    public void testLoadForMTYTbdUnitRoutedToAnotherVsl()
    {
        _helper.startHibernateAtYard1111();
	    Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
        Unit yardTbdUnit = null;
        CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
	    cv.arriveToFacility(null);
	    CarrierVisit cv2 = _helper.createTestVesselVisit("TBD_CV2", "TBD_LINE");
	    cv2.arriveToFacility(null);
        try
        {
            // Giving the unit TBD_CV2 as its outbound visit while the clerk works TBD_CV is what
            // triggers the "routed to another vessel" rejection at the end of this test.
            yardTbdUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv2);
        }
        catch (BizViolation inBizViolation)
        {
            Assert.fail("Failed to create Yard unit"  + inBizViolation.getMessage());
        }
        // The freight kind is set after the unit exists, so it is saved together with the rest of
        // the setup when the session ends below.
        yardTbdUnit.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
        // The session must end before logging in so the web request can see the container, unit
        // and visits created above.
        _helper.endHibernate();
	    // These scope ids must name the same yard the helper opened at the start, YRD1111, or the
	    // units created there will not be found.
	    loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
	    assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
	    assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
	    setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
	    setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
	    jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
	    assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
	    assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
	    jsfSubmitButtonWithLabel("Single Mode");
	    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
	    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
	    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
	    assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
	    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
	    setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
	    jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
	    // This is the expected outcome: the load is refused at the container step, so no load
	    // location screen is reached.
	    assertJsfValidation("Unit TESTTBDLOAD is routed to vessel TBD_CV2. Unit cannot be loaded.");
    }

    /**
     * Do we have a Mock equipment control handler?
     * @return true if we do.
     */
    private boolean isMockHandler() {
      // A session is opened only so the bean can be looked up in the yard context; it is closed
      // before returning.
      _helper.startHibernateAtYard1111();
      // The bean is looked up inside a helper session, which is closed again before the result is
      // returned.
      IEcHandler ecHandler = (IEcHandler)Roastery.getBean("ecHandler");
      boolean isMockHandler = (ecHandler instanceof MockEcHandler);
      _helper.endHibernate();
      return isMockHandler;
    }

    /**
     * Two empty units whose outbound visit is the generic vessel visit, with no work instruction,
     * should be accepted together in twin mode.
     */
    public void testTwinLoadForMTYTbdUnitsWithNoPlan()
    {
        // Without the mock equipment control handler this test does nothing and still passes.
        if (isMockHandler())
        {
            _helper.startHibernateAtYard1111();
            Container ctr1 = _helper.createContainer("TESTTBDLOAD", "2200");
            Container ctr2 = _helper.createContainer("TBDLOAD0001", "2200");
            Unit yardTbdUnit1 = null;
            Unit yardTbdUnit2 = null;
            try
            {
                // Both units share slot Y54.1. Their outbound carrier is the generic vessel visit,
                // so neither is tied to TBD_CV or TBD_CV2.
                yardTbdUnit1 = _helper.createYardUnit(ctr1, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex()));
                yardTbdUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex()));
            }
            catch (BizViolation inBizViolation)
            {
                Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
            }
            yardTbdUnit1.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            yardTbdUnit2.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
            cv.arriveToFacility(null);
            _helper.endHibernate();
            loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
            assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
            assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
            setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
            setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
            jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
            assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
            assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
            jsfSubmitButtonWithLabel("Twin Mode");
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
            jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
            // With no plan, the clerk moves on to a load location form for each container, one
            // form per unit.
            assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
            assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
        }
    }

    /**
     * Both units are empty and bound for the generic vessel visit, but the second gets a planned
     * load whose position lies on TBD_CV2. The twin load must then be refused for that unit.
     */
    public void testTwinLoadForMTYTbdUnitsWithOnePlannedToDiffVsl()
        {
        if (isMockHandler())
        {
            _helper.startHibernateAtYard1111();
            Container ctr1 = _helper.createContainer("TESTTBDLOAD", "2200");
            Container ctr2 = _helper.createContainer("TBDLOAD0001", "2200");
            Unit yardTbdUnit1 = null;
            Unit yardTbdUnit2 = null;
            Yard yard = _helper.getYrd1111();
            try
            {
                yardTbdUnit1 = _helper.createYardUnit(ctr1, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex()));
                yardTbdUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex()));
            }
            catch (BizViolation inBizViolation)
            {
                Assert.fail("Failed to create Yard unit"  + inBizViolation.getMessage());
            }
            yardTbdUnit1.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            yardTbdUnit2.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
            cv.arriveToFacility(null);
            CarrierVisit cv2 = _helper.createTestVesselVisit("TBD_CV2", "TBD_LINE");
            cv2.arriveToFacility(null);
            UnitFacilityVisit ufv;
            UnitYardVisit uyv;
            // The live-only lookup returns the facility visit only while the unit is active here.
            // The assert stops the test before the yard-visit lookup if it is missing.
            ufv = yardTbdUnit2.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
            assertNotNull(ufv);
            uyv = ufv.getUyvForYard(yard);
            // findOrCreate keyed by the yard gkey reuses an existing queue on reruns instead of
            // adding a second one.
            WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
            // The queue name, location id and location type all refer to TBD_CV, the vessel the
            // clerk selects, so the queue itself belongs to that vessel.
            wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
            wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
            wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
            wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
            // The queue is kept in a static field, so it outlives this test instance.
            _wq = wq;
            // The instruction is attached to the second unit's yard visit, not the first. This is
            // why only TBDLOAD0001 is reported.
            WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
            wi.setFieldValue(MovesField.WI_PKEY, 1111L);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
            wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
            // PLANNED stage with a VeslLoad move kind makes the instruction count as a vessel load
            // plan.
            wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED);
            // The plan's position is on TBD_CV2 while the work queue and carrier location point at
            // TBD_CV. This mismatch is what makes the hatch clerk report TBDLOAD0001 as routed to
            // TBD_CV2 below; using cv here would change the expected message.
            LocPosition cvPos = LocPosition.createVesselPosition(cv2, "223456", null );
            wi.setFieldValue(MovesField.WI_POSITION, cvPos);
            // The instruction is saved explicitly before the session ends, so the web session sees
            // the plan.
            HibernateApi.getInstance().saveOrUpdate(wi);
            _helper.endHibernate();
            loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
            assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
            assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
            setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
            setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");
            jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);
            assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
            assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
            jsfSubmitButtonWithLabel("Twin Mode");
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
            assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
            setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
            jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
            // Only the second unit is named, because the first unit has no work instruction. The
            // text must match the validation message exactly.
            assertJsfValidation("Unit TBDLOAD0001 is routed to vessel TBD_CV2. Unit cannot be loaded.");
        }
    }
}
