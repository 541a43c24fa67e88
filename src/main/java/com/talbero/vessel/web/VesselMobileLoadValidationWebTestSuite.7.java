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
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.TwinWithEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

/**
 * This web test suite checks load validation for twin-load operations in the hatch clerk program,
 * such as mixing planned and unplanned units and stow factor consistency.
 */
public class VesselMobileLoadValidationWebTestSuite extends ArgoJSFWebTestCase {

    private WorkInstruction _wi;
    private TbdUnit   _tbdUnit;

	private HatchclerkHelperClass _helper = new HatchclerkHelperClass(
		VesselMobileLoadValidationWebTestSuite.class.getSimpleName());

    /**
     * Both containers go to the same vessel visit, but only the second one gets a work instruction
     * built from its yard visit. The first instruction points at a TBD unit instead, and the hatch
     * clerk must reject this twin with the exact message asserted at the end.
     */
    public void testTwinLoadWithOnePlannedAndOtherTBD() {
        // This test does nothing unless a mock handler is in use, while testTwinLoadMismatch has
        // no such guard.
        if (!isMockHandler())
            return;

        _helper.startHibernateAtYard1111();

        UnitFacilityVisit loadUfv1 = null;
        UnitFacilityVisit loadUfv2 = null;
		Yard yard = _helper.getYrd1111();

        // "TESTCV" is the vessel ID typed into the vessel/crane screen later on.
        CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
        cv.arriveToFacility(null);
        LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
        LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("APL");

        Container ctr1 = _helper.createContainer("TESTLOAD001", "2200");
        Container ctr2 = _helper.createContainer("TESTLOAD002", "2200");

        TbdUnit tbdUnit1 = new TbdUnit();
        tbdUnit1.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit1.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit1.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit1.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr1.getEqEquipType());
        tbdUnit1.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr );
        tbdUnit1.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		// The TBD unit and both unit facility visits all carry stow factor "Match", so the stow
		// factor is the same on every side and only the planned/unplanned mix differs.
		tbdUnit1.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit1.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");

        HibernateApi.getInstance().save(tbdUnit1);
        _tbdUnit = tbdUnit1;

        try {
            Unit loadUnit1 = _helper.createYardUnit(ctr1, ContextHelper.getThreadYard(), "Y54.1",
                CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            // Both units are empty and use the same line operator that the TBD unit uses.
            loadUnit1.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit1.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit1);
            loadUfv1 = loadUnit1.getUnitActiveUfvNowActive();
            loadUfv1.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			loadUfv1.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
            HibernateApi.getInstance().save(loadUfv1);
            Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1",
                CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit2);
            loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
            loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
			loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
            HibernateApi.getInstance().save(loadUfv2);

            HibernateApi.getInstance().flush();
        } catch(BizViolation inBizViolation) {
            // Any BizViolation while building the units ends the test with its message.
            fail("Failed to create Yard unit/stow plan unit " +inBizViolation.getMessage());
        }

        // These checks fail if getUnitActiveUfvNowActive returned null for either unit.
        assertNotNull(loadUfv1);
		assertNotNull(loadUfv2);
		UnitYardVisit uyv2 = loadUfv2.getUyvForYard(yard);
        // Both tests find or create work queue 45 in the same yard under the same name, so both
        // load queues share it.
        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));
        wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
        wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
        wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
        wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        // The instruction keys 2127 to 2130 differ across the two tests.
        wi.setFieldValue(MovesField.WI_PKEY, 2127L);
        // This instruction is tied only to the TBD unit's key, not to any unit yard visit.
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit1.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
        // The move number 1.0 here matches the one given to wi2, and the sequences are 1 and 2.
        wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
        wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        // NEXT marks this instruction as twinned with the one that follows it, which is wi2 at
        // sequence 2.
        wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
        HibernateApi.getInstance().saveOrUpdate(wi);

        // The last argument is the sequence, here 2, so this instruction follows wi in the queue.
        WorkInstruction wi2 = WorkInstruction.findOrCreateWorkInstruction(uyv2, Double.valueOf(1.0), wq, 2);
        wi2.setFieldValue(MovesField.WI_PKEY, 2128L);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
        wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
        HibernateApi.getInstance().saveOrUpdate(wi2);
        _wi = wi;

        // The helper session is ended here, after all test data is saved and before the crane is
        // created and the UI steps begin.
        _helper.endHibernate();

        // TESTCRN1 is the crane ID entered on the vessel/crane screen below.
        createChe(yard, 1L, "TESTCRN1");

        // The login scope OPR1/CPX11/FCY111/YRD1111 matches the yard that startHibernateAtYard1111
        // and getYrd1111 work in.
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        // Twin mode is what shows the two container ID fields checked next.
        jsfSubmitButtonWithLabel("Twin Mode");

        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTLOAD001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TESTLOAD002");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
        jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        String errorMsg = extractErrorMessage();
        // The text is compared exactly, so any change to the server message breaks this assertion.
        String expErrorMsg = "Cannot perform a TWIN, TANDEM or QUAD load with a combination of planned and unplanned Units";
        assertEquals(expErrorMsg, errorMsg);
    }

	/**
	 * Three units are created, but only the third gets a stow factor ("MisMatch"). The first two
	 * keep whatever createYardUnit gives them. The twin entered is the third container with the
	 * second, and the first slot is then redirected to the first unit's planned position.
	 */
	public void testTwinLoadMismatch() {

		_helper.startHibernateAtYard1111();

		UnitFacilityVisit loadUfv1 = null;
		UnitFacilityVisit loadUfv2 = null;
		UnitFacilityVisit loadUfv3 = null;
		Yard yard = _helper.getYrd1111();

		CarrierVisit cv = _helper.createTestVesselVisit("TESTCV", "APL");
		cv.arriveToFacility(null);
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
		LocPosition cvPos3 = LocPosition.createVesselPosition(cv, "223460", null);

		Container ctr = _helper.createContainer("TESTLOAD001", "2200");
		Container ctr2 = _helper.createContainer("TESTLOAD002", "2200");
		Container ctr3 = _helper.createContainer("TESTCMP001", "2200");

		try {
			Unit loadUnit1 = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUfv1 = loadUnit1.getUnitActiveUfvNowActive();
			Unit loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
			Unit loadUnit3 = _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(), "Y54.1",
					CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			loadUfv3 = loadUnit3.getUnitActiveUfvNowActive();
			// Only unit 3 receives a stow factor, so its value differs from the other two units.
			loadUfv3.setFieldValue(InventoryField.UFV_STOW_FACTOR, "MisMatch");
			HibernateApi.getInstance().save(loadUfv3);
			HibernateApi.getInstance().flush();
		} catch (BizViolation inBizViolation) {
			fail("Failed to create Yard unit/stow plan unit " + inBizViolation.getMessage());
		}

		assertNotNull(loadUfv1);
		assertNotNull(loadUfv2);
		assertNotNull(loadUfv3);
		UnitYardVisit uyv1 = loadUfv1.getUyvForYard(yard);
		UnitYardVisit uyv2 = loadUfv2.getUyvForYard(yard);
		UnitYardVisit uyv3 = loadUfv3.getUyvForYard(yard);
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), Long.valueOf(45));
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);

		// This instruction is at sequence 1 and is twinned with NEXT, which is wi2.
		WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv1, Double.valueOf(1.0), wq, 1);
		wi.setFieldValue(MovesField.WI_PKEY, 2129L);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
		wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		HibernateApi.getInstance().saveOrUpdate(wi);

		WorkInstruction wi2 = WorkInstruction.findOrCreateWorkInstruction(uyv2, Double.valueOf(1.0), wq, 2);
		wi2.setFieldValue(MovesField.WI_PKEY, 2130L);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
		HibernateApi.getInstance().saveOrUpdate(wi2);

		// wi3 gets no WI_PKEY, unlike the other three instructions.
		WorkInstruction wi3 = WorkInstruction.findOrCreateWorkInstruction(uyv3, Double.valueOf(1.0), wq, 3);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi3.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi3.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi3.setFieldValue(MovesField.WI_POSITION, cvPos3);
		HibernateApi.getInstance().saveOrUpdate(wi3);
		_helper.endHibernate();
		createChe(yard, 1L, "TESTCRN1");

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TESTCV");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN1");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Twin Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		// The entry order is deliberate: TESTCMP001 goes in slot 1 and TESTLOAD002 in slot 2, so
		// the twin pairs sequence 3 with sequence 2.
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTCMP001");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TESTLOAD002");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		// The proposed locations are the positions of each container's own instruction: 223460
		// comes from wi3 and 223458 from wi2.
		assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223460");
		assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");

		// 223456 is the position planned for TESTLOAD001 in wi, the instruction twinned with NEXT,
		// so the first slot is moved onto another unit's planned slot.
		setMetafieldValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");


		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);

		String errorMsg = extractErrorMessage();
		// Only the presence of an error is checked here, so any message passes.
		assertNotNull(errorMsg);

	}

}
