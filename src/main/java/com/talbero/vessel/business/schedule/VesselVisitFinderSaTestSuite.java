/*
 * Exercises vessel-visit lookup and the vessel-visit lifecycle through JUnit 3 tests that run
 * against real persistence. Each test opens a session scoped to a yard or complex with the
 * startHibernateAt... helpers, builds fixtures such as vessels, services, itineraries, visits and
 * units, and ends the session. It then drives business operations either directly, through
 * CrudDelegate biz requests, or through persistence callbacks that return a MessageCollector.
 * Later steps reopen a session and rehydrate entities from gkeys captured earlier instead of
 * reusing objects from a closed session. Tests that switch on automatic visit-reference
 * calculation save the previous setting first and restore it in a finally block.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.ArgoScope;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.ConfigProvider;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudBizDelegate;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.CarrierManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Session helpers, facility getters, makeUfv, loadUnitToVessel, purgeAllVisits and the assertion
 * helpers are not declared here and come from AbstractInventoryTestCase or its ancestors.
 */
public class VesselVisitFinderSaTestSuite extends AbstractInventoryTestCase {
	private static final Logger LOGGER = Logger.getLogger(VesselVisitFinderSaTestSuite.class);

	/**
	 * JUnit 3 passes the name of the test method to run, and the superclass uses it to select that
	 * method.
	 */
	public VesselVisitFinderSaTestSuite(String inS) {
		super(inS);
	}

	/**
	 * Runs every test in the suite with the console runner, outside any IDE or build tool.
	 */
	public static void main(String[] inArgs) {
		TestRunner.run(suite());
	}

	/**
	 * JUnit 3 builds the suite by reflection, picking up each public void method whose name starts
	 * with "test".
	 */
	public static Test suite() {
		return new TestSuite(VesselVisitFinderSaTestSuite.class);
	}

