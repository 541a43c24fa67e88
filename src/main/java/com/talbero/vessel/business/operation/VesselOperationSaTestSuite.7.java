package com.talbero.vessel.business.operation;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked"})
public class VesselOperationSaTestSuite extends AbstractInventoryTestCase {

    // A unit carrying an IMDG class 1 hazard is preadvised on the inbound visit. A discharge list
    // entry for the same container gives no hazard. Saving that entry should raise a "Hazards"
    // discrepancy, and accepting it should leave the unit non-hazardous.
    public void testDiscrepancyHazardInUnitNotInDischargeList() {
        String lineId = "KRKW25331";
        String ctrId1 = "KRKW2533124";
        Serializable ibCvGkey = null;
        try {
            startHibernateAtYard1111();
            // Delete unit it if exist...
            purgeUnitsByEqId(ctrId1);
            endHibernate();

            startHibernateAtYard1111();
            LineOperator line = LineOperator.findOrCreateLineOperator(lineId);
            RoutingPoint rpLyt = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
            RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
            List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
            itnPoints.add(rpLyt);
            itnPoints.add(pol);
            itnPoints.add(pod);
            EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
            CarrierItinerary itn = getCarrierItinerary("SER25331", itnPoints);
            CarrierService.findOrCreateCarrierService("SER25331", "SER25331", LocTypeEnum.VESSEL, itn);
            // Vessel visit
            com.talbero.argo.business.model.CarrierVisit ibCv =
                    getVvFinder().createTestVesselVisit(
                            ContextHelper.getThreadFacility(), "JCLASS", "SER25331", lineId, "VV25331", "KRK25331",
                            "KRK25331 VES", "LL25331", "CS25331", "IB25331", "OB25331", null);
            ibCvGkey = ibCv.getCvGkey();
            com.talbero.argo.business.model.CarrierVisit genTruck =
                    com.talbero.argo.business.model.CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
            // Create unit
            UnitFacilityVisit ufv = getUnitMgr().findOrCreatePreadvisedUnit(
                    ContextHelper.getThreadFacility(), ctrId1,
                    eqType2100, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL, line, ibCv, genTruck, DataSourceEnum.TESTING, null);
            Unit unit = ufv.getUfvUnit();

            // Set the Hazards into the Unit
            Serializable unitGkey = unit.getUnitGkey();
            GoodsBase unitGoods = unit.ensureGoods();
            Hazards hazards = Hazards.createHazardsEntity();
            HazardItem.createHazardItemEntity(hazards, ImdgClass.IMDG_1, null);
            // The hazards and the item are flushed first so that they are persisted before the
            // hazards are attached to the goods by the goods' key.
            flushHibernate();
            hazards.attachHazardToEntity("GoodsBase", unitGoods.getGdsGkey());
            unitGoods.setFieldValue(UnitField.GDS_HAZARDS, hazards);

            // Load dischagelist...
            LineDischargeList lineDischargeList = new LineDischargeList();
            lineDischargeList.setFieldValue(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
            lineDischargeList.setFieldValue(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
            lineDischargeList.setFieldValue(VesselField.LINEDL_CTR_ID, ctrId1);
            lineDischargeList.setFieldValue(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
            lineDischargeList.setFieldValue(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
            // Discrepancies are only looked up after this session ends. The check depends on the
            // save being committed, not on anything done in this session.
            _hibernateApi.save(lineDischargeList);
            endHibernate();

            // A new session is used so the discrepancy query reads the committed state rather than
            // entities cached in the earlier session.
            startHibernateAtYard1111();

            // Hazard discrepancy expected...
            DomainQuery dq = QueryUtils.createDomainQuery("DischargeListDiscrepancy")
                    .addDqPredicate(PredicateFactory.eq(
                            VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT, ibCvGkey))
                    .addDqPredicate(PredicateFactory.eq(VesselField.DLDISC_FIELD_ID, "Hazards"))
                    .addDqPredicate(PredicateFactory.eq(
                            VesselField.DLDISC_UNIT_ID, ctrId1));
            List hazardDiscrepancyList = _hibernateApi.findEntitiesByDomainQuery(dq);
            assertTrue("System does NOT report any discrepancy when Hazard present in Unit but NOT in Dischargelist",
                    ((hazardDiscrepancyList != null) && !hazardDiscrepancyList.isEmpty()));

            // Only the first matching discrepancy is used. Its key is kept because the entity
            // cannot be used once this session ends.
            DischargeListDiscrepancy hazardDiscrepancy = (DischargeListDiscrepancy) hazardDiscrepancyList.get(0);
            Serializable discrepancyGkey = hazardDiscrepancy.getDldiscGkey();
            // The resolution needs the unit's hazard item on the discrepancy. Without it there
            // would be nothing to remove from the unit.
            assertNotNull("Discrepancy does NOT refer Unit's Hazard Item.", hazardDiscrepancy.getDldiscUnitHazardItem());
            endHibernate();
            // Resolve the hazard discrepancy by updating Unit's hazards...
            CrudOperation co = new CrudOperation();
            // The crud operation carries only primary keys. The API target uses them to decide
            // which discrepancies are resolved in favour of the discharge list.
            co.setPrimaryKeys(new Serializable[]{discrepancyGkey});

            // Update Discrepancies for the bizRequest...
            BizRequest bizReq = new BizRequest(getTestUserContextAtYrd1111());
            // The vessel visit gkey is passed by the field's string name as a request parameter,
            // next to the discrepancy keys.
            bizReq.setParameter(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT.toString(), ibCvGkey);
            bizReq.addCrudOperation(co);
            bizReq.setApiTarget("vslUpdateLineDischargeListToUnits");
            // The biz request runs outside any session this test opens. So the next check starts a
            // fresh session and reloads the unit by key.
            BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);

            // Hazard has been updated in favour of Dischargelist...
            assertTrue("Failure while updating Hazard discrepancy to Unit.", !bizResp.hasError());

            startHibernateAtYard1111();
            // The unit is reloaded by gkey because the instance from the earlier session is stale
            // after the update made by the request.
            unit = (Unit) _hibernateApi.load(Unit.class, unitGkey);
            assertTrue("Unit Hazard is NOT removed thought the user chooses to accept the details from Dischagrge list which specifies the container is non-hazardous" +
                    "goods isHazardous flag is NOT updated.",
                    (unit.getUnitGoods().getGdsIsHazardous() == false));
            endHibernate();
        } catch (Exception ex) {
            failOnException("testDiscrepancyHazardInUnitNotInDischargeList() failed due to some exception :: ", ex);
        } finally {
            // Runs whether the test passed or failed, so later runs do not see this list entry. If
            // the visit was never created, the gkey is still null here.
            startHibernateAtYard1111();
            purgeLineDischargeList(ibCvGkey);
            endHibernate();
        }
    }

    // Transship unit is created under a different line, with POL and POD set to LYT and routed out
    // on the visit. The load list entry for the same container says EXPORT, OAK to HKG, under the
    // visit's line. So four discrepancies are expected: operator, POL, POD and category.
    public void testResolveLoadListUnitRoutingDiscrepancies() {
        String lineId = "KRKW27641";
        String dummyLineId = "DY27641";
        String ctrId1 = "KRKW2764124";
        Serializable obCvGkey = null;
        // Holds exactly the four keys found below. A null slot is only possible if the
        // assertNotNull before it failed first.
        Serializable discrepancyGkeys[] = new Serializable[4];
        try {
            startHibernateAtYard1111();
            // Delete unit it if exist...
            purgeUnitsByEqId(ctrId1);
            endHibernate();

            startHibernateAtYard1111();
            LineOperator line = LineOperator.findOrCreateLineOperator(lineId);
            LineOperator dummyLine = LineOperator.findOrCreateLineOperator(dummyLineId);
            RoutingPoint rpLyt = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
            RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
            List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
            // The itinerary order here is OAK, HKG, LYT. The first test uses LYT, OAK, HKG, so the
            // two tests build different itineraries under different service ids.
            itnPoints.add(pol);
            itnPoints.add(pod);
            itnPoints.add(rpLyt);
            CarrierItinerary itn = getCarrierItinerary("SER276411", itnPoints);
            CarrierService.findOrCreateCarrierService("SER276411", "SER276411", LocTypeEnum.VESSEL, itn);

            // Vessel visit
            com.talbero.argo.business.model.CarrierVisit obCv =
                    getVvFinder().createTestVesselVisit(
                            ContextHelper.getThreadFacility(), "JCLASS", "SER276411", lineId, "VV276411",
                            "KRK27641", "KRK27641 VES1", "LL276411", "CS276411", "IB276411", "OB276411", null);
            obCvGkey = obCv.getCvGkey();
            com.talbero.argo.business.model.CarrierVisit genTruck =
                    com.talbero.argo.business.model.CarrierVisit.getGenericTruckVisit(
                            ContextHelper.getThreadComplex());

            // Create unit
            EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
            // The equipment type is marked temperature controlled before the unit is created from
            // it.
            eqType2100.setFieldValue(ArgoRefField.EQTYP_IS_TEMPERATURE_CONTROLLED, true);
            // The unit arrives by generic truck and leaves on the vessel visit, so the load list
            // for that visit applies to it.
            UnitFacilityVisit ufv1 = getUnitMgr().findOrCreatePreadvisedUnit(
                    ContextHelper.getThreadFacility(), ctrId1,
                    eqType2100, UnitCategoryEnum.TRANSSHIP, FreightKindEnum.FCL, dummyLine,
                    genTruck, obCv, DataSourceEnum.TESTING, null);
            Unit unit1 = ufv1.getUfvUnit();
            // Update route to the unit
            Routing unit1Rtg = Routing.createEmptyRouting();
            unit1Rtg.setRtgPOL(rpLyt);
            // POL and POD are both LYT, so neither matches the OAK and HKG given in the load list.
            unit1Rtg.setRtgPOD1(rpLyt);
            unit1Rtg.setRtgDeclaredCv(obCv);
            unit1.setUnitRouting(unit1Rtg);
            // The routing is updated before the load list entry is saved, so the comparison sees
            // the LYT routing rather than the preadvised default.
            _hibernateApi.update(unit1);

            LineLoadList lineLdlt1 = new LineLoadList();
            lineLdlt1.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
            lineLdlt1.setFieldValue(VesselField.LINELL_CTR_ID, ctrId1);
            lineLdlt1.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
            lineLdlt1.setFieldValue(VesselField.LINELL_P_O_L, pol);
            lineLdlt1.setFieldValue(VesselField.LINELL_P_O_D, pod);
            lineLdlt1.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
            lineLdlt1.setFieldValue(VesselField.LINELL_CTR_OPERATOR, line);
            // The discrepancies are looked up in a later session, after this save is committed.
            _hibernateApi.save(lineLdlt1);
            endHibernate();

            startHibernateAtYard1111();
            // Loadlist entry has different Line. So Discrepancy is expected...
            LoadListDiscrepancy lineOperatorDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId1, "LineOperator");
            assertNotNull("System does NOT report any discrepancy when Container Operator received in Loadlist is different from existing Unit's Line Operator", lineOperatorDiscrepancy);
            discrepancyGkeys[0] = lineOperatorDiscrepancy.getPrimaryKey();

            LoadListDiscrepancy polDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId1, "RtgPol");
            assertNotNull("System does NOT report any discrepancy when Port Of Load received in Loadlist is different from existing Unit's Port Of Load", polDiscrepancy);
            discrepancyGkeys[1] = polDiscrepancy.getPrimaryKey();

            LoadListDiscrepancy podDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId1, "RtgPod");
            assertNotNull("System does NOT report any discrepancy when Port Of Discharge received in Loadlist is different from existing Unit's Port Of Discharge", podDiscrepancy);
            discrepancyGkeys[2] = podDiscrepancy.getPrimaryKey();

            LoadListDiscrepancy categoryDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId1, "Category");
            assertNotNull("System does NOT report any discrepancy when Category received in Loadlist is different from existing Unit's Category", categoryDiscrepancy);
            discrepancyGkeys[3] = categoryDiscrepancy.getPrimaryKey();

            endHibernate();

            CrudOperation co = new CrudOperation();
            // All four discrepancy keys are resolved in one request. The array must stay sized to
            // the number of field ids checked above.
            co.setPrimaryKeys(discrepancyGkeys);
            // Update Discrepancies for the bizRequest...
            BizRequest bizReq = new BizRequest(getTestUserContextAtYrd1111());
            bizReq.setParameter(VesselVisitField.LOADDISC_VESSEL_VISIT.toString(), obCvGkey);
            bizReq.addCrudOperation(co);
            bizReq.setApiTarget("vslUpdateLineLoadListToUnits");
            BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);
            // A severe error ends the test here, before the checks that the discrepancies are
            // gone.
            failOnSevereError(bizResp, "Error while resolving Load list discrepancies - ");

            startHibernateAtYard1111();

            // Each field id should no longer be reported once the load list values have been
            // written to the unit.
            assertFalse("System reports discrepancy though Line operator from Load list EDI has been updated to the Unit",
                    loadListDiscrepancyExists(obCvGkey, ctrId1, "LineOperator"));
            assertFalse("System reports discrepancy though POL from Load list EDI has been updated to the Unit",
                    loadListDiscrepancyExists(obCvGkey, ctrId1, "RtgPol"));
            assertFalse("System reports discrepancy though POD from Load list EDI has been updated to the Unit",
                    loadListDiscrepancyExists(obCvGkey, ctrId1, "RtgPod"));
            assertFalse("System reports discrepancy though Category from Load list EDI has been updated to the Unit",
                    loadListDiscrepancyExists(obCvGkey, ctrId1, "Category"));
            endHibernate();
        } catch (Exception ex) {
            failOnException("testResolveLoadListUnitRoutingDiscrepancies() failed due to some exception :: ", ex);
        }
    }
}
