/*
 * Exercises vessel statistics generation, both per crane and per line operator, against a seeded
 * test database, by staging visits, units, moves and work instructions and then asserting the
 * counts that generation stores. Each test first purges data under its fixed ids. It then builds
 * carriers and units across separate transactions, drives them through stow plans, discharges,
 * receives, yard moves or loads, and finally generates statistics. Generation runs through a
 * business request or, in the crane tests, through a direct call to generateCraneStatistics.
 * Entities do not cross transactions; only keys do, and the entities are reloaded on the other
 * side. Several tests switch on the setting MOVE_COUNT_BASED_ON_ID_TYPE_PRIORITY and switch it off
 * again as their last step.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LSEquipIdentificationTypeEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.VentUnitEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Chassis;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizPortalBizDelegate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudBizDelegate;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.MetafieldUserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.EquipmentState;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.inventory.business.units.ReeferRqmnts;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.services.business.api.EventManager;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.portal.ApiConsts;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Test suite for Vessel Statistics functionality
 */
public class VesselStatisticsSaTestSuite  extends AbstractInventoryTestCase {
	
	/**
	 * The name is passed to the JUnit base class, which uses it to pick the single test method
	 * that this instance runs.
	 */
	public VesselStatisticsSaTestSuite(String inS) {
        super(inS);
    }

	 /**
	  * Runs every test in the suite through JUnit's text runner, so the class can be started from
	  * a plain main method.
	  */
	 public static void main(String[] inArgs) {
		 TestRunner.run(suite());
	 }

	 /**
	  * Under JUnit 3 rules, building a TestSuite from the class creates one instance for each
	  * public void method whose name starts with "test".
	  */
	 public static Test suite()
	 {
		 return new TestSuite(VesselStatisticsSaTestSuite.class);
	 }

	@Override
	protected void setUp() throws Exception
    {
		 // The base fixture is set up first, because the user context fetched next depends on it.
		 super.setUp();
		 // Lowers framework logging to WARN so that the info messages logged by the tests are not
		 // buried.
		 LogUtils.setFrameworkLogLevel(Level.WARN);
		 // use the YARD1121 context for business operations
		 _user = getTestUserContextAtYrd1121();
    }
	
	/*
	 * Test the shift date window validation of the Vessel Statistics i.e start time cannot be greater than end time.
	 */
	public void testVesselStatShiftDateValidate() 
	{
		 // The same id is purged before the test and then used for the newly created visit, so a
		 // rerun never finds a visit left over from an earlier run.
		 final String vesCvId = "VES";
		 final String lineId = "APL";

		 // The purge runs and finishes in its own transaction before this test opens its session,
		 // so the setup below starts from the purged state.
		 sessionForYard1111().invoke(new CarinaPersistenceCallback()
            {
                 protected void doInTransaction()
                 {
                	 purgeCarrierVisit(vesCvId);
                 }
            }
		 );
		 
		try 
		{
			// The thread complex and facility used on the next line come from the yard 1111
			// context that this call binds.
			startHibernateAtYard1111();
			Facility facility = Facility.findFacility("FCY111", ContextHelper.getThreadComplex());
			Yard yard = Yard.findYard("YRD1111", facility);

			// Define carriers (note use of CVD instead of CV)
			CarrierVisit cv = createTestVesselVisit(vesCvId,lineId);
			VesselVisitDetails.resolveVvdFromCv( cv );
			
			Date now= new Date();
			
			// Truncating to Calendar.DATE gives midnight of the current day. Yesterday is that
			// instant minus MILLIS_PER_DAY (86,400,000 ms), so the end time set below falls
			// exactly one day before the start time.
			Date today = DateUtils.truncate(now, Calendar.DATE);			
			Date yesterday= new Date(today.getTime() - MILLIS_PER_DAY);
			
			// The crane is built and saved by hand with primary key 999 in yard YRD1111. It is
			// then passed as the CSTAT_CRANE field value of the create request.
			Che crane = new Che();
			crane.setCheYard(yard);
			crane.setChePkey(999L);
			crane.setCheFullName("CraneNameFull");
			crane.setCheShortName("CraneNameShort");
			_hibernateApi.saveOrUpdate(crane);
			
			Calendar currentDate = Calendar.getInstance();
			currentDate.getTime();
			currentDate.add(Calendar.HOUR, -5);
			currentDate.getTime();
			currentDate.add(Calendar.HOUR, -3);
			currentDate.getTime();
			// The test session is closed before the create request is sent through the CRUD
			// delegate, so the request does not run inside this session.
			endHibernate(); 
			
			BizResponse response = null;
			FieldChanges changes = new FieldChanges();
			// The field changes hold the crane, a start time of today at midnight and an end time
			// of yesterday at midnight. The statistics record is built from these values alone.
			changes.setFieldChange(VesselField.CSTAT_CRANE,crane);	
			changes.setFieldChange(VesselField.CSTAT_START_TIME,today);		
		    changes.setFieldChange(VesselField.CSTAT_END_TIME,yesterday);
			// The delegate is asked to create a "VesselStatisticsByCrane" record under a yard 1111
			// user context. Only response.hasError() is checked.
			response = _delegate.requestCreate(getTestUserContextAtYrd1111(), "VesselStatisticsByCrane", null, changes);	//pass the new field changes
			assertTrue(!response.hasError());		
			
			
		} catch (Exception ex) {
			// Any exception from the setup or from the request becomes a test failure whose
			// message includes the exception text.
			fail("The Shift date validation failed due to the following errors :"
					+ ex);
			endHibernate();
		}
	}

	/*
	 * Loads a unit onto a barge and generates the vessel statistics for the barge visit.
	 */
	
	 public void testVesselStatisticsGeneration()
	    {
	         // setup
	         final String ctr1 = "VESTC112223";
	         final String chs1 = "VESTC223333";
	         final String lineId = "VES";
	         final String trkId1 = "VEST1";
	         // The barge id is passed to createBargeVisit as the vessel name. That name also
	         // becomes the vessel id and class and the base of the Lloyds id.
	         final String bargeId = "VAL";
	         final String barge1Cvid = "VRG1";
			 final String lineOpId = "VLO-001";
			 final String masterId = "VBZ-001";
			
	         // Clears the container and chassis units, the barge visit and the line operator under
	         // these ids in one committed transaction. This keeps the setup below from colliding
	         // with rows from an earlier run or from testVesselCraneStatCountForLoad, which uses
	         // the same barge and line operator ids.
	         sessionForYard1111().invoke(new CarinaPersistenceCallback()
	                 {
	                     protected void doInTransaction()
	                     {
	                         purgeUnitsByEqId(ctr1);
	                         purgeUnitsByEqId(chs1);
	                         purgeCarrierVisit(barge1Cvid);
	                         purgeLineOperator(lineOpId, masterId);
	                     }
	                 }
	         );

	         // Setup for this test runs in the yard 1121 context, the same context as _user, which
	         // later sends the statistics request.
	         startHibernateAtYard1121();

	         // make barge, and create necessary containers
	         CarrierVisit cv = createBargeVisit(barge1Cvid, bargeId, "VES", "202", "202");
	    	 // Only the visit key and the visit details key leave this session. Every later
	    	 // transaction reloads the entities from these keys.
	    	 Serializable cvVvGkey = cv.getCvGkey();
			 final Serializable vvdGkey = cv.getCvCvd().getCvdGkey() ; 
			 
	         Yard yard = ContextHelper.getThreadYard();
	         Facility facility = yard.getYrdFacility();

	         // Creates a truck visit, a chassis and a container, and an incoming road unit for the
	         // container with the chassis attached as carriage and the line operator set.
	         createUnitData(facility, trkId1, ctr1, chs1, lineOpId, masterId);
	         endHibernate();

	         // Routing is set in its own transaction. The collector it returns is checked right
	         // after, and its text becomes the assertion message.
	         MessageCollector msgs = sessionForYard1121().invoke(new CarinaPersistenceCallback()
	                 {
	                     protected void doInTransaction()
	                     {
	                         UnitFacilityVisit ufv = reloadUfvById(ctr1);
	                         Unit unit = ufv.getUfvUnit();
	                         CarrierVisit vesselVisit = reloadCv(cvVvGkey);

	                         // An existing routing on the unit is reused when present. Otherwise a
	                         // new Routing is built, and either one is written back through
	                         // updateUnitRouting.
	                         Routing routing = unit.getUnitRouting();
	                  	     if (routing == null) {
	                   		   routing = new Routing();
	                 		 }
	                  	     
	                         Facility facility = ContextHelper.getThreadFacility();

	                         // Sets the port of loading to this facility's routing point, the
	                         // second discharge port to getRoutingPoint4(), and the declared
	                         // carrier to the barge.
	                         routing.setRtgPOL(facility.getFcyRoutingPoint());
	                         RoutingPoint.findRoutingPoint("ADL");
	                         routing.setRtgPOD2(getRoutingPoint4());
	                         routing.setRtgDeclaredCv(vesselVisit);

	             			 unit.updateUnitRouting(routing);
	             			 // Setting the outbound carrier to the barge makes it the same visit
	             			 // that loadOntoBarge later moves the unit onto, and the same visit
	             			 // that checkStateAfterLoad expects as the actual outbound carrier.
	             			 ufv.updateObCv(vesselVisit);
	                     }
	                 }
	         );

	         assertFalse(msgs.toString(), msgs.hasError());
	         
	         // Receives the container from truck slot "1" and places it at yard slot "B221G.2".
	         // This runs in a separate transaction after the routing has been committed.
	         msgs = sessionForYard1121().invoke(new CarinaPersistenceCallback()
	                 {
	                     protected void doInTransaction()
	                     {
	                    	 Yard yard = ContextHelper.getThreadYard();
	    			         Facility facility = yard.getYrdFacility();
	    			         moveUnitIntoYard(facility,yard, trkId1, ctr1,  "1", "B221G.2");
	                     }
	                 }
	         );

	         assertFalse(msgs.toString(), msgs.hasError());

	         // Loads the container to barge stow position "040405". The chassis check that follows
	         // relies on this move having dismounted the chassis.
	         msgs = sessionForYard1121().invoke(new CarinaPersistenceCallback()
	                 {
	                     protected void doInTransaction()
	                     {
	                         loadOntoBarge(cvVvGkey, ctr1, "040405");
	                     }
	                 }
	         );

	         assertFalse(msgs.toString(), msgs.hasError());

	         // A fresh session reads the state that the three earlier transactions committed.
	         startHibernateAtYard1121();

	         checkStateAfterLoad(cvVvGkey, ctr1, chs1);
	         
	         endHibernate();

			 // Obsoletable deletes are turned off only for the statistics request. The finally
			 // block turns them back on even when the request or its assertion throws, so later
			 // tests do not inherit the disabled flag.
			 HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
		     try {
				BizPortalBizDelegate bizDelegate = new BizPortalBizDelegate();
				FieldChanges fields = new FieldChanges();
				// The request runs as _user, which setUp binds to yard 1121, the same yard in
				// which the barge and unit were built.
				BizRequest request = new BizRequest(_user);
				// The request is routed to the vessel schedule manager's generate-statistics
				// action rather than to a named CRUD service.
				request.setUpdateTarget(ApiConsts.VESSEL_SCHEDULE_MANAGER, ApiConsts.GENERATE_STATISTICS);
				// The only key passed is the visit details key, so the operation targets the
				// statistics of that single visit. The field changes are empty.
				CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", fields, new Object[]{vvdGkey});
				request.addCrudOperation(crud);
				BizResponse response = bizDelegate.processBizRequest(request);
				assertFalse("Request failed: " + response, response.hasRequestFailed());

				// The response messages are logged but not asserted. Only hasRequestFailed decides
				// the outcome, and the cast assumes every message is a MetafieldUserMessage.
				Iterator it = response.getMessages().iterator();

				while (it.hasNext()) {
					MetafieldUserMessage um = (MetafieldUserMessage) it.next();

					_logger.info(um.toString());
				}
		     } finally
			 {
				 HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
			 }
	    }
	 
	