	protected void setUp() throws Exception {
		super.setUp();
		// Raises this class's log level to INFO after the base setup, so the LOGGER.info progress
		// lines appear.
		LogUtils.setLogLevel(getClass(), Level.INFO);
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Each test instance gets its own delegate; it is used for direct create and delete requests,
	 * while phase changes go through CrudDelegate.executeBizRequest with a named request.
	 */
	private CrudBizDelegate _delegate = CrudDelegate.getBizDelegate();


	/**
	 * Tests that a vessel visit in a phase other than created or canceled cannot be deleted.
	 */
	public void testDeleteVesselVisit() {

		LOGGER.info("testVesselVisitFinder: START");

		// Opens a session scoped to yard 1111, so getFcy111 and the finder work in that facility's
		// context.
		startHibernateAtYard1111();


		Facility testFacility1 = getFcy111();
		Complex complex = testFacility1.getFcyComplex();

		// A TEST1 visit left over from an earlier run is moved to CANCELED before the purge and
		// before a fresh TEST1 visit is created.
		CarrierVisit carrierVisit = CarrierVisit.findVesselVisit(testFacility1, "TEST1");
		if (carrierVisit != null) {
			carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.CANCELED);
		}

		// The finder is looked up by bean name; the cast fails with ClassCastException if the bean
		// is of another type.
		VesselVisitFinder vvf = (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");

//		 purge all CPX visits
		purgeAllVisits(complex, "TEST1");

//		 add a vessel visit with COMPLEX scope at YARD1111
		CarrierVisit testCv = vvf.createTestVesselVisit(testFacility1,
				"JCLASS",    // vessel class key
				"FRX",        // vessel line key
				"JASON",      // vessel name
				"TEST1",      // visit reference id
				"ID1", "NAME1", "LLOYDS1", "CALLSIGN1", "INVOY1", "15N", new Date());

		// INBOUND is chosen because it is neither CREATED nor CANCELED, the only phases the
		// javadoc says allow deletion.
		testCv.setCvVisitPhase(CarrierVisitPhaseEnum.INBOUND);

		// The session is closed before the delete request, and the request only receives the
		// visit's primary key, which stays valid after the session ends.
		endHibernate();

		// The rejection is expected as a message in the BizResponse, not as a thrown exception.
		BizResponse br = _delegate.requestDelete(getTestUserContextAtYrd1111(), "CarrierVisit", testCv.getPrimaryKey());
		assertTrue("Exception expected during vessel visit deletion with visit phase other than created and canceled", br.containsMessage(ArgoPropertyKeys.CVD_BAD_PHASE_FOR_DELETION));


	}

	/**
	 * Tests the vessel visit finder engine, in particular the ability to resolve a visit from an inbound
	 * message.
	 */
	public void testVesselVisitFinder() {

		LOGGER.info("testVesselVisitFinder: START");

		startHibernateAtYard1111();

		// Tags the current thread with the TESTING data source before any fixture is created.
		ContextHelper.setThreadDataSource(DataSourceEnum.TESTING);

		Facility testFacility1 = getFcy111();
		Facility testFacility2 = getFcy112();
		
		// The complex is taken from facility 2, and every finder call below searches this complex,
		// so visits created at either facility are candidates.
		Complex complex = testFacility2.getFcyComplex();

		VesselVisitFinder vvf = (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");

		// As in testDeleteVesselVisit, a leftover TEST1 visit at facility 1 is canceled before the
		// purge.
		CarrierVisit carrierVisit = CarrierVisit.findVesselVisit(testFacility1, "TEST1");
		if (carrierVisit != null) {
			carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.CANCELED);
		}

		// purge all CPX visits
		purgeAllVisits(complex,"TEST1");
		// All three reference ids created below are purged so that reruns start without
		// duplicates.
		purgeAllVisits(complex,"TEST2");
		purgeAllVisits(complex,"TEST3");

		// add a vessel visit with COMPLEX scope at YARD1111
		CarrierVisit testCv = vvf.createTestVesselVisit(testFacility1,
			"JCLASS",    // vessel class key
			"FRX",        // vessel line key
			"JASON",      // vessel name
			"TEST1",      // visit reference id
			"ID1", "NAME1", "LLOYDS1", "CALLSIGN1", "INVOY1", "15N", new Date());

		// add another one with COMPLEX scope at YARD1121
		Calendar c = Calendar.getInstance();
		// Moves the calendar one day ahead, so the second TEST1 visit at facility 2 gets a date
		// one day after the first one's.
		c.add(Calendar.DATE, 1);
		// This visit shares reference TEST1 and every vessel identifier (ID1, LLOYDS1, CALLSIGN1,
		// INVOY1) with the facility 1 visit, so lookups by those values have two TEST1 candidates
		// in the complex.
		vvf.createTestVesselVisit(testFacility2,
			"JCLASS",    // vessel class key
			"FRX",        // vessel line key
			"JASON",      // vessel name
			"TEST1",      // visit reference id
			"ID1", "NAME1", "LLOYDS1", "CALLSIGN1", "INVOY1", "15N", c.getTime());

		// add another one with COMPLEX scope at YARD1121
		vvf.createTestVesselVisit(testFacility2,
			"JCLASS",    // vessel class key
			"FRX",        // vessel line key
			"JASON",      // vessel name
			"TEST2",      // visit reference id
			"ID2", "NAME2", "LLOYDS2", "CALLSIGN2", "INVOY21", "16N", new Date());

		// add another one with COMPLEX scope at YARD1121
		vvf.createTestVesselVisit(testFacility2,
			"JCLASS",    // vessel class key
			"FRX",        // vessel line key
			"JASON",      // vessel name
			"TEST3",      // visit reference id
			"ID2", "NAME2", "LLOYDS2", "CALLSIGN2", "INVOY22", "17N", new Date());



		// The tests!

		// Expect encoding not found (id).
		try {
			// The first argument names the encoding and the second the value to match; here the
			// call with LLOYDS and "garbage" is expected to report VESSEL__ENCODING_NOT_FOUND.
			vvf.findVesselVisitForInboundStow(complex,
											  "LLOYDS", "garbage",
											  null, null, null);
			fail("BizViolation expected for an unknown encoding");
		} catch (BizViolation bv) {
			assertException(bv, VesselPropertyKeys.VESSEL__ENCODING_NOT_FOUND);
		}

		// 1.  Resolve by an unknown visit reference
		try {
			// An unmatched visit reference must produce VVFINDER_CAN_NOT_RESOLVE_VISIT instead of
			// returning null.
			vvf.findVesselVisitForInboundStow(complex,
											  "VISITREF", "garbage",
											  null, null, null);
			fail("BizViolation expected for an unknown visit reference");
		} catch (BizViolation bv) {
			assertException(bv, VesselPropertyKeys.VVFINDER_CAN_NOT_RESOLVE_VISIT);
		}

		// 2.  Resolve by referenceId with just a bogus vesselIdentifier
		try {
			// The fourth argument takes the voyage number in later calls (INVOY1, INVOY21); a
			// value matching no voyage must block resolution even though TEST1 exists.
			vvf.findVesselVisitForInboundStow(complex,
											  "VISITREF", "TEST1",
											  "garbage", null, null);
			fail("BizViolation expected for a bogus vessel identifier");
		} catch (BizViolation bv) {
			assertException(bv, VesselPropertyKeys.VVFINDER_CAN_NOT_RESOLVE_VISIT);
		}

		// 3.  Resolve by referenceId with just the vesselIdentifier and the wrong location
		try {
			// The correct inbound voyage combined with facility 2's routing point is still
			// expected to fail resolution for TEST1.
			vvf.findVesselVisitForInboundStow(complex,
											  "VISITREF", "TEST1",
											  "INVOY1", testFacility2.getFcyRoutingPoint(), null);
			fail("BizViolation expected for the wrong location");
		} catch (BizViolation bv) {
			assertException(bv, VesselPropertyKeys.VVFINDER_CAN_NOT_RESOLVE_VISIT);
		}

		// 4.  Resolve by referenceId with just the vesselIdentifier and the wrong line.
		try {
			// MAT is created if missing and differs from the FRX line on every fixture visit, so
			// the line filter should reject the match.
			LineOperator incorrectLine = LineOperator.findOrCreateLineOperator("MAT");
			vvf.findVesselVisitForInboundStow(complex,
											  "VISITREF", "TEST1",
											  "INVOY1", null, incorrectLine);
			fail("BizViolation expected for the wrong line");
		} catch (BizViolation bv) {
			assertException(bv, VesselPropertyKeys.VVFINDER_CAN_NOT_RESOLVE_VISIT);
		}

		// From here on every lookup must succeed; any BizViolation goes to the catch block and
		// fails the test.
		try {


			// 5. Resolve with Lloyds and compare the ETA.
			CarrierVisit cv = vvf.findVesselVisitForInboundStow(complex,
															 "LLOYDS", "LLOYDS1",
															 null, null, null);

			// The ETA comparison runs only when both visits have an ETA, so missing ETAs skip the
			// check instead of failing it.
			if (cv.getCvCvd().getCvdETA() != null &&
				testCv.getCvCvd().getCvdETA() != null) {
				assertEquals(cv.getCvCvd().getCvdETA(), testCv.getCvCvd().getCvdETA());
			}
			// verifyFind's first argument ("2" to "8") is only a label in the log; the second is
			// the expected cvId.
			verifyFind("2", "TEST1",
					   vvf.findVesselVisitForInboundStow(complex,
														 "LLOYDS", "LLOYDS1",
														 null, null, null));

			// 6.  Resolve with a call sign.
			verifyFind("3", "TEST1",
					   vvf.findVesselVisitForInboundStow(complex,
														 "CALLSIGN", "CALLSIGN1",
														 null, null, null));

			// 	 7.  Resolve with VesselId.
			verifyFind("4", "TEST1",
					   vvf.findVesselVisitForInboundStow(complex,
														 "VESID", "ID1",
														 null, null, null));

			// 	 8.  Resolve with Vessel name.
			verifyFind("5", "TEST1",
					   vvf.findVesselVisitForInboundStow(complex,
														 "VESNAME", "NAME1",
														 null, null, null));

			// 	 9.  Resolve with Lloyds.
			verifyFind("6", "TEST1",
					   vvf.findVesselVisitForInboundStow(complex,
														 "LLOYDS", "LLOYDS1",
														 null, null, null));

			// 	 10.  Resolve with Lloyds and voyage number.
			verifyFind("7", "TEST2",
					   vvf.findVesselVisitForInboundStow(complex,
														 "LLOYDS", "LLOYDS2",
														 "INVOY21", null, null));

			// 	 11.  Resolve with Lloyds and voyage number.
			verifyFind("8", "TEST3",
					   vvf.findVesselVisitForInboundStow(complex,
														 "LLOYDS", "LLOYDS2",
														 "INVOY22", null, null));


		} catch (BizViolation bv) {
			// failOnException turns a BizViolation from a lookup expected to succeed into a test
			// failure.
			failOnException("", bv);
		}

		// Closes the session opened at the start of the test; it is skipped if an assertion fails
		// earlier.
		endHibernate();

		LOGGER.info("testVesselVisitFinder: END");

	}

	// Verifies that the found visit is the expected one (or none at all).
	private static void verifyFind(String inTestId, String inExpectedId, CarrierVisit inFoundCv) {

		// Logs the outcome before asserting, so a failing assertion still leaves the found cvId in
		// the log.
		if (inFoundCv != null) {
			LOGGER.info("verifyFind: for test #" + inTestId + " found visit " + inFoundCv.getCvId());
		} else {
			LOGGER.info("verifyFind: for test #" + inTestId + " found NO visit");
		}

		// A null expected id means the lookup should find nothing; otherwise the visit must exist
		// and its cvId must match exactly.
		if (inExpectedId == null) {
			assertNull("should have found no visit", inFoundCv);
		} else {
			assertNotNull("no visit found", inFoundCv);
			assertEquals("wrong visit found", inExpectedId, inFoundCv.getCvId());
		}
	}



	public void testNextFacilityVesselVisit(){
		// Unique ids keep this test independent of data from earlier runs; each call takes a
		// prefix and a numeric argument.
		final String ctrId = ArgoTestUtil.getUniqueId("TNFU", 7);
		final String cvId = ArgoTestUtil.getUniqueId("V01", 5);
		final String ibVoyNbr = ArgoTestUtil.getUniqueId("A", 3);
		ArgoTestUtil.getUniqueId("A", 3);

		CarrierVisit cv = null;
		startHibernateAtYard1111();
		Complex complex = getFcy111().getFcyComplex();
	    // The purge runs and its session is closed before the fixtures are created in a new
	    // session.
	    purgeAllVisits(complex, cvId);
		endHibernate();

		startHibernateAtYard1111();
		ContextHelper.setThreadDataSource(DataSourceEnum.TESTING);

		// Both visits below share this Lloyds id, the call sign cvId+"R" and the voyage, so they
		// represent the same vessel calling at two facilities.
		String lloydId = getUniqueLloydsId("UC5");
		cv = getVvFinder().createTestVesselVisit(getFcy111(),
				   "0000",          // vessel class id
				   "UC5.11",        // vessel line id
				   "MAE",           // vessel name
				   cvId,            // visit reference id
				   "UC5.11",        // vessel id
				   "UC5.11",        // vessel name
				   lloydId,         // lloyd id.
				   cvId+"R",        // call sign
				   ibVoyNbr,        // in voyage
				   ibVoyNbr,        // out voyage
				   new Date());

		assertNotNull("cv not created"+cv.getCvCvd().getCvdGkey());
		// The details gkey is kept because the load and advance requests below run after this
		// session is closed.
		Serializable cvdGkey= cv.getCvCvd().getCvdGkey();
		cv.getCvCvd().getCvdItinerary().addCarrierCall("HJH", "1", new String[0]);
		cv.getCvCvd().getCvdItinerary().addCarrierCall("NYC", "2", new String[0]);
		// A freshly created visit must start in CREATED; the arrival and departure steps below
		// depend on that starting phase.
		assertEquals("Vessel visit state should be created", CarrierVisitPhaseEnum.CREATED, cv.getCvVisitPhase());

		// Links the first visit to facility 2, where the follow-on visit is created next.
		cv.setCvNextFacility(getFcy112());

		// The ETA is three days ahead: 3*24*60*60*1000 = 259,200,000 ms, which still fits in an
		// int, so the arithmetic does not overflow.
		CarrierVisit nextCv= getVvFinder().createTestVesselVisit(getFcy112(),
				"0000",          // vessel class id
				"UC5.11",        // vessel line id
				"MAE",           // vessel name
				cvId,            // visit reference id
				"UC5.11",        // vessel id
				"UC5.11",        // vessel name
				lloydId,         // lloyd id.
			 	cvId+"R",        // call sign
				ibVoyNbr,        // in voyage
				ibVoyNbr,        // out voyage
				new Date(new Date().getTime()+ 3*24*60*60*1000 ));
		assertEquals("Vessel visit state should be created", CarrierVisitPhaseEnum.CREATED, nextCv.getCvVisitPhase());

		// The first visit arrives before any unit is assigned to it.
		cv.arriveToFacility(null);
		UnitFacilityVisit ufv = null;
		try {
			// An export full-container unit sitting in the yard (S40_YARD) is routed to leave on
			// the first visit, so it can be loaded onto it.
			ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
			Unit unit = ufv.getUfvUnit();
			unit.updateCategory(UnitCategoryEnum.EXPORT);
			unit.updateFreightKind(FreightKindEnum.FCL);
			getRerouteMngr().updateIntendedObCv(unit, cv);
		} catch (BizViolation inBizViolation) {
			failOnException("", inBizViolation);
		}

		// Ends the session before loadUnitToVessel, which gets only the details gkey and the
		// container id.
		endHibernate();

//		Load unit on the first vessel.
        BizResponse loadResponse = loadUnitToVessel(cvdGkey,ctrId, false);
		assertTrueResponseSuccess(loadResponse);

		//		depart the first vessel.
		startHibernateAtYard1111();
		 // Rehydrates by gkey because the earlier instance belongs to a closed session; the visit
		 // is moved to COMPLETE before the DEPARTED request.
		 cv = CarrierVisit.hydrate(cv.getCvGkey());
		cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.COMPLETE);
		endHibernate();

		BizRequest advanceVisitReq = new BizRequest(getTestUserContextAtYrd1111());
		FieldChanges advanceVisitChanges = new FieldChanges();
		advanceVisitChanges.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.DEPARTED);
		// Work start and end are set to now, and both ATD and ETD to thirty minutes later, so the
		// departure request carries a full set of times.
		advanceVisitChanges.setFieldChange(VesselVisitField.VVD_TIME_START_WORK, new Date());
        advanceVisitChanges.setFieldChange(VesselVisitField.VVD_TIME_END_WORK, new Date());
        advanceVisitChanges.setFieldChange(VesselVisitField.VVD_A_T_D, DateUtil.incrementByMinute(new Date(),30));
        advanceVisitChanges.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(new Date(),30));
		// The single update targets the first visit's details by cvdGkey; 2 is passed as given for
		// the operation argument.
		CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", advanceVisitChanges, new Serializable[]{cvdGkey});
        advanceVisitReq.addCrudOperation(crud);

		// Runs the request through the business operation named vslAdvanceVesselVisit instead of a
		// plain field update.
		BizResponse advanceVisitResp = CrudDelegate.executeBizRequest(advanceVisitReq, "vslAdvanceVesselVisit");
		assertTrueResponseSuccess(advanceVisitResp);

		// Pauses before reading back the results of the departure.
		sleep(2);

		//		Check this ufv status after departure.
		startHibernateAtYard1111();
		// ufv was set inside the earlier try block, so a failed makeUfv shows up here as a null.
		assertNotNull(ufv);
		ufv = UnitFacilityVisit.hydrate(ufv.getUfvGkey());
		// A unit loaded on the departed visit must have moved to S70_DEPARTED at facility 1.
		assertEquals(UfvTransitStateEnum.S70_DEPARTED, ufv.getUfvTransitState());
		endHibernate();


		// Opens a session at yard 1121, so getThreadFacility below is that yard's facility.
		startHibernateAtYard1121();

		nextCv = CarrierVisit.hydrate(nextCv.getCvGkey());

		Container ctr= Container.findContainer(ctrId);

		// Looks up the unit's visit at facility 2 by its inbound carrier, the follow-on visit; the
		// departure at facility 1 must have created it as ACTIVE and S20_INBOUND.
		UnitFacilityVisit activeUfv = getFndr().findUfvByIbCarrier(ContextHelper.getThreadFacility(), ctr, nextCv,false);
		assertNotNull(activeUfv);
		assertEquals("In Second Facility, uvf Visit state should be active.", UnitVisitStateEnum.ACTIVE, activeUfv.getUfvVisitState());
		assertEquals("In Second Facility, uvf Transit state should be active.", UfvTransitStateEnum.S20_INBOUND, activeUfv.getUfvTransitState());
		endHibernate();

	}


	public void testVesselVisitRefForSpace(){
		// cvId ends in a blank and obVygNbr has blanks inside, while ibVygNbr has none, so each
		// step below triggers exactly one blank-space check.
		String cvId="C6V978 ";
		String ibVygNbr="CI0900";
		String obVygNbr="I C 09 00";
		Object prevSetting = null;
		startHibernateAtCpx11();

			// The current value is read in its own complex-scoped session so the finally block can
			// restore it.
			prevSetting = getSetting(VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE);

		endHibernate();

		try{
			startHibernateAtCpx11();
			// Auto-calculated visit references are switched on at complex scope for the rest of
			// the test.
			setSetting(VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE, true);

			endHibernate();

			startHibernateAtYard1111();

			String crntPt = getFcy111().getFcyRoutingPoint().getPointId();
			// A unique itinerary at facility 1's routing point, and a service built on it below,
			// give each run its own service.
			CarrierItinerary itnry = createCarrierItinerary(crntPt, ArgoTestUtil.getUniqueId("ITN", 5));
			final Serializable itineraryGkey = itnry.getItinGkey();

			CarrierService srv = CarrierService.findOrCreateCarrierService(ArgoTestUtil.getUniqueId("SRV", 5), ArgoTestUtil.getUniqueId("SRV", 5), LocTypeEnum.VESSEL, itnry);
			assertNotNull(srv);
			final Serializable srvcGkey = srv.getSrvcGkey();
			
			endHibernate();

			startHibernateAtYard1111();

			final VesselClass vesClass = VesselClass.findOrCreateUnknownVesselClass();
			final LineOperator line = LineOperator.findOrCreateLineOperator("MAE");
			final Serializable lineGkey = line.getBzuGkey();
			// The first vessel reuses the blank-ended string as its vessel id.
			final Vessel vsl =  Vessel.findOrCreateVessel("C6V978 ",
					getUniqueLloydsId("LYD"), "C6V978 1", "C6V978 ",
					vesClass, line, StowageSchemeEnum.ISO);
            // Vessel id with a blank space inside.
            final Vessel vsl2 =  Vessel.findOrCreateVessel("SP CE",
                                                           getUniqueLloydsId("LYSD"), "C6V978 12", "C6V978 ",
                                                           vesClass, line, StowageSchemeEnum.ISO);
			// Gkeys are captured before the session ends, because the callback and the requests
			// below run in other sessions.
			final Serializable vesGkey = vsl.getVesGkey();
            final Serializable vesGkey2 = vsl2.getVesGkey();
			final Serializable fcyGkey = getFcy111().getFcyGkey();
			endHibernate();

			// The callback runs in a yard 1111 session, and its MessageCollector gathers the
			// violation instead of letting it propagate.
			MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
		        protected void doInTransaction() {
					VesselVisitDetails.findOrCreateVesselVisitDetails(getFcy111(), "C6V978 ",
							Vessel.hydrate(vesGkey), CarrierService.hydrate(srvcGkey), CarrierItinerary.hydrate(itineraryGkey), ibVygNbr, obVygNbr, "1");
		        }
		     });
			// The reference "C6V978 " has a trailing blank, so creation must fail with
			// VESSEL_VISIT_REF_CONTAINS_BLANK_SPACE.
			assertResponseFailed(mc, VesselPropertyKeys.VESSEL_VISIT_REF_CONTAINS_BLANK_SPACE);

			// A unique blank-free visit id is used, so the only remaining blank is the outbound
			// voyage "I C 09 00".
			FieldChanges changes = getVvdFcs(ArgoTestUtil.getUniqueId("TST", 5), vesGkey, ibVygNbr, obVygNbr, lineGkey, srvcGkey, fcyGkey);
			//Check if Outbound voyage has space.
			BizResponse br = _delegate.requestCreate(getTestUserContextAtFcy111(), "VesselVisitDetails", null, changes);
			assertResponseFailed("It should fail, O/B VYG NBR has a blank space", br, VesselPropertyKeys.OUTBOUND_VOYAGE_CONTAINS_BLANK_SPACE);

            // Replacing the outbound voyage with a blank-free value and switching to the "SP CE"
            // vessel leaves the vessel id as the only field with a blank.
            changes.setFieldChange(VesselVisitField.VVD_OB_VYG_NBR, "TI0900");
            changes.setFieldChange(VesselVisitField.VVD_VESSEL, vesGkey2);
            
            br = _delegate.requestCreate(getTestUserContextAtFcy111(), "VesselVisitDetails", null, changes);
            assertResponseFailed("It should fail, vessel id has a space", br, VesselPropertyKeys.VESSEL_ID_CONTAINS_BLANK_SPACE);

		} finally{
			startHibernateAtCpx11();
			setSetting(VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE, prevSetting);
			endHibernate();
		}
	}


	public void testVesselVisitRefForNullSuffix(){
		// A unique vessel id keeps this test independent of data from earlier runs.
		String vesselId=ArgoTestUtil.getUniqueId("DKS", 5);
		Object prevSetting = null;


		startHibernateAtCpx11();

			prevSetting = getSetting(VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE);

		endHibernate();

		try{
			startHibernateAtCpx11();
			setSetting(VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE, true);

			endHibernate();

			startHibernateAtYard1111();

			String crntPt = getFcy111().getFcyRoutingPoint().getPointId();
			CarrierItinerary itnry = createCarrierItinerary(crntPt, ArgoTestUtil.getUniqueId("ITN", 5));
			CarrierService srv = CarrierService.findOrCreateCarrierService(ArgoTestUtil.getUniqueId("SRV", 5), ArgoTestUtil.getUniqueId("SRV", 5), LocTypeEnum.VESSEL, itnry);
			assertNotNull(srv);
			final Serializable srvcGkey = srv.getSrvcGkey();
			endHibernate();

			startHibernateAtYard1111();

			final Long fcyGkey = getFcy111().getFcyGkey();

			final VesselClass vesClass = VesselClass.findOrCreateUnknownVesselClass();
			LineOperator line = LineOperator.findOrCreateLineOperator("MAE");
			final Serializable lineGkey = line.getBzuGkey();
			final Vessel v =  Vessel.findOrCreateVessel(vesselId, getUniqueLloydsId("MADL"), vesselId+"8", vesselId,
					vesClass, line, StowageSchemeEnum.ISO);
			final Serializable vesGkey = v.getVesGkey();
 			// getUniqueVoyageId limits the result to six characters; the same value is used as
 			// both inbound and outbound voyage.
 			String vygNbr= getUniqueVoyageId("DI05");

			endHibernate();
			// Passing null as the visit id leaves VVD_ID out of the field changes, so the
			// reference must be calculated while auto-reference is on.
			FieldChanges changes = getVvdFcs(null, vesGkey, vygNbr, vygNbr, lineGkey, srvcGkey, fcyGkey);
			BizResponse br = _delegate.requestCreate(getTestUserContextAtFcy111(), "VesselVisitDetails", null, changes);
			assertTrueResponseSuccess("Problem in createing vessel visit details", br);
			// The created details key is read from the response and used to reload the details in
			// a new session.
			Serializable vvdgkey=br.getCreatedPrimaryKey();


			 startHibernateAtYard1111();
             VesselVisitDetails vvd = VesselVisitDetails.hydrate(vvdgkey);
			 String cvid = vvd.getCvdCv().getCvId();
			 // getVvdFcs always sets the outbound call number to "1", so a generated reference
			 // ending "-null" means the call number was not taken from the field changes.
			 assertFalse("Vessel Visit Id should not end with '-null',problem could be default O/B call nbr not in fieldchanges", cvid.endsWith("-null"));
			 endHibernate();


		} finally{
			startHibernateAtCpx11();
			setSetting(VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE, prevSetting);
			endHibernate();
		}
	}


	public void testVesselVisitRefForNextFacility() {

		Object prevSetting = null;
		
		startHibernateAtCpx11();

			prevSetting = getSetting(VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE);

		endHibernate();

		try{

		// Unique container and visit ids separate runs; the visit id also serves as the vessel id
		// and Lloyds id below.
		String ctrId = ArgoTestUtil.getUniqueId("JPSU", 7);
		String cvId = ArgoTestUtil.getUniqueId("MSCV", 4);
        Serializable cvdGkey1=null;
        Serializable cvdGkey2=null;
        Serializable ufvGkey=null;
        CarrierVisit cv=null;
        Long fcy1Gkey=null;
        Long fcy2Gkey=null;
        VesselVisitDetails vvd=null;

		// Every visit in this test uses voyage 12A, so each next-visit reference is cvId followed
		// by 12A.
		String voyageNbr = "12A";
        String callNbr2 = "2";

        UnitFacilityVisit ufv = null;


		startHibernateAtCpx11();
		//Enable AUTO Visit reference.
		setSetting(VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE, true);
		endHibernate();

		startHibernateAtYard1111();

        String ibVygNbr = "12A";
        String obVygNbr = "12A";
        VesselClass vesClass = VesselClass.findOrCreateUnknownVesselClass();
        LineOperator line = LineOperator.findOrCreateLineOperator("MSC");
        // The vessel's id and Lloyds id are both cvId, and null is passed as the third argument.
        Vessel vsl = Vessel.findOrCreateVessel(cvId, cvId, null, "MSC Test Vessel",
                 vesClass, line, StowageSchemeEnum.ISO);

        fcy1Gkey = getFcy111().getFcyGkey();


        String itinId = "ITJPS";
        // The itinerary is built only if it is missing: routing points OAK and SIN are ensured
        // first, then four calls numbered 1 to 4 alternate between them; later runs reuse it
        // unchanged.
        CarrierItinerary itin = CarrierItinerary.findCarrierItinerary(itinId);
        if (itin == null) {
            RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint.findOrCreateRoutingPoint("SIN", "SGSIN");
            itin = CarrierItinerary.createCarrierItinerary(itinId, null);
            itin.addCarrierCall("OAK", "1", new String[0]);
            itin.addCarrierCall("SIN", "2", new String[0]);
            itin.addCarrierCall("OAK", "3", new String[0]);
            itin.addCarrierCall("SIN", "4", new String[0]);
        }

        // Find-or-create lets reruns share the MSCEM service.
        CarrierService srv = CarrierService.findOrCreateCarrierService("MSCEM", "MSCEM",
                                                                       LocTypeEnum.VESSEL, itin);
        try {
            // The first visit is created at facility 1 with call number "1", linked to facility 2
            // as its next facility, given an ETA of now and arrived.
            vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(getFcy111(), cvId, vsl, srv,
                                                                    itin, ibVygNbr,obVygNbr,"1");
            cvdGkey1=vvd.getCvdGkey();
            vvd.getCvdCv().setCvNextFacility(getFcy112());
            vvd.setCvdETA(new Date());
            vvd.getCvdCv().arriveToFacility(null);
            // The container goes into the yard as an export full-container unit whose intended
            // outbound carrier is the first visit.
            ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
            assertNotNull("Ufv is null", ufv);
            ufvGkey = ufv.getUfvGkey();

            Unit unit = ufv.getUfvUnit();
            assertNotNull("Unit is null",unit);
            unit.updateCategory(UnitCategoryEnum.EXPORT);
            unit.updateFreightKind(FreightKindEnum.FCL);

            getRerouteMngr().updateIntendedObCv(unit, vvd.getCvdCv());
        } catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        }
		endHibernate();

         // Loads the unit onto the first visit through the details gkey captured in the closed
         // session.
         BizResponse response=loadUnitToVessel(cvdGkey1,ctrId, false);
         assertTrueResponseSuccess(response);

		//		depart the first vessel.
		startHibernateAtYard1111();
        // Moves the visit through COMPLETE and then DEPARTED directly on the entity and saves it,
        // with no biz request.
        cv = CarrierVisit.hydrate(vvd.getCvdCv().getCvGkey());
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.COMPLETE);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
        HibernateApi.getInstance().saveOrUpdate(cv);
		endHibernate();



        //Close the visit at first facility and create next visit at second facility with Default behavior
        Date nextFacilityDate = new Date(new Date().getTime()+ 3*24*60*60*1000 );
        // The next-visit request runs in the yard 1121 user context and names the first visit's
        // details both in the field changes and as the VVD_GKEY request parameter.
        BizRequest request = new BizRequest(getTestUserContextAtYrd1121());
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselVisitField.VVD_GKEY, cvdGkey1);
        changes.setFieldChange(VesselVisitField.VVD_ID, cvId + voyageNbr);
        changes.setFieldChange(VesselVisitField.VVD_OB_VYG_NBR, voyageNbr);
        changes.setFieldChange(VesselVisitField.VVD_OUT_CALL_NUMBER, "1");
        // Facility 1's gkey is sent as the next facility, with an ETA three days ahead and an ETD
        // thirty minutes after that.
        changes.setFieldChange(VesselVisitField.VVD_NEXT_FACILITY, fcy1Gkey);
        changes.setFieldChange(VesselVisitField.VVD_E_T_A, nextFacilityDate);
        changes.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(nextFacilityDate,30));
        CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, new Serializable[]{cvdGkey1});
        request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), cvdGkey1);
        request.addCrudOperation(crud);

        response = CrudDelegate.executeBizRequest(request, "vslCreateNextVisit");
        assertTrueResponseSuccess(response);
        sleep(2);


