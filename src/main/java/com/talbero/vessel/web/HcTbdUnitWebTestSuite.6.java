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
import com.talbero.inventory.InventoryConfig;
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

public class HcTbdUnitWebTestSuite extends ArgoJSFWebTestCase {

	private static TbdUnit _tbdUnit = null;
    private static TbdUnit _tbdUnit2 = null;
	private static TbdUnit _tbdUnit3 = null;
    private static TbdUnit _tbdUnit4 = null;

	private static WorkInstruction _wi = null;
	private static WorkInstruction _wi2 = null;
	private static WorkInstruction _wi3 = null;
	private static WorkInstruction _wi4 = null;
	private static WorkQueue _wq = null;
	
    HatchclerkHelperClass _helper = new HatchclerkHelperClass("HcTbdUnitWebTestSuite");
    
    /**
     * Tandem load scenario: two yard containers entered together on the hatch clerk screen must
     * each be matched to a TBD unit and shown the vessel slots of those TBD units' work
     * instructions.
     */
    public void testTandemTBDLoadVariation1()
    {
        // All setup below runs in one Hibernate session that is closed by endHibernate before the
        // GUI login, so the web pages only see data that was saved there.
        _helper.startHibernateAtYard1111();

        Yard yard = _helper.getYrd1111();
        Unit loadUnit = null;
        UnitFacilityVisit loadUfv = null;
        Unit loadUnit2 = null;
        UnitFacilityVisit loadUfv2 = null;
        Unit loadUnit3 = null;
        UnitFacilityVisit loadUfv3 = null;
        Unit loadUnit4 = null;
        UnitFacilityVisit loadUfv4 = null;

        // The same visit id "TBD_CV" is typed into the vessel field later, so these two values
        // must stay in step.
        CarrierVisit cv = _helper.createTestVesselVisit("TBD_CV", "TBD_LINE");
        cv.arriveToFacility(null);
		
		/* Create Vessel locations.*/
		LocPosition cvPos = LocPosition.createVesselPosition(cv, "223456", null);
		// Slots 223456 and 223458 are the values the LOAD-1 screen is expected to show for the
		// first two containers.
		LocPosition cvPos2 = LocPosition.createVesselPosition(cv, "223458", null);
		LocPosition cvPos3 = LocPosition.createVesselPosition(cv, "223460", null);
		LocPosition cvPos4 = LocPosition.createVesselPosition(cv, "223462", null);

        // The line operator id matches the one given to the vessel visit; every TBD unit and yard
        // unit uses this operator so they can be matched.
        LineOperator lineOpr = LineOperator.findOrCreateLineOperator("TBD_LINE");

        //Make sure the XPS query for the load slot is set to true.
        Boolean requestPosFromXPS = (Boolean) _helper.getSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT);
        // Forces the setting on for this test; it is not reset afterwards, so later tests run with
        // it on.
        if (!requestPosFromXPS) {
            _helper.setSetting(InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT, Boolean.TRUE);
        }

        // All four containers use type "2200", and every TBD unit takes its type from ctr, so each
        // yard unit has the same type as each TBD unit.
        Container ctr = _helper.createContainer("TESTTBDLOAD", "2200");
        Container ctr2 = _helper.createContainer("TBDLOAD0001", "2200");
        Container ctr3 = _helper.createContainer("TBDLOAD0003", "2200");
        Container ctr4 = _helper.createContainer("TBDLOAD0004", "2200");

        assertNotNull(ctr);
		
		//create tbd units.
		TbdUnit tbdUnit = new TbdUnit();
        tbdUnit.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
		HibernateApi.getInstance().save(tbdUnit);
		// Kept in static fields so the created records can still be reached after this method's
		// locals go out of scope.
		_tbdUnit = tbdUnit;

