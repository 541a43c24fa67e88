package com.talbero.vessel.business.operation;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.StandAloneTestPresentationRequestContext;
import com.talbero.framework.presentation.context.ThreadLocalRequestContextManager;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.presentation.VesselDelegate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VesselOperationSaTestSuite extends AbstractInventoryTestCase {

	private UserContext _user;


	/**
	 * The discharge list names HKG as POD on a visit whose itinerary comes from the test visit
	 * setup. The delegate is expected to report that the routing point is not in the itinerary.
	 */
	public void testCreateLineDischargeListPodNotInItinerary() {

		String ctrId	   		= "KRKW2270874";											
		String cvId		  		= "VV227086";											
		String cvId2	    	= "VVO227086";										
        try {
            startHibernateWithUser(_user);

            //Routing points
            RoutingPoint pol= RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint pod= RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");

            CarrierVisit ibCv = this.getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
            							"JCLASS", "SER227086", "KRKW22708", cvId,
            							"KRK27086", "KRK22708 VES6", "LL228076", "CS228076",
            							"IB227086", "OB227086", null);

            CarrierVisit obCv = CarrierVisit.createActiveTruckVisit(ContextHelper.getThreadFacility(), "L01");

            FieldChanges changes = new FieldChanges();
            changes.setFieldChange(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
            changes.setFieldChange(VesselField.LINEDL_CTR_ID, ctrId);
            changes.setFieldChange(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
            changes.setFieldChange(VesselField.LINEDL_OB_VESSEL_VISIT, obCv);
            changes.setFieldChange(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
            changes.setFieldChange(VesselField.LINEDL_P_O_L, pol);
            changes.setFieldChange(VesselField.LINEDL_P_O_D, pod);
            changes.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
            changes.setFieldChange(VesselField.LINEDL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);
            // The session is closed before the delegate call because the delegate runs its own
            // transaction on the passed field changes.
            endHibernate();

            BizResponse br = VesselDelegate.createLineDischargeListAndHazards(_user, changes);
            MessageCollector mc = br.getMessageCollector();
            assertTrue("System does NOT report error if POD is not in itinerary of corresponding Vessel visit",
                                            mc.containsMessage(ArgoPropertyKeys.ROUTING_POINT_NOT_IN_ITINERARY));
        }
        catch (Exception ex) {
            failOnException("testCreateLineDischargeListPodNotInItinerary() failed due to some exception", ex);
        }
	}


	/**
	 * Each container is saved with one or more fields that differ from its load-list row. After a
	 * commit, each differing field must show up as a separately named discrepancy.
	 */
	public void testLineLoadListDiscrepancies() {

		String lineId		= "KRKW227101";
		String dummyLineId  = "DUMLINE";
		String ctrId1 		= "KRKW2271024";
		String ctrId2 		= "KRKW2271034";
		String ctrId3 		= "KRKW2271044";
		Serializable obCvGkey = null;

		try {

			// Purge existing units
			startHibernateAtYard1111();
			purgeUnitsByEqId(ctrId1);
			purgeUnitsByEqId(ctrId2);
			purgeUnitsByEqId(ctrId3);
			endHibernate();

			// Transaction starts here
			startHibernateAtYard1111();

			LineOperator 		line 	= LineOperator.findOrCreateLineOperator(lineId);
			LineOperator 		dummyLine 	= LineOperator.findOrCreateLineOperator(dummyLineId);

			RoutingPoint 		rpLyt 	= RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
			RoutingPoint 		pol 	= RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
			RoutingPoint 		pod 	= RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");

			List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
			itnPoints.add(pol);
			itnPoints.add(pod);
			itnPoints.add(rpLyt);

			CarrierItinerary itn = getCarrierItinerary("SER227101", itnPoints);
			CarrierService.findOrCreateCarrierService("SER227101", "SER227101", LocTypeEnum.VESSEL, itn);

			CarrierVisit obCv = this.getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
            							"JCLASS", "SER227101", lineId, "VV227101",
            							"KRK27101", "KRK22710 VES1", "LL227101", "CS227101",
            							"IB227101", "OB227101", null);

			obCvGkey = obCv.getCvGkey();

			CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
			EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
			// The equipment type is marked temperature controlled so that a required temperature
			// on the unit counts for the TempRequired comparison of container 2.
			eqType2100.setFieldValue(ArgoRefField.EQTYP_IS_TEMPERATURE_CONTROLLED, Boolean.TRUE);

			// Create preadvised transshipment container
			UnitFacilityVisit ufv1 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(),
											ctrId1, eqType2100, UnitCategoryEnum.TRANSSHIP, FreightKindEnum.FCL, dummyLine,
											genTruck, obCv, DataSourceEnum.TESTING, null);

			Unit unit1 = ufv1.getUfvUnit();

			// The unit's POL and POD are both LYT while the load-list row carries OAK and HKG.
			// That gives one POL and one POD mismatch. LYT is also added to the itinerary, so the
			// routing point itself is valid.
			Routing unit1Rtg = Routing.createEmptyRouting();
			unit1Rtg.setRtgPOL(rpLyt);
			unit1Rtg.setRtgPOD1(rpLyt);
			unit1Rtg.setRtgDeclaredCv(obCv);
			unit1.setUnitRouting(unit1Rtg);
			_hibernateApi.update(unit1);


			// Create load list with different values
			LineLoadList lineLdlt1 = new LineLoadList();
			lineLdlt1.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLdlt1.setFieldValue(VesselField.LINELL_CTR_ID, ctrId1);
			lineLdlt1.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
			lineLdlt1.setFieldValue(VesselField.LINELL_P_O_L, pol); 	// unit1RtgPol is lyt
			lineLdlt1.setFieldValue(VesselField.LINELL_P_O_D, pod); 	// unit1RtgPod is lyt
			lineLdlt1.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT); 	// unit1Category is transshipment
			lineLdlt1.setFieldValue(VesselField.LINELL_CTR_OPERATOR, line); 	// unit1LineOperator is dummy line

			_hibernateApi.save(lineLdlt1);
			// The load list is committed and a new session is opened before the checks, so the
			// discrepancies are evaluated from persisted state.
			endHibernate();

			startHibernateAtYard1111();

			assertTrue("System does NOT report any discrepancy when Container Operator received in Loadlist is different from existing Unit's Line Operator",
						loadListDiscrepancyExists(obCvGkey, ctrId1, "LineOperator"));

			assertTrue("System does NOT report any discrepancy when Port Of Load received in Loadlist is different from existing Unit's Port Of Load",
								loadListDiscrepancyExists(obCvGkey, ctrId1, "RtgPol"));

			assertTrue("System does NOT report any discrepancy when Port Of Discharge received in Loadlist is different from existing Unit's Port Of Discharge",
					loadListDiscrepancyExists(obCvGkey, ctrId1, "RtgPod"));

			assertTrue("System does NOT report any discrepancy when Category received in Loadlist is different from existing Unit's Category",
								loadListDiscrepancyExists(obCvGkey, ctrId1, "Category"));

			endHibernate();
			startHibernateAtYard1111();

			// Create preadvised export container
			UnitFacilityVisit ufv2 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(),
											ctrId2, eqType2100, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, line,
											genTruck, obCv, DataSourceEnum.TESTING, null);

			Unit unit2 = ufv2.getUfvUnit();

			Commodity ice = Commodity.findOrCreateCommodity("ICE");
			// The unit commodity is ICE and reefer, with 2.0 C required, while the row has APPLE
			// and 2.5 C. The unit has no hazards while the row carries one class 1 item, so there
			// is one mismatch each for Commodity, Hazards and TempRequired.
			ice.setFieldValue(ArgoRefField.CMDY_IS_NON_REEFER, Boolean.FALSE);
			GoodsBase unit2Goods = unit2.ensureGoods();
			unit2Goods.setCommodity(ice);
			unit2.setFieldValue(UnitField.UNIT_TEMP_REQUIRED_C, new Double(2.0));
			this._hibernateApi.saveOrUpdate(unit2Goods);
			this._hibernateApi.update(unit2);

			// Create load list with different values
			LineLoadList lineLdlt2 = new LineLoadList();
			lineLdlt2.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLdlt2.setFieldValue(VesselField.LINELL_CTR_ID, ctrId2);
			lineLdlt2.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
			lineLdlt2.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);

			Commodity apple = Commodity.findOrCreateCommodity("APPLE");
			lineLdlt2.setFieldValue(VesselField.LINELL_COMMODITY, apple);

			Hazards unit2Hzd = Hazards.createHazardsEntity();
			HazardItem.createHazardItemEntity(unit2Hzd, ImdgClass.IMDG_1, null);
			// The hazards entity is flushed so it is persisted before the load-list row refers to
			// it.
			flushHibernate();

			lineLdlt2.setFieldValue(VesselField.LINELL_HAZARDS, unit2Hzd);
			lineLdlt2.setFieldValue(VesselField.LINELL_TEMP_REQUIRED_C, new Double(2.5));

			_hibernateApi.save(lineLdlt2);
			endHibernate();

			startHibernateAtYard1111();

			assertTrue("System does NOT report any discrepancy when Commodity received in Loadlist is different from existing Unit's Commodity",
								loadListDiscrepancyExists(obCvGkey, ctrId2, "Commodity"));

			assertTrue("System does NOT report any discrepancy when Hazard details received in Loadlist is different from existing Unit's Hazard",
					loadListDiscrepancyExists(obCvGkey, ctrId2, "Hazards"));

			assertTrue("System does NOT report any discrepancy when Temp-Required details received in Loadlist is different from existing Unit's Temp-Required",
					loadListDiscrepancyExists(obCvGkey, ctrId2, "TempRequired"));

			endHibernate();

			startHibernateAtYard1111();

			// Create preadvised export container
			UnitFacilityVisit ufv3 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(),
											ctrId3, eqType2100, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, line,
											genTruck, obCv, DataSourceEnum.TESTING, null);

			Unit unit3 = ufv3.getUfvUnit();
			// The unit has back/top/front = 2, left = null and right unset. The row has
			// back/top/left/right = 3 and front = null. Every side therefore differs, including
			// the cases where a value on only one side is null.
			unit3.setFieldValue(UnitField.UNIT_OOG_BACK_CM, new Long(2));
			unit3.setFieldValue(UnitField.UNIT_OOG_TOP_CM, new Long(2));
			unit3.setFieldValue(UnitField.UNIT_OOG_FRONT_CM, new Long(2));
			unit3.setFieldValue(UnitField.UNIT_OOG_LEFT_CM, null);
			this._hibernateApi.update(unit3);

			// Create load list with different values
			LineLoadList lineLdlt3 = new LineLoadList();
			lineLdlt3.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLdlt3.setFieldValue(VesselField.LINELL_CTR_ID, ctrId3);
			lineLdlt3.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
			lineLdlt3.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_BACK_CM, new Long(3));
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_TOP_CM, new Long(3));
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_RIGHT_CM, new Long(3));
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_FRONT_CM, null);
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_LEFT_CM, new Long(3));
			_hibernateApi.save(lineLdlt3);

			endHibernate();
			startHibernateAtYard1111();

			assertTrue("System does NOT report any discrepancy when Oog-Back received in Loadlist is different from existing Unit's Oog-Back",
					loadListDiscrepancyExists(obCvGkey, ctrId3, "OogBack"));

			assertTrue("System does NOT report any discrepancy when Oog-Top received in Loadlist is different from existing Unit's Oog-Top",
					loadListDiscrepancyExists(obCvGkey, ctrId3, "OogTop"));

			assertTrue("System does NOT report any discrepancy when Oog-Right received in Loadlist is different from existing Unit's Oog-Right",
					loadListDiscrepancyExists(obCvGkey, ctrId3, "OogRight"));

			assertTrue("System does NOT report any discrepancy when Oog-Front received in Loadlist is different from existing Unit's Oog-Front",
					loadListDiscrepancyExists(obCvGkey, ctrId3, "OogFront"));

			assertTrue("System does NOT report any discrepancy when Oog-Left received in Loadlist is different from existing Unit's Oog-Left",
					loadListDiscrepancyExists(obCvGkey, ctrId3, "OogLeft"));

			endHibernate();
		}
		catch (Exception e) {
			failOnException("testLineLoadListDiscrepancies() failed due to some exception :: ", e);
		} finally {
			// The load-list rows for the visit are purged even after a failure. obCvGkey stays
			// null if the failure happens before the visit was created.
			startHibernateAtYard1111();
			purgeLineLoadList(obCvGkey);
			endHibernate();
		}
	}
	
	/**
	 * Storage units may only be loaded onto vessels whose classification is outside the restricted
	 * set. The visit is classified BARGE, so loading fails while BARGE is in the set and succeeds
	 * once it is removed.
	 */
	public void testStorageUnitLoadToBargeVessel() throws BizViolation {
		// Single-element arrays let the lambdas below pass keys out to the code that runs after
		// each session ends.
		final Serializable[] cvdGkey = new Serializable[1];
		final Serializable[] unitGkey = new Serializable[1];
		final Long[] vvdGkey = new Long[1];
		final String ctrId = "UNTU1122115";
		final String testVessel = "TESTVSL6";
		final String vesselVisit = "TESTVISIT6";
		final String vesClass = VesselClassificationEnum.BARGE.getKey();
		// The purge runs in its own session before setup, so leftover equipment, vessel or visits
		// from an earlier run cannot collide with the fixed ids used here.
		sessionForYard1111().invokeRunnable(() -> {
			if(Equipment.findEquipment(ctrId) != null) {
				purgeUnitsByEqId(ctrId);
			}
			Vessel ves = getVesselFinder().findVesselByName(testVessel);
			if (ves != null) {
				ves.purge();
			}
			purgeAllVisits(getCpx11(), vesselVisit);
		}).throwIfError();
		
		sessionForYard1111().invokeRunnable(() -> {
			LineOperator line = LineOperator.findOrCreateLineOperator("APL");
			Facility facility = getFcy111();
			assertNotNull(facility);
			
			VesselClass vslCls = VesselClass.findOrCreateVesselClass(testVessel, testVessel, VesselTypeEnum.BULK);
			Vessel.findOrCreateVessel(testVessel, testVessel, testVessel, testVessel, vslCls, line, StowageSchemeEnum.ISO);
			
			CarrierVisit cv = this.getVvFinder().createTestVesselVisit(facility, "0000", "APL",
					"APL", vesselVisit, testVessel, testVessel, testVessel, testVessel + "R", "405", "406", new Date());
			// The visit must have arrived at the facility before a unit can be loaded onto it.
			cv.arriveToFacility(null);
			cvdGkey[0] = cv.getCvCvd().getCvdGkey();
			VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
			assertNotNull(vvd);
			// The classification is set on the visit details, not on the vessel class, and it is
			// this value the load check compares against the restricted list.
			vvd.setFieldValue(VesselField.VVD_CLASSIFICATION, vesClass);
			
			Unit unit = createYardUnit(Container.findOrCreateContainer(ctrId, DataSourceEnum.TESTING), ContextHelper.getThreadYard(), "B1234.5", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			// The unit is recategorised as STORAGE after it is created. The load restriction
			// applies only to storage units.
			unit.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.STORAGE);
			unitGkey[0] = unit.getUnitGkey();
		}).throwIfError();
		// The restriction setting is written in the complex-level session, while the unit and
		// visit are built in the yard session. The load is run outside both sessions, so it reads
		// whatever was committed last.
		sessionForCpx11().invokeRunnable(() -> {
			// Restrict loading of storage units to DEEPSEA, BARGE and FEEDER vessels
		    String[] restrictedVesClass = {VesselClassificationEnum.DEEPSEA.getKey(),
			                               VesselClassificationEnum.BARGE.getKey(),
											VesselClassificationEnum.FEEDER.getKey()};
			setSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION, restrictedVesClass);
		}).throwIfError();
		// The load call goes through the presentation layer, which needs a request context bound
		// to this thread. Without it there is no user context for the call to run under.
		StandAloneTestPresentationRequestContext context = new StandAloneTestPresentationRequestContext(ContextHelper.getThreadUserId());
		context.setUserContext(ContextHelper.getThreadUserContext());
		ThreadLocalRequestContextManager requestContextManager = (ThreadLocalRequestContextManager) PresentationContextUtils.getRequestContextManager();
		requestContextManager.setContext(context);
		BizResponse response = loadUnitToVessel(cvdGkey[0], ctrId, false);
		assertTrue(response.hasError());
		// The message is compared by its default format with the placeholders filled in by hand.
		// {0} is the container id and {1} is the vessel classification key, matching the argument
		// order given to BizViolation.create below.
		String actualMsg = ((UserMessage) response.getMessages().get(0)).getMessageKey().getDefaultFormat();
		actualMsg = actualMsg.replace("{0}", ctrId).replace("{1}", vesClass);
		
		String expectedMsg = BizViolation.create(InventoryPropertyKeys.CANNOT_LOAD_STORAGE_UNIT_TO_VES_CLASSIFICATION, null, ctrId, vesClass).getLocalizedMessage();
		assertEquals(expectedMsg,actualMsg);
		
		// The first load was refused, so the unit must still be off the vessel before the
		// restriction is relaxed. Otherwise the second load would prove nothing.
		sessionForCpx11().invokeRunnable(() -> {
			// Remove BARGE from the restricted classifications so the load can be retried
			Unit unit = Unit.hydrate(unitGkey[0]);
			assertTrue(!unit.isLoadedOnVessel());
		    String[] restrictedVesClass = {VesselClassificationEnum.DEEPSEA.getKey(),
											VesselClassificationEnum.FEEDER.getKey()};
			setSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION,  restrictedVesClass);
		}).throwIfError();
		response = loadUnitToVessel(cvdGkey[0], ctrId, false);
		assertFalse(response.hasError());
		
		// The setting is cleared so the restriction does not carry over into later tests that run
		// in the same complex.
		sessionForCpx11().invokeRunnable(() -> {
			// Check if unit is loaded and clear the settings
			Unit unit = Unit.hydrate(unitGkey[0]);
			assertTrue(unit.isLoadedOnVessel());
			clearSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION);
		}).throwIfError();
	}

}