//		 first vessel departure

        request = new BizRequest(getTestUserContextAtYrd1111());
        changes = new FieldChanges();
        // The first visit is then advanced to CLOSED with work times, ATA, ETD and ATD filled in.
        changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.CLOSED);
        changes.setFieldChange(VesselVisitField.VVD_TIME_START_WORK, new Date());
        changes.setFieldChange(VesselVisitField.VVD_TIME_END_WORK, new Date());
        changes.setFieldChange(VesselVisitField.VVD_A_T_A, new Date());
        changes.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(new Date(),30));
        changes.setFieldChange(VesselVisitField.VVD_A_T_D, DateUtil.incrementByMinute(new Date(),30));
        crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, new Serializable[]{cvdGkey1});
        request.addCrudOperation(crud);
        response = CrudDelegate.executeBizRequest(request, "vslAdvanceVesselVisit");
        assertTrueResponseSuccess(response);

        sleep(2);

//		Check ufv status at first facility.
		startHibernateAtYard1111();
		ufv = UnitFacilityVisit.hydrate(ufvGkey);
		assertNotNull("Loaded Ufv is null", ufv);
		// After this sequence the unit at facility 1 is expected to be S60_LOADED.
		assertEquals(UfvTransitStateEnum.S60_LOADED, ufv.getUfvTransitState());
		endHibernate();


