/*
 * Tests for creating and updating line discharge list records through VesselDelegate at yard 1111.
 * Each test first builds a vessel visit and a FieldChanges with the required list fields, then
 * calls the create method and finds the new record by container id and vessel visit. It then
 * either checks the stored values or sends an update and checks what was saved. The vessel-lock
 * test runs every step in its own CarinaPersistenceCallback transaction and hands values between
 * them through one-element arrays. The other tests open and close sessions themselves, always
 * closing before a delegate call and reopening to read results.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.test.TestUtils;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.presentation.VesselDelegate;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Level;

/**
 * Test cases for the line discharge list create and update methods in VesselDelegate; the
 * sessions, yard fixtures, purge helpers and assertions come from AbstractInventoryTestCase.
 */
public class LineDischargeListSaTestSuite extends AbstractInventoryTestCase {

	public LineDischargeListSaTestSuite(String inS) {
		super(inS);
	}

	/**
	 * JUnit 3 builds the suite from the public no-argument methods whose names start with "test",
	 * so the four test methods run and the private date helper does not.
	 */
	public static Test suite() {
		return new TestSuite(LineDischargeListSaTestSuite.class);
	}

	protected void setUp() throws Exception {
		super.setUp();
		// Raises logging to INFO for this class only, after the base setup has run.
		LogUtils.setLogLevel(this.getClass(), Level.INFO);
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Sets the no-client-access flag on a vessel visit and then toggles VALIDATE_VESSEL_LOCK. With
	 * the setting true, create must fail with ERROR_VESSEL_VISIT_LOCKED; with it false, the same
	 * create must succeed; with it true again, an update of the record must fail with that same
	 * error.
	 */
	public void testLineDischargeListWhenVesselLocked() {
		// Ids here come from ArgoTestUtil.getUniqueId, unlike the fixed ids in the other tests,
		// and this test deletes neither the vessel visit nor the list record it makes.
		final String ctrId = ArgoTestUtil.getUniqueId("APLU", 7);
		final String cvId = ArgoTestUtil.getUniqueId("VSL", 4);
		final String ibVyg = ArgoTestUtil.getUniqueId("IB", 3);
		final String obVyg = ArgoTestUtil.getUniqueId("OB", 3);
		final String lyds = ArgoTestUtil.getUniqueId("lyd", 3);
		final String cal = ArgoTestUtil.getUniqueId("cal", 3);
		final String vesId = ArgoTestUtil.getUniqueId("ves", 3);
		// Passed to createTestVesselVisit as the line operator of the new visit.
		final String lineId = "APL";
		// values shared with the transaction callbacks
		final Long[] cvGkey = new Long[1];
		// One-element arrays let the anonymous callbacks write values that later steps read,
		// because a captured local must be final; cvGkey is filled by the first transaction and
		// lineDlGkey by the lookup after the successful create.
		final Long[] lineDlGkey = new Long[1];
		final FieldChanges[] fcs = new FieldChanges[1];
		final UserContext[] uc = new UserContext[1];

		try {

			// First transaction: makes sure the carrier service exists, creates the vessel visit,
			// and adds two carrier calls to its itinerary before storing the keys needed later.
			MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {

				protected void doInTransaction() {
					final VesselVisitFinder vesselVisitFinder = (VesselVisitFinder) Roastery
							.getBean("vesselVisitFinder");
					final Yard yard = ContextHelper.getThreadYard();
					final Facility facility = yard.getYrdFacility();
					CarrierItinerary itn = getCarrierItinerary1();
					CarrierService.findOrCreateCarrierService("DLUNTFCS", "DLUNTFCS", LocTypeEnum.VESSEL, itn);
					CarrierVisit cv = vesselVisitFinder.createTestVesselVisit(facility, "VCLASS", "SERCOT1", lineId, cvId,
							vesId, "VNAMECNM1", lyds, cal, ibVyg, obVyg, null);
					cv.getCvCvd().getCvdItinerary().addCarrierCall("HJH", "1", "H", new String[] { "NYC", "BOS" });
					cv.getCvCvd().getCvdItinerary().addCarrierCall("OAK", "1", "L", new String[] { "NYC", "BOS" });
					// Only the key leaves this transaction; later transactions reload the visit
					// with CarrierVisit.hydrate instead of reusing this session's object.
					cvGkey[0] = cv.getCvGkey();
					// Captured here so the delegate calls, which run outside any callback, have a
					// user context for yard 1111.
					uc[0] = ContextHelper.getThreadUserContext();

				}

			});

			// Every setup transaction is checked right away, so a setup error fails at its own
			// step and is not taken for lock behaviour.
			assertTrueResponseSuccess(mc);

			// The create fields are gathered inside a transaction because the complex and facility
			// routing point are read from the thread context set up by sessionForYard1111.
			mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					final FieldChanges changes = new FieldChanges();
					changes.setFieldChange(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
					changes.setFieldChange(VesselField.LINEDL_CTR_ID, ctrId);
					// This test passes the visit's gkey, whereas the other tests pass the
					// CarrierVisit object for the same field.
					changes.setFieldChange(VesselField.LINEDL_IB_VESSEL_VISIT, cvGkey[0]);
					changes.setFieldChange(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
					changes.setFieldChange(VesselField.LINEDL_P_O_L, ContextHelper.getThreadFacility().getFcyRoutingPoint());
					changes.setFieldChange(VesselField.LINEDL_P_O_D, getRoutingPoint1());
					changes.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
					changes.setFieldChange(VesselField.LINEDL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);
					fcs[0] = changes;
				}
			});
			assertTrueResponseSuccess(mc);
			
			// Marks the visit's details as no-client-access; assertNotNull stops the test if no
			// details are found for the visit.
			mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					final CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
					VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
					assertNotNull(vvd);
					vvd.setFieldValue(VesselVisitField.VVD_IS_NO_CLIENT_ACCESS, true);
				}
			});
			assertTrueResponseSuccess(mc);
			
			mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					// Enables the lock check only after the flag is stored, so the next create
					// meets both conditions together.
					setSetting(ArgoConfig.VALIDATE_VESSEL_LOCK, Boolean.TRUE);
				}
			});
			assertTrueResponseSuccess(mc);
			
			// The same user context and field changes are sent twice, first here with the check on
			// and then with it off, so the only difference between the two calls is the setting.
			BizResponse br = VesselDelegate.createLineDischargeListAndHazards(uc[0], fcs[0]);
			TestUtils.assertResponseFailed(br.getMessageCollector(), ArgoPropertyKeys.ERROR_VESSEL_VISIT_LOCKED);
			
			mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					// The no-client-access flag stays set; only the setting changes, so the
					// success below shows that the setting gates the lock error.
					setSetting(ArgoConfig.VALIDATE_VESSEL_LOCK, Boolean.FALSE);
				}
			});
			assertTrueResponseSuccess(mc);
			
			br = VesselDelegate.createLineDischargeListAndHazards(uc[0], fcs[0]);
			TestUtils.assertTrueResponseSuccess(br.getMessageCollector());
			
			mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
					// Finds the record made by the successful create; its gkey is the target of
					// the update below.
					LineDischargeList lineDl = LineDischargeList.findLindDischargeListByCtrIdAndCv(ctrId, cv);
					assertNotNull("LineDischargeList entity was not created.", lineDl);
					lineDlGkey[0] = lineDl.getLinedlGkey();

				}
			});

			assertTrueResponseSuccess(mc);

			mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {

				protected void doInTransaction() {
					// Turns the lock check back on for the update attempt.
					setSetting(ArgoConfig.VALIDATE_VESSEL_LOCK, Boolean.TRUE);
				}

			});

			assertTrueResponseSuccess(mc);
			
			// The update names only the inbound vessel visit, which is still flagged, and it must
			// fail with the same locked error.
			final FieldChanges changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINEDL_IB_VESSEL_VISIT, cvGkey[0]);
			
			br = VesselDelegate.updateLineDischargeListAndHazards(uc[0], changes, lineDlGkey[0]);
			TestUtils.assertResponseFailed(br.getMessageCollector(), ArgoPropertyKeys.ERROR_VESSEL_VISIT_LOCKED);

		} catch (Exception ex) {
			// Any exception, including one from a delegate call, becomes a test failure carrying
			// this message.
			failOnException("testLineDischargeListWhenVesselLocked() failed due to some exception", ex);
		} finally {
			
			// Runs even when an assertion fails, so VALIDATE_VESSEL_LOCK is left false at yard
			// 1111 for the tests that follow.
			MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {

				protected void doInTransaction() {
					setSetting(ArgoConfig.VALIDATE_VESSEL_LOCK, Boolean.FALSE);
				}

			});

			assertTrueResponseSuccess(mc);

		}
	}
	
	/**
	 * Creates a list record, updates its fifteen unit flex strings, reloads it and checks each
	 * string. Fixed container and visit ids are cleaned up in the finally block.
	 */
	public void testUnitFlexFields() {
		final String ctrId = "DLUNTF12345";
		final String cvId = "DLUNTFVL";
		Serializable cvGkey = null;
		Serializable lineDlGkey = null;
		

		try {
			// Opens a yard 1111 session for the setup; it is ended before the delegate call.
			startHibernateAtYard1111();
			Yard yard = ContextHelper.getThreadYard();
			Facility facility = yard.getYrdFacility();
			CarrierItinerary itn = getCarrierItinerary1();
			CarrierService.findOrCreateCarrierService("DLUNTFCS", "DLUNTFCS", LocTypeEnum.VESSEL, itn);
			// Base-class helper that creates the visit with this id and line; its gkey is kept
			// because the object is not reused once the session ends.
			CarrierVisit ibCv = createTestVesselVisit(cvId, "DLUNTFLIN");
			cvGkey = ibCv.getCvGkey();

			FieldChanges changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
			changes.setFieldChange(VesselField.LINEDL_CTR_ID, ctrId);
			changes.setFieldChange(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
			changes.setFieldChange(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
			changes.setFieldChange(VesselField.LINEDL_P_O_L, facility.getFcyRoutingPoint());
			changes.setFieldChange(VesselField.LINEDL_P_O_D, getRoutingPoint1());
			changes.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
			changes.setFieldChange(VesselField.LINEDL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);
			// The user context is read while the session is open and reused for both delegate
			// calls.
			UserContext uc = ContextHelper.getThreadUserContext();
			// Ends the setup session so the create call runs with no test session open.
			endHibernate();

			BizResponse br = VesselDelegate.createLineDischargeListAndHazards(uc, changes);
			assertTrueResponseSuccess(br);
			startHibernateAtYard1111();
			// Reloads the visit by gkey in the new session, since the earlier object came from the
			// closed one.
			ibCv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey);
			LineDischargeList lineDl = LineDischargeList.findLindDischargeListByCtrIdAndCv(ctrId, ibCv);
			assertNotNull("LineDischargeList entity was not created.", lineDl);
			lineDlGkey = lineDl.getLinedlGkey();
			endHibernate();

			changes = new FieldChanges();
			// Each flex string is given its own field id as its value, so every one of the fifteen
			// values is distinct and a value stored in the wrong column fails the matching
			// assertion.
			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING01, VesselField.LINEDL_UNIT_FLEX_STRING01.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING02, VesselField.LINEDL_UNIT_FLEX_STRING02.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING03, VesselField.LINEDL_UNIT_FLEX_STRING03.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING04, VesselField.LINEDL_UNIT_FLEX_STRING04.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING05, VesselField.LINEDL_UNIT_FLEX_STRING05.getFieldId());

			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING06, VesselField.LINEDL_UNIT_FLEX_STRING06.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING07, VesselField.LINEDL_UNIT_FLEX_STRING07.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING08, VesselField.LINEDL_UNIT_FLEX_STRING08.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING09, VesselField.LINEDL_UNIT_FLEX_STRING09.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING10, VesselField.LINEDL_UNIT_FLEX_STRING10.getFieldId());

			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING11, VesselField.LINEDL_UNIT_FLEX_STRING11.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING12, VesselField.LINEDL_UNIT_FLEX_STRING12.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING13, VesselField.LINEDL_UNIT_FLEX_STRING13.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING14, VesselField.LINEDL_UNIT_FLEX_STRING14.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UNIT_FLEX_STRING15, VesselField.LINEDL_UNIT_FLEX_STRING15.getFieldId());

			// Only the flex fields are sent, with the record's gkey; no session is open during the
			// call.
			br = VesselDelegate.updateLineDischargeListAndHazards(uc, changes, lineDlGkey);
			assertTrueResponseSuccess(br);

			startHibernateAtYard1111();
			// Loads the record fresh so the assertions see what the update stored.
			lineDl = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineDlGkey);
			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING01.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING01.getFieldId(), lineDl.getLinedlUnitFlexString01());
			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING02.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING02.getFieldId(), lineDl.getLinedlUnitFlexString02());
			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING03.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING03.getFieldId(), lineDl.getLinedlUnitFlexString03());
			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING04.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING04.getFieldId(), lineDl.getLinedlUnitFlexString04());
			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING05.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING05.getFieldId(), lineDl.getLinedlUnitFlexString05());

			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING06.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING06.getFieldId(), lineDl.getLinedlUnitFlexString06());
			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING07.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING07.getFieldId(), lineDl.getLinedlUnitFlexString07());
			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING08.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING08.getFieldId(), lineDl.getLinedlUnitFlexString08());
			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING09.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING09.getFieldId(), lineDl.getLinedlUnitFlexString09());
			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING10.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING10.getFieldId(), lineDl.getLinedlUnitFlexString10());

			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING11.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING11.getFieldId(), lineDl.getLinedlUnitFlexString11());
			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING12.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING12.getFieldId(), lineDl.getLinedlUnitFlexString12());
			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING13.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING13.getFieldId(), lineDl.getLinedlUnitFlexString13());
			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING14.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING14.getFieldId(), lineDl.getLinedlUnitFlexString14());
			assertEquals("LineDischargeList entity was not updated with  " + VesselField.LINEDL_UNIT_FLEX_STRING15.getFieldId(),
					VesselField.LINEDL_UNIT_FLEX_STRING15.getFieldId(), lineDl.getLinedlUnitFlexString15());

			endHibernate();
		} catch (Exception ex) {
			failOnException("testUnitFlexFields() failed due to some exception", ex);
		} finally {
			// Cleanup runs even on failure: it loads the record by the saved gkey, deletes it,
			// then purges the visit by its fixed id.
			startHibernateAtYard1111();
			LineDischargeList lineDl = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineDlGkey);
			ArgoUtils.carefulDelete(lineDl);
			purgeCarrierVisit(cvId);
			endHibernate();
		}

	}

	/**
	 * Same flow as the unit flex test, but for an EXPORT record, with ten ufv flex strings and
	 * eight ufv flex dates; each date falls on a whole hour equal to its index.
	 */
	public void testUfvFlexFields() {
		final String ctrId = "DLUFVF12345";
		final String cvId = "DLUFVFVL";
		Serializable cvGkey = null;
		Serializable lineDlGkey = null;
		
		try {
			startHibernateAtYard1111();
			Yard yard = ContextHelper.getThreadYard();
			Facility facility = yard.getYrdFacility();
			CarrierItinerary itn = getCarrierItinerary1();
			CarrierService.findOrCreateCarrierService("DLUFVFCS", "DLUFVFCS", LocTypeEnum.VESSEL, itn);
			CarrierVisit ibCv = createTestVesselVisit(cvId, "DLUFVFLIN");
			// The primary key is used here in place of getCvGkey; either one serves as the key for
			// reloading the visit below.
			cvGkey = ibCv.getPrimaryKey();
			
			FieldChanges changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
			changes.setFieldChange(VesselField.LINEDL_CTR_ID, ctrId);
			changes.setFieldChange(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
			changes.setFieldChange(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
			changes.setFieldChange(VesselField.LINEDL_P_O_L, facility.getFcyRoutingPoint());
			changes.setFieldChange(VesselField.LINEDL_P_O_D, getRoutingPoint1());
			// Category EXPORT here, where the other tests use IMPORT.
			changes.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			changes.setFieldChange(VesselField.LINEDL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);
			UserContext uc = ContextHelper.getThreadUserContext();
			endHibernate();

			BizResponse br = VesselDelegate.createLineDischargeListAndHazards(uc, changes);
			assertTrueResponseSuccess(br);
			startHibernateAtYard1111();
			ibCv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey);
			LineDischargeList lineDl = LineDischargeList.findLindDischargeListByCtrIdAndCv(ctrId, ibCv);
			assertNotNull("LineDischargeList entity was not created.", lineDl);
			lineDlGkey = lineDl.getLinedlGkey();
			endHibernate();

			changes = new FieldChanges();

			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_STRING01, VesselField.LINEDL_UFV_FLEX_STRING01.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_STRING02, VesselField.LINEDL_UFV_FLEX_STRING02.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_STRING03, VesselField.LINEDL_UFV_FLEX_STRING03.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_STRING04, VesselField.LINEDL_UFV_FLEX_STRING04.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_STRING05, VesselField.LINEDL_UFV_FLEX_STRING05.getFieldId());

			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_STRING06, VesselField.LINEDL_UFV_FLEX_STRING06.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_STRING07, VesselField.LINEDL_UFV_FLEX_STRING07.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_STRING08, VesselField.LINEDL_UFV_FLEX_STRING08.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_STRING09, VesselField.LINEDL_UFV_FLEX_STRING09.getFieldId());
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_STRING10, VesselField.LINEDL_UFV_FLEX_STRING10.getFieldId());
			// The flex dates are built while a yard 1111 session is open, and that session is
			// ended before the delegate call.
			startHibernateAtYard1111();
			// getTimeByHour(1) gives 1 January 2007 01:00:00.000 in the test user's time zone;
			// date02 through date08 follow the same pattern up to 08:00.
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_DATE01, getTimeByHour(1));
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_DATE02, getTimeByHour(2));
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_DATE03, getTimeByHour(3));
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_DATE04, getTimeByHour(4));
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_DATE05, getTimeByHour(5));
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_DATE06, getTimeByHour(6));
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_DATE07, getTimeByHour(7));
			changes.setFieldChange(VesselField.LINEDL_UFV_FLEX_DATE08, getTimeByHour(8));
			endHibernate();
			br = VesselDelegate.updateLineDischargeListAndHazards(uc, changes, lineDlGkey);
			assertTrueResponseSuccess(br);
			startHibernateAtYard1111();
			// The stored dates are checked in the thread user's time zone, so the hours match only
			// when it agrees with the zone getTimeByHour used.
			TimeZone tz = ContextHelper.getThreadUserTimezone();
			lineDl = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineDlGkey);

			// The arguments mirror getTimeByHour: year 2007, month 0 for January as in Calendar,
			// day 1, the hour, then minute and second 0.
			assertTimestamp("wrong value for Ufv flex date01 ", 2007, 0, 1, 1, 0, 0, tz, lineDl.getLinedlUfvFlexDate01());
			assertTimestamp("wrong value for Ufv flex date02 ", 2007, 0, 1, 2, 0, 0, tz, lineDl.getLinedlUfvFlexDate02());
			assertTimestamp("wrong value for Ufv flex date03 ", 2007, 0, 1, 3, 0, 0, tz, lineDl.getLinedlUfvFlexDate03());
			assertTimestamp("wrong value for Ufv flex date04 ", 2007, 0, 1, 4, 0, 0, tz, lineDl.getLinedlUfvFlexDate04());
			assertTimestamp("wrong value for Ufv flex date05 ", 2007, 0, 1, 5, 0, 0, tz, lineDl.getLinedlUfvFlexDate05());

			assertTimestamp("wrong value for Ufv flex date06 ", 2007, 0, 1, 6, 0, 0, tz, lineDl.getLinedlUfvFlexDate06());
			assertTimestamp("wrong value for Ufv flex date07 ", 2007, 0, 1, 7, 0, 0, tz, lineDl.getLinedlUfvFlexDate07());
			assertTimestamp("wrong value for Ufv flex date08 ", 2007, 0, 1, 8, 0, 0, tz, lineDl.getLinedlUfvFlexDate08());
			endHibernate();

		} catch (Exception ex) {
			failOnException("testUfvFlexFields() failed due to some exception", ex);
		} finally {
			startHibernateAtYard1111();
			LineDischargeList lineDl = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineDlGkey);
			ArgoUtils.carefulDelete(lineDl);
			purgeCarrierVisit(cvId);
			endHibernate();
		}
	}

	/**
	 * Creates a record with port of loading, port of discharge, second discharge port, an OPL
	 * routing point and a destination, then reloads it and checks that each value came back in its
	 * own field.
	 */
	public void testRoutingPoints() {
		final String ctrId = "RPUNTF12345";
		final String cvId = "RPUNTFVL";
		Serializable cvGkey = null;
		Serializable lineDlGkey = null;
		
		try {
			startHibernateAtYard1111();
			Yard yard = ContextHelper.getThreadYard();
			Facility facility = yard.getYrdFacility();
			CarrierItinerary itn = getCarrierItinerary1();
			CarrierService.findOrCreateCarrierService("RPUNTFCS", "RPUNTFCS", LocTypeEnum.VESSEL, itn);
			CarrierVisit ibCv = createTestVesselVisit(cvId, "RPUNTFLIN");
			cvGkey = ibCv.getCvGkey();

			FieldChanges changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
			changes.setFieldChange(VesselField.LINEDL_CTR_ID, ctrId);
			changes.setFieldChange(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
			changes.setFieldChange(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
			changes.setFieldChange(VesselField.LINEDL_P_O_L, facility.getFcyRoutingPoint());
			changes.setFieldChange(VesselField.LINEDL_P_O_D, getRoutingPoint1());
			changes.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
			changes.setFieldChange(VesselField.LINEDL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);
			// Three different routing points fill POD, OPL and POD2, so a value stored in the
			// wrong one of these fields fails its assertion.
			changes.setFieldChange(VesselField.LINEDL_O_P_L, getRoutingPoint2());
			changes.setFieldChange(VesselField.LINEDL_P_O_D2, getRoutingPoint3());
			changes.setFieldChange(VesselField.LINEDL_DEST, "Erode");
			UserContext uc = ContextHelper.getThreadUserContext();
			endHibernate();

			BizResponse br = VesselDelegate.createLineDischargeListAndHazards(uc, changes);
			assertTrueResponseSuccess(br);
			startHibernateAtYard1111();
			ibCv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey);
			// The literal is the same value as ctrId.
			LineDischargeList lineDl = LineDischargeList.findLindDischargeListByCtrIdAndCv("RPUNTF12345", ibCv);
			assertNotNull("LineDischargeList entity was not created.", lineDl);
			lineDlGkey = lineDl.getLinedlGkey();
			endHibernate();

			startHibernateAtYard1111();
			// Yard and facility are read again in the new session, so the expected routing point
			// comes from the same session as the loaded record.
			yard = ContextHelper.getThreadYard();
			facility = yard.getYrdFacility();
			lineDl = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineDlGkey);
			assertEquals("POL not matched", facility.getFcyRoutingPoint(), lineDl.getLinedlPOL());
			assertEquals("POD not matched", getRoutingPoint1(), lineDl.getLinedlPOD());
			assertEquals("POD2 not matched", getRoutingPoint3(), lineDl.getLinedlPOD2());
			assertEquals("OPL not matched", getRoutingPoint2(), lineDl.getLinedlOPL());
			assertEquals("Dest Port not matched", "Erode", lineDl.getLinedlDest());
			endHibernate();
		} catch (Exception ex) {
			failOnException("testUnitFlexFields() failed due to some exception", ex);
		} finally {
			startHibernateAtYard1111();
			// Cleanup first purges any units with this container id, then deletes the list record
			// and the visit.
			purgeUnitsByEqId("RPUNTF12345");
			LineDischargeList lineDl = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineDlGkey);
			ArgoUtils.carefulDelete(lineDl);
			purgeCarrierVisit(cvId);
			endHibernate();
		}
	}

	/**
	 * Builds 1 January 2007 at inHour:00:00.000 in the test user's time zone at yard 1111. Every
	 * field is set because a new GregorianCalendar starts at the current time, and leaving
	 * milliseconds unset would make the value differ from run to run. Calendar is lenient by
	 * default, so inHour 25 would roll over to 2 January 01:00.
	 */
	private Date getTimeByHour(int inHour) {
		Calendar calendar = new GregorianCalendar(getTestUserContextAtYrd1111().getTimeZone());
		calendar.set(Calendar.YEAR, 2007);
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, inHour);
		calendar.set(Calendar.MINUTE, 0);
		// Milliseconds and seconds are cleared in either order; both must be zero for the exact
		// comparisons in testUfvFlexFields.
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTime();
	}
}
