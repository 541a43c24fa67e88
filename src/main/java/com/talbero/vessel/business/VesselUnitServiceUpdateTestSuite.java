/*
 * Integration tests that replace the carrier service on a vessel visit and check the effect on a
 * unit tied to that visit. Each test first purges units for its container id in one transaction.
 * In a second transaction it builds a container, a vessel visit stepped to WORKING, a yard unit,
 * an itinerary and a new carrier service, and passes the objects out through small final arrays.
 * It then sends a BizRequest carrying a VesselVisitDetails change from the old service to the new
 * one. It checks either the unit's stored service after a Quartz job or the messages that a
 * validation request returns.
 */
package com.talbero.vessel.business;

import com.talbero.argo.CarrierField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.security.test.AuthenticationUtils;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.web.VesselGuiMetafield;

import java.io.Serializable;

/**
 * The unit, container, visit, routing point, complex and session helpers used below all come from
 * AbstractInventoryTestCase.
 */
public class VesselUnitServiceUpdateTestSuite extends AbstractInventoryTestCase {

	public VesselUnitServiceUpdateTestSuite(String inS) {
		super(inS);
	}

	/**
	 * Checks that once the vslUpdateUnitService job has finished, the unit's UNIT_CARRIER_SERVICE
	 * holds the new service's gkey.
	 */
	public void testUnitServiceUpdate() {
		String visitId = ArgoTestUtil.getUniqueId("CV", 3);
		// The equipment id is fixed, unlike the generated visit and service ids, so the purge
		// below is what keeps units from an earlier run from meeting this one.
		String ctrnId = "ABCD12345678";
		String serviceId = ArgoTestUtil.getUniqueId("CSVP", 3);
		VesselVisitDetails vvd = null;
		Serializable vvdGkey = null;
		// Admin credentials are scoped to yard 1111. The same context drives every transaction and
		// the request in this test.
		UserContext adminUserContext = AuthenticationUtils.getAuthenticatedUserContext("admin", "admin",
				getAdminUserContextAtYrd1111().getScopeCoordinate());

		// The purge runs in its own transaction before setup begins, so the new container is
		// created only after old units for the same id are gone.
		new PersistenceTemplate(adminUserContext).invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrnId);
			}
		});

		// Anonymous callbacks can read only effectively final locals, so these arrays carry
		// objects created inside the transaction out to the request code. cs[0] ends up as the
		// visit's current service and cs[1] as the new one.
		final Unit[] un = new Unit[1];
		final CarrierService[] cs = new CarrierService[2];
		final VesselVisitDetails[] vesselVisitDetails = new VesselVisitDetails[1];
		final CarrierItinerary[] itinerary = new CarrierItinerary[1];

		MessageCollector mc = new PersistenceTemplate(adminUserContext).invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
					Container container = createContainer(ctrnId, "2200");
					Yard yard = ContextHelper.getThreadYard();
					Facility facility = yard.getYrdFacility();
					Complex complex = (facility.getFcyComplex());
					// The visit is moved one phase at a time, INBOUND, then ARRIVED, then WORKING,
					// each through safelyUpdateVisitPhase.
					CarrierVisit testVesselVisit = createTestVesselVisit(visitId, "APL", facility);
					testVesselVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
					testVesselVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
					testVesselVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
					// The unit sits at yard position Y54.1, and its two carrier visits are the
					// complex's generic truck visit and the test vessel visit.
					un[0] = createYardUnit(container, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex), testVesselVisit);
					// The details record is resolved from the visit so that its gkey and current
					// service can be used after the transaction.
					vesselVisitDetails[0] = VesselVisitDetails.resolveVvdFromCv(testVesselVisit);
					itinerary[0] = CarrierItinerary.findCarrierItinerary("PSX-STD");
					// Any itinerary already stored as PSX-STD is deleted before
					// getCarrierItinerary1 supplies the one used here.
					if (itinerary[0] != null) {
						ArgoUtils.carefulDelete(itinerary[0]);
					}
					itinerary[0] = getCarrierItinerary1();
					cs[1] = CarrierService.createCarrierService(serviceId, serviceId,
							LocTypeEnum.VESSEL, itinerary[0]);
					// This is read from the details record and becomes the old value in the
					// service field change.
					cs[0] = vesselVisitDetails[0].getCvdService();
				} catch (Exception e) {
					// A checked failure during setup ends the test at this point. fail throws an
					// Error, which this catch does not trap again.
					fail("Exception occured ...");
				}
			}
		});

		// The request below dereferences the array entries, so setup must be confirmed successful
		// first.
		assertTrueResponseSuccess(mc);

		BizRequest req = new BizRequest(adminUserContext);
		FieldChanges fc = new FieldChanges();
		// The service change carries both the old and new service, while the itinerary change
		// carries only the new itinerary's gkey.
		fc.setFieldChange(VesselGuiMetafield.VESSEL_CVD_SERVICE, cs[0], cs[1]);
		fc.setFieldChange(CarrierField.CVD_ITIN_VAO, itinerary[0].getItinGkey());

		// The details gkey and the new service gkey are also passed as plain request parameters,
		// alongside the field changes.
		req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vesselVisitDetails[0].getCvdGkey());
		req.setParameter(VesselGuiMetafield.VESSEL_CVD_SERVICE.getFieldId(), cs[1].getSrvcGkey());
		// The operation names the VesselVisitDetails entity and targets it by gkey. The same
		// arguments, including 4, are repeated in getBizRequest.
		CrudOperation crud = new CrudOperation(null, 4, "VesselVisitDetails", fc,
				new Object [] {vesselVisitDetails[0].getCvdGkey()});
		req.addCrudOperation(crud);
		// This update runs as a Quartz job, and the response only names it under JOB_NAME_KEY, so
		// the unit cannot be checked until the job is gone from the scheduler.
		BizResponse response = CrudDelegate.executeBizRequest(req, "vslUpdateUnitService");
		String jobName = (String) response.getAttribute("JOB_NAME_KEY");
		waitForCompletion(jobName);
		mc = new PersistenceTemplate(adminUserContext).invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				Equipment equipment = Container.findContainer("ABCD12345678");
				UnitFinder uf = (UnitFinder) Roastery.getBean("unitFinder");
				// A new transaction reloads the active unit for this equipment in complex
				// getCpx11, so the assertion reads the stored value rather than the setup objects.
				Unit unit = uf.findActiveUnit(getCpx11(), Equipment.findEquipment("ABCD12345678"));
				assertEquals(unit.getFieldValue(UnitField.UNIT_CARRIER_SERVICE), cs[1].getSrvcGkey());
			}
		});
		assertTrueResponseSuccess(mc);
	}

	/**
	 * Create a unit with a pod and a carrier service with routing points.
	 * Execute bizrequest to validate pod and carrier service routing points are equal.
	 */
	public void testValidateUnitPodsWithNewServiceRoutingPoints() {
		String visitId = ArgoTestUtil.getUniqueId("XV", 3);
		// Here the container id is generated, so this test does not share a fixed id with the
		// other two.
		String ctrnId = ArgoTestUtil.getUniqueId("XBCD", 8);
		String serviceId = ArgoTestUtil.getUniqueId("XSVP", 3);
		VesselVisitDetails vvd = null;
		Serializable vvdGkey = null;
		UserContext adminUserContext = AuthenticationUtils.getAuthenticatedUserContext("admin", "admin",
																					   getAdminUserContextAtYrd1111().getScopeCoordinate());
		new PersistenceTemplate(adminUserContext).invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrnId);
			}
		});
		final Unit[] un = new Unit[1];
		final CarrierService[] cs = new CarrierService[2];
		final VesselVisitDetails[] vesselVisitDetails = new VesselVisitDetails[1];
		final CarrierItinerary[] itinerary = new CarrierItinerary[1];
		MessageCollector mc = new PersistenceTemplate(adminUserContext).invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
					Container container = createContainer(ctrnId, "2200");
					Yard yard = ContextHelper.getThreadYard();
					assertNotNull(yard);
					Facility facility = yard.getYrdFacility();
					Complex complex = (facility.getFcyComplex());
					CarrierVisit testVesselVisit = createAndUpdateVesselVstPhase(visitId, facility);
					un[0] = createYardUnit(container, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex), testVesselVisit);
					assertNotNull(un[0].getUnitActiveUfvNowActive());
					// The POD on the unit's active facility visit is set to routing point 5, while
					// createItinerary gives the new service calls only at routing points 1, 2 and
					// 3.
					un[0].getUnitActiveUfvNowActive().setFieldValue(UnitField.UFV_POD, getRoutingPoint5());

					vesselVisitDetails[0] = VesselVisitDetails.resolveVvdFromCv(testVesselVisit);
					String itenaryName = "ITR-NAME";
					itinerary[0] = createItinerary(itenaryName);
					cs[1] = CarrierService.createCarrierService(serviceId, serviceId,
																LocTypeEnum.VESSEL, itinerary[0]);
					cs[0] = vesselVisitDetails[0].getCvdService();

				} catch (Exception e) {
					fail("Exception occured ...");
				}
			}
		});
		assertTrueResponseSuccess(mc);
		BizRequest request = getBizRequest(adminUserContext, cs, itinerary, vesselVisitDetails);
		// The validation result comes back in the response's messages, with no job to wait for.
		// The expected outcome is the routing-point mismatch message.
		BizResponse response = CrudDelegate.executeBizRequest(request, "vslValidateUnitItineraryWithUpdatedService");
		assertTrue(response.getMessageCollector().containsMessage(
				VesselPropertyKeys.CARRIER_SERVICE_AND_UNITS_ROUTING_POINTS_DO_NOT_MATCH));
	}

	/**
	 * Builds the same service-change request as the first test. It reads inCs[0], inCs[1],
	 * inItinerary[0] and inVesselVisitDetails[0], so any of them left null throws
	 * NullPointerException.
	 */
	private BizRequest getBizRequest(UserContext inAdminUserContext, CarrierService[] inCs, CarrierItinerary[] inItinerary, VesselVisitDetails[] inVesselVisitDetails) {
		BizRequest req = new BizRequest(inAdminUserContext);
		FieldChanges fc = new FieldChanges();
		fc.setFieldChange(VesselGuiMetafield.VESSEL_CVD_SERVICE, inCs[0], inCs[1]);
		fc.setFieldChange(CarrierField.CVD_ITIN_VAO, inItinerary[0].getItinGkey());
		req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), inVesselVisitDetails[0].getCvdGkey());
		req.setParameter(VesselGuiMetafield.VESSEL_CVD_SERVICE.getFieldId(), inCs[1].getSrvcGkey());
		CrudOperation crud = new CrudOperation(null, 4, "VesselVisitDetails", fc, new Object[]{inVesselVisitDetails[0].getCvdGkey()});
		req.addCrudOperation(crud);
		return req;
	}

	/**
	 * Same setup as the first test, except that the unit's UNIT_RTG_POD1 is cleared; the
	 * validation request must then complete with no error.
	 */
	public void testValidateUnitItineraryWithUpdatedService() {
		String visitId = ArgoTestUtil.getUniqueId("VV", 3);
		String ctrnId = "BBCD12345678";
		String serviceId = ArgoTestUtil.getUniqueId("VVVP", 3);
		VesselVisitDetails vvd = null;
		Serializable vvdGkey = null;
		UserContext adminUserContext = AuthenticationUtils.getAuthenticatedUserContext("admin", "admin",
																					   getAdminUserContextAtYrd1111().getScopeCoordinate());

		// Purge and setup run as two separate invokeRunnable calls, matching the two
		// PersistenceTemplate callbacks in the other tests. Lambdas also capture only effectively
		// final locals, which is why the arrays are still needed.
		sessionForYard1111().invokeRunnable(() -> {
			purgeUnitsByEqId(ctrnId);
		});

		final Unit[] un = new Unit[1];
		final CarrierService[] cs = new CarrierService[2];
		final VesselVisitDetails[] vesselVisitDetails = new VesselVisitDetails[1];
		final CarrierItinerary[] itinerary = new CarrierItinerary[1];

		sessionForYard1111().invokeRunnable(() -> {
			Container container = createContainer(ctrnId, "2200");
			Yard yard = ContextHelper.getThreadYard();
			Facility facility = yard.getYrdFacility();
			Complex complex = (facility.getFcyComplex());
			CarrierVisit testVesselVisit = createTestVesselVisit(visitId, "APL", facility);
			testVesselVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
			testVesselVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
			testVesselVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
			un[0] = createYardUnit(container, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex), testVesselVisit);
			// The first routing POD is cleared and the unit saved, so the validator sees this unit
			// with no POD to compare against the new itinerary.
			un[0].setFieldValue(UnitField.UNIT_RTG_POD1, null);
			HibernateApi.getInstance().save(un[0]);

			vesselVisitDetails[0] = VesselVisitDetails.resolveVvdFromCv(testVesselVisit);
			itinerary[0] = CarrierItinerary.findCarrierItinerary("PSX-STD");
			if (itinerary[0] != null) {
				ArgoUtils.carefulDelete(itinerary[0]);
			}
			itinerary[0] = getCarrierItinerary1();
			cs[1] = CarrierService.createCarrierService(serviceId, serviceId,
					LocTypeEnum.VESSEL, itinerary[0]);
			cs[0] = vesselVisitDetails[0].getCvdService();

		});

		BizRequest req = new BizRequest(adminUserContext);
		FieldChanges fc = new FieldChanges();
		fc.setFieldChange(VesselGuiMetafield.VESSEL_CVD_SERVICE, cs[0], cs[1]);
		fc.setFieldChange(CarrierField.CVD_ITIN_VAO, itinerary[0].getItinGkey());

		req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vesselVisitDetails[0].getCvdGkey());
		req.setParameter(VesselGuiMetafield.VESSEL_CVD_SERVICE.getFieldId(), cs[1].getSrvcGkey());
		CrudOperation crud = new CrudOperation(null, 4, "VesselVisitDetails", fc,
				new Object [] {vesselVisitDetails[0].getCvdGkey()});
		req.addCrudOperation(crud);
		BizResponse response = CrudDelegate.executeBizRequest(req, "vslValidateUnitItineraryWithUpdatedService");
		// Only the absence of errors is asserted; unlike the other validation test, no specific
		// message is looked for.
		assertTrue("Exception Occured  in vslValidateUnitItineraryWithUpdatedService()", !response.hasError());
	}

	/**
	 * Deleting any itinerary with this name first means findOrCreate builds a new one. Calls are
	 * then added at routing points 1, 2 and 3, labelled A, B and C in that order.
	 */
	private CarrierItinerary createItinerary(String inItinenaryName) {
		CarrierItinerary itr = CarrierItinerary.findCarrierItinerary(inItinenaryName);
		if (itr != null) {
			ArgoUtils.carefulDelete(itr);
		}
		itr = CarrierItinerary.findOrCreateCarrierItinerary(inItinenaryName, null);
		itr.addCarrierCall(getRoutingPoint1().getPointId(), "A", new String[0]);
		itr.addCarrierCall(getRoutingPoint2().getPointId(), "B", new String[0]);
		itr.addCarrierCall(getRoutingPoint3().getPointId(), "C", new String[0]);
		return itr;
	}

	/**
	 * Runs the same INBOUND, ARRIVED, WORKING sequence that the other tests write out inline, then
	 * returns the visit.
	 */
	private CarrierVisit createAndUpdateVesselVstPhase(String inVisitId, Facility inFacility) {
		CarrierVisit testVesselVisit = createTestVesselVisit(inVisitId, "APL", inFacility);
		testVesselVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
		testVesselVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
		testVesselVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
		return testVesselVisit;
	}

    /**
     *  The job runs in Quartz, so we have to wait
     *  until the job completes to check some side-effect.
     */
    private void waitForCompletion(String inJobName) {
        // The loop ends only when QuartzHelper stops reporting the job as scheduled, checking
        // again after each sleep(1).
        while (QuartzHelper.isJobScheduled(inJobName)) {
            sleep(1);
        }
    }
}
