/*
 * Tests creating, updating and posting line load lists through VesselDelegate and CrudDelegate at
 * yard 1111, checking each result by reloading entities in a later session. Each test builds
 * reference data such as an itinerary, a carrier service and vessel visits inside a session,
 * closes it, calls the delegate outside it, then opens a new session to load and assert. Values
 * cross those session boundaries only as gkeys, plain objects or entries in one-element holder
 * arrays. The cases cover rejection when the vessel visit is locked, storage of unit and UFV flex
 * fields, and that stowplanning a posted container leaves its declared outbound visit non-generic.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.LogUtils;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.Unit;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.presentation.VesselDelegate;
import com.talbero.vessel.web.VesselGuiMetafield;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Level;

/**
 * Test cases for LineLoadList.
 */
public class LineLoadListSaTestSuite extends AbstractInventoryTestCase {

	/**
	 * The name is passed up to the base test case; in JUnit 3 style it identifies which test
	 * method an instance runs.
	 */
	public LineLoadListSaTestSuite(String inName) {
		super(inName);
	}

	/**
	 * new TestSuite(Class) collects the public no-argument methods whose names start with "test",
	 * so the five test methods below are run and the private helpers are not.
	 */
	public static Test suite() {
		return new TestSuite(LineLoadListSaTestSuite.class);
	}


	/**
	 * Base setup runs first, then this class's logging is set to INFO.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		LogUtils.setLogLevel(this.getClass(), Level.INFO);
	}

	/**
	 * Only delegates to the base; cleanup of created data happens in the finally blocks of
	 * testUnitFlexFields and testUfvFlexFields, and the other tests leave their data in place.
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Creates a vessel visit and a line load list on it, then sets VVD_IS_NO_CLIENT_ACCESS on the
	 * visit's details and requires both a second create and an update to fail with
	 * ERROR_VESSEL_VISIT_LOCKED.
	 */
	public void testLineLoadListWhenVesselLocked() {
		final String ctrId = ArgoTestUtil.getUniqueId("MARU", 7);
		final String cvId = ArgoTestUtil.getUniqueId("VSL", 4);
		final String ibVyg = ArgoTestUtil.getUniqueId("IB", 3);
		final String obVyg = ArgoTestUtil.getUniqueId("OB", 3);
		final String lyds = ArgoTestUtil.getUniqueId("lyd", 3);
		final String cal = ArgoTestUtil.getUniqueId("cal", 3);
		final String vesId = ArgoTestUtil.getUniqueId("ves", 3);
		final String lineId = "APL";

		// Gkeys are held as Serializable outside any session so later sessions can reload the same
		// rows by key.
		Serializable cvGkey = null;
		Serializable lineLlGkey = null;

		try {

			startHibernateAtYard1111();

			// The finder bean is used here only to build the visit with explicit class, line,
			// visit, vessel and voyage ids.
			VesselVisitFinder vvf = (VesselVisitFinder)Roastery.getBean("vesselVisitFinder");

			Yard yard = ContextHelper.getThreadYard();
			Facility facility = yard.getYrdFacility();
			CarrierItinerary itn = getCarrierItinerary1();
			CarrierService.findOrCreateCarrierService("LLUNTFCS", "LLUNTFCS", LocTypeEnum.VESSEL, itn);
			CarrierVisit cv = vvf.createTestVesselVisit(facility, "JCLASS", "RCOT1", lineId, cvId,
														vesId, "RCOVESNM1", lyds, cal, ibVyg, obVyg, null);
			// The visit's itinerary gains two calls, HJH and then OAK, each listing NYC and BOS.
			cv.getCvCvd().getCvdItinerary().addCarrierCall("HJH", "1", "H", new String[]{"NYC", "BOS"});
			cv.getCvCvd().getCvdItinerary().addCarrierCall("OAK", "1", "L", new String[]{"NYC", "BOS"});

			cvGkey = cv.getCvGkey();

			endHibernate();
			startHibernateAtYard1111();

			// The same eight create fields recur in every test; the visit is given as its gkey,
			// while the complex and the two routing points are given as objects.
			FieldChanges changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			changes.setFieldChange(VesselField.LINELL_CTR_ID, ctrId);
			changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, cvGkey);
			changes.setFieldChange(VesselField.LINELL_ACTION_CODE, EdiActionCodeEnum.O);
			changes.setFieldChange(VesselField.LINELL_P_O_L, facility.getFcyRoutingPoint());
			changes.setFieldChange(VesselField.LINELL_P_O_D, getRoutingPoint1());
			changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			changes.setFieldChange(VesselField.LINELL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);

			UserContext uc = ContextHelper.getThreadUserContext();
			// Each delegate call in this class is made after endHibernate, so it runs outside the
			// test's own session.
			endHibernate();

			// This first create must succeed because the visit is not locked yet; it is the record
			// later found by container id.
			BizResponse br = VesselDelegate.createLineLoadListAndHazards(uc, changes);
			assertTrueResponseSuccess(br);

			startHibernateAtYard1111();

			//locking vessel visit
			cv = (CarrierVisit)_hibernateApi.load(CarrierVisit.class, cvGkey);
			// assertNotNull makes sure a details record exists before the lock flag is set on it.
			VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
			assertNotNull(vvd);
			vvd.setFieldValue(VesselGuiMetafield.VVD_IS_NO_CLIENT_ACCESS, true);
			cvGkey = cv.getCvGkey();
			endHibernate();

			// creating a line load list on a locked vessel must fail
			br = VesselDelegate.createLineLoadListAndHazards(uc, changes);
			assertResponseFailed(br, ArgoPropertyKeys.ERROR_VESSEL_VISIT_LOCKED);

			startHibernateAtYard1111();

			cv = (CarrierVisit)_hibernateApi.load(CarrierVisit.class, cvGkey);
			// Finds the record from the first, successful create; its gkey is what the update call
			// below needs.
			LineLoadList lineLl = LineLoadList.findLindLoadListByCtrIdAndCv(ctrId, cv);
			assertNotNull("LineLoadList entity was not created.", lineLl);

			lineLlGkey = lineLl.getLinellGkey();

			endHibernate();
			startHibernateAtYard1111();

			// Locking vessel again
			cv = (CarrierVisit)_hibernateApi.load(CarrierVisit.class, cvGkey);
			// The flag is set again in a new session before the update attempt.
			vvd = VesselVisitDetails.resolveVvdFromCv(cv);
			assertNotNull(vvd);
			vvd.setFieldValue(VesselGuiMetafield.VVD_IS_NO_CLIENT_ACCESS, true);

			cvGkey = cv.getCvGkey();
			endHibernate();

			// The update carries only the vessel visit field; the gkey is read from the visit
			// object loaded in the session that has just been closed.
			changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, cv.getCvGkey());

