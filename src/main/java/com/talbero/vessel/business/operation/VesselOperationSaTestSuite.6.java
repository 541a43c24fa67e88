package com.talbero.vessel.business.operation;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Commodity;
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
import com.talbero.services.ServicesField;
import com.talbero.services.business.rules.EventType;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VesselOperationSaTestSuite extends AbstractInventoryTestCase {

	public void testLineDischargeListDiscrepancies() {
		final String LINE = "KRKW227102";
		final String DUMMY_LINE = "DUMLINE2";
		final String CTR_ID1 = "KRKW2271054";
		final String CTR_ID2 = "KRKW2271064";
		final String CTR_ID3 = "KRKW2271074";
		final String AGENT = "KRKAG22710";
		final String AGENT_DUMMY = "KRKAGDUM";
		Serializable ibCvGkey = null;
		try
		{
			startHibernateAtYard1111();
			//Clean up units
			purgeUnitsByEqId(CTR_ID1);
			purgeUnitsByEqId(CTR_ID2);
			purgeUnitsByEqId(CTR_ID3);
			// The purge is committed in its own session so later lookups by container id do not
			// find units deleted but not yet flushed.
			endHibernate();
			startHibernateAtYard1111();
			LineOperator line = LineOperator.findOrCreateLineOperator(LINE);
			LineOperator dummyLine = LineOperator.findOrCreateLineOperator(DUMMY_LINE);

			Agent agent = Agent.findOrCreateAgent(AGENT);
			Agent dummyAgent = Agent.findOrCreateAgent(AGENT_DUMMY);

			RoutingPoint rpLyt = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
			RoutingPoint pol   = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
			RoutingPoint pod   = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
			List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
			itnPoints.add(rpLyt);
			itnPoints.add(pol);
			itnPoints.add(pod);
			CarrierItinerary itn = getCarrierItinerary("SER227102", itnPoints);

			CarrierService.findOrCreateCarrierService("SER227102", "SER227102", LocTypeEnum.VESSEL, itn);
			//Build IB test vessel
			CarrierVisit ibCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(), "JCLASS", "SER227102", LINE, "VV227102", "KRK27102", "KRK22710 VES2", "LL227102", "CS227102", "IB227102", "OB227102", null);
			ibCvGkey = ibCv.getCvGkey();
			CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());

			EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
			eqType2100.setFieldValue(ArgoRefField.EQTYP_IS_TEMPERATURE_CONTROLLED, Boolean.TRUE);

			//Scenario 01: Dischargelist container and existing Unit differs on Container Operator,
			//Port of Load,Port of Discharge and category.
			//Preadvise an unit with all dischargelist recieved fields which differs from existing Unit's fields
			UnitFacilityVisit ufv1 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(), CTR_ID1, eqType2100, UnitCategoryEnum.TRANSSHIP, FreightKindEnum.FCL, dummyLine, ibCv, genTruck, DataSourceEnum.TESTING, null);
			Unit unit1 = ufv1.getUfvUnit();
			//Update Unit table with unq field changes
			Routing unit1Rtg = Routing.createEmptyRouting();
			unit1Rtg.setRtgPOL(rpLyt);
			unit1Rtg.setRtgPOD1(rpLyt);
			unit1Rtg.setRtgDeclaredCv(ibCv);
			unit1.setUnitRouting(unit1Rtg);
			_hibernateApi.update(unit1);
			//Insert with Unit Field
			LineDischargeList lineDclt1 = new LineDischargeList();
			lineDclt1.setFieldValue(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
			lineDclt1.setFieldValue(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
			lineDclt1.setFieldValue(VesselField.LINEDL_CTR_ID, CTR_ID1);
			lineDclt1.setFieldValue(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
			lineDclt1.setFieldValue(VesselField.LINEDL_P_O_L, pol);
			lineDclt1.setFieldValue(VesselField.LINEDL_P_O_D, pod);
			lineDclt1.setFieldValue(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
			lineDclt1.setFieldValue(VesselField.LINEDL_CTR_OPERATOR, line);
			_hibernateApi.save(lineDclt1);
			endHibernate();

			// Discrepancies are checked in a new session after the discharge list rows are
			// committed, since the assertions only read the discrepancy table by visit, container
			// and field id.
			startHibernateAtYard1111();
			//Scenario 01 discrepancy rule assertation
			assertTrue("System does NOT report any discrepancy when Container Operator received in Dischargelist is different from existing Unit's Line Operator",
						dischargeListDiscrepancyExists(ibCvGkey, CTR_ID1, "LineOperator"));
			assertTrue("System does NOT report any discrepancy when Port Of Load received in Dischargelist is different from existing Unit's Port Of Load",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID1, "RtgPol"));
			assertTrue("System does NOT report any discrepancy when Port Of Discharge received in Dischargelist is different from existing Unit's Port Of Discharge",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID1, "RtgPod"));
			assertTrue("System does NOT report any discrepancy when Category received in Dischargelist is different from existing Unit's Category",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID1, "Category"));
			endHibernate();

			//Scenario 02: Dischargelist container and existing Unit's differs on commodity, hazards, temprequired details
			//Preadvise an unit which is already exists differs on all recieved Unit fields,
			startHibernateAtYard1111();
			// The visit is reloaded by gkey in each new session, since the instance from the
			// previous session is detached once it ends.
			ibCv = (CarrierVisit)_hibernateApi.load(CarrierVisit.class, ibCvGkey);

			UnitFacilityVisit ufv2 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(), CTR_ID2, eqType2100, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL, line, ibCv, genTruck, DataSourceEnum.TESTING, null);
			Unit unit2 = ufv2.getUfvUnit();
			Commodity ice = Commodity.findOrCreateCommodity("ICE");
			GoodsBase unit2Goods = unit2.ensureGoods();
			unit2Goods.setCommodity(ice);
			// The unit is given ICE and 2.0 degrees while the discharge list row gets APPLE and
			// 2.5, and it has no hazards while the row has an IMDG class 1 item, giving three
			// differing fields.
			unit2.setFieldValue(UnitField.UNIT_TEMP_REQUIRED_C, new Double(2.0));
			_hibernateApi.saveOrUpdate(unit2Goods);
			_hibernateApi.update(unit2);//Update temp required
			//Insert with Unit Field differs
			LineDischargeList lineDclt2 = new LineDischargeList();
			lineDclt2.setFieldValue(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
			lineDclt2.setFieldValue(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
			lineDclt2.setFieldValue(VesselField.LINEDL_CTR_ID, CTR_ID2);
			lineDclt2.setFieldValue(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
			lineDclt2.setFieldValue(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
			Commodity apple = Commodity.findOrCreateCommodity("APPLE");
			lineDclt2.setFieldValue(VesselField.LINEDL_COMMODITY, apple);//change unit2 commodity
            lineDclt2.setFieldValue(VesselField.LINEDL_TEMP_REQUIRED_C, new Double(2.5));//update temp required

            Hazards unit2Hzd = Hazards.createHazardsEntity();
           	HazardItem.createHazardItemEntity(unit2Hzd, ImdgClass.IMDG_1, null);
           	// Flushing makes the new hazards entity and its item persistent before the discharge
           	// list row refers to it, so saving that row does not reference an unsaved object.
           	flushHibernate();

           	lineDclt2.setFieldValue(VesselField.LINEDL_HAZARDS, unit2Hzd);//add hazard to the unit which has no haz
           	_hibernateApi.save(lineDclt2);
			endHibernate();

			startHibernateAtYard1111();
			//Scenario 02 discrepancy rule assertation
			assertTrue("System does NOT report any discrepancy when Commodity received in Dischargelist is different from existing Unit's Commodity",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID2, "Commodity"));
			assertTrue("System does NOT report any discrepancy when Hazard details received in Dischargelist is different from existing Unit's Hazard",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID2, "Hazards"));
			assertTrue("System does NOT report any discrepancy when Temp-Required details received in Dischargelist is different from existing Unit's Temp-Required",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID2, "TempRequired"));
			endHibernate();

			//Scenario 03: Dischargelist container and existing Unit's differs on Oog-Back, Oog-Top, Agent1, agent2 details
			startHibernateAtYard1111();
			ibCv = (CarrierVisit)_hibernateApi.load(CarrierVisit.class, ibCvGkey);
			UnitFacilityVisit ufv3 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(), CTR_ID3, eqType2100, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL, line, ibCv, genTruck, DataSourceEnum.TESTING, null);
			Unit unit3 = ufv3.getUfvUnit();
			// The unit has back oversize 2 and the dummy agent as agent1, while the row has 3 for
			// back and top and the real agent for both agents; top and agent2 are left unset on
			// the unit, so those discrepancies come from an unset value against a set one.
			unit3.setFieldValue(UnitField.UNIT_OOG_BACK_CM, new Long(2));
			unit3.setFieldValue(UnitField.UNIT_AGENT1, dummyAgent);
			_hibernateApi.update(unit3);

			//Insert with Unit Field differs
			LineDischargeList lineDclt3 = new LineDischargeList();
			lineDclt3.setFieldValue(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
			lineDclt3.setFieldValue(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
			lineDclt3.setFieldValue(VesselField.LINEDL_CTR_ID, CTR_ID3);
			lineDclt3.setFieldValue(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
			lineDclt3.setFieldValue(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
			lineDclt3.setFieldValue(VesselField.LINEDL_OOG_BACK_CM, new Long(3));//change unit oog back
			lineDclt3.setFieldValue(VesselField.LINEDL_OOG_TOP_CM, new Long(3));//change unit oog top
			lineDclt3.setFieldValue(VesselField.LINEDL_AGENT1, agent); //update agent1
            lineDclt3.setFieldValue(VesselField.LINEDL_AGENT2, agent); //update agent2
			_hibernateApi.save(lineDclt3);
			endHibernate();

			startHibernateAtYard1111();
			//Scenario 03 discrepancy rule assertation
			assertTrue("System does NOT report any discrepancy when Oog-Back received in Dischargelist is different from existing Unit's Oog-Back",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID3, "OogBack"));
			assertTrue("System does NOT report any discrepancy when Oog-Top received in Dischargelist is different from existing Unit's Oog-Top",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID3, "OogTop"));
			assertTrue("System does NOT report any discrepancy when Agent1 received in Dischargelist is different from existing Unit's Agent1",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID3, "Agent1"));
			assertTrue("System does NOT report any discrepancy when Agent2 received in Dischargelist is different from existing Unit's Agent2",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID3, "Agent2"));
			endHibernate();
		} catch (Exception ex) {
			// Any exception fails the test, but the finally block still removes the discharge list
			// rows for the visit so a later run is not affected by this one.
			failOnException ("testLineDischargeListDiscrepancies() failed due to some exception :: ",ex);
		} finally {
			startHibernateAtYard1111();
			purgeLineDischargeList(ibCvGkey);
			endHibernate();
		}
    }

	/*
	 * Checks that the unit Goods IsHazardous field is set and that the 'UNIT_HAZARDS_UPDATE' service event is recorded in the
	 * event table after updating the Unit hazards from the 'Line Discharge List Discrepancy' UI.
	 */
	public void testDischargeListUpdateHazardDiscrepancy() {
		final String LINE = "KRKW25013";
		final String CTR_ID1 = "KRKW2501324";
		Serializable ibCvGkey = null;
		try {
			startHibernateAtYard1111();
			purgeUnitsByEqId(CTR_ID1);
			endHibernate();
			startHibernateAtYard1111();
			LineOperator line = LineOperator.findOrCreateLineOperator(LINE);
			RoutingPoint rpLyt = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
			RoutingPoint pol   = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
			RoutingPoint pod   = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
			List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
			itnPoints.add(rpLyt);
			itnPoints.add(pol);
			itnPoints.add(pod);
			EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
			CarrierItinerary itn = getCarrierItinerary("SER25013", itnPoints);
			CarrierService.findOrCreateCarrierService("SER25013", "SER25013", LocTypeEnum.VESSEL, itn);
			//Build IB test vessel
			CarrierVisit ibCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(), "JCLASS", "SER25013", LINE, "VV25013", "KRK25013", "KRK25013 VES2", "LL25013", "CS25013", "IB25013", "OB25013", null);
			ibCvGkey = ibCv.getCvGkey();
			CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());

			//Scenario 02: Dischargelist container and existing Unit's differs on hazards details
			//Preadvise an unit
			UnitFacilityVisit ufv = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(), CTR_ID1, eqType2100, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL, line, ibCv, genTruck, DataSourceEnum.TESTING, null);
			Unit unit = ufv.getUfvUnit();
            Serializable unitGkey = unit.getUnitGkey();

            //Insert with Unit Field differs
			LineDischargeList lineDclt2 = new LineDischargeList();
			lineDclt2.setFieldValue(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
			lineDclt2.setFieldValue(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
			lineDclt2.setFieldValue(VesselField.LINEDL_CTR_ID, CTR_ID1);
			lineDclt2.setFieldValue(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
			lineDclt2.setFieldValue(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
            Hazards unit2Hzd = Hazards.createHazardsEntity();
           	HazardItem.createHazardItemEntity(unit2Hzd, ImdgClass.IMDG_1, null);
           	// Same flush as in the first test: the hazards entity must be written before the
           	// discharge list row points at it.
           	flushHibernate();

           	lineDclt2.setFieldValue(VesselField.LINEDL_HAZARDS, unit2Hzd);//add hazard to the unit which has no haz
           	_hibernateApi.save(lineDclt2);
			endHibernate();

			startHibernateAtYard1111();
			//Hazard discrepancy rule assert
			DomainQuery dq = QueryUtils.createDomainQuery("DischargeListDiscrepancy")
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT, ibCvGkey))
				.addDqPredicate(PredicateFactory.eq(VesselField.DLDISC_FIELD_ID, "Hazards"))
				.addDqPredicate(PredicateFactory.eq(VesselField.DLDISC_UNIT_ID, CTR_ID1));
			// A non-empty list is asserted before the first element is taken, so get(0) below
			// cannot run on an empty list.
			List hazardDiscrepancyList = _hibernateApi.findEntitiesByDomainQuery(dq);
			assertTrue("System does NOT report any discrepancy when Hazard details received in Dischargelist is different from existing Unit's Hazard",
					(hazardDiscrepancyList != null && !hazardDiscrepancyList.isEmpty()));

			//Fetch the discrepancy and get its GKey,
			DischargeListDiscrepancy hazardDiscrepancy = (DischargeListDiscrepancy)hazardDiscrepancyList.get(0);
			Serializable discrepancyGkey = hazardDiscrepancy.getDldiscGkey();

			// Hazard tracking is switched off before the session closes so the setting is
			// committed and seen by the separate request below, which runs outside this test's
			// session.
			setSetting(ArgoConfig.HAZARD_TRACKING, Boolean.FALSE);
            endHibernate();

			// The update runs through the same business request path as the discrepancy screen,
			// with the discrepancy gkey as primary key and the visit gkey as a parameter, so the
			// service event and flag logic of that path are exercised rather than a direct entity
			// edit.
			CrudOperation co = new CrudOperation();
			co.setPrimaryKeys(new Serializable[]{discrepancyGkey});
			BizRequest bizReq = new BizRequest(getTestUserContextAtYrd1111());
			bizReq.setParameter(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT.toString(), ibCvGkey);
			bizReq.addCrudOperation(co);
			bizReq.setApiTarget("vslUpdateLineDischargeListToUnits");
			BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);// Update a Hazard discrepancy details to unit
			assertTrue("Failure while updating Hazard discrepancy to Unit.", !bizResp.hasError());
			// A fresh session is opened and the unit reloaded by gkey, because the object held
			// from the earlier session would not reflect changes made by the request.
			startHibernateAtYard1111();
				unit = (Unit)_hibernateApi.load(Unit.class, unitGkey);
			// The discrepancy update must do more than copy the hazards: the goods hazardous flag
			// is asserted here because a unit that only gained hazard items without the flag would
			// not be treated as hazardous elsewhere.
			assertTrue("Unit goods isHazardous flag is not updated.", unit.getUnitGoods().getGdsIsHazardous());// Ensure that while updating a Discrepancy Hazard to Unit, Goods IsHazardous field should be marked true
			// The event query matches the unit gkey, the unit entity class and this event type's
			// key, so only the hazards update event raised for this unit counts.
			EventType evntType = EventType.findEventType("UNIT_HAZARDS_UPDATE");
			DomainQuery dq2 = QueryUtils.createDomainQuery("Event")
				.addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_PRIMARY_KEY, unitGkey))
				.addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_CLASS, LogicalEntityEnum.UNIT))
				.addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_EVENT_TYPE,evntType.getPrimaryKey()));
			assertTrue("UNIT_HAZARDS_UPDATE service event was not recorded while updating Unit hazards via discrepancy UI.",
					_hibernateApi.existsByDomainQuery(dq2));
			endHibernate();
		} catch (Exception ex) {
			failOnException ("testDischargeListUpdateHazardDiscrepancy() failed due to some exception :: ",ex);
		} finally {
			startHibernateAtYard1111();
			purgeLineDischargeList(ibCvGkey);
			endHibernate();
		}
    }

	private boolean dischargeListDiscrepancyExists(Serializable inCvGkey, String inCtrId, String inDiscrepancyFieldId) {
		DomainQuery dq = QueryUtils.createDomainQuery("DischargeListDiscrepancy")
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT, inCvGkey))
				.addDqPredicate(PredicateFactory.eq(VesselField.DLDISC_FIELD_ID, inDiscrepancyFieldId))
				.addDqPredicate(PredicateFactory.eq(VesselField.DLDISC_UNIT_ID, inCtrId));
		return _hibernateApi.existsByDomainQuery(dq);
	}
	/**
	 * Deletes every line discharge list row attached to the inbound visit, so a rerun starts
	 * without rows left by an earlier pass. Callers invoke it from finally blocks where the gkey
	 * may still be null if setup failed before the visit was built; in that case the query finds
	 * nothing to delete.
	 */
	private void purgeLineDischargeList(Serializable inCvGkey) {
		DomainQuery dq = QueryUtils.createDomainQuery("LineDischargeList")
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.LINEDL_IB_VESSEL_VISIT, inCvGkey));
		List<LineDischargeList> dishcargeLists = _hibernateApi.findEntitiesByDomainQuery(dq);
		for (LineDischargeList dischargeList : dishcargeLists) {
			ArgoUtils.carefulDelete(dischargeList);
		}
	}

}