    /*
     * Discharges a unit that is both OOG and hazardous and checks that the vessel statistics by line
     * count it only once, under the OOG identification type.
     */
    public void testVesselStatByLineIfcntrIsOOGAndHZD() {

        final String ctrId = "DHIV265181";
        final String vesId = "DHI100";
        final String lineId = "D100";
        final String stowPos = "123456";

        // One-element arrays act as holders. Lambdas can only capture effectively final locals, so
        // these arrays carry keys and entities out of one transaction and into the next.
        final VisitDetails[] vvd = {null};
        final Serializable[] vvdGkey = {null};
        final Long[] cvdGkey = {null};
        final Long[] cvGkey = {null};
        final CarrierVisit[] cv = {null};
        final FieldChanges[] changes = {null};

        // throwIfError rethrows a failure collected during the purge, so the test stops before it
        // builds anything on top of stale data.
        sessionForYard1111().invokeRunnable(() -> {
            purgeUnitsByEqId(ctrId);
            purgeCarrierVisit(vesId);
        }).throwIfError();

        // Turns on the priority-based move count for this test. A later step sets it back to FALSE
        // as the last action of the test.
        sessionForYard1111().invokeRunnable(() ->
                setSetting(VesselConfig.MOVE_COUNT_BASED_ON_ID_TYPE_PRIORITY, Boolean.TRUE));

        sessionForYard1111().invokeRunnable(() -> {
            // The visit is put in the INBOUND phase before the discharge. Its carrier visit key
            // and its visit details key are both kept, because the discharge takes the first and
            // the statistics request takes the second.
            CarrierVisit vesselVisit = createTestVesselVisit(vesId, lineId);
            vesselVisit.setCvVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            vvdGkey[0] = vesselVisit.getCvGkey();
            assertNotNull("Carrier visit is null", vesselVisit);
            vvd[0] = vesselVisit.getCvCvd();
            cvdGkey[0] = vvd[0].getCvdGkey();
            assertNotNull("Visit detail is null", vvd);

        }).throwIfError();

        //Create the container and the stow plan field changes
        sessionForYard1111().invokeRunnable(() -> {

            Facility facility = ContextHelper.getThreadFacility();

            // Registers the container under type "2200" with data source USER_LCL. The unit itself
            // is created later by the stow plan request for the same id.
            Container.findOrCreateContainer(ctrId,
                    "2200", DataSourceEnum.USER_LCL);
            // The facility's own port id becomes the port of discharge in the stow plan, and "HJH"
            // is passed as the port of loading.
            final String currentPort = facility.getFcyRoutingPoint().getPointId();
            //Fetch the carrier
            cv[0] = reloadCv(vvdGkey[0]);
            cvGkey[0] = cv[0].getCvGkey();
            assertNotNull(cv[0]);
            // getBasicFieldChanges marks the unit IMPORT with freight kind MTY at slot stowPos on
            // this visit. These two values drive the counts asserted at the end.
            changes[0] = getBasicFieldChanges(cv[0], ctrId, lineId, stowPos, "HJH", currentPort);
        }).throwIfError();

        //Form a stow plan
        BizRequest breq = new BizRequest(getTestUserContextAtYrd1111());
        // A create operation with no keys is sent to the "invEnterStowplan" service. The unit does
        // not exist yet, and the field changes describe it.
        CrudOperation crud = new CrudOperation(null, 2,
                "Unit", changes[0], null);
        breq.addCrudOperation(crud);
        BizResponse bres = CrudDelegate.executeBizRequest(breq, "invEnterStowplan");
        assertTrueResponseSuccess(bres);

        //Discharge from vessel
        BizResponse doResponse = dischargeFromVessel(getDefaultDischargeFcs(
                getTestUserContextAtYrd1111(), cvGkey[0], ctrId));
        assertTrueResponseSuccess(doResponse);

        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            UnitFacilityVisit ufv = reloadUfvById(ctrId);
            Unit unit = ufv.getUfvUnit();

            ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
            final EventManager eventManager = (EventManager) Roastery.getBean("eventManager");

            // The statistics below depend on a recorded discharge event, so the test stops here if
            // UNIT_DISCH was not recorded for the unit.
            assertTrue("Unit UNIT_DISH event is not recorded", sm.hasEventTypeBeenRecorded(EventEnum.UNIT_DISCH, unit));


            //Set oog category
            unit.setFieldValue(UnitField.UNIT_OOG_FRONT_CM, 10);
            //Add hazards
            Hazards hazards = Hazards.createHazardsEntity();
            // Adds one hazard item of class IMDG_41 flagged as limited quantity. The item is saved
            // before the hazards are attached to the unit's goods.
            HazardItem hazItem = hazards.addHazardItem(ImdgClass.IMDG_41, "1432");
            hazItem.setFieldValue(InventoryField.HZRDI_LTD_QTY, Boolean.TRUE);
            HibernateApi.getInstance().save(hazItem);
            // ensureGoods returns the unit's goods record, so the hazards always have a goods
            // record to attach to.
            GoodsBase goods = unit.ensureGoods();
            goods.attachHazards(hazards);


        });

        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        // Statistics are generated for the visit details key through the "vslGenerateStatistics"
        // service, with no field changes.
        crud = new CrudOperation(null, 2, "VesselVisitDetails", null, new Object[]{cvdGkey[0]});
        request.addCrudOperation(crud);
        BizResponse response = CrudDelegate.executeBizRequest(request, "vslGenerateStatistics");
        assertTrueResponseSuccess(response);

        sessionForYard1111().throwIfError().invokeRunnable(() -> {

            // With priority counting on, every stored line row must carry the OOG type, and any
            // other type fails the test. The unit was stowed as an IMPORT of freight kind MTY, so
            // the row counts 1 discharged import and 1 in the MTY import column. An empty list
            // makes the loop check nothing.
            List<VesselStatisticsByLine> vesselStatisticsByLineList = (List) VesselStatisticsByLine.findAllForVesselVisit(vvd[0]);
            for (VesselStatisticsByLine lineStat : vesselStatisticsByLineList) {
                if(!LSEquipIdentificationTypeEnum.OOG.equals(lineStat.getLstatEquipIdentificationType())){
                    fail("Duplicate count is not ignored as count is added in both OOG and HZD identification type");
                }
                assertEquals(new Long(1), lineStat.getLstatDischargedImports());
                assertEquals(new Long(1), lineStat.getLstatDischargedImportMts());
            }
        });
        // Resets the setting turned on at the start of the test, so that later tests run with
        // priority counting off.
        sessionForYard1111().invokeRunnable(() ->
                setSetting(VesselConfig.MOVE_COUNT_BASED_ON_ID_TYPE_PRIORITY, Boolean.FALSE));
    }
	
	/*
     * Loads a reefer unit that is flagged as a restow and checks that the vessel statistics by line
     * count it only once, under the RFR identification type, as a restow.
     */
	 public void testVesselStatByLineIfcntrIsRFRAndRST() {

        final String ctrId = "DHII265181";
        final String vesId = "DII100";
        final String lineId = "I100";

        final VisitDetails[] vvd = {null};
        final Serializable[] vvdGkey = {null};
        final Long[] cvdGkey = {null};
        final Long[] cvGkey = {null};
        final CarrierVisit[] cv = {null};
        // Holders for the container, unit, line operator and visit that later transactions reuse.
        final Equipment[] ctr = new Equipment[1];
        String truckId = "LOCTRK81";
        final Unit[] unit = new Unit[1];
        final LineOperator[] lineOp = new LineOperator[1];
        final CarrierVisit[] vesselVisit = new CarrierVisit[1];

        sessionForYard1111().invokeRunnable(() -> {
            purgeUnitsByEqId(ctrId);
            purgeCarrierVisit(vesId);
        }).throwIfError();

        sessionForYard1111().invokeRunnable(() ->
                setSetting(VesselConfig.MOVE_COUNT_BASED_ON_ID_TYPE_PRIORITY, Boolean.TRUE));

        sessionForYard1111().invokeRunnable(() -> {

            // The line operator is both the operator and the owner of the container's equipment
            // state, so the unit created below belongs to lineId. The container is registered
            // under type "23R1" with data source TESTING.
            lineOp[0] = LineOperator.findOrCreateLineOperator(lineId);
            ctr[0] = Container.findOrCreateContainer(ctrId,
                    "23R1", DataSourceEnum.TESTING);
            EquipmentState eqs = EquipmentState.findOrCreateEquipmentState(ctr[0], ContextHelper.getThreadOperator());
            eqs.upgradeEquipmentOperator(lineOp[0], DataSourceEnum.TESTING);
            eqs.upgradeEquipmentOwner(lineOp[0], DataSourceEnum.TESTING);

        }).throwIfError();

        sessionForYard1111().invokeRunnable(() -> {

            Complex complex = ContextHelper.getThreadComplex();
            // The generic truck visit of the complex stands in as both the inbound and the
            // outbound carrier of the preadvised unit.
            CarrierVisit someTruck = CarrierVisit.getGenericTruckVisit(complex);

            vesselVisit[0] = createTestVesselVisit(vesId, lineId);
            // This test loads rather than discharges, and it puts the visit in the WORKING phase
            // instead of INBOUND.
            vesselVisit[0].setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);
            vvdGkey[0] = vesselVisit[0].getCvGkey();
            assertNotNull("Carrier visit is null", vesselVisit);
            vvd[0] = vesselVisit[0].getCvCvd();
            cvdGkey[0] = vvd[0].getCvdGkey();
            assertNotNull("Visit detail is null", vvd);
            // Creates or finds a preadvised EXPORT FCL unit for the container and line operator.
            // Its outbound carrier is then set to the vessel, and the visit is written back
            // through update.
            final UnitFacilityVisit ufv = getMngr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(), ctr[0].getEqIdFull(), ctr[0].getEqEquipType(), UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, lineOp[0], someTruck, someTruck, DataSourceEnum.TESTING, null);
            ufv.updateObCv(vesselVisit[0]);
            Roastery.getHibernateApi().update(ufv);
            unit[0] = ufv.getUfvUnit();

        }).throwIfError();

        //Move container to yard and then onto the vessel

        sessionForYard1111().invokeRunnable(() -> {
            // Runs the full load path in one transaction. The truck visit arrives, the unit is
            // received from truck slot "1", moved to yard slot "B222G.2" sized by its basic
            // length, weighed at a verified gross of 17500 kg, and then moved to vessel slot
            // "123456".
            Yard yard = ContextHelper.getThreadYard();
            final Facility facility = ContextHelper.getThreadFacility();
            final CarrierVisit truckVisit = CarrierVisit.findOrCreateActiveTruckVisit(facility, truckId);
            final LocPosition truckPos = LocPosition.createTruckPosition(truckVisit, "1", null);
            arriveCarrierToFacility(truckVisit, null);
            unit[0].receiveIntoFacility(facility, truckPos);
            // Both the yard position and the vessel position are built before the first move. The
            // unit passes through the yard before it reaches the vessel.
            final LocPosition yardPos = LocPosition.createYardPosition(yard, "B222G.2", null, unit[0].getBasicLength(), false);
            final LocPosition vesPos = LocPosition.createVesselPosition(vesselVisit[0], "123456", null);
            unit[0].move(yardPos);
            //Add weight
            unit[0].setFieldValue(UnitField.UNIT_GOODS_AND_CTR_WT_KG_VERFIED_GROSS, 17500d);
            //Onto the vessel
            unit[0].move(vesPos);

        }).throwIfError();

        sessionForYard1111().throwIfError().invokeRunnable(() -> {

            UnitFacilityVisit ufv = reloadUfvById(ctrId);
            unit[0] = ufv.getUfvUnit();

            ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
            final EventManager eventManager = (EventManager) Roastery.getBean("eventManager");

            // The rest of this test depends on the load having been recorded as a UNIT_LOAD event.
            assertTrue("Unit unit_load event is not recorded", sm.hasEventTypeBeenRecorded(EventEnum.UNIT_LOAD , unit[0]));

            // Flags the loaded unit as a restow and as needing power. Together with the reefer
            // requirements below, this makes it both a reefer and a restow, the two identification
            // types under test.
            ufv.updateUfvRestowType(RestowTypeEnum.RESTOW);
            unit[0].updateRequiresPower(true);

            GoodsBase goods = unit[0].ensureGoods();
            ReeferRqmnts reeferRqmnts = goods.ensureGdsReeferRqmnts();
            // Reefer settings are a required temperature of 10 C, limits of 10 to 20 C, 20 percent
            // CO2, 30 percent O2, 25 percent humidity, and a vent of 40 in percentage units. The
            // latest on-power time is now.
            reeferRqmnts.setRfreqTempRequiredC(10D);
            reeferRqmnts.setRfreqTempLimitMinC(10D);
            reeferRqmnts.setRfreqTempLimitMaxC(20D);
            reeferRqmnts.setRfreqCO2Pct(20D);
            reeferRqmnts.setRfreqO2Pct(30D);
            reeferRqmnts.setRfreqHumidityPct(25D);
            reeferRqmnts.setRfreqVentRequired(40D);
            reeferRqmnts.setRfreqVentUnit(VentUnitEnum.PERCENTAGE);
            Date currentTime = new Date();
            reeferRqmnts.setRfreqLatestOnPowerTime(currentTime);


        });

        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", null, new Object[]{cvdGkey[0]});
        request.addCrudOperation(crud);
        BizResponse response = CrudDelegate.executeBizRequest(request, "vslGenerateStatistics");
        assertTrueResponseSuccess(response);

        sessionForYard1111().throwIfError().invokeRunnable(() -> {

            // With priority counting on, each row must carry the RFR type, and the unit counts
            // once in the restow-others column. An empty list makes the loop check nothing.
            List<VesselStatisticsByLine> vesselStatisticsByLineList = (List) VesselStatisticsByLine.findAllForVesselVisit(vvd[0]);
            for (VesselStatisticsByLine lineStat : vesselStatisticsByLineList) {
				if(!LSEquipIdentificationTypeEnum.RFR.equals(lineStat.getLstatEquipIdentificationType())){
                    fail("Duplicate count is not ignored as count is added in both RFR and RST identification type");
                }
                assertEquals(new Long(1), lineStat.getLstatRestowOthers());
            }

        });
        sessionForYard1111().invokeRunnable(() ->
                setSetting(VesselConfig.MOVE_COUNT_BASED_ON_ID_TYPE_PRIORITY, Boolean.FALSE));
    }
    
    
    /*
     * Discharges a standard unit (not OOG, reefer, hazardous or restow) and checks that the vessel
     * statistics by line count it under the STD identification type.
     */
    public void testVesselStatByLineIfcntrIsOtherThanRFRAndRSTAndOOGAndHZD() {

        final String ctrId = "DIIV265181";
        final String vesId = "DHH100";
        final String lineId = "H100";
        final String stowPos = "123456";

        final VisitDetails[] vvd = {null};
        final Serializable[] vvdGkey = {null};
        final Long[] cvdGkey = {null};
        final Long[] cvGkey = {null};
        final CarrierVisit[] cv = {null};
        final FieldChanges[] changes = {null};

        sessionForYard1111().invokeRunnable(() -> {
            purgeUnitsByEqId(ctrId);
            purgeCarrierVisit(vesId);
        }).throwIfError();

        sessionForYard1111().invokeRunnable(() ->
                setSetting(VesselConfig.MOVE_COUNT_BASED_ON_ID_TYPE_PRIORITY, Boolean.TRUE));

        sessionForYard1111().invokeRunnable(() -> {
            CarrierVisit vesselVisit = createTestVesselVisit(vesId, lineId);
            // As in the OOG test, the visit is INBOUND and the unit is stowed as an IMPORT of
            // freight kind MTY. This unit gets no OOG dimension, hazards, reefer settings or
            // restow flag.
            vesselVisit.setCvVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            vvdGkey[0] = vesselVisit.getCvGkey();
            assertNotNull("Carrier visit is null", vesselVisit);
            vvd[0] = vesselVisit.getCvCvd();
            cvdGkey[0] = vvd[0].getCvdGkey();
            assertNotNull("Visit detail is null", vvd);

        }).throwIfError();

        //Create the container and the stow plan field changes
        sessionForYard1111().invokeRunnable(() -> {

            Facility facility = ContextHelper.getThreadFacility();

            Container.findOrCreateContainer(ctrId,
                    "2200", DataSourceEnum.USER_LCL);
            final String currentPort = facility.getFcyRoutingPoint().getPointId();
            //Fetch the carrier
            cv[0] = reloadCv(vvdGkey[0]);
            cvGkey[0] = cv[0].getCvGkey();
            assertNotNull(cv[0]);
            changes[0] = getBasicFieldChanges(cv[0], ctrId, lineId, stowPos, "HJH", currentPort);
        }).throwIfError();

        //Form a stow plan
        BizRequest breq = new BizRequest(getTestUserContextAtYrd1111());
        CrudOperation crud = new CrudOperation(null, 2,
                "Unit", changes[0], null);
        breq.addCrudOperation(crud);
        BizResponse bres = CrudDelegate.executeBizRequest(breq, "invEnterStowplan");
        assertTrueResponseSuccess(bres);

        //Discharge from vessel
        BizResponse doResponse = dischargeFromVessel(getDefaultDischargeFcs(
                getTestUserContextAtYrd1111(), cvGkey[0], ctrId));
        assertTrueResponseSuccess(doResponse);

        // Here the discharge-event check runs in a plain transaction, and throwIfError is applied
        // to its result afterwards.
        sessionForYard1111().invokeRunnable(() -> {
            UnitFacilityVisit ufv = reloadUfvById(ctrId);
            Unit unit = ufv.getUfvUnit();

            ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
            final EventManager eventManager = (EventManager) Roastery.getBean("eventManager");

            assertTrue("Unit UNIT_DISH event is not recorded", sm.hasEventTypeBeenRecorded(EventEnum.UNIT_DISCH, unit));

        }).throwIfError();

        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        crud = new CrudOperation(null, 2, "VesselVisitDetails", null, new Object[]{cvdGkey[0]});
        request.addCrudOperation(crud);

        BizResponse response = CrudDelegate.executeBizRequest(request, "vslGenerateStatistics");
        assertTrueResponseSuccess(response);

        sessionForYard1111().throwIfError().invokeRunnable(() -> {

            // With none of the priority properties set, every row must carry the STD type, with 1
            // discharged import and 1 in the MTY import column.
            List<VesselStatisticsByLine> vesselStatisticsByLineList = (List) VesselStatisticsByLine.findAllForVesselVisit(vvd[0]);
            for (VesselStatisticsByLine lineStat : vesselStatisticsByLineList) {
                if(!LSEquipIdentificationTypeEnum.STD.equals(lineStat.getLstatEquipIdentificationType())){
                    fail("Container is not belongs to STD identification type");
                }
                assertEquals(new Long(1), lineStat.getLstatDischargedImports());
                assertEquals(new Long(1), lineStat.getLstatDischargedImportMts());
            }
        });
        sessionForYard1111().invokeRunnable(() ->
                setSetting(VesselConfig.MOVE_COUNT_BASED_ON_ID_TYPE_PRIORITY, Boolean.FALSE));
    }
    
    /*
     * Discharges a unit and checks that it is not counted as a discharged move while it is flagged as a
     * restow, and is counted once the restow flag is cleared.
     */
    public void testVesselStatByLineAvoidRestowCountForDischareEvents() {

        final String ctrId1 = "SENT6868995";
        final String vesId = "SEN100";
        final String lineId = "S100";
        final String stowPos = "123456";
        final FieldChanges[] changes = {null};
        final Serializable[] vvdGkey = {null};
        final CarrierVisit[] cv = {null};
        final Long[] cvGkey = {null};
        final Long[] cvdGkey = {null};
        final VisitDetails[] vvd = {null};

        // This test never sets the priority setting. It relies on whatever value is in effect when
        // it runs.
        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            purgeUnitsByEqId(ctrId1);
            purgeCarrierVisit(vesId);
        });

        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            CarrierVisit vesselVisit = createTestVesselVisit(vesId, lineId);
            vesselVisit.setCvVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            vvdGkey[0] = vesselVisit.getCvGkey();
            assertNotNull("Carrier visit is null", vesselVisit);
            vvd[0] = vesselVisit.getCvCvd();
            cvdGkey[0] = vvd[0].getCvdGkey();
            assertNotNull("Visit detail is null", vvd);

        });

        sessionForYard1111().throwIfError().invokeRunnable(() -> {

            Facility facility = ContextHelper.getThreadFacility();

            // A BizViolation from registering the container is printed and not rethrown. The test
            // goes on and relies on the stow plan to create the unit.
            try {
                Container.findOrCreateContainer(ctrId1,
                        "2200", DataSourceEnum.USER_LCL);
            } catch (BizViolation inBizViolation) {
                inBizViolation.printStackTrace();
            }
            final String currentPort = facility.getFcyRoutingPoint().getPointId();
            cv[0] = reloadCv(vvdGkey[0]);
            cvGkey[0] = cv[0].getCvGkey();
            assertNotNull(cv[0]);
            changes[0] = getBasicFieldChanges(cv[0], ctrId1, lineId, stowPos, "HJH", currentPort);
        });

        //Form a stow plan
        BizRequest breq = new BizRequest(getTestUserContextAtYrd1111());
        CrudOperation crud = new CrudOperation(null, 2,
                "Unit", changes[0], null);
        breq.addCrudOperation(crud);
        BizResponse bres = CrudDelegate.executeBizRequest(breq, "invEnterStowplan");
        assertTrueResponseSuccess(bres);

        //Discharge from vessel
        BizResponse doResponse = dischargeFromVessel(getDefaultDischargeFcs(
                getTestUserContextAtYrd1111(), cvGkey[0], ctrId1));
        assertTrueResponseSuccess(doResponse);

        sessionForYard1111().throwIfError().invokeRunnable(() -> {

            UnitFacilityVisit ufv = reloadUfvById(ctrId1);
            Unit unit = ufv.getUfvUnit();
            // After the discharge the unit is recategorised as THROUGH and flagged RESTOW. This
            // combination is what the first statistics pass checks.
            unit.updateCategory(UnitCategoryEnum.THROUGH);
            ufv.updateUfvRestowType(RestowTypeEnum.RESTOW);

        });

        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        crud = new CrudOperation(null, 2, "VesselVisitDetails", null, new Object[]{cvdGkey[0]});
        request.addCrudOperation(crud);
        // First pass: while the restow flag is set, the discharge is not counted, so discharged
        // others is expected to be 0.
        BizResponse response = CrudDelegate.executeBizRequest(request, "vslGenerateStatistics");
        assertTrueResponseSuccess(response);

        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            List<VesselStatisticsByLine> vesselStatisticsByLineList = (List) VesselStatisticsByLine.findAllForVesselVisit(vvd[0]);
            // get(0) requires at least one line row for the visit. An empty list throws
            // IndexOutOfBoundsException instead of failing the assertion.
            assertEquals("Total move count should be 0", new Long(0), vesselStatisticsByLineList.get(0).getLstatDischargedOthers());
        });
        
        //Reset RESTOW
        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            UnitFacilityVisit ufv = reloadUfvById(ctrId1);
            // Clearing the restow flag to NONE is the only change before the second pass.
            ufv.updateUfvRestowType(RestowTypeEnum.NONE);
        });

        // The same request object is sent again. It still targets the same visit details key, so
        // statistics are regenerated for the same visit.
        response = CrudDelegate.executeBizRequest(request, "vslGenerateStatistics");
        assertTrueResponseSuccess(response);

        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            List<VesselStatisticsByLine> vesselStatisticsByLineList = (List) VesselStatisticsByLine.findAllForVesselVisit(vvd[0]);
            // Second pass: with the restow flag cleared, the same discharge now counts, so
            // discharged others goes from 0 to 1.
            assertEquals("Total move count should be 1", new Long(1), vesselStatisticsByLineList.get(0).getLstatDischargedOthers());
        });

    }
	
	
	@Override
	protected void tearDown() throws Exception
    {
	 // Only the base class teardown runs. The suite keeps no extra per-test resources to release.
	 super.tearDown();
    }
	
	  
	 /**
	  * Obsoletable deletes are turned off around the delete and restored in finally, whether the
	  * lookup or carefulDelete throws. The master id parameter plays no part in the lookup.
	  */
	 private void purgeLineOperator(String inLineOpId, String inMasterId)
	    {
		 HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
		 try {
			 LineOperator lo = getLineOperator(inLineOpId);

			 // A missing line operator is skipped, so purging an id that was never created does
			 // nothing.
			 if (lo != null) {
			 	ArgoUtils.carefulDelete(lo);
			 }
		 }
		 finally
		 {
			 HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
		 }
	    }
	 
	 private LineOperator getLineOperator(String inId) {
			// Finds the line operator whose BZU_ID equals the given id. The caller treats a null
			// result as "not present".
			DomainQuery dq = QueryUtils.createDomainQuery("LineOperator")
			                           .addDqPredicate(PredicateFactory.eq(ArgoRefField.BZU_ID, inId));
			return (LineOperator)_hibernateApi.getUniqueEntityByDomainQuery(dq);
	 }

	// Purges the units for the container id within the current complex
	   @Override
	   public void purgeUnitsByEqId(String inEqId)
	   {
	       // Reads the complex from the thread context, so this runs only inside an open session
	       // or transaction bound to a yard.
	       Complex complex = ContextHelper.getThreadComplex();
	       purgeUnitsByEqId(inEqId, complex);
	   }
	   
	
	/**
	 * Builds a barge visit whose itinerary has three calls, at "HJH", the current facility's port
	 * and "ADL". The port the unit is routed to in the load tests is getRoutingPoint4(), not one
	 * read from this itinerary.
	 */
	private CarrierVisit createBargeVisit(String inCvId, String inVesName, String inLineId, String inIbVyg, String inObVyg)
	{
		Facility facility = ContextHelper.getThreadFacility();
		String currentPort = facility.getFcyRoutingPoint().getPointId();

		String vesSrvc = inCvId;
		String vesId = inVesName;
		// The vessel id, name and class all take the same given name, because the finder needs a
		// value for each of them.
		String vesName = inVesName;
		// class just needs to be something
		String vesClass = inVesName;
		// lloyds id must be six characters or less
		String lloydsId = inVesName + "_L";
		// For "VAL" the id becomes "VAL_L", which is 5 characters and is kept. A name like
		// "ABCDEF" would give "ABCDEF_L", cut down to "ABCDEF".
		if (lloydsId.length() > 6) {
			lloydsId = lloydsId.substring(0, 6);
		}
		// For the visit id "VRG1" the call sign becomes "VRG1_R".
		String callSign = inCvId + "_R";

		// The visit id doubles as the vessel service, and the same inbound and outbound voyage
		// numbers are passed through.
		CarrierVisit cv = getVvFinder().createTestVesselVisit(facility, vesClass, vesSrvc, inLineId, inCvId, vesId, vesName, lloydsId, callSign, inIbVyg, inObVyg, null);
		// Each carrier call is given the same "1" argument and the same two-entry array, and
		// differs only in its port and its letter code.
		cv.getCvCvd().getCvdItinerary().addCarrierCall( "HJH", "1", "H", new String[]{"NYC", "BOS"});
		cv.getCvCvd().getCvdItinerary().addCarrierCall( currentPort, "1", "L", new String[]{"NYC", "BOS"});
		cv.getCvCvd().getCvdItinerary().addCarrierCall( "ADL", "1", "A", new String[]{"NYC", "BOS"});
		return cv;
	}
	
	/**
	 * Sets up a road arrival. The container, of type "4200", gets an incoming road unit on the
	 * truck visit, the chassis is attached as carriage, and the line operator is found or created.
	 * The master id parameter is not used.
	 */
	private void createUnitData(Facility inFacility, String inTruckId, String inContainerId, String inChassisId, String inLineOpId, String inMasterId)
    {
	    CarrierVisit truckVisit = CarrierVisit.findOrCreateActiveTruckVisit(inFacility, inTruckId);
	    Chassis chassis = findOrCreateTestChs(inChassisId);
		Container ctr = findOrCreateTestCtr(inContainerId, "4200");

		try 
		{
			UnitFacilityVisit ufv = getMngr().findOrCreateIncomingRoadUnit(inFacility,truckVisit, ctr);			
			Unit unit = ufv.getUfvUnit();
			unit.attachCarriage(chassis);
			LineOperator lineOp = LineOperator.findOrCreateLineOperator(inLineOpId);
			unit.updateLineOperator(lineOp);

		} catch (BizViolation bv)
		{
			// A BizViolation from creating the unit or attaching the chassis fails the test at
			// once with an empty message prefix.
			failOnException("", bv);
		}
    }
	
	private void moveUnitIntoYard(Facility inFacility, Yard inYard, String inTruckId, String inContainerId, String inPosOnTruck, String inPosInYard)
	{
		
		// receive container off the truck and move it into the yard
		try
		{
			// The unit must already exist under this container id, as created by createUnitData.
			// reloadUfvById loads it into the current session.
			UnitFacilityVisit ufv = reloadUfvById( inContainerId );
			Unit unit = ufv.getUfvUnit();

			// Create truck position for receiving the unit
			CarrierVisit truckVisit = CarrierVisit.findOrCreateActiveTruckVisit( inFacility, inTruckId );
			// The truck must arrive at the facility before the unit can be received from a
			// position on it.
			arriveCarrierToFacility( truckVisit, null );
			LocPosition truckPos = LocPosition.createTruckPosition( truckVisit, inPosOnTruck, null );
			unit.receiveIntoFacility( inFacility, truckPos );

			// The yard position is sized with the unit's own basic length, so the same helper
			// works for any container length.
			LocPosition yardPos = LocPosition.createYardPosition( inYard, inPosInYard, null, unit.getBasicLength(), false );
			unit.move( yardPos );

		} catch (BizViolation bv)
		{
			// BizFailure.wrap is thrown from a method that declares no checked exceptions, so it
			// carries the BizViolation out as an unchecked failure.
			throw BizFailure.wrap(bv);
		}
	}
	
	// Loads the container onto the barge
	private void loadOntoBarge(Serializable inBargeCvVvGkey, String inContainerId, String inPosOnVessel)
	{
		try
		{
			// Both the unit and the barge are reloaded from their ids in the current transaction,
			// because entities from earlier sessions are not reused.
			UnitFacilityVisit ufv = reloadUfvById( inContainerId );
			Unit unit = ufv.getUfvUnit();

			CarrierVisit bargeVisit = reloadCv(inBargeCvVvGkey);

			// The barge is arrived at the facility before the move, so the unit is loaded onto a
			// visit that is present.
			arriveCarrierToFacility( bargeVisit, null );

			LocPosition bargeStow = LocPosition.createVesselPosition( bargeVisit, inPosOnVessel, null );
			unit.move( bargeStow );
		} catch (BizViolation bv)
		{
			throw BizFailure.wrap(bv);
		}
	}
	
	/**
	 * Runs inside an open session after loadOntoBarge has committed. It checks the unit's state,
	 * that the chassis was split off, and which carrier actually took the unit.
	 */
	private void checkStateAfterLoad(Serializable inBargeCvVvGkey, String inContainerId, String inChassisId)
	{
		UnitFacilityVisit ufv = reloadUfvById( inContainerId );

		// S60_LOADED is the transit state expected once the move to the barge position has been
		// completed.
		assertEquals("Wrong transit state for mounted unit", UfvTransitStateEnum.S60_LOADED, ufv.getUfvTransitState());
		Unit unit = ufv.getUfvUnit();
		// Chassis could be found by id for now
		Chassis chs = findOrCreateTestChs( inChassisId );
		// The loaded unit must have no attachment for this chassis and no carriage at all.
		assertNull("Chassis still not dismounted!, should have been detached before Unit's load on to the barge", unit.getCurrentlyAttachedUe( chs ));
		assertNull("Chassis is detached but still shows up here!", unit.getUnitCarriageUe());

		// After the split, the chassis must exist as its own active unit in the thread complex.
		assertNotNull("Dismounted Chassis should have been a new free-standing Unit", getFndr().findActiveUnit(ContextHelper.getThreadComplex(), chs));

		CarrierVisit bargeVisit = reloadCv(inBargeCvVvGkey);

		// The actual outbound carrier must be the same barge visit that the unit was loaded onto.
		assertEquals("Wrong actual carrier", bargeVisit, ufv.getUfvActualObCv());
		
	}

	/**
	 * Checks the crane statistics of a full discharge work instruction in the carry ready, carry underway
	 * and carry complete stages.
	 */

    public void testCalculateVesselStatisticsForFullCarryReadyUnit()
    {
        // setup
        final String ctrId = "BALU42343";
        final String vesId = "VSL42343";
        final String vesselSlot = "10.12.02";
		final String lineId = "LINE42343";
		final String cheId = "CHE42343";

        startHibernateAtYard1111();
        // The purge and the setup run in two separate sessions, so the setup starts from committed
        // purged data.
        purgeUnitsByEqId(ctrId, ContextHelper.getThreadComplex());
        purgeCarrierVisit(vesId);
        endHibernate();

        try
        {
        	
            startHibernateAtYard1111();
            Equipment ctr = findOrCreateTestContainer(ctrId,"4200");

            Complex complex = ContextHelper.getThreadComplex();
            CarrierVisit someTruck = CarrierVisit.getGenericTruckVisit( complex );
		
			final CarrierVisit vesselVisit = createTestVesselVisit(vesId, lineId);

			assertNotNull("Carrier visit is null", vesselVisit);
			VisitDetails visitDetails = vesselVisit.getCvCvd();
			assertNotNull("Visit detail is null", visitDetails);

			// Existing crane statistics for the visit are deleted before the unit and work
			// instruction are created, so each generate call below starts from no rows.
			List<VesselStatisticsByCrane> vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);
			for(VesselStatisticsByCrane crane : vesselStatisticsByCraneList)
			{
				ArgoUtils.carefulDelete(crane);
			}
			// Creates a containerized unit on the vessel at slot "10.12.02", with the generic
			// truck visit as the other carrier. It is then made an IMPORT and activated so that it
			// has a yard visit for the work instruction.
			UnitFacilityVisit facilityVisit = getMngr().createContainerizedUnit( null,ContextHelper.getThreadFacility(),vesselVisit, someTruck,  ctr, "10.12.02",null, null);
			assertNotNull(facilityVisit);
			facilityVisit.getUfvUnit().updateCategory(UnitCategoryEnum.IMPORT);
			facilityVisit.makeActive();
			UnitYardVisit uyv = facilityVisit.getUyvForYard(ContextHelper.getThreadYard());
			assertNotNull(uyv);

			// Creates a point of work, a work shift for vesId and a crane, all keyed 42343. This
			// is the same number used as the work queue time and the fetch che index below.
			createCraneShiftsForVesselVisit(vesId,"CHE42343",42343L);
						
			Long time = 42343L;
			WorkQueue wq = WorkQueue.findOrCreateWorkQueue( ContextHelper.getThreadYardKey(), time );
			// A vessel discharge work instruction for the unit's yard visit starts in the
			// CARRY_READY stage and is positioned at the same vessel slot.
			WorkInstruction wi = WorkInstruction.createWorkInstruction( uyv, 1.0d, wq, 1 );
			wi.updateWiMoveKind(WiMoveKindEnum.VeslDisch);
			wi.updateWiCarrierLocType(LocTypeEnum.VESSEL);
			wi.updateWiCarrierLocId(vesId);
			wi.updateWiMoveStage(WiMoveStageEnum.CARRY_READY);

			LocPosition vslPos = LocPosition.createVesselPosition( vesselVisit, vesselSlot, null );
			wi.updateWiPosition(vslPos);

			// Flushing writes the pending work instruction before its che ids and fetch index are
			// updated.
			HibernateApi.getInstance().flush();
			wi.updateMvhsFetchCheId("Che42343");
			wi.updateMvhsCarryCheId("Che42343");
			wi.updateMvhsPutCheId("Che42343");
			wi.updateMvhsFetchCheIndex(42343L);
			assertEquals("VesselStatisticsByCrane list size should be zero", 0, vesselStatisticsByCraneList.size());

			// First pass, at CARRY_READY: one crane row with 1 full container, 2 full TEUs and 1
			// total move, and 0 empties, general cargo and break bulk.
			VesselStatisticsByCrane.generateCraneStatistics(visitDetails);
			assertEquals(WiMoveStageEnum.CARRY_READY, wi.getWiMoveStage());
			vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);
			assertEquals("VesselStatisticsByCrane list size should be 1", 1, vesselStatisticsByCraneList.size());
			assertEquals("Full container count should be 1", new Long(1), vesselStatisticsByCraneList.get(0).getCstatFullCtrs());
			assertEquals("Full Teus count should be 2", new Long(2), vesselStatisticsByCraneList.get(0).getCstatFullTeus());
			assertEquals("Total move count should be 1", new Long(1), vesselStatisticsByCraneList.get(0).getCstatTotalMoves());
			assertEquals("Empty container count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatEmptyCtrs());
			assertEquals("Empty Teus count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatEmptyTeus());
			assertEquals("General Cargo count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatGenCargoMoves());
			assertEquals("Break Bulk count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatBreakBulkMoves());
			
			//*****Remove all vessel statistics by crane for the vessel visit******
			vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);

			// The rows from the previous pass are deleted so the next generation is checked on its
			// own rather than added to earlier rows.
			for(VesselStatisticsByCrane crane : vesselStatisticsByCraneList)
			{
				ArgoUtils.carefulDelete(crane);
			}
			
			vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);			
			
			// Second pass, at CARRY_UNDERWAY: the expected counts are the same as at CARRY_READY.
			wi.updateWiMoveStage(WiMoveStageEnum.CARRY_UNDERWAY);
			assertEquals("VesselStatisticsByCrane list size should be zero", 0, vesselStatisticsByCraneList.size());
		
			VesselStatisticsByCrane.generateCraneStatistics(visitDetails);
			vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);			
			
			assertEquals("VesselStatisticsByCrane list size should be 1", 1, vesselStatisticsByCraneList.size());
			assertEquals("Full container count should be 1", new Long(1), vesselStatisticsByCraneList.get(0).getCstatFullCtrs());
			assertEquals("Full Teus count should be 2", new Long(2), vesselStatisticsByCraneList.get(0).getCstatFullTeus());
			assertEquals("Total move count should be 1", new Long(1), vesselStatisticsByCraneList.get(0).getCstatTotalMoves());
			assertEquals("Empty container count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatEmptyCtrs());
			assertEquals("Empty Teus count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatEmptyTeus());
			assertEquals("General Cargo count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatGenCargoMoves());
			assertEquals("Break Bulk count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatBreakBulkMoves());
			
			//*****Remove all vessel statistics by crane for the vessel visit******
			vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);

			for(VesselStatisticsByCrane crane : vesselStatisticsByCraneList)
			{
				ArgoUtils.carefulDelete(crane);
			}
			
			vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);			
			
			// Third pass, at CARRY_COMPLETE: the counts still match. All three stages therefore
			// give the same single move.
			wi.updateWiMoveStage(WiMoveStageEnum.CARRY_COMPLETE);
			assertEquals("VesselStatisticsByCrane list size should be zero", 0, vesselStatisticsByCraneList.size());
		
			VesselStatisticsByCrane.generateCraneStatistics(visitDetails);
			vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);			
			assertEquals("VesselStatisticsByCrane list size should be 1", 1, vesselStatisticsByCraneList.size());
			assertEquals("Full container count should be 1", new Long(1), vesselStatisticsByCraneList.get(0).getCstatFullCtrs());
			assertEquals("Full Teus count should be 2", new Long(2), vesselStatisticsByCraneList.get(0).getCstatFullTeus());
			assertEquals("Total move count should be 1", new Long(1), vesselStatisticsByCraneList.get(0).getCstatTotalMoves());
			assertEquals("Empty container count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatEmptyCtrs());
			assertEquals("Empty Teus count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatEmptyTeus());
			assertEquals("General Cargo count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatGenCargoMoves());
			assertEquals("Break Bulk count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatBreakBulkMoves());
		} catch (BizViolation bv)
	    {
		    // A BizViolation from any setup step fails the test with a fixed message. The session
		    // is then closed.
		    failOnException("Exception in testCalculateVesselStatisticsForFullCarryReadyUnit", bv);
	    }
        endHibernate();
    }
    
    /**
     * Follows the same flow as the full-container test, but the unit's freight kind is MTY. The
     * counts are therefore expected in the empty columns instead of the full ones.
     */
    public void testCalculateVesselStatisticsForMtyCarryReadyUnit()
    {
        // setup
        final String ctrId = "BALU52343";
        final String vesId = "VSL52343";
        final String vesselSlot = "10.12.02";
		final String lineId = "LINE52343";
		final String cheId = "CHE52343";

        startHibernateAtYard1111();
        purgeUnitsByEqId(ctrId, ContextHelper.getThreadComplex());
        purgeCarrierVisit(vesId);
        endHibernate();

        try
        {
        	
            startHibernateAtYard1111();
            Equipment ctr = findOrCreateTestContainer(ctrId,"4200");
			
            Complex complex = ContextHelper.getThreadComplex();
            CarrierVisit someTruck = CarrierVisit.getGenericTruckVisit( complex );
		
			final CarrierVisit vesselVisit = createTestVesselVisit(vesId, lineId);

			assertNotNull("Carrier visit is null", vesselVisit);
			VisitDetails visitDetails = vesselVisit.getCvCvd();
			assertNotNull("Visit detail is null", visitDetails);

			List<VesselStatisticsByCrane> vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);
			for(VesselStatisticsByCrane crane : vesselStatisticsByCraneList)
			{
				ArgoUtils.carefulDelete(crane);
			}
			UnitFacilityVisit facilityVisit = getMngr().createContainerizedUnit( null,ContextHelper.getThreadFacility(),vesselVisit, someTruck,  ctr, "10.12.02",null, null);
			assertNotNull(facilityVisit);
			facilityVisit.getUfvUnit().updateCategory(UnitCategoryEnum.IMPORT);
			// Setting MTY moves the container from the full columns to the empty ones: 1 empty
			// container and 2 empty TEUs, with 0 full containers and 0 full TEUs.
			facilityVisit.getUfvUnit().updateFreightKind(FreightKindEnum.MTY);
			facilityVisit.makeActive();
			UnitYardVisit uyv = facilityVisit.getUyvForYard(ContextHelper.getThreadYard());
			assertNotNull(uyv);

			// Crane, point of work and shift are keyed 52343, matching the work queue time and the
			// fetch che index used below.
			createCraneShiftsForVesselVisit(vesId,"CHE52343",52343L);
						
			Long time = 52343L;
			WorkQueue wq = WorkQueue.findOrCreateWorkQueue( ContextHelper.getThreadYardKey(), time );
			WorkInstruction wi = WorkInstruction.createWorkInstruction( uyv, 1.0d, wq, 1 );
			wi.updateWiMoveKind(WiMoveKindEnum.VeslDisch);
			wi.updateWiCarrierLocType(LocTypeEnum.VESSEL);
			wi.updateWiCarrierLocId(vesId);
			wi.updateWiMoveStage(WiMoveStageEnum.CARRY_READY);

			LocPosition vslPos = LocPosition.createVesselPosition( vesselVisit, vesselSlot, null );
			wi.updateWiPosition(vslPos);

			HibernateApi.getInstance().flush();
			// The che ids and fetch index are filled in only when no fetch che index is set yet,
			// so values already present are kept.
			if (wi.getMvhsFetchCheIndex() == null) 
			{
				wi.updateMvhsFetchCheId("Che52343");
				wi.updateMvhsCarryCheId("Che52343");
				wi.updateMvhsPutCheId("Che52343");
				wi.updateMvhsFetchCheIndex(52343L);
			}
			
			assertEquals("VesselStatisticsByCrane list size should be zero", 0, vesselStatisticsByCraneList.size());

			// First pass, at CARRY_READY: 1 total move, counted as 1 empty container and 2 empty
			// TEUs.
			VesselStatisticsByCrane.generateCraneStatistics(visitDetails);
			assertEquals(WiMoveStageEnum.CARRY_READY, wi.getWiMoveStage());
			vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);
			assertEquals("VesselStatisticsByCrane list size should be 1", 1, vesselStatisticsByCraneList.size());
			assertEquals("Full container count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatFullCtrs());
			assertEquals("Full Teus count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatFullTeus());
			assertEquals("Total move count should be 1", new Long(1), vesselStatisticsByCraneList.get(0).getCstatTotalMoves());
			assertEquals("Empty container count should be 1", new Long(1), vesselStatisticsByCraneList.get(0).getCstatEmptyCtrs());
			assertEquals("Empty Teus count should be 2", new Long(2), vesselStatisticsByCraneList.get(0).getCstatEmptyTeus());
			assertEquals("General Cargo count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatGenCargoMoves());
			assertEquals("Break Bulk count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatBreakBulkMoves());
			
			//*****Remove all vessel statistics by crane for the vessel visit******
			vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);

			for(VesselStatisticsByCrane crane : vesselStatisticsByCraneList)
			{
				ArgoUtils.carefulDelete(crane);
			}
			
			vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);			
			
			// Second pass, at CARRY_UNDERWAY, on a cleared set of rows, with the same expected
			// empty counts.
			wi.updateWiMoveStage(WiMoveStageEnum.CARRY_UNDERWAY);
			assertEquals("VesselStatisticsByCrane list size should be zero", 0, vesselStatisticsByCraneList.size());
		
			VesselStatisticsByCrane.generateCraneStatistics(visitDetails);
			vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);			
			
			assertEquals("VesselStatisticsByCrane list size should be 1", 1, vesselStatisticsByCraneList.size());
			assertEquals("Full container count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatFullCtrs());
			assertEquals("Full Teus count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatFullTeus());
			assertEquals("Total move count should be 1", new Long(1), vesselStatisticsByCraneList.get(0).getCstatTotalMoves());
			assertEquals("Empty container count should be 1", new Long(1), vesselStatisticsByCraneList.get(0).getCstatEmptyCtrs());
			assertEquals("Empty Teus count should be 2", new Long(2), vesselStatisticsByCraneList.get(0).getCstatEmptyTeus());
			assertEquals("General Cargo count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatGenCargoMoves());
			assertEquals("Break Bulk count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatBreakBulkMoves());
			
			//*****Remove all vessel statistics by crane for the vessel visit******
			vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);

			for(VesselStatisticsByCrane crane : vesselStatisticsByCraneList)
			{
				ArgoUtils.carefulDelete(crane);
			}
			
			vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);			
			
			// Third pass, at CARRY_COMPLETE, with the same counts again.
			wi.updateWiMoveStage(WiMoveStageEnum.CARRY_COMPLETE);
			assertEquals("VesselStatisticsByCrane list size should be zero", 0, vesselStatisticsByCraneList.size());
		
			VesselStatisticsByCrane.generateCraneStatistics(visitDetails);
			vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);			
			assertEquals("VesselStatisticsByCrane list size should be 1", 1, vesselStatisticsByCraneList.size());
			assertEquals("Full container count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatFullCtrs());
			assertEquals("Full Teus count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatFullTeus());
			assertEquals("Total move count should be 1", new Long(1), vesselStatisticsByCraneList.get(0).getCstatTotalMoves());
			assertEquals("Empty container count should be 1", new Long(1), vesselStatisticsByCraneList.get(0).getCstatEmptyCtrs());
			assertEquals("Empty Teus count should be 2", new Long(2), vesselStatisticsByCraneList.get(0).getCstatEmptyTeus());
			assertEquals("General Cargo count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatGenCargoMoves());
			assertEquals("Break Bulk count should be 0", new Long(0), vesselStatisticsByCraneList.get(0).getCstatBreakBulkMoves());
		} catch (BizViolation bv)
	    {
		    failOnException("Exception in testUfvReadyForLoadByTruckWICarryUnderway", bv);
	    }
        endHibernate();
    }
    
    /*
	 * Discharges a container carrying a second container as payload and checks that the crane statistics count only one move.
     */
    public void testVesselCraneStatCount()
    {
         // setup
         final String ctr1 = "SENT6868991";
         final String ctr2 = "SENT6868992";
         final String vesId = "VESTC112223";
         final String lineId = "SEN123";
         final String stowPos = "123456";

         // Both container ids and the vessel visit are purged together before a new setup, so the
         // payload attachment below starts from fresh units.
         sessionForYard1111().invoke(new CarinaPersistenceCallback()
                 {
                     protected void doInTransaction()
                     {
                         purgeUnitsByEqId(ctr1);
                         purgeUnitsByEqId(ctr2);
                         purgeCarrierVisit(vesId);
                     }
                 }
         );

         startHibernateAtYard1111();

         // The visit is put in the INBOUND phase, and both its carrier key and its visit details
         // key are kept for the discharge and statistics requests.
         CarrierVisit vesselVisit = createTestVesselVisit(vesId, lineId);
         vesselVisit.setCvVisitPhase(CarrierVisitPhaseEnum.INBOUND);
         Serializable vvdGkey = vesselVisit.getCvGkey();
         assertNotNull("Carrier visit is null", vesselVisit);
		 VisitDetails visitDetails = vesselVisit.getCvCvd();
		 Long cvdGkey = visitDetails.getCvdGkey();
		 assertNotNull("Visit detail is null", visitDetails);

         endHibernate();

         startHibernateAtYard1111();

         //Create the container and the stow plan field changes
		 Facility facility = ContextHelper.getThreadFacility();

		 try {
			 // Only the first container is registered explicitly. The second unit comes from its
			 // own stow plan request.
			 Container.findOrCreateContainer(ctr1,"2200", DataSourceEnum.USER_LCL);
		    } catch(BizViolation inBizViolation) {
			inBizViolation.printStackTrace();
		}
		final String currentPort = facility.getFcyRoutingPoint().getPointId();
        CarrierVisit cv = reloadCv(vvdGkey);
        Long cvGkey = cv.getCvGkey();
        assertNotNull(cv);
        // Both stow plans use the same slot stowPos, so the two containers share one vessel
        // position.
        FieldChanges changes = getBasicFieldChanges(cv, ctr1, lineId, stowPos,"HJH",currentPort);
        endHibernate();
        
        //Form a stow plan
        BizRequest breq = new BizRequest(getTestUserContextAtYrd1111());
        CrudOperation crud =
            new CrudOperation(null, 2,
                              "Unit", changes, null);
        breq.addCrudOperation(crud);
        BizResponse bres =
            CrudDelegate.executeBizRequest(breq, "invEnterStowplan");
        assertTrueResponseSuccess(bres);


        startHibernateAtYard1111();
        
        // The second stow plan reuses the visit loaded in the earlier session. It only reads keys
        // and ids from it.
        FieldChanges changes2 = getBasicFieldChanges(cv, ctr2, lineId, stowPos,"HJH",currentPort);
        endHibernate();
        
        //Form a stow plan
        BizRequest breq2 = new BizRequest(getTestUserContextAtYrd1111());
        CrudOperation crud2 =
            new CrudOperation(null, 2,
                              "Unit", changes2, null);
        breq2.addCrudOperation(crud2);
        BizResponse bres2 =
            CrudDelegate.executeBizRequest(breq2, "invEnterStowplan");
        assertTrueResponseSuccess(bres2);
        
        //Attach the second container as payload
        startHibernateAtFcy111();
        Unit ctrUnit = reloadUnitById(ctr1);
        
        try {
			// Attaches the second container to the first as PAYLOAD. A BizViolation here is
			// ignored, and the test goes on to discharge.
			ctrUnit.attachEquipment(Container.findContainer(ctr2),EqUnitRoleEnum.PAYLOAD,false);
		} catch (BizViolation violation) {
		}
        
        endHibernate();

         //Discharge from vessel
         BizResponse doResponse = dischargeFromVessel(getDefaultDischargeFcs(
                 getTestUserContextAtYrd1111(), cvGkey, ctr1));
         assertTrueResponseSuccess(doResponse);
         
         BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
         crud = new CrudOperation(null, 2, "VesselVisitDetails", null, new Object[]{cvdGkey});
         request.addCrudOperation(crud);
		 BizResponse response = CrudDelegate.executeBizRequest(request, "vslGenerateStatistics");
		 // Generation runs for the visit details key after the discharge has been committed.
		 assertTrueResponseSuccess(response);
		 
		 startHibernateAtFcy111();
		 List<VesselStatisticsByCrane> vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);
		 // The carrying container and its payload must count as a single crane move, not as two.
		 assertEquals("Total move count should be 1", new Long(1), vesselStatisticsByCraneList.get(0).getCstatTotalMoves());
		 endHibernate();
	}


	/**
	 * Repeats the barge load from testVesselStatisticsGeneration in the yard 1111 context, then
	 * records one extra yard-move event for the loaded unit. The test checks that the crane
	 * statistics still show one move.
	 */
	public void testVesselCraneStatCountForLoad() throws BizViolation
	    {
	         // setup
	         final String ctr1 = "KATTC112223";
	         final String chs1 = "KATTC223333";
	         final String lineId = "VES";
	         final String trkid1 = "VEST1";
	         final String bargeId = "VAL";
	         final String barge1Cvid = "VRG1";
			 final String lineOpId = "VLO-001";
			 final String masterId = "VBZ-001";
			
	         sessionForYard1111().invoke(new CarinaPersistenceCallback()
	                 {
	                     protected void doInTransaction()
	                     {
	                         // Purges the same barge, line operator and chassis ids that
	                         // testVesselStatisticsGeneration uses, so the order in which the two
	                         // tests run does not matter.
	                         purgeUnitsByEqId(ctr1);
	                         purgeUnitsByEqId(chs1);
	                         purgeCarrierVisit(barge1Cvid);
	                         purgeLineOperator(lineOpId, masterId);
	                     }
	                 }
	         );

	         startHibernateAtYard1111();

	         // make barge, and create necessary containers
	         CarrierVisit cv = createBargeVisit(barge1Cvid, bargeId, "VES", "202", "202");
	    	 Serializable cvVvGkey = cv.getCvGkey();
			 cv.getCvCvd().getCvdGkey() ; 
	         Yard yard = ContextHelper.getThreadYard();
	         Facility facility = yard.getYrdFacility();
	         
	         
	         createUnitData(facility, trkid1, ctr1, chs1, lineOpId, masterId);
	         endHibernate();

	         // As in the other load test, routing and outbound carrier are set in their own
	         // transaction before the yard move and the load.
	         MessageCollector msgs = sessionForYard1111().invoke(new CarinaPersistenceCallback()
	                 {
	                     protected void doInTransaction()
	                     {
	                         UnitFacilityVisit ufv = reloadUfvById(ctr1);
	                         Unit unit = ufv.getUfvUnit();
	                         CarrierVisit vesselVisit = reloadCv(cvVvGkey);
	                         
	                         Routing routing = unit.getUnitRouting();
	                  	     if (routing == null) {
	                   		   routing = new Routing();
	                 		 }
	                  	     
	                         Facility facility = ContextHelper.getThreadFacility();

	                         routing.setRtgPOL(facility.getFcyRoutingPoint());
	                         RoutingPoint.findRoutingPoint("ADL");
	                         routing.setRtgPOD2(getRoutingPoint4());
	                         routing.setRtgDeclaredCv(vesselVisit);
	                         
	             			unit.updateUnitRouting(routing);
	             			ufv.updateObCv(vesselVisit);
	                       

	                     }
	                 }
	         );

	         assertFalse(msgs.toString(), msgs.hasError());

	         msgs = sessionForYard1111().invoke(new CarinaPersistenceCallback()
	                 {
	                     protected void doInTransaction()
	                     {
	                    	 
	                    	 Yard yard = ContextHelper.getThreadYard();
	    			         Facility facility = yard.getYrdFacility();
							moveUnitIntoYard(facility,yard, trkid1, ctr1, "1", "B221G.2");
	                     }
	                 }
	         );

	         assertFalse(msgs.toString(), msgs.hasError());

	         msgs = sessionForYard1111().invoke(new CarinaPersistenceCallback()
	                 {
	                     protected void doInTransaction()
	                     {
	                          loadOntoBarge(cvVvGkey, ctr1, "040405");
	                     }
	                 }
	         );

	         assertFalse(msgs.toString(), msgs.hasError());

	         startHibernateAtYard1111();

	         // The same post-load checks as the other load test run here: loaded state, chassis
	         // split off and actual carrier.
	         checkStateAfterLoad(cvVvGkey, ctr1, chs1);
	         
	         // get info on unit
	         CarrierVisit vesselVisit = reloadCv(cvVvGkey);
			 VisitDetails visitDetails = vesselVisit.getCvCvd() ;
			 Long cvdGkey = visitDetails.getCvdGkey();
	         
	         // The unit visit is reloaded in this session so the extra event below is recorded
	         // against it.
	         UnitFacilityVisit ufv = reloadUfvById(ctr1);

	         // record an extra yard move event for the loaded unit
	         LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), "DB97", null, EquipBasicLengthEnum.BASIC20, false);
	         MoveInfoBean moveInfo = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, ArgoUtils.timeNow());
	         MoveEvent.recordMoveEvent(ufv,yardPos,yardPos,vesselVisit,moveInfo, EventEnum.UNIT_YARD_MOVE);
	         
	         // Closing the session before the request ensures the request runs outside this
	         // session.
	         endHibernate();
	         
	         //Generate Statistics	        
	    		 HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
				try {
					BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
				    CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", null, new Object[]{cvdGkey});
				    request.addCrudOperation(crud);
					BizResponse response = CrudDelegate.executeBizRequest(request, "vslGenerateStatistics");
					assertTrueResponseSuccess(response);
				}finally
				{
					HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
				}
	         startHibernateAtFcy111();
	           
			 List<VesselStatisticsByCrane> vesselStatisticsByCraneList = (List) VesselStatisticsByCrane.findAllForVesselVisit(visitDetails);
			 // The extra yard-move event must not add a crane move, so the total stays at 1 for
			 // the single load.
			 assertEquals("Total move count should be 1", new Long(1), vesselStatisticsByCraneList.get(0).getCstatTotalMoves());
			 endHibernate();
	         
	    }	  
	 
    
	/**
	 * Uses the yard 1111 test user context, the context in which the discharge tests build their
	 * visits.
	 */
	public BizResponse dischargeFromVessel(FieldChanges inDischChanges) {
		return dischargeFromVessel(getTestUserContextAtYrd1111(), inDischChanges);
	}
    
	/**
	 * Builds the stow plan field changes for an IMPORT unit of freight kind MTY and type "2200" at
	 * the given slot, declared inbound on the given visit. The goods-and-container weight is set
	 * to the type's tare weight, so the empty unit weighs exactly its tare. A missing "2200" type
	 * would cause a NullPointerException here.
	 */
	private FieldChanges getBasicFieldChanges(CarrierVisit inCv,final String inCtrId, final String inLineId,final String inStowPos, final String inPolId, final String inPodId) {
        final FieldChanges changes = new FieldChanges();
        final EquipType eqtyp2200 = EquipType.findEquipType( "2200" );
        // The inbound vessel field takes the visit details key, while the declared inbound carrier
        // field takes the carrier visit key. Both refer to the same visit.
        changes.setFieldChange(InventoryBizMetafield.UNIT_INBOUND_VESSEL, inCv.getCvCvd().getCvdGkey());
        changes.setFieldChange(UnitField.UNIT_DECLARED_IB_ID, inCv.getCvId());
        changes.setFieldChange(UnitField.UNIT_DECLARED_IB_CV, inCv.getCvGkey());
        changes.setFieldChange(UnitField.UNIT_PRIMARY_EQ_ID_FULL,inCtrId);
        changes.setFieldChange(UnitField.UNIT_PRIMARY_EQTYPE_ID, eqtyp2200.getEqtypId());
        changes.setFieldChange(InventoryBizMetafield.UNIT_ARRIVE_POSITION_SLOT,inStowPos);
        changes.setFieldChange(UnitField.UNIT_LINE_OPERATOR_ID,inLineId);
        changes.setFieldChange(UnitField.UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
        changes.setFieldChange(UnitField.UNIT_GOODS_AND_CTR_WT_KG,eqtyp2200.getEqtypTareWeightKg() );
        changes.setFieldChange(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
        changes.setFieldChange(UnitField.UNIT_POL_ID, inPolId);
        changes.setFieldChange(UnitField.UNIT_POD_ID, inPodId);
        return changes;
    }
	
	/**
	 * Replaces the crane setup for one visit id and key. It deletes any work shifts for the visit
	 * and any points of work with this key, then saves one new point of work and one new shift. It
	 * reuses or creates a crane whose id is the key. It needs an open session bound to a yard,
	 * because the yard is read from the thread context.
	 */
	private static WorkShift createCraneShiftsForVesselVisit(String inVesselVisit, String inCheName, Long inGkey)
	  {
		//Remove existing work shifts for the visit
            DomainQuery dq = QueryUtils.createDomainQuery("WorkShift")
            .addDqPredicate(PredicateFactory.eq(ArgoField.WORKSHIFT_VISIT, inVesselVisit));
            List<WorkShift> xpeCraneShiftList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            for (WorkShift xpeCraneShift : xpeCraneShiftList) {
            	ArgoUtils.carefulDelete(xpeCraneShift);
            }
            
          //Remove existing points of work with the same key
            dq = QueryUtils.createDomainQuery("PointOfWork")
            .addDqPredicate(PredicateFactory.eq(ArgoField.POINTOFWORK_PKEY, inGkey));
            List<PointOfWork> powerOfWorkList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            for (PointOfWork powerOfWork : powerOfWorkList) {
            	ArgoUtils.carefulDelete(powerOfWork);
            }
            
		PointOfWork pow = new PointOfWork();

		// The point of work's che id and primary key both take the given key, the same value later
		// used as the crane id.
		pow.setFieldValue(ArgoField.POINTOFWORK_NAME, inCheName);
            pow.setFieldValue(ArgoField.POINTOFWORK_YARD, ContextHelper.getThreadYard());
            pow.setFieldValue(ArgoField.POINTOFWORK_CHE_ID, inGkey);
			pow.setFieldValue(ArgoField.POINTOFWORK_PKEY, inGkey);

		HibernateApi.getInstance().save(pow);

		WorkShift workSift = new WorkShift();
		// The shift starts now and belongs to the new point of work. Its duration is
		// MILLIS_PER_HOUR × 9, or 32,400,000 ms.
		workSift.setWorkshiftPkey(inGkey);
		workSift.setWorkshiftYard(ContextHelper.getThreadYard());
		workSift.setWorkshiftStartTime(new Date());
		workSift.setWorkshiftVisit(inVesselVisit);
		workSift.setWorkshiftOwnerPow(pow);
		workSift.setWorkshiftDuration(MILLIS_PER_HOUR * 9l);

		HibernateApi.getInstance().save(workSift);

		// A crane already present under this key in the yard is reused as is. Otherwise a
		// CRANE-kind che is created, named "Crane" plus the key, for example "Crane42343".
		Che che = Che.findChe(inGkey, ContextHelper.getThreadYard());
		if (che == null) {
			che = new Che();
			che.setCheId(inGkey);
			che.setCheYard(ContextHelper.getThreadYard());
			che.setCheFullName("Crane" + inGkey.toString());
			che.setCheShortName("Crane" + inGkey.toString());
			che.setChePkey(inGkey);
			che.setCheKind(CheKindConsts.CRANE);
			HibernateApi.getInstance().save(che);
		}
		

		// Callers ignore the returned shift. They depend only on the rows that were saved.
		return workSift;
	}
	
    /**
     * The delegate is used only for the direct requestCreate call. Other requests go through the
     * static CrudDelegate.executeBizRequest or through a BizPortalBizDelegate.
     */
    CrudBizDelegate _delegate = CrudDelegate.getBizDelegate();
    /**
     * Set in setUp to the yard 1121 user context. Only testVesselStatisticsGeneration uses it, and
     * most tests build yard 1111 contexts instead.
     */
    private UserContext _user;
	/**
	 * The logger is named after the runtime class, so subclasses log under their own names.
	 */
	protected final Logger _logger = Logger.getLogger( getClass().getName() );
	public static final long MILLIS_PER_SECOND = 1000L;
	/**
	 * Each constant builds on the one before it: 1,000 × 60 = 60,000 ms per minute, × 60 =
	 * 3,600,000 ms per hour, × 24 = 86,400,000 ms per day.
	 */
	public static final long MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60L;
	public static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60L;
	public static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24L;
}