			// Updating an existing load list by gkey on the locked visit must be refused with the
			// same error key.
			br = VesselDelegate.updateLineLoadListAndHazards(uc, changes, lineLlGkey);
			assertResponseFailed(br, ArgoPropertyKeys.ERROR_VESSEL_VISIT_LOCKED);

		} catch(Exception ex) {
			failOnException("testLIneLoadListWhenVesselLocked() failed due to some exception", ex);
			endHibernate();
		}
	}

	/**
	 * Creates a load list, updates all fifteen unit flex strings in one call, then reloads the
	 * record and checks each string.
	 */
	public void testUnitFlexFields() {
		// Fixed ids are used; the finally block deletes the load list and purges the visit by this
		// cvId.
		final String ctrId = "LLUNTF12345";
		final String cvId = "LLUNTFVL";
		Serializable cvGkey = null;
		Serializable lineLlGkey = null;

		try {

			startHibernateAtYard1111();
			Yard yard = ContextHelper.getThreadYard();
			Facility facility = yard.getYrdFacility();
			CarrierItinerary itn = getCarrierItinerary1();
			CarrierService.findOrCreateCarrierService("LLUNTFCS", "LLUNTFCS", LocTypeEnum.VESSEL, itn);
			// Unlike the first test, the visit comes from the base-class helper with a line id and
			// no extra itinerary calls.
			CarrierVisit obCv = createTestVesselVisit(cvId, "LLUNTFLIN");
			cvGkey = obCv.getCvGkey();

			FieldChanges changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			changes.setFieldChange(VesselField.LINELL_CTR_ID, ctrId);
			changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, cvGkey);
			changes.setFieldChange(VesselField.LINELL_ACTION_CODE, EdiActionCodeEnum.O);
			changes.setFieldChange(VesselField.LINELL_P_O_L, facility.getFcyRoutingPoint());
			changes.setFieldChange(VesselField.LINELL_P_O_D, getRoutingPoint1());
			changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			changes.setFieldChange(VesselField.LINELL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);

			UserContext uc = ContextHelper.getThreadUserContext();
			endHibernate();

			BizResponse br = VesselDelegate.createLineLoadListAndHazards(uc, changes);
			assertTrueResponseSuccess(br);

			startHibernateAtYard1111();

			obCv = (CarrierVisit)_hibernateApi.load(CarrierVisit.class, cvGkey);
			LineLoadList lineLl = LineLoadList.findLindLoadListByCtrIdAndCv(ctrId, obCv);
			assertNotNull("LineLoadList entity was not created.", lineLl);

			lineLlGkey = lineLl.getLinellGkey();

			endHibernate();

			// Each flex field is set to its own field id, so all fifteen values differ; if a value
			// landed in the wrong column, say STRING03 in STRING04, the assertion for 04 would see
			// the 03 id and fail.
			changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING01, VesselField.LINELL_UNIT_FLEX_STRING01.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING02, VesselField.LINELL_UNIT_FLEX_STRING02.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING03, VesselField.LINELL_UNIT_FLEX_STRING03.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING04, VesselField.LINELL_UNIT_FLEX_STRING04.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING05, VesselField.LINELL_UNIT_FLEX_STRING05.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING06, VesselField.LINELL_UNIT_FLEX_STRING06.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING07, VesselField.LINELL_UNIT_FLEX_STRING07.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING08, VesselField.LINELL_UNIT_FLEX_STRING08.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING09, VesselField.LINELL_UNIT_FLEX_STRING09.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING10, VesselField.LINELL_UNIT_FLEX_STRING10.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING11, VesselField.LINELL_UNIT_FLEX_STRING11.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING12, VesselField.LINELL_UNIT_FLEX_STRING12.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING13, VesselField.LINELL_UNIT_FLEX_STRING13.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING14, VesselField.LINELL_UNIT_FLEX_STRING14.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UNIT_FLEX_STRING15, VesselField.LINELL_UNIT_FLEX_STRING15.getFieldId());

			// The update changes only flex fields and runs outside a session, like the create.
			br = VesselDelegate.updateLineLoadListAndHazards(uc, changes, lineLlGkey);
			assertTrueResponseSuccess(br);

			startHibernateAtYard1111();

			// Loading by gkey in a new session makes the assertions read the record as loaded, not
			// the values held in the changes object.
			lineLl = (LineLoadList)_hibernateApi.load(LineLoadList.class, lineLlGkey);

			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING01.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING01.getFieldId(), lineLl.getLinellUnitFlexString01());
			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING02.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING02.getFieldId(), lineLl.getLinellUnitFlexString02());
			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING03.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING03.getFieldId(), lineLl.getLinellUnitFlexString03());
			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING04.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING04.getFieldId(), lineLl.getLinellUnitFlexString04());
			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING05.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING05.getFieldId(), lineLl.getLinellUnitFlexString05());
			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING06.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING06.getFieldId(), lineLl.getLinellUnitFlexString06());
			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING07.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING07.getFieldId(), lineLl.getLinellUnitFlexString07());
			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING08.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING08.getFieldId(), lineLl.getLinellUnitFlexString08());
			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING09.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING09.getFieldId(), lineLl.getLinellUnitFlexString09());
			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING10.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING10.getFieldId(), lineLl.getLinellUnitFlexString10());
			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING11.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING11.getFieldId(), lineLl.getLinellUnitFlexString11());
			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING12.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING12.getFieldId(), lineLl.getLinellUnitFlexString12());
			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING13.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING13.getFieldId(), lineLl.getLinellUnitFlexString13());
			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING14.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING14.getFieldId(), lineLl.getLinellUnitFlexString14());
			assertEquals("LineLoadList entity was not updated with  " + VesselField.LINELL_UNIT_FLEX_STRING15.getFieldId(),
						 VesselField.LINELL_UNIT_FLEX_STRING15.getFieldId(), lineLl.getLinellUnitFlexString15());

			endHibernate();

		} catch(Exception ex) {
			failOnException("testUnitFlexFields() failed due to some exception", ex);
		} finally {
			// Runs even after a failed assertion; lineLlGkey is set only once the create has
			// succeeded and the record has been found.
			startHibernateAtYard1111();
			LineLoadList lineLl = (LineLoadList)_hibernateApi.load(LineLoadList.class, lineLlGkey);
			// The load list, which refers to the visit, is deleted before the visit is purged by
			// its id.
			ArgoUtils.carefulDelete(lineLl);
			purgeCarrierVisit(cvId);
			endHibernate();
		}
	}

	/**
	 * Creates a load list, then sets ten UFV flex strings and eight UFV flex dates in one update;
	 * after reloading, only the eight dates are asserted.
	 */
	public void testUfvFlexFields() {
		final String ctrId = "LLUFVF12345";
		final String cvId = "LLUFVFVL";
		Serializable cvGkey = null;
		Serializable lineLlGkey = null;

		try {

			startHibernateAtYard1111();
			Yard yard = ContextHelper.getThreadYard();
			Facility facility = yard.getYrdFacility();
			CarrierItinerary itn = getCarrierItinerary1();
			CarrierService.findOrCreateCarrierService("LLUFVFCS", "LLUFVFCS", LocTypeEnum.VESSEL, itn);
			CarrierVisit obCv = createTestVesselVisit(cvId, "LLUFVFLIN");
			// The visit key is taken with getPrimaryKey here and then used both for the create
			// field and for the later load of CarrierVisit.
			cvGkey = obCv.getPrimaryKey();

			FieldChanges changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			changes.setFieldChange(VesselField.LINELL_CTR_ID, ctrId);
			changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, cvGkey);
			changes.setFieldChange(VesselField.LINELL_ACTION_CODE, EdiActionCodeEnum.O);
			changes.setFieldChange(VesselField.LINELL_P_O_L, facility.getFcyRoutingPoint());
			changes.setFieldChange(VesselField.LINELL_P_O_D, getRoutingPoint1());
			changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			changes.setFieldChange(VesselField.LINELL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);

			UserContext uc = ContextHelper.getThreadUserContext();
			endHibernate();

			BizResponse br = VesselDelegate.createLineLoadListAndHazards(uc, changes);
			assertTrueResponseSuccess(br);

			startHibernateAtYard1111();

			obCv = (CarrierVisit)_hibernateApi.load(CarrierVisit.class, cvGkey);
			LineLoadList lineLl = LineLoadList.findLindLoadListByCtrIdAndCv(ctrId, obCv);
			assertNotNull("LineLoadList entity was not created.", lineLl);

			lineLlGkey = lineLl.getLinellGkey();

			endHibernate();

			changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_STRING01, VesselField.LINELL_UFV_FLEX_STRING01.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_STRING02, VesselField.LINELL_UFV_FLEX_STRING02.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_STRING03, VesselField.LINELL_UFV_FLEX_STRING03.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_STRING04, VesselField.LINELL_UFV_FLEX_STRING04.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_STRING05, VesselField.LINELL_UFV_FLEX_STRING05.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_STRING06, VesselField.LINELL_UFV_FLEX_STRING06.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_STRING07, VesselField.LINELL_UFV_FLEX_STRING07.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_STRING08, VesselField.LINELL_UFV_FLEX_STRING08.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_STRING09, VesselField.LINELL_UFV_FLEX_STRING09.getFieldId());
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_STRING10, VesselField.LINELL_UFV_FLEX_STRING10.getFieldId());

			// The date values are computed inside a session; getTimeByHour reads the time zone of
			// the test user context at yard 1111.
			startHibernateAtYard1111();

			// getTimeByHour(n) yields 2007-01-01 at n:00:00.000 in that zone, so DATE05, for
			// example, gets 05:00; hours 1 to 8 keep every date distinct, which exposes a swapped
			// mapping.
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_DATE01, getTimeByHour(1));
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_DATE02, getTimeByHour(2));
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_DATE03, getTimeByHour(3));
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_DATE04, getTimeByHour(4));
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_DATE05, getTimeByHour(5));
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_DATE06, getTimeByHour(6));
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_DATE07, getTimeByHour(7));
			changes.setFieldChange(VesselField.LINELL_UFV_FLEX_DATE08, getTimeByHour(8));

			endHibernate();

			br = VesselDelegate.updateLineLoadListAndHazards(uc, changes, lineLlGkey);
			assertTrueResponseSuccess(br);

			startHibernateAtYard1111();

			// Month 0 in the assertions is January, because Calendar months start at 0; they match
			// getTimeByHour only while the thread user time zone equals the zone of the test user
			// context used to build the dates.
			TimeZone tz = ContextHelper.getThreadUserTimezone();
			lineLl = (LineLoadList)_hibernateApi.load(LineLoadList.class, lineLlGkey);
			assertTimestamp("wrong value for Ufv flex date01 ", 2007, 0, 1, 1, 0, 0, tz,
							lineLl.getLinellUfvFlexDate01());
			assertTimestamp("wrong value for Ufv flex date02 ", 2007, 0, 1, 2, 0, 0, tz,
							lineLl.getLinellUfvFlexDate02());
			assertTimestamp("wrong value for Ufv flex date03 ", 2007, 0, 1, 3, 0, 0, tz,
							lineLl.getLinellUfvFlexDate03());
			assertTimestamp("wrong value for Ufv flex date04 ", 2007, 0, 1, 4, 0, 0, tz,
							lineLl.getLinellUfvFlexDate04());
			assertTimestamp("wrong value for Ufv flex date05 ", 2007, 0, 1, 5, 0, 0, tz,
							lineLl.getLinellUfvFlexDate05());
			assertTimestamp("wrong value for Ufv flex date06 ", 2007, 0, 1, 6, 0, 0, tz,
							lineLl.getLinellUfvFlexDate06());
			assertTimestamp("wrong value for Ufv flex date07 ", 2007, 0, 1, 7, 0, 0, tz,
							lineLl.getLinellUfvFlexDate07());
			assertTimestamp("wrong value for Ufv flex date08 ", 2007, 0, 1, 8, 0, 0, tz,
							lineLl.getLinellUfvFlexDate08());

			endHibernate();

		} catch(Exception ex) {
			failOnException("testUfvFlexFields() failed due to some exception", ex);
		} finally {
			startHibernateAtYard1111();
			LineLoadList lineLl = (LineLoadList)_hibernateApi.load(LineLoadList.class, lineLlGkey);
			ArgoUtils.carefulDelete(lineLl);
			purgeCarrierVisit(cvId);
			endHibernate();
		}
	}


	/**
	 * Creates an outbound vessel visit and a second visit, creates a load list with a line
	 * operator on the outbound visit and posts it, then stowplans the container onto the second
	 * visit and checks that the unit's declared outbound visit keeps its id and is not generic.
	 */
	public void testLLSTOBOverrideOnVesselStowPlan() {
		final String ctrId = ArgoTestUtil.getUniqueId("LLST", 7);
		final String obCvId = ArgoTestUtil.getUniqueId("LL", 4);
		final String ibCvId = ArgoTestUtil.getUniqueId("LL", 4);

		// Lambdas may capture only effectively final locals, so one-element or two-element arrays
		// carry results out of the invokeRunnable blocks; cvGkey's runtime type is Long[], so
		// storing a key that is not a Long throws ArrayStoreException, and the cast to Long relies
		// on the same type.
		final Serializable[] cvGkey = new Long[2];
		final Serializable[] lineLlGkey = new Serializable[1];
		final RoutingPoint[] routing = new RoutingPoint[2];
		final String lineId = "APL";
		final LineOperator[] lineOpr = { null };
		final UserContext[] uc = { null };
		final Long[] unitGkey = new Long[1];
		final Complex[] complex = { null };
		String[] expectedValues = new String[6];


		try {

			// All reference data is built in this one block; only keys, routing points, the
			// operator, the user context and the complex leave it through the holder arrays.
			sessionForYard1111().invokeRunnable(() -> {

				Yard yard = ContextHelper.getThreadYard();
				lineOpr[0] = LineOperator.findOrCreateLineOperator(lineId);
				Facility facility = yard.getYrdFacility();
				routing[0] = facility.getFcyRoutingPoint();
				CarrierItinerary itn = getCarrierItinerary1();
				CarrierService.findOrCreateCarrierService("LLUNTFCS", "LLUNTFCS", LocTypeEnum.VESSEL, itn);
				// The outbound visit is created under line APL and given the HJH and OAK calls;
				// the second visit is later referred to by ibCvId when the stow plan changes are
				// built.
				CarrierVisit obCv = createTestVesselVisit(obCvId, lineId);
				obCv.getCvCvd().getCvdItinerary().addCarrierCall("HJH", "1", "H", new String[]{"NYC", "BOS"});
				obCv.getCvCvd().getCvdItinerary().addCarrierCall("OAK", "1", "L", new String[]{"NYC", "BOS"});
				cvGkey[0] = obCv.getCvGkey();

				CarrierVisit ibCv = createTestVesselVisit(ibCvId, "LLUNTFLIN");
				routing[1] = getRoutingPoint1();
				cvGkey[1] = ibCv.getCvGkey();
				uc[0] = ContextHelper.getThreadUserContext();
				complex[0] = ContextHelper.getThreadComplex();
			}).throwIfError();

			FieldChanges changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINELL_COMPLEX, complex[0]);
			changes.setFieldChange(VesselField.LINELL_CTR_ID, ctrId);
			changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, (Long) cvGkey[0]);
			changes.setFieldChange(VesselField.LINELL_ACTION_CODE, EdiActionCodeEnum.O);
			changes.setFieldChange(VesselField.LINELL_P_O_L, routing[0]);
			changes.setFieldChange(VesselField.LINELL_P_O_D, routing[1]);
			changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			changes.setFieldChange(VesselField.LINELL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);
			// This create also sets the container operator to the APL operator, the same line id
			// given as UNIT_LINE_OPERATOR_ID in the stow plan changes.
			changes.setFieldChange(VesselField.LINELL_CTR_OPERATOR, lineOpr[0]);

			BizResponse br = VesselDelegate.createLineLoadListAndHazards(uc[0], changes);
			assertTrueResponseSuccess(br);

			sessionForYard1111().invokeRunnable(() -> {
				CarrierVisit obCv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey[0]);
				LineLoadList lineLl = LineLoadList.findLindLoadListByCtrIdAndCv(ctrId, obCv);
				assertNotNull("LineLoadList entity was not created.", lineLl);
				lineLlGkey[0] = lineLl.getLinellGkey();
			}).throwIfError();

			// Posting sends one CrudOperation that carries the load list gkey as its primary key,
			// with api target "vslPostLineLoadList", under the yard 1111 test user context; it
			// must succeed before the container is checked.
			CrudOperation co = new CrudOperation();
			co.setPrimaryKeys(lineLlGkey);
			BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
			request.addCrudOperation(co);
			request.setApiTarget("vslPostLineLoadList");
			BizResponse bizResp = CrudDelegate.processBizRequest(request);
			assertTrueResponseSuccess(bizResp);

			sessionForYard1111().invokeRunnable(() -> {
				final Container cont = Container.findContainer(ctrId);
				assertNotNull("Container should be created", cont);
				// The unit is found through the container, by a declared inbound carrier equal to
				// the complex's generic truck visit, and its declared outbound visit must already
				// be non-generic after posting.
				final Unit unit = findUnitByDeclaredIbCarrier(cont, CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()));
				assertFalse(unit.getUnitRouting().getRtgDeclaredCv().isGenericCv());
				// Slots 0 to 3 record POD1, POL, carrier service and declared visit id; only slot
				// 3 is compared after the stow plan, and unitGkey is kept so the same unit can be
				// rehydrated.
				expectedValues[0] = unit.getUnitRouting().getRtgPOD1().getPointId();
				expectedValues[1] = unit.getUnitRouting().getRtgPOL().getPointId();
				expectedValues[2] = unit.getUnitRouting().getRtgCarrierService().getSrvcId();
				expectedValues[3] = unit.getUnitRouting().getRtgDeclaredCv().getCvId();
				unitGkey[0] = unit.getUnitGkey();
			}).throwIfError();

			// Stow plan changes come from the base helper for this container on ibCvId with line
			// APL; freight kind and operator are then set to match the load list.
			final FieldChanges stowChanges = getDefaultVesselStowplanFieldChanges(ctrId, ibCvId, lineId, "3890");
			stowChanges.setFieldChange(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.FCL);
			stowChanges.setFieldChange(UnitField.UNIT_LINE_OPERATOR_ID, lineId);
			BizResponse response = stowPlanContainer(stowChanges);
			assertTrueResponseSuccess(response);
			extractUfvGkeyFromResponse(response);

			// Rehydrating by the saved gkey checks the same unit; passing means the stow plan left
			// the declared visit id equal to expectedValues[3] and the unit's outbound visit
			// non-generic.
			sessionForYard1111().invokeRunnable(() -> {
				final Unit unit = Unit.hydrate(unitGkey[0]);
				assertNotNull(unit);
				Routing actualRouting = unit.getUnitRouting();
				assertNotNull(actualRouting);
				assertFalse("Ob carrier should not be overridden",actualRouting.getRtgDeclaredCv().isGenericCv());
				assertEquals(expectedValues[3], unit.getUnitRouting().getRtgDeclaredCv().getCvId());
				assertFalse("Ob carrier should not be overridden", unit.getOutboundCv().isGenericCv());
			}).throwIfError();

		} catch(Exception ex) {
			failOnException("testUnitFlexFields() failed due to some exception", ex);
		}
	}


	/**
	 * Same flow as the vessel stow plan test, except that the stow plan changes come from
	 * getBargeFieldChanges for the second visit, and UNIT_CATEGORY EXPORT is added explicitly.
	 */
	public void testLLSTOBOverrideOnBargeStowPlan() {
		final String ctrId = ArgoTestUtil.getUniqueId("LLST", 7);
		final String obCvId = ArgoTestUtil.getUniqueId("LL", 4);
		final String ibCvId = ArgoTestUtil.getUniqueId("LL", 4);

		// Holds the second visit object created in the first block, so getBargeFieldChanges can
		// receive it inside a later session.
		final CarrierVisit[] ibCv = {  null  };
		final Serializable[] cvGkey = new Long[2];
		final Serializable[] lineLlGkey = new Serializable[1];
		final RoutingPoint[] routing = new RoutingPoint[2];
		final String lineId = "APL";
		final LineOperator[] lineOpr = { null };
		final UserContext[] uc = { null };
		final Long[] unitGkey = new Long[1];
		final Complex[] complex = { null };
		final FieldChanges[] fieldChanges = { null };
		String[] expectedValues = new String[6];


		try {

			sessionForYard1111().invokeRunnable(() -> {

				Yard yard = ContextHelper.getThreadYard();
				lineOpr[0] = LineOperator.findOrCreateLineOperator(lineId);
				Facility facility = yard.getYrdFacility();
				routing[0] = facility.getFcyRoutingPoint();
				CarrierItinerary itn = getCarrierItinerary1();
				CarrierService.findOrCreateCarrierService("LLUNTFCS", "LLUNTFCS", LocTypeEnum.VESSEL, itn);
				CarrierVisit obCv = createTestVesselVisit(obCvId, lineId);
				obCv.getCvCvd().getCvdItinerary().addCarrierCall("HJH", "1", "H", new String[]{"NYC", "BOS"});
				obCv.getCvCvd().getCvdItinerary().addCarrierCall("OAK", "1", "L", new String[]{"NYC", "BOS"});
				cvGkey[0] = obCv.getCvGkey();

				CarrierVisit bargeCv = createTestVesselVisit(ibCvId, "LLUNTFLIN");
				routing[1] = getRoutingPoint1();
				cvGkey[1] = bargeCv.getCvGkey();
				uc[0] = ContextHelper.getThreadUserContext();
				complex[0] = ContextHelper.getThreadComplex();
				ibCv[0] = bargeCv;
			}).throwIfError();

			FieldChanges changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINELL_COMPLEX, complex[0]);
			changes.setFieldChange(VesselField.LINELL_CTR_ID, ctrId);
			changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, (Long) cvGkey[0]);
			changes.setFieldChange(VesselField.LINELL_ACTION_CODE, EdiActionCodeEnum.O);
			changes.setFieldChange(VesselField.LINELL_P_O_L, routing[0]);
			changes.setFieldChange(VesselField.LINELL_P_O_D, routing[1]);
			changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			changes.setFieldChange(VesselField.LINELL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);
			changes.setFieldChange(VesselField.LINELL_CTR_OPERATOR, lineOpr[0]);

			BizResponse br = VesselDelegate.createLineLoadListAndHazards(uc[0], changes);
			assertTrueResponseSuccess(br);

			sessionForYard1111().invokeRunnable(() -> {
				CarrierVisit obCv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey[0]);
				LineLoadList lineLl = LineLoadList.findLindLoadListByCtrIdAndCv(ctrId, obCv);
				assertNotNull("LineLoadList entity was not created.", lineLl);
				lineLlGkey[0] = lineLl.getLinellGkey();
			}).throwIfError();

			CrudOperation co = new CrudOperation();
			co.setPrimaryKeys(lineLlGkey);
			BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
			request.addCrudOperation(co);
			request.setApiTarget("vslPostLineLoadList");
			BizResponse bizResp = CrudDelegate.processBizRequest(request);
			assertTrueResponseSuccess(bizResp);

			sessionForYard1111().invokeRunnable(() -> {
				final Container cont = Container.findContainer(ctrId);
				assertNotNull("Container should be created", cont);
				final Unit unit = findUnitByDeclaredIbCarrier(cont, CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()));
				assertFalse(unit.getUnitRouting().getRtgDeclaredCv().isGenericCv());
				expectedValues[0] = unit.getUnitRouting().getRtgPOD1().getPointId();
				expectedValues[1] = unit.getUnitRouting().getRtgPOL().getPointId();
				expectedValues[2] = unit.getUnitRouting().getRtgCarrierService().getSrvcId();
				expectedValues[3] = unit.getUnitRouting().getRtgDeclaredCv().getCvId();
				unitGkey[0] = unit.getUnitGkey();
			}).throwIfError();
			// The barge changes are built inside a session because the helper takes the visit
			// entity; freight kind, operator and category are then added outside it to the
			// returned FieldChanges.
			sessionForYard1111().invokeRunnable(() -> {
				fieldChanges[0] = getBargeFieldChanges(ibCv[0], ctrId);
			}).throwIfError();
			fieldChanges[0].setFieldChange(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.FCL);
			fieldChanges[0].setFieldChange(UnitField.UNIT_LINE_OPERATOR_ID, lineId);
			fieldChanges[0].setFieldChange(UnitField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
			BizResponse response = stowPlanContainer(fieldChanges[0]);
			assertTrueResponseSuccess(response);
			extractUfvGkeyFromResponse(response);

			sessionForYard1111().invokeRunnable(() -> {
				final Unit unit = Unit.hydrate(unitGkey[0]);
				assertNotNull(unit);
				Routing actualRouting = unit.getUnitRouting();
				assertNotNull(actualRouting);
				assertFalse("Ob carrier should not be overridden",unit.getUnitRouting().getRtgDeclaredCv().isGenericCv());
				assertEquals(expectedValues[3], unit.getUnitRouting().getRtgDeclaredCv().getCvId());
				assertFalse("Ob carrier should not be overridden", unit.getOutboundCv().isGenericCv());
			}).throwIfError();
		}  catch (Exception ex) {
			failOnException("testUnitFlexFields() failed due to some exception", ex);
		}
	}

	/**
	 * new GregorianCalendar(zone) starts at the current instant, so every field down to the
	 * millisecond is overwritten here; if SECOND or MILLISECOND were left alone, the current
	 * clock's values would remain and the timestamp assertions would not match. For inHour 8 the
	 * result is 2007-01-01 08:00:00.000 in the test user's zone; a default calendar is lenient, so
	 * an hour outside 0 to 23 rolls into another day.
	 */
	private Date getTimeByHour(int inHour) {
		Calendar calendar = new GregorianCalendar(getTestUserContextAtYrd1111().getTimeZone());
		calendar.set(Calendar.YEAR, 2007);
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, inHour);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);

		return calendar.getTime();
	}

	/**
	 * Looks up the "unitFinder" bean from Roastery and casts it; a bean of any other type would
	 * throw ClassCastException.
	 */
	private UnitFinder getUnitFndr() {
		final Object bean = Roastery.getBean("unitFinder");
		return (UnitFinder)bean;
	}
}