        //Second unit
        TbdUnit tbdUnit2 = new TbdUnit();
        tbdUnit2.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
        tbdUnit2.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
        tbdUnit2.setFieldValue(InventoryField.TBDU_OB_CV, cv);
        tbdUnit2.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
        tbdUnit2.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
        tbdUnit2.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
        tbdUnit2.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
        tbdUnit2.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "1");
        HibernateApi.getInstance().save(tbdUnit2);
        _tbdUnit2 = tbdUnit2;
		
		//Third unit
		TbdUnit tbdUnit3 = new TbdUnit();
        tbdUnit3.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit3.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit3.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit3.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit3.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit3.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit3.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit3.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "3");
		HibernateApi.getInstance().save(tbdUnit3);
		_tbdUnit3 = tbdUnit3;
		
		//Fourth unit
		TbdUnit tbdUnit4 = new TbdUnit();
        tbdUnit4.setFieldValue(InventoryField.TBDU_FACILITY, yard.getYrdFacility());
		tbdUnit4.setFieldValue(InventoryField.TBDU_IB_CV, CarrierVisit.getGenericCarrierVisit(_helper.getCpx11()));
		tbdUnit4.setFieldValue(InventoryField.TBDU_OB_CV, cv);
		tbdUnit4.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, ctr.getEqEquipType());
		tbdUnit4.setFieldValue(InventoryField.TBDU_LINE_OPERATOR, lineOpr);
		tbdUnit4.setFieldValue(InventoryField.TBDU_P_O_D1, RoutingPoint.resolveRoutingPointFromPortCode("HJH"));
		tbdUnit4.setFieldValue(InventoryField.TBDU_STOW_FACTOR, "Match");
		tbdUnit4.setFieldValue(InventoryField.TBDU_FLEX_STRING01, "3");
		HibernateApi.getInstance().save(tbdUnit4);
		_tbdUnit4 = tbdUnit4;
		

        // createYardUnit can throw BizViolation; any failure ends the test at once, so the null
        // checks after the block only matter if a unit is created without an active visit.
        try {

            // All four units sit at the same yard slot "Y54.1", arrive by the generic truck visit
            // and are bound outbound on cv.
            loadUnit = _helper.createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            // Empty freight kind plus the TBD line operator on both the unit and its facility
            // visit are the fields the TBD units are set up to agree with.
            loadUnit.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit);

            loadUfv = loadUnit.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv);
            loadUfv.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv);

            loadUnit2 = _helper.createYardUnit(ctr2, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit2.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit2.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit2);

            loadUfv2 = loadUnit2.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv2);
            loadUfv2.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv2);
            
            loadUnit3 = _helper.createYardUnit(ctr3, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit3.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit3.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit3);

            loadUfv3 = loadUnit3.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv3);
            loadUfv3.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv3);
            
            loadUnit4 = _helper.createYardUnit(ctr4, ContextHelper.getThreadYard(), "Y54.1",
                    CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            loadUnit4.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
            loadUnit4.setFieldValue(UnitField.UNIT_LINE_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUnit4);

            loadUfv4 = loadUnit4.getUnitActiveUfvNowActive();
            assertNotNull(loadUfv4);
            loadUfv4.setFieldValue(UnitField.UFV_PRIMARY_EQ_OPERATOR, lineOpr);
            HibernateApi.getInstance().save(loadUfv4);


        } catch (BizViolation inBizViolation) {
            fail("Failed to create Yard unit/stow plan unit");
        }

        assertNotNull(loadUfv);
        assertNotNull(tbdUnit);
        assertNotNull(loadUfv2);
        assertNotNull(tbdUnit2);

        // Only the first two visits get stow factor "Match", the same value as the TBD units;
        // containers 3 and 4 are created but are never entered on the screen.
        loadUfv.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
        HibernateApi.getInstance().save(loadUfv);
        loadUfv2.setFieldValue(InventoryField.UFV_STOW_FACTOR, "Match");
        HibernateApi.getInstance().save(loadUfv2);

        // Flushed so the units and TBD units have their keys in the database before the work queue
        // and work instructions point at them.
        HibernateApi.getInstance().flush();

		//-----------WQ
		WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), 45L);
		wq.setFieldValue(MovesField.WQ_NAME, cv.getCvId() + "-LOAD-05A");
		wq.setFieldValue(MovesField.WQ_POS_LOC_ID, cv.getCvId());
		wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
		wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
		_wq = wq;

        //-----------WI on TBDUnit
        WorkInstruction wi = WorkInstruction.createWorkInstruction();
        // Fixed keys 3111 to 3114 identify the four work instructions; a second run against the
        // same database meets records with these keys again.
        wi.setFieldValue(MovesField.WI_PKEY, new Long(3111));
        // The instruction points at the TBD unit by key, not at a real unit, so the hatch clerk
        // must resolve a container to it.
        wi.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit.getTbduGkey());
        wi.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		// Sequences 1 to 4 in one queue with the same move number 1.0 set the order of the four
		// instructions.
		wi.setFieldValue(MovesField.WI_SEQUENCE, 1);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		// TWIN_WITH NEXT pairs this instruction with the next in sequence, wi2; wi3 is paired with
		// wi4 the same way, matching the two flex string pairs.
		wi.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi.setFieldValue(MovesField.WI_POSITION, cvPos);
        HibernateApi.getInstance().saveOrUpdate(wi);
		
		//----------wi on second TBDUnit
		WorkInstruction wi2 = WorkInstruction.createWorkInstruction();
        wi2.setFieldValue(MovesField.WI_PKEY, new Long(3112));
        wi2.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit2.getTbduGkey());
        wi2.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi2.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi2.setFieldValue(MovesField.WI_SEQUENCE, 2);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
        wi2.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
        wi2.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
        // Unlike the other three, this one is left at CARRY_UNDERWAY, so the pair holds
        // instructions in two move stages.
        wi2.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_UNDERWAY);
		wi2.setFieldValue(MovesField.WI_POSITION, cvPos2);
        HibernateApi.getInstance().saveOrUpdate(wi2);
		
		//-----------wi on third TBDUnit
		WorkInstruction wi3 = WorkInstruction.createWorkInstruction();
		wi3.setFieldValue(MovesField.WI_PKEY, new Long(3113));
		wi3.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit3.getTbduGkey());
		wi3.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi3.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi3.setFieldValue(MovesField.WI_SEQUENCE, 3);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi3.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi3.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi3.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi3.setFieldValue(MovesField.WI_TWIN_WITH, TwinWithEnum.NEXT);
		wi3.setFieldValue(MovesField.WI_POSITION, cvPos3);
		HibernateApi.getInstance().saveOrUpdate(wi3);
		
		//----------wi on fourth TBDUnit
		WorkInstruction wi4 = WorkInstruction.createWorkInstruction();
		wi4.setFieldValue(MovesField.WI_PKEY, new Long(3114));
		wi4.setFieldValue(MovesField.WI_TBD_UNIT, tbdUnit4.getTbduGkey());
		wi4.setFieldValue(MovesField.WI_WQ_PKEY, wq.getWqPkey());
		wi4.setFieldValue(MovesField.WI_MOVE_NUMBER, 1.0);
		wi4.setFieldValue(MovesField.WI_SEQUENCE, 4);
		wi4.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
		wi4.setFieldValue(MovesField.WI_CARRIER_LOC_ID, cv.getCvId());
		wi4.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
		wi4.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.CARRY_COMPLETE);
		wi4.setFieldValue(MovesField.WI_POSITION, cvPos4);
		HibernateApi.getInstance().saveOrUpdate(wi4);
		
		
		// Stored in static fields alongside the TBD units and queue.
		_wi = wi;
		_wi2 = wi2;
		_wi3 = wi3;
		_wi4 = wi4;



        // Ends the setup session before the browser login; pages opened after this do not see data
        // set after it.
        _helper.endHibernate();

        // Logs in to the scope of yard YRD1111, the same yard the setup used, and opens the Hatch
        // Clerk program.
        loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

        // Select HC options : Vessel and Gantry(Crane)
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "TBD_CV");
        // The crane id is only entered here; no equipment with this id is created in this method.
        setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TBDCHE");

        // Click Next.
        jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

        // MODE SELECTION: Select tandem mode.
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
        assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
        // Tandem mode is chosen by its button label, so renaming the label breaks this step.
        jsfSubmitButtonWithLabel("Tandem Mode");

        // CONTAINER SCREEN.
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
        // The first two container ids go into the two tandem fields in this order, and the slots
        // checked next follow the same order.
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "TESTTBDLOAD");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "TBDLOAD0001");
        setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.LOAD);
		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

        // LOAD-1 screen
		assertMetafieldPresent("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		// 223456 and 223458 are the positions of wi and wi2, which shows each container was
		// matched to the TBD units of the first pair.
		assertMetafieldsValue("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, "223456");
		
		assertMetafieldPresent("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		assertMetafieldsValue("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, "223458");
		
		// Commit the load.
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT); 
		
		// Back at CONTAINER SCREEN.
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
        assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
      
    }
}
