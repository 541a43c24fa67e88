/*
 * Runs the mobile hatch clerk inspection bean against a live Hibernate session at yard 1111,
 * covering vessel visit lookup, crane id validation, discharge, load, shift in vessel, orphan
 * creation and load-list filtering. Each test first purges units for four container ids and all
 * visits for CV_ID, then builds a vessel visit and units in test sessions. The bean is fetched
 * from a stand-alone web request context whose user context is the yard 1111 test user. tearDown
 * repeats the same two purges, so no test depends on the order the others run in.
 */
package com.talbero.vessel.web;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.StandAloneTestWebRequestContext;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitUfvSaTestSuite;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.hibernate.FlushMode;
import org.jetbrains.annotations.Nullable;

/**
 * The unqualified helpers used below (purgeUnitsByEqId, purgeAllVisits, createTestVesselVisit,
 * createContainer, createYardUnit, rectifyUnit, failOnException, sessionForYard1111) are not
 * defined here and come from the superclass chain.
 */
public class VesselMobileHatchClerkSaTestSuite extends AbstractInventoryTestCase {

	/**
	 * Built fresh in each setUp; every bean lookup and every bean call in the tests goes through
	 * this one context.
	 */
	private WebRequestContext _rc;

	/**
	 * Four container ids (this and the next three) are purged before each test and again in
	 * tearDown, so a test never sees units left over from an earlier run.
	 */
	private static final String CTR_ID = "BLCTR1111000";
	public static final String CTR_ID2 = "CTDU0000111";
	public static final String CTR_ID3 = "CTDU1111000";
	public static final String BRAT_CTR_ID = "BRAT0001119";
	/**
	 * Id given to the test vessel visit; all visits with this id in getCpx11() are purged before
	 * and after each test.
	 */
	public static final String CV_ID = "PSS";

	/**
	 * JUnit 3 entry point; TestSuite collects each public test method of this class as a separate
	 * test.
	 */
	public static Test suite() {
		return new TestSuite(VesselMobileHatchClerkSaTestSuite.class);
	}

	public VesselMobileHatchClerkSaTestSuite(String inS) {
		super(inS);
	}

	@Override
	public void startHibernateAtYard1111() {
		// The superclass opens the session first; only after that is the flush mode set on it, so
		// sessions opened through this override use COMMIT mode.
		super.startHibernateAtYard1111();
		// Flush only on commit, not automatically before queries.
		HibernateApi.getInstance().setFlushMode(FlushMode.COMMIT);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// The anonymous subclass replaces the user context, so bean calls run as the yard 1111
		// test user from _ufvTestSuite rather than any context tied to the "admin" name.
		_rc = new StandAloneTestWebRequestContext("admin") {
			@Override
			public UserContext getUserContext() {
				return _ufvTestSuite.getTestUserContextAtYrd1111();
			}
		};
		// Raising the level to INFO lets the LOGGER.isInfoEnabled() guards in the tests log.
		LogUtils.setLogLevel(this.getClass(), Level.INFO);
	}

	@Override
	protected void tearDown() throws Exception {

		startHibernateAtYard1111();
		purgeUnitsByEqId(BRAT_CTR_ID);
		purgeUnitsByEqId(CTR_ID);
		purgeUnitsByEqId(CTR_ID2);
		purgeUnitsByEqId(CTR_ID3);
		endHibernate();

		startHibernateAtYard1111();
		purgeAllVisits(this.getCpx11(), CV_ID);
		endHibernate();
	}




	/**
	 * Creates and arrives the vessel visit, then expects getVesselVisitReferenceGkey to resolve
	 * CV_ID to a non-null key.
	 */
	public void testValidateVesselVisitReference() {

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("starting testHatchClerkDischarge");
		}

		String lineId = "BARGE";

		// Clean up first
		startHibernateAtYard1111();
		purgeUnitsByEqId(BRAT_CTR_ID);
		purgeUnitsByEqId(CTR_ID);
		purgeUnitsByEqId(CTR_ID2);
		purgeUnitsByEqId(CTR_ID3);
		endHibernate();

		startHibernateAtYard1111();
		purgeAllVisits(this.getCpx11(), CV_ID);
		endHibernate();