//		Check the vessel visit at second facility
		startHibernateAtYard1121();
        fcy2Gkey = getFcy112().getFcyGkey();
		// Find-or-create returns the visit made by vslCreateNextVisit; its gkey feeds the second
		// round of requests.
		cv = CarrierVisit.findOrCreateVesselVisit(getFcy112(), cvId + voyageNbr);
         assertNotNull("Vessel Visit not create in another facility", cv);
        cvdGkey2= cv.getCvCvd().getCvdGkey();
        VisitDetails cvd = cv.getCvCvd();

				// getCvCvd returns a general VisitDetails, so it is downcast through HibernateApi
				// to VesselVisitDetails only when it exists and the carrier mode is VESSEL.
				if (cvd != null && LocTypeEnum.VESSEL.equals(cv.getCvCarrierMode())) {
					vvd = (VesselVisitDetails) HibernateApi.getInstance().downcast(cvd, VesselVisitDetails.class);
				}
		assertNotNull("Vessel Visit details null", vvd);

		// The second visit points back to facility 1 and arrives; the flush writes the arrival
		// before the phase is set to COMPLETE.
		vvd.getCvdCv().setCvNextFacility(getFcy111());
        vvd.getCvdCv().arriveToFacility(null);
        HibernateApi.getInstance().flush();
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.COMPLETE);
		endHibernate();

        //Close the visit at second facility  and create next visit at first facility with Default behavior
        nextFacilityDate = new Date(new Date().getTime()+ 6*24*60*60*1000 );
        request = new BizRequest(getTestUserContextAtYrd1111());
        changes = new FieldChanges();
        changes.setFieldChange(VesselVisitField.VVD_GKEY, cvdGkey2);
        changes.setFieldChange(VesselVisitField.VVD_ID, cvId + voyageNbr);
        changes.setFieldChange(VesselVisitField.VVD_OB_VYG_NBR, voyageNbr);
        // Call number "2" separates this next visit from the first one, which used "1", while both
        // keep the reference cvId+12A.
        changes.setFieldChange(VesselVisitField.VVD_OUT_CALL_NUMBER, callNbr2);
        changes.setFieldChange(VesselVisitField.VVD_NEXT_FACILITY, fcy2Gkey);
        changes.setFieldChange(VesselVisitField.VVD_A_T_A, nextFacilityDate);
        changes.setFieldChange(VesselVisitField.VVD_E_T_A, nextFacilityDate);
        changes.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(nextFacilityDate,30));
        crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, new Serializable[]{cvdGkey2});
        request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), cvdGkey2);
        request.addCrudOperation(crud);

        // Creates the next visit from the second facility's details, sending facility 2's gkey as
        // the next facility.
        response = CrudDelegate.executeBizRequest(request, "vslCreateNextVisit");
        assertTrueResponseSuccess(response);
        sleep(2);

