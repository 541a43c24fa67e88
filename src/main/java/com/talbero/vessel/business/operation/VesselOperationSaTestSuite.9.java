package com.talbero.vessel.business.operation;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.CraneActivity;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudBizDelegate;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.business.api.IUnitLoadDischarge;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.api.VesselFinder;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.schedule.VesselStatisticsDelay;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import org.apache.log4j.Logger;

public class VesselOperationSaTestSuite extends AbstractInventoryTestCase {

	private static final Logger LOGGER = Logger.getLogger(VesselOperationSaTestSuite.class.getName());

	private String _bizunitId = "BZ-001";
	private String _bzunitId = "LO-001";
	private String _vesclassId = "VC" + new Random().nextInt(999999);
	private String _vesId = "VL" + new Random().nextInt(999999);

	private String _radiocallsign = "RC" + new Random().nextInt(999999);
	private LineOperator _line;

	private String _lloydsId = "LY12";
	private String _vesClassId = "V" + new Random().nextInt(999999);
	private CrudBizDelegate _delegate = CrudDelegate.getBizDelegate();
	private UserContext _user;

 private Long _oprScopeKey;

	/**
	 * Data and the load-list row are saved in one session and committed by endHibernate() before
	 * the discrepancy lookup, because the lookup and the biz request read from a new session and
	 * would not see uncommitted rows.
	 */
	public void testLoadlistOutboundVisitDiscrepancy(){
		String ctrId="KRKW2850524";
    	String lineId="KRK28505";
    	try{
	    	startHibernateAtYard1111();
	    	// The unit for this container id is purged first, so that findOrCreatePreadvisedUnit
	    	// below builds a new unit whose outbound visit is unitObCv rather than reusing a unit
	    	// left by an earlier run.
	    	purgeUnitsByEqId(ctrId);
	    	endHibernate();
	    	startHibernateAtYard1111();
	    	LineOperator line = LineOperator.findOrCreateLineOperator(lineId);
	
	    	RoutingPoint rpLyt = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
	    	RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
	    	RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
	    	List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
	    	itnPoints.add(pol);
	    	itnPoints.add(pod);
	    	itnPoints.add(rpLyt);
	    	CarrierItinerary itn = getCarrierItinerary("SER28505", itnPoints);
	    	CarrierService.findOrCreateCarrierService("SER28505", "SER28505", LocTypeEnum.VESSEL, itn);
	        // Two visits are created on purpose: the unit is preadvised against unitObCv, while
	        // the load list names obCv, and that difference is the discrepancy this test expects.
	        CarrierVisit obCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
	        		"JCLASS", "SER28505", lineId,"VV28505",
				"KRK28503", "KRK28505 VES", "LL28505", "CS28505",
				"IB28505", "OB28505", null);
	        CarrierVisit unitObCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
	        		"JCLASS", "SER28505", lineId,"VV285053",
				"KRK28503", "KRK28505 VES3", "LL285053", "CS285053",
				"IB285053", "OB285053", null);
	        Serializable obCvGkey = obCv.getCvGkey();
        CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
        EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
        //Clear any existing line load lists of the outbound visit
        purgeLineLoadList(obCvGkey);
        endHibernate();
        startHibernateAtYard1111();
        UnitFacilityVisit ufv = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(), ctrId,
        		eqType2100, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL,
			line, genTruck, unitObCv, DataSourceEnum.TESTING, null);
        Serializable ufvGkey = ufv.getUfvGkey();

        LineLoadList lineLdlt3 = new LineLoadList();
        lineLdlt3.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
        lineLdlt3.setFieldValue(VesselField.LINELL_CTR_ID, ctrId);
        lineLdlt3.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
        lineLdlt3.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);

        // The load-list row names obCv, while the unit's outbound visit is unitObCv. That mismatch
        // is what the "OutboundVisit" discrepancy must report.
        _hibernateApi.save(lineLdlt3);

        endHibernate();
        startHibernateAtYard1111();

        //check discrepancy after creating a loadlist is there or not
        LoadListDiscrepancy obVisitDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId, "OutboundVisit");
        assertNotNull("System does NOT report any discrepancy when Vessel visit received in Loadlist is different from existing Unit's Outbound visit",obVisitDiscrepancy);
        Serializable obVisitDiscrepancyGkey = obVisitDiscrepancy.getPrimaryKey();
        // The session is closed before the biz request, which runs in its own context. Only the
        // gkeys are carried across, because entities loaded here would be detached there.
        endHibernate();

        // Invoke "vslUpdateLineLoadListToUnits" api
        CrudOperation co = new CrudOperation();
        // Only the discrepancy found above is handed to the update, so the asserts below check
        // that one row's outcome.
        co.setPrimaryKeys(new Serializable[] {obVisitDiscrepancyGkey});
        BizRequest bizReq = new BizRequest(getTestUserContextAtYrd1111());
        bizReq.setParameter(VesselVisitField.LOADDISC_VESSEL_VISIT.toString(), obCvGkey);
        bizReq.addCrudOperation(co);
        bizReq.setApiTarget("vslUpdateLineLoadListToUnits");
        BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);

        // Any severe errors?

        failOnSevereError(bizResp, "Error while resolving Load list discrepancies - ");
        // A new session is opened so that the unit visit and the carrier visit are reloaded with
        // what the request committed, not with stale copies.
        startHibernateAtYard1111();
        assertFalse("System reports discrepancy though Vessel visit from Load list EDI has been updated to the Unit",loadListDiscrepancyExists(obCvGkey, ctrId, "OutboundVisit"));

        ufv = (UnitFacilityVisit)_hibernateApi.load(UnitFacilityVisit.class, ufvGkey);
        obCv = (CarrierVisit)_hibernateApi.load(CarrierVisit.class, obCvGkey);

        // Resolving the discrepancy must move both the visit's intended outbound visit and the
        // routing's declared visit to obCv. Checking only one would miss a partial update.
        assertEquals("Ufv intended Ob visit is NOT updated though the user chose to update.", ufv.getUfvIntendedObCv(), obCv);
        assertEquals("Unit declared Ob visit is NOT updated though the user chose to update.", ufv.getUfvUnit().getUnitRouting().getRtgDeclaredCv(), obCv);
        endHibernate();
		}catch (Exception ex){
			failOnException("testLoadlistOutboundVisitDiscrepancy() failed due to some exception :: ", ex);
		}
	}

	/**
	 * The visit id has 20 characters, and the final assert checks that the position's location id
	 * keeps all 20 after loading. A shorter id would not test the maximum length.
	 */
	public void testUnitLoadToVesselWithVisitIDMaxLength() throws BizViolation
	{
		// These are one-element arrays because the lambdas below can only capture effectively
		// final locals. The gkeys are copied out so that later sessions can reload the entities by
		// key.
		final Serializable[] cvdGkey = new Serializable[1];
		final Serializable[] unitGkey = new Serializable[1];

		String ctrId = "SRIU1122115";
		String testVessel = "SRIVSL1";
		String vesselVisit = "SRIVSL11112222233333";
		//purge before test runs
		sessionForYard1111().invokeRunnable(() -> {
			if(Equipment.findEquipment(ctrId)!=null) {
				purgeUnitsByEqId(ctrId);
			}
			Vessel ves = getVesselFinder().findVesselByName(testVessel);
			if (ves != null) {
				ves.purge();
			}
			purgeAllVisits(getCpx11(), vesselVisit);
		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {

			//Create test data
			LineOperator line = LineOperator.findOrCreateLineOperator("APL");
			final Facility facility = getFcy111();
			assertNotNull(facility);
			VesselClass vslCls = VesselClass.findOrCreateVesselClass(testVessel, testVessel, VesselTypeEnum.BULK);
			Vessel.findOrCreateVessel(testVessel, testVessel, testVessel, testVessel, vslCls, line, StowageSchemeEnum.ISO);
			CarrierVisit cv = getVvFinder().createTestVesselVisit(facility, "0000", "APL", "APL", vesselVisit,
					testVessel, testVessel, testVessel, testVessel + "R", "405", "406", new Date());
			// The visit is arrived before the unit is created and loaded, so the load runs against
			// a visit already at the facility.
			cv.arriveToFacility(null);
			cvdGkey[0] = cv.getCvCvd().getCvdGkey();
			VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
			assertNotNull(vvd);
			vvd.setFieldValue(VesselField.VVD_CLASSIFICATION, VesselClassificationEnum.DEEPSEA);
			Unit unit = createYardUnit(Container.findOrCreateContainer(ctrId, DataSourceEnum.TESTING), ContextHelper.getThreadYard(), "B1234.5", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			unitGkey[0] = unit.getUnitGkey();
		}).throwIfError();

		// The load is made outside any open session, so the next session reads the committed
		// result through Unit.hydrate.
		BizResponse response = loadUnitToVessel(cvdGkey[0], ctrId, false);
		assertFalse(response.containsMessageLevel(MessageLevel.SEVERE));
		sessionForFacility111().invokeRunnable(() -> {
			Unit unit = Unit.hydrate(unitGkey[0]);
			assertTrue(unit.isLoadedOnVessel());
			assertTrue("The length of Unit Loc id is not 20", unit.findCurrentPosition().getPosLocId().length() == 20);
				}
		).throwIfError();
	}

	/**
	 * The name lacks the "test" prefix, so a JUnit 3 runner does not run this method. The flow is:
	 * generate statistics, replace the crane activity, generate again, then expect exactly one
	 * VesselStatisticsDelay row.
	 */
	public void donottestCraneDelayTypeUpdate() {

		//Invoke generate statistics with crane delay DO type code, recreate the crane activity and
		//regenerate the statistics for same visit.
		//The purpose of the test cases is to ensure old delay type code is cleared before updating new delay type code.

		Long workShiftKey = -214203879L;
		String lineOpId = "MSK";
		Long cvGkey;
		String cvId = "CV1980";
		
		startHibernateAtYard1111();

		LineOperator line = LineOperator.findOrCreateLineOperator(lineOpId);

		String[] unLocs = { "HKHKG", "SGSIN", "USOAK", "ZADUR", "NZLYT" };

		CarrierService service = findOrCreateVesselService("34889 ", "DELAY TYPE DELETE", unLocs);

		CarrierItinerary itinerary = findOrCreateItinerary("ARGO-34889 Test", unLocs);

		VesselClass vesClass = VesselClass.findOrCreateVesselClass("SENVSL", "SENCLS Name", VesselTypeEnum.CELL);
		Vessel vessel = Vessel.findOrCreateVessel("SEN1980", "LYD1980", "CAL1980", "ARGO 34889 DELAY TYPE DELETE", vesClass, line, StowageSchemeEnum.ISO);
        VesselVisitDetails testVvd = VesselVisitDetails.findOrCreateVesselVisitDetails(ContextHelper.getThreadFacility(), cvId, vessel, service,itinerary, "1001", "1001", "S");
        cvGkey = testVvd.getCvdGkey();

        endHibernate();
        startHibernateAtYard1111();

		//Stimulating crane activity
		try
		{
			CarrierVisit vesselVisit = CarrierVisit.resolveCv(ContextHelper.getThreadFacility(), CarrierModeEnum.VESSEL,cvId);
			// VesselStatisticsDelay rows are deleted first, so that the final count of 1 reflects
			// only this run.
			clearCraneDelTypes();
			CraneDelayType.findOrCreateCraneDelayType("DO", SparcsCraneDelayCodeEnum.DO);
			createChe(ContextHelper.getThreadYard(), 3L, "CR1");
			// The shift's visit is set from vesselVisit.toString(), so it matches the visit only
			// as far as that string matches what statistics generation looks up.
			createWorkShiftsForVesselVisit(vesselVisit.toString(), "CR1",workShiftKey);
			createCraneActivity(workShiftKey, "DO");


		}
		catch(Exception ex)
		{
			fail("Stimulating crane activity failed:" + ex);
		}

		endHibernate();

		//Creating data is complete. Now, generate vessel statistics and test for the delay type code.

		BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
		// The object array holds cvGkey, the VesselVisitDetails gkey taken before the session
		// closed, so the request can find the visit without a live entity.
		CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", null, new Object[] {cvGkey});
		request.addCrudOperation(crud);
		BizResponse response = CrudDelegate.executeBizRequest(request, "vslGenerateStatistics");
		assertTrueResponseSuccess(response);

		//Recreating crane activity for the same shift
		startHibernateAtYard1111();
		try
		{
			// The first activity is deleted before a new one is created. Both use craneactivity
			// pkey and gkey 1, so keeping the old row would leave two activities on the same keys.
			clearPreviousCrActivity(workShiftKey);
			createCraneActivity(workShiftKey, "DO");
		}
		catch(Exception ex)
		{
			fail("Stimulating New crane activity failed:" + ex);
		}
		endHibernate();

		//Regenerate the statistics for the same visit and test again
		crud = new CrudOperation(null, 2, "VesselVisitDetails", null, new Object[] {cvGkey});
		// This adds a second operation to the same request, which already holds the first one, so
		// the request now carries two operations for the same cvGkey.
		request.addCrudOperation(crud);
		response = CrudDelegate.executeBizRequest(request, "vslGenerateStatistics");
		assertTrueResponseSuccess(response);
		startHibernateAtYard1111();
			DomainQuery dq = QueryUtils.createDomainQuery("VesselStatisticsDelay");
			List<VesselStatisticsDelay> entities = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
			assertTrue("ERROR : Crane Delay type code is not recorded", !entities.isEmpty());
			// More than one row means the delay from the first generation was kept next to the new
			// one.
			assertFalse("ERROR : Previous Delay type code is not cleared", entities.size() > 1);
			assertTrue("FAILED: VESSEL STATISTICS DELAY HAS MORE THAN ONE RECORD( PREVIOUS AND OLD DELAYS) ", entities.size()==1);


		endHibernate();

		//Purge data
		startHibernateAtYard1111();
		// The cleanup deletes every row of these entity types, not only this test's rows, so it
		// also clears data that other tests left in the same tables.
		clearCraneDelTypes();
		clearVesselCraneStatisticsData();
		clearXpsCheData();
		clearVesselCraneShiftData();
		clearVesselCraneActivityData();
		clearPointOfWorkData();
		endHibernate();
	}

	/**
	 * The local che is always null when checked, so a new Che with the fixed pkey is always saved.
	 * Calling this twice without clearXpsCheData saves a second row with the same pkey.
	 */
	Che createChe(Yard inYard, Long inCheId, String inCheName) {
		Che che = null;
		// This opens its own session and ends it before returning. Calls made while the caller
		// holds a session, as in the crane test, depend on how the base class handles nested start
		// and end calls.
		startHibernateAtYard1111();
		if (che == null) {
			che = new Che();
			che.setCheId(inCheId);
			che.setChePkey(new Long(1172772085));
			che.setCheYard(inYard);
			che.setCheShortName(inCheName);
			che.setCheKind(CheKindConsts.CRANE);
			HibernateApi.getInstance().save(che);
		}
		endHibernate();
		return che;
	}

	private WorkShift createWorkShiftsForVesselVisit(String inVesselVisit, String inCheName, Long inCraneShKey) {
		startHibernateAtYard1111();
			PointOfWork xpePow = new PointOfWork();
			xpePow.setFieldValue(ArgoField.POINTOFWORK_NAME, inCheName);
			xpePow.setFieldValue(ArgoField.POINTOFWORK_YARD, ContextHelper.getThreadYard());
			// The point of work pkey must equal the shift's owner pow pkey set below, because that
			// value is what ties the shift to this point of work.
			xpePow.setFieldValue(ArgoField.POINTOFWORK_PKEY, -1835090166L);
			// The che id 3 matches the crane made by createChe(..., 3L, "CR1") in the crane test.
			xpePow.setFieldValue(ArgoField.POINTOFWORK_CHE_ID, 3L);
			HibernateApi.getInstance().save(xpePow);

			WorkShift xpeShift = new WorkShift();
			xpeShift.setWorkshiftPkey(inCraneShKey);
			xpeShift.setWorkshiftYard(ContextHelper.getThreadYard());
			xpeShift.setWorkshiftStartTime(new Date());
			xpeShift.setWorkshiftVisit(inVesselVisit);
			xpeShift.setWorkshiftOwnerPowPkey(-1835090166L);
			xpeShift.setWorkshiftProduction(new Long(10));
			xpeShift.setWorkshiftDualProduction(new Long(20));
			xpeShift.setWorkshiftAboveDeckPenalty(0L);
			// 32,400,000 ms is 9 hours, even though the shift is named "24 HR shift".
			xpeShift.setWorkshiftDuration(32400000L);
			xpeShift.setWorkshiftCost(0F);
			xpeShift.setWorkshiftNextShiftPkey(0L);
			xpeShift.setWorkshiftNextShiftPriority(1L);
			xpeShift.setWorkshiftWorkState(1L);
			xpeShift.setWorkshiftBerthLocation(-1L);
			xpeShift.setWorkshiftShiftName("24 HR shift");
			xpeShift.setWorkshiftTwinProduction(20L);
			xpeShift.setWorkshiftShiftForkFollowQC(false);
			xpeShift.setWorkshiftShiftRTGFollowQC(false);
			xpeShift.setWorkshiftShiftForkAssignment(1L);
			xpeShift.setWorkshiftShiftRTGAssignment(1L);
			xpeShift.setWorkshiftShiftForks(0L);
			xpeShift.setWorkshiftShiftRTGs(0L);
			HibernateApi.getInstance().save(xpeShift);
		endHibernate();
		return xpeShift;
	}

	private CraneActivity createCraneActivity(Long inCraneShiftPkey, String inCrDelayType) {

		startHibernateAtYard1111();
			CraneActivity xpeAct = new CraneActivity();
			xpeAct.setCraneactivityPkey(1L);
			// The positioning object holds the work shift pkey. clearPreviousCrActivity filters on
			// this value.
			xpeAct.setCraneactivityPositioningObj(inCraneShiftPkey);
			xpeAct.setCraneactivityYard(ContextHelper.getThreadYard());
			xpeAct.setCraneactivityGkey(1L);
			xpeAct.setCraneactivityAbsoluteStartTime(new Date());
			xpeAct.setCraneactivityKind(CheKindConsts.CRANE);
			xpeAct.setCraneactivityDuration(24L);
			// The delay type code goes into the user-defined field. "DO" matches the
			// CraneDelayType created in the crane test.
			xpeAct.setCraneactivityUserDefined(inCrDelayType);
			xpeAct.setCraneactivityRemarks("TESTING");
			HibernateApi.getInstance().save(xpeAct);
		endHibernate();
		return xpeAct;
	}

	private void clearPreviousCrActivity(Long inCraneShiftPkey)
	{
		// This deletes only activities that point at the given shift and does not manage its own
		// session, so the caller must have one open.
		DomainQuery activityQuery = QueryUtils.createDomainQuery("CraneActivity").addDqPredicate(
				PredicateFactory.eq(ArgoField.CRANEACTIVITY_POSITIONING_OBJ_PKEY, inCraneShiftPkey));
		HibernateApi.getInstance().deleteByDomainQuery(activityQuery);
	}

	private void clearCraneDelTypes()
	{
		DomainQuery dq = QueryUtils.createDomainQuery("VesselStatisticsDelay");
		HibernateApi.getInstance().deleteByDomainQuery(dq);
	}

	private void clearVesselCraneShiftData()
	{
		DomainQuery dq = QueryUtils.createDomainQuery("WorkShift");
		HibernateApi.getInstance().deleteByDomainQuery(dq);
	}

	private void clearVesselCraneActivityData()
	{
		DomainQuery dq = QueryUtils.createDomainQuery("CraneActivity");
		HibernateApi.getInstance().deleteByDomainQuery(dq);
	}

	private void clearVesselCraneStatisticsData()
	{
		DomainQuery dq = QueryUtils.createDomainQuery("VesselStatisticsByCrane");
		HibernateApi.getInstance().deleteByDomainQuery(dq);
	}

	private void clearPointOfWorkData()
	{
		DomainQuery dq = QueryUtils.createDomainQuery("PointOfWork");
		HibernateApi.getInstance().deleteByDomainQuery(dq);
	}

	private void clearXpsCheData()
	{
		DomainQuery dq = QueryUtils.createDomainQuery("Che");
		HibernateApi.getInstance().deleteByDomainQuery(dq);
	}

	/******************************************************************************
	 * Returns Vessel Finder
	 *
	 * @return VesselFinder
	 ******************************************************************************/

	private VesselFinder getVesselFinder() {
		Object bean = Roastery.getBean("vesselFinder");
		return (VesselFinder)bean;
	}

	/******************************************************************************
	 * Returns Line - BizUnit
	 *
	 * @return Line
	 ******************************************************************************/

	private LineOperator getLineBizUnit() {
		return _line;
	}

	/******************************************************************************
	 * Returns the test Vessel Class
	 *
	 * @return Vessel Class
	 ******************************************************************************/

	private VesselClass getVesselClass() {
		DomainQuery dq = QueryUtils.createDomainQuery("VesselClass").addDqPredicate(
				PredicateFactory.eq(VesselField.VESCLASS_ID, _vesclassId));
		return (VesselClass)_hibernateApi.getUniqueEntityByDomainQuery(dq);
	}

	/******************************************************************************
	 * Returns Vessel object
	 *
	 * @return Vessel
	 ******************************************************************************/

	private Vessel getVessel() {
		DomainQuery dq = QueryUtils.createDomainQuery("Vessel").addDqPredicate(
				PredicateFactory.eq(VesselField.VES_ID, _vesId));
		return (Vessel)_hibernateApi.getUniqueEntityByDomainQuery(dq);
	}

	/******************************************************************************
	 * Returns LineOperator object
	 *
	 * @return LineOperator
	 ******************************************************************************/

	private LineOperator getLineOperator() {
		DomainQuery dq = QueryUtils.createDomainQuery("LineOperator").addDqPredicate(
				PredicateFactory.eq(ArgoRefField.BZU_ID, _bzunitId));
		return (LineOperator)_hibernateApi.getUniqueEntityByDomainQuery(dq);
	}

	private UnitManager getUnitMgr() {
		 Object bean = Roastery.getBean("unitManager");
		    return (UnitManager)bean;
	}

	/******************************************************************************
	 * @return instance of unit load discharge bean
	 */
	private IUnitLoadDischarge getUnitLoadDischarge(){
		return (IUnitLoadDischarge) Roastery.getBean("unitLoadDischarge");
	}

}
