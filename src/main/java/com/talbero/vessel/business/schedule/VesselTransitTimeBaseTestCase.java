/*
 * Test base class for vessel transit-time tests, built on the inventory test case. It creates
 * vessel visits whose identifiers are derived from a visit id, and builds a two-facility visit
 * whose first-facility itinerary calls carry a given transit duration. It can copy an itinerary
 * with one routing point's duration overridden, and compares doubles at twelve decimal places. It
 * also drives phase and time changes through the "vslAdvanceVesselVisit" business request.
 * createMultiFcyVisit runs two transactions in order, each in its own yard session, and the only
 * thing passed from the first to the second is the carrier visit gkey.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.Destination;
import com.talbero.argo.business.reference.PointCall;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.vessel.api.VesselVisitField;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

public abstract class VesselTransitTimeBaseTestCase extends AbstractInventoryTestCase {

	/**
	 * Line id that createMultiFcyVisit passes to createTestVesselVisit for the first-facility
	 * visit.
	 */
	protected static final String MAT = "MAT";

	public VesselTransitTimeBaseTestCase(String inS) {
		super(inS);
	}

	
	/**
	 * Builds every vessel identifier from the first eight characters of inCvId, so inCvId must be
	 * at least eight long or substring throws. For example, "ABCDEFGHIJ" becomes cv id "ABCDEFGH",
	 * service "ABCDEFGHSRVC", vessel id "ABCDEFID", name "ABCDEFGHNAME", class "ABCDCLSS" and call
	 * sign "ABCDEFGH_R". The Lloyds id is "AB" plus the provider's next value. The inbound and
	 * outbound voyages take two successive values from one VoyageIdProvider. A thread facility
	 * must be set, and the created visit must have visit details, or the assertions fail.
	 */
	@Override
	public CarrierVisit createTestVesselVisit(String inCvId, String inLineId) {
		Facility facility = ContextHelper.getThreadFacility();
		assertNotNull(facility);

		String vesSrvc = inCvId;
		String vesId = vesSrvc;
		String vesName = vesId;
		String vesClass = vesName;

		// Reassigns the parameter, so the truncated id is also the carrier visit id passed to the
		// finder.
		inCvId = inCvId.substring(0, 8);
		vesSrvc = inCvId + "SRVC";
		vesId = inCvId.substring(0, 6) + "ID";
		vesName = inCvId + "NAME";
		vesClass = inCvId.substring(0, 4) + "CLSS";

		String lloydsId = "AB" + new BaseArgoTestCase.LloydsIdProvider().getNextLloydsId();
		String callSign = inCvId + "_R";
		BaseArgoTestCase.VoyageIdProvider voyageId = new BaseArgoTestCase.VoyageIdProvider();
		String ibVoy = String.valueOf(voyageId.getNextVoyageId());
		String obVoy = String.valueOf(voyageId.getNextVoyageId());

		final CarrierVisit cv = getVvFinder().createTestVesselVisit(facility, vesClass, vesSrvc, inLineId, inCvId, vesId, vesName, lloydsId,
		                                                            callSign, ibVoy, obVoy, null);

		assertNotNull("carrier visit is null ", cv);

		final VisitDetails visitDetails = cv.getCvCvd();
		assertNotNull(visitDetails);

		return cv;
	}

	/**
	 * Create a multi facility test vessel visit: the visit with its itinerary at the first facility, and the
	 * visit details of the same visit at its next facility.
	 * @return the gkey of the visit details at the next facility
	 */
	protected Long createMultiFcyVisit(final String inVisitId, final Double inTransitDuration) {
		// Fixed ETA, ETD and ATA for the first facility and the ETA at the next facility, built
		// with the base class's getDate helper.
		final Date cvAtFcy1ETA = getDate(3, 2, 30, 0, 0).getTime();
		final Date cvAtFcy1ETD = getDate(3, 18, 30, 0, 0).getTime();
		final Date cvAtFcy1ETAUpdated = getDate(3, 19, 30, 0, 0).getTime();
		final Date cvAtFcy1ATA = getDate(3, 4, 30, 0, 0).getTime();

		final Date cvAtFcy2ETA = getDate(4, 2, 30, 0, 0).getTime();

		// Create CV at first facility and get data from it
		final Long[] cvAtFcy1Gkey = new Long[1];

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cvAtFcy1 = createTestVesselVisit(inVisitId, MAT);
				cvAtFcy1Gkey[0] = cvAtFcy1.getCvGkey();
				// The next facility set here is what the second transaction reads back through
				// getCvNextFacility.
				cvAtFcy1.setCvNextFacility(getFcy112());

				VisitDetails visitOfCvAtFcy1 = cvAtFcy1.getCvCvd();
				visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_A, cvAtFcy1ETA);
				visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_D, cvAtFcy1ETD);
				cvAtFcy1.setCvATA(cvAtFcy1ATA);

				// Both calls get the same inTransitDuration, so tests can predict times derived
				// from the itinerary.
				CarrierItinerary itinerary = CarrierItinerary.findOrCreateCarrierItinerary(inVisitId, null);
				PointCall pc = itinerary.addCarrierCall("OAK", "1", "H", new String[] {"LYT", "KHH"});
				pc.setCallTransitDuration(inTransitDuration);
				pc = itinerary.addCarrierCall("LYT", "1", "B", new String[] {"HON", "KHH"});
				pc.setCallTransitDuration(inTransitDuration);

				visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_ITINERARY, itinerary.getItinGkey());

			}
		});

		// Create the visit details at the next facility
		final Long[] vvdOfCvAtFcy2Gkey = new Long[1];
		final Long[] vvdOfCvAtFcy1Gkey = new Long[1];
		// Runs only after the first transaction has returned, so the visit can be reloaded by the
		// gkey it recorded.
		sessionForYard1121().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cvAtFcy1 = CarrierVisit.loadByGkey(cvAtFcy1Gkey[0]);

				final VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.resolveVvdFromCv(cvAtFcy1);
				TestCase.assertNotNull(vvdOfCvAtFcy1);
				vvdOfCvAtFcy1Gkey[0] = vvdOfCvAtFcy1.getCvdGkey();

				BaseArgoTestCase.VoyageIdProvider voyageId = new BaseArgoTestCase.VoyageIdProvider();
				String obVoyId = String.valueOf(voyageId.getNextVoyageId());
				// Keeps the outbound voyage id to six characters: for example, "1234567" becomes
				// "N12345", while "123456" is kept as it is.
				if (obVoyId.length() > 6) {
					obVoyId = "N" + obVoyId.substring(0, 5);
				}

				// The next-facility details reuse the first visit's cv id, vessel, service and
				// itinerary. Its inbound voyage is the first facility's outbound voyage, and its
				// outbound voyage is the new id.
				final VesselVisitDetails vvdOfCvAtFcy2 = VesselVisitDetails.findOrCreateVesselVisitDetails(cvAtFcy1.getCvNextFacility(), cvAtFcy1.getCvId(),
				                                                                                          vvdOfCvAtFcy1.getVvdVessel(),
				                                                                                          vvdOfCvAtFcy1.getCvdService(),
				                                                                                          vvdOfCvAtFcy1.getCvdItinerary(),
				                                                                                          vvdOfCvAtFcy1.getVvdObVygNbr(), obVoyId,
				                                                                                          "1");
				vvdOfCvAtFcy2Gkey[0] = vvdOfCvAtFcy2.getCvdGkey();
				vvdOfCvAtFcy2.setVvdVisitPhase(CarrierVisitPhaseEnum.INBOUND);

				vvdOfCvAtFcy2.setCvdETA(cvAtFcy2ETA);

			}
		});
		return vvdOfCvAtFcy2Gkey[0];
	}

	/**
	 * Assert that two doubles are the same using a primitive assert mechanism
	 */
	protected void assertDouble(Double inOldValue, Double inNewValue) {
		assertDouble(null, inOldValue, inNewValue);
	}

	/**
	 * Assert that two doubles are the same using a primitive assert mechanism
	 */
	protected void assertDouble(String inMsg, Double inOldValue, Double inNewValue) {
		if (inOldValue == null) {
			assertNull("new Double value is not null!", inNewValue);
		} else {
			assertNotNull("Double is null", inNewValue);
			if (inMsg != null) {
				assertEquals(inMsg, Math.round(inOldValue * 1000000000000d), Math.round(inNewValue * 1000000000000d));
			} else {
				assertEquals("Double values do not match ", Math.round(inOldValue * 1000000000000d), Math.round(inNewValue * 1000000000000d));
			}
		}
	}

	/**
	 * Instantiates and populates an itinerary for use in this test.
	 */
	protected CarrierItinerary makeDeviantItinerary(CarrierItinerary inSourceItinerary, CarrierVisit inOwnerCv) {
		CarrierItinerary itinerary = new CarrierItinerary();
		//itinGkey (identifier) left null
		String id = inSourceItinerary.getItinId() + '-' + inOwnerCv.getCvId();
		if (inOwnerCv.getCvFacility() != null) {
			id += '-' + inOwnerCv.getCvFacility().getId();
		}
		itinerary.setFieldValue(ArgoRefField.ITIN_ID, id);
		itinerary.setFieldValue(ArgoRefField.ITIN_OWNER_CV, inOwnerCv);

		List sourceCalls = inSourceItinerary.getItinPoints();
		List calls = new ArrayList(sourceCalls.size());
		itinerary.setFieldValue(ArgoCompoundField.ITIN_POINTS, calls);
		// Each call copies number, order, point and scan code, and links back to the new
		// itinerary. The call at getRoutingPoint1() gets a transit duration of 48 instead of the
		// source's minimum transit time, which is what makes the copy deviate.
		for (Iterator iterator = sourceCalls.iterator(); iterator.hasNext(); ) {
			PointCall sourceCall = (PointCall)iterator.next();
			PointCall call = new PointCall();
			calls.add(call);

			//call identifier left null
			call.setFieldValue(ArgoRefField.CALL_ITINERARY, itinerary);
			call.setFieldValue(ArgoRefField.CALL_NUMBER, sourceCall.getCallNumber());
			call.setFieldValue(ArgoRefField.CALL_ORDER, sourceCall.getCallOrder());
			call.setFieldValue(ArgoRefField.CALL_POINT, sourceCall.getCallPoint());
			call.setFieldValue(ArgoRefField.CALL_SCAN_CODE, sourceCall.getCallScanCode());
			if (getRoutingPoint1().equals(call.getCallPoint())) {
				call.setCallTransitDuration(48d);
			} else {
				call.setFieldValue(ArgoRefField.CALL_TRANSIT_TIME_MIN, sourceCall.getCallTransitTimeMin());
			}
			List sourceDests = sourceCall.getCallDestinations();
			List dests = new ArrayList(sourceDests.size());
			call.setFieldValue(ArgoRefField.CALL_DESTINATIONS, dests);
			// Destinations are copied point by point, each pointing at the new call rather than
			// the source call.
			for (Iterator destIter = sourceDests.iterator(); destIter.hasNext(); ) {
				Destination sourceDest = (Destination)destIter.next();
				Destination dest = new Destination();
				dest.setFieldValue(ArgoRefField.DEST_CALL, call);
				dest.setFieldValue(ArgoRefField.DEST_POINT, sourceDest.getDestPoint());
				dests.add(dest);
			}
		}

		HibernateApi.getInstance().save(itinerary);
		return itinerary;
	}

        /**
         * Changes only the visit phase, as the yard 1111 test user. The request fails the test
         * unless the response reports success.
         */
        protected BizResponse advanceVesselVisit(CarrierVisitPhaseEnum inNewPhase, Object[] inVvdgkey) {

                BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
                FieldChanges changes = new FieldChanges();
                changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, inNewPhase);
                CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, inVvdgkey);
                request.addCrudOperation(crud);

                BizResponse response = CrudDelegate.executeBizRequest(request, "vslAdvanceVesselVisit");
                assertTrueResponseSuccess(response);
                return response;

        }

        /**
         * Same as the full overload below, run as the yard 1111 test user.
         */
        protected MessageCollector advanceVesselVisit(CarrierVisitPhaseEnum inNewPhase,  Object[] inVvdgkey, Date inAtd, Date inAta, Date inEtd, Date inEta,
                                          Date inTimeStartWrk, Date inTimeEndWrk ) {
            return advanceVesselVisit(getTestUserContextAtYrd1111(),inNewPhase, inVvdgkey, inAtd, inAta, inEtd, inEta, inTimeStartWrk, inTimeEndWrk);

        }

        /**
         * Sends the phase together with start and end of work and actual and estimated arrival and
         * departure, all in one field-change set. A null date is still put into the changes. The
         * BizResponse is returned as its MessageCollector type, after the success assertion and a
         * short sleep.
         */
        protected MessageCollector advanceVesselVisit(UserContext inUc, CarrierVisitPhaseEnum inNewPhase,  Object[] inVvdgkey, Date inAtd, Date inAta, Date inEtd, Date inEta,
                                          Date inTimeStartWrk, Date inTimeEndWrk ) {

                BizRequest request = new BizRequest(inUc);
                FieldChanges changes = new FieldChanges();
                changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, inNewPhase);
                changes.setFieldChange(VesselVisitField.VVD_TIME_START_WORK, inTimeStartWrk);
                changes.setFieldChange(VesselVisitField.VVD_TIME_END_WORK, inTimeEndWrk);
                changes.setFieldChange(VesselVisitField.VVD_A_T_D, inAtd);
                changes.setFieldChange(VesselVisitField.VVD_A_T_A, inAta);
                changes.setFieldChange(VesselVisitField.VVD_E_T_D, inEtd);
                changes.setFieldChange(VesselVisitField.VVD_E_T_A, inEta);

                CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, inVvdgkey);
                request.addCrudOperation(crud);

                BizResponse response = CrudDelegate.executeBizRequest(request, "vslAdvanceVesselVisit");
                assertTrueResponseSuccess(response);
                sleep(1);
                return response;
        }

}