//		 second vessel departure

        nextFacilityDate = new Date(new Date().getTime()+ 3*24*60*60*1000 );
        request = new BizRequest(getTestUserContextAtYrd1121());
        changes = new FieldChanges();
        // The second visit departs with ETD and ATD thirty minutes after a time three days ahead.
        changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.DEPARTED);
        changes.setFieldChange(VesselVisitField.VVD_TIME_START_WORK, new Date());
        changes.setFieldChange(VesselVisitField.VVD_TIME_END_WORK, new Date());
        changes.setFieldChange(VesselVisitField.VVD_A_T_A, new Date());
        changes.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(nextFacilityDate,30));
        changes.setFieldChange(VesselVisitField.VVD_A_T_D, DateUtil.incrementByMinute(nextFacilityDate,30));
        crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, new Serializable[]{cvdGkey2});
        request.addCrudOperation(crud);
        response = CrudDelegate.executeBizRequest(request, "vslAdvanceVesselVisit");
        assertTrueResponseSuccess(response);
		}
		finally{
			startHibernateAtCpx11();
			setSetting(VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE, prevSetting);
			endHibernate();
		}
	}


	public void testPartiallyDischargedCtrTState() {

		// Unique ids keep the container and visit from colliding with earlier runs.
		String ctrId = ArgoTestUtil.getUniqueId("JPSU", 7);
		final String vvIbId1 = ArgoTestUtil.getUniqueId("VV1", 5);
		UnitFacilityVisit ufv = null;
		Serializable ufvGkey=null;
		final Serializable cvMGkey1;

		startHibernateAtYard1111();

		// An inbound vessel visit and an active truck visit J123 are created at the current thread
		// facility.
		final CarrierVisit ibVesselVisit = createTestVesselVisit(vvIbId1, "POPEYE");
		final CarrierVisit truckVisit = CarrierVisit.createActiveTruckVisit(ContextHelper.getThreadFacility(), "J123");
		cvMGkey1 = ibVesselVisit.getCvGkey();

		try {
			VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(ibVesselVisit);
			assertNotNull("VVD is Null for IBVV: ", vvd);

			LineOperator line = LineOperator.findOrCreateLineOperator("POPEYE");
			// The unit starts inbound (S20_INBOUND) on the vessel visit; the truck visit and
			// "B22.2" are passed too.
			ufv = makeUfv(ctrId, UfvTransitStateEnum.S20_INBOUND, ibVesselVisit, truckVisit, "B22.2");
			assertNotNull(ufv);
			// Marks the unit visit as visible in SPARCS before the carrier transition.
			ufv.setFieldValue(InventoryField.UFV_VISIBLE_IN_SPARCS, Boolean.TRUE);
			ufvGkey = ufv.getUfvGkey();

			Unit unit = ufv.getUfvUnit();
			unit.updateLineOperator(line);
			// An inbound unit on a vessel is expected to be categorized IMPORT.
			assertEquals("Unit category fails", UnitCategoryEnum.IMPORT, unit.getUnitCategory());
			assertEquals("Ufv T-state fails", UfvTransitStateEnum.S20_INBOUND, ufv.getUfvTransitState());


			CarrierManager cm = (CarrierManager) Roastery.getBean("carrierManager");
			// The visit is moved to COMPLETE and then transitioned to DEPARTED with its units
			// still on board, so the unit is never discharged.
			ibVesselVisit.skipToPhase(CarrierVisitPhaseEnum.COMPLETE);

			cm.transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum.DEPARTED, ibVesselVisit, null, false);

		} catch (BizViolation inBizViolation) {
			failOnException("Error in creating Ufv-1", inBizViolation);
		}

		endHibernate();

		startHibernateAtYard1111();

		//		Check ufv status at first facility.
		CarrierVisit cv = CarrierVisit.hydrate(cvMGkey1);
		// Rehydrated in a new session: the visit must be DEPARTED, and the undischarged unit must
		// have moved to S70_DEPARTED.
		UnitFacilityVisit ufvLoad = UnitFacilityVisit.hydrate(ufvGkey);
		assertEquals("Carrier Visit Phase", CarrierVisitPhaseEnum.DEPARTED, cv.getCvVisitPhase());
		assertEquals("Ufv T-state fails after depart -1", UfvTransitStateEnum.S70_DEPARTED, ufvLoad.getUfvTransitState());

		endHibernate();

	}
	/**
	 * Carina framework disallows the usage of a few special characters in a special text field - the vessel visit
	 * reference (CV_ID). This test checks that these are forbidden.
	 */
	public void testVesselVisitRefForSpecialChars() {
		// The Java literal holds six characters: *, S, <, >, K and a single backslash, all used as
		// the visit reference.
		final String cvId = "*S<>K\\";
		startHibernateAtYard1111();
		ContextHelper.getThreadDataSource();
		endHibernate();

			// All fixtures and the visit creation run inside one callback, so the expected
			// violation ends up in the returned MessageCollector.
			MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {

		        protected void doInTransaction() {

			VesselClass vesClass = VesselClass.findOrCreateUnknownVesselClass();
			LineOperator line = LineOperator.findOrCreateLineOperator("MAT");
			Vessel vsl =  Vessel.findOrCreateVessel(cvId, getUniqueLloydsId("LYD"), cvId+"1", cvId,
													vesClass, line, StowageSchemeEnum.ISO);

			// The itinerary ITN with an empty call list and the service SRV are find-or-create, so
			// reruns reuse them.
			CarrierItinerary itnry = CarrierItinerary.findOrCreateCarrierItinerary("ITN", new ArrayList<>());
			CarrierService srv = CarrierService.findOrCreateCarrierService("SRV", "SRV", LocTypeEnum.VESSEL, itnry);

			// Both voyages are unique six-character ids, so only the reference's characters can
			// cause the failure.
			VesselVisitDetails.findOrCreateVesselVisitDetails(getFcy111(), cvId, vsl, srv, itnry,
															   getUniqueVoyageId("SPC"), getUniqueVoyageId("SPC"),"SPC1");
			}});
			assertResponseFailed(mc, VesselPropertyKeys.VESSEL_VISIT_REF_CONTAINS_INVALID_CHARACTERS);
	}
	
	/**
	 * Builds field changes for creating vessel visit details from gkeys, so it can be called
	 * outside a session; the outbound call number is always "1", and VVD_ID is left out when
	 * inVvdId is null so the reference can be calculated.
	 */
	public FieldChanges getVvdFcs(String inVvdId, Serializable inVesGkey, String inIbVygNbr,
			String inObVygNbr, Serializable inLineGkey, Serializable inSrvcGkey, Serializable inFcyGkey) {

		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(VesselVisitField.VVD_OUT_CALL_NUMBER, "1");
		if(inVvdId!=null) {
			changes.setFieldChange(VesselVisitField.VVD_ID, inVvdId);
		}
		changes.setFieldChange(VesselVisitField.VVD_VESSEL, inVesGkey);
		changes.setFieldChange(VesselVisitField.VVD_IB_VYG_NBR,inIbVygNbr);
		changes.setFieldChange(VesselVisitField.VVD_OB_VYG_NBR,inObVygNbr);
		changes.setFieldChange(VesselVisitField.VVD_BIZU,inLineGkey);
		changes.setFieldChange(VesselVisitField.VVD_SERVICE,inSrvcGkey);
		changes.setFieldChange(VesselVisitField.VVD_FACILITY,inFcyGkey);
		return changes;
	}
	/**
	 * Appends the provider's next id to the prefix and keeps at most 8 characters; for example
	 * "UC5" plus "123456" gives "UC5123456", which is cut to "UC512345".
	 */
	private static String getUniqueLloydsId(final String inLloydsId) {
        String lloydsId = inLloydsId + (new BaseArgoTestCase.LloydsIdProvider()).getNextLloydsId();
        if (lloydsId.length() > 8) {
            lloydsId = lloydsId.substring(0, 8);
        }
        return lloydsId;
    }
	/**
	 * Same scheme with a 6-character limit; for example "DI05" plus "789" gives "DI0578".
	 */
	private static String getUniqueVoyageId(final String inVoyageId) {
        String voyageId = inVoyageId + (new BaseArgoTestCase.VoyageIdProvider()).getNextVoyageId();
        if (voyageId.length() > 6) {
            voyageId = voyageId.substring(0, 6);
        }
        return voyageId;
    }

	/**
	 * Writes the auto-reference setting at COMPLEX scope for the thread's current complex key, so
	 * a complex-scoped context must be active when it is called.
	 */
	public static void configureAutoRef(Boolean inOnOff){
		ConfigProvider configProvider = (ConfigProvider)Roastery.getBean("configProvider");
		configProvider.persistConfigSetting(VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE, inOnOff, ArgoScope.COMPLEX, ContextHelper.getThreadComplexKey());
	}
}
