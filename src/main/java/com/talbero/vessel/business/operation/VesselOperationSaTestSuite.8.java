package com.talbero.vessel.business.operation;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VesselOperationSaTestSuite extends AbstractInventoryTestCase {

	/**
	 * Checks that the vslUpdateLineLoadListToUnits request clears goods discrepancies (commodity,
	 * hazards, temp-required) between line load list entries and preadvised export units on one
	 * vessel visit.
	 */
	public void testResolveLineLoadListGoodsDiscrepancies() {
		String lineId = "KRKW227102";
		String ctrId1 = ArgoTestUtil.getUniqueId("OMDU");
		String ctrId2 = ArgoTestUtil.getUniqueId("SMDU");
		String ctrId3 = ArgoTestUtil.getUniqueId("TMDU");
		String vslId = ArgoTestUtil.getUniqueId("KRV", 5);
		// Four slots, one per discrepancy key collected below. Any slot left unfilled goes to the
		// request as null.
		Serializable[] discrepancyGkeys = new Serializable[4];
		/*
		Every unit differs from its load list entry in commodity and in temp-required (2.0 against 2.5).
		ctrId1 - the load list has a hazard item, the unit has none
		ctrId2 - the unit has a hazard item, the load list has none
		ctrId3 - the unit and the load list have different hazard items
		*/

		try {
			// Each setup block ends with endHibernate and opens a new session, so later steps and
			// lookups run against saved data rather than objects still held in one session.
			startHibernateAtYard1111();

			//Create test line operator
			LineOperator line = LineOperator.findOrCreateLineOperator(lineId);

			// Create VesselVisit
			CarrierVisit obCv = createTestVesselVisit(vslId, lineId);
			assertNotNull(obCv);
			Serializable obCvGkey = obCv.getCvGkey();

			CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());

			// All units use this equipment type, marked temperature-controlled, so each unit can
			// carry a temp-required value to compare against the load list.
			EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
			eqType2100.setFieldValue(ArgoRefField.EQTYP_IS_TEMPERATURE_CONTROLLED, Boolean.TRUE);

			endHibernate();
			startHibernateAtYard1111();

			//---------------------------------------
			// Create Unit1 and Loadlist1 with discrepancy
			//---------------------------------------
			UnitFacilityVisit ufv = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(),
					ctrId1, eqType2100, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, line, genTruck,
					obCv, DataSourceEnum.TESTING, null);
			Unit unit = ufv.getUfvUnit();

			Commodity ice = Commodity.findOrCreateCommodity("ICE");
			// Every unit commodity is marked as a reefer commodity (non-reefer false), which
			// matches the temperature-controlled equipment.
			ice.setFieldValue(ArgoRefField.CMDY_IS_NON_REEFER, Boolean.FALSE);

			GoodsBase unit2Goods = unit.ensureGoods();
			unit2Goods.setCommodity(ice);

			// The unit holds 2.0 and the load list 2.5, so a TempRequired discrepancy is expected
			// for this container.
			unit.setFieldValue(UnitField.UNIT_TEMP_REQUIRED_C, new Double(2.0));

			_hibernateApi.saveOrUpdate(unit2Goods);
			_hibernateApi.update(unit);

			LineLoadList lineLoadList = new LineLoadList();
			lineLoadList.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLoadList.setFieldValue(VesselField.LINELL_CTR_ID, ctrId1);
			lineLoadList.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
			lineLoadList.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			Commodity apple = Commodity.findOrCreateCommodity("APPLE");
			lineLoadList.setFieldValue(VesselField.LINELL_COMMODITY, apple);
			Hazards unit2Hzd = Hazards.createHazardsEntity();
			HazardItem.createHazardItemEntity(unit2Hzd, ImdgClass.IMDG_1, null);
			// Flushes so the new Hazards and its IMDG_1 item are written before the load list
			// points at them.
			flushHibernate();
			lineLoadList.setFieldValue(VesselField.LINELL_HAZARDS, unit2Hzd);
			lineLoadList.setFieldValue(VesselField.LINELL_TEMP_REQUIRED_C, new Double(2.5));

			_hibernateApi.save(lineLoadList);

			endHibernate();
			startHibernateAtYard1111();

			//---------------------------------------
			// Create Unit2 and Loadlist2 with discrepancy
			//---------------------------------------
			UnitFacilityVisit ufv1 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(),
					ctrId2, eqType2100, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, line, genTruck,
					obCv, DataSourceEnum.TESTING, null);
			Unit unit1 = ufv1.getUfvUnit();

			Commodity ice1 = Commodity.findOrCreateCommodity("ICE1");
			ice1.setFieldValue(ArgoRefField.CMDY_IS_NON_REEFER, Boolean.FALSE);

			GoodsBase unit2Goods1 = unit1.ensureGoods();
			unit2Goods1.setCommodity(ice1);

			unit1.setFieldValue(UnitField.UNIT_TEMP_REQUIRED_C, new Double(2.0));

			Hazards unit2Hzd1 = Hazards.createHazardsEntity();
			HazardItem.createHazardItemEntity(unit2Hzd1, ImdgClass.IMDG_1, null);
			// Same flush-before-link order as for the first container, here on the unit side. The
			// unit has hazards and its load list does not.
			flushHibernate();
			unit1.setFieldValue(UnitField.UNIT_HAZARDS, unit2Hzd1);

			_hibernateApi.saveOrUpdate(unit2Goods1);
			_hibernateApi.update(unit1);

			LineLoadList lineLoadList1 = new LineLoadList();
			lineLoadList1.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLoadList1.setFieldValue(VesselField.LINELL_CTR_ID, ctrId2);
			lineLoadList1.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
			lineLoadList1.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			Commodity apple1 = Commodity.findOrCreateCommodity("APPLE1");
			lineLoadList1.setFieldValue(VesselField.LINELL_COMMODITY, apple1);
			// Set to null on purpose, so the load list carries no hazards against the unit's
			// IMDG_1 item.
			lineLoadList1.setFieldValue(VesselField.LINELL_HAZARDS, null);
			lineLoadList1.setFieldValue(VesselField.LINELL_TEMP_REQUIRED_C, new Double(2.5));

			_hibernateApi.save(lineLoadList1);

			endHibernate();
			startHibernateAtYard1111();

			//---------------------------------------
			// Create Unit3 and Loadlist3 with discrepancy
			//---------------------------------------
			UnitFacilityVisit ufv2 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(),
					ctrId3, eqType2100, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, line, genTruck,
					obCv, DataSourceEnum.TESTING, null);
			Unit unit2 = ufv2.getUfvUnit();

			Commodity ice2 = Commodity.findOrCreateCommodity("ICE2");
			ice2.setFieldValue(ArgoRefField.CMDY_IS_NON_REEFER, Boolean.FALSE);

			GoodsBase unit2Goods2 = unit2.ensureGoods();
			unit2Goods2.setCommodity(ice2);

			unit2.setFieldValue(UnitField.UNIT_TEMP_REQUIRED_C, new Double(2.0));

			Hazards unit2Hzd2 = Hazards.createHazardsEntity();
			HazardItem.createHazardItemEntity(unit2Hzd2, ImdgClass.IMDG_1, null);
			flushHibernate();
			unit2.setFieldValue(UnitField.UNIT_HAZARDS, unit2Hzd2);

			_hibernateApi.saveOrUpdate(unit2Goods2);
			_hibernateApi.update(unit2);


			LineLoadList lineLoadList2 = new LineLoadList();
			lineLoadList2.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLoadList2.setFieldValue(VesselField.LINELL_CTR_ID, ctrId3);
			lineLoadList2.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
			lineLoadList2.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			Commodity apple2 = Commodity.findOrCreateCommodity("APPLE2");
			lineLoadList2.setFieldValue(VesselField.LINELL_COMMODITY, apple2);
			Hazards lineHazard = Hazards.createHazardsEntity();
			// A different IMDG class (IMDG_11 against the unit's IMDG_1), so hazards are present
			// on both sides but do not match.
			HazardItem.createHazardItemEntity(lineHazard, ImdgClass.IMDG_11, null);
			flushHibernate();
			lineLoadList2.setFieldValue(VesselField.LINELL_HAZARDS, lineHazard);
			lineLoadList2.setFieldValue(VesselField.LINELL_TEMP_REQUIRED_C, new Double(2.5));

			_hibernateApi.save(lineLoadList2);

			endHibernate();
			startHibernateAtYard1111();

			//-------------------------------------------------
			//Find Goods Field discrepancies for all these units
			//-------------------------------------------------
			LoadListDiscrepancy commodityDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId1, "Commodity");
			assertNotNull("System does NOT report any discrepancy when Commodity received in Loadlist is different from existing Unit's Commodity",
					commodityDiscrepancy);
			// The keys are collected inside this session and used after it ends; only the key
			// values are passed to the request.
			discrepancyGkeys[0] = commodityDiscrepancy.getPrimaryKey();

			LoadListDiscrepancy hazardsDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId1, "Hazards");
			assertNotNull("System does NOT report any discrepancy when Hazard details received in Loadlist is different from existing Unit's Hazard",
					hazardsDiscrepancy);
			discrepancyGkeys[1] = hazardsDiscrepancy.getPrimaryKey();

			// This ctrId2 discrepancy is resolved along with the others, but only the ctrId1
			// results are asserted afterwards.
			LoadListDiscrepancy hazardsDiscrepancy1 = findLoadListDiscrepancy(obCvGkey, ctrId2, "Hazards");
			assertNotNull("System does NOT report any discrepancy when Hazard details received in Loadlist is different from existing Unit's Hazard",
					hazardsDiscrepancy1);
			discrepancyGkeys[2] = hazardsDiscrepancy1.getPrimaryKey();

			// Mismatched hazard items for ctrId3 are expected to give exactly two Hazards
			// discrepancies. None of them is passed to the request, so they stay unresolved.
			Integer hazdiscrepancyCount = loadListDiscrepancyCount(obCvGkey, ctrId3, "Hazards");
			assertEquals("Hazards Loadlist discrepancy count mismatch ", new Integer(2), hazdiscrepancyCount);

			LoadListDiscrepancy tempReqDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId1, "TempRequired");
			assertNotNull("System does NOT report any discrepancy when Temp-Required details received in Loadlist is different from existing Unit's Temp-Required",
					tempReqDiscrepancy);
			discrepancyGkeys[3] = tempReqDiscrepancy.getPrimaryKey();

			// The session is closed before the request so that CrudDelegate works in its own
			// context. A new session is opened afterwards to read the outcome.
			endHibernate();

			CrudOperation co = new CrudOperation();
			co.setPrimaryKeys(discrepancyGkeys);

			BizRequest bizReq = new BizRequest(getTestUserContextAtYrd1111());
			// The vessel visit gkey goes in as a parameter. The CrudOperation carries only the
			// discrepancy primary keys to resolve.
			bizReq.setParameter(VesselVisitField.LOADDISC_VESSEL_VISIT.toString(), obCvGkey);
			bizReq.addCrudOperation(co);
			bizReq.setApiTarget("vslUpdateLineLoadListToUnits");

			BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);

			// Fails the test on any severe message in the response before the discrepancy checks
			// run.
			failOnSevereError(bizResp, "Error while resolving Load list discrepancies - ");

			startHibernateAtYard1111();
			// After resolution, the load list values should be on the unit, so no discrepancy of
			// each resolved type may remain for ctrId1.
			assertFalse("System reports discrepancy though Commodity from Load list EDI has been updated to the Unit",
					loadListDiscrepancyExists(obCvGkey, ctrId1, "Commodity"));

			assertFalse("System reports discrepancy though Hazards from Load list EDI has been updated to the Unit",
					loadListDiscrepancyExists(obCvGkey, ctrId1, "Hazards"));

			assertFalse("System reports discrepancy though Temp Required from Load list EDI has been updated to the Unit",
					loadListDiscrepancyExists(obCvGkey, ctrId1, "TempRequired"));

			endHibernate();

		} catch (Exception ex) {
			failOnException("testResolveLineLoadListGoodsDiscrepancies() failed due to some exception :: ", ex);
		}
	}

	/**
	 * Checks that out-of-gauge discrepancies (back, top, right) are found and then cleared by
	 * vslUpdateLineLoadListToUnits.
	 */
	public void testResolveLineLoadListOogDiscrepancies() {
		String lineId = "KRKW227103";
		// This container id is fixed rather than unique, so any units left with it from earlier
		// runs are purged first in a separate session.
		String ctrId = "KRKW2271044";
		Serializable[] discrepancyGkeys = new Serializable[3];

		try {
			startHibernateAtYard1111();
			purgeUnitsByEqId(ctrId);
			endHibernate();

			startHibernateAtYard1111();

			//Create test line operator
			LineOperator line = LineOperator.findOrCreateLineOperator(lineId);

			// Itinerary order is POL (OAK), POD (HKG), then LYT. The service SER227103 built from
			// it is the one the vessel visit is created on.
			RoutingPoint rpLyt = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
			RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
			RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");

			List<RoutingPoint> itnPoints = new ArrayList<>();
			itnPoints.add(pol);
			itnPoints.add(pod);
			itnPoints.add(rpLyt);

			CarrierItinerary itn = getCarrierItinerary("SER227103", itnPoints);

			CarrierService.findOrCreateCarrierService("SER227103", "SER227103", LocTypeEnum.VESSEL, itn);

			// Create VesselVisit
			CarrierVisit obCv =
					getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(), "JCLASS",
							"SER227103", lineId,
							"VV227103", "KRK27103",
							"KRK22710 VES3",
							"LL227103",
							"CS227103",
							"IB227103",
							"OB227103", null);
			Serializable obCvGkey = obCv.getCvGkey();

			CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());

			EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
			eqType2100.setFieldValue(ArgoRefField.EQTYP_IS_TEMPERATURE_CONTROLLED, Boolean.TRUE);

			endHibernate();
			startHibernateAtYard1111();

			//---------------------------------------
			// Create Unit1 and Loadlist1 with oog discrepancy
			//---------------------------------------


			UnitFacilityVisit ufv = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(),
					ctrId, eqType2100, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, line, genTruck,
					obCv, DataSourceEnum.TESTING, null);
			Unit unit = ufv.getUfvUnit();

			// The unit has back and top set to 2 cm, and right is not set.
			unit.setFieldValue(UnitField.UNIT_OOG_BACK_CM, new Long(2));
			unit.setFieldValue(UnitField.UNIT_OOG_TOP_CM, new Long(2));

			_hibernateApi.update(unit);


			LineLoadList lineLdlt3 = new LineLoadList();
			lineLdlt3.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLdlt3.setFieldValue(VesselField.LINELL_CTR_ID, ctrId);
			lineLdlt3.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
			lineLdlt3.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			// The load list sends 3 cm for back, top and right. Back and top therefore differ from
			// the unit's 2, and right differs because the unit has no value, giving the three
			// discrepancies looked up below.
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_BACK_CM, new Long(3));
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_TOP_CM, new Long(3));
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_RIGHT_CM, new Long(3));


			_hibernateApi.save(lineLdlt3);

			endHibernate();
			// A new session before the lookups, as in the goods test, so the saved load list entry
			// is what gets compared.
			startHibernateAtYard1111();

			LoadListDiscrepancy oogBackDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId, "OogBack");
			assertNotNull("System does NOT report any discrepancy when Oog-Back received in Loadlist is different from existing Unit's Oog-Back",
					oogBackDiscrepancy);
			discrepancyGkeys[0] = oogBackDiscrepancy.getPrimaryKey();

			LoadListDiscrepancy oogTopDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId, "OogTop");
			assertNotNull("System does NOT report any discrepancy when Oog-Top received in Loadlist is different from existing Unit's Oog-Top",
					oogTopDiscrepancy);
			discrepancyGkeys[1] = oogTopDiscrepancy.getPrimaryKey();

			LoadListDiscrepancy oogRightDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId, "OogRight");
			assertNotNull("System does NOT report any discrepancy when Oog-Right details received in Loadlist is different from existing Unit's Oog-Right",
					oogRightDiscrepancy);
			discrepancyGkeys[2] = oogRightDiscrepancy.getPrimaryKey();

			endHibernate();

			CrudOperation co = new CrudOperation();
			// All three OOG discrepancy keys are resolved in one request. Each assertion below
			// then expects its type to be gone.
			co.setPrimaryKeys(discrepancyGkeys);

			BizRequest bizReq = new BizRequest(getTestUserContextAtYrd1111());
			bizReq.setParameter(VesselVisitField.LOADDISC_VESSEL_VISIT.toString(), obCvGkey);
			bizReq.addCrudOperation(co);
			bizReq.setApiTarget("vslUpdateLineLoadListToUnits");

			BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);

			failOnSevereError(bizResp, "Error while resolving Load list discrepancies - ");

			startHibernateAtYard1111();
			assertFalse("System reports discrepancy though Oog-Back from Load list EDI has been updated to the Unit",
					loadListDiscrepancyExists(obCvGkey, ctrId, "OogBack"));

			assertFalse("System reports discrepancy though Oog-Top from Load list EDI has been updated to the Unit",
					loadListDiscrepancyExists(obCvGkey, ctrId, "OogTop"));

			assertFalse("System reports discrepancy though Oog-Right from Load list EDI has been updated to the Unit",
					loadListDiscrepancyExists(obCvGkey, ctrId, "OogRight"));

			endHibernate();

		} catch (Exception ex) {
			failOnException("testResolveLineLoadListOogDiscrepancies() failed due to some exception :: ", ex);
		}
	}

}