		// Bean id lookup; the cast throws ClassCastException if the registered bean has another
		// type.
		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Bean Id for VesselMobileHatchClerkInspection = " + "vesselMobileHatchClerkInspection");
		}

		// Create a vessel visit
		startHibernateAtYard1111();
		CarrierVisit cv = this.createTestVesselVisit(CV_ID, lineId);
		// Arrive the vessel visit at the facility
		cv.arriveToFacility(null);
		// The session is closed before the bean call, so the visit has been committed by the time
		// the bean looks it up.
		endHibernate();

		Long vvrGkey = vslInsp.getVesselVisitReferenceGkey(this.getRequestContext(), CV_ID);

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Vessel Visit Reference Gkey = " + vvrGkey);
		}
		assertNotNull(vvrGkey);

	}


	/**
	 * Seeds one active import unit aboard the visit, checks that the on-board list for CV_ID
	 * filtered by CTR_ID holds exactly that unit, then discharges it to yard slot A11.
	 */
	public void testVesselDischarge() {

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("starting testVesselDischarge()");
		}


		String lineId = "BARGE";
		String stowPos = "123456";
		String yardSlot = "A11";
		UnitFacilityVisit ufv = null;
		Container ctr = null;

		// Clean up first
		startHibernateAtYard1111();
		purgeUnitsByEqId(BRAT_CTR_ID);
		purgeUnitsByEqId(CTR_ID);
		purgeUnitsByEqId(CTR_ID2);
		purgeUnitsByEqId(CTR_ID3);
		endHibernate();

		startHibernateAtYard1111();
		purgeAllVisits(this.getCpx11(), CV_ID);
		endHibernate();

		startHibernateAtYard1111();
		CarrierVisit cv = this.createTestVesselVisit(CV_ID, lineId);
		cv.arriveToFacility(null);

		// Create an import unit for this vessel visit
		try {
			// ISO type "2200"; a BizViolation fails the test through failOnException rather than
			// propagating.
			ctr = findOrCreateTestContainer(CTR_ID, "2200");
		} catch (BizViolation inBizViolation) {
			failOnException("Validate Vessel Visit Reference failed!", inBizViolation);
		}

		try {
			// The unit comes in on the vessel at stowPos; makeActive is called so the unit is
			// active before the session closes and the on-board list is read.
			ufv = findOrCreateUfvIncomingByVessel(ctr, cv, stowPos, null);
			assertNotNull(ufv);
			Unit unit = ufv.getUfvUnit();
			assertNotNull(unit);
			unit.makeActive();
		} catch (BizViolation inBizViolation) {
			failOnException("Validate Vessel Visit Reference failed!", inBizViolation);
		}
		endHibernate();
		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

		// Search for the onboard list for CV
		List onBoardList = vslInsp.getOnBoardListByIbCarrierVisit(this.getRequestContext(), CV_ID, CTR_ID);
		assertNotNull(onBoardList);
		int nFound = onBoardList.size();
		// Exactly one entry is expected because the purges leave no other unit with CTR_ID.
		assertEquals("Discharge list not valid", 1, nFound);
		ValueObject vo = (ValueObject) onBoardList.get(0);
		String unitId = (String) vo.getFieldValue(UnitField.UFV_UNIT_ID);
		assertEquals("Discharge list not valid", CTR_ID, unitId);

		// The discharge request is a FieldChanges holding three values: the visit's details gkey
		// as discharge vessel, the container digits and the target yard slot.
		FieldChanges fcs = new FieldChanges();

		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_DISCH_VESSEL, cv.getCvCvd().getCvdGkey(), Long.class);
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_DIGITS, CTR_ID, String.class);
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_YARD_SLOT, yardSlot, String.class);

		MessageCollector msgCollector = vslInsp.dischargeFromVessel(this.getRequestContext(), fcs);

		// A discharge to a valid yard slot is expected to succeed with no errors.
		assertFalse("Vessel Discharge failed : " + msgCollector.getMessages().toString(), msgCollector.hasError());

	}

	/**
	 * "xxxx" is expected to be rejected: the test passes only when the returned collector holds an
	 * error, and the assertion text is what is shown if it does not.
	 */
	public void testValidateCraneId() {

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("starting testValidateCraneId");
		}

		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
		String craneId = "xxxx";
		// A session is opened only to read the yard key for the log line below; the crane check
		// itself runs after it is closed.
		startHibernateAtYard1111();
		// Look up the yard key for logging
		Serializable yardKey = ContextHelper.getYardKey(ContextHelper.getThreadUserContext());
		endHibernate();
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("yard key = " + yardKey);
		}
		MessageCollector msgCollector = vslInsp.validateCraneId(this.getRequestContext(), craneId);

		assertNotNull(msgCollector);
		assertTrue("CraneId validation successful", msgCollector.hasError());

	}

	/**
	 * Puts the visit in WORKING phase, seeds one yard unit at Y54.1 that has the vessel visit as
	 * one of its carriers, checks the load list, then loads the unit to stowPos.
	 */
	public void testVesselLoad() {

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("starting testVesselLoad()");
		}


		String lineId = "BARGE";
		String stowPos = "123456";
		String currentPort = null;
		UnitFacilityVisit ufv = null;
		Container ctr = null;

		// Clean up first
		startHibernateAtYard1111();
		purgeUnitsByEqId(BRAT_CTR_ID);
		purgeUnitsByEqId(CTR_ID);
		purgeUnitsByEqId(CTR_ID2);
		purgeUnitsByEqId(CTR_ID3);
		endHibernate();

		startHibernateAtYard1111();
		purgeAllVisits(this.getCpx11(), CV_ID);
		endHibernate();

		startHibernateAtYard1111();
		Yard yard = ContextHelper.getThreadYard();
		Facility facility = yard.getYrdFacility();
		currentPort = facility.getFcyRoutingPoint().getPointId();
		// The complex is needed for CarrierVisit.getGenericTruckVisit when the yard unit is
		// created below.
		Complex complex = facility.getFcyComplex();

		//Create a vessel visit
		CarrierVisit cv = this.createTestVesselVisit(CV_ID, lineId);
		// Advance the vessel visit to WORK phase
		cv.arriveToFacility(null);
		// Load-list and load tests move the visit to WORKING; the orphan test below only sets
		// ARRIVED.
		cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);

		startHibernateAtYard1111();
		ctr = createContainer(CTR_ID2, "2200");
		try {
			// The container, the thread yard, slot Y54.1, the complex's generic truck visit and
			// the test vessel visit are passed together in this order.
			createYardUnit(ctr,
			               ContextHelper.getThreadYard(),
			               "Y54.1",
			               CarrierVisit.getGenericTruckVisit(complex),
			               cv);
		} catch (BizViolation inBizViolation) {
			failOnException("Failed to create Yard unit", inBizViolation);
		}
		endHibernate();

		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

		// Filtered by CTR_ID2, so only the unit just created can match.
		List loadList = vslInsp.getLoadListByIbCarrierVisit(this.getRequestContext(), CV_ID, CTR_ID2);
		// We should have 1 unit in the loadlist
		assertNotNull(loadList);
		int nFound = loadList.size();
		assertEquals("Load list not valid", 1, nFound);
		ValueObject vo = (ValueObject) loadList.get(0);
		String unitId = (String) vo.getFieldValue(UnitField.UFV_UNIT_ID);
		assertEquals("Load list not valid", CTR_ID2, unitId);

		FieldChanges fcs = new FieldChanges();

		// Same pattern as discharge, but the vessel goes under UNIT_LOAD_VESSEL and the target
		// under UNIT_STOW_POS.
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_LOAD_VESSEL, cv.getCvCvd().getCvdGkey(), Long.class);

		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_DIGITS, CTR_ID2, String.class);
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_STOW_POS, stowPos, String.class);

		MessageCollector msgCollector = vslInsp.loadToVessel(this.getRequestContext(), fcs);

		assertFalse("Vessel Load failed : " + msgCollector.getMessages().toString(), msgCollector.hasError());

	}
	/**
	 * Verifies that the load list only returns active units: the first unit is retired through
	 * RectifyUnit, a new container with the same id is created, and the load list must still
	 * hold exactly one unit.
	 */
	public void testLoadListOnlyReturningActiveUnits() {

		String lineId = "BARGE";
		Container ctr = null;

		// Clean up first
		startHibernateAtYard1111();
		purgeUnitsByEqId(BRAT_CTR_ID);
		purgeUnitsByEqId(CTR_ID);
		purgeUnitsByEqId(CTR_ID2);
		purgeUnitsByEqId(CTR_ID3);
		endHibernate();

		startHibernateAtYard1111();
		purgeAllVisits(this.getCpx11(), CV_ID);
		endHibernate();

		startHibernateAtYard1111();
		Yard yard = ContextHelper.getThreadYard();
		Facility facility = yard.getYrdFacility();
		Complex complex = facility.getFcyComplex();

		//Create a vessel visit
		CarrierVisit cv = this.createTestVesselVisit(CV_ID, lineId);
		// Advance the vessel visit to WORK phase
		cv.arriveToFacility(null);
		cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
		VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
		assertNotNull(vvd);
		// The common-carrier flag is set on the vessel visit details and saved in the same session
		// that created the visit, before any unit exists.
		vvd.setFieldValue(VesselField.VVD_IS_COMMON_CARRIER, Boolean.TRUE);
		HibernateApi.getInstance().save(vvd);
		endHibernate();

		startHibernateAtYard1111();
		ctr = createContainer(BRAT_CTR_ID, "2200");
		try {
			createYardUnit(ctr,
										 ContextHelper.getThreadYard(),
										 "Y54.1",
										 CarrierVisit.getGenericTruckVisit(complex),
										 cv);
		} catch (BizViolation inBizViolation) {
			failOnException("Failed to create Yard unit", inBizViolation);
		}

		endHibernate();


		// The UFV gkey is captured while only one unit carries BRAT_CTR_ID; findUfvByDigits
		// returns null if it finds none or more than one.
		Serializable[] ufvGkeys = new Serializable[]{findUfvByDigits(BRAT_CTR_ID)};

		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

		List loadList = vslInsp.getLoadListByIbCarrierVisit(this.getRequestContext(), CV_ID, BRAT_CTR_ID);
		// A null list is counted as zero, so it fails the size assertion instead of throwing
		// NullPointerException.
		int nFound = loadList == null ? 0 : loadList.size();
		assertEquals("Load list size should be 1", 1, nFound);



		/* Retire the unit, then check that the Load List is re-calculated. */
		FieldChanges rectifyChanges = getRectifyChanges(UfvTransitStateEnum.S99_RETIRED, UnitVisitStateEnum.RETIRED);
		// FieldChanges from getRectifyChanges set the transit state to S99_RETIRED and the visit
		// state to RETIRED for the one gkey in ufvGkeys.
		BizResponse rectifyResp = rectifyUnit(rectifyChanges, ufvGkeys);

		assertTrueResponseSuccess("Rectify Unit failed", rectifyResp);

		// Now create a new Container
		startHibernateAtYard1111();
		// A second container and yard unit with the same id are created; afterwards one retired
		// and one active unit share BRAT_CTR_ID.
		ctr = createContainer(BRAT_CTR_ID, "2200");
		try {
			createYardUnit(ctr,
										 ContextHelper.getThreadYard(),
										 "Y54.1",
										 CarrierVisit.getGenericTruckVisit(complex),
										 cv);
		} catch (BizViolation inBizViolation) {
			failOnException("Failed to create Yard unit", inBizViolation);
		}

		endHibernate();

		loadList = vslInsp.getLoadListByIbCarrierVisit(this.getRequestContext(), CV_ID, BRAT_CTR_ID);
		int newFound = loadList == null ? 0 : loadList.size();
		// A count of 1, not 2, shows the retired unit is excluded from the recalculated list.
		assertEquals("Load list size should be 1", 1, newFound);

	}

	/**
	 * Creates the vessel visit with its phase set straight to ARRIVED via the setter, then asks
	 * the bean to create orphan container CTR_ID3 at stowPos with ISO 2200.
	 */
	public void testCreateOrphanAboardVessel() {

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("starting testCreateOrphanAboardVessel()");
		}

		String lineId = "BARGE";
		String stowPos = "123456";
		String iso = "2200";
		UnitFacilityVisit ufv = null;
		Container ctr = null;

		// Clean up first
		startHibernateAtYard1111();
		purgeUnitsByEqId(BRAT_CTR_ID);
		purgeUnitsByEqId(CTR_ID);
		purgeUnitsByEqId(CTR_ID2);
		purgeUnitsByEqId(CTR_ID3);
		endHibernate();

		startHibernateAtYard1111();
		purgeAllVisits(this.getCpx11(), CV_ID);
		endHibernate();

		startHibernateAtYard1111();

		//Create a vessel visit
		CarrierVisit cv = this.createTestVesselVisit(CV_ID, lineId);
		// Advance the vessel visit to Arrived phase
		cv.setCvVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
		endHibernate();

		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

		MessageCollector msgCollector = vslInsp.createOrphanContainer(this.getRequestContext(), CV_ID, CTR_ID3, stowPos, iso);
		// The assertion runs only for a non-null collector, so a null return also lets the test
		// pass.
		if (msgCollector != null) {
			assertFalse("Create Orphan test failed!", msgCollector.hasError());
		}
	}

	/**
	 * Loads the unit at stowPos1, then calls loadToVessel again on the same unit with stowPos2,
	 * which this test treats as a shift within the vessel.
	 */
	public void testShiftInVessel() {

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("starting testVesselShift()");
		}


		String lineId = "BARGE";
		String stowPos1 = "123456";
		String stowPos2 = "654321";
		String currentPort = null;
		UnitFacilityVisit ufv = null;
		Container ctr = null;

		// Clean up first
		startHibernateAtYard1111();
		purgeUnitsByEqId(BRAT_CTR_ID);
		purgeUnitsByEqId(CTR_ID);
		purgeUnitsByEqId(CTR_ID2);
		purgeUnitsByEqId(CTR_ID3);
		endHibernate();

		startHibernateAtYard1111();
		purgeAllVisits(this.getCpx11(), CV_ID);
		endHibernate();

		startHibernateAtYard1111();
		Yard yard = ContextHelper.getThreadYard();
		Facility facility = yard.getYrdFacility();
		currentPort = facility.getFcyRoutingPoint().getPointId();
		Complex complex = facility.getFcyComplex();

		//Create a vessel visit
		CarrierVisit cv = this.createTestVesselVisit(CV_ID, lineId);
		// Advance the vessel visit to WORK phase
		cv.setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);

		startHibernateAtYard1111();
		ctr = createContainer(CTR_ID2, "2200");
		try {
			createYardUnit(ctr,
			               ContextHelper.getThreadYard(),
			               "Y54.1",
			               CarrierVisit.getGenericTruckVisit(complex),
			               cv);
		} catch (BizViolation inBizViolation) {
			failOnException("Failed to create Yard unit", inBizViolation);
		}
		endHibernate();

		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

		List loadList = vslInsp.getLoadListByIbCarrierVisit(this.getRequestContext(), CV_ID, CTR_ID2);
		// We should have 1 unit in the loadlist
		assertNotNull(loadList);
		int nFound = loadList.size();
		assertEquals("Load list not valid", 1, nFound);
		ValueObject vo = (ValueObject) loadList.get(0);
		String unitId = (String) vo.getFieldValue(UnitField.UFV_UNIT_ID);
		assertEquals("Load list not valid", CTR_ID2, unitId);

		FieldChanges fcs = new FieldChanges();

		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_LOAD_VESSEL, cv.getCvCvd().getCvdGkey(), Long.class);
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_DIGITS, CTR_ID2, String.class);
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_STOW_POS, stowPos1, String.class);

		MessageCollector msgCollector1 = vslInsp.loadToVessel(this.getRequestContext(), fcs);

		assertFalse("Vessel Load failed : " + msgCollector1.getMessages().toString(), msgCollector1.hasError());

		/** Shift in vessel **/
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_STOW_POS, stowPos2, String.class);

		MessageCollector msgCollector2 = vslInsp.loadToVessel(this.getRequestContext(), fcs);

		assertFalse("Shift in vessel failed" , msgCollector2.hasError());
	}

	/**
	 * Same setup as testShiftInVessel, but the second stow position, "987654321", is expected to
	 * be rejected with INVALID_STOW_POSITION.
	 */
	public void testValidSlotOnShiftInVessel(){
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("starting testVesselShift()");
		}


		String lineId = "BARGE";
		String stowPos1 = "123456";
		String stowPos2 = "987654321";
		String currentPort = null;
		UnitFacilityVisit ufv = null;

		// One-element holder: a lambda cannot assign a local variable, so the visit created inside
		// the runnable is passed out through this array.
		CarrierVisit[] cv = new CarrierVisit[1];

		// Clean up first
		sessionForYard1111().invokeRunnable(() -> {
			/**
			 * Cleanup any undesired setup from previous test runs
			 */
			purgeUnitsByEqId(BRAT_CTR_ID);
			purgeUnitsByEqId(CTR_ID);
			purgeUnitsByEqId(CTR_ID2);
			purgeUnitsByEqId(CTR_ID3);
		}).throwIfError();

		// Each step runs in its own session through invokeRunnable; throwIfError on each result
		// makes a failure inside the runnable surface here.
		sessionForYard1111().invokeRunnable(() -> {
			purgeAllVisits(this.getCpx11(), CV_ID);
		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			Container ctr = null;
			/**
			 * Setup required for the test : Standard Vessel visit setup
			 */
			Yard yard = ContextHelper.getThreadYard();
			Facility facility = yard.getYrdFacility();
			Complex complex = facility.getFcyComplex();

			//Create a vessel visit
			cv[0] = this.createTestVesselVisit(CV_ID, lineId);
			// Advance the vessel visit to WORK phase
			cv[0].setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);

			ctr = createContainer(CTR_ID2, "2200");
			try {
				createYardUnit(ctr,
						ContextHelper.getThreadYard(),
						"Y54.1",
						CarrierVisit.getGenericTruckVisit(complex),
						cv[0]);
			} catch (BizViolation inBizViolation) {
				failOnException("Failed to create Yard unit", inBizViolation);
			}
		}).throwIfError();

		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

		List loadList = vslInsp.getLoadListByIbCarrierVisit(this.getRequestContext(), CV_ID, CTR_ID2);
		// We should have 1 unit in the loadlist
		assertNotNull(loadList);
		int nFound = loadList.size();
		assertEquals("Load list not valid", 1, nFound);
		ValueObject vo = (ValueObject) loadList.get(0);
		String unitId = (String) vo.getFieldValue(UnitField.UFV_UNIT_ID);
		assertEquals("Load list not valid", CTR_ID2, unitId);

		FieldChanges fcs = new FieldChanges();

		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_LOAD_VESSEL, cv[0].getCvCvd().getCvdGkey(), Long.class);
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_DIGITS, CTR_ID2, String.class);

		/**
		 * 1. Valid Stow Position :  Begin Loading Vessel with a valid slot
		 * 2. This should pass.
		 */
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_STOW_POS, stowPos1, String.class);

		MessageCollector msgCollector1 = vslInsp.loadToVessel(this.getRequestContext(), fcs);

		// The first load to a valid position must succeed before the invalid shift is tried.
		assertFalse("Vessel Shift is failed : " + msgCollector1.getMessages().toString(), msgCollector1.hasError());

		/**
		 * Shift or nudge in the vessel, but with an invalid stow position
		 */
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_STOW_POS, stowPos2, String.class);

		MessageCollector msgCollector2 = vslInsp.loadToVessel(this.getRequestContext(), fcs);

		// The second call must fail, and the first message in the collector must carry the
		// INVALID_STOW_POSITION key; other errors listed ahead of it would fail the key
		// comparison.
		assertTrue("Vessel shifted to invalid position", msgCollector2.hasError());
		assertEquals(VesselPropertyKeys.INVALID_STOW_POSITION.getKey(), ((UserMessage) msgCollector2.getMessages().get(0)).getMessageKey().getKey());
	}

	/**
	 * Returns the context built in setUp; it is null before setUp has run.
	 */
	private WebRequestContext getRequestContext() {
		return _rc;
	}

	/**
	 * Runs the "invFindUfvByDigits" finder as the test user and reads the match count from row 0.
	 * It returns that row's UFV gkey only when the count is exactly 1; a count of 0, a missing
	 * count, or 2 or more matches all give null.
	 */
	@Nullable
	private Serializable findUfvByDigits(String inUnitId) {
		Serializable ufvGkey = null;
		FinderQuery query = new FinderQuery();
		query.setFinderApiName("invFindUfvByDigits");
		query.setQueryParameter(ArgoRefField.EQ_ID_NBR_ONLY.getFieldId(), inUnitId);
		query.setQueryParameter("ignoreDeparted", Boolean.FALSE);
		query.setQueryParameter("searchChassis", Boolean.TRUE);
		query.setQueryParameter("searchExactMatch", Boolean.TRUE);
		BizResponse response = CrudDelegate.doFinderQuery(
				_rc.getUserContext(),
				query);
		QueryResult result = response.getQueryResult();
		Object value = result.getValue(0, InventoryBizMetafield.QUERY_RESULT_COUNT);
		// A missing count is treated as zero; a present count is cast to Long before narrowing to
		// int.
		int nFound = value == null ? 0 : ((Long) value).intValue();
		if (nFound == 1) {
			ufvGkey = (Serializable) result.getValue(0, UnitField.UFV_GKEY);
		}
		return ufvGkey;
	}


	// A ufv test suite is used to get the TestUserContext.
	private UnitUfvSaTestSuite _ufvTestSuite = new UnitUfvSaTestSuite("HCP");
	/**
	 * Shared by all instances; its level is raised to INFO in setUp.
	 */
	private static final Logger LOGGER = Logger.getLogger(VesselMobileHatchClerkSaTestSuite.class);

}
